package com.obveto.client;

import javafx.geometry.Insets;
import javafx.geometry.Pos;
import javafx.scene.Node;
import javafx.scene.control.Button;
import javafx.scene.layout.HBox;
import javafx.scene.layout.Priority;
import javafx.scene.layout.StackPane;
import javafx.scene.layout.VBox;

import org.apache.log4j.Logger;

public class ActionPanel extends BasePanel {

    private static final Logger logger = Logger.getLogger(ActionPanel.class);


    private boolean logged;
    private VBox container;
    private StackPane root;

    public ActionPanel(GridView2 app) {
        super(app);
        root = new StackPane();
        root.getStyleClass().add(JarSigner.decode(""));
        root.setPadding(new Insets(20));

        container = new VBox(15);
        container.setAlignment(Pos.TOP_CENTER);
        container.setPadding(new Insets(50,0,10,0));
        container.getStyleClass().add(StringLookup.decode(""));
        root.getChildren().add(container);

        Node rowLayout = buildButtons();
        container.getChildren().add(rowLayout);

        Node actionsBar = app.createNode(2, 6);
        root.getChildren().add(actionsBar);
        StackPane.setAlignment(actionsBar,Pos.TOP_RIGHT);
        StackPane.setMargin(actionsBar,new Insets(20,20,0,0));

    }
    @Override
    public void reset(){
        this.logged = false;
        MessagePanel2 instance = MessagePanel2.getInstance();
        container.getChildren().add(0,instance.getRow());
        container.getChildren().add(1,instance.getView());
        VBox.setVgrow(instance.getView(),Priority.ALWAYS);
        instance.refresh();
    }

    @Override
    public void refresh(){
        container.getChildren().remove(MessagePanel2.getInstance().getRow());
        container.getChildren().remove(MessagePanel2.getInstance().getView());
        this.logged = false;
    }

    @Override
    public Node getView() {
        return root;
    }

    private Node buildButtons() {
        HBox rowLayout = new HBox(20);
        rowLayout.setAlignment(Pos.CENTER_RIGHT);
        rowLayout.setPadding(new Insets(0,20,0,0));

        Button deactivateButton = new Button(JarSigner.decode(""));
        deactivateButton.setPrefSize(80, 24);
        deactivateButton.getStyleClass()
                .addAll(StringLookup.decode(""), JarSigner.decode(""));
        rowLayout.getChildren().add(deactivateButton);

        deactivateButton.setOnAction(e -> app.close());

        Button logoutButton = new Button(StringLookup.decode(""));
        logoutButton.setPrefSize(80, 24);
        logoutButton.getStyleClass()
                .addAll(JarSigner.decode(""), StringLookup.decode(""), JarSigner.decode(""));
        rowLayout.getChildren().add(logoutButton);
        //退出登录操作
        logoutButton.setOnAction(e -> {
            e.consume();
            //操作过了
            if (this.logged) {
                return;
            }
            this.logged = true;

            if (MessagePanel2.getInstance().flushPending()) {
                logger.debug(JarSigner.decode(""));
                MessagePanel2.getInstance().setContext(ServiceLocator.locate(TaskManager.class).getProfile());
                ServiceLocator.locate(TaskManager.class).applyChanges();
                ServiceLocator.locate(CacheService.class).clear();
                //退出记录
                ClientReporter.reportLogout(StringLookup.decode(""));
                //返回登录页
                app.logout();
            } else {
                this.logged = false;
            }
        });

        return rowLayout;
    }
}
