/*
 * Places an image in a view as an offset plus a uniform scale, computed by fit so the image covers
 * the view while keeping its aspect ratio.
 */
package com.dortavia.utils;

import android.graphics.RectF;

public class ImageTransform {
    public float offsetX;
    public float offsetY;
    public float scale = 1;

    public ImageTransform() {
    }

    public ImageTransform(float offsetX, float offsetY, float scale) {
        this.offsetX = offsetX;
        this.offsetY = offsetY;
        this.scale = scale;
    }

    public static ImageTransform fit(int vWidth, int vHeight, int iWidth, int iHeight) {
        return fit(vWidth, vHeight, iWidth, iHeight, null);
    }

    public static ImageTransform fit(int vWidth, int vHeight, int iWidth, int iHeight, RectF focus) {
        float vMWidth = vWidth / 2f;
        float vMHeight = vHeight / 2f;
        float iMWidth = iWidth / 2f;
        float iMHeight = iHeight / 2f;

        // The scale makes one side match the view and the other overflow. For a 200x100 view and a
        // 100x100 image the scale is 2, dx is 100-50*2=0 and dy is 50-50*2=-50, which centres the
        // crop.
        float scale = computeScale(vWidth, vHeight, iWidth, iHeight);
        float dx = vMWidth - iMWidth * scale;
        float dy = vMHeight - iMHeight * scale;

        // A focus applies only when one offset is exactly zero. If centerX is above 0.5, dx
        // becomes 0 and the left edges line up. Otherwise dx becomes vWidth minus the scaled image
        // width, which lines up the right edges. The vertical case works the same way with
        // centerY.
        if (focus != null) {
            if (dy == 0) {
                if (focus.centerX() > 0.5f) {
                    dx = 0;
                } else {
                    dx = vMWidth - (iWidth - vMWidth / scale) * scale;
                }
            } else if (dx == 0) {
                if (focus.centerY() > 0.5f) {
                    dy = 0;
                } else {
                    dy = vMHeight - (iHeight - vMHeight / scale) * scale;
                }
            }
        }

        return new ImageTransform(dx, dy, scale);
    }

    private static float computeScale(float vWidth, float vHeight, float iWidth, float iHeight) {
        float scale;
        if (vWidth / vHeight < iWidth / iHeight) {
            scale = vHeight / iHeight;
        } else {
            scale = vWidth / iWidth;
        }
        return scale;
    }
}
