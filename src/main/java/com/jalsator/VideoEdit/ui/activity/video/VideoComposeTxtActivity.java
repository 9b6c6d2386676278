/*
 * An edit screen that pairs a top player fragment with the text-compose main fragment, inside a
 * function area enlarged to 280dp. initData fills both fragment slots and tells the player to show
 * its size and voice controls once it has initialized. The display and refresh overrides pass
 * calls to whichever fragment is current, and only when it has the expected type.
 */
package com.jalsator.VideoEdit.ui.activity.video;

import android.os.Bundle;

import com.jalsator.VideoEdit.ui.activity.base.BaseVideoEditActivity;
import com.jalsator.VideoEdit.ui.fragment.funs.built.BuiltCompoundTxt;
import com.jalsator.VideoEdit.ui.fragment.video_new.VideoNewComposeTxtMainFragment;
import com.jalsator.VideoEdit.ui.fragment.video_new.VideoNewPictureToPictureMainFragment;
import com.jalsator.VideoEdit.ui.fragment.video_new.player.VideoPlayerFragment;
import com.syrifen.liblibrary.ui.fmt.BaseFragment;
import com.syrifen.liblibrary.ui.fmt.FragmentIniCallback;
import com.syrifen.liblibrary.utils.ResourceUtils;

public class VideoComposeTxtActivity extends BaseVideoEditActivity {

    /**
     * 顶部的播放窗口
     */
    private VideoPlayerFragment playerFragment;

    @Override
    protected void initView() {
        super.initView();
        changeFlFunHeight(ResourceUtils.dp2px(280.0F));
    }

    @Override
    protected void initData() {
        // Assigns the compose helper inherited from the base editing activity.
        builtCompoundTxt = new BuiltCompoundTxt();
        playFragmentHelper.setAddMode(true);
        Bundle bundle = new Bundle();
        // Passes the height of the surrounding bars so the player can lay itself out below the
        // title.
        bundle.putInt("titleHeight", getOtherHeight());
        playerFragment = new VideoPlayerFragment();
        // The controls are switched on in the callback because the fragment's views are not ready
        // until it reports that it has initialized.
        playerFragment.setFragmentIniCallback(new FragmentIniCallback() {
            @Override
            public void onInitialized() {
                playerFragment.showSizeChangeView(true);
                playerFragment.showVoiceChangeView(true);
            }
        });
        playFragmentHelper.showFragmentInstance(playerFragment, bundle);

        mainFragmentHelper.setAddMode(true);
        mainFragmentHelper.showFragment(VideoNewComposeTxtMainFragment.class);
    }


    @Override
    public void showSizeChangeView(boolean b) {
        // Does nothing when no player fragment is current or the current one is a different type.
        BaseFragment baseFragment = playFragmentHelper.getCurrentFragment();
        if (baseFragment != null && baseFragment instanceof VideoPlayerFragment) {
            ((VideoPlayerFragment) baseFragment).showSizeChangeView(b);
        }
    }


    @Override
    public void showVoiceChangeView(boolean b) {
        BaseFragment baseFragment = playFragmentHelper.getCurrentFragment();
        if (baseFragment != null && baseFragment instanceof VideoPlayerFragment) {
            ((VideoPlayerFragment) baseFragment).showVoiceChangeView(b);
        }
    }

    @Override
    public void hidFunsFragment() {
        BaseFragment baseFragment = mainFragmentHelper.getCurrentFragment();
        // The flag is only set when the current main fragment is a
        // VideoNewPictureToPictureMainFragment. It is set before the base class hides the function
        // fragment.
        if (baseFragment instanceof VideoNewPictureToPictureMainFragment) {
            ((VideoNewPictureToPictureMainFragment) baseFragment).changeIsInMain(true);
        }
        super.hidFunsFragment();
        //顶部和底部bar 显示
        setBarAnim(true);
    }

    /**
     * 需要主页面刷新调用
     */
    @Override
    public void refreshToMainFragment(int index) {
        BaseFragment baseFragment = mainFragmentHelper.getCurrentFragment();
        // Does nothing unless the current main fragment is a VideoNewPictureToPictureMainFragment.
        if (baseFragment != null && baseFragment instanceof VideoNewPictureToPictureMainFragment) {
            ((VideoNewPictureToPictureMainFragment) baseFragment).refreshToMainFragment(index);
        }
    }


    @Override
    protected boolean canSave() {
        // Always allows saving from this screen.
        return true;
    }
}
