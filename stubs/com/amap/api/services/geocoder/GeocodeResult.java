// Stand-in for the map service's GeocodeResult: the matches of one query.
package com.amap.api.services.geocoder;

import java.util.List;

public class GeocodeResult {
    private final List<GeocodeAddress> addresses;

    GeocodeResult(List<GeocodeAddress> addresses) {
        this.addresses = addresses;
    }

    public List<GeocodeAddress> getGeocodeAddressList() {
        return addresses;
    }

    @Override
    public String toString() {
        return "GeocodeResult" + addresses.size();
    }
}
