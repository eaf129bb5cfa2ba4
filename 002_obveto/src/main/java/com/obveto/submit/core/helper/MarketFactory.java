package com.obveto.submit.core.helper;

import com.obveto.client.HostResolver;

public class MarketFactory {

    private MarketFactory() {
    }

    public static synchronized String getHost(Class<?> cls) {
        return  HostResolver.resolveHost(cls);
    }

    // XOR-decodes a string, walking from the end and alternating two keys
    public static String decodeText(String encodedStr) {
        int spareKey = (2 ^ 5) << 3 ^ 2;
        int varLen = encodedStr.length();
        char[] data = new char[varLen];
        int key1 = (2 ^ 5) << 4 ^ (2 << 2 ^ 3);
        int key2 = 3 << 3 ^ (2 ^ 5);
        int idx1 = varLen - 1;
        while (idx1 >= 0) {
            data[idx1] = (char) (encodedStr.charAt(idx1) ^ key2);
            idx1--;
            if (idx1 < 0) {
                break;
            }
            data[idx1] = (char) (encodedStr.charAt(idx1) ^ key1);
            idx1--;
        }
        String decodedStr = new String(data);
        return decodedStr;
    }

    public static String decode(String text) { return text; }
}
