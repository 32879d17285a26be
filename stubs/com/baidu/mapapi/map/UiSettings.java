// Stand-in for the Baidu map SDK (com.baidu.mapapi): the map's gesture settings.
package com.baidu.mapapi.map;

public class UiSettings {
    boolean zoomGesturesEnabled = true;

    public void setZoomGesturesEnabled(boolean enabled) {
        zoomGesturesEnabled = enabled;
    }
}
