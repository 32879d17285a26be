// Stand-in for the Baidu map SDK (com.baidu.mapapi): a search for places near a point.
package com.baidu.mapapi.search.poi;

import com.baidu.mapapi.model.LatLng;

public class PoiNearbySearchOption {
    String keyword;
    LatLng location;
    int pageCapacity = 10;
    int pageNum;

    public PoiNearbySearchOption keyword(String keyword) { this.keyword = keyword; return this; }

    public PoiNearbySearchOption location(LatLng location) { this.location = location; return this; }

    public PoiNearbySearchOption pageCapacity(int n) { pageCapacity = n; return this; }

    public PoiNearbySearchOption pageNum(int n) { pageNum = n; return this; }

    /**
     * radius and sortType are ignored here; Baidu limits and orders nearby results by them.
     */
    public PoiNearbySearchOption radius(int metres) { return this; }

    public PoiNearbySearchOption sortType(PoiSortType type) { return this; }
}
