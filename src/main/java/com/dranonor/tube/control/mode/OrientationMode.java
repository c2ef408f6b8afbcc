/*
 * The two orientation choices for the player screen; they have no behaviour of their own.
 */
package com.dranonor.tube.control.mode;

/**
 * How the player screen follows the device orientation.
 */
public enum OrientationMode {
    AUTO, AUTO_START_WITH_LANDSCAPE
}
