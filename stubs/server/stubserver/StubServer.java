// Stand-in for the app's server and for the transliteration service, which cannot be had here.
// It serves the categories listed in stubs/server/categories.tsv (id, title, image; tab-separated),
// each with the full URL of its image on this server: the image column names a plain PNG beside
// the list, which this server serves under /image/. It keeps each uploaded quote, and answers
// transliteration requests with suggestions computed by the project's own Typetamil.
//
// Start it from the project's root after a build (port 8085 is apiClient.BASE_URL):
//   java -cp target/classes stubs/server/stubserver/StubServer.java [port]
package stubserver;

import com.belralia.tamilsms.Provider.Typetamil;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URL;
import java.net.URLConnection;
import java.net.URLDecoder;
import java.net.URLStreamHandler;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class StubServer {

    /** Each upload as it came: type, user, text, color, font and category. */
    public final List<Map<String, String>> quotes = new ArrayList<>();
    private final List<String[]> categories = new ArrayList<>();
    private final Path categoriesPath;
    private final HttpServer server;

    public StubServer(int port, String categoriesFile) throws IOException {
        categoriesPath = Paths.get(categoriesFile);
        for (String line : Files.readAllLines(categoriesPath, StandardCharsets.UTF_8)) {
            if (!line.isEmpty()) {
                categories.add(line.split("\t", -1));
            }
        }
        server = HttpServer.create(new InetSocketAddress("localhost", port), 0);
        server.createContext("/category/all", exchange -> answer(exchange, categoriesJson()));
        server.createContext("/image/", exchange -> send(exchange, "image/png",
                Files.readAllBytes(categoriesPath.resolveSibling(Paths.get(exchange.getRequestURI().getPath()).getFileName()))));
        server.createContext("/quote/upload", exchange -> answer(exchange, upload(form(body(exchange)))));
        server.createContext("/inputtools/request", exchange -> answer(exchange, suggest(form(exchange.getRequestURI().getRawQuery()))));
        server.start();
    }

    public static void main(String[] args) throws IOException {
        StubServer stub = new StubServer(args.length > 0 ? Integer.parseInt(args[0]) : 8085, "stubs/server/categories.tsv");
        System.out.println("Stand-in server on http://localhost:" + stub.port() + "/");
    }

    public int port() {
        return server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
    }

    /**
     * Sends every https request of this JVM to this server, path and query kept, so that the screen's
     * transliteration address reaches it. Java allows this once in a JVM.
     */
    public static void routeHttpsTo(final int port) {
        URL.setURLStreamHandlerFactory(protocol -> !"https".equals(protocol) ? null : new URLStreamHandler() {
            @Override
            protected URLConnection openConnection(URL url) throws IOException {
                return new URL("http", "localhost", port, url.getFile()).openConnection();
            }
        });
    }

    private String categoriesJson() {
        StringBuilder json = new StringBuilder("[");
        for (String[] category : categories) {
            json.append(json.length() > 1 ? "," : "").append("{\"id\":").append(category[0])
                    .append(",\"title\":").append(quote(category[1])).append(",\"image\":").append(quote("http://localhost:" + port() + "/image/" + category[2])).append('}');
        }
        return json.append(']').toString();
    }

    private synchronized String upload(Map<String, String> quote) {
        quotes.add(quote);
        boolean known = false;
        for (String[] category : categories) {
            known |= category[0].equals(quote.get("category"));
        }
        boolean taken = !quote.getOrDefault("user", "").isEmpty() && !quote.getOrDefault("text", "").trim().isEmpty() && known;
        return "{\"code\":" + (taken ? 200 : 403) + "}";
    }

    /** Typetamil's form of the word, then those with n, l or r read as N, L or R, without repeats. */
    private static String suggest(Map<String, String> query) {
        String word = query.getOrDefault("text", "");
        Set<String> words = new LinkedHashSet<>();
        words.add(Typetamil.TamilString(word));
        for (String letter : new String[]{"n", "l", "r"}) {
            words.add(Typetamil.TamilString(word.replace(letter, letter.toUpperCase())));
        }
        int num = Integer.parseInt(query.getOrDefault("num", "5"));
        List<String> quoted = new ArrayList<>();
        for (String suggestion : words) {
            if (quoted.size() < num) {
                quoted.add(quote(suggestion));
            }
        }
        return "[\"SUCCESS\",[[" + quote(word) + ",[" + String.join(",", quoted) + "],[],{}]]]";
    }

    private static String body(HttpExchange exchange) throws IOException {
        return new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
    }

    private static Map<String, String> form(String encoded) throws IOException {
        Map<String, String> fields = new HashMap<>();
        for (String pair : encoded == null ? new String[0] : encoded.split("&")) {
            String[] parts = pair.split("=", 2);
            fields.put(URLDecoder.decode(parts[0], "UTF-8"), parts.length > 1 ? URLDecoder.decode(parts[1], "UTF-8") : "");
        }
        return fields;
    }

    private static String quote(String text) {
        return "\"" + text.replace("\\", "\\\\").replace("\"", "\\\"") + "\"";
    }

    private static void answer(HttpExchange exchange, String json) throws IOException {
        send(exchange, "application/json; charset=utf-8", json.getBytes(StandardCharsets.UTF_8));
    }

    private static void send(HttpExchange exchange, String contentType, byte[] bytes) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", contentType);
        exchange.sendResponseHeaders(200, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }
}
