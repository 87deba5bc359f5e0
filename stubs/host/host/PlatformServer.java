// Stand-in for the game's platform server (it can't be had here): a small HTTP server on loopback that answers each
// form POST of the client (com.sp.channel.http.OkHttp at com.sp.channel.master.Constant's addresses) from the
// request and its own memory. Status "0" is done, "8" tells a player to log in through the other login system,
// "2" is a refusal with its msg.
package host;

import com.google.gson.Gson;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URI;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

public class PlatformServer {
    /** user name -> password */
    public final Map<String, String> passwords = new ConcurrentHashMap<>();
    /** session id -> user name */
    public final Map<String, String> sessions = new ConcurrentHashMap<>();
    /** players that must log in through the other login system */
    public final Set<String> otherSystem = ConcurrentHashMap.newKeySet();
    public final List<Map<String, String>> activations = new CopyOnWriteArrayList<>();
    public final List<Map<String, String>> channelLogins = new CopyOnWriteArrayList<>();
    public final List<Map<String, String>> orders = new CopyOnWriteArrayList<>();
    public final List<Map<String, String>> roles = new CopyOnWriteArrayList<>();
    public final List<Map<String, String>> enters = new CopyOnWriteArrayList<>();
    private final Gson gson = new Gson();
    private final HttpServer server;
    private final String base;

    public PlatformServer(String base) throws IOException {
        this.base = base;
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), URI.create(base).getPort()), 0);
        server.createContext("/", this::handle);
        server.start();
    }

    /** Starts at the platform_url that the app's plugin_config.properties names. */
    public static PlatformServer startFromConfig() throws IOException {
        Properties config = new Properties();
        try (InputStream in = new FileInputStream("src/main/assets/plugin_config.properties")) {
            config.load(in);
        }
        return new PlatformServer(config.getProperty("platform_url"));
    }

    public void clear() {
        passwords.clear();
        sessions.clear();
        otherSystem.clear();
        activations.clear();
        channelLogins.clear();
        orders.clear();
        roles.clear();
        enters.clear();
    }

    private void handle(HttpExchange exchange) throws IOException {
        Map<String, String> form = new HashMap<>();
        String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
        for (String pair : body.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                form.put(URLDecoder.decode(pair.substring(0, eq), StandardCharsets.UTF_8),
                        URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
            }
        }
        byte[] answer = gson.toJson(answer(exchange.getRequestURI().getPath().substring(1), form))
                .getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(200, answer.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(answer);
        }
    }

    private Map<String, Object> answer(String path, Map<String, String> q) {
        String user = sessions.containsKey(q.getOrDefault("session_id", "")) ? sessions.get(q.get("session_id"))
                : passwords.containsKey(q.getOrDefault("username", "")) ? q.get("username") : null;
        switch (path) {
            case "sdk/active":
                activations.add(q);
                return status("0", "激活成功");
            case "sdk/h5_url":
                Map<String, Object> h5 = status("0", "ok");
                h5.put("game_url", gameUrl(q));
                h5.put("game_name", q.get("game"));
                h5.put("game_id", q.get("gameId"));
                return h5;
            case "sdk/login":
                String name = q.getOrDefault("username", "");
                String password = q.getOrDefault("password", "");
                if (name.isEmpty() || password.isEmpty()) {
                    return status("2", "账号和密码不能为空");
                }
                if (otherSystem.contains(name)) {
                    return status("8", "请使用另一种方式登录");
                }
                String known = passwords.putIfAbsent(name, password);
                return known == null || known.equals(password) ? login(name, q) : status("2", "密码错误");
            case "channel/login":
                String player = q.get("cp_name") + "_" + q.get("playerId");
                channelLogins.add(q);
                if (otherSystem.contains(player)) {
                    return status("8", "请使用另一种方式登录");
                }
                passwords.putIfAbsent(player, "");
                return login(player, q);
            case "sdk/logout":
                return sessions.remove(q.getOrDefault("session_id", "")) != null ? status("0", "登出成功")
                        : status("2", "会话不存在");
            case "channel/pay":
            case "sdk/pay":
                if (user == null) {
                    return status("2", "用户未登录");
                }
                Map<String, String> order = new HashMap<>(q);
                order.put("orderid", UUID.randomUUID().toString().replace("-", ""));
                order.put("account", user);
                orders.add(order);
                Map<String, Object> paid = status("0", "下单成功");
                paid.putAll(order);
                paid.put("result", gson.toJson(Map.of("orderid", order.get("orderid"),
                        "sign", UUID.nameUUIDFromBytes((order.get("orderid") + q.get("money")).getBytes()).toString())));
                paid.put("pay_url", base + "cashier?orderid=" + order.get("orderid"));
                return paid;
            case "sdk/enter_game":
            case "sdk/role_data":
                if (user == null) {
                    return status("2", "用户未登录");
                }
                (path.equals("sdk/role_data") ? roles : enters).add(q);
                return status("0", "ok");
            case "user/security":
                String account = sessions.get(q.getOrDefault("session_id", ""));
                if (!"pwd_up".equals(q.get("do")) || account == null) {
                    return status("2", "未登录或未知操作");
                }
                if (!passwords.get(account).equals(q.get("password_old"))) {
                    return status("2", "原密码错误");
                }
                if (q.getOrDefault("password", "").isEmpty() || !q.get("password").equals(q.get("password1"))) {
                    return status("2", "两次输入的密码不一致");
                }
                passwords.put(account, q.get("password"));
                return status("0", "修改成功");
            default:
                return status("2", "未知请求 " + path);
        }
    }

    private Map<String, Object> login(String name, Map<String, String> q) {
        String session = UUID.randomUUID().toString();
        sessions.put(session, name);
        Map<String, Object> answer = status("0", "登陆成功");
        answer.put("username", name);
        answer.put("session_id", session);
        answer.put("token", UUID.randomUUID().toString());
        answer.put("timestamp", System.currentTimeMillis() / 1000);
        answer.put("money", 0);
        answer.put("game_link", gameUrl(q) + "?user=" + name);
        answer.put("data", Map.of("game_url", gameUrl(q) + "?user=" + name));
        return answer;
    }

    private String gameUrl(Map<String, String> q) {
        return base + "h5/" + q.get("gameId") + "/index.html";
    }

    private static Map<String, Object> status(String status, String msg) {
        Map<String, Object> answer = new HashMap<>();
        answer.put("status", status);
        answer.put("msg", msg);
        return answer;
    }
}
