/*
 * Shows the tracks of the category chosen in VideoMusicSelectActivity306, read from
 * MusicClassificationHelper. initData turns each track into a MusicInfo and sets its file path
 * when an earlier download exists in musicDownloadDir. A tap either opens the VIP dialog, uses
 * that local copy, or downloads the file. A download first goes to musicCacheDir with a ".dat"
 * suffix, then is copied into musicDownloadDir without it. selectMusic then returns the track
 * under "musicInfo", and loading-dialog callbacks cancel the running download.
 */
package com.jalsator.VideoEdit.ui.activity.video;

import android.Manifest;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.jalsator.VideoEdit.R;
import com.jalsator.VideoEdit.bean.MusicInternetModel;
import com.jalsator.VideoEdit.dialog.VipDialog;
import com.jalsator.VideoEdit.helper.ActivityInitHelper;
import com.jalsator.VideoEdit.helper.DialogSaveProcessHelper;
import com.jalsator.VideoEdit.helper.MusicClassificationHelper;
import com.jalsator.VideoEdit.helper.RxPermissionHelper;
import com.jalsator.VideoEdit.helper.VipFunc;
import com.jalsator.VideoEdit.manager.UserManager;
import com.jalsator.VideoEdit.ui.adapter.MusicSelectV2Adapter;
import com.jalsator.VideoEdit.utils.FileNameUtils;
import com.jalsator.VideoEdit.utils.Utils;
import com.syrifen.liblibrary.anotate.BindActivityInit;
import com.syrifen.liblibrary.anotate.BindLayout;
import com.syrifen.liblibrary.anotate.BindLoading;
import com.syrifen.liblibrary.anotate.BindPermission;
import com.syrifen.liblibrary.anotate.BindPermissionManifest;
import com.syrifen.liblibrary.downFiles.OkDownLoad;
import com.syrifen.liblibrary.helper.ui.UiHelper;
import com.syrifen.liblibrary.internet.NetWorkUtils;
import com.syrifen.liblibrary.ui.act.BaseActivity;
import com.syrifen.liblibrary.ui.loading.LoadingDialogView;
import com.syrifen.liblibrary.utils.HanderUtils;
import com.syrifen.liblibrary.utils.file.FileUtils;
import com.syrifen.liblibrary.utils.media.MediaMsgUtils;
import com.syrifen.liblibrary.utils.media.MusicInfo;
import com.lib.pay.um.MobclickHelper;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

@BindActivityInit(ActivityInitHelper.class)
@BindLayout(R.layout.activity_music_select_show306)
@BindPermission(RxPermissionHelper.class)
@BindLoading(DialogSaveProcessHelper.class)
@BindPermissionManifest({
        Manifest.permission.READ_EXTERNAL_STORAGE,
        Manifest.permission.WRITE_EXTERNAL_STORAGE
})
public class VideoMusicSelectShowActivity extends BaseActivity {

    // Created in initData; the loading dialog's callback cancels it.
    private OkDownLoad okDownLoad;
    private MusicSelectV2Adapter mMusicAdapter;
    private TextView tvTitle;

