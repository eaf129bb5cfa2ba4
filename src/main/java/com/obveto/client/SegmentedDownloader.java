/*
 * Downloads a URL to a local file over HTTP with Apache HttpClient. It can fetch the whole body in
 * memory, or split the content length into byte ranges that are written to per-segment part files
 * and joined once the byte count reaches the total. start() reads the length, probes for range
 * support, decides from a saved thread-count/size record whether earlier part files can be
 * resumed, builds a start/end/position map per segment, opens the streams and launches one
 * DownloadThread per segment. writeSegment appends bytes under a per-segment lock, then updates
 * the shared counter under the instance lock, merges on completion and throttles progress
 * callbacks. Static helpers wrap this in blocking, polling, timed and asynchronous calls, and an
 * error stored by setError comes back out of isComplete.
 */
package com.obveto.client;

import com.obveto.submit.core.exception.HttpException;
import com.obveto.submit.core.model.Market;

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

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.SSLContext;

import org.apache.commons.io.FileUtils;
import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.conn.ssl.SSLConnectionSocketFactory;
import org.apache.http.impl.client.CloseableHttpClient;
import org.apache.http.impl.client.HttpClients;
import org.apache.http.ssl.SSLContexts;
import org.apache.http.util.EntityUtils;

/**
 * 分段下载器
 * 支持：多线程分段下载、断点续传、进度回调、同步/异步/带超时等多种调用方式
 */
public class SegmentedDownloader {

    private volatile String url;
    private volatile String filePath;
    /**
     * Segment count used by start() to size the thread and stream arrays; the single-thread
     * factories lower it to 1 before start, and a failed range probe also forces it to 1.
     */
    private volatile int threadCount = 5;

    // 分段任务：下载线程数组和每个线程的输出流
    private volatile DownloadThread[] threads;
    /**
     * One stream per segment index; it is opened in append mode when a non-empty part file from an
     * earlier run exists, otherwise truncated.
     */
    private volatile FileOutputStream[] outputs;

    // 分段参数：总文件大小、已下载大小、上一次通知进度的大小和时间
    private volatile long totalSize = 0, downloaded = 0;
    /**
     * Baseline for the speed figure and the 1% throttle in writeSegment; both are reset whenever a
     * notification is sent.
     */
    private volatile long lastReported = 0, lastTime = 0;

    /**
     * True by default so start() probes the server; downloadWithTimeout clears it before start,
     * which skips the probe and discards any earlier part files.
     */
    private volatile boolean rangeSupported = true;
    /**
     * Set at the top of start() and cleared again if the length request fails; start() returns at
     * once while it is true, so a second start is a no-op.
     */
    private volatile boolean running = false;
    private volatile boolean stopped = false;

    // 用于存储每个分段的起始位置和当前位置的映射
    private final ConcurrentMap<Integer, Map<String, Long>> segments;

    // 错误信息缓存
    private volatile IOException error = null;

    private final ProgressListener listener; // 进度监听器
    /**
     * Single-threaded, so listener callbacks run in submission order; releaseResources shuts it
     * down and nulls it, after which notifyProgress falls back to a new thread per callback.
     */
    private volatile ExecutorService executor; // 通知进度的线程池
    /*--------------public API---------------*/
    
    /**
     * 启动单线程下载任务
     *
     * @param url 下载地址
     * @param filePath 本地保存路径
     * @param listener 进度监听器（可为null）
     * @return SegmentedDownloader 下载器实例，可用于获取状态、断点信息等
     * @throws IOException
     */
    
    public static SegmentedDownloader startSingleThreadWithListener(String url, String filePath, ProgressListener listener)
            throws IOException {
        SegmentedDownloader downloader = new SegmentedDownloader(url, filePath, listener);
        // threadCount must be set before start(), because start sizes its arrays from it; the
        // range probe can lower it further but never raises it.
        downloader.threadCount = 1;
        downloader.start();
        return downloader;
    }
    /**
     * 分段下载（内部多线程自动分片）
     *
     * @param url 下载地址
     * @param filePath 本地保存路径
     * @param listener 进度监听器（可为null）
     * @return SegmentedDownloader 下载器实例，可用于获取状态、断点信息等
     * @throws IOException
     */
    
    
    public static SegmentedDownloader startDownloadWithListener(String url, String filePath, ProgressListener listener)
            throws IOException {
        // Keeps the default of 5 segments unless the range probe fails and drops it to 1.
        SegmentedDownloader downloader = new SegmentedDownloader(url, filePath, listener);
        downloader.start();
        return downloader;
    }
    /**
     * 启动分段下载任务（无进度监听器）
     *
     * @param url 下载地址
     * @param filePath 本地保存路径
     * @return SegmentedDownloader 下载器实例
     * @throws IOException
     */
    public static SegmentedDownloader startDownload(String url, String filePath) throws IOException {
        SegmentedDownloader downloader = new SegmentedDownloader(url, filePath);
        downloader.start();
        return downloader;
    }

