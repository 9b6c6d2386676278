/*
 * Hosts the video editor by stacking a player fragment, a main fragment and a swappable function
 * fragment through the inherited fragment helpers, and relaying calls between them. A promo
 * image's visibility comes from the shared view model value showVipTs, which chanVipType sets to 1
 * or 2 when VipTypeShowHelper fires its callback. The back and left actions save a draft, release
 * the editing engine and finish the activity. When the activity is recreated after saving its
 * state and the timeline has no clips, the last draft is restored.
 */
package com.jalsator.VideoEdit.ui.activity.video;

import android.arch.lifecycle.Observer;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.jalsator.VideoEdit.R;
import com.jalsator.VideoEdit.bean.WorkModel;
import com.jalsator.VideoEdit.dialog.VipDialog;
import com.jalsator.VideoEdit.helper.ActivityInitHelper;
import com.jalsator.VideoEdit.helper.AdHelper;
import com.jalsator.VideoEdit.helper.AnimationHelper;
import com.jalsator.VideoEdit.helper.DialogSaveProcessHelper;
import com.jalsator.VideoEdit.helper.DraftsHelper;
import com.jalsator.VideoEdit.helper.PayHelp;
import com.jalsator.VideoEdit.helper.VipFunc;
import com.jalsator.VideoEdit.helper.VipTypeShowHelper;
import com.jalsator.VideoEdit.helper.WorkDraftGetHelper;
import com.jalsator.VideoEdit.helper.WorkHelper;
import com.jalsator.VideoEdit.manager.UserManager;
import com.jalsator.VideoEdit.ui.activity.base.BaseVideoEditActivity;
import com.jalsator.VideoEdit.ui.activity.setting.VipActivity;
import com.jalsator.VideoEdit.ui.fragment.base.BaseVideoFragment2;
import com.jalsator.VideoEdit.ui.fragment.funs.built.BuiltBack;
import com.jalsator.VideoEdit.ui.fragment.funs.built.BuiltRemoveFilter;
import com.jalsator.VideoEdit.ui.fragment.funs.photo.PhotoMotionChange;
import com.jalsator.VideoEdit.ui.fragment.video_new.VideoEmptyFragment;
import com.jalsator.VideoEdit.ui.fragment.video_new.VideoNewMainFragment;
import com.jalsator.VideoEdit.ui.fragment.video_new.player.VideoPlayerFragment;
import com.jalsator.VideoEdit.ui.fragment.video_new.savephoto.SavePhoto;
import com.jalsator.VideoEdit.ui.fragment.video_new.sticker.BuiltNewSticker;
import com.jalsator.VideoEdit.ui.fragment.video_new.txt.BuidNewTxtIml;
import com.syrifen.imageloader.ImageLoader;
import com.syrifen.liblibrary.anotate.BindActivityInit;
import com.syrifen.liblibrary.anotate.BindLayout;
import com.syrifen.liblibrary.anotate.BindLoading;
import com.syrifen.liblibrary.helper.ViewHelper;
import com.syrifen.liblibrary.ui.fmt.BaseFragment;
import com.syrifen.liblibrary.utils.ToastUtils;
import com.syrifen.liblibrary.utils.Utils;
import com.syrifen.liblibrary.utils.media.BaseInfo;
import com.nv.sdk.NvSdk;
import com.nv.sdk.dataInfo.TimelineData;
import com.nv.sdk.revoke.RevokeHelper;

import java.io.File;

@BindActivityInit(ActivityInitHelper.class)
@BindLayout(R.layout.activity_editor)
@BindLoading(DialogSaveProcessHelper.class)
public class VideoEditorActivity extends BaseVideoEditActivity implements VipTypeShowHelper.VipTypeCallback {
    /**
     * Promo image; clicking it opens VipActivity with VipFunc.PLAYER_TOP.
     */
    private ImageView ivVipTs;
    /**
     * Read once in initView from AdHelper, so a later change in that setting is not seen until the
     * activity is created again.
     */
    private boolean isNeadShowVip;

