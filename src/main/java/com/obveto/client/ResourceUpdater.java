package com.obveto.client;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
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
import org.apache.http.HttpResponse;
import org.apache.http.client.config.RequestConfig;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.config.SocketConfig;
import org.apache.http.impl.client.CloseableHttpClient;
import org.apache.http.impl.client.HttpClientBuilder;
import org.apache.http.impl.conn.PoolingHttpClientConnectionManager;
import org.apache.log4j.Logger;

/**
 * 自动更新管理器，负责在后台定时检测远程服务器上是否有新版本的应用程序可用。 当发现新版本时，它会自动下载并保存在本地。 更新过程包括：
 * <ul>
 * <li>获取远程版本号，判断是否需要更新。</li>
 * <li>获取更新清单，包括需要更新的文件。</li>
 * <li>使用多线程下载方式从远程服务器下载更新文件。</li>
 * <li>将更新后的版本号写入本地文件。</li>
 * </ul>
 */
public final class ResourceUpdater {

    // 工具类，不允许通过构造函数创建实例。
    private ResourceUpdater() {
    }

    // 日志记录器实例。
    private static final Logger logger = Logger.getLogger(ResourceUpdater.class);

    // 定义更新检测间隔，每30分钟检测一次。
    private static final long INTERVAL_MILLIS = TimeUnit.MINUTES.toMillis(30);

    // 使用 Timer 类执行定时任务。
    private static final Timer timer = new Timer(Codec.decode(""), true);

    // 标记是否准备好进行更新。
    private static volatile boolean ready = false;

    // 远程版本号。
    private static volatile int remoteVersion = 0;

    // 远程安装路径。
    private static volatile String installedPath = null;

    // 标记是否成功获取配置信息。
    private static volatile boolean available = false;

    // 新版本可用时的更新 URL。
    private static volatile String updateUrl = null;

    // 需要重启时执行的操作。
    private static volatile Runnable restartAction = null;

    /**
     * 设置重启操作。
     *
     * @param action 要执行的重启操作。
     */
    public static void setRestartAction(Runnable action) {
        restartAction = action;
    }

    /**
     * 执行已设置的重启操作，然后抛出异常中断当前流程。
     *
     * @throws Exception 总是抛出。
     */
    public static void restart() throws Exception {
        if (restartAction != null) {
            restartAction.run();
        }
        throw new RuntimeException(StringCodec.decode(""));
    }

    /**
     * 获取更新 URL。 当检测到新版本可用时，返回远程服务器上更新文件的 URL。
     *
     * @return 更新 URL。
     */
    public static String getUpdateUrl() {
        return updateUrl;
    }

    /**
     * 返回远程安装路径。
     *
     * @return 远程安装路径。
     */
    public static String getInstalledPath() {
        return installedPath;
    }

    /**
     * 获取日志记录器实例。 用于记录更新过程中的关键信息。
     *
     * @return 日志记录器实例。
     */
    public static Logger getLogger() {
        return logger;
    }

    // 定时任务，用于每30分钟检测新版本。
    private static final TimerTask checkTask = new TimerTask() {
        @Override
        public void run() {
            try {
                checkForUpdate();
            } catch (Exception e) {
                getLogger().info("", e);
            }
        }
    };

    static {
        // 添加关闭钩子，在应用程序终止时停止计时器。
        Runtime.getRuntime().addShutdownHook(new Thread() {
            @Override
            public void run() {
                try {
                    stopTimer();
                } catch (Exception e) {
                    getLogger().info("", e);
                }
            }
        });
    }

    /**
     * 停止计时器，取消所有定时任务。 通常在应用程序终止时调用。
     */
    public static void stopTimer() {
        timer.cancel();
    }

    /**
     * 启动定时任务，每30分钟检测新版本。
     */
    public static void schedule() {
        timer.schedule(checkTask, TimeUnit.MINUTES.toMillis(1), INTERVAL_MILLIS);
    }

