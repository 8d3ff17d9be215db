/*
 * Finds a route between two nodes of a Graph as a list of nodes. findPath first locates each
 * endpoint's entry point and settles the trivial cases directly. Otherwise it connects both
 * endpoints to their entries and runs a cost-ordered search. SearchState holds the open set, the
 * best step seen per node index, and the cheapest meeting point between the start-side and
 * end-side steps. The search stops once no open step can beat that meeting, and SearchState
 * stitches the two halves into one list.
 */
package com.a1s.naviguide.plan.graph;

import android.util.SparseArray;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.TreeSet;

/** A class to find route in a graph. */
public class PathSearch {

    private final Graph graph;

    PathSearch(Graph graph) {
        this.graph = graph;
    }

	/** Find path from "from" to "to" (Dijkstra's algorithm). */
	public List<Node> findPath(Node from, Node to) {
		Graph.EntryPoint entryFrom = graph.locate(from);
		Graph.EntryPoint entryTo = graph.locate(to);

		if (entryFrom == null || entryTo == null) {
			return null;
		}

		// Both endpoints resolving to the same floor with no entry edge yields no route rather
		// than a search.
		if (entryFrom.floor() == entryTo.floor() &&
				entryFrom.edge == null && entryTo.edge == null) {
			return null;
		}

		// When both entries lie on matching edges the route is the two endpoints joined through
		// their entry nodes, with no graph search.
		if (entryFrom.edge != null && entryTo.edge != null && entryFrom.edge.matches(entryTo.edge)) {
			return Arrays.asList(from, entryFrom.node, entryTo.node, to);
		}

		return searchBetween(
				graph.connectToEntry(from, entryFrom),
				graph.connectToEntry(to, entryTo));
	}

    private List<Node> searchBetween(List<RouteStep> first, List<RouteStep> second) {
		SearchState state = new SearchState(first, second);
		// Start-side steps seed the open set; a step whose node index is negative is never offered
		// and so never becomes a search origin.
		for (RouteStep step: first) {
			if (step.node.index < 0) {
				continue;
			}
			state.offer(step);
		}
		RouteStep s = state.poll();
		// poll returns the lowest-cost open step, so once it costs at least the best meeting
		// found, no later expansion can produce a cheaper meeting. An empty open set or no meeting
		// at all ends the loop too.
		while (s != null && s.cost < state.bestCost()) {
			for (Node n: graph.neighborsOf(s.node)) {
				float c = s.cost + cost(s.node, n);
				RouteStep u = new RouteStep(n, s, c);
				RouteStep d = state.lookup(n.index);
				// A neighbour is offered only if it beats the step recorded for its index (cost
				// first, then node identity hash). An equal-cost step for the same node compares
				// as 0 and is dropped. The superseded step stays in the open set but is no longer
				// the recorded one.
				if (d == null || u.compare(d) < 0) {
					state.offer(u);
				}
			}
			s = state.poll();
		}
		return state.result();
    }

    private float cost(Node n1, Node n2) {
		return graphCost(n1, n2);
    }

	private float graphCost(Node n1, Node n2) {
		return graph.costBetween(n1, n2).value;
	}

	private float euclidean(Node n1, Node n2) {
		return (float) Geometry.distance(n1, n2);
	}

    /**
     * Mutable search bookkeeping for one searchBetween call. The step lists are the start side and
     * end side, and the open TreeSet is ordered by RouteStep.compare. byIndex maps node index to
     * the latest offered step.
     */
    private static final class SearchState {
		private List<RouteStep> fromSteps;
		private List<RouteStep> toSteps;
		private RouteStep bestFrom;
		private RouteStep bestTo;
		/**
		 * Starts at the largest double, so the first meeting found always becomes the best; if
		 * none is found, result returns null.
		 */
		private double bestCost = Double.MAX_VALUE;
		private TreeSet<RouteStep> open;
		private SparseArray<RouteStep> byIndex;

		SearchState(List<RouteStep> fromSteps, List<RouteStep> toSteps) {
			bestFrom = null;
			bestTo = null;
			open = new TreeSet<>();
			byIndex = new SparseArray<>();
			this.fromSteps = fromSteps;
			this.toSteps = toSteps;
		}

		void offer(RouteStep step) {
			byIndex.put(step.node.index, step);
			open.add(step);
			// Every offer is checked against each end-side step on the same node index. The
			// meeting cost is the sum of both step costs, for example 3.5 + 1.0 = 4.5 beating a
			// previous 5.0.
			for (RouteStep o2 : toSteps) {
				if (step.node.index == o2.node.index) {
					if (step.cost + o2.cost < bestCost) {
						bestCost = step.cost + o2.cost;
						bestFrom = step;
						bestTo = o2;
					}
				}
			}

		}

		double bestCost() {
			return bestCost;
		}

		RouteStep poll() {
			return open.pollFirst();
		}

		RouteStep lookup(int index) {
			return byIndex.get(index);
		}

		List<Node> result() {
			if (bestFrom != null && bestTo != null) {
				// pathTo walks from the meeting node back to the start, so reversing gives
				// start-to-meeting order. The end-side chain is appended as it walks from the
				// meeting node toward the target.
				List<Node> nodes = pathTo(bestFrom);
				Collections.reverse(nodes);
				nodes.remove(nodes.size() - 1); // the meeting node also starts the second half
				nodes.addAll(pathTo(bestTo));
				return removePassThroughNodes(nodes);
			}
			return null;
		}

		// drops a middle node when it and both neighbours are on different floors
		private List<Node> removePassThroughNodes(List<Node> nodes) {
			// Example: floors 1, 2, 3 in a row differ pairwise, so the floor-2 node is removed;
			// floors 1, 2, 1 keep it. nodes.remove(Object) drops the first equal element.
			List<Node> toRemove = new ArrayList<>();
			Node prev = null;
			Node cur = null;
			for (Node n : nodes) {
				if (prev != null) {
					if (n.floor != cur.floor &&
						prev.floor != cur.floor &&
						n.floor != prev.floor) {
						toRemove.add(cur);
					}
				}
				// prev and cur trail n by one and two positions, so the check runs from the third
				// element on.
				prev = cur;
				cur = n;
			}
			for (Node r: toRemove) {
				nodes.remove(r);
			}
			return nodes;
		}

		/**
		 * Follows prev links from the given step and returns nodes from that step back to the
		 * chain's first step; a null step gives null.
		 */
		private List<Node> pathTo(RouteStep from) {
			if (from == null) {
				return null;
			} else {
				RouteStep s = from;
				List<Node> nodes = new ArrayList<>();
				while (s != null) {
					nodes.add(s.node);
					s = s.prev;
				}
				return nodes;
			}
		}
    }

}