    @Override
    protected void initView() {
        super.initView();
        // These builder fields are inherited and are assigned here, right after super.initView(),
        // before initData shows any fragment.
        builtSticker = new BuiltNewSticker();
        buidTxt = new BuidNewTxtIml();
        buidTxt.initDialog(this);
        removeFilter = new BuiltRemoveFilter();
        builtBack = new BuiltBack();
        ivVipTs = findViewById(R.id.ivVipTs);
        isNeadShowVip = AdHelper.isNeedShowVip();
        // The value is split on ';': the first part is loaded on a Chinese locale and the second
        // otherwise, so "a.png;b.png" loads "a.png" for Chinese. A null value or one with no ';'
        // throws here or on split[1]; the catch swallows it and the view keeps what the layout
        // gave it.
        String vipTs = AdHelper.getVipTsImageUrls();
        try {
            String[] split = vipTs.split(";");
            if (Utils.isChineseLocale()) {
                ImageLoader.with(ivVipTs).setPlaceholder(R.mipmap.ic_vip_ts).load(split[0]);
            } else {
                ImageLoader.with(ivVipTs).setPlaceholder(R.mipmap.ic_vip_ts).load(split[1]);
            }
        } catch (Exception ex) {

        }
    }


    @Override
    protected void initClick() {
        super.initClick();
        setOnClickListener(ivVipTs);
        // Value 1 shows the image only when ads are not required and isNeadShowVip is true, value
        // 2 hides it, and any other value leaves it unchanged. A null value would fail when
        // unboxed to int in the switch.
        videoShareViewModel.showVipTs.observe(this, new Observer() {
                    @Override
                    public void onChanged(Object o) {
                        updateVipTsVisibility((Integer) o);
                    }

                    public void updateVipTsVisibility(Integer value) {
                        switch (value) {
                            case 1:
                                if (UserManager.shouldShowAd()) {
                                    ivVipTs.setVisibility(View.GONE);
                                } else if (isNeadShowVip) {
                                    ivVipTs.setVisibility(View.VISIBLE);
                                } else {
                                    ivVipTs.setVisibility(View.GONE);
                                }
                                break;
                            case 2:
                                ivVipTs.setVisibility(View.GONE);
                                break;
                        }

                    }
                }
        );

    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        // The base click handler runs first, so only the promo image id is handled here.
        if (v.getId() == R.id.ivVipTs) {
            VipActivity.start(this, VipFunc.PLAYER_TOP, "");
        }
    }


    @Override
    public void onResume() {
        super.onResume();
        // This only ever hides the image, for example after returning from a screen where ad
        // status changed; showing it again is left to the showVipTs observer.
        if (UserManager.shouldShowAd()) {
            ivVipTs.setVisibility(View.GONE);

        }


    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Marker read back by onCreateToSaveInstanceState to tell a state-restore launch from a
        // fresh one.
        outState.putString("isSave", "save");
    }

    @Override
    protected void onCreateToSaveInstanceState(Bundle savedInstanceState) {
        // The empty default means a bundle without the marker never matches. The draft is restored
        // only when TimelineData holds no clips, so a timeline that survived in memory is not
        // overwritten.
        if (TextUtils.equals(savedInstanceState.getString("isSave", ""), "save")) {
            if (TimelineData.instance().getClipInfoData().isEmpty()) {
                DraftsHelper.restoreDraft(DraftsHelper.getLastDraft());
            }
        }
    }

    @Override
    protected void initData() {
        // Registered here and removed in release, so chanVipType stops firing once the editor is
        // torn down.
        VipTypeShowHelper.getInstance().addCallback(this);
        playFragmentHelper.setAddMode(true);
        // The player fragment gets the height taken by the other bars through the "titleHeight"
        // argument.
        int otherHeight = getOtherHeight();
        Bundle bundle = new Bundle();
        bundle.putInt("titleHeight", otherHeight);
        playFragmentHelper.showFragment(VideoPlayerFragment.class, bundle);
        // -1 when the launching intent carries no showType; the value is passed on to the main
        // fragment unchanged.
        int showType = getIntent().getIntExtra("showType", -1);
        Bundle b = new Bundle();
        b.putInt("showType", showType);
        mainFragmentHelper.setAddMode(true);
        mainFragmentHelper.showFragment(VideoNewMainFragment.class, b);

    }

    /**
     * Saves the draft with the current duration before releasing, since release clears the SDK
     * state the duration comes from. Any exception from release is swallowed and finish still runs
     * in finally.
     */
    @Override
    protected void leftClick() {
        //保存草稿
        DraftsHelper.getInstance().saveDraftOnClickWithDuration(getDuration());
        ToastUtils.showShort(R.string.clip_release_video_toast);
        try {
            release();
        } catch (Exception e) {

        } finally {
            finish();
        }

    }

