package com.obveto.submit.core.helper;

import com.obveto.client.MarketRegistry;

/**
 *
 * 特殊逻辑抽取
 *
 */
public class MarketFactory {

    /**
     * 获取对应市场类的cookieHost
     */
    public synchronized static String getHost(Class<?> clazz) {
        return MarketRegistry.getCookieHost(clazz);
    }

    // XOR-decodes the text, alternating two keys from the last character backwards
    public static String decodeFactoryText(String str) { int keyInnerTemp1 = ((3 ^ 5) << 3) ^ (3 ^ 5); int keyOuterTemp0 = (4 << 4) ^ ((2 << 2) ^ 3); char[] tempCharArr = new char[str.length()]; for (int i = tempCharArr.length - 1; i >= 0; ) { { int j = i; char ce = str.charAt(j); i--; char ct = (char) (ce ^ keyOuterTemp0); tempCharArr[j] = ct; } if (i < 0) break; { int j = i; char ce = str.charAt(j); i--; char ct = (char) (ce ^ keyInnerTemp1); tempCharArr[j] = ct; } } return new String(tempCharArr); }

    private MarketFactory() {
    }

}
