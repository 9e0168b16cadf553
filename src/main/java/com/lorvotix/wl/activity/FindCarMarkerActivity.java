/*
 * Shows nearby drivers as markers on an AMap map and lets the user pick origin and destination
 * cities. A location fix calls queryMarkerInfo. So does a camera move that either leaves the last
 * query point off screen or zooms out. The response goes through setData into addMarkersToMap,
 * which stores each driver as JSON in the marker snippet. render reads that JSON back whenever the
 * map asks getInfoWindow or getInfoContents for a window. Choosing a city goes through
 * CitySelectActivity, onActivityResult and geocoding, and the resulting camera animation in turn
 * can trigger a query around the new center.
 */
package com.lorvotix.wl.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Point;
import android.location.Location;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.TextView;

import com.amap.api.maps.AMap;
import com.amap.api.maps.AMapUtils;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.MapView;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.LatLngBounds;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.maps.model.MyLocationStyle;
import com.amap.api.maps.model.VisibleRegion;
import com.amap.api.services.geocoder.GeocodeAddress;
import com.amap.api.services.geocoder.GeocodeQuery;
import com.amap.api.services.geocoder.GeocodeResult;
import com.amap.api.services.geocoder.GeocodeSearch;
import com.amap.api.services.geocoder.RegeocodeResult;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.jiongbull.jlog.JLog;
import com.kymjs.rxvolley.client.HttpCallback;
import com.kymjs.rxvolley.client.HttpParams;
import com.lorvotix.wl.R;
import com.lorvotix.wl.app.App;
import com.lorvotix.wl.callback.Response;
import com.lorvotix.wl.manager.UserManager;
import com.lorvotix.wl.model.City;
import com.lorvotix.wl.model.MarkerEntity;
import com.lorvotix.wl.util.JUtils;
import com.lorvotix.wl.util.LhjUtlis;
import com.lorvotix.wl.util.ToastUtil;
import com.lorvotix.wl.util.UiUtil;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements each map and geocoding listener itself; initView registers this instance with the map
 * and the geocoder.
 */
