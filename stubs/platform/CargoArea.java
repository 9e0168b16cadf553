// Stand-in for the freight platform's server: cargo orders that a logistics company bids on, grabs and carries.
package platform;

import com.google.gson.JsonObject;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * A cargo order is a row of "cargoOrders" (its publisher create_id). A company's bid or grab is a row
 * of "quotes" (receiveOrderCompanyID, orderType jj/qd, bidding_price) that also keeps the deal as
 * the company sees it: order_status "0" waiting, "1" confirmed, "2" done, "3" cancelled, and the
 * carrier's car, arrival photos, evaluation and paid position. Withdrawn bids have is_receive_order
 * "2". Evaluations go to table "evaluations" (user_id: the company, fields as MyCommentItem reads),
 * feedback to "feedbacks".
 */
public final class CargoArea implements Area {
    /** The fee for looking up a car's position (the pay screen shows the same amount). */
    public static final String POSITION_FEE = "2.00";
    /** A bidding order takes bids for this many minutes after it is made. */
    static final int BID_MINUTES = 20;
    static final String[] DEAL = {"order_status", "car_no", "driver_name", "driver_phone", "is_confirm_car", "is_arriveImag_status",
            "arriver_feedback_img1", "arriver_feedback_img2", "wl_evaluate_status", "receive_time", "cancel_reason", "cancel_time",
            "cancel_userType", "receive_goods_remarks"};

    static JsonObject order(Req q, String field, String value) {
        JsonObject o = q.store.find("cargoOrders", field, value);
        if (o == null) throw new Req.Fail("订单不存在");
        return o;
    }

    static boolean live(JsonObject quote) {
        return !"2".equals(Store.s(quote, "is_receive_order"));
    }

    /** The company's live bid (or deal) on the order, or null. */
    static JsonObject bid(Store s, String orderNo, String companyId) {
        for (JsonObject b : s.where("quotes", "cargo_orderNo", orderNo))
            if (companyId.equals(Store.s(b, "receiveOrderCompanyID")) && live(b)) return b;
        return null;
    }

    /** A new bid or grab of the company on the order, at the price. */
    static JsonObject quote(Req q, JsonObject u, JsonObject o, String type, String price) {
        JsonObject b = new JsonObject();
        b.addProperty("ID", q.store.newId());
        b.addProperty("cargo_orderNo", Store.s(o, "order_no"));
        b.addProperty("receiveOrderCompanyID", Store.s(u, "ID"));
        b.addProperty("receiveName", Store.s(u, "company"));
        b.addProperty("receivePhone", Store.s(u, "mobile_tel"));
        b.addProperty("orderType", type);
        b.addProperty("bidding_price", price);
        b.addProperty("createTime", Store.now());
        return q.store.insert("quotes", b);
    }

    /** The waiting or confirmed bid that the createId company made (parameter id); fails "报价不存在" otherwise. */
    static JsonObject myQuote(Req q) {
        JsonObject b = q.store.find("quotes", "ID", q.p("id"));
        if (b == null || !Store.s(b, "receiveOrderCompanyID").equals(q.p("createId")) || !live(b)) throw new Req.Fail("报价不存在");
        return b;
    }

    static JsonObject deal(Req q, String orderNo, String companyId, String status) {
        JsonObject b = bid(q.store, orderNo, companyId);
        if (b == null || !status.contains(Store.s(b, "order_status"))) throw new Req.Fail("订单状态已改变");
        return b;
    }

    /** The freight of a price: per truck, per ton (weight) or per cubic metre (volume). */
    static String freight(JsonObject o, String price) {
        double p = price.isEmpty() ? 0 : Double.parseDouble(price);
        String way = Store.s(o, "offer_way");
        double n = "1".equals(way) ? Store.num(o, "weight") : "2".equals(way) ? Store.num(o, "volume") : 1;
        return WalletArea.yuan(p * n);
    }

