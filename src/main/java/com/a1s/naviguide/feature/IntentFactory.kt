package com.a1s.naviguide.feature

import android.content.Context
import android.content.Intent

interface IntentFactory : ContextAware {

    fun createIntent(context: Context, eventId: Long): Intent

    /**
     * Same as createIntent, with start, end and max added.
     */
    fun createIntentForRange(context: Context, eventId: Long, start: Long, end: Long, max : Long): Intent

}
