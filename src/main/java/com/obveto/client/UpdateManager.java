/*
 * Checks a remote version and downloads newer library files into the install directory, then
 * writes a record file. checkRemote sets available, serverVersion and versionInfo. checkAndUpdate
 * uses those flags to start a background performUpdate that reports progress to a ResultListener.
 * Separately, scheduleUpdates runs updateIfNeeded on a daemon timer. Both paths fetch the version
 * and manifest, then compare the two library versions and the listed file names with AppConfig.
 * They download what differs, write the record and set updated, and then cancel the timer. The
 * static synchronized methods share the class lock, so the two update paths never run at once.
 */
package com.obveto.client;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;

import org.apache.commons.collections.CollectionUtils;
import org.apache.commons.io.FileUtils;
import org.apache.commons.lang3.StringUtils;
import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.config.RequestConfig;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.config.SocketConfig;
import org.apache.http.impl.client.CloseableHttpClient;
import org.apache.http.impl.client.HttpClientBuilder;
import org.apache.http.impl.conn.PoolingHttpClientConnectionManager;
import org.apache.log4j.Logger;

/**
 * 自动更新
 */
public final class UpdateManager {

    /**
     * 日志
     */
    private static final Logger logger = Logger.getLogger(UpdateManager.class);

    /**
     * Set to true only after the record file is written. updateIfNeeded and checkAndUpdate skip
     * further work once it is true, but performUpdate does not read it.
     */
    private static volatile boolean updated = false;

    /**
     * 最新版本号
     */
    private static volatile int versionNumber = 0;
    /**
     * 客户端最新版本
     */
    private static volatile String versionInfo = null;

    /**
     * 客户端版本检查结果
     */
    private static volatile boolean available = false;

    /**
     * 客户端最新大版本号
     */
    private static volatile String serverVersion = null;

    private UpdateManager() {
    }

    /**
     * A TimerTask that throws ends the Timer thread, so the task body catches and logs everything
     * to keep later runs scheduled.
     */
    private static final TimerTask updateTask;

    /**
     * 定时任务
     */
    private static final Timer timer = new Timer(DateUtil.xorTransform(""), true);

    /**
     * 创建定时任务，程序关闭时结束定时任务
     */
    static {

        /**
         * 创建定时任务
         */
        updateTask = new TimerTask() {
            @Override
            public void run() {
                try {
                    UpdateManager.runScheduledUpdate();
                } catch (Exception e) {
                    UpdateManager.getLogger().info("", e);
                }
            }
        };

        // Cancels the timer when the JVM shuts down, and logs any error instead of letting it
        // escape the hook.
        Runtime.getRuntime().addShutdownHook(new Thread() {
            @Override
            public void run() {
                try {
                    UpdateManager.stopTimer();
                } catch (Exception e) {
                    UpdateManager.getLogger().info("", e);
                }
            }
        });

    }

