/*
 * Holds a polygon region as a hit-testable layer and prepares it for drawing. setScale asks a
 * RegionIndex for the polygons to use at that scale and splits them into axis-aligned rectangles
 * and general paths. A renderer reads both lists through getPaths and getRects. Bounds and hit
 * testing always use the full region given to the constructor, whatever polygons the current scale
 * produced.
 */
package com.a1s.naviguide.plan.view.plan.objects;

import android.graphics.Path;
import android.graphics.RectF;

import com.a1s.naviguide.plan.graph.Point;
import com.a1s.naviguide.plan.graph.Polygon;
import com.a1s.naviguide.plan.graph.RegionIndex;

import java.util.ArrayList;
import java.util.List;

/**
 * A layer object drawn as the polygons of a region.
 */
public class AreaShape extends Layer {
    private final ArrayList<Path> paths;
    private final ArrayList<RectF> rects;
    private final RegionIndex index;
    private Polygon region;
    private float scale;

    public AreaShape(Polygon region) {
        this.paths = new ArrayList<>();
        this.rects = new ArrayList<>();
        this.region = region;
        // The index is built once from the constructor's region, so the region must not be null
        // here, and setBounds below reads the same region's extent.
        this.index = new RegionIndex(this.region);
        setBounds(
                (float) this.region.minX(), (float) this.region.minY(),
                (float) this.region.maxX(), (float) this.region.maxY()
        );
        setHitTestable(true);
    }

    /**
     * Rebuilds the drawn polygons for a specified scale.
     * @param scale the scale of the map
     */
    public void setScale(float scale) {
        // scale starts at 0, so the first call with any non-zero scale rebuilds, while repeated
        // calls with the same value keep the lists already built.
        if (this.scale != scale) {
            this.scale = scale;
            List<Polygon> polygons = index.regionsFor(scale);

            // Both lists are reused in place, so the lists returned by getPaths and getRects
            // change contents after each rebuild.
            paths.clear();
            rects.clear();

            for (Polygon area : polygons) {
                // Rectangles are kept apart so they can be drawn with drawRect instead of a
                // general path.
                if (area.isRectangle()) {
                    rects.add(toRect(area));
                } else {
                    paths.add(toPath(area));
                }
            }
        }
    }

    public ArrayList<Path> getPaths() {
        return paths;
    }

    public ArrayList<RectF> getRects() {
        return rects;
    }

    @Override
    public boolean hitTest(float x, float y) {
        return region.contains(new Point(x, y));
    }

    /**
     * Each edge is rounded to a whole unit, for example minX 3.6 becomes 4 and maxX 10.2 becomes
     * 10.
     */
    private static RectF toRect(Polygon area) {
        return new RectF(
                Math.round((float) area.minX()),
                Math.round((float) area.minY()),
                Math.round((float) area.maxX()),
                Math.round((float) area.maxY())
        );
    }

    /**
     * Converts the outline of a polygon to a <code>Path</code>.
     */
    private static Path toPath(Polygon polygon) {
        Path path = new Path();
        // The polygon needs at least one point, since get(0) throws on an empty list; the first
        // point starts the path and the loop below skips it.
        Point origin = polygon.getPoints().get(0);
        path.moveTo((float) origin.x, (float) origin.y);
        boolean skipFirst = true;
        for (Point p : polygon.getPoints()) {
            if (skipFirst) {
                skipFirst = false;
                continue;
            }
            path.lineTo((float) p.x, (float) p.y);
        }
        // close() joins the last point back to the first, so the point list need not repeat its
        // first point.
        path.close();
        return path;
    }
}
