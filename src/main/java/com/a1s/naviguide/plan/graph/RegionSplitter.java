/*
 * Cuts a polygon into pieces along one horizontal or vertical line. findCrossings walks the
 * boundary edges once, records each point where the boundary passes from one side of the line to
 * the other, links each crossing to the next along the boundary, then sorts them along the line
 * and marks them alternately entering and exiting. split then traces sub-polygons in two passes
 * over the sorted crossings, forward and backward, stitching boundary paths together with jumps
 * along the line. The visited flags on the crossings are state shared by both passes and are reset
 * after each one.
 */
package com.a1s.naviguide.plan.graph;

import com.a1s.naviguide.plan.graph.Polygon.PolygonBuilder;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;

/**
 * Splits a polygon along a sweep line into sub-polygons. A vertical sweep is the line x
 * = position; otherwise it is the horizontal line y = position.
 */
public class RegionSplitter {

	private Polygon region;
	private Sweep   sweep;

	public RegionSplitter(Polygon region, Sweep sweep) {
		this.region = region;
		this.sweep = sweep;
	}

	/**
	 * Gives the side of the sweep line: -1 before it, 0 on it, 1 past it. It compares x for a
	 * vertical sweep and y otherwise.
	 */
	private int comparePosition(Point point, Sweep sweep) {
		double val       = sweep.isVertical() ? point.x : point.y;
		double reference = sweep.position;
		return Double.compare(val, reference);
	}

	/**
	 * Finds the first edge whose start is off the line, giving findCrossings a nonzero side to
	 * start from; returns -1 when every vertex lies on the line.
	 */
	private int findStartIndex() {
		List<Segment> segments = this.region.getEdges();
		for (int   i = 0; i < segments.size(); i++)
		{
			if (this.comparePosition(segments.get(i).getStart(), this.sweep) != 0) {
				return i;
			}
		}

		return -1;
	}

	/**
	 * Returns null for an edge lying along the line and, through pointAtX or pointAtY, for one
	 * that does not reach it.
	 */
	private Point sweepIntersection(Segment segment) {
		if (this.sweep.isVertical()) {
			if (!segment.isVerticalAt(this.sweep.position)) {
				return segment.pointAtX(this.sweep.position);
			}
		}
		else if (!segment.isHorizontalAt(this.sweep.position)) {
			return segment.pointAtY(this.sweep.position);
		}
		return null;
	}

	public List<Crossing> findCrossings() {
		if (this.isOutOfRange()) {
			return null;
		}

		final int startIndex = this.findStartIndex();
		if (startIndex == -1) {
			return null;
		}

		List<Crossing> crossings = new ArrayList<>();

		final List<Segment> segments   = region.getEdges();
		// The vertex list is read with the edge index here, so the walk treats edge i as starting
		// at vertex i.
		int                 lastSign   = this.comparePosition(this.region.getPoints().get(startIndex), this.sweep);
		int                 i = startIndex;
		do {
			Segment segment      = segments.get(i);
			Point   intersection = sweepIntersection(segment);
			if (intersection != null)
			{
				int sign = this.comparePosition(segment.getEnd(), this.sweep);
				// A crossing counts only when an edge ends strictly on the side opposite the last
				// recorded one. An edge ending on the line (sign 0) leaves lastSign alone, so a
				// boundary that touches the line and turns back, as in -1, 0, -1, adds nothing.
				if (sign == -lastSign) {
					crossings.add(new Crossing(intersection, i));
					lastSign = sign;
				}
			}

			i++;
			if (i == segments.size())
			{
				i = 0;
			}
		} while (i != startIndex);

		if (crossings.size() == 0) {
			return null;
		}

		this.linkCrossings(crossings);

		return crossings;
	}

	private void linkCrossings(List<Crossing> crossings) {
		final int size = crossings.size();
		for (int   j = 0; j < size; j++) {
			Crossing current = crossings.get(j);
			Crossing next    = crossings.get((j + 1) % size);
			current.next = next;
		}
		crossings.get(size - 1).next = crossings.get(0); // start->next->...->last->start

		// Sorting orders the crossings along the sweep line, by y for a vertical sweep and by x
		// otherwise, while the next links keep boundary order.
		Collections.sort(crossings, new Comparator() {
			public int compare(Object o1, Object o2) {
				return this.compareCrossings((Crossing) o1, (Crossing) o2);
			}

			public int compareCrossings(Crossing crossing1, Crossing crossing2) {
				if (RegionSplitter.this.sweep.isVertical()) {
					return Double.compare(crossing1.point.y, crossing2.point.y);
				}
				else {
					return Double.compare(crossing1.point.x, crossing2.point.x);
				}
			}
		});

		// In line order the first crossing is marked entering, the second exiting, and so on.
		boolean enterOrExit = true;
		for (Crossing c : crossings)
		{
			c.entering = enterOrExit;
			enterOrExit = !enterOrExit;
		}
	}

