/*
 * Checks ImageTransform.fit, which scales and offsets an image so that it covers a view, both
 * centred and pulled toward a focus rectangle.
 */
package com.dortavia.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

import android.graphics.RectF;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Fitting an image over a view, as the rounded image views draw it. */
@RunWith(RobolectricTestRunner.class)
public class ImageTransformTest {

    @Test
    public void anImageOfOddSizeCoversTheViewExactlyAndHonoursItsFocus() {
        // 300x201 over 100x100: the height fits exactly, the width overflows
        ImageTransform centred = ImageTransform.fit(100, 100, 300, 201);
        assertEquals(0f, centred.offsetY, 0f);
        // With the height exact, the scale is 100/201, so the width is about 149.25, and the
        // overflow is split evenly, giving an offsetX of about -24.6.
        assertEquals((100 - 300 * centred.scale) / 2, centred.offsetX, 1e-4f);
        ImageTransform focused = ImageTransform.fit(100, 100, 300, 201, new RectF(0.6f, 0.4f, 0.8f, 0.6f));
        // A focus to the right of centre must move offsetX by more than one unit.
        assertNotEquals(centred.offsetX, focused.offsetX, 1f);
    }
}
