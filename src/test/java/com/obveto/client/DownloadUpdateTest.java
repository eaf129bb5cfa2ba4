package com.obveto.client;

import static java.nio.charset.StandardCharsets.UTF_8;
import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.file.Files;
import java.nio.file.Path;
import java.security.MessageDigest;
import java.util.List;
import java.util.Random;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicLong;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import com.obveto.stub.UpdateHandler;
import com.sun.net.httpserver.HttpServer;

/**
 * The downloaders' segment worker and the update check, against the server stand-in's update handler.
 * The segments are laid out here: FileDownloader's own range probe, segment keys and part/state file suffixes are
 * hidden ("") strings, so it falls back to one connection and its part, state and target files share one name.
 */
class DownloadUpdateTest {

    @TempDir
    Path dir;

    private HttpServer server;
    private String base;
    private final List<String> requests = new CopyOnWriteArrayList<>();
    private byte[] big;

    @BeforeEach
    void serve() throws IOException {
        Path folder = Files.createDirectories(dir.resolve("update"));
        big = new byte[6 * 1024 * 1024];
        new Random(7).nextBytes(big);
        Files.createDirectories(folder.resolve("6"));
        Files.write(folder.resolve("6").resolve("client.jar"), big);
        Files.writeString(folder.resolve("version"), "6");
        UpdateHandler handler = new UpdateHandler(folder);
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext(UpdateHandler.PREFIX, ex -> {
            requests.add(ex.getRequestURI().getPath() + " " + ex.getRequestHeaders().getFirst("Range"));
            handler.handle(ex);
        });
        server.start();
        base = "http://127.0.0.1:" + server.getAddress().getPort() + UpdateHandler.PREFIX;
    }

    @AfterEach
    void stop() {
        server.stop(0);
    }

    /** Runs one DownloadThread per segment from each part's current length; stops a part at {@code stopAt} bytes. */
    private void runSegments(Path[] parts, long[] starts, long[] ends, long stopAt) throws Exception {
        List<IOException> errors = new CopyOnWriteArrayList<>();
        DownloadThread[] workers = new DownloadThread[parts.length];
        OutputStream[] outs = new OutputStream[parts.length];
        for (int i = 0; i < parts.length; i++) {
            int k = i;
            long have = Files.exists(parts[k]) ? Files.size(parts[k]) : 0;
            AtomicLong written = new AtomicLong(have);
            outs[k] = new FileOutputStream(parts[k].toFile(), true);
            workers[k] = new DownloadThread(base + "files/6/client.jar", k, true, () -> starts[k] + have, () -> ends[k],
                    (index, data) -> {
                        outs[index].write(data);
                        if (written.addAndGet(data.length) >= stopAt) {
                            workers[index].cancel();
                        }
                    }, errors::add);
        }
        for (DownloadThread w : workers) {
            w.start();
        }
        for (int i = 0; i < workers.length; i++) {
            workers[i].join(30000);
            outs[i].close();
        }
        assertTrue(errors.isEmpty(), errors.toString());
    }

    @Test
    void bigFileIsFetchedInRangedSegmentsAndACutOffDownloadResumesToTheSameBytes() throws Exception {
        int count = 4;
        long size = big.length;
        Path[] parts = new Path[count];
        long[] starts = new long[count];
        long[] ends = new long[count];
        for (int i = 0; i < count; i++) {
            parts[i] = dir.resolve("client.jar.part" + i);
            starts[i] = i * (size / count);
            ends[i] = i == count - 1 ? size - 1 : starts[i] + size / count - 1;
        }
        runSegments(parts, starts, ends, size / count / 2); // cut off about halfway
        long first = 0;
        for (Path p : parts) {
            first += Files.size(p);
        }
        assertTrue(first > 0 && first < size, "cut off halfway: " + first);

        runSegments(parts, starts, ends, Long.MAX_VALUE); // resume from each part's length
        ByteArrayOutputStream joined = new ByteArrayOutputStream();
        for (Path p : parts) {
            joined.write(Files.readAllBytes(p));
        }
        MessageDigest sha = MessageDigest.getInstance("SHA-256");
        assertArrayEquals(sha.digest(big), MessageDigest.getInstance("SHA-256").digest(joined.toByteArray()));
        assertEquals(2 * count, requests.stream().filter(r -> r.contains("bytes=")).count());
    }

    /** The downloaders' range probe header is hidden (""), which the JDK's server refuses, so a bare socket stands in,
     * answering every GET as a part (206): 5 bytes make 5 one-byte parts, each in target + i (its suffix is hidden
     * too). The last part's file is lost before its byte comes. */
    private ServerSocket servePartsLosingTheLast(Path target) throws IOException {
        byte[] five = {1, 2, 3, 4, 5};
        ServerSocket parts = new ServerSocket(0, 50, InetAddress.getLoopbackAddress());
        Thread serving = new Thread(() -> {
            while (!parts.isClosed()) {
                try (Socket s = parts.accept()) {
                    BufferedReader in = new BufferedReader(new InputStreamReader(s.getInputStream(), UTF_8));
                    int from = -1;
                    for (String line; (line = in.readLine()) != null && !line.isEmpty(); ) {
                        if (line.startsWith("Range: bytes=")) {
                            from = Integer.parseInt(line.replaceAll("\\D*(\\d+)-.*", "$1"));
                        }
                    }
                    if (from == 4) {
                        Files.delete(Path.of(target + "4"));
                    }
                    byte[] body = from < 0 ? five : new byte[] {five[from]};
                    s.getOutputStream().write(("HTTP/1.1 206 Partial Content\r\nContent-Length: " + body.length
                            + "\r\nConnection: close\r\n\r\n").getBytes(UTF_8));
                    s.getOutputStream().write(body);
                } catch (IOException e) {
                    // the next request, or the end
                }
            }
        });
        serving.setDaemon(true);
        serving.start();
        return parts;
    }

