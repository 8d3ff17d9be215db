/*
 * Runs a plan search screen, where the trimmed query and the current floor id decide the results,
 * hint, highlight and state LiveData. createLoadRequest takes one of three paths by query: a
 * delayed repository search for two or more characters, the network list as shortcut choices when
 * blank, or a too-short hint otherwise. Each finished load passes through updateState, which
 * caches entities and shortcuts so setFloorId can rebuild results for another floor without
 * reloading. Search hits are grouped per floor and key, with the current floor first.
 */
package com.a1s.naviguide.plan.search

import android.app.Application
import android.util.SparseArray
import androidx.lifecycle.MutableLiveData
import com.a1s.naviguide.entity.Network
import com.a1s.naviguide.entity.plan.EntityData
import com.a1s.naviguide.entity.plan.PlanEntities
import com.a1s.naviguide.plan.R
import com.a1s.naviguide.plan.model.EndpointChoice
import com.a1s.naviguide.plan.model.EntityQuery
import com.a1s.naviguide.plan.model.RouteEndpoint
import com.a1s.naviguide.plan.model.ShortcutLink
import com.a1s.naviguide.plan.source.PlanRouteSource
import com.a1s.naviguide.repository.AllReader
import com.dortavia.utils.applySchedulers
import com.a1s.naviguide.utils.state.LoadState
import com.a1s.naviguide.utils.state.StateViewModel
import io.reactivex.Observable
import io.reactivex.disposables.Disposable
import java.util.concurrent.TimeUnit

