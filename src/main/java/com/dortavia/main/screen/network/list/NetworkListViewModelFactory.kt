/*
 * Builds NetworkListViewModel with one of two data sources, chosen by which ids are set. A
 * category alone yields a repository of store networks. A mall id yields MallSource, which is used
 * as the store repository, with categoryId passed along as an optional filter.
 */
package com.dortavia.main.screen.network.list

import androidx.lifecycle.ViewModel
import com.a1s.naviguide.main.common.DependencyInjectingFactory
import com.a1s.naviguide.main.di.AppDependenciesHolder
import com.a1s.naviguide.main.screen.network.remote.CategoryNetworkSource
import com.a1s.naviguide.main.screen.network.remote.MallSource
import com.a1s.naviguide.main.screen.network.remote.NetworkRemoteSource
import com.a1s.naviguide.utils.repo.LocalSourceRepository

class NetworkListViewModelFactory(
    private val mallId: Long? = null,
    private val categoryId: Long? = null
) : DependencyInjectingFactory() {

    override fun <T : ViewModel?> create(modelClass: Class<T>): T {
        requireSameClass(modelClass, NetworkListViewModel::class.java)
        // This check fails before any source is built if both ids are null.
        require(mallId != null || categoryId != null) {
            "At least one filter required"
        }

        // mallId takes precedence, and categoryId then only narrows MallSource and may be null.
        // In this branch, the require above guarantees categoryId is set.
        return if (mallId == null) {
            // The local source is DAO-backed and keyed by categoryId. LocalSourceRepository pairs
            // it with a remote source for the same category.
            val source = CategoryNetworkSource(
                networkDao = database.networkDao(),
                joinDao = database.categoryNetworkJoinDao(),
                categoryId = categoryId!!
            )
            val remote = NetworkRemoteSource.byCategory(api, categoryId)
            val repository = LocalSourceRepository(source, remote)
            // The repository goes in the networkRepo slot, so the rows are networks, marked active
            // and without store or floor ids.
            NetworkListViewModel(repository, null) as T
        } else {
            val source = MallSource(
                inMallRepo = AppDependenciesHolder.dependencies.mallStoreRepository,
                mallId = mallId,
                categoryId = categoryId
            )
            // MallSource goes in the storeRepo slot, so the rows are stores carrying store,
            // network and first-floor ids.
            NetworkListViewModel(null, source) as T
        }
    }
}
