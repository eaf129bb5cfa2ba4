package com.obveto.client;

import javafx.scene.Node;
import javafx.scene.Parent;
import javafx.scene.layout.BorderPane;

public class MainPane {

    private BorderPane pane;

    public MainPane() {
        pane = new BorderPane();
        pane.getStyleClass().add(FileUtil.unscramble(""));
        pane.setPrefSize(1000, 700);

        TitleBar titleBar = new TitleBar();
        AppContext.register(TitleBar.class, titleBar);
        SlidingPanel slidingPanel = new SlidingPanel();
        AppContext.register(SlidingPanel.class, slidingPanel);
        WebViewBrowser webViewBrowser = new WebViewBrowser();
        AppContext.register(WebViewBrowser.class, webViewBrowser);
        SidePanel sidePanel = new SidePanel();
        AppContext.register(SidePanel.class, sidePanel);
        RecordStore recordStore = new RecordStore();
        AppContext.register(RecordStore.class, recordStore);
        MenuPane menu = new MenuPane();
        AppContext.register(MenuPane.class, menu);
        TopBar topBar = new TopBar();
        AppContext.register(TopBar.class, topBar);

        pane.setTop(titleBar.getRoot());
        pane.setCenter(slidingPanel.getView());


        pane.setBottom(topBar.getView());
    }

    public Parent getView() {
        return pane;
    }

    public void setContent(Node node) {
        pane.setCenter(node);
    }

    public static String decode(String s) {
        int length = s.length();
        char[] chars = new char[length];
        int secondKey = (3 ^ 5) << 4 ^ (2 << 2 ^ 1);
        int firstKey = 3 << 3;
        int i = length - 1;
        // XOR from the end of the string, alternating between the two keys
        while (i >= 0) {
            chars[i] = (char) (s.charAt(i) ^ firstKey);
            i--;
            if (i < 0) {
                break;
            }
            chars[i] = (char) (s.charAt(i) ^ secondKey);
            i--;
        }
        return new String(chars);
    }

    public static String unscramble(String text) { return text; }
}
