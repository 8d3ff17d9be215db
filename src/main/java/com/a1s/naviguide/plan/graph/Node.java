package com.a1s.naviguide.plan.graph;

/**
 * A vertex of a graph, having coordinates and
 * information about which floor it's on.
 */
public class Node {

	public final float x;
	public final float y;
	public final long  floor;
	public final long  typeId;
	public final long  entityId;

	/**
	 * -1 means not in any graph. Graph writes the index on first registration and checks it to
	 * decide membership.
	 */
	int index = -1; // for graph only

	public Node(float x, float y, long floor, long typeId, long entityId) {
		this.x = x;
		this.y = y;
		this.floor = floor;
		this.typeId = typeId;
		this.entityId = entityId;
	}

	public Node(float x, float y, long floor) {
		// typeId and entityId default to -1.
		this(x, y, floor, -1, -1);
	}

	public String toString() {
		return "Node{" + this.x + ", " + this.y + " floor:" + this.floor + "}";
	}
}
