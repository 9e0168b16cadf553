// Stand-in for the freight platform's server: accounts (login, registration, SMS codes, phone, avatar, device).
package platform;

import com.google.gson.JsonObject;

/** The account actions that the login, register, forgot-password, phone and drawer screens call. */
public final class AccountArea implements Area {
    /** The fields of the user record that the app's UserInfoData reads. */
    private static final String[] USER_FIELDS = {"is_pay_ensure", "ID", "user_no", "user_name", "mobile_tel", "work_tel", "id_card",
            "user_image", "company", "address", "recommend", "fax", "email", "licence", "status", "org_no", "org_name", "check_status",
            "check_name", "check_time", "Credit", "rating", "createTime", "company_type", "detail_addr", "license_img", "contact_name",
            "contact_mobile", "contact_phone", "taxpayerRegNum", "companyLevel"};

    /** A user as replied: the record without its passwords. */
    public static JsonObject pub(JsonObject user) {
        return Reply.without(user, "pass_word", "pay_pass_word");
    }

    static String phone(Req r, String name) {
        String p = r.need(name, "请输入手机号");
        if (!p.matches("1\\d{10}")) throw new Req.Fail("手机号格式错误");
        return p;
    }

    @Override
    public void register(Router r) {
        r.on("loginUser", q -> {
            JsonObject u = q.store.userByPhone(q.p("mobileTel"));
            if (u == null) return Reply.fail("该手机号未注册");
            if (!Store.s(u, "pass_word").equals(q.p("passWord"))) return Reply.fail("密码错误");
            return Reply.ok("登录成功", pub(u));
        });
        r.on("sendSmsMessage", q -> { // registration (doRegist refuses a registered phone); change of phone: the phone on file
            String tel = phone(q, "mobileTel");
            q.store.sendSms(tel);
            return Reply.ok("验证码已发送");
        });
        r.on("doSendSmsMessage", q -> { // a registered phone: forgotten login or pay password
            String tel = phone(q, "mobilTel");
            if (q.store.userByPhone(tel) == null) return Reply.fail("该手机号未注册");
            q.store.sendSms(tel);
            return Reply.ok("验证码已发送");
        });
        r.on("queryRecommendTel", q -> {
            JsonObject u = q.store.userByPhone(q.p("recommendTel"));
            return u == null ? Reply.fail("推荐人不存在") : Reply.ok("推荐人校验成功", pub(u));
        });
        r.on("doRegist", q -> {
            String tel = phone(q, "mobileTel"), pwd = q.need("passWord", "请输入密码"), inviter = q.p("reMobilTel", "");
            if (q.store.userByPhone(tel) != null) return Reply.fail("该手机号已注册");
            if (!inviter.isEmpty() && q.store.userByPhone(inviter) == null) return Reply.fail("推荐人不存在");
            q.store.checkSms(tel, q.p("securityCode"));
            JsonObject u = new JsonObject();
            for (String f : USER_FIELDS) u.addProperty(f, "");
            String id = q.store.newId();
            u.addProperty("ID", id);
            u.addProperty("user_no", "U" + id);
            u.addProperty("user_name", tel);
            u.addProperty("mobile_tel", tel);
            u.addProperty("recommend", inviter);
            u.addProperty("status", "1");
            u.addProperty("check_status", "0");
            u.addProperty("is_pay_ensure", "n");
            u.addProperty("Credit", "0");
            u.addProperty("rating", "0");
            u.addProperty("companyLevel", "0");
            u.addProperty("createTime", Store.now());
            u.addProperty("pass_word", pwd);
            u.addProperty("pay_pass_word", "");
            q.store.insert("users", u);
            return Reply.ok("注册成功");
        });
        r.on("doForgetPassword", q -> {
            String tel = phone(q, "mobileTel"), pwd = q.need("newPassword", "请输入新密码");
            JsonObject u = q.store.userByPhone(tel);
            if (u == null) return Reply.fail("该手机号未注册");
            q.store.checkSms(tel, q.p("securityCode"));
            u.addProperty("pass_word", pwd);
            return Reply.ok("密码重置成功");
        });
        r.on("doUpdateMobileTel", q -> {
            JsonObject u = q.user();
            if (!Store.s(u, "mobile_tel").equals(q.p("oldMobileTel"))) return Reply.fail("原手机号不正确");
            String tel = phone(q, "newMobileTel");
            if (q.store.userByPhone(tel) != null) return Reply.fail("该手机号已注册");
            q.store.checkSms(Store.s(u, "mobile_tel"), q.p("securityCode")); // ChangePhoneActivity sends the code to the phone on file
            u.addProperty("mobile_tel", tel);
            return Reply.ok("手机号修改成功");
        });
        r.on("doUpdateUserImage", q -> {
            JsonObject u = q.user();
            u.addProperty("user_image", q.need("userImage", "头像地址为空"));
            return Reply.ok("头像更新成功");
        });
        r.on("doUploadDevice", q -> {
            JsonObject u = q.user();
            u.addProperty("device_id", q.need("deviceId", "设备号为空"));
            u.addProperty("device_type", q.p("deviceType", ""));
            return Reply.ok("设备更新成功");
        });
        r.on("doUpdateCompanyVersion", q -> {
            JsonObject u = q.user();
            u.addProperty("version_num", q.p("versionNum", ""));
            u.addProperty("version_number", q.p("number", ""));
            return Reply.ok("版本更新成功");
        });
    }
}
