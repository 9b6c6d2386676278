/*
 * Lets the user pick a local audio track, or audio taken from a video, and returns it to the
 * caller as an activity result. When the permission request in initData succeeds, initMedia scans
 * local audio into mData and shows it in the adapter. search shows a filtered copy of mData, and
 * the cancel button restores the full list. A tapped row reaches musicInfoSelect, which returns
 * the MusicInfo under "select". The video option starts MusicVideoSelectActivity with request code
 * 100, and onActivityResult turns the returned path into a MusicInfo flagged with
 * "isVideoToMusic".
 */
package com.jalsator.VideoEdit.ui.activity.video;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.jalsator.VideoEdit.R;
import com.jalsator.VideoEdit.helper.ActivityInitHelper;
import com.jalsator.VideoEdit.helper.RxPermissionHelper;
import com.jalsator.VideoEdit.ui.activity.music.MusicVideoSelectActivity;
import com.jalsator.VideoEdit.ui.adapter.MusicSelectV2Adapter;
import com.syrifen.liblibrary.anotate.BindActivityInit;
import com.syrifen.liblibrary.anotate.BindLayout;
import com.syrifen.liblibrary.anotate.BindPermission;
import com.syrifen.liblibrary.anotate.BindPermissionManifest;
import com.syrifen.liblibrary.click.LibTextWatcher;
import com.syrifen.liblibrary.helper.soft.SoftInputHelper;
import com.syrifen.liblibrary.helper.ui.UiHelper;
import com.syrifen.liblibrary.ui.act.BaseActivity;
import com.syrifen.liblibrary.ui.permission.PermissionCallback;
import com.syrifen.liblibrary.ui.permission.PermissionUtils;
import com.syrifen.liblibrary.utils.ToastUtils;
import com.syrifen.liblibrary.utils.Utils;
import com.syrifen.liblibrary.utils.file.FileUtils;
import com.syrifen.liblibrary.utils.media.AudioUtils;
import com.syrifen.liblibrary.utils.media.LocalAudioCallback;
import com.syrifen.liblibrary.utils.media.MusicInfo;
import com.lib.pay.um.MobclickHelper;
import com.meicam.sdk.NvsStreamingContext;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

@BindLayout(R.layout.activity_music_select)
@BindPermission(RxPermissionHelper.class)
@BindActivityInit(ActivityInitHelper.class)
@BindPermissionManifest({
        Manifest.permission.READ_EXTERNAL_STORAGE,
        Manifest.permission.WRITE_EXTERNAL_STORAGE
})
public class VideoMusicSelectActivity extends BaseActivity implements MusicSelectV2Adapter.OnMusicInfoUseSelect {

    private EditText mEtSearch;

    private ImageView mIvDelete;

    private TextView mTvCancle;

    // Full result of the last scan, after short tracks are dropped; search only reads it, and the
    // cancel button puts it back into the adapter.
    private List<MusicInfo> mData = new ArrayList<>();

    private MusicSelectV2Adapter mMusicAdapter;

