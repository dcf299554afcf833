package cn.pelveno.host.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.text.SimpleDateFormat;
import java.time.Instant;
import java.time.Period;
import java.time.ZoneOffset;
import java.time.ZonedDateTime;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;
import java.util.concurrent.TimeUnit;

/**
 * The pay server (billing.example) and the permit server (entitlements.example), from
 * billing/billing.json (per pay client id: its products, price groups, font packages on sale and
 * permit type). Nothing is granted on the server's own: a pay order becomes paid only when the
 * store (PlayStore: the app's Google Play Billing stand-in, which holds a purchase only when a
 * test put it there) reports a purchase of its product, and the permits and products a user
 * holds are those of paid orders. Orders and device trials live in memory.
 * <ul>
 * <li>GET /v1/pay/queryProductList {client_id, application_scene, group_name}: {code 200, data:
 * [SkuResponse]}; GET /v1/pay/queryPurchaseConfig: {code 200, data: [{product_id, name, price}]}.</li>
 * <li>POST /v1/pay/createOrder (CreateOrderRequest): {code 0, order_id, links: [{href, rel}]}, href
 * being where the app confirms the paid order; POST /v1/pay/deliverOrder (PayOrder) and POST
 * /v1/pay/retryOrder (OrderRecord): {code 0} when the store holds the purchase (128: delivered
 * before), {code -13} when it does not.</li>
 * <li>GET /v1/pay/queryOrder {userid, order_type}: {code 200, data: [OrderInfo]};
 * /v1/pay/queryHasBuyFreeProd: {code 200, data: the flag to clear once a free-trial product was
 * bought, else ""}; /v1/pay/queryFreePermitNew and /v1/pay/freeRecharge {deviceid}: the device's
 * free trial (free_trial_days of the client; 0 gives none).</li>
 * <li>GET /permits/check?uid=&amp;permitType=: {code 200, data: {expire_time, now_time} (ms)}, the
 * end of the user's latest permit of the type (0 for none, past once it has ended);
 * GET /permits/product?uid=&amp;productType=&lt;product id&gt;: {code 200, data: {product_id} or null}.</li>
 * <li>Paytm (/v1/paytm/*) is not offered: refused with a message.</li>
 * </ul>
 */
public class BillingHandler extends HostHandler {
    static final String CREATED = "ORDER_CREATE";
    static final String COMPLETE = "ORDER_COMPLETE";
    private static final String FREE_PRODUCT_FLAG = "pref_editor_google_free_prod";

    private final AccountStore accounts;
    private final PlayStore store;
    private JsonObject clients;
    private final List<Order> orders = new ArrayList<>();
    /** Device id to the end (s) of the free trial it was given. */
    private final Map<String, Long> deviceTrials = new HashMap<>();
    private long orderCount;

    private static final class Order {
        String id;
        String uid;
        String clientId;
        String productId;
        int productType;
        String skuName;
        String status = CREATED;
        long created;
        long paid;
        String token;
        String amount;
        String currency;
        /** For a subscription, when its permit ends (ms). */
        long expires;
    }

    public BillingHandler(AccountStore accounts) {
        this(accounts, new PlayStore.Billing());
    }

    public BillingHandler(AccountStore accounts, PlayStore store) {
        super("billing.example", "entitlements.example");
        this.accounts = accounts;
        this.store = store;
    }

    @Override
    public String[] paths() {
        return new String[] {"/v1/pay/", "/v1/paytm/", "/permits/"};
    }

    @Override
    public void start(ServerFiles files) throws IOException {
        accounts.load(files);
        clients = files.json("billing/billing.json").getAsJsonObject().getAsJsonObject("clients");
    }

