/*
 * Lists the user's music works and moves one shared MusicWorkSelectSeekView into the clicked row,
 * so at most one row shows it. The seek view reports deletes and renames back here. A delete
 * detaches the view, removes the item from the adapter's data, refreshes, and tells the host
 * through MusicWorkAdapterCallback. A rename just refreshes. stopPlayback pauses the seek view.
 */
package com.jalsator.VideoEdit.ui.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.jalsator.VideoEdit.R;
import com.jalsator.VideoEdit.ui.widget.audio.music.MusicWorkSelectSeekView;
import com.jalsator.VideoEdit.utils.TimeUtils;
import com.syrifen.liblibrary.adapter.recycler.OnItemClickListener;
import com.syrifen.liblibrary.adapter.recycler.RvBaseAdapter;
import com.syrifen.liblibrary.adapter.recycler.RvBaseHolder;
import com.syrifen.liblibrary.helper.ViewHelper;
import com.syrifen.liblibrary.utils.Utils;
import com.syrifen.liblibrary.utils.media.MusicInfo;

public class MusicWorkAdapter extends RvBaseAdapter<MusicInfo> {

    private MusicWorkAdapterCallback callback;

    public void setCallback(MusicWorkAdapterCallback callback) {
        this.callback = callback;
    }

    public interface MusicWorkAdapterCallback {
        void onItemRemoved();
    }

    public MusicWorkAdapter(Context context, OnItemClickListener<MusicInfo> itemClickListener) {
        super(context, itemClickListener);
        seekView = new MusicWorkSelectSeekView(context);
        seekView.setMusicWorkViewCallback(new MusicWorkSelectSeekView.MusicWorkViewCallback() {
            @Override
            public void onDeleted(MusicInfo musicInfo) {
                // selectedMusic still points at the removed item, so after the refresh no row
                // matches it. The seek view stays hidden until another row is clicked.
                ViewHelper.removeFromParent(seekView);

                getData().remove(musicInfo);

                refresh();

                if (callback != null)
                    callback.onItemRemoved();
            }

            @Override
            public void onRenamed() {
                refresh();
            }
        });
    }

    @Override
    protected RvBaseHolder<MusicInfo> createItemHolder(ViewGroup parent, int viewType) {
        return new RvBaseHolder<MusicInfo>(createItemView(R.layout.item_music_work, parent)) {
            TextView titleView;
            TextView nameView;
            TextView timeView;
            FrameLayout playContainer;


            @Override
            public void initViews() {
                titleView = findView(R.id.tv_title);
                nameView = findView(R.id.tv_name);
                timeView = findView(R.id.tv_time);
                playContainer = findView(R.id.fl_play);
            }

            @Override
            public void bindData(MusicInfo musicInfo, RvBaseAdapter adapter, int pos) {
                titleView.setText(musicInfo.getTitle());

                if (!Utils.isNullString(musicInfo.getArtist())) {
                    nameView.setText(musicInfo.getArtist());
                } else {
                    nameView.setText(R.string.unknown);
                }
                timeView.setText(TimeUtils.formatDurationMs(musicInfo.getDuration() / 1000));

                // The seek view has one parent at a time, so it is removed from its old row before
                // being added here. Other rows clear their container so a recycled view cannot
                // keep it.
                if (selectedMusic == musicInfo) {
                    FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                            ViewGroup.LayoutParams.WRAP_CONTENT);
                    playContainer.removeAllViews();
                    ViewHelper.removeFromParent(seekView);
                    playContainer.addView(seekView, params);
                } else {
                    playContainer.removeAllViews();
                }
            }
        };
    }

    private MusicInfo selectedMusic;

    private MusicWorkSelectSeekView seekView;

    @Override
    protected void dispatchItemClick(MusicInfo musicInfo, RvBaseHolder<MusicInfo> holder, View view, RvBaseAdapter adapter) {
        // A click on the already selected row is ignored and never reaches the item listener.
        if (this.selectedMusic == musicInfo) return;

        this.selectedMusic = musicInfo;

        // Rows are rebound before the seek view gets the new track, which moves the view into the
        // clicked row.
        refresh();

        seekView.setMusicInfo(musicInfo);
        super.dispatchItemClick(musicInfo, holder, view, adapter);
    }

    public void stopPlayback() {
        // Pauses only the shared seek view, and the selection stays as it is.
        seekView.pause();
    }
}
