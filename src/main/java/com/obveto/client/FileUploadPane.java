package com.obveto.client;

import com.obveto.submit.core.model.Market;

import java.io.File;
import java.util.function.Consumer;

import javafx.scene.control.Button;
import javafx.scene.control.Label;
import javafx.scene.control.TextField;
import javafx.scene.layout.AnchorPane;
import javafx.scene.paint.Color;
import javafx.stage.FileChooser;

public class FileUploadPane extends FloatingDialog {

    private Label titleLabel;
    private PasswordInput keyField;
    private PasswordInput valueField;
    private TextField fileField;
    private TextField nameField;
    private String filePath;
    private Button submitButton;

    public void load(KeyStoreRecord displayRecord) {
        filePath = displayRecord.getPath();
        if (FileUtils2.isExistingFile(filePath)) {
            fileField.setText(new File(filePath).getName());
            nameField.setText(displayRecord.getName());
            keyField.setText(displayRecord.getKey());
            valueField.setText(displayRecord.getValue());
        }
    }

    @Override
    public void onHide() {
        filePath = null;
        fileField.clear();
        nameField.clear();
        keyField.clear();
        valueField.clear();
    }

    public void setLabels(String title, String buttonText) {
        titleLabel.setText(title);
        submitButton.setText(buttonText);
    }

    private Consumer<KeyStoreRecord> submitHandler;

    public FileUploadPane() {
        super(400.0, 300.0);
    }

    public void setSubmitHandler(Consumer<KeyStoreRecord> submitHandler) {
        this.submitHandler = submitHandler;
    }

    public KeyStoreRecord buildRecord() {
        return new KeyStoreRecord(null, filePath, nameField.getText(), keyField.getText(), valueField.getText());
    }

