package com.lorvotix.wl.util.gdmap;

import android.content.Context;

import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.route.DrivePath;
import com.lorvotix.wl.util.LhjUtlis;

import java.util.ArrayList;
import java.util.List;

/**
 * A driving route on the map: a marker on each point passed through (when node icons are on), and
 * the camera over the whole route. The start and end markers are the screen's own.
 */
public class DrivingRouteOverlay {
    private final AMap aMap;
    private final List<LatLng> points = new ArrayList<>();
    private final List<LatLng> through = new ArrayList<>();
    private boolean nodeIconVisible = true;

    public DrivingRouteOverlay(Context context, AMap aMap, DrivePath path, LatLonPoint start, LatLonPoint end,
                               List<LatLonPoint> throughPoints) {
        this.aMap = aMap;
        points.add(LhjUtlis.convertToLatLng(start));
        if (throughPoints != null)
            for (LatLonPoint p : throughPoints) through.add(LhjUtlis.convertToLatLng(p));
        points.addAll(through);
        points.add(LhjUtlis.convertToLatLng(end));
    }

    public void setNodeIconVisibility(boolean visible) {
        nodeIconVisible = visible;
    }

    /** Traffic colours along the line; the stand-in map draws no line, so this changes nothing. */
    public void setIsColorfulline(boolean colorful) {
    }

    public void addToMap(Context context) {
        if (!nodeIconVisible) return;
        for (LatLng p : through)
            aMap.addMarker(new MarkerOptions().position(p).title("途经点")
                    .icon(BitmapDescriptorFactory.defaultMarker(210f)));
    }

    /** Centres the camera on the route, zoomed so that all of its points fit. */
    public void zoomToSpan() {
        double s = 90, n = -90, w = 180, e = -180;
        for (LatLng p : points) {
            s = Math.min(s, p.latitude);
            n = Math.max(n, p.latitude);
            w = Math.min(w, p.longitude);
            e = Math.max(e, p.longitude);
        }
        double span = Math.max(Math.max(n - s, e - w), 0.001);
        float zoom = (float) Math.max(3, Math.min(17, Math.floor(Math.log(360 / span) / Math.log(2))));
        aMap.moveCamera(CameraUpdateFactory.newLatLngZoom(new LatLng((s + n) / 2, (w + e) / 2), zoom));
    }
}
