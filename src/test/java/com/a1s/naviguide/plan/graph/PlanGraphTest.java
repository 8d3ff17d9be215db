/*
 * Exercises route search on Graph and the Polygon and RegionSplitter shape helpers. Each search
 * test builds a fresh Graph from two-way edges over fixed nodes. It then asks a new search for a
 * path between free points that are not graph nodes and checks which nodes the path passes
 * through. The shape tests share an L-shaped polygon built point by point.
 */
package com.a1s.naviguide.plan.graph;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.belridex.app.BackendRule;

import org.junit.ClassRule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

/** Route search over the plan's graph, and the polygon rules the plan's store shapes rest on. */
@RunWith(RobolectricTestRunner.class)
public class PlanGraphTest {
    @ClassRule
    public static final BackendRule server = new BackendRule();

    // A square on floor 1: the way A-B-D is cheap, A-C-D dear; E-F is a corridor joined to nothing.
    private final Node a = new Node(0, 0, 1), b = new Node(10, 0, 1), c = new Node(0, 10, 1), d = new Node(10, 10, 1);
    private final Node e = new Node(50, 0, 1), f = new Node(60, 0, 1);

    /**
     * Adds every way in both directions at equal cost, because a GraphEdge runs one way only. The
     * cheap route A-B-D totals 2 and the dear A-C-D totals 10.
     */
    private Graph graph() {
        List<GraphEdge> edges = new ArrayList<>();
        Object[][] ways = {{a, b, 1f}, {b, d, 1f}, {a, c, 5f}, {c, d, 5f}, {e, f, 1f}};
        for (Object[] w : ways) {
            edges.add(new GraphEdge((Node) w[0], (Node) w[1], new Cost((Float) w[2])));
            edges.add(new GraphEdge((Node) w[1], (Node) w[0], new Cost((Float) w[2])));
        }
        return new Graph(edges);
    }

    @Test
    public void pathSearchTakesTheCheapestWay() {
        // Neither end is a node: from lies one unit below edge A-B and to one unit above edge C-D,
        // both at x 5. The search must enter and leave the graph partway along edges, and going
        // through B and D costs far less than going through A and C.
        Node from = new Node(5, -1, 1), to = new Node(5, 11, 1);
        List<Node> path = graph().newSearch().findPath(from, to);

        assertSame(from, path.get(0));
        assertSame(to, path.get(path.size() - 1));
        assertTrue(path.contains(b) && path.contains(d));
        assertFalse(path.contains(a) || path.contains(c));
    }

    @Test
    public void pathSearchFindsNoPathBetweenUnjoinedPartsOrToAFloorWithoutGraph() {
        Graph graph = graph();
        // This target lies beside E-F, which has no edge to the square, so the search gives null,
        // not an empty list.
        assertNull(graph.newSearch().findPath(new Node(5, -1, 1), new Node(55, 1, 1)));
        // Floor 2 has no edges at all, so the search also returns null there.
        assertNull(graph.newSearch().findPath(new Node(5, -1, 1), new Node(5, -1, 2)));
    }

    @Test
    public void pathSearchBetweenPointsOnOneEdgeGoesStraightAlongIt() {
        // Both ends sit beside the same edge A-B, at x 2 and x 8. The path is the two ends plus
        // the points on A-B at x 2 then x 8, with no graph node between.
        Node from = new Node(2, -1, 1), to = new Node(8, 1, 1);
        List<Node> path = graph().newSearch().findPath(from, to);

        assertEquals(4, path.size());
        assertSame(from, path.get(0));
        assertEquals(2, path.get(1).x, 0.001);
        assertEquals(8, path.get(2).x, 0.001);
        assertSame(to, path.get(3));
    }

    /**
     * Reads the arguments as x,y pairs in order; an odd count would index past the end of the
     * array.
     */
    private static Polygon polygon(double... xy) {
        Polygon.PolygonBuilder builder = Polygon.builder();
        for (int i = 0; i < xy.length; i += 2) builder.add(new Point(xy[i], xy[i + 1]));
        return builder.build();
    }

    // An L: the square 0..10 without its corner x 4..10, y 4..10.
    private static Polygon ell() {
        // Vertices run counterclockwise around the L, with the notch's inner corner at (4,4).
        return polygon(0, 0, 10, 0, 10, 4, 4, 4, 4, 10, 0, 10);
    }

    @Test
    public void polygonHitTestFollowsItsOutline() {
        Polygon ell = ell();
        assertTrue(ell.contains(new Point(2, 8)));
        assertTrue(ell.contains(new Point(8, 2)));
        assertFalse(ell.contains(new Point(8, 8))); // in its box, outside the L
        assertFalse(ell.contains(new Point(12, 2)));
    }

    @Test
    public void regionSplitterCutsAlongTheSweepAndKeepsARegionTheSweepMisses() {
        Polygon ell = ell();
        // The line x = 6 crosses the L only through its lower arm, giving two pieces: everything
        // left of 6, which holds the whole upright arm, and the rectangle x 6..10, y 0..4.
        List<Polygon> parts = new RegionSplitter(ell, RegionSplitter.verticalSweep(6)).split();

        assertEquals(2, parts.size());
        for (Polygon part : parts) assertTrue(part.maxX() <= 6 || part.minX() >= 6);
        // Each of these points must fall in exactly one piece, so the pieces neither overlap nor
        // leave a gap there.
        double[][] inside = {{2, 8}, {5, 2}, {8, 2}};
        for (double[] p : inside) {
            int hits = 0;
            for (Polygon part : parts) if (part.contains(new Point(p[0], p[1]))) hits++;
            assertEquals(1, hits);
        }
        for (Polygon part : parts) assertFalse(part.contains(new Point(8, 8)));

        // The line y = 10 only touches the L's top edge and cuts nothing, so split hands back the
        // very same polygon instance, which assertSame checks.
        List<Polygon> whole = new RegionSplitter(ell, RegionSplitter.horizontalSweep(10)).split();
        assertEquals(1, whole.size());
        assertSame(ell, whole.get(0));
    }
}