    @Override
    protected void initView() {
        RecyclerView rvMusic = (RecyclerView) findViewById(R.id.rv_music);
        rvMusic.setLayoutManager(new LinearLayoutManager(this));
        mMusicAdapter = new MusicSelectV2Adapter(this);
        mMusicAdapter.setSelectListener(this);
        rvMusic.setAdapter(mMusicAdapter);

        mIvDelete = findViewById(R.id.iv_delete);
        mEtSearch = findViewById(R.id.et_search);
        mTvCancle = findViewById(R.id.tv_cancel);

        mEtSearch.setHorizontallyScrolling(true);
        mEtSearch.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // The keyboard search key searches with the trimmed text and consumes the event;
                // any other action, or blank text, returns false so the editor's default handling
                // still runs.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) { //判断是否是“SEARCH”键 点击键盘搜索
                    String key = mEtSearch.getText().toString().trim();
                    if (!TextUtils.isEmpty(key)) {
                        search(key);
                        return true;
                    }
                }
                return false;
            }
        });

        mEtSearch.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // The delete icon shows only while the field has focus and holds non-blank text;
                // losing focus hides it.
                if (hasFocus && !TextUtils.isEmpty(mEtSearch.getText().toString().trim())) {
                    mIvDelete.setVisibility(View.VISIBLE);
                } else {
                    mIvDelete.setVisibility(View.GONE);
                }
            }
        });
    }

    // Keeps every item whose title or artist contains the key, either as typed or with both sides
    // lower-cased. For example, key "Rain" matches the title "rainy day" through the lower-case
    // check. An empty key matches any item whose title or artist passes the null check, because
    // every string contains "".
    private void search(String searchKey) {
        List<MusicInfo> results = new ArrayList<>();

        String lowerCaseSearchKey = searchKey.toLowerCase();

        for (MusicInfo musicInfo : mData) {
            String lowerCaseTitle = "";
            if (!Utils.isNullString(musicInfo.getTitle())) {
                lowerCaseTitle = musicInfo.getTitle().toLowerCase();
            }

            String lowerCaseArtist = "";
            if (!Utils.isNullString(musicInfo.getArtist())) {
                lowerCaseArtist = musicInfo.getArtist().toLowerCase();
            }

            if ((!Utils.isNullString(musicInfo.getTitle()) && musicInfo.getTitle().contains(searchKey))
                    || (!Utils.isNullString(musicInfo.getArtist()) && musicInfo.getArtist().contains(searchKey))

                    || (!Utils.isNullString(lowerCaseTitle) && lowerCaseTitle.contains(lowerCaseSearchKey))
                    || (!Utils.isNullString(lowerCaseArtist) && lowerCaseArtist.contains(lowerCaseSearchKey))) {
                results.add(musicInfo);
            }
        }

        // With no matches, a toast appears and the list on screen is left as it was, including the
        // cancel button's visibility.
        if (results.isEmpty()) {
            ToastUtils.showLong(R.string.music_search_empty);
            return;
        }

        // Showing cancel gives the user a way back from the filtered list to mData.
        mTvCancle.setVisibility(View.VISIBLE);
        mMusicAdapter.replaceAll(results);
    }

    @Override
    protected void initClick() {
        setOnClickListener(R.id.iv_delete);
        setOnClickListener(R.id.tv_video_music);
        setOnClickListener(R.id.iv_back);
        setOnClickListener(R.id.tv_cancel);
        // Every edit searches again with the untrimmed text, so typed spaces take part in matching
        // here, unlike the keyboard search path.
        mEtSearch.addTextChangedListener(new LibTextWatcher() {
            @Override
            public void afterTextChanged(Editable s) {
                if (TextUtils.isEmpty(s.toString().trim())) {
                    mIvDelete.setVisibility(View.GONE);
                } else {
                    mIvDelete.setVisibility(View.VISIBLE);

                }
                search(s.toString());
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_video_music:
                // Analytics event recorded before opening the extract-from-video screen.
                Map<String, String> maps = new HashMap<>();
                maps.put("select", "music");
                MobclickHelper.onEvent(this, "video_to_music", maps);
                // Request code 100 is the value onActivityResult checks before reading the
                // returned "path".
                UiHelper.builderFor(this)
                        .setRequestCode(100)
                        .putExtra("type", MusicVideoSelectActivity.TYPE_EXTRACT_AUDIO_RESULT)
                        .start(MusicVideoSelectActivity.class);

                break;
            case R.id.iv_back:
                finish();
                break;

            case R.id.iv_delete:
                // Clearing the text fires the text watcher, which hides this icon and searches
                // with an empty key.
                mEtSearch.setText("");
                break;

            case R.id.tv_cancel:
                // setText("") fires the watcher first, which may make cancel visible and show
                // search results; the two lines after it must run later so that cancel ends up
                // hidden and the full mData list is shown.
                mEtSearch.setText("");
                mTvCancle.setVisibility(View.GONE);
                mMusicAdapter.replaceAll(mData);
                break;

        }

    }

    @Override
    protected void initData() {
        // Local audio is scanned only when the callback reports ok; if it does not, the list stays
        // empty.
        getPermision().requestPermissions(
                PermissionUtils.getPermissions(),
                new PermissionCallback() {
                    @Override
                    public void onResult(boolean ok) {
                        if (ok) {
                            initMedia();
                        }
                    }
                }
        );
    }

    private void initMedia() {
        // Loading stays visible until the scan callback hides it.
        getLoading().showLoading(null);
        AudioUtils.scanLocalAudio(
                this,
                new LocalAudioCallback() {
                    @Override
                    public void onLoaded(List<MusicInfo> musicInfos) {
                        getLoading().hideLoading(null);
                        // A null scan result leaves mData as it was, but the adapter is still
                        // refreshed from it.
                        if (musicInfos != null) {
                            mData.clear();
                            for (MusicInfo musicInfo : musicInfos) {
                                // Tracks with a duration under 1000 are skipped and never reach
                                // the list or search.
                                if (musicInfo.getDuration() < 1000) {
                                    continue;
                                }
                                mData.add(musicInfo);
                            }
                        }
                        mMusicAdapter.replaceAll(mData);
                    }
                }
        );
    }

    @Override
    public void musicInfoSelect(MusicInfo info) {
        // The soft keyboard is toggled before the null check, so it happens even when info is
        // null.
        SoftInputHelper.toggleSoftInput(mEtSearch);
        if (info == null) {
            return;
        }
        // If the track's file is gone, the user gets a toast and the screen stays open with no
        // result set.
        if (!(new File(info.getFilePath())).exists()) {
            ToastUtils.showShort(R.string.clip_file_not_exist);
            return;
        }

        Intent intent = new Intent();
        intent.putExtra("select", info);
        setResult(Activity.RESULT_OK, intent);
        finish();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == Activity.RESULT_OK) {
            // The result holds the extracted audio's "path". Its trim-out is set to the duration
            // of audio stream 0 as reported by NvsStreamingContext. When it has no title, the
            // file's name is used instead.
            if (requestCode == 100) {
                Intent intent = new Intent();
                String path = data.getStringExtra("path");
                MusicInfo musicInfo = AudioUtils.getMusicInfo(path);
                musicInfo.setTrimOut(NvsStreamingContext.getInstance().getAVFileInfo(path).getAudioStreamDuration(0));
                if (TextUtils.isEmpty(musicInfo.getTitle())) {
                    musicInfo.setTitle(FileUtils.getFileName(new File(path).getName()));
                }
                intent.putExtra("select", musicInfo);
                // Lets the caller tell audio taken from a video apart from a picked local track.
                intent.putExtra("isVideoToMusic", true);
                setResult(Activity.RESULT_OK, intent);
                finish();
            }
        }
    }
}