    @Override
    protected void initView() {
        tvTitle = (TextView) findViewById(R.id.tvTitle);
        RecyclerView rcMusicShow = (RecyclerView) findViewById(R.id.rcMusicShow);
        rcMusicShow.setLayoutManager(new LinearLayoutManager(this));
        mMusicAdapter = new MusicSelectV2Adapter(this);
        mMusicAdapter.setSelectListener(new MusicSelectV2Adapter.OnMusicInfoUseSelect() {
            @Override
            public void musicInfoSelect(MusicInfo info) {

                // VIP tracks open the VIP dialog instead, unless UserManager.shouldShowAd()
                // returns true.
                if (info.getIsVip() == 1 && !UserManager.shouldShowAd()) {
                    VipDialog.showVip(VideoMusicSelectShowActivity.this, VipFunc.MUSIC_FROM_US_SELECT, info.getTitle());
                    return;
                }

                // A track is downloaded when it has no path, or when the file at its path no
                // longer exists; otherwise the existing file is used.
                if (TextUtils.isEmpty(info.getFilePath())) {
                    downMusicFile(info.getFileUrl(), info.getTitle());
                } else {
                    File file = new File(info.getFilePath());
                    if (!file.exists()) {
                        downMusicFile(info.getFileUrl(), info.getTitle());
                    } else {
                        selectMusic(info.getFilePath());
                    }
                }


            }
        });
        mMusicAdapter.setNetworkRequired(true);
        rcMusicShow.setAdapter(mMusicAdapter);


        // A callback from the loading dialog, whatever its code, cancels the current download.
        getLoading().setDialogCallback(new LoadingDialogView.OnDialogCallback() {
            @Override
            public void callback(int code, Object object) {
                okDownLoad.cancel();
            }
        });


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
        // Created before the null check, so the dialog's cancel callback has an instance even when
        // no category was stored.
        okDownLoad = new OkDownLoad();
        MusicInternetModel.DataBean selectedMusic = MusicClassificationHelper.getSelectedMusic();
        if (selectedMusic == null) {
            return;
        }
        // The title uses the category's Chinese name or its nameUs field, depending on
        // Utils.isChinese().
        if (Utils.isChinese()) {
            tvTitle.setText(selectedMusic.name);
        }else{
            tvTitle.setText(selectedMusic.nameUs);
        }

        List<MusicInfo> data = new ArrayList<>();
        for (MusicInternetModel.MusicsBean datum : selectedMusic.musics) {
            MusicInfo musicInfo = new MusicInfo();
            musicInfo.setFileUrl(datum.url);
            musicInfo.setTitle(datum.name);
            musicInfo.setDuration(datum.time);
            musicInfo.setIsVip(datum.isVip);
            try {
                // The extension is the text after the URL's last dot. For example, "x/y/song.mp3"
                // gives "mp3", so the code looks for "<name>.mp3". This is the same name onSuccess
                // later creates in musicDownloadDir.
                String[] url = datum.url.split("\\.");
                File file = new File(FileNameUtils.musicDownloadDir, datum.name + "." + url[url.length - 1]);
                if (file.exists()) {
                    musicInfo.setFilePath(file.getAbsolutePath());
                }
            } catch (Exception e) {
            }

            data.add(musicInfo);
        }
        mMusicAdapter.replaceAll(data);
    }

    private void downMusicFile(String fileUrl, String title) {
        // With no network the tap does nothing and gives no message.
        if (!NetWorkUtils.checkNetwork()) {
            return;
        }
        String[] url = fileUrl.split("\\.");
        // The download target is "<title>.<ext>.dat" in the cache directory. For example, title
        // "Rain" and URL ".../rain.mp3" give "Rain.mp3.dat".
        File file = new File(FileNameUtils.musicCacheDir, title + "." + url[url.length - 1] + ".dat");
        // The dialog text is set before the download starts, so it is in place when onStart shows
        // it.
        getLoading().setDialogInfo(DialogSaveProcessHelper.createProcessInfo(getString(R.string.clip_string_down)));
        okDownLoad.downloadFile(fileUrl, file.getAbsolutePath(), new OkDownLoad.OkDownCallback() {
            @Override
            public void onStart() {
                // Download callbacks hand dialog updates to HanderUtils.post rather than touching
                // the dialog directly.
                HanderUtils.post(new Runnable() {
                    @Override
                    public void run() {
                        getLoading().onBeforeShow(null);
                    }
                });
            }

            @Override
            public void onProgress(final int progress) {
                HanderUtils.post(new Runnable() {
                    @Override
                    public void run() {
                        getLoading().onCode(null, progress);
                    }
                });
            }

            @Override
            public void onSuccess(String filePath) {
                File downFile = new File(filePath);
                // Drops the trailing ".dat" segment. For example, "Rain.mp3.dat" gives
                // "Rain.mp3", the name initData looks for next time.
                String downName = downFile.getName();
                final File sendToFilr = new File(FileNameUtils.musicDownloadDir, downName.substring(0, downName.lastIndexOf('.')));
                // The cached ".dat" copy is removed once copied; if it is missing, selectMusic
                // still runs with the target path.
                if (downFile.exists()) {
                    FileUtils.copyFile(downFile, sendToFilr);
                    downFile.delete();
                }
                HanderUtils.post(new Runnable() {
                    @Override
                    public void run() {
                        getLoading().onBeforeShow(null);
                        selectMusic(sendToFilr.getAbsolutePath());
                    }
                });

            }
        });
    }

    // Logs the chosen file name as an analytics event, builds a MusicInfo from the file and
    // returns it under "musicInfo". VideoMusicSelectActivity306 passes that extra on as "select".
    private void selectMusic(String path) {
        HashMap<String, String> map = new HashMap<>();
        map.put("name", (new File(path)).getName());
        MobclickHelper.onEvent(this, "video_music_http_select", map);
        MusicInfo musicInfo = MediaMsgUtils.loadMusicInfo(path);
        UiHelper.builderFor(VideoMusicSelectShowActivity.this)
                .putExtra("musicInfo", musicInfo)
                .setResultOk()
                .finish();
    }
}
