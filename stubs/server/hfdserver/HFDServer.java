// Stand-in for the app's backend server (not part of the app), used by the tests and a launcher:
// a plain com.sun.net.httpserver server on 127.0.0.1 that holds its data in memory. API requests
// are routed by the path after /v2/api/ alone (any host, with or without a trailing slash);
// stored files are served under /files/. Success is 200; refusals are 202/400 with {"msg": ...}.
package hfdserver;

import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import javax.imageio.ImageIO;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UncheckedIOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Builds the route table from three API classes, stores two generated PNGs for the default images,
 * and starts an HTTP server on the loopback address with a daemon thread pool. Each exchange is
 * dispatched by its path. An API call parses its request and then runs the handler while holding
 * the store's lock, and file reads and dump take the same lock. Refusals and JSON parse errors
 * become their status with msg and error fields, an unknown route gives 404 and any other
 * RuntimeException gives 500. The exchange is closed in every case.
 */
public final class HFDServer {

    static final String DEFAULT_USER_IMAGE = "default_user.png";
    static final String DEFAULT_HOTEL_IMAGE = "default_hotel.png";
    private static final String JSON = "application/json; charset=utf-8";

    private final HFDStore db = new HFDStore();
    private final Map<String, HFDBase.Handler> routes = new HashMap<>();
    private final HttpServer http;
    private final ExecutorService pool;

    private HFDServer(int port) throws IOException {
        new HFDAccountApi(db).register(routes);
        new HFDSetupApi(db).register(routes);
        new HFDItemApi(db).register(routes);
        db.blobs.put(DEFAULT_USER_IMAGE, new HFDStore.Blob("image/png", png(0x9E9E9E)));
        db.blobs.put(DEFAULT_HOTEL_IMAGE, new HFDStore.Blob("image/png", png(0x1E88E5)));
        http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        pool = Executors.newCachedThreadPool(task -> {
            Thread thread = new Thread(task, "hfd-server");
            thread.setDaemon(true);
            return thread;
        });
        http.createContext("/", this::exchange);
        http.setExecutor(pool);
        http.start();
    }

    /** Starts a server on 127.0.0.1 at the port (0 = a free one). */
    public static HFDServer start(int port) {
        try {
            return new HFDServer(port);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    public int port() {
        return http.getAddress().getPort();
    }

    public String baseUrl() {
        return "http://127.0.0.1:" + port();
    }

    public void stop() {
        http.stop(0);
        pool.shutdownNow();
    }

    /** The whole store as JSON, one array of rows per table, plus "files" (read-only copy). */
    public JsonObject dump() {
        synchronized (db) {
            return db.dump();
        }
    }

    public static void main(String[] args) {
        HFDServer server = start(args.length > 0 ? Integer.parseInt(args[0]) : 0);
        System.out.println(server.baseUrl());
    }

    private void exchange(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getPath();
            int api = path.indexOf("/v2/api/");
            if (api >= 0) {
                api(ex, path.substring(api + "/v2/api/".length()));
            } else if (path.startsWith("/files/")) {
                file(ex, path);
            } else {
                send(ex, 404, JSON, HFDBase.message("Not found").toString().getBytes(StandardCharsets.UTF_8));
            }
        } catch (RuntimeException e) {
            send(ex, 500, JSON, HFDBase.message("Server error: " + e).toString().getBytes(StandardCharsets.UTF_8));
        } finally {
            ex.close();
        }
    }

    private void api(HttpExchange ex, String rest) throws IOException {
        String route = rest.replaceAll("^/+|/+$", "").toLowerCase();
        HFDBase.Handler handler = routes.get(route);
        int status = 200;
        JsonObject out;
        try {
            if (handler == null) {
                throw HFDRequest.refuse(404, "Unknown endpoint: " + route);
            }
            String host = ex.getRequestHeaders().getFirst("Host");
            HFDRequest request = new HFDRequest(route, host == null ? baseUrl() : "http://" + host,
                    ex.getRequestHeaders().getFirst("Accept-Language"), ex.getRequestHeaders().getFirst("Content-Type"),
                    read(ex.getRequestBody()));
            synchronized (db) {
                out = handler.handle(request);
            }
        } catch (HFDRequest.Refusal e) {
            status = e.status;
            out = HFDBase.message(e.getMessage());
            out.addProperty("error", e.getMessage());
        } catch (JsonParseException e) {
            status = 400;
            out = HFDBase.message("The data part is not valid JSON");
            out.addProperty("error", String.valueOf(e.getMessage()));
        }
        send(ex, status, JSON, out.toString().getBytes(StandardCharsets.UTF_8));
    }

    /** A stored file by the last segment of the path, so any base joined with or without "/" works. */
    private void file(HttpExchange ex, String path) throws IOException {
        String[] segments = path.split("/");
        HFDStore.Blob blob;
        synchronized (db) {
            blob = segments.length == 0 ? null : db.blobs.get(segments[segments.length - 1]);
        }
        if (blob == null) {
            send(ex, 404, JSON, HFDBase.message("File not found").toString().getBytes(StandardCharsets.UTF_8));
        } else {
            send(ex, 200, blob.contentType == null ? "application/octet-stream" : blob.contentType,
                    ex.getRequestMethod().equalsIgnoreCase("HEAD") ? new byte[0] : blob.bytes);
        }
    }

    private static void send(HttpExchange ex, int status, String contentType, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", contentType);
        ex.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        if (body.length > 0) {
            try (OutputStream out = ex.getResponseBody()) {
                out.write(body);
            }
        }
    }

    private static byte[] read(InputStream in) throws IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        for (int n; (n = in.read(buffer)) > 0; ) {
            bytes.write(buffer, 0, n);
        }
        return bytes.toByteArray();
    }

    /** A small solid-colour PNG for the default user and hotel images. */
    private static byte[] png(int rgb) {
        BufferedImage image = new BufferedImage(64, 64, BufferedImage.TYPE_INT_RGB);
        for (int x = 0; x < 64; x++) {
            for (int y = 0; y < 64; y++) {
                image.setRGB(x, y, rgb);
            }
        }
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try {
            ImageIO.write(image, "png", bytes);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        return bytes.toByteArray();
    }
}
