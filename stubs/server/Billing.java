/* Stand-in for the app backend's billing (AiIsVipData, ContinuePerOrderV2 and the pay client's
 * pre-orders, RemoveOrder): VIP state and orders in memory. Every user starts unpaid and orders are
 * created unpaid; nothing here takes a payment. Only a test's own call (POST /test/markPaid) may
 * mark an order or a user paid. */
package server;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

final class Billing {

    private static final long DAY_MS = 24L * 60 * 60 * 1000;

    private static final class Vip {
        int type;
        long expires; // 0: never (permanent)
        boolean continuous;
    }

    private static final class Order {
        String id;
        String uid;
        int type;
        boolean paid;
        String created;
    }

    private final Map<String, Vip> vips = new LinkedHashMap<>();
    private final Map<String, Order> orders = new LinkedHashMap<>();
    private int orderCount;

    synchronized void reset() {
        vips.clear();
        orders.clear();
    }

    /** A new account under a uid starts without VIP and orders. */
    synchronized void forget(String uid) {
        vips.remove(uid);
        orders.values().removeIf(o -> o.uid.equals(uid));
    }

    /** The VipResponse for a user: isvip 0 (none), the price type while paid, 99 for a deleted account. */
    synchronized Map<String, Object> vipData(String uid, boolean disabled, JsonObject cfg) {
        Map<String, Object> m = new LinkedHashMap<>();
        Vip v = uid.isEmpty() || disabled ? null : vips.get(uid);
        if (v != null && v.expires != 0 && v.expires < System.currentTimeMillis()) {
            vips.remove(uid);
            v = null;
        }
        m.put("isvip", disabled ? 99 : v == null ? 0 : v.type);
        m.put("smfday", v == null || v.expires == 0 ? "" : format(v.expires));
        m.put("mfday", v == null || v.expires == 0 ? 0 : (int) ((v.expires - System.currentTimeMillis() + DAY_MS - 1) / DAY_MS));
        m.put("userkey", uid);
        m.put("iscontinuevip", v != null && v.continuous ? 1 : 0);
        m.put("nextPayDay", v != null && v.continuous ? format(v.expires) : "");
        m.put("paytype", cfg.get("paytype").getAsInt());
        m.put("surl", cfg.get("surl").getAsString());
        m.put("prices", cfg.get("prices"));
        return m;
    }

    /** Creates an unpaid order for a price type (the WeChat renewal order sends type 4). */
    synchronized Map<String, Object> createOrder(String uid, int type, JsonObject cfg) {
        if (uid.isEmpty()) {
            return BackendServer.status(0, "请先登录");
        }
        JsonObject price = find(cfg, "prices", type);
        if (price == null) {
            return BackendServer.status(0, "unknown price type " + type);
        }
        Order o = new Order();
        o.id = String.format("VE%tY%<tm%<td%05d", new Date(), ++orderCount);
        o.uid = uid;
        o.type = type;
        o.created = format(System.currentTimeMillis());
        orders.put(o.id, o);
        Map<String, Object> m = BackendServer.status(1, "订单已创建，等待支付");
        m.put("OrderId", o.id);
        m.put("PriceType", type);
        m.put("Price", price.get("wxprice").getAsDouble());
        m.put("IsPaid", 0);
        m.put("CreateTime", o.created);
        return m;
    }

    /** Cancels the user's renewal: open orders are dropped, the paid time runs out as it is. */
    synchronized Map<String, Object> removeOrder(String uid) {
        if (uid.isEmpty()) {
            return BackendServer.status(0, "缺少用户标识");
        }
        orders.values().removeIf(o -> o.uid.equals(uid) && !o.paid);
        Vip v = vips.get(uid);
        if (v != null) {
            v.continuous = false;
        }
        return BackendServer.status(1, "已取消订阅");
    }

    /** Test-only: marks an order (or the user's open orders of that type) paid and grants the VIP. */
    synchronized Map<String, Object> markPaid(String uid, int type, String orderId, JsonObject cfg) {
        if (!orderId.isEmpty()) {
            Order o = orders.get(orderId);
            if (o == null) {
                return BackendServer.status(0, "no order " + orderId);
            }
            uid = o.uid;
            type = o.type;
        }
        JsonObject term = find(cfg, "terms", type);
        if (uid.isEmpty() || term == null) {
            return BackendServer.status(0, "needs uid and a price type of vip.json (or an orderId)");
        }
        List<String> paid = new ArrayList<>();
        for (Order o : orders.values()) {
            if (o.uid.equals(uid) && o.type == type && !o.paid && (orderId.isEmpty() || o.id.equals(orderId))) {
                o.paid = true;
                paid.add(o.id);
            }
        }
        Vip v = vips.get(uid);
        long now = System.currentTimeMillis();
        if (v == null || (v.expires != 0 && v.expires < now)) {
            v = new Vip();
            v.expires = now;
            vips.put(uid, v);
        }
        int days = term.get("days").getAsInt();
        if (days == 0 || v.expires == 0) {
            v.expires = 0;
        } else {
            Calendar c = Calendar.getInstance();
            c.setTimeInMillis(v.expires);
            c.add(Calendar.DAY_OF_MONTH, days);
            v.expires = c.getTimeInMillis();
        }
        // isvip is the price type bought last (1 month, 2 year, 3 permanent, 4 renewal, 5 trial); permanent stays
        v.type = v.type == 3 ? 3 : v.expires == 0 ? 3 : type;
        v.continuous = v.expires != 0 && (v.continuous || term.get("continuous").getAsBoolean());
        Map<String, Object> m = BackendServer.status(1, "paid");
        m.put("uid", uid);
        m.put("orders", paid);
        m.put("vip", vipData(uid, false, cfg));
        return m;
    }

    /** The entry of the given type in a list of vip.json ("prices" as the app gets them, "terms"). */
    private static JsonObject find(JsonObject cfg, String list, int type) {
        for (JsonElement e : cfg.getAsJsonArray(list)) {
            if (e.getAsJsonObject().get("type").getAsInt() == type) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    private static String format(long time) {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(time));
    }
}
