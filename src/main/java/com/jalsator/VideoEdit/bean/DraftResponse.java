/*
 * Pairs a saved draft's DraftsBean with the draft's file path and creation time, and extends
 * BaseInfo.
 */
package com.jalsator.VideoEdit.bean;

import com.syrifen.liblibrary.utils.media.BaseInfo;

import java.io.Serializable;

public class DraftResponse extends BaseInfo implements Serializable {

    public String filePath;
    public DraftsBean draftsBean;
    public long createTime;

}
