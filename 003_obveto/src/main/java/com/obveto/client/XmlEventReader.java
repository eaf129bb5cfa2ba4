package com.obveto.client;

import java.io.InputStream;

import android.util.TypedValue;
import brut.androlib.res.decoder.AXmlResourceParser;
import brut.androlib.res.decoder.ResAttrDecoder;

/** 003's name for apktool's binary XML pull parser (AXmlResourceParser); load = open. */
public class XmlEventReader extends AXmlResourceParser {

    public XmlEventReader() {
        // without an APK's resource table: a string attribute reads as its own text, others as apktool coerces them
        setAttrDecoder(new ResAttrDecoder() {
            @Override
            public String decode(int type, int value, String rawValue, int attrResId) {
                return rawValue != null ? rawValue : TypedValue.coerceToString(type, value);
            }
        });
    }

    public void load(InputStream in) {
        open(in);
    }
}
