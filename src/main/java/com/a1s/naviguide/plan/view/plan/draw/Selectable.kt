package com.a1s.naviguide.plan.view.plan.draw

/**
 * Marks items that can be selected in the plan view.
 */
interface Selectable {

    /**
     * Mutable, so callers can both read and change selection.
     */
    var isHighlighted: Boolean
}
