/*
 * Immutable 2-D point plus static distance helpers that work on raw coordinates, so callers can
 * compare distances without allocating points.
 */
package com.a1s.naviguide.plan.graph;

import java.util.Locale;

public class Point {
	public final double x;
	public final double y;

	public Point(double xValue, double yValue) {
		this.x = xValue;
		this.y = yValue;
	}

	/**
	 * Callers that only compare distances use this to skip the square root.
	 */
	public static double squaredDistance(double aX, double aY, double bX, double bY) {
		double dx = aX - bX;
		double dy = aY - bY;
		return dx * dx + dy * dy;
	}

	public static double distance(double aX, double aY, double bX, double bY) {
		return Math.sqrt(squaredDistance(aX, aY, bX, bY));
	}

	/**
	 * Double.compare makes NaN equal NaN and 0.0 differ from -0.0; hashCode mixes the same bit
	 * patterns so the two stay consistent.
	 */
	public boolean equals(Object obj) {
		if (this == obj) return true;
		if (obj == null || this.getClass() != obj.getClass()) return false;

		Point point = (Point) obj;

		if (Double.compare(point.x, this.x) != 0) return false;
		return Double.compare(point.y, this.y) == 0;
	}

	public int hashCode() {
		long xBits = Double.doubleToLongBits(this.x);
		long yBits = Double.doubleToLongBits(this.y);
		int result = (int) (xBits ^ xBits >>> 32);
		result = 31 * result + (int) (yBits ^ yBits >>> 32);
		return result;
	}

	public String toString() {
		return String.format(Locale.getDefault(), "(%.2f,%.2f)", this.x, this.y);
	}
}
