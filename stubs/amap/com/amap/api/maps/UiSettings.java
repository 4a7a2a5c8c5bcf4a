/*
 * Stand-in for the AMap map SDK's UI settings (see MapView): no controls are drawn, so
 * there is nothing to set.
 */
package com.amap.api.maps;

public class UiSettings {

    public void setMyLocationButtonEnabled(boolean enabled) {
    }

    public void setZoomControlsEnabled(boolean enabled) {
    }

    public void setLogoBottomMargin(int margin) {
    }
}
