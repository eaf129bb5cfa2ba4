/*
 * Binds a text-field input to string values: it copies the result text to and from a Submission
 * and the username to and from a UserProfile, through the input's getValue2 and setValue2.
 */
package com.obveto.client;

//String参数适配器
public class StringValueAdapter extends DataBinding<String> {
    public StringValueAdapter() {
        super(new TextFieldInput());
    }

    @Override
    public void save(Submission submission){
        submission.setResultText(input.getValue2());
    }

    @Override
    public void load(Submission submission){
        input.setValue2(submission.getResultText());
    }

    @Override
    public void load(UserProfile profile) {
        input.setValue2(profile.getUsername());
    }

    @Override
    public void save(UserProfile profile) {
        profile.setUsername(input.getValue2());
    }
}
