package com.obveto.client;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

import javafx.collections.FXCollections;
import javafx.event.ActionEvent;
import javafx.event.EventHandler;
import javafx.geometry.Insets;
import javafx.geometry.Pos;
import javafx.scene.control.Button;
import javafx.scene.control.Label;
import javafx.scene.image.ImageView;
import javafx.scene.layout.VBox;
import javafx.scene.paint.Color;
import javafx.stage.FileChooser;

public class FileChooserPane extends VBox {
	private LabeledField fileField;
	private LabeledField nameField;
	private LabeledField descriptionField;
	private Button button;
	private ImageView coverView;
	private LabeledField authorField;
	private LabeledField limitField;
	private LabeledField accountField;
	private LabeledField hostField;
	private LabeledField passwordField;
	private String filePath;
	private Account model;
	private Label messageLabel;

	public void populate(Account model) {
		this.model = model;
		coverView.setImage(ImageLoader.loadImage(model.getCoverName()));
		nameField.setValue(model.getName());
		descriptionField.setValue(model.getDescription());
		authorField.setValue(model.getAuthor());
		limitField.setValue(String.valueOf(model.getLimit()));
	}

	public String getFileStatus() {
		Map<Integer, String> messageMap = new HashMap<>();
		messageMap.put(-1, DirectMemory.decodeString(""));
		messageMap.put(-2, LocalFile.decodeString(""));
		messageMap.put(-3, DirectMemory.decodeString(""));
		messageMap.put(0, LocalFile.decodeString(""));
		messageMap.put(-10, DirectMemory.decodeString(""));

		if (filePath == null) {
			return messageMap.get(-10);
		}
		return messageMap.get(KeyStoreUtil.verifyKeyStore(filePath, accountField.getValue(), passwordField.getValue().trim(), hostField.getValue().trim()));
	}

	public void initFields() {
		fileField = new LabeledField(this, LocalFile.decodeString(""), DirectMemory.decodeString(""));
		fileField.setAction( event -> {
			FileChooser chooser = new FileChooser();
			chooser.setInitialDirectory(FileUtils2.fileExists(filePath) ? new File(filePath).getParentFile() : WorkDirectory.getDirectory());
			chooser.setTitle(DirectMemory.decodeString(""));
			chooser.getExtensionFilters().add(new FileChooser.ExtensionFilter(LocalFile.decodeString(""), DirectMemory.decodeString("")));
			chooser.getExtensionFilters().add(new FileChooser.ExtensionFilter(LocalFile.decodeString(""), DirectMemory.decodeString("")));
			chooser.getExtensionFilters().add(new FileChooser.ExtensionFilter(LocalFile.decodeString(""), DirectMemory.decodeString("")));
			File file = chooser.showOpenDialog(ServiceLocator.getStage());
			if (file == null) {
				return;
			}
			WorkDirectory.setDirectory(file);
			fileField.setValue(file.getName());
			filePath = file.getAbsolutePath();
		});

		accountField = new LabeledField(this, LocalFile.decodeString(""));
		passwordField = new LabeledField(this, DirectMemory.decodeString(""));
		hostField = new LabeledField(this, LocalFile.decodeString(""));

		int idx = getChildren().indexOf(button);
		getChildren().addAll(idx, FXCollections.observableArrayList(
			fileField, accountField, passwordField, hostField
		));
	}

	public String getAccount() {
		return accountField.getValue();
	}

	public String getPassword() {
		return passwordField.getValue();
	}

	public void setNameEditable(boolean editable) {
		nameField.setEditable(editable);
	}


	public void configureButton(String buttonText,  EventHandler<ActionEvent> handler) {
		button.setText(buttonText);
		button.setOnAction(handler);
	}

	public File getFile() { return new File(filePath); }

	public FileChooserPane() {
		super();
		setSpacing(20);
		setPrefSize(500, 670);
		coverView = new ImageView();
		coverView.setImage(ImageLoader.loadImage(LocalFile.decodeString("")));
		coverView.setFitHeight(128);
		coverView.setFitWidth(128);
		VBox.setMargin(coverView, new Insets(0, 186, 0, 186));
		nameField = new LabeledField(this, DirectMemory.decodeString(""));
		descriptionField = new LabeledField(this, LocalFile.decodeString(""));
		authorField = new LabeledField(this, DirectMemory.decodeString(""));
		limitField = new LabeledField(this, LocalFile.decodeString(""));
		button = new Button();
		button.setPrefSize(110, 40);
		button.getStyleClass().addAll(DirectMemory.decodeString(""), LocalFile.decodeString(""), DirectMemory.decodeString(""));
		VBox.setMargin(button, new Insets(0, 195, 0, 195));

		messageLabel = new Label();
		messageLabel.setTextFill(Color.RED);
		messageLabel.setAlignment(Pos.CENTER);
		messageLabel.setPrefSize(500, 30);

		getChildren().addAll(coverView, nameField, descriptionField, authorField, limitField, button, messageLabel);
	}


	public void setEditable(boolean editable) {
		nameField.setEditable(editable);
		descriptionField.setEditable(editable);
		authorField.setEditable(editable);
		limitField.setEditable(editable);
	}

	public String getHost() {
		return hostField.getValue();
	}

	public void setMessage(String message) {
		messageLabel.setText(message);
	}

	public Account collectModel() {
		model.setName(nameField.getValue());
		model.setDescription(descriptionField.getValue());
		model.setAuthor(authorField.getValue());
		model.setLimit(Integer.valueOf(limitField.getValue()));

		return model;
	}


}
