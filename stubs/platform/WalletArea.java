// Stand-in for the freight platform's server: the wallet (balance, entries, withdrawal, pay password, points shop).
package platform;

import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * The account of a user is a row of table "accounts" (user_id, balance); its entries are table
 * "accountEntries" (user_id, exchange_type, money, what, create_time), the types as
 * MyPurseDetailsViewHolder names them (1 recharge, 2 withdrawal, 3 payment, 6 info fee, 7 refund).
 * The pay password is the user's pay_pass_word, points the user's Credit, the deposit its
 * is_pay_ensure. Other areas pay with pay(...) and pay back with income(...).
 */
public final class WalletArea implements Area {
    /** The guarantee deposit (MyPurseActivity refunds 500). */
    public static final double DEPOSIT = 500;

    /** The user's account row, made with balance 0.00 when the user has none. */
    public static JsonObject account(Store s, String userId) {
        JsonObject a = s.find("accounts", "user_id", userId);
        if (a == null) {
            a = new JsonObject();
            a.addProperty("user_id", userId);
            a.addProperty("balance", "0.00");
            s.insert("accounts", a);
        }
        return a;
    }

    /** An amount of money: a number above 0 with at most two decimals; else fails with "金额有误". */
    public static double money(String s) {
        if (s == null || !s.trim().matches("\\d+(\\.\\d{1,2})?") || !(Double.parseDouble(s.trim()) > 0)) throw new Req.Fail("金额有误");
        return Double.parseDouble(s.trim());
    }

    static String yuan(double d) {
        return String.format("%.2f", d);
    }

    static void entry(Store s, String userId, String type, String money, String what) {
        JsonObject e = new JsonObject();
        e.addProperty("user_id", userId);
        e.addProperty("exchange_type", type);
        e.addProperty("money", money);
        e.addProperty("what", what);
        e.addProperty("create_time", Store.now());
        s.insert("accountEntries", e);
    }

    /**
     * A payment with the balance: checks the pay password, the amount and the balance ("账户余额不足"),
     * takes the amount and records a type 3 entry; answers the new balance.
     */
    public static String pay(Store s, JsonObject user, String payPassWord, String amount, String what) {
        s.checkPayPassword(user, payPassWord);
        return take(s, Store.s(user, "ID"), money(amount), "3", what);
    }

    /** Money into the balance (a refund, a reward), recorded with its entry type; answers the new balance. */
    public static String income(Store s, String userId, String amount, String type, String what) {
        JsonObject a = account(s, userId);
        double m = money(amount);
        a.addProperty("balance", yuan(Store.num(a, "balance") + m));
        entry(s, userId, type, yuan(m), what);
        return Store.s(a, "balance");
    }

    static String take(Store s, String userId, double m, String type, String what) {
        JsonObject a = account(s, userId);
        if (m > Store.num(a, "balance") + 1e-9) throw new Req.Fail("账户余额不足");
        a.addProperty("balance", yuan(Store.num(a, "balance") - m));
        entry(s, userId, type, "-" + yuan(m), what);
        return Store.s(a, "balance");
    }

    /** A withdrawal to a bank card as CashMoneyActivityPresenter sends it; the caller stores it once the money moved. */
    static JsonObject withdrawal(Req q, String kind, double m) {
        JsonObject w = new JsonObject();
        w.addProperty("ID", q.store.newId());
        w.addProperty("user_id", q.p("userId"));
        w.addProperty("kind", kind);
        w.addProperty("amount", yuan(m));
        w.addProperty("recvAccNo", q.need("recvAccNo", "请填写银行卡卡号"));
        w.addProperty("recvAccName", q.need("recvAccName", "请填写持卡人姓名"));
        w.addProperty("bankName", q.need("bankName", "请选择银行卡类型"));
        w.addProperty("bankNo", q.p("bankNo", ""));
        w.addProperty("order_no", q.p("orderNo", ""));
        w.addProperty("status", "processing");
        w.addProperty("create_time", Store.now());
        return w;
    }

    /** A good of the shop as IntegralGoodsInfo reads it; excType 1 for a product, 0 for a coupon. */
    static JsonObject good(JsonObject g, String excType) {
        JsonObject o = new JsonObject();
        for (String f : new String[]{"ID", "goods_name", "goods_image", "score", "price", "remark"}) o.addProperty(f, Store.s(g, f));
        o.addProperty("goodsNumber", Store.s(g, "stock"));
        o.addProperty("excType", excType);
        return o;
    }

