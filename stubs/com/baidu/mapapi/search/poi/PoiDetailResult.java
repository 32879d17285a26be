// Stand-in for the Baidu map SDK (com.baidu.mapapi): the older detail answer; not sent.
package com.baidu.mapapi.search.poi;

import com.baidu.mapapi.search.core.SearchResult;

public class PoiDetailResult extends SearchResult {
}
