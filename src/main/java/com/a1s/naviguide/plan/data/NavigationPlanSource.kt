/*
 * Turns the stream of stored IndoorMap entities into plan-model maps. Raw emissions are first
 * filtered by edit time and routing flag, each one left is converted into a routing graph plus
 * floors ordered highest first, and a result equal to the previous one is dropped again.
 */
package com.a1s.naviguide.plan.data

import com.a1s.naviguide.repository.AllReader
import com.a1s.naviguide.entity.IndoorMap
import com.a1s.naviguide.entity.misc.Floor
import com.a1s.naviguide.plan.source.PlanListSource
import io.reactivex.Observable

class NavigationPlanSource(
        private val repo: AllReader<IndoorMap>
): PlanListSource {
    override val plans: Observable<com.a1s.naviguide.plan.model.IndoorMap> get() {
        return repo.findAll()
                .distinctUntilChanged(NavigationUpdateFilter::isUpdateOf)
                .map(NavigationPlanMapper::toPlan)
                .distinctUntilChanged()
    }

    private object NavigationPlanMapper {
        fun toPlan(nav: IndoorMap): com.a1s.naviguide.plan.model.IndoorMap {
            val resultGraph = GraphConverter.convert(nav.route)

            val floors = nav.floors?.sortedWith(ReverseIndexComparator()) ?: emptyList()

            return com.a1s.naviguide.plan.model.IndoorMap(
                    resultGraph,
                    floors,
                    nav.enabled
            )
        }

        private class ReverseIndexComparator: Comparator<Floor> {
            override fun compare(p0: Floor?, p1: Floor?): Int {
                // Floors are ordered by floor number, highest first: floors 1, 3, 2 come out as 3,
                // 2, 1. A null floor would throw.
                return p1!!.floor.compareTo(p0!!.floor)
            }
        }
    }

    private object NavigationUpdateFilter {
        // an emission counts as unchanged unless the route was edited later or routing was switched
        fun isUpdateOf(old: IndoorMap, current: IndoorMap): Boolean {
            // For example, old lastEdit 100 and current 100 with the same flag returns true and
            // the emission is dropped. With current 120, or the flag changed, it returns false and
            // the emission passes.
            return current.lastEdit <= old.lastEdit
                    && current.enabled == old.enabled
        }
    }
}
