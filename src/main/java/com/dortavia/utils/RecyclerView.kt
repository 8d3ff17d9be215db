/*
 * Adds item-click callbacks to RecyclerView through a touch listener, in a lambda form and an
 * interface form.
 */
@file:JvmName("RecyclerViewKt")

package com.dortavia.utils

import android.view.View
import androidx.recyclerview.widget.RecyclerView

/**
 * Adds a listener rather than replacing one: calling this twice leaves both callbacks firing.
 */
fun RecyclerView.setOnItemClickListener(onItemClick: (View, Int) -> Unit) {
    addOnItemTouchListener(ItemTouchListener(onItemClick))
}

fun RecyclerView.setOnItemClickListener(onItemClick: OnItemClickListener) {
    // The listener stays referenced as long as the RecyclerView keeps the touch listener.
    setOnItemClickListener(onItemClick::onItemClick)
}
