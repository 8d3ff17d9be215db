/*
 * Filter item built from an icon stacked above a text label, both taken from XML attributes or set
 * through setters. It makes itself clickable and focusable, so the whole item takes clicks as one
 * unit.
 */
package com.a1s.naviguide.main.ui;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.a1s.naviguide.main.R;

public class FilterView extends LinearLayout {

    private ImageView imageView;
    private TextView textView;

    public FilterView(Context context) {
        this(context, null);
    }

    public FilterView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public FilterView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews(attrs);
    }

    /**
     * The layout is inflated before the child lookups and before the attributes are applied,
     * because both need the child views to exist.
     */
    private void initViews(AttributeSet attrs) {
        setOrientation(VERTICAL);
        inflate(getContext(), R.layout.view_filter, this);

        imageView = findViewById(R.id.image);
        textView = findViewById(R.id.text);

        applyAttributes(attrs);

        setClickable(true);
        setFocusable(true);
    }

    /**
     * A missing icon or text attribute yields null, which leaves that child empty. The TypedArray
     * is recycled in finally even if a setter throws.
     */
    private void applyAttributes(AttributeSet attrs) {
        final TypedArray typedAttrs = getContext().getTheme().obtainStyledAttributes(attrs, R.styleable.FilterView,0, 0);
        try {
            imageView.setImageDrawable(typedAttrs.getDrawable(R.styleable.FilterView_filterIcon));
            textView.setText(typedAttrs.getString(R.styleable.FilterView_filterText));
        } finally {
            typedAttrs.recycle();
        }
    }

    public void setImageDrawable(Drawable drawable) {
        imageView.setImageDrawable(drawable);
    }

    public Drawable getImageDrawable() {
        return imageView.getDrawable();
    }

    public void setText(CharSequence text) {
        textView.setText(text);
    }

    public CharSequence getText() {
        return textView.getText();
    }

}
