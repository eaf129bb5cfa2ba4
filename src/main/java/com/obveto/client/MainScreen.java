package com.obveto.client;

import java.util.List;
import java.util.Map;

/**
 * The import flow: choose a file or folder, match it to the items, edit the records,
 * and the result; reset() goes back to the first page.
 */
public class MainScreen extends SlidePane implements ViewProvider {

    public MainScreen() {
        ImportPage importPage = new ImportPage(this);
        ServiceLocator.register(ImportPage.class, importPage);
        addSlide(importPage);

        MatchPage mainPane = new MatchPage(this);
        ServiceLocator.register(MatchPage.class, mainPane);
        addSlide(mainPane);

        ListPage listPage = new ListPage(this);
        ServiceLocator.register(ListPage.class, listPage);
        addSlide(listPage);

        MessagePane messagePane = new MessagePane(this);
        ServiceLocator.register(MessagePane.class, messagePane);
        addSlide(messagePane);

        ProgressPage progressPage = new ProgressPage(this);
        ServiceLocator.register(ProgressPage.class, progressPage);
        addSlide(progressPage);

        next();
    }

    /**
     * Opens an app package for editing again (OutcomePane's edit button): the package's markets and the user's saved records of the app fill the records, whose page is shown.
     */
    public void openGame(UserProfile profile, Map<String, String> markets, List<SubmitRecord> saved) {
        ServiceLocator.get(RecordStore.class).importBook(FileHelper.toBook(profile), markets, saved);
        ListPage listPage = ServiceLocator.get(ListPage.class);
        listPage.refresh();
        goTo(getSlides().indexOf(listPage));
    }

    /** The listing's rows of the submission chosen in ActionCell, kept for the import flow's pages. */
    private java.util.List<SellItemModel> results = new java.util.ArrayList<>();

    public void publishResults(java.util.List<SellItemModel> rows) {
        results = rows;
        showToast(TaskStore.unscramble("") + rows.size());
    }

    public java.util.List<SellItemModel> getResults() {
        return results;
    }
}
