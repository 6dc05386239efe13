package com.belralia.tamilsms;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.io.IOException;
import java.net.ServerSocket;
import java.util.function.BooleanSupplier;

import org.junit.function.ThrowingRunnable;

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

    /** Runs the test's body with the app pointed at a port where nothing listens, then at the stand-in again. */
    static void down(ThrowingRunnable body) throws Throwable {
        String api = System.getProperty("tamilsms.api");
        try (ServerSocket closed = new ServerSocket(0)) {
            System.setProperty("tamilsms.api", "http://localhost:" + closed.getLocalPort() + "/");
        }
        try {
            body.run();
        } finally {
            System.setProperty("tamilsms.api", api);
        }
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
