// Stand-in for the Baidu map SDK (com.baidu.mapapi): a driving route request.
package com.baidu.mapapi.search.route;

import java.util.List;

/**
 * Unlike the Baidu SDK, passBy and policy ignore their arguments.
 */
public class DrivingRoutePlanOption {
    public enum DrivingPolicy { ECAR_TIME_FIRST, ECAR_DIS_FIRST, ECAR_FEE_FIRST, ECAR_AVOID_JAM }

    PlanNode from, to;

    public DrivingRoutePlanOption from(PlanNode n) { from = n; return this; }

    public DrivingRoutePlanOption to(PlanNode n) { to = n; return this; }

    public DrivingRoutePlanOption passBy(List<PlanNode> nodes) { return this; }

    public DrivingRoutePlanOption policy(DrivingPolicy policy) { return this; }
}
