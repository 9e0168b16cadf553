/*
 * Shows the location of the MyCookedCar passed through the Intent on an AMap map with one marker.
 * onCreate creates the MapView, takes its AMap once, and sets the camera and marker. The lifecycle
 * overrides forward resume, pause, save-state and destroy to the MapView, which needs these calls
 * to manage its rendering.
 */
package com.lorvotix.wl.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.view.View;

import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.MapView;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.pelronex.frame.base.activity.BeamToolBarActivity;
import com.pelronex.frame.bijection.RequiresPresenter;
import com.lorvotix.wl.R;
import com.lorvotix.wl.model.MyCookedCar;

@RequiresPresenter(MyCookedCarLocationActivityPresenter.class)
public class MyCookedCarLocationActivity extends BeamToolBarActivity<MyCookedCarLocationActivityPresenter> {
    MyCookedCar mcc;
    private AMap aMap;
    private MapView location_map;
    private Marker mMyLocation;

    public static void luanchActivity(Activity activity, MyCookedCar mcc) {
        Intent intent = new Intent(activity, MyCookedCarLocationActivity.class);
        intent.putExtra("mcc",mcc);
        activity.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_cooked_car_location);
        location_map = (MapView)findViewById(R.id.location_map);
        location_map.onCreate(savedInstanceState);// 此方法必须重写
        // aMap is null only on first setup, so the map is fetched and configured once per activity
        // instance.
        if (aMap == null) {
            aMap = location_map.getMap();
            setUpMap();
        }
    }

    /**
     * Reads mcc, so getExtra must already have filled it by the time onCreate reaches this call.
     */
    private void setUpMap() {
        LatLng latLng;
        try {
            // If either coordinate cannot be parsed as a number, setup stops here. The camera is
            // not zoomed or centred and no marker is added.
            latLng=new LatLng(Double.valueOf(mcc.getLatitude()), Double.valueOf(mcc.getLongitude()));
        } catch (NumberFormatException e) {
            return;
        }

        // Zoom level 15 is applied first, then the camera is centred on the parsed point.
        aMap.moveCamera(CameraUpdateFactory.zoomTo(15));
        aMap.moveCamera(CameraUpdateFactory.changeLatLng(latLng));
        // Hue 210 tints the default marker blue. The info window opens at once, so the title shows
        // without a tap.
        Marker marker = aMap.addMarker(new MarkerOptions().position(latLng).title("我在这").icon(BitmapDescriptorFactory.defaultMarker(210.0F)).draggable(true));
        marker.showInfoWindow();

    }

    private MarkerOptions getMarkerOptions() {
        MarkerOptions options = new MarkerOptions();
        options.icon(BitmapDescriptorFactory.fromResource(R.mipmap.location_point_red));

        options.position(new LatLng(Double.valueOf(mcc.getLatitude()), Double.valueOf(mcc.getLongitude())));
        options.title("呵呵");
        options.snippet("这里好火");
        options.period(60);
        return options;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Each lifecycle event reaches the MapView only when it has been created.
        if(location_map!=null)
        location_map.onResume();
    }
    @Override
    protected void onPause() {
        super.onPause();
        if(location_map!=null)
        location_map.onPause();
    }
    @Override
    protected void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);
        // The MapView saves its own state into the same bundle that a later onCreate passes back
        // to it.
        if(location_map!=null)
        location_map.onSaveInstanceState(outState);
    }
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if(location_map!=null)
        location_map.onDestroy();
    }

    @Override
    public void getExtra() {
        super.getExtra();
        mcc= (MyCookedCar) getIntent().getSerializableExtra("mcc");
    }

    @Override
    public void initView() {
        super.initView();
    }

    @Override
    public void initData() {
        super.initData();
    }

    @Override
    public void setListener() {
        super.setListener();
    }

    @Override
    public void initTitleBar(BeamToolBarActivity<MyCookedCarLocationActivityPresenter>.BaseTitleBar titleBar) {
        titleBar.setTitleText("位置详情");
    }

    @Override
    public void onClick(View v) {

    }

}
