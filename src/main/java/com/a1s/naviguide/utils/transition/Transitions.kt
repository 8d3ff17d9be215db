package com.a1s.naviguide.utils.transition

import android.app.ActivityOptions
import android.content.Context
import android.content.Intent

/**
 * Shared key, so putTransitions and getTransitions must use this same constant.
 */
const val EXTRA_TRANSITIONS = "com.a1s.naviguide.TRANSITIONS"

/**
 * Puts [transitions] to Intent.
 */
fun Intent.putTransitions(transitions: PageTransitions?) =
    if (transitions == null) this else putExtra(EXTRA_TRANSITIONS, transitions)

/**
 * Null when the intent carries no transitions.
 */
fun Intent.getTransitions(): PageTransitions? =
    getParcelableExtra<PageTransitions?>(EXTRA_TRANSITIONS)

/**
 * Starts activity with [transitions].
 */
fun Context.startWithTransitions(intent: Intent, transitions: PageTransitions) {
    // Custom animations apply only to this start, not to the later finish.
    startActivity(intent, ActivityOptions
        .makeCustomAnimation(this, transitions.enterAnim, transitions.exitAnim).toBundle())
}

/**
 * Starts activity with [transitions].
 * At the same time, assigns [popTransitions] to be used on activity finish
 * which will be started with the intent being started, extracting its transitions from intent extras.
 */
fun Context.startWithPopTransitions(
    intent: Intent,
    transitions: PageTransitions,
    popTransitions: PageTransitions
) {
    // Stored in the intent so a started TransitionActivity replays popTransitions in finish().
    intent.putTransitions(popTransitions)
    startWithTransitions(intent, transitions)
}
