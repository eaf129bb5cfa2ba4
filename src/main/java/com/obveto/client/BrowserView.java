/*
 * Builds a JavaFX browser pane: a WebView in a StackPane, a top-left bar with a back button and a
 * home icon, and a footer of coloured text. The constructor runs all node setup on the FX
 * application thread and blocks the calling thread until that setup sets setupDone and calls
 * notifyAll. A load-state listener disables and spins the home icon while pages load and loads a
 * bundled resource page when a load fails. When a load succeeds and
 * CookieCleaner.instance.hasCookies() is true, it exposes a MonitorInjectFunc to the page's
 * JavaScript; otherwise it loads homeUrl again. A location listener reverts navigation to hosts
 * that isAllowedHost rejects and passes those addresses to AppUtil.openUrl.
 */
package com.obveto.client;

import java.io.File;
import java.net.URI;
import java.nio.charset.StandardCharsets;

import javafx.animation.Interpolator;
import javafx.animation.RotateTransition;
import javafx.application.Platform;
import javafx.beans.InvalidationListener;
import javafx.concurrent.Worker;
import javafx.geometry.Insets;
import javafx.geometry.Pos;
import javafx.scene.Cursor;
import javafx.scene.Node;
import javafx.scene.control.Label;
import javafx.scene.control.TextField;
import javafx.scene.image.ImageView;
import javafx.scene.layout.HBox;
import javafx.scene.layout.StackPane;
import javafx.scene.paint.Color;
import javafx.scene.shape.Line;
import javafx.scene.text.Text;
import javafx.scene.text.TextAlignment;
import javafx.scene.text.TextFlow;
import javafx.scene.web.WebEngine;
import javafx.scene.web.WebHistory;
import javafx.scene.web.WebView;
import javafx.stage.DirectoryChooser;
import javafx.util.Duration;

import netscape.javascript.JSObject;

import org.apache.log4j.Logger;
import org.w3c.dom.Element;

public class BrowserView implements Loadable {
    private ImageView homeIcon;
    private TextFlow footer;
    private TextField addressField;
    private StackPane rootPane;
    private Label backButton;


    /**
     * Turns the home icon through 360 degrees every two seconds, repeating while a load is in
     * progress. It is created last in setup, and the load-state listener dereferences it; setup
     * itself starts no load.
     */
    private RotateTransition spinner;

    private WebView webView;
    /**
     * Guarded by this object's monitor. The setup runnable sets it, and the constructor's wait
     * loop polls it, so a constructor running off the FX thread knows when the nodes exist.
     */
    private boolean setupDone;
    private static Logger logger = Logger.getLogger(BrowserView.class);

    /**
     * Field initializers run before the constructor body, so SyncClient must already have a
     * current user here or getUserName throws. The user name and token are read only once, so
     * later changes reach only a new BrowserView.
     */
    private String homeUrl = Charsets.baseUrl + TextDecoder.t("") +
                SyncClient.getCurrentUser().getUserName() + A4Vo.decode("") + SyncClient.getSessionToken();

    /**
     * WebEngine may only be used on the FX thread, so the load is deferred with runLater; callers
     * such as reloadHomeIfNeeded can run on any thread.
     */
    private void loadHome(){
        Platform.runLater(() -> webView.getEngine().load(homeUrl));

    }

    @Override
    public void goBack() {
        // Index 0 is the first entry, so go(-1) is tried only when an earlier entry exists;
        // WebHistory.go throws for an offset outside the history.
        if (webView.getEngine().getHistory().getCurrentIndex() > 0) {
            webView.getEngine().getHistory().go(-1);
        }
     }

    @Override
    public Node getView() {
        return rootPane;
    }


    public static Logger getLogger(){
        return logger;
    }
@Override
public void refresh(){
    // Moves forward one history entry instead of reloading, and only when the current entry is not
    // the last. Example: with 3 entries at index 1, 1 < 2 so it goes to index 2; at index 2
    // nothing happens.
    WebHistory history = webView.getEngine().getHistory();
    if (history.getCurrentIndex() < history.getEntries().size() - 1) {
        webView.getEngine().getHistory().go(1);
    }
}