    @Override
    public boolean handle(Exchange exchange) throws IOException {
        String path = exchange.path();
        switch (path) {
            case "/v1/pay/queryProductList":
                productList(exchange);
                break;
            case "/v1/pay/queryPurchaseConfig":
                purchaseConfig(exchange);
                break;
            case "/v1/pay/createOrder":
                createOrder(exchange);
                break;
            case "/v1/pay/deliverOrder":
                deliverOrder(exchange);
                break;
            case "/v1/pay/retryOrder":
                retryOrder(exchange);
                break;
            case "/v1/pay/queryOrder":
                queryOrder(exchange);
                break;
            case "/v1/pay/queryHasBuyFreeProd":
                hasBoughtFreeProduct(exchange);
                break;
            case "/v1/pay/queryFreePermitNew":
                freePermit(exchange);
                break;
            case "/v1/pay/freeRecharge":
                freeRecharge(exchange);
                break;
            case "/v1/paytm/skuDetail":
            case "/v1/paytm/createOrder":
                exchange.sendJson(Requests.code(40005, "Paytm payments are not offered"));
                break;
            case "/permits/check":
                permitCheck(exchange);
                break;
            case "/permits/product":
                productCheck(exchange);
                break;
            default:
                return false;
        }
        return true;
    }

    private JsonObject client(String clientId) {
        return clientId != null && clients.has(clientId) ? clients.getAsJsonObject(clientId) : null;
    }

    /** The product's entry in some client's products, with the client's id as "client_id". */
    private JsonObject product(String productId) {
        for (Map.Entry<String, JsonElement> client : clients.entrySet()) {
            JsonObject products = client.getValue().getAsJsonObject().getAsJsonObject("products");
            if (productId != null && products.has(productId)) {
                JsonObject product = products.getAsJsonObject(productId).deepCopy();
                product.addProperty("client_id", client.getKey());
                return product;
            }
        }
        return null;
    }

    private static JsonObject ok(JsonElement data) {
        JsonObject answer = Requests.code(200, "ok");
        answer.add("data", data);
        return answer;
    }

    private void productList(Exchange exchange) throws IOException {
        JsonObject client = client(exchange.param("client_id"));
        if (client == null) {
            exchange.sendJson(Requests.code(40001, "unknown client"));
            return;
        }
        String scene = exchange.param("application_scene") == null ? "0" : exchange.param("application_scene");
        JsonObject groups = client.getAsJsonObject("price_groups");
        JsonElement list = groups.has(scene) ? groups.get(scene) : new JsonArray();
        if (list.isJsonObject()) {
            // A scene priced by group: the group asked for, else the default prices.
            String group = exchange.param("group_name");
            list = list.getAsJsonObject().has(group) ? list.getAsJsonObject().get(group)
                    : list.getAsJsonObject().get("default_price");
        }
        exchange.sendJson(ok(list.deepCopy()));
    }

    private void purchaseConfig(Exchange exchange) throws IOException {
        JsonObject client = client(exchange.param("client_id"));
        if (client == null) {
            exchange.sendJson(Requests.code(40001, "unknown client"));
            return;
        }
        exchange.sendJson(ok(client.getAsJsonArray("purchase_config").deepCopy()));
    }

    private void createOrder(Exchange exchange) throws IOException {
        JsonObject body = Requests.jsonBody(exchange);
        JsonObject client = client(Requests.string(body, "client_id"));
        String uid = Requests.string(body, "uid");
        JsonArray items = body.has("items") && body.get("items").isJsonArray() ? body.getAsJsonArray("items") : new JsonArray();
        String productId = items.size() == 0 ? null : Requests.string(items.get(0).getAsJsonObject(), "product_id");
        if (client == null) {
            exchange.sendJson(Requests.code(40001, "unknown client"));
            return;
        }
        if (accounts.account(uid) == null) {
            exchange.sendJson(Requests.code(40003, "unknown user"));
            return;
        }
        if (productId == null || !client.getAsJsonObject("products").has(productId)) {
            exchange.sendJson(Requests.code(40002, "unknown product"));
            return;
        }
        JsonObject product = client.getAsJsonObject("products").getAsJsonObject(productId);
        Order order = new Order();
        order.uid = uid;
        order.clientId = Requests.string(body, "client_id");
        order.productId = productId;
        order.productType = product.get("type").getAsInt();
        order.skuName = skuName(Requests.string(body, "extra"), product);
        order.created = System.currentTimeMillis();
        synchronized (this) {
            order.id = String.format(Locale.US, "GP%d%04d", order.created, ++orderCount);
            orders.add(order);
        }
        JsonObject answer = Requests.code(0, "success");
        answer.addProperty("order_id", order.id);
        JsonArray links = new JsonArray();
        JsonObject link = new JsonObject();
        link.addProperty("href", Requests.directUrl(exchange, "/v1/pay/deliverOrder"));
        link.addProperty("rel", "deliver");
        links.add(link);
        answer.add("links", links);
        exchange.sendJson(answer);
    }

