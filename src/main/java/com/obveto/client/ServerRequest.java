package com.obveto.client;

import com.alibaba.fastjson.JSON;

/**
 * The one place where the requests to the client's own server are built: the server's address (the
 * {@code obveto.server} setting, {@link AppConfig#serverUrl()}) followed by the request's path. The operation and
 * its values travel in the JSON body under plain protocol keys, so the server can answer by what it is sent.
 */
public final class ServerRequest {

    public static final String OP = "op";
    public static final String TOKEN = "token";
    public static final String ACCOUNT = "account";
    public static final String PASSWORD = "password";
    public static final String CODE = "code";
    public static final String MESSAGE = "message";
    public static final String OK = "ok";
    public static final String TIME = "time";
    public static final String KIND = "kind";
    public static final String RECORDS = "records";
    public static final String PENDING = "pending";

    private ServerRequest() {
    }

    /** The address of a path on the server. */
    public static String url(String path) {
        return AppConfig.serverUrl() + path;
    }

    /**
     * Sends the operation with its values (POST, JSON) and returns the server's answer.
     * @throws com.obveto.submit.core.exception.HttpException when the server cannot be reached
     */
    public static DataMap post(String op, String path, DataMap values) {
        DataMap body = new DataMap();
        body.put(OP, op);
        if (values != null) {
            body.putAll(values);
        }
        byte[] answer = HttpUtil.post(url(path), JSON.toJSONString(body).getBytes(Charsets.UTF_8));
        DataMap map = DataMap.fromJson(JSON.parseObject(new String(answer, Charsets.UTF_8)), true);
        return map == null ? new DataMap() : map;
    }

    /** The values with the session token of the logged-in account. */
    public static DataMap withToken(DataMap values) {
        RemoteSession.Session account = RemoteSession.getAccount();
        values.put(TOKEN, account == null ? null : account.getToken());
        return values;
    }
}
