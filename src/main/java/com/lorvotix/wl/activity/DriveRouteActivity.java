/*
 * Draws a driving route for one shipment on an AMap map, working through a chain of asynchronous
 * callbacks. init geocodes the sending address. The first onGeocodeSearched call stores the start
 * point and geocodes the receiving address. The second call picks the route end and runs
 * searchRouteResult, and onDriveRouteSearched draws the first path returned. Driver locations from
 * the "dli" extra become the list of points: the first of them is the route end and the rest are
 * waypoints, while the receiver is only marked. With no driver points the route runs from sender
 * to receiver. The flag field tells the two geocode callbacks apart.
 */
package com.lorvotix.wl.activity;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.Bundle;
import android.util.Log;

import com.amap.api.maps.AMap;
import com.amap.api.maps.MapView;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.services.core.AMapException;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.geocoder.GeocodeAddress;
import com.amap.api.services.geocoder.GeocodeQuery;
import com.amap.api.services.geocoder.GeocodeResult;
import com.amap.api.services.geocoder.GeocodeSearch;
import com.amap.api.services.geocoder.RegeocodeResult;
import com.amap.api.services.route.BusRouteResult;
import com.amap.api.services.route.DrivePath;
import com.amap.api.services.route.DriveRouteResult;
import com.amap.api.services.route.RideRouteResult;
import com.amap.api.services.route.RouteSearch;
import com.amap.api.services.route.WalkRouteResult;
import com.jiongbull.jlog.JLog;
import com.lorvotix.wl.R;
import com.lorvotix.wl.model.DriverLocationData;
import com.lorvotix.wl.model.DriverLocationInfo;
import com.lorvotix.wl.util.JUtils;
import com.lorvotix.wl.util.LhjUtlis;
import com.lorvotix.wl.util.ToastUtil;
import com.lorvotix.wl.util.gdmap.DrivingRouteOverlay;

import java.util.ArrayList;

public class DriveRouteActivity extends Activity implements RouteSearch.OnRouteSearchListener, GeocodeSearch.OnGeocodeSearchListener {