    /** The store sku name the order's extra (PayExtraInfo) names, else the product's name. */
    private static String skuName(String extra, JsonObject product) {
        try {
            JsonObject info = JsonParser.parseString(extra).getAsJsonObject();
            String name = Requests.string(info, "third_sku_name");
            if (name != null && !name.isEmpty()) {
                return name;
            }
        } catch (RuntimeException e) {
            // no extra, or not JSON: the product's own name
        }
        return product.get("name").getAsString();
    }

    private static String storeType(int productType) {
        return productType == 1 ? "inapp" : "subs";
    }

    private Order orderOfToken(String token) {
        for (Order order : orders) {
            if (token != null && token.equals(order.token)) {
                return order;
            }
        }
        return null;
    }

    private PlayStore.StorePurchase storePurchase(int productType, String token, String sku) {
        for (PlayStore.StorePurchase purchase : store.purchases(storeType(productType))) {
            if (purchase.token != null && purchase.token.equals(token) && purchase.sku.equals(sku) && purchase.purchased) {
                return purchase;
            }
        }
        return null;
    }

    /** The app confirms a paid order (PayOrder); paid only when the store holds its purchase. */
    private void deliverOrder(Exchange exchange) throws IOException {
        JsonObject body = Requests.jsonBody(exchange);
        String orderId = Requests.string(body, "order_id");
        String token = Requests.string(body, "token");
        Order order;
        synchronized (this) {
            order = null;
            for (Order candidate : orders) {
                if (candidate.id.equals(orderId)) {
                    order = candidate;
                }
            }
        }
        if (order == null) {
            exchange.sendJson(Requests.code(40004, "order not found"));
            return;
        }
        PlayStore.StorePurchase purchase = storePurchase(order.productType, token, order.productId);
        synchronized (this) {
            if (COMPLETE.equals(order.status)) {
                exchange.sendJson(token != null && token.equals(order.token) ? Requests.code(0, "success")
                        : Requests.code(-13, "order was paid with another purchase"));
                return;
            }
            Order bound = orderOfToken(token);
            if (purchase == null || bound != null || (purchase.accountId != null && !purchase.accountId.equals(order.id))) {
                exchange.sendJson(Requests.code(-13, "purchase not verified"));
                return;
            }
            complete(order, purchase, Requests.string(body, "amount"), Requests.string(body, "currency"));
        }
        exchange.sendJson(Requests.code(0, "success"));
    }

