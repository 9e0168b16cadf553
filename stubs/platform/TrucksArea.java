// Stand-in for the freight platform's server: finding trucks, nearby drivers, regular drivers and an order's route points.
package platform;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

/**
 * Drivers (with truck and last position) are the seeded "drivers"; a driver's announced trips are
 * "carGoes" (driver_id, send_address, receive_address, createTime); a user's regular drivers are
 * "carsOften" (userId, driverId, status "1" followed, "0" removed). Distances are great-circle km.
 */
public final class TrucksArea implements Area {
    static final String[] CAR = {"user_name", "user_head", "mobile_tel", "car_no", "car_model", "car_length", "car_weight", "car_image",
            "driverLevel", "address", "latitude", "longitude", "locationTime"};

    static double km(double lat1, double lng1, double lat2, double lng2) {
        double a = Math.toRadians(lat1), b = Math.toRadians(lat2), dLo = Math.toRadians(lng2 - lng1);
        double h = Math.pow(Math.sin((b - a) / 2), 2) + Math.cos(a) * Math.cos(b) * Math.pow(Math.sin(dLo / 2), 2);
        return 2 * 6378.137 * Math.asin(Math.min(1, Math.sqrt(h)));
    }

    static double num(String s) {
        try {
            return Double.parseDouble(s.trim());
        } catch (RuntimeException e) {
            return Double.NaN;
        }
    }

    /** A driver as the truck rows read it: every field present (the rows call equals on them). */
    static JsonObject car(JsonObject d) {
        JsonObject v = new JsonObject();
        v.addProperty("ID", Store.s(d, "id"));
        v.addProperty("driver_id", Store.s(d, "id"));
        for (String f : CAR) v.addProperty(f, Store.s(d, f));
        v.addProperty("currentAddress", Store.s(d, "address"));
        v.addProperty("createTime", Store.s(d, "locationTime"));
        return v;
    }

    /** The driver's own region, e.g. "北京市北京市朝阳区", which the app's address filters are prefixes of. */
    static String region(JsonObject d) {
        return Store.s(d, "province") + Store.s(d, "city") + Store.s(d, "district");
    }

    /** Keeps the rows that match the truck filters carModel and carLength (absent or empty: any). */
    static boolean truck(Req q, JsonObject d) {
        String model = q.p("carModel", ""), length = q.p("carLength", q.p("carSize", ""));
        return (model.isEmpty() || model.equals(Store.s(d, "car_model"))) && (length.isEmpty() || length.equals(Store.s(d, "car_length")));
    }

    /**
     * Adds "distance" (km from lat/lng, two decimals) when the point is given, else ""; with a radius,
     * drops the rows farther than it and orders the rest nearest first.
     */
    static List<JsonObject> near(List<JsonObject> rows, String lat, String lng, String radius) {
        double la = num(lat == null ? "" : lat), lo = num(lng == null ? "" : lng), r = num(radius == null ? "" : radius);
        if (Double.isNaN(la) || Double.isNaN(lo)) {
            for (JsonObject v : rows) v.addProperty("distance", "");
            return rows;
        }
        List<JsonObject> in = new ArrayList<>();
        for (JsonObject v : rows) {
            double k = km(la, lo, Store.num(v, "latitude"), Store.num(v, "longitude"));
            v.addProperty("distance", String.format("%.2f", k));
            if (Double.isNaN(r) || k <= r) in.add(v);
        }
        if (!Double.isNaN(r)) in.sort(Comparator.comparingDouble(v -> Store.num(v, "distance")));
        return in;
    }

    static JsonObject often(Req q, String userId, String driverId) {
        for (JsonObject o : q.store.where("carsOften", "userId", userId)) if (driverId.equals(Store.s(o, "driverId"))) return o;
        return null;
    }

    static String followed(Req q, String userId, String driverId) {
        JsonObject o = often(q, userId, driverId);
        return o != null && "1".equals(Store.s(o, "status")) ? "1" : "0";
    }

    /** The seeded city nearest to a point, for naming a recorded position. */
    static JsonObject city(Store s, JsonObject p) {
        JsonObject best = null;
        double min = Double.MAX_VALUE;
        for (JsonObject c : s.table("cities")) {
            double k = km(Store.num(p, "latitude"), Store.num(p, "longitude"), Store.num(c, "latitude"), Store.num(c, "longitude"));
            if (k < min) {
                min = k;
                best = c;
            }
        }
        return best;
    }

