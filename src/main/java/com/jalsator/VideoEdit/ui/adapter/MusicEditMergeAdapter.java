/*
 * Shows a list of music clips, each with a thumbnail strip whose cut interval can be dragged, and
 * drives one AudioPlayer shared by all rows. The player's tag holds the clip now loaded. Each
 * bound row registers a listener in playTimeListeners, and the player callbacks fan position,
 * start and stop events out to every listener; each listener ignores clips other than its own. Row
 * actions (play button, seek end, indicator drag) either resume the loaded clip or load the row's
 * clip, setting loop bounds from the clip's cut range. Trim edits and play requests reach the host
 * through OnMergeCallback with the row index.
 */
package com.jalsator.VideoEdit.ui.adapter;

import android.content.Context;
import android.graphics.Color;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.jalsator.VideoEdit.R;
import com.jalsator.VideoEdit.ui.widget.thum.BaseThumbView;
import com.jalsator.VideoEdit.ui.widget.thum.music.MusicThumbnailView;
import com.jalsator.VideoEdit.utils.TimeUtils;
import com.syrifen.liblibrary.adapter.recycler.OnItemClickListener;
import com.syrifen.liblibrary.adapter.recycler.RvBaseAdapter;
import com.syrifen.liblibrary.adapter.recycler.RvBaseHolder;
import com.syrifen.liblibrary.adapter.recycler.manager.CustomLinearLayoutManager;
import com.syrifen.liblibrary.utils.ResourceUtils;
import com.syrifen.liblibrary.utils.Utils;
import com.syrifen.liblibrary.utils.media.AudioPlayer;
import com.syrifen.liblibrary.utils.media.MusicInfo;

import java.util.List;

public class MusicEditMergeAdapter extends RvBaseAdapter<MusicInfo> {

    /**
     * Mirrors the player state from onMusicPlay and onMusicStop. The play button uses it to choose
     * between pause and start, and row listeners ignore position ticks while it is false.
     */
    private boolean isPlaying;

    /**
     * Keyed by each holder's hashCode, so rebinding a holder replaces its listener instead of
     * adding a second one. onViewRecycled drops the entry so recycled rows stop getting events.
     */
    private SparseArray<OnPlayTimeChange> playTimeListeners = new SparseArray<>();

    /**
     * Only one clip plays at a time across all rows. Auto-advance is turned off below so playback
     * stays on the chosen clip.
     */
    private AudioPlayer audioPlayer;

    private OnMergeCallback mergeCallback;

    public void setMergeCallback(OnMergeCallback mergeCallback) {
        this.mergeCallback = mergeCallback;
    }

    private RecyclerView recyclerView;

    public MusicEditMergeAdapter(Context context, List<MusicInfo> data, OnItemClickListener<MusicInfo> itemClickListener) {
        super(context, data, itemClickListener);
        audioPlayer = new AudioPlayer(context);
        audioPlayer.setAutoPlayNext(false);
        audioPlayer.setPlayCallback(new AudioPlayer.OnPlayCallback() {
            @Override
            public void positionCallback(int position, int duration) {
                // The clip keeps its play time at 1000 times the player's position unit, the same
                // scale as its cut values. bindData divides by 1000 to restore the thumbnail's
                // current time after a rebind.
                if (audioPlayer.getTag() != null) {
                    ((MusicInfo) audioPlayer.getTag()).setCurrentPlayTime(position * 1000L);
                }

                // Every listener gets each tick and compares the clip against its own item.
                for (int i = 0; i < playTimeListeners.size(); i++) {
                    playTimeListeners.valueAt(i).onPlayTimeChanged((MusicInfo) audioPlayer.getTag(), position);
                }
            }

            @Override
            public void onMusicPlay() {
                isPlaying = true;

                for (int i = 0; i < playTimeListeners.size(); i++) {
                    playTimeListeners.valueAt(i).onPlayStart((MusicInfo) audioPlayer.getTag());
                }
            }

            @Override
            public void onMusicStop() {
                isPlaying = false;

                for (int i = 0; i < playTimeListeners.size(); i++) {
                    playTimeListeners.valueAt(i).onPlayStop((MusicInfo) audioPlayer.getTag());
                }
            }
        });
    }

    public void pause() {
        audioPlayer.pause();
    }

    @Override
    public void onAttachedToRecyclerView(@NonNull RecyclerView recyclerView) {
        // Kept for the drag callbacks, which switch scrolling on and off through its layout
        // manager.
        this.recyclerView = recyclerView;
        super.onAttachedToRecyclerView(recyclerView);
    }

    @Override
    public void onDetachedFromRecyclerView(@NonNull RecyclerView recyclerView) {
        this.recyclerView = null;
        super.onDetachedFromRecyclerView(recyclerView);
    }

    @Override
    public void onViewRecycled(@NonNull RecyclerView.ViewHolder holder) {
        playTimeListeners.remove(holder.hashCode());
    }

