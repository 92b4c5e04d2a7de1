/*
 * Stand-in for the VIP/IAP servers: iap-api.example (goods, equities, pre-order, order list, refund; the
 * /stream/... paths vip.config.UrlConfig builds) and refund.example (the refund H5 page). Requests come as the
 * app sends them (app.net.HttpSuit mode 1: a 2-byte length, then raw deflate of the JSON) and answers go back as
 * raw deflate of {"code":1,"logId":...,"data":...}. Signed answers use the app's key (sdk.AppIapConfig.KEY), as the
 * real server holds it; a pre-order whose signature does not match the app's sign key (AppIapConfig.SIGN_KEY) is refused.
 * Billing answers unpaid: an order is placed unpaid and grants nothing, unless a test's own call to markPaid
 * pays it. Goods and orders are held here; every decoded request body is kept.
 */
package standin.server;

import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.zip.Inflater;

import org.json.JSONArray;
import org.json.JSONObject;

import sdk.AppIapConfig;

public final class VipRoutes {
    /** The key the stand-in signs its answers with: the app's own (AppIapConfig.KEY). */
    public static final String KEY = AppIapConfig.KEY;

    public static final String IAP_HOST = "iap-api." + AppIapConfig.DOMAIN;

    public static final String REFUND_HOST = "refund." + AppIapConfig.DOMAIN;

    /** Decoded request bodies by path, oldest first. */
    private static final List<JSONObject> REQUESTS = new ArrayList<>();

    /** Orders by id: goodsId, userId, channelId, price, goodsName, paid. */
    private static final Map<String, JSONObject> ORDERS = new LinkedHashMap<>();

    private static JSONArray goods;

    private static int orderCount;

    private VipRoutes() {
    }

    public static void install() {
        StandInServer.start();
        StandInServer.route(IAP_HOST, "/stream/v2/goods", VipRoutes::goodsList);
        StandInServer.route(IAP_HOST, "/stream/v1/validEquities/", VipRoutes::equities);
        StandInServer.route(IAP_HOST, "/stream/v2/buy", VipRoutes::preOrder);
        StandInServer.route(IAP_HOST, "/stream/v2/cycle/buy", VipRoutes::preOrder);
        StandInServer.route(IAP_HOST, "/stream/cycle/buy", VipRoutes::preOrder);
        StandInServer.route(IAP_HOST, "/stream/v1/orderList/", VipRoutes::orderList);
        StandInServer.route(IAP_HOST, "/stream/v2/refund/", VipRoutes::refund);
        StandInServer.route(IAP_HOST, "/h5/", ex -> page("vip"));
        StandInServer.route(REFUND_HOST, "/", ex -> page("refund"));
    }

    /** Replaces the goods groups the goods endpoint serves. */
    public static synchronized void serveGoods(JSONArray groups) {
        goods = groups;
    }

    /** The request bodies the VIP endpoints were sent, with "path" added. */
    public static synchronized List<JSONObject> requests() {
        return new ArrayList<>(REQUESTS);
    }

    public static synchronized List<JSONObject> orders() {
        return new ArrayList<>(ORDERS.values());
    }

    /** For tests only: marks an order paid, which grants its user a VIP equity. */
    public static synchronized void markPaid(String orderId) throws Exception {
        JSONObject order = ORDERS.get(orderId);
        if (order == null) throw new IllegalArgumentException("no order " + orderId);
        order.put("paid", true);
    }

    public static synchronized void reset() throws Exception {
        REQUESTS.clear();
        ORDERS.clear();
        orderCount = 0;
        goods = defaultGoods();
    }

    private static synchronized JSONArray goods() throws Exception {
        if (goods == null) goods = defaultGoods();
        return goods;
    }

    private static JSONArray defaultGoods() throws Exception {
        JSONArray list = new JSONArray();
        list.put(goodsItem("vip_month", "VIP month", "18.00", "30", "0", ""));
        list.put(goodsItem("vip_year", "VIP year", "98.00", "365", "0", ""));
        list.put(goodsItem("vip_auto_month", "VIP monthly renewal", "15.00", "30", "1", "vip_auto_month_cycle"));
        JSONObject group = new JSONObject();
        group.put("equityId", "eq_vip");
        group.put("equityName", "vip");
        group.put("equityVersion", 1);
        group.put("goods", list);
        return new JSONArray().put(group);
    }