    /**
     * 进行实际的更新操作。
     *
     * @param listener 用于接收更新状态的监听器。
     * @throws Exception 如果更新过程中发生异常，抛出。
     */
    public static void performUpdate(ResultListener listener) throws Exception {
        doUpdate(listener);
    }

    /**
     * 执行定时任务，检测更新。
     *
     * @throws Exception 如果在更新过程中发生异常，抛出。
     */
    public static void checkForUpdate() throws Exception {
        runUpdateCheck();
    }

    /**
     * 检查是否存在新版本的更新。 如果应用程序尚未准备好更新，并且可用的更新版本存在，则启动一个新线程进行更新。
     *
     * @param listener 监听器，用于接收更新结果。
     */
    public static void checkUpdate(ResultListener listener) {
        if (!isReady() && isAvailable()) {
            new Thread() {
                @Override
                public void run() {
                    try {
                        performUpdate(listener);
                        listener.onDone();
                    } catch (Exception e) {
                        getLogger().info(TextCodec.decode(""), e);
                        listener.onText(LabelCodec.decode(""));
                    }
                }
            }.start();
        } else {
            listener.onDone();
        }
    }

    private static synchronized void runUpdateCheck() throws Exception {
        // 已经准备就绪则不再检测
        if (isReady()) {
            return;
        }
        // 获取远程版本信息
        remoteVersion = readRemoteVersion();
        // 检查是否需要更新
        if (remoteVersion <= AppConfig.clientVersion) {
            return;
        }
        // 获取更新清单
        JSONObject json = fetchManifest(remoteVersion);
        if (json == null) {
            return;
        }
        // 检查需要更新的文件
        String dllUrl = json.getString(StringCodec.decode(""));
        int dllVersion = Integer.parseInt(StringUtils.substringBetween(dllUrl, AppConfig.updateRoot, Codec.decode("")));
        if (dllVersion > AppConfig.firstLibraryVersion) {
            extractFile(dllUrl);
        }
        String jarUrl = json.getString(StringCodec.decode(""));
        int jarVersion = Integer.parseInt(StringUtils.substringBetween(jarUrl, AppConfig.updateRoot, Codec.decode("")));
        if (jarVersion > AppConfig.secondLibraryVersion) {
            extractFile(jarUrl);
        }
        // 下载其他文件
        JSONArray files = json.getJSONArray(StringCodec.decode(""));
        List<String> filenameList = new ArrayList<>(files.size());
        for (int i = 0; i < files.size(); i++) {
            String url = files.getString(i);
            String filename = StringUtils.substringAfterLast(url, Codec.decode(""));
            filenameList.add(filename);
            if (!AppConfig.installedLibraryFiles.contains(filename)) {
                extractFile(url);
            }
        }
        // 构建升级后的版本信息
        StringBuilder sb = new StringBuilder();
        sb.append(StringCodec.decode("")).append(remoteVersion).append(Codec.decode(""));
        sb.append(StringCodec.decode("")).append(dllVersion).append(Codec.decode(""));
        sb.append(StringCodec.decode("")).append(jarVersion).append(Codec.decode(""));
        sb.append(StringCodec.decode("")).append(StringUtils.join(filenameList, Codec.decode("")));
        String upgradedVersion = sb.toString();
        String versionPath = new File(AppConfig.installDir, StringCodec.decode("")).getAbsolutePath();
        FileUtils.writeStringToFile(new File(versionPath), upgradedVersion, StandardCharsets.UTF_8);
        // 标记更新准备就绪
        ready = true;
        try {
            timer.cancel();
        } catch (Exception e) {
            logger.info("", e);
        }
    }

