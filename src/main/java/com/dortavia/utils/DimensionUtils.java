/*
 * Converts density-independent or other units to whole pixels, rounding to the nearest integer.
 */
package com.dortavia.utils;

import android.content.Context;
import android.content.res.Resources;
import android.util.TypedValue;

import androidx.annotation.NonNull;

public class DimensionUtils {
    /**
     * Uses the system resources' density rather than a context's, so 16 dp at density 2.0 gives 32
     * px.
     */
    public static int dpToPx(float dp) {
        return Math.round(dp * Resources.getSystem().getDisplayMetrics().density);
    }

    public static int dpToPx(float dp, @NonNull Context context) {
        return applyDimension(dp, TypedValue.COMPLEX_UNIT_DIP, context);
    }

    public static int applyDimension(float value, int unit, @NonNull Context context) {
        return Math.round(TypedValue.applyDimension(unit, value, context.getResources().getDisplayMetrics()));
    }
}
