package com.obveto.client;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Arrays;
import java.util.function.Consumer;
import java.util.function.LongSupplier;

/**
 * One segment of a segmented download: fetches the bytes from the segment's current position to its end
 * (a ranged request when the server takes ranges, else the whole file) and hands them to its downloader.
 * The worker of FileDownloader, SegmentedDownloader and (through DownloadWorker) MultiThreadDownloader.
 */
public class DownloadThread extends Thread {

    /** Where a worker's bytes go. */
    public interface ChunkSink {
        void write(int index, byte[] data) throws IOException;
    }

    private final String url;
    private final int index;
    private final boolean ranged;
    private final LongSupplier position;
    private final LongSupplier end;
    private final ChunkSink sink;
    private final Consumer<IOException> onError;
    private volatile boolean cancelled;
    private volatile HttpURLConnection connection;

    public DownloadThread(FileDownloader d, int index) {
        this(d.getUrl(), index, d.isRangeSupported(), () -> d.getSegmentPosition(index), () -> d.getSegmentEnd(index),
                d::writeChunk, d::setError);
    }

    public DownloadThread(SegmentedDownloader d, int index) {
        this(d.getUrl(), index, d.isRangeSupported(), () -> d.getPosition(index), () -> d.getEnd(index),
                d::writeSegment, d::setError);
    }

    protected DownloadThread(String url, int index, boolean ranged, LongSupplier position, LongSupplier end,
            ChunkSink sink, Consumer<IOException> onError) {
        this.url = url;
        this.index = index;
        this.ranged = ranged;
        this.position = position;
        this.end = end;
        this.sink = sink;
        this.onError = onError;
        setDaemon(true);
    }

    @Override
    public void run() {
        long from = ranged ? position.getAsLong() : 0L;
        long to = ranged ? end.getAsLong() : -1L;
        if (ranged && from > to) {
            return; // this segment was already complete
        }
        try {
            HttpURLConnection con = (HttpURLConnection) new URL(url).openConnection();
            connection = con;
            con.setConnectTimeout(15000);
            con.setReadTimeout(30000);
            if (ranged) {
                con.setRequestProperty("Range", "bytes=" + from + "-" + to);
            }
            int code = con.getResponseCode();
            if (code >= 300 || (ranged && code != HttpURLConnection.HTTP_PARTIAL)) {
                throw new IOException(HeaderStrings.decodeString("") + code);
            }
            try (InputStream in = con.getInputStream()) {
                byte[] buffer = new byte[8192];
                int n;
                while (!cancelled && (n = in.read(buffer)) != -1) {
                    sink.write(index, Arrays.copyOf(buffer, n));
                }
            }
        } catch (IOException e) {
            if (!cancelled) {
                onError.accept(e);
            }
        } finally {
            HttpURLConnection con = connection;
            if (con != null) {
                con.disconnect();
            }
        }
    }

    /** Stops this worker: its connection is closed and no more bytes are written. */
    public void cancel() {
        cancelled = true;
        HttpURLConnection con = connection;
        if (con != null) {
            con.disconnect();
        }
        super.interrupt();
    }

    @Override
    public void interrupt() {
        cancel();
    }

    public boolean isCancelled() {
        return cancelled;
    }
}
