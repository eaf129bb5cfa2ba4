/*
 * Creates form validators; each call builds a new anonymous Validator whose validate method
 * returns a fresh DataMap of field keys to messages, empty when the value passes. Every validator
 * here reports at most one entry per call, because its checks either stop at the first failure or
 * exclude one another.
 */
package com.obveto.client;

import com.obveto.submit.core.model.MarketApp;

/*
supplier factory to create form validator
 */
public class Validators {

    private static final String label = KeyStoreUtil.decodeString("");

    private Validators() {
        // utility class
    }

    public static Validator<ConfigEntry> nonEmptyValidator() {
        return new Validator<ConfigEntry>() {
            @Override
            public DataMap validate(ConfigEntry value) {
                DataMap errors = new DataMap();
                // Only the entry's name is checked; its path plays no part.
                if (StringUtils2.isBlank(value.getName())) {
                    errors.put(FieldKeys.decode(""), ClientException2.decodeString(""));
                }
                return errors;
            }
        };
    }

    public static Validator<ConfigEntry> patternValidator() {
        return new Validator<ConfigEntry>() {
            @Override
            public DataMap validate(ConfigEntry value) {
                DataMap errors = new DataMap();
                // The path must be non-blank and match the pattern in full, since String.matches
                // anchors both ends; if it fails, the name is never checked.
                if (StringUtils2.isBlank(value.getPath()) || !value.getPath().matches(UiText.decode(""))) {
                    errors.put(FieldKeys.decode(""), UiText.decode(""));
                    return errors;
                }
                // empty value
                if (StringUtils2.isBlank(value.getName())) {
                    errors.put(FieldKeys.decode(""), UiText.decode(""));
                }
                return errors;
            }
        };
    }

    public static Validator<String> formatValidator() {
        return new Validator<String>() {
            @Override
            public DataMap validate(String path) {
                DataMap errors = new DataMap();
                // As above, String.matches needs the whole path to fit the pattern, not just a
                // part of it.
                if (StringUtils2.isBlank(path)
                        || !path.matches(FormatText.decode(""))) {
                    errors.put(ConfigEntry.decode(""), FormatText.decode(""));
                }
                return errors;
            }
        };
    }

    public static Validator<DataMap> confirmMatchValidator() {
        return new Validator<DataMap>() {
            @Override
            public DataMap validate(DataMap value) {
                DataMap errors = new DataMap();
                // The text read by getString must be at least six characters long; a
                // five-character value returns one error at once.
                if (StringUtils2.isBlank((String) value.getValue(MarketApp.decode(""))) || value.getString(CollectionUtils2.decode("")).length() < 6) {
                    errors.put(MarketApp.decode(""), CollectionUtils2.decode(""));
                    return errors;
                }
                if (StringUtils2.isBlank((String) value.getValue(MarketApp.decode(""))) || value.getString(CollectionUtils2.decode("")).length() < 6) {
                    errors.put(MarketApp.decode(""), CollectionUtils2.decode(""));
                    return errors;
                }
                if (!value.getValue(MarketApp.decode("")).equals(value.getValue(CollectionUtils2.decode("")))) {
                    errors.put(MarketApp.decode(""), CollectionUtils2.decode(""));
                } else if (value.getValue(MarketApp.decode("")).equals(value.getValue(CollectionUtils2.decode("")))) {
                    errors.put(MarketApp.decode(""), CollectionUtils2.decode(""));
                }
                return errors;
            }
        };
    }

}
