package com.a1s.naviguide.main.screen.mall.map

import androidx.lifecycle.w
import com.a1s.naviguide.main.common.DependencyInjectingFactory

class MallViewModelFactory : DependencyInjectingFactory() {

    override fun <T : w> a(modelClass: Class<T>): T {
        // The unchecked cast below is valid only when modelClass is MallPresenter.
        modelClass.requireSameClass(MallPresenter::class.java)
        return MallPresenter(component.mallRepo()) as T
    }
}
