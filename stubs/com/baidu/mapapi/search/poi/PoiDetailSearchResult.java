// Stand-in for the Baidu map SDK (com.baidu.mapapi): the details found for places.
package com.baidu.mapapi.search.poi;

import com.baidu.mapapi.search.core.PoiDetailInfo;
import com.baidu.mapapi.search.core.SearchResult;

import java.util.List;

public class PoiDetailSearchResult extends SearchResult {
    List<PoiDetailInfo> infos;

    public List<PoiDetailInfo> getPoiDetailInfoList() { return infos; }
}
