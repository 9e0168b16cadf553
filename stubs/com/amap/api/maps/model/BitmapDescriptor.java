// Stand-in for the map SDK's BitmapDescriptor: names a marker's icon (a resource id, or a default marker's hue).
package com.amap.api.maps.model;

public class BitmapDescriptor {
    final int resId;
    final float hue;

    BitmapDescriptor(int resId, float hue) {
        this.resId = resId;
        this.hue = hue;
    }
}
