/*
 * Builds NetworkDetailViewModel for one network id, wiring its three repositories from the
 * injected api, database and application. The network is read through a repository that combines a
 * local database source and a remote source, both bound to the id. Offers and similar networks are
 * read from the api alone. The requested class is checked against NetworkDetailViewModel before
 * anything is built.
 */
package com.a1s.naviguide.main.screen.network.detail

import androidx.lifecycle.ViewModel

import com.a1s.naviguide.main.common.DependencyInjectingFactory
import com.a1s.naviguide.main.screen.network.remote.NetworkDetailRemoteSource
import com.a1s.naviguide.main.screen.network.remote.NetworkLocalSource
import com.a1s.naviguide.main.screen.network.remote.NetworkRemoteSource
import com.a1s.naviguide.main.screen.offer.nearby.ApiOffersRepo
import com.a1s.naviguide.utils.repo.LocalSourceRepository

class NetworkDetailViewModelFactory(private val networkId: Long): DependencyInjectingFactory() {

    override fun <T : ViewModel?> create(modelClass: Class<T>): T {
        requireSameClass(modelClass, NetworkDetailViewModel::class.java)
        val application = component.application
        val networkDao = database.networkDao()
        val localSource = NetworkLocalSource(networkDao, networkId)
        val remoteSource = NetworkDetailRemoteSource(api, networkId)
        val networkRepo = LocalSourceRepository(localSource, remoteSource)
        val offerListRepo = ApiOffersRepo(api, networkId = networkId)
        val similarRepo = NetworkRemoteSource.bySimilar(api, networkId)
        // The unchecked cast relies on the class check at the top of create.
        @Suppress("UNCHECKED_CAST")
        return NetworkDetailViewModel(application,
                networkRepo, offerListRepo, similarRepo) as T
    }
}
