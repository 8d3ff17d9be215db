/*
 * Builds CategoryListViewModel around a category source chosen by the mall id. The top-level list
 * combines local and remote sources, while a single mall reads from the mall store repository.
 */
package com.dortavia.main.screen.network.list

import androidx.lifecycle.ViewModel
import com.a1s.naviguide.entity.Network
import com.a1s.naviguide.main.common.DependencyInjectingFactory
import com.a1s.naviguide.main.di.AppDependenciesHolder
import com.a1s.naviguide.main.screen.network.remote.CategoryLocalSource
import com.a1s.naviguide.main.screen.network.remote.CategoryRemoteSource
import com.a1s.naviguide.main.screen.network.remote.MallNetworkSource
import com.a1s.naviguide.main.screen.network.remote.SortedNonEmptySource
import com.a1s.naviguide.repository.AllReader

class CategoryListViewModelFactory(private val mallId: Long?) : DependencyInjectingFactory() {
    @Suppress("UNCHECKED_CAST")
    override fun <T : ViewModel?> create(modelClass: Class<T>): T {
        requireSameClass(modelClass, CategoryListViewModel::class.java)
        // The top-level screen merges local and remote categories into a sorted, non-empty list. A
        // given mall lists its own categories instead.
        val repository: AllReader<List<Network>> = if (mallId == null) {
            SortedNonEmptySource(
                CategoryLocalSource(database.categoryDao()),
                CategoryRemoteSource(api)
            )
        } else {
            // mallId is smart-cast to non-null here because it is a private val that cannot change
            // after the null check.
            MallNetworkSource(AppDependenciesHolder.dependencies.mallStoreRepository, mallId)
        }
        return CategoryListViewModel(repository) as T
    }
}
