/*
 * Wraps a shared Picasso instance, and every load first passes its URL through the UrlRewriter.
 * init must run before any other call, because both fields are lateinit and throw
 * UninitializedPropertyAccessException until set. The ImageView loads cancel the view's pending
 * request when the rewriter yields null. The variants differ in sizing (fit to the view, a fixed
 * 48 dp, or a square of the caller's size) and in how they report results. ImageTarget adapts
 * Picasso's Target to two simpler callbacks.
 */
package com.dortavia.utils

import android.annotation.SuppressLint
import android.graphics.Bitmap
import android.graphics.drawable.Drawable
import android.widget.ImageView
import com.a1s.naviguide.data.UrlRewriter
import com.makeramen.roundedimageview.RoundedTransformationBuilder
import com.squareup.picasso.Callback
import com.squareup.picasso.Picasso
import com.squareup.picasso.Target

object ImageLoader {

    @SuppressLint("StaticFieldLeak")
    private lateinit var picasso: Picasso
    private lateinit var urlMapper: UrlRewriter

    @JvmStatic
    fun loadUrl(view: ImageView, url: String?) {
        urlMapper.rewrite(url)?.let {
            picasso.load(it)
                    .fit()
                    .centerInside()
                    .into(view)
        } ?: cancelRequest(view)
    }

    @JvmStatic
    fun loadUrlOrDrawable(view: ImageView, url: String?, drawable: Drawable?) {
        // A null url shows the fallback drawable directly. A non-null url that the rewriter maps
        // to null only cancels the request and leaves the current image in place.
        if(url == null) {
            view.setImageDrawable(drawable)
        } else {
            loadUrl(view, url)
        }
    }

    @JvmStatic
    fun loadUrlWithCallback(view: ImageView, url: String?, callback: LoadCallback? = null) {
        urlMapper.rewrite(url)?.let {
            // This resizes to a fixed 48 dp square instead of using fit(), so the load does not
            // wait for the view to be measured.
            picasso.load(it)
                    .resize(DimensionUtils.dpToPx(48f), DimensionUtils.dpToPx(48f))
                    .centerInside()
                    .into(view, object : Callback {
                        override fun onSuccess() { callback?.onSuccess() }
                        // Failures are ignored, so the callback only ever hears about success.
                        override fun onError() {}
                    })
        } ?: cancelRequest(view)
    }

    @JvmStatic
    fun loadBorderedUrl(view: ImageView, url: String?) {
        urlMapper.rewrite(url)?.let {
            picasso.load(it)
                    // Rounds corners 1 and 0 by 2
                    .transform(RoundedTransformationBuilder()
                            .cornerRadius(1, 2f)
                            .cornerRadius(0, 2f)
                            .build())
                    .fit()
                    .centerInside()
                    .into(view)
        } ?: cancelRequest(view)
    }

    @JvmStatic
    fun cancelRequest(view: ImageView) {
        picasso.cancelRequest(view)
    }

    @JvmStatic
    fun init(picasso: Picasso, urlMapper: UrlRewriter) {
        this.picasso = picasso
        this.urlMapper = urlMapper
    }

    @JvmStatic
    fun loadSizedUrl(url: String?, size: Int, target: ImageTarget) {
        urlMapper.rewrite(url)?.let {
            // Nothing is cancelled when the rewritten URL is null; the target simply gets no
            // callback.
            picasso.load(it)
                    .resize(size, size)
                    .into(target.target)
        }
    }

    @JvmStatic
    fun cancelTarget(target: ImageTarget) {
        picasso.cancelRequest(target.target)
    }

    abstract class ImageTarget {
        /**
         * Picasso holds Targets weakly, so this adapter is kept in a field. Callers must keep the
         * ImageTarget referenced until loading ends.
         */
        private val picassoTarget: Target = object : Target {
            override fun onPrepareLoad(drawable: Drawable?) {}
            override fun onBitmapFailed(drawable: Drawable?) { this@ImageTarget.onBitmapFailed() }
            override fun onBitmapLoaded(bitmap: Bitmap, from: Picasso.LoadedFrom) { this@ImageTarget.onBitmapLoaded(bitmap) }
        }
        /**
         * The same Target instance is returned on every access, which lets cancelTarget match the
         * request that loadSizedUrl started.
         */
        val target get() = picassoTarget
        abstract fun onBitmapLoaded(bitmap: Bitmap)
        open fun onBitmapFailed() {}
    }

    interface LoadCallback {
        fun onSuccess()
    }
}