    /** The app resubmits a purchase it still holds (OrderRecord), e.g. after the app was closed. */
    private void retryOrder(Exchange exchange) throws IOException {
        JsonObject body = Requests.jsonBody(exchange);
        String uid = Requests.string(body, "uid");
        String productId = Requests.string(body, "product_id");
        String token = Requests.string(body, "token");
        String orderId = Requests.string(body, "order_id");
        JsonObject product = product(productId);
        if (accounts.account(uid) == null) {
            exchange.sendJson(Requests.code(40003, "unknown user"));
            return;
        }
        if (product == null) {
            exchange.sendJson(Requests.code(40002, "unknown product"));
            return;
        }
        int type = product.get("type").getAsInt();
        PlayStore.StorePurchase purchase = storePurchase(type, token, productId);
        synchronized (this) {
            Order bound = orderOfToken(token);
            if (bound != null) {
                exchange.sendJson(bound.uid.equals(uid) ? Requests.code(128, "delivered before")
                        : Requests.code(-13, "purchase belongs to another account"));
                return;
            }
            if (purchase == null) {
                exchange.sendJson(Requests.code(-13, "purchase not verified"));
                return;
            }
            Order order = null;
            for (Order candidate : orders) {
                boolean open = candidate.uid.equals(uid) && candidate.productId.equals(productId)
                        && CREATED.equals(candidate.status);
                if (open && (order == null || candidate.id.equals(orderId) || purchase.accountId != null
                        && candidate.id.equals(purchase.accountId))) {
                    order = candidate;
                }
            }
            if (order == null) {
                order = new Order();
                order.uid = uid;
                order.clientId = product.get("client_id").getAsString();
                order.productId = productId;
                order.productType = type;
                order.skuName = product.get("name").getAsString();
                order.created = System.currentTimeMillis();
                order.id = String.format(Locale.US, "GP%d%04d", order.created, ++orderCount);
                orders.add(order);
            }
            complete(order, purchase, Requests.string(body, "amount"), Requests.string(body, "currency"));
        }
        exchange.sendJson(Requests.code(0, "success"));
    }

    private void complete(Order order, PlayStore.StorePurchase purchase, String amount, String currency) {
        order.status = COMPLETE;
        order.token = purchase.token;
        order.paid = purchase.purchaseTime > 0 ? purchase.purchaseTime : System.currentTimeMillis();
        order.amount = amount;
        order.currency = currency;
        if (order.productType != 1) {
            order.expires = periodEnd(order, purchase.autoRenewing);
        }
    }

    /**
     * The end of the subscription's current period: from the purchase, the free days first (if
     * the product has them), then whole periods; while the store renews it, the period that holds
     * now.
     */
    private long periodEnd(Order order, boolean renewing) {
        JsonObject product = product(order.productId);
        Period period = Period.parse(product.get("period").getAsString());
        int freeDays = product.has("free_days") ? product.get("free_days").getAsInt() : 0;
        ZonedDateTime end = Instant.ofEpochMilli(order.paid).atZone(ZoneOffset.UTC);
        end = freeDays > 0 ? end.plusDays(freeDays) : end.plus(period);
        long now = System.currentTimeMillis();
        while (renewing && end.toInstant().toEpochMilli() <= now) {
            end = end.plus(period);
        }
        return end.toInstant().toEpochMilli();
    }

    /**
     * A subscription is acknowledged on the device and never confirmed to the server, so the
     * user's subscription orders are checked with the store: an open order whose product the store
     * holds a subscription of becomes paid, and a paid one the store still renews runs on.
     */
    private void syncSubscriptions(String uid) {
        boolean open = false;
        synchronized (this) {
            for (Order order : orders) {
                open |= order.uid.equals(uid) && order.productType != 1;
            }
        }
        if (!open) {
            return;
        }
        List<PlayStore.StorePurchase> held = store.purchases("subs");
        synchronized (this) {
            for (PlayStore.StorePurchase purchase : held) {
                if (!purchase.purchased) {
                    continue;
                }
                Order bound = orderOfToken(purchase.token);
                if (bound != null) {
                    if (bound.uid.equals(uid) && purchase.autoRenewing) {
                        bound.expires = periodEnd(bound, true);
                    }
                    continue;
                }
                Order newest = null;
                for (Order order : orders) {
                    if (order.uid.equals(uid) && CREATED.equals(order.status) && order.productType != 1
                            && order.productId.equals(purchase.sku)
                            && (purchase.accountId == null || purchase.accountId.equals(order.id))) {
                        newest = order;
                    }
                }
                if (newest != null) {
                    complete(newest, purchase, null, null);
                }
            }
        }
    }

