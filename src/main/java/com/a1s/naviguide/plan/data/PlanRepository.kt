/*
 * Builds the detail of one plan from its stored schema, which is read by id on the IO scheduler. A
 * schema equal to the one before it is skipped, and an empty stream becomes an error. Each schema
 * that passes becomes a Venue with the downloaded picture, the shop polygons, points of interest,
 * portals, size and background color. The three extractors each keep only features of one kind
 * name and geometry type that carry the needed attributes, and drop the rest silently.
 */
package com.a1s.naviguide.plan.data

import android.graphics.Color
import com.a1s.naviguide.repository.ByIdReader
import com.a1s.naviguide.entity.Schema
import com.a1s.naviguide.entity.plan.Geometry
import com.a1s.naviguide.plan.graph.Point
import com.a1s.naviguide.plan.graph.Polygon
import com.a1s.naviguide.plan.model.Poi
import com.a1s.naviguide.plan.model.Portal
import com.a1s.naviguide.plan.model.StoreData
import com.a1s.naviguide.plan.model.Venue
import com.a1s.naviguide.plan.source.PlanDetailSource
import com.a1s.naviguide.plan.source.loader.ImageDownloadChecker
import io.reactivex.Observable

class PlanRepository(
        private val schemaRepo: ByIdReader<Schema>,
        private val planDownloader: ImageDownloadChecker
): PlanDetailSource {
    override fun getPlanDetail(planId: Long): Observable<Venue> {
        return schemaRepo.findById(planId)
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.schedulers.Schedulers.io())
                .distinctUntilChanged(SchemaEqualityFilter::areEqual)
                .switchIfEmpty(Observable.error(IllegalStateException("no data")))
                .map {
                    Venue(
                            it.id,
                            planDownloader.downloadImage(it.pictureUrl),
                            SchemaExtractor.extractPolygons(it),
                            SchemaExtractor.extractPois(it),
                            SchemaExtractor.extractPortals(it),
                            it.width,
                            it.height,
                            SchemaExtractor.parseColor(it.backgroundColor)
                    )
                }
    }

    private companion object SchemaExtractor {
        fun extractPolygons(schema: Schema): List<StoreData> {
            val shopData = ArrayList<StoreData>()
            schema.features?.features?.forEach {
                // Only "MapShop" features with polygon geometry count, and only if both shop and
                // shop group are set.
                if (it.properties.kind.name == "MapShop" && it.geometry.type == "Polygon") {
                    val attr = it.properties.attributes
                    if (attr?.shop != null && attr.appShopGroup != null) {
                        shopData.add(StoreData(
                                schema.id,
                                attr.shop!!,
                                attr.appShopGroup!!,
                                it.geometry.toPolygon(),
                                it.properties.kind.id
                        ))
                    }
                }
            }
            // Largest area first: areas 10, 40 and 25 are ordered 40, 25, 10.
            if (shopData.size > 1) {
                shopData.sortWith(ReverseAreaComparator())
            }
            return shopData
        }

        fun extractPois(schema: Schema): List<Poi> {
            val poi = ArrayList<Poi>()
            schema.features?.features?.forEach {
                // Only "Poi" features with point geometry and both a name and a POI type become
                // points of interest.
                if (it.properties.kind.name == "Poi" && it.geometry.type == "Point") {
                    val attr = it.properties.attributes
                    if (attr?.name != null && attr.poiType != null) {
                        poi.add(Poi(
                                schema.id,
                                attr.name!!,
                                attr.poiType!!,
                                it.geometry.toPoint(),
                                it.properties.kind.id
                        ))
                    }
                }
            }
            return poi
        }

        fun extractPortals(schema: Schema): List<Portal> {
            val portals = ArrayList<Portal>()
            schema.features?.features?.forEach {
                // Only "Portal" features with point geometry and both a name and a portal type
                // become portals.
                if (it.properties.kind.name == "Portal" && it.geometry.type == "Point") {
                    val attr = it.properties.attributes
                    if (attr?.name != null && attr.portalType != null) {
                        portals.add(Portal(
                                schema.id,
                                attr.name!!,
                                attr.portalType!!,
                                it.geometry.toPoint(),
                                it.properties.kind.id
                        ))
                    }
                }
            }
            return portals
        }

        fun Geometry.toPolygon(): Polygon {
            // Only a single ring is accepted; any other count throws, and inside the stream's map
            // that ends the plan detail with an error.
            if (this.coordinates.size != 1) {
                throw IllegalArgumentException(
                        "incorrect data. polygons.size = ${this.coordinates.size}")
            }
            return Polygon.builder().apply {
                // The first position of the ring is skipped: a ring of positions p0, p1, p2, p3
                // gives points p1, p2, p3, each taking x and y from its first two values. When a
                // ring repeats its first position at its end, each corner is still added once.
                this@toPolygon.coordinates[0].drop(1).forEach { add(Point(it[0], it[1])) }
            }.build()
        }

        fun Geometry.toPoint(): Point {
            // The first two values of the position become x and y; a shorter position throws.
            return Point(this.position[0], this.position[1])
        }

        fun parseColor(s: String?): Int? {
            s ?: return null

            // A color string the platform cannot parse yields null, so the venue gets no
            // background color and the stream does not fail.
            return try { Color.parseColor(s) } catch (iae: IllegalArgumentException) { null }
        }

        private class ReverseAreaComparator: Comparator<StoreData> {
            override fun compare(p0: StoreData?, p1: StoreData?): Int {
                // The arguments are swapped on purpose so that larger areas sort first.
                return p1!!.polygon.area().compareTo(p0!!.polygon.area())
            }
        }
    }

    private object SchemaEqualityFilter {
        /**
         * Equality comes from the schema's own equals.
         */
        fun areEqual(p0: Schema, p1: Schema): Boolean = p0 == p1
    }
}