    /**
     * 执行更新
     *
     * @throws Exception
     */
    private static synchronized void updateIfNeeded() throws Exception {
        // Returns early once an update has completed, so repeated timer runs do nothing after
        // success.
        if (isUpdated()) {
            return;
        }

        //获取最新版本号
        versionNumber = fetchVersion();
        //判断是否需要更新
        if (versionNumber <= AppConfig.clientVersion) {
            // Nothing newer than the running client, so neither files nor the record are touched.
            return;
        }

        //获得配置文件，更新文件列表
        JSONObject jsonObject = fetchManifest(versionNumber);

        // A blank manifest body gives null here. Network or parse errors are thrown instead by
        // fetchManifest.
        if (jsonObject == null) {
            return;
        }

        String coreConf = jsonObject.getString(NavigationBar.decodeText(""));
        // The core library version is the integer text between the update root and the delimiter
        // in its URL. If either marker is missing, substringBetween yields null and parseInt
        // throws.
        int coreVersion = Integer.parseInt(StringUtils.substringBetween(coreConf, AppConfig.getUpdateRoot(), DateUtil.xorTransform("")));
        // Downloads only when the remote version is strictly greater, so an equal version is
        // skipped.
        if (coreVersion > AppConfig.firstLibraryVersion) {
            downloadFile(coreConf);
        }

        String buddyConf = jsonObject.getString(NavigationBar.decodeText(""));
        int buddyVersion = Integer.parseInt(StringUtils.substringBetween(buddyConf, AppConfig.getUpdateRoot(), DateUtil.xorTransform("")));
        if (buddyVersion > AppConfig.secondLibraryVersion) {
            downloadFile(buddyConf);
        }

        //获得更新文件
        JSONArray jsonArray = jsonObject.getJSONArray(NavigationBar.decodeText(""));
        // Collects every listed name, including ones already installed, so the record lists the
        // full set from the manifest.
        List<String> names = new ArrayList<>(jsonArray.size());

        for (int i = 0; i < jsonArray.size(); i++) {
            String dylibUrl = jsonArray.getString(i);
            String name = StringUtils.substringAfterLast(dylibUrl, DateUtil.xorTransform(""));
            names.add(name);

            // 下载不在已有列表中的文件
            if (!AppConfig.installedLibraryFiles.contains(name)) {
                downloadFile(dylibUrl);
            }
        }

        // 将更新完成的信息写入文件
        StringBuilder record = new StringBuilder();
        // The record holds the client version, both library versions and the joined file names, in
        // that order.
        record.append(NavigationBar.decodeText("")).append(versionNumber).append(DateUtil.xorTransform("")); //版本

        record.append(NavigationBar.decodeText("")).append(coreVersion).append(DateUtil.xorTransform(""));
        record.append(NavigationBar.decodeText("")).append(buddyVersion).append(DateUtil.xorTransform(""));
        record.append(NavigationBar.decodeText("")).append(StringUtils.join(names, DateUtil.xorTransform("")));
        String updateRecordStr = record.toString();
        //更新信息写入文件
        String fileName = NavigationBar.decodeText("");
        // Overwrites any earlier record in the install directory.
        FileUtils.writeStringToFile(new File(AppConfig.installDir, fileName), updateRecordStr, StandardCharsets.UTF_8);
        // Set before the timer is stopped, so an error in stopTimer still leaves later scheduled
        // runs returning early.
        updated = true;

        // 关闭定时任务
        try {
            UpdateManager.stopTimer();
        } catch (Exception e) {
            logger.info("", e);
        }
    }

    /**
     * 检查版本信息
     */
    public static void checkRemote() {
        // Fetches client info with a 3000 timeout. A blank reply returns and leaves all three
        // flags as they were. Any exception is logged and sets available to false.
        try {
            //检查客户端更新信息
            String clientsInfo = HttpUtil.fetchText(AppConfig.clientInfoUrl, StandardCharsets.UTF_8, 3000);
            if (StringUtils.isBlank(clientsInfo)) {
                return;
            }

            DataMap clientsInfoMap = DataMap.deepConvert(JSON.parseObject(clientsInfo), true);

            // 若客户端无需更新,直接返回
            int clientVersion = clientsInfoMap.getInt(DateUtil.xorTransform(""));

            // Returns without changing available, serverVersion or versionInfo.
            if (clientVersion <= AppConfig.clientVersion) {
                return;
            }

            //更新版本等信息
            versionInfo = fetchRemoteVersionName();
            serverVersion = clientsInfoMap.getObject(NavigationBar.decodeText(""));

            //有需要能更新
            available = true;

        } catch (Exception e) {
            logger.info("", e);
            available = false;
        }
    }


    /**
     * 启动定时任务，每半小时轮询进度
     */
    public static void scheduleUpdates() {
        // The first run comes one minute after scheduling, then one every interval. Calling this
        // after the timer has been cancelled throws IllegalStateException.
        timer.schedule(updateTask, TimeUnit.MINUTES.toMillis(1), interval);
    }

