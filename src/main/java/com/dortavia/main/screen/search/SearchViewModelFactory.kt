/*
 * Returns a SearchViewModel wired to the injected application and an API-backed search repository,
 * whatever class is requested.
 */
package com.dortavia.main.screen.search

import androidx.lifecycle.ViewModel
import com.a1s.naviguide.main.common.DependencyInjectingFactory

class SearchViewModelFactory: DependencyInjectingFactory() {

    override fun <T : ViewModel?> create(modelClass: Class<T>): T {
        return SearchViewModel(
                component.application,
                ApiSearchRepository(api)
        ) as T
    }
}
