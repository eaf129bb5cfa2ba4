/*
 * Connects one text input field to two models. load and save copy a Submission's message into and
 * out of the field, handleResponse puts a UserProfile's email into the field, and handleError
 * writes the field back to that email.
 */
package com.obveto.client;

public class StringBinder extends DataBinding<String> {


    @Override
    public void load(Submission submission) {
        input.setValue2(submission.getMessage());
    }

    @Override
    public void handleError(UserProfile profile) {
        profile.setEmail(input.getValue2());
    }

    @SuppressWarnings("unchecked")
    @Override
    public void handleResponse(UserProfile profile) {
        input.setValue2(profile.getEmail());
    }

    @Override
    public void save(Submission submission) {
        submission.setMessage(input.getValue2());
    }

    public StringBinder() {
        super(new TextInputField(ImageCopier.xorString("")));
    }
}
