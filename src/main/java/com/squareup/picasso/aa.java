package com.squareup.picasso;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;

/**
 * Implementations of a(Bitmap, LoadedFrom) must not recycle the bitmap.
 */
public interface aa {

    /**
     * Called with the loaded bitmap and where it was loaded from.
     */
    void a(Bitmap bitmap, Picasso.LoadedFrom from);

    void a(Drawable drawable);

    /**
     * Called with the error drawable when loading fails.
     */
    void b(Drawable drawable);
}
