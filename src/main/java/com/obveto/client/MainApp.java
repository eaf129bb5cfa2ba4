/*
 * Starts the JavaFX client: it stores the primary stage in ServiceLocator, styles it, resets every
 * Step, picks the first screen, then logs, schedules the update check and uploads system info.
 * When the stage is hidden, shutdown stops background work, saves settings and exits the platform.
 * Later code reaches the stage only through ServiceLocator, so setStage has to run first.
 */
package com.obveto.client;

import java.nio.file.Files;
import java.nio.file.Path;

import javafx.application.Application;
import javafx.application.Platform;
import javafx.stage.Stage;
import javafx.stage.StageStyle;
import javafx.stage.WindowEvent;

import org.apache.log4j.Logger;

/**
 * Application程序主类
 *
 */
public class MainApp extends Application {

    private static final Logger logger = Logger.getLogger(MainApp.class);

    public static void closeWindow() {
        ServiceLocator.getStage().close();
    }

    private boolean isUpdateAvailable(){
        ResourceUpdater.loadConfig();
        return ResourceUpdater.isAvailable();
    }

    @Override
    public void start(Stage primaryStage) throws Exception {

        ServiceLocator.setStage(primaryStage);

        configureStage();

        Step.getAll().forEach(Step::reset);

        showInitialScreen();

        finishStartup();
    }

    private void configureStage() {
        //取消Stage边框
        ServiceLocator.getStage().initStyle(StageStyle.TRANSPARENT);
        ServiceLocator.getStage().setTitle(AppStrings.unscramble(""));

        //设置程序图标
        ServiceLocator.getStage().getIcons().add(ImageLoader.loadImage(ResourceNames.decodeText("")));

        //设置窗口首次显示时的监听
        ServiceLocator.getStage().setOnShown((e) -> focusRoot(e));
    }

    private void showInitialScreen() {
        // When an update is available, only the DownloadPanel is shown and the setup screen is
        // skipped.
        if(isUpdateAvailable()){
            new DownloadPanel().show();
            return;
        }

        Path path = FileUtil.buildPath(AppStrings.unscramble(""), ResourceNames.decodeText(""));
        // Only when this path exists is the SetupScreen registered in ServiceLocator; otherwise a
        // fresh instance is shown without being registered.
        if(Files.exists(path)) {
            SetupScreen setupScreen = new SetupScreen();
            ServiceLocator.register(SetupScreen.class, setupScreen);
            ServiceLocator.showScreen(setupScreen.getView(), AppStrings.unscramble(""));
        }
        else{
            ServiceLocator.showScreen(new SetupScreen().getView(), ResourceNames.decodeText(""));
        }
    }

    private void finishStartup(){
        //如果处于调试模式，则输出日志
        if(DebugFlags.isEnabled()) {
            logger.info(new StringBuilder(AppStrings.unscramble("")).append(DebugFlags.getTag()).toString());
        }

        // Shutdown is triggered by the stage being hidden, which also happens when closeWindow
        // closes it.
        ServiceLocator.getStage().setOnHidden((e) -> onStageHidden(e));

        // the 30-minute update check, stopped at shutdown
        ResourceUpdater.schedule();

        //上传系统信息
        EventReporter.uploadSystemInfo();
    }

    private static void focusRoot(WindowEvent e) {
        ServiceLocator.getStage().getScene().getRoot().requestFocus();
    }

    private static void onStageHidden(WindowEvent e) {
        shutdown();
    }

    /**
     * The order matters here: the heartbeat is sent before the request executor is shut down, and
     * Platform.exit comes last.
     */
    private static void shutdown() {

        //停止轮询服务
        PollingService.stop();

        //保存客户端配置
        PropertyStore.save();

        ResourceUpdater.stopTimer();

        // The null check below covers the case where no RecordStore is registered.
        RecordStore store = ServiceLocator.get(RecordStore.class);

        //如果用户登录了，自动向服务端发送一次心跳
        if (RemoteSession.getAccount() != null) {
            EventReporter.uploadHeartbeat();
        }

        //关闭请求执行线程池
        RequestSender.shutdownExecutor();

        if (store != null) {
            store.close();
        }
        Platform.exit();
    }
}