    /**
     * 启动单线程下载任务（无进度监听器）
     *
     * @param url 下载地址
     * @param filePath 本地保存路径
     * @return SegmentedDownloader 下载器实例
     * @throws IOException
     */
    public static SegmentedDownloader startSingleThread(String url, String filePath) throws IOException {
        SegmentedDownloader downloader = new SegmentedDownloader(url, filePath);
        downloader.threadCount = 1;
        downloader.start();
        return downloader;
    }
    /**
     * 创建SegmentedDownloader实例但不启动下载
     *
     * @param url 下载地址
     * @param filePath 本地保存路径
     * @param listener 进度监听器（可为null）
     * @return SegmentedDownloader 下载器实例
     * @throws IOException
     */
    public static SegmentedDownloader createWithListener(String url, String filePath, ProgressListener listener)
            throws IOException {
        SegmentedDownloader downloader = new SegmentedDownloader(url, filePath, listener);
        // The instance is returned unstarted with one segment, so the caller must call start()
        // before any status or segment getter returns useful data.
        downloader.threadCount = 1;
        return downloader;
    }

    /**
    * 阻塞方式下载（在调用线程中等待下载结束）
    *
    * @param url 下载地址
    * @param filePath 本地保存路径
    * @throws IOException
    */
   public static void downloadBlocking(String url, String filePath) throws IOException {
       SegmentedDownloader downloader = new SegmentedDownloader(url, filePath);
       downloader.start();
       // Polls every 10 ms with no time limit; an error recorded by setError surfaces here because
       // isComplete rethrows it, ending the loop with that IOException.
       while (!downloader.isComplete() && !downloader.isStopped()) {
           try {
               TimeUnit.MILLISECONDS.sleep(10);
           } catch (InterruptedException e) {
               // Restores the interrupt flag and leaves the loop, so the completeness check below
               // then fails the call.
               Thread.currentThread().interrupt();
               break;
           }
       }
       // stop() runs before throwing so the segment threads are interrupted and part-file streams
       // closed instead of being left open.
       if (!downloader.isComplete()) {
           downloader.stop();
           throw new IOException(HttpException.decryptString("")+url);
       }
   }
   /**
    * 异步下载（在新线程中一次性下载整个文件）
    *
    * @param url 下载地址
    * @param filePath 本地保存路径
    * @param listener 进度监听器
    * @throws IOException
    */
   public static void downloadAsync(final String url, final String filePath, final ProgressListener listener)
           throws IOException {
       // Any non-empty file at the path counts as done: its length is reported as both total and
       // downloaded with speed 9999 and no request is made.
       File file = new File(filePath);
       if(file.exists()&& file.length()>0)
      {
          listener.onProgress(file.length(), file.length(), 9999);
          listener.onCompleted(true);
          return;
      }
       // The whole body is fetched on a separate thread and held in memory before being written,
       // so no part files or resume data are involved.
       new Thread(HttpException.decryptString("")) {
           @Override
           public void run() {
               CloseableHttpClient httpClient = createHttpClient();
               try {
                   HttpGet request = new HttpGet(url);
                   HttpResponse response = httpClient.execute(request);
                   // Any status below 300 is treated as success; the file is overwritten with the
                   // full body and the listener is told it completed.
                   if (response != null && response.getStatusLine().getStatusCode() < 300) {
                       byte[] data = EntityUtils.toByteArray(response.getEntity());
                       FileUtils.writeByteArrayToFile(file, data);
                       listener.onProgress(data.length,data.length, 9999);
                       listener.onCompleted(true);
                       return;
                   }

               } catch (Exception e) {
                   e.printStackTrace();
               } finally {
                   try {
                       httpClient.close();
                   } catch (Exception ex) {
                       ex.printStackTrace();
                   }
               }
               // Reached on a non-success status or any exception; the listener gets a zeroed
               // progress call followed by onCompleted(false).
               listener.onProgress(0, 0, 0);
               listener.onCompleted(false);
           }
       }.start();
   }
   /**
    * 单线程阻塞下载，不使用范围请求，超时后失败
    *
    * @param url 下载地址
    * @param filePath 本地保存路径
    * @throws IOException
    */
   public static void downloadWithTimeout(String url, String filePath) throws IOException {
       SegmentedDownloader downloader = new SegmentedDownloader(url, filePath);
       // 禁用 Range
       downloader.rangeSupported = false;
       downloader.threadCount = 1; // 单线程
       // Because rangeSupported is already false, start() skips the probe and deletes old part
       // files and the target, so each call downloads from zero with one segment.
       downloader.start();
       int i=0;
       // 12000 polls of about 10 ms each bound the wait to roughly two minutes; i is incremented
       // only after the first two conditions pass.
       while (!downloader.isComplete() && !downloader.isStopped() && i++ < 12000) { // 2 分钟 
           // 检查错误
           if (downloader.getError() != null) {
               throw downloader.getError();
           }
           try {
               TimeUnit.MILLISECONDS.sleep(10);
           } catch (InterruptedException e) {
               Thread.currentThread().interrupt();
               break;
           }
       }
       // One more short pause gives a final writeSegment a chance to finish before completion is
       // checked again.
       try {
           TimeUnit.MILLISECONDS.sleep(10);
       } catch (InterruptedException e) {
           Thread.currentThread().interrupt();
       }
       if (!downloader.isComplete()) {
           downloader.stop();
           throw new IOException(HttpException.decryptString("")+url);
       }
       // On success stop() still runs, since running stays true after start(), so threads are
       // interrupted and streams closed.
       downloader.stop();
   }
   /**
    * 获取下载文件的完整路径
    *
    * @return 下载文件的完整路径
    */
   public String getFilePath() {
     return filePath;
   }
   /**
    * 获取下载地址
    *
    * @return 下载地址
    */
   public String getUrl() {
     return url;
   }
   // Create HTTP client
   public static synchronized CloseableHttpClient createHttpClient() {
    // Each call builds a new client with the platform default SSL context and the default hostname
    // verifier; callers close it after use. If building fails, the exception is printed and
    // HttpClients.createDefault() is returned.
    try {
      // 使用系统默认的证书信任
      SSLContext sslContext = SSLContexts.createDefault();

      // 默认主机名验证
      HostnameVerifier hostnameVerifier = SSLConnectionSocketFactory.getDefaultHostnameVerifier();

      SSLConnectionSocketFactory sslConnectionSocketFactory = new SSLConnectionSocketFactory(
          sslContext,
          hostnameVerifier);

      return HttpClients.custom()
          .setSSLSocketFactory(sslConnectionSocketFactory)
          .build();
    } catch (Exception e) {
      // 如果创建失败，回退到默认客户端
      e.printStackTrace();
      return HttpClients.createDefault();
    }
  }
    /**
   * 判断目标文件是否已经完整下载
   * @param url 下载地址
   * @param filePath 本地保存路径
   * @return true 表示已完整下载，false 表示未完成
   * @throws IOException
   */
  public static boolean isFileComplete(String url, String filePath) throws IOException {
    // Issues a full GET only to read the Content-Length, then compares it with the local file
    // size; the client is closed in finally whether or not the request fails.
    long totalLen = 0;
    CloseableHttpClient httpClient = createHttpClient();
    HttpGet request = new HttpGet(url);
    try {
      HttpResponse response = httpClient.execute(request);
      // getContentLength() returns a negative value when the server sends no length, which the
      // check below turns into an IOException.
      totalLen = response.getEntity().getContentLength();
      if (response.getStatusLine().getStatusCode() >= 400)
        throw new IOException(Market.decodeMarketText(""));
    } finally {
      try {
        httpClient.close();
      } catch (Exception ex) {
        ex.printStackTrace();
      }
    }
    // A missing or zero length fails, so a file can only count as complete when the server states
    // its size exactly.
    if (totalLen <= 0)
      throw new IOException(url+HttpException.decryptString(""));
    File file = new File(filePath);
    if (file.exists() && file.length() == totalLen)
      return true;
    else
      return false;
  }
  /**
   * Downloads the whole body on a single-thread executor and waits at most timeoutMillis for it.
   * It returns true only when a status below 300 was received and the bytes were written.
   */
  public static Boolean fetchWithTimeout(final String url, final String path, long timeoutMillis) throws IOException {
   final File file = new File(path);

    final CloseableHttpClient httpClient = createHttpClient();

    // shutdown() after submit lets the already queued task run to the end while refusing new
    // tasks, so the executor thread exits once the fetch finishes.
    ExecutorService service = Executors.newSingleThreadExecutor();
    Future<Boolean> future = service.submit(new Callable<Boolean>() {
        @Override
        public Boolean call() throws Exception {
            try {
                HttpGet request = new HttpGet(url);
                HttpResponse response = httpClient.execute(request);

                if (response != null && response.getStatusLine().getStatusCode() < 300) {
                    byte[] data = EntityUtils.toByteArray(response.getEntity());
                    FileUtils.writeByteArrayToFile(file, data);
                    return true;
                }
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                try {
                    httpClient.close();
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }
            return false;
        }
    });

    // Initiate orderly shutdown of the ExecutorService
    service.shutdown();

    // A timeout, interruption or task failure lands in the catch; cancel(true) interrupts the
    // worker and closing the shared client aborts any request still in flight.
    try {
        // Wait for the task to complete with a timeout
        return future.get(timeoutMillis, TimeUnit.MILLISECONDS);
    } catch (Exception e) {
        e.printStackTrace();
        // stop the fetch, so that it writes no file after this answer
        future.cancel(true);
        try {
            httpClient.close();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }
    return false;
}
// 从末尾开始，交替用两个密钥对字符做异或
public static String decodeString(String str) {
        // key1 is computed but only key2 and key3 take part in the loop.
        int key1 = (0x2 ^ 0x5) << 0x4 ^ 0x1 << 0x1;
        int key2 = (0x2 ^ 0x5) << 0x3 ^ 0x4;
        int key3 = 0x4 << 0x4 ^ 0x1 << 0x1;
        char arr[] = new char[str.length()];
        // Walks from the last index toward 0 two characters at a time: the later character of each
        // pair is XORed with key3 and the earlier with key2. For length 3, index 2 uses key3,
        // index 1 uses key2 and index 0 uses key3; an empty string yields an empty result.
        int i = str.length() - 1; 
        for(; i >= 0; i--)
        {
          char c = str.charAt(i);
          int ci = (int)c;
          char c1 = (char)(ci ^ key3);
          i--;
          arr[i+1]=c1;
          if(i<0)
          {
            break;
          }else{
            c = str.charAt(i);
            ci = (int)c;
            c1 = (char)(ci ^ key2);
            arr[i] = c1;
          }
        }
        String result = new String(arr);
        return result;
    }
    /**
   * 阻塞分段下载，最多轮询指定次数（每次约10毫秒），未完成则失败
   * @param url 下载地址
   * @param filePath 本地保存路径
   * @param maxRetry 最大轮询次数
   * @throws IOException
   */
  public static void awaitWithRetries(String url, String filePath, int maxRetry) throws IOException {
    // Unlike downloadWithTimeout, the range probe still runs here, so the download may be split
    // into segments.
    int retry = 0;
    SegmentedDownloader downloader = new SegmentedDownloader(url, filePath);
    downloader.start();
    // The post-increment comparison allows maxRetry + 1 sleeps; with maxRetry 2 the checks 0<=2,
    // 1<=2 and 2<=2 pass and 3<=2 stops the loop.
    while (!downloader.isComplete() && !downloader.isStopped() && retry++ <= maxRetry) {
      try {
        TimeUnit.MILLISECONDS.sleep(10);
      } catch (InterruptedException e) {
        Thread.currentThread().interrupt();
        break;
      }
    }

    if (!downloader.isComplete()) {
      downloader.stop();
      throw new IOException(Market.decodeMarketText("")+ url);
    }
  }

  /**
   * 获取下载任务是否正在运行
   * @return true 表示下载正在进行中，false 表示未开始或已结束
   */
  public synchronized boolean isRunning() {
    return running;
  }
  /**
   * 获取下载任务是否已停止
   * @return true 表示下载已停止，false 表示仍在进行中
   */
  public synchronized boolean isStopped() {return stopped;}
  /**
   * 获取服务器是否支持范围请求
   * @return true 表示支持范围请求
   */
  public boolean isRangeSupported() {return rangeSupported;}
 /**
   * 获取下载文件的总大小
   * @return 下载文件的总大小
   */
  public synchronized long getTotalSize() {return totalSize; }
 /**
   * 获取已下载文件的大小
   * @return 已下载文件的大小
   */
  public synchronized long getDownloaded() {return downloaded;}
  /**
   * 获取每个分段的起始位置
   * @param id 分段标识
   * @return 分段的起始位置
   */
  public long getStart(int id) { return segments.get(id).get(HttpException.decryptString("")); }
 /**
   * 获取每个分段的当前位置
   * @param id 分段标识
   * @return 分段的当前位置
   */
  public long getPosition(int id) { return segments.get(id).get(Market.decodeMarketText("")); }
  // 每个分段的结束位置
  public long getEnd(int id) { return segments.get(id).get(Market.decodeMarketText("")); }
  /**
   * 设置每个分段的当前位置
   * @param id 分段标识
   * @param position 分段的当前位置
   * @return 分段的新当前位置
   */
  public long setPosition(int id, long position) {return segments.get(id).put(Market.decodeMarketText(""),position);}
    /**
   * 获取下载过程中发生的错误
   * @return 下载过程中发生的错误
   */
  public IOException getError() { return error; }

  // 获取分段的当前位置
  public long getCurrentPosition(int id) {return segments.get(id).get(Market.decodeMarketText("")); }
 /**
   * 检查下载是否完成
   * @return true 表示下载已完成，false 表示仍在进行中
   * @throws IOException
   */
  public synchronized boolean isComplete() throws IOException{
    // A stored error is thrown rather than reported as false, so every polling loop that calls
    // this ends with that IOException.
    if(getError()!=null)
    {
      throw getError();
    }
    // The non-zero guard keeps a downloader whose length is still unknown (totalSize 0, downloaded
    // 0) from counting as finished.
    if(this.totalSize != 0 && this.totalSize == this.downloaded)
    {
      return true;
    }
    else {
      return false;
    }    
  }
  /**
   * 设置下载过程中发生的错误
   * @param e 下载过程中发生的错误
   */
  public synchronized void setError(IOException e) {
    // Only the first error is kept; later ones are dropped so callers see the original cause.
    if (e != null && this.error == null) {
      this.error = e;
      // A total of 0 makes the listener task call onCompleted(false) after the zeroed progress
      // call; releaseResources then interrupts the threads and closes the streams.
      this.notifyProgress(0L, 0L, 0);
      releaseResources();
    }
  }
  /**
   * 停止下载任务
   */
  public synchronized void stop() {
    // Does nothing when the downloader never started or was already stopped, so repeated calls are
    // harmless.
    if (stopped || !running)
      return;
    stopped = true;
    running = false;
    releaseResources();
  }
  public static void main (String args[]) throws IOException{
    // Runs downloadAsync with a listener that prints speed and the completion flag to standard
    // output.
    SegmentedDownloader.downloadAsync(Market.decodeMarketText(""), HttpException.decryptString(""), new ProgressListener(){
      @Override
      public void onProgress(long downloaded, long total, int speed) {
        System.out.println(AppException.scramble("")+speed+HttpException.decryptString(""));
      }
      @Override
      public void onCompleted(boolean complete) {
        System.out.println(AppException.scramble("")+complete);
      }
    });
  }
     /**
     * 分段下载器：支持断点续传、进度回调、多线程分片
     */
    public SegmentedDownloader(String url, String filePath) {
        // segments starts empty and is filled by start(); the segment getters fail with a
        // NullPointerException for an id until then.
        this.segments = new ConcurrentHashMap<>();
        this.url = url;
        this.filePath = filePath;
        this.listener = null; // 默认无进度监听器
    }

    public SegmentedDownloader(String url, String filePath, ProgressListener listener) {
        this.segments = new ConcurrentHashMap<>();
        this.url = url;
        this.filePath = filePath;
        this.listener = listener;
    }
    // 核心启动方法
    public synchronized void start() throws IOException {
        // The order matters: the length is fetched first, then the existing target is checked,
        // then range support is probed, then resume state is rebuilt, and only then are the
        // segment threads started.
        if (running)
            return;
        running = true;
        stopped = false;

        // 通过GET请求获取目标文件总大小
        CloseableHttpClient httpClient = createHttpClient();
        HttpGet request = new HttpGet(url);
        long contentLength;
        try {
            // The length request is a full GET whose body is never read; the client is closed in
            // finally, and any failure resets running so start() can be retried.
            HttpResponse response = httpClient.execute(request);
            response.setHeader(Market.decodeMarketText(""), HttpException.decryptString(""));
            response.setHeader(Market.decodeMarketText(""), HttpException.decryptString(""));
            contentLength = response.getEntity().getContentLength();
            if (response.getStatusLine().getStatusCode() >= 400)
                throw new IOException(Market.decodeMarketText(""));
        } catch (IOException | RuntimeException e) {
            running = false;
            throw e;
        } finally {
            try {
                httpClient.close();
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
        // Without a positive Content-Length no ranges can be computed, so the download is refused.
        if (contentLength <= 0) {
            running = false;
            throw new IOException(this.url   +HttpException.decryptString(""));
        }
        totalSize = contentLength;

        // 以下逻辑处理分段断点和文件合并
        File targetFile = FileUtils.getFile(filePath);
        // A target whose size already equals the server length is taken as finished: downloaded is
        // set to the total and a completion notification is sent, but no threads are created.
        if (targetFile.exists() && targetFile.length() == totalSize) {
            downloaded = totalSize;
            notifyProgress(totalSize, downloaded, 9999);
            return;
        }
        File parentDir = targetFile.getParentFile();
        if(parentDir != null && !parentDir.exists())
        {
            parentDir.mkdirs();
        }
        
        // 判断服务器是否支持范围请求
        if(rangeSupported){
            // A second request carries an extra header; only a 206 Partial Content status keeps
            // multi-segment mode, and any other status or exception falls back to one segment.
            CloseableHttpClient rangeClient = createHttpClient();
            HttpGet requestRange = new HttpGet(url);
            requestRange.addHeader(Market.decodeMarketText(""),HttpException.decryptString(""));
            try {
                HttpResponse response = rangeClient.execute(requestRange);
                response.setHeader(Market.decodeMarketText(""), HttpException.decryptString(""));
                response.setHeader(Market.decodeMarketText(""), HttpException.decryptString(""));
                if (response.getStatusLine().getStatusCode() != 206) {
                    rangeSupported = false;
                    threadCount=1;
                }
            }catch(Exception e){
             e.printStackTrace();
             rangeSupported = false;
             threadCount=1;
            }finally {
                try {
                    rangeClient.close();
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }
        }
        // The arrays are sized after the probe, so they always match the final threadCount.
        threads = new DownloadThread[threadCount];
        outputs = new FileOutputStream[threadCount];
        executor = Executors.newSingleThreadExecutor();
        // Without range support nothing can be resumed, so every per-index part file and the
        // target are deleted before downloading.
        if(!rangeSupported){
            for (int i = 0; i < threadCount; i++) {
                FileUtils.deleteQuietly(new File(filePath + Market.decodeMarketText("") + i));
            }
            FileUtils.deleteQuietly(new File(filePath));
        }else{
            String progressString = null;
            File progressFile = new File(filePath + HttpException.decryptString(""));
            // When the marker file exists, a saved record is read; it is trusted only if its first
            // two fields equal the current segment count and total size, e.g. 5 and 1003.
            if(progressFile.exists())
            {
                File realFile = new File(filePath + Market.decodeMarketText(""));
                progressString = FileUtils.readFileToString(realFile);
            }
            boolean needReset = false;
            if(progressString == null)
            {
                needReset = true;
            }else{
                String[] parts = progressString.split(HttpException.decryptString(""));
                if(parts.length< 2)
                {
                    needReset = true;
                }else{
                    String savedThreads = parts[0];
                    String savedSize = parts[1];
                    if(savedThreads == null || !savedThreads.equals(String.valueOf(threadCount)) || savedSize == null || !savedSize.equals(String.valueOf(totalSize)))
                    {
                        needReset = true;
                    }
                }
            }  
            // A missing, short or mismatched record means the old part files belong to a different
            // split, so they and the target are deleted.
            if(needReset)
            {
                // 删除已存在的临时文件
                for (int i = 0; i < threadCount; i++) {
                    FileUtils.deleteQuietly(new File(filePath + Market.decodeMarketText("") + i));
                }
                FileUtils.deleteQuietly(new File(filePath));
            }
        }
        // 写入分段信息文件（线程数和总大小）
        FileUtils.writeStringToFile(new File( filePath+ HttpException.decryptString("")),
            threadCount + Market.decodeMarketText("") + totalSize);
        // 计算每个线程下载的大小
        long partSize = totalSize / threadCount;
        // Segments are rebuilt from scratch on each start; positions are then advanced from the
        // part files below.
        segments.clear();
        // 为每个线程分配下载范围
        for (int i = 0; i < threadCount; i++) {
            // Each segment covers partSize bytes and the last one absorbs the remainder; for
            // totalSize 1003 and 5 segments, partSize is 200, giving 0-199 up to 800-999, and the
            // last ends at 999 + 3 = 1002.
            long startPos = i * partSize;
            long endPos = startPos + partSize - 1;
            if (i == threadCount - 1) {
                endPos += totalSize % threadCount;
            }
            Map<String, Long> pair = new HashMap<>();
            pair.put(HttpException.decryptString(""), Long.valueOf(startPos));
            pair.put(Market.decodeMarketText(""), Long.valueOf(endPos));
            pair.put(HttpException.decryptString(""), Long.valueOf(startPos));
            segments.put(i, pair);
        }
        // downloaded is rebuilt from the part files on disk rather than kept from an earlier run.
        downloaded = 0;
        // 计算已下载的字节数
        for (int i = 0; i < threadCount; i++) {
            File tmpFile = FileUtils.getFile(filePath + Market.decodeMarketText("") + i);
            if (tmpFile.exists() && tmpFile.length() != 0) {
                downloaded += tmpFile.length();
                // A part file's length moves that segment's position forward; e.g. segment 1
                // starting at 200 with a 50-byte part file resumes at 250 and adds 50 to
                // downloaded.
                long currentPosition = getPosition(i) + tmpFile.length();
                setPosition(i, currentPosition);
                outputs[i] = new FileOutputStream(tmpFile, true);
            } else {
                // 如果文件不存在或为空，则创建一个新的文件
                tmpFile.delete();
                // An empty or missing part file is deleted and reopened truncated, so its segment
                // restarts at its start offset.
                outputs[i] = new FileOutputStream(tmpFile, false);
            }
        }
        // The speed baseline starts at the resumed byte count, so bytes already on disk do not
        // inflate the first speed figure.
        lastReported = downloaded;
        lastTime = System.currentTimeMillis();
        // An empty write is enough to run the completion branch of writeSegment, which joins part
        // files that are already complete on disk.
        if (isComplete()) {
            writeSegment(0, new byte[0]); // every part was written by an earlier run: join them
        } else {
            // The initial notification reports resumed progress with a speed of 999.
            notifyProgress(totalSize, lastReported, 999);
        }
        for (int i = 0; i < threadCount; i++) {
            // Each thread receives this downloader and its segment index, which is also the key
            // into segments and outputs.
            DownloadThread thread = new DownloadThread(this, i);
            thread.setName(HttpException.decryptString("")+i);
            threads[i] = thread;
            thread.start();
        }
    }

    // 写入数据到文件并更新进度
    public void writeSegment(int threadId, byte[] data) throws IOException {

        // Locking the segment's own map serialises writes and position updates for that segment
        // only, so different segments can write at the same time.
        synchronized (segments.get(threadId)) {
            outputs[threadId].write(data);
            outputs[threadId].flush();
            setPosition(threadId, getPosition(threadId) + data.length);
        }
        // Shared counters, the merge and progress throttling run under the instance lock, so only
        // one caller can see completion and merge the files.
        synchronized (this) {
        downloaded += data.length;
        long now = System.currentTimeMillis();
        long interval = now - lastTime;

        // 下载完成，合并文件
        if (isComplete()) {
            // The merge runs only while this file still exists; it is deleted below, so a later
            // completion check skips the merge.
            File tempFile = new File(filePath + Market.decodeMarketText(""));
            if (tempFile.exists()) {
                // 关闭所有输出流
                for (FileOutputStream out : outputs) {
                    try {
                        out.close();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                // With several segments the part files are concatenated in index order into the
                // target, which matches the byte ranges assigned in start().
                if (threadCount > 1) {
                    // 合并文件
                    FileOutputStream out = new FileOutputStream(new File(filePath));
                    byte[] buffer = new byte[4096];
                    try {
                        for (int i = 0; i < threadCount; i++) {
                            File partFile = new File(filePath + HttpException.decryptString("")+ i);
                            FileInputStream in = new FileInputStream(partFile);
                            try {
                                copyStream(in, out, buffer);
                            } finally {
                                try {
                                    in.close();
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        }
                    } finally {
                        try {
                            out.close();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                } else {
                    // 单线程直接重命名临时文件
                    tempFile.renameTo(new File(filePath));
                }
                    // 删除临时文件和缓存文件
                for (int i = 0; i < threadCount; i++) {
                    // The per-index part files are removed, and the file checked above is deleted
                    // again on each pass.
                    FileUtils.deleteQuietly(new File(filePath + HttpException.decryptString("")+i));
                    FileUtils.deleteQuietly(new File(filePath + Market.decodeMarketText("")));
                }
                // The executor is shut down and nulled, so the final notification below runs on a
                // new thread.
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
            // 间隔大于1秒且进度变化大于1%，或下载已完成（文件已合并）时更新
            if (interval > 1000 && (downloaded - lastReported) > (totalSize / 100) || isComplete()) {
                // && binds tighter than ||, so a notification is sent either when more than 1 s
                // has passed and over 1% of the total arrived, or on completion. Speed is bytes
                // per millisecond: 2,000,000 new bytes over 2000 ms gives 1000.
                long speed = interval > 0 ? (downloaded - lastReported) / interval : 9999;
                lastTime += interval;
                lastReported = downloaded;
                notifyProgress(totalSize, lastReported, (int) speed);
            }
        }
    }
    // 释放资源，关闭线程池和输出流
    private synchronized void releaseResources() {
        // Interrupts every thread, closes every stream and shuts down the executor; a null array
        // slot throws a NullPointerException inside its try and is only printed.
        if (threads != null) {
            for (DownloadThread t : threads) {
                try {
                    t.interrupt();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        if (outputs != null) {
            for (FileOutputStream out : outputs) {
                try {
                    out.close();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        if (executor != null) {
            try {
                executor.shutdown();
                executor = null;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Copies until read returns -1 and returns the number of bytes copied; the caller owns and
     * closes both streams.
     */
    private long copyStream(InputStream input, OutputStream output, byte[] buffer) throws IOException {
        long count = 0;
        int n;
        while (-1 != (n = input.read(buffer))) {
            output.write(buffer, 0, n);
            count += n;
        }
        return count;
    }

 
    /**
     * 通知进度监听器，任务完成时释放资源，若无监听器则仅同步释放资源
     */
    public void notifyProgress(final long total, final long downloaded, final int speed) {
        // On completion resources are released before the listener task is queued, so the executor
        // is already gone and the callback runs on a new thread.
        if(downloaded!=0 && downloaded == total)
        {
            // 如果下载完成，释放资源
            releaseResources();
        }
        if (listener == null)
            return;

        // Listener calls always run off the caller's thread; a total of 0 is the failure signal
        // sent by setError, and exceptions thrown by the listener are only printed.
        Runnable task = () -> {
            try {
                listener.onProgress(total, downloaded, speed);
                if(downloaded!=0 && downloaded == total)
                {
                    listener.onCompleted(true);
                }else if(total==0)
                {
                    listener.onCompleted(false);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        };
        
        if (executor != null) {
            executor.execute(task);
        } else {
            new Thread(task).start();
        }
    }

    /**
     * Returns its argument unchanged.
     */
    public static String decode(String text) { return text; }
}
