/*
 * Builds a JavaFX import screen with two buttons: one opens a chooser for a single file and one
 * for several files. The chosen files are read off the FX thread, and the results go to the record
 * store and the match page. A click sets busy, which blocks further clicks until a cancel, a read
 * failure or reset() clears it; a successful import leaves it set. openFile and openFiles update
 * the status label and start a worker thread that calls handleFile or handleFiles through the
 * static dispatch methods. Those read with FileHelper.readInfo, then return to the FX thread with
 * Platform.runLater to update shared services and call owner.next().
 */
package com.obveto.client;

import java.io.File;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javafx.application.Platform;
import javafx.geometry.Insets;
import javafx.geometry.Pos;
import javafx.scene.Node;
import javafx.scene.control.Button;
import javafx.scene.control.Label;
import javafx.scene.image.ImageView;
import javafx.scene.layout.AnchorPane;
import javafx.scene.layout.StackPane;
import javafx.scene.layout.VBox;
import javafx.scene.paint.Color;
import javafx.scene.text.Text;
import javafx.stage.FileChooser;

public class ImportQueue extends AbstractLifecycle{
	private StackPane root = new StackPane();
	private Label statusLabel;
	public final static String TEXT_KEY = StringDecoder.decode("");
	/**
	 * Guards both buttons so only one chooser or import runs at a time; it is written from the FX
	 * thread and from worker threads.
	 */
	private boolean busy = false;
	
	/**
	 * Runs on the worker thread started by openFiles. If any file fails, the empty map ends the
	 * import here and reopens the buttons; parseFiles has already queued the error text.
	 */
	private void handleFiles(List<File> files){
		final Map<File, UserProfile> profileMap = parseFiles(files);
		if (CollectionUtils2.isEmpty(profileMap)) {	
			busy = false;
			return;
		}
		
		Platform.runLater(()->{
			statusLabel.setText(null);
			// The LinkedHashMap keeps selection order, so the first chosen file's profile becomes
			// the book info, while every file key goes to MatchPage.
			UserProfile newProfile = profileMap.values().iterator().next();		
			ServiceLocator.get(RecordStore.class).setActionType(ActionType.FILES);
			ServiceLocator.get(RecordStore.class).setBookInfo(newProfile);
			ServiceLocator.get(MatchPage.class).showFiles(new java.util.ArrayList<>(profileMap.keySet()));
			ClientReporter.track(TextDecoder.decode(""));
			owner.next();
		});	
	}
	
