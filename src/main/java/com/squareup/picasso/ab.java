package com.squareup.picasso;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;

final class ab extends Action<aa> {
    ab(Picasso picasso, aa target, Request request, int memoryPolicy, int networkPolicy,
       Drawable errorDrawable, String key, Object tag, int errorResId) {
        super(picasso, target, request, memoryPolicy, networkPolicy, errorResId,
                errorDrawable, key, tag, false);
    }

    @Override
    void complete(Bitmap result, Picasso.LoadedFrom from) {
        // A null bitmap here is a programming error, not a load failure.
        if (result == null) {
            throw new AssertionError(
                    String.format("Attempted to complete action with no result!\n%s", this));
        }

        aa target;
        target = getTarget();

        // When getTarget() returns null, nothing is delivered.
        if (target != null) {
            target.a(result, from);
            // This is checked after the callback because only the target could have recycled the
            // bitmap here, and recycling it is rejected with an exception.
            if (result.isRecycled()) {
                throw new IllegalStateException("Target callback must not recycle bitmap!");
            }
        }
    }

    // Hands the error drawable to the target, loaded from resources when an id is set
    @Override
    void error() {
        aa target;
        target = getTarget();

        if (target != null) {
            if (errorResId != 0) {
                target.b(picasso.context.getResources().getDrawable(errorResId));
            } else {
                target.b(errorDrawable);
            }
        }
    }
}
