package com.jalsator.VideoEdit.bean;

import com.syrifen.liblibrary.utils.media.BaseInfo;

import java.io.Serializable;

/**
 * One saved video work: its file and the metadata read from it (duration in milliseconds).
 */
public class WorkModel extends BaseInfo implements Serializable {

    public String path;
    public String name;
    public int widht;
    public int height;
    public int rotation;
    public long duration;
    public long lastModifiedTime;
    public boolean isSelect;
    /**
     * Set when the work is opened from a content picker: the viewer then offers "select" instead of
     * editing, and hands isToSelectPosition back.
     */
    public boolean isToSelectContent;
    public int isToSelectPosition;
}