    /** The order as HuoZhuOrderItem reads it, seen by the company: its publisher, and its own bid's deal. */
    static JsonObject view(Store s, JsonObject o, String companyId) {
        JsonObject v = o.deepCopy();
        JsonObject pub = s.user(Store.s(o, "create_id"));
        if (pub != null) {
            v.addProperty("user_name", Store.s(pub, "user_name"));
            v.addProperty("user_image", Store.s(pub, "user_image"));
            v.addProperty("user_no", Store.s(pub, "mobile_tel"));
        }
        for (String f : new String[]{"goods_type", "car_model", "car_size", "is_invoice", "settle_way", "insurer_way", "offer_way", "price",
                "create_time", "car_no", "total_freight", "arriver_feedback_img1", "arriver_feedback_img2", "receive_time", "user_name", "user_image"})
            FreightArea.def(v, f, "");
        v.addProperty("order_status", "0");
        v.addProperty("is_confirm_car", "n");
        v.addProperty("is_arriveImag_status", "0");
        v.addProperty("wl_evaluate_status", "0");
        JsonObject b = bid(s, Store.s(o, "order_no"), companyId);
        if (b == null) return v;
        for (String f : DEAL) if (b.has(f)) v.add(f, b.get(f));
        JsonObject c = s.user(companyId);
        v.addProperty("price", Store.s(b, "bidding_price"));
        v.addProperty("canselId", Store.s(b, "ID"));
        v.addProperty("company_id", companyId);
        v.addProperty("company_name", c == null ? "" : Store.s(c, "company"));
        v.addProperty("total_freight", freight(o, Store.s(b, "bidding_price")));
        return v;
    }

    static long millis(String time) {
        try {
            return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(time).getTime();
        } catch (ParseException e) {
            return 0;
        }
    }

    static JsonObject position(Req q, JsonObject b) {
        JsonObject d = q.store.find("drivers", "car_no", Store.s(b, "car_no"));
        if (d == null) d = q.store.find("drivers", "mobile_tel", Store.s(b, "driver_phone"));
        if (d == null) throw new Req.Fail("暂无该车辆的位置");
        JsonObject p = new JsonObject();
        for (String f : new String[]{"latitude", "longitude", "address"}) p.addProperty(f, Store.s(d, f));
        return p;
    }

    static void deposit(JsonObject user) {
        if (!"y".equals(Store.s(user, "is_pay_ensure"))) throw new Req.Fail("您还未提交保证金！");
    }

