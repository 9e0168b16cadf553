// Stand-in for the freight platform's server: a shipper's goods orders (publish, my goods sources, detail, drivers, share).
package platform;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

/**
 * A published goods order is a row of "cargoOrders" (create_id: the publisher; loading_time,
 * goods_type, weight, volume, send_* / receive_*, car_model, car_size, freight, info_fee, oil_card,
 * receipt_money, remarks, create_time, order_status "0" open, "1" a driver confirmed, "3" cancelled).
 * Drivers who paid for an order are its "quotes" (receiveOrderCompanyID: the driver); confirming one
 * sets driver_id and accepts its quote. share_red "y" once the order's share reward was given.
 */
public final class GoodsArea implements Area {
    /** The share reward of an order's first share, into the balance as entry type 5. */
    static final String RED_PACKET = "2.00";
    static final String[] PUBLISH = {"loading_time", "goods_type", "weight", "volume", "send_provice", "send_city", "send_district",
            "send_address", "receive_provice", "receive_city", "receive_district", "receive_address", "freight", "oil_card",
            "receipt_money", "info_fee", "remarks", "car_model", "car_size"};

    static JsonObject order(Req q, String id) {
        JsonObject o = FreightArea.order(q.store, "ID", id);
        if (o == null) o = FreightArea.order(q.store, "order_no", id);
        if (o == null) throw new Req.Fail("订单不存在");
        return o;
    }

    static JsonObject mine(Req q, String id) {
        JsonObject o = order(q, id);
        if (!Store.s(o, "create_id").equals(Store.s(q.user(), "ID"))) throw new Req.Fail("订单不存在");
        return o;
    }

    static JsonObject insert(Req q, JsonObject u, JsonObject o) {
        String id = q.store.newId();
        o.addProperty("ID", id);
        o.addProperty("order_no", q.store.newNo("HY"));
        o.addProperty("create_id", Store.s(u, "ID"));
        o.addProperty("user_name", Store.s(u, "user_name"));
        o.addProperty("order_status", "0");
        o.addProperty("is_insurer", "0");
        o.addProperty("cash_status", "0");
        o.addProperty("create_time", Store.now());
        q.store.insert("cargoOrders", o);
        return o;
    }