    @Override
    protected RvBaseHolder<MusicInfo> createItemHolder(ViewGroup parent, int viewType) {
        return new RvBaseHolder<MusicInfo>(createItemView(R.layout.item_music_edit_merge, parent)) {
            MusicThumbnailView musicThumb;
            TextView titleView;
            TextView userNameView;
            TextView timeView;
            View playButton;

            @Override
            public void initViews() {
                musicThumb = findView(R.id.music_thumb);
                titleView = findView(R.id.tv_title);
                userNameView = findView(R.id.tv_user_name);
                timeView = findView(R.id.tv_time);
                playButton = findView(R.id.iv_play_musci);

                musicThumb.setNeadMiddle(true);
                musicThumb.setNeadIndicator(true);
                musicThumb.setIndicatorTimeVisible(false);
                musicThumb.setCanIndicatorTouch(true);
            }

            @Override
            protected void initEvents() {
                setClickListener(playButton);

                musicThumb.setOnVideoSeekListener(new BaseThumbView.OnVideoSeekListener() {
                    @Override
                    public void onSeeking(int progress, int mSeekPosition) {
                    }

                    @Override
                    public void onSeekEnd() {
                        // If the dragged start passed the end, the start is pulled 1000 below the
                        // end and clamped at zero. For example, [5000, 3000] becomes [2000, 3000],
                        // and [500, 300] becomes [0, 300].
                        long[] n = musicThumb.getCutInterval();
                        if (n[0] > n[1]) {
                            n[0] = n[1] - 1000;
                            if (n[0] < 0) {
                                n[0] = 0;
                            }
                        }

                        // Stored at 1000 times the thumbnail's unit, the scale that bindData and
                        // the play handlers divide back down.
                        item.setCutTrimin(n[0] * 1000);
                        item.setCutTrimout(n[1] * 1000);

                        if (mergeCallback!= null){
                            mergeCallback.onTrimChanged((Integer) getTag());
                        }

                        // If this clip is already loaded, only the loop bounds and position change
                        // before resuming. Otherwise the bounds are set and the clip's file is
                        // loaded, so the new clip plays inside its cut range.
                        if (audioPlayer.getTag() == item) {
                            //点中的是正在播放的音乐
                            audioPlayer.setLoopStart((int)n[0]);
                            audioPlayer.seekTo(n[0]);
                            audioPlayer.setLoopEnd((int)n[1]);
                            audioPlayer.start();
                        } else {
                            //点中的不是正在播放的音乐
                            audioPlayer.seekTo(n[0]);
                            audioPlayer.setLoopStart((int)n[0]);
                            audioPlayer.setLoopEnd((int)n[1]);
                            audioPlayer.play(item.getFilePath());
                            audioPlayer.setTag(item);
                        }
                    }

                    @Override
                    public void onSeekStart() {
                        // Playback pauses while the indicator is dragged, and onSeekEnd restarts
                        // it.
                        audioPlayer.pause();
                    }
                });

                musicThumb.setMusicThumCallback(new MusicThumbnailView.MusicThumCallback() {
                    @Override
                    public void onDragStart() {
                        ((CustomLinearLayoutManager) recyclerView.getLayoutManager()).setScrollEnabled(false);
                        audioPlayer.pause();
                    }

                    @Override
                    public void onDragFinished(long currentTime) {
                        ((CustomLinearLayoutManager) recyclerView.getLayoutManager()).setScrollEnabled(true);
                        if (audioPlayer.getTag() == item) {
                            //点中的是正在播放的音乐
                            audioPlayer.seekTo(currentTime);
                            audioPlayer.setLoopStart((int) (item.getCutTrimin() / 1000));
                            // When the drag ends past the cut end, the loop end widens to the
                            // whole trim out, so playback continues from the dragged point. For
                            // example, with a cut end of 20 and the indicator at 25, the loop runs
                            // up to the trim out.
                            if (currentTime > item.getCutTrimout() / 1000) {
                                audioPlayer.setLoopEnd((int) (item.getTrimOut() / 1000));
                            } else
                                audioPlayer.setLoopEnd((int) (item.getCutTrimout() / 1000));
                            audioPlayer.start();
                        } else {
                            //点中的不是正在播放的音乐
                            audioPlayer.setTag(item);
                            audioPlayer.seekTo(currentTime);
                            audioPlayer.setLoopStart((int) (item.getCutTrimin() / 1000));
                            audioPlayer.setLoopEnd((int) (item.getCutTrimout() / 1000));

                            audioPlayer.play(item.getFilePath());
                        }
                    }
                });
            }

            @Override
            public void onClick(View v) {
                // The holder's tag is read as the Integer row index passed to the host.
                if (v.getId() == R.id.iv_play_musci) {

                    if (mergeCallback != null) {
                        mergeCallback.onPlayRequested((Integer) getTag());
                    }

                    // For the loaded clip, isPlaying picks pause or resume. Any other clip is
                    // loaded at its cut start, with its cut range as the loop bounds.
                    if (audioPlayer.getTag() == item) {
                        //点中的是正在播放的音乐
                        if (isPlaying) {
                            audioPlayer.pause();
                        } else {
                            audioPlayer.start();
                        }
                    } else {
                        //点中的不是正在播放的音乐
                        audioPlayer.seekTo(item.getCutTrimin() / 1000);
                        audioPlayer.setLoopStart((int) (item.getCutTrimin() / 1000));
                        audioPlayer.setLoopEnd((int) (item.getCutTrimout() / 1000));
                        audioPlayer.setTag(item);
                        audioPlayer.play(item.getFilePath());
                    }
                }
            }

            @Override
            public void bindData(MusicInfo musicInfo, RvBaseAdapter adapter, int pos) {
                // Registered on every bind under this holder's hashCode, replacing any earlier
                // listener of the same holder.
                playTimeListeners.append(hashCode(), new OnPlayTimeChange() {
                    @Override
                    public void onPlayTimeChanged(MusicInfo music, long time) {
                        // Ticks move the indicator only while playing and only for this row's
                        // clip.
                        if (isPlaying && music == item) {
                            musicThumb.setCurrentTime(time);
                        }
                    }

                    @Override
                    public void onPlayStart(MusicInfo music) {
                        // A start selects this row's button and deselects every other row's. It
                        // also reports a play request, so the host hears of starts caused by seek
                        // or drag too.
                        if (item == music) {
                            playButton.setSelected(true);

                            if (mergeCallback != null) {
                                mergeCallback.onPlayRequested((Integer) getTag());
                            }
                        } else {
                            playButton.setSelected(false);
                        }
                    }

                    @Override
                    public void onPlayStop(MusicInfo music) {
                        // Any stop deselects every row's button, whichever clip stopped.
                        playButton.setSelected(false);
                    }
                });

                // The indicator and pointer use the clip's back color. The cover color is fixed
                // for two known values, with a default for any other. The cover drawable is looked
                // up by name from the color without its leading '#', so backColor must be non-null
                // and parseable by Color.parseColor.
                String backColor = item.getBackColor();
                musicThumb.setIndicatorColor(Color.parseColor(backColor));

                if (TextUtils.equals("#2da2b4", backColor)) {
                    musicThumb.setBackCoverColor(Color.parseColor("#D5F3FC"));
                } else if (TextUtils.equals("#f3a23a", backColor)) {
                    musicThumb.setBackCoverColor(Color.parseColor("#FFE2B3"));
                } else {
                    musicThumb.setBackCoverColor(Color.parseColor("#EEB5EC"));
                }

                musicThumb.setCoverBack(ResourceUtils.getDrawableId("bg_clip_music_color_" + backColor.substring(1)));
                musicThumb.setPointerColor(Color.parseColor(backColor));
                musicThumb.updateTimeRange(item.getTrimIn() / 1000, item.getTrimOut() / 1000);
                musicThumb.setInterval(musicInfo.getCutTrimin() / 1000, musicInfo.getCutTrimout() / 1000);
                musicThumb.setCurrentTime(item.getCurrentPlayTime() / 1000);

                titleView.setText(musicInfo.getTitle());
                titleView.setSelected(true);

                if (!Utils.isNullString(musicInfo.getArtist())) {
                    userNameView.setText(musicInfo.getArtist());
                } else {
                    userNameView.setText(R.string.unknown);
                }

                userNameView.setSelected(true);

                timeView.setText(TimeUtils.formatDurationMs(musicInfo.getDuration() / 1000));

                // Posted to the view's queue so cover generation runs after this bind returns,
                // with the ranges above already set.
                musicThumb.post(new Runnable() {
                    @Override
                    public void run() {
                        musicThumb.generateCoverView();
                    }
                });

                // Restores the button state on rows bound while a clip is playing, since that
                // start event may have fired before this row registered its listener.
                if (isPlaying && audioPlayer.getTag() == musicInfo) {
                    playButton.setSelected(true);
                } else {
                    playButton.setSelected(false);
                }
            }
        };
    }

    private int selectedIndex;

    /**
     * Stores the position and refreshes only when it changes, so repeated calls with the same
     * value do nothing. selectedIndex starts at 0.
     */
    public void isHeaderPosition(int position) {
        if (selectedIndex == position) return;

        selectedIndex = position;

        refresh();
    }

    public int getSelectedIndex() {
        return selectedIndex;
    }


    /**
     * Both methods receive the row index taken from the holder's tag.
     */
    public interface OnMergeCallback {

        void onTrimChanged(int index);

        void onPlayRequested(int index);
    }

    public interface OnPlayTimeChange {
        void onPlayTimeChanged(MusicInfo music, long time);

        void onPlayStart(MusicInfo music);

        void onPlayStop(MusicInfo music);
    }

}
