/*
 * Shows a fixed set of labeled actions as square cells, four across the screen, each with its text
 * and an icon drawn above it. Items are plain VideoTurnBean values built by the caller, and clicks
 * reach the listener through the base adapter.
 */
package com.jalsator.VideoEdit.ui.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.jalsator.VideoEdit.R;
import com.syrifen.liblibrary.adapter.recycler.OnItemClickListener;
import com.syrifen.liblibrary.adapter.recycler.RvBaseAdapter;
import com.syrifen.liblibrary.adapter.recycler.RvBaseHolder;
import com.syrifen.liblibrary.utils.ResourceUtils;

public class VideoTurnAdapter extends RvBaseAdapter<VideoTurnAdapter.VideoTurnBean> {

    /**
     * Cell side in pixels: screen width less 60dp, split four ways with integer division. A 1080px
     * screen at density 3 gives (1080 - 180) / 4 = 225.
     */
    private int itemSize = (ResourceUtils.getScreenWidth() - ResourceUtils.dp2px(60f)) / 4;

    public VideoTurnAdapter(Context context, OnItemClickListener<VideoTurnBean> onItemClickListener) {
        super(context, onItemClickListener);
    }

    @Override
    protected RvBaseHolder<VideoTurnBean> createItemHolder(ViewGroup parent, int viewType) {
        return new RvBaseHolder<VideoTurnBean>(createItemView(R.layout.item_video_turn, parent)) {

            TextView turnText;
            View turnLayout;

            @Override
            public void initViews() {
                turnText = (TextView) findView(R.id.tvTurn);
                turnLayout = findView(R.id.rcTurn);
            }

            @Override
            public void bindData(VideoTurnBean data, RvBaseAdapter adapter, int position) {
                // The cast assumes rcTurn's parent in item_video_turn is a FrameLayout.
                FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) turnLayout.getLayoutParams();
                layoutParams.width = itemSize;
                layoutParams.height = itemSize;
                turnLayout.setLayoutParams(layoutParams);
                turnText.setText(data.label);
                // Places the icon resource above the text at its intrinsic size; an iconRes of 0
                // shows no icon.
                turnText.setCompoundDrawablesWithIntrinsicBounds(0, data.iconRes, 0, 0);
            }
        };
    }

    /**
     * Value for one cell. label and iconRes are set by the constructor and read by the holder.
     * kind is stored for callers, and the holder does not read it.
     */
    public static class VideoTurnBean {

        public static final int STATE_NONE = 0;

        public static final int STATE_ONE = 1;

        public static final int STATE_TWO = 2;

        public static final int STATE_THREE = 3;

        String label;

        int iconRes;

        public int kind;

        public VideoTurnBean(String label, int iconRes, int kind) {
            this.label = label;
            this.iconRes = iconRes;
            this.kind = kind;
        }

    }

}