    @Override
    public void register(Router r) {
        r.on("carInfoList", q -> { // find trucks: start region or a radius round the user's point, truck model and length
            String address = q.p("address", ""), distance = q.p("distance", "");
            List<JsonObject> rows = new ArrayList<>();
            for (JsonObject d : q.store.table("drivers"))
                if (region(d).startsWith(address) && truck(q, d)) rows.add(car(d));
            return Reply.page(q, "查询成功", near(rows, q.p("lat"), q.p("lng"), distance.isEmpty() ? null : distance));
        });
        r.on("carGolist", q -> { // truck movements: announced trips by destination, day and truck
            String to = q.p("receiveAddress", ""), day = q.p("createTime", "");
            List<JsonObject> rows = new ArrayList<>();
            for (JsonObject g : q.store.table("carGoes")) {
                JsonObject d = q.store.find("drivers", "id", Store.s(g, "driver_id"));
                if (d == null || !Store.s(g, "receive_address").startsWith(to) || !Store.s(g, "createTime").startsWith(day) || !truck(q, d)) continue;
                JsonObject v = car(d);
                for (String f : new String[]{"send_address", "receive_address", "createTime"}) v.addProperty(f, Store.s(g, f));
                v.addProperty("distance", "");
                rows.add(v);
            }
            rows.sort((a, b) -> Store.s(b, "createTime").compareTo(Store.s(a, "createTime")));
            return Reply.page(q, "查询成功", rows);
        });
        r.on("queryNearDrivers", q -> { // drivers within distance km of the point, nearest first
            String lat = q.need("latitude", "位置不能为空"), lng = q.need("longitude", "位置不能为空");
            if (Double.isNaN(num(q.p("distance", "")))) throw new Req.Fail("距离不能为空");
            List<JsonObject> rows = new ArrayList<>();
            for (JsonObject d : q.store.table("drivers")) rows.add(car(d));
            return Reply.ok("查询成功", near(rows, lat, lng, q.p("distance")));
        });
        r.on("doCarsOftenListBycompanyId", q -> { // the user's regular drivers
            String uid = Store.s(q.user(), "ID");
            List<JsonObject> rows = new ArrayList<>();
            for (JsonObject o : q.store.where("carsOften", "userId", uid)) {
                JsonObject d = q.store.find("drivers", "id", Store.s(o, "driverId"));
                if (d == null || !"1".equals(Store.s(o, "status"))) continue;
                JsonObject v = car(d);
                v.addProperty("status", "1");
                rows.add(v);
            }
            return Reply.page(q, "查询成功", rows);
        });
        r.on("doUpdateCarsOften", q -> { // follow (status 1) or remove (status 0) a regular driver
            String uid = Store.s(q.user(), "ID"), did = q.need("driverId", "司机不存在"), status = q.p("status", "");
            if (q.store.find("drivers", "id", did) == null) throw new Req.Fail("司机不存在");
            if (!status.equals("0") && !status.equals("1")) throw new Req.Fail("操作类型错误");
            JsonObject o = often(q, uid, did);
            if (o == null) {
                o = new JsonObject();
                o.addProperty("ID", q.store.newId());
                o.addProperty("userId", uid);
                o.addProperty("driverId", did);
                q.store.insert("carsOften", o);
            }
            o.addProperty("status", status);
            o.addProperty("updateTime", Store.now());
            return Reply.ok(status.equals("1") ? "添加熟车成功" : "取消熟车成功");
        });
        r.on("doCarsOftenDriverUser", q -> { // search drivers by whole phone and/or plate
            String uid = Store.s(q.user(), "ID"), tel = q.p("mobileTel", "").trim(), no = q.p("carNo", "").trim();
            if (!tel.isEmpty() && !tel.matches("1\\d{10}")) throw new Req.Fail("请输入正确的手机号");
            List<JsonObject> rows = new ArrayList<>();
            for (JsonObject d : q.store.table("drivers")) {
                if (!tel.isEmpty() && !tel.equals(Store.s(d, "mobile_tel")) || !no.isEmpty() && !no.equalsIgnoreCase(Store.s(d, "car_no"))) continue;
                JsonObject v = car(d);
                v.addProperty("status", followed(q, uid, Store.s(d, "id")));
                rows.add(v);
            }
            return Reply.page(q, "查询成功", rows);
        });
        r.on("queryOrderLocationInfo", q -> { // an order's recorded route points, newest first
            JsonObject u = q.user(), o = FreightArea.mine(q.store, u, "ID", q.p("orderId")), d = FreightArea.driver(q.store, o);
            JsonObject v = new JsonObject(), company = new JsonObject(), info = new JsonObject();
            company.addProperty("user_image", Store.s(u, "user_image"));
            company.addProperty("contact_name", Store.s(u, "contact_name"));
            for (String f : new String[]{"send_provice", "send_city", "receive_provice", "receive_city", "goods_type", "car_model", "car_size", "weight"})
                info.addProperty(f, Store.s(o, f));
            info.addProperty("volume", Store.num(o, "volume"));
            List<JsonObject> track = FreightArea.track(q.store, o, d);
            JsonArray points = new JsonArray();
            for (int i = track.size() - 1; i >= 0; i--) {
                JsonObject t = track.get(i), c = city(q.store, t), p = new JsonObject();
                p.addProperty("latitude", Store.s(t, "latitude"));
                p.addProperty("longitude", Store.s(t, "longitude"));
                p.addProperty("city", c == null ? "" : Store.s(c, "city"));
                p.addProperty("address", c == null ? "" : Store.s(c, "district"));
                p.addProperty("newCreateDate", Store.s(t, "locationTime"));
                points.add(p);
            }
            v.add("companyInfo", company);
            v.add("orderInfo", info);
            v.add("locationInfo", points);
            return Reply.ok("查询成功", v);
        });
    }
}
