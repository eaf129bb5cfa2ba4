/*
 * Shows a submission's progress in one of three layouts, loading, success and failure, chosen by
 * onStateChanged. That method also reports the new state with the book's nickname and then stores
 * it in the volatile state field. Loading starts a background thread that redraws the title's
 * trailing marks through Platform.runLater until state becomes SUCCEEDED or FAILED. Success offers
 * buttons to reveal the file and to finish, failure offers one button that resets the owner, and
 * the close label resets the main screen. refresh clears the file and sets state back to READY.
 */
package com.obveto.client;

import java.io.File;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import com.obveto.submit.core.model.SubmitElement;

import javafx.application.Platform;
import javafx.concurrent.Worker;
import javafx.geometry.Insets;
import javafx.geometry.Pos;
import javafx.scene.Node;
import javafx.scene.control.Button;
import javafx.scene.control.Label;
import javafx.scene.image.ImageView;
import javafx.scene.layout.HBox;
import javafx.scene.layout.Priority;
import javafx.scene.layout.StackPane;
import javafx.scene.layout.VBox;
import javafx.scene.paint.Color;

public class ProgressPage extends AbstractLifecycle {

    //根页面
    private StackPane root;
    //内容容器
    private VBox content;
    //标题标签
    private Label titleLabel;
    //消息标签
    private Label messageLabel;
    //按钮容器
    private HBox buttonBar;
    //封面图片
    private ImageView banner;
    //状态图标
    private ImageView statusIcon;
    //关闭按钮
    private Label closeButton;
    /**
     * Read by the open button when it is clicked; cleared by refresh.
     */
    public File file;

    //当前状态
    public volatile Worker.State state = Worker.State.READY;

    public void setFile(File file){
        this.file = file;
    }

    //显示错误界面
    private void showError(String message) {
        //出现上一步按钮
        closeButton.setVisible(true);
        statusIcon.setImage(ImageLoader.loadImage(StringDecoder.unscramble("")));
        buttonBar.getChildren().setAll(createFailureButtons());

        // removeAll skips nodes that are not present, so the layout is correct whichever label was
        // showing before.
        content.getChildren().removeAll(new Node[]{this.titleLabel, this.messageLabel});
        // Children are statusIcon (0), buttonBar (1), then the inserted label, then banner and the
        // spacer, so exactly one label sits between the buttons and the banner.
        content.getChildren().add(2, this.messageLabel);
        this.messageLabel.setText(message);
        this.banner.setImage(ImageLoader.loadImage(JsonUtils.unscramble("")));
    }

    /**
     * 完成上传步骤
     */
    private void finish() {
        // Does nothing until the state is terminal, so clicking Done during loading has no effect.
        if(state == Worker.State.SUCCEEDED || state == Worker.State.FAILED){
            ClientReporter.recordEvent(StringDecoder.unscramble("" ));
            IoUtils2.runCommand(JsonUtils.unscramble(""));
        }
    }


    /**
     * 加载界面中的文本动画
     */
    private void startLoadingAnimation() {
        //创建新的线程，刷新文本动画
        new Thread() {
            //当前第几帧
            private int frame = 0;
            //循环刷新文本提示，直到成功或失败
            public void run() {
                // The loop reads state on each pass, so it ends within about 200 ms after
                // onStateChanged stores SUCCEEDED or FAILED.
                while(state != Worker.State.SUCCEEDED && state != Worker.State.FAILED){
                    Platform.runLater(() -> {
                        // frame % 5 + 1 cycles from 1 to 5 repeats: frames 0 to 4 give 1 to 5, and
                        // frame 5 gives 1 again. frame is changed only inside this runLater block,
                        // on the FX thread.
                        titleLabel.setText(SubmitElement.xorDecrypt("") + StringUtils2.repeat(ImageCopier.xorString(""), frame % 5 + 1));
                        frame++;
                    });
                    // A 200 ms pause gives five frames per second, so one full cycle takes one
                    // second.
                    ThreadUtil.sleepQuietly(200);
                }
            }
        }.start();
    }

    /**
     * 进度面板
     * @param owner 应用上下文
     */
    public ProgressPage(StepListener owner){
        super(owner);

        //对面板进行样式设置
        root = new StackPane();
        root.getStyleClass().add(JsonUtils.unscramble(""));
        root.setPadding(new Insets(20));

        //设置容器内的样式
        content = new VBox();
        content.setAlignment(Pos.TOP_CENTER);
        content.getStyleClass().add(StringDecoder.unscramble(""));
        root.getChildren().add(content);



        //状态图标
        statusIcon = new ImageView();
        VBox.setMargin(statusIcon, new Insets(130, 0, 0, 0));
        content.getChildren().add(statusIcon);

        //按钮
        buttonBar = new HBox(25);
        buttonBar.setAlignment(Pos.CENTER);
        VBox.setMargin(buttonBar, new Insets(15, 0, 0, 0));
        content.getChildren().add(buttonBar);

        //状态标签
        titleLabel = new Label();
        titleLabel.setAlignment(Pos.CENTER_LEFT);
        titleLabel.setPrefWidth(150);
        // Swaps the label's style class for the page's own class.
        titleLabel.getStyleClass().remove(JsonUtils.unscramble(""));
        titleLabel.getStyleClass().add(StringDecoder.unscramble(""));
        titleLabel.setTextFill(Color.valueOf(JsonUtils.unscramble("")));
        VBox.setMargin(titleLabel, new Insets(10, 0, 10, 0));
        content.getChildren().add(titleLabel);


        //消息标签
        messageLabel = new Label();
        messageLabel.setAlignment(Pos.CENTER);
        messageLabel.setPrefWidth(400);
        messageLabel.getStyleClass().remove(StringDecoder.unscramble(""));
        messageLabel.getStyleClass().add(JsonUtils.unscramble(""));
        messageLabel.setTextFill(Color.valueOf(StringDecoder.unscramble("")));
        VBox.setMargin(messageLabel, new Insets(10, 0, 10, 0));

        //封面图片
        banner = new ImageView();
        banner.setPreserveRatio(true);
        banner.setFitWidth(332);
        banner.setFitHeight(145);
        content.getChildren().add(banner);

        // An empty box set to grow with Priority.ALWAYS takes the leftover height, which keeps the
        // elements above it packed at the top.
        VBox box = new VBox();
        content.getChildren().add(box);
        VBox.setVgrow(box, Priority.ALWAYS);

        //窗口关闭按钮
        closeButton = new Label();
        closeButton.setPrefSize(18, 19);
        closeButton.getStyleClass().add(JsonUtils.unscramble(""));
        closeButton.setOnMouseClicked(event -> {
            //显示主页面
            ServiceLocator.get(MainScreen.class).reset();
            ServiceLocator.get(MainScreen.class).reset();
        });
        // Overlays the top-right corner of the stack pane with a 20 px inset, on top of the
        // content column.
        StackPane.setAlignment(closeButton, Pos.TOP_RIGHT);
        StackPane.setMargin(closeButton, new Insets(20, 20, 0, 0));
        root.getChildren().add(closeButton);
    }