class SearchViewModel(
    private val app: Application,
    private val mallId: Long,
    private val repo: PlanRouteSource,
    private val categoryRepo: AllReader<List<Network>>
) : StateViewModel() {

  val results = MutableLiveData<List<EndpointChoice>?>()
  val hint = MutableLiveData<String>()
  private var result: PlanEntities? = null
  private var entries: List<EndpointChoice>? = null
  val highlight = MutableLiveData<EntityQuery?>()
  var query: String = ""
  private var floorId: Long = -1

  init {
    // Before any load the screen shows no content along with the example hint.
    mutableState.value = LoadState.NO_CONTENT
    hint.value = example()
  }

  fun setFloorId(id: Long) {
    floorId = id
    // A blank query with nothing cached means the shortcuts were never loaded; otherwise the
    // cached data is rebuilt so floor ordering and accessibility follow the new floor.
    if (isBlank(query) && entries == null) load() else updateState(result, entries, query)
  }

  fun search(query: String) {
    val trimmed = query.trim()
    // Changes only in surrounding whitespace, such as "cafe " after "cafe", compare equal here and
    // start no new load.
    if (trimmed == this.query) return
    this.query = trimmed
    load()
  }

  override fun createLoadRequest(): Disposable? {
    // Read once so the request below uses the query as it was when the request was created.
    val query = this.query
    clearDisposables()
    return when {
      isQueryLongEnough(query) -> {
        // With an empty query this sets results and highlight to null while the delayed search is
        // pending.
        updateState(null, null, "")
        (Observable.timer(SEARCH_DELAY, TimeUnit.MILLISECONDS)
            .flatMap { repo.search(mallId, query) }
            .applySchedulers()
            .subscribe({
              // Results stay null from the earlier updateState call; only the hint and the state
              // change.
              if (it.isEmpty) {
                hint.value =
                    app.getString(R.string.plan_search_no_results)
                mutableState.value = LoadState.NO_CONTENT
              } else {
                updateState(it, null, query)
                mutableState.value = LoadState.CONTENT
              }
            }, {
              mutableState.value = LoadState.ERROR
              it.printStackTrace()
            }))
      }
      isBlank(query) ->
        (categoryRepo.findAll()
            .map {
              it.map {
                EndpointChoice(
                    ShortcutLink(it.name, it.logo))
              }
            }
            .applySchedulers()
            .subscribe({
              updateState(null, it, query)
              mutableState.value = LoadState.CONTENT
            }, {
              mutableState.value = LoadState.ERROR
              it.printStackTrace()
            }))
      else -> {
        // A one-character query such as "a" shows this hint and starts no request, so null is
        // returned.
        hint.value = app.getString(R.string.plan_search_too_short)
        mutableState.value = LoadState.NO_CONTENT
        null
      }
    }
  }

  private fun updateState(
      entities: PlanEntities?, list: List<EndpointChoice>?, query: String) {
    result = entities
    entries = list
    highlight.value = buildPlan(entities, query)
    // A blank query shows the shortcut list as it is; otherwise the entities are regrouped against
    // the current floorId.
    if (isBlank(query)) results.value = list
    else results.value = buildEntries(entities, floorId)
  }

  private fun buildPlan(
      entities: PlanEntities?, query: String): EntityQuery? =
      when {
        entities == null || entities.isEmpty -> null
        else -> {
          val ids = mutableSetOf<Long>()
          // The set merges ids that occur in more than one category, so each id appears once in
          // the array.
          entities.store.forEach { ids += it.entityId }
          entities.poi.forEach { ids += it.entityId }
          entities.portal.forEach { ids += it.entityId }
          EntityQuery(query, ids.toLongArray())
        }
      }

  private fun buildEntries(
      entities: PlanEntities?, floorId: Long): List<EndpointChoice> =
      when {
        entities == null || entities.isEmpty -> emptyList()
        else -> {
          val stores =
              entities.store
                  .groupByKey(storeKeySelector)
          val pois = entities.poi.groupByKey(poiKeySelector)
          val portals =
              entities.portal
                  .groupByKey(
                      portalKeySelector)

          mergeGroups(floorId, stores, pois, portals)
        }
      }

  // Groups entities by floor id, then within each floor by the selector's key.
  private fun List<EntityData>.groupByKey(
      keySelector: (EntityData) -> Int): MutableMap<Long, Group> {
    val result = mutableMapOf<Long, Group>()

    forEach {
      val floorId = it.floor.id
      // The floor's floor value becomes the group's category, which GroupComparator sorts by.
      val group =
          result.getOrPut(floorId) { Group(floorId, it.floor.floor) }

      // Entities on one floor that share a key end up in one list and so become a single endpoint.
      val key = keySelector(it)
      var items = group.objectMap.get(key)
      if (items == null) {
        items = mutableListOf()
        group.objectMap.put(key, items)
      }
      items.add(it)
    }

    return result
  }

  // The current floor's groups come first, then the remaining groups of each type sorted by floor.
  private fun mergeGroups(
      mallFloorId: Long,
      vararg types: MutableMap<Long, Group>): List<EndpointChoice> {
    val result = mutableListOf<EndpointChoice>()
    types.forEach {
      // Removing the current floor's group keeps the second pass from listing it again; with
      // floorId 5, stores on floors 5 and 3 and pois on 5, the order is store@5, poi@5, store@3.
      val group = it.remove(mallFloorId)
      if (group != null) result.addGroupEntries(group)
    }
    types.forEach {
      it.values.sortedWith(GroupComparator()).forEach { result.addGroupEntries(it) }
    }
    return result
  }

  private fun MutableList<EndpointChoice>.addGroupEntries(
      group: Group) {
    // Lists are read by index, which follows SparseArray's ascending key order, and each list
    // becomes one choice.
    val size = group.objectMap.size()
    for (i in 0 until size)
      add(
          EndpointChoice(
              group.objectMap.valueAt(i).toPlanItem()))
  }

  private class GroupComparator : Comparator<Group> {
    override fun compare(
        category: Group, category1: Group): Int {
      return category.category.compareTo(category1.category)
    }
  }

  private class Group(
      private val id: Long,
      val category: Int,
      val objectMap: SparseArray<MutableList<EntityData>> = SparseArray()) {

    /**
     * Equality looks only at the floor id, not at the category or the contents.
     */
    override fun equals(other: Any?): Boolean {
      if (this === other) return true
      if (other !is Group) return false
      return id == other.id
    }

    override fun hashCode(): Int {
      return id.hashCode()
    }
  }

  private fun List<EntityData>.toPlanItem(): RouteEndpoint {
    val first = this[0]
    val entities = this.map { it.entityId }.toLongArray()
    // Tells whether the endpoint lies on the current floor; lists are grouped per floor, so the
    // first element's floor holds for all.
    val accessibility = first.floor.id == floorId

    // Store is checked before poi and portal, so data with several of these set is treated by the
    // first match.
    return when {
      first.storeId != null ->
        RouteEndpoint(
            first.name,
            first.image,
            first.floor,
            accessibility,
            entities,
            store = RouteEndpoint.StoreKey(first.storeId!!, first.storeNetwork!!.id))
      first.poiType != null ->
        RouteEndpoint(
            first.name,
            first.image,
            first.floor,
            accessibility,
            entities,
            poi = RouteEndpoint.PoiKey(first.poiType!!.id))
      first.portalType != null ->
        RouteEndpoint(
            first.name,
            first.image,
            first.floor,
            accessibility,
            entities,
            portal =
                RouteEndpoint.PortalKey(
                    first.portalType!!.id))
      else -> throw IllegalArgumentException(
          "Entity data does not describe neither store nor poi nor portal: $first")
    }
  }

  /**
   * The non-null assertions rely on each selector being applied only to the list of its own type
   * in buildEntries.
   */
  private val storeKeySelector: (EntityData) -> Int =
      { it.storeNetwork!!.id.hashCode() }
  private val poiKeySelector: (EntityData) -> Int =
      { it.poiType!!.id.hashCode() * 31 + it.name.hashCode() }
  private val portalKeySelector: (EntityData) -> Int =
      { it.portalType!!.id.hashCode() * 31 + it.name.hashCode() }

  private fun isQueryLongEnough(query: String): Boolean {
    return query.length >= MIN_QUERY_LENGTH
  }

  private fun isBlank(query: String) = query.isBlank()

  private fun example(): String {
    return app.getString(R.string.plan_search_example)
  }

  companion object {
    private const val MIN_QUERY_LENGTH = 2
    private const val SEARCH_DELAY = 400L
  }
}
