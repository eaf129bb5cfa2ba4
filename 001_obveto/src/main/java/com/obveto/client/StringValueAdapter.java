package com.obveto.client;

//String参数适配器
public class StringValueAdapter extends DataBinding<String> {
    public StringValueAdapter() {
        super(new TextFieldInput());
    }

    @Override
    public void save(Submission a){
        a.setResultText(input.getValue2());
    }

    @Override
    public void load(Submission a){
        input.setValue2(a.getResultText());
    }

    @Override
    public void load(UserProfile a) {
        input.setValue2(a.getUsername());
    }

    @Override
    public void save(UserProfile a) {
        a.setUsername(input.getValue2());
    }
}
