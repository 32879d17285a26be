// Stand-in for the Baidu map SDK (com.baidu.mapapi): the details of a place.
package com.baidu.mapapi.search.core;

import com.baidu.mapapi.model.LatLng;

public class PoiDetailInfo {
    private final PoiInfo info;

    public PoiDetailInfo(PoiInfo info) {
        this.info = info;
    }

    public String getName() { return info.name; }

    public String getAddress() { return info.address; }

    public LatLng getLocation() { return info.location; }

    public String getUid() { return info.uid; }
}
