/*
 * Downloads a URL to a local file, splitting the body into byte ranges that DownloadThread workers
 * handle, each with its own part file, when the server honours range requests. start() reads the
 * content length, probes for range support and decides whether part files from an earlier run can
 * be resumed. It then builds a segment map per worker index and launches the workers. Data enters
 * through writeChunk, which advances that segment's position and the shared downloaded counter,
 * and joins the parts once downloaded equals totalLength. Errors recorded by setError are rethrown
 * by isComplete to polling callers, and static helpers cover blocking downloads, length checks and
 * whole-body fetches.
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
import org.apache.http.HttpStatus;
import org.apache.http.client.methods.CloseableHttpResponse;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.CloseableHttpClient;
import org.apache.http.impl.client.HttpClientBuilder;
import org.apache.http.util.EntityUtils;

public class FileDownloader {

  private volatile String url;
  
  private volatile String filePath;
  
  private volatile int threadCount;
  
  /**
   * Bytes on disk across all parts, including bytes resumed from earlier part files; completion
   * means this equals totalLength.
   */
  private volatile long downloaded;
  
  private volatile long totalLength;
  
  private final ProgressListener listener;
  
  /**
   * One worker per segment index, created in start() after threadCount is final.
   */
  private volatile DownloadThread[] workers;
  
  /**
   * Part-file streams indexed like segments; a resumed part is opened in append mode.
   */
  private volatile FileOutputStream[] outputs;
  
  /**
   * Single-thread executor that runs listener callbacks in submission order; null before start and
   * after shutdown, when notifyProgress falls back to a new thread.
   */
  private volatile ExecutorService executor;
  
  /**
   * lastReported and lastTime are the baseline for throttling progress reports and computing
   * speed.
   */
  private volatile long lastReported;
  
  private volatile long lastTime;
  
  /**
   * Starts true; start() clears it when the range probe fails, which also forces one thread.
   */
  private volatile boolean rangeSupported;
  
  private volatile boolean started;
  
  private volatile boolean cancelled;
  
  /**
   * Maps worker index to a map holding segment start, end and current position; writeChunk also
   * uses each inner map as a lock.
   */
  private final ConcurrentMap<Integer, Map<String, Long>> segments;
  
  /**
   * Holds only the first error passed to setError.
   */
  private volatile IOException error;
  
  /**
   * Defaults to five threads; the listener receives progress and completion callbacks.
   */
  public FileDownloader(String url, String filePath, ProgressListener listener) {
    threadCount = 5;
    totalLength = 0L;
    downloaded = 0L;
    lastReported = 0L;
    lastTime = 0L;
    rangeSupported = true;
    started = false;
    cancelled = false;
    segments = new ConcurrentHashMap<>();
    error = null;
    this.url = url;
    this.filePath = filePath;
    this.listener = listener;
  }
  
  /**
   * Without a listener, notifyProgress only closes resources at completion.
   */
  public FileDownloader(String url, String filePath) {
    threadCount = 5;
    totalLength = 0L;
    downloaded = 0L;
    lastReported = 0L;
    lastTime = 0L;
    rangeSupported = true;
    started = false;
    cancelled = false;
    segments = new ConcurrentHashMap<>();
    error = null;
    this.url = url;
    this.filePath = filePath;
    listener = null;
  }
  
  public static FileDownloader startDownload(String url, String filePath) throws IOException {
    FileDownloader downloader = new FileDownloader(url, filePath);
    downloader.start();
    return downloader;
  }
  
  public static FileDownloader startAsync(String url, String filePath,
      ProgressListener listener) throws IOException {
    FileDownloader fd = new FileDownloader(url, filePath, listener);
    fd.start();
    return fd;
  }
  
  /**
   * Returns an unstarted single-thread downloader; the caller must call start().
   */
  public static FileDownloader createSingle(String url, String filePath, ProgressListener listener)
      throws IOException {
    FileDownloader fd = new FileDownloader(url, filePath, listener);
    fd.threadCount = 1;
    return fd;
  }
  
  public static FileDownloader startSingleAsync(String url, String filePath,
      ProgressListener listener) throws IOException {
    FileDownloader fd = new FileDownloader(url, filePath, listener);
    fd.threadCount = 1;
    fd.start();
    return fd;
  }
  
  public static FileDownloader startSingle(String url, String filePath) throws IOException {
    FileDownloader fd = new FileDownloader(url, filePath);
    fd.threadCount = 1;
    fd.start();
    return fd;
  }
  
  /**
   * The started guard makes repeated calls return at once while a download is running or has
   * finished.
   */
  public synchronized void start() throws IOException {
    if (started)
      return;
    started = true;
    cancelled = false;
    CloseableHttpClient httpClient = HttpClientBuilder.create().build();
    HttpGet request = new HttpGet(url);
    long contentLength;
    try {
      // This first request is used only for the content length and status; any status of 400 or
      // above fails the call.
      CloseableHttpResponse response = httpClient.execute(request);
      contentLength = response.getEntity().getContentLength();
      if (response.getStatusLine().getStatusCode() >= 400) {
        String statusMessage = HeaderStrings.decodeString("");
        throw new IOException(statusMessage);
      } 
    } catch (IOException | RuntimeException e) {
      // Clears started so the caller can call start() again after a failure.
      started = false;
      throw e;
    } finally {
      try {
        httpClient.close();
      } catch (Exception e) {
        e.printStackTrace();
      } 
    } 
    // Segment arithmetic needs a known length, so an unknown length (reported as -1) or an empty
    // body is rejected.
    if (contentLength <= 0L) {
      started = false;
      String lengthMessage = PathStrings.xorDecode("");
      throw new IOException(url + lengthMessage);
    } 
    totalLength = contentLength;
    File finalFile = FileUtils.getFile(filePath);
    // An existing file whose size equals the server length counts as done: progress is reported
    // with speed 9999 and no workers start.
    if (finalFile.exists() && finalFile.length() == totalLength) {
      downloaded = totalLength;
      notifyProgress(totalLength, downloaded, 9999);
      return;
    } 
    File parent = finalFile.getParentFile();
    if (parent != null && !parent.exists()) {
      parent.mkdirs();
    } 
    // Probe whether the server answers range requests with partial content
    if (rangeSupported) {
      CloseableHttpClient httpClient2 = HttpClientBuilder.create().build();
      HttpGet request2 = new HttpGet(url);
      String headerName = HeaderStrings.decodeString("");
      String headerValue = PathStrings.xorDecode("");
      request2.addHeader(headerName, headerValue);
      try {
        CloseableHttpResponse response2 = httpClient2.execute(request2);
        // Any status other than 206, including a plain 200, means ranges are ignored, so the
        // download falls back to one thread.
        if (response2.getStatusLine().getStatusCode() != HttpStatus.SC_PARTIAL_CONTENT) {
          rangeSupported = false;
          threadCount = 1;
        } 
      } catch (Exception e) {
        e.printStackTrace();
        rangeSupported = false;
        threadCount = 1;
      } finally {
        try {
          httpClient2.close();
        } catch (Exception e) {
          e.printStackTrace();
        } 
      } 
    } 
    // Arrays are sized only after the probe, because the probe can lower threadCount to 1.
    workers = new DownloadThread[threadCount];
    outputs = new FileOutputStream[threadCount];
    executor = Executors.newSingleThreadExecutor();
    // Without ranges nothing can be resumed, so leftover parts and the target are deleted.
    if (!rangeSupported) {
      for (int i = 0; i < threadCount; i++) {
        String partSuffix = HeaderStrings.decodeString("");
        FileUtils.deleteQuietly(new File(filePath + partSuffix + i));
      } 
      FileUtils.deleteQuietly(new File(filePath));
    } else {
      String metaSuffix = PathStrings.xorDecode("");
      File metaFile = new File(filePath + metaSuffix);
      String metaContent = null;
      // Earlier metadata is read only when the file with that suffix exists; otherwise metaContent
      // stays null and everything is discarded.
      if (metaFile.exists()) {
        String metaInfoSuffix = HeaderStrings.decodeString("");
        File metaInfoFile = new File(filePath + metaInfoSuffix);
        metaContent = FileUtils.readFileToString(metaInfoFile);
      } 
      // Earlier parts are only reused when thread count and total length still match
      boolean matches = false;
      if (metaContent != null) {
        String separator = PathStrings.xorDecode("");
        String[] fields = metaContent.split(separator);
        if (fields.length >= 2) {
          String savedThreads = fields[0];
          if (savedThreads != null) {
            String currentThreads = String.valueOf(threadCount);
            if (savedThreads.equals(currentThreads)) {
              String savedLength = fields[1];
              if (savedLength != null) {
                String currentLength = String.valueOf(totalLength);
                if (savedLength.equals(currentLength))
                  matches = true; 
              } 
            } 
          } 
        } 
      } 
      // On mismatch every part for the current thread count is deleted, along with the target
      // file.
      if (!matches) {
        int i = 0;
        while (i < threadCount) {
          String partSuffix = HeaderStrings.decodeString("");
          FileUtils.deleteQuietly(new File(filePath + partSuffix + i));
          i++;
        } 
        FileUtils.deleteQuietly(new File(filePath));
      } 
    } 
    // Records the current thread count and length so the next run can decide whether its parts are
    // reusable.
    String stateSuffix = PathStrings.xorDecode("");
    File stateFile = new File(filePath + stateSuffix);
    FileUtils.writeStringToFile(stateFile, threadCount + 
        HeaderStrings.decodeString("") + totalLength);
    // Example: totalLength 1003 with 5 threads gives segmentSize 200 and ranges 0-199, 200-399,
    // 400-599, 600-799, and 800-1002, since the last segment takes the remainder of 3.
    long segmentSize = totalLength / threadCount;
    segments.clear();
    for (int i = 0; i < threadCount; i++) {
      // Each position starts at the segment start and is moved forward below for resumed bytes.
      long segStart = i * segmentSize;
      long segEnd = segStart + segmentSize - 1L;
      if (i == threadCount - 1)
        segEnd += totalLength % threadCount; 
      Map<String, Long> map = new HashMap<>();
      String startKey = PathStrings.xorDecode("");
      map.put(startKey, segStart);
      String endKey = HeaderStrings.decodeString("");
      map.put(endKey, segEnd);
      String positionKey = PathStrings.xorDecode("");
      map.put(positionKey, segStart);
      segments.put(i, map);
    } 
    downloaded = 0L;
    // Resume: a non-empty part's length is counted as downloaded and added to its segment
    // position, e.g. a 150-byte part 2 with start 400 resumes at 550.
    for (int i = 0; i < threadCount; i++) {
      String partSuffix = HeaderStrings.decodeString("");
      File partFile = FileUtils.getFile(filePath + partSuffix + i);
      if (partFile.exists() && partFile.length() != 0L) {
        downloaded += partFile.length();
        long position = getSegmentStart(i);
        position += partFile.length();
        setSegmentPosition(i, position);
        outputs[i] = new FileOutputStream(partFile, true);
      } else {
        // An empty part is recreated in truncate mode.
        partFile.delete();
        outputs[i] = new FileOutputStream(partFile, false);
      } 
    } 
    // Resetting the baseline keeps resumed bytes out of the first speed figure.
    lastReported = downloaded;
    lastTime = System.currentTimeMillis();
    // isComplete also rethrows any stored error.
    if (isComplete()) {
      writeChunk(0, new byte[0]); // every part was written by an earlier run: join them
    } else {
      notifyProgress(totalLength, lastReported, 999);
    } 
    // Each worker receives this downloader and its index, which it can use to reach its segment;
    // the thread name ends with that index.
    for (int i = 0; i < threadCount; i++) {
      DownloadThread worker = new DownloadThread(this, i);
      String threadName = PathStrings.xorDecode("");
      worker.setName(threadName + i);
      workers[i] = worker;
      worker.start();
    } 
  }
  
  /**
   * Blocks the caller, polling every 10 ms until completion or cancellation; isComplete rethrows a
   * worker's error from inside the loop.
   */
  public static void download(String url, String filePath) throws IOException {
    FileDownloader fd = new FileDownloader(url, filePath);
    fd.start();
    while (!fd.isComplete() && !fd.isCancelled()) {
      try {
        TimeUnit.MILLISECONDS.sleep(10L);
      } catch (InterruptedException e) {
        Thread.currentThread().interrupt();
        break;
      } 
    } 
    // Reached after cancellation or interruption; the download is cancelled and reported as
    // failed.
    if (!fd.isComplete()) {
      fd.cancel();
      String failMessage = HeaderStrings.decodeString("");
      throw new IOException(failMessage + url);
    } 
  }
  
  /**
   * Presetting rangeSupported to false skips the range probe in start() and discards any earlier
   * parts.
   */
  public static void downloadSingleConnection(String url, String filePath) throws IOException {
    FileDownloader fd = new FileDownloader(url, filePath);
    fd.rangeSupported = false;
    fd.threadCount = 1;
    fd.start();
    while (!fd.isComplete() && !fd.isCancelled()) {
      // Checks the error field directly so a worker failure surfaces before the next sleep.
      if (fd.error != null)
        throw fd.error; 
      try {
        TimeUnit.MILLISECONDS.sleep(10L);
      } catch (InterruptedException e) {
        Thread.currentThread().interrupt();
        break;
      } 
    } 
    if (!fd.isComplete()) {
      fd.cancel();
      String failMessage = HeaderStrings.decodeString("");
      throw new IOException(failMessage + url);
    } 
  }
  
  /**
   * The per-segment lock keeps the write and the position update together for one index, while the
   * later lock on this guards the shared counters and the join.
   */
  public void writeChunk(int threadIndex, byte[] data) throws IOException {
    Map<String, Long> segment = segments.get(threadIndex);
    synchronized (segment) {
      outputs[threadIndex].write(data);
      outputs[threadIndex].flush();
      long pos = getSegmentPosition(threadIndex);
      pos += data.length;
      setSegmentPosition(threadIndex, pos);
    } 
    synchronized (this) {
      int speed;
      downloaded += data.length;
      long now = System.currentTimeMillis();
      long dt = now - lastTime;
      // Completion is checked after adding this chunk, so only the call that reaches totalLength
      // performs the join.
      if (isComplete()) {
        String fn = PathStrings.xorDecode("");
        // Joining runs only if the file named with the PathStrings suffix exists.
        if ((new File(filePath + fn)).exists()) {
          // Every part stream is closed first so all data is on disk before the parts are read
          // back.
          FileOutputStream[] streams = outputs;
          int count = streams.length;
          int index = 0;
          while (index < count) {
            FileOutputStream os = streams[index];
            try {
              os.close();
            } catch (Exception e) {
              e.printStackTrace();
            } 
            index++;
          } 
          // Join the part files into the target file
          if (threadCount > 1) {
            FileOutputStream fos = new FileOutputStream(new File(filePath));
            try {
              byte[] buf = new byte[4096];
              for (int i = 0; i < threadCount; i++) {
                String partSuffix = HeaderStrings.decodeString("");
                File partFile = new File(filePath + partSuffix + i);
                FileInputStream fis = new FileInputStream(partFile);
                try {
                  copyStream(fis, fos, buf);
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
            // With one thread the file named with the PathStrings suffix is renamed onto the
            // target path instead of being copied.
            File octFile = new File(filePath + PathStrings.xorDecode(""));
            octFile.renameTo(new File(filePath));
          } 
          for (int i = 0; i < threadCount; i++) {
            String partSuffix = HeaderStrings.decodeString("");
            FileUtils.deleteQuietly(new File(filePath + partSuffix + i));
            FileUtils.deleteQuietly(new File(filePath + PathStrings.xorDecode("")));
          } 
          // Once the executor is shut down and nulled, later notifications run on new threads.
          try {
            if (executor != null) {
              executor.shutdown();
              executor = null;
            } 
          } catch (Exception e) {
            e.printStackTrace();
          } 
        } 
      } 
      // Reports only after more than a second and over 1% new bytes, or at completion. Example:
      // totalLength 10,000,000 gives a 100,000-byte threshold, and 300,000 bytes over dt 1500 ms
      // give speed 200 (bytes per millisecond).
      if ((dt > 1000L && downloaded - lastReported > totalLength / 100L) || isComplete()) {
        long received = 0L;
        if (dt > 0L) {
          received = downloaded - lastReported;
          speed = (int)(received / dt);
        } else {
          // With no elapsed time, speed cannot be divided out, so 9999 is reported.
          speed = 9999;
        } 
        // Adding dt moves lastTime to now, restarting the measurement window.
        lastTime += dt;
        lastReported = downloaded;
        notifyProgress(totalLength, lastReported, speed);
      } 
    } 
  }
  
  /**
   * Copies until end of stream using the caller's buffer and returns the number of bytes copied.
   */
  private long copyStream(InputStream in, OutputStream out, byte[] buf) throws IOException {
    long total = 0L;
    int count = 0;
    while (-1 != (count = in.read(buf))) {
      out.write(buf, 0, count);
      total += count;
    } 
    return total;
  }
  
  /**
   * The segment getters read from the map built in start(); they must not run before start() has
   * filled segments for that index.
   */
  public long getSegmentStart(int threadIndex) {
    Map<String, Long> segment = segments.get(threadIndex);
    String key = PathStrings.xorDecode("");
    return segment.get(key);
  }
  
  public long getSegmentEnd(int threadIndex) {
    Map<String, Long> segment = segments.get(threadIndex);
    String key = HeaderStrings.decodeString("");
    return segment.get(key);
  }
  
  public long getSegmentPosition(int threadIndex) {
    Map<String, Long> segment = segments.get(threadIndex);
    String key = PathStrings.xorDecode("");
    return segment.get(key);
  }
  
  /**
   * Returns the position that was stored before this update.
   */
  public long setSegmentPosition(int threadIndex, long pos) {
    Map<String, Long> segment = segments.get(threadIndex);
    String key = PathStrings.xorDecode("");
    return segment.put(key, pos);
  }
  
  /**
   * total equal to current signals success and closes resources before the listener hears of it;
   * total 0, as sent by setError, signals failure.
   */
  public void notifyProgress(final long total, final long current, final int speed) {
    if (total != 0L && total == current)
      closeResources(); 
    if (listener == null)
      return; 
    Runnable runnable = new Runnable() {
        @Override
        public void run() {
          try {
            FileDownloader.getListener(FileDownloader.this).onProgress(total, current, speed);
            if (total != 0L && total == current) {
              FileDownloader.getListener(FileDownloader.this).onCompleted(true);
            } else if (total == 0L) {
              FileDownloader.getListener(FileDownloader.this).onCompleted(false);
            } 
          } catch (Exception e) {
            e.printStackTrace();
          } 
        }
      };
    // Using the executor keeps progress and completion callbacks in order; without it each
    // callback runs on its own thread.
    if (executor != null) {
      executor.execute(runnable);
    } else {
      Thread t = new Thread(runnable);
      t.start();
    } 
  }
  
  /**
   * Reports whether the local file's size equals the server's content length; content is not
   * compared.
   */
  public static boolean isUpToDate(String url, String filePath) throws IOException {
    CloseableHttpClient httpClient = HttpClientBuilder.create().build();
    HttpGet request = new HttpGet(url);
    long serverLength = 0L;
    try {
      CloseableHttpResponse response = httpClient.execute(request);
      serverLength = response.getEntity().getContentLength();
      if (response.getStatusLine().getStatusCode() >= 400) {
        String statusMessage = HeaderStrings.decodeString("");
        throw new IOException(statusMessage);
      } 
    } finally {
      try {
        httpClient.close();
      } catch (Exception e) {
        e.printStackTrace();
      } 
    } 
    if (serverLength <= 0L) {
      String lengthMessage = PathStrings.xorDecode("");
      throw new IOException(url + lengthMessage);
    } 
    File localFile = new File(filePath);
    if (localFile.exists() && localFile.length() == serverLength) {
      return true;
    } 
    return false;
  }
  
  /**
   * Any non-empty existing file counts as present, and that case is reported synchronously on the
   * caller's thread. The listener must be non-null because it is called directly.
   */
  public static void fetchIfMissing(final String url, final String filePath,
      final ProgressListener listener) throws IOException {
    final File destFile = new File(filePath);
    if (destFile.exists() && destFile.length() > 0L) {
      listener.onProgress(destFile.length(), destFile.length(), 9999);
      listener.onCompleted(true);
      return;
    } 
    // The whole body is read into memory and written in one step on a background thread, so the
    // method returns before the fetch ends.
    Thread t = new Thread(HeaderStrings.decodeString("")) {
        @Override
        public void run() {
          CloseableHttpClient httpClient = HttpClientBuilder.create().build();
          try {
            HttpGet request = new HttpGet(url);
            CloseableHttpResponse response = httpClient.execute(request);
            if (response != null && response.getStatusLine().getStatusCode() < 300) {
              byte[] bytes = EntityUtils.toByteArray(response.getEntity());
              FileUtils.writeByteArrayToFile(destFile, bytes);
              listener.onProgress(bytes.length, bytes.length, 9999);
              listener.onCompleted(true);
              return;
            } 
          } catch (Exception e) {
            e.printStackTrace();
          } finally {
            try {
              httpClient.close();
            } catch (Exception e) {
              e.printStackTrace();
            } 
          } 
          // Reached after an exception or a status of 300 or above; the zero totals mark failure.
          listener.onProgress(0L, 0L, 0);
          listener.onCompleted(false);
        }
      };
    t.start();
  }
  
  /**
   * Accessors lock on this so they see values consistent with writeChunk's synchronized block.
   */
  public synchronized long getDownloaded() {
    return downloaded;
  }
  
  public synchronized long getTotalLength() {
    return totalLength;
  }
  
  public synchronized boolean isStarted() {
    return started;
  }
  
  public synchronized boolean isCancelled() {
    return cancelled;
  }
  
  /**
   * Acts only on a running download; clearing started lets start() run again later.
   */
  public synchronized void cancel() {
    if (cancelled || !started)
      return; 
    cancelled = true;
    started = false;
    closeResources();
  }
  
  /**
   * Shared by completion, cancel and setError: it cancels workers, closes part streams and shuts
   * down the executor.
   */
  private synchronized void closeResources() {
    if (workers != null) {
      for (DownloadThread worker : workers) {
        try {
          worker.cancel();
        } catch (Exception e) {
          e.printStackTrace();
        } 
      } 
    } 
    if (outputs != null) {
      for (FileOutputStream os : outputs) {
        try {
          os.close();
        } catch (Exception e) {
          e.printStackTrace();
        } 
      } 
    } 
    if (executor != null)
      try {
        executor.shutdown();
        executor = null;
      } catch (Exception e) {
        e.printStackTrace();
      }  
  }
  
  /**
   * Throws the stored error instead of returning, so polling loops end on worker failure.
   */
  public synchronized boolean isComplete() throws IOException {
    if (getError() != null)
      throw getError(); 
    return (totalLength != 0L && totalLength == downloaded);
  }
  
  public boolean isRangeSupported() {
    return rangeSupported;
  }
  
  public String getFilePath() {
    return filePath;
  }
  
  public String getUrl() {
    return url;
  }
  
  public static ProgressListener getListener(FileDownloader downloader) {
    return downloader.listener;
  }
  
  /**
   * Only the first non-null error is kept; it triggers a failure notification (total 0) and shuts
   * everything down.
   */
  public synchronized void setError(IOException e) {
    boolean firstError = (e != null && error == null);
    if (firstError) {
      error = e;
      notifyProgress(0L, 0L, 0);
      closeResources();
    } 
  }
  
  public IOException getError() {
    return error;
  }
  
  /**
   * XORs characters from the end, alternating key2 and key1. Example: for length 3, index 2 uses
   * 123, index 1 uses 2 and index 0 uses 123.
   */
  public static String decodeText(String encoded) {
    int len = encoded.length();
    char[] buffer = new char[len];
    int key1 = 2;
    int key2 = 123;
    // Walks from the end, alternating between the two keys
    int j = len - 1;
    while (j >= 0) {
      buffer[j] = (char)(encoded.charAt(j) ^ key2);
      j--;
      if (j < 0)
        break; 
      buffer[j] = (char)(encoded.charAt(j) ^ key1);
      j--;
    } 
    return new String(buffer);
  }
  
  /**
   * Fetches the whole body to a file, giving up after timeoutMs; the client is created outside the
   * task so the timeout path can close it.
   */
  public static Boolean fetchToFileWithTimeout(final String url, String filePath, long timeoutMs)
      throws IOException {
    final File destFile = new File(filePath);
    final CloseableHttpClient httpClient = HttpClientBuilder.create().build();
    Callable<Boolean> callable = new Callable<Boolean>() {
        @Override
        public Boolean call() throws Exception {
          try {
            HttpGet request = new HttpGet(url);
            CloseableHttpResponse response = httpClient.execute(request);
            if (response != null && response.getStatusLine().getStatusCode() < 300) {
              byte[] bytes = EntityUtils.toByteArray(response.getEntity());
              FileUtils.writeByteArrayToFile(destFile, bytes);
              return true;
            } 
          } catch (Exception e) {
            e.printStackTrace();
          } finally {
            try {
              httpClient.close();
            } catch (Exception e) {
              e.printStackTrace();
            } 
          } 
          return false;
        }
      };
    ExecutorService es = Executors.newSingleThreadExecutor();
    Future<Boolean> future = es.submit(callable);
    // Shutting down right after submit lets the executor's thread end once the task finishes.
    es.shutdown();
    try {
      // A timeout, interruption or task failure lands in the catch, which cancels the task, closes
      // the client and returns false.
      boolean succeeded = future.get(timeoutMs, TimeUnit.MILLISECONDS);
      return succeeded;
    } catch (Exception e) {
      e.printStackTrace();
      future.cancel(true);
      try {
        httpClient.close();
      } catch (Exception e2) {
        e2.printStackTrace();
      } 
      return false;
    } 
  }
  
  /**
   * Runs fetchIfMissing with a listener that prints speed and completion to the console; it
   * returns once the background fetch has started.
   */
  public static void main(String[] args) throws IOException {
    String url = HeaderStrings.decodeString("");
    String filePath = PathStrings.xorDecode("");
    ProgressListener listener = new ProgressListener() {
        @Override
        public void onProgress(long totalBytes, long bytesReceived, int speedBytesPerSec) {
          String prefix = LogStrings.decode("");
          String suffix = CryptoStrings.decrypt("");
          System.out.println(
              new StringBuilder().insert(0, prefix).append(speedBytesPerSec)
              .append(suffix).toString());
        }
        
        @Override
        public void onCompleted(boolean success) {
          String prefix = LogStrings.decode("");
          System.out.println(
              new StringBuilder().insert(0, prefix).append(success).toString());
        }
      };
    fetchIfMissing(url, filePath, listener);
  }
}