    @Override
    public void buildContent() {
        titleLabel = new Label(Market.decodeMarketText(""));
        titleLabel.getStyleClass().addAll(TreeNode.decodeText(""), Market.decodeMarketText(""));
        root.getChildren().add(titleLabel);
        AnchorPane.setLeftAnchor(titleLabel, 150.0);
        AnchorPane.setTopAnchor(titleLabel, 25.0);

        Label noticeLabel;
        (noticeLabel = new Label(TreeNode.decodeText(""))).getStyleClass().add(Market.decodeMarketText(""));
        noticeLabel.setTextFill(Color.valueOf(TreeNode.decodeText("")));
        root.getChildren().add(noticeLabel);
        AnchorPane.setLeftAnchor(noticeLabel, 95.0);
        AnchorPane.setTopAnchor(noticeLabel, 60.0);

        Label fileLabel;
        (fileLabel = new Label(Market.decodeMarketText(""))).getStyleClass().add(TreeNode.decodeText(""));
        root.getChildren().add(fileLabel);
        AnchorPane.setLeftAnchor(fileLabel, 30.0);
        AnchorPane.setTopAnchor(fileLabel, 95.0);

        fileField = new TextField();
        FieldStyler.apply(fileField);
        fileField.setEditable(false);
        fileField.setPrefSize(210.0, 25.0);
        root.getChildren().add(fileField);
        AnchorPane.setLeftAnchor(fileField, 155.0);
        AnchorPane.setTopAnchor(fileField, 95.0);

        fileField.setOnMouseClicked((mouseEvent) -> {
            mouseEvent.consume();
            FileChooser fileChooser = new FileChooser();
            if (FileUtils2.isExistingFile(filePath)) {
                fileChooser.setInitialDirectory(new File(filePath).getParentFile());
            }

            fileChooser.setTitle(TreeNode.decodeText(""));
            fileChooser.getExtensionFilters().add(new FileChooser.ExtensionFilter(Market.decodeMarketText(""), new String[]{TreeNode.decodeText("")}));
            fileChooser.getExtensionFilters().add(new FileChooser.ExtensionFilter(Market.decodeMarketText(""), new String[]{TreeNode.decodeText("")}));
            File file = fileChooser.showOpenDialog(ServiceLocator.getStage());
            if (file == null) {
                return;
            }

            filePath = file.getAbsolutePath();
            fileField.setText(file.getName());
            fileField.selectEnd();
            nameField.clear();
            keyField.clear();
            valueField.clear();
        });
        Label nameLabel;
        (nameLabel = new Label(Market.decodeMarketText(""))).getStyleClass().add(TreeNode.decodeText(""));
        root.getChildren().add(nameLabel);
        AnchorPane.setLeftAnchor(nameLabel, 30.0);
        AnchorPane.setTopAnchor(nameLabel, 128.0);

        nameField = new TextField();
        FieldStyler.apply(nameField);
        nameField.setPrefSize(210.0, 25.0);
        root.getChildren().add(nameField);
        AnchorPane.setLeftAnchor(nameField, 155.0);
        AnchorPane.setTopAnchor(nameField, 128.0);

        Label keyLabel;
        (keyLabel = new Label(Market.decodeMarketText(""))).getStyleClass().add(TreeNode.decodeText(""));
        root.getChildren().add(keyLabel);
        AnchorPane.setLeftAnchor(keyLabel, 30.0);
        AnchorPane.setTopAnchor(keyLabel, 166.0);

        keyField = new PasswordInput();
        FieldStyler.apply(keyField);
        keyField.setPrefSize(210.0, 25.0);
        root.getChildren().add(keyField);
        AnchorPane.setLeftAnchor(keyField, 155.0);
        AnchorPane.setTopAnchor(keyField, 166.0);

        Label valueLabel;
        (valueLabel = new Label(Market.decodeMarketText(""))).getStyleClass().add(TreeNode.decodeText(""));
        root.getChildren().add(valueLabel);
        AnchorPane.setLeftAnchor(valueLabel, 30.0);
        AnchorPane.setTopAnchor(valueLabel, 199.0);

        valueField = new PasswordInput();
        FieldStyler.apply(valueField);
        valueField.setPrefSize(210.0, 25.0);
        root.getChildren().add(valueField);
        AnchorPane.setLeftAnchor(valueField, 155.0);
        AnchorPane.setTopAnchor(valueField, 199.0);

        Button closeButton = new Button(Market.decodeMarketText(""));
        closeButton.setPrefSize(90.0, 30.0);
        closeButton.getStyleClass().addAll(TreeNode.decodeText(""), Market.decodeMarketText(""));
        root.getChildren().add(closeButton);
        AnchorPane.setLeftAnchor(closeButton, 70.0);
        AnchorPane.setBottomAnchor(closeButton, 15.0);

        closeButton.setOnAction((actionEvent) -> {
            EventReporter.uploadEvent(nameField.getText() == null ? "" : nameField.getText());
            toggle();
        });
        submitButton = new Button(TreeNode.decodeText(""));
        submitButton.setPrefSize(130.0, 30.0);
        submitButton.getStyleClass().addAll(Market.decodeMarketText(""), TreeNode.decodeText(""));
        root.getChildren().add(submitButton);
        AnchorPane.setLeftAnchor(submitButton, 200.0);
        AnchorPane.setBottomAnchor(submitButton, 15.0);

        submitButton.setOnAction((actionEvent) -> {
            actionEvent.consume();
            if (!StringUtils2.isBlank(filePath) && new File(filePath).exists()) {
                // -1, -2, -3 and 0 each mark the input that failed verification
                int result;
                if ((result = KeyStoreUtil.verifyKeyStore(filePath, nameField.getText(), keyField.getText(), valueField.getText())) == -1) {
                    keyField.getStyleClass().add(TreeNode.decodeText(""));
                    EventReporter.uploadToggle(nameField.getText(), false, Market.decodeMarketText(""));
                } else if (result == -2) {
                    nameField.getStyleClass().add(TreeNode.decodeText(""));
                    EventReporter.uploadToggle(nameField.getText(), false, Market.decodeMarketText(""));
                } else if (result == -3) {
                    valueField.getStyleClass().add(TreeNode.decodeText(""));
                    EventReporter.uploadToggle(nameField.getText(), false, Market.decodeMarketText(""));
                } else if (result == 0) {
                    fileField.getStyleClass().add(TreeNode.decodeText(""));
                    EventReporter.uploadToggle(nameField.getText(), false, Market.decodeMarketText(""));
                } else {
                    if (submitHandler != null) {
                        submitHandler.accept(buildRecord());
                        EventReporter.uploadToggle(nameField.getText(), true, TreeNode.decodeText(""));
                    }

                    return;
                }
            } else {
                fileField.getStyleClass().add(Market.decodeMarketText(""));
            }

        });
    }

}
