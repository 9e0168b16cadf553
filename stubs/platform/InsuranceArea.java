// Stand-in for the freight platform's server: cargo insurance (rates, policies, coupons, offline applications).
package platform;

import com.google.gson.JsonObject;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Rates are table "insurance_rates" (insuranceCompany, goodsTypeSmall, rate1-3 in percent), the
 * users with monthly settlement "insurance_monthly", coupons "insurance_coupons" (per user_id),
 * policies "insurances" (the fields InsuranceRecordInfo reads; order_no is the policy's pay number,
 * bill_no the waybill), offline applications "insurance_applications". A policy is saved unpaid; paid
 * with the balance (or settled monthly) it is issued: policy number, PDF, is_insurer "1".
 */
public final class InsuranceArea implements Area {
    /** Policy fields taken from the form as the app sends them. */
    private static final String[][] FORM = {{"insurance_name", "insuranceName"}, {"insurance_mobile", "insuranceMobile"},
            {"insurance_type", "insuranceType"}, {"insurance_rate", "insuranceRate"}, {"bill_data", "billData"}, {"remarks", "remarks"},
            {"bill_no", "orderNo"}, {"send_data", "sendData"}, {"send_provice", "sendProvice"}, {"send_city", "sendCity"},
            {"send_district", "sendDistrict"}, {"send_address", "sendAddress"}, {"receive_provice", "receiveProvice"},
            {"receive_city", "receiveCity"}, {"receive_district", "receiveDistrict"}, {"receive_address", "receiveAddress"},
            {"pack_code", "packCode"}, {"pack_code_name", "packCodeName"}, {"car_no", "carNo"}, {"transport_type", "transportType"},
            {"transport_type_name", "TransportTypeName"}, {"goods_name", "goodsName"}, {"goods_cost", "goodsCost"}, {"weight", "weight"},
            {"amount", "amount"}, {"user_type", "userType"}, {"goods_type_big", "goodsTypeBig"}, {"goods_type_small", "goodsTypeSmall"},
            {"goods_type", "goodsType"}, {"insurance_company", "insuranceCompany"}, {"einvoice", "einvoice"}, {"taxpayer", "taxpayerRegNum"}};

    /** A new unpaid policy from the form; fails on the fields the insurer needs. */
    static JsonObject policy(Req q) {
        JsonObject u = q.user();
        q.need("insuranceName", "被投保人姓名必填");
        q.need("orderNo", "运单号必填");
        WalletArea.money(q.p("insuranceMoney"));
        double cost = WalletArea.money(q.p("insuranceCost"));
        JsonObject p = new JsonObject();
        p.addProperty("ID", q.store.newId());
        for (String[] f : FORM) p.addProperty(f[0], q.p(f[1], ""));
        p.addProperty("insurance_money", q.p("insuranceMoney"));
        p.addProperty("insurance_cost", WalletArea.yuan(cost));
        p.addProperty("order_no", q.store.newNo("BX"));
        p.addProperty("user_id", Store.s(u, "ID"));
        p.addProperty("insurance_user_id", Store.s(u, "ID"));
        p.addProperty("create_time", Store.now());
        String small = q.p("goodsTypeSmall", "");
        p.addProperty("insurance_type_name", small.equals("CD025-7") || small.equals("CD024-1") ? "生鲜货物运输险" : "货物运输险");
        for (String f : new String[]{"fail_msg", "invoice_no", "invoice_money", "goods_new_old", "deductible", "pay_type", "pay_money",
                "epolicy_downloadlink", "bdh", "einvoice_url"}) p.addProperty(f, "");
        p.addProperty("is_success", "0");
        p.addProperty("is_insurer", "0");
        p.addProperty("is_pay", "0");
        p.addProperty("kf_tel", "400-600-0001");
        p.addProperty("lp_tel", "400-600-0002");
        return q.store.insert("insurances", p);
    }

    /** Issues a paid policy: its number, its PDF's link (ZHONGAN's absolute, the others' under the app's platform prefix). */
    static void issue(Req q, JsonObject p, String payType) {
        String id = Store.s(p, "ID"), link = "insurancePolicyController.do?policyPdf&id=" + id;
        p.addProperty("is_pay", "1");
        p.addProperty("pay_type", payType);
        p.addProperty("pay_money", Store.s(p, "insurance_cost"));
        p.addProperty("is_success", "1");
        p.addProperty("is_insurer", "1");
        p.addProperty("bdh", q.store.newNo("P"));
        p.addProperty("epolicy_downloadlink", "ZHONGAN".equals(Store.s(p, "insurance_company")) ? q.base + "/platform/" + link : link);
        if ("Y".equals(Store.s(p, "einvoice"))) p.addProperty("einvoice_url", q.base + "/platform/insurancePolicyController.do?einvoice&id=" + id);
        JsonObject order = q.store.find("cargoOrders", "order_no", Store.s(p, "bill_no"));
        if (order != null) order.addProperty("is_insurer", "1");
    }

