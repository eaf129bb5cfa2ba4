package com.obveto.client;

public class ServerField extends TextInputField {
    public ServerField() {
        super(ToggleIcon.decode(""));
    }

    @Override
    public String getValue2() {
        return ((SegmentFormatter) binding).normalize(StringUtils2.trimOrNull(input.getText()));
    }

    @Override
    public void setInputText(String text) {
        if (StringUtils2.isNotBlank(text))
            input.setText(text);
         else {
            input.clear();
        }
    }

    @Override
    public void onBind() {
        super.onBind();
        SegmentFormatter binding = (SegmentFormatter) this.binding;
        input.setPromptText(binding.buildDescription());
    }

    @Override
    public void setReady(boolean ready) {
        input.setEditable(ready);
    }
}
