/*
 * Holds a colour scheme as packed integer colours parsed from colour strings, with fill and stroke
 * colours for normal, selected and selected-but-unhighlighted areas plus a route colour. all()
 * builds the four fixed schemes in a set order. Three of them use the five-argument constructor,
 * so their unhighlighted selected colours equal their selected ones.
 */
package com.a1s.naviguide.plan.view.util;

import android.graphics.Color;

public final class Palette {
    public final int fillColor;
    public final int strokeColor;
    public final int selectedFillColor;
    public final int selectedStrokeColor;
    public final int selectedUnhighlightedFillColor;
    public final int selectedUnhighlightedStrokeColor;
    public final int routeColor;

    public Palette(String fillColor,
                   String strokeColor,
                   String selectedFillColor,
                   String selectedStrokeColor,
                   String selectedUnhighlightedFillColor,
                   String selectedUnhighlightedStrokeColor,
                   String routeColor) {
        // Color.parseColor throws IllegalArgumentException for a string it cannot parse, so a bad
        // value fails when the Palette is built.
        this.fillColor = Color.parseColor(fillColor);
        this.strokeColor = Color.parseColor(strokeColor);
        this.selectedFillColor = Color.parseColor(selectedFillColor);
        this.selectedStrokeColor = Color.parseColor(selectedStrokeColor);
        this.selectedUnhighlightedFillColor = Color.parseColor(selectedUnhighlightedFillColor);
        this.selectedUnhighlightedStrokeColor = Color.parseColor(selectedUnhighlightedStrokeColor);
        this.routeColor = Color.parseColor(routeColor);
    }

    public Palette(String fillColor,
                   String strokeColor,
                   String selectedFillColor,
                   String selectedStrokeColor,
                   String routeColor) {
        // In this form a selected store that is not highlighted takes the selected colors too.
        this(fillColor, strokeColor, selectedFillColor, selectedStrokeColor, selectedFillColor, selectedStrokeColor, routeColor);
    }

    /**
     * A new array of new Palette objects is built on each call; callers that pick a scheme by
     * position depend on this order.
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
