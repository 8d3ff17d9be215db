/*
 * Follows the device location and the mall list, picks the nearest mall that has a known location,
 * and streams that mall paired with its offers. combineLatest recomputes the nearest mall whenever
 * either input emits. The placeholder mall is filtered out, and distinctUntilChanged by id means
 * offers are reloaded only when the nearest mall changes. switchMap then drops the previous mall's
 * pending offer request, and each offer list is sorted by id.
 */
package com.a1s.naviguide.main.screen.offer.nearby

import android.util.Log
import com.a1s.naviguide.entity.Mall
import com.a1s.naviguide.entity.SpecialOffer
import com.a1s.naviguide.entity.misc.GeoPoint
import com.a1s.naviguide.main.navigation.LocationObservable
import com.a1s.naviguide.main.navigation.LocationController
import com.a1s.naviguide.repository.AllReader
import com.a1s.naviguide.listeners.MallOffersReader
import com.dortavia.utils.DistanceCalculator
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.functions.BiFunction
import io.reactivex.functions.BiPredicate

class NearestOffersRepo(private val offersInMall:MallOffersReader,
                        private val malls: AllReader<List<Mall>>,
                        private val locationProvider: LocationController) : AllReader<Pair<Mall, List<SpecialOffer>>> {


    // returned when no mall has a known location; filtered out of the stream
    private val defaultMall = Mall(0L)

    private val distanceCalculator = DistanceCalculator()


    /**
     * combineLatest emits nothing until the location stream and malls.findAll() have each emitted
     * at least once. LocationObservable is subscribed on the Android main thread.
     */
    override fun findAll(): Observable<Pair<Mall, List<SpecialOffer>>> =
            Observable.combineLatest(LocationObservable(locationProvider)
                    .subscribeOn(AndroidSchedulers.mainThread()), malls.findAll(), BiFunction { location: GeoPoint, mallList: List<Mall> ->
                findNearestMall(location, mallList)
                        .apply { Log.d("example_location", "repo: ${this@NearestOffersRepo}, nearest mall: ${name}") }

            })
                    .filter { it != defaultMall }
                    .distinctUntilChanged(BiPredicate { mall1: Mall, mall2: Mall -> mall1.id == mall2.id })
                    .doOnNext { Log.d("example_location", "nearby.onNext ${it.name}") }
                    .switchMap { mall ->

                        offersInMall.loadMallOffers(mall.id)
                                .map { Pair(mall, it.sortedBy(SpecialOffer::id)) }
                    }
                    .doOnNext { Log.d("example_location", "nearby.onNextOffers ${it.first.name}") }


    /**
     * Scans the list once and keeps the smallest distance, skipping malls without a geolocation.
     * Because the comparison is strict, a tie keeps the earlier mall: distances 300, 120, 120 pick
     * the second mall. An empty list, or one with no located malls, returns defaultMall.
     */
    private fun findNearestMall(currentLocation: GeoPoint, mallList: List<Mall>): Mall {

        var min = Float.MAX_VALUE
        var closestMall: Mall? = null
        mallList.forEach { mall ->

            val mallLocation = mall.geolocation ?: return@forEach

            val distance = distanceCalculator.distanceBetween(currentLocation, mallLocation)

            // The null check makes the first located mall the initial candidate even when its
            // distance would not compare below min, for example NaN.
            if (closestMall == null || distance < min) {

                closestMall = mall
                min = distance
            }


        }

        return closestMall ?: defaultMall
    }
}
