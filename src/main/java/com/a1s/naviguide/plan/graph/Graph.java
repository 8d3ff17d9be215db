/*
 * Builds a directed weighted graph from edges and answers the nearest-node, nearest-edge and
 * neighbour queries that route planning needs. The constructor gives each node an index the first
 * time it sees it and stores it in Node.index, which every later lookup keys on. locate picks the
 * closest same-floor edge, or failing that the closest node, and connectToEntry turns that entry
 * point into the first route steps from an outside position. Edge iteration walks nodes in index
 * order and their neighbours in ascending index order, building fresh GraphEdge objects from the
 * adjacency table.
 */
package com.a1s.naviguide.plan.graph;

import android.util.SparseArray;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.NoSuchElementException;

public class Graph {

	// start node index -> end node index -> cost
	private SparseArray<SparseArray<Cost>> adjacency;
	// nodes by their index
	private ArrayList<Node> nodes;

	public Graph(Collection<GraphEdge> edges) {
		this.adjacency = new SparseArray<>();
		this.nodes = new ArrayList<>();

		for (GraphEdge edge : edges) {
			// Both endpoints are registered before the edge, so the same Node object met in
			// several edges maps to one index.
			int from = this.registerNode(edge.from);
			int to   = this.registerNode(edge.to);

			// A self-loop throws here; a second edge in the same direction keeps the cheaper cost.
			this.putEdge(from, to, edge.cost);

		}
	}

	// Find the cost associated with an edge;
	// throws if there is no such edge
	public Cost costBetween(Node n, Node m) {
		return this.getEdge(n.index, m.index, true);
	}

	public Iterable<GraphEdge> edges() {return new Edges();}

	public Iterable<Node> neighborsOf(Node n) {return new Neighbors(n);}

	public PathSearch newSearch() {
		return new PathSearch(this);
	}

	/**
	 * Squared distances give the same order as real ones; nodes on other floors are skipped, so
	 * the result is null when the floor has no nodes.
	 */
	public Node nearestNode(Node node) {
		double minDistance = Double.MAX_VALUE;
		Node   bestNode    = null;
		for (Node n : this.nodes) {
			if (n.floor != node.floor) {
				continue;
			}
			double distance = Point.squaredDistance(node.x, node.y, n.x, n.y);
			if (distance < minDistance) {
				minDistance = distance;
				bestNode = n;
			}
		}
		return bestNode;
	}

	/**
	 * Edges whose ends lie on different floors are never candidates; the bestEdge == null test
	 * takes the first same-floor edge even if its distance is not below Double.MAX_VALUE.
	 */
	public GraphEdge nearestEdge(Node node) {
		double    minDistance = Double.MAX_VALUE;
		GraphEdge bestEdge    = null;
		for (GraphEdge edge : this.edges()) {
			if ((edge.from.floor != node.floor) || (edge.to.floor != node.floor)) {
				continue;
			}
			double distance = Geometry.distanceToSegment(node, edge.from, edge.to);
			if (distance < minDistance || bestEdge == null) {
				minDistance = distance;
				bestEdge = edge;
			}
		}
		return bestEdge;
	}

	public EntryPoint locate(Node n) {
		Graph.EntryPoint entryPoint = null;
		GraphEdge edge = this.nearestEdge(n);
		if (edge != null) {
			// The entry node is the projected point, not a graph node, and it carries the queried
			// node's floor.
			Node projection = Geometry.projectToSegment(n, edge.from, edge.to);
			entryPoint = new Graph.EntryPoint(projection, edge);
		}
		else {
			Node node = this.nearestNode(n);
			if (node == null) {
				return null;
			}
			entryPoint = new Graph.EntryPoint(node, null);
		}
		return entryPoint;
	}

	/**
	 * Indexes are dense: the n-th new node gets index n and sits at nodes.get(n). A node whose
	 * index is already set, even by another Graph, is returned unchanged.
	 */
	private int registerNode(Node n) {
		if (n.index < 0) {
			n.index = this.nodes.size();
			this.nodes.add(n);
		}
		return n.index;
	}