    @Override
    public void register(Router r) {
        r.on("doPublishOrder", q -> {
            JsonObject u = q.user(), o = new JsonObject();
            String[] from = {"orderData", "goodsType", "weight", "volume", "sendProvice", "sendCity", "sendDistrict", "sendAddress",
                    "receiveProvice", "receiveCity", "receiveDistrict", "receiveAddress", "freight", "oil_card", "receipt_money", "infoFee",
                    "remarks", "carModel", "carSize"};
            for (int i = 0; i < from.length; i++) o.addProperty(PUBLISH[i], q.p(from[i], ""));
            if (o.get("loading_time").getAsString().isEmpty()) return Reply.fail("请选择日期");
            if (o.get("send_address").getAsString().isEmpty()) return Reply.fail("请选择出发城市");
            if (o.get("receive_address").getAsString().isEmpty()) return Reply.fail("请选择目的地");
            return Reply.ok("发布成功", Store.s(insert(q, u, o), "ID"));
        });
        r.on("mygoodsList", q -> {
            String me = Store.s(q.user(), "ID");
            List<JsonObject> l = new ArrayList<>();
            for (JsonObject o : FreightArea.orders(q.store))
                if (me.equals(Store.s(o, "create_id")) && !"3".equals(Store.s(o, "order_status"))) {
                    JsonObject v = FreightArea.view(q.store, o);
                    v.addProperty("is_order", FreightArea.driver(q.store, o) == null ? "0" : "1");
                    l.add(v);
                }
            l.sort((a, b) -> Store.s(b, "createTime").compareTo(Store.s(a, "createTime")));
            return Reply.page(q, "查询成功", l);
        });
        r.on("doRepetitionPublishOrder", q -> {
            JsonObject u = q.user(), old = mine(q, q.need("order_no", "订单号为空")), o = new JsonObject();
            for (String f : PUBLISH) o.addProperty(f, Store.s(old, f));
            insert(q, u, o);
            return Reply.ok("再来一单发布成功");
        });
        r.on("appWlOrderController", "doCancelOrder", q -> {
            JsonObject o = mine(q, q.p("orderId"));
            if ("3".equals(Store.s(o, "order_status"))) return Reply.fail("该订单已取消");
            if (FreightArea.driver(q.store, o) != null) return Reply.fail("司机已接单，不能取消");
            o.addProperty("order_status", "3");
            o.addProperty("cancel_time", Store.now());
            return Reply.ok("订单已取消");
        });
        r.on("queryGoodsInfo", q -> {
            JsonObject o = order(q, q.p("orderId")), v = new JsonObject(), e = FreightArea.view(q.store, o);
            JsonObject pub = q.store.user(Store.s(o, "create_id")), d = FreightArea.driver(q.store, o);
            for (String f : new String[]{"volume", "freight", "info_fee", "receipt_money", "oil_card"}) e.addProperty(f, Store.num(e, f));
            e.addProperty("create_id", Store.s(o, "create_id"));
            e.addProperty("goodsId", Store.s(o, "ID"));
            e.addProperty("goodsCreateDate", Store.s(o, "create_time"));
            e.addProperty("is_order", d == null ? "0" : "1");
            e.addProperty("driver_user", d == null ? "" : Store.s(d, "id"));
            v.add("orderInfo", e);
            if (pub != null) v.add("companyInfo", AccountArea.pub(pub));
            if (pub != null) v.add("cargoInfo", AccountArea.pub(pub));
            return Reply.ok("查询成功", v);
        });
        r.on("doOrderLngLag", q -> {
            JsonObject o = order(q, q.p("id")), v = new JsonObject();
            for (String side : new String[]{"send", "receive"}) {
                JsonObject c = null;
                for (JsonObject city : q.store.table("cities"))
                    if (Store.s(city, "city").equals(Store.s(o, side + "_city"))
                            && (c == null || Store.s(city, "district").equals(Store.s(o, side + "_district")))) c = city;
                v.addProperty(side + "Lat", c == null ? "" : Store.s(c, "latitude"));
                v.addProperty(side + "Lng", c == null ? "" : Store.s(c, "longitude"));
            }
            return Reply.ok("查询成功", v);
        });
        r.on("confirmOrder", q -> { // another publisher's goods taken by this user
            JsonObject u = q.user(), o = order(q, q.p("orderId"));
            if (Store.s(o, "create_id").equals(Store.s(u, "ID"))) return Reply.fail("不能接自己发布的货源");
            if (!"0".equals(Store.s(o, "order_status")) || FreightArea.driver(q.store, o) != null) return Reply.fail("该货源已被接单");
            o.addProperty("order_status", "1");
            o.addProperty("receive_user", Store.s(u, "ID"));
            return Reply.ok("接货成功");
        });
        r.on("doFindPaidOrderDriver", q -> {
            JsonObject o = mine(q, q.p("orderNo"));
            JsonArray a = new JsonArray();
            for (JsonObject b : q.store.where("quotes", "cargo_orderNo", Store.s(o, "order_no"))) {
                JsonObject d = q.store.find("drivers", "id", Store.s(b, "receiveOrderCompanyID"));
                if (d == null || !CargoArea.live(b)) continue;
                JsonObject t = new JsonObject();
                t.addProperty("ID", Store.s(d, "id"));
                t.addProperty("paidOrderId", Store.s(b, "ID"));
                for (String f : new String[]{"user_name", "user_head", "mobile_tel", "car_no", "car_model", "car_length", "driverLevel", "address"})
                    t.addProperty(f, Store.s(d, f));
                t.addProperty("createTime", Store.s(b, "createTime"));
                a.add(t);
            }
            return Reply.ok("查询成功", a);
        });
        r.on("doCompanyConfirmOrder", q -> {
            JsonObject o = mine(q, q.p("orderId")), b = q.store.find("quotes", "ID", q.p("paidOrderId"));
            if (FreightArea.driver(q.store, o) != null) return Reply.fail("该订单已确认司机接单");
            if (b == null || !Store.s(b, "cargo_orderNo").equals(Store.s(o, "order_no"))
                    || !Store.s(b, "receiveOrderCompanyID").equals(q.p("driverId")) || !CargoArea.live(b)) return Reply.fail("该司机未支付该订单");
            String freight = WalletArea.yuan(WalletArea.money(q.p("freight"))), fee = WalletArea.yuan(WalletArea.money(q.p("infoFee")));
            b.addProperty("is_receive_order", "1");
            o.addProperty("driver_id", q.p("driverId"));
            o.addProperty("freight", freight);
            o.addProperty("info_fee", fee);
            o.addProperty("order_status", "1");
            return Reply.ok("确认司机成功");
        });
        r.on("doPushMessage", q -> { // pushed to the drivers whose truck fits the order
            JsonObject o = mine(q, q.p("id"));
            int n = 0;
            for (JsonObject d : q.store.table("drivers"))
                if (Store.s(o, "car_model").isEmpty() || Store.s(o, "car_model").equals(Store.s(d, "car_model"))) n++;
            o.addProperty("pushed", String.valueOf(n));
            return Reply.ok("已推送给" + n + "位司机", String.valueOf(n));
        });
        r.on("doQueryShareInfo", q -> {
            JsonObject o = order(q, q.p("id")), v = new JsonObject(), e = FreightArea.view(q.store, o);
            for (String f : new String[]{"send_name", "send_tel", "send_address", "receive_address", "weight", "car_size", "car_model", "order_data"})
                v.addProperty(f, Store.s(e, f));
            return Reply.ok("查询成功", v);
        });
        r.on("doPushOrderGiveRed", q -> { // the reward of an order's first share
            JsonObject u = q.user(), o = mine(q, q.p("orderNo"));
            if ("y".equals(Store.s(o, "share_red"))) return Reply.ok("该订单已领取过分享红包", "0");
            o.addProperty("share_red", "y");
            WalletArea.income(q.store, Store.s(u, "ID"), RED_PACKET, "5", "分享奖励 " + Store.s(o, "order_no"));
            return Reply.ok("恭喜获得分享红包", RED_PACKET);
        });
    }
}
