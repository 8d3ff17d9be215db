/*
 * Holds a closed polygon as its points, its edges and an axis-aligned bounding box, built through
 * PolygonBuilder. The builder links each new point to the previous one by an edge and grows the
 * box. build adds the closing edge from the last point back to the first. contains rejects points
 * outside the box, then counts crossings of a segment starting just left of the box. An odd count
 * means inside. The rectangle flag is computed once at construction from the edges.
 */
package com.a1s.naviguide.plan.graph;

import java.util.ArrayList;
import java.util.List;

public class Polygon {

    private final List<Point> points;
    private final List<Segment> edges;
    private final Bounds bounds;
    private final boolean rectangle;

    public List<Point> getPoints () {
        return points;
    }

    public double minX() {
        return bounds.minX;
    }

    public double maxX() {
        return bounds.maxX;
    }

    public double minY() {
        return bounds.minY;
    }

    public double maxY() {
        return bounds.maxY;
    }
    public double width() { return bounds.maxX - bounds.minX; }

    public double height() { return bounds.maxY - bounds.minY; }
    /**
     * Midpoint of the bounding box, not the centroid of the points.
     */
    public double centerX() { return bounds.minX + (bounds.maxX - bounds.minX) / 2; }
    public double centerY() { return bounds.minY + (bounds.maxY - bounds.minY) / 2 ; }
    /**
     * Bounding-box area, so the triangle (0,0),(4,0),(0,4) reports 16, not 8.
     */
    public double area() {
        return bounds.area();
    }

    public boolean isRectangle() {
        return rectangle;
    }

    /**
     * Each coordinate is multiplied and the result is rebuilt through the builder. Scaled points
     * equal to the previous one are dropped, and build throws if fewer than three remain.
     */
    public Polygon scale (float scale) {
        PolygonBuilder builder = new PolygonBuilder();
        for (Point p : points) {
            builder.add(new Point(p.x * scale, p.y * scale));
        }
        return builder.build();
    }




    private Polygon(List<Segment> edges, List<Point> points, Bounds bounds) {
            this.edges = edges;
            this.bounds = bounds;
            this.points = points;
            // Must run after points and edges are assigned, because computeRectangle reads both.
            this.rectangle = computeRectangle();
    }

    public static PolygonBuilder builder() {
        return new PolygonBuilder();
    }

    public boolean contains(Point p) {
        if (!inBounds(p)) {
            return false;
        }
        // The segment runs from just left of the box's minimum corner to p, so only edges between
        // that corner and p are counted.
        Segment r = rayFrom(p);
        int count = 0;
        for (Segment e : edges) {
            if (crosses(r, e)) {
                count++;
            }
        }
        // Odd crossing count means inside. Example: one edge crossed gives count 1, so the point
        // is inside.
        return count % 2 != 0;
    }

    public List<Segment> getEdges() {
        return edges;
    }

    @Override
    public String toString() {
        StringBuilder str = new StringBuilder();
        for (Point p: points) {
            str.append(p.toString());
            str.append(" ");
        }
        return str.toString();
    }

    /**
     * Checks whether two segments cross.
     */
    private boolean crosses (Segment s1, Segment s2) {
        // Intersects the two infinite lines, then accepts the point only if both segments contain
        // it.
        Point c;
        if (s1.isVertical() || s2.isVertical()) {
            if (s1.isVertical() && !s2.isVertical()) {
                // Vertical - non-vertical
                double x = s1.getStart().x;
                double y = s2.getSlope() * x + s2.getIntercept();
                c = new Point(x, y);
            } else if (!s1.isVertical() && s2.isVertical()) {
                // Non-vertical - vertical
                double x = s2.getStart().x;
                double y = s1.getSlope() * x + s1.getIntercept();
                c = new Point(x, y);
            } else {
                // Both vertical: treated as not crossing.
                return false;
            }
        } else {
            // Both non-vertical
            if (s1.getSlope() - s2.getSlope() == 0) {
                return false;
            }
            // Solving m1·x + b1 = m2·x + b2. Example: y = x and y = -x + 2 give x = (2 - 0) / (1 -
            // (-1)) = 1, y = 1.
            double x = (s2.getIntercept() - s1.getIntercept()) / (s1.getSlope() - s2.getSlope());
            double y = s2.getSlope() * x + s2.getIntercept();
            c = new Point(x, y);
        }
        return s2.containsPoint(c) && s1.containsPoint(c);
    }

