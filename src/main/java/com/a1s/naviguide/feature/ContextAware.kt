/*
 * Declares attachContext, which hands an implementation an Android Context.
 */
package com.a1s.naviguide.feature

import android.content.Context

interface ContextAware {

    fun attachContext(context: Context)

}
