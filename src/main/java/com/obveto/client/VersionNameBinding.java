/*
 * Shows read-only text in a labeled row. load fills it from the submission's judge result, and a
 * response fills it with the profile address. save and handleError do nothing, so the shown value
 * is never written back to the model.
 */
package com.obveto.client;

public class VersionNameBinding extends DataBinding<String> {

    @Override
    public void save(Submission m) {
    }

    @Override
    public void load(Submission m) {
        component.setValue2(m.getJudgeResult());
    }

    @Override
    public void handleResponse(UserProfile response) {
        component.setValue2(response.getAddress());
    }

    @Override
    public void handleError(UserProfile response) {
        // do nothing
    }

    public VersionNameBinding() {
        super(new LabelRow(BindingText.unscramble("")));
    }
}