    private Segment rayFrom(Point p) {
        // One ten-millionth of the box width, for example 1e-5 for width 100, so the start lies
        // outside the box. A zero-width box gives an epsilon of 0.
        double epsilon = (bounds.maxX - bounds.minX) / 10_000_000;
        Point start = new Point(bounds.minX - epsilon, bounds.minY);
        return new Segment(start, p);
    }

    private boolean inBounds(Point p) {
        return !(p.x < bounds.minX
                || p.x > bounds.maxX
                || p.y < bounds.minY
                || p.y > bounds.maxY);
    }

    /**
     * True only for exactly four points whose edges are two vertical and two zero-slope ones, i.e.
     * an axis-aligned rectangle.
     */
    private boolean computeRectangle() {
        if (points.size() == 4) {
            byte vCount = 0;
            byte hCount = 0;
            for (Segment s : edges) {
                if (s.isVertical()) {
                    vCount++;
                } else if (s.getSlope() == 0) {
                    hCount++;
                }
            }
            if (vCount == 2 && hCount == 2) {
                return true;
            }
        }
        return false;
    }

    private static class Bounds {
        /**
         * All four start at negative infinity; the builder overwrites every one on the first
         * point.
         */
        public double maxX = Double.NEGATIVE_INFINITY;
        public double minX = Double.NEGATIVE_INFINITY;
        public double maxY = Double.NEGATIVE_INFINITY;
        public double minY = Double.NEGATIVE_INFINITY;

        public double area() {
            return (maxX - minX) * (maxY - minY);
        }
    }

    public static class PolygonBuilder {
        private List<Point> points = new ArrayList<>();
        private List<Segment> edges = new ArrayList<>();
        private Bounds bounds = null;
        private boolean first = true;
        private boolean closed = false;
        private Point last = null;

        /**
         * A point equal to the previous one is ignored, so repeated clicks or scaled duplicates
         * add no zero-length edge.
         */
        public PolygonBuilder add(Point p) {
            if (closed) {
                points = new ArrayList<>();
                closed = false;
                last = null;
            } else if (p.equals(last)) {
                return this;
            }
            last = p;
            expandBounds(p);
            points.add(p);
            // Each point after the first adds an edge from the previous point; the closing edge
            // waits for build.
            if (points.size() > 1) {
                Segment e = new Segment(points.get(points.size() - 2), p);
                edges.add(e);
            }
            return this;
        }

        public Polygon build() {
            // Throws a RuntimeException when fewer than three points were added.
            ensureValid();
            if (!closed) {
                edges.add(new Segment(points.get(points.size() - 1), points.get(0)));
            }
            return new Polygon(edges, points, bounds);
        }

        public boolean hasEnoughPoints() {
            return points.size() >= 3;
        }

        public Point firstPoint() {
            // Null when no point has been added yet.
            return points.size() > 0 ? points.get(0) : null;
        }

        private void expandBounds(Point p) {
            // The first point seeds both min and max on each axis; later points only extend
            // whichever side they pass.
            if (first) {
                bounds = new Bounds();
                bounds.maxX = bounds.minX = p.x;
                bounds.maxY = bounds.minY = p.y;
                first = false;
            } else {
                // x
                if (p.x > bounds.maxX) {
                    bounds.maxX = p.x;
                } else if (p.x < bounds.minX) {
                    bounds.minX = p.x;
                }
                // y
                if (p.y > bounds.maxY) {
                    bounds.maxY = p.y;
                } else if (p.y < bounds.minY) {
                    bounds.minY = p.y;
                }
            }
        }

        private void ensureValid() {
            if (!hasEnoughPoints()) {
                throw new RuntimeException("Polygon must have at least 3 points");
            }
        }
    }

}
