/*
 * Compound view that shows a header, an address, a subway line with a coloured icon, a distance,
 * and a route button. It inflates its own layout, and its XML attributes set the initial values.
 * The setters and getters read and write the child views directly, so the only state it keeps
 * itself is the subway colour.
 */
package com.a1s.naviguide.main.ui;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.PorterDuff;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.a1s.naviguide.main.R;
import com.a1s.naviguide.utils.ui.DistanceView;
import com.google.android.material.floatingactionbutton.FloatingActionButton;

public class AddressView extends LinearLayout {

    private TextView headerText;
    private TextView addressText;
    private TextView subwayText;
    private ImageView subwayIcon;
    private DistanceView distanceView;
    private FloatingActionButton routeButton;

    private int subwayColor;

    public AddressView(Context context) {
        this(context, null);
    }

    public AddressView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AddressView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews(attrs);
    }

    /**
     * The layout must be inflated before the findViewById calls and before attributes are applied,
     * because applying them writes into the child views.
     */
    private void initViews(AttributeSet attrs) {
        setOrientation(VERTICAL);
        inflate(getContext(), R.layout.view_address, this);

        headerText = findViewById(R.id.header_text);
        addressText = findViewById(R.id.address_text);
        subwayText = findViewById(R.id.subway_text);
        subwayIcon = findViewById(R.id.subway_icon);
        distanceView = findViewById(R.id.distance);
        routeButton = findViewById(R.id.route_fab);

        applyAttributes(getContext(), attrs);
    }

    private void applyAttributes(Context context, AttributeSet attrs) {
        final TypedArray typedAttrs = context.getTheme().obtainStyledAttributes(attrs, R.styleable.AddressView, 0, 0);
        try {
            String header = typedAttrs.getString(R.styleable.AddressView_headerText);
            // The header falls back to "Address" when the attribute is absent. A missing address
            // or subway attribute passes null, which leaves that text empty.
            setHeaderText(header == null ? "Address" : header);
            setAddressText(typedAttrs.getString(R.styleable.AddressView_addressText));
            setSubwayText(typedAttrs.getString(R.styleable.AddressView_subwayText));

            // A value of -1 marks "no distance given" and becomes null for the DistanceView. The
            // Float is unboxed for the comparison, so an XML value of exactly -1 is also treated
            // as unset.
            final Float distance = typedAttrs.getFloat(R.styleable.AddressView_distanceMeters, -1);
            setDistanceMeters(distance == -1 ? null : distance);

            // The XML colour is only stored here; the icon is tinted only when setSubwayColor is
            // called.
            this.subwayColor = typedAttrs.getColor(R.styleable.AddressView_subwayColor, 0);
        } finally {
            // A TypedArray must be recycled once it is read, so this happens in finally even if a
            // setter throws.
            typedAttrs.recycle();
        }
    }

    public void setHeaderText(CharSequence headerText) {
        this.headerText.setText(headerText);
    }

    public CharSequence getHeaderText() {
        return headerText.getText();
    }

    public void setAddressText(CharSequence addressText) {
        this.addressText.setText(addressText);
    }

    public CharSequence getAddressText() {
        return addressText.getText();
    }

    public void setSubwayText(CharSequence subwayText) {
        this.subwayText.setText(subwayText);
    }

    public CharSequence getSubwayText() {
        return subwayText.getText();
    }

    public void setDistanceMeters(Float distanceMeters) {
        this.distanceView.setDistanceMeters(distanceMeters);
    }

    public Float getDistanceMeters() {
        return this.distanceView.getDistanceMeters();
    }

    public void setSubwayColor(int color) {
        this.subwayColor = color;
        // SRC_IN keeps the background's shape and alpha but replaces its colour with the given
        // one.
        this.subwayIcon.getBackground().setColorFilter(color, PorterDuff.Mode.SRC_IN);
    }

    public int getSubwayColor() {
        return this.subwayColor;
    }

    public void setRouteOnClickListener(View.OnClickListener listener) {
        routeButton.setOnClickListener(listener);
    }

}
