/*
 * Holds a tag for its card and tells bound views when its value or count changes. Only setTag
 * notifies. setVideoId and setThumbnail change their fields silently, so a bound view shows them
 * only after a later notification.
 */
package com.dranonor.tube.data.model;

import android.databinding.BaseObservable;

/**
 * A tag value with the number of tubes under it, and the video id and thumbnail of one of them
 * for its card.
 */
public class Tag extends BaseObservable {

    private String value;
    private long count;
    private String videoId;
    private String thumbnail;

    public Tag(String value) {
        this.value = value;
    }

    public Tag(String value, long count) {
        this.value = value;
        this.count = count;
    }

    /**
     * Copies another tag's data into this one and notifies value (28) and count (7), the ids
     * ContentTagBinding listens for.
     */
    public void setTag(Tag tag) {
        // All four fields are copied before either notification fires, so a listener reading the
        // tag sees it whole.
        value = tag.value;
        count = tag.count;
        videoId = tag.videoId;
        thumbnail = tag.thumbnail;
        notifyPropertyChanged(28); // value
        notifyPropertyChanged(7); // count
    }

    public String getValue() {
        return value;
    }

    public long getCount() {
        return count;
    }

    public String getVideoId() {
        return videoId;
    }

    public void setVideoId(String videoId) {
        this.videoId = videoId;
    }

    public String getThumbnail() {
        return thumbnail;
    }

    public void setThumbnail(String thumbnail) {
        this.thumbnail = thumbnail;
    }
}
