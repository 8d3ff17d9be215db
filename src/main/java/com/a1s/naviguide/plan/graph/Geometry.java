/*
 * Planar helpers for snapping a node onto a graph edge: projectToSegment finds the closest point
 * on a segment, fractionAlong says how far along it that point lies, and the distance helpers
 * measure between nodes.
 */
package com.a1s.naviguide.plan.graph;

public class Geometry {

	public static float clamp(float a, float min, float max) {
		return Math.max(min, Math.min(a, max));
	}

	/**
	 * Horizontal segments clamp x; other segments are ordered by y so the projected y can be
	 * clamped to the ends, and a clamped result is the endpoint object itself, keeping its graph
	 * index.
	 */
	public static Node projectToSegment(Node point, Node begin, Node end) {
		if (begin.y == end.y) {
			float fixedX = clamp(point.x,
					Math.min(begin.x, end.x),
					Math.max(begin.x, end.x));
			return new Node(fixedX, begin.y, point.floor);
		}

		if (begin.y > end.y) {
			Node n = begin;
			begin = end;
			end = n;
		}
		Line   segment     = Line.through(begin.x, begin.y, end.x, end.y);
		Line   perp        = segment.perpendicularThrough(point.x, point.y);
		Point  intersect   = segment.intersect(perp);
		double projectionY = intersect.y;
		if (projectionY <= begin.y) {
			return begin;
		}
		if (projectionY >= end.y) {
			return end;
		}
		return new Node((float) intersect.x, (float) projectionY, point.floor);
	}

	/**
	 * Uses x for horizontal segments and y otherwise, e.g. y 4 on (0,0)-(0,10) gives 0.4; a
	 * zero-length segment gives 0.
	 */
	public static float fractionAlong(Node node, Node begin, Node end) {
		float fractionalWidth;
		float available;
		if (begin.y == end.y) {
			if (begin.x == end.x) {
				return 0f;
			}
			fractionalWidth = node.x - begin.x;
			available = end.x - begin.x;
		}
		else {
			fractionalWidth = node.y - begin.y;
			available = end.y - begin.y;
		}
		return fractionalWidth / available;
	}

	public static double distance(Node a, Node b) {
		return Point.distance(a.x, a.y, b.x, b.y);
	}

	// Squared distance from the node to its projection on the segment.
	public static double distanceToSegment(Node out, Node begin, Node end) {
		Node projection = projectToSegment(out, begin, end);
		return Point.squaredDistance(out.x, out.y, projection.x, projection.y);
	}
}
