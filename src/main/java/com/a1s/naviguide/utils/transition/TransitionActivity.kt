/*
 * When the activity finishes, plays the PageTransitions stored in its launching Intent; with none
 * stored, the default animation stays.
 */
package com.a1s.naviguide.utils.transition

import android.annotation.SuppressLint
import androidx.appcompat.app.AppCompatActivity

@SuppressLint("Registered")
open class TransitionActivity : AppCompatActivity() {
    override fun finish() {
        super.finish()
        intent.getTransitions()?.let { transitions ->
            overridePendingTransition(transitions.enterAnim, transitions.exitAnim)
        }
    }
}
