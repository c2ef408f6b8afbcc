/*
 * Carries one row of the tube table between the database, the screens and bound views. The Parcel
 * form writes all 21 fields in a fixed order, and the Parcel constructor reads them back in that
 * same order. setTube copies every field from another tube and raises a single notifyChange. Only
 * the setters of fields a card shows notify a property id. The others, such as id, hash, videoId,
 * thumbnail and every count except views, change silently.
 */
package com.dranonor.tube.data.model;

import android.os.Parcel;

/**
 * A video as the "tube" table stores it. Setters of shown fields notify their property id, the
 * position of the name in InnerBrLookup.sKeys, so bound cards redraw that field.
 */
public class Tube extends Base {

    private long id;
    private long time;
    private String hash;
    private String videoId;
    private String title;
    private String thumbnail;
    private String liveBroadcastContent;
    private long publishedAt;
    private long viewCount;
    private long likeCount;
    private long dislikeCount;
    private long favoriteCount;
    private long commentCount;
    private String duration;
    private String category;
    private String tag;
    /**
     * May be null; the Parcel form writes it as a null name and reads it back as null.
     */
    private Status status;
    private boolean favorite;
    private boolean watched;
    private boolean arrived;
    private boolean dead;

    public Tube() {
    }

    /**
     * A Parcel carries no field names, so this must read in exactly the order writeToParcel
     * writes. Any change to one method must be mirrored in the other.
     */
    protected Tube(Parcel in) {
        id = in.readLong();
        time = in.readLong();
        hash = in.readString();
        videoId = in.readString();
        title = in.readString();
        thumbnail = in.readString();
        liveBroadcastContent = in.readString();
        publishedAt = in.readLong();
        viewCount = in.readLong();
        likeCount = in.readLong();
        dislikeCount = in.readLong();
        favoriteCount = in.readLong();
        commentCount = in.readLong();
        duration = in.readString();
        category = in.readString();
        tag = in.readString();
        String name = in.readString();
        // Status.valueOf throws IllegalArgumentException for a name that no constant has.
        status = name == null ? null : Status.valueOf(name);
        // Each boolean travels as one byte, 1 for true and 0 for false.
        favorite = in.readByte() != 0;
        watched = in.readByte() != 0;
        arrived = in.readByte() != 0;
        dead = in.readByte() != 0;
    }

    /**
     * flags is not consulted; every field is written the same way in every case.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(id);
        dest.writeLong(time);
        dest.writeString(hash);
        dest.writeString(videoId);
        dest.writeString(title);
        dest.writeString(thumbnail);
        dest.writeString(liveBroadcastContent);
        dest.writeLong(publishedAt);
        dest.writeLong(viewCount);
        dest.writeLong(likeCount);
        dest.writeLong(dislikeCount);
        dest.writeLong(favoriteCount);
        dest.writeLong(commentCount);
        dest.writeString(duration);
        dest.writeString(category);
        dest.writeString(tag);
        // A null status is written as a null string, which the constructor checks before calling
        // valueOf.
        dest.writeString(status == null ? null : status.name());
        dest.writeByte((byte) (favorite ? 1 : 0));
        dest.writeByte((byte) (watched ? 1 : 0));
        dest.writeByte((byte) (arrived ? 1 : 0));
        dest.writeByte((byte) (dead ? 1 : 0));
    }

    /**
     * Android finds this field by name through reflection when unparcelling, so it must stay
     * public, static and named CREATOR.
     */
    public static final Creator<Tube> CREATOR = new Creator<Tube>() {
        @Override
        public Tube createFromParcel(Parcel in) {
            return new Tube(in);
        }

        @Override
        public Tube[] newArray(int size) {
            return new Tube[size];
        }
    };