public class FindCarMarkerActivity extends Activity implements View.OnClickListener, AMap.OnMarkerClickListener, AMap.OnInfoWindowClickListener, AMap.InfoWindowAdapter, AMap.OnCameraChangeListener, AMap.OnMyLocationChangeListener, GeocodeSearch.OnGeocodeSearchListener,AMap.OnMapTouchListener {
    private MapView mapView;
    private AMap aMap;
    private TextView find_car_chufa, find_car_mudi, find_car_dingzhi;
    private City mCity;
    /**
     * Last clicked marker whose title is not null; onTouch hides its info window and onDestroy
     * destroys it.
     */
    Marker Dismarker;
    /**
     * Zoom baseline for detecting zoom-out. Each location fix sets it from the camera, and
     * onCameraChangeFinish lowers it only when the map zooms out past it, so zooming in never
     * raises it.
     */
    float zoom;
    /**
     * Center of the last query; stays 0,0 until the first location fix or camera-triggered query.
     */
    double lat, lng;
    /**
     * Driver entities already drawn on the map; setData checks IDs against it so drivers from
     * earlier responses are not drawn again. Nothing in this class removes entries or markers.
     */
    List<MarkerEntity> list = new ArrayList<>();
    private GeocodeSearch geocoderSearch;
    /**
     * Search radius sent to the server, as a string in kilometres; reset to 50 on each location
     * fix and replaced by the center-to-corner distance when zooming out.
     */
    private String distance = "50";
    /**
     * Cities returned by the city picker for the origin (request 8281) and the destination (8282).
     */
    private City qiyunCity, mudiCity;
    /**
     * Scratch ID lists that setData clears and refills to find response IDs that list does not yet
     * hold.
     */
    List<String> listString = new ArrayList<>();
    List<String> dataString = new ArrayList<>();
    Gson gs = new Gson();
    /**
     * Map view size in pixels, captured after the first layout. It is zero until then, which would
     * make the zoom-out radius in onCameraChangeFinish zero, because both screen points would be
     * 0,0.
     */
    int mapHeight;
    int mapWidth;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_find_car_marker);
        mapView = (MapView) findViewById(R.id.find_car_map);
        // Runs before initView calls mapView.getMap(); the other lifecycle overrides forward to
        // mapView in the same way.
        mapView.onCreate(savedInstanceState);// 此方法必须重写
        initView();
    }

    public void initView() {
        mCity = new City();
        qiyunCity = new City();
        mudiCity = new City();
        ImageView find_car_back = (ImageView) findViewById(R.id.find_car_back);
        find_car_chufa = (TextView) findViewById(R.id.find_car_chufa);
        find_car_mudi = (TextView) findViewById(R.id.find_car_mudi);
        find_car_dingzhi = (TextView) findViewById(R.id.find_car_dingzhi);
        find_car_back.setOnClickListener(this);
        find_car_chufa.setOnClickListener(this);
        find_car_mudi.setOnClickListener(this);
        find_car_dingzhi.setOnClickListener(this);

        // The map is configured only once, while aMap is still null.
        if (aMap == null) {
            aMap = mapView.getMap();
            final MyLocationStyle myLocationStyle = new MyLocationStyle();
            aMap.setMyLocationStyle(myLocationStyle);
            aMap.getUiSettings().setMyLocationButtonEnabled(true);// 设置默认定位按钮是否显示
            aMap.setMyLocationEnabled(true);// 设置为true表示显示定位层并可触发定位，false表示隐藏定位层并不可触发定位，默认是false
            aMap.setMyLocationStyle(myLocationStyle.myLocationType(1));

            // Caps zoom at level 14; the geocode jump in onGeocodeSearched uses level 10, within
            // this cap.
            aMap.setMaxZoomLevel(14);
            aMap.setOnMarkerClickListener(this);// 添加点击marker监听事件
            aMap.setOnInfoWindowClickListener(this);// 添加点击infowindow监听事件
            aMap.setInfoWindowAdapter(this);// 添加显示infowindow监听事件
            aMap.setOnCameraChangeListener(this);// 正在移动
            aMap.setOnMyLocationChangeListener(this);// 定位成功后回调函数
            aMap.getUiSettings().setLogoPosition(1);
            aMap.getUiSettings().setScaleControlsEnabled(true);
            aMap.setOnMapTouchListener(this);// 触摸地图的时候收起infowindow

            // Width and height are only known after layout, so they are read in a global layout
            // listener.
            ViewTreeObserver vto2 = mapView.getViewTreeObserver();
            vto2.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                @Override
                public void onGlobalLayout() {
                    // Removed first so the size is read on the first layout only, not on every
                    // later layout pass.
                    mapView.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                    mapHeight = mapView.getHeight();
                    mapWidth = mapView.getWidth();
                    JLog.e("tag", mapView.getHeight() / 2 + "," + mapView.getWidth() / 2);
                }
            });
        }
        // Geocoding results come back in onGeocodeSearched on this activity.
        geocoderSearch = new GeocodeSearch(this);
        geocoderSearch.setOnGeocodeSearchListener(this);// 设置监听
    }

    /**
     * 向地图添加marker
     */
    public void setData(List<MarkerEntity> data) {
        JLog.e("tag", data.size() + "++++++++" + list.size());
        // With markers already shown, only entities whose ID is not yet in list are added.
        // Example: list holds A and B and a response holds B and C; dataString becomes [B, C],
        // removeAll leaves [C], and only C is appended and drawn.
        if (data.size() > 0 && list.size() > 0) {
            listString.clear();
            dataString.clear();
            for (int x = 0; x < list.size(); x++) {
                listString.add(list.get(x).getID());
            }
            for (int y = 0; y < data.size(); y++) {
                dataString.add(data.get(y).getID());
            }
            dataString.removeAll(listString);
            if (dataString.size() > 0) {
                for (int i = 0; i < dataString.size(); i++) {
                    // dataString holds only IDs, so each new ID is matched back to its entity in
                    // data.
                    for (int k = 0; k < data.size(); k++) {
                        if (data.get(k).getID().equals(dataString.get(i))) {
                            list.add(data.get(k));
                            addMarkersToMap(data.get(k));
                        }
                    }
                }
            }
        } else if (data.size() > 0) {
            for (MarkerEntity me : data) {
                list.add(me);
                addMarkersToMap(me);
            }
        }
        JLog.e("tag", "listSize=" + list.size());
    }

    /**
     * 方法必须重写
     */

    @Override
    protected void onResume() {
        super.onResume();
        mapView.onResume();
    }

    /**
     * 方法必须重写
     */

    @Override
    protected void onPause() {
        super.onPause();
        mapView.onPause();

    }

    /**
     * 方法必须重写
     */

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        mapView.onSaveInstanceState(outState);
    }

    /**
     * 方法必须重写
     */

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The clicked marker is destroyed before the map view is torn down.
        if (Dismarker != null) {
            Dismarker.destroy();
        }
        mapView.onDestroy();

    }

    /**
     * 往地图添加marker点
     */
    private void addMarkersToMap(MarkerEntity me) {
        JLog.e(me.toString());
        // The whole entity is stored as JSON in the snippet so render can rebuild it from the
        // marker alone; the title carries the user name, which onMarkerClick checks for null.
        String objectStr = gs.toJson(me);
        // Latitude and longitude arrive as strings; a non-numeric value makes Double.valueOf throw
        // NumberFormatException.
        MarkerOptions markerOption = new MarkerOptions()
                .icon(BitmapDescriptorFactory
                        .fromResource(R.drawable.seelocation))
                .position(
                        new LatLng(Double.valueOf(me.getLatitude()),
                                Double.valueOf(me.getLongitude()))).title(me.getUser_name())
                .snippet(objectStr)
                .draggable(false);
        Marker marker = aMap.addMarker(markerOption);
        // The new marker starts with its window closed; it opens when clicked.
        marker.hideInfoWindow();
    }

    /**
     * 选择城市回调函数
     */

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 8281 and 8282 are the request codes onClick passes to the origin and destination
        // pickers; other results and cancelled picks are ignored.
        if ((requestCode == 8281 || requestCode == 8282) && resultCode == RESULT_OK) {
            switch (requestCode) {
                case 8281:
                    qiyunCity = data.getParcelableExtra("city");
                    // The label falls back from city to province, and to the literal text null
                    // when both are empty. For example, a result with a province and no city shows
                    // the province.
                    find_car_chufa.setText(TextUtils.isEmpty(qiyunCity.getCity()) ? (TextUtils.isEmpty(qiyunCity.getProvince()) ? "null" : qiyunCity.getProvince()) : qiyunCity.getCity());
                    break;
                case 8282:
                    mudiCity = data.getParcelableExtra("city");
                    find_car_mudi.setText(TextUtils.isEmpty(mudiCity.getCity()) ? (TextUtils.isEmpty(mudiCity.getProvince()) ? "null" : mudiCity.getProvince()) : mudiCity.getCity());
                    break;
            }
            // The label just set is geocoded, used as both the address and the city;
            // onGeocodeSearched then moves the camera there.
            GeocodeQuery query = new GeocodeQuery(requestCode == 8281 ? find_car_chufa.getText().toString() : find_car_mudi.getText().toString(),
                    requestCode == 8281 ? find_car_chufa.getText().toString() : find_car_mudi.getText().toString());// 第一个参数表示地址，第二个参数表示查询城市，第一个等同第二个，中文或者中文全拼，citycode、adcode
            geocoderSearch.getFromLocationNameAsyn(query);// 设置异步地理编码请求

        }
    }

    /**
     * 监听点击回调
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.find_car_back:
                finish();
                break;
            case R.id.find_car_dingzhi:
                // Shows how many metres one screen pixel covers at the current zoom.
                JUtils.Toast(String.valueOf(aMap.getScalePerPixel()) + "米");
                break;
            case R.id.find_car_chufa:
                // Both pickers receive mCity, which initView creates and this class never changes;
                // the request code tells onActivityResult which label to fill.
                CitySelectActivity.luanchActivity(this, mCity, 8281, 4);
                break;
            case R.id.find_car_mudi:
                CitySelectActivity.luanchActivity(this, mCity, 8282, 4);
                break;

        }
    }

    @Override
    public boolean onMarkerClick(Marker marker) {
        // Markers without a title are consumed by returning true. Titled ones are remembered for
        // onTouch and shown, and returning false lets the map's own click handling run as well.
        if (aMap != null) {
            if (marker.getTitle() == null) {
                JLog.e("marker-->null");
                return true;
            }
            Dismarker = marker;
            marker.showInfoWindow();
        }
        return false;
    }

    @Override
    public void onInfoWindowClick(Marker marker) {
        JUtils.Toast("你点击了infoWindow窗口" + marker.getTitle() + "\n当前地图可视区域内Marker数量:" + aMap.getMapScreenMarkers().size());
    }

    @Override
    public View getInfoWindow(Marker marker) {
        // Both adapter methods inflate the same layout and fill it through render, so either path
        // yields the same window.
        JLog.e("getInfoWindow");
        View infoWindow = getLayoutInflater().inflate(R.layout.view_find_car_marker_point, null);
        render(marker, infoWindow);
        return infoWindow;
    }

    @Override
    public View getInfoContents(Marker marker) {
        JLog.e("getInfoContents");
        View infoContent = getLayoutInflater().inflate(R.layout.view_find_car_marker_point, null);
        render(marker, infoContent);
        return infoContent;
    }

    /**
     * marker窗口内容填充
     *
     * @param marker
     * @param view
     */
    public void render(Marker marker, View view) {
        // Rebuilds the entity from the JSON that addMarkersToMap put in the snippet; a marker with
        // no snippet gives null and leaves the layout unfilled.
        MarkerEntity me = gs.fromJson(marker.getSnippet(), MarkerEntity.class);
        if (me != null) {
            ImageView fcm_head_iv = (ImageView) view.findViewById(R.id.fcm_head_iv);
            // An empty head path shows the default driver icon; otherwise the image is loaded from
            // the server path.
            if (me.getUser_head().equals("")) {
                fcm_head_iv.setImageResource(R.drawable.ic_driver);
            } else {
                UiUtil.setImage(fcm_head_iv, "https://api.example/platform/" + me.getUser_head());
            }
            TextView fcm_name = (TextView) view.findViewById(R.id.fcm_name);
            TextView fcm_car_no = (TextView) view.findViewById(R.id.fcm_car_no);
            TextView fcm_time = (TextView) view.findViewById(R.id.fcm_time);
            TextView fcm_car_size = (TextView) view.findViewById(R.id.fcm_car_size);
            TextView fcm_car_addr = (TextView) view.findViewById(R.id.fcm_car_addr);
            fcm_name.setText(me.getUser_name().equals("") ? "" : me.getUser_name());
            fcm_car_no.setText(me.getCar_no().equals("") ? "" : me.getCar_no());
            // An empty length or model shows 不限 in its slot; for example, length 9.6 with no model
            // gives 9.6 / 不限.
            fcm_car_size.setText((me.getCar_length().equals("") ? "不限" : me.getCar_length()) + " / " + (me.getCar_model().equals("") ? "不限" : me.getCar_model()));
            fcm_time.setText(me.getLocationTime().equals("") ? "" : me.getLocationTime());
            // The distance is passed through MoneyCeil only when it is non-empty and accepted by
            // LhjUtlis.fdx; anything else shows 0公里.
            if (!TextUtils.isEmpty(me.getDistance()) && LhjUtlis.fdx(me.getDistance())) {
                fcm_car_addr.setText(LhjUtlis.MoneyCeil(Double.valueOf(me.getDistance())) + "公里");
            } else {
                fcm_car_addr.setText("0公里");
            }
        }
    }

    /**
     * 地图移动事件回调
     */

    @Override
    public void onCameraChange(CameraPosition cameraPosition) {
        JLog.e("onCameraChange");
    }

    @Override
    public void onCameraChangeFinish(CameraPosition cameraPosition) {
        JLog.e("onCameraChangeFinish" + zoom + "," + cameraPosition.zoom);
        // First trigger: the last query point has left the visible area. The new center becomes
        // the query point, and the current radius is reused.
        VisibleRegion visibleRegion = aMap.getProjection().getVisibleRegion();
        LatLngBounds latLngBounds =visibleRegion.latLngBounds;
        boolean isContain=latLngBounds.contains(new LatLng(lat,lng));
        if(!isContain){
            lat = cameraPosition.target.latitude;
            lng = cameraPosition.target.longitude;
            JLog.e(cameraPosition.toString());
            queryMarkerInfo("" + cameraPosition.target.latitude, "" + cameraPosition.target.longitude, distance);
        }

        // Second trigger: a zoom-out below the baseline. The radius becomes the distance from
        // screen center to the top-right corner; for example, 12,500 m gives distance 12.5.
        // Zooming in leaves the baseline unchanged, so going from 12 to 14 and then to 13 sends no
        // query, since 12 is not greater than 13. Both triggers can fire on one move, sending two
        // requests.
        if (zoom > cameraPosition.zoom) {
            LatLng mapZhongxd = aMap.getProjection().fromScreenLocation(new Point(mapWidth / 2, mapHeight / 2));
            LatLng mapYoushangj = aMap.getProjection().fromScreenLocation(new Point(mapWidth, 0));
            float v = AMapUtils.calculateLineDistance(mapZhongxd, mapYoushangj);
            JLog.e(v + "=============" + v / 1000);
            distance = v / 1000 + "";
            zoom = cameraPosition.zoom;
            queryMarkerInfo("" + cameraPosition.target.latitude, "" + cameraPosition.target.longitude, distance);
        }
    }

    // 这段方法重写时不要加super。它的作用是获取定位数据。 location 从里面获取经纬度
    @Override
    public void onMyLocationChange(Location location) {
        // Each fix resets the query point, the zoom baseline and the radius to 50 before querying,
        // so zoom-out detection restarts from the current zoom.
        lat = location.getLatitude();
        lng = location.getLongitude();
        zoom = aMap.getCameraPosition().zoom;
        distance = "50";
        queryMarkerInfo("" + location.getLatitude(), "" + location.getLongitude(), distance);
        JLog.e("onMyLocationChange 定位成功， lat: " + location.getLatitude() + " lon: " + location.getLongitude());
        JLog.e("" + zoom);
    }

    /**
     * 附近找车接口
     *
     * @param latitude
     * @param longitude
     * @param distance
     */
    public void queryMarkerInfo(String latitude, String longitude, String distance) {
        // Posts the user ID, center and radius. Only a reply whose resultCode is SUCCESS in any
        // case, and whose parsed Response reports isSuccess, reaches setData.
        HttpParams params = new HttpParams();
        params.put("userId", UserManager.newInstance().getUserId());
        params.put("latitude", latitude);
        params.put("longitude", longitude);
        params.put("distance", distance);
        JLog.e(LhjUtlis.ReturnUrl("https://api.example/platform/wlApp/appCompanyUserController.do?queryNearDrivers", params));
        App.post("https://api.example/platform/wlApp/appCompanyUserController.do?queryNearDrivers", params, new HttpCallback() {
            @Override
            public void onSuccess(String t) {
                super.onSuccess(t);
                JLog.e(t);
                try {
                    JSONObject jsonObj = new JSONObject(t);
                    // resultCode is read first with org.json; if the key is missing, JSONException
                    // is thrown and the parse-error toast shows.
                    if (jsonObj.getString("resultCode").equalsIgnoreCase("SUCCESS")) {
                        // The full body is parsed again with Gson; the anonymous TypeToken keeps
                        // the generic List<MarkerEntity> type.
                        Response<List<MarkerEntity>> responseEntity = new Gson().fromJson(
                                t, new TypeToken<Response<List<MarkerEntity>>>() {
                                }.getType());
                        if (responseEntity.isSuccess()) {
                            setData(responseEntity.value);
                        }
                    } else {
                        // Any other result code shows the server's message.
                        JUtils.Toast(jsonObj.getString("message"));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    JUtils.Toast("数据解析异常");
                }
            }

            @Override
            public void onFailure(int errorNo, String strMsg) {
                super.onFailure(errorNo, strMsg);
                JUtils.Toast("加载失败");
            }
        });
    }

    /**
     * Reverse geocoding is not requested in this class, so this callback has nothing to do.
     */
    @Override
    public void onRegeocodeSearched(RegeocodeResult regeocodeResult, int i) {

    }

    /**
     * 地址或经纬度转换监听回调
     *
     * @param result
     * @param rCode
     */
    @Override
    public void onGeocodeSearched(GeocodeResult result, int rCode) {
        // On rCode 1000 the first match is used and the camera animates there at zoom 10. That
        // move reaches onCameraChangeFinish, which queries drivers around the new center once the
        // old query point is off screen.
        if (rCode == 1000) {
            if (result != null && result.getGeocodeAddressList() != null
                    && result.getGeocodeAddressList().size() > 0) {
                GeocodeAddress address = result.getGeocodeAddressList().get(0);
                aMap.animateCamera(CameraUpdateFactory
                        .newLatLngZoom(new LatLng(address.getLatLonPoint().getLatitude(), address.getLatLonPoint().getLongitude()), 10));
            } else {
                JUtils.Toast(R.string.no_result);
            }
        } else {
            ToastUtil.showerror(this, rCode);
        }
    }

    @Override
    public void onTouch(MotionEvent motionEvent) {
        // Touching the map closes the window of the last clicked marker if it is open.
        if (aMap != null && Dismarker != null) {
            if (Dismarker.isInfoWindowShown()) {
                Dismarker.hideInfoWindow();
            }
        }
    }
}