	// Walks the crossings in the given direction and collects the closed sub-polygons.
	private void traceRegions(List<Crossing> crossings, boolean topBottom, List<Polygon> regions) {
		int step = -1;
		int start;
		int end;
		if (topBottom) {
			start = 0;
			end = crossings.size();
			step = 1;
		}
		else {
			start = crossings.size() - 1;
			end = -1;
		}
		PolygonBuilder polygonBuilder = new PolygonBuilder();

		for (int i = start;; i += step) {
			final Crossing crossing = crossings.get(i);
			// The loop ends only on reaching an already visited crossing at the far end of the
			// order.
			final boolean isPathFinished = i == end - step;
			if (crossing.visited) {
				if (isPathFinished) {
					break;
				} else {
					continue;
				}
			}

			crossing.visited = true;
			final Crossing first = crossing.next;
			first.visited = true;

			appendPath(polygonBuilder, crossing.point, first.point, crossing.edgeIndex, first.edgeIndex);
			// Steps one place back in line order from where the boundary path ended, crossing over
			// to the neighbouring crossing. The inner loop ends when that crossing's point equals
			// polygonBuilder.firstPoint(). indexOf relies on Crossing.equals.
			Crossing current = crossings.get(crossings.indexOf(first) - step);
			for (; !current.point.equals(polygonBuilder.firstPoint()); current = crossings.get(crossings.indexOf(current.next) - step)) {
				current.visited = true;
				final Crossing next = current.next;
				next.visited = true;
				appendPath(polygonBuilder, current.point, next.point, current.edgeIndex, next.edgeIndex);
			}
			// Each closed loop becomes one polygon, and a fresh builder starts the next.
			regions.add(polygonBuilder.build());
			polygonBuilder = new PolygonBuilder();
		}

		// The reset lets the reverse pass in split trace regions from every crossing again.
		for (Crossing c : crossings) {
			c.visited = false;
		}
	}

	public List<Polygon> split() {
		List<Crossing> crossings = findCrossings();
		if (crossings == null) {
			return Arrays.asList(region);
		}
		ArrayList<Polygon> regions = new ArrayList<>();
		traceRegions(crossings, true, regions);
		traceRegions(crossings, false, regions);
		return regions;
	}

	/**
	 * Adds the from point, then the vertices after edge from1 up to and including vertex to1,
	 * wrapping past the end, then the to point. With 6 vertices, from1 4 and to1 1 it adds from,
	 * v5, v0, v1, to.
	 */
	private PolygonBuilder appendPath(PolygonBuilder polygonBuilder, Point from, Point to, int from1, int to1) {
		polygonBuilder.add(from);
		List<Point> vertices = region.getPoints();
		for (int  i = (from1 + 1) % vertices.size(); ; i++) {
			if (i == vertices.size()) {
				i = 0;
			}
			if (i == to1) {
				break;
			}
			polygonBuilder.add(vertices.get(i));
		}
		polygonBuilder.add(vertices.get(to1));
		polygonBuilder.add(to);
		return polygonBuilder;
	}

	/**
	 * The comparisons are inclusive, so a line that only touches the bounding box also leaves the
	 * polygon whole.
	 */
	private boolean isOutOfRange() {
		double position = this.sweep.position;
		if (this.sweep.isVertical()) {
			return position <= this.region.minX() || position >= this.region.maxX();
		}
		else {
			return position <= this.region.minY() || position >= this.region.maxY();
		}
	}

	public static Sweep verticalSweep(double d) {
		return new Sweep(d, true);
	}

	public static Sweep horizontalSweep(double d) {
		return new Sweep(d, false);
	}

	/**
	 * edgeIndex is the boundary edge the crossing lies on and next follows boundary order; equals
	 * and hashCode include entering, which is only set after sorting.
	 */
	public static class Crossing {

		public Point point;
		public int   edgeIndex;
		public boolean visited;
		public boolean entering;
		public Crossing next;

		public Crossing(Point point, int edgeIndex) {
			this.point = point;
			this.edgeIndex = edgeIndex;
		}

		@Override
		public String toString() {
			return String.format(Locale.getDefault(), "%.0f,%.0f (%s %d)",
					point.x, point.y,
					entering ? "entry" : "exit",
					edgeIndex);
		}

		@Override
		public boolean equals(Object o) {
			if (this == o) return true;
			if (o == null || getClass() != o.getClass()) return false;

			Crossing crossing = (Crossing) o;

			if (this.edgeIndex != crossing.edgeIndex) return false;
			if (this.entering != crossing.entering) return false;
			return this.point.equals(crossing.point);
		}

		@Override
		public int hashCode() {
			int result = this.point.hashCode();
			result = 31 * result + this.edgeIndex;
			result = 31 * result + (this.entering ? 1 : 0);
			return result;
		}
	}

	public static class Sweep {
		public final double position;
		public final boolean  vertical;

		Sweep(double position, boolean vertical) {
			this.position = position;
			this.vertical = vertical;
		}

		public boolean isVertical() {
			return this.vertical;
		}
	}
}
