package com.obveto.client;

import com.obveto.submit.core.model.Category;

import java.io.File;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Consumer;

import javafx.application.Platform;
import javafx.concurrent.Worker.State;
import javafx.geometry.Insets;
import javafx.scene.Node;
import javafx.scene.control.TableColumn;
import javafx.scene.control.TableView;

/**
 * 注意: table bind了场景的heightProperty
 */
public class FileTablePane {
	
	private File outputFile;
	private TableView<DateFormats> table = new TableView<>();
	private Consumer<State> stateListener;
	private final static String tag   =Category.decodeCategoryText("");
	public File getOutputFile() {
		return outputFile;
	}

	public void setItems(List<DateFormats> items) {
		table.getItems().clear();
		table.getItems().addAll(items);
	}

	public Node getView() {
		return table;
	}

	public void processFiles(File newFile, List<String> processed, Record task) {
		stateListener.accept(State.RUNNING);
		String relativePath;
		Map<String, String> manifestValues = new HashMap<>();
		outputFile = FileUtils2.createUniqueDir(newFile.getParentFile(),
				TextDecoder.reverseXorChars("") + FileUtils2.getFileName(newFile.getName()));
		boolean success;
		int count = 0;
		for (int i = 0; i < table.getItems().size(); i++) {
			DateFormats model = table.getItems().get(i);
			for (final String current : processed) {
				manifestValues.put(current,model.getPath());
			}
			relativePath = FileUtils2.getFileName(newFile.getName())+Category.decodeCategoryText("")+model.getPath()+TextDecoder.reverseXorChars("");
			File toZip = FileUtils2.resolveUniqueFile(FileUtil.getUserHome(),
					relativePath);

			success = ApkFiles.writeFileWithMap(newFile, toZip, manifestValues);
			
			if (success) {
				ApkFiles.exportArchive(toZip,
						FileUtils2.resolveUniqueFile(outputFile, relativePath),
						task);
				toZip.delete();
				EventReporter.uploadPair(relativePath,
						EventReporter.getDeviceId());
				
			}
			final int finalSuccess = success ? 1 : -1;
			final int finalI = i;
			Platform.runLater(() -> {
				model.setResult(finalSuccess);
				if (finalI > FieldStyler.getVirtualFlow(table)
						.getLastVisibleCell().getIndex())
					table.scrollTo(model);
			});
			count++;

			
		}
		final int finalCount = count;
		Platform.runLater(() -> stateListener.accept(finalCount == table
				.getItems().size() ? State.SUCCEEDED : State.FAILED));
	}

	public void setStateListener(Consumer<State> value) {
		stateListener = value;
	}

	public FileTablePane() {
		table.getStyleClass().addAll(Category.decodeCategoryText(""), TextDecoder.reverseXorChars(""));
		table.prefHeightProperty().bind(
				ServiceLocator.getStage().getScene().heightProperty().subtract(460));
		table.setColumnResizePolicy(TableView.CONSTRAINED_RESIZE_POLICY);
		TableColumn<DateFormats, String> fileNameCol = new TableColumn<>();
		fileNameCol.setMinWidth(200);
		fileNameCol.setCellValueFactory(item -> item.getValue()
				.nameProperty());
		fileNameCol.setCellFactory(PaddedTableCell
				.<DateFormats> cellFactory(new Insets(0, 0, 0, 10)));
		TableColumn<DateFormats, String> parentDirCol = new TableColumn<>();
		parentDirCol.setMinWidth(300);
		parentDirCol.setCellValueFactory(item -> item.getValue()
				.pathProperty());
		TableColumn<DateFormats, Number> statusCol = new TableColumn<>();
		statusCol.setPrefWidth(100);
		statusCol.setCellValueFactory(item -> item.getValue()
				.resultProperty());
		statusCol.setCellFactory(column -> new StatusCell());

		table.getColumns().addAll(Arrays.asList(fileNameCol, parentDirCol,
				statusCol));
		FieldStyler.setSortable(table, false);
		FieldStyler.setReorderable(table, false);
	}
}
