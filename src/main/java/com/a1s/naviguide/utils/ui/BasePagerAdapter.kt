/*
 * Pages a fixed list through a ViewPager in which each page's key object is the page view itself:
 * subclasses build the view in createView, instantiateItem attaches it to the container, and
 * destroyItem detaches it again.
 */
package com.a1s.naviguide.utils.ui

import android.content.Context
import android.view.View
import android.view.ViewGroup
import androidx.viewpager.widget.PagerAdapter

abstract class BasePagerAdapter<T>(protected val context: Context,
                                   data: List<T>) : PagerAdapter() {
    abstract fun createView(container: ViewGroup, position: Int): View

    private var items = data

    override fun instantiateItem(container: ViewGroup, position: Int): Any = createView(container, position)
            .also { view ->
                container.addView(view)
            }

    override fun destroyItem(container: ViewGroup, position: Int, obj: Any) {
        container.removeView(obj as View)
    }

    fun getItem(position: Int) = items[position]

    override fun getCount() = items.size

    /**
     * The identity check works because instantiateItem returns the created view as the page's key.
     */
    override fun isViewFromObject(view: View, obj: Any) = view === obj
}
