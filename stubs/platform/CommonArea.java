// Stand-in for the freight platform's server: the shared actions (dictionaries, version, certification, pay password, uploads).
package platform;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.List;

/** Actions that many screens call. */
public final class CommonArea implements Area {
    /** Keeps the file under upload/topDir/ and answers that path (relative to the platform's base). */
    static String save(Req q, Req.Upload f) {
        String name = f.filename, ext = name.lastIndexOf('.') < 0 ? ".jpg" : name.substring(name.lastIndexOf('.'));
        String path = "upload/" + q.p("topDir", "files") + "/" + q.store.newId() + ext;
        q.store.files.put(path, f.data);
        return path;
    }

    @Override
    public void register(Router r) {
        r.on("dofindDictionary", q -> Reply.ok("查询成功", q.store.where("dictionaries", "typegroupcode", q.p("typeGroupCode"))));
        r.on("dofindVersion2", q -> {
            JsonObject newest = null;
            for (JsonObject v : q.store.where("versions", "version_type", q.p("versionType")))
                if (Store.s(v, "app_type").equals(q.p("appType")) && (newest == null || Store.num(v, "version_code") > Store.num(newest, "version_code")))
                    newest = v;
            if (newest == null) return Reply.fail("暂无版本信息");
            JsonObject v = newest.deepCopy(); // the app downloads version_url as it is: a full URL on this server
            v.addProperty("version_url", q.base + "/" + Store.s(newest, "version_url"));
            return Reply.ok("查询成功", v);
        });
        r.on("loadCompanyAuth2", q -> { // createId: another company's details, else the user's own
            JsonObject u = q.store.user(q.p("createId", q.p("userId")));
            return u == null ? Reply.fail("用户不存在") : Reply.ok("查询成功", AccountArea.pub(u));
        });
        r.on("doQueryPayPassWord", q -> Reply.ok("查询成功", Store.s(q.user(), "pay_pass_word").isEmpty() ? "0" : "1"));
        r.on("uploadImage", q -> {
            List<Req.Upload> l = q.files("file");
            if (l.isEmpty()) return Reply.fail("没有上传文件");
            return Reply.ok("上传成功", save(q, l.get(0)));
        });
        r.on("uploadManyImage", q -> {
            List<Req.Upload> l = q.files("file");
            if (l.isEmpty()) return Reply.fail("没有上传文件");
            JsonArray paths = new JsonArray();
            for (Req.Upload f : l) paths.add(save(q, f));
            return Reply.ok("上传成功", paths);
        });
    }
}
