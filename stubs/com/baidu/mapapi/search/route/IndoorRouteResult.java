// Stand-in for the Baidu map SDK (com.baidu.mapapi): a indoor route answer. No route engine stands behind this stand-in,
// so every answer is RESULT_NOT_FOUND.
package com.baidu.mapapi.search.route;

import com.baidu.mapapi.search.core.SearchResult;

public class IndoorRouteResult extends SearchResult {
    IndoorRouteResult() {
        error = ERRORNO.RESULT_NOT_FOUND;
    }
}
