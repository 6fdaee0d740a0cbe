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
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.Date;
import java.util.Locale;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.function.Function;
import java.util.function.Predicate;

public class Backend {

    public static final Path SEED = Paths.get("stubs", "server", "seed.json");
    private static final Gson GSON = new Gson();
    private static final String[] USER_FIELDS = {"userid", "usertype", "store_id", "username", "email", "mobile", "address", "location", "country"};
    private static final String[] CATEGORIES = {"Gents", "Ladies", "Kids"};

    private final HttpServer server;
    private final Map<String, List<Map<String, Object>>> data;
    private final Map<String, Function<Map<String, String>, Object>> pages = new HashMap<>();
    /** Page name, form key and value of the next request whose answer breaks off, as when the connection drops; null for none. */
    private volatile String[] dropping;
    public volatile int dropped;
    /** Page whose next request is answered with a server error; null for none. */
    private volatile String erring;

    public static void main(String[] args) throws IOException {
        Backend backend = new Backend(Integer.getInteger("backend.port", 8080), SEED);
        System.out.println("Backend on " + backend.baseUrl());
    }

    public Backend(int port, Path seed) throws IOException {
        data = GSON.fromJson(new String(Files.readAllBytes(seed), StandardCharsets.UTF_8),
                new TypeToken<Map<String, List<Map<String, Object>>>>() { }.getType());
        serve("login.aspx", this::login);
        serve("sales_details.aspx", this::salesDetails);
        serve("dashboard.aspx", f -> products(f.get("UserId"), f.get("usertype"), f.get("type"), "", f.get("PageIndex"), f.get("PageSize")));
        serve("GetProducts.aspx", f -> products(f.get("UserId"), f.get("usertype"), f.get("type"), f.get("art_no"), f.get("PageIndex"), f.get("PageSize")));
        serve("search_customer.aspx", this::searchCustomer);
        serve("getproductsqr.aspx", this::reserveItems);
        serve("registration.aspx", this::register);
        serve("getagent.aspx", this::agents);
        serve("SaveCustomerSale.aspx", this::saveSale);
        serve("GiftClaim.aspx", this::claimGift);
        serve("ProductScan.aspx", this::checkScan);
        serve("PendingCreditPayment.aspx", this::pendingCredits);
        serve("savecredit_payment.aspx", this::payCredit);
        serve("Mystock.aspx", this::stockSummary);
        serve("GetProductsStock.aspx", f -> products(f.get("UserId"), "Normal", f.get("type"), "", f.get("PageIndex"), f.get("PageSize")));
        serve("delete_stockitems.aspx", this::deleteStock);
        serve("Mysales.aspx", this::mySales);
        serve("Mytransfer.aspx", this::myTransfers);
        serve("Edit_profie.aspx", this::editProfile);
        serve("getallstore.aspx", f -> usersAs(u -> s(u, "usertype").equals("Store"), false));
        serve("store_getvan.aspx", f -> usersAs(u -> s(u, "store_id").equals(f.get("store_id")) && s(u, "usertype").equals("Van"), true));
        serve("agent_saveorder.aspx", this::saveAgentOrder);
        serve("agentvieworders.aspx", this::agentOrders);
        serve("agentviewsales.aspx", this::agentSales);
        serve("agent_getcommission.aspx", this::agentCommission);
        serve("store_customers.aspx", this::storeCustomers);
        serve("scan_store.aspx", this::scanStore);
        serve("store_savetransfer.aspx", this::saveTransfer);
        serve("vieworders.aspx", this::storeOrders);
        serve("getcustomerdetails.aspx", this::customerDetails);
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

    /** The next request to that page is answered with a server error. */
    public void errorNext(String page) {
        erring = page;
    }

    /** The answer to the next request to that page whose form holds that key and value breaks off after a moment; key and value "" match any. */
    public void dropNext(String page, String key, String value) {
        dropping = new String[] {page, key, value};
    }

    private void serve(String name, Function<Map<String, String>, Object> handler) {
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
        } else if (name.equals(erring)) {
            erring = null;
            code = 500;
            body = "Server error".getBytes(StandardCharsets.UTF_8);
        } else {
            Map<String, String> form = parseForm(readAll(exchange.getRequestBody()));
            String[] drop = dropping;
            if (drop != null && drop[0].equals(name) && drop[2].equals(form.get(drop[1]))) {
                dropping = null;
                // as a slow network does, so the app shows its loading row before the failure
                try {
                    Thread.sleep(300);
                } catch (InterruptedException e) {
                    Thread.currentThread().interrupt();
                }
                dropped++;
                exchange.sendResponseHeaders(200, 1);
                exchange.close();
                return;
            }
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

    /** The item codes the owner holds of an article and unit, in seed order. */
    private List<Map<String, Object>> itemsOf(String owner, String artNo, String unit) {
        List<Map<String, Object>> found = new ArrayList<>();
        for (Map<String, Object> item : table("items")) {
            if (s(item, "owner").equals(owner) && s(item, "artNo").equals(artNo) && (unit.isEmpty() || s(item, "unit").equals(unit))) {
                found.add(item);
            }
        }
        return found;
    }

    /** An article as the app's ProductList: its units held and how many of each, price per six. */
    private Map<String, Object> productOf(String owner, Map<String, Object> article) {
        Map<String, Integer> stock = new TreeMap<>(Comparator.comparingInt(Integer::parseInt));
        for (Map<String, Object> item : itemsOf(owner, s(article, "artNo"), "")) {
            stock.merge(s(item, "unit"), 1, Integer::sum);
        }
        StringBuilder units = new StringBuilder();
        StringBuilder counts = new StringBuilder();
        for (Map.Entry<String, Integer> unit : stock.entrySet()) {
            units.append(units.length() == 0 ? "" : ",").append(unit.getKey());
            counts.append(counts.length() == 0 ? "" : ",").append(unit.getValue());
        }
        Map<String, Object> product = obj("artNo", s(article, "artNo"), "type", s(article, "type"), "color", s(article, "color"),
                "size", s(article, "size"), "price", s(article, "price"), "unit", units.toString(), "stock", counts.toString());
        for (String photo : new String[]{"photo1", "photo2", "photo3"}) {
            product.put(photo, s(article, photo));
        }
        return product;
    }

    /** One page (numbered from 1) of a list; past the end, null. */
    static <T> List<T> page(List<T> all, String index, String size) {
        int pageSize = Integer.parseInt(size);
        int from = (Integer.parseInt(index) - 1) * pageSize;
        return from < 0 || from >= all.size() ? null : new ArrayList<>(all.subList(from, Math.min(all.size(), from + pageSize)));
    }

    /** The next id of a table: one past the highest number among its ids. */
    int nextId(String table, String key) {
        int max = 0;
        for (Map<String, Object> record : table(table)) {
            max = Math.max(max, Integer.parseInt(s(record, key).replaceAll("\\D", "")));
        }
        return max + 1;
    }

    /** A reply whose "status" is a list of one entry. */
    static Map<String, Object> statusList(boolean success, String message, Object... more) {
        Map<String, Object> status = obj("status", success ? "Success" : "Failed", "message", message);
        status.putAll(obj(more));
        List<Object> list = new ArrayList<>();
        list.add(status);
        return obj("status", list);
    }

    static String today() {
        return new SimpleDateFormat("MM/dd/yy", Locale.US).format(new Date());
    }

    /** An amount the app formatted in its locale: "1234,50" or "1234.50". */
    static double amount(String text) {
        return text.isEmpty() ? 0 : Double.parseDouble(text.replace(',', '.'));
    }

    /** Whether a MM/dd/yy date lies within from..to; either bound may be "" (open). */
    static boolean within(String date, String from, String to) {
        try {
            SimpleDateFormat format = new SimpleDateFormat("MM/dd/yy", Locale.US);
            Date day = format.parse(date);
            return (from.isEmpty() || !day.before(format.parse(from))) && (to.isEmpty() || !day.after(format.parse(to)));
        } catch (java.text.ParseException e) {
            return false;
        }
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

    /** The articles in stock of a user (or its warehouse), of a category or of one article, paged. */
    private Object products(String userId, String wareType, String category, String artNo, String index, String size) {
        String owner = owner(userId, wareType);
        List<Map<String, Object>> products = new ArrayList<>();
        for (Map<String, Object> article : articlesInStock(owner)) {
            boolean wanted = artNo.isEmpty()
                    ? !Arrays.asList(CATEGORIES).contains(category) || s(article, "type").equals(category)
                    : s(article, "artNo").equals(artNo);
            if (wanted) {
                products.add(productOf(owner, article));
            }
        }
        List<Map<String, Object>> page = page(products, index, size);
        if (page == null) {
            return obj("status", false, "message", "No products found", "data", new ArrayList<>());
        }
        return obj("status", true, "message", "", "data", page);
    }

    /** A customer as the app's CustomerDetails. */
    private static Map<String, Object> customerRow(Map<String, Object> customer) {
        return obj("customerid", s(customer, "customerid"), "name", s(customer, "name"), "shopName", s(customer, "shopName"),
                "mobile", s(customer, "mobile"), "type", s(customer, "type"));
    }

    /** The store's customers whose name or mobile holds the key. */
    private List<Map<String, Object>> customersOf(String storeId, String key) {
        List<Map<String, Object>> found = new ArrayList<>();
        for (Map<String, Object> customer : table("customers")) {
            if (s(customer, "store_id").equals(storeId)
                    && (s(customer, "name").toLowerCase().contains(key.toLowerCase()) || s(customer, "mobile").contains(key))) {
                found.add(customerRow(customer));
            }
        }
        return found;
    }

    private Object searchCustomer(Map<String, String> form) {
        List<Map<String, Object>> found = customersOf(form.get("user_id"), form.get("key"));
        return obj("status", !found.isEmpty(), "customer", found);
    }

    /** Picks that many item codes of the article and unit from the user's stock, leaving out the cart's. */
    private Object reserveItems(Map<String, String> form) {
        Map<String, Object> article = find("articles", "artNo", form.get("art_no"));
        List<String> inCart = Arrays.asList(form.get("cartcode").split(","));
        List<Map<String, Object>> picked = new ArrayList<>();
        int quantity = Integer.parseInt(form.get("quantity"));
        if (article != null && s(article, "type").equals(form.get("type"))) {
            for (Map<String, Object> item : itemsOf(form.get("userid"), form.get("art_no"), form.get("unit"))) {
                if (picked.size() < quantity && !inCart.contains(s(item, "itemCode"))) {
                    picked.add(obj("itemCode", s(item, "itemCode"), "color", s(article, "color"), "size", s(article, "size")));
                }
            }
        }
        if (picked.size() < quantity) {
            return obj("status", false, "message", "Stock unavailable", "data", new ArrayList<>());
        }
        return obj("status", true, "message", "", "data", picked);
    }

    private Object register(Map<String, String> form) {
        if (form.get("user_id").isEmpty() || form.get("name").isEmpty() || form.get("mobile").isEmpty()) {
            return statusList(false, "Name, mobile and store are required", "id", "");
        }
        if (find("customers", "mobile", form.get("mobile")) != null) {
            return statusList(false, "Mobile number already registered", "id", "");
        }
        String id = String.valueOf(nextId("customers", "customerid"));
        table("customers").add(obj("customerid", id, "store_id", form.get("user_id"), "name", form.get("name"),
                "shopName", form.get("shop_name"), "mobile", form.get("mobile"), "email", form.get("email"),
                "location", form.get("location"), "type", form.get("type"), "point", "0"));
        return statusList(true, "Customer registered successfully", "id", id);
    }

    private Object agents(Map<String, String> form) {
        List<Map<String, Object>> agents = new ArrayList<>();
        for (Map<String, Object> user : table("users")) {
            if (s(user, "usertype").equalsIgnoreCase("agent")) {
                agents.add(obj("id", s(user, "userid"), "name", s(user, "username"), "email", s(user, "email"),
                        "mobile", s(user, "mobile"), "usertype", s(user, "usertype")));
            }
        }
        return obj("status", !agents.isEmpty(), "data", agents);
    }

    /**
     * Records a sale from the seller's stock. Each record of data is
     * item_code~artNo~type~color~price~grandTotal~quantity~size~paymentType~remark~unit, the remark
     * being whatever stands between the payment type and the unit.
     */
    private Object saveSale(Map<String, String> form) {
        Map<String, Object> customer = find("customers", "customerid", form.get("customer_id"));
        if (customer == null) {
            return statusList(false, "Unknown customer");
        }
        List<Map<String, Object>> lines = new ArrayList<>();
        List<Map<String, Object>> sold = new ArrayList<>();
        String paymentType = "";
        String remark = "";
        for (String record : form.get("data").split("&")) {
            String[] f = record.split("~", -1);
            if (f.length < 10) {
                return statusList(false, "Bad sale line " + record);
            }
            Map<String, Object> item = find("items", "itemCode", f[0]);
            if (item == null || !s(item, "owner").equals(form.get("addedby")) || sold.contains(item)) {
                return statusList(false, "Item " + f[0] + " is not in stock");
            }
            sold.add(item);
            paymentType = f[8];
            remark = String.join("~", Arrays.asList(f).subList(9, f.length - 1));
            lines.add(obj("itemCode", f[0], "artNo", f[1], "type", f[2], "color", f[3], "price", f[4],
                    "size", f[7], "unit", f[f.length - 1]));
        }
        for (Map<String, Object> item : sold) {
            item.put("owner", "sold");
        }
        // "Payment Received" comes through the overload without an orderno: its last field, agentid, carries it.
        boolean received = form.get("ordertype").equals("Payment Received");
        String orderNo = received ? form.get("agentid") : form.get("orderno");
        String billNo = String.format("B-%04d", nextId("sales", "billNo"));
        double total = amount(form.get("totalamount"));
        table("sales").add(obj("billNo", billNo, "date", today(), "addedby", form.get("addedby"), "customerid", form.get("customer_id"),
                "customertype", form.get("type"), "totalamount", String.format(Locale.US, "%.2f", total), "ordertype", form.get("ordertype"),
                "orderno", orderNo, "credit_days", form.get("credit_days"), "agentid", received ? "" : form.get("agentid"),
                "payment_type", paymentType, "remark", remark, "lines", lines));
        if (form.get("ordertype").equals("Credit")) {
            table("creditBills").add(obj("billNo", billNo, "userid", form.get("addedby"), "customerid", form.get("customer_id"),
                    "amount", String.format(Locale.US, "%.2f", total), "creditDays", form.get("credit_days"), "date", today(), "paid", "false"));
        }
        Map<String, Object> order = find("adminOrders", "orderNo", orderNo);
        if (order != null) {
            order.put("done", "true");
        }
        int points = Integer.parseInt(s(customer, "point")) + (int) (total / 10);
        customer.put("point", String.valueOf(points));
        List<Map<String, Object>> gifts = new ArrayList<>();
        for (Map<String, Object> gift : table("gifts")) {
            if (amount(s(gift, "point")) <= points) {
                gifts.add(gift);
            }
        }
        Map<String, Object> reply = statusList(true, "Sale saved. Bill no " + billNo, "point", String.valueOf(points), "billno", billNo);
        reply.put("gifts", gifts);
        return reply;
    }

    /** A customer (user_id) takes a gift for its points. */
    private Object claimGift(Map<String, String> form) {
        Map<String, Object> customer = find("customers", "customerid", form.get("user_id"));
        Map<String, Object> gift = find("gifts", "id", form.get("giftid"));
        if (customer == null || gift == null) {
            return statusList(false, "Unknown customer or gift");
        }
        int points = Integer.parseInt(s(customer, "point"));
        int cost = (int) amount(s(gift, "point"));
        if (points < cost) {
            return statusList(false, "Not enough points");
        }
        customer.put("point", String.valueOf(points - cost));
        table("claims").add(obj("customerid", s(customer, "customerid"), "giftid", s(gift, "id"), "point", String.valueOf(cost), "date", today()));
        return statusList(true, "Gift claimed successfully");
    }

    /** A scanned barcode must be an item code of that article and type in the user's stock. */
    private Object checkScan(Map<String, String> form) {
        Map<String, Object> item = find("items", "itemCode", form.get("item_barcode"));
        Map<String, Object> article = find("articles", "artNo", form.get("art_no"));
        if (item == null || article == null || !s(item, "owner").equals(form.get("userid"))
                || !s(item, "artNo").equals(form.get("art_no")) || !s(article, "type").equals(form.get("type"))) {
            return obj("status", false, "message", "Item " + form.get("item_barcode") + " is not " + form.get("art_no") + " in your stock");
        }
        return obj("status", true, "message", "Item verified");
    }

    /** The user's unpaid credit bills, by date and by bill number or customer name, paged from 1. */
    private Object pendingCredits(Map<String, String> form) {
        String keyword = form.get("keyword").toLowerCase();
        List<Map<String, Object>> bills = new ArrayList<>();
        for (Map<String, Object> bill : table("creditBills")) {
            Map<String, Object> customer = find("customers", "customerid", s(bill, "customerid"));
            String name = customer == null ? "" : s(customer, "name");
            if (s(bill, "userid").equals(form.get("UserId")) && s(bill, "paid").equals("false")
                    && within(s(bill, "date"), form.get("datefrom"), form.get("dateto"))
                    && (s(bill, "billNo").toLowerCase().contains(keyword) || name.toLowerCase().contains(keyword))) {
                bills.add(obj("billNo", s(bill, "billNo"), "amount", s(bill, "amount"), "creditDays", s(bill, "creditDays"),
                        "customername", name, "date", s(bill, "date")));
            }
        }
        List<Map<String, Object>> page = page(bills, form.get("PageIndex"), form.get("PageSize"));
        if (page == null) {
            return obj("status", false, "message", "No pending credits", "data", new ArrayList<>());
        }
        return obj("status", true, "message", "", "data", page);
    }

    private Object payCredit(Map<String, String> form) {
        Map<String, Object> bill = find("creditBills", "billNo", form.get("bill_no"));
        if (bill == null || s(bill, "paid").equals("true")) {
            return obj("status", false, "message", bill == null ? "Unknown bill " + form.get("bill_no") : "Bill already paid");
        }
        bill.put("paid", "true");
        table("payments").add(obj("billNo", s(bill, "billNo"), "amount", form.get("amount"), "payment_type", form.get("payment_type"),
                "remark", form.get("remark"), "date", today()));
        return obj("status", true, "message", "Payment saved successfully");
    }

    /** The user's stock summed by article, type, colour and unit, paged from 1. */
    private Object stockSummary(Map<String, String> form) {
        Map<String, Map<String, Object>> rows = new LinkedHashMap<>();
        for (Map<String, Object> item : table("items")) {
            Map<String, Object> article = find("articles", "artNo", s(item, "artNo"));
            if (s(item, "owner").equals(form.get("user_id")) && article != null) {
                Map<String, Object> row = rows.computeIfAbsent(s(item, "artNo") + "/" + s(item, "unit"), k -> obj("artno", s(article, "artNo"),
                        "type", s(article, "type"), "color", s(article, "color"), "unit", s(item, "unit"), "quantity", "0"));
                row.put("quantity", String.valueOf(Integer.parseInt(s(row, "quantity")) + 1));
            }
        }
        List<Map<String, Object>> page = page(new ArrayList<>(rows.values()), form.get("PageIndex"), form.get("PageSize"));
        return obj("status", page != null, "Stock", page == null ? new ArrayList<>() : page);
    }

    /** Writes the user's stock of an article (type and colour) off. */
    private Object deleteStock(Map<String, String> form) {
        Map<String, Object> article = find("articles", "artNo", form.get("art_no"));
        int deleted = 0;
        if (article != null && s(article, "type").equals(form.get("type")) && s(article, "color").equals(form.get("color"))) {
            for (Map<String, Object> item : itemsOf(form.get("userid"), form.get("art_no"), "")) {
                item.put("owner", "deleted");
                deleted++;
            }
        }
        return obj("status", deleted > 0, "message", deleted > 0 ? "Deleted" : "Nothing to delete");
    }

    /** A sale or a transfer in the app's Transfer form: one entry with its lines under "Details". */
    private Map<String, Object> transferEntry(String number, String date, String from, String to, String paymentType, String remark,
                                              String total, List<Map<String, Object>> details) {
        return obj("Tranferno", number, "Date", date, "Store", from, "fromshop", from, "toshop", to, "fromaddress", "", "toaddress", "",
                "Quantity", String.valueOf(details.size()), "payment_type", paymentType, "remark", remark, "grand_total", total, "Details", details);
    }

    private String nameOf(String userId) {
        Map<String, Object> user = find("users", "userid", userId);
        return user == null ? "" : s(user, "username");
    }

    /** One page (from 1) of the entries dated within the form's Fromdate..Todate. */
    private Object transferPage(List<Map<String, Object>> entries, Map<String, String> form) {
        entries.removeIf(entry -> !within(s(entry, "Date"), form.get("Fromdate"), form.get("Todate")));
        List<Map<String, Object>> page = page(entries, form.get("index"), form.get("Size"));
        return obj("status", page != null, "Transfer", page == null ? new ArrayList<>() : page);
    }

    /** A sale as a Transfer entry: its lines with the customer's name and the sale's total. */
    @SuppressWarnings("unchecked")
    private Map<String, Object> saleEntry(Map<String, Object> sale) {
        Map<String, Object> customer = find("customers", "customerid", s(sale, "customerid"));
        String name = customer == null ? "" : s(customer, "name");
        List<Map<String, Object>> details = new ArrayList<>();
        for (Map<String, Object> line : (List<Map<String, Object>>) sale.get("lines")) {
            Map<String, Object> detail = new LinkedHashMap<>(line);
            detail.put("customer", name);
            detail.put("grand_total", s(sale, "totalamount"));
            details.add(detail);
        }
        return transferEntry(s(sale, "billNo"), s(sale, "date"), nameOf(s(sale, "addedby")), name,
                s(sale, "payment_type"), s(sale, "remark"), s(sale, "totalamount"), details);
    }

    private Object mySales(Map<String, String> form) {
        List<Map<String, Object>> entries = new ArrayList<>();
        for (Map<String, Object> sale : table("sales")) {
            if (s(sale, "addedby").equals(form.get("user_id"))) {
                entries.add(saleEntry(sale));
            }
        }
        return transferPage(entries, form);
    }

    @SuppressWarnings("unchecked")
    private Object myTransfers(Map<String, String> form) {
        List<Map<String, Object>> entries = new ArrayList<>();
        for (Map<String, Object> transfer : table("transfers")) {
            if (s(transfer, "to_id").equals(form.get("user_id"))) {
                List<Map<String, Object>> details = new ArrayList<>();
                for (Object code : (List<Object>) transfer.get("items")) {
                    Map<String, Object> item = find("items", "itemCode", String.valueOf(code));
                    Map<String, Object> article = find("articles", "artNo", s(item, "artNo"));
                    details.add(obj("customer", "", "artNo", s(article, "artNo"), "type", s(article, "type"), "color", s(article, "color"),
                            "size", s(article, "size"), "unit", s(item, "unit"), "itemCode", s(item, "itemCode"), "price", s(article, "price"), "grand_total", ""));
                }
                entries.add(transferEntry(s(transfer, "transferNo"), s(transfer, "date"), nameOf(s(transfer, "from_id")),
                        nameOf(s(transfer, "to_id")), "", "", "", details));
            }
        }
        return transferPage(entries, form);
    }

    private Object editProfile(Map<String, String> form) {
        Map<String, Object> user = find("users", "userid", form.get("user_id"));
        if (user == null || form.get("name").isEmpty()) {
            return statusList(false, user == null ? "Unknown user" : "Name is required");
        }
        for (String[] field : new String[][]{{"username", "name"}, {"mobile", "mobile"}, {"email", "email"}, {"location", "location"}, {"address", "address"}}) {
            user.put(field[0], form.get(field[1]));
        }
        return statusList(true, "Profile updated successfully");
    }

    /** The users that pass the test, as stores or vans to pick from. */
    private Object usersAs(Predicate<Map<String, Object>> wanted, boolean withType) {
        List<Map<String, Object>> found = new ArrayList<>();
        for (Map<String, Object> user : table("users")) {
            if (wanted.test(user)) {
                Map<String, Object> row = obj("id", s(user, "userid"), "shopName", s(user, "username"), "mobile", s(user, "mobile"),
                        "email", s(user, "email"), "address", s(user, "address"));
                if (withType) {
                    row.put("usertype", s(user, "usertype"));
                }
                found.add(row);
            }
        }
        return obj("status", !found.isEmpty(), "data", found);
    }

    /**
     * Records an agent's order for a customer, to a store. Each record of data is one box:
     * artNo~type~color~size~unit~1~agentId~storeId~customerId; boxes of one article and unit make one
     * line, priced from the article (price per six pieces).
     */
    private Object saveAgentOrder(Map<String, String> form) {
        Map<String, Map<String, Object>> lines = new LinkedHashMap<>();
        String[] first = form.get("data").split("&")[0].split("~", -1);
        if (first.length < 9 || find("customers", "customerid", first[8]) == null || find("users", "userid", first[7]) == null) {
            return statusList(false, "Choose a store and a customer");
        }
        for (String record : form.get("data").split("&")) {
            String[] f = record.split("~", -1);
            Map<String, Object> article = find("articles", "artNo", f[0]);
            if (f.length < 9 || article == null) {
                return statusList(false, "Unknown article in " + record);
            }
            Map<String, Object> line = lines.computeIfAbsent(f[0] + "/" + f[4], k -> obj("artNo", f[0], "type", f[1], "color", f[2],
                    "size", f[3], "unit", f[4], "quantity", "0", "total", "0.00"));
            int quantity = Integer.parseInt(s(line, "quantity")) + 1;
            line.put("quantity", String.valueOf(quantity));
            line.put("total", String.format(Locale.US, "%.2f", amount(s(article, "price")) * (Integer.parseInt(f[4]) / 6) * quantity));
        }
        String orderNo = String.format("AO-%04d", nextId("adminOrders", "orderNo"));
        table("adminOrders").add(obj("orderNo", orderNo, "store_id", first[7], "customerid", first[8], "agentid", first[6], "date", today(),
                "paymentStatus", "", "credit_days", "", "done", "false", "lines", new ArrayList<>(lines.values())));
        Map<String, Object> reply = statusList(true, "Order placed. Order no " + orderNo, "point", "0");
        reply.put("gifts", new ArrayList<>());
        return reply;
    }

    /** One page of a list whose pages are numbered from 0. */
    static <T> List<T> pageFrom0(List<T> all, String index, String size) {
        return page(all, String.valueOf(Integer.parseInt(index) + 1), size);
    }

    /** The lines of the agent's orders, by date and by state ("Pending" or "Delivered"), paged from 0. */
    @SuppressWarnings("unchecked")
    private Object agentOrders(Map<String, String> form) {
        List<Map<String, Object>> lines = new ArrayList<>();
        for (Map<String, Object> order : table("adminOrders")) {
            String state = s(order, "done").equals("true") ? "Delivered" : "Pending";
            if (s(order, "agentid").equals(form.get("agent_id")) && within(s(order, "date"), form.get("Fromdate"), form.get("Todate"))
                    && (form.get("status").isEmpty() || form.get("status").equalsIgnoreCase(state))) {
                Map<String, Object> customer = find("customers", "customerid", s(order, "customerid"));
                for (Map<String, Object> line : (List<Map<String, Object>>) order.get("lines")) {
                    Map<String, Object> row = new LinkedHashMap<>(line);
                    row.put("customername", customer == null ? "" : s(customer, "name"));
                    lines.add(row);
                }
            }
        }
        List<Map<String, Object>> page = pageFrom0(lines, form.get("index"), form.get("size"));
        return obj("status", page != null, "data", page == null ? new ArrayList<>() : page);
    }

    /** The sales credited to the agent, with their lines, by date, paged from 0. */
    private Object agentSales(Map<String, String> form) {
        List<Map<String, Object>> sales = new ArrayList<>();
        for (Map<String, Object> sale : table("sales")) {
            if (s(sale, "agentid").equals(form.get("user_id")) && within(s(sale, "date"), form.get("Fromdate"), form.get("Todate"))) {
                sales.add(saleEntry(sale));
            }
        }
        List<Map<String, Object>> page = pageFrom0(sales, form.get("index"), form.get("size"));
        return obj("status", page != null, "Message", page == null ? "No sales found" : "", "Transfer", page == null ? new ArrayList<>() : page);
    }

    /** The agent earns two per cent of the sales credited to it. */
    private Object agentCommission(Map<String, String> form) {
        double total = 0;
        for (Map<String, Object> sale : table("sales")) {
            if (s(sale, "agentid").equals(form.get("agent_id"))) {
                total += amount(s(sale, "totalamount"));
            }
        }
        return obj("status", find("users", "userid", form.get("agent_id")) != null, "point", String.format(Locale.US, "%.2f", total * 0.02));
    }

    /** The store's customers whose name or mobile holds search_id, paged from 1. */
    private Object storeCustomers(Map<String, String> form) {
        List<Map<String, Object>> page = page(customersOf(form.get("user_id"), form.get("search_id")), form.get("PageIndex"), form.get("PageSize"));
        return obj("status", page != null, "data", page == null ? new ArrayList<>() : page);
    }

    /** Items of the store's stock for a transfer: one by its code, or that many of an article and unit. */
    private Object scanStore(Map<String, String> form) {
        List<Map<String, Object>> items = new ArrayList<>();
        if (!form.get("qrcode").isEmpty()) {
            Map<String, Object> item = find("items", "itemCode", form.get("qrcode"));
            if (item != null && s(item, "owner").equals(form.get("userid"))) {
                items.add(item);
            }
        } else if (!form.get("art_no").isEmpty() && !form.get("unit").isEmpty()) {
            List<String> scanned = Arrays.asList(form.get("cartcode").split(","));
            int quantity = Integer.parseInt(form.get("quantity"));
            for (Map<String, Object> item : itemsOf(form.get("userid"), form.get("art_no"), form.get("unit"))) {
                if (items.size() < quantity && !scanned.contains(s(item, "itemCode"))) {
                    items.add(item);
                }
            }
            if (items.size() < quantity) {
                return obj("status", false, "message", "Only " + items.size() + " of " + form.get("art_no") + " in stock", "data", new ArrayList<>());
            }
        }
        if (items.isEmpty()) {
            return obj("status", false, "message", "Item not in stock", "data", new ArrayList<>());
        }
        List<Map<String, Object>> data = new ArrayList<>();
        for (Map<String, Object> item : items) {
            Map<String, Object> article = find("articles", "artNo", s(item, "artNo"));
            data.add(obj("itemCode", s(item, "itemCode"), "artNo", s(item, "artNo"), "type", s(article, "type"),
                    "color", s(article, "color"), "size", s(article, "size"), "unit", s(item, "unit")));
        }
        return obj("status", true, "message", "", "data", data);
    }

    /** Moves the listed item codes (lines ~itemCode~artNo~type~color~size~unit) from one stock to another. */
    private Object saveTransfer(Map<String, String> form) {
        List<Map<String, Object>> moved = new ArrayList<>();
        List<String> codes = new ArrayList<>();
        for (String line : form.get("data").split("&")) {
            String[] f = line.split("~", -1);
            Map<String, Object> item = f.length < 2 ? null : find("items", "itemCode", f[1]);
            if (item == null || !s(item, "owner").equals(form.get("from_id")) || moved.contains(item)) {
                return statusList(false, "Item " + (f.length < 2 ? line : f[1]) + " is not in stock");
            }
            moved.add(item);
            codes.add(f[1]);
        }
        if (find("users", "userid", form.get("to_id")) == null) {
            return statusList(false, "Unknown van");
        }
        for (Map<String, Object> item : moved) {
            item.put("owner", form.get("to_id"));
        }
        String transferNo = String.format("T-%04d", nextId("transfers", "transferNo"));
        table("transfers").add(obj("transferNo", transferNo, "date", today(), "from_id", form.get("from_id"), "to_id", form.get("to_id"), "items", codes));
        return statusList(true, "Transfer saved. Transfer no " + transferNo);
    }

    /** The store's pending orders by order number or customer name, and date, paged from 0. */
    @SuppressWarnings("unchecked")
    private Object storeOrders(Map<String, String> form) {
        String keyword = form.get("keyword").toLowerCase();
        List<Map<String, Object>> orders = new ArrayList<>();
        for (Map<String, Object> order : table("adminOrders")) {
            Map<String, Object> customer = find("customers", "customerid", s(order, "customerid"));
            if (customer == null || !s(order, "store_id").equals(form.get("user_id")) || s(order, "done").equals("true")
                    || !within(s(order, "date"), form.get("Fromdate"), form.get("Todate"))
                    || !(s(order, "orderNo").toLowerCase().contains(keyword) || s(customer, "name").toLowerCase().contains(keyword))) {
                continue;
            }
            List<Map<String, Object>> details = new ArrayList<>();
            for (Map<String, Object> line : (List<Map<String, Object>>) order.get("lines")) {
                Map<String, Object> article = find("articles", "artNo", s(line, "artNo"));
                Map<String, Object> detail = obj("customerid", s(customer, "customerid"), "customertype", s(customer, "type"),
                        "customername", s(customer, "name"), "customermobile", s(customer, "mobile"), "credit_days", s(order, "credit_days"),
                        "paymentStatus", s(order, "paymentStatus"), "photo1", article == null ? "" : s(article, "photo1"));
                detail.putAll(line);
                details.add(detail);
            }
            orders.add(obj("orderNo", s(order, "orderNo"), "customername", s(customer, "name"), "date", s(order, "date"), "details", details));
        }
        List<Map<String, Object>> page = pageFrom0(orders, form.get("index"), form.get("size"));
        return obj("status", page != null, "data", page == null ? new ArrayList<>() : page);
    }

    private Object customerDetails(Map<String, String> form) {
        Map<String, Object> customer = find("customers", "customerid", form.get("customer_id"));
        List<Map<String, Object>> data = new ArrayList<>();
        if (customer != null) {
            data.add(customerRow(customer));
        }
        return obj("status", customer != null, "data", data);
    }
}
