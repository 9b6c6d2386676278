/*
 * Builds the home theme screen: a tabbed ViewPager of theme groups with an auto-playing image
 * banner above it. initView wires the pager adapter to the tabs and takes both ViewModels from the
 * host activity's scope. initClick subscribes to their LiveData and configures the banner's image
 * loading and click routing. initData then triggers the theme and banner loads, whose results
 * reach the screen through those observers. Banner autoplay follows onResume and onPause, and the
 * banner is released in onDestroy.
 */
package com.jalsator.VideoEdit.ui.fragment.main;

import android.arch.lifecycle.Observer;
import android.arch.lifecycle.ViewModelProviders;
import android.content.Context;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.jalsator.VideoEdit.R;
import com.jalsator.VideoEdit.bean.BannerModel;
import com.jalsator.VideoEdit.bean.VideoThemResponse;
import com.jalsator.VideoEdit.helper.VipFunc;
import com.jalsator.VideoEdit.manager.UserManager;
import com.jalsator.VideoEdit.ui.activity.music.MusicVideoSelectActivity;
import com.jalsator.VideoEdit.ui.activity.setting.H5Activity;
import com.jalsator.VideoEdit.ui.activity.setting.VipActivity;
import com.jalsator.VideoEdit.ui.adapter.VpThemeAdapter;
import com.jalsator.VideoEdit.ui.mvvp.main.MainViewModel;
import com.jalsator.VideoEdit.ui.mvvp.them.VideoThemViewModel;
import com.jalsator.VideoEdit.ui.widget.tab.TabLayout;
import com.jalsator.VideoEdit.utils.Utils;
import com.syrifen.liblibrary.anotate.BindLayout;
import com.syrifen.liblibrary.helper.WebHelper;
import com.syrifen.liblibrary.helper.ui.UiHelper;
import com.syrifen.liblibrary.mvvm.ModuleResult;
import com.syrifen.liblibrary.ui.fmt.BaseFragment;
import com.syrifen.liblibrary.utils.LogUtils;
import com.syrifen.liblibrary.utils.ResourceUtils;
import com.lib.pay.um.MobclickHelper;
import com.youth.banner.Banner;
import com.youth.banner.Transformer;
import com.youth.banner.listener.OnBannerListener;
import com.youth.banner.loader.ImageLoader;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

@BindLayout(R.layout.fragment_main_theme)
public class MainThemeFragment extends BaseFragment {

    private TabLayout tab_theme;
    private VideoThemViewModel themViewModel;
    private VpThemeAdapter vpThemeAdapter;

    private Banner mBanner;
    private List<BannerModel> mBannerInfo = new ArrayList<>();
    private MainViewModel mainViewModel;

    @Override
    protected void initView() {
        tab_theme = findViewById(R.id.tab_theme);
        final ViewPager vpTheme = findViewById(R.id.vpTheme);
        mBanner = (Banner) findViewById(R.id.banner);

        vpThemeAdapter = new VpThemeAdapter();
        vpTheme.setAdapter(vpThemeAdapter);
        tab_theme.setupWithViewPager(vpTheme);

        // ViewModelProviders.of(mContext) scopes both ViewModels to the host activity, so these
        // instances are shared with any other fragment of that activity that asks for the same
        // classes.
        mainViewModel = ViewModelProviders.of(mContext).get(MainViewModel.class);
        themViewModel = ViewModelProviders.of(mContext).get(VideoThemViewModel.class);
    }

