package com.syrifen.liblibrary.utils.media;

import android.text.TextUtils;

/**
 * One picture or video of the device (or a file picked or shared), as the pickers and the
 * timeline use it. type is a MediaType value; duration is in ms; size is in KB.
 */
public class MediaData extends BaseInfo {

    private int id;
    @MediaType
    private int type;
    private String path;
    private String thumbPath;
    private long duration;
    /**
     * Time the file was added, in ms.
     */
    private long dateAdded;
    private String name;
    private boolean select;
    private long size;
    private int width;
    private int height;
    /**
     * Cleared when the thumbnail could not be loaded, so the item can not be picked.
     */
    private boolean loadSuccess = true;

    public MediaData() {
    }

    /**
     * A picture (no duration, no size).
     */
    public MediaData(int id, int type, String path, String thumbPath, long dateAdded, String name, boolean select) {
        this(id, type, path, thumbPath, 0, dateAdded, name, select, 0, 0, 0);
    }

    public MediaData(int id, int type, String path, String thumbPath, long duration, long dateAdded, String name,
                     boolean select, long size, int width, int height) {
        this.id = id;
        this.type = type;
        this.path = path;
        this.thumbPath = thumbPath;
        this.duration = duration;
        this.dateAdded = dateAdded;
        this.name = name;
        this.select = select;
        this.size = size;
        this.width = width;
        this.height = height;
        setBaseTime(dateAdded);
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public long getDuration() {
        return duration;
    }

    public void setDuration(long duration) {
        this.duration = duration;
    }

    /**
     * @return the time the file was added (ms)
     */
    public long getData() {
        return dateAdded;
    }

    public int getWidth() {
        return width;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    public int getHeight() {
        return height;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    public boolean isLoadSuccess() {
        return loadSuccess;
    }

    public void setLoadSuccess(boolean loadSuccess) {
        this.loadSuccess = loadSuccess;
    }

    /**
     * The same file is the same item: the picker's picks are compared with the items of a list
     * loaded again (another type tab or album).
     */
    @Override
    public boolean equals(Object obj) {
        return obj instanceof MediaData && TextUtils.equals(((MediaData) obj).path, path);
    }

    @Override
    public int hashCode() {
        return path == null ? 0 : path.hashCode();
    }
}
