/*
 * Lists fonts as cells with a preview image, download indicators and a highlighted background for
 * the selected font. Each TxtTtf carries a numeric isDown state, an id used to build the preview
 * URL, and a name. An entry with an empty id is drawn from a local icon instead. Selection is kept
 * as id and name strings, set by a click or by selectById, and read back through getSelectedId and
 * getSelectedName.
 */
package com.jalsator.VideoEdit.ui.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;

import com.jalsator.VideoEdit.R;
import com.jalsator.VideoEdit.bean.TxtTtf;
import com.jalsator.VideoEdit.utils.Utils;
import com.syrifen.imageloader.ImageLoader;
import com.syrifen.liblibrary.adapter.recycler.OnItemClickListener;
import com.syrifen.liblibrary.adapter.recycler.RvBaseAdapter;
import com.syrifen.liblibrary.adapter.recycler.RvBaseHolder;

public class VideoTxtTtfAdapter extends RvBaseAdapter<TxtTtf> {

    public VideoTxtTtfAdapter(Context context, OnItemClickListener<TxtTtf> onItemClickListener) {
        super(context, onItemClickListener);
    }

    @Override
    protected RvBaseHolder<TxtTtf> createItemHolder(ViewGroup parent, int viewType) {
        return new RvBaseHolder<TxtTtf>(createItemView(R.layout.item_txt_ttf, parent)) {

            View downloadIcon;
            ProgressBar progressBar;
            ImageView noImage;
            FrameLayout backLayout;
            ImageView iconImage;

            @Override
            public void initViews() {
                downloadIcon = findView(R.id.iv_down);
                progressBar = (ProgressBar) findView(R.id.pb_sticker);
                noImage = (ImageView) findView(R.id.ivNo);
                iconImage = (ImageView) findView(R.id.ivIcon);
                backLayout = (FrameLayout) findView(R.id.flBack);
            }

            @Override
            public void bindData(TxtTtf ttf, RvBaseAdapter adapter, int position) {
                // isDown codes handled here: 3 hides both indicators, and 2 shows the progress bar
                // without setting a value. 1 shows the download icon, and any other value hides
                // both.
                if (ttf.isDown == 3) {
                    downloadIcon.setVisibility(View.GONE);
                    progressBar.setVisibility(View.GONE);
                } else if (ttf.isDown == 2) {
                    downloadIcon.setVisibility(View.GONE);
                    progressBar.setVisibility(View.VISIBLE);
                } else if (ttf.isDown == 1) {
                    downloadIcon.setVisibility(View.VISIBLE);
                    progressBar.setVisibility(View.GONE);
                } else {
                    downloadIcon.setVisibility(View.GONE);
                    progressBar.setVisibility(View.GONE);
                }
                // Entries with an id get a remote preview. Entries without one show the local icon
                // resource and hide both indicators, overriding the isDown result above.
                if (!TextUtils.isEmpty(ttf.id)) {
                    noImage.setVisibility(View.GONE);
                    iconImage.setVisibility(View.VISIBLE);
                    // The preview name is the id up to its first dot, so "font1.ttf" becomes
                    // "font1". The URL is then coverUrl followed by "ch/font1.png", or
                    // "us/font1.png" outside a Chinese locale. No separator is added after
                    // coverUrl, so it must end with its own.
                    String id = ttf.id.split("\\.")[0];
                    String path = "ch/";
                    if (!Utils.isChinese()) {
                        path = "us/";
                    }
                    ImageLoader.with(iconImage).load(ttf.coverUrl + path + id + ".png");
                } else {
                    noImage.setVisibility(View.VISIBLE);
                    noImage.setImageResource(ttf.icon);
                    iconImage.setVisibility(View.GONE);
                    downloadIcon.setVisibility(View.GONE);
                    progressBar.setVisibility(View.GONE);
                }
                // The highlight compares selectedId with item.id as text, and two null values
                // count as a match.
                if (TextUtils.equals(selectedId, item.id)) {
                    backLayout.setSelected(true);
                } else {
                    backLayout.setSelected(false);
                }
            }
        };
    }

    @Override
    protected void dispatchItemClick(TxtTtf data, RvBaseHolder<TxtTtf> holder, View v, RvBaseAdapter adapter) {
        // Both id and name are taken from the clicked entry, and rows are redrawn before the
        // listener runs.
        selectedId = data.id;
        selectedName = data.name;
        refresh();
        super.dispatchItemClick(data, holder, v, adapter);
    }

    private String selectedId, selectedName;

    public String getSelectedId() {
        return selectedId;
    }

    public String getSelectedName() {
        return selectedName;
    }

    /**
     * Stores the id and redraws first, then returns the index of the first entry with that id and
     * records its name. With no match it returns 0 and keeps the previous selectedName.
     */
    public int selectById(String id) {
        this.selectedId = id;
        refresh();
        for (int i = 0; i < getData().size(); i++) {
            TxtTtf temp = getData().get(i);
            if (TextUtils.equals(temp.id, id)) {
                selectedName = temp.name;
                return i;
            }
        }
        return 0;
    }

}
