/*
 * Replacement for the update server, outside code that can't be had here. A small HTTP server on
 * loopback over a folder of files named <productId>-<major>.<minor>.<build>.apk (or .apk.gz):
 *   GET /api/AutoUpdate/LatestVersionInfo/{productId}, .../LatestDpcVersionInfo/{productId}
 *       the newest file's version as JSON {"major","minor","build","fileName"}
 *   GET /api/AutoUpdate/LatestApkUrl/{productId}, .../LatestDpcApkUrl/{productId}
 *       that file's URL as a JSON string
 *   GET /files/{fileName}  the file, with its length
 * A product with no file answers 404. Every answer is computed from the folder.
 * Standalone: java stubs/dpc/stubs/UpdateServer.java <folder> <port>
 */
package stubs;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class UpdateServer {
    private static final Pattern FILE_NAME = Pattern.compile("(.+)-(\\d+)\\.(\\d+)\\.(\\d+)\\.apk(\\.gz)?");

    private final File folder;
    private final HttpServer server;

    /** Starts serving the folder on loopback; port 0 takes a free port. */
    public UpdateServer(File folder, int port) throws IOException {
        this.folder = folder;
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/api/AutoUpdate/", this::api);
        server.createContext("/files/", this::file);
        server.start();
    }

    public String url() {
        return "http://localhost:" + server.getAddress().getPort() + "/";
    }

    public void stop() {
        server.stop(0);
    }

    /** The newest file of the product, or null. */
    private Matcher newest(String productId) {
        Matcher best = null;
        File[] files = folder.listFiles();
        for (File f : files == null ? new File[0] : files) {
            Matcher m = FILE_NAME.matcher(f.getName());
            if (m.matches() && m.group(1).equals(productId) && (best == null || compare(m, best) > 0)) {
                best = m;
            }
        }
        return best;
    }

    private static int compare(Matcher a, Matcher b) {
        for (int i = 2; i <= 4; i++) {
            int c = Long.compare(Long.parseLong(a.group(i)), Long.parseLong(b.group(i)));
            if (c != 0) {
                return c;
            }
        }
        return 0;
    }

    private void api(HttpExchange exchange) throws IOException {
        String[] parts = exchange.getRequestURI().getPath().substring("/api/AutoUpdate/".length()).split("/");
        Matcher file = parts.length == 2 ? newest(parts[1]) : null;
        if (file == null) {
            notFound(exchange);
            return;
        }
        String json;
        switch (parts[0]) {
            case "LatestVersionInfo":
            case "LatestDpcVersionInfo":
                json = "{\"major\":" + file.group(2) + ",\"minor\":" + file.group(3) + ",\"build\":"
                        + file.group(4) + ",\"fileName\":\"" + file.group() + "\"}";
                break;
            case "LatestApkUrl":
            case "LatestDpcApkUrl":
                json = "\"http://" + exchange.getRequestHeaders().getFirst("Host") + "/files/" + file.group() + "\"";
                break;
            default:
                notFound(exchange);
                return;
        }
        send(exchange, 200, "application/json; charset=utf-8", json.getBytes(StandardCharsets.UTF_8));
    }

    private void file(HttpExchange exchange) throws IOException {
        File f = new File(folder, new File(exchange.getRequestURI().getPath()).getName());
        if (!f.isFile()) {
            notFound(exchange);
            return;
        }
        send(exchange, 200, "application/octet-stream", Files.readAllBytes(f.toPath()));
    }

    private static void notFound(HttpExchange exchange) throws IOException {
        send(exchange, 404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8));
    }

    private static void send(HttpExchange exchange, int status, String type, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(status, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    public static void main(String[] args) throws IOException {
        UpdateServer server = new UpdateServer(new File(args[0]), Integer.parseInt(args[1]));
        System.out.println("Update server on " + server.url() + " serving " + args[0]);
    }
}
