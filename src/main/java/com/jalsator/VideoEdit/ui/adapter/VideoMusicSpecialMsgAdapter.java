/*
 * Lists the tracks of a music collection, each with its name, its duration and one action area
 * whose look follows the track's isDown value. The select text is the only view this holder
 * registers for clicks. Its taps forward the bound track to a VideoMusicSpecialCallback, which is
 * set separately through setCallback. The OnItemClickListener given to the constructor is handed
 * to the base adapter.
 */
package com.jalsator.VideoEdit.ui.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.jalsator.VideoEdit.R;
import com.jalsator.VideoEdit.bean.VideoMusicSpecialModel;
import com.jalsator.VideoEdit.utils.TimeUtils;
import com.syrifen.liblibrary.adapter.recycler.OnItemClickListener;
import com.syrifen.liblibrary.adapter.recycler.RvBaseAdapter;
import com.syrifen.liblibrary.adapter.recycler.RvBaseHolder;

public class VideoMusicSpecialMsgAdapter extends RvBaseAdapter<VideoMusicSpecialModel.DataBean> {

    /**
     * May be null, in which case taps on the select text are ignored.
     */
    private VideoMusicSpecialCallback callback;

    public void setCallback(VideoMusicSpecialCallback callback) {
        this.callback = callback;
    }

    public VideoMusicSpecialMsgAdapter(Context context, OnItemClickListener<VideoMusicSpecialModel.DataBean> onItemClickListener) {
        super(context, onItemClickListener);
    }

    @Override
    protected RvBaseHolder<VideoMusicSpecialModel.DataBean> createItemHolder(ViewGroup parent, int viewType) {
        return new RvBaseHolder<VideoMusicSpecialModel.DataBean>(createItemView(R.layout.item_video_music_special_msg, parent)) {

            TextView selectText;
            TextView nameText;
            TextView timeText;
            ProgressBar progress;

            @Override
            public void initViews() {
                selectText = (TextView) findView(R.id.tvSelect);
                nameText = (TextView) findView(R.id.tvMusicName);
                timeText = (TextView) findView(R.id.tvMusicTime);
                progress = (ProgressBar) findView(R.id.pbMusicSpecial);

                // Registers the select text so its taps reach onClick below.
                setClickListener(selectText);
            }

            @Override
            public void onClick(View v) {
                switch (v.getId()) {
                    case R.id.tvSelect:
                        if (callback != null) {
                            // Sends the holder's item field to the callback.
                            callback.onSelect(item);
                        }
                        break;
                }
            }

            @Override
            public void bindData(VideoMusicSpecialModel.DataBean item, RvBaseAdapter adapter, int position) {
                nameText.setText(item.name);
                // isDown 3 shows the text as selected with the use label, and 1 shows it
                // unselected with the download label. Any other value hides the text and shows the
                // progress bar in its place.
                if (item.isDown == 3) {
                    selectText.setSelected(true);
                    selectText.setText(R.string.clip_use);
                    progress.setVisibility(View.GONE);
                    selectText.setVisibility(View.VISIBLE);
                } else {
                    if (item.isDown == 1) {
                        selectText.setSelected(false);
                        selectText.setText(R.string.asset_download);
                        progress.setVisibility(View.GONE);
                        selectText.setVisibility(View.VISIBLE);
                    } else {
                        progress.setVisibility(View.VISIBLE);
                        selectText.setVisibility(View.GONE);
                    }
                }

                // item.time is divided by 1000 before formatting, so a time of 125000 is passed to
                // formatDurationHms as 125.
                timeText.setText(TimeUtils.formatDurationHms(item.time / 1000));
            }
        };
    }

    /**
     * Receives the track whose select text was tapped.
     */
    public interface VideoMusicSpecialCallback {
        void onSelect(VideoMusicSpecialModel.DataBean dataBean);
    }
}
