// Stand-in for the Baidu map SDK (com.baidu.mapapi): start and end of a navigation.
package com.baidu.mapapi.navi;

import com.baidu.mapapi.model.LatLng;

public class NaviParaOption {
    LatLng start, end;
    String startName, endName;

    public NaviParaOption startPoint(LatLng p) { start = p; return this; }

    public NaviParaOption endPoint(LatLng p) { end = p; return this; }

    public NaviParaOption startName(String s) { startName = s; return this; }

    public NaviParaOption endName(String s) { endName = s; return this; }
}
