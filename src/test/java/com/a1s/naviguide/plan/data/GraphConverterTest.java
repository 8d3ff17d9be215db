/*
 * Checks that GraphConverter turns a NavGraph of named points and per-source weighted paths into
 * directed graph edges. The test builds a small NavGraph, converts it, and turns each edge into an
 * "x/floor>x/floor=cost" string so the whole edge set can be compared at once. Points are told
 * apart only by their x and planId, and planId comes out as the node's floor, so each test point
 * gets its own x or plan.
 */
package com.a1s.naviguide.plan.data;

import static org.junit.Assert.assertEquals;

import com.a1s.naviguide.entity.plan.NavGraph;
import com.a1s.naviguide.entity.plan.NavPoint;
import com.a1s.naviguide.plan.graph.GraphEdge;
import com.a1s.naviguide.plan.graph.Node;
import com.belridex.app.BackendRule;

import org.junit.ClassRule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;
import java.util.TreeSet;

/** The backend's route graph (points and weighted paths) as the plan's Graph. */
@RunWith(RobolectricTestRunner.class)
public class GraphConverterTest {
    @ClassRule
    public static final BackendRule server = new BackendRule();

    /**
     * Every test point sits at y 0 with no type or entity, so its x and plan alone tell points
     * apart in the edge strings.
     */
    private static NavPoint point(float x, long planId) {
        return new NavPoint(x, 0, planId, null, null, null);
    }

    /**
     * Truncates x to an int, so two points whose x differ by less than one would print alike; the
     * test keeps every x whole.
     */
    private static String name(Node n) {
        return (int) n.x + "/" + n.floor;
    }

    @Test
    public void normalPathsGoBothWaysPortalPathsOneWayOthersAreDropped() {
        Map<String, NavPoint> points = new LinkedHashMap<>();
        points.put("a", point(1, 11));
        points.put("b", point(2, 11));
        points.put("e", point(5, 11));
        // The two portal points share x 9 and differ only in planId, so their names 9/11 and 9/12
        // stay distinct; the last two arguments are checked below as the target node's entityId
        // and typeId.
        points.put("p1", new NavPoint(9, 0, 11, "Portal", 7001L, 1L));
        points.put("p2", new NavPoint(9, 0, 12, "Portal", 7002L, 1L));
        Map<String, Map<String, NavGraph.Weight>> paths = new LinkedHashMap<>();
        Map<String, NavGraph.Weight> fromA = new LinkedHashMap<>();
        fromA.put("b", new NavGraph.Weight(3, "normal"));
        fromA.put("e", new NavGraph.Weight(3, "stairs")); // unknown type: no edge
        fromA.put("gone", new NavGraph.Weight(3, "normal")); // missing point: this path only is skipped
        fromA.put("p1", new NavGraph.Weight(4, null)); // no type counts as normal
        paths.put("a", fromA);
        Map<String, NavGraph.Weight> fromP1 = new LinkedHashMap<>();
        fromP1.put("p2", new NavGraph.Weight(10, "portal"));
        paths.put("p1", fromP1);
        Map<String, NavGraph.Weight> fromGone = new LinkedHashMap<>();
        fromGone.put("b", new NavGraph.Weight(1, "normal"));
        paths.put("gone", fromGone);

        // A TreeSet ignores order and duplicates, so the assertion checks which edges exist and
        // not the order convert returns them in.
        Set<String> edges = new TreeSet<>();
        Node portal = null;
        for (GraphEdge edge : GraphConverter.INSTANCE.convert(new NavGraph(points, paths)).edges()) {
            edges.add(name(edge.from) + ">" + name(edge.to) + "=" + (int) edge.cost.value);
            // Only the p1-to-p2 edge ends on floor 12, so this picks out the portal's target node
            // for the checks below.
            if (edge.to.floor == 12) portal = edge.to;
        }

        // Traced: a-b normal gives both directions at cost 3, and a-p1 with no type gives both at
        // 4. p1-p2 portal gives only the forward edge at 10. The stairs path gives nothing, and so
        // do both paths that touch the absent "gone" point.
        assertEquals(new TreeSet<>(Set.of("1/11>2/11=3", "2/11>1/11=3", "1/11>9/11=4", "9/11>1/11=4",
                "9/11>9/12=10")), edges);
        assertEquals(1, portal.typeId);
        assertEquals(7002, portal.entityId);
    }
}