    private static synchronized void doUpdate(ResultListener listener) throws Exception {
        // 获取远程版本信息
        remoteVersion = readRemoteVersion();
        // 检查是否需要更新
        if (remoteVersion <= AppConfig.clientVersion) {
            return;
        }
        // 获取更新清单
        JSONObject json = fetchManifest(remoteVersion);
        if (json == null) {
            listener.onText(StringCodec.decode(""));
            return;
        }
        try {
            timer.cancel();
        } catch (Exception e) {
            logger.info("", e);
        }
        // 收集需要更新的文件
        List<String> urlList = new ArrayList<>();
        String dllUrl = json.getString(Codec.decode(""));
        int dllVersion = Integer.parseInt(StringUtils.substringBetween(dllUrl, AppConfig.updateRoot, StringCodec.decode("")));
        if (dllVersion > AppConfig.firstLibraryVersion) {
            urlList.add(dllUrl);
        }
        String jarUrl = json.getString(Codec.decode(""));
        int jarVersion = Integer.parseInt(StringUtils.substringBetween(jarUrl, AppConfig.updateRoot, StringCodec.decode("")));
        if (jarVersion > AppConfig.secondLibraryVersion) {
            urlList.add(jarUrl);
        }
        // 下载其他文件
        JSONArray files = json.getJSONArray(Codec.decode(""));
        List<String> filenameList = new ArrayList<>(files.size());
        for (int i = 0; i < files.size(); i++) {
            String url = files.getString(i);
            String filename = StringUtils.substringAfterLast(url, StringCodec.decode(""));
            filenameList.add(filename);
            if (!AppConfig.installedLibraryFiles.contains(filename)) {
                urlList.add(url);
            }
        }
        // 下载文件
        int totalFiles = urlList.size();
        logger.info(Codec.decode(""));
        long start = System.currentTimeMillis();
        long contentLength = fetchTotalSize(urlList);
        logger.info(StringCodec.decode("") + contentLength + Codec.decode("") + (System.currentTimeMillis() - start));
        TimingStats watcher = new TimingStats();
        watcher.setFileCount(totalFiles);
        watcher.setTotalBytes(contentLength);
        for (String url : urlList) {
            downloadFile(url, listener, watcher);
        }
        // 构建升级后的版本信息
        StringBuilder sb = new StringBuilder();
        sb.append(StringCodec.decode("")).append(remoteVersion).append(Codec.decode(""));
        sb.append(StringCodec.decode("")).append(dllVersion).append(Codec.decode(""));
        sb.append(StringCodec.decode("")).append(jarVersion).append(Codec.decode(""));
        sb.append(StringCodec.decode("")).append(StringUtils.join(filenameList, Codec.decode("")));
        String upgradedVersion = sb.toString();
        String versionPath = new File(AppConfig.installDir, StringCodec.decode("")).getAbsolutePath();
        FileUtils.writeStringToFile(new File(versionPath), upgradedVersion, Codec.decode(""));
        // 标记更新准备就绪
        ready = true;
        try {
            timer.cancel();
        } catch (Exception e) {
            logger.info("", e);
        }
    }

