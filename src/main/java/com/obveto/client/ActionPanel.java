/*
 * Builds the action step page: a right-aligned row of two buttons inside a vertical box, with the
 * node returned by owner.createNode(2, 6) pinned over its top right corner. The first button calls
 * owner.previous(). The second prepares the shared ProgressPanel, binds it to the TaskManager
 * snapshot, starts the panel, the task manager and order processing, then calls owner.next().
 * close() inserts the progress header and body above the buttons and refresh() takes them out
 * again, so the two are expected to alternate.
 */
package com.obveto.client;

import com.obveto.submit.core.model.App;

import javafx.geometry.Insets;
import javafx.geometry.Pos;
import javafx.scene.Node;
import javafx.scene.control.Button;
import javafx.scene.layout.HBox;
import javafx.scene.layout.Pane;
import javafx.scene.layout.Priority;
import javafx.scene.layout.StackPane;
import javafx.scene.layout.VBox;

import org.apache.log4j.Logger;

/**
 * 操作页面
 */
public class ActionPanel extends com.obveto.client.AbstractLifecycle {

    /**
     * Blocks repeated clicks on the start button; set before prepare() runs and cleared on a
     * failed prepare, in close() and in refresh().
     */
    private boolean busy = false;

    private Pane overlay;

    private final static Logger logger = Logger.getLogger(ActionPanel.class);

    /**
     * Static, so isEnabled and setEnabled read and write one value shared by every ActionPanel.
     */
    private static boolean enabled = true;

    private StackPane root = new StackPane();

    private VBox buttonBox;

    public boolean isEnabled() {
        return enabled;
    }

    /**
     * 将进度面板加入页面
     */
    @Override
    public void close() {
        busy = false;
        ProgressPanel progress = ProgressPanel.getInstance();
        // Indexes 0 and 1 place the header and then the body ahead of the button row added in the
        // constructor; the same nodes must not already be children here, which refresh() ensures.
        buttonBox.getChildren().add(0, progress.getHeader());
        buttonBox.getChildren().add(1, progress.getBody());
        VBox.setVgrow(progress.getBody(), Priority.ALWAYS);
        progress.update();
    }

    /**
     * 构建函数，初始化CSS样式
     */
    public ActionPanel(StepListener owner) {
        super(owner);
        root.getStyleClass().add(App.decodeText(""));
        root.setPadding(new Insets(20));
        buttonBox = new VBox(15);
        buttonBox.setAlignment(Pos.TOP_CENTER);
        buttonBox.setPadding(new Insets(50, 0, 10, 0));
        buttonBox.getStyleClass().add(ButtonStyles.decode(""));
        root.getChildren().add(buttonBox);
        // The button row is the first child of buttonBox, so close() pushes it below the progress
        // nodes.
        buttonBox.getChildren().add(buildButtons());
        Node stepMarker = owner.createNode(2, 6);
        // Added after buttonBox so the StackPane draws the marker on top of it.
        root.getChildren().add(stepMarker);
        StackPane.setAlignment(stepMarker, Pos.TOP_RIGHT);
        StackPane.setMargin(stepMarker, new Insets(20, 20, 0, 0));
        overlay = new Pane();
        overlay.setOpacity(0.4f);
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    /**
     * 创建操作按钮
     */
    private Node buildButtons() {
        HBox hbox = new HBox(20);
        hbox.setAlignment(Pos.CENTER_RIGHT);
        hbox.setPadding(new Insets(0, 20, 0, 0));
        Button btn = new Button(App.decodeText(""));
        btn.setPrefSize(80, 24);
        btn.getStyleClass().addAll(ButtonStyles.decode(""), App.decodeText(""));
        hbox.getChildren().add(btn);
        btn.setOnAction(e -> {
            owner.previous();
        });
        btn = new Button(ButtonStyles.decode(""));
        btn.setPrefSize(80, 24);
        btn.getStyleClass().addAll(App.decodeText(""), ButtonStyles.decode(""), App.decodeText(""));
        hbox.getChildren().add(btn);
        btn.setOnAction(e -> {
            // busy stays true after a successful start until close() or refresh() clears it.
            e.consume();
            if (busy) {
                return;
            }
            busy = true;
            // If prepare() returns false nothing starts and busy is cleared so the user can click
            // again.
            if (ProgressPanel.getInstance().prepare()) {
                logger.debug(ButtonStyles.decode(""));
                // Binding happens before start() so the panel reflects the snapshot from its first
                // update.
                ProgressPanel.getInstance().bind(ServiceLocator.get(TaskManager.class).getSnapshot());
                ProgressPanel.getInstance().start();
                ServiceLocator.get(TaskManager.class).start();
                ServiceLocator.get(OrderService.class).process();
                ClientReporter.recordEvent(App.decodeText(""));
                owner.next();
            }
            else {
                busy = false;
            }
        });
        return hbox;
    }

    @Override
    public void refresh() {
        // Removing a node that is not a child leaves the list unchanged, so refresh() is harmless
        // before any close().
        buttonBox.getChildren().remove(ProgressPanel.getInstance().getHeader());
        buttonBox.getChildren().remove(ProgressPanel.getInstance().getBody());
        busy = false;
    }

    @Override
    public Node getView() {
        return root;
    }
}
