/*
 * Line segment between two points that caches its slope and intercept, used by RegionSplitter to
 * find where a polygon edge meets a horizontal or vertical line. A segment whose ends share x,
 * including a zero-length one, is flagged vertical and keeps NaN for slope and intercept.
 */
package com.a1s.naviguide.plan.graph;

public class Segment {

	private final Point start;
	private final Point end;
	private       double slope     = Double.NaN;
	private       double intercept = Double.NaN;
	private boolean vertical  = false;

	public Segment(Point start, Point end) {
		this.start = start;
		this.end = end;

		if (this.end.x - this.start.x != 0) {
			// not vertical
			this.slope = (this.end.y - this.start.y) / (this.end.x - this.start.x);
			this.intercept = this.start.y - this.slope * this.start.x;
		} else {
			this.vertical = true;
		}
	}

	/**
	 * Tests only the bounding box, so a point off the line but inside the box also passes.
	 */
	public boolean containsPoint(Point point) {
		double maxX = (this.start.x > this.end.x) ? this.start.x : this.end.x;
		double minX = (this.start.x < this.end.x) ? this.start.x : this.end.x;

		double maxY = (this.start.y > this.end.y) ? this.start.y : this.end.y;
		double minY = (this.start.y < this.end.y) ? this.start.y : this.end.y;

		return point.x >= minX && point.x <= maxX && point.y >= minY && point.y <= maxY;
	}


	public boolean isVerticalAt(double x) {
		return this.vertical && this.start.x == x;
	}

	public boolean isHorizontalAt(double y) {
		// Vertical segments have NaN slope, which never equals 0, so they never count as
		// horizontal.
		return this.slope == 0 && this.start.y == y;
	}

	/**
	 * Returns null for a vertical segment or an x outside its x-range; (0,0)-(4,2) has slope 0.5
	 * and gives (2,1) at x 2.
	 */
	public Point pointAtX(double x) {
		double maxX = (this.start.x > this.end.x) ? this.start.x : this.end.x;
		double minX = (this.start.x < this.end.x) ? this.start.x : this.end.x;

		if (this.vertical) {
			return null;
		}
		else if (x < minX || x > maxX) {
			return null;
		}

		double y = this.slope * x + this.intercept;
		return new Point(x, y);
	}

	public Point pointAtY(double y) {
		double maxY = (this.start.y > this.end.y) ? this.start.y : this.end.y;
		double minY = (this.start.y < this.end.y) ? this.start.y : this.end.y;

		// Horizontal segments return null here; vertical ones pass, since NaN is not 0, and take
		// start.x.
		if (this.slope == 0) {
			return null;
		}
		else if (y < minY || y > maxY) {
			return null;
		}

		if (this.vertical) {
			return new Point(this.start.x, y);
		} else {
			return new Point((y - this.intercept) / this.slope, y);
		}
	}

	public boolean isVertical() {
		return this.vertical;
	}

	public double getSlope() {
		return this.slope;
	}

	public double getIntercept() {
		return this.intercept;
	}

	public Point getStart() {
		return this.start;
	}

	public Point getEnd() {
		return this.end;
	}

	@Override
	public String toString() {
		return String.format("%s-%s", this.start.toString(), this.end.toString());
	}
}