	private void putEdge(int startIndex, int endIndex, Cost c) {
		if (startIndex == endIndex) {
			throw new IllegalArgumentException("startIndex cannot be equal " +
					"endIndex. value = " + startIndex);
		}

		SparseArray<Cost> neighbors = this.adjacency.get(startIndex);
		if (neighbors == null) {
			neighbors = new SparseArray<>();
			this.adjacency.put(startIndex, neighbors);
		}

		// keep the cheaper edge
		Cost cost = neighbors.get(endIndex);
		// Only a strictly cheaper existing cost survives; on a tie the new Cost replaces it. Costs
		// 5 then 3 keep 3; costs 3 then 5 also keep 3.
		if (cost != null && cost.value < c.value) {
			return;
		}
		neighbors.put(endIndex, c);
	}

	// Cost of the edge from node i to node j, or null if there is none
	// (throws instead when the edge is required)
	private Cost getEdge(int i, int j, boolean required) {
		if (i == j) {
			throw new IllegalArgumentException("startIndex cannot be equal " +
					"endIndex. Actually both are " + i);
		}

		SparseArray<Cost> neighbors = this.adjacency.get(i);
		Cost              result    = neighbors == null ? null : neighbors.get(j);

		if (required && result == null) {
			throw new IllegalArgumentException("no edge from node #" + i + " to node #" + j);
		}
		return result;
	}

	/**
	 * The outside node must not be indexed, both edge ends must be, and an edge spanning floors is
	 * refused.
	 */
	public List<RouteStep> connectOnEdge(Node outsideNode, GraphEdge graphEdge) {
		this.requireNonNull(outsideNode, "outsideNode");
		this.requireNonNull(graphEdge, "graphEdge");
		this.requireNotInGraph(outsideNode);
		this.requireNodesInGraph(graphEdge);
		this.requireEdgeOnFloor(outsideNode, graphEdge);

		Node  onEdge = Geometry.projectToSegment(outsideNode, graphEdge.from, graphEdge.to);
		// alpha is measured from graphEdge.from, so with cost 10 and the projection 30% along,
		// reaching from costs 3 and reaching to costs 7, while the hop from the outside node to
		// the projection costs 0.
		float alpha  = Geometry.fractionAlong(onEdge, graphEdge.from, graphEdge.to);

		float totalWeight = graphEdge.cost.value;

		RouteStep startStep      = new RouteStep(outsideNode, null, 0);
		RouteStep projectionStep = new RouteStep(onEdge, startStep, 0);
		RouteStep fromStep       = new RouteStep(graphEdge.from, projectionStep, totalWeight * alpha);
		RouteStep toStep         = new RouteStep(graphEdge.to, projectionStep, totalWeight * (1 - alpha));

		return Arrays.asList(fromStep, toStep);
	}

	public List<RouteStep> connectToNode(Node outsideNode, Node graphNode) {
		this.requireNonNull(outsideNode, "outsideNode");
		this.requireNonNull(graphNode, "graphNode");
		this.requireNotInGraph(outsideNode);
		this.requireInGraph(graphNode);
		this.requireSameFloor(outsideNode, graphNode);

		RouteStep startStep     = new RouteStep(outsideNode, null, 0);
		RouteStep graphNodeStep = new RouteStep(graphNode, startStep, 0);

		return Collections.singletonList(graphNodeStep);
	}

	/**
	 * Prefers the edge when it is set, and returns null only when both fields are null.
	 */
	public List<RouteStep> connectToEntry(Node outsideNode, EntryPoint entryPoint) {
		this.requireNonNull(entryPoint, "entryPoint");

		if (entryPoint.edge != null) {
			return this.connectOnEdge(outsideNode, entryPoint.edge);
		}

		if (entryPoint.node != null) {
			return this.connectToNode(outsideNode, entryPoint.node);
		}

		return null;
	}

