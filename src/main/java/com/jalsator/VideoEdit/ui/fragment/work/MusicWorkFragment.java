/*
 * Shows the user's saved music works in a vertical list with an empty view fallback, reloading the
 * list on every resume. A SettingViewModel taken from mContext carries two shared signals:
 * musicStop halts adapter playback, and musicCountChange receives the item count after each load
 * or removal. initView must run before initClick because the observer uses the view model, and
 * initData must create the adapter before initMedia, which uses it without a null check.
 */
package com.jalsator.VideoEdit.ui.fragment.work;

import android.arch.lifecycle.Observer;
import android.arch.lifecycle.ViewModelProviders;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;

import com.jalsator.VideoEdit.R;
import com.jalsator.VideoEdit.helper.WorkHelper;
import com.jalsator.VideoEdit.ui.activity.music.MusicEditSelectActivity;
import com.jalsator.VideoEdit.ui.adapter.MusicWorkAdapter;
import com.jalsator.VideoEdit.ui.mvvp.setting.SettingViewModel;
import com.syrifen.liblibrary.anotate.BindLayout;
import com.syrifen.liblibrary.helper.ui.UiHelper;
import com.syrifen.liblibrary.ui.fmt.BaseFragment;
import com.syrifen.liblibrary.utils.media.MusicInfo;
import com.nv.sdk.dataInfo.MusicTimelineData;

import java.util.List;

@BindLayout(R.layout.fragment_music_work)
public class MusicWorkFragment extends BaseFragment {

    private RecyclerView rv_music_work;
    //无数据界面
    private LinearLayout empty_view;

    private MusicWorkAdapter musicWorkAdapter;

    /**
     * Obtained with mContext as the owner, so other components using the same owner get the same
     * instance and its signals.
     */
    private SettingViewModel settingViewModel;

    @Override
    protected void initView() {
        rv_music_work = (RecyclerView) findViewById(R.id.rv_music_work);
        empty_view = (LinearLayout) findViewById(R.id.empty_view);

        //音乐通知类
        settingViewModel = ViewModelProviders.of(mContext).get(SettingViewModel.class);
    }

    @Override
    protected void initClick() {
        setOnClickListener(R.id.tv_to_cut);

        //停止音乐播放
        settingViewModel.musicStop.observe(this, new Observer<Integer>() {
            // Any emitted value stops playback; the Integer itself is never read.
            @Override
            public void onChanged(Integer aVoid) {
                if (musicWorkAdapter != null) {
                    musicWorkAdapter.stopPlayback();
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            //剪辑音乐
            case R.id.tv_to_cut:
                // The primary music list is emptied before the music picker opens, so the new edit
                // starts without earlier selections.
                MusicTimelineData.getInstance().getPrimaryMusic().clear();
                UiHelper.builderFor(this).start(MusicEditSelectActivity.class);
                break;
            default:
                break;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloads on every resume, so works added or removed elsewhere appear when the user
        // returns.
        initMedia();
    }

    @Override
    protected void fragmentInVisible() {
        // Playback stops whenever the fragment becomes invisible, so audio does not keep playing
        // off screen.
        if (musicWorkAdapter != null) {
            musicWorkAdapter.stopPlayback();
        }
    }

    @Override
    protected void initData() {
        // The adapter starts with no data; initMedia fills it.
        musicWorkAdapter = new MusicWorkAdapter(mContext, null);
        musicWorkAdapter.setCallback(new MusicWorkAdapter.MusicWorkAdapterCallback() {
            @Override
            public void onItemRemoved() {
                // After a removal, both the published count and the empty view follow the
                // adapter's remaining items.
                settingViewModel.musicCountChange.setValue(musicWorkAdapter.getData().size());
                refreshIsEmpty();
            }
        });
        rv_music_work.setLayoutManager(new LinearLayoutManager(mContext));
        rv_music_work.setAdapter(musicWorkAdapter);

    }

    private void initMedia() {
        WorkHelper.listMusicAsync(new WorkHelper.MusicWorkMsgCallback() {
            @Override
            public void onResult(List<MusicInfo> list) {
                // The loaded list replaces the adapter data, and its size is published before the
                // empty view is toggled.
                musicWorkAdapter.replaceAll(list);
                settingViewModel.musicCountChange.setValue(list.size());
                refreshIsEmpty();
            }
        });
    }

    private void refreshIsEmpty() {
        // Exactly one of the empty view and the list is visible at a time.
        if (musicWorkAdapter.getData().isEmpty()) {
            empty_view.setVisibility(View.VISIBLE);
            rv_music_work.setVisibility(View.GONE);
        } else {
            empty_view.setVisibility(View.GONE);
            rv_music_work.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 停止播放音乐
     */
    public void stopPlay() {
        if (musicWorkAdapter != null) {
            musicWorkAdapter.stopPlayback();
        }
    }
}
