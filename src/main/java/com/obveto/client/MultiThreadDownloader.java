/*
 * Downloads a remote file over HTTP to a local path. When the server answers a ranged request with
 * 206, the file is split into byte ranges, each fetched by its own DownloadWorker thread into a
 * part file; otherwise a single part is used. start() finds the length, decides whether earlier
 * part files can be reused by checking a side file that records thread count and total size, lays
 * out the ranges in chunkRanges, opens one stream per part and launches the workers. Bytes for
 * each part enter through writeChunk, which counts them and, once downloadedBytes equals
 * totalSize, joins or renames the parts into the target file. Progress reaches the optional
 * DownloadListener through notifyProgress, and static helpers wrap all of this for blocking,
 * single-thread, timed and whole-body downloads.
 */
package com.obveto.client;


import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.Callable;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ConcurrentMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;

import org.apache.commons.io.FileUtils;
import org.apache.http.client.methods.CloseableHttpResponse;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.CloseableHttpClient;
import org.apache.http.impl.client.HttpClientBuilder;
import org.apache.http.util.EntityUtils;

public class MultiThreadDownloader {
    /**
     * Holds the first failure recorded by fail(). isComplete() rethrows it, so once it is set
     * every completion check throws.
     */
    private volatile IOException error;
    private volatile String url;
    private volatile String filePath;
    /**
     * Defaults to 5. start() drops it to 1 when ranges are unsupported, and the single-thread
     * factories set it to 1 before start. It fixes how many part files exist and the count written
     * to the side file.
     */
    private volatile int threadCount = 5;
    private volatile long totalSize;
    /**
     * Sum over all parts, including the lengths of part files found on disk at start. The download
     * counts as complete when this equals totalSize.
     */
    private volatile long downloadedBytes;
    private final DownloadListener listener;
    private volatile DownloadWorker[] workers;
    private volatile ExecutorService executor;
    /**
     * Maps a part index to a small map of its positions. Each inner map is also the lock
     * writeChunk takes for that part, so writes to one part are serialized while different parts
     * proceed in parallel.
     */
    private final ConcurrentMap<Integer, Map<String, Long>> chunkRanges;
    /**
     * One stream per part index. They are opened in start and closed on completion or by stopAll.
     */
    private volatile FileOutputStream[] outputStreams;
    /**
     * The byte count at the last progress report. The next report's speed is measured from it and
     * from lastTimestamp.
     */
    private volatile long lastReportedBytes;
    private volatile long lastTimestamp = 0;
    /**
     * Starts true. start's probe may clear it, and downloadSingleThreaded clears it beforehand so
     * the probe is skipped.
     */
    private volatile boolean supportsRanges;
    private volatile boolean started;
    private volatile boolean finished;

    /**
     * Only records the arguments. No network or file work happens until start().
     */
    public MultiThreadDownloader(String url, String filePath, DownloadListener listener) {
        this.supportsRanges = true;
        this.started = false;
        this.finished = false;
        this.chunkRanges = new ConcurrentHashMap<>();
        this.error = null;
        this.totalSize = 0L;
        this.downloadedBytes = 0L;
        this.lastReportedBytes = 0L;
        this.url = url;
        this.filePath = filePath;
        this.listener = listener;
    }

    /**
     * Leaves the listener null, so notifyProgress reports nothing to anyone.
     */
    public MultiThreadDownloader(String url, String filePath) {
        this.supportsRanges = true;
        this.started = false;
        this.finished = false;
        this.chunkRanges = new ConcurrentHashMap<>();
        this.error = null;
        this.totalSize = 0L;
        this.downloadedBytes = 0L;
        this.lastReportedBytes = 0L;
        this.url = url;
        this.filePath = filePath;
        this.listener = null;
    }

