/*
 * Lists music to choose from and moves a single MusicVideoPlayView into the row of the clicked
 * track, so at most one row shows the player. Clicking a row selects it and refreshes the list,
 * which pauses the player and rebinds the rows; the adapter then hands the track to the player.
 * The select button reports its row's track to OnMusicInfoUseSelect. When networkRequired is set,
 * row clicks are ignored while offline.
 */
package com.jalsator.VideoEdit.ui.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.jalsator.VideoEdit.R;
import com.jalsator.VideoEdit.ui.widget.audio.music.MusicVideoPlayView;
import com.jalsator.VideoEdit.utils.TimeUtils;
import com.syrifen.liblibrary.adapter.recycler.RvBaseAdapter;
import com.syrifen.liblibrary.adapter.recycler.RvBaseHolder;
import com.syrifen.liblibrary.internet.NetWorkUtils;
import com.syrifen.liblibrary.utils.ResourceUtils;
import com.syrifen.liblibrary.utils.Utils;
import com.syrifen.liblibrary.utils.media.MusicInfo;

public class MusicSelectV2Adapter extends RvBaseAdapter<MusicInfo> {

    private OnMusicInfoUseSelect selectListener;

    public void setSelectListener(OnMusicInfoUseSelect selectListener) {
        this.selectListener = selectListener;
    }

    private boolean networkRequired;

    public void setNetworkRequired(boolean networkRequired) {
        this.networkRequired = networkRequired;
        // playView is created in the constructor, so this can be called any time after
        // construction.
        playView.setNeadNetWork(networkRequired);
    }

    public MusicSelectV2Adapter(Context context) {
        super(context, null);
        playView = new MusicVideoPlayView(context);
    }


    @Override
    protected RvBaseHolder<MusicInfo> createItemHolder(ViewGroup parent, int viewType) {
        return new RvBaseHolder<MusicInfo>(createItemView(R.layout.item_music_select, parent)) {
            TextView musicNameView;
            TextView peopleNameView;
            TextView timeView;
            TextView selectView;
            FrameLayout playContainer;
            ImageView vipView;


            @Override
            public void initViews() {
                musicNameView = findView(R.id.tvMusicName);
                peopleNameView = findView(R.id.tvPeopleName);
                timeView = findView(R.id.tvTime);
                selectView = findView(R.id.tv_select);
                playContainer = findView(R.id.fl_play);
                vipView = findView(R.id.iv_vip);

                // Only the select button gets its own handler. Taps elsewhere on the row go
                // through dispatchItemClick.
                setClickListenerById(R.id.tv_select);
            }

            @Override
            public void onClick(View v) {
                if (v.getId() == R.id.tv_select) {
                    if (selectListener != null) {
                        selectListener.musicInfoSelect(item);
                    }
                }
            }

            @Override
            public void bindData(MusicInfo musicInfo, RvBaseAdapter adapter, int pos) {
                musicNameView.setText(musicInfo.getTitle());

                if (!Utils.isNullString(musicInfo.getArtist())) {
                    peopleNameView.setText(musicInfo.getArtist());
                } else {
                    peopleNameView.setText(R.string.unknown);
                }
                timeView.setText(TimeUtils.formatDurationMs(musicInfo.getDuration() / 1000));

                // A view can have only one parent, so the player is taken out of whichever
                // container holds it, or addView would throw. The container is cleared first, and
                // the player spans the screen width.
                if (selectedMusic == musicInfo) {
                    FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ResourceUtils.getScreenWidth(),
                            ViewGroup.LayoutParams.WRAP_CONTENT);

                    ViewGroup viewGroup = (ViewGroup) playView.getParent();

                    playContainer.removeAllViews();

                    if (viewGroup != null) {
                        viewGroup.removeView(playView);
                    }
                    playContainer.addView(playView, params);
                } else {
                    playContainer.removeAllViews();
                }

                // The badge shows only when the flag is exactly 1.
                vipView.setVisibility(musicInfo.getIsVip() == 1 ? View.VISIBLE : View.GONE);
            }
        };
    }

    private MusicVideoPlayView playView;

    private MusicInfo selectedMusic;

    @Override
    protected void dispatchItemClick(MusicInfo musicInfo, RvBaseHolder<MusicInfo> holder, View view, RvBaseAdapter adapter) {
        // While offline with network required, the click is dropped: no selection, and the item
        // listener is not notified.
        if (networkRequired) {
            if (!NetWorkUtils.isConnected()) {
                return;
            }
        }

        // Clicking the already selected row does nothing, not even notify the item listener.
        if (selectedMusic == musicInfo) return;
        selectedMusic = musicInfo;
        // Refresh runs before the new track is set, so the old track is paused and the player
        // moves into the new row first.
        refresh();
        playView.setMusicInfo(musicInfo);

        super.dispatchItemClick(musicInfo, holder, view, adapter);
    }

    @Override
    public void refresh() {
        // Every refresh pauses the shared player before rows are rebound and the player may change
        // rows.
        playView.pause();
        super.refresh();
    }

    public interface OnMusicInfoUseSelect {
        void musicInfoSelect(MusicInfo musicInfo);
    }
}