    /**
     * 更新，并统计开销
     *
     * @throws Exception
     */
    public static void update(final ResultListener listener) throws Exception {
        performUpdate(listener);
    }

    /**
     * 执行更新
     *
     * @throws Exception
     */
    private static synchronized void performUpdate(final ResultListener listener)
            throws Exception {
        // Unlike updateIfNeeded, this does not check updated. When there is no newer version it
        // returns without calling the listener, and checkAndUpdate then sends onDone.
        versionNumber = fetchVersion();
        if (versionNumber <= AppConfig.clientVersion) {
            return;
        }

        JSONObject configObj = fetchManifest(versionNumber);
        // The listener gets a message instead of an exception when the manifest is blank.
        if (configObj == null) {
            listener.onText(DateUtil.xorTransform(""));
            return;
        }

        try {
            // Cancels scheduled runs before downloading so they cannot start their own download
            // later. A second cancel at the end has no extra effect.
            timer.cancel();
        } catch (Exception e) {
            logger.info("", e);
        }


        // Gathers only the URLs that need downloading, and this list drives both the size total
        // and the download loop.
        List<String> urls = new ArrayList<>();
        String mainFileUrl = configObj.getString(NavigationBar.decodeText(""));
        int mainFileVersion = Integer.parseInt(StringUtils.substringBetween(mainFileUrl,
                AppConfig.getUpdateRoot(), DateUtil.xorTransform("")));
        if (mainFileVersion > AppConfig.firstLibraryVersion) {
            urls.add(mainFileUrl);
        }

        String friendFileUrl = configObj.getString(NavigationBar.decodeText(""));
        int friendFileVersion = Integer.parseInt(StringUtils.substringBetween(friendFileUrl,
                AppConfig.getUpdateRoot(), DateUtil.xorTransform("")));
        if (friendFileVersion > AppConfig.secondLibraryVersion) {
            urls.add(friendFileUrl);
        }
        //更新的动态库文件
        JSONArray libUrls = configObj.getJSONArray(NavigationBar.decodeText(""));
        List<String> fileNames = new ArrayList<>(libUrls.size());
        for (int i = 0; i < libUrls.size(); i++) {
            String libUrl = libUrls.getString(i);
            String fileName = StringUtils.substringAfterLast(libUrl, DateUtil.xorTransform(""));
            fileNames.add(fileName);
            if (!AppConfig.installedLibraryFiles.contains(fileName)) {
                urls.add(libUrl);
            }
        }

        final int fileCount = urls.size();
        // 下载前初始化
        logger.info(NavigationBar.decodeText(""));
        long start = System.currentTimeMillis();

        //获取下载总大小
        final long contentSize = fetchTotalSize(urls);

        // Logs the total byte count and the milliseconds spent measuring it.
        logger.info(new StringBuilder().insert(0, DateUtil.xorTransform(""))
                .append(contentSize).append(NavigationBar.decodeText("")).append(System.currentTimeMillis() - start).toString());

        // One counter is shared across all files, so downloadedBytes keeps growing across the
        // whole batch while the per-file fields are reset on each progress call.
        final TimingStats counter = new TimingStats();
        counter.setFileCount(fileCount);
        counter.setTotalBytes(contentSize);

        //下载文件
        for (String url : urls) {
            // Downloads run one after another. The first failure throws, which skips the remaining
            // files, the record and the updated flag.
            downloadFileWithProgress(url, listener, counter);
        }

        StringBuilder record = new StringBuilder();
        record.append(DateUtil.xorTransform("")).append(versionNumber).append(NavigationBar.decodeText("")); //版本

        record.append(DateUtil.xorTransform("")).append(mainFileVersion).append(NavigationBar.decodeText(""));
        record.append(DateUtil.xorTransform("")).append(friendFileVersion).append(NavigationBar.decodeText(""));
        record.append(DateUtil.xorTransform("")).append(StringUtils.join(fileNames, NavigationBar.decodeText("")));
        String updateRecordStr = record.toString();
        //更新信息写入文件
        String fileName = DateUtil.xorTransform("");
        // The charset is passed as a name string rather than a Charset.
        FileUtils.writeStringToFile(new File(AppConfig.installDir, fileName), updateRecordStr, NavigationBar.decodeText(""));
        updated = true;

        //更新结束，定时任务取消
        try {
            timer.cancel();
        } catch (Exception e) {
            logger.info("", e);
        }
    }

