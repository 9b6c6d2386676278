/*
 * Holds one sticker or text overlay for a snapshot. It stores either ids with a parameter map and
 * text, or ids with an SDK timeline caption. RedoRevokeClipInfoBean keeps a list of these.
 */
package com.jalsator.VideoEdit.utils.redo.bean;

import com.meicam.sdk.NvsTimelineCaption;

import java.util.Map;

public class StickerTxtBean {
    long[] ids;
    String text;
    Map<String,Object>params;
    NvsTimelineCaption timelineCaption;
    /**
     * Leaves timelineCaption null. The ids array and params map are kept as the same objects the
     * caller passed.
     */
    public StickerTxtBean(long[] ids, Map<String,Object>params, String text) {
        this.ids = ids;
        this.params = params;
        this.text = text;
    }

    public NvsTimelineCaption getTimelineCaption() {
        return timelineCaption;
    }

    public Map<String, Object> getParams() {
        return params;
    }

    public String getText() {
        return text;
    }

    public long[] getIds() {
        return ids;
    }

    public void setTimelineCaption(NvsTimelineCaption timelineCaption) {
        this.timelineCaption = timelineCaption;
    }

    public void setParams(Map<String, Object> params) {
        this.params = params;
    }

    public void setText(String text) {
        this.text = text;
    }

    public void setIds(long[] ids) {
        this.ids = ids;
    }

    /**
     * Leaves params and text null, so getText returns null for beans made this way.
     */
    public StickerTxtBean(long[] ids, NvsTimelineCaption timelineCaption) {
        this.ids = ids;
        this.timelineCaption = timelineCaption;
    }
}
