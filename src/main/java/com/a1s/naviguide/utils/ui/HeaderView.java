/*
 * Header made of an icon and a text, inflated from a layout that can be swapped per instance. The
 * layout id comes first from the layoutId constructors, then from the headerLayoutId attribute,
 * and otherwise falls back to view_header. Attributes then set the text and icon and can remove
 * the icon's tint. Any layout used must contain views with ids header_text and header_icon,
 * because both attribute loading and the setters use them directly.
 */
package com.a1s.naviguide.utils.ui;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.a1s.naviguide.resources.R;

public class HeaderView extends FrameLayout {
    private ImageView headerIcon;
    private TextView headerText;

    public HeaderView(Context context) {
        this(context, null);
    }

    public HeaderView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public HeaderView(Context context, AttributeSet attrs, int defStyleAttr) {
        this(context, attrs, defStyleAttr, 0);
    }

    /**
     * Builds a header in code with a chosen layout. Since no attributes are passed, text and icon
     * start empty and the tint is kept.
     */
    public HeaderView(Context context, int layoutId) {
        this(context, null, 0, layoutId);
    }

    public HeaderView(Context context, AttributeSet attrs, int defStyle, int layoutId) {
        super(context, attrs, defStyle);
        init(attrs, layoutId);
    }

    private void init(AttributeSet attrs, int layoutId) {
        // Zero means no layout was passed, as with the XML constructors, so the attribute is read
        // next and the default layout is the last resort.
        if (layoutId == 0) {
            layoutId = resolveLayoutId(getContext(), attrs);
            if (layoutId == 0) {
                layoutId = R.layout.view_header;
            }
        }

        inflate(getContext(), layoutId, this);
        headerText = findViewById(R.id.header_text);
        headerIcon = findViewById(R.id.header_icon);

        loadAttributes(getContext(), attrs);
    }

    private void loadAttributes(Context context, AttributeSet attrs) {
        TypedArray array = context.getTheme()
                .obtainStyledAttributes(attrs, R.styleable.HeaderView, 0, 0);

        try {
            headerText.setText(array.getString(R.styleable.HeaderView_headerText));
            headerIcon.setImageDrawable(array.getDrawable(R.styleable.HeaderView_headerIcon));

            // The layout's tint stays unless the attribute is explicitly false, in which case the
            // icon's tint list is cleared.
            boolean tintEnabled = array.getBoolean(R.styleable.HeaderView_headerIconTintEnabled,
                    true);

            if (!tintEnabled) {
                headerIcon.setImageTintList(null);
            }
        } finally {
            array.recycle();
        }
    }

    /**
     * The attribute set is read a separate time here because the layout must be known before
     * inflation, while the other attributes need the inflated views.
     */
    private int resolveLayoutId(Context context, AttributeSet attrs) {
        TypedArray array = context.getTheme()
                .obtainStyledAttributes(attrs, R.styleable.HeaderView, 0, 0);

        try {
            return array.getResourceId(R.styleable.HeaderView_headerLayoutId, 0);
        } finally {
            array.recycle();
        }
    }

    public void setHeaderText(CharSequence headerText) {
        this.headerText.setText(headerText);
    }

    public void setHeaderText(int headerTextId) {
        this.headerText.setText(headerTextId);
    }

    public CharSequence getHeaderText() {
        return this.headerText.getText();
    }

    public void setHeaderIcon(Drawable drawable) {
        this.headerIcon.setImageDrawable(drawable);
    }

    public void setHeaderIcon(int resId) {
        this.headerIcon.setImageResource(resId);
    }

    public Drawable getHeaderIcon() {
        return this.headerIcon.getDrawable();
    }
}
