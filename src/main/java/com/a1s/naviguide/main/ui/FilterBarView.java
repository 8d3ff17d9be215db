/*
 * Single-selection bar built from whatever child views are declared inside it in the layout. Once
 * inflation finishes, each child gets the theme's selectable background and a click handler. A
 * click selects that child, toggles the selected state and tells the listener about a new
 * selection or a reselection. The selected position is saved and restored with the view's instance
 * state. On first draw a top shadow strip is created and the background is inset below it.
 */
package com.a1s.naviguide.main.ui;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.InsetDrawable;
import android.os.Parcel;
import android.os.Parcelable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.widget.LinearLayout;

import androidx.core.content.ContextCompat;

import com.a1s.naviguide.main.R;
import com.dortavia.utils.DimensionUtils;

import java.util.ArrayList;
import java.util.List;

public class FilterBarView extends LinearLayout implements View.OnClickListener {

    public interface SelectListener {
        void onSelected(int position);
        void onReselected(int position);
    }

    /**
     * Stays null until onFinishInflate, so selectPosition must not be called before inflation
     * finishes.
     */
    private List<View> itemViews;
    private View selectedView;
    /**
     * -1 means nothing is selected; the bar starts with no selection.
     */
    private int selectedPosition = -1;
    private SelectListener selectListener;

    private Drawable shadowDrawable;

    public FilterBarView(Context context) {
        this(context, null);
    }

    public FilterBarView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public FilterBarView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        this.itemViews = new ArrayList<>();

        final TypedValue outValue = new TypedValue();
        // Passing true resolves attribute references, so resourceId points at the actual drawable.
        getContext().getTheme().resolveAttribute(android.R.attr.selectableItemBackground, outValue, true);

        final int childCount = getChildCount();
        for (int i = 0; i < childCount; i++) {
            final View view = getChildAt(i);
            itemViews.add(view);
            // Each child loads its own drawable from the resource id rather than sharing one
            // background object.
            view.setBackground(ContextCompat.getDrawable(getContext(), outValue.resourceId));
            view.setOnClickListener(this);
        }

        // At inflation the position is normally -1, so the range check leaves nothing selected.
        selectPosition(selectedPosition);
    }

    @Override
    public void onClick(View view) {
        onItemClicked(view);
    }

    public void selectPosition(int position) {
        // Out-of-range positions, including -1, are ignored silently and do not clear the current
        // selection.
        if (position < 0 || position >= itemViews.size()) {
            return;
        }
        select(itemViews.get(position), position);
    }

    public int getSelectedPosition() {
        return selectedPosition;
    }

    private void onItemClicked(View view) {
        // Only children registered in onFinishInflate get this listener, so indexOf finds each
        // clicked view.
        select(view, itemViews.indexOf(view));
    }

    private void select(View view, int position) {
        // Tapping the selected item again reports onReselected and leaves the selection state
        // untouched.
        if (view != selectedView) {

            if (selectedView != null) {
                selectedView.setSelected(false);
            }

            selectedView = view;
            // Both fields are updated before the listener runs, so getSelectedPosition inside
            // onSelected already returns the new position.
            selectedPosition = position;

            // setSelected drives the selected state of any state-list drawable or colour on the
            // child.
            view.setSelected(true);

            if (selectListener != null) {
                selectListener.onSelected(position);
            }

        } else {
            if (selectListener != null) {
                selectListener.onReselected(position);
            }
        }
    }

    public SelectListener getSelectListener() {
        return selectListener;
    }

    public void setSelectListener(SelectListener selectListener) {
        this.selectListener = selectListener;
    }

    private Drawable createInsetBackground(Drawable drawable, int inset) {
        return new InsetDrawable(drawable, 0, inset, 0, 0);
    }

    private Drawable createShadowDrawable(int width, int height) {
        final Drawable shadow = ContextCompat.getDrawable(getContext(), R.drawable.shadow_top);
        shadow.setBounds(0, 0, width, height);
        return shadow;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        // Built lazily on the first draw because the width is only known after layout, and it is
        // not resized later. The shadow is 2dp tall, and the background is inset by the same
        // height, so the background starts below the shadow strip drawn over the top edge.
        if (shadowDrawable == null) {
            final int shadowHeight = DimensionUtils.dpToPx(2.0F);
            shadowDrawable = createShadowDrawable(getWidth(), shadowHeight);
            setBackground(createInsetBackground(getBackground(), shadowHeight));
        }

        shadowDrawable.draw(canvas);
    }

    @Override
    protected Parcelable onSaveInstanceState() {
        final Parcelable parent = super.onSaveInstanceState();

        SavedState savedState = new SavedState(parent);
        savedState.selectedPosition = this.selectedPosition;
        return savedState;
    }

    @Override
    protected void onRestoreInstanceState(Parcelable state) {
        if (!(state instanceof SavedState)) {
            super.onRestoreInstanceState(state);
            return;
        }

        SavedState savedState = (SavedState) state;
        super.onRestoreInstanceState(savedState.getSuperState());

        // Restoring goes through selectPosition, so a listener that is already set receives
        // onSelected for the restored item.
        selectPosition(savedState.selectedPosition);
    }

    /**
     * The parcel layout is the parent's state followed by one int, and the Parcel constructor must
     * read them in that same order.
     */
    static class SavedState extends View.BaseSavedState {
        int selectedPosition;

        SavedState(Parcelable superState) {
            super(superState);
        }

        private SavedState(Parcel in) {
            super(in);
            this.selectedPosition = in.readInt();
        }

        @Override
        public void writeToParcel(Parcel out, int flags) {
            super.writeToParcel(out, flags);
            out.writeInt(this.selectedPosition);
        }

        /**
         * Android uses CREATOR to rebuild the saved state from the parcel when the view is
         * restored.
         */
        public static final Parcelable.Creator<SavedState> CREATOR = new Parcelable.Creator<SavedState>() {
            @Override
            public SavedState createFromParcel(Parcel in) {
                return new SavedState(in);
            }

            @Override
            public SavedState[] newArray(int size) {
                return new SavedState[size];
            }
        };
    }
}