    /** MultiThreadDownloader says the file is complete only once its parts are joined: a part that is gone by then
     * makes the download a failure, not a success. */
    @Test
    void multiThreadDownloaderReportsTheEndOnlyAfterJoiningTheParts() throws Exception {
        Path target = dir.resolve("parts.bin");
        try (ServerSocket parts = servePartsLosingTheLast(target)) {
            CompletableFuture<Boolean> told = new CompletableFuture<>();
            MultiThreadDownloader.startWithListener("http://127.0.0.1:" + parts.getLocalPort() + "/parts",
                    target.toString(), new ProgressListener2() {
                        @Override
                        public void onProgress(long done, long total, int speed) {
                        }

                        @Override
                        public void onChanged(boolean done) {
                            told.complete(done);
                        }
                    });
            assertFalse(told.get(30, TimeUnit.SECONDS));
        }
    }

    /** FileDownloader too says the file is complete only once its parts are joined. */
    @Test
    void fileDownloaderReportsTheEndOnlyAfterJoiningTheParts() throws Exception {
        Path target = dir.resolve("parts.bin");
        try (ServerSocket parts = servePartsLosingTheLast(target)) {
            CompletableFuture<Boolean> told = new CompletableFuture<>();
            FileDownloader.startAsync("http://127.0.0.1:" + parts.getLocalPort() + "/parts", target.toString(),
                    new ProgressListener() {
                        @Override
                        public void onProgress(long total, long current, int speed) {
                        }

                        @Override
                        public void onCompleted(boolean ok) {
                            told.complete(ok);
                        }
                    });
            assertFalse(told.get(30, TimeUnit.SECONDS));
        }
    }

    /** SegmentedDownloader takes a save path that is a plain file name (in the working folder): it downloads to the
     * end (downloadBlocking returns only then). */
    @Test
    void segmentedDownloaderTakesAPlainFileName() throws Exception {
        String name = "segmented-" + System.nanoTime() + ".jar";
        try {
            SegmentedDownloader.downloadBlocking(base + "files/6/client.jar", name);
        } finally {
            for (int i = -1; i < 5; i++) {
                Files.deleteIfExists(Path.of(name + (i < 0 ? "" : String.valueOf(i))));
            }
        }
    }

    @Test
    void fileDownloaderFetchesTheServedFileAndReportsItsEnd() throws Exception {
        CountDownLatch done = new CountDownLatch(1);
        AtomicLong reported = new AtomicLong();
        FileDownloader.startAsync(base + "files/6/client.jar", dir.resolve("out").resolve("client.jar").toString(),
                new ProgressListener() {
                    @Override
                    public void onProgress(long total, long current, int speed) {
                        reported.set(current == total ? total : reported.get());
                    }

                    @Override
                    public void onCompleted(boolean ok) {
                        if (ok) {
                            done.countDown();
                        }
                    }
                });
        assertTrue(done.await(30, TimeUnit.SECONDS));
        assertEquals(big.length, reported.get());
    }

    @Test
    void updateCheckAsksTheServerAndWithoutAnUpdateWritesNothing() throws Exception {
        AppConfig.clientInfoUrl = base + "client";
        AppConfig.versionUrl = base + "version";
        AppConfig.installDir = Files.createDirectories(dir.resolve("install")).toFile();
        AppConfig.clientVersion = 5;

        ResourceUpdater.loadConfig();
        assertFalse(ResourceUpdater.isAvailable());
        assertTrue(requests.stream().anyMatch(r -> r.startsWith("/update/client")));

        // the version text is fetched; its number sits between hidden ("") delimiters, so no version is read
        assertThrows(RuntimeException.class, () -> ResourceUpdater.performUpdate(null));
        assertTrue(requests.stream().anyMatch(r -> r.startsWith("/update/version")));
        try (var files = Files.list(AppConfig.installDir.toPath())) {
            assertEquals(0, files.count());
        }
    }

    @Test
    void withNoServerTheStartCheckSaysNoUpdate() throws Exception {
        int port;
        try (ServerSocket s = new ServerSocket(0)) {
            port = s.getLocalPort();
        }
        AppConfig.clientInfoUrl = "http://127.0.0.1:" + port + "/update/client";
        ResourceUpdater.loadConfig();
        assertFalse(ResourceUpdater.isAvailable());
        AppConfig.clientInfoUrl = null;
        ResourceUpdater.loadConfig();
        assertFalse(ResourceUpdater.isAvailable());
    }
}
