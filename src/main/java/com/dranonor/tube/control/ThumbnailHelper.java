/*
 * Builds a thumbnail address from a fixed root, the video id and a file named by the quality, with
 * no network access and no check that the image exists.
 */
package com.dranonor.tube.control;

import com.dranonor.tube.control.option.ThumbnailQuality;

import java.util.Locale;

/**
 * Builds the public address of a video's thumbnail, for tubes and tags without a stored one.
 */
public final class ThumbnailHelper {

    private static final String THUMBNAIL_ROOT = "https://i.ytimg.com/vi/";

    private ThumbnailHelper() {
    }

    /**
     * The quality names the file, e.g. DEFAULT gives .../vi/&lt;videoId&gt;/default.jpg.
     */
    public static String getThumbnailUrl(String videoId, ThumbnailQuality quality) {
        return THUMBNAIL_ROOT + videoId + "/" + quality.name().toLowerCase(Locale.US) + ".jpg";
    }
}
