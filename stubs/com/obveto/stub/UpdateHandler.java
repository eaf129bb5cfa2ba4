package com.obveto.stub;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import com.alibaba.fastjson.JSONObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

/**
 * Stands in for the update part of the client's own server (ResourceUpdater / UpdateManager): serves the
 * newest version number, the update manifest and the update files from one folder:
 * <pre>
 *   folder/version                 the newest version number (text)
 *   folder/N/...                   the files of version N (folder/N/manifest.json, if present, is served as is)
 *
 *   GET /update/version            the number
 *   GET /update/client             {"version": N, "url": "http://host/update/files/N/"}
 *   GET /update/manifest/N         {"version": N, "files": ["http://host/update/files/N/path", ...]}
 *   GET /update/files/N/path       the file; a "Range: bytes=a-b" request is answered with 206
 * </pre>
 */
public class UpdateHandler implements HttpHandler {

    public static final String PREFIX = "/update/";

    /** Setting for the update folder; stubs/update when it is not set. */
    public static final String FOLDER_PROPERTY = "obveto.update.dir";

    private final Path folder;

    public UpdateHandler(Path folder) {
        this.folder = folder.toAbsolutePath().normalize();
    }

    /** Adds the update's paths to a server, serving the folder named by {@link #FOLDER_PROPERTY}. */
    public static void register(HttpServer server) {
        register(server, Path.of(System.getProperty(FOLDER_PROPERTY, "stubs/update")));
    }

    /** Adds the update's paths to a server. */
    public static void register(HttpServer server, Path folder) {
        server.createContext(PREFIX, new UpdateHandler(folder));
    }

    @Override
    public void handle(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getPath().substring(PREFIX.length());
            String base = "http://" + ex.getRequestHeaders().getFirst("Host") + PREFIX;
            if (path.equals("version")) {
                send(ex, 200, "text/plain", String.valueOf(version()).getBytes(StandardCharsets.UTF_8));
            } else if (path.equals("client")) {
                JSONObject json = new JSONObject(true);
                json.put("version", version());
                json.put("url", base + "files/" + version() + "/");
                send(ex, 200, "application/json", json.toJSONString().getBytes(StandardCharsets.UTF_8));
            } else if (path.startsWith("manifest/")) {
                sendManifest(ex, base, path.substring("manifest/".length()));
            } else if (path.startsWith("files/")) {
                sendFile(ex, resolve(path.substring("files/".length())));
            } else {
                send(ex, 404, "text/plain", new byte[0]);
            }
        } catch (RuntimeException e) {
            send(ex, 400, "text/plain", String.valueOf(e.getMessage()).getBytes(StandardCharsets.UTF_8));
        } finally {
            ex.close();
        }
    }

    /** The newest version number, from folder/version (0 when there is none). */
    public int version() throws IOException {
        Path file = folder.resolve("version");
        return Files.isRegularFile(file) ? Integer.parseInt(Files.readString(file).trim()) : 0;
    }

    private void sendManifest(HttpExchange ex, String base, String version) throws IOException {
        Path dir = resolve(String.valueOf(Integer.parseInt(version)));
        if (!Files.isDirectory(dir)) {
            send(ex, 404, "text/plain", new byte[0]);
            return;
        }
        Path given = dir.resolve("manifest.json");
        if (Files.isRegularFile(given)) {
            send(ex, 200, "application/json", Files.readAllBytes(given));
            return;
        }
        List<String> files;
        try (Stream<Path> walk = Files.walk(dir)) {
            files = walk.filter(Files::isRegularFile).sorted()
                    .map(p -> base + "files/" + folder.relativize(p).toString().replace('\\', '/'))
                    .collect(Collectors.toList());
        }
        JSONObject json = new JSONObject(true);
        json.put("version", Integer.parseInt(version));
        json.put("files", files);
        send(ex, 200, "application/json", json.toJSONString().getBytes(StandardCharsets.UTF_8));
    }

    private Path resolve(String relative) {
        Path p = folder.resolve(relative).normalize();
        if (!p.startsWith(folder)) {
            throw new IllegalArgumentException("outside the update folder: " + relative);
        }
        return p;
    }

    private static void sendFile(HttpExchange ex, Path file) throws IOException {
        if (!Files.isRegularFile(file)) {
            send(ex, 404, "text/plain", new byte[0]);
            return;
        }
        long size = Files.size(file);
        long from = 0;
        long to = size - 1;
        int code = 200;
        String range = ex.getRequestHeaders().getFirst("Range");
        if (range != null && range.startsWith("bytes=") && size > 0) {
            String[] ends = range.substring("bytes=".length()).split("-", 2);
            from = ends[0].isEmpty() ? Math.max(0, size - Long.parseLong(ends[1])) : Long.parseLong(ends[0]);
            if (!ends[0].isEmpty() && ends.length > 1 && !ends[1].isEmpty()) {
                to = Math.min(to, Long.parseLong(ends[1]));
            }
            if (from > to) {
                ex.getResponseHeaders().set("Content-Range", "bytes */" + size);
                send(ex, 416, "text/plain", new byte[0]);
                return;
            }
            code = 206;
            ex.getResponseHeaders().set("Content-Range", "bytes " + from + "-" + to + "/" + size);
        }
        ex.getResponseHeaders().set("Accept-Ranges", "bytes");
        ex.getResponseHeaders().set("Content-Type", "application/octet-stream");
        long length = size == 0 ? 0 : to - from + 1;
        ex.sendResponseHeaders(code, length == 0 ? -1 : length);
        if (length == 0) {
            return;
        }
        try (InputStream in = Files.newInputStream(file); OutputStream out = ex.getResponseBody()) {
            in.skipNBytes(from);
            byte[] buffer = new byte[64 * 1024];
            long left = length;
            while (left > 0) {
                int n = in.read(buffer, 0, (int) Math.min(buffer.length, left));
                if (n < 0) {
                    break;
                }
                out.write(buffer, 0, n);
                left -= n;
            }
        }
    }

    private static void send(HttpExchange ex, int code, String type, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(code, body.length == 0 ? -1 : body.length);
        if (body.length > 0) {
            try (OutputStream out = ex.getResponseBody()) {
                out.write(body);
            }
        }
    }
}
