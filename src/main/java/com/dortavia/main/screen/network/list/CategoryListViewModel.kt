/*
 * Loads all categories from the given repository and publishes them through LiveData, together
 * with a load state.
 */
package com.dortavia.main.screen.network.list

import androidx.lifecycle.MutableLiveData
import com.a1s.naviguide.entity.Network
import com.a1s.naviguide.repository.AllReader
import com.a1s.naviguide.utils.state.LoadState
import com.a1s.naviguide.utils.state.StateViewModel

class CategoryListViewModel(private val repository: AllReader<List<Network>>) : StateViewModel() {
    val categories = MutableLiveData<List<Network>>()

    /**
     * The list is set before CONTENT, so a state observer finds the data ready. An error leaves
     * the last list unchanged.
     */
    override fun createLoadRequest() = repository.findAll()
        .subscribe({
            categories.value = it
            mutableState.value = LoadState.CONTENT
        }, {
            mutableState.value = LoadState.ERROR
        })
}
