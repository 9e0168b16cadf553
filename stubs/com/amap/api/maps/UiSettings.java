// Stand-in for the map SDK's UiSettings: the map's own controls, kept as switches.
package com.amap.api.maps;

public class UiSettings {
    boolean myLocationButtonEnabled, scaleControlsEnabled;
    int logoPosition;

    public void setMyLocationButtonEnabled(boolean enabled) {
        myLocationButtonEnabled = enabled;
    }

    public void setLogoPosition(int position) {
        logoPosition = position;
    }

    public void setScaleControlsEnabled(boolean enabled) {
        scaleControlsEnabled = enabled;
    }
}
