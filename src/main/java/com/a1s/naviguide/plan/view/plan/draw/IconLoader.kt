/*
 * Requests a bitmap for a URL at a fixed 32 dp size through ImageLoader as soon as it is built. It
 * keeps the result and passes it to an optional callback, until release clears the callback and
 * cancels the request.
 */
package com.a1s.naviguide.plan.view.plan.draw

import android.graphics.Bitmap
import com.dortavia.utils.DimensionUtils
import com.dortavia.utils.ImageLoader

internal class IconLoader(val url: String?, private var callback: ((bitmap: Bitmap) -> Unit)?) : ImageLoader.ImageTarget() {
    private var bitmap: Bitmap? = null

    init {
        load()
    }

    fun load() {
        ImageLoader.loadSizedUrl(url, ICON_SIZE, this)
    }

    fun release() {
        callback = null
        ImageLoader.cancelTarget(this)
    }

    override fun onBitmapLoaded(bitmap: Bitmap) {
        this.bitmap = bitmap
        callback?.invoke(bitmap)
    }

    companion object {
        private val ICON_SIZE = DimensionUtils.dpToPx(32f)

        val size: Int
            get() = ICON_SIZE
    }
}
