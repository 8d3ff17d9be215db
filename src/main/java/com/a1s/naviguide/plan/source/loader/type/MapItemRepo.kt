/*
 * Adapts two list readers into a MapItemSource, converting each emitted list into a map keyed by
 * item id.
 */
package com.a1s.naviguide.plan.source.loader.type

import com.a1s.naviguide.repository.AllReader
import com.a1s.naviguide.entity.Named
import com.a1s.naviguide.plan.source.MapItemSource
import io.reactivex.Observable

class MapItemRepo(
    private val poiRepo: AllReader<out List<Named>>,
    private val portalRepo: AllReader<out List<Named>>,
) : MapItemSource {

    /**
     * Each read calls findAll() again and returns a new Observable.
     */
    override val pois: Observable<Map<Long, Named>>
        get() = poiRepo.findAll().map { listToMap(it) { it.id } }

    override val portals: Observable<Map<Long, Named>>
        get() = portalRepo.findAll().map { listToMap(it) { it.id } }

    /**
     * When ids repeat, the last item wins: ids [1, 1] give one entry holding the second item. An
     * empty list gives an empty map.
     */
    private fun <T> listToMap(list: List<T>, keyOf: (T) -> Long): Map<Long, T> {
        val res = HashMap<Long, T>()
        for (item in list) {
            res[keyOf(item)] = item
        }
        return res
    }
}
