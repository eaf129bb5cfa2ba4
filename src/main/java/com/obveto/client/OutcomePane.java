/*
 * Shows the result of an operation: either a success view with actions on the produced file, or an
 * error view with a message. showState swaps between the two views inside one content box, builds
 * each view on first use and reuses it afterwards. The builders also assign the titleText and
 * errorText fields, which showState then fills. The file passed on success is kept in selectedFile
 * and read by the success view's open, edit and play buttons. The close control, the error confirm
 * button and both success action buttons all reset the owner.
 */
package com.obveto.client;

import java.io.File;
import java.util.List;
import java.util.Map;

import javafx.geometry.Insets;
import javafx.geometry.Pos;
import javafx.scene.Node;
import javafx.scene.control.Button;
import javafx.scene.control.Label;
import javafx.scene.image.ImageView;
import javafx.scene.layout.StackPane;
import javafx.scene.layout.VBox;
import javafx.scene.paint.Color;
import javafx.scene.text.Text;

public class OutcomePane extends AbstractLifecycle {

    private StackPane root = new StackPane();
    /**
     * A clickable Label in the top-right corner, not a Button; it is shown only on success,
     * because the error view has its own confirm button.
     */
    private final Label closeButton;
    private VBox contentBox;
    private Text titleText;
    private Text errorText;
    private Node successView;
    private Node errorView;
    private File selectedFile;

    public OutcomePane(StepListener form) {
        super(form);

        this.root.getStyleClass().add(NameFormatter.xorText(""));
        this.root.setPadding(new Insets(15));

        this.contentBox = new VBox(30.0);
        this.contentBox.getStyleClass().add(IntRange.xorText(""));
        this.contentBox.setAlignment(Pos.TOP_CENTER);
        root.getChildren().add(this.contentBox);

        /* 关闭按钮 */
        this.closeButton = new Label();
        this.closeButton.setPrefSize(18, 19);
        this.closeButton.getStyleClass().add(NameFormatter.xorText(""));
        this.closeButton.setOnMouseClicked(event -> {
            event.consume();
            // The owner is switched to the MAIN transition mode before reset, the same return path
            // as the error view's confirm button.
            owner.setTransitionMode(Messages.MAIN);
            owner.reset();
        });

        StackPane.setAlignment(this.closeButton, Pos.TOP_RIGHT);
        StackPane.setMargin(this.closeButton, new Insets(20, 20, 0, 0));
        this.root.getChildren().add(this.closeButton);
    }

    public void showState(boolean success, String infoMsg, File file) {

        // The close control follows the outcome, visible on success and hidden on failure.
        this.closeButton.setVisible(success);
        // Both cached views are removed first so the box holds only one of them; removing a view
        // that is null or not attached leaves the list unchanged.
        this.contentBox.getChildren().remove(this.successView);
        this.contentBox.getChildren().remove(this.errorView);

        if (success) {
            if (this.successView == null) {
                // Building the success view also assigns titleText, which is why the title can be
                // set only after this null check.
                this.successView = buildSuccessView();
            }
            this.contentBox.getChildren().add(this.successView);
            titleText.setText(IntRange.xorText(""));

            // The file is stored only on success; after a failure selectedFile still holds the
            // file from the last successful call.
            this.selectedFile = file;
        } else {
            if (this.errorView == null) {
                // Building the error view assigns errorText, so the message below can be set even
                // on the first failure.
                this.errorView = buildErrorView();
            }

            this.errorText.setText(infoMsg);
            this.contentBox.getChildren().add(this.errorView);
        }
    }

    private Node buildErrorView() {

        VBox box = new VBox(35);
        box.setPadding(new Insets(126, 0, 0, 0));
        box.setAlignment(Pos.CENTER);

        /* 错误icon */
        ImageView iconImg = ImageLoader.createImageView(NameFormatter.xorText(""));
        iconImg.setPreserveRatio(true);
        iconImg.setFitWidth(320.0);
        iconImg.setFitHeight(215.0);
        box.getChildren().add(iconImg);

        // Confirming an error returns the owner to MAIN and resets it, like the close control.
        Button ensureBtn = new Button(IntRange.xorText(""));
        ensureBtn.setOnAction(event -> {
            event.consume();
            owner.setTransitionMode(Messages.MAIN);
            owner.reset();
        });
        ensureBtn.setPrefSize(167.0, 40.0);
        ensureBtn.getStyleClass()
                .addAll(NameFormatter.xorText(""),
                        IntRange.xorText(""),
                        NameFormatter.xorText(""));
        box.getChildren().add(ensureBtn);

        /* 错误提示文字 */
        this.errorText = new Text();
        this.errorText.getStyleClass().add(IntRange.xorText(""));
        this.errorText.setFill(Color.valueOf(NameFormatter.xorText("")));
        box.getChildren().add(this.errorText);

        return box;
    }

