/*
 * Shows a logo and a status label while the current account is checked. start launches two
 * threads: one animates the label every 200 ms until the shared loading flag is cleared, and the
 * other waits 2 s and then checks the account's username remotely. The result callback clears the
 * flag and, on the FX thread, either loads user and record data into TaskManager and moves back,
 * or shows the failure on OutcomePane and sends the owner to step 4.
 */
package com.obveto.client;

import javafx.application.Platform;
import javafx.geometry.Insets;
import javafx.geometry.Pos;
import javafx.scene.Node;
import javafx.scene.control.Label;
import javafx.scene.image.ImageView;
import javafx.scene.layout.AnchorPane;
import javafx.scene.layout.StackPane;

public class LoadingView extends AbstractLifecycle {
    private StackPane container;
    private Label statusLabel;
    /**
     * The flag is volatile because it is written by the result path and read by the animation loop
     * on another thread.
     */
    private volatile boolean loading = false;

    @Override
    public Node getView() {
        return container;
    }

    public LoadingView(StepListener parent) {
        super(parent);
        // 主容器
        container = new StackPane();
        container.getStyleClass().add(ItemInfo.decodeXor(""));
        container.setPadding(new Insets(15));

        StackPane content = new StackPane();
        content.setAlignment(Pos.CENTER);
        content.getStyleClass().add(RecordTable.decodeText(""));
        container.getChildren().add(content);

        AnchorPane panel = new AnchorPane();
        panel.setMaxSize(313, 190); // 尺寸
        content.getChildren().add(panel);

        ImageView logoImage = ImageLoader.createImageView(ItemInfo.decodeXor(""));
        AnchorPane.setLeftAnchor(logoImage, 85.0);

        // 加载状态标签
        statusLabel = new Label(RecordTable.decodeText(""));
        statusLabel.setAlignment(Pos.CENTER_LEFT);
        statusLabel.getStyleClass().add(ItemInfo.decodeXor(""));
        AnchorPane.setTopAnchor(statusLabel, 140.0);

        panel.getChildren().addAll(logoImage, statusLabel);
    }
    public void start(){
        startAnimation();
        fetchData();
    }


    // 启动加载动画
    private void startAnimation() {
        new Thread() {
            int i = 0;

            @Override
            public void run() {
                i = 0;
                loading = true;
                while (loading) {
                    Platform.runLater(() -> {
                        // The counter is read and incremented only on the FX thread, so dots cycle
                        // 1 to 5: i = 0 gives 1, 4 gives 5, and 5 gives 1 again.
                        int dots = (i % 5) + 1;
                        statusLabel.setText(ButtonStyles.prefix("") + StringUtils2.repeat(ZipUtils.xorDecode(""), dots));
                        i++;
                    });
                    ThreadUtil.sleepQuietly(200);
                }
            }
        }.start();
    }

    // 获取数据
    private void fetchData() {
        new Thread(RecordTable.decodeText("")) {
            Account session;
            TaskManager screen = ServiceLocator.get(TaskManager.class);

            {
                // The account is read when the thread object is constructed, on the caller's
                // thread, before start.
                this.session = screen.getAccount();
            }

            @Override
            public void run() {
                ThreadUtil.sleepQuietly(2000);
                RemoteClient.checkAccount(session.getUsername(), (success, result) -> {
                    showResult(success, result);
                });
            }
        }.start();
    }

    // 处理响应结果
    private void showResult(Boolean success, Object result) {

        TaskManager screen = ServiceLocator.get(TaskManager.class);
        // The flag is cleared before branching, so the animation stops on both success and
        // failure.
        loading = false;

        Platform.runLater(() -> {
            if (success) {
                // 初始化用户数据
                DataMap rawData = (DataMap) result;
                screen.setUser(rawData.getField(ItemInfo.decodeXor("")));
                screen.setRecords(rawData.getField(RecordTable.decodeText("")));
                screen.previous();// 刷新界面
            } else {
                // 显示错误
                OutcomePane welcome = ServiceLocator.get(OutcomePane.class);
                welcome.showState(false, result.toString(), null);
                owner.goTo(4);
                ClientReporter.recordEvent(ItemInfo.decodeXor(""));
            }
        });
    }
}
