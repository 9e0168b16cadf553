/*
 * Shows one vehicle's position on an AMap map together with the details of the order it carries.
 * onCreate passes the saved state to the MapView, and initView then sets up the map once. It
 * places a marker from the VehicleLocation passed in the intent and starts an asynchronous query
 * for the order by its id. When that query succeeds, the HuoZhuOrderItem overload of setData fills
 * the order text views. The marker last clicked is kept in Dismarker, so any touch on the map can
 * hide its info window and onDestroy can release it.
 */
package com.lorvotix.wl.activity.shipper;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.TextView;

import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.MapView;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.maps.model.MyLocationStyle;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.jiongbull.jlog.JLog;
import com.kymjs.rxvolley.client.HttpCallback;
import com.kymjs.rxvolley.client.HttpParams;
import com.lorvotix.wl.R;
import com.lorvotix.wl.app.App;
import com.lorvotix.wl.callback.Response;
import com.lorvotix.wl.manager.UserManager;
import com.lorvotix.wl.model.HuoZhuOrderItem;
import com.lorvotix.wl.model.MarkerEntity;
import com.lorvotix.wl.model.VehicleLocation;
import com.lorvotix.wl.util.JUtils;
import com.lorvotix.wl.util.LhjUtlis;
import com.lorvotix.wl.util.UiUtil;

import org.json.JSONException;
import org.json.JSONObject;