    private VBox buildSuccessView() {

        VBox box = new VBox(20.0);
        box.setPadding(new Insets(120, 0, 0, 0));
        box.setAlignment(Pos.CENTER);

        /* 成功icon */
        ImageView iconImg = ImageLoader.createImageView(IntRange.xorText(""));
        iconImg.setPreserveRatio(true);
        iconImg.setFitWidth(125.0);
        iconImg.setFitHeight(100.0);
        box.getChildren().add(iconImg);

        titleText = new Text();
        titleText.getStyleClass().add(NameFormatter.xorText(""));
        titleText.setFill(Color.valueOf(IntRange.xorText("")));
        box.getChildren().add(titleText);
        VBox.setMargin(titleText, new Insets(20, 0, 0, 0));

        /* 打开文件按钮 */
        Button ensureBtn = new Button(NameFormatter.xorText(""));
        ensureBtn.setOnAction(actionEvent -> {
            actionEvent.consume();
            // Opens the file from the most recent successful showState and then logs an event.
            AppUtil.openFile(this.selectedFile);

            ClientReporter.logEvent(NameFormatter.xorText(""));
        });
        ensureBtn.setPrefSize(170.0, 40.0);
        ensureBtn.getStyleClass()
                .addAll(IntRange.xorText(""),
                        NameFormatter.xorText(""),
                        IntRange.xorText(""));
        box.getChildren().add(ensureBtn);
        VBox.setMargin(ensureBtn, new Insets(20, 0, 0, 0));

        /* 编辑游戏 */
        Button editBtn = new Button(NameFormatter.xorText(""));
        // Resets this pane, selects the default navigation entry and returns the TaskManager to
        // MAIN, then reads the account, market map and the account's submission records from
        // selectedFile and opens them in the main screen.
        editBtn.setOnAction(actionEvent -> {
            actionEvent.consume();
            owner.reset();
            ServiceLocator
                    .get(NavigationBar.class)
                    .selectDefault();
            ServiceLocator
                    .get(TaskManager.class)
                    .setTransitionMode(Messages.MAIN);
            ServiceLocator
                    .get(TaskManager.class)
                    .reset();

            /* 打开Project工程文件 */
            UserProfile account = (UserProfile) FileHelper.readProjectInfo(this.selectedFile, false)
                    .getObject(NameFormatter.xorText(""));
            Map<String, String> marketMap = MarketHelper.readMarketMap(this.selectedFile);
            // Submission records are looked up by the account's user ID read from the project
            // file.
            List<SubmitRecord> records = SubmissionStore.getInstance().findByName(account.getUserId());
            ServiceLocator
                    .get(MainScreen.class)
                    .openGame(account, marketMap, records);

            ClientReporter.logEvent(IntRange.xorText(""));
        });
        editBtn.setPrefSize(116.0, 30.0);
        editBtn.getStyleClass()
                .addAll(IntRange.xorText(""),
                        NameFormatter.xorText(""));
        box.getChildren().add(editBtn);

        /* 确保并开始游戏 */
        Button playBtn = new Button(IntRange.xorText(""));
        // Like the edit button, but selects the SlidingPanel navigation entry and hands
        // selectedFile to the FormListener instead of opening the main screen.
        playBtn.setOnAction(actionEvent -> {
            actionEvent.consume();
            owner.reset();
            ServiceLocator
                    .get(NavigationBar.class)
                    .selectByClass(SlidingPanel.class);
            ServiceLocator
                    .get(TaskManager.class)
                    .setTransitionMode(Messages.MAIN);
            ServiceLocator
                    .get(TaskManager.class)
                    .reset();
            ServiceLocator
                    .get(FormListener.class)
                    .setSelectedFile(this.selectedFile);

            ClientReporter.logEvent(IntRange.xorText(""));
        });
        playBtn.setPrefSize(116.0, 30.0);
        playBtn.getStyleClass().addAll(
                NameFormatter.xorText(""),
                IntRange.xorText(""));
        box.getChildren().add(playBtn);

        return box;
    }

    @Override
    public Node getView() {
        return this.root;
    }
}
