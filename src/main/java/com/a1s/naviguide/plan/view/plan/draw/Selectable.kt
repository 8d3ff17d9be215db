package com.a1s.naviguide.plan.view.plan.draw

/**
 * Marks items that can be selected in the plan view.
 */
internal interface Selectable {

    /**
     * Mutable, so callers can both read and change selection.
     */
    var isSelected: Boolean
}
