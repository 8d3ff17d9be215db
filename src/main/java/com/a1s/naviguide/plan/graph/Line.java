package com.a1s.naviguide.plan.graph;

/**
 * Line given by {@code a*y + b*x + c = 0}, normalized so that
 * {@code a} is 1, or {@code b} is 1 when {@code a} is 0.
 */
public class Line {

	private final double coefA;
	private final double coefB;
	private final double coefC;

	/**
	 * Equal x gives the vertical line x = x1, with a = 0 and b = 1. Otherwise a = 1 and b =
	 * -slope. For example, (0,1),(2,5) gives y - 2x - 1 = 0.
	 */
	public static Line through(double x1, double y1, double x2, double y2) {
		double a, b, c;
		if (x1 == x2) {
			a = 0;
			b = 1;
			c = -x1;
		} else {
			double m = -((y1 - y2) / (x1 - x2));
			a = 1;
			b = m;
			c = -y1 - m * x1;
		}
		return new Line(a, b, c);
	}

	/**
	 * Divides through by a, or by b when a is 0, so equal lines end up with equal coefficients.
	 */
	public Line(double a, double b, double c) {
		double coefA = a;
		double coefB = b;
		double coefC = c;

		if (coefA == 1) {
			// nothing to do
		} else if (coefA == 0) {

			if (coefB == 1) {
				// nothing to do
			} else {
				coefC = coefC / coefB;
				coefB = 1;
			}
		} else {
			coefB = coefB / coefA;
			coefC = coefC / coefA;
			coefA = 1;
		}
		this.coefA = coefA;
		this.coefB = coefB;
		this.coefC = coefC;
	}

	/**
	 * Returns {@code -(b*x + c)/a}.
	 */
	public double yForX(double x) {
		// Solving for y divides by a, the factor of y.
		if (this.coefA == 0) {
			throw new IllegalStateException("a = 0");
		}
		return -(this.coefB * x + this.coefC) / this.coefA;
	}

	/**
	 * Returns {@code -(a*y + c)/b}.
	 */
	public double xForY(double y) {
		if (this.coefB == 0) {
			throw new IllegalStateException("b = 0");
		}
		return -(this.coefA * y + this.coefC) / this.coefB;
	}

	/**
	 * A vertical line yields a horizontal one, and a horizontal line a vertical one. Otherwise the
	 * slope is 1/b, stored as b' = -1/b.
	 */
	public Line perpendicularThrough(double x, double y) {
		Line newLine;

		if (this.coefA == 0) {
			newLine = new Line(1, 0, -y);
		} else {

			if (this.coefB == 0) {

				newLine = new Line(0, 1, -x); // x = x
			} else {


				double m = -1 / this.coefB;
				newLine = new Line(1, m, -m * x - y * 1);
			}
		}
		return newLine;
	}

	/**
	 * Returns null for parallel lines: both vertical, or with equal b. The result is built as (x,
	 * y).
	 */
	public Point intersect(Line n) {
		Point result = null;

		if (this.coefA == 0) {
			if (n.coefA == 0) {
				result = null;
			} else {
				// For a vertical line, xForY(0) is -c, its x coordinate.
				double x = this.xForY(0);
				result = new Point(x, n.yForX(x));
			}
		} else {
			if (n.coefA == 0) {
				double x = n.xForY(0);
				result = new Point(x, this.yForX(x));
			} else {
				if (this.coefB == n.coefB) {
					result = null;
				} else {
					double x = -(this.coefC - n.coefC) / (this.coefB - n.coefB);
					result = new Point(x, this.yForX(x));
				}
			}
		}

		return result;
	}
}
