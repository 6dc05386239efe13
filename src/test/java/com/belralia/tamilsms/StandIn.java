package com.belralia.tamilsms;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.io.IOException;
import java.util.function.BooleanSupplier;

import stubserver.StubServer;

/** The stand-in server of stubs/server, started once for the test JVM, with the app pointed at it. */
final class StandIn {
    private static StubServer server;

    static StubServer server() throws IOException {
        if (server == null) {
            server = new StubServer(0, "stubs/server/categories.tsv");
            System.setProperty("tamilsms.api", "http://localhost:" + server.port() + "/");
            StubServer.routeHttpsTo(server.port());
        }
        return server;
    }

    /** Runs the main looper until the answer from another thread has been handled. */
    static void await(BooleanSupplier done) throws InterruptedException {
        long end = System.currentTimeMillis() + 10000;
        while (!done.getAsBoolean() && System.currentTimeMillis() < end) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }
}
