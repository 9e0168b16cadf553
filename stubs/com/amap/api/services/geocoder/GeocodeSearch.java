// Stand-in for the map service's GeocodeSearch: answers from the query alone, without a map database.
package com.amap.api.services.geocoder;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.amap.api.services.core.AMapException;
import com.amap.api.services.core.LatLonPoint;

import java.util.ArrayList;
import java.util.List;

/**
 * A non-empty address gets one match: the city and address as its text, and a point that the
 * text alone decides (a fixed spot per address inside 22-42 N, 100-120 E). The listener is
 * called on the main looper.
 */
public class GeocodeSearch {
    public interface OnGeocodeSearchListener {
        void onRegeocodeSearched(RegeocodeResult result, int rCode);

        void onGeocodeSearched(GeocodeResult result, int rCode);
    }

    private OnGeocodeSearchListener listener;

    public GeocodeSearch(Context context) {
    }

    public void setOnGeocodeSearchListener(OnGeocodeSearchListener listener) {
        this.listener = listener;
    }

    public void getFromLocationNameAsyn(GeocodeQuery query) {
        List<GeocodeAddress> list = new ArrayList<>();
        String name = query.locationName == null ? "" : query.locationName.trim();
        if (!name.isEmpty()) {
            String text = (query.city == null || name.startsWith(query.city) ? "" : query.city) + name;
            int h = text.hashCode();
            list.add(new GeocodeAddress(text, new LatLonPoint(22 + (h & 0xffff) * 20 / 65536.0,
                    100 + (h >>> 16) * 20 / 65536.0)));
        }
        final GeocodeResult result = new GeocodeResult(list);
        final OnGeocodeSearchListener l = listener;
        if (l != null) new Handler(Looper.getMainLooper()).post(() -> l.onGeocodeSearched(result, AMapException.CODE_AMAP_SUCCESS));
    }
}
