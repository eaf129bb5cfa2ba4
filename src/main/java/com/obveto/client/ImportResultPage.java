/*
 * Shows the page that ends an import: a header with an image and a count line, plus a close label
 * in the top-right corner. showResult stores the output folder, sets the count, and adds the
 * action buttons only when at least one item was imported. The buttons are built once and reused,
 * so refresh can remove the same instances later. Both buttons read outputDir, so showResult must
 * run before either one is clicked.
 */
package com.obveto.client;

import com.obveto.submit.core.helper.MarketFactory;

import java.io.File;
import java.util.Arrays;
import java.util.List;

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

/**
 * 导入完成页面
 */
public class ImportResultPage extends AbstractLifecycle {

	private StackPane rootPane = new StackPane();
	private Text countText;
	private VBox contentBox;

	private Button openFolderButton;
	private Button submitButton;
	private Text hintText;
	/**
	 * This is set by showResult and read by both button handlers.
	 */
	private File outputDir;

	public ImportResultPage(StepListener app) {
		super(app);
		this.rootPane.getStyleClass().add(MarketFactory.decode(""));
		this.rootPane.setPadding(new Insets(20d));

		this.contentBox = new VBox(30);
		this.contentBox.getStyleClass().add(UiStrings.decode(""));
		this.contentBox.setAlignment(Pos.TOP_CENTER);
		this.contentBox.getChildren().add(createHeaderBox());
		this.rootPane.getChildren().add(contentBox);

		Label closeImage = new Label();
		closeImage.setPrefSize(18, 19);
		closeImage.getStyleClass().add(MarketFactory.decode(""));
		// Closing resets the main screen and rebuilds the record store, but does not close the
		// store first as the submit button does.
		closeImage.setOnMouseClicked((t) -> {
			ServiceLocator.get(MainScreen.class).reset();
			ServiceLocator.get(RecordStore.class).build();
		});

		StackPane.setAlignment(closeImage, Pos.TOP_RIGHT);
		StackPane.setMargin(closeImage, new Insets(20d, 20d, 0d, 0d));
		this.rootPane.getChildren().add(closeImage);
	}

	@Override
	public Node getView() {
		return rootPane;
	}

	@Override
	public void refresh() {
		// createActionNodes returns the cached nodes, so removeAll finds the ones showResult
		// added. Before any showResult call, it builds them and removes nothing.
		contentBox.getChildren().removeAll(createActionNodes());
	}

	/**
	 * 显示导入完成页面
	 */
	public void showResult(int successCnt, File tempDir) {
		this.outputDir = tempDir;

		// A count of zero or less shows only a message and reports an event, with no buttons.
		if (successCnt > 0) {
			this.countText.setText(UiStrings.decode("") + successCnt + MarketFactory.decode(""));
			contentBox.getChildren().addAll(createActionNodes());
		} else {
			this.countText.setText(UiStrings.decode(""));
			ClientReporter.reportEvent(MarketFactory.decode(""));
		}

		// The event key depends on success, and the book nickname from the record store goes with
		// it.
		ClientReporter.report(successCnt > 0 ? UiStrings.decode("") : MarketFactory.decode(""),
				new DataMap(UiStrings.decode(""), ServiceLocator.get(RecordStore.class).getBook().getNickname()));
	}

	private List<Node> createActionNodes() {
		// One null check guards all three nodes, because they are always created together.
		if (openFolderButton == null) {
			openFolderButton = new Button(UiStrings.decode(""));
			openFolderButton.setOnAction((event) -> {
				event.consume();
				IoUtils2.revealFile(outputDir);
				ClientReporter.reportEvent(UiStrings.decode(""));
			});
			openFolderButton.setPrefSize(170D, 40D);
			openFolderButton.getStyleClass().addAll(MarketFactory.decode(""), UiStrings.decode(""), MarketFactory.decode(""));

			submitButton = new Button(UiStrings.decode(""));
			submitButton.setOnAction((event) -> {
				event.consume();
				// The folder is copied into a local variable before the store and screen are
				// reset.
				File path = outputDir;
				// The current store is closed and the UI reset before the store is rebuilt and the
				// files are queued.
				ServiceLocator.get(RecordStore.class).close();
				ServiceLocator.get(MainScreen.class).reset();
				ServiceLocator.get(NavigationBar.class).selectHome();
				ServiceLocator.get(RecordStore.class).build();
				// Names are lowercased before the suffix test, so the match ignores case.
				File[] files = path.listFiles((t, name) -> {
					return name.toLowerCase().endsWith(MarketFactory.decode(""));
				});
				// listFiles returns null when the path is not a readable directory; an empty list
				// is queued then.
				ServiceLocator.get(ImportQueue.class).openFiles(Arrays.asList(files == null ? new File[0] : files));
				ClientReporter.reportEvent(UiStrings.decode(""));
			});
			submitButton.setPrefSize(116D, 36D);
			submitButton.getStyleClass().addAll(MarketFactory.decode(""), UiStrings.decode(""));
			submitButton.setTextFill(Color.valueOf(MarketFactory.decode("")));

			hintText = new Text(UiStrings.decode(""));
			hintText.setFill(Color.valueOf(MarketFactory.decode("")));
			hintText.getStyleClass().add(UiStrings.decode(""));
		}
		return Arrays.asList(openFolderButton, submitButton, hintText);
	}

	/**
	 * This runs in the constructor, so countText exists before showResult sets its text.
	 */
	private VBox createHeaderBox() {
		VBox headerBox = new VBox(15d);
		headerBox.setPadding(new Insets(120, 0, 0, 0));
		headerBox.setAlignment(Pos.CENTER);

		ImageView bookImage = ImageLoader.createImageView(MarketFactory.decode(""));
		bookImage.setPreserveRatio(true);
		bookImage.setFitWidth(181d);
		bookImage.setFitHeight(141d);
		headerBox.getChildren().add(bookImage);

		countText = new Text();
		countText.getStyleClass().add(UiStrings.decode(""));
		countText.setFill(Color.valueOf(MarketFactory.decode("")));
		headerBox.getChildren().add(countText);

		return headerBox;
	}

}
