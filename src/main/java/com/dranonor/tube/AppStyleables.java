package com.dranonor.tube;

/**
 * Styleables the app's own views read.
 */
public final class AppStyleables {

    /**
     * FontTextView's attributes; entry 0 is fontName, the font's file name under assets/fonts/.
     */
    public static final int[] font = R.styleable.FontTextView;

    private AppStyleables() {
    }
}