    /**
     * Synchronized and guarded by started, so a second call returns at once. started is reset on
     * each failure that happens before any workers exist, which lets start be tried again.
     */
    public synchronized void start() throws IOException {
        if (this.started) {
            return;
        }
        this.started = true;
        this.finished = false;
        CloseableHttpClient httpClient = HttpClientBuilder.create().build();
        HttpGet headRequest = new HttpGet(this.url);
        long contentLength;

        try {
            // The probe is a plain GET whose entity length is read before the status is checked.
            // An error status throws whatever the length, and an unknown length (-1) is rejected
            // below.
            CloseableHttpResponse headResponse = httpClient.execute(headRequest);
            contentLength = headResponse.getEntity().getContentLength();
            if (headResponse.getStatusLine().getStatusCode() >= 400) {
                throw new IOException(bD.H(""));
            }
        } catch (IOException | RuntimeException e) {
            // Clears started so a later call can retry. The exception itself passes on unchanged.
            this.started = false;
            throw e;
        } finally {
            try {
                httpClient.close();
            } catch (Exception closeError) {
                closeError.printStackTrace();
            }
        }

        // A zero or unknown length ends the start, because every part range is divided from it.
        if (contentLength <= 0L) {
            this.started = false;
            throw new IOException(this.url + PB.H(""));
        }
        this.totalSize = contentLength;
        File target = FileUtils.getFile(this.filePath);
        // A file already at the target path with exactly the remote length counts as done.
        // downloadedBytes is set to that length, notifyProgress sees equal totals and reports
        // completion, and no workers start.
        if (target.exists() && target.length() == contentLength) {
            this.downloadedBytes = contentLength;
            this.notifyProgress(this.totalSize, this.downloadedBytes, 9999);
            return;
        }

        // Missing parent directories are created so the part files and the target can be opened.
        File parent = target.getParentFile();
        if (parent != null && !parent.exists()) {
            parent.mkdirs();
        }

        if (this.supportsRanges) {
            // A ranged request answered with 206 means the server supports partial downloads
            CloseableHttpClient rangeClient = HttpClientBuilder.create().build();
            HttpGet httpGet = new HttpGet(this.url);
            httpGet.addHeader(bD.H(""), PB.H(""));

            try {
                CloseableHttpResponse response = rangeClient.execute(httpGet);
                // Any status other than 206, or any exception below, falls back to one part
                // covering the whole file.
                if (response.getStatusLine().getStatusCode() != 206) {
                    this.supportsRanges = false;
                    this.threadCount = 1;
                }
            } catch (Exception e) {
                e.printStackTrace();
                this.supportsRanges = false;
                this.threadCount = 1;
            } finally {
                try {
                    rangeClient.close();
                } catch (Exception closeError) {
                    closeError.printStackTrace();
                }
            }
        }

        // The arrays are sized after the probe, so they match the final thread count.
        this.workers = new DownloadWorker[this.threadCount];
        this.outputStreams = new FileOutputStream[this.threadCount];
        // This single-thread executor only carries listener callbacks, in the order they are
        // submitted. The workers are threads of their own.
        this.executor = Executors.newSingleThreadExecutor();
        // Without ranges nothing can be resumed. Every part file and the target are deleted, so
        // the single part starts from an empty file.
        if (!this.supportsRanges) {
            for (int i = 0; i < this.threadCount; ++i) {
                FileUtils.deleteQuietly(new File(this.filePath + bD.H("") + i));
            }

            FileUtils.deleteQuietly(new File(this.filePath));
        } else {
            File chunksFile = new File(this.filePath + PB.H(""));
            String chunksInfo = null;
            if (chunksFile.exists()) {
                chunksInfo = FileUtils.readFileToString(new File(this.filePath + bD.H("")));
            }

            // Earlier parts are only reused when they were made with the same thread count and file size
            String[] parts = chunksInfo == null ? null : chunksInfo.split(PB.H(""));
            // Example: a side file for 5 threads of a 1000-byte file splits into parts[0]="5" and
            // parts[1]="1000". A new run with threadCount 1, or a size of 1200, fails this match
            // and all part files and the target are deleted.
            if (parts == null || parts.length < 2 || parts[0] == null || !parts[0].equals(String.valueOf(this.threadCount)) || parts[1] == null || !parts[1].equals(String.valueOf(this.totalSize))) {
                for (int i = 0; i < this.threadCount; ++i) {
                    FileUtils.deleteQuietly(new File(this.filePath + bD.H("") + i));
                }

                FileUtils.deleteQuietly(new File(this.filePath));
            }
        }

        // Written after the cleanup, so a later run compares against this run's layout even if
        // this run is interrupted.
        FileUtils.writeStringToFile(new File(this.filePath + PB.H("")), this.threadCount + bD.H("") + this.totalSize);
        // Integer division: each part gets totalSize / threadCount bytes, and the last part also
        // takes the remainder. Example: 1003 bytes over 5 threads gives chunkSize 200 and ranges
        // 0-199, 200-399, 400-599, 600-799 and 800-1002. With 3 bytes over 5 threads chunkSize is
        // 0, so parts 0-3 end before they start and the last part covers 0-2.
        long chunkSize = this.totalSize / this.threadCount;

        // Cleared so a repeated start builds a fresh layout.
        this.chunkRanges.clear();
        for (int i = 0; i < this.threadCount; ++i) {
            int id = i;
            long start = (long) i * chunkSize;
            long end = start + chunkSize - 1L;
            if (i == this.threadCount - 1) {
                end += this.totalSize % this.threadCount;
            }

            // Each part's start, end and position are stored under keys from helper calls. The
            // accessor methods below reach them through the same calls.
            Map<String, Long> chunkPosition = new HashMap<>();
            chunkPosition.put(PB.H(""), start);
            chunkPosition.put(bD.H(""), end);
            chunkPosition.put(PB.H(""), start);
            this.chunkRanges.put(id, chunkPosition);
        }

        // Reset here, then rebuilt from the part files already on disk.
        this.downloadedBytes = 0L;

        for (int i = 0; i < this.threadCount; ++i) {
            File chunkFile = FileUtils.getFile(this.filePath + bD.H("") + i);
            // A non-empty part file from an earlier run is resumed. Its length is counted as
            // downloaded, the part's position moves forward by that length, and the stream opens
            // in append mode so the old bytes are kept.
            if (chunkFile.exists() && chunkFile.length() != 0L) {
                this.downloadedBytes += chunkFile.length();
                this.updateChunkPosition(i, this.getChunkPosition(i) + chunkFile.length());
                this.outputStreams[i] = new FileOutputStream(chunkFile, true);
            } else {
                // A missing or empty part file is opened with truncation, so the part starts from
                // zero bytes.
                chunkFile.delete();
                this.outputStreams[i] = new FileOutputStream(chunkFile, false);
            }
        }

        // Resumed bytes count as already reported, so the first speed sample covers only newly
        // written bytes.
        this.lastReportedBytes = this.downloadedBytes;
        this.lastTimestamp = System.currentTimeMillis();
        if (this.isComplete()) {
            this.writeChunk(0, new byte[0]); // every part was written by an earlier run: join them
        } else {
            this.notifyProgress(this.totalSize, this.lastReportedBytes, 999);
        }
        int i = 0;

        // Workers start only after every part's stream and range exist. Each is named with a
        // helper-made prefix followed by its index.
        while (i < this.threadCount) {
            DownloadWorker worker = new DownloadWorker(this, i);
            worker.setName(PB.H("") + i);
            this.workers[i++] = worker;
            worker.start();
        }
    }

