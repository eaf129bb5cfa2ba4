package com.obveto.client;

public class MainScreen extends SlidePane{

    public MainScreen() {
        FileImportPage importPage = new FileImportPage(this);
        addSlide(importPage);


        ExportView exportView = new ExportView(this);
        ServiceLocator.register(ExportView.class, exportView);
        addSlide(exportView);

        ProgressPage progressPage = new ProgressPage(this);
        ServiceLocator.register(ProgressPage.class, progressPage);
        addSlide(progressPage);

        bindControls();
    }

}