	/**
	 * Lays out a panel 680 wide: the image at top left, the single-file button and its caption at
	 * 70 and 120 from the top, the multi-file button and its caption at 180 and 230, a link label
	 * at 275, and the status label along the bottom.
	 */
	public ImportQueue(StepListener container){
		super(container);
		root.getStyleClass().add(TextDecoder.decode(""));
		root.setPadding(new Insets(20.0));
		
		VBox box = new VBox(20.0);
		box.setAlignment(Pos.CENTER);		
		box.setPadding(new Insets(20.0));
		box.getStyleClass().add(StringDecoder.decode(""));
		root.getChildren().add(box);

		AnchorPane anchorPane = new AnchorPane();
		anchorPane.setTranslateY(20.0);
		anchorPane.setMaxWidth(680.0);
		anchorPane.setPrefHeight(360.0);		
		box.getChildren().add(anchorPane);

		ImageView imageView = ImageLoader.createImageView(TextDecoder.decode(""));
		imageView.setFitWidth(346.0);
		imageView.setFitHeight(292.0);
		anchorPane.getChildren().add(imageView);		
		AnchorPane.setLeftAnchor(imageView, 0.0);
		AnchorPane.setTopAnchor(imageView, 0.0);

		Button actionButton = new Button(StringDecoder.decode(""));	
		actionButton.setPrefSize(170.0, 40.0);
		actionButton.getStyleClass().addAll(TextDecoder.decode(""),StringDecoder.decode(""),TextDecoder.decode(""));
		actionButton.setOnAction(e->{
			e.consume();
			// A second click while a chooser or import is running is ignored.
			if (busy) return;
			busy =true;
			ClientReporter.track(StringDecoder.decode(""));
			FileChooser fileChooser = new FileChooser();	
			fileChooser.setInitialDirectory(WorkDirectory.getDirectory());
			fileChooser.getExtensionFilters().add(new FileChooser.ExtensionFilter(TextDecoder.decode(""),StringDecoder.decode("")));
			fileChooser.setTitle(TextDecoder.decode(""));
			// showOpenDialog blocks until the user picks or cancels; null means cancel, so busy is
			// released.
			File file = fileChooser.showOpenDialog(ServiceLocator.getStage());
			if (file == null) {
				busy = false;
				return;
			}
			// The chosen file is handed to WorkDirectory, whose directory seeds the next chooser's
			// initial directory.
			WorkDirectory.setDirectory(file);
			openFile(file);
		});
		anchorPane.getChildren().add(actionButton);
		AnchorPane.setRightAnchor(actionButton, 40.0);
		AnchorPane.setTopAnchor(actionButton, 70.0);

		Text text = new Text(StringDecoder.decode(""));
		text.getStyleClass().add(TextDecoder.decode(""));
		text.setFill(Color.valueOf(StringDecoder.decode("")));
		anchorPane.getChildren().add(text);
		AnchorPane.setRightAnchor(text, 65.0);
		AnchorPane.setTopAnchor(text, 120.0);

		actionButton = new Button(TextDecoder.decode(""));		
		actionButton.setPrefSize(170.0, 40.0);
		actionButton.getStyleClass().addAll(StringDecoder.decode(""),TextDecoder.decode(""),StringDecoder.decode(""));
		actionButton.setOnAction(e->{
			e.consume();
			if (busy) return;
			busy =true;
			ClientReporter.track(StringDecoder.decode(""));
			FileChooser fileChooser = new FileChooser();	
			fileChooser.setInitialDirectory(WorkDirectory.getDirectory());
			fileChooser.getExtensionFilters().add(new FileChooser.ExtensionFilter(TextDecoder.decode(""),StringDecoder.decode("")));
			fileChooser.setTitle(TextDecoder.decode(""));		
			List<File> files = fileChooser.showOpenMultipleDialog(ServiceLocator.getStage());
			// A cancel yields no files, which releases busy.
			if (CollectionUtils2.isEmptyCollection(files)) {
				busy = false;
				return;
			}
			// Only the first selected file is passed to WorkDirectory.
			WorkDirectory.setDirectory(files.get(0));
			openFiles(files);
		});
		anchorPane.getChildren().add(actionButton);
		AnchorPane.setRightAnchor(actionButton, 40.0);
		AnchorPane.setTopAnchor(actionButton, 180.0);

		text = new Text(TextDecoder.decode(""));
		text.getStyleClass().add(StringDecoder.decode(""));
		text.setFill(Color.valueOf(TextDecoder.decode("")));
		anchorPane.getChildren().add(text);
		AnchorPane.setRightAnchor(text, 5.0);
		AnchorPane.setTopAnchor(text, 230.0);

		Label linkLabel = new Label(StringDecoder.decode(""));
		linkLabel.setPrefWidth(80.0);
		linkLabel.getStyleClass().addAll(TextDecoder.decode(""),StringDecoder.decode(""));
		linkLabel.setGraphic(ImageLoader.createImageView(TextDecoder.decode("")));
		anchorPane.getChildren().add(linkLabel);
		AnchorPane.setRightAnchor(linkLabel, 130.0);
		AnchorPane.setTopAnchor(linkLabel, 275.0);
		linkLabel.setOnMouseClicked(r->IoUtils2.runCommand(Commands.LABEL_LINK));

		statusLabel = new Label();
		statusLabel.setAlignment(Pos.CENTER);
		statusLabel.setPrefWidth(680.0);
		anchorPane.getChildren().add(statusLabel);
		AnchorPane.setLeftAnchor(statusLabel, 0.0);
		AnchorPane.setBottomAnchor(statusLabel, 0.0);

		// The node from owner.createNode(0, 6) sits in the top-right corner of the root, outside
		// the centered box.
		Node buildPanelLink = owner.createNode(0, 6);
		root.getChildren().add(buildPanelLink);
		StackPane.setAlignment(buildPanelLink, Pos.TOP_RIGHT);
		StackPane.setMargin(buildPanelLink, new Insets(20.0,20.0,0.0,0.0));
		
		
	}
	
	public static void dispatchFile(ImportQueue importQueue,File file){
		importQueue.handleFile(file);
	}
	