    static List<JsonObject> goods(Store s, String excType) {
        List<JsonObject> l = new ArrayList<>();
        if (!"0".equals(excType)) for (JsonObject g : s.table("shopGoods")) l.add(good(g, "1"));
        if (!"1".equals(excType)) for (JsonObject g : s.table("shopCoupons")) l.add(good(g, "0"));
        return l;
    }

    /** The user's rows of a table, newest first. */
    static List<JsonObject> mine(Req q, String table, String... drop) {
        List<JsonObject> l = new ArrayList<>();
        for (JsonObject row : q.store.where(table, "user_id", Store.s(q.user(), "ID"))) l.add(Reply.without(row, drop));
        Collections.reverse(l);
        return l;
    }

    static void setPayPassword(JsonObject u, String pwd) {
        if (pwd == null || !pwd.matches("\\d{6}")) throw new Req.Fail("支付密码须为6位数字");
        u.addProperty("pay_pass_word", pwd);
    }

    @Override
    public void register(Router r) {
        r.on("doQueryUserAccount", q -> Reply.ok("查询成功", Store.s(account(q.store, Store.s(q.user(), "ID")), "balance")));
        r.on("doAccountDetails", q -> Reply.page(q, "查询成功", mine(q, "accountEntries", "user_id", "what")));
        r.on("queryCompanyOtherEnsureMoney", q -> {
            JsonObject g = new JsonObject();
            g.addProperty("pay_ensure_type", "alone");
            g.addProperty("is_pay_ensure", Store.s(q.user(), "is_pay_ensure"));
            g.addProperty("ensure_money", yuan(DEPOSIT));
            return Reply.ok("查询成功", g);
        });
        r.on("doCompanyZfbRechargeApply", q -> {
            q.user("userID");
            money(q.p("rechargeMoneny"));
            return Reply.ok("下单成功", PayArea.ali(PayArea.order(q, "alipay", q.store.newNo("CZ"), q.p("rechargeMoneny"), "余额充值")));
        });
        r.on("doWxCompanyRechargeAppPay", q -> {
            q.user("userID");
            if (!q.p("rechargeMoneny", "").matches("\\d+")) return Reply.fail("金额有误");
            return Reply.ok("下单成功", PayArea.wx(PayArea.order(q, "wx", q.store.newNo("CZ"), PayArea.yuan(q.p("rechargeMoneny")), "余额充值")));
        });
        r.on("appOrderController", "doCompanyShareRed", q -> { // withdraw from the balance
            String id = Store.s(q.user(), "ID");
            double m = money(q.p("amount"));
            JsonObject w = withdrawal(q, "balance", m);
            take(q.store, id, m, "2", "提现");
            q.store.insert("withdrawals", w);
            return Reply.ok("提现申请已提交");
        });
        r.on("appLzxCompanyRefundBZJController", "doCompanyShareRed", q -> { // the deposit back to a card
            JsonObject u = q.user();
            if (!"y".equals(Store.s(u, "is_pay_ensure"))) return Reply.fail("您尚未缴纳保证金");
            double m = money(q.p("amount"));
            if (m > DEPOSIT) return Reply.fail("退款金额超出保证金");
            q.store.insert("withdrawals", withdrawal(q, "deposit", m));
            u.addProperty("is_pay_ensure", "n");
            entry(q.store, Store.s(u, "ID"), "7", yuan(m), "保证金退款");
            return Reply.ok("退款申请已提交");
        });
        r.on("doGetCash_Company", q -> { // one order's info fee (the user's own goods or freight orders) to a card, once per order
            JsonObject u = q.user();
            q.store.checkPayPassword(u, q.p("payPassWord"));
            String no = q.need("orderNo", "订单号为空");
            double m = money(q.p("amount"));
            JsonObject o = FreightArea.mine(q.store, u, "order_no", no);
            if (m > Store.num(o, "info_fee") + 1e-9) return Reply.fail("提现金额超出订单信息费");
            for (JsonObject w : q.store.where("withdrawals", "order_no", no)) if ("order".equals(Store.s(w, "kind"))) return Reply.fail("该订单已提现");
            q.store.insert("withdrawals", withdrawal(q, "order", m));
            o.addProperty("cash_status", "1");
            entry(q.store, Store.s(u, "ID"), "6", yuan(m), "信息费 " + no);
            entry(q.store, Store.s(u, "ID"), "2", "-" + yuan(m), "提现 " + no);
            return Reply.ok("提现申请已提交");
        });
        r.on("doSavePayPassWord", q -> {
            JsonObject u = q.user();
            if (!Store.s(u, "pay_pass_word").isEmpty()) return Reply.fail("支付密码已设置");
            setPayPassword(u, q.p("payPassWord"));
            return Reply.ok("支付密码设置成功");
        });
        r.on("doQueryOldPayPassWord", q -> Store.s(q.user(), "pay_pass_word").equals(q.p("oldPassWord"))
                ? Reply.ok("原支付密码正确") : Reply.fail("原支付密码错误"));
        r.on("doUpdatePayPassWord", q -> {
            JsonObject u = q.user();
            if (!Store.s(u, "pay_pass_word").equals(q.p("oldpayPassWord"))) return Reply.fail("原支付密码错误");
            setPayPassword(u, q.p("newPayPassWord"));
            return Reply.ok("支付密码修改成功");
        });
        r.on("doForgetPayPassWord", q -> {
            JsonObject u = q.user();
            if (!Store.s(u, "mobile_tel").equals(q.p("mobilTel"))) return Reply.fail("手机号与账户不符");
            q.store.checkSms(q.p("mobilTel"), q.p("securityCode"));
            setPayPassword(u, q.p("newPayPassword"));
            return Reply.ok("支付密码重置成功");
        });
        r.on("queryIntegralCount", q -> {
            JsonObject c = new JsonObject();
            c.addProperty("Credit", Store.s(q.user(), "Credit"));
            return Reply.ok("查询成功", c);
        });
        r.on("queryIntegralListByUserId", q -> Reply.page(q, "查询成功", mine(q, "integralEntries", "user_id")));
        r.on("doQueryGoods", q -> Reply.page(q, "查询成功", goods(q.store, q.p("excType", ""))));
        r.on("doQueryGoodsAdvert", q -> { // the banners: the products in stock
            List<JsonObject> l = new ArrayList<>();
            for (JsonObject g : goods(q.store, "1")) if (Store.num(g, "goodsNumber") > 0) l.add(g);
            return Reply.ok("查询成功", l);
        });
        r.on("doQueryGoodsDetail", q -> {
            for (JsonObject g : goods(q.store, "")) if (Store.s(g, "ID").equals(q.p("goodsId"))) return Reply.ok("查询成功", g);
            return Reply.fail("商品不存在");
        });
        r.on("addCompanyExchangeProduct", q -> {
            JsonObject u = q.user(), g = null, row = null;
            for (String t : new String[]{"shopGoods", "shopCoupons"})
                if (g == null && (row = q.store.find(t, "ID", q.p("productId"))) != null) g = good(row, t.equals("shopGoods") ? "1" : "0");
            if (g == null) return Reply.fail("商品不存在");
            int n = q.intP("goodsNumber", 0);
            if (n <= 0) return Reply.fail("数量必须大于0");
            if (n > Store.num(row, "stock")) return Reply.fail("库存不足");
            int cost = (int) Store.num(g, "score") * n, points = (int) Store.num(u, "Credit");
            if (cost > points) return Reply.fail("积分不足");
            u.addProperty("Credit", String.valueOf(points - cost));
            row.addProperty("stock", String.valueOf((int) Store.num(row, "stock") - n));
            JsonObject e = Reply.without(g, "excType", "goodsNumber", "ID");
            e.addProperty("ID", q.store.newId());
            e.addProperty("user_id", Store.s(u, "ID"));
            e.addProperty("productName", Store.s(g, "goods_name"));
            e.addProperty("score", String.valueOf(cost));
            e.addProperty("goodsNumber", String.valueOf(n));
            e.addProperty("exchangeType", Store.s(g, "excType"));
            e.addProperty("exchangeCode", "0".equals(Store.s(g, "excType")) ? "CP" + q.store.newId() : "");
            e.addProperty("waybillType", "");
            e.addProperty("waybillNumber", "");
            e.addProperty("userName", q.p("userName", ""));
            e.addProperty("mobileTel", q.p("mobileTel", ""));
            e.addProperty("createTime", Store.now() + ".0"); // as the platform's database writes a time
            q.store.insert("exchangeRecords", e);
            JsonObject i = new JsonObject();
            i.addProperty("user_id", Store.s(u, "ID"));
            i.addProperty("task_name", "积分兑换：" + Store.s(g, "goods_name"));
            i.addProperty("bonus_points", "-" + cost);
            i.addProperty("createTime", Store.now());
            q.store.insert("integralEntries", i);
            return Reply.ok("兑换成功");
        });
        r.on("queryCompanyExchangeProductList", q -> Reply.page(q, "查询成功", mine(q, "exchangeRecords", "user_id")));
        r.on("queryCompanyGoodsOrderDetail", q -> {
            for (JsonObject e : mine(q, "exchangeRecords")) if (Store.s(e, "ID").equals(q.p("excProductId"))) return Reply.ok("查询成功", e);
            return Reply.fail("兑换记录不存在");
        });
    }
}