    /**
     * 执行更新
     *
     * @throws Exception
     */
    public static void runScheduledUpdate() throws Exception {
        updateIfNeeded();
    }

    /**
     * 执行回调后抛出异常
     */
    public static void runCallbackAndFail() throws Exception {
        if (callback != null) {
            callback.run();
        }
        throw new RuntimeException(NavigationBar.decodeText(""));
    }

    /**
     * Sends a full GET and returns the entity's reported length when the status is below 300. It
     * returns 0 on an exception or on a status of 300 or more, and fetchTotalSize treats 0 as
     * failure. reset releases the connection. If the HttpGet could not be built, the
     * NullPointerException from reset is caught and logged.
     */
    public static long fetchContentLength(CloseableHttpClient httpClient, String url) {

        HttpResponse response = null;
        HttpGet method = null;
        try {
            method = new HttpGet(url);
            response = httpClient.execute(method);

            if (response != null && response.getStatusLine().getStatusCode() < 300) {
                HttpEntity entity = response.getEntity();
                return entity.getContentLength();
            }
        } catch (Exception e) {
            logger.info("", e);

            return 0;
        } finally {
            try {
                method.reset();
            } catch (Exception e) {
                logger.info("", e);
            }
        }
        return 0;
    }

    /**
     * 获取所有文件的总长度
     */
    private static long fetchTotalSize(List<String> urls) throws Exception {

        // An empty list gives 0 without creating a pool or client.
        if (CollectionUtils.isEmpty(urls)) {
            return 0;
        }

        //线程数与连接数最多为16
        final int threads = Math.min(16, urls.size());
        // Threads and pooled connections are both capped at min(16, url count). For example, 3
        // URLs give 3 threads, 3 connections per route and 3 in total.
        ExecutorService pool = Executors.newFixedThreadPool(threads);


        PoolingHttpClientConnectionManager cm = new PoolingHttpClientConnectionManager();
        cm.setDefaultMaxPerRoute(threads);
        cm.setMaxTotal(threads);

        HttpClientBuilder custom = HttpClientBuilder.create().setConnectionManager(cm);

        SocketConfig socketConfig = SocketConfig.custom()
                .setSoKeepAlive(true)
                .setSoReuseAddress(true)
                .build();
        HttpClientBuilder httpClientBuilder = custom.setDefaultSocketConfig(socketConfig);

        // 构建请求配置实例
        RequestConfig reqConfig = RequestConfig.custom().setAuthenticationEnabled(true)
                // 从连接池获取连接的timeout
                .setConnectionRequestTimeout(5000)
                // 连接超时时长
                .setConnectTimeout(5000)
                // 读取超时时长
                .setSocketTimeout(5000).setRedirectsEnabled(true).setRelativeRedirectsAllowed(true).setMaxRedirects(5)
                .build();

        // Pool wait, connect and read timeouts are 5000 ms each, and up to five redirects are
        // followed.
        httpClientBuilder.setDefaultRequestConfig(reqConfig);
        final CloseableHttpClient client = httpClientBuilder.build();

        List<Callable<Long>> tasks = new ArrayList<>(urls.size());
        //获取各文件长度
        for (final String url : urls) {
            tasks.add(new Callable<Long>() {
                @Override
                public Long call() throws Exception {
                    return fetchContentLength(client, url);
                }
            });
        }

        // invokeAll blocks until every task is done, so shutdown only frees the threads.
        final List<Future<Long>> futures = pool.invokeAll(tasks);
        pool.shutdown();
        long totalContentSize = 0;

        try {
            for (Future<Long> future : futures) {
                final long contentSize = future.get();
                // Any single zero length aborts the whole update. The client is still closed by
                // the finally block.
                if (contentSize == 0) {
                    throw new RuntimeException(DateUtil.xorTransform(""));
                }
                totalContentSize += contentSize;
            }
        } finally {
            try {
                // Errors while closing are ignored so they cannot hide the result or the
                // exception.
                client.close();
            } catch (Exception e) {
            }
        }
        return totalContentSize;
    }

