// Stand-in for the freight platform's server: the main screen's goods lists (peers' goods, shippers' bidding and
// grabbing orders) and the insurance gift activity that it offers.
package platform;

import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

/**
 * Goods are rows of "cargoOrders" (GoodsArea, CargoArea). An activity is a row of "activities" (activeName,
 * startTime, endTime, is_open, remain_count and the coupon it gives: coupons_name, coupons_menoy,
 * coupons_count); a user's claim is a row of "activityClaims" and puts the coupons into "insurance_coupons".
 */
public final class StartArea implements Area {
    private static final String[][] FILTERS = {{"sendProvice", "send_provice"}, {"sendCity", "send_city"}, {"sendDistrict", "send_district"},
            {"receiveProvice", "receive_provice"}, {"receiveCity", "receive_city"}, {"receiveDistrict", "receive_district"},
            {"carModel", "car_model"}, {"carSize", "car_size"}};

    /** Open orders of other users, of the order type ("" for published goods: any), that match the filters sent; newest first. */
    static List<JsonObject> others(Req q, String type) {
        String me = Store.s(q.user(), "ID");
        List<JsonObject> l = new ArrayList<>();
        for (JsonObject o : q.store.table("cargoOrders")) {
            if (me.equals(Store.s(o, "create_id")) || !"0".equals(Store.s(o, "order_status"))) continue;
            if (!type.isEmpty() && !type.equals(Store.s(o, "order_type"))) continue;
            boolean ok = true;
            for (String[] f : FILTERS) {
                String want = q.p(f[0], "");
                if (!want.isEmpty() && !want.equals(Store.s(o, f[1]))) ok = false;
            }
            if (ok) l.add(o);
        }
        l.sort((a, b) -> Store.s(b, "create_time").compareTo(Store.s(a, "create_time")));
        return l;
    }

    /** isOffer / isRob: whether the user already bid on or grabbed the order (both given: a list may be redrawn as the other type). */
    static List<JsonObject> cargo(Req q, String type) {
        String me = Store.s(q.user(), "ID");
        List<JsonObject> l = new ArrayList<>();
        for (JsonObject o : others(q, type)) {
            JsonObject v = CargoArea.view(q.store, o, me);
            String mine = CargoArea.bid(q.store, Store.s(o, "order_no"), me) == null ? "n" : "y";
            v.addProperty("isOffer", mine);
            v.addProperty("isRob", mine);
            l.add(v);
        }
        return l;
    }

    static JsonObject activity(Req q, String field, String value) {
        JsonObject a = q.store.find("activities", field, value);
        if (a == null) throw new Req.Fail("活动不存在");
        return a;
    }

    static boolean claimed(Req q, JsonObject a, String user) {
        for (JsonObject c : q.store.where("activityClaims", "activeId", Store.s(a, "ID")))
            if (user.equals(Store.s(c, "user_id"))) return true;
        return false;
    }

    @Override
    public void register(Router r) {
        r.on("goodsList", q -> {
            List<JsonObject> l = new ArrayList<>();
            for (JsonObject o : others(q, "")) {
                JsonObject v = FreightArea.view(q.store, o), u = q.store.user(Store.s(o, "create_id"));
                v.addProperty("total", String.valueOf(q.store.where("cargoOrders", "create_id", Store.s(o, "create_id")).size()));
                v.addProperty("user_image", u == null ? "" : Store.s(u, "user_image"));
                v.addProperty("companyLevel", u == null ? "" : Store.s(u, "companyLevel"));
                l.add(v);
            }
            return Reply.page(q, "查询成功", l);
        });
        r.on("queryOrderList_JJ", q -> Reply.page(q, "查询成功", cargo(q, "JJ")));
        r.on("queryOrderList_QD", q -> Reply.page(q, "查询成功", cargo(q, "QD")));
        r.on("queryOtherHaveOrderInfo", q -> {
            CargoArea.order(q, "order_no", q.p("orderNo"));
            return Reply.ok("查询成功", CargoArea.bid(q.store, q.p("orderNo"), Store.s(q.user(), "ID")) == null ? "0" : "1");
        });
        r.on("doFindActiveByName", q -> {
            JsonObject v = activity(q, "activeName", q.p("activeName")).deepCopy();
            v.addProperty("status", claimed(q, v, Store.s(q.user(), "ID")) ? "Y" : "N");
            return Reply.ok("查询成功", v);
        });
        r.on("doUserGetActiveBag", q -> {
            JsonObject a = activity(q, "ID", q.p("activeId")), u = q.user();
            String now = Store.now();
            if (!"1".equals(Store.s(a, "is_open")) || now.compareTo(Store.s(a, "startTime")) < 0 || now.compareTo(Store.s(a, "endTime")) > 0)
                return Reply.fail("活动未开放");
            if (claimed(q, a, Store.s(u, "ID"))) return Reply.fail("您已领取过该礼包");
            int left = (int) Store.num(a, "remain_count");
            if (left <= 0) return Reply.fail("礼包已领完");
            a.addProperty("remain_count", String.valueOf(left - 1));
            JsonObject claim = new JsonObject(), c = new JsonObject();
            claim.addProperty("activeId", Store.s(a, "ID"));
            claim.addProperty("user_id", Store.s(u, "ID"));
            claim.addProperty("createTime", now);
            q.store.insert("activityClaims", claim);
            c.addProperty("ID", q.store.newId());
            c.addProperty("user_id", Store.s(u, "ID"));
            c.addProperty("coupons_name", Store.s(a, "coupons_name"));
            c.addProperty("coupons_menoy", Store.s(a, "coupons_menoy"));
            c.addProperty("remain_count", Store.s(a, "coupons_count"));
            c.addProperty("endTime", Store.s(a, "endTime"));
            c.addProperty("type", "1");
            q.store.insert("insurance_coupons", c);
            return Reply.ok("领取成功");
        });
    }
}
