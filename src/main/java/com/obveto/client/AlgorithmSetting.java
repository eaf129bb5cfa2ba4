/*
 * Lets the user pick an algorithm in a choice field and translates between the labels shown in
 * that field and the values stored in profiles and submissions. Both directions go through one
 * fixed label-to-value map. Reading from a profile response or a submission finds the label whose
 * mapped value matches the stored value. Writing to a submission, or to the profile attributes on
 * error, maps the selected label forward to its value.
 */
package com.obveto.client;

import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

public class AlgorithmSetting extends KeyedSetting<String> {

    /**
     * Keys are the field's labels and values are the stored algorithm values; the static block
     * fills it once at class load.
     */
    private static final Map<String, String> ALGORITHM_NAMES = new HashMap<>(3);

    @Override
    public void handleResponse(UserProfile profile) {
        // Reverse lookup: the label whose mapped value equals the profile's algorithm attribute
        // becomes the selection.
        field.setValue2(CollectionUtils2.findKeyByValue(ALGORITHM_NAMES,
                profile.getAttribute(AttributeKey.ALGORITHM)));
    }

    @Override
    public void load(Submission submission) {
        field.setValue2(CollectionUtils2.findKeyByValue(ALGORITHM_NAMES,
                submission.getValue(AttributeKey.ALGORITHM)));
    }

    @Override
    public void save(Submission submission) {
        submission.putValue(AttributeKey.ALGORITHM, ALGORITHM_NAMES.get(field.getValue()));
    }

    @Override
    public void handleError(UserProfile profile) {
        // Writes the selected label's mapped value back into the profile attributes under this
        // setting's key.
        profile.getAttributes().put(getKey(), ALGORITHM_NAMES.get(field.getValue()));
    }

    @Override
    public String getKey() {
        return StringLookup.decode("");
    }

    public AlgorithmSetting() {
        super(new ChoiceField(JarSigner.decode(""),
                Arrays.asList(StringLookup.decode(""), JarSigner.decode(""), StringLookup.decode(""))));
    }

    static {
        ALGORITHM_NAMES.put(StringLookup.decode(""), JarSigner.decode(""));
        ALGORITHM_NAMES.put(StringLookup.decode(""), JarSigner.decode(""));
        ALGORITHM_NAMES.put(StringLookup.decode(""), JarSigner.decode(""));
    }
}
