package com.jalsator.VideoEdit.ui.adapter;

import android.content.Context;

import com.jalsator.VideoEdit.bean.ui.VideoMainEditBean;
import com.syrifen.liblibrary.adapter.recycler.OnItemClickListener;

/**
 * The home screen's function grid: the same icon-and-title items as the editor's bottom bar.
 */
public class MainEditAdapter extends VideoEditBottomAdapter {

    public MainEditAdapter(Context context, OnItemClickListener<VideoMainEditBean> onItemClickListener) {
        super(context, onItemClickListener);
    }
}
