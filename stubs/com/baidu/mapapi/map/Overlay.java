// Stand-in for the Baidu map SDK (com.baidu.mapapi): a thing laid on the map.
package com.baidu.mapapi.map;

public class Overlay {
    BaiduMap map;

    public void remove() {
        if (map != null) {
            map.overlays.remove(this);
            map = null;
        }
    }
}
