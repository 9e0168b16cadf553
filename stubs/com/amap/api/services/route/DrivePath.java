// Stand-in for the map service's DrivePath: a driving path through given points.
package com.amap.api.services.route;

public class DrivePath {
    private final float distance;

    DrivePath(float distance) {
        this.distance = distance;
    }

    /** Metres along the path. */
    public float getDistance() {
        return distance;
    }
}
