// Stand-in for the freight platform's server: company certification, a publisher's card, opinions and service points.
package platform;

import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

/**
 * The actions of the certification, publisher card, advise and service-point screens. A company's
 * certification lives on its user row (check_status "0" none, "1" in review, "2" passed);
 * opinions go to table "opinions"; service points are the seeded "servicePoints".
 */
public final class AccountScreensArea implements Area {
    private static final String[] CERT = {"contact_name", "company", "address", "detail_addr", "license_img", "hand_license_img",
            "user_image", "longitude", "latitude"};

    @Override
    public void register(Router r) {
        r.on("doCertifiedCompanyInfo", q -> {
            JsonObject u = q.user();
            if ("2".equals(Store.s(u, "check_status"))) return Reply.fail("您已认证通过");
            q.need("contact_name", "请输入联系人名");
            q.need("company", "请填写公司名称");
            q.need("address", "请填写公司地址");
            q.need("license_img", "请上传营业执照");
            q.need("hand_license_img", "请上传手持身份证照(正面)");
            q.need("user_image", "请上传头像");
            for (String f : CERT) u.addProperty(f, q.p(f, ""));
            u.addProperty("check_status", "1");
            return Reply.ok("提交成功，请等待审核");
        });
        r.on("queryHistoryOrderTotal", q -> {
            JsonObject v = new JsonObject();
            v.addProperty("order_total_num", String.valueOf(q.store.where("freight_orders", "create_id", q.p("createId")).size()));
            return Reply.ok("查询成功", v);
        });
        r.on("queryCompanyInfo", q -> { // the mean of the drivers' evaluations of the company, else its rating
            JsonObject u = q.user("createId");
            List<JsonObject> l = q.store.where("driver_evaluations", "user_id", q.p("createId"));
            double sum = 0;
            for (JsonObject e : l) sum += Store.num(e, "total_score");
            JsonObject v = AccountArea.pub(u);
            v.addProperty("avg_score", l.isEmpty() ? Store.s(u, "rating") : String.format("%.1f", sum / l.size()));
            return Reply.ok("查询成功", v);
        });
        r.on("doSaveOpinion", q -> {
            JsonObject u = q.user(), o = new JsonObject();
            o.addProperty("ID", q.store.newId());
            o.addProperty("user_id", Store.s(u, "ID"));
            o.addProperty("opinion", q.need("opinion", "请输入意见内容"));
            o.addProperty("createTime", Store.now());
            q.store.insert("opinions", o);
            return Reply.ok("提交成功，感谢您的建议");
        });
        r.on("doFindCompanyByCity", q -> { // the points whose city or address names the place asked
            String c = q.need("city", "请选择城市");
            List<JsonObject> l = new ArrayList<>();
            for (JsonObject p : q.store.table("servicePoints"))
                if (Store.s(p, "city").contains(c) || Store.s(p, "detail_addr").contains(c)) l.add(p);
            return Reply.page(q, "查询成功", l);
        });
    }
}
