/*
 * Binds draft entries to rows that show a cover thumbnail, a name, the file age and a duration,
 * and adds a multi-select mode on top of the base adapter's click handling. Outside select mode, a
 * row tap goes to the base adapter's listener and the more button goes to DraftsAdapterCallback.
 * Inside select mode, a tap toggles the draft in selectedDrafts, and the more button is hidden and
 * ignored. setSelectMode and reload both rewrite selectedDrafts before calling refresh, and
 * bindData reads that list to restore each row's check state, so the list and the rows stay in
 * step across rebinds.
 */
package com.jalsator.VideoEdit.ui.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.jalsator.VideoEdit.R;
import com.jalsator.VideoEdit.bean.DraftResponse;
import com.jalsator.VideoEdit.utils.TimeUtils;
import com.syrifen.imageloader.ImageLoader;
import com.syrifen.liblibrary.adapter.recycler.OnItemClickListener;
import com.syrifen.liblibrary.adapter.recycler.RvBaseAdapter;
import com.syrifen.liblibrary.adapter.recycler.RvBaseHolder;
import com.syrifen.liblibrary.utils.ResourceUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class MyDraftsAdapter extends RvBaseAdapter<DraftResponse> {
    private boolean selectMode;
    private DraftsAdapterCallback callback;
    /**
     * Holds the drafts ticked in select mode. Membership is tested with contains, so it follows
     * DraftResponse's equals. getSelectedDrafts hands out this same list, so a later setSelectMode
     * or reload also clears what a caller is holding.
     */
    private List<DraftResponse> selectedDrafts = new ArrayList<>();

    public MyDraftsAdapter(Context context, OnItemClickListener<DraftResponse> onItemClickListener) {
        super(context, onItemClickListener);
    }

    public void setCallback(DraftsAdapterCallback callback) {
        this.callback = callback;
    }

    /**
     * Switching mode in either direction drops the current selection, then refresh rebinds every
     * row so the edit and more icons swap visibility.
     */
    public void setSelectMode(boolean selectMode) {
        this.selectMode = selectMode;
        selectedDrafts.clear();
        refresh();
    }

    @Override
    protected RvBaseHolder<DraftResponse> createItemHolder(ViewGroup parent, int viewType) {
        return new RvBaseHolder<DraftResponse>(createItemView(R.layout.item_my_work,parent)) {

            ImageView ivWorkImg;
            TextView  tvWorkName;
            TextView tv_time;
            TextView tv_create_time;
            ImageView iv_more;
            ImageView ivEdit;

            @Override
            public void initViews() {
                ivWorkImg = (ImageView) findView(R.id.ivWorkImg);
                tvWorkName = (TextView) findView(R.id.tvWorkName);
                tv_time = (TextView) findView(R.id.tv_time);
                tv_create_time = (TextView) findView(R.id.tv_create_time);
                ivEdit = (ImageView) findView(R.id.ivEdit);
                iv_more = (ImageView) findView(R.id.iv_more);
                setClickListener(iv_more);
            }

            @Override
            public void onClick(View v) {
                if (v.getId() == R.id.iv_more) {
                    if (selectMode) {
                        return;
                    }
                    if (callback != null) {
                        callback.onMoreClick(item);
                    }
                }
            }

            @Override
            public void bindData(DraftResponse item, RvBaseAdapter adapter, int index) {
                if(item.draftsBean == null){
                    return;
                }
                tvWorkName.setText(item.draftsBean.getName());
                tvWorkName.setSelected(true);
                // The thumbnail is chosen in this order: the cover image when cover info is
                // present and its file exists on disk, else the first clip's file, else nothing is
                // loaded. For example, a cover whose file was deleted, with clips [a, b], shows a.
                if (this.item.draftsBean.getCoverInfo() != null) {
                    if (new File(this.item.draftsBean.getCoverInfo().getFilePath()).exists()) {
                        ImageLoader.with(ivWorkImg).setSignature(0L).load(this.item.draftsBean.getCoverInfo().getFilePath());
                    } else {
                        if (!item.draftsBean.getClipInfos().isEmpty()) {
                            ImageLoader.with(ivWorkImg).setSignature(0L).load(item.draftsBean.getClipInfos().get(0).getFilePath());
                        }
                    }
                } else {
                    if (!item.draftsBean.getClipInfos().isEmpty()) {
                        ImageLoader.with(ivWorkImg).setSignature(0L).load(item.draftsBean.getClipInfos().get(0).getFilePath());
                    }
                }
                // The age label comes from the draft's own file path rather than from the draft
                // bean, while the duration below is read from the bean.
                String formatTime = TimeUtils.formatFileAge(context, item.filePath);
                tv_create_time.setText(formatTime);
                tv_time.setText(TextUtils.concat(ResourceUtils.getString2(R.string.clip_work_video_time), TimeUtils.formatMicrosAuto(item.draftsBean.getDuration())));
                // Only one of the check icon and the more icon is visible at a time, chosen by
                // select mode.
                if (selectMode) {
                    ivEdit.setVisibility(View.VISIBLE);
                    iv_more.setVisibility(View.GONE);
                } else {
                    ivEdit.setVisibility(View.GONE);
                    iv_more.setVisibility(View.VISIBLE);
                }
                // Restores the tick after a holder is recycled, since selection lives in the
                // adapter and not in the holder.
                setSelectedState(selectedDrafts.contains(this.item));
            }

            @Override
            public void setSelectedState(boolean hasCheck) {
                ivEdit.setSelected(hasCheck);
            }
        };
    }

    @Override
    protected void dispatchItemClick(DraftResponse item, RvBaseHolder<DraftResponse> holder, View view, RvBaseAdapter adapter) {
        // In select mode a tap only toggles membership and updates this holder's check directly,
        // with no refresh and no listener call. For example, tapping the same draft twice leaves
        // it unselected.
        if(selectMode){
            if (selectedDrafts.contains(item)) {
                selectedDrafts.remove(item);
                holder.setSelectedState(false);
            } else {
                selectedDrafts.add(item);
                holder.setSelectedState(true);
            }
        }else{
            super.dispatchItemClick(item,holder,view,adapter);
        }
    }

    /**
     * Select-all: replaces the selection with every draft the adapter currently holds, then
     * rebinds so each row shows as ticked. It does not turn select mode on.
     */
    public void reload() {
        selectedDrafts.clear();
        selectedDrafts.addAll(getData());
        refresh();
    }

    public List<DraftResponse> getSelectedDrafts() {
        return selectedDrafts;
    }

    public interface DraftsAdapterCallback {
        void onMoreClick(DraftResponse item);
    }
}