    static JsonObject mine(Req q, String table, String field, String value) {
        JsonObject row = q.store.find(table, field, value);
        if (row == null || !Store.s(row, "user_id").equals(Store.s(q.user(), "ID"))) throw new Req.Fail("保单不存在");
        return row;
    }

    static boolean monthly(Req q) {
        return q.store.find("insurance_monthly", "user_id", Store.s(q.user(), "ID")) != null;
    }

    /** The order as OneKeyIns reads it; order_data is its loading time as the platform's database writes it (with ".0"). */
    static JsonObject orderInfo(Req q, JsonObject o) {
        JsonObject k = new JsonObject();
        for (String f : new String[]{"order_no", "weight", "goods_type", "send_address", "receive_address", "send_provice", "send_city",
                "send_district", "receive_provice", "receive_city", "receive_district"}) k.addProperty(f, Store.s(o, f));
        JsonObject d = FreightArea.driver(q.store, o);
        k.addProperty("car_no", d == null ? "" : Store.s(d, "car_no"));
        k.addProperty("order_data", Store.s(o, "loading_time") + ".0");
        return k;
    }

    /** A one-page PDF naming the policy (ASCII only, so it travels as the reply's text). */
    static String pdf(JsonObject p) {
        String text = "BT /F1 14 Tf 40 780 Td (Policy " + Store.s(p, "bdh") + "  " + Store.s(p, "insurance_company") + "  " + Store.s(p, "insurance_cost") + ") Tj ET";
        String[] obj = {"<< /Type /Catalog /Pages 2 0 R >>", "<< /Type /Pages /Kids [3 0 R] /Count 1 >>",
                "<< /Type /Page /Parent 2 0 R /MediaBox [0 0 595 842] /Contents 4 0 R /Resources << /Font << /F1 5 0 R >> >> >>",
                "<< /Length " + text.length() + " >>\nstream\n" + text + "\nendstream", "<< /Type /Font /Subtype /Type1 /BaseFont /Helvetica >>"};
        StringBuilder b = new StringBuilder("%PDF-1.4\n");
        List<Integer> at = new ArrayList<>();
        for (int i = 0; i < obj.length; i++) {
            at.add(b.toString().getBytes(StandardCharsets.ISO_8859_1).length);
            b.append(i + 1).append(" 0 obj\n").append(obj[i]).append("\nendobj\n");
        }
        int xref = b.length();
        b.append("xref\n0 ").append(obj.length + 1).append("\n0000000000 65535 f \n");
        for (int a : at) b.append(String.format("%010d 00000 n \n", a));
        return b.append("trailer\n<< /Size ").append(obj.length + 1).append(" /Root 1 0 R >>\nstartxref\n").append(xref).append("\n%%EOF\n").toString();
    }

