/*
 * Extension helpers that store and read ids, a location and a reduced-navigation flag in Bundles
 * and Intents under fixed keys, using -1 to mark an absent id.
 */
package com.a1s.naviguide.main.common

import android.content.Intent
import android.location.Location
import android.os.Bundle

fun Bundle.putId(id: Long?, key: String = KEY_ID) {
    if (id != null) {
        putLong(key, id)
    }
}

/**
 * Returns null both when the key is missing and when the stored value is -1, so an id of -1 cannot
 * round-trip.
 */
fun Bundle.getId(key: String = KEY_ID): Long? {
    invalidId.let { defaultValue ->
        return getLong(key, defaultValue).takeIf { it != defaultValue }
    }
}

fun Intent.putIdExtra(id: Long, key: String = KEY_ID): Intent =
    putExtra(key, id)

fun Intent.putOptionalIdExtra(id: Long?, key: String): Intent = this.also {
    if (id != null) {
        putExtra(key, id)
    }
}

/**
 * Throws IllegalArgumentException when the extra is missing or equals -1; use getOptionalIdExtra
 * where absence is allowed.
 */
fun Intent.getIdExtra(key: String = KEY_ID): Long {
    return getLongExtra(key, invalidId).also { require(it != invalidId) }
}

fun Intent.getOptionalIdExtra(key: String): Long? {
    invalidId.let { defaultValue ->
        return getLongExtra(key, defaultValue).takeIf { it != defaultValue }
    }
}

/**
 * A null location adds no extra, so getLocationExtra then returns null.
 */
fun Intent.putLocationExtra(location: Location?): Intent = this.also {
    if (location != null) {
        putExtra(KEY_LOCATION, location)
    }
}

fun Intent.getLocationExtra(): Location? =
    getParcelableExtra(KEY_LOCATION)

fun Intent.putReducedNavigationExtra(reducedNavigation: Boolean): Intent =
    putExtra(KEY_REDUCED_NAVIGATION, reducedNavigation)

fun Intent.isReducedNavigationExtra(): Boolean =
    getBooleanExtra(KEY_REDUCED_NAVIGATION, false)

private const val KEY_ID = "com.a1s.naviguide.ID"
private const val KEY_LOCATION = "com.a1s.naviguide.LOCATION"
private const val KEY_REDUCED_NAVIGATION = "com.a1s.naviguide.REDUCED_NAVIGATION"

// Marks a missing id.
private const val invalidId = -1L
