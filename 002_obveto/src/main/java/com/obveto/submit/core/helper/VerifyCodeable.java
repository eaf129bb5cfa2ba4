package com.obveto.submit.core.helper;

import com.coolchuan.client.CoolClient;

import java.util.List;
import java.util.Map;

public interface VerifyCodeable {
    String getVerifyCode(String uin);
    String getLoginCookies(String username,String paramStr);
    String getVerifyParameters(String app, String username);
    default String getVerifyCode() {
        throw new UnsupportedOperationException(CoolClient.decodeString(""));
    }
    String refreshVerifyCode(String paramStr);
    Map getVerifyCode(List<String> paramStr);
}
