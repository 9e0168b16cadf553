/*
 * Drives the truck-finding, truck-movement, nearby-driver map, regular-driver and route screens
 * under Robolectric, logged in as user 1001, against the store and server that PlatformRule
 * supplies. Tests either host a fragment in a bare FragmentActivity or start an activity, tap its
 * views, and then poll the presenter's adapter count with waitFor, since rows appear only once a
 * query has answered. Helpers walk the view tree to find grids and recycler views, tap filter
 * entries by their label, and force a layout so recycler rows can be read. Several tests change
 * store tables such as drivers and carGoes before or during a screen to shape what the queries
 * return.
 */
package com.lorvotix.wl.trucks;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static com.lorvotix.wl.TestSupport.*;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.location.Location;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TabHost;
import android.widget.TextView;

import com.amap.api.maps.MapView;
import com.amap.api.maps.model.LatLng;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.geocoder.GeocodeQuery;
import com.amap.api.services.geocoder.GeocodeResult;
import com.amap.api.services.geocoder.GeocodeSearch;
import com.amap.api.services.geocoder.RegeocodeResult;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.lorvotix.wl.MainActivity;
import com.lorvotix.wl.PlatformRule;
import com.lorvotix.wl.R;
import com.lorvotix.wl.Start;
import com.lorvotix.wl.activity.DriveRouteActivity;
import com.lorvotix.wl.activity.FindCarMarkerActivity;
import com.lorvotix.wl.activity.MyCookedCarActivity;
import com.lorvotix.wl.activity.MyCookedCarDetailsActivity;
import com.lorvotix.wl.activity.MyCookedCarLocationActivity;
import com.lorvotix.wl.activity.SearchCookedCarActivity;
import com.lorvotix.wl.activity.TransportRouteActivity;
import com.lorvotix.wl.activity.TransportTrackingWebActivity;
import com.lorvotix.wl.fragment.FindTruckFragment;
import com.lorvotix.wl.fragment.TrendFindTruckFragment;
import com.lorvotix.wl.manager.UserManager;
import com.lorvotix.wl.model.City;
import com.lorvotix.wl.model.DictionaryItem;
import com.lorvotix.wl.model.DriverLocationInfo;
import com.lorvotix.wl.model.FindTruckItem;
import com.lorvotix.wl.model.MyCookedCar;
import com.lorvotix.wl.model.UserInfoData;
import com.lorvotix.wl.util.LhjUtlis;
import com.lorvotix.wl.util.SPHelp;
import com.lorvotix.wl.view.CarSizeModelView;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.function.IntSupplier;

import platform.AccountArea;
import platform.Store;

/** Find trucks, truck movements, nearby drivers, regular drivers, routes (user 1001). */
@RunWith(RobolectricTestRunner.class)
public class TrucksTest {
    /**
     * Gives each test the platform store and server; tests read and change the store's tables
     * directly through platform.store().
     */
    @Rule
    public PlatformRule platform = new PlatformRule();

    @Before
    public void login() {
        // Parses user 1001's public record from the store as UserInfoData and sets it as the
        // current user on UserManager, so every screen opened afterward sees that user.
        UserManager.newInstance().setUserInfo(new Gson().fromJson(AccountArea.pub(platform.store().user("1001")), UserInfoData.class));
    }

    /**
     * Builds and sets up a plain FragmentActivity, then adds the fragment to its content view with
     * commitNow, so the fragment's view exists when this returns; the host activity is not
     * returned and is reached through f.getActivity().
     */
    private static <F extends Fragment> F host(F f) {
        FragmentActivity a = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        a.getSupportFragmentManager().beginTransaction().add(android.R.id.content, f).commitNow();
        return f;
    }

    /**
     * Polls until the supplier reports exactly want; the message carries the count read after
     * waiting, for example "rows 3, want 20", and a count that overshoots want fails just as one
     * that falls short.
     */
    private static void count(IntSupplier n, int want) {
        assertTrue("rows " + n.getAsInt() + ", want " + want, PlatformRule.waitFor(() -> n.getAsInt() == want));
    }

