/*
 * Adapts a lambda into a ViewModelProvider.Factory; create ignores modelClass and casts the
 * lambda's result without a check.
 */
package com.a1s.naviguide.plan

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider

class PlanViewModelFactory<VM : ViewModel>(private val lambda: () -> VM) :
    ViewModelProvider.Factory {

    override fun <T : ViewModel> create(modelClass: Class<T>): T =
        lambda() as T
}
