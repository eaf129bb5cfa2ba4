package com.obveto.client;

/**
 * The import flow (003's MainPage/MainView): choose a file or folder, match it to the items, edit the records,
 * and the result; reset() goes back to the first page.
 */
public class MainScreen extends SlidePane implements ViewProvider {

    public MainScreen() {
        ImportPage importPage = new ImportPage(this);
        ServiceLocator.register(ImportPage.class, importPage);
        addSlide(importPage);

        MainPane2 mainPane = new MainPane2(this);
        ServiceLocator.register(MainPane2.class, mainPane);
        addSlide(mainPane);

        ListPage exportView = new ListPage(this);
        ServiceLocator.register(ListPage.class, exportView);
        addSlide(exportView);

        MessagePane messagePane = new MessagePane(this);
        ServiceLocator.register(MessagePane.class, messagePane);
        addSlide(messagePane);

        ProgressPage progressPage = new ProgressPage(this);
        ServiceLocator.register(ProgressPage.class, progressPage);
        addSlide(progressPage);

        bindControls();
    }

}