    /** Taps the grid entry with this text in the filter page that is showing it. */
    private static void pick(View root, String text) {
        shadowOf(android.os.Looper.getMainLooper()).idle(); // the frame a user sees between opening a sheet and tapping it
        // Searches every GridView under root in tree order and taps the first row anywhere whose
        // label matches.
        List<GridView> grids = new ArrayList<>();
        find(root, GridView.class, grids);
        for (GridView g : grids)
            for (int i = 0; g.getAdapter() != null && i < g.getAdapter().getCount(); i++) {
                // Each row is built fresh from the adapter with a null convertView instead of
                // being taken from the screen, so an entry outside the visible area is still
                // found; a row without an R.id.tv_city TextView makes this throw.
                View row = g.getAdapter().getView(i, null, g);
                if (text.equals(((TextView) row.findViewById(R.id.tv_city)).getText().toString())) {
                    // Fires the grid's item-click listener with this row, position and id; the
                    // idle that follows lets posted UI work, such as moving to the next picker
                    // page or reloading the list, finish before the caller checks.
                    g.performItemClick(row, i, i);
                    shadowOf(android.os.Looper.getMainLooper()).idle();
                    return;
                }
            }
        // Reached when no grid holds the label, for example when the sheet has not loaded its data
        // yet.
        throw new AssertionError("no entry " + text);
    }

