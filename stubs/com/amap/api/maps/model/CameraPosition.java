// Stand-in for the map SDK's CameraPosition: the centre and zoom of the map.
package com.amap.api.maps.model;

public class CameraPosition {
    public final LatLng target;
    public final float zoom;

    public CameraPosition(LatLng target, float zoom) {
        this.target = target;
        this.zoom = zoom;
    }

    @Override
    public String toString() {
        return "target:" + target + ", zoom:" + zoom;
    }
}
