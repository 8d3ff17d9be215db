package com.dortavia.main.screen.network.list

/**
 * Mutable holder. By default it is disabled, visible, and all times are zero.
 */
class ListState {
    var name: String? = null
    var description: String? = null
    var enabled = false
    var startTime = 0L
    var endTime = 0L
    var timeout = 0L
    var visible = true
}
