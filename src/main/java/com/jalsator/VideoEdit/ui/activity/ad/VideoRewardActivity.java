/*
 * Shows one rewarded video ad and then closes. initView creates the ad show with a callback and
 * calls prepare. When the ad has loaded it is shown at once, completion sets a reward flag in
 * AdHelper, and closing the ad finishes the activity. Analytics events are sent only for the
 * CSJ_REWARD ad type.
 */
package com.jalsator.VideoEdit.ui.activity.ad;

import com.jalridex.base.AdRewardedVideoCallback;
import com.jalridex.base.AdType;
import com.jalridex.show.AdRewardedVideoShow;
import com.jalsator.VideoEdit.R;
import com.jalsator.VideoEdit.helper.AdHelper;
import com.syrifen.liblibrary.anotate.BindLayout;
import com.syrifen.liblibrary.ui.act.BaseActivity;
import com.lib.pay.um.MobclickHelper;

@BindLayout(R.layout.activity_reward_ad)
public class VideoRewardActivity extends BaseActivity {
    private AdRewardedVideoShow videoShow;
    @Override
    protected void initView() {
        videoShow=new AdRewardedVideoShow(this, new AdRewardedVideoCallback() {
            @Override
            public void onRewardedVideoADLoad(AdType adType) {
                if (adType == AdType.CSJ_REWARD) {
                    MobclickHelper.onEvent(VideoRewardActivity.this,"ad_reward_load");
                }
                // The ad is shown as soon as it is loaded, with no user action needed.
                videoShow.show();
            }

            @Override
            public void onRewardedVideoInstall(AdType adType) {
                if (adType == AdType.CSJ_REWARD) {
                    MobclickHelper.onEvent(VideoRewardActivity.this,"ad_reward_install");
                }
            }

            @Override
            public void onRewardedVideoStartPrepare(AdType adType) {
                if (adType == AdType.CSJ_REWARD) {
                    MobclickHelper.onEvent(VideoRewardActivity.this,"ad_reward_start");
                }
            }

            @Override
            public void onRewardedVideoCompleted(AdType adType) {
                if (adType == AdType.CSJ_REWARD) {
                    MobclickHelper.onEvent(VideoRewardActivity.this,"ad_reward_complete");
                }
                // The flag is set in AdHelper, where code outside this activity can check that the
                // ad was watched to the end.
                AdHelper.setRewardVideoCompleted(true);
            }

            @Override
            public void onRewardedVideoAdFailedToLoad(AdType adType) {

            }

            @Override
            public void onRewardedVideoAdClosed(AdType adType) {
                // Closing the ad also ends this screen, whether or not the reward was earned.
                finish();
            }

            @Override
            public void onRewardedVideoOk(AdType adType) {

            }
        });
        // Loading starts here, and the show happens later from onRewardedVideoADLoad.
        videoShow.prepare();
    }
}
