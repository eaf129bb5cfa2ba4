package com.obveto.client;

import android.util.TypedValue;
import brut.androlib.res.decoder.AXmlResourceParser;
import brut.androlib.res.decoder.ResAttrDecoder;

/** Apktool's binary XML pull parser, reading attribute values without an APK's resource table. */
public class StandaloneAXmlResourceParser extends AXmlResourceParser {

    public StandaloneAXmlResourceParser() {
        // without an APK's resource table: a string attribute reads as its own text, others as apktool coerces them
        setAttrDecoder(new ResAttrDecoder() {
            @Override
            public String decode(int type, int value, String rawValue, int attrResId) {
                return rawValue != null ? rawValue : TypedValue.coerceToString(type, value);
            }
        });
    }
}