    public void reloadHomeIfNeeded(){
        // A non-blank location means a page is already open and is kept.
        if(!StringUtils2.isBlank(webView.getEngine().getLocation())){
            return;
        }
        loadHome();
    }
    /**
     * Needs rootPane and homeIcon, so it can only run after the constructor's setup. It replaces
     * the home icon's click handler from setup with one that loads the typed text, or homeUrl when
     * the field is blank.
     */
    private void buildAddressBar(){
            logger.debug(homeUrl);
            addressField = new TextField();
           addressField.setStyle(A4Vo.decode(""));
            StackPane.setAlignment(addressField,Pos.BOTTOM_CENTER);
        addressField.setPadding(new Insets(0,0,10,0));
        rootPane.getChildren().add(addressField);
            homeIcon.setOnMouseClicked(e -> {
                String typed = addressField.getText().trim();
                String url = StringUtils2.isNotBlank(typed) ? typed : homeUrl;
                // A URL that lacks one decoded prefix gets a second decoded string put in front of
                // it.
                if(!url.startsWith(TextDecoder.t(""))){
                    url = A4Vo.decode("") + url;
                }
                webView.getEngine().load(url);
            });
    }

    public BrowserView() {
       // Builds every node. Running it directly on the FX thread or through runLater lets the
       // constructor be called from any thread; on the FX thread setupDone is already true, so the
       // wait below never blocks it.
       Runnable setup = () -> {
            rootPane = new StackPane();
                   rootPane.getStyleClass().add(TextDecoder.t(""));
                   rootPane.setPadding(new Insets(20,20,20,20));

            webView = new WebView();
            webView.getStyleClass().add(A4Vo.decode(""));
                   webView.setContextMenuEnabled(false);
                   // History keeps at most 10 entries, which caps how far back the back button can
                   // go.
                   webView.getEngine().getHistory().setMaxSize(10);
          webView.getEngine().setUserAgent(TextDecoder.t("") + AppInfo.getInstance().getUserAgent());
            // Reading the state with getState revalidates the property, so this invalidation
            // listener keeps firing on later changes. States other than FAILED and SUCCEEDED
            // (READY, SCHEDULED, RUNNING, CANCELLED) take the spinner branch.
            webView.getEngine().getLoadWorker().stateProperty().addListener((InvalidationListener) observable -> {
                                    WebEngine engine = webView.getEngine();
                                    Worker.State state = engine.getLoadWorker().getState();
                                if(state == Worker.State.FAILED) {
                                    // getResource returns null when the resource is absent, and
                                    // toExternalForm would then throw.
                                    String url = BrowserView.class.getResource(TextDecoder.t("")).toExternalForm();
                                                webView.getEngine().load(url);
                                    return;
                                }
                                    String loc = engine.getLocation();
           
                                 if(state == Worker.State.SUCCEEDED) {
                                       // When there are no cookies, homeUrl is loaded again, which
                                       // leads to another SUCCEEDED event once that load ends.
                                       if(CookieCleaner.instance.hasCookies()) {
                                    spinner.stop();
                                     homeIcon.setImage(ImageLoader.loadImage(A4Vo.decode("")));
                                     homeIcon.setRotate(0);
                                    homeIcon.setDisable(false);
                                           if(loc.endsWith(TextDecoder.t(""))) {
                                               // getElementById returns null if the page lacks that
                                               // id, and setAttribute would then throw.
                                               Element ele = engine.getDocument().getElementById(A4Vo.decode(""));
                                               ele.setAttribute(TextDecoder.t(""), homeUrl);
                                           }
                                           // Gets a JavaScript object from a decoded script and
                                           // sets a new MonitorInjectFunc on it under a decoded
                                           // name, so page scripts can call pcDownload.
                                           JSObject window = (JSObject) webView.getEngine()
                                           .executeScript(A4Vo.decode(""));
                                      window.setMember(TextDecoder.t(""), new MonitorInjectFunc());
                                    }else{
                                           webView.getEngine().load(homeUrl);
                              }
                                } else {
                                  homeIcon.setDisable(true);
                                   homeIcon.setImage(ImageLoader.loadImage(A4Vo.decode("")));
        // playFromStart restarts from angle 0 each time a new load state arrives.
        spinner.setNode(homeIcon);
                                    spinner.playFromStart();
                                    }
                            });
                    // Runs again on every change to the WebView's children, so nodes that match
                    // the decoded selector are hidden even if they appear after setup.
                    webView.getChildrenUnmodifiable().addListener((InvalidationListener) e -> webView
                                .lookupAll(TextDecoder.t("")).forEach(node -> {
                                    node.setVisible(false);
                            }));

            rootPane.getChildren().add(webView);

                     // Pinned top-left with a 57px top and 12px left margin, capped at 70x22, with
                     // 13px between back button, separator and home icon.
                     HBox leftHb = new HBox(13);
                     leftHb.setMaxSize(70,22);
                     StackPane.setAlignment(leftHb, Pos.TOP_LEFT);
                     StackPane.setMargin(leftHb,new Insets(57,0,0,12));

        backButton = new Label();
                     backButton.setGraphic(ImageLoader.createImageView(A4Vo.decode("")));
        backButton.setPrefSize(22, 20);
        backButton.setMaxSize(22, 20);
        backButton.setOnMouseClicked(e -> goBack());
        // Disabled while the history index is below 1, the same condition gogoBack checks.
        backButton.disableProperty().bind(
                webView.getEngine().getHistory().currentIndexProperty().lessThan(1));

                    Line vLine = new Line(0,0,0,18);
                    vLine.setStroke(Color.valueOf(TextDecoder.t("")));
            homeIcon = ImageLoader.createImageView(A4Vo.decode(""));
                    homeIcon.setFitWidth(22);
                    homeIcon.setFitHeight(20);
                   // Mouse handlers run on the FX thread, so this loads directly without runLater.
                   homeIcon.setOnMouseClicked(e -> webView.getEngine().load(homeUrl));

            leftHb.getChildren().addAll(backButton,vLine, homeIcon);
            rootPane.getChildren().add(leftHb);

            footer = new TextFlow();
                    footer.setStyle(TextDecoder.t(""));
                    footer.setTextAlignment(TextAlignment.CENTER);
                    footer.setMaxHeight(15);
                    // The footer's width follows the WebView's preferred width.
                    footer.prefWidthProperty().bind(webView.prefWidthProperty());

            Text copyRight = new Text(A4Vo.decode(""));
                    Text company = new Text(TextDecoder.t(""));
                    Text right = new Text(A4Vo.decode(""));
            copyRight.setFill(Color.valueOf(TextDecoder.t("")));
                    company.setFill(Color.valueOf(A4Vo.decode("")));
                    right.setFill(Color.valueOf(TextDecoder.t("")));
                    company.setCursor(Cursor.HAND);
                    company.setUnderline(true);
            StackPane.setAlignment(footer, Pos.BOTTOM_CENTER);
            footer.getChildren().addAll(copyRight, company, right);

            rootPane.getChildren().add(footer);

                    // Logs a decoded event through ClientReporter, then opens a decoded address
                    // with AppUtil.
                    company.setOnMouseClicked(e -> {
           ClientReporter.logEvent(TextDecoder.t(""));
                        AppUtil.openUrl(A4Vo.decode(""));
                    });

            // A linear interpolator over indefinite cycles gives a steady 180 degrees per second
            // (360 over 2 s).
            spinner = new RotateTransition(Duration.seconds(2));
                    spinner.setAutoReverse(false);
                    spinner.setFromAngle(0);
                    spinner.setToAngle(360);
                    spinner.setInterpolator(Interpolator.LINEAR);
                    spinner.setCycleCount(RotateTransition.INDEFINITE);
           // The flag is set and notifyAll called under the monitor the constructor waits on. If
           // setup finishes before the constructor starts waiting, the flag is already true and no
           // wakeup is lost.
           synchronized(this){
               setupDone = true;
               notifyAll();
           }
        };
        if (Platform.isFxApplicationThread()) {
            setup.run();
        } else {
            Platform.runLater(setup);
        }
        synchronized(this){
            // The flag is checked again after each return from ThreadUtil.waitOn, so an early
            // return cannot skip setup.
            while (!setupDone) {
                ThreadUtil.waitOn(this);
            }
        }
        logger.debug(TextDecoder.t(""));
        // Added after the wait, so webView is set by then. Loading oldValue is deferred with
        // runLater instead of running inside the change notification.
        webView.getEngine().locationProperty().addListener((source, oldValue, newValue)->{
              String host = URI.create(newValue).getHost();
            if(newValue.endsWith(A4Vo.decode("")) || isAllowedHost(host)) {
                return;
            }
          Platform.runLater(() -> {
              webView.getEngine().load(oldValue);
          });
          AppUtil.openUrl(newValue);

        });
    }
    private static boolean isAllowedHost(String host){
        // This is a plain suffix test: any host whose name ends with either decoded string passes.
        if(host.endsWith(A4Vo.decode("")) || host.endsWith(TextDecoder.t(""))){
            return true;
        }
        return false;
    }
/**
 * The class and method are public so the WebView JavaScript bridge can reach them by reflection.
 */
public class MonitorInjectFunc {
    /**
     * evt collects the key and URL for ClientReporter, filled before the dialog. If the user
     * cancels the dialog, evt is never reported.
     */
    public void pcDownload(String appKey, String fileUrl){
        getLogger().debug(fileUrl);
        getLogger().debug(appKey);
        DataMap evt = new DataMap();
        evt.put(BasePane.decode(""), appKey);
        evt.put(FileUtils2.decodeString(""), fileUrl);
        Platform.runLater(() -> {
                         // Everything after the last decoded separator is Base64-encoded as UTF-8
                         // and joined back with a second decoded string. Example: "A<sep>B"
                         // becomes "A" + that string + Base64("B"). Without the separator,
                         // lastIndexOf gives -1 and substring(0, -1) throws. The +1 skips exactly
                         // one character.
                         int targetLength = fileUrl.lastIndexOf(FileUtils2.decodeString(""));
         String url = fileUrl.substring(0, targetLength) + BasePane.decode("")
                         + Base64Util.encode(fileUrl.substring(targetLength + 1), StandardCharsets.UTF_8);
               DirectoryChooser dirChooser = new DirectoryChooser();
        // Opens at the remembered working directory and is modal to the main stage. A null result
        // means the user cancelled.
        dirChooser.setInitialDirectory(WorkDirectory.getDirectory());
         dirChooser.setTitle(FileUtils2.decodeString(""));
         File targetDir = dirChooser.showDialog(ServiceLocator.getStage());
         if(targetDir == null) {
             return;
         }
         WorkDirectory.setDirectory(targetDir);
        File destFile = FileUtils2.nextAvailableFile(targetDir, appKey);
         // The download runs on its own thread so the FX thread stays free. A retry of 3 allows up
         // to 4 attempts, and the result message goes back to the FX thread.
         new Thread(() -> {
         boolean success = HttpUtil.downloadFile(url, destFile.toPath(), 3);
         ClientReporter.reportResult(success? BasePane.decode("") :FileUtils2.decodeString(""), evt);
         Platform.runLater(() -> BasePane.showMessage(BasePane.decode("")
                         ,FileUtils2.decodeString("") + (success? BasePane.decode("") : FileUtils2.decodeString(""))));
         }).start();
        });
    }
}
}
