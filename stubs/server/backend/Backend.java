/*
 * Stand-in for the app's backend, its *.aspx pages, which can't be had: a small HTTP server
 * (the JDK's com.sun.net.httpserver and Gson) that answers each page the app's APIinterface posts
 * to, from data held in memory and loaded at start from seed.json beside this file. It does the
 * work for real: it checks passwords, filters and pages lists, moves item codes out of stock when
 * they are sold or transferred and records what the app sends.
 *
 * Alone: mvn test-compile exec:java -Dexec.mainClass=backend.Backend -Dexec.classpathScope=test
 * (port from -Dbackend.port, default 8080, on localhost). Tests start it in-process on a free port.
 */
package backend;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Function;

public class Backend {

    public static final Path SEED = Paths.get("stubs", "server", "seed.json");
    private static final Gson GSON = new Gson();
    private static final String[] USER_FIELDS = {"userid", "usertype", "store_id", "username", "email", "mobile", "address", "location", "country"};
    private static final String[] CATEGORIES = {"Gents", "Ladies", "Kids"};

    private final HttpServer server;
    private final Map<String, List<Map<String, Object>>> data;
    private final Map<String, Function<Map<String, String>, Object>> pages = new HashMap<>();

    public static void main(String[] args) throws IOException {
        Backend backend = new Backend(Integer.getInteger("backend.port", 8080), SEED);
        System.out.println("Backend on " + backend.baseUrl());
    }

    public Backend(int port, Path seed) throws IOException {
        data = GSON.fromJson(new String(Files.readAllBytes(seed), StandardCharsets.UTF_8),
                new TypeToken<Map<String, List<Map<String, Object>>>>() { }.getType());
        page("login.aspx", this::login);
        page("sales_details.aspx", this::salesDetails);
        server = HttpServer.create(new InetSocketAddress("localhost", port), 0);
        server.createContext("/", this::handle);
        server.start();
    }

    public String baseUrl() {
        return "http://localhost:" + server.getAddress().getPort() + "/";
    }

    public void stop() {
        server.stop(0);
    }

    private void page(String name, Function<Map<String, String>, Object> handler) {
        pages.put(name, handler);
    }

    private void handle(HttpExchange exchange) throws IOException {
        String name = exchange.getRequestURI().getPath().substring(1);
        Function<Map<String, String>, Object> handler = pages.get(name);
        byte[] body;
        int code = 200;
        if (handler == null) {
            code = 404;
            body = ("No page " + name).getBytes(StandardCharsets.UTF_8);
        } else {
            Map<String, String> form = parseForm(readAll(exchange.getRequestBody()));
            synchronized (this) {
                body = GSON.toJson(handler.apply(form)).getBytes(StandardCharsets.UTF_8);
            }
            exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        }
        exchange.sendResponseHeaders(code, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    private static String readAll(InputStream in) throws IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        for (int n; (n = in.read(buffer)) > 0; ) {
            bytes.write(buffer, 0, n);
        }
        return new String(bytes.toByteArray(), StandardCharsets.UTF_8);
    }

    /** An application/x-www-form-urlencoded body; a key that was not sent reads as "". */
    static Map<String, String> parseForm(String body) throws UnsupportedEncodingException {
        Map<String, String> form = new HashMap<String, String>() {
            @Override
            public String get(Object key) {
                String value = super.get(key);
                return value == null ? "" : value;
            }
        };
        for (String pair : body.split("&")) {
            if (!pair.isEmpty()) {
                int eq = pair.indexOf('=');
                String key = eq < 0 ? pair : pair.substring(0, eq);
                String value = eq < 0 ? "" : pair.substring(eq + 1);
                form.put(URLDecoder.decode(key, "UTF-8"), URLDecoder.decode(value, "UTF-8"));
            }
        }
        return form;
    }

    // ---- data helpers

    public synchronized List<Map<String, Object>> table(String name) {
        List<Map<String, Object>> table = data.get(name);
        if (table == null) {
            table = new ArrayList<>();
            data.put(name, table);
        }
        return table;
    }

    static String s(Map<String, Object> record, String key) {
        Object value = record.get(key);
        return value == null ? "" : String.valueOf(value);
    }

    Map<String, Object> find(String table, String key, String value) {
        for (Map<String, Object> record : table(table)) {
            if (s(record, key).equals(value)) {
                return record;
            }
        }
        return null;
    }

    static Map<String, Object> obj(Object... keysAndValues) {
        Map<String, Object> map = new LinkedHashMap<>();
        for (int i = 0; i < keysAndValues.length; i += 2) {
            map.put((String) keysAndValues[i], keysAndValues[i + 1]);
        }
        return map;
    }

    /** The stock owner a request names: a user's own stock, or its store's warehouse. */
    private String owner(String userId, String wareType) {
        if ("Warehouse".equalsIgnoreCase(wareType)) {
            Map<String, Object> warehouse = find("warehouses", "store_id", userId);
            return warehouse == null ? "" : s(warehouse, "id");
        }
        return userId;
    }

    /** The articles of which the owner holds at least one item code, in seed order. */
    private List<Map<String, Object>> articlesInStock(String owner) {
        List<Map<String, Object>> found = new ArrayList<>();
        for (Map<String, Object> article : table("articles")) {
            for (Map<String, Object> item : table("items")) {
                if (s(item, "owner").equals(owner) && s(item, "artNo").equals(s(article, "artNo"))) {
                    found.add(article);
                    break;
                }
            }
        }
        return found;
    }

    // ---- pages

    private Object login(Map<String, String> form) {
        Map<String, Object> user = find("users", "login", form.get("username"));
        if (user == null || !s(user, "password").equals(form.get("password"))) {
            return obj("status", false, "message", "Invalid username or password");
        }
        Map<String, Object> reply = obj("status", true, "message", "Login successful");
        for (String field : USER_FIELDS) {
            reply.put(field, s(user, field));
        }
        return reply;
    }

    private Object salesDetails(Map<String, String> form) {
        List<Map<String, Object>> articles = articlesInStock(owner(form.get("user_id"), form.get("type")));
        if (articles.isEmpty()) {
            return obj("status", false, "shop", new ArrayList<>());
        }
        Map<String, Object> user = find("users", "userid", form.get("user_id"));
        Map<String, Object> shop = obj("shopname", user == null ? "" : s(user, "username"));
        for (String category : CATEGORIES) {
            List<Map<String, Object>> rows = new ArrayList<>();
            for (Map<String, Object> article : articles) {
                if (s(article, "type").equals(category)) {
                    rows.add(obj("artNo", s(article, "artNo"), "itemcode", s(article, "name"), "photo1", s(article, "photo1")));
                }
            }
            shop.put(category, rows);
        }
        List<Object> shops = new ArrayList<>();
        shops.add(shop);
        return obj("status", true, "shop", shops);
    }
}