	/**
	 * Reads on the calling worker thread, then does all UI and service updates on the FX thread. A
	 * false status flag shows the file name plus the error object, logs it and releases busy.
	 * Success stores the profile as SINGLE_FILE, switches MatchPage to manual mode and calls
	 * owner.next() without releasing busy.
	 */
	private void handleFile(File file){
	
		final DataMap result = FileHelper.readInfo(file);		
		
		Platform.runLater(()->{
			statusLabel.setText(null);
			if (!result.getBoolean(StringDecoder.decode(""))) {				
				showMessage(file.getName() + TextDecoder.decode("") + result.getObject(StringDecoder.decode("")));
				ClientReporter.log(TextDecoder.decode(""), false, 
						new StringBuilder().insert(0,StringDecoder.decode("")).append(file.getName()).append(TextDecoder.decode("")).append((Object) result.getObject(StringDecoder.decode(""))).toString());
				busy = false;
				return;
			}
			
			UserProfile newProfile = result.getObject(TextDecoder.decode(""));
			
			ServiceLocator.get(RecordStore.class).setActionType(ActionType.SINGLE_FILE);
			ServiceLocator.get(RecordStore.class).setBookInfo(newProfile);
			ServiceLocator.get(MatchPage.class).showManualMode();
			ClientReporter.log(StringDecoder.decode(""), true,
					new StringBuilder().insert(0,TextDecoder.decode("")).append(newProfile.getUserId()).append(StringDecoder.decode("")).toString());		
			ClientReporter.track(TextDecoder.decode(""));
			owner.next();
		});	
	}
	
	/**
	 * Touches statusLabel directly, so it must run on the FX thread. It shows the status text in
	 * black, starts a new report session, then reads the file on a new thread so the UI stays
	 * responsive.
	 */
	public void openFile(File file){
		statusLabel.setTextFill(Color.BLACK);
		statusLabel.setText(StringDecoder.decode(""));
		ClientReporter.renewSessionId();
		ClientReporter.log(TextDecoder.decode(""), true,
				StringDecoder.decode("") + file.getName() + TextDecoder.decode(""));
		new Thread() {
			@Override
			public void run() {
				dispatchFile(ImportQueue.this,file);
			}
		}.start();
	}

	@Override
	public Node getView() {
		return root;
	}
	
	/**
	 * Works like openFile but writes no opening log entry, and its thread goes through
	 * handleFiles.
	 */
	public void openFiles(List<File> files){
		statusLabel.setTextFill(Color.BLACK);
		statusLabel.setText(StringDecoder.decode(""));
		ClientReporter.renewSessionId();
		new Thread() {
		    @Override
		    public void run() {
		    	dispatchFiles(ImportQueue.this,files);
		    }
		}.start();
	}

	
	public static void dispatchFiles(ImportQueue importQueue,List files){
		importQueue.handleFiles(files);
	}
	
	@Override
	public void reset(){
		super.reset();
		busy = false;
	}


	// Reads every file; returns an empty map as soon as one of them fails.
	private Map<File,UserProfile> parseFiles(List<File> files){
		// Example: with three files where the second fails, the first is read and stored, the
		// second triggers the message and log, and the third is never read; the caller gets an
		// empty map.
		final int limitSize = files.size();
		final Map<File,UserProfile> result = new LinkedHashMap<>();
		for (int i = 0;i<limitSize;i++){
			final File file = files.get(i);
			final DataMap infoMap =FileHelper.readInfo(file);
			if (!infoMap.getBoolean(TextDecoder.decode(""))){
				showMessage(file.getName() + StringDecoder.decode("") + infoMap.getObject(TextDecoder.decode("")));
				ClientReporter.log(StringDecoder.decode(""), false, 
						new StringBuilder().insert(0,TextDecoder.decode("")).append(file.getName()).append(StringDecoder.decode("")).append((Object) infoMap.getObject(TextDecoder.decode(""))).toString());
				return Collections.emptyMap();
			}
			result.put(file, infoMap.getObject(StringDecoder.decode("")));
		}
		return result;
	}
	
	/**
	 * parseFiles calls this from worker threads; off the FX thread it reposts itself with
	 * runLater, so the label only changes on the FX thread.
	 */
	private void showMessage(String message){
		if (Platform.isFxApplicationThread()) {
			statusLabel.setTextFill(Color.valueOf(TextDecoder.decode("")));
			statusLabel.setText(message);
		} else
			Platform.runLater(()->showMessage(message));
	}
}
