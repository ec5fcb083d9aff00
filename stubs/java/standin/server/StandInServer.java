package standin.server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Stand-in for the publisher's servers (passport, business and payment calls, share reports) and
 * the game maker's statistics server, on this machine's loopback. It keeps accounts by device or
 * Facebook id, their bind and third-party payment state and the verified orders, and records every
 * call it is sent. Each reply is {"code":1,"data":{...}} or {"code":0,"msg":"..."}.
 */
public class StandInServer {
    /** The port that the manifest's Atlas.ServerURL and CommonSDK_StatURL name. */
    public static final int PORT = 47831;

    private static HttpServer server;
    private static final Map<String, List<Map<String, String>>> records = new HashMap<String, List<Map<String, String>>>();
    private static final Map<String, Map<String, Object>> accountsById = new HashMap<String, Map<String, Object>>();
    private static final Map<String, String> accountIdsByLogin = new HashMap<String, String>();
    private static final Set<String> usedOrders = new HashSet<String>();
    private static int nextId = 10001;

    public static synchronized void start() throws IOException {
        if (server != null) {
            return;
        }
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", PORT), 0);
        server.createContext("/", StandInServer::handle);
        server.start();
    }

    public static synchronized void stop() {
        if (server != null) {
            server.stop(0);
            server = null;
        }
    }

    /** Forgets every account, order and record. */
    public static synchronized void clear() {
        records.clear();
        accountsById.clear();
        accountIdsByLogin.clear();
        usedOrders.clear();
    }

    /** The calls received on that path, oldest first, each as its form fields. */
    public static synchronized List<Map<String, String>> records(String path) {
        List<Map<String, String>> list = records.get(path);
        return list == null ? new ArrayList<Map<String, String>>() : new ArrayList<Map<String, String>>(list);
    }

    /** Binds the account, as the publisher's bind page does. */
    public static synchronized void bind(String userId, String boundAccount) {
        Map<String, Object> account = accountsById.get(userId);
        account.put("IS_BINDING", 1);
        account.put("BINDING_USER", boundAccount);
    }

    /** Switches third-party payment on or off for the account. */
    public static synchronized void setThirdPayment(String userId, boolean on) {
        accountsById.get(userId).put("thirdPayment", on ? 1 : 0);
    }

    private static void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        Map<String, String> form = parseForm(readAll(exchange.getRequestBody()));
        String reply;
        int status = 200;
        try {
            synchronized (StandInServer.class) {
                List<Map<String, String>> list = records.get(path);
                if (list == null) {
                    list = new ArrayList<Map<String, String>>();
                    records.put(path, list);
                }
                list.add(form);
                JSONObject data = answer(path, form);
                if (data == null) {
                    status = 404;
                    reply = error("no such call: " + path);
                } else {
                    reply = new JSONObject().put("code", 1).put("data", data).toString();
                }
            }
        } catch (IllegalArgumentException | JSONException e) {
            reply = error(e.getMessage());
        }
        byte[] body = reply.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(status, body.length);
        OutputStream out = exchange.getResponseBody();
        out.write(body);
        out.close();
    }

    private static JSONObject answer(String path, Map<String, String> form) throws JSONException {
        if (path.startsWith("/stat/")) {
            return new JSONObject();
        }
        switch (path) {
            case "/atlas/passport/login/guest":
                return profile(account("guest:" + required(form, "customUserId"), false, null));
            case "/atlas/passport/login/facebook":
                required(form, "accessToken");
                String fbUserId = required(form, "fbUserId");
                return profile(account("facebook:" + fbUserId, true, "fb_" + fbUserId));
            case "/atlas/passport/user/bindStatus":
                return new JSONObject().put("IS_BINDING", user(form).get("IS_BINDING"));
            case "/atlas/api/pay/thirdPayment":
                return new JSONObject().put("status", user(form).get("thirdPayment"));
            case "/atlas/api/pay/googleVerify":
                return verify(form);
            case "/atlas/api/game/selectServer":
            case "/atlas/api/share/report":
                user(form);
                return new JSONObject();
            default:
                return null;
        }
    }

    private static Map<String, Object> account(String login, boolean bound, String boundAccount) {
        String id = accountIdsByLogin.get(login);
        if (id == null) {
            id = String.valueOf(nextId++);
            Map<String, Object> account = new HashMap<String, Object>();
            account.put("ID", id);
            account.put("LOGIN_ACCOUNT", bound ? boundAccount : "guest" + id);
            account.put("IS_BINDING", bound ? 1 : 0);
            account.put("USER_TYPE", bound ? 2 : 1);
            account.put("BINDING_USER", bound ? boundAccount : "");
            account.put("EMAIL", "");
            account.put("thirdPayment", 0);
            accountsById.put(id, account);
            accountIdsByLogin.put(login, id);
        }
        return accountsById.get(id);
    }

    private static JSONObject profile(Map<String, Object> account) throws JSONException {
        JSONObject profile = new JSONObject();
        for (String key : new String[]{"ID", "LOGIN_ACCOUNT", "IS_BINDING", "USER_TYPE", "EMAIL", "BINDING_USER"}) {
            profile.put(key, account.get(key));
        }
        return profile.put("TIMESTAMP", String.valueOf(System.currentTimeMillis() / 1000));
    }

    private static Map<String, Object> user(Map<String, String> form) {
        Map<String, Object> account = accountsById.get(required(form, "userId"));
        if (account == null) {
            throw new IllegalArgumentException("no such user: " + form.get("userId"));
        }
        return account;
    }

    /** Accepts a purchase of the asked product that no earlier order has used. */
    private static JSONObject verify(Map<String, String> form) throws JSONException {
        user(form);
        JSONObject purchase = new JSONObject(required(form, "purchaseData"));
        String orderId = purchase.getString("orderId");
        if (!purchase.getString("productId").equals(required(form, "productId"))) {
            throw new IllegalArgumentException("purchase is not of " + form.get("productId"));
        }
        if (!usedOrders.add(orderId)) {
            throw new IllegalArgumentException("order already used: " + orderId);
        }
        return new JSONObject().put("orderId", orderId).put("cpOrderId", required(form, "cpOrderId"));
    }

    private static String required(Map<String, String> form, String key) {
        String value = form.get(key);
        if (value == null || value.isEmpty() || "null".equals(value)) {
            throw new IllegalArgumentException("missing " + key);
        }
        return value;
    }

    private static String error(String msg) {
        try {
            return new JSONObject().put("code", 0).put("msg", msg).toString();
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }

    private static String readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        for (int n; (n = in.read(buffer)) > 0; ) {
            out.write(buffer, 0, n);
        }
        return new String(out.toByteArray(), StandardCharsets.UTF_8);
    }

    private static Map<String, String> parseForm(String body) {
        Map<String, String> form = new HashMap<String, String>();
        for (String pair : body.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                form.put(URLDecoder.decode(pair.substring(0, eq), StandardCharsets.UTF_8),
                        URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
            }
        }
        return form;
    }
}
