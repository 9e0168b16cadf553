// Stand-in for the freight platform's server: freight orders (history, waybill, loading confirmation, freight and receipt payment, evaluation, tracking).
package platform;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

/**
 * A shipper's orders are the rows of "cargoOrders" and, seeded here, "freight_orders" (orders that
 * drivers already carried). An order is taken when it has driver_id or an accepted quote
 * (is_receive_order 1). Its freight state lives on the row: freight, freight_status (0 unconfirmed,
 * 1 confirmed, 2 paid), freight_way (1 pay now, 2 on arrival), freight_order_no, receipt_money,
 * receipt_order_no, is_pay_receipt_money (Y paid), loading_*, arrive_map, evaluate_status, cash_status.
 * Evaluations go to "evaluations" as MyCommentItem reads them (user_id: the shipper); the driver's
 * recorded points of an order are "freight_tracks" (order_no, latitude, longitude, locationTime).
 */
public final class FreightArea implements Area {
    /** Every field that OrderHistory reads; the app calls equals on several, so none is left out. */
    static final String[] FIELDS = {"ID", "order_no", "order_data", "send_provice", "send_city", "send_district", "send_address",
            "send_name", "send_tel", "receive_provice", "receive_city", "receive_district", "receive_address", "receive_name",
            "receive_tel", "goods_type", "volume", "weight", "car_model", "car_size", "STATUS", "remarks", "goods_cost", "freight",
            "info_fee", "is_fee", "is_insurer", "org_id", "org_name", "create_name", "create_date", "is_arrive", "arrive_date",
            "arrive_map", "arrive_mark", "createTime", "operate_type", "car_no", "address", "driverMobile", "cash_status",
            "freight_way", "freight_type", "freight_status", "loading_status", "loading_date", "loading_img", "freight_order_no",
            "user_image", "evaluate_status", "receipt_money", "receipt_order_no", "oil_card", "is_receipt_withdraw",
            "is_pay_receipt_money"};
    /** An order's route, as an evaluation keeps it. */
    static final String[] ROUTE = {"order_no", "send_provice", "send_city", "send_district", "send_address", "receive_provice",
            "receive_city", "receive_district", "receive_address"};

    static List<JsonObject> orders(Store s) {
        List<JsonObject> l = new ArrayList<>(s.table("cargoOrders"));
        l.addAll(s.table("freight_orders"));
        return l;
    }

    static JsonObject order(Store s, String field, String value) {
        for (JsonObject o : orders(s)) if (value != null && value.equals(Store.s(o, field))) return o;
        return null;
    }

    /** The user's own order by a field; fails "订单不存在" otherwise. */
    static JsonObject mine(Store s, JsonObject user, String field, String value) {
        JsonObject o = order(s, field, value);
        if (o == null || !Store.s(o, "create_id").equals(Store.s(user, "ID"))) throw new Req.Fail("订单不存在");
        return o;
    }

    /** The driver who took the order, or null. */
    static JsonObject driver(Store s, JsonObject o) {
        String id = Store.s(o, "driver_id");
        if (id.isEmpty()) for (JsonObject q : s.where("quotes", "cargo_orderNo", Store.s(o, "order_no")))
            if ("1".equals(Store.s(q, "is_receive_order"))) id = Store.s(q, "receiveOrderCompanyID");
        return id.isEmpty() ? null : s.find("drivers", "id", id);
    }

    static void def(JsonObject v, String f, String value) {
        if (Store.s(v, f).isEmpty()) v.addProperty(f, value);
    }

    /** The order as OrderHistory reads it; a taken order gets its freight pay number here, once. */
    static JsonObject view(Store s, JsonObject o) {
        JsonObject d = driver(s, o), u = s.user(Store.s(o, "create_id"));
        if (d != null && Store.s(o, "freight_order_no").isEmpty()) o.addProperty("freight_order_no", s.newNo("YF"));
        if (Store.num(o, "receipt_money") > 0 && Store.s(o, "receipt_order_no").isEmpty()) o.addProperty("receipt_order_no", s.newNo("HD"));
        JsonObject v = o.deepCopy();
        def(v, "createTime", Store.s(o, "create_time"));
        def(v, "order_data", Store.s(o, "loading_time"));
        def(v, "freight", Store.s(o, "price"));
        if (u != null) {
            def(v, "send_name", Store.s(u, "contact_name"));
            def(v, "send_tel", Store.s(u, "contact_mobile"));
        }
        if (d != null) {
            def(v, "driverMobile", Store.s(d, "mobile_tel"));
            def(v, "user_image", Store.s(d, "user_head"));
            def(v, "car_no", Store.s(d, "car_no"));
        }
        for (String f : FIELDS) def(v, f, "");
        def(v, "freight_status", "0");
        return v;
    }

