// Stand-in for the freight platform's server: its side of outside payments (Alipay, WeChat pay, ZhongAn cashier).
package platform;

import com.google.gson.JsonObject;

import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;

/**
 * Each pay action makes a pay order (table "payOrders") for the amount asked and answers what the
 * app hands to the payment service; the order stays "unpaid" (the billing stand-ins answer
 * cancelled), unless a test marks it paid itself.
 */
public final class PayArea implements Area {

    /** A new unpaid pay order; fails on a missing order number or an amount that is not above 0. */
    public static JsonObject order(Req q, String channel, String outTradeNo, String yuan, String subject) {
        if (outTradeNo == null || outTradeNo.isEmpty()) throw new Req.Fail("订单号为空");
        double amount;
        try {
            amount = Double.parseDouble(yuan);
        } catch (RuntimeException e) {
            amount = 0;
        }
        if (!(amount > 0)) throw new Req.Fail("支付金额错误");
        JsonObject o = new JsonObject();
        o.addProperty("payNo", q.store.newNo("PAY"));
        o.addProperty("channel", channel);
        o.addProperty("out_trade_no", outTradeNo);
        o.addProperty("amount", WalletArea.yuan(amount));
        o.addProperty("subject", subject == null ? "" : subject);
        o.addProperty("business_type", q.p("business_type", ""));
        o.addProperty("status", "unpaid");
        o.addProperty("create_time", Store.now());
        return q.store.insert("payOrders", o);
    }

    /** Fen as sent to WeChat pay, in yuan. */
    static String yuan(String fen) {
        try {
            return String.valueOf(Long.parseLong(fen) / 100.0);
        } catch (RuntimeException e) {
            return "0";
        }
    }

    /** The prepay parameters that WxPaybean reads. */
    public static JsonObject wx(JsonObject order) {
        JsonObject w = new JsonObject();
        String ts = String.valueOf(System.currentTimeMillis() / 1000);
        w.addProperty("appid", "platform-wx");
        w.addProperty("partnerid", "platform");
        w.addProperty("prepayid", Store.s(order, "payNo"));
        w.addProperty("noncestr", sign(ts + Store.s(order, "payNo")).substring(0, 16));
        w.addProperty("timestamp", ts);
        w.addProperty("sign", sign(Store.s(order, "payNo") + Store.s(order, "amount") + ts));
        return w;
    }

    /** The signed order string that Alipay's PayTask takes. */
    public static String ali(JsonObject order) {
        String s = "app_id=platform&method=alipay.trade.app.pay&out_trade_no=" + enc(Store.s(order, "out_trade_no"))
                + "&pay_no=" + Store.s(order, "payNo") + "&total_amount=" + Store.s(order, "amount") + "&subject=" + enc(Store.s(order, "subject"));
        return s + "&sign=" + sign(s);
    }

    static String enc(String s) {
        return URLEncoder.encode(s, StandardCharsets.UTF_8);
    }

    static String sign(String s) {
        try {
            StringBuilder b = new StringBuilder();
            for (byte x : MessageDigest.getInstance("SHA-256").digest(s.getBytes(StandardCharsets.UTF_8))) b.append(String.format("%02x", x));
            return b.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    @Override
    public void register(Router r) {
        r.on("wxAppPay_WL", q -> Reply.ok("下单成功", wx(order(q, "wx", q.p("orderNo"), yuan(q.p("totalFee")), q.p("orderContent")))));
        r.on("wxAppPayCall_WL", q -> Reply.ok("下单成功", wx(order(q, "wx", q.p("out_trade_no"), yuan(q.p("total_fee")), q.p("body")))));
        r.on("getAppParam", q -> Reply.ok("下单成功", ali(order(q, "alipay", q.p("out_trade_no"), q.p("total_fee"), q.p("subject")))));
        r.on("aliAppPayCall_WL", q -> Reply.ok("下单成功", ali(order(q, "alipay", q.p("out_trade_no"), q.p("total_fee"), q.p("subject")))));
        r.on("doZhonganCashier", q -> { // the cashier page's address, which the app opens in a web view
            JsonObject o = order(q, "zhongan", q.p("out_trade_no"), q.p("amt"), q.p("subject"));
            return Reply.ok("下单成功", q.base + "/zhonganCashierController.do?cashierPage&payNo=" + Store.s(o, "payNo"));
        });
        r.on("cashierPage", q -> {
            JsonObject o = q.store.find("payOrders", "payNo", q.p("payNo"));
            if (o == null) return "<html><body>支付单不存在</body></html>";
            return "<html><body><h3>" + Store.s(o, "subject").replace("&", "&amp;").replace("<", "&lt;") + "</h3><p>金额 " + Store.s(o, "amount") + " 元</p><p>状态 "
                    + ("unpaid".equals(Store.s(o, "status")) ? "待支付" : Store.s(o, "status")) + "</p></body></html>";
        });
    }
}
