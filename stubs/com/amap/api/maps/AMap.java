// Stand-in for the map SDK's AMap: keeps markers, camera and listeners; draws nothing.
package com.amap.api.maps;

import android.location.Location;
import android.os.Handler;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;

import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.LatLngBounds;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.maps.model.MyLocationStyle;

import java.util.ArrayList;
import java.util.List;

/** Camera moves are reported to the camera listener on the main looper, as a rendered map would. */
public class AMap {
    public interface OnMarkerClickListener {
        boolean onMarkerClick(Marker marker);
    }

    public interface OnInfoWindowClickListener {
        void onInfoWindowClick(Marker marker);
    }

    public interface InfoWindowAdapter {
        View getInfoWindow(Marker marker);

        View getInfoContents(Marker marker);
    }

    public interface OnCameraChangeListener {
        void onCameraChange(CameraPosition position);

        void onCameraChangeFinish(CameraPosition position);
    }

    public interface OnMyLocationChangeListener {
        void onMyLocationChange(Location location);
    }

    public interface OnMapTouchListener {
        void onTouch(MotionEvent event);
    }

    private final MapView view;
    private final UiSettings uiSettings = new UiSettings();
    private final List<Marker> markers = new ArrayList<>();
    private CameraPosition camera = new CameraPosition(new LatLng(0, 0), 10);
    private float maxZoom = 19;
    private MyLocationStyle myLocationStyle;
    private boolean myLocationEnabled;
    /**
     * The marker-click, info-window-click and map-touch listeners are only stored: nothing in this
     * stub ever calls them, whereas the real map calls them when the user taps.
     */
    private OnMarkerClickListener markerClickListener;
    private OnInfoWindowClickListener infoWindowClickListener;
    private InfoWindowAdapter infoWindowAdapter;
    private OnCameraChangeListener cameraChangeListener;
    /**
     * This stub never calls the my-location listener, and setMyLocationEnabled starts no locating.
     * The real map reports position fixes to this listener once my location is on.
     */
    private OnMyLocationChangeListener myLocationChangeListener;
    private OnMapTouchListener mapTouchListener;

    AMap(MapView view) {
        this.view = view;
    }

    int width() {
        return view.getWidth();
    }

    int height() {
        return view.getHeight();
    }

    public UiSettings getUiSettings() {
        return uiSettings;
    }

    public void setMyLocationStyle(MyLocationStyle style) {
        myLocationStyle = style;
    }

    public void setMyLocationEnabled(boolean enabled) {
        myLocationEnabled = enabled;
    }

    public void setMaxZoomLevel(float zoom) {
        maxZoom = zoom;
    }

    public void setOnMarkerClickListener(OnMarkerClickListener l) {
        markerClickListener = l;
    }

    public void setOnInfoWindowClickListener(OnInfoWindowClickListener l) {
        infoWindowClickListener = l;
    }

    public void setInfoWindowAdapter(InfoWindowAdapter adapter) {
        infoWindowAdapter = adapter;
    }

    public void setOnCameraChangeListener(OnCameraChangeListener l) {
        cameraChangeListener = l;
    }

    public void setOnMyLocationChangeListener(OnMyLocationChangeListener l) {
        myLocationChangeListener = l;
    }

    public void setOnMapTouchListener(OnMapTouchListener l) {
        mapTouchListener = l;
    }

    public Marker addMarker(MarkerOptions options) {
        Marker m = new Marker(this, options);
        markers.add(m);
        return m;
    }

    /** For Marker.destroy. */
    public void removeMarker(Marker m) {
        markers.remove(m);
    }

    /** For Marker.showInfoWindow: builds the window through the adapter; true when there is one. */
    public boolean renderInfoWindow(Marker m) {
        if (infoWindowAdapter == null) return false;
        if (infoWindowAdapter.getInfoWindow(m) == null) infoWindowAdapter.getInfoContents(m);
        return true;
    }

    /** The markers inside the visible region. */
    public List<Marker> getMapScreenMarkers() {
        LatLngBounds b = getProjection().getVisibleRegion().latLngBounds;
        List<Marker> in = new ArrayList<>();
        for (Marker m : markers) if (b.contains(m.getPosition())) in.add(m);
        return in;
    }

    public Projection getProjection() {
        return new Projection(this);
    }

    public CameraPosition getCameraPosition() {
        return camera;
    }

    /** Metres per screen pixel at the camera's latitude and zoom. */
    public float getScalePerPixel() {
        return (float) (40075016.686 * Math.cos(Math.toRadians(camera.target.latitude))
                / (256 * Math.pow(2, camera.zoom)));
    }

    public void moveCamera(CameraUpdate update) {
        LatLng target = update.target == null ? camera.target : update.target;
        float zoom = update.zoom == null ? camera.zoom : Math.max(3, Math.min(maxZoom, update.zoom));
        camera = new CameraPosition(target, zoom);
        final CameraPosition moved = camera;
        final OnCameraChangeListener l = cameraChangeListener;
        if (l != null) new Handler(Looper.getMainLooper()).post(() -> {
            l.onCameraChange(moved);
            l.onCameraChangeFinish(moved);
        });
    }

    /**
     * The real AMap animates the camera over time; this stub moves it at once, exactly as
     * moveCamera does.
     */
    public void animateCamera(CameraUpdate update) {
        moveCamera(update);
    }
}
