// Stand-in for the map SDK's Projection: screen pixels to degrees at the camera's zoom (a flat 256-pixel tile scale).
package com.amap.api.maps;

import android.graphics.Point;

import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.LatLngBounds;
import com.amap.api.maps.model.VisibleRegion;

public class Projection {
    private final AMap map;

    Projection(AMap map) {
        this.map = map;
    }

    public LatLng fromScreenLocation(Point p) {
        LatLng c = map.getCameraPosition().target;
        double deg = 360 / (256 * Math.pow(2, map.getCameraPosition().zoom));
        return new LatLng(c.latitude - (p.y - map.height() / 2.0) * deg * Math.cos(Math.toRadians(c.latitude)),
                c.longitude + (p.x - map.width() / 2.0) * deg);
    }

    public VisibleRegion getVisibleRegion() {
        return new VisibleRegion(new LatLngBounds(fromScreenLocation(new Point(0, map.height())),
                fromScreenLocation(new Point(map.width(), 0))));
    }
}
