package com.a1s.naviguide.plan.view.util

/**
 * Whether the plan view shows the plan image and the route graph, both fixed at construction.
 */
class ViewFlags(val showPlanImage: Boolean, val showGraphEdges: Boolean)
