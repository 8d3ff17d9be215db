/*
 * Fetches one mall's navigation data from the API, asking for floors, map and routing flag, and
 * maps each response to an IndoorMap entity.
 */
package com.a1s.naviguide.plan.data

import com.a1s.naviguide.data.Api
import com.a1s.naviguide.data.Navigation
import com.a1s.naviguide.data.Response
import com.a1s.naviguide.repository.AllReader
import com.a1s.naviguide.entity.IndoorMap
import io.reactivex.Observable

class NavigationApiRepository(
        private val api: Api,
        private val mallId: Long
) : AllReader<IndoorMap> {
    override fun findAll(): Observable<IndoorMap> {
        return api.getNavigation(mallId, "floors,map,enable_routing")
                .map(NavigationMapper::toNavigation)
    }

    private object NavigationMapper {
        fun toNavigation(response: Response<Navigation>): IndoorMap {
            // A response without data throws here, and RxJava turns that into an error on the
            // stream. A missing map gives a null route and 0 for all three edit times, so such a
            // map counts as never edited.
            val protocolNav = response.responseData!!
            return IndoorMap().apply {
                id = protocolNav.id
                route = protocolNav.map?.route
                enabled = protocolNav.enableRouting
                floors = protocolNav.floors
                lastEdit = protocolNav.map?.routeLastEditedDate ?: 0L
                lastEditPoi = protocolNav.map?.poiTypeLastEditedDate ?: 0L
                lastEditPortals = protocolNav.map?.portalTypeLastEditedDate ?: 0L
            }
        }
    }
}
