/*
 * Shows a grid of photos and videos the user can pick, and numbers each picked item by its place
 * in selectedList. Taps on the select area call toggleSelect. It turns away files that no longer
 * exist or whose thumbnail failed to load. It then adds or removes the item within the limit in
 * maxSelect, redraws the affected cells and reports to OnSelectCallback. A cell's number is its
 * index in selectedList plus one, so every removal redraws the remaining selected cells to
 * renumber them.
 */
package com.jalsator.VideoEdit.ui.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.jalsator.VideoEdit.R;
import com.jalsator.VideoEdit.utils.TimeUtils;
import com.syrifen.imageloader.ImageLoadProcessInterface;
import com.syrifen.imageloader.ImageLoader;
import com.syrifen.liblibrary.adapter.recycler.OnItemClickListener;
import com.syrifen.liblibrary.adapter.recycler.RvBaseAdapter;
import com.syrifen.liblibrary.adapter.recycler.RvBaseHolder;
import com.syrifen.liblibrary.utils.LogUtils;
import com.syrifen.liblibrary.utils.ToastUtils;
import com.syrifen.liblibrary.utils.media.MediaData;
import com.syrifen.liblibrary.utils.media.MediaType;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class VideoPhotoVideoSelectAdapter extends RvBaseAdapter<MediaData> {

    private OnSelectCallback selectCallback;
    /**
     * Order matters: index 0 shows as 1. Membership and indexes come from List.contains and
     * indexOf, so they follow MediaData's equals.
     */
    private List<MediaData> selectedList = new ArrayList<>();
    /**
     * When false, bindData hides the select area. The setter does not refresh, so the change shows
     * on the next bind.
     */
    private boolean showSelect = true;
    /**
     * No limit by default; isHeaderPosition changes it.
     */
    private int maxSelect = Integer.MAX_VALUE;
    private int itemWidth = 0;

    public VideoPhotoVideoSelectAdapter(Context context, OnItemClickListener<MediaData> onItemClickListener) {
        super(context, onItemClickListener);
    }

    public void setSelectCallback(OnSelectCallback selectCallback) {
        this.selectCallback = selectCallback;
    }

    public void setShowSelect(boolean showSelect) {
        this.showSelect = showSelect;
    }

    @Override
    protected RvBaseHolder<MediaData> createItemHolder(ViewGroup parent, int viewType) {
        return new RvBaseHolder<MediaData>(createItemView(R.layout.item_vp_select, parent)) {
            ImageView image;
            TextView timeText;
            TextView indexText;
            View selectMark;
            View selectArea;

            @Override
            public void initViews() {
                image = (ImageView) findView(R.id.ivImage);
                timeText = (TextView) findView(R.id.ivTime);
                indexText = (TextView) findView(R.id.tvPosition);
                selectMark = findView(R.id.vSelect);
                selectArea = findView(R.id.rlSelect);
                // Taps on the select area reach onClick, which toggles the bound item.
                setClickListener(selectArea);

            }

            @Override
            public void onClick(View view) {
                int id = view.getId();
                if (id == R.id.rlSelect) {
                    toggleSelect(item);
                }
            }

            @Override
            public void bindData(MediaData data, RvBaseAdapter adapter, int position) {
                selectArea.setVisibility(showSelect ? View.VISIBLE : View.GONE);
                // A failed load sets loadSuccess to false on the item, and toggleSelect then
                // refuses that item.
                ImageLoader.with(image).setError(R.mipmap.ic_clip_err).setSignature(40000L).setProcessListener(new ImageLoadProcessInterface() {
                    @Override
                    public void onStart() {

                    }

                    @Override
                    public void onLoading() {

                    }

                    @Override
                    public void onSuccess() {

                    }

                    @Override
                    public void onFailed() {
                        // marks the item currently bound to this holder as broken
                        item.setLoadSuccess(false);
                    }
                }).load(data.getPath());
                if (data.getType() == MediaType.VIDEO) {
                    // A zero duration shows a placeholder. Otherwise the duration is divided by
                    // 1000 first, so 65000 is formatted as 65.
                    if (data.getDuration() == 0) {
                        timeText.setText("--:--");
                    } else {
                        timeText.setText(TimeUtils.formatHmsPadded(data.getDuration() / 1000));
                    }
                    timeText.setVisibility(View.VISIBLE);
                } else {
                    timeText.setVisibility(View.GONE);
                }
                // Example: with selectedList [A, B], binding B shows 2.
                if (selectedList.contains(data)) {
                    indexText.setVisibility(View.VISIBLE);
                    int showIndex = selectedList.indexOf(data) + 1;
                    indexText.setText(String.valueOf(showIndex));
                    selectMark.setVisibility(View.VISIBLE);
                    LogUtils.logDebug("showIndex : " + String.valueOf(showIndex) + "  position=>"+position);
                } else {
                    // Cleared as well as hidden so a recycled cell shows no stale number.
                    indexText.setText("");
                    indexText.setVisibility(View.GONE);
                    selectMark.setVisibility(View.GONE);
                }
            }
        };
    }

    /**
     * The checks run in order: a missing file or a failed thumbnail shows a toast and returns
     * before any state change or callback.
     */
    public void toggleSelect(MediaData t) {
        if (!new File(t.getPath()).exists()) {
            ToastUtils.showShort(R.string.file_delete_hint);
            return;
        }
        if (!t.isLoadSuccess()) {
            ToastUtils.showShort(R.string.file_destroy_hint);
            return;
        }
        if (selectedList.contains(t)) {
            selectedList.remove(t);
            // Redraws the removed cell to drop its number; the loop below renumbers the rest.
            refreshItem(getData().indexOf(t));
        } else {
            // Below the limit the item is appended. At the limit, only maxSelect == 1 swaps the
            // old pick for the new one; with any other limit nothing is added, yet the callback
            // below still fires with t.
            if (selectedList.size() < maxSelect) {
                selectedList.add(t);
            }else{
                if(maxSelect==1){//当前仅支持选择一个图片或视频
                    // The replaced item's cell is redrawn only if that item is still listed, since
                    // indexOf returns -1 otherwise.
                    MediaData lastSelect = selectedList.remove(0);
                    int lastIndex = getData().indexOf(lastSelect);
                    if(lastIndex>=0){
                        refreshItem(lastIndex);
                    }
                    selectedList.add(t);
                }
            }
        }
        // Redraws every selected cell because the numbers may have shifted: removing A from [A, B,
        // C] makes B show 1 and C show 2.
        for (MediaData data : selectedList) {
            refreshItem(getData().indexOf(data));
        }
        if (selectCallback != null) {
            selectCallback.onSelected(t);
        }
    }

    /**
     * Redraws only the cells still selected, not the removed one; deselectItem redraws the removed
     * cell as well.
     */
    public void removeFromSelected(MediaData data) {
        selectedList.remove(data);
        for (MediaData d : selectedList) {
            refreshItem(getData().indexOf(d));
        }
    }

    /**
     * Sets maxSelect, the limit toggleSelect checks; items already picked beyond a lowered limit
     * are kept.
     */
    public void isHeaderPosition(int position){
        maxSelect = position;
    }
    @Override
    public void onAttachedToRecyclerView(@NonNull RecyclerView recyclerView) {
        // Computed once. The layout manager must be a GridLayoutManager or the cast throws
        // ClassCastException. The base4dp gaps between columns are taken from the screen width,
        // the rest is split per column, then halved. For example, 1080 px, a 12 px gap and 4
        // columns give (1080 - 36) / 4 = 261, halved to 130.
        if (itemWidth == 0) {
            int spanCount = ((GridLayoutManager) recyclerView.getLayoutManager()).getSpanCount();
            itemWidth = (recyclerView.getResources().getDisplayMetrics().widthPixels - recyclerView.getResources().getDimensionPixelSize(R.dimen.base4dp) * (spanCount - 1)) / spanCount;
            itemWidth = (int) (itemWidth * 0.5f);
        }
    }

    public void deselectItem(MediaData item) {
        if (selectedList.contains(item)) {
            selectedList.remove(item);
            refreshItem(getData().indexOf(item));
        }
        for (MediaData data : selectedList) {
            refreshItem(getData().indexOf(data));
        }
    }

    /**
     * Redraws each selected cell so its number matches its current index in selectedList.
     */
    public void refreshIndexes() {
        for (MediaData data : selectedList) {
            refreshItem(getData().indexOf(data));
        }
    }

    /**
     * Redraws the cell of the item at position; a position of -1 (an item no longer listed) is
     * skipped.
     */
    private void refreshItem(int position) {
        if (position >= 0) {
            // getHeaderCount is added because data positions leave out header rows, while
            // notifyItemChanged counts them.
            notifyItemChanged(getHeaderCount() + position);
        }
    }

    public interface OnSelectCallback {
        void onSelected( MediaData mediaData);
    }

    /**
     * Returns the adapter's own list, not a copy, so a caller's changes alter the selection
     * without redrawing.
     */
    public List<MediaData> getSelectedList() {
        return selectedList;
    }

    /**
     * The given list itself becomes the selection, and the whole grid is rebound.
     */
    public void setSelectedList(List<MediaData> selectedList) {
        this.selectedList = selectedList;
        refresh();
    }
}
