/*
 * One step of a search route: the node reached, the step it came from, and the accumulated cost.
 * Steps order by cost and then by the node's identity hash. Two steps for the same node at equal
 * cost therefore compare as equal, and a TreeSet keeps only one of them.
 */
package com.a1s.naviguide.plan.graph;

public class RouteStep implements Comparable {

    public final Node node;
    public final RouteStep prev;
    public final float cost;

    public RouteStep(Node node, RouteStep prev, float cost) {
        this.node = node;
        this.prev = prev;
        this.cost = cost;
    }

    /**
     * Lower cost sorts first; ties fall back to the identity hashes of the nodes.
     */
    public int compare(RouteStep other) {
        int d = Double.compare(cost, other.cost);
        if (d != 0) return d;
        long a = System.identityHashCode(node);
        long b = System.identityHashCode(other.node);
        return a < b ? -1 : a == b ? 0 : 1;
    }

    @Override
    public String toString() {
        return "RouteNode{" +
                "node=" + node +
                ", prev.node=" + (prev == null ? null : prev.node) +
                ", cost=" + cost +
                '}';
    }

    @Override
    public int compareTo(Object o) {
        return compare((RouteStep) o);
    }
}