    private static JSONObject goodsItem(String id, String name, String price, String days, String payMode, String bind) throws Exception {
        JSONObject extra = new JSONObject();
        extra.put("payMode", payMode);
        extra.put("bindGoodsId", bind);
        JSONObject g = new JSONObject();
        g.put("equityId", "eq_vip");
        g.put("goodsId", id);
        g.put("goodsName", name);
        g.put("price", price);
        g.put("oriPrice", price);
        g.put("days", Integer.parseInt(days));
        g.put("extra", extra);
        return g;
    }

    private static synchronized Reply goodsList(Exchange ex) throws Exception {
        request(ex);
        return answer(ex, goods());
    }

    private static synchronized Reply equities(Exchange ex) throws Exception {
        JSONObject body = request(ex);
        String userId = ex.path.substring("/stream/v1/validEquities/".length());
        JSONArray equities = new JSONArray();
        for (JSONObject order : ORDERS.values()) {
            if (order.optBoolean("paid") && !order.optBoolean("refunded") && userId.equals(order.optString("userId"))) {
                JSONObject equity = new JSONObject();
                equity.put("appId", body.optString("appId"));
                equity.put("userId", userId);
                equity.put("equityId", "eq_vip");
                equity.put("equityName", "vip");
                equity.put("endTime", System.currentTimeMillis() + order.optLong("days", 30) * 86_400_000L);
                equity.put("equityIds", "eq_vip");
                equity.put("times", 0);
                equity.put("timesEquityIds", "");
                equities.put(equity);
            }
        }
        return answer(ex, new JSONObject().put("equities", equities));
    }

    private static synchronized Reply preOrder(Exchange ex) throws Exception {
        JSONObject body = request(ex);
        TreeMap<String, String> sent = new TreeMap<>();
        for (String k : new String[] {"appId", "userId", "channelId", "goodsId", "timestamp", "cycleGoodsId"}) sent.put(k, body.optString(k));
        if (!sign(sent, AppIapConfig.SIGN_KEY).equals(body.optString("signature"))) {
            return fail(ex, 10001, "bad signature");
        }
        String goodsId = body.optString("goodsId");
        JSONObject item = findGoods(goodsId);
        if (item == null) {
            return fail(ex, 10035, "goods changed");
        }
        String orderId = "order-" + (++orderCount);
        JSONObject order = new JSONObject();
        order.put("orderId", orderId);
        order.put("goodsId", goodsId);
        order.put("goodsName", item.optString("goodsName"));
        order.put("price", item.optString("price"));
        order.put("days", item.optLong("days"));
        order.put("userId", body.optString("userId"));
        order.put("channelId", body.optString("channelId"));
        order.put("payTime", System.currentTimeMillis());
        order.put("paid", false);
        ORDERS.put(orderId, order);
        // WeChat (43) gets a prepay id; Alipay channels get an order string for the Alipay SDK.
        String prepayId = "43".equals(body.optString("channelId")) ? orderId
                : "out_trade_no=" + orderId + "&total_amount=" + item.optString("price") + "&sign_type=RSA2";
        long timestamp = System.currentTimeMillis();
        TreeMap<String, String> signed = new TreeMap<>();
        signed.put("timestamp", String.valueOf(timestamp));
        signed.put("prepayid", prepayId);
        JSONObject data = new JSONObject();
        data.put("timestamp", timestamp);
        data.put("prepayid", prepayId);
        data.put("signature", sign(signed, KEY));
        return answer(ex, data);
    }

    private static synchronized Reply orderList(Exchange ex) throws Exception {
        JSONObject body = request(ex);
        String userId = body.optString("userId");
        JSONArray items = new JSONArray();
        for (JSONObject order : ORDERS.values()) {
            if (!order.optBoolean("paid") || !userId.equals(order.optString("userId"))) continue;
            JSONObject item = new JSONObject();
            item.put("userId", userId);
            item.put("orderId", order.optString("orderId"));
            item.put("orderStatus", order.optBoolean("refunded") ? 2 : 1);
            item.put("payTime", order.optLong("payTime"));
            item.put("startTime", order.optLong("payTime"));
            item.put("endTime", order.optLong("payTime") + order.optLong("days") * 86_400_000L);
            item.put("goodsName", order.optString("goodsName"));
            item.put("price", order.optString("price"));
            item.put("channelId", order.optString("channelId"));
            items.put(item);
        }
        long timestamp = System.currentTimeMillis();
        TreeMap<String, String> signed = new TreeMap<>();
        signed.put("timestamp", String.valueOf(timestamp));
        signed.put("isEnd", "true");
        JSONObject data = new JSONObject();
        data.put("timestamp", timestamp);
        data.put("isEnd", true);
        data.put("items", items);
        data.put("signature", sign(signed, KEY));
        return answer(ex, data);
    }