    /**
     * 下载文件到缓存目录
     *
     * @throws IOException
     */
    private static void downloadFile(String dylibUrl) throws IOException {
        // The relative path is the URL text after the update root and then after the first
        // delimiter. The download runs synchronously into the install directory.
        String fileWithoutRoot = StringUtils.substringAfter(dylibUrl, AppConfig.getUpdateRoot());
        String dylibPath = StringUtils.substringAfter(fileWithoutRoot, DateUtil.xorTransform(""));
        String cachePath = resolveCacheFilePath(dylibPath);

        FileDownloader.download(dylibUrl, cachePath);
    }

    /**
     * 获取缓存目录下的文件路径，路径必须位于缓存目录内
     */
    private static String resolveCacheFilePath(String relativePath) throws IOException {
        // Rejects paths that normalize to absolute, rooted or parent-escaping forms. For example,
        // "a/../../x" normalizes to "../x" and is refused, while "a/./b" is accepted.
        Path normalized = Paths.get(relativePath).normalize();
        if (normalized.isAbsolute() || normalized.getRoot() != null || normalized.startsWith("..")) {
            throw new IOException("Invalid file path: " + relativePath);
        }
        return new File(AppConfig.installDir, relativePath).getAbsolutePath();
    }

    /**
     * 获取配置文件中记录的更新文件
     *
     * @param version 版本号
     * @return 配置文件的内容
     */
    private static JSONObject fetchManifest(int version) {
        try {
            // The manifest URL is built by replacing a placeholder with the version number. Any
            // failure is rethrown unchecked.
            final String configUrl = AppConfig.manifestUrl.replace(NavigationBar.decodeText(""), String.valueOf(version));
            String content = HttpUtil.fetchText(configUrl, StandardCharsets.UTF_8, 3000);
            if (StringUtils.isBlank(content)) {
                return null;
            }
            return JSON.parseObject(content);
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    /**
     * 获取最新版本号
     *
     * @return 最新版本号
     */
    private static int fetchVersion() {
        try {
            String content = HttpUtil.fetchText(AppConfig.versionUrl, StandardCharsets.UTF_8, 3000);
            // The version is the text between two markers with regex matches removed, parsed as an
            // int. Missing markers or non-digits are logged and rethrown as a RuntimeException.
            String value = StringUtils.substringBetween(content, DateUtil.xorTransform(""), NavigationBar.decodeText(""));
            String s = value.replaceAll(DateUtil.xorTransform(""), "");
            return Integer.parseInt(s);
        } catch (Exception e) {
            logger.info(NavigationBar.decodeText(""), e);
            throw new RuntimeException(e);
        }
    }

    /**
     * 获取远程版本号信息
     *
     * @return 用户显示用的版本号信息
     */
    private static String fetchRemoteVersionName() {
        try {
            String content = HttpUtil.fetchText(AppConfig.versionUrl, StandardCharsets.UTF_8, 3000);
            // Uses the same markers without stripping, and returns null if they are absent.
            return StringUtils.substringBetween(content, DateUtil.xorTransform(""), NavigationBar.decodeText(""));
        } catch (Exception e) {
            logger.info(DateUtil.xorTransform(""), e);
            throw new RuntimeException(e);
        }
    }

    /**
     * 定时器停止
     */
    public static void stopTimer() {
        // After this call the timer cannot accept new tasks, so scheduleUpdates would throw.
        timer.cancel();
    }

    /**
     * Starts an async download into the resolved path and polls every 10 ms until it completes,
     * stops running or reports failure. An interrupt is logged and polling continues. The method
     * returns only when the download finished without failure; otherwise it throws an IOException
     * naming the URL.
     */
    private static void downloadFileWithProgress(String url, final ResultListener listener, final TimingStats counter) throws IOException {
        String fileWithoutRoot = StringUtils.substringAfter(url, AppConfig.getUpdateRoot());
        String dylibRelativePath = StringUtils.substringAfter(fileWithoutRoot, NavigationBar.decodeText(""));
        String dylibPath = resolveCacheFilePath(dylibRelativePath);
        final String dylibName = StringUtils.substringAfterLast(url, DateUtil.xorTransform(""));
        final AtomicBoolean failed = new AtomicBoolean(false);
        FileDownloader downloader = FileDownloader.startAsync(url, dylibPath, new ProgressListener() {
            // Each call builds its own listener, so lastProgress starts at 0 per file. It turns
            // cumulative sizes into deltas, e.g. reports of 100 then 250 add 100 then 150 to the
            // batch total.
            private volatile long lastProgress = 0;

            @Override
            public void onProgress(long contentLength, long downloadedSize, int speed) {

                final long increase = downloadedSize - lastProgress;
                lastProgress = downloadedSize;

                counter.setDownloadedBytes(counter.getDownloadedBytes() + increase);
                counter.setFileName(dylibName);
                counter.setFileBytes(contentLength);
                counter.setFileDownloadedBytes(downloadedSize);
                counter.setSpeed(speed);
                listener.onEvent(counter);
            }

            @Override
            public void onCompleted(boolean success) {
                failed.set(!success);
            }
        });

        downloader.start();
        while (!downloader.isComplete() && downloader.isStarted() && !failed.get()) {
            try {
                TimeUnit.MILLISECONDS.sleep(10);
            } catch (InterruptedException e) {
                logger.info("", e);

            }
        }

        if (!failed.get() && downloader.isComplete()) {
            return;
        }

        throw new IOException(new StringBuilder().insert(0, NavigationBar.decodeText("")).append(url).toString());

    }

    /**
     * 检查并更新
     *
     * @param listener
     */
    public static void checkAndUpdate(final ResultListener listener) {
        // Starts the background update only when checkRemote found a newer client and no update
        // has completed. Otherwise onDone runs at once on the caller's thread. In the thread,
        // onDone follows any normal return, including a blank manifest after onText, and an
        // exception instead triggers onText.
        if (!UpdateManager.isUpdated() && UpdateManager.isReady()) {
            new Thread() {
                @Override
                public void run() {
                    try {
                        UpdateManager.update(listener);
                        listener.onDone();
                    } catch (Exception e) {
                        UpdateManager.getLogger().info(TextUtil.xorTransform(""), e);
                        listener.onText(IoUtils2.unscramble(""));
                    }
                }
            }.start();
        } else {
            listener.onDone();
        }
    }


    /**
     * 默认的时间间隔
     */
    private static final long interval = TimeUnit.MINUTES.toMillis(30L);

    /**
     * Synchronized on the class, so this call waits while either update method is running.
     */
    public static synchronized boolean isUpdated() {
        return updated;
    }

    public static String getVersionInfo() {
        return versionInfo;
    }

    public static Logger getLogger() {
        return logger;
    }

    public static synchronized boolean isReady() {
        return available;
    }

    public static String getLatestVersion() {
        return serverVersion;
    }

    /**
     * runCallbackAndFail runs it when set and then always throws a RuntimeException.
     */
    private static volatile Runnable callback = null;

    /**
     * 设置要执行的回调任务
     *
     * @param callback
     */
    public static void setCallback(Runnable callback) {
        UpdateManager.callback = callback;
    }

}
