// Stand-in for the radio stations' servers and the app's database host: serves streams, now-playing pages and the database JSON from stubs/server/files on localhost.
package server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.util.concurrent.Executors;

public class StationServer {
    private final int port;
    private final File root;
    private HttpServer server;

    public StationServer(int port, File root) {
        this.port = port;
        this.root = root;
    }

    public void start() throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.setExecutor(Executors.newCachedThreadPool());
        server.createContext("/", this::handle);
        server.start();
    }

    public void stop() {
        if (server != null) server.stop(0);
    }

    private void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        // Firebase serves any child path of its tree; here each path needs its own file.
        File file = new File(root, path);
        if (path.matches("/stream/[A-Za-z0-9_-]+\\.mp3")) {
            byte[] audio = Files.readAllBytes(new File(root, "stream.mp3").toPath());
            exchange.getResponseHeaders().set("Content-Type", "audio/mpeg");
            exchange.sendResponseHeaders(200, 0);
            // endless until the client goes away
            try (OutputStream out = exchange.getResponseBody()) {
                while (true) out.write(audio);
            } catch (IOException e) {
                return;
            }
        }
        if (path.contains("..") || !file.isFile()) {
            // Firebase's REST API answers a missing path with 200 and null; this server gives 404,
            // which DatabaseReference turns into onCancelled.
            exchange.sendResponseHeaders(404, -1);
            exchange.close();
            return;
        }
        byte[] body = Files.readAllBytes(file.toPath());
        exchange.getResponseHeaders().set("Content-Type", contentType(path));
        exchange.sendResponseHeaders(200, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    private static String contentType(String path) {
        if (path.endsWith(".json")) return "application/json; charset=utf-8";
        if (path.endsWith(".html")) return "text/html; charset=utf-8";
        if (path.endsWith(".xml")) return "text/xml; charset=utf-8";
        if (path.endsWith(".txt")) return "text/plain; charset=utf-8";
        return "application/octet-stream";
    }

    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8642;
        new StationServer(port, new File("stubs/server/files")).start();
    }
}
