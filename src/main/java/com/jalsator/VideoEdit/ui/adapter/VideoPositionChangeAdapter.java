/*
 * Binds the clips of a sequence to a row of thumbnails, each labeled with its playing length after
 * trim and speed. One clip is marked by reference in selectedClip. A click on another clip stores
 * it, rebinds the row, then notifies the listener; setSelectedClip marks a clip without notifying.
 * The chosen clip is shown through the select mark, and every bind resets the thumbnail frame to
 * its unselected size.
 */
package com.jalsator.VideoEdit.ui.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.jalsator.VideoEdit.R;
import com.jalsator.VideoEdit.utils.TimeUtils;
import com.syrifen.imageloader.ImageLoader;
import com.syrifen.liblibrary.adapter.recycler.OnItemClickListener;
import com.syrifen.liblibrary.adapter.recycler.RvBaseAdapter;
import com.syrifen.liblibrary.adapter.recycler.RvBaseHolder;
import com.syrifen.liblibrary.utils.ResourceUtils;
import com.gcssloop.widget.RCRelativeLayout;
import com.nv.sdk.dataInfo.ClipInfo;

public class VideoPositionChangeAdapter extends RvBaseAdapter<ClipInfo> {

    /**
     * Compared by reference with each bound ClipInfo; null marks nothing.
     */
    private ClipInfo selectedClip;
    private int selectedIndex;
    public VideoPositionChangeAdapter(Context context, OnItemClickListener<ClipInfo> onItemClickListener) {
        super(context, onItemClickListener);
    }

    @Override
    protected RvBaseHolder<ClipInfo> createItemHolder(ViewGroup parent, int viewType) {

        return new RvBaseHolder<ClipInfo>(createItemView(R.layout.item_position_change, parent)) {
            ImageView image;
            TextView timeText;
            RCRelativeLayout background;
            View  selectMark;

            @Override
            public void initViews() {
                image = (ImageView) findView(R.id.ivPositionChange);
                background = (RCRelativeLayout) findView(R.id.rvBack);
                timeText = (TextView) findView(R.id.tvPositionTime);
                selectMark = findView(R.id.v_select);
            }

            @Override
            public void bindData(ClipInfo item, RvBaseAdapter adapter, int position) {
                // The load signature is the trim-in point, clamped to 0 the same way as realStart
                // below.
                ImageLoader.with(image).setError(R.mipmap.ic_clip_err).setSignature(item.getTrimIn()<0 ? 0 : item.getTrimIn()).setCornerRadius(ResourceUtils.dp2px(5)).setScaleType(ImageView.ScaleType.CENTER_CROP).load(item.getFilePath());
                // A negative trim-in counts from 0, a negative trim-out means the file's full
                // length, and a negative speed counts as 1. Example: trim-in 1000000, trim-out
                // 5000000 and speed 2 give (5000000 - 1000000) / 2 = 2000000 for formatHms.
                long realStart = item.getTrimIn()<0 ? 0 : item.getTrimIn();
                long realEnd = item.getTrimOut()<0 ? item.getFile_duration() : item.getTrimOut();
                float speed = item.getSpeed() < 0 ? 1 : item.getSpeed();
                long realDuration = (long) ((realEnd - realStart) / speed);
                timeText.setText(TimeUtils.formatHms(realDuration));

                // The mark, not the frame size, shows which clip is chosen.
                selectMark.setVisibility(selectedClip == item ? View.VISIBLE : View.GONE);

                // Every bind returns the frame to its 60 dp unselected size with no stroke.
                setSelectedState(false);

            }

            @Override
            public void setSelectedState(boolean selected) {
                // The cast needs the frame's parent to be a FrameLayout.
                FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) background.getLayoutParams();
                if (selected) {
                    // Selected means a 65 dp square with a 2 dp stroke, otherwise 60 dp with no
                    // stroke; setLayoutParams below applies the change.
                    layoutParams.width = ResourceUtils.dp2px(65);
                    layoutParams.height = ResourceUtils.dp2px(65);
                    background.setStrokeWidth(ResourceUtils.dp2px(2));
                } else {
                    layoutParams.width = ResourceUtils.dp2px(60);
                    layoutParams.height = ResourceUtils.dp2px(60);
                    background.setStrokeWidth(0);
                }
                background.setLayoutParams(layoutParams);
            }
        };

    }

    @Override
    protected void dispatchItemClick(ClipInfo t, RvBaseHolder<ClipInfo> holder, View view, RvBaseAdapter adapter) {
        // Re-clicking the marked clip does nothing. Otherwise the mark moves and every cell is
        // rebound before the listener runs.
        if (t == selectedClip) return;
        selectedClip = t;
        refresh();

        super.dispatchItemClick(t, holder, view, adapter);
    }


    /**
     * Marks a clip without calling the listener; null clears the mark.
     */
    public void setSelectedClip(ClipInfo clip) {
        selectedClip = clip;
        refresh();
    }

    public ClipInfo getSelectedClip() {
        return selectedClip;
    }

}
