// Stand-in for a Baidu route line.
package com.baidu.mapapi.search.core;

import java.util.Collections;
import java.util.List;

/**
 * Stand-in for a Baidu route line: its steps in travel order.
 */
public class RouteLine<T extends RouteStep> {
	/**
	 * Only the steps are kept; the real RouteLine also reports distance, duration, starting and
	 * terminal nodes.
	 */
	private final List<T> steps;

	protected RouteLine(List<T> steps) {
		this.steps = steps;
	}

	public List<T> getAllStep() {
		return Collections.unmodifiableList(steps);
	}
}
