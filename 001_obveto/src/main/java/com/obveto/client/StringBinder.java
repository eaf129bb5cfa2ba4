package com.obveto.client;

public class StringBinder extends DataBinding<String> {


    @Override
    public void load(Submission submission) {
        input.setValue2(submission.getMessage());
    }

    @Override
    public void handleError(UserProfile CurrentPackage) {
        CurrentPackage.setEmail(input.getValue2());
    }

    @SuppressWarnings("unchecked")
    @Override
    public void handleResponse(UserProfile CurrentPackage) {
        input.setValue2(CurrentPackage.getEmail());
    }

    @Override
    public void save(Submission submission) {
        submission.setMessage(input.getValue2());
    }

    public StringBinder() {
        super(new TextInputField(ImageCopier.xorString("")));
    }
}
