// Stand-in for the Baidu map SDK (com.baidu.mapapi): a walking route request.
package com.baidu.mapapi.search.route;

public class WalkingRoutePlanOption {
    PlanNode from, to;

    public WalkingRoutePlanOption from(PlanNode n) { from = n; return this; }

    public WalkingRoutePlanOption to(PlanNode n) { to = n; return this; }
}
