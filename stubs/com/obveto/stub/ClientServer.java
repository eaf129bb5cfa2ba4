package com.obveto.stub;

import java.io.IOException;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Deque;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

/**
 * Stands in for the client's own server (accounts, reports, server time, record sync, polling).
 * Every address in the client is a hidden string, so requests come to this handler whatever their path; it answers
 * by what the request carries: a GET is asked the time (or, asking for HTML, the account's page); a POSTed JSON object
 * names its operation in "op" (the client's ServerRequest puts it there); any other POST is a report and is kept.
 * <pre>
 *   signup / code / redeem / register / login  {account, ...}          -> {ok, token, account}  (accepts, sends nothing)
 *   verify / password  {token, ...}    -> {ok}  (the password check and change: accepted for a known session)
 *   check   {account}                  -> {ok, exists}  (whether the phone or e-mail has had a session or is bound)
 *   bind    {token, account}           -> {ok}  (binds the phone or e-mail to the session's account)
 *   sync    {token, kind, since?, records:[{key, updated, ...}]}
 *           -> {ok, stored, results:[{key, ok} per record sent], records:[held for the account and kind, changed
 *              after since when given], time}  (a record without "key" is known by its whole text)
 *   config  {}                         -> {ok, ...the configuration held}  (from -Dobveto.config, default
 *                                         stubs/config.json, when that file exists)
 *   putconfig {config:{...}}           -> replaces the configuration held
 *   account {token}                    -> {ok, user:{account, username, email}, records:[all held for the account]}
 *   remaining {token, user, consume}   -> {ok, code:200, remaining: online runs the market user has left today
 *                                         (10 a day; consume takes one)}
 *   poll    {token}                    -> {pending:true} or {pending:false, message}
 *   queue   {account|token, message}   -> queues a message for the account's next poll
 *   report  {...}                      -> kept; reports {} -> {reports:[...]}
 *   time                               -> {ok, time}
 * </pre>
 */
public class ClientServer implements HttpHandler {

    private final Map<String, String> accountByToken = new ConcurrentHashMap<>();
    /** bound account (phone or e-mail) -> the account it was bound to */
    private final Map<String, String> boundTo = new ConcurrentHashMap<>();
    /** account -> kind -> key -> record */
    private final Map<String, Map<String, Map<String, JSONObject>>> records = new ConcurrentHashMap<>();
    private final Map<String, Deque<String>> queues = new ConcurrentHashMap<>();
    private final List<JSONObject> reports = new ArrayList<>();
    /** account -> kind -> key -> when the server took the record (ms) */
    private final Map<String, Map<String, Map<String, Long>>> taken = new ConcurrentHashMap<>();
    private volatile JSONObject config = readConfig();
    /** account + market user + day -> online runs taken */
    private final Map<String, Integer> runsTaken = new ConcurrentHashMap<>();
    private static final int RUNS_A_DAY = 10;

    @Override
    public void handle(HttpExchange ex) throws IOException {
        try {
            byte[] body = ex.getRequestBody().readAllBytes();
            String query = ex.getRequestURI().getRawQuery();
            if ("GET".equals(ex.getRequestMethod())) {
                String accept = ex.getRequestHeaders().getFirst("Accept");
                if (accept != null && accept.contains("text/html")) {
                    String token = query == null ? null : query.replaceFirst("^.*token=", "");
                    if (token != null && accountByToken.containsKey(token)) {
                        ex.getResponseHeaders().add("Set-Cookie", "session=" + token + "; Path=/");
                    }
                    send(ex, 200, "text/html; charset=utf-8", page(query));
                } else {
                    send(ex, 200, "application/json", time().toJSONString());
                }
                return;
            }
            JSONObject request = parse(body);
            String op = request == null ? null : request.getString("op");
            JSONObject answer;
            if (op == null) {
                answer = keepReport(request, body, query);
            } else {
                answer = answer(op, request, query, body);
            }
            send(ex, 200, "application/json", answer.toJSONString());
        } catch (RuntimeException e) {
            JSONObject error = new JSONObject();
            error.put("ok", false);
            error.put("message", String.valueOf(e.getMessage()));
            send(ex, 400, "application/json", error.toJSONString());
        } finally {
            ex.close();
        }
    }