    /**
     * Only the first non-null error is kept. Reporting total 0 makes the listener get
     * onChanged(false), then every worker, stream and the executor are stopped. Later calls change
     * nothing.
     */
    public synchronized void fail(IOException e) {
        if (e != null && this.error == null) {
            this.error = e;
            this.notifyProgress(0L, 0L, 0);
            this.stopAll();
        }
    }

    /**
     * Throws the stored error instead of answering, so polling loops such as download() end with
     * that exception. A totalSize of zero always counts as incomplete.
     */
    public synchronized boolean isComplete() throws IOException {
        if (this.getError() != null) {
            throw this.getError();
        } else {
            return this.totalSize != 0L && this.totalSize == this.downloadedBytes;
        }
    }

    /**
     * Acts only while started and not finished. Setting finished ends the polling loops in
     * download(), and clearing started lets start run again.
     */
    public synchronized void cancel() {
        if (!this.finished && this.started) {
            this.finished = true;
            this.started = false;
            this.stopAll();
        }
    }

    public synchronized boolean isStarted() {
        return this.started;
    }

    public synchronized boolean isFinished() {
        return this.finished;
    }

    public IOException getError() {
        return this.error;
    }

    public synchronized long getTotalSize() {
        return this.totalSize;
    }

    public synchronized long getDownloadedBytes() {
        return this.downloadedBytes;
    }

