// Stand-in for the Baidu map SDK (com.baidu.mapapi): a masstransit route answer. No route engine stands behind this stand-in,
// so every answer is RESULT_NOT_FOUND.
package com.baidu.mapapi.search.route;

import com.baidu.mapapi.search.core.SearchResult;

public class MassTransitRouteResult extends SearchResult {
    MassTransitRouteResult() {
        error = ERRORNO.RESULT_NOT_FOUND;
    }
}
