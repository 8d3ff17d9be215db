package com.a1s.naviguide.main.screen.mall.map

import androidx.lifecycle.ViewModel
import com.a1s.naviguide.main.common.DependencyInjectingFactory

class MallViewModelFactory : DependencyInjectingFactory() {

    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        // The unchecked cast below is valid only when modelClass is MallViewModel.
        requireSameClass(modelClass, MallViewModel::class.java)
        return MallViewModel(component.mallListRepository) as T
    }
}
