/*
 * Vertical section view made of a header, an icon, an optional "view all" text, and a horizontally
 * scrolling RecyclerView. The layout is inflated in the constructor. XML attributes then set the
 * header and decide whether "view all" is visible, and the caller provides the adapter and the
 * click listeners. The viewAllShown flag mirrors the visibility of the "view all" text, and render
 * keeps the two in step.
 */
package com.a1s.naviguide.main.ui;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.a1s.naviguide.main.R;
import com.dortavia.utils.OnItemClickListener;
import com.dortavia.utils.RecyclerViewKt;

/**
 * Carousel section: a header with an optional icon, an optional "view all" link, and a horizontal
 * list of items supplied by the caller's adapter.
 */
public class CarouselView extends LinearLayout {

    private TextView headerText;
    private ImageView headerIcon;
    private TextView viewAllText;
    private RecyclerView recycler;

    private boolean viewAllShown;

    public CarouselView(Context context) {
        this(context, null);
    }

    public CarouselView(Context context, AttributeSet attrs) {
        this(context, attrs,0);
    }

    public CarouselView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initViews(attrs);
    }

    private void initViews(AttributeSet attrs) {
        setOrientation(VERTICAL);
        inflate(getContext(), R.layout.view_carousel, this);

        headerText = findViewById(R.id.header_text);
        headerIcon = findViewById(R.id.header_icon);
        viewAllText = findViewById(R.id.view_all_text);

        recycler = findViewById(R.id.recycler);
        // HORIZONTAL with reverseLayout false lays the items out from left to right in one row.
        recycler.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false));
        // Keeps the list out of nested scrolling, so a scrolling parent does not also receive its
        // scroll gestures.
        recycler.setNestedScrollingEnabled(false);

        applyAttributes(getContext(), attrs);
    }

    private void applyAttributes(Context context, AttributeSet attrs) {
        final TypedArray typedAttrs = context.getTheme().obtainStyledAttributes(attrs, R.styleable.CarouselView, 0, 0);
        try {
            headerText.setText(typedAttrs.getString(R.styleable.CarouselView_headerText));
            headerIcon.setImageDrawable(typedAttrs.getDrawable(R.styleable.CarouselView_headerIcon));
            // The default false hides "view all" unless the attribute turns it on.
            this.viewAllShown = typedAttrs.getBoolean(R.styleable.CarouselView_viewAllShown, false);
            // The visibility is applied here so that the view matches the flag regardless of what
            // the inflated layout declared.
            render(viewAllShown);
        } finally {
            typedAttrs.recycle();
        }
    }

    public void setHeaderText(CharSequence headerText) {
        this.headerText.setText(headerText);
    }

    public CharSequence getHeaderText() {
        return headerText.getText();
    }

    public void setHeaderIcon(Drawable headerIcon) {
        this.headerIcon.setImageDrawable(headerIcon);
    }

    public Drawable getHeaderIcon() {
        return headerIcon.getDrawable();
    }

    public void setHeaderIconRes(int headerIconRes) {
        this.headerIcon.setImageResource(headerIconRes);
    }

    public void setAdapter(RecyclerView.Adapter<?> adapter) {
        recycler.setAdapter(adapter);
    }

    public RecyclerView.Adapter<?> getAdapter() {
        return recycler.getAdapter();
    }

    public void setViewAllText(CharSequence viewAllText) {
        this.viewAllText.setText(viewAllText);
    }

    public CharSequence getViewAllText() {
        return viewAllText.getText();
    }

    public void setViewAllShown(boolean shown) {
        // The early return relies on applyAttributes having already synced the flag and the
        // visibility; otherwise an unchanged value would skip render.
        if (shown == this.viewAllShown) return;
        this.viewAllShown = shown;
        render(shown);
    }

    public void setViewAllClickListener(View.OnClickListener listener) {
        this.viewAllText.setOnClickListener(listener);
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        // Delegates item clicks on the list to the RecyclerViewKt helper.
        RecyclerViewKt.setOnItemClickListener(recycler, listener);
    }

    private void render(boolean viewAllShown) {
        // GONE removes the text from layout entirely, so the header row does not keep empty space
        // for it.
        final int expectedVisibility = viewAllShown ? VISIBLE : GONE;
        viewAllText.setVisibility(expectedVisibility);
    }

}