    /** The answer to a request that names its operation. */
    public JSONObject answer(String op, JSONObject request, String query, byte[] body) {
        switch (op) {
            case "signup":
            case "code":
            case "redeem":
            case "register":
            case "login":
                return session(request);
            case "verify":
            case "password":
                accountOf(request);
                return ok();
            case "check":
                return check(request);
            case "bind":
                return bind(request);
            case "sync":
                return sync(request);
            case "config":
                JSONObject answer = new JSONObject(true);
                answer.putAll(config);
                answer.putAll(ok());
                return answer;
            case "account":
                return accountData(request);
            case "remaining":
                return remaining(request);
            case "putconfig":
                JSONObject sent = request.getJSONObject("config");
                config = sent == null ? new JSONObject() : sent;
                return ok();
            case "poll":
                return poll(request);
            case "queue":
                return queue(request);
            case "time":
                return time();
            case "reports":
                JSONObject all = ok();
                synchronized (reports) {
                    all.put("reports", new JSONArray(new ArrayList<>(reports)));
                }
                return all;
            default:
                return keepReport(request, body, query);
        }
    }

    private static JSONObject ok() {
        JSONObject json = new JSONObject(true);
        json.put("ok", true);
        return json;
    }

    private static JSONObject time() {
        JSONObject json = ok();
        json.put("time", System.currentTimeMillis());
        return json;
    }

    /** Sign-in service stand-in: accepts and answers a session token made for the account. */
    private JSONObject session(JSONObject request) {
        String account = request.getString("account");
        if (account == null || account.isEmpty()) {
            account = accountByToken.get(String.valueOf(request.getString("token")));
        }
        if (account == null || account.isEmpty()) {
            account = "user-" + UUID.randomUUID().toString().substring(0, 8);
        }
        String token = UUID.nameUUIDFromBytes(account.getBytes(StandardCharsets.UTF_8)) + "-" + UUID.randomUUID();
        accountByToken.put(token, account);
        JSONObject json = ok();
        json.put("token", token);
        json.put("account", account);
        json.put("username", account);
        json.put("email", account.indexOf('@') >= 0 ? account : null);
        return json;
    }

    /** Whether the account (phone or e-mail) is taken: it has had a session or is bound to an account. */
    private JSONObject check(JSONObject request) {
        String account = String.valueOf(request.getString("account"));
        JSONObject json = ok();
        json.put("exists", accountByToken.containsValue(account) || boundTo.containsKey(account));
        return json;
    }

    /** Binds an account (phone or e-mail) to the logged-in account. */
    private JSONObject bind(JSONObject request) {
        String owner = accountOf(request);
        String account = request.getString("account");
        if (account == null || account.isEmpty()) {
            throw new IllegalArgumentException("no account to bind");
        }
        boundTo.put(account, owner);
        JSONObject json = ok();
        json.put("account", owner);
        json.put("bound", account);
        return json;
    }

    private String accountOf(JSONObject request) {
        String account = accountByToken.get(String.valueOf(request.getString("token")));
        if (account == null) {
            throw new IllegalArgumentException("unknown session token");
        }
        return account;
    }

    /**
     * Keeps the records sent (a newer "updated" wins), says what became of each, and answers the records held for
     * the account and kind (those the server took after "since", when it is given).
     */
    private JSONObject sync(JSONObject request) {
        String account = accountOf(request);
        String kind = String.valueOf(request.getString("kind"));
        Map<String, JSONObject> held = records.computeIfAbsent(account, a -> new ConcurrentHashMap<>())
                .computeIfAbsent(kind, k -> new LinkedHashMap<>());
        Map<String, Long> times = taken.computeIfAbsent(account, a -> new ConcurrentHashMap<>())
                .computeIfAbsent(kind, k -> new LinkedHashMap<>());
        JSONObject json = ok();
        synchronized (held) {
            JSONArray sent = request.getJSONArray("records");
            JSONArray results = new JSONArray();
            int stored = 0;
            long now = System.currentTimeMillis();
            for (int i = 0; sent != null && i < sent.size(); i++) {
                JSONObject record = sent.getJSONObject(i);
                String key = record.containsKey("key") ? String.valueOf(record.get("key")) : record.toJSONString();
                JSONObject old = held.get(key);
                boolean take = old == null || record.getLongValue("updated") >= old.getLongValue("updated");
                if (take) {
                    held.put(key, record);
                    times.put(key, now);
                    stored++;
                }
                JSONObject result = new JSONObject(true);
                result.put("key", key);
                result.put("ok", take);
                results.add(result);
            }
            Long since = request.getLong("since");
            JSONArray answer = new JSONArray();
            held.forEach((key, record) -> {
                if (since == null || times.getOrDefault(key, 0L) > since) {
                    answer.add(record);
                }
            });
            json.put("stored", stored);
            json.put("results", results);
            json.put("records", answer);
        }
        json.put("time", System.currentTimeMillis());
        return json;
    }

