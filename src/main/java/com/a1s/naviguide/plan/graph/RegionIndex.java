/*
 * Splits a root polygon into smaller regions and caches the result per scale factor. regionsFor
 * scales the root and cuts it along grid lines spaced minSize apart, anchored at the scaled
 * polygon's minimum corner. Only non-rectangular pieces are cut. Repeated calls with the same
 * scale return the same cached list.
 */
package com.a1s.naviguide.plan.graph;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

public class RegionIndex {

    /**
     * Keyed by the exact float value, so 1.0f and 1.00001f are computed and stored separately.
     */
    private final HashMap<Float, List<Polygon>> cache = new HashMap<>();

    private final Polygon root;
    private final int minSize;

    public RegionIndex(Polygon root, int minSize) {
        this.root = root;
        this.minSize = minSize;
    }

    public RegionIndex(Polygon root) {
        this(root, 512);
    }

    public List<Polygon> regionsFor(float scale) {
        List<Polygon> regions = cache.get(scale);
        if (regions == null) {
            regions = subdivide(root.scale(scale), minSize);
            cache.put(scale, regions);
        }
        return regions;
    }

    private static List<Polygon> subdivide(Polygon p, int minSize) {
        // The grid origin is the box corner truncated to int.
        int x = (int) p.minX();
        int y = (int) p.minY();
        double width = p.width();
        double height = p.height();
        int size = minSize;
        // Doubles from minSize until it covers both sides. Example: minSize 512, width 1500,
        // height 700 gives 512, 1024, 2048.
        while (size < width || size < height) {
            size *= 2;
        }
        int parts = 1;
        List<Polygon> parent = Arrays.asList(p);
        // Each halving cuts at the odd multiples of the new size. Continuing the example: size
        // 1024 cuts at offset 1024, then size 512 cuts at offsets 512 and 1536, leaving lines
        // every 512 units.
        while (size > minSize) {
            size /= 2;
            parts *= 2;
            for (int i = 1; i < parts; i += 2) {
                int offset = i * size;
                parent = splitAll(parent, RegionSplitter.verticalSweep(x + offset));
                parent = splitAll(parent, RegionSplitter.horizontalSweep(y + offset));
            }
        }

        return parent;
    }

    private static List<Polygon> splitAll(List<Polygon> polygons,
                                          RegionSplitter.Sweep sweep) {
        ArrayList<Polygon> result = new ArrayList<>();
        for (Polygon p : polygons) {
            // Rectangles are passed through uncut; every other polygon is replaced by the pieces
            // RegionSplitter returns for this sweep.
            if (p.isRectangle()) {
                result.add(p);
            } else {
                RegionSplitter splitter = new RegionSplitter(p, sweep);
                result.addAll(splitter.split());
            }
        }
        return result;
    }

}
