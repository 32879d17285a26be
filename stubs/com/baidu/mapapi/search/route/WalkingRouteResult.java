// Stand-in for the Baidu map SDK (com.baidu.mapapi): a walking route answer. No route engine stands behind this stand-in,
// so every answer is RESULT_NOT_FOUND.
package com.baidu.mapapi.search.route;

import com.baidu.mapapi.search.core.SearchResult;

public class WalkingRouteResult extends SearchResult {
    WalkingRouteResult() {
        error = ERRORNO.RESULT_NOT_FOUND;
    }
}