    @Override
    public void register(Router r) {
        r.on("doQueryInsuranceRate", q -> {
            for (JsonObject rate : q.store.where("insurance_rates", "insuranceCompany", q.p("insuranceCompany")))
                if (Store.s(rate, "goodsTypeSmall").equals(q.p("goodsTypeSmall"))) return Reply.ok("查询成功", rate);
            return Reply.fail("暂无该货物的费率");
        });
        r.on("isHaveMonth", q -> monthly(q) ? Reply.ok("有月结权限") : Reply.fail("无月结权限"));
        r.on("doSaveInsurance", q -> {
            JsonObject p = policy(q), pay = new JsonObject();
            pay.addProperty("orderNo", Store.s(p, "order_no"));
            pay.addProperty("insuranceCost", Store.s(p, "insurance_cost"));
            pay.addProperty("goodsName", Store.s(p, "goods_name"));
            pay.addProperty("body", Store.s(p, "insurance_type_name"));
            pay.addProperty("insuranceCompany", Store.s(p, "insurance_company"));
            return Reply.ok("保单已生成", pay);
        });
        r.on("doSaveInsuranceMonth", q -> {
            if (!monthly(q)) return Reply.fail("无月结权限");
            issue(q, policy(q), "5");
            return Reply.ok("投保成功，保费月结");
        });
        r.on("doCompanyUseYEToDoInsurance", q -> {
            JsonObject p = mine(q, "insurances", "order_no", q.p("orderNo"));
            if (!"0".equals(Store.s(p, "is_pay"))) return Reply.fail("该保单已支付");
            String balance = WalletArea.pay(q.store, q.user(), q.p("payPassWord"), Store.s(p, "insurance_cost"), "保险费");
            issue(q, p, "3");
            return Reply.ok("支付成功", balance);
        });
        r.on("queryMyInsuranceList", q -> {
            List<JsonObject> l = new ArrayList<>();
            for (JsonObject p : q.store.where("insurances", "user_id", Store.s(q.user(), "ID")))
                if (Store.s(p, "insurance_company").equals(q.p("insuranceCompany"))) l.add(p);
            Collections.reverse(l);
            return Reply.page(q, "查询成功", l);
        });
        r.on("queryInsuranceDetail", q -> Reply.ok("查询成功", mine(q, "insurances", "ID", q.p("insuranceId"))));
        r.on("doDelInsurance", q -> {
            JsonObject p = q.store.find("insurances", "ID", q.p("id"));
            if (p == null) return Reply.fail("保单不存在");
            if (!"0".equals(Store.s(p, "is_pay"))) return Reply.fail("已支付的保单不能删除");
            q.store.table("insurances").remove(p);
            return Reply.ok("删除成功");
        });
        r.on("doRefundInsurance", q -> {
            JsonObject p = q.store.find("insurances", "order_no", q.p("orderNo"));
            if (p == null || !Store.s(p, "bdh").equals(q.p("tradeNo"))) return Reply.fail("保单不存在");
            if (!"1".equals(Store.s(p, "is_insurer"))) return Reply.fail("该保单不能退保");
            p.addProperty("is_insurer", "0");
            if ("3".equals(Store.s(p, "pay_type")))
                WalletArea.income(q.store, Store.s(p, "user_id"), Store.s(p, "pay_money"), "7", "退保");
            JsonObject order = q.store.find("cargoOrders", "order_no", Store.s(p, "bill_no"));
            if (order != null) order.addProperty("is_insurer", "0");
            return Reply.ok("退保成功");
        });
        r.on("policyPdf", q -> {
            JsonObject p = q.store.find("insurances", "ID", q.p("id"));
            return p == null || !"1".equals(Store.s(p, "is_pay")) ? Reply.fail("暂无电子保单") : pdf(p);
        });
        r.on("einvoice", q -> {
            JsonObject p = q.store.find("insurances", "ID", q.p("id"));
            return p == null ? "<html><body>发票不存在</body></html>" : "<html><body><h3>电子发票</h3><p>保单号 " + Store.s(p, "bdh") + "</p><p>金额 "
                    + Store.s(p, "pay_money") + " 元</p><p>纳税人识别号 " + Store.s(p, "taxpayer").replace("<", "&lt;") + "</p></body></html>";
        });
        r.on("doQueryOrderInfoToInsurance", q -> {
            JsonObject o = q.store.find("cargoOrders", "ID", q.p("id"));
            String me = Store.s(q.user(), "ID");
            JsonObject b = o == null ? null : CargoArea.bid(q.store, Store.s(o, "order_no"), me);
            boolean carrier = b != null && ("1".equals(Store.s(b, "order_status")) || "2".equals(Store.s(b, "order_status")));
            if (o == null || !Store.s(o, "create_id").equals(me) && !carrier) return Reply.fail("订单不存在"); // its publisher or its carrier
            return Reply.ok("查询成功", orderInfo(q, o));
        });
        r.on("doFindMyCouponsList", q -> {
            List<JsonObject> l = q.store.where("insurance_coupons", "user_id", Store.s(q.user(), "ID"));
            return Reply.page(q, "查询成功", l);
        });
        r.on("doUseCoupons", q -> {
            JsonObject c = mine(q, "insurance_coupons", "ID", q.p("id"));
            int left = (int) Store.num(c, "remain_count");
            if (left <= 0) return Reply.fail("该卡券剩余数量为0");
            c.addProperty("remain_count", String.valueOf(left - 1));
            return Reply.ok("使用成功");
        });
        r.on("doSaveInsuranceApplication", q -> {
            JsonObject a = new JsonObject();
            a.addProperty("ID", q.store.newId());
            a.addProperty("user_id", Store.s(q.user(), "ID"));
            for (String f : new String[]{"insurance_type", "insurance_company", "linkcompany", "linkman", "linkno", "totalcar", "totalfreight",
                    "link_provice", "link_city", "link_district", "remarks"}) a.addProperty(f, q.p(f, ""));
            q.need("linkcompany", "企业名称必填");
            if (!q.need("linkno", "联系电话必填").matches("1\\d{10}")) return Reply.fail("手机号格式错误");
            a.addProperty("create_time", Store.now());
            q.store.insert("insurance_applications", a);
            return Reply.ok("申请提交成功");
        });
    }
}