    /**
     * Depth-first walk that adds the view itself before its children, so matches come out in tree
     * order and a match nested in a matching ViewGroup is collected too.
     */
    private static <T> void find(View v, Class<T> c, List<T> out) {
        if (c.isInstance(v)) out.add(c.cast(v));
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) find(((ViewGroup) v).getChildAt(i), c, out);
    }

    /**
     * Uses the first RecyclerView under root (l.get(0) throws when there is none) and lays it out
     * at 480 by 2000 pixels, because view holders exist only after layout; positions that do not
     * fit in that area have no holder, and the itemView call then throws.
     */
    private static View row(View root, int pos) {
        List<RecyclerView> l = new ArrayList<>();
        find(root, RecyclerView.class, l);
        RecyclerView r = l.get(0);
        r.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY));
        r.layout(0, 0, 480, 2000);
        return r.findViewHolderForAdapterPosition(pos).itemView;
    }

    private static String text(View v, int id) {
        return ((TextView) v.findViewById(id)).getText().toString();
    }

    /**
     * Inserts n deep copies of driver 2001's record, so the stored 2001 row itself is unchanged;
     * ids are "5" plus the index, so n = 22 gives ids 50 to 521, which are all distinct.
     */
    private void addDrivers(int n, String model) {
        for (int i = 0; i < n; i++) {
            JsonObject d = platform.store().find("drivers", "id", "2001").deepCopy();
            d.addProperty("id", "5" + i);
            d.addProperty("car_model", model);
            d.addProperty("car_no", "京X" + i);
            platform.store().insert("drivers", d);
        }
    }

    @Test
    public void findTrucksFiltersEveryPage() {
        // Saved as the user's last location before the fragment is created, so it is already in
        // place when the first query runs.
        SPHelp.setUserParam("locationlatitude", "39.9215");
        SPHelp.setUserParam("locationlongitude", "116.4430");
        FindTruckFragment f = host(new FindTruckFragment());
        // The unfiltered first load must show 3 rows before any filter is tried.
        count(() -> f.getPresenter().getAdapter().getCount(), 3);
        // truck model from the dictionary, then every page keeps it
        addDrivers(22, "平板");
        f.getView().findViewById(R.id.llyt_4).performClick();
        // llyt_4 opens the truck-model sheet; the wait holds until its dictionary grid has loaded
        // 4 entries, so that pick finds them.
        PlatformRule.waitFor(() -> f.vCarModel.findViewById(R.id.gv_data) != null && ((GridView) f.vCarModel.findViewById(R.id.gv_data)).getCount() == 4);
        pick(f.vCarModel, "平板");
        // 22 added drivers plus one existing driver of that model make 23 matches; the first page
        // shows 20 and onLoadMore appends the remaining 3.
        count(() -> f.getPresenter().getAdapter().getCount(), 20);
        f.getPresenter().onLoadMore();
        count(() -> f.getPresenter().getAdapter().getCount(), 23);
        for (int i = 0; i < 23; i++) assertEquals("平板", f.getPresenter().getAdapter().getItem(i).getCar_model());
        f.getView().findViewById(R.id.llyt_4).performClick();
        // Reopening the sheet and tapping btn_exit_out drops the model filter; the list reloads
        // its first page, 20 of the 25 drivers now stored.
        f.vCarModel.findViewById(R.id.btn_exit_out).performClick();
        count(() -> f.getPresenter().getAdapter().getCount(), 20);
        // start city: province, city, district
        f.getView().findViewById(R.id.llyt_1).performClick();
        View city = f.getView().findViewById(R.id.vp_data);
        // The same name is tapped twice, first as the province and then as the city inside it.
        pick(city, "北京市");
        pick(city, "北京市");
        pick(city, "朝阳区");
        // The address filter is the three picked names joined with no separator.
        assertEquals("北京市北京市朝阳区", f.maps.get("address"));
        count(() -> f.getPresenter().getAdapter().getCount(), 20);
        assertEquals("最新位置:北京市朝阳区东三环", text(row(f.getView(), 0), R.id.tv_location));
        // The menu title shows only the last level picked.
        assertEquals("朝阳区", text(f.getView().findViewById(R.id.llyt_1), R.id.tv_menu_title));
        // a sheet made in code holds its own grid and reports the pick
        CarSizeModelView made = new CarSizeModelView(f.getActivity());
        made.setCallBack(f);
        DictionaryItem item = new DictionaryItem();
        item.setTypename("高栏");
        made.setData(Arrays.asList(item), FindTruckFragment.CARMODEL);
        pick(made, "高栏");
        assertEquals("高栏", f.maps.get(FindTruckFragment.CARMODEL));
    }

    @Test
    public void nearbyRadiusReplacesStartCity() {
        SPHelp.setUserParam("locationlatitude", "39.9215");
        SPHelp.setUserParam("locationlongitude", "116.4430");
        FindTruckFragment f = host(new FindTruckFragment());
        count(() -> f.getPresenter().getAdapter().getCount(), 3);
        // 周边 without a radius chosen is refused; 50 km keeps Beijing, 150 km reaches Tianjin
        f.getView().findViewById(R.id.llyt_2).performClick();
        f.onAllCarBackBack(FindTruckFragment.ZHOU);
        assertEquals("请选择周边", ShadowToast.getTextOfLatestToast());
        pick(f.zhoubian, "50公里");
        assertEquals("50", f.maps.get("distance"));
        // One driver lies within 50 km and two within 150 km; row 0 is the nearer one, so the
        // results come nearest first.
        count(() -> f.getPresenter().getAdapter().getCount(), 1);
        pick(f.zhoubian, "150公里");
        count(() -> f.getPresenter().getAdapter().getCount(), 2);
        FindTruckItem near = f.getPresenter().getAdapter().getItem(0), far = f.getPresenter().getAdapter().getItem(1);
        assertEquals("京A12345", near.getCar_no());
        assertTrue(Double.parseDouble(far.getDistance()) <= 150 && Double.parseDouble(far.getDistance()) > 50);
        // The expected text is built with LhjUtlis.distanceRetainOne, so it follows whatever
        // rounding that helper applies to the raw distance string.
        assertEquals("距离:" + LhjUtlis.distanceRetainOne(far.getDistance()) + "公里", text(row(f.getView(), 1), R.id.tv_contact));
        // onAllCity(0) goes back to the whole area: distance is removed from the query map and all
        // 3 rows return.
        f.onAllCity(0);
        assertEquals(null, f.maps.get("distance"));
        count(() -> f.getPresenter().getAdapter().getCount(), 3);
        // the map button opens the nearby drivers
        f.getView().findViewById(R.id.action_gd_map).performClick();
        // The shadow only records the intent, so FindCarMarkerActivity is not really started here.
        assertEquals(FindCarMarkerActivity.class.getName(), shadowOf(f.getActivity()).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    @Config(shadows = Start.PlaceGeocoder.class)
    public void deviceLocationStartsFindTrucksAndRegularDriverDistances() {
        // Start.placeDevice and the Start.PlaceGeocoder shadow give MainActivity a device
        // position, which it shows as its start location.
        Start.placeDevice();
        MainActivity m = start(MainActivity.class, intent(MainActivity.class));
        assertEquals("北京市-北京市-朝阳区", text(m.getWindow().getDecorView(), R.id.tv_start_location));
        ((TabHost) m.findViewById(android.R.id.tabhost)).setCurrentTab(0);
        // The fragment is added under its tag only after the tab switch, so the lookup is polled.
        PlatformRule.waitFor(() -> m.getSupportFragmentManager().findFragmentByTag("找车") instanceof FindTruckFragment);
        FindTruckFragment f = (FindTruckFragment) m.getSupportFragmentManager().findFragmentByTag("找车");
        assertEquals("朝阳区", text(f.getView().findViewById(R.id.llyt_1), R.id.tv_menu_title));
        // The query map keeps the latitude as a two-decimal string; the same 116.44, 39.92 pair
        // feeds the expected distance below.
        assertEquals("39.92", f.maps.get("lat"));
        f.getView().findViewById(R.id.llyt_2).performClick();
        pick(f.zhoubian, "50公里");
        // With the 50 km radius around the device position only driver 2001 is found.
        count(() -> f.getPresenter().getAdapter().getCount(), 1);
        assertEquals("京A12345", f.getPresenter().getAdapter().getItem(0).getCar_no());
        MyCookedCarActivity a = start(MyCookedCarActivity.class, intent(MyCookedCarActivity.class));
        count(() -> a.getPresenter().getAdapter().getCount(), 1);
        // Recomputes the expected distance with the app's own GetLongDistance, longitude before
        // latitude, from the two-decimal device position to the regular driver's stored point
        // 39.91, 116.461, then rounds it with distanceRetainOne as the row text does.
        String km = LhjUtlis.distanceRetainOne(String.valueOf(LhjUtlis.GetLongDistance(116.44, 39.92, 116.461, 39.91)));
        assertEquals("位置距离:" + km + "公里", text(row(a.getWindow().getDecorView(), 0), R.id.tv_location));
    }

    @Test
    public void truckMovementsByDayAndDestination() {
        // With 0 days back this gives today's date string, used both as the new movement's day and
        // as the entry to tap in the day filter.
        String today = LhjUtlis.getDateBefore(new Date(), 0);
        JsonObject g = new JsonObject();
        g.addProperty("driver_id", "2002");
        g.addProperty("send_address", "天津市天津市河西区");
        g.addProperty("receive_address", "北京市北京市海淀区");
        g.addProperty("createTime", today + " 06:00:00");
        // This inserted movement is the fourth row and the only one dated today, which is why the
        // day filter leaves exactly one row.
        platform.store().insert("carGoes", g);
        TrendFindTruckFragment f = host(new TrendFindTruckFragment());
        count(() -> f.getPresenter().getAdapter().getCount(), 4);
        assertEquals("天津市天津市河西区-北京市北京市海淀区", text(row(f.getView(), 0), R.id.tv_location_add));
        // Here llyt_1 opens the day sheet, while in FindTruckFragment the same id is the start
        // city.
        f.getView().findViewById(R.id.llyt_1).performClick();
        pick(f.zhoubian, today);
        count(() -> f.getPresenter().getAdapter().getCount(), 1);
        // btn_exit_out clears the day filter, so all 4 rows return.
        f.zhoubian.findViewById(R.id.btn_exit_out).performClick();
        count(() -> f.getPresenter().getAdapter().getCount(), 4);
        // llyt_2 is the destination picker on this fragment; the district pick leaves the 2
        // movements bound for that district, the inserted one among them.
        f.getView().findViewById(R.id.llyt_2).performClick();
        View city = f.getView().findViewById(R.id.vp_data);
        pick(city, "北京市");
        pick(city, "北京市");
        pick(city, "海淀区");
        count(() -> f.getPresenter().getAdapter().getCount(), 2);
        assertEquals("海淀区", text(f.getView().findViewById(R.id.llyt_2), R.id.tv_menu_title));
        // the phone opens the dialer until the call permission is granted, then calls
        row(f.getView(), 0).findViewById(R.id.iv_tel).performClick();
        assertEquals(Intent.ACTION_DIAL, next(f.getActivity()).getAction());
        // Granted on the application shadow so that the activity's permission check sees it on the
        // next tap.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(android.Manifest.permission.CALL_PHONE);
        row(f.getView(), 0).findViewById(R.id.iv_tel).performClick();
        assertEquals(Intent.ACTION_CALL, next(f.getActivity()).getAction());
    }

    /**
     * Reads the activity's private list field by reflection and returns each MarkerEntity's ID in
     * list order; a renamed field or an element of another type makes this throw.
     */
    private static List<String> markers(FindCarMarkerActivity a) throws Exception {
        java.lang.reflect.Field l = FindCarMarkerActivity.class.getDeclaredField("list");
        l.setAccessible(true);
        List<String> ids = new ArrayList<>();
        for (Object m : (List<?>) l.get(a)) ids.add(((com.lorvotix.wl.model.MarkerEntity) m).getID());
        return ids;
    }

    @Test
    public void nearbyDriversOnTheMap() throws Exception {
        FindCarMarkerActivity a = start(FindCarMarkerActivity.class, new Intent(RuntimeEnvironment.getApplication(), FindCarMarkerActivity.class));
        Location here = new Location("gps");
        here.setLatitude(39.9215);
        here.setLongitude(116.4430);
        a.onMyLocationChange(here); // the device's fix, as the location SDK reports it
        // Only driver 2001 comes back for this position.
        assertTrue(PlatformRule.waitFor(() -> markersOrEmpty(a).equals(Arrays.asList("2001"))));
        // a chosen city: the camera goes to the map service's point for it; drivers within the 50 km sent are added
        GeocodeSearch gs = new GeocodeSearch(a);
        // One-element array so the anonymous listener can hand its result back to the test.
        LatLonPoint[] sh = new LatLonPoint[1];
        gs.setOnGeocodeSearchListener(new GeocodeSearch.OnGeocodeSearchListener() {
            public void onRegeocodeSearched(RegeocodeResult r, int c) {
            }

            public void onGeocodeSearched(GeocodeResult r, int c) {
                sh[0] = r.getGeocodeAddressList().get(0).getLatLonPoint();
            }
        });
        gs.getFromLocationNameAsyn(new GeocodeQuery("上海市", "上海市"));
        assertTrue(PlatformRule.waitFor(() -> sh[0] != null));
        // move changes the stored rows in place, so the query sent after the city pick sees the
        // new positions.
        move("2003", sh[0].getLatitude() + 0.3, sh[0].getLongitude()); // ~33 km
        move("2002", sh[0].getLatitude() - 0.6, sh[0].getLongitude()); // ~67 km
        City c = new City();
        c.setProvince("上海市");
        c.setCity("上海市");
        a.findViewById(R.id.find_car_chufa).performClick();
        // Hands the picker's result back as if the user had chosen the city; the City carries only
        // province and city, with no district.
        shadowOf(a).receiveResult(shadowOf(a).getNextStartedActivity(), Activity.RESULT_OK, new Intent().putExtra("city", c));
        // 2001 stays first, so markers from the earlier query are kept and new ones appended after
        // them.
        assertTrue(PlatformRule.waitFor(() -> markersOrEmpty(a).equals(Arrays.asList("2001", "2003"))));
        assertEquals("上海市", text(a.getWindow().getDecorView(), R.id.find_car_chufa));
        MapView map = a.findViewById(R.id.find_car_map);
        LatLng t = map.getMap().getCameraPosition().target;
        // The camera centre must match the geocoded point to within 1e-9 degrees.
        assertEquals(sh[0].getLatitude(), t.latitude, 1e-9);
        // zooming out widens the radius to the centre-to-corner distance of the view: the 67 km driver comes in
        map.getMap().moveCamera(com.amap.api.maps.CameraUpdateFactory.zoomTo(7));
        assertTrue(PlatformRule.waitFor(() -> markersOrEmpty(a).equals(Arrays.asList("2001", "2003", "2002"))));
        // the info window of a marker comes from its MarkerEntity
        com.amap.api.maps.model.Marker m = map.getMap().addMarker(new com.amap.api.maps.model.MarkerOptions().position(t).title("陈师傅")
                .snippet("{\"ID\":\"2003\",\"user_name\":\"陈师傅\",\"user_head\":\"\",\"car_no\":\"沪C24680\",\"car_model\":\"平板\",\"car_length\":\"\",\"locationTime\":\"t\",\"distance\":\"11.1\"}"));
        View w = a.getInfoWindow(m);
        assertEquals("沪C24680", text(w, R.id.fcm_car_no));
        assertEquals("不限 / 平板", text(w, R.id.fcm_car_size));
        assertEquals("11.1公里", text(w, R.id.fcm_car_addr));
    }

    /**
     * Sets the coordinates as strings on the row found by id; no insert follows, so later queries
     * see the change through that same row.
     */
    private void move(String id, double lat, double lng) {
        JsonObject d = platform.store().find("drivers", "id", id);
        d.addProperty("latitude", String.valueOf(lat));
        d.addProperty("longitude", String.valueOf(lng));
    }

    /**
     * Wraps markers so it can run inside a waitFor lambda, which cannot throw checked exceptions;
     * any reflection failure becomes an AssertionError.
     */
    private static List<String> markersOrEmpty(FindCarMarkerActivity a) {
        try {
            return markers(a);
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    @Test
    public void nearbyDriversRefusedWithoutDistance() throws Exception {
        // Calls the endpoint directly, without going through the app, with latitude and longitude
        // but no distance parameter.
        java.net.HttpURLConnection c = (java.net.HttpURLConnection) new java.net.URL(platform.server.url()
                + "/platform/wlApp/appCompanyUserController.do?queryNearDrivers&userId=1001&latitude=39.9&longitude=116.4").openConnection();
        // readAllBytes on InputStream needs Java 9 or later.
        String body = new String(c.getInputStream().readAllBytes(), "UTF-8");
        assertTrue(body, body.contains("FAIL") && body.contains("距离不能为空"));
    }

    @Test
    public void regularDriversRemoveDetailsLocation() {
        MyCookedCarActivity a = start(MyCookedCarActivity.class, new Intent(RuntimeEnvironment.getApplication(), MyCookedCarActivity.class));
        count(() -> a.getPresenter().getAdapter().getCount(), 1);
        View r = row(a.getWindow().getDecorView(), 0);
        assertEquals("京A12345", text(r, R.id.tv_car_num));
        // llyt_order on the row opens the details page for that driver.
        r.findViewById(R.id.llyt_order).performClick();
        MyCookedCarDetailsActivity d = follow(a, MyCookedCarDetailsActivity.class);
        assertEquals("13900000001", text(d.getWindow().getDecorView(), R.id.ccd_mobile));
        d.findViewById(R.id.ccd_location).performClick();
        MyCookedCarLocationActivity l = follow(d, MyCookedCarLocationActivity.class);
        // The location page centres its map on the driver's stored point.
        LatLng p = ((MapView) l.findViewById(R.id.location_map)).getMap().getCameraPosition().target;
        assertEquals(39.91, p.latitude, 1e-9);
        assertEquals(116.461, p.longitude, 1e-9);
        // The Serializable extra is passed through Gson to blank its latitude, giving a copy of
        // the same driver with no position.
        JsonObject unplaced = new Gson().toJsonTree(l.getIntent().getSerializableExtra("mcc")).getAsJsonObject();
        unplaced.addProperty("latitude", ""); // a driver with no position yet: the map opens without a marker
        // isFinishing is false, so the page stays open instead of closing on missing coordinates.
        assertFalse(start(MyCookedCarLocationActivity.class, new Intent(l.getIntent()).putExtra("mcc", new Gson().fromJson(unplaced, MyCookedCar.class))).isFinishing());
        // remove from the list
        r.findViewById(R.id.tv_guanzhu).performClick();
        count(() -> a.getPresenter().getAdapter().getCount(), 0);
        assertEquals("0", Store.s(platform.store().find("carsOften", "driverId", "2001"), "status"));
    }

    @Test
    public void searchAndAddRegularDriver() {
        SearchCookedCarActivity a = start(SearchCookedCarActivity.class, new Intent(RuntimeEnvironment.getApplication(), SearchCookedCarActivity.class));
        // The search page lists 3 drivers before any search.
        count(() -> a.getPresenter().getAdapter().getCount(), 3);
        // a short phone is refused: no rows
        ((EditText) a.findViewById(R.id.search_edit_car_tel)).setText("1390");
        a.findViewById(R.id.cookedcar_search).performClick();
        count(() -> a.getPresenter().getAdapter().getCount(), 0);
        // by plate: province from the plate dialog
        ((EditText) a.findViewById(R.id.search_edit_car_tel)).setText("");
        a.findViewById(R.id.carno_head).performClick();
        Dialog plate = ShadowDialog.getLatestDialog();
        GridView g = plate.findViewById(R.id.pop_gv);
        // No row view is passed, only the position; the expected plate prefix shows that the pick
        // goes by position 1.
        g.performItemClick(null, 1, 1);
        assertEquals("津", text(a.getWindow().getDecorView(), R.id.carno_head));
        ((EditText) a.findViewById(R.id.search_edit_car_number)).setText("B67890");
        a.findViewById(R.id.cookedcar_search).performClick();
        count(() -> a.getPresenter().getAdapter().getCount(), 1);
        assertEquals("刘师傅", a.getPresenter().getAdapter().getItem(0).getUser_name());
        row(a.getWindow().getDecorView(), 0).findViewById(R.id.tv_guanzhu).performClick();
        // Following the driver from the search list sets that row's status to "1" once the server
        // has answered.
        assertTrue(PlatformRule.waitFor(() -> "1".equals(a.getPresenter().getAdapter().getItem(0).getStatus())));
        MyCookedCarActivity mine = start(MyCookedCarActivity.class, new Intent(RuntimeEnvironment.getApplication(), MyCookedCarActivity.class));
        // The regular-driver list then holds 2, with the newly added driver second.
        count(() -> mine.getPresenter().getAdapter().getCount(), 2);
        assertEquals("刘师傅", mine.getPresenter().getAdapter().getItem(1).getUser_name());
    }

    @Test
    public void drivingRouteThroughDriverPoints() {
        // Built from JSON with start and end places plus two located points.
        DriverLocationInfo info = new Gson().fromJson("{\"send_provice\":\"北京市\",\"send_city\":\"北京市\",\"send_address\":\"朝阳路1号\","
                + "\"receive_provice\":\"天津市\",\"receive_city\":\"天津市\",\"receive_address\":\"友谊路8号\",\"locationList\":"
                + "[{\"latitude\":\"39.5\",\"longitude\":\"116.8\"},{\"latitude\":\"39.3\",\"longitude\":\"117.0\"}]}", DriverLocationInfo.class);
        DriveRouteActivity a = start(DriveRouteActivity.class, new Intent(RuntimeEnvironment.getApplication(), DriveRouteActivity.class).putExtra("dli", info));
        MapView map = a.findViewById(R.id.route_map);
        // The wait ends once the camera zoom is anything other than 10.
        assertTrue(PlatformRule.waitFor(() -> map.getMap().getCameraPosition().zoom != 10));
        // By then the progress dialog exists and is closed, and no toast has been shown.
        assertTrue(a.progDialog != null && !a.progDialog.isShowing());
        assertEquals(null, ShadowToast.getTextOfLatestToast());
        // the first point is the car; the route passes the other one once
        assertEquals(1, map.getMap().getMapScreenMarkers().stream().filter(m -> "途经点".equals(m.getTitle())).count());
    }

    @Test
    public void transportRouteFromTracking() {
        // The tracking page gets the server's tracking URL for the order and orderId 3101;
        // btn_right opens the route page for that id.
        TransportTrackingWebActivity t = start(TransportTrackingWebActivity.class, new Intent(RuntimeEnvironment.getApplication(), TransportTrackingWebActivity.class)
                .putExtra("url", platform.server.url() + "/platform/orderController.do?queryQRcodeTrackBy&orderNo=HY201805100001").putExtra("orderId", "3101"));
        t.findViewById(R.id.btn_right).performClick();
        TransportRouteActivity a = follow(t, TransportRouteActivity.class);
        ViewGroup points = a.findViewById(R.id.exl_data);
        // The route page shows 3 points for order 3101, the first given as [province]district with
        // its time.
        assertTrue(PlatformRule.waitFor(() -> points.getChildCount() == 3));
        assertEquals("[天津市]河西区", text(points.getChildAt(0), R.id.tv_location));
        assertEquals("2018-05-11 13:30:00", text(points.getChildAt(0), R.id.tv_time));
        assertEquals("北京市-天津市", text(a.getWindow().getDecorView(), R.id.tv_transport));
        // another user's order is refused with the server's message
        TransportRouteActivity other = start(TransportRouteActivity.class, new Intent(RuntimeEnvironment.getApplication(), TransportRouteActivity.class).putExtra("orderId", "3002"));
        assertTrue(PlatformRule.waitFor(() -> "订单不存在".equals(ShadowToast.getTextOfLatestToast())));
    }
}