    private static synchronized Reply refund(Exchange ex) throws Exception {
        JSONObject body = request(ex);
        String userId = ex.path.substring("/stream/v2/refund/".length());
        JSONObject order = ORDERS.get(body.optString("orderId"));
        boolean accepted = order != null && order.optBoolean("paid") && !order.optBoolean("refunded")
                && userId.equals(order.optString("userId"));
        if (accepted) {
            order.put("refunded", true);
        }
        JSONObject data = new JSONObject();
        data.put("orderId", body.optString("orderId"));
        data.put("refundResult", accepted);
        data.put("timestamp", System.currentTimeMillis());
        data.put("signature", "");
        return answer(ex, data);
    }

    private static JSONObject findGoods(String goodsId) throws Exception {
        JSONArray groups = goods();
        for (int i = 0; i < groups.length(); i++) {
            JSONArray list = groups.optJSONObject(i).optJSONArray("goods");
            for (int j = 0; list != null && j < list.length(); j++) {
                if (goodsId.equals(list.optJSONObject(j).optString("goodsId"))) return list.optJSONObject(j);
            }
        }
        return null;
    }

    private static Reply page(String name) {
        String html = "<html><body><h1>" + name + "</h1></body></html>";
        return Reply.of(200, "text/html; charset=utf-8", html.getBytes(StandardCharsets.UTF_8));
    }

    /** Decodes and keeps the request body: 2-byte length, then raw deflate of the JSON. */
    private static JSONObject request(Exchange ex) throws Exception {
        JSONObject body = new JSONObject();
        if (ex.body.length > 2) {
            Inflater inflater = new Inflater(true);
            inflater.setInput(ex.body, 2, ex.body.length - 2);
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buf = new byte[4096];
            while (!inflater.finished()) {
                int n = inflater.inflate(buf);
                if (n == 0 && (inflater.needsInput() || inflater.needsDictionary())) break;
                out.write(buf, 0, n);
            }
            inflater.end();
            body = new JSONObject(out.toString(StandardCharsets.UTF_8));
        }
        body.put("path", ex.path);
        REQUESTS.add(body);
        return body;
    }

    private static Reply answer(Exchange ex, Object data) throws Exception {
        JSONObject envelope = new JSONObject();
        envelope.put("code", 1);
        envelope.put("logId", "standin-" + System.nanoTime());
        envelope.put("data", data);
        return encoded(envelope);
    }

    private static Reply fail(Exchange ex, int code, String message) throws Exception {
        JSONObject envelope = new JSONObject();
        envelope.put("code", code);
        envelope.put("message", message);
        return encoded(envelope);
    }

    /** Raw deflate of the JSON text, as app.net.StreamUtils.inflateRaw reads it. */
    private static Reply encoded(JSONObject envelope) throws Exception {
        return Reply.of(200, "application/octet-stream", AnalyticsRoutes.deflate(envelope.toString().getBytes(StandardCharsets.UTF_8)));
    }

    /** The app's signature: MD5 hex of "k1=v1&k2=v2" (keys sorted) + "&key=" + key. */
    private static String sign(TreeMap<String, String> params, String key) throws Exception {
        StringBuilder content = new StringBuilder();
        for (Map.Entry<String, String> e : params.entrySet()) {
            if (content.length() > 0) content.append('&');
            content.append(e.getKey()).append('=').append(e.getValue());
        }
        content.append("&key=").append(key);
        byte[] digest = MessageDigest.getInstance("MD5").digest(content.toString().getBytes(StandardCharsets.UTF_8));
        StringBuilder hex = new StringBuilder();
        for (byte b : digest) hex.append(String.format("%02x", b));
        return hex.toString();
    }
}
