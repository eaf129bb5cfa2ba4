/*
 * A KeyedValueAdapter over a fixed SelectionOptions, built from one label and a three-item list of
 * decoded strings, under a decoded key.
 */
package com.obveto.client;

import com.obveto.submit.core.model.App;

import java.util.Arrays;

public class DefaultSelection extends KeyedValueAdapter<String> {

    @Override
    public String getKey() {
        return FileUtils2.decodeString("");
    }

    public DefaultSelection() {
        super(new SelectionOptions(App.decodeText(""),
                Arrays.asList(new String[]{FileUtils2.decodeString(""), App.decodeText(""), FileUtils2.decodeString("")})));
    }
}
