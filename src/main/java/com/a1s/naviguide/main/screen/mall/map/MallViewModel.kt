/*
 * Loads malls through the repository and turns each one into a MallItem. It combines them with
 * location updates and the current selection into a MallContent, which it posts on mallContent.
 * Loading starts through createLoadRequest from StateViewModel, and locations arrive through
 * locationListener once setLocationProvider registers it. Every change calls updateState, which
 * sorts by distance through a one-entry SortCache, falls back to the nearest mall when none is
 * selected, and posts new content. A load error only sets the ERROR state and leaves items and the
 * last content as they were.
 */
package com.a1s.naviguide.main.screen.mall.map

import android.location.Location
import androidx.lifecycle.MutableLiveData
import com.a1s.naviguide.entity.Mall
import com.a1s.naviguide.entity.misc.GeoPoint
import com.a1s.naviguide.entity.misc.Schedule
import com.a1s.naviguide.main.navigation.LocationUpdate
import com.a1s.naviguide.main.navigation.LocationController
import com.a1s.naviguide.main.screen.mall.OpeningHours
import com.a1s.naviguide.repository.AllReader
import com.dortavia.utils.applySchedulers
import com.a1s.naviguide.utils.state.LoadState
import com.a1s.naviguide.utils.state.StateViewModel
import io.reactivex.disposables.Disposable

/**
 * Holds the loaded malls, the latest location update and the selected mall, and rebuilds a
 * MallContent from them whenever any of these changes.
 */
class MallViewModel(private val repo: AllReader<List<Mall>>) : StateViewModel() {

    /**
     * Null until the first load succeeds; selectMall and updateState treat null as not loaded yet.
     */
    private var items: List<MallItem>? = null

    private var locationProvider: LocationController? = null
    /**
     * Not cleared when the provider changes, so the last known location keeps being used.
     */
    private var locationResult: LocationUpdate? = null

    /**
     * Written only in updateState, through setValue, which LiveData allows only on the main
     * thread.
     */
    val mallContent = MutableLiveData<MallContent>()
    private var sortCache: SortCache? = null
    /**
     * Set by selectMall or, once both items and a location are known, defaulted to the nearest
     * mall.
     */
    private var selectedMall: MallItem? = null

    /**
     * Kept as one stable object, so removeCallback finds the same instance that addCallback
     * registered.
     */
    private val locationListener = object : LocationController.LocationObserver {
        override fun onLocationUpdate(update: LocationUpdate) {
            // Every location update is stored and causes a rebuild, even if the position has not
            // moved.
            locationResult = update
            updateState()
        }
    }

    override fun createLoadRequest(): Disposable {
        // Each Mall is converted once per load, and distance stays null until a location is known.
        val request = repo.findAll().map { original -> original.map { it.toMallItem() } }
        return request.applySchedulers()
                .subscribe(
                        {
                            items = it
                            updateState()
                        },
                        { mutableState.value = LoadState.ERROR }
                )
    }

    fun setLocationProvider(provider: LocationController) {
        val last = locationProvider
        // The listener is removed from the previous provider only when a different provider is
        // passed, but it is added to the given provider on every call.
        if (provider !== last) {
            last?.removeCallback(locationListener)
            locationProvider = provider
        }
        provider.addCallback(locationListener)
    }

    fun requestLocation() {
        // Throws IllegalStateException unless a provider is set and it reports isValid().
        // Asks for the permission and the location settings again.
        requireLocationProvider().requestSingleUpdate(locationListener)
    }

    fun selectMall(id: Long) {
        val currentMall = selectedMall
        // Selecting the mall that is already selected does nothing, so no rebuild is published.
        if (currentMall != null && currentMall.id == id) return
        // An id that is not in the list, or any id before the list has loaded, clears the
        // selection.
        selectedMall = items?.find { it.id == id }
        // When items and a location are both present, updateState fills a null selection with the
        // nearest mall, so an unknown id ends up selecting that mall.
        updateState()
    }

    private fun updateState() {
        // Fields are copied into locals so that Kotlin can smart-cast them to non-null below.
        val items = this.items
        val locationResult = this.locationResult
        val location = locationResult?.location
        // Sorting needs both the list and a location; without either, the sorted list in the
        // content is null.
        val sortedItems = if (location != null && items != null) {
            val sorted = items.sortByDistance(location)
            // When nothing is selected yet, the nearest mall becomes the selection.
            this.selectedMall = this.selectedMall ?: sorted.firstOrNull()
            sorted
        } else {
            null
        }
        // The unsorted list is posted as well, so the content carries the malls as soon as they
        // load, before any location arrives.
        mallContent.value = MallContent(items, sortedItems, locationResult, selectedMall)
    }

    // The last sorting is reused while both the list and the location stay the same
    private fun List<MallItem>.sortByDistance(location: GeoPoint): List<MallItem> {
        val cache = sortCache
        if (cache != null) {
            // The list is compared by reference. Each load maps into a new list, so a reload
            // always misses the cache even if its contents are equal.
            if (cache.items === this && cache.location == location) {
                return cache.sorted
            }
        }
        // Distances are written into the items themselves and must be set before sorting by them.
        updateDistances(location)
        // sortedWith is stable and returns a new list, leaving items in load order; two malls that
        // are both 300 metres away keep their load order.
        val sorted = sortedWith(DistanceComparator())
        sortCache = SortCache(this, location, sorted)
        return sorted
    }

    /**
     * Sorts by ascending distance, so malls at 1200 and 300 metres come out with the 300 one
     * first.
     */
    class DistanceComparator : Comparator<MallItem> {
        override fun compare(mall1: MallItem, mall2: MallItem): Int {
            // compareValues puts items with a null distance before any item with a number.
            return compareValues(mall1.distance, mall2.distance)
        }
    }

    private fun requireLocationProvider(): LocationController {
        // A provider that is set but not valid fails the same way as no provider at all.
        locationProvider?.let {
            if (it.isValid()) return it
        }
        throw IllegalStateException("no valid location provider set")
    }

    /**
     * Writes distance into the MallItem objects in place, so every MallContent that shares these
     * items sees the new values.
     */
    private fun List<MallItem>.updateDistances(points: GeoPoint) {
        // Only two Location objects are created per update whatever the list size; the second is
        // refilled for each mall.
        val loc = Location("").apply {
            latitude = points.latitude
            longitude = points.longitude
        }
        val location = Location("")
        for (item in this) {
            // distanceTo returns metres; a mall without a geolocation was given 0,0 by toMallItem
            // and is measured to that point.
            item.distance = loc.distTo(location, item.position)
        }
    }

    /**
     * Overwrites the reused Location's coordinates first, so the previous mall's position never
     * affects this result.
     */
    private fun Location.distTo(location: Location, point: GeoPoint): Float {
        location.apply {
            latitude = point.latitude
            longitude = point.longitude
        }
        return distanceTo(location)
    }

    /**
     * Maps name to title and address to subtitle; a null schedule gives null openingHours.
     */
    private fun Mall.toMallItem(): MallItem {
        return MallItem(
                id = id,
                title = name,
                logoUrl = logoUrl,
                subtitle = address,
                distance = null,
                openingHours = schedule?.toOpeningHours(),
                position = geolocation ?: GeoPoint(0.0, 0.0)
        )
    }

    private fun Schedule.toOpeningHours() = OpeningHours(this)

    /**
     * Holds the last input list, compared by reference, and the location, compared by equality,
     * together with the sorted result they produced.
     */
    private class SortCache(
            val items: List<MallItem>,
            val location: GeoPoint,
            val sorted: List<MallItem>
    )
}
