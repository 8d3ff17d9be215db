package com.a1s.naviguide.plan.view.plan.draw

/**
 * Marks items that can be highlighted in the plan view, apart from their selection.
 */
interface Selectable {

    /**
     * Mutable, so callers can both read and change the highlight.
     */
    var isHighlighted: Boolean
}
