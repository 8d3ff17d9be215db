/*
 * Base RecyclerView adapter that holds a list of items and reports each row's layout resource ID
 * as its view type, so subclasses can pass the viewType they receive straight to inflateItemView
 * in onCreateViewHolder.
 */
package com.a1s.naviguide.utils.ui

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView

abstract class BaseListAdapter<T, VH : RecyclerView.ViewHolder>(
    protected val context: Context,
    data: List<T>,
    private val layoutResId: Int = 0
) : RecyclerView.Adapter<VH>() {

    protected var items: List<T> = data

    override fun getItemViewType(position: Int) = getLayoutResId(position)

    open fun getItem(position: Int) = items[position]

    override fun getItemCount() = items.size

    protected fun inflateItemView(parent: ViewGroup, viewType: Int): View =
        LayoutInflater
            .from(parent.context)
            .inflate(viewType, parent, false)

    /**
     * Subclasses override this to choose a layout per position; the default returns the
     * constructor's layoutResId, which is 0 unless given, so a subclass should pass a layout or
     * override this.
     */
    protected open fun getLayoutResId(@Suppress("UNUSED_PARAMETER") position: Int): Int =
        layoutResId
}
