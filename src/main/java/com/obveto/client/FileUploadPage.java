/*
 * Builds the upload step's view: a padded stack pane holding a centred column with an image, a
 * prompt, an upload button, a title and a status line. Clicking the button opens a file chooser,
 * checks the chosen file's APK type, reads project info from it, and requires the profile's user
 * id to find stored submissions. Only a file that passes every check is reported, given to the
 * document controller, has its remark copied into the confirm dialog, and moves the owner to the
 * next step. Each failed check writes a message to the status text and stops there.
 */
package com.obveto.client;

import java.io.File;

import javafx.geometry.Insets;
import javafx.geometry.Pos;
import javafx.scene.Node;
import javafx.scene.control.Button;
import javafx.scene.image.ImageView;
import javafx.scene.layout.StackPane;
import javafx.scene.layout.VBox;
import javafx.scene.paint.Color;
import javafx.scene.text.Text;
import javafx.stage.FileChooser;

/**
 * 定义界面内容
 */
public class FileUploadPage extends AbstractLifecycle {

    /**
     * Returned by getView; its only child is the outer content column.
     */
    private StackPane root;

    //内容容器
    private VBox content;

    //定义内容窗口
    @Override
    public Node getView(){
        return this.root;
    }

    //状态文本信息
    private Text statusText;

    //标题信息
    private Text titleText;

    /**
     * 创建布局
     */
    public FileUploadPage(StepListener context){
        super(context);

        this.root = new StackPane();
        this.root.getStyleClass().add(CryptoHelper.xorString(""));
        //设置布局的内边距
        this.root.setPadding(new Insets(15));


        // The 30 px spacing has no visible effect, because the column built by createContent is
        // this box's only child.
        this.content = new VBox(30);
        this.content.getStyleClass().add(IoUtils2.unscramble(""));
        content.setAlignment(Pos.TOP_CENTER);

        //设置内容的容器
        this.content.getChildren().add(this.createContent());

        //添加内容容器
        this.root.getChildren().add(this.content);
    }

    //定义窗口的容器
    private VBox createContent() {
        //内容容器
        VBox content = new VBox(15);
        //设置容器内边距
        content.setPadding(new Insets(120, 0, 0, 0));
        // The 120 px top padding pushes the centred group down from the top of the page.
        content.setAlignment(Pos.CENTER);

        ImageView imageView = ImageLoader.createImageView(CryptoHelper.xorString(""));
        imageView.setPreserveRatio(true);
        // With the ratio preserved, the image is scaled to fit inside a 132 x 127 box instead of
        // being stretched to both sizes.
        imageView.setFitWidth(132);
        imageView.setFitHeight(127);
        content.getChildren().add(imageView);

        //创建文本
        Text text = new Text(IoUtils2.unscramble(""));
        text.getStyleClass().add(CryptoHelper.xorString(""));
        text.setFill(Color.valueOf(IoUtils2.unscramble("")));
        content.getChildren().add(text);
        //创建上传按钮
        Button button = new Button(CryptoHelper.xorString(""));
        // The handler reads statusText only when clicked; the field is assigned further down in
        // this method, so it is set before any click can happen.
        button.setOnAction((event -> {
            // Consumes the event so it does not travel on to parent nodes.
            event.consume();
            // Clears any message left by an earlier attempt before this attempt starts.
            this.statusText.setText("");
            // Runs on every click, even if the chooser is later cancelled.
            ClientReporter.renewInstanceId();
            FileChooser chooser = new FileChooser();
            //文件弹窗标题
            chooser.setTitle(IoUtils2.unscramble(""));
            //设置初始目录
            chooser.setInitialDirectory(WorkDirectory.getDirectory());
            chooser.getExtensionFilters().add(new FileChooser.ExtensionFilter(CryptoHelper.xorString(""), IoUtils2.unscramble("")));
            //显示文件选择器
            File selectedFile = chooser.showOpenDialog(ServiceLocator.getStage());
            // A cancelled dialog returns null; the page stays as it was, apart from the cleared
            // status.
            if(selectedFile == null){
                return;
            }
            // Runs before any validation, so even a file that is later rejected is passed to
            // setDirectory.
            WorkDirectory.setDirectory(selectedFile);
            String msg = ApkToolUtils.detectApkType(selectedFile);
            // Any result other than the expected value is shown as the error text, and the file is
            // not read further.
            if(!CryptoHelper.xorString("" ).equals(msg)){
                this.statusText.setText(msg);
                return;
            }

            //填充增加项目内容
            DataMap result = FileHelper.readProjectInfo(selectedFile, true);
            // A false flag means the project info could not be used; the message stored in the map
            // is shown instead.
            if(!result.getBoolean(IoUtils2.unscramble(""))){
                this.statusText.setText(result.getString(CryptoHelper.xorString("")));
                return;
            }

            //获取UserProfile对象
            UserProfile profile = result.getObject(IoUtils2.unscramble(""));
            // Stops when the lookup by the profile's user id returns an empty collection.
            if(CollectionUtils2.isEmptyCollection(SubmissionStore.getInstance().findByName(profile.getUserId()))){
                this.statusText.setText(CryptoHelper.xorString("" ));
                return;
            }

            // From here the pick is accepted, and the steps below run in order, with owner.next()
            // last, once the controller and dialog hold the new data.
            ClientReporter.report(profile);

            //设置数据信息
            ServiceLocator.get(DocumentController.class).setDocument(profile);

            //读取文件备注
            String remark = (String) MarketHelper.readMarketMap(selectedFile).get(IoUtils2.unscramble(""));
            //将备注作为输入文本信息
            ServiceLocator.get(ConfirmDialogPane.class).setInputText(remark);

            //重新加载项目
            owner.next();
        }));

        //设置按钮的大小
        button.setPrefSize(170, 40);
        button.getStyleClass().addAll(new String[]{IoUtils2.unscramble(""), CryptoHelper.xorString(""), IoUtils2.unscramble("")});
        content.getChildren().add(button);


        //标题文本
        titleText = new Text(CryptoHelper.xorString(""));
        titleText.setFill(Color.valueOf(IoUtils2.unscramble("")));
        titleText.getStyleClass().add(CryptoHelper.xorString(""));
        content.getChildren().add(titleText);

        //状态信息文本
        statusText = new Text();
        statusText.setFill(Color.valueOf(IoUtils2.unscramble("")));
        statusText.getStyleClass().add(CryptoHelper.xorString("" ));
        content.getChildren().add(statusText);

        return content;
    }
}