    /**
     * Copies all of another tube's data into this one and notifies id 0, so every bound view
     * redraws.
     */
    public void setTube(Tube tube) {
        id = tube.id;
        time = tube.time;
        hash = tube.hash;
        videoId = tube.videoId;
        title = tube.title;
        thumbnail = tube.thumbnail;
        liveBroadcastContent = tube.liveBroadcastContent;
        publishedAt = tube.publishedAt;
        viewCount = tube.viewCount;
        likeCount = tube.likeCount;
        dislikeCount = tube.dislikeCount;
        favoriteCount = tube.favoriteCount;
        commentCount = tube.commentCount;
        duration = tube.duration;
        category = tube.category;
        tag = tube.tag;
        status = tube.status;
        favorite = tube.favorite;
        watched = tube.watched;
        arrived = tube.arrived;
        dead = tube.dead;
        // notifyChange signals every property at once, so bound views reread all fields, including
        // those whose setters do not notify.
        notifyChange();
    }

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public long getTime() {
        return time;
    }

    public void setTime(long time) {
        this.time = time;
        notifyPropertyChanged(24); // time
    }

    public String getHash() {
        return hash;
    }

    public void setHash(String hash) {
        this.hash = hash;
    }

    public String getVideoId() {
        return videoId;
    }

    public void setVideoId(String videoId) {
        this.videoId = videoId;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
        notifyPropertyChanged(25); // title
    }

    public String getThumbnail() {
        return thumbnail;
    }

    public void setThumbnail(String thumbnail) {
        this.thumbnail = thumbnail;
    }

    public String getLiveBroadcastContent() {
        return liveBroadcastContent;
    }

    public void setLiveBroadcastContent(String liveBroadcastContent) {
        this.liveBroadcastContent = liveBroadcastContent;
    }

    public long getPublishedAt() {
        return publishedAt;
    }

    public void setPublishedAt(long publishedAt) {
        this.publishedAt = publishedAt;
        // A 0 here counts as absent for AppUtils.isEmpty(long), and
        // TimeFormatter.formatPublishedAt shows it as "".
        notifyPropertyChanged(17); // publishedAt
    }

    public long getViewCount() {
        return viewCount;
    }

    public void setViewCount(long viewCount) {
        this.viewCount = viewCount;
        // A raw count; for example 1234567 is shown by CountFormatter.format as 1.2M.
        notifyPropertyChanged(30); // viewCount
    }

    public long getLikeCount() {
        return likeCount;
    }

    public void setLikeCount(long likeCount) {
        this.likeCount = likeCount;
    }

    public long getDislikeCount() {
        return dislikeCount;
    }

    public void setDislikeCount(long dislikeCount) {
        this.dislikeCount = dislikeCount;
    }

    public long getFavoriteCount() {
        return favoriteCount;
    }

    public void setFavoriteCount(long favoriteCount) {
        this.favoriteCount = favoriteCount;
    }

    public long getCommentCount() {
        return commentCount;
    }

    public void setCommentCount(long commentCount) {
        this.commentCount = commentCount;
    }

    public String getDuration() {
        return duration;
    }

    public void setDuration(String duration) {
        this.duration = duration;
        // Kept as duration text such as PT45S, which TimeFormatter.formatDuration shows as 0:45.
        notifyPropertyChanged(10); // duration
    }

    public String getCategory() {
        return category;
    }

    public void setCategory(String category) {
        this.category = category;
        notifyPropertyChanged(2); // category
    }

    public String getTag() {
        return tag;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    public Status getStatus() {
        return status;
    }

    public void setStatus(Status status) {
        this.status = status;
        // Per AppUtils.hasStatus, any value other than NEW or null means the card shows its status
        // icon.
        notifyPropertyChanged(21); // status
    }

    public boolean isFavorite() {
        return favorite;
    }

    public void setFavorite(boolean favorite) {
        this.favorite = favorite;
        notifyPropertyChanged(11); // favorite
    }

    public boolean isWatched() {
        return watched;
    }

    public void setWatched(boolean watched) {
        this.watched = watched;
        // AppUtils.getWatchedText turns this flag into the watched or not-watched string.
        notifyPropertyChanged(31); // watched
    }

    public boolean isArrived() {
        return arrived;
    }

    public void setArrived(boolean arrived) {
        // Notifies nothing, so a bound view shows a change here only after setTube or another
        // notification.
        this.arrived = arrived;
    }

    public boolean isDead() {
        return dead;
    }

    public void setDead(boolean dead) {
        this.dead = dead;
    }
}
