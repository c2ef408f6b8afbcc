package com.dranonor.tube.control.option;

/**
 * Thumbnail sizes; the lower-case name is the image's file name.
 */
public enum ThumbnailQuality {
    DEFAULT
}
