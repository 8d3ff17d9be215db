package com.a1s.naviguide.feature

import android.content.Context
import android.content.Intent

interface IntentFactory : ContextAware {

    fun createIntent(context: Context, mallId: Long): Intent

    /**
     * Same as createIntent, at one store, given its network and floor.
     */
    fun createIntentForStore(context: Context, mallId: Long, networkId: Long, storeId: Long, floorId: Long): Intent

}
