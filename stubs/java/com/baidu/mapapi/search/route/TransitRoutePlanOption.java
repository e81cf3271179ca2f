// Stand-in for the Baidu map SDK's TransitRoutePlanOption.
package com.baidu.mapapi.search.route;

/**
 * Stand-in for the Baidu map SDK's TransitRoutePlanOption.
 */
public class TransitRoutePlanOption {
	PlanNode from;
	PlanNode to;

	public TransitRoutePlanOption from(PlanNode from) {
		this.from = from;
		return this;
	}

	public TransitRoutePlanOption to(PlanNode to) {
		this.to = to;
		return this;
	}

	/** The stand-in plans from the points alone: the city is not needed. */
	public TransitRoutePlanOption city(String city) {
		return this;
	}
}
