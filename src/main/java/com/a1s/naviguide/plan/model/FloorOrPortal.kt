package com.a1s.naviguide.plan.model

import com.a1s.naviguide.entity.misc.Floor

/**
 * Route item that is either a floor or a portal, shown by its icon
 */
class FloorOrPortal(val portalIcon: String?, val floor: Floor?, private val type: Kind) {

    /**
     * Kind decides the answer rather than the nulls, because ofPortal allows a null portalIcon.
     */
    fun isFloor(): Boolean {
        return type == Kind.FLOOR
    }

    fun isPortal(): Boolean {
        return type == Kind.PORTAL
    }

    enum class Kind {
        FLOOR, PORTAL
    }

    companion object RouteItemFactory {

        /**
         * Floor entries always carry a floor and no portal name.
         */
        fun ofFloor(floor: Floor): FloorOrPortal {
            return FloorOrPortal(null, floor, Kind.FLOOR)
        }

        fun ofPortal(portalIcon: String?): FloorOrPortal {
            return FloorOrPortal(portalIcon, null, Kind.PORTAL)
        }
    }
}
