// Stand-in for the Baidu map SDK (com.baidu.mapapi): a search for the details of a place.
package com.baidu.mapapi.search.poi;

public class PoiDetailSearchOption {
    String uid;

    public PoiDetailSearchOption poiUids(String uid) { this.uid = uid; return this; }
}