    /**
     * Taken from mapView in init, once mapView.onCreate has run.
     */
    private AMap aMap;
    private MapView mapView;
    private RouteSearch mRouteSearch;
    private DriveRouteResult mDriveRouteResult;
    private LatLonPoint mStartPoint; //起点
    /**
     * The route destination: the driver's first location point when any exist, otherwise the
     * geocoded receiving address.
     */
    private LatLonPoint mEndPoint;
    /**
     * The geocoded receiving address, set only when driver points exist. It gets an end marker but
     * is not part of the route query.
     */
    private LatLonPoint mOffPoint;
    public ProgressDialog progDialog = null;// 搜索时进度条
    private GeocodeSearch geocoderSearch;
    /**
     * Read from the "dli" extra in onCreate. init and onGeocodeSearched dereference it without a
     * null check.
     */
    DriverLocationInfo data;
    /**
     * Driver location points in extra order. The first is taken as mEndPoint and then removed, and
     * the remainder is passed as route waypoints and to the overlay.
     */
    ArrayList<LatLonPoint>  list=new ArrayList<>();
    /**
     * False until the first successful geocode. It marks whether the current result is the sender
     * or the receiver.
     */
    boolean flag;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_drive_route);
        // Requires a DriverLocationInfo extra under "dli".
        data= (DriverLocationInfo) getIntent().getSerializableExtra("dli");
        if (data.getLocationList() != null && data.getLocationList().size()>0) {
            for (DriverLocationData location:data.getLocationList()){
                // The strings are parsed with Double.valueOf, so a non-numeric latitude or
                // longitude throws NumberFormatException. LatLonPoint takes latitude first.
                list.add(new LatLonPoint(Double.valueOf(location.getLatitude()), Double.valueOf(location.getLongitude())));
            }
        }
        JLog.e(data.toString()+"\n"+list.size());
        mapView = (MapView) findViewById(R.id.route_map);
        // The MapView must get the lifecycle calls. onResume, onPause, onSaveInstanceState and
        // onDestroy below forward them the same way.
        mapView.onCreate(savedInstanceState);// 此方法必须重写
        // init must follow mapView.onCreate because it reads the map from the view.
        init();
    }

    /**
     * Position 0 marks start and end for a route with no driver points. Position 1 adds only the
     * end icon at the receiver. Any other value (2 is used) puts a start icon at mStartPoint and a
     * car icon at the driver point, so with driver points the two calls together give start, car
     * and end markers.
     */
    private void setfromandtoMarker(int position) {
        if(position==1){
            aMap.addMarker(new MarkerOptions()
                    .position(LhjUtlis.convertToLatLng(mOffPoint))
                    .icon(BitmapDescriptorFactory.fromResource(R.drawable.end)));
        }else if (position==0) {
            aMap.addMarker(new MarkerOptions()
                    .position(LhjUtlis.convertToLatLng(mStartPoint))
                    .icon(BitmapDescriptorFactory.fromResource(R.drawable.start)));
            aMap.addMarker(new MarkerOptions()
                    .position(LhjUtlis.convertToLatLng(mEndPoint))
                    .icon(BitmapDescriptorFactory.fromResource(R.drawable.end)));
        }else {
            aMap.addMarker(new MarkerOptions()
                    .position(LhjUtlis.convertToLatLng(mStartPoint))
                    .icon(BitmapDescriptorFactory.fromResource(R.drawable.start)));
            aMap.addMarker(new MarkerOptions()
                    .position(LhjUtlis.convertToLatLng(mEndPoint))
                    .icon(BitmapDescriptorFactory.fromResource(R.drawable.icon_car)));
        }
    }

    /**
     * 初始化AMap对象
     */
    private void init() {
        if (aMap == null) {
            aMap = mapView.getMap();
        }
        // Both search objects report back to this activity, through onGeocodeSearched and
        // onDriveRouteSearched.
        geocoderSearch=new GeocodeSearch(this);
        geocoderSearch.setOnGeocodeSearchListener(this);


        mRouteSearch = new RouteSearch(this);
        mRouteSearch.setRouteSearchListener(this);
        // The map stays unfocusable until onDriveRouteSearched restores focus.
        mapView.setFocusable(false);
        // With an empty sending address no geocode starts, so the chain never reaches a route
        // search. The city is the search scope, with the province used when the city is empty.
        if(!data.getSend_address().equals("")) {
            GeocodeQuery query = new GeocodeQuery(data.getSend_address(), data.getSend_city().equals("")?data.getSend_provice():data.getSend_city());
            geocoderSearch.getFromLocationNameAsyn(query);
        }

    }
    /**
     * 开始搜索路径规划方案
     */
    public void searchRouteResult() {
        if (mStartPoint == null) {
            JUtils.Toast("起点未设置");
        } else {
            if (mEndPoint == null) {
                // With driver points, mEndPoint is meant to be the driver point, so the message
                // names that point.
                if (list.size()>0) {
                    JUtils.Toast("司机最新点未设置");
                }else{
                    JUtils.Toast("终点未设置");
                }
            }
            // mOffPoint matters only when driver points exist.
            if (mOffPoint == null&&list.size() > 0) {
                JUtils.Toast("终点未设置");
            }
            // The dialog is closed at the start of onDriveRouteSearched.
            showProgressDialog();
            final RouteSearch.FromAndTo fromAndTo = new RouteSearch.FromAndTo(mStartPoint, mEndPoint);
            // 第一个参数表示路径规划的起点和终点，第二个参数表示驾车模式，第三个参数表示途经点，第四个参数表示避让区域，第五个参数表示避让道路
            RouteSearch.DriveRouteQuery query = new RouteSearch.DriveRouteQuery(fromAndTo, RouteSearch.DrivingDefault,
                    list, null, "");
            // The result arrives in onDriveRouteSearched.
            mRouteSearch.calculateDriveRouteAsyn(query);// 异步路径规划驾车模式查询
        }

    }
    @Override
    public void onBusRouteSearched(BusRouteResult busRouteResult, int i) {

    }

    @Override
    public void onDriveRouteSearched(DriveRouteResult result, int errorCode) {
        // The dialog is dismissed first so that every outcome below, including errors, clears it.
        dissmissProgressDialog();
        if (errorCode == AMapException.CODE_AMAP_SUCCESS) {
            if (result != null && result.getPaths() != null) {
                if (result.getPaths().size() > 0) {
                    Log.e("onDriveRouteSearched", "11111111111");
                    mDriveRouteResult = result;
                    // Only the first path is drawn, even when the search returns several.
                    final DrivePath drivePath = mDriveRouteResult.getPaths()
                            .get(0);
                    // The overlay gets the same waypoint list used in the query.
                    DrivingRouteOverlay drivingRouteOverlay = new DrivingRouteOverlay(
                            this, aMap, drivePath,
                            mDriveRouteResult.getStartPos(),
                            mDriveRouteResult.getTargetPos(), list);
                    Log.e("onDriveRouteSearched", "2222222222222");
                    drivingRouteOverlay.setNodeIconVisibility(true);//设置节点marker是否显示
                    Log.e("onDriveRouteSearched", "33333333333333");
                    drivingRouteOverlay.setIsColorfulline(false);//是否用颜色展示交通拥堵情况
                    Log.e("onDriveRouteSearched", "4444444444444444");
                    drivingRouteOverlay.addToMap(this);
                    Log.e("onDriveRouteSearched", "555555555555555555");
                    // Called after addToMap so the camera fits the drawn route.
                    drivingRouteOverlay.zoomToSpan();
                    Log.e("onDriveRouteSearched", "enddddddddddddddddddddd");
                } else {
                    JUtils.Toast("1对不起，没有搜索到相关数据！");
                }

            } else {
                JUtils.Toast("2对不起，没有搜索到相关数据！");
            }
        } else {
            // Any code other than success is turned into an error message by ToastUtil.showerror.
            ToastUtil.showerror(this.getApplicationContext(), errorCode);
        }
        // Focus is restored on every branch, after the focus was turned off in init.
        mapView.setFocusable(true);

    }

    @Override
    public void onWalkRouteSearched(WalkRouteResult walkRouteResult, int i) {

    }

    @Override
    public void onRideRouteSearched(RideRouteResult rideRouteResult, int i) {

    }
    /**
     * A single dialog instance is reused, and its settings are reapplied each time before it is
     * shown.
     */
    private void showProgressDialog() {
        if (progDialog == null)
            progDialog = new ProgressDialog(this);
        progDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        progDialog.setIndeterminate(false);
        progDialog.setCancelable(false);
        progDialog.setMessage("正在搜索");
        progDialog.show();
        progDialog.setCanceledOnTouchOutside(false);
    }

    /**
     * 隐藏进度条
     */
    private void dissmissProgressDialog() {
        // The null check matters because onDestroy calls this even when no search ever started.
        if (progDialog != null) {
            progDialog.dismiss();
        }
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
        // The dialog is dismissed before the activity is torn down so it does not outlive the
        // activity's window.
        dissmissProgressDialog();
        super.onDestroy();
        mapView.onDestroy();
    }

    @Override
    public void onRegeocodeSearched(RegeocodeResult regeocodeResult, int i) {

    }

    @Override
    public void onGeocodeSearched(GeocodeResult geocodeResult, int rCode) {
        JLog.e(rCode+"\n"+geocodeResult);
        if (rCode == AMapException.CODE_AMAP_SUCCESS) {
            if (geocodeResult != null && geocodeResult.getGeocodeAddressList() != null &&
                    geocodeResult.getGeocodeAddressList().size() > 0) {
                // Only the first geocoded match is used.
                GeocodeAddress address = geocodeResult.getGeocodeAddressList().get(0);
                // 第一次回调为起点，之后为终点
                if (!flag){
                    // The flag is set only on a successful first result. If that geocode fails,
                    // the chain stops and no route is searched.
                    flag=true;
                    mStartPoint = address.getLatLonPoint();
                    if(!data.getReceive_address().equals("")) {
                        // Unlike the sender query, this one uses the receiving province as the
                        // search scope.
                        GeocodeQuery query = new GeocodeQuery(data.getReceive_address(), data.getReceive_provice());

                        geocoderSearch.getFromLocationNameAsyn(query);
                        JLog.e(data.getReceive_address()+"\n"+data.getReceive_city()+"\n"+data.getReceive_provice());
                        // The driver point becomes the end and gets its car marker before the
                        // receiver result comes back.
                        if (list.size()>0){
                            mEndPoint=list.get(0);
                            setfromandtoMarker(2);
                        }
                    }else{
                        // Without a receiving address there is no second callback, so no route is
                        // searched.
                        JUtils.Toast("目的地不存在！");
                    }
                }else {
                    if (list.size()>0){
                        // Removing the first point keeps mEndPoint from also being a waypoint.
                        list.remove(0);
                        mOffPoint = address.getLatLonPoint();
                        setfromandtoMarker(1);
                    }else{
                        mEndPoint = address.getLatLonPoint();
                        setfromandtoMarker(0);
                    }
                    // Reached from both branches, so the route search runs once, after the
                    // receiver is known.
                    searchRouteResult();
                }


                // Used only for logging.
                String addressName = "经纬度值:" + address.getLatLonPoint() + "\n位置描述:"
                        + address.getFormatAddress();
                JLog.e(addressName);
            } else {
                JUtils.Toast(R.string.no_result);
            }
        } else {
            ToastUtil.showerror(this, rCode);
        }
    }
}
