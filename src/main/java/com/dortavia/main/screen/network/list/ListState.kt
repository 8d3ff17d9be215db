package com.dortavia.main.screen.network.list

/**
 * One row of the network list: a network (active, opens its detail) or a store of a mall
 * (inactive, opens the mall's plan at the store, on the store's first floor).
 */
class ListState {
    var logo: String? = null
    var name: String? = null
    var hasOffer = false
    var networkId = 0L
    var storeId = 0L
    var floorId = 0L
    var isActive = true
}
