package com.obveto.client;

public class StringBinder extends BaseBinder<String> {


    @Override
    public void load(Submission submission) {
        ((ValueEditor) input).setValue2(submission.getMessage());
    }

    @Override
    public void handleError(Document2 CurrentPackage) {
        CurrentPackage.setEmail(input.getValue2());
    }

    @SuppressWarnings("unchecked")
    @Override
    public void handleResponse(Document2 CurrentPackage) {
        ((ValueEditor) input).setValue2(CurrentPackage.getEmail());
    }

    @Override
    public void save(Submission submission) {
        submission.setMessage(input.getValue2());
    }

    public StringBinder() {
        super(new TextInputPane(ImageCopier.xorString("")));
    }
}