    @Override
    protected void initClick() {
        // The observer is bound to this fragment's lifecycle, and each emission replaces the
        // adapter's pages with the groups in the response.
        themViewModel.assetsListData.observe(this, new Observer<VideoThemResponse>() {
            @Override
            public void onChanged(VideoThemResponse videoThemResponse) {
                showThemes(videoThemResponse);
            }

            public void showThemes(VideoThemResponse response) {
                // When Utils.isAdFree() is true, the ad entry is never inserted, whatever
                // UserManager returns.
                boolean logoValid = Utils.isAdFree();
                // Insert an ad entry into the first theme group
                if (!logoValid && !UserManager.shouldShowAd() && !response.datas.isEmpty()) {
                    // The entry goes to index 1 so the group's first real theme stays first, e.g.
                    // [A, B] becomes [A, ad, B]. An empty group gets it as its only item. The
                    // response's own list is modified before it is handed to the adapter.
                    VideoThemResponse.DataBean bean = response.datas.get(0);
                    VideoThemResponse.DatasBean datasBean = new VideoThemResponse.DatasBean();
                    datasBean.isAd = true;
                    datasBean.packageUrl = "com.jy.hwrecorder";
                    datasBean.name = "录屏精灵";
                    datasBean.nameUs = "Screen Recorder";
                    datasBean.popularity = "100";
                    datasBean.isVip = 1;
                    if (!bean.datas.isEmpty()) {
                        bean.datas.add(1, datasBean);
                    } else {
                        bean.datas.add(datasBean);
                    }
                }
                vpThemeAdapter.setData(response.datas);
            }
        });

        // The banner passes each element of the image list to displayImage as path, so anything
        // that is not a BannerModel is skipped without loading.
        mBanner.setImageLoader(new ImageLoader() {
            @Override
            public void displayImage(Context context, Object path, ImageView imageView) {
                LogUtils.logDebug("iniBanner => displayImage");
                if (!(path instanceof BannerModel)) {
                    return;
                }
                try {
                    LogUtils.logDebug("iniBanner => displayImage start");
                    BannerModel model = (BannerModel) path;
                    String strUrl = model.getImgUrl();
                    // A URL that does not start with "http" is treated as a decimal resource id
                    // and parsed. An empty or non-numeric value makes Integer.parseInt throw,
                    // which the catch below turns into the default banner image.
                    if (TextUtils.isEmpty(strUrl) || !strUrl.startsWith("http")) {
                        com.syrifen.imageloader.ImageLoader.with(imageView).setCornerRadius(30).setScaleType(ImageView.ScaleType.CENTER_CROP).setPlaceholder(R.mipmap.ic_clip_banner1).loadResource(Integer.parseInt(strUrl));
                    } else {
                        com.syrifen.imageloader.ImageLoader.with(imageView).setCornerRadius(30).setScaleType(ImageView.ScaleType.CENTER_CROP).setPlaceholder(R.mipmap.ic_clip_banner1).load(strUrl);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    com.syrifen.imageloader.ImageLoader.with(imageView).loadResource(R.mipmap.ic_clip_banner1);
                }
            }
        }).setImages(mBannerInfo).setBannerAnimation(Transformer.Default).isAutoPlay(true)
                .setDelayTime(3500).setBannerStyle(0).setOnBannerListener(new OnBannerListener() {
            @Override
            public void OnBannerClick(int position) {
                // A tap that isFastClick() reports as too quick is dropped before any lookup or
                // navigation.
                if (com.syrifen.liblibrary.utils.Utils.isFastClick()) {
                    return;
                }
                try {
                    // position indexes mBannerInfo, the list handed to setImages. Any exception in
                    // this handler, such as an out-of-range index, is swallowed by the outer
                    // catch, so the tap simply does nothing.
                    BannerModel model = mBannerInfo.get(position);
                    // An isToPage of 0 makes the banner inert: no event is logged and nothing
                    // opens.
                    if (model.getIsToPage() == 0) {
                        return;
                    }
                    HashMap<String, String> map = new HashMap<>();
                    map.put("banner_type", String.valueOf(model.getType()));
                    MobclickHelper.onEvent(mContext, "main_banner", map);
                    // type 1 opens the tutorial page in H5Activity, choosing the page by whether
                    // Utils.isChinese() is true. Types 2 and 3 open the VIP screen and audio
                    // extraction directly. Any other type falls through to the actionType routing.
                    if (model.getType() == 1) {
                        if (Utils.isChinese()) {
                            MobclickHelper.onEvent(mContext, "Home_Banner_Tutorial");
                            UiHelper.builderFor(mContext).putExtra("key_url", "http://cms.tutorial.example/article/detail/guide01.html")
                                    .putExtra("key_title", ResourceUtils.getString2(R.string.video_scholl)).start(H5Activity.class);
                        } else {
                            MobclickHelper.onEvent(mContext, "Home_Banner_Tutorial");
                            UiHelper.builderFor(mContext).putExtra("key_url", "http://help.example/guide/HowToUse.html")
                                    .putExtra("key_title", ResourceUtils.getString2(R.string.video_scholl)).start(H5Activity.class);
                        }
                    } else if (model.getType() == 2) {
                        VipActivity.start(mContext, VipFunc.BANNER, "1");
                    } else if (model.getType() == 3) {
                        MobclickHelper.onEvent(mContext, "Home_Banner_Video_Audio");
                        UiHelper.builderFor(mContext).putExtra("type", Integer.valueOf(MusicVideoSelectActivity.TYPE_EXTRACT_AUDIO)).start(MusicVideoSelectActivity.class);
                    } else {
                        if (model.getIsToPage() == 0) {
                            return;
                        }
                        // actionType 1 tries the external browser first and falls back to the
                        // in-app H5Activity if opening it throws.
                        if (model.getActionType() == 1) {
                            try {
                                WebHelper.openBrowser(mContext, model.getOpenAddress());
                            } catch (Exception e) {
                                UiHelper.builderFor(mContext).putExtra("key_url", model.getOpenAddress())
                                        .putExtra("key_title", model.getTitle()).start(H5Activity.class);
                            }
                        } else if (model.getActionType() == 2) {
                            // actionType 2 routes by a keyword in openAddress, and only "vip" and
                            // "videoMusic" lead anywhere. actionType 4 always opens openAddress in
                            // H5Activity, and other actionTypes do nothing.
                            if (TextUtils.equals(model.getOpenAddress(), "vip")) {
                                VipActivity.start(mContext, VipFunc.BANNER, "1");
                            } else if (TextUtils.equals(model.getOpenAddress(), "videoMusic")) {
                                MobclickHelper.onEvent(mContext, "Home_Banner_Video_Audio");
                                UiHelper.builderFor(mContext).putExtra("type", Integer.valueOf(MusicVideoSelectActivity.TYPE_EXTRACT_AUDIO)).start(MusicVideoSelectActivity.class);
                            }
                        } else if (model.getActionType() == 4) {
                            UiHelper.builderFor(mContext).putExtra("key_url", model.getOpenAddress())
                                    .putExtra("key_title", model.getTitle()).start(H5Activity.class);
                        }
                    }
                } catch (Exception e) {
                }
            }
        }).start();


        mainViewModel.bannerModelData.observe(this, new Observer<ModuleResult<List<BannerModel>>>() {
            @Override
            public void onChanged(ModuleResult<List<BannerModel>> listModuleResult) {
                showBanners(listModuleResult);
            }

            public void showBanners(ModuleResult<List<BannerModel>> listModuleResult) {
                // A failed result leaves the banner's visibility and images unchanged, so it keeps
                // whatever state it already had.
                if (listModuleResult.isSuccess()) {
                    mBanner.setVisibility(View.VISIBLE);
                    mBanner.update(listModuleResult.data);
                }
            }
        });

    }

    @Override
    protected void initData() {
        // Both loads report only through the LiveData observed in initClick. Nothing is returned
        // here.
        mainViewModel.initBanner();
        themViewModel.getVideoThem();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Autoplay restarts on resume only when mBannerInfo holds entries.
        if (!mBannerInfo.isEmpty())
            mBanner.startAutoPlay();
    }

    @Override
    public void onPause() {
        super.onPause();
        // Stopping autoplay on pause keeps slides from advancing while the fragment is not
        // visible.
        mBanner.stopAutoPlay();
    }

    @Override
    public void onDestroy() {
        try {
            // The null check covers a fragment whose initView never ran. Exceptions from
            // releaseBanner are swallowed so that super.onDestroy() is always reached.
            if (mBanner != null) {
                mBanner.releaseBanner();
            }
        } catch (Exception e) {

        }
        super.onDestroy();
    }
}
