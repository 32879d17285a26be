// Stand-in for the Baidu map SDK (com.baidu.mapapi): a transit route request.
package com.baidu.mapapi.search.route;

public class TransitRoutePlanOption {
    public enum TransitPolicy { EBUS_TIME_FIRST, EBUS_TRANSFER_FIRST, EBUS_WALK_FIRST, EBUS_NO_SUBWAY }

    PlanNode from, to;

    public TransitRoutePlanOption from(PlanNode n) { from = n; return this; }

    public TransitRoutePlanOption to(PlanNode n) { to = n; return this; }

    public TransitRoutePlanOption city(String city) { return this; }

    public TransitRoutePlanOption policy(TransitPolicy policy) { return this; }
}
