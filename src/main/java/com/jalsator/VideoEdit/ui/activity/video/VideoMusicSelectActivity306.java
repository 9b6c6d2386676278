/*
 * Music picker with two lists: a three-column grid of online categories loaded through
 * MusicClassificationHelper, and the local audio tracks. Tapping a category stores it in
 * MusicClassificationHelper and opens VideoMusicSelectShowActivity with request code 100. That
 * screen's "musicInfo" result is passed on to this screen's caller under "select". Tapping a local
 * track returns it under "select" at once. Both paths finish with result OK.
 */
package com.jalsator.VideoEdit.ui.activity.video;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;

import com.jalsator.VideoEdit.R;
import com.jalsator.VideoEdit.bean.MusicInternetModel;
import com.jalsator.VideoEdit.helper.ActivityInitHelper;
import com.jalsator.VideoEdit.helper.MusicClassificationHelper;
import com.jalsator.VideoEdit.helper.RxPermissionHelper;
import com.jalsator.VideoEdit.ui.adapter.MusiClassificationAdapter;
import com.jalsator.VideoEdit.ui.adapter.MusicSelectV2Adapter;
import com.syrifen.liblibrary.adapter.recycler.OnItemClickListener;
import com.syrifen.liblibrary.adapter.recycler.RvBaseAdapter;
import com.syrifen.liblibrary.anotate.BindActivityInit;
import com.syrifen.liblibrary.anotate.BindLayout;
import com.syrifen.liblibrary.anotate.BindPermission;
import com.syrifen.liblibrary.anotate.BindPermissionManifest;
import com.syrifen.liblibrary.helper.ui.UiHelper;
import com.syrifen.liblibrary.ui.act.BaseActivity;
import com.syrifen.liblibrary.utils.GsonUtils;
import com.syrifen.liblibrary.utils.media.AudioUtils;
import com.syrifen.liblibrary.utils.media.LocalAudioCallback;
import com.syrifen.liblibrary.utils.media.MusicInfo;

import java.util.ArrayList;
import java.util.List;

@BindLayout(R.layout.activity_music_select306)
@BindPermission(RxPermissionHelper.class)
@BindActivityInit(ActivityInitHelper.class)
@BindPermissionManifest({
        Manifest.permission.READ_EXTERNAL_STORAGE,
        Manifest.permission.WRITE_EXTERNAL_STORAGE
})
public class VideoMusicSelectActivity306 extends BaseActivity {

    private MusicSelectV2Adapter mMusicAdapter;
    private MusiClassificationAdapter musiClassificationAdapter;

    @Override
    protected void initView() {
        RecyclerView rvClassification = (RecyclerView) findViewById(R.id.rvClassification);
        musiClassificationAdapter = new MusiClassificationAdapter(this, new OnItemClickListener() {
            @Override
            public void itemClick(Object data, int position, View view, RvBaseAdapter adapter) {
                // The grid adapter hands back untyped data, cast here to the category bean.
                openClassification((MusicInternetModel.DataBean) data, position, view, adapter);
            }

            public void openClassification(MusicInternetModel.DataBean data, int position, View view, RvBaseAdapter adapter) {
                // The category reaches VideoMusicSelectShowActivity through the helper's stored
                // selection, not the intent; that screen reads it back with getSelectedMusic in
                // its initData.
                MusicClassificationHelper.setSelectedMusic(data);
                UiHelper.builderFor(VideoMusicSelectActivity306.this)
                        .setRequestCode(100)
                        .start(VideoMusicSelectShowActivity.class);
            }
        });
        rvClassification.setLayoutManager(new GridLayoutManager(this, 3));
        rvClassification.setNestedScrollingEnabled(false);
        rvClassification.setAdapter(musiClassificationAdapter);

        RecyclerView rcLocall = (RecyclerView) findViewById(R.id.rcLocall);
        rcLocall.setLayoutManager(new LinearLayoutManager(this));
        rcLocall.setNestedScrollingEnabled(false);
        mMusicAdapter = new MusicSelectV2Adapter(this);
        mMusicAdapter.setSelectListener(new MusicSelectV2Adapter.OnMusicInfoUseSelect() {
            @Override
            public void musicInfoSelect(MusicInfo info) {
                // The tapped local track is returned under "select" with result OK, and this
                // screen finishes.
                UiHelper.builderFor(VideoMusicSelectActivity306.this).putExtra("select",info).setResultOk().finish();
            }
        });
        rcLocall.setAdapter(mMusicAdapter);
    }


    @Override
    protected void initClick() {
        setOnClickListener(R.id.iv_back);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                finish();
                break;

        }

    }

    @Override
    protected void initData() {

        MusicClassificationHelper.loadMusicList(new MusicClassificationHelper.MusicCallback() {
            @Override
            public void onMusicLoaded(String jsonStr) {
                // A blank response or JSON that does not parse leaves the category grid empty,
                // with no message shown.
                if (TextUtils.isEmpty(jsonStr)) {
                    return;
                }

                MusicInternetModel model = GsonUtils.fromJson(jsonStr, MusicInternetModel.class);
                if (model == null) {
                    return;
                }

                // Only model.data feeds the grid.
                musiClassificationAdapter.replaceAll(model.data);

                if (model.recommend != null) {
                    int size = model.recommend.size();
                }

            }
        });


        // Local scanning starts right after the online request, without waiting for it; the
        // loading indicator covers only the scan.
        getLoading().showLoading(null);
        AudioUtils.scanLocalAudio(
                this,
                new LocalAudioCallback() {
                    @Override
                    public void onLoaded(List<MusicInfo> musicInfos) {
                        getLoading().hideLoading(null);
                        // A new list is built on each scan, so a null result shows an empty local
                        // list.
                        List<MusicInfo> showLocaStrings = new ArrayList<>();
                        if (musicInfos != null) {
                            for (MusicInfo musicInfo : musicInfos) {
                                // Tracks with a duration under 1000 are left out, the same rule
                                // VideoMusicSelectActivity uses.
                                if (musicInfo.getDuration() < 1000) {
                                    continue;
                                }
                                showLocaStrings.add(musicInfo);
                            }
                        }
                        mMusicAdapter.replaceAll(showLocaStrings);

                    }
                }
        );
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == 100) {

                // Renames the result key: the show screen's "musicInfo" extra is returned to this
                // screen's caller as "select".
                UiHelper.builderFor(this).putExtra("select",data.getSerializableExtra("musicInfo")).setResultOk().finish();
            }
        }
    }
}