    @Override
    public void register(Router r) {
        r.on("doQueryMyOrderList", q -> {
            String id = Store.s(q.user(), "ID"), status = q.p("order_status"), type = q.p("orderType", "");
            List<JsonObject> l = new ArrayList<>();
            for (JsonObject b : q.store.where("quotes", "receiveOrderCompanyID", id)) {
                JsonObject o = q.store.find("cargoOrders", "order_no", Store.s(b, "cargo_orderNo"));
                if (o == null || !live(b) || !Store.s(b, "orderType").equalsIgnoreCase(type)) continue;
                JsonObject v = view(q.store, o, id);
                if (status == null || status.equals(Store.s(v, "order_status"))) l.add(v);
            }
            Collections.reverse(l);
            return Reply.page(q, "查询成功", l);
        });
        r.on("queryOrderDetails", q -> Reply.ok("查询成功", view(q.store, order(q, "ID", q.p("orderId")), Store.s(q.user(), "ID"))));
        r.on("queryOrderMap", q -> {
            String no = q.p("orderNo");
            JsonObject b = bid(q.store, no, Store.s(q.user(), "ID"));
            if (b == null) return Reply.fail("暂无报价");
            int total = 0, rank = 1;
            for (JsonObject o : q.store.where("quotes", "cargo_orderNo", no)) {
                if (!live(o)) continue;
                total++;
                if (Store.num(o, "bidding_price") < Store.num(b, "bidding_price")) rank++;
            }
            JsonObject v = Reply.without(b, DEAL);
            v.addProperty("total", String.valueOf(total));
            v.addProperty("rownum", String.valueOf(rank));
            v.addProperty("nowDate", Store.now());
            return Reply.ok("查询成功", v);
        });
        r.on("getCompanyOrderCountByOrderNo", q -> {
            int n = 0;
            for (JsonObject o : q.store.where("quotes", "cargo_orderNo", q.p("orderNo"))) if (live(o)) n++;
            return Reply.ok("查询成功", String.valueOf(n));
        });
        r.on("doCompanyOfferPrice", q -> {
            JsonObject u = q.user(), o = order(q, "order_no", q.p("cargo_orderNo"));
            String id = Store.s(u, "ID"), type = q.p("orderType", "");
            deposit(u);
            if (!"0".equals(Store.s(o, "order_status"))) return Reply.fail("该订单已被承接");
            if (bid(q.store, Store.s(o, "order_no"), id) != null) return Reply.fail("您已参与该订单");
            String price = WalletArea.yuan(WalletArea.money(q.p("bidding_price")));
            if ("jj".equals(type) && System.currentTimeMillis() > millis(Store.s(o, "create_time")) + BID_MINUTES * 60000L)
                return Reply.fail("该订单已超时");
            JsonObject b = quote(q, u, o, type, price);
            b.addProperty("is_receive_order", "0");
            b.addProperty("order_status", "0");
            return Reply.ok("qd".equals(type) ? "抢单成功" : "报价成功");
        });
        r.on("doUpdataPrice", q -> {
            JsonObject b = myQuote(q);
            if (!"0".equals(Store.s(b, "order_status"))) return Reply.fail("订单状态已改变");
            b.addProperty("bidding_price", WalletArea.yuan(WalletArea.money(q.p("price"))));
            return Reply.ok("修改报价成功");
        });
        r.on("doHoldCancelOrder", q -> { // a waiting bid or grab withdrawn
            JsonObject b = myQuote(q);
            if (!"0".equals(Store.s(b, "order_status"))) return Reply.fail("订单已确认，请填写理由取消");
            b.addProperty("is_receive_order", "2");
            return Reply.ok("取消成功");
        });
        r.on("appLzxWxCargoOrderController", "doCancelOrder", q -> { // a confirmed deal cancelled with a reason
            JsonObject b = deal(q, q.p("orderNo"), Store.s(q.user(), "ID"), "1");
            b.addProperty("order_status", "3");
            b.addProperty("cancel_reason", q.need("cancel_reason", "请填写取消理由"));
            b.addProperty("cancel_userType", q.p("cancel_userType", "company"));
            b.addProperty("cancel_time", Store.now());
            JsonObject o = q.store.find("cargoOrders", "order_no", q.p("orderNo"));
            if (o != null) o.addProperty("order_status", "0");
            return Reply.ok("订单已取消");
        });
        r.on("doUpdataDriverInfo", q -> {
            JsonObject b = deal(q, q.p("orderNo"), Store.s(q.user(), "ID"), "12");
            String phone = q.need("driver_phone", "请输入司机电话");
            if (!phone.matches("1\\d{10}")) return Reply.fail("司机电话错误");
            b.addProperty("car_no", q.need("car_no", "请输入车牌号"));
            b.addProperty("driver_name", q.need("driver_name", "请输入司机姓名"));
            b.addProperty("driver_phone", phone);
            b.addProperty("receive_goods_remarks", q.p("receive_goods_remarks", ""));
            b.addProperty("is_confirm_car", "y");
            return Reply.ok("车辆信息提交成功");
        });
        r.on("queryCarPosition", q -> {
            JsonObject b = deal(q, q.p("orderNo"), Store.s(q.user(), "ID"), "12");
            if (!"y".equals(Store.s(b, "is_confirm_car"))) return Reply.fail("请先上传车辆信息", "1"); // value "1": no car yet, "2": the lookup must be paid first
            if (!"y".equals(Store.s(b, "position_paid"))) return Reply.fail("查看车辆定位需支付" + POSITION_FEE + "元", "2");
            return Reply.ok("查询成功", position(q, b));
        });
        r.on("payToQueryCarPosition", q -> {
            JsonObject b = deal(q, q.p("orderNo"), Store.s(q.user(), "ID"), "12");
            if (!"y".equals(Store.s(b, "position_paid"))) return Reply.fail("请先支付定位费");
            return Reply.ok("查询成功", position(q, b));
        });
        r.on("doCompanyPayPositionUseYE", q -> {
            JsonObject u = q.user(), b = deal(q, q.p("payNo"), Store.s(u, "ID"), "12");
            if ("y".equals(Store.s(b, "position_paid"))) return Reply.fail("定位费已支付");
            if (WalletArea.money(q.p("payMoney")) != Double.parseDouble(POSITION_FEE)) return Reply.fail("支付金额有误");
            WalletArea.pay(q.store, u, q.p("payPassWord"), POSITION_FEE, "车辆定位 " + q.p("payNo"));
            b.addProperty("position_paid", "y");
            return Reply.ok("支付成功");
        });
        r.on("doUpdataArriveImage", q -> {
            JsonObject b = deal(q, q.p("orderNo"), Store.s(q.user(), "ID"), "12");
            b.addProperty("arriver_feedback_img1", q.need("arriver_feedback_img1", "至少上传一张图片"));
            b.addProperty("arriver_feedback_img2", q.p("arriver_feedback_img2", ""));
            b.addProperty("is_arriveImag_status", "1");
            return Reply.ok("运达反馈提交成功");
        });
        r.on("doEvaluationCompanyToCargo", q -> {
            JsonObject u = q.user(), o = order(q, "order_no", q.p("orderNo")), b = deal(q, q.p("orderNo"), Store.s(u, "ID"), "2");
            if ("1".equals(Store.s(b, "wl_evaluate_status"))) return Reply.fail("该订单已评价");
            JsonObject e = new JsonObject();
            e.addProperty("ID", q.store.newId());
            e.addProperty("user_id", Store.s(u, "ID"));
            for (String f : FreightArea.ROUTE) e.addProperty(f, Store.s(o, f));
            e.addProperty("order_data", Store.s(o, "loading_time"));
            JsonObject pub = q.store.user(Store.s(o, "create_id"));
            e.addProperty("user_name", pub == null ? Store.s(o, "user_name") : Store.s(pub, "user_name"));
            e.addProperty("car_no", Store.s(b, "car_no"));
            for (String f : new String[]{"pickupTimely", "receiptTimely", "arrivalTimely", "serviceAttitude", "totalScore"})
                e.addProperty(f, String.valueOf(q.intP(f, 0)));
            e.addProperty("goodsDamagePoor", "0");
            e.addProperty("remarks", q.need("remarks", "请输入评论内容"));
            StringBuilder img = new StringBuilder();
            for (int i = 1; q.p("image" + i) != null; i++) img.append(i > 1 ? "," : "").append(q.p("image" + i));
            e.addProperty("images", img.toString());
            e.addProperty("status", "1");
            e.addProperty("createTime", Store.now());
            q.store.insert("evaluations", e);
            b.addProperty("wl_evaluate_status", "1");
            return Reply.ok("评价成功");
        });
        r.on("doSaveFeedBack", q -> {
            JsonObject u = q.user(), f = new JsonObject();
            f.addProperty("ID", q.store.newId());
            f.addProperty("user_id", Store.s(u, "ID"));
            f.addProperty("userType", q.p("userType", ""));
            f.addProperty("orderNo", q.p("orderNo", ""));
            f.addProperty("feedType", q.need("feedType", "请选择反馈类型"));
            f.addProperty("feedContent", q.need("feedContent", "请输入反馈内容"));
            f.addProperty("contactWay", q.p("contactWay", ""));
            f.addProperty("createTime", Store.now());
            q.store.insert("feedbacks", f);
            return Reply.ok("反馈提交成功");
        });
        r.on("queryCargoGoodsInfo", q -> {
            JsonObject o = order(q, "ID", q.p("orderId")), v = new JsonObject();
            JsonObject pub = q.store.user(Store.s(o, "create_id"));
            v.add("orderInfo", view(q.store, o, Store.s(q.user(), "ID")));
            if (pub != null) v.add("cargoInfo", AccountArea.pub(pub));
            if (pub != null) v.add("companyInfo", AccountArea.pub(pub));
            return Reply.ok("查询成功", v);
        });
        r.on("confirmCargoOrder", q -> { // the company takes the order at its price
            JsonObject u = q.user(), o = order(q, "ID", q.p("cargoOrderId"));
            deposit(u);
            if (!"0".equals(Store.s(o, "order_status"))) return Reply.fail("该订单已被承接");
            JsonObject b = bid(q.store, Store.s(o, "order_no"), Store.s(u, "ID"));
            if (b == null) b = quote(q, u, o, Store.s(o, "order_type").toLowerCase(), Store.s(o, "price"));
            b.addProperty("is_receive_order", "1");
            b.addProperty("order_status", "1");
            b.addProperty("receive_time", Store.now());
            o.addProperty("order_status", "1");
            return Reply.ok("接货成功");
        });
        r.on("doCompanyPayEnsureMoneyUseYE", q -> {
            JsonObject u = q.user();
            if ("y".equals(Store.s(u, "is_pay_ensure"))) return Reply.fail("保证金已缴纳");
            WalletArea.pay(q.store, u, q.p("payPassWord"), WalletArea.yuan(WalletArea.DEPOSIT), "保证金");
            u.addProperty("is_pay_ensure", "y");
            return Reply.ok("保证金缴纳成功");
        });
        r.on("getAppDepositParam", q -> Reply.ok("下单成功",
                PayArea.ali(PayArea.order(q, "alipay", q.store.newNo("BZJ" + Store.s(q.user(), "ID")), WalletArea.yuan(WalletArea.DEPOSIT), "保证金"))));
        r.on("companyWxAppPay", q -> Reply.ok("下单成功",
                PayArea.wx(PayArea.order(q, "wx", q.store.newNo("BZJ" + Store.s(q.user(), "ID")), WalletArea.yuan(WalletArea.DEPOSIT), "保证金"))));
    }
}