@SuppressWarnings({ "unused", "deprecation" })
public class HuoZhuVehicleLocationActivity  extends Activity implements View.OnClickListener, AMap.OnMarkerClickListener, AMap.OnInfoWindowClickListener, AMap.InfoWindowAdapter, AMap.OnMapTouchListener {
	private AMap aMap;
	private MapView mapView;
	double lat = 24.48;
	double lng = 118.18;
	Gson gs = new Gson();
	// Marker whose info window was last opened by onMarkerClick; onTouch hides that window and
	// onDestroy destroys it. It stays null until a marker with a title is clicked.
	Marker Dismarker;
	// Set once from the map view's measured size in the global layout callback below, and zero
	// before the first layout pass.
	int mapHeight;
	int mapWidth;
	TextView hz_vehicle_location_order_no;
	TextView hz_vehicle_location_start_addr;
	TextView hz_vehicle_location_end_addr;
	TextView hz_vehicle_location_zc_time;
	TextView hz_vehicle_location_cy_car;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_hz_vehicle_location);// 设置布局
		mapView = (MapView) findViewById(R.id.hz_vehicle_location_map);
		// The MapView must receive onCreate before initView calls getMap; the other lifecycle
		// callbacks below forward to it in the same way.
		mapView.onCreate(savedInstanceState);// 此方法必须重写
		initView(); 
	} 
	
	/**
	 * 初始化。
	 */
	public void initView() {
		// 返回按钮
		ImageView find_car_back  = (ImageView) findViewById(R.id.find_car_back); 
		find_car_back.setOnClickListener(this);
		
		// The null check lets the map setup run only once per activity instance, even if initView
		// is called again.
		if (aMap == null) {
			aMap = mapView.getMap();
			MyLocationStyle myLocationStyle = new MyLocationStyle();
			aMap.setMyLocationStyle(myLocationStyle);// 设置定位蓝点的Style
			aMap.getUiSettings().setMyLocationButtonEnabled(false);
			aMap.setMyLocationEnabled(true);// 设置为true表示启动显示定位蓝点，false表示隐藏定位蓝点并不进行定位，默认是false。
			aMap.setMyLocationStyle(myLocationStyle.myLocationType(0));// 设置定位模式
			aMap.setMaxZoomLevel(10.0F);// 设置最大缩放级别
			aMap.getUiSettings().setLogoPosition(1);// 设置Logo位置
			aMap.getUiSettings().setScaleControlsEnabled(true);//显示比例尺
			// Registering this listener lets onTouch close an open info window whenever the map is
			// touched.
			aMap.setOnMapTouchListener(this);
			ViewTreeObserver vto2 = mapView.getViewTreeObserver();
			vto2.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
				@Override
				public void onGlobalLayout() {
					// The listener removes itself on the first layout so the size is captured only
					// once. Height and width are zero until layout, which is why they are not read
					// directly in initView.
					mapView.getViewTreeObserver().removeGlobalOnLayoutListener(this);
					mapHeight = mapView.getHeight();
					mapWidth = mapView.getWidth();
					JLog.e("tag", mapView.getHeight() / 2 + "," + mapView.getWidth() / 2);
				}
			});
		}

		// 获取从上一个页面穿过来的数据
		VehicleLocation data = (VehicleLocation) getIntent().getSerializableExtra("vehicleLocation");
		// The extra must be present, because addMarkersToMap dereferences it with no null check.
		setData(data);
		// The query is asynchronous, so the order text views stay empty until its callback calls
		// setData with the HuoZhuOrderItem.
		queryGoodsInfo(getIntent().getStringExtra("orderId"));
	}
	
	// Overload for the vehicle position; the HuoZhuOrderItem overload fills the order details
	// instead.
	public void setData(VehicleLocation data) {
		addMarkersToMap(data);
	}

	@Override
	protected void onResume() {
		super.onResume();
		mapView.onResume();
	}

	@Override
	protected void onPause() {
		super.onPause();
		mapView.onPause();
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		mapView.onSaveInstanceState(outState);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Releases the remembered marker, if there is one, before the map view itself is
		// destroyed.
		if (Dismarker != null) {
			Dismarker.destroy();
		}
		mapView.onDestroy();
	}

	/**
	 * 在地图上添加marker
	 */
	private void addMarkersToMap(VehicleLocation me) {
		JLog.e(me.toString());
		gs.toJson(me);
		// Latitude and longitude arrive as strings and are parsed with Double.valueOf, so null or
		// non-numeric text throws here and no marker is added. The title and the snippet both hold
		// the address.
		MarkerOptions markerOption = new MarkerOptions()
				.icon(BitmapDescriptorFactory.fromResource(R.drawable.seelocation))
				.position(new LatLng(Double.valueOf(me.getLatitude()),Double.valueOf(me.getLongitude())))
				.title(me.getAddress()).snippet(me.getAddress()).draggable(false);
		// The new marker starts with its info window hidden; the window opens only through
		// onMarkerClick.
		aMap.addMarker(markerOption).hideInfoWindow();
		// changeLatLng re-centres the camera on the vehicle and keeps the current zoom level.
		aMap.moveCamera(CameraUpdateFactory.changeLatLng(new LatLng(Double.valueOf(me.getLatitude()),Double.valueOf(me.getLongitude()))));
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.find_car_back:
			finish();
			break;
		}
	}
	
	
	@Override
	public boolean onMarkerClick(Marker marker) {
		// Markers without a title are only logged. Any titled marker becomes Dismarker and its
		// info window is opened.
		if (aMap != null) {
			if (marker.getTitle() == null) {
				JLog.e("marker-->null");
			} else {
				Dismarker = marker;
				marker.showInfoWindow();// 显示信息窗口
			}
		}
		// Returning true marks the click as handled, so the map does not apply its default
		// marker-click behaviour as well.
		return true;
	}

	@Override
	public void onInfoWindowClick(Marker marker) {
		// The toast shows the marker title and how many markers currently lie inside the visible
		// map area.
		JUtils.Toast("你点击了infoWindow窗口" + marker.getTitle() + "\n" + "当前地图可视区域内Marker数量:" + aMap.getMapScreenMarkers().size());
	}

	@Override
	public View getInfoWindow(Marker marker) {
		JLog.e("getInfoWindow");
		// getInfoWindow and getInfoContents inflate the same layout and render it the same way, so
		// the window looks identical whichever one the map uses.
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
	
	public void render(Marker marker, View view) {
		// The snippet is read as Gson JSON for a MarkerEntity; a null snippet gives null, and the
		// inflated view is then returned unfilled.
		MarkerEntity me = gs.fromJson(marker.getSnippet(), MarkerEntity.class);
		if (me != null) {
			ImageView fcm_head_iv = (ImageView)view.findViewById(R.id.fcm_head_iv);
			// An empty head path falls back to the built-in driver icon. Otherwise the path is
			// appended to the server base address and loaded by UiUtil. Every field here is tested
			// with equals, so a null field throws.
			if(me.getUser_head().equals("")){
				fcm_head_iv.setImageResource(R.drawable.ic_driver);
			} else {
				UiUtil.setImage(fcm_head_iv, "https://logistics.example/platform/" + me.getUser_head());
			}
			
			TextView fcm_name = (TextView)view.findViewById(R.id.fcm_name);
			TextView fcm_car_no = (TextView)view.findViewById(R.id.fcm_car_no);
			TextView fcm_time = (TextView)view.findViewById(R.id.fcm_time);
			TextView fcm_car_size = (TextView)view.findViewById(R.id.fcm_car_size);
			TextView fcm_car_addr = (TextView)view.findViewById(R.id.fcm_car_addr);

			fcm_name.setText(me.getUser_name().equals("") ? "" : me.getUser_name());
			fcm_car_no.setText(me.getCar_no().equals("") ? "" : me.getCar_no());
			// An empty length or model shows the placeholder on its own side of the slash; for
			// example, length "9.6" with an empty model shows "9.6 / " followed by the
			// placeholder.
			fcm_car_size.setText((me.getCar_length().equals("") ? "不限" : me.getCar_length()) + " / " + (me.getCar_model().equals("") ? "不限" : me.getCar_model()));
			fcm_time.setText(me.getLocationTime().equals("") ? "" : me.getLocationTime());
			
			// The distance is shown only when it is non-empty and accepted by LhjUtlis.fdx. It is
			// then parsed as a double, passed through LhjUtlis.MoneyCeil and given the kilometre
			// suffix. Any other value shows zero kilometres.
			if(!TextUtils.isEmpty(me.getDistance())&&LhjUtlis.fdx(me.getDistance())){
				fcm_car_addr.setText((LhjUtlis.MoneyCeil(Double.valueOf(me.getDistance()))) + "公里");
			} else {
				fcm_car_addr.setText("0公里");
			}
		}
	}
	
	// Looks up the text views on every call and copies in the order number, the send and receive
	// addresses, the loading time and the car number. The query callback calls it with the
	// response value, which must be non-null.
	public void setData(HuoZhuOrderItem data) {
		hz_vehicle_location_order_no = (TextView)findViewById(R.id.hz_vehicle_location_order_no);
		hz_vehicle_location_start_addr = (TextView)findViewById(R.id.hz_vehicle_location_start_addr);
		hz_vehicle_location_end_addr = (TextView)findViewById(R.id.hz_vehicle_location_end_addr);
		hz_vehicle_location_zc_time = (TextView)findViewById(R.id.hz_vehicle_location_zc_time);
		hz_vehicle_location_cy_car = (TextView)findViewById(R.id.hz_vehicle_location_cy_car);
		
		hz_vehicle_location_order_no.setText(data.getOrder_no());
		hz_vehicle_location_start_addr.setText(data.getSend_address());
		hz_vehicle_location_end_addr.setText(data.getReceive_address());
		hz_vehicle_location_zc_time.setText(data.getLoading_time());
		hz_vehicle_location_cy_car.setText(data.getCar_no());
	}
	
	public void queryGoodsInfo(String orderId) {
		HttpParams params = new HttpParams();
		params.put("userId", UserManager.newInstance().getUserId());
		params.put("orderId", orderId);
		// Logs the full request URL built from the same params.
		JLog.e(LhjUtlis.ReturnUrl("https://logistics.example/platform/appLzxWxCargoOrderController.do?queryOrderDetails", params));
		App.post("https://logistics.example/platform/appLzxWxCargoOrderController.do?queryOrderDetails", params, new HttpCallback() {
			@Override
			public void onSuccess(String t) {
				super.onSuccess(t);
				JLog.e(t);
				try {
					JSONObject jsonObj = new JSONObject(t);
					// A missing resultCode key throws JSONException, which ends in the parse-error
					// toast. Any resultCode other than SUCCESS (compared without case) shows the
					// server's message instead.
					if (jsonObj.getString("resultCode").equalsIgnoreCase("SUCCESS")) {
						// The body is parsed a second time, with Gson, into the typed Response
						// wrapper; the views are filled only if the wrapper's own isSuccess check
						// also passes.
						Response<HuoZhuOrderItem> responseEntity = new Gson().fromJson(t, new TypeToken<Response<HuoZhuOrderItem>>(){}.getType());
						if (responseEntity.isSuccess()) {
							setData(responseEntity.value);
						}
					} else {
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
				// On a network or HTTP failure a fixed toast is shown and the order views stay
				// empty.
				JUtils.Toast("订单详情加载失败哦");
			}

		});
	}

	@Override
	public void onTouch(MotionEvent motionEvent) {
		// Any map touch closes the info window of the last clicked marker if that window is still
		// showing.
		if (aMap != null) {
			if (Dismarker != null && Dismarker.isInfoWindowShown()) {
				Dismarker.hideInfoWindow();
			}
		}
	}
}