	private void requireNonNull(Object obj, String message) {
		if (obj == null) {
			if (message != null) {
				throw new NullPointerException(message + " is null");
			}
			else {
				throw new NullPointerException();
			}
		}
	}

	private void requireSameFloor(Node aNode, Node bNode) {
		if (aNode.floor != bNode.floor) {
			throw new IllegalArgumentException("nodes are on different floors");
		}
	}

	private void requireEdgeOnFloor(Node node, GraphEdge graphEdge) {
		if (graphEdge.from.floor != graphEdge.to.floor) {
			throw new IllegalArgumentException("edge connecting floors does not belong to any floor");
		}

		if (node.floor != graphEdge.from.floor) {
			throw new IllegalArgumentException("node and edge are on different floors");
		}
	}

	private void requireNodesInGraph(GraphEdge graphEdge) {
		this.requireInGraph(graphEdge.from);
		this.requireInGraph(graphEdge.to);
	}

	private void requireInGraph(Node node) {
		if (node.index < 0) {
			throw new IllegalArgumentException("node " + node + " is not in graph");
		}
	}

	private void requireNotInGraph(Node node) {
		if (node.index >= 0) {
			throw new IllegalArgumentException("node " + node + " is in graph");
		}
	}

	public static class EntryPoint {
		public Node      node;
		public GraphEdge edge;

		public EntryPoint(Node node, GraphEdge edge) {
			this.node = node;
			this.edge = edge;
		}

		/**
		 * For an edge entry the node is the projected point, which takes the located position's
		 * floor.
		 */
		public long floor() {
			return this.node.floor;
		}
	}

	/**
	 * Walks the keys of the origin's neighbour table in ascending index order; index starts at -1
	 * so the first nextNode reads the first key, and a node with no outgoing edges yields nothing.
	 */
	private class NeighborIterator implements Iterator {
		Node              origin;
		SparseArray<Cost> neighbors;
		int               size;
		int               index;

		public Object next() {
			return this.nextNode();
		}

		NeighborIterator(Node n) {
			this.origin = n;
			this.neighbors = Graph.this.adjacency.get(n.index);
			this.size = this.neighbors == null ? 0 : this.neighbors.size();
			this.index = -1;
		}

		public boolean hasNext() {
			return this.index < this.size - 1;
		}

		public Node nextNode() {
			if (!this.hasNext()) {
				throw new NoSuchElementException();
			}
			this.index++;

			return Graph.this.nodes.get(this.neighbors.keyAt(this.index));
		}
	}

	private class Edges implements Iterable<GraphEdge> {
		public Iterator<GraphEdge> iterator() {
			return new EdgeIterator();
		}
	}

	private class Neighbors implements Iterable<Node> {

		final Node center;

		Neighbors(Node n) {
			this.center = n;
		}

		public Iterator<Node> iterator() {
			return new NeighborIterator(this.center);
		}
	}

	private class EdgeIterator implements Iterator {
		Node            currentNode       = null;
		Iterator<Node>  nodeIterator      = Graph.this.nodes.iterator();
		Iterator<Node>  neighborIterator  = new ArrayList<Node>().iterator();

		public Object next() {
			return this.nextEdge();
		}

		/**
		 * Skips nodes with no outgoing edges; the initial empty iterator makes the first hasNext
		 * load the first node.
		 */
		private void advance() {
			while (!this.neighborIterator.hasNext() && this.nodeIterator.hasNext()) {
				this.currentNode = this.nodeIterator.next();
				this.neighborIterator = new NeighborIterator(this.currentNode);
			}
		}

		public boolean hasNext() {
			this.advance();
			return this.neighborIterator.hasNext();
		}

		public GraphEdge nextEdge() {
			if (!this.hasNext()) {
				throw new NoSuchElementException();
			}

			Node n = this.neighborIterator.next();
			// The cost is looked up again as a required edge, which exists because n came from
			// currentNode's own table.
			return new GraphEdge(this.currentNode, n, Graph.this.costBetween(this.currentNode, n));
		}
	}
}
