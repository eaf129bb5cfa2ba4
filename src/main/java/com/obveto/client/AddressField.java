/*
 * A text-input setting whose key and input field label both come from decode calls on string
 * literals.
 */
package com.obveto.client;

import com.obveto.submit.core.model.Address;

public class AddressField extends KeyedSetting<String> {

    @Override
    public String getKey() {
        return JarSigner.decode("");
    }

    public AddressField() {
        super(new TextInputField(Address.decode("")));
    }
}
