package com.obveto.client;

/**
 * Binds a FilePathField's value2 string both ways. Response and load copy the profile's session
 * key and the submission's note into the field, while error and save copy the field back out.
 */
public class StringValueBinder extends DataBinding<String> {

    @Override
    public void handleResponse(UserProfile response) {
        component.setValue2(response.getSessionKey());
    }

    @Override
    public void handleError(UserProfile profile) {
        profile.setSessionKey(component.getValue2());
    }

    public StringValueBinder() {
        super(new FilePathField(ResourceCloser.unscramble("")));
    }

    @Override
    public void save(Submission submission) {
        submission.setNote(component.getValue2());
    }

    @Override
    public void load(Submission submission) {
        component.setValue2(submission.getNote());
    }
}
