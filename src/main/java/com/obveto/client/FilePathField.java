package com.obveto.client;

import java.io.File;
import java.util.stream.Collectors;

import javafx.geometry.Pos;
import javafx.scene.control.Button;
import javafx.scene.control.Label;
import javafx.stage.FileChooser;

/** A row holding one file's path (an image), chosen with a file dialog and checked by the field's {@link Bundle} rule. */
@SuppressWarnings("rawtypes")
public class FilePathField extends LabeledRow<String, Bundle<?>> {

    private final Label pathLabel = new Label();

    private final Button chooseButton = new Button(FileValidator.unscramble(""));

    public FilePathField(String title) {
        super(title);
        container.setAlignment(Pos.CENTER_LEFT);
        chooseButton.setOnAction(event -> {
            event.consume();
            FileChooser chooser = new FileChooser();
            if (spec != null) {
                for (FileValidator v : spec.getValidators()) {
                    chooser.getExtensionFilters().add(new FileChooser.ExtensionFilter(FileValidator.unscramble(""),
                            v.getExtensions().stream().map(e -> FileValidator.unscramble("") + e)
                                    .collect(Collectors.toList())));
                }
            }
            File file = chooser.showOpenDialog(ServiceLocator.getStage());
            if (file == null) {
                return;
            }
            String msg = spec == null ? null : spec.validate(file);
            if (StringUtils2.isBlank(msg)) {
                setValue(file.getAbsolutePath());
                notifyChanged();
            } else {
                ServiceLocator.get(ParameterPane.class).showMessage(msg);
            }
        });
        container.getChildren().addAll(pathLabel, chooseButton);
    }

    @Override
    public void setValue(String path) {
        pathLabel.setText(path);
    }

    @Override
    public String getValue2() {
        return StringUtils2.isBlank(pathLabel.getText()) ? null : pathLabel.getText();
    }

    @Override
    public void setReady(boolean ready) {
        chooseButton.setDisable(!ready);
    }
}
