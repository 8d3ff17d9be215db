package com.a1s.naviguide.plan.graph;

/**
 * Weight of a graph edge.
 */
public class Cost {
	/**
	 * When Graph receives the same edge twice, it keeps the lower value.
	 */
	public final float value;

	public Cost(float value) {
		this.value = value;
	}
}
