/*
 * Shows a list built from exactly one of two repositories: store networks or stores. Each emission
 * of findAll goes through a filter object that drops unnamed entries and sorts by upper-cased
 * name, then a size check against the list already shown, then a mapper that builds ListState
 * rows. Those rows are published through items, and the load state is set to match. _items is both
 * the output and the input of the size check, so what is already shown decides whether a later
 * emission gets through.
 */
package com.dortavia.main.screen.network.list

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.a1s.naviguide.entity.StoreNetwork
import com.a1s.naviguide.entity.Store
import com.a1s.naviguide.repository.AllReader
import com.a1s.naviguide.utils.state.LoadState
import com.a1s.naviguide.utils.state.StateViewModel
import io.reactivex.Observable
import io.reactivex.disposables.Disposable
import io.reactivex.functions.Function

internal class NetworkListViewModel(
    private val networkRepo: AllReader<List<StoreNetwork>>?,
    private val storeRepo: AllReader<List<Store>>?
) : StateViewModel() {

    private val _items = MutableLiveData<List<ListState>>()
    val items: LiveData<List<ListState>>
        get() = _items

    init {
        // Passing both repositories, or neither, fails here. That guarantee lets createSource use
        // storeRepo!! in its else branch.
        require((networkRepo != null) xor (storeRepo != null)) {
            "Exactly one of params `networkRepo` and `storeRepo` should be not null"
        }
    }

    // Loads only while no list has been shown yet, so a recreated screen keeps its list.
    fun loadInitialDataIfEmpty() {
        if (_items.value == null) load()
    }

    override fun createLoadRequest(): Disposable {
        return createSource()
            .subscribe(
                { list ->
                    _items.value = list
                    mutableState.value = LoadState.CONTENT
                },
                {
                    mutableState.value = LoadState.ERROR
                },
                {
                    // If the stream completes without anything ever being shown, for example
                    // because every emission was empty or was filtered out, the state becomes
                    // ERROR rather than being left unset.
                    if (_items.value == null) mutableState.value = LoadState.ERROR
                })
    }

    private fun createSource(): Observable<List<ListState>> =
        when {
            // When findAll emits more than once, a later list with the same count as the shown one
            // is dropped even if its contents differ. Going from 5 rows to 5 rows is skipped,
            // while going from 5 to 6 updates the list.
            networkRepo != null -> networkRepo.findAll()
                .map(NetworkItemsFilter)
                .filter { it.isNotEmpty() && sizeChanged(_items.value, it) }
                .map(NetworkItemMapper)
            else -> storeRepo!!.findAll()
                .map(StoreItemsFilter)
                .filter { it.isNotEmpty() && sizeChanged(_items.value, it) }
                .map(StoreItemMapper)
        }

    // Only lists whose size differs from the shown one are passed on.
    private fun sizeChanged(list1: List<Any>?, list2: List<Any>) =
        list1 == null || list1.size != list2.size

    private object NetworkItemsFilter :
        Function<List<StoreNetwork>, List<StoreNetwork>> {
        /**
         * Names are upper-cased only for comparison, so "abc" sorts before "Abd". Null names never
         * reach the comparator.
         */
        override fun apply(networks: List<StoreNetwork>) =
            networks
                .filter { it.name != null }
                .sortedWith(NetworkNameComparator())

        private class NetworkNameComparator : Comparator<StoreNetwork> {
            override fun compare(o1: StoreNetwork?, o2: StoreNetwork?): Int =
                compareValues(
                    o1!!.name?.toUpperCase(),
                    o2!!.name?.toUpperCase()
                )
        }
    }

    private object NetworkItemMapper :
        Function<List<StoreNetwork>, List<ListState>> {
        override fun apply(networks: List<StoreNetwork>) =
            networks.map {
                ListState().apply {
                    logo = it.logo
                    name = it.name
                    // A null offerCount counts as zero. For example, 3 gives true, and 0 or null
                    // gives false.
                    hasOffer = (it.offerCount ?: 0) > 0
                    networkId = it.id
                    // Network rows are marked active and carry no store or floor id. Store rows,
                    // by contrast, set isActive to false.
                    isActive = true
                }
            }
    }

    private object StoreItemsFilter :
        Function<List<Store>, List<Store>> {
        override fun apply(stores: List<Store>) =
            stores
                .filter { it.network!!.name != null }
                .filter { !it.floors.isNullOrEmpty() }
                .sortedWith(StoreNameComparator())

        private class StoreNameComparator : Comparator<Store> {
            override fun compare(o1: Store?, o2: Store?): Int =
                compareValues(
                    o1!!.network!!.name?.toUpperCase(),
                    o2!!.network!!.name?.toUpperCase()
                )
        }
    }

    private object StoreItemMapper :
        Function<List<Store>, List<ListState>> {
        override fun apply(stores: List<Store>) =
            stores.map {
                // Every store that reaches this point passed StoreItemsFilter, which already
                // dereferenced network.
                val network = it.network!!
                ListState().apply {
                    logo = network.logo
                    name = network.name
                    hasOffer = it.hasOffer
                    storeId = it.id
                    networkId = network.id
                    floorId = it.floors!![0].id
                    isActive = false
                }
            }
    }
}
