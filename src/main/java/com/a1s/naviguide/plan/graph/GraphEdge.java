package com.a1s.naviguide.plan.graph;

public class GraphEdge {
	/**
	 * A graph edge is going from <tt>from</tt> to <tt>to</tt> nodes.
	 */
	public final Node from;
	public final Node to;
	/**
	 * Cost of the edge.
	 */
	public final Cost cost;

	public GraphEdge(Node from, Node to, Cost cost) {
		this.from = from;
		this.to = to;
		this.cost = cost;
	}

	/**
	 * Compares node indices and the exact float cost, not node identity. Nodes never added to a
	 * graph all have index -1.
	 */
	public boolean matches(GraphEdge other) {
		return this.from.index == other.from.index && this.to.index == other.to.index && other.cost.value == this.cost.value;
	}
}