    /**
     * Copies until end of stream through the caller's buffer and returns the byte count. Neither
     * stream is closed here.
     */
    private long copyStream(InputStream is, OutputStream os, byte[] buffer) throws IOException {
        int bytesRead = 0;

        long totalProcessed;
        for (totalProcessed = 0L; -1 != (bytesRead = is.read(buffer)); totalProcessed += bytesRead) {
            os.write(buffer, 0, bytesRead);
        }

        return totalProcessed;
    }

    public String getUrl() {
        return this.url;
    }

    public String getFilePath() {
        return this.filePath;
    }

    /**
     * Writes and flushes bytes for part id under that part's own map lock, then updates the shared
     * count and checks completion under the downloader's lock. id must have been laid out by
     * start, since locking on a missing map throws NullPointerException.
     */
    public void writeChunk(int id, byte[] data) throws IOException {
        Map<String, Long> chunk = this.chunkRanges.get(id);
        synchronized (chunk) {
            this.outputStreams[id].write(data);
            this.outputStreams[id].flush();
            this.updateChunkPosition(id, this.getChunkPosition(id) + data.length);
        }

        synchronized (this) {
            this.downloadedBytes += data.length;
            long currentTime = System.currentTimeMillis();
            long timeElapsed = currentTime - this.lastTimestamp;
            // The completion work needs the full count and an existing file named from the target
            // path plus a helper-made suffix.
            if (this.isComplete() && (new File(this.filePath + PB.H(""))).exists()) {
                // The streams are closed first, so the part files are complete and released before
                // they are read back.
                for (FileOutputStream os : this.outputStreams) {
                    try {
                        os.close();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                int i;
                if (this.threadCount > 1) {
                    // Join the parts into the target file
                    FileOutputStream fos = new FileOutputStream(new File(this.filePath));
                    // One 4096-byte buffer is reused for every part.
                    byte[] buffer = new byte[4096];

                    try {
                        // Parts are appended in index order, which matches the order of their byte
                        // ranges, so the target's bytes come out in file order.
                        for (i = 0; i < this.threadCount; ++i) {
                            File partFile = new File(this.filePath + bD.H("") + i);
                            FileInputStream fis = new FileInputStream(partFile);
                            try {
                                this.copyStream(fis, fos, buffer);
                            } finally {
                                try {
                                    fis.close();
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        }
                    } finally {
                        try {
                            fos.close();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                } else {
                    (new File(this.filePath + PB.H(""))).renameTo(new File(this.filePath));
                }

                // Removes each part file once the target holds their bytes.
                for (i = 0; i < this.threadCount; ++i) {
                    FileUtils.deleteQuietly(new File(this.filePath + bD.H("") + i));
                    FileUtils.deleteQuietly(new File(this.filePath + PB.H("")));
                }

                // After shutdown the queued callbacks still run but no new tasks are accepted.
                // With executor set to null, the completion report below goes through
                // notifyProgress on a new thread.
                try {
                    if (this.executor != null) {
                        this.executor.shutdown();
                        this.executor = null;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            // Report at most about once a second and per percent, and always on completion, once the parts are joined
            if (timeElapsed > 1000L &&

                    this.downloadedBytes - this.lastReportedBytes > this.totalSize / 100L || this.isComplete()) {
                // Speed is bytes per millisecond since the last report. Example: 2,000,000 new
                // bytes over 1,600 ms gives 1250. Because && binds tighter than ||, a
                // 10,000,000-byte file reports when more than 1000 ms and more than 100,000 bytes
                // have passed, or on completion.
                long speed = 9999L;
                if (timeElapsed > 0L) {
                    speed = (this.downloadedBytes - this.lastReportedBytes) / timeElapsed;
                }

                this.lastTimestamp = currentTime;
                this.lastReportedBytes = this.downloadedBytes;
                this.notifyProgress(this.totalSize, this.lastReportedBytes, (int) speed);
            }
        }
    }

    /**
     * Reads one entry of the part's map. An unknown id makes the map lookup null, and the call
     * then throws NullPointerException.
     */
    public long getChunkPosition(int id) {
        return this.chunkRanges.get(id).get(bD.H(""));
    }

    public long getChunkStart(int id) {
        return this.chunkRanges.get(id).get(PB.H(""));
    }

    /**
     * Returns the value that was replaced.
     */
    public long updateChunkPosition(int id, long newPos) {
        return this.chunkRanges.get(id).put(bD.H(""), newPos);
    }

    public long getChunkEnd(int id) {
        return this.chunkRanges.get(id).get(PB.H(""));
    }

    /**
     * Stops the workers, closes every part stream and shuts down the executor. Each item catches
     * its own errors, so one failure doesn't skip the rest. Once a stream is closed here, later
     * writes to it throw IOException.
     */
    private synchronized void stopAll() {
        if (this.workers != null) {
            for (DownloadWorker worker : this.workers) {
                try {
                    worker.stopDownload();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }

        if (this.outputStreams != null) {
            for (FileOutputStream os : this.outputStreams) {
                try {
                    os.close();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }

        if (this.executor != null) {
            try {
                this.executor.shutdown();
                this.executor = null;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

    }

    public boolean isSupportsRanges() {
        return this.supportsRanges;
    }

    /**
     * Demo entry point: fetches a helper-made URL to a helper-made path through downloadAsync and
     * prints each callback.
     */
    public static void main(String[] args) throws IOException {
        String fileUrl = bD.H("");
        String savePath = PB.H("");
        downloadAsync(fileUrl, savePath, new DownloadListener() {
            @Override
            public void onProgress(long total, long downloaded, int speed) {
                System.out.println(bD.H("") + speed + dC.H_2(""));
            }

            @Override
            public void onChanged(boolean fileChanged) {
                System.out.println(bD.H("") + fileChanged);
            }
        });
    }

    /**
     * Downloads the whole body on a new thread, with no ranges, parts or progress during the
     * transfer. An existing non-empty file counts as done without contacting the server, and the
     * listener is told on the caller's thread. listener must not be null.
     */
    public static void downloadAsync(String fileUrl, String filePath, final DownloadListener listener) throws IOException {
        final File file = new File(filePath);
        if (file.exists() && file.length() > 0L) {
            listener.onProgress(file.length(), file.length(), 9999);
            listener.onChanged(true);
        } else {
            (new Thread(bD.H("")) {
                @Override
                public void run() {
                    CloseableHttpClient client = HttpClientBuilder.create().build();
                    boolean success = false;

                    try {
                        HttpGet request = new HttpGet(fileUrl);
                        CloseableHttpResponse response = client.execute(request);
                        // Only statuses below 300 are accepted. The entire body is held in memory
                        // before it is written.
                        if (response != null && response.getStatusLine().getStatusCode() < 300) {
                            byte[] data = EntityUtils.toByteArray(response.getEntity());
                            FileUtils.writeByteArrayToFile(file, data);
                            listener.onProgress(data.length, data.length, 9999);
                            listener.onChanged(true);
                            success = true;
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    } finally {
                        try {
                            client.close();
                        } catch (Exception closeError) {
                            closeError.printStackTrace();
                        }
                    }

                    // Every failure path, whether a bad status or an exception, ends with total 0
                    // and onChanged(false), reported after the client is closed.
                    if (!success) {
                        listener.onProgress(0L, 0L, 0);
                        listener.onChanged(false);
                    }
                }
            }).start();
        }
    }

    /**
     * Equal non-zero totals mean completion and stop everything before the listener hears of it.
     * Callbacks run on the executor while one exists, which keeps their order; otherwise each gets
     * a new thread and order is not kept. Total 0 is the failure signal from fail() and yields
     * onChanged(false); other partial reports get no onChanged.
     */
    public void notifyProgress(final long total, final long downloaded, final int speed) {
        if (total != 0L && total == downloaded) {
            this.stopAll();
        }

        if (this.listener != null) {
            Runnable task = new Runnable() {
                @Override
                public void run() {
                    try {
                        listener.onProgress(total, downloaded, speed);
                        if (total != 0L && total == downloaded) {
                            listener.onChanged(true);
                        } else if (total == 0L) {
                            listener.onChanged(false);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                }
            };
            if (this.executor != null) {
                this.executor.execute(task);
            } else {
                (new Thread(task)).start();
            }
        }

    }

    /**
     * 创建异步多线程下载器，并开始。
     */
    public static MultiThreadDownloader startDownload(String url, String savePath) throws IOException {
        final MultiThreadDownloader downloader = new MultiThreadDownloader(url, savePath);
        downloader.start();
        return downloader;
    }

    /**
     * 创建只有一个线程的异步多线程下载器，并开始。
     */
    public static MultiThreadDownloader startSingleThreadedNoListener(String url, String savePath) throws IOException {
        final MultiThreadDownloader downloader = new MultiThreadDownloader(url, savePath);
        // Set before start, so the range probe and the layout use one part.
        downloader.threadCount = 1;
        downloader.start();
        return downloader;
    }

    /**
     * 创建具有监听器的只有一个线程的异步多线程下载器，并开始。
     */
    public static MultiThreadDownloader startSingleThreaded(String url, String savePath, DownloadListener listener) throws IOException {
        final MultiThreadDownloader downloader = new MultiThreadDownloader(url, savePath, listener);
        downloader.threadCount = 1;
        downloader.start();
        return downloader;
    }

    /**
     * 创建具有监听器的只有一个线程的异步多线程下载器。
     */
    public static MultiThreadDownloader createSingleThreaded(String url, String savePath, DownloadListener listener) throws IOException {
        // Not started: the caller must call start().
        final MultiThreadDownloader downloader = new MultiThreadDownloader(url, savePath, listener);
        downloader.threadCount = 1;
        return downloader;
    }

    /**
     * 使用监听器创建并开始下载器。
     */
    public static MultiThreadDownloader startWithListener(String url, String savePath, DownloadListener listener) throws IOException {
        final MultiThreadDownloader downloader = new MultiThreadDownloader(url, savePath, listener);
        downloader.start();
        return downloader;
    }

    /**
     * 在单独的线程中下载，并在超时时间内等待结果
     *
     * @param fileUrl  远处文件地址
     * @param savePath 文件存储地址
     * @param timeMs   超时毫秒
     * @return true--下载成功
     */
    public static Boolean fetchWithTimeout(final String fileUrl, String savePath, long timeMs) throws IOException {
        final File file = new File(savePath);
        // The client is shared by the callable and the timeout path, so either can close it.
        CloseableHttpClient httpClient = HttpClientBuilder.create().build();
        Callable<Boolean> callable = new Callable<Boolean>() {
            @Override
            public Boolean call() throws Exception {
                Boolean result;
                try {
                    HttpGet request = new HttpGet(fileUrl);

                    CloseableHttpResponse response;
                    try {
                        response = httpClient.execute(request);
                        // No response, a status of 300 or higher, or any exception gives false.
                        // The client is closed in finally either way.
                        if (response == null || response.getStatusLine().getStatusCode() >= 300) {
                            return false;
                        }

                        byte[] data = EntityUtils.toByteArray(response.getEntity());
                        FileUtils.writeByteArrayToFile(file, data);
                        result = true;
                    } catch (Exception e) {
                        e.printStackTrace();
                        return false;
                    }
                } finally {
                    try {
                        httpClient.close();
                    } catch (Exception closeError) {
                        closeError.printStackTrace();
                    }
                }

                return result;
            }
        };
        ExecutorService executorService = Executors.newSingleThreadExecutor();
        Future<Boolean> future = executorService.submit(callable);
        // shutdown still lets the one submitted task run, but the pool accepts no more work and
        // its thread ends afterwards.
        executorService.shutdown();

        try {
            // A timeout, an interruption or a failure inside the task lands in the catch and
            // yields false.
            return future.get(timeMs, TimeUnit.MILLISECONDS);
        } catch (Exception e) {
            e.printStackTrace();
            // stop the fetch, so that it writes no file after this answer
            future.cancel(true);
            try {
                httpClient.close();
            } catch (Exception closeError) {
                closeError.printStackTrace();
            }
            return false;
        }
    }

    /**
     * 使用多线程下载文件，并且阻塞
     */
    public static void download(String fileUrl, String filePath) throws IOException {
        // Polls every 10 ms until complete or cancelled. isComplete throws any stored error, which
        // ends the wait with that exception. An interrupt restores the flag and falls through to
        // the check below, which cancels and throws.
        MultiThreadDownloader downloader = new MultiThreadDownloader(fileUrl, filePath);

        downloader.start();
        while (!downloader.isComplete() && !downloader.isFinished()) {
            try {
                TimeUnit.MILLISECONDS.sleep(10L);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
                break;
            }
        }

        if (!downloader.isComplete()) {
            downloader.cancel();
            throw new IOException(PB.H("") + fileUrl);
        }
    }

    /**
     * 检查本地文件是否已经完整下载
     *
     * @param url      远处文件地址
     * @param filePath 文件存储地址
     * @return true:本地文件存在且大小与远处文件一致
     */
    public static boolean isDownloaded(String url, String filePath) throws IOException {
        // Runs the same probe as start without keeping any state. An unknown or zero length
        // throws, so a missing length is an error, not a false answer.
        CloseableHttpClient httpClient = HttpClientBuilder.create().build();
        HttpGet headRequest = new HttpGet(url);
        long contentLength;

        try {
            CloseableHttpResponse headResponse = httpClient.execute(headRequest);
            contentLength = headResponse.getEntity().getContentLength();
            if (headResponse.getStatusLine().getStatusCode() >= 400) {
                throw new IOException(bD.H(""));
            }
        } finally {
            try {
                httpClient.close();
            } catch (Exception closeError) {
                closeError.printStackTrace();
            }
        }

        if (contentLength <= 0L) {
            throw new IOException(url + PB.H(""));
        }

        File target = new File(filePath);
        return target.exists() && target.length() == contentLength;
    }

    /**
     * 不使用分段，以单线程下载文件，并且阻塞
     */
    public static void downloadSingleThreaded(String fileUrl, String filePath) throws IOException {
        MultiThreadDownloader downloader = new MultiThreadDownloader(fileUrl, filePath);
        // Clearing this before start skips the 206 probe and forces the delete-and-restart path,
        // so no earlier part file is reused.
        downloader.supportsRanges = false;
        downloader.threadCount = 1;

        downloader.start();
        while (!downloader.isComplete() && !downloader.isFinished()) {
            if (downloader.error != null) {
                throw downloader.error;
            }

            try {
                TimeUnit.MILLISECONDS.sleep(10L);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
                break;
            }
        }

        if (!downloader.isComplete()) {
            downloader.cancel();
            throw new IOException(bD.H("") + fileUrl);
        }
    }
}