    private JSONObject accountData(JSONObject request) {
        String account = accountOf(request);
        JSONObject user = new JSONObject(true);
        user.put("account", account);
        user.put("username", account);
        user.put("email", account.indexOf('@') >= 0 ? account : null);
        JSONArray all = new JSONArray();
        records.getOrDefault(account, Map.of()).values().forEach(held -> {
            synchronized (held) {
                all.addAll(held.values());
            }
        });
        JSONObject json = ok();
        json.put("user", user);
        json.put("records", all);
        return json;
    }

    private JSONObject remaining(JSONObject request) {
        String key = accountOf(request) + '\n' + request.getString("user") + '\n'
                + java.time.LocalDate.now();
        int taken = request.getBooleanValue("consume")
                ? runsTaken.merge(key, 1, (a, b) -> Math.min(a + b, RUNS_A_DAY)) : runsTaken.getOrDefault(key, 0);
        JSONObject json = ok();
        json.put("code", 200);
        json.put("remaining", RUNS_A_DAY - taken);
        return json;
    }

    private JSONObject poll(JSONObject request) {
        Deque<String> queue = queues.get(accountOf(request));
        String message = null;
        if (queue != null) {
            synchronized (queue) {
                message = queue.poll();
            }
        }
        JSONObject json = ok();
        json.put("pending", message == null);
        json.put("message", message);
        return json;
    }

    private JSONObject queue(JSONObject request) {
        String account = request.getString("account");
        if (account == null) {
            account = accountOf(request);
        }
        Deque<String> queue = queues.computeIfAbsent(account, a -> new ArrayDeque<>());
        synchronized (queue) {
            queue.add(request.getString("message"));
        }
        return ok();
    }

    private JSONObject keepReport(JSONObject request, byte[] body, String query) {
        JSONObject report = new JSONObject(true);
        report.put("time", System.currentTimeMillis());
        report.put("query", query);
        report.put("body", request != null ? request : new String(body, StandardCharsets.UTF_8));
        JSONObject json = ok();
        synchronized (reports) {
            reports.add(report);
            json.put("count", reports.size());
        }
        return json;
    }

    /** The account's page: its records by kind (the token is the query). */
    private String page(String query) {
        String account = query == null ? null : accountByToken.get(query.replaceFirst("^.*token=", ""));
        StringBuilder html = new StringBuilder("<html><body><h1>");
        html.append(account == null ? "Obveto" : escape(account)).append("</h1><ul>");
        if (account != null) {
            records.getOrDefault(account, Map.of()).forEach((kind, held) ->
                    html.append("<li>").append(escape(kind)).append(": ").append(held.size()).append("</li>"));
        }
        return html.append("</ul></body></html>").toString();
    }

    private static String escape(String text) {
        return text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
    }

    /** The configuration held at the start: the file named by -Dobveto.config (stubs/config.json), if there is one. */
    private static JSONObject readConfig() {
        java.nio.file.Path file = java.nio.file.Path.of(System.getProperty("obveto.config", "stubs/config.json"));
        try {
            JSONObject read = java.nio.file.Files.isRegularFile(file)
                    ? JSON.parseObject(new String(java.nio.file.Files.readAllBytes(file), StandardCharsets.UTF_8)) : null;
            return read == null ? new JSONObject() : read;
        } catch (IOException | RuntimeException e) {
            System.err.println("config " + file + ": " + e);
            return new JSONObject();
        }
    }

    private static JSONObject parse(byte[] body) {
        try {
            Object parsed = JSON.parse(new String(body, StandardCharsets.UTF_8));
            return parsed instanceof JSONObject ? (JSONObject) parsed : null;
        } catch (RuntimeException e) {
            return null;
        }
    }

    private static void send(HttpExchange ex, int code, String type, String text) throws IOException {
        byte[] bytes = text.getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(code, bytes.length == 0 ? -1 : bytes.length);
        if (bytes.length > 0) {
            try (OutputStream out = ex.getResponseBody()) {
                out.write(bytes);
            }
        }
    }
}
