/*
 * An immutable pair of colour resource ids. They become actual colours only when a Context
 * resolves them, as AppUtils.getColor does.
 */
package com.dranonor.tube.data.model;

/**
 * A theme colour as two colour resource ids: the toolbar takes the primary one, the status bar
 * the dark one.
 */
public class Color {

    private final int colorPrimaryId;
    private final int colorPrimaryDarkId;

    public Color(int colorPrimaryId, int colorPrimaryDarkId) {
        this.colorPrimaryId = colorPrimaryId;
        this.colorPrimaryDarkId = colorPrimaryDarkId;
    }

    public int getColorPrimaryId() {
        return colorPrimaryId;
    }

    public int getColorPrimaryDarkId() {
        return colorPrimaryDarkId;
    }
}
