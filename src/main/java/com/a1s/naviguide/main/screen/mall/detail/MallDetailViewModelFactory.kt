/*
 * Builds a MallDetailViewModel for one mall id, wiring its three readers to the database and api
 * inherited from DependencyInjectingFactory. Every source receives the same mallId, so the mall,
 * offers and stores all describe one mall.
 */
package com.a1s.naviguide.main.screen.mall.detail

import android.location.Location

import androidx.lifecycle.ViewModel

import com.a1s.naviguide.main.common.DependencyInjectingFactory
import com.a1s.naviguide.main.screen.mall.repository.MallLocalSource
import com.a1s.naviguide.main.screen.mall.repository.RemoteMallSource
import com.a1s.naviguide.main.screen.mall.repository.RemoteStoreSource
import com.a1s.naviguide.main.screen.offer.nearby.ApiOffersRepo
import com.a1s.naviguide.utils.repo.LocalSourceRepository

class MallDetailViewModelFactory(
    private val mallId: Long,
    private val location: Location?
) : DependencyInjectingFactory() {

    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        // The unchecked cast at the end relies on this check of the requested class.
        requireSameClass(modelClass, MallDetailViewModel::class.java)
        val mallDao = database.mallDao()
        val navigationDao = database.navigationDao()
        val localSource = MallLocalSource(mallDao, navigationDao, mallId)
        val remoteMall = RemoteMallSource(api, mallId)
        // The mall is read through the local database source backed by the remote one. Offers and
        // stores come from api only.
        val mallRepo = LocalSourceRepository(localSource, remoteMall)
        val offerRepo = ApiOffersRepo(api, mallId)
        val storeRepo = RemoteStoreSource(api, mallId)
        // The cast is needed because create is generic in T while the object built here is always
        // a MallDetailViewModel.
        @Suppress("UNCHECKED_CAST")
        return MallDetailViewModel(
            mallRepo,
            offerRepo,
            storeRepo,
            location
        ) as T
    }
}
