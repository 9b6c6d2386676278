/*
 * Describes one media bucket with its id, display name, item count, cover path, type and media
 * list. Equality and hashing depend only on the bucket id.
 */
package com.syrifen.liblibrary.utils.media;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

public class BucketBean {
    private String bucketId;
    private String bucketName;
    private int count;
    private String coverPath;
    private int type;

    private List<MediaData> mediaList;

    public void setMediaList(List<MediaData> mediaList) {
        this.mediaList = mediaList;
    }

    /**
     * Creates and keeps an empty list on first access, so callers can add to the returned list
     * directly.
     */
    public List<MediaData> getMediaList() {
        if (mediaList == null) {
            mediaList = new ArrayList<>();
        }
        return mediaList;
    }

    public String getBucketId() {
        return bucketId;
    }

    public void setBucketId(String bucketId) {
        this.bucketId = bucketId;
    }

    public String getBucketName() {
        return bucketName;
    }

    public void setBucketName(String bucketName) {
        this.bucketName = bucketName;
    }

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }

    /**
     * Never returns null, and a missing cover reads as an empty string.
     */
    public String getCoverPath() {
        return coverPath != null ? coverPath : "";
    }

    public void setCoverPath(String coverPath) {
        this.coverPath = coverPath;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    /**
     * Two buckets are equal when their ids match, including when both are null. Name, count, cover
     * and media are ignored.
     */
    @Override
    public boolean equals(Object obj) {
        if (obj == null) {
            return false;
        }
        if (!(obj instanceof BucketBean)) {
            return false;
        }
        BucketBean album = (BucketBean) obj;
        return TextUtils.equals(album.getBucketId(), getBucketId());
    }

    @Override
    public int hashCode() {
        // Hashes only the id, matching equals, and returns 0 for a null id.
        String id = getBucketId();
        return id != null ? id.hashCode() : 0;
    }
}
