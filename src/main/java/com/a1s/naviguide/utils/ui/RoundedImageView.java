/*
 * Image view that draws a bitmap with rounded corners and can derive its height from its width.
 * For a BitmapDrawable, onDraw paints a round rectangle over the padded bounds with a BitmapShader
 * whose matrix, taken from ImageTransform.fit, scales the bitmap to cover that area and centres
 * it. Any other drawable is drawn by the superclass. The dirty flag marks the shader stale when
 * the image, size, padding or radius changes, and the shader is rebuilt on the next draw. The
 * outline provider reuses the same bounds and radius, so the view's outline matches the rounded
 * shape.
 */
package com.a1s.naviguide.utils.ui;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Outline;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Shader;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewOutlineProvider;

import androidx.appcompat.widget.AppCompatImageView;

import com.a1s.naviguide.resources.R;
import com.dortavia.utils.ImageTransform;

public class RoundedImageView extends AppCompatImageView {
    /**
     * Corner radius in pixels, and the width-to-height ratio that onMeasure enforces, where a
     * ratio of 0 turns the forcing off.
     */
    private int radius;
    private float aspectRatio;

    /**
     * Content area inside the padding, shared by onDraw and the outline provider and kept current
     * by updateBounds.
     */
    private final RectF bounds = new RectF();
    private Paint paint;

    /**
     * dirty starts true so the first draw builds the shader, and hasShader tells onDraw whether
     * paint holds a shader to draw with.
     */
    private boolean dirty = true;
    private boolean hasShader;

    public RoundedImageView(Context context) {
        this(context, null);
    }

    public RoundedImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RoundedImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        loadAttributes(context, attrs);

        setOutlineProvider(new ViewOutlineProvider() {
            @Override
            public void getOutline(View view, Outline outline) {
                Rect rect = new Rect(
                        (int) bounds.left,
                        (int) bounds.top,
                        (int) bounds.right,
                        (int) bounds.bottom
                );
                outline.setRoundRect(rect, radius);
            }
        });
    }

    private void loadAttributes(Context context, AttributeSet attrs) {
        TypedArray array = context.getTheme()
                .obtainStyledAttributes(attrs, R.styleable.RoundedImageView, 0, 0);

        try {
            radius = array.getDimensionPixelSize(R.styleable.RoundedImageView_radius, 0);
            aspectRatio = array.getFloat(R.styleable.RoundedImageView_forceAspectRatio, 0f);
        } finally {
            array.recycle();
        }
    }

    public int getRadius() {
        return radius;
    }

    public void setRadius(int radius) {
        this.radius = radius;
        dirty = true;
        invalidate();
    }

    public float getForceAspectRatio() {
        return aspectRatio;
    }

    public void setForceAspectRatio(float ratio) {
        aspectRatio = ratio;
        invalidate();
        // requestLayout is needed because the ratio changes the measured height, not just the
        // drawn pixels.
        requestLayout();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (dirty) {
            updateShader();
        }

        // With a shader, the superclass drawing and its scale type are bypassed, and the round
        // rectangle alone paints the image.
        if (hasShader) {
            canvas.drawRoundRect(bounds, radius, radius, paint);
        } else {
            super.onDraw(canvas);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        if (aspectRatio != 0) {
            int mode = MeasureSpec.getMode(heightMeasureSpec);
            // A height given as EXACTLY is kept. Otherwise height is width divided by the ratio
            // plus vertical padding: width 300, ratio 1.5 and 10 px top and bottom give 220, which
            // an AT_MOST limit of 200 cuts to 200.
            if (mode != MeasureSpec.EXACTLY) {
                float w = getMeasuredWidth();
                float h = w / aspectRatio + getPaddingTop() + getPaddingBottom();
                h = Math.round(h);

                if (mode == MeasureSpec.AT_MOST) {
                    int max = MeasureSpec.getSize(heightMeasureSpec);
                    h = Math.min(max, h);
                }

                setMeasuredDimension(getMeasuredWidth(), (int) h);
            }
        }
    }

    private void updateShader() {
        Bitmap bitmap = getBitmap();
        if (bitmap != null) {
            // Fits the bitmap into the view minus its padding, then shifts the offsets by the left
            // and top padding so the image lines up with bounds.
            ImageTransform transform = ImageTransform.fit(
                    getWidth() - getPaddingLeft() - getPaddingRight(),
                    getHeight() - getPaddingTop() - getPaddingBottom(),
                    bitmap.getWidth(),
                    bitmap.getHeight()
            );

            transform.offsetX += getPaddingLeft();
            transform.offsetY += getPaddingTop();

            Matrix matrix = new Matrix();
            // preTranslate followed by preScale scales each bitmap point first and translates it
            // second, which matches offsets computed in view pixels.
            matrix.preTranslate(transform.offsetX, transform.offsetY);
            matrix.preScale(transform.scale, transform.scale);

            BitmapShader shader = new BitmapShader(
                    bitmap,
                    Shader.TileMode.CLAMP,
                    Shader.TileMode.CLAMP
            );

            shader.setLocalMatrix(matrix);

            if (paint == null) {
                paint = new Paint(Paint.ANTI_ALIAS_FLAG);
            }

            paint.setShader(shader);
            hasShader = true;
        } else {
            hasShader = false;
        }

        dirty = false;
    }

    /**
     * Only a BitmapDrawable yields a bitmap; any other drawable returns null and falls back to
     * normal drawing.
     */
    private Bitmap getBitmap() {
        Bitmap bitmap = null;
        if (getDrawable() != null) {
            if (getDrawable() instanceof BitmapDrawable) {
                bitmap = ((BitmapDrawable) getDrawable()).getBitmap();
            }
        }
        return bitmap;
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        updateBounds();
        dirty = true;
    }

    @Override
    public void setImageResource(int resId) {
        super.setImageResource(resId);
        dirty = true;
    }

    @Override
    public void setImageURI(Uri uri) {
        super.setImageURI(uri);
        dirty = true;
    }

    @Override
    public void setImageDrawable(Drawable drawable) {
        super.setImageDrawable(drawable);
        dirty = true;
    }

    @Override
    public void setImageBitmap(Bitmap bm) {
        super.setImageBitmap(bm);
        dirty = true;
    }

    @Override
    public void setPadding(int left, int top, int right, int bottom) {
        super.setPadding(left, top, right, bottom);
        updateBounds();
        dirty = true;
    }

    @Override
    public void setPaddingRelative(int start, int top, int end, int bottom) {
        super.setPaddingRelative(start, top, end, bottom);
        updateBounds();
        dirty = true;
    }

    // Null while the superclass constructor still runs.
    private void updateBounds() {
        if (bounds != null) {
            bounds.set(getPaddingLeft(), getPaddingTop(),
                    getWidth() - getPaddingRight(), getHeight() - getPaddingBottom());
        }
    }
}