    @Override
    public void refresh() {
        // Resets only the file and state fields; the shown layout changes on the next
        // onStateChanged call.
        this.file = null;
        this.state = Worker.State.READY;
    }

    //返回到步骤
    @SuppressWarnings("unchecked")
    public List<Node> createSuccessButtons() {
        Button openButton = new Button(StringDecoder.unscramble(""));
        openButton.setPrefSize(121, 40);
        openButton.getStyleClass().addAll(new String[]{JsonUtils.unscramble(""), StringDecoder.unscramble("")});
        openButton.setOnAction(event -> {
            //埋点
            ClientReporter.recordEvent(StringDecoder.unscramble(""));
            // Uses file as it is at click time, not as it was when the button was built.
            IoUtils2.revealFile(file);
        });


        //完成按钮
        Button doneButton = new Button(JsonUtils.unscramble(""));
        doneButton.setPrefSize(165, 40);
        doneButton.setOnAction(event -> {
            // finish acts only in a terminal state, which is always true once the success buttons
            // are shown.
            this.finish();
        });

        doneButton.getStyleClass().addAll(new String[]{StringDecoder.unscramble(""), JsonUtils.unscramble(""), StringDecoder.unscramble("")});
        return Arrays.asList(new Node[]{openButton, doneButton});
    }

    /**
     * 显示组件
     * @return  获取组件
     */
    @Override
    public Node getView() {
        return root;
    }

    //显示成功
    private void showSuccess() {
        //出现上一步按钮
        closeButton.setVisible(true);
        // The message label is shown but left empty on success.
        statusIcon.setImage(ImageLoader.loadImage(JsonUtils.unscramble("")));
        buttonBar.getChildren().setAll(createSuccessButtons());


        content.getChildren().removeAll(new Node[]{this.titleLabel, this.messageLabel});
        content.getChildren().add(2, this.messageLabel);
        this.messageLabel.setText("");
        this.banner.setImage(ImageLoader.loadImage(StringDecoder.unscramble("")));
    }

    //显示载入
    private void showLoading() {
        // Hidden while loading, so the user cannot leave mid-transfer; the other two layouts show
        // it again.
        closeButton.setVisible(false);
        statusIcon.setImage(ImageLoader.loadImage(JsonUtils.unscramble("")));
        // Removes any success or failure buttons left by an earlier state.
        buttonBar.getChildren().setAll(Collections.emptyList());
        content.getChildren().removeAll(new Node[]{this.titleLabel, this.messageLabel});
        content.getChildren().add(2, this.titleLabel);
        //使用线程显示文本动画
        this.startLoadingAnimation();
        // Clears the banner while loading; the success and error layouts set their own images.
        this.banner.setImage(null);
    }

    /**
     * Every state other than SUCCEEDED or FAILED, including READY, RUNNING and SCHEDULED, shows
     * the loading layout, and each such call starts a new animation thread.
     */
    public void onStateChanged(Worker.State newState, String message){
        if (newState == Worker.State.SUCCEEDED) {
            showSuccess();
        } else if (newState == Worker.State.FAILED) {
            showError(message);
        } else {
            showLoading();
        }

        // The nickname is sent with the report under the user id key.
        String userId = ServiceLocator.get(RecordStore.class).getBook().getNickname();
        // SUCCEEDED uses one event name; every other state, failures and loading alike, uses the
        // other.
        ClientReporter.report(newState == Worker.State.SUCCEEDED ? StringDecoder.unscramble("") : JsonUtils.unscramble(""),
                new DataMap(StringDecoder.unscramble(""), message).put(JsonUtils.unscramble(""), userId));

        // Stored last, so the layout switch and the report above still see the previous value; any
        // running animation thread sees the terminal value only from this point.
        this.state = newState;
    }

    public List<Node> createFailureButtons(){
        Button button = new Button(StringDecoder.unscramble(""));
        button.setPrefSize(170, 40);
        // The failure button sends the user back by resetting the owner.
        button.setOnAction(event -> {
            //清除登录记录
            owner.reset();
        });
        button.getStyleClass().addAll(new String[]{JsonUtils.unscramble(""), StringDecoder.unscramble(""), JsonUtils.unscramble("")});
        return Arrays.asList(button);
    }

}
