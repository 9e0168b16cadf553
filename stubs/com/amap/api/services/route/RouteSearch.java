// Stand-in for the map service's RouteSearch: a driving route made of its own end points, without a road network.
package com.amap.api.services.route;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.amap.api.services.core.AMapException;
import com.amap.api.services.core.LatLonPoint;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * The one path runs straight from start through the waypoints to the end; its distance is the
 * sum of the great-circle legs. The listener is called on the main looper.
 */
public class RouteSearch {
    public static final int DrivingDefault = 0;

    public interface OnRouteSearchListener {
        void onBusRouteSearched(BusRouteResult result, int errorCode);

        void onDriveRouteSearched(DriveRouteResult result, int errorCode);

        void onWalkRouteSearched(WalkRouteResult result, int errorCode);

        void onRideRouteSearched(RideRouteResult result, int errorCode);
    }

    public static class FromAndTo {
        final LatLonPoint from, to;

        public FromAndTo(LatLonPoint from, LatLonPoint to) {
            this.from = from;
            this.to = to;
        }
    }

    public static class DriveRouteQuery {
        final FromAndTo fromAndTo;
        final List<LatLonPoint> passedBy;

        /**
         * The mode, avoidPolygons and avoidRoad arguments are ignored here, while the real query
         * keeps them and uses them to choose the route.
         */
        public DriveRouteQuery(FromAndTo fromAndTo, int mode, List<LatLonPoint> passedBy,
                               List<List<LatLonPoint>> avoidPolygons, String avoidRoad) {
            this.fromAndTo = fromAndTo;
            this.passedBy = passedBy;
        }
    }

    private OnRouteSearchListener listener;

    public RouteSearch(Context context) {
    }

    public void setRouteSearchListener(OnRouteSearchListener listener) {
        this.listener = listener;
    }

    public void calculateDriveRouteAsyn(DriveRouteQuery query) {
        LatLonPoint from = query.fromAndTo.from, to = query.fromAndTo.to;
        DriveRouteResult result;
        int code = AMapException.CODE_AMAP_SUCCESS;
        if (from == null || to == null) {
            result = null;
            code = 1201; // a required parameter is missing
        } else {
            List<LatLonPoint> pts = new ArrayList<>();
            pts.add(from);
            if (query.passedBy != null) pts.addAll(query.passedBy);
            pts.add(to);
            double d = 0;
            for (int i = 1; i < pts.size(); i++) d += metres(pts.get(i - 1), pts.get(i));
            // Only a distance is filled in, whereas the real DrivePath also carries steps,
            // duration and tolls.
            result = new DriveRouteResult(Collections.singletonList(new DrivePath((float) d)), from, to);
        }
        final DriveRouteResult r = result;
        final int c = code;
        final OnRouteSearchListener l = listener;
        if (l != null) new Handler(Looper.getMainLooper()).post(() -> l.onDriveRouteSearched(r, c));
    }

    private static double metres(LatLonPoint a, LatLonPoint b) {
        double la1 = Math.toRadians(a.getLatitude()), la2 = Math.toRadians(b.getLatitude());
        double dLa = la2 - la1, dLo = Math.toRadians(b.getLongitude() - a.getLongitude());
        double h = Math.sin(dLa / 2) * Math.sin(dLa / 2)
                + Math.cos(la1) * Math.cos(la2) * Math.sin(dLo / 2) * Math.sin(dLo / 2);
        return 2 * 6371008.8 * Math.asin(Math.min(1, Math.sqrt(h)));
    }
}
