package stubserver;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import java.util.Comparator;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicLong;

/**
 * Orders: goods details (data/pay.json), the order status of a pay QR code (made by PassApi's qrcode/generate with
 * way 1 and an order_no), the cashier's trades/pay and its orders/orders/{id}/checkOrderStatus. Every order stays
 * unpaid until {@link #pay}, a test's own call: nothing in the start pays. Paying a VIP goods makes its buyer VIP.
 * Errors: 100020 unpaid, 100021 unknown order, 100022 unknown goods, 100023 unknown pay channel.
 */
public class PayApi implements StubServer.Area {
    final Map<String, JSONObject> orders = new ConcurrentHashMap<>();
    final AtomicLong counter = new AtomicLong(70000);
    JSONObject data;

    @Override
    public void register(StubServer s) {
        new PayApi().init(s); // state per server
    }

    void init(StubServer s) {
        try {
            data = StubServer.dataJson("pay.json");
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
        s.state.put("pay", this);
        s.on("goods/details", r -> goods("2".equals(r.param("goods_type")) ? null : r.param("id")));
        s.on("orders/isPaid", r -> order(s, r.param("order_no")).getBooleanValue("paid")
                ? Map.of("status", "4", "order_status", "已支付")
                : Map.of("status", "1", "order_status", "待支付"));
        s.on("trades/pay", r -> tradesPay(s, r));
    }

    static PayApi of(StubServer s) {
        return (PayApi) s.state.get("pay");
    }

    /** The phone side scans the pay QR code of this order. */
    public static void scan(StubServer s, String orderNo) throws StubServer.Fail {
        JSONObject qr = of(s).order(s, orderNo).getJSONObject("qr");
        if (qr != null) {
            qr.put("status", "1");
        }
    }

    /** The phone side pays this order (scanning its QR code first). */
    public static void pay(StubServer s, String orderNo) throws StubServer.Fail {
        PayApi p = of(s);
        scan(s, orderNo);
        JSONObject order = p.order(s, orderNo);
        order.put("paid", true);
        JSONObject vip = p.data.getJSONObject("vip");
        JSONObject buyer = order.getString("uid") == null ? null : PassApi.of(s).users.get(order.getString("uid"));
        if (buyer != null && vip.getString("goods_id").equals(order.getString("goods_id"))) {
            buyer.put("vip_info", Map.of("status", "1", "end_at", vip.getString("end_at"), "vip_info", "会员",
                    "vip_des", vip.getString("vip_des"), "vip_icon", ""));
        }
    }

    /** The user buys the VIP goods and the phone side pays for them: the user becomes VIP. */
    public static void payVip(StubServer s, String uid) throws StubServer.Fail {
        PayApi p = of(s);
        pay(s, p.newOrder(String.valueOf(p.counter.incrementAndGet()), p.data.getJSONObject("vip").getString("goods_id"), uid)
                .getString("order_no"));
    }

    /** The order number of the newest pay QR code. */
    public static String lastOrder(StubServer s) {
        return PassApi.of(s).qrs.values().stream().filter(q -> q.getString("order_no") != null)
                .max(Comparator.comparingInt(q -> q.getIntValue("n"))).orElseThrow().getString("order_no");
    }

    JSONObject goods(String id) throws StubServer.Fail {
        if (id == null) {
            return data.getJSONObject("vip");
        }
        for (Object o : data.getJSONArray("goods")) {
            if (id.equals(((JSONObject) o).getString("goods_id"))) {
                return (JSONObject) o;
            }
        }
        if (id.equals(data.getJSONObject("vip").getString("goods_id"))) {
            return data.getJSONObject("vip");
        }
        throw new StubServer.Fail(100022, "商品不存在");
    }

    /** An order by number; a pay QR code's order is taken in on first use. */
    JSONObject order(StubServer s, String no) throws StubServer.Fail {
        JSONObject order = no == null ? null : orders.get(no);
        if (order != null) {
            return order;
        }
        for (JSONObject qr : PassApi.of(s).qrs.values()) {
            if (no != null && no.equals(qr.getString("order_no"))) {
                order = newOrder(no, goods(qr.getString("goods_id")).getString("goods_id"), qr.getString("uid"));
                order.put("qr", qr);
                return order;
            }
        }
        throw new StubServer.Fail(100021, "订单不存在");
    }

    JSONObject newOrder(String no, String goodsId, String uid) {
        JSONObject order = new JSONObject();
        order.put("order_no", no);
        order.put("goods_id", goodsId);
        order.put("uid", uid);
        JSONObject old = orders.putIfAbsent(no, order);
        return old != null ? old : order;
    }

    Object tradesPay(StubServer s, StubServer.Request r) throws StubServer.Fail {
        String orderId = r.param("orderId");
        JSONObject order;
        if (orderId != null && !"0".equals(orderId)) {
            order = order(s, orderId);
        } else {
            JSONObject goods = goods(String.valueOf(r.param("goodsId")));
            JSONObject buyer = PassApi.user(s, r.token());
            order = newOrder(String.valueOf(counter.incrementAndGet()), goods.getString("goods_id"),
                    buyer == null ? null : buyer.getString("uid"));
            JSONObject o = order;
            s.on("orders/orders/" + order.getString("order_no") + "/checkOrderStatus", q -> {
                if (!o.getBooleanValue("paid")) {
                    throw new StubServer.Fail(100020, "订单未支付");
                }
                JSONObject result = new JSONObject();
                result.put("alertInfo", goods.getJSONObject("alertInfo"));
                return result;
            });
        }
        String no = order.getString("order_no");
        JSONObject goods = goods(order.getString("goods_id"));
        String payInfo;
        if ("1".equals(r.param("payChannel"))) {
            payInfo = "app_id=stub&out_trade_no=" + no + "&total_amount=" + goods.getString("show_real_price")
                    + "&subject=" + goods.getString("name");
        } else if ("2".equals(r.param("payChannel"))) {
            payInfo = JSON.toJSONString(Map.of("appId", "YOUR_WECHAT_APP_ID", "partnerId", "stub", "prepayId", "wx" + no,
                    "packageValue", "Sign=WXPay", "nonceStr", no, "timeStamp", String.valueOf(System.currentTimeMillis() / 1000),
                    "sign", "stub"));
        } else {
            throw new StubServer.Fail(100023, "不支持的支付方式");
        }
        return Map.of("orderId", Long.parseLong(no), "payInfo", payInfo);
    }
}
