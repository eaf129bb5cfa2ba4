/*
 * A page that shows a message and a button that reveals a file through IoUtils2. The constructor
 * builds a StackPane holding a top-aligned content box and a close label pinned top-right. The
 * message block is built lazily on the first showFile call and reused afterwards. Closing sets the
 * owner's transition mode to Messages.MAIN and then steps back to the previous page.
 */
package com.obveto.client;

import java.io.File;

import javafx.event.ActionEvent;
import javafx.geometry.Insets;
import javafx.geometry.Pos;
import javafx.scene.Node;
import javafx.scene.control.Button;
import javafx.scene.control.Label;
import javafx.scene.image.ImageView;
import javafx.scene.input.MouseEvent;
import javafx.scene.layout.StackPane;
import javafx.scene.layout.VBox;
import javafx.scene.paint.Color;
import javafx.scene.text.Text;

public class FileChoosePage extends AbstractLifecycle {

    /**
     * Null until the first showFile; messageText is only assigned once this block has been built.
     */
    private Node contentPane;
    private VBox contentBox;
    private StackPane root = new StackPane();
    private Text messageText;
    /**
     * The button reads this when clicked, so it always acts on the file passed to the latest
     * showFile call.
     */
    private File file;

    private VBox buildContent(){
        VBox vBox = new VBox(15);
        vBox.setPadding(new Insets(120, 0, 0, 0));
        vBox.setAlignment(Pos.CENTER);

        ImageView imageView = ImageLoader.createImageView(TextDecoder.decodeText(""));
        imageView.setPreserveRatio(true);
        imageView.setFitWidth(181);
        imageView.setFitHeight(141);
        vBox.getChildren().add(imageView);


        messageText = new Text();
        messageText.getStyleClass().add(BaseComponent.unscramble(""));
        messageText.setFill(Color.valueOf(TextDecoder.decodeText("")));
        vBox.getChildren().add(messageText);

        Button button = new Button(BaseComponent.unscramble(""));
        // The button exists only after showFile has stored a file, so a click cannot happen before
        // file is set.
        button.setOnAction((ActionEvent e)->{
            e.consume();
            IoUtils2.revealFile(file);
        });
        button.setPrefSize(240, 40);
        button.getStyleClass().addAll(TextDecoder.decodeText(""),BaseComponent.unscramble(""),TextDecoder.decodeText(""));
        vBox.getChildren().add(button);



        return vBox;
    }

    public void showFile(File f) {
        // Removing first stops the reused pane from being added twice. On the first call
        // contentPane is still null, so there is nothing to remove.
        contentBox.getChildren().remove(contentPane);
        if(contentPane==null){
            contentPane=buildContent();
        }
        contentBox.getChildren().add(contentPane);
        // The message text is reset on every call, not only when the block is first built.
        messageText.setText(BaseComponent.unscramble(""));
        file = f;
    }

    @Override
    public Node getView() {
        return root;
    }

    public FileChoosePage(StepListener owner) {
        super(owner);
        root.getStyleClass().add(TextDecoder.decodeText(""));
        root.setPadding(new Insets(15));

        contentBox = new VBox(30);
        contentBox.getStyleClass().add(BaseComponent.unscramble(""));
        contentBox.setAlignment(Pos.TOP_CENTER);
        root.getChildren().add(contentBox);

        Label closeLabel = new Label();
        closeLabel.setPrefSize(18, 19);
        closeLabel.getStyleClass().add(TextDecoder.decodeText(""));
        closeLabel.setOnMouseClicked((MouseEvent e) -> {
            e.consume();
            // The transition mode is set before previous() is called, so it is already in place
            // when the step back runs.
            owner.setTransitionMode(Messages.MAIN);
            owner.previous();
        });
        StackPane.setAlignment(closeLabel, Pos.TOP_RIGHT);
        StackPane.setMargin(closeLabel, new Insets(20, 20, 0, 0));
        root.getChildren().add(closeLabel);
    }
}
