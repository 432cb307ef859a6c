// Stand-in for the app's content backend (which can't be had), not the real server: a small HTTP
// server on 127.0.0.1 that serves a folder (catalogue.json, announce.json, images, audio, pages)
// and counts the download / caller-tune / stream reports it receives.
// Start: java -cp <classes> contentserver.ContentServer [port] [folder]  (defaults 8765, stubs/content)
package contentserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class ContentServer {

    private final HttpServer server;
    private final ExecutorService executor;
    private final File folder;
    private int downloads, crbts, streams;

    private ContentServer(int port, File folder) throws IOException {
        this.folder = folder.getCanonicalFile();
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        executor = Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "content-server");
            t.setDaemon(true);
            return t;
        });
        server.setExecutor(executor);
        server.createContext("/", this::handle);
    }

    /** Starts a server on 127.0.0.1:port serving folder. */
    public static ContentServer start(int port, File folder) throws IOException {
        ContentServer cs = new ContentServer(port, folder);
        cs.server.start();
        return cs;
    }

    public void stop() {
        server.stop(0);
        executor.shutdownNow();
    }

    /** Reports received so far of one kind: "download", "crbt" or "stream". */
    public synchronized int count(String kind) {
        switch (kind) {
            case "download": return downloads;
            case "crbt": return crbts;
            case "stream": return streams;
            default: throw new IllegalArgumentException("unknown kind: " + kind);
        }
    }

    private synchronized String countsJson() {
        return "{\"download\":" + downloads + ",\"crbt\":" + crbts + ",\"stream\":" + streams + "}";
    }

    private void handle(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getPath();
            if (path.equals("/report")) {
                String type = query(ex).get("type");
                synchronized (this) {
                    if ("1".equals(type)) downloads++;
                    else if ("2".equals(type)) crbts++;
                    else if ("3".equals(type)) streams++;
                    else { send(ex, 400, "text/plain", bytes("unknown report type")); return; }
                }
                send(ex, 200, "application/json", bytes(countsJson()));
            } else if (path.equals("/counts")) {
                send(ex, 200, "application/json", bytes(countsJson()));
            } else if (path.equals("/announce")) {
                sendFile(ex, "announce.json");
            } else {
                sendFile(ex, path.substring(1));
            }
        } finally {
            ex.close();
        }
    }

    private void sendFile(HttpExchange ex, String name) throws IOException {
        File f = new File(folder, name).getCanonicalFile();
        if (!f.toPath().startsWith(folder.toPath()) || !f.isFile()) {
            send(ex, 404, "text/plain", bytes("not found: " + name));
            return;
        }
        byte[] body = Files.readAllBytes(f.toPath());
        if (name.endsWith(".json")) {
            String host = ex.getRequestHeaders().getFirst("Host");
            if (host == null) host = "127.0.0.1:" + server.getAddress().getPort();
            body = bytes(new String(body, StandardCharsets.UTF_8).replace("{BASE}", "http://" + host + "/"));
        }
        send(ex, 200, contentType(name), body);
    }

    private static String contentType(String name) {
        String n = name.toLowerCase();
        if (n.endsWith(".json")) return "application/json; charset=utf-8";
        if (n.endsWith(".html")) return "text/html; charset=utf-8";
        if (n.endsWith(".jpg") || n.endsWith(".jpeg")) return "image/jpeg";
        if (n.endsWith(".png")) return "image/png";
        if (n.endsWith(".mp3")) return "audio/mpeg";
        return "application/octet-stream";
    }

    private static void send(HttpExchange ex, int status, String type, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(body);
        }
    }

    private static Map<String, String> query(HttpExchange ex) throws UnsupportedEncodingException {
        Map<String, String> m = new HashMap<>();
        String q = ex.getRequestURI().getRawQuery();
        if (q == null) return m;
        for (String pair : q.split("&")) {
            int i = pair.indexOf('=');
            if (i > 0) m.put(URLDecoder.decode(pair.substring(0, i), "UTF-8"), URLDecoder.decode(pair.substring(i + 1), "UTF-8"));
        }
        return m;
    }

    private static byte[] bytes(String s) {
        return s.getBytes(StandardCharsets.UTF_8);
    }

    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8765;
        File folder = new File(args.length > 1 ? args[1] : "stubs/content");
        start(port, folder);
        System.out.println("Content server: http://127.0.0.1:" + port + "/ serving " + folder.getCanonicalPath());
    }
}
