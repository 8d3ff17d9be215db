package com.dortavia.utils

import android.view.View
import androidx.fragment.app.FragmentTransaction

/**
 * Runs after commit so newly attached fragment views receive insets.
 */
fun FragmentTransaction.requestInsetsOnCommit(view: View) =
    runOnCommit(Runnable { view.requestApplyInsets() })

// Lets the content be laid out behind the status bar
fun View.setFullscreen() {
    // Replaces any other system UI flags already set on the view.
    systemUiVisibility = (
        View.SYSTEM_UI_FLAG_LAYOUT_STABLE or
        View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN)
}
