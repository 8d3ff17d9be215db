/*
 * Builds the plan feature's data sources from a shared DataComponent. Each factory method pairs a
 * database DAO wrapper with an API wrapper and hands the pair to the object that implements a
 * source interface. Every call constructs new objects, so two callers never share the repositories
 * built here. Plan-bound sources take the plan id when they are created. The detail and route
 * sources instead receive their ids on each call through their interface methods.
 */
package com.a1s.naviguide.plan

import android.app.Application
import com.a1s.naviguide.data.DataComponent
import com.a1s.naviguide.repository.AllReader
import com.a1s.naviguide.entity.Network
import com.a1s.naviguide.plan.data.NavigationApiRepository
import com.a1s.naviguide.plan.data.NavigationDaoRepository
import com.a1s.naviguide.plan.data.NavigationPlanSource
import com.a1s.naviguide.plan.data.PlanRepository
import com.a1s.naviguide.plan.data.SchemaApiRepository
import com.a1s.naviguide.plan.data.SchemaDaoRepository
import com.a1s.naviguide.plan.local.MapStoreRepo
import com.a1s.naviguide.plan.local.OfferDaoRepo
import com.a1s.naviguide.plan.local.StoreDetailDaoRepo
import com.a1s.naviguide.plan.local.StoreDetailRemoteRepo
import com.a1s.naviguide.plan.local.StoreListDaoRepo
import com.a1s.naviguide.plan.local.StoreListRemoteRepo
import com.a1s.naviguide.plan.remote.MapSearchRepo
import com.a1s.naviguide.plan.source.MapItemSource
import com.a1s.naviguide.plan.source.PlanDataSource
import com.a1s.naviguide.plan.source.PlanDetailSource
import com.a1s.naviguide.plan.source.PlanListSource
import com.a1s.naviguide.plan.source.PlanRouteSource
import com.a1s.naviguide.plan.source.loader.ImageDownloadChecker
import com.a1s.naviguide.plan.source.loader.type.MapItemRepo
import com.a1s.naviguide.plan.source.loader.type.PoiTypeApiSource
import com.a1s.naviguide.plan.source.loader.type.PoiTypeRepo
import com.a1s.naviguide.plan.source.loader.type.PortalTypeApiSource
import com.a1s.naviguide.plan.source.loader.type.PortalTypeRepo
import com.a1s.naviguide.utils.repo.CachingRepository
import com.a1s.naviguide.utils.repo.PagedSourceRepository

class PlanModule(
    private val deps: DataComponent,
    private val feature: PlanFeatureImpl,
    val categoryRepo: AllReader<List<Network>>,
) {

    val application: Application
        get() = deps.application

    /**
     * The list pair is bound to planId. The detail pair is built without it, and its DAO side
     * combines the store DAO with an offer repository over the map offer DAO.
     */
    fun createPlanDataSource(planId: Long): PlanDataSource {
        val storeListCache = CachingRepository(
            StoreListDaoRepo(deps.database.mapStoreDao(), planId),
            StoreListRemoteRepo(deps.api, planId),
        )
        val storeDetailCache = PagedSourceRepository(
            StoreDetailDaoRepo(deps.database.storeDao(), OfferDaoRepo(deps.database.mapOfferDao())),
            StoreDetailRemoteRepo(deps.api),
        )
        return MapStoreRepo(storeListCache, storeDetailCache)
    }

    fun createRouteSource(): PlanRouteSource {
        return MapSearchRepo(deps.api)
    }

    /**
     * The navigation pair is bound to planId, so a source made for one plan cannot serve another.
     */
    fun createPlanListSource(planId: Long): PlanListSource {
        val navigationCache = CachingRepository(
            NavigationDaoRepository(deps.database.navigationDao(), planId),
            NavigationApiRepository(deps.api, planId),
        )
        return NavigationPlanSource(navigationCache)
    }

    fun createPlanDetailSource(): PlanDetailSource {
        val schemaCache = PagedSourceRepository(
            SchemaDaoRepository(deps.database.schemaDao()),
            SchemaApiRepository(deps.api),
        )
        // The routing flag becomes the checker's useSvg switch. With routing disabled,
        // downloadImage returns null without consulting the "plans" cache.
        return PlanRepository(
            schemaCache,
            ImageDownloadChecker(
                deps.getCache("plans"),
                feature.isRoutingEnabled()
            ),
        )
    }

    /**
     * POI types and portal types each get their own DAO and API pair. MapItemRepo then turns both
     * lists into maps keyed by id.
     */
    fun createMapItemSource(): MapItemSource {
        val poiTypeCache = CachingRepository(
            PoiTypeRepo(deps.database.poiTypeDao()),
            PoiTypeApiSource(deps.api),
        )
        val portalTypeCache = CachingRepository(
            PortalTypeRepo(deps.database.portalTypeDao()),
            PortalTypeApiSource(deps.api),
        )
        return MapItemRepo(poiTypeCache, portalTypeCache)
    }
}
