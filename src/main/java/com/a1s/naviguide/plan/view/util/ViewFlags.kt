package com.a1s.naviguide.plan.view.util

/**
 * One flag per axis, both fixed at construction.
 */
class ViewFlags(val horizontal: Boolean, val vertical: Boolean)
