// Stand-in for the map SDK's MyLocationStyle: how the own position is drawn.
package com.amap.api.maps.model;

public class MyLocationStyle {
    int type;

    public MyLocationStyle myLocationType(int type) {
        this.type = type;
        return this;
    }
}