    @Override
    protected boolean canSave() {
        // Saving is blocked, with a VIP dialog, only when ads are not required and hasVipFeatures
        // is true; every other case allows the save.
        if (!UserManager.shouldShowAd()) {
            boolean today = PayHelp.hasVipFeatures();
            if (today) {
                VipDialog.showVip(this, VipFunc.DEFAULT, "");
                return false;
            }
        }
        return true;

    }

    @Override
    protected void saveVideoSuccess(File saveConfig) {
        // A null parse result is skipped, so nothing is added to the works list.
        WorkModel workModel = WorkHelper.parseWorkModel(saveConfig);
        if (workModel != null) {
            WorkDraftGetHelper.getInstance().addWork(workModel);
        }

    }

    @Override
    public void showFunsFragment(Class<? extends BaseVideoFragment2> baseVideoFragment2, Bundle bundle) {
        // Playback is stopped before the function panel replaces the main view.
        stopEngine();
        //隐藏首页
        BaseFragment fragment = mainFragmentHelper.getCurrentFragment();
        if (fragment != null && fragment instanceof VideoNewMainFragment) {
            ((VideoNewMainFragment) fragment).changeIsInMain(false);
        }
        AnimationHelper.animateShow(flFunction);
        //显示功能
        functionFragmentHelper.showFragment(baseVideoFragment2, bundle);
        // Stays 0 when the current main fragment is not a VideoNewMainFragment, which takes the
        // animated-bar branch.
        int bottomSelectTabIndex = 0;
        if (fragment != null && fragment instanceof VideoNewMainFragment) {
            bottomSelectTabIndex = ((VideoNewMainFragment) fragment).getBottomSelectTabIndex();
        }
        // On tab 3 the action bar is collapsed to height 0 instead of animated; hidFunsFragment
        // restores it to actionHeight.
        if (bottomSelectTabIndex == 3) {
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) batch_rl_action.getLayoutParams();
            layoutParams.height = 0;
            batch_rl_action.setLayoutParams(layoutParams);
        } else {
            setBarAnim(false);
        }

    }

    @Override
    public void hidFunsFragment() {
        stopEngine();
        BaseFragment fragment = mainFragmentHelper.getCurrentFragment();
        int bottomSelectTabIndex = 0;
        if (fragment != null && fragment instanceof VideoNewMainFragment) {
            ((VideoNewMainFragment) fragment).changeIsInMain(true);
            bottomSelectTabIndex = ((VideoNewMainFragment) fragment).getBottomSelectTabIndex();
        }
        ViewHelper.hideView(flFunction);
        // The function slot is given an empty fragment rather than left without one, so
        // getCurrentFragment keeps returning a fragment there.
        functionFragmentHelper.showFragment(VideoEmptyFragment.class);
        if (bottomSelectTabIndex == 3) {
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) batch_rl_action.getLayoutParams();
            layoutParams.height = actionHeight;
            batch_rl_action.setLayoutParams(layoutParams);
        } else {
            setBarAnim(true);
        }
    }

    @Override
    public void onBackPressed() {
        BaseFragment funFragment = functionFragmentHelper.getCurrentFragment();
        // The open function fragment can veto the back press, for example to close its own
        // sub-view first.
        if (funFragment != null && !funFragment.canOnBackPressed()) {
            return;
        }
        // Unlike leftClick there is no catch, so an exception from release propagates after finish
        // has run.
        try {
            //保存草稿
            DraftsHelper.getInstance().saveDraftOnClickWithDuration(getDuration());
            ToastUtils.showShort(R.string.clip_release_video_toast);
            release();
        } finally {
            finish();
        }
    }

    @Override
    protected void release() {
        // Skips all cleanup when isRelease is already true.
        if (isRelease) {
            return;
        }
        // The callback is removed first so chanVipType cannot update the view model while the SDK
        // and revoke history are being cleared.
        VipTypeShowHelper.getInstance().removeCallback(this);
        NvSdk.clearAll();
        RevokeHelper.getInstance().clear();
        super.release();
    }

    @Override
    public void refreshToMainFragment(int tabIndex) {
        BaseFragment fragment = mainFragmentHelper.getCurrentFragment();
        if (fragment != null && fragment instanceof VideoNewMainFragment) {
            ((VideoNewMainFragment) fragment).refreshToMainFragment(tabIndex);
        }

    }

    @Override
    public boolean toPlay() {
        // An open function fragment gets to handle play itself; isPlayOver is reset before handing
        // off.
        BaseFragment funsFragment = functionFragmentHelper.getCurrentFragment();
        if (funsFragment != null && funsFragment instanceof BaseVideoFragment2) {
            this.isPlayOver = false;
            return ((BaseVideoFragment2) funsFragment).toPlay();
        } else {
            return super.toPlay();
        }
    }

    //获取转场的控制器
    private PhotoMotionChange photoMotionChange;

    @Override
    public PhotoMotionChange getPhotoMotionChange() {
        // Created lazily on first request and then reused for the life of the activity.
        if (photoMotionChange == null) {
            photoMotionChange = new PhotoMotionChange();
        }
        return photoMotionChange;
    }

    @Override
    public void showPhotoCutView(boolean isShow) {
        // Each show* method forwards only when the player slot holds a VideoPlayerFragment, and
        // otherwise does nothing.
        BaseFragment playFragment = playFragmentHelper.getCurrentFragment();
        if (playFragment != null && playFragment instanceof VideoPlayerFragment) {
            ((VideoPlayerFragment) playFragment).showPhotoCutView(isShow);
        }

    }

    @Override
    public void showSizeChangeView(boolean isShow) {
        BaseFragment playFragment = playFragmentHelper.getCurrentFragment();
        if (playFragment != null && playFragment instanceof VideoPlayerFragment) {
            ((VideoPlayerFragment) playFragment).showSizeChangeView(isShow);
        }
    }

    @Override
    public void showVoiceChangeView(boolean isShow) {
        BaseFragment playFragment = playFragmentHelper.getCurrentFragment();
        if (playFragment != null && playFragment instanceof VideoPlayerFragment) {
            ((VideoPlayerFragment) playFragment).showVoiceChangeView(isShow);
        }
    }

    /**
     * Created lazily by getSavePhoto and reused after that.
     */
    private SavePhoto savePhoto;

    @Override
    public SavePhoto getSavePhoto() {
        if (savePhoto == null) {
            savePhoto = new SavePhoto();
        }
        return savePhoto;
    }


    @Override
    public void setCoverPath(String coverPath) {
        BaseFragment playFragment = playFragmentHelper.getCurrentFragment();
        if (playFragment != null && playFragment instanceof VideoPlayerFragment) {
            ((VideoPlayerFragment) playFragment).setCoverPath(coverPath);
        }

    }


    @Override
    public void showPlayCOntroll(boolean isShow) {
        // The play button and the time text are shown or hidden together.
        ivControll.setVisibility(isShow ? View.VISIBLE : View.GONE);
        tvTime.setVisibility(isShow ? View.VISIBLE : View.GONE);
    }

    @Override
    public void setSelectAudioInfo(BaseInfo selectAudioInfo) {
        // Forwarded only when the main slot holds a VideoNewMainFragment; otherwise the audio
        // selection is dropped.
        BaseFragment baseFragment = mainFragmentHelper.getCurrentFragment();
        if (baseFragment != null && baseFragment instanceof VideoNewMainFragment) {
            ((VideoNewMainFragment) baseFragment).setSelectAudioInfo(selectAudioInfo);
        }


    }

    @Override
    public void showPlayContrastView(boolean isShow) {
        BaseFragment playFragment = playFragmentHelper.getCurrentFragment();
        if (playFragment != null && playFragment instanceof VideoPlayerFragment) {
            ((VideoPlayerFragment) playFragment).showPlayContrastView(isShow);
        }
    }

    @Override
    public void onPlayContrastTouch(boolean isShow) {
        // Forwarded to the open function fragment only when it is a BaseVideoFragment2.
        BaseFragment funsFragment = functionFragmentHelper.getCurrentFragment();
        if (funsFragment != null && funsFragment instanceof BaseVideoFragment2) {
            ((BaseVideoFragment2) funsFragment).onPlayContrastTouch(isShow);
        }

    }

    @Override
    public void chanVipType() {
        // Maps hasVipFeatures to 1 (true) or 2 (false) in showVipTs; the observer set up in
        // initClick then updates the promo image.
        boolean today = PayHelp.hasVipFeatures();
        if (today) {
            videoShareViewModel.showVipTs.setValue(1);
        } else {
            videoShareViewModel.showVipTs.setValue(2);
        }
    }
}