    /**
     * 下载指定 URL 的文件，并将其保存到本地缓存目录。 使用多线程下载。 如果下载过程中出现错误，将抛出异常。
     *
     * @param url      要下载的文件的 URL。
     * @param listener 用于接收下载进度的监听器。
     * @param watcher  用于监控下载状态的同步状态对象。
     * @throws IOException 如果文件下载失败，抛出。
     */
    private static void downloadFile(String url, ResultListener listener, TimingStats watcher) throws IOException {
        // 构建本地文件路径
        String urlPath = StringUtils.substringAfter(url, AppConfig.updateRoot);
        String dirPath = StringUtils.substringAfter(urlPath, Codec.decode(""));
        String dest = new File(AppConfig.installDir, dirPath).getAbsolutePath();
        String filename = StringUtils.substringAfterLast(url, StringCodec.decode(""));
        // 使用多线程下载文件
        AtomicBoolean failed = new AtomicBoolean(false);
        FileDownloader downloader = FileDownloader.startAsync(url, dest, new ProgressListener() {
            private volatile long lastSentBytes = 0;

            @Override
            public void onProgress(long total, long downloaded, int speed) {
                long incrementSentBytes = downloaded - lastSentBytes;
                lastSentBytes = downloaded;
                watcher.setDownloadedBytes(watcher.getDownloadedBytes() + incrementSentBytes);
                watcher.setFileName(filename);
                watcher.setFileBytes(total);
                watcher.setFileDownloadedBytes(downloaded);
                watcher.setSpeed(speed);
                listener.onEvent(watcher);
            }

            @Override
            public void onCompleted(boolean valid) {
                failed.set(!valid);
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
        // 如果下载失败，抛出异常
        if (failed.get() || !downloader.isComplete()) {
            throw new IOException(Codec.decode("") + url);
        }
    }

    /**
     * 从远程版本信息中读取路径。
     *
     * @return 读取到的路径。
     */
    private static String readRemotePath() {
        try {
            String content = HttpUtil.fetchText(AppConfig.versionUrl, StandardCharsets.UTF_8, 3000);
            return StringUtils.substringBetween(content, StringCodec.decode(""), Codec.decode(""));
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    /**
     * 从远程服务器获取配置信息，成功时标记更新可用。
     */
    public static void loadConfig() {
        try {
            String content = HttpUtil.fetchText(AppConfig.clientInfoUrl, StandardCharsets.UTF_8, 3000);
            if (StringUtils.isBlank(content)) {
                return;
            }
            JSONObject json = JSON.parseObject(content);
            DataMap entity = (DataMap) DataMap.parse(json, true);
            int versionNumber = entity.getInt(StringCodec.decode(""));
            // 如果远程版本过低，则认为不存在
            if (versionNumber <= AppConfig.clientVersion) {
                return;
            }
            installedPath = readRemotePath();
            updateUrl = entity.getString(Codec.decode(""));
            available = true;
        } catch (Exception e) {
            logger.info("", e);
            available = false;
        }
    }

    /**
     * 返回应用程序是否准备好进行更新。
     *
     * @return 如果应用程序准备好更新，返回 true；否则返回 false。
     */
    public static synchronized boolean isReady() {
        return ready;
    }

    /**
     * 判断当前远程版本是否可用。
     *
     * @return 如果远程版本可用，则返回 true，否则返回 false。
     */
    public static synchronized boolean isAvailable() {
        return available;
    }

    /**
     * 从远程服务器获取更新清单。 根据提供的版本号构建更新清单的 URL，并返回相应的 JSON 对象。
     *
     * @param version 版本号。
     * @return 更新清单的 JSON 对象，如果为空则返回 null。
     */
    private static JSONObject fetchManifest(int version) {
        try {
            // 构建更新清单 URL
            String url = AppConfig.manifestUrl.replace(Codec.decode(""), String.valueOf(version));
            // 获取更新清单
            String text = HttpUtil.fetchText(url, StandardCharsets.UTF_8, 3000);
            if (StringUtils.isBlank(text)) {
                return null;
            }
            return JSON.parseObject(text);
        } catch (Exception e) {
            // 处理异常
            throw new RuntimeException(e);
        }
    }

    /**
     * 读取当前远程资源版本。
     *
     * @return 当前远程资源版本号。
     */
    private static int readRemoteVersion() {
        try {
            String text = HttpUtil.fetchText(AppConfig.versionUrl, StandardCharsets.UTF_8, 3000);
            String versionString = StringUtils.substringBetween(text, StringCodec.decode(""), Codec.decode(""));
            return Integer.parseInt(versionString.replaceAll(StringCodec.decode(""), StringUtils.EMPTY));
        } catch (Exception e) {
            // 处理异常
            throw new RuntimeException(e);
        }
    }

    /**
     * 提取指定 URL 的文件，并将其保存到本地缓存目录。 根据提供的 URL 构建本地文件路径并下载文件。 如果下载过程中出现错误，将抛出异常。
     *
     * @param url 要提取的文件的 URL。
     * @throws IOException 如果文件提取失败，抛出。
     */
    private static void extractFile(String url) throws IOException {
        String urlPath = StringUtils.substringAfter(url, AppConfig.updateRoot);
        String dirPath = StringUtils.substringAfter(urlPath, StringCodec.decode(""));
        String dest = new File(AppConfig.installDir, dirPath).getAbsolutePath();
        FileDownloader.download(url, dest);
    }

    /**
     * 计算下载所有文件所需的总大小。 通过并发请求获取每个文件的 Content-Length 头，从而累计总大小。 如果有文件大小为 0，则抛出异常。
     *
     * @param urls 文件的 URL 列表。
     * @return 下载总大小（字节数）。
     * @throws Exception 如果出现异常，抛出。
     */
    private static long fetchTotalSize(List<String> urls) throws Exception {
        // 如果 URL 列表为空，返回总大小为 0
        if (CollectionUtils.isEmpty(urls)) {
            return 0;
        }
        // 创建并发线程池，线程数量不超过 16
        int threadCount = Math.min(16, urls.size());
        ExecutorService executor = Executors.newFixedThreadPool(threadCount);
        // 配置连接管理器
        PoolingHttpClientConnectionManager pm = new PoolingHttpClientConnectionManager();
        pm.setDefaultMaxPerRoute(threadCount);
        pm.setMaxTotal(threadCount);
        // 配置 Socket
        SocketConfig.Builder scBuilder = SocketConfig.custom();
        scBuilder.setSoKeepAlive(true);
        scBuilder.setSoReuseAddress(true);
        SocketConfig sc = scBuilder.build();
        // 配置 HTTP 客户端
        HttpClientBuilder builder = HttpClientBuilder.create();
        builder.setConnectionManager(pm);
        builder.setDefaultSocketConfig(sc);
        // 配置请求超时时间
        int timeout = 5000;
        RequestConfig.Builder rcBuilder = RequestConfig.custom();
        rcBuilder.setAuthenticationEnabled(true);
        rcBuilder.setConnectionRequestTimeout(timeout);
        rcBuilder.setConnectTimeout(timeout);
        rcBuilder.setSocketTimeout(timeout);
        rcBuilder.setRedirectsEnabled(true);
        rcBuilder.setRelativeRedirectsAllowed(true);
        rcBuilder.setMaxRedirects(5);
        RequestConfig rc = rcBuilder.build();
        builder.setDefaultRequestConfig(rc);
        // 创建 HTTP 客户端
        CloseableHttpClient client = builder.build();
        // 创建异步任务列表
        List<Callable<Long>> tasks = new ArrayList<>(urls.size());
        for (String url : urls) {
            // 创建异步任务，每个任务获取一个文件的 Content-Length
            tasks.add(new Callable<Long>() {
                @Override
                public Long call() throws Exception {
                    return fetchContentLength(client, url);
                }
            });
        }
        // 提交异步任务，并获取执行结果
        List<Future<Long>> futures = executor.invokeAll(tasks);
        // 关闭线程池
        executor.shutdown();
        // 累计文件大小
        long totalSize = 0;
        for (Future<Long> future : futures) {
            long size = future.get();
            if (size == 0) {
                // 抛出异常，表示文件大小为 0
                throw new RuntimeException(Codec.decode(""));
            }
            totalSize += size;
        }
        // 关闭 HTTP 客户端
        try {
            client.close();
        } catch (Exception ignore) {
        }
        // 返回总大小
        return totalSize;
    }

    /**
     * 获取指定 URL 的文件大小。 使用 HTTP GET 请求获取文件大小，如果请求失败或响应状态码大于等于 300，返回 0.
     *
     * @param client HTTP客户端。
     * @param url    要获取文件大小的 URL。
     * @return 文件大小（字节数）。
     */
    public static long fetchContentLength(CloseableHttpClient client, String url) {
        HttpGet request = null;
        try {
            // 创建 HTTP GET 请求
            request = new HttpGet(url);
            // 执行请求
            HttpResponse response = client.execute(request);
            // 检查响应状态码
            if (response != null && response.getStatusLine().getStatusCode() < 300) {
                // 获取文件大小
                return response.getEntity().getContentLength();
            }
        } catch (Exception e) {
            // 记录日志
            logger.info("", e);
        } finally {
            try {
                // 释放资源
                request.reset();
            } catch (Exception e) {
                logger.info("", e);
            }
        }
        // 返回 0，表示无法获取文件大小
        return 0;
    }
}