    private void queryOrder(Exchange exchange) throws IOException {
        String uid = exchange.param("userid");
        String clientId = exchange.param("client_id");
        String type = exchange.param("order_type");
        syncSubscriptions(uid);
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US);
        format.setTimeZone(TimeZone.getTimeZone("UTC"));
        JsonArray list = new JsonArray();
        synchronized (this) {
            for (int i = orders.size() - 1; i >= 0; i--) {
                Order order = orders.get(i);
                if (!order.uid.equals(uid) || (clientId != null && !clientId.equals(order.clientId))
                        || (type != null && !type.equals(String.valueOf(order.productType)))) {
                    continue;
                }
                JsonObject item = new JsonObject();
                item.addProperty("order_id", order.id);
                item.addProperty("third_sku_name", order.skuName);
                item.addProperty("status", order.status);
                item.addProperty("pay_tm", COMPLETE.equals(order.status) ? format.format(new Date(order.paid)) : "");
                list.add(item);
            }
        }
        exchange.sendJson(ok(list));
    }

    private void hasBoughtFreeProduct(Exchange exchange) throws IOException {
        String uid = exchange.param("userid");
        syncSubscriptions(uid);
        boolean bought = false;
        synchronized (this) {
            for (Order order : orders) {
                JsonObject product = product(order.productId);
                bought |= order.uid.equals(uid) && COMPLETE.equals(order.status) && product.has("free_days")
                        && product.get("free_days").getAsInt() > 0;
            }
        }
        JsonObject answer = Requests.code(200, "ok");
        answer.addProperty("data", bought ? FREE_PRODUCT_FLAG : "");
        exchange.sendJson(answer);
    }

    private int trialDays(Exchange exchange) {
        JsonObject client = client(exchange.param("client_id"));
        return client == null ? 0 : client.get("free_trial_days").getAsInt();
    }

    private void freePermit(Exchange exchange) throws IOException {
        String device = exchange.param("deviceid");
        int days = trialDays(exchange);
        Long end;
        synchronized (this) {
            end = device == null ? null : deviceTrials.get(device);
        }
        JsonObject trial = new JsonObject();
        trial.addProperty("free_trial_flag", device != null && end == null && days > 0);
        trial.addProperty("vip_free_days", days);
        trial.addProperty("expire_time", end == null ? 0 : end);
        exchange.sendJson(ok(trial));
    }

    /** Starts the device's free trial, once per device, when the client offers one. */
    private void freeRecharge(Exchange exchange) throws IOException {
        String device = exchange.param("deviceid");
        int days = trialDays(exchange);
        synchronized (this) {
            if (device == null || days <= 0 || deviceTrials.containsKey(device)) {
                JsonObject answer = Requests.code(40006, "no free trial for this device");
                answer.addProperty("data", 0);
                exchange.sendJson(answer);
                return;
            }
            long end = (System.currentTimeMillis() + TimeUnit.DAYS.toMillis(days)) / 1000;
            deviceTrials.put(device, end);
            JsonObject answer = Requests.code(200, "ok");
            answer.addProperty("data", end);
            exchange.sendJson(answer);
        }
    }

    private void permitCheck(Exchange exchange) throws IOException {
        String uid = exchange.param("uid");
        String permitType = exchange.param("permitType");
        syncSubscriptions(uid);
        long now = System.currentTimeMillis();
        long expires = 0;
        synchronized (this) {
            for (Order order : orders) {
                JsonObject client = client(order.clientId);
                if (order.uid.equals(uid) && COMPLETE.equals(order.status) && order.productType != 1 && client != null
                        && client.get("permit_type").getAsString().equals(permitType)) {
                    expires = Math.max(expires, order.expires);
                }
            }
        }
        JsonObject permit = new JsonObject();
        permit.addProperty("expire_time", expires);
        permit.addProperty("now_time", now);
        exchange.sendJson(ok(permit));
    }

    private void productCheck(Exchange exchange) throws IOException {
        String uid = exchange.param("uid");
        String productId = exchange.param("productType");
        boolean held = false;
        synchronized (this) {
            for (Order order : orders) {
                held |= order.uid.equals(uid) && COMPLETE.equals(order.status) && order.productId.equals(productId)
                        && order.productType == 1;
            }
        }
        JsonObject data = null;
        if (held) {
            data = new JsonObject();
            data.addProperty("product_id", productId);
        }
        exchange.sendJson(ok(data));
    }
}