    static boolean matches(JsonObject o, String keyword) {
        if (keyword == null || keyword.trim().isEmpty()) return true;
        for (String f : new String[]{"order_no", "send_provice", "send_city", "send_address", "receive_provice", "receive_city", "receive_address", "goods_type"})
            if (Store.s(o, f).contains(keyword.trim())) return true;
        return false;
    }

    /** The order's recorded points, else (none recorded) the position of its driver when it has one. */
    static List<JsonObject> track(Store s, JsonObject o, JsonObject d) {
        List<JsonObject> t = s.where("freight_tracks", "order_no", Store.s(o, "order_no"));
        if (t.isEmpty() && d != null) t.add(d);
        return t;
    }

    @Override
    public void register(Router r) {
        r.on("dofindHistoryOrderList", q -> {
            String me = Store.s(q.user(), "ID");
            List<JsonObject> l = new ArrayList<>();
            for (JsonObject o : orders(q.store))
                if (me.equals(Store.s(o, "create_id")) && driver(q.store, o) != null && matches(o, q.p("keyword"))) l.add(view(q.store, o));
            l.sort((a, b) -> Store.s(b, "createTime").compareTo(Store.s(a, "createTime")));
            return Reply.page(q, "查询成功", l);
        });
        r.on("findOrderDetail", q -> {
            JsonArray a = new JsonArray();
            a.add(view(q.store, mine(q.store, q.user(), "ID", q.p("orderId"))));
            return Reply.ok("查询成功", a);
        });
        r.on("doCompanyPayFreightUseYE", q -> {
            JsonObject u = q.user(), o = mine(q.store, u, "ID", q.p("id"));
            if (driver(q.store, o) == null) return Reply.fail("该订单还没有司机接单");
            if ("2".equals(Store.s(o, "freight_status"))) return Reply.fail("该订单运费已支付");
            String freight = Store.s(view(q.store, o), "freight");
            WalletArea.pay(q.store, u, q.p("payPassWord"), freight, "运费 " + Store.s(o, "order_no"));
            o.addProperty("freight", freight);
            o.addProperty("freight_status", "2");
            return Reply.ok("运费支付成功");
        });
        r.on("doCompanyPayReceiptUseYE", q -> {
            JsonObject u = q.user("createId"), o = mine(q.store, u, "ID", q.p("id"));
            if ("Y".equals(Store.s(o, "is_pay_receipt_money"))) return Reply.fail("该订单回单费已支付");
            WalletArea.pay(q.store, u, q.p("payPassWord"), Store.s(o, "receipt_money"), "回单费 " + Store.s(o, "order_no"));
            o.addProperty("is_pay_receipt_money", "Y");
            return Reply.ok("回单费支付成功");
        });
        r.on("doQueryOederInfoMap", q -> {
            JsonObject u = q.user(), o = mine(q.store, u, "ID", q.p("id")), d = driver(q.store, o), v = new JsonObject();
            for (String f : new String[]{"order_no", "send_address", "receive_address", "goods_type", "weight", "remarks", "info_fee"}) v.addProperty(f, Store.s(o, f));
            v.addProperty("order_data", Store.s(view(q.store, o), "createTime"));
            v.addProperty("company_user_name", Store.s(u, "company"));
            v.addProperty("user_no", Store.s(u, "user_no"));
            v.addProperty("address", Store.s(u, "address") + Store.s(u, "detail_addr"));
            v.addProperty("license_img", Store.s(u, "license_img"));
            for (String f : new String[]{"user_name", "mobile_tel", "car_no", "id_card"}) v.addProperty(f, d == null ? "" : Store.s(d, f));
            return Reply.ok("查询成功", v);
        });
        r.on("doLoadingConfirm", q -> {
            JsonObject o = mine(q.store, q.user(), "order_no", q.p("orderNo"));
            if (driver(q.store, o) == null) return Reply.fail("该订单还没有司机接单");
            if (!Store.s(o, "freight_status").isEmpty() && !"0".equals(Store.s(o, "freight_status"))) return Reply.fail("该订单运费已确认");
            String way = q.p("freightWay", "");
            if (!way.equals("1") && !way.equals("2")) return Reply.fail("请选择付款方式");
            o.addProperty("freight_status", "1");
            o.addProperty("freight_way", way);
            return Reply.ok("运费已确认");
        });
        r.on("doSubmitEvaluation", q -> {
            JsonObject u = q.user(), o = mine(q.store, u, "order_no", q.p("order_no")), d = driver(q.store, o), e = new JsonObject();
            if ("1".equals(Store.s(o, "evaluate_status"))) return Reply.fail("该订单已评价");
            int sum = 0;
            String[] keys = {"pickupTimely", "receiptTimely", "arrivalTimely", "goodsDamagePoor", "serviceAttitude"};
            for (String k : keys) {
                int n = q.intP(k, 0);
                if (n < 1 || n > 5) return Reply.fail("请为每一项评分");
                e.addProperty(k, String.valueOf(n));
                sum += n;
            }
            for (String f : ROUTE) e.addProperty(f, Store.s(o, f));
            e.addProperty("order_data", Store.s(view(q.store, o), "order_data"));
            e.addProperty("ID", q.store.newId());
            e.addProperty("user_id", Store.s(u, "ID"));
            e.addProperty("user_name", d == null ? "" : Store.s(d, "user_name"));
            e.addProperty("car_no", d == null ? "" : Store.s(d, "car_no"));
            e.addProperty("totalScore", String.format("%.1f", sum / (double) keys.length));
            e.addProperty("remarks", "");
            e.addProperty("status", "1");
            e.addProperty("createTime", Store.now());
            q.store.insert("evaluations", e);
            o.addProperty("evaluate_status", "1");
            return Reply.ok("评价成功");
        });
        r.on("queryDriverLocationOrderByOrderNo", q -> {
            JsonObject o = mine(q.store, q.user(), "ID", q.p("id")), d = driver(q.store, o), v = new JsonObject();
            if (d == null) return Reply.fail("该订单还没有司机接单", "该订单还没有司机接单");
            for (String f : new String[]{"ID", "order_no", "send_provice", "send_city", "send_district", "receive_provice", "receive_city",
                    "receive_district", "send_address", "receive_address"}) v.addProperty(f, Store.s(o, f));
            v.addProperty("order_data", Store.s(view(q.store, o), "order_data"));
            JsonArray points = new JsonArray();
            for (JsonObject t : track(q.store, o, d)) {
                JsonObject p = new JsonObject();
                p.addProperty("latitude", Store.s(t, "latitude"));
                p.addProperty("longitude", Store.s(t, "longitude"));
                points.add(p);
            }
            v.add("locationList", points);
            return Reply.ok("查询成功", v);
        });
        r.on("queryQRcodeTrackBy", q -> { // the tracking page that the QR code opens
            JsonObject o = order(q.store, "order_no", q.p("orderNo"));
            if (o == null) return "<html><body>运单不存在</body></html>";
            JsonObject v = view(q.store, o), d = driver(q.store, o);
            List<JsonObject> track = track(q.store, o, d);
            JsonObject last = track.isEmpty() ? d : track.get(track.size() - 1);
            String state = !Store.s(o, "arrive_map").isEmpty() ? "已运达" : d != null ? "运输中" : "待接单";
            String text = "运单 " + Store.s(o, "order_no") + "\n" + Store.s(o, "send_city") + Store.s(o, "send_address") + " → " + Store.s(o, "receive_city")
                    + Store.s(o, "receive_address") + "\n状态：" + state + (d == null ? "" : "\n司机：" + Store.s(d, "user_name") + " " + Store.s(v, "car_no")
                    + "\n最新位置：" + Store.s(last, "latitude") + "," + Store.s(last, "longitude") + " " + Store.s(last, "locationTime"));
            return "<html><head><meta charset=\"utf-8\"></head><body><p>" + text.replace("&", "&amp;").replace("<", "&lt;").replace("\n", "</p><p>") + "</p></body></html>";
        });
    }
}
