package com.a1s.naviguide.plan.view.util;

import android.graphics.Color;

/**
 * Colors are parsed once, when the palette is built. Color.parseColor throws
 * IllegalArgumentException for a string it cannot read.
 */
public final class Palette {
    public final int fillColor;
    public final int fillColorSelected;
    public final int strokeColor;
    public final int strokeColorSelected;
    public final int accentColor;
    public final int accentColorSelected;
    public final int outlineColor;

    public Palette(String fillColor,
                   String fillColorSelected,
                   String strokeColor,
                   String strokeColorSelected,
                   String accentColor,
                   String accentSelected,
                   String outline) {
        this.fillColor = Color.parseColor(fillColor);
        this.fillColorSelected = Color.parseColor(fillColorSelected);
        this.strokeColor = Color.parseColor(strokeColor);
        this.strokeColorSelected = Color.parseColor(strokeColorSelected);
        this.accentColor = Color.parseColor(accentColor);
        this.accentColorSelected = Color.parseColor(accentSelected);
        this.outlineColor = Color.parseColor(outline);
    }

    public Palette(String fillColor,
                   String fillColorSelected,
                   String strokeColor,
                   String strokeColorSelected,
                   String outlineAccent) {
        // In this form the accent colors reuse the stroke colors.
        this(fillColor, fillColorSelected, strokeColor, strokeColorSelected, strokeColor, strokeColorSelected, outlineAccent);
    }

    /**
     * A new array and new palettes are built on each call. The order is default, light, alert,
     * overlay, which matters for code that picks a palette by index.
     */
    public static Palette[] all() {
        return new Palette[]{
                defaultScheme(),
                lightScheme(),
                alertScheme(),
                overlayScheme()
        };
    }

    private static Palette defaultScheme() {
        return new Palette(
                "#ccdaf6",
                "#a4bcef",
                "#5d89e2",
                "#356bdb",
                "#e25d74",
                "#db3551",
                "#5d89e2"
        );
    }

    private static Palette lightScheme() {
        return new Palette(
                "#aec4f1",
                "#7c9fe8",
                "#5d89e2",
                "#356bdb",
                "#5381e0"
        );
    }

    private static Palette alertScheme() {
        return new Palette(
                "#9ab5ed",
                "#6890e4",
                "#e25d74",
                "#db3551",
                "#db3551"
        );
    }

    private static Palette overlayScheme() {
        return new Palette(
                "#2f356bdb",
                "#00000000",
                "#5d89e2",
                "#356bdb",
                "#5381e0"
        );
    }
}
