/*
 * A fragment that edits one caption through the activity's built-text object across four tabs:
 * style packages, text and outline colors, alignment, and fonts with bold, italic and shadow
 * toggles. initView builds the tabs and lists, and initData registers the download listeners,
 * reads the arguments txt_type, txt_from and txt_new, switches the built-text mode and syncs every
 * control to the current caption. Style assets download through NvAssetManager and fonts through
 * TxtTtfHelper; their callbacks update item state and post an adapter refresh to the main thread
 * through HanderUtils. The confirm button applies the edit, and back() discards it; both then
 * navigate by txt_from. onDestroy clears the three registrations made in initData.
 */
package com.jalsator.VideoEdit.ui.fragment.video;

import android.arch.lifecycle.Observer;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.jalsator.VideoEdit.R;
import com.jalsator.VideoEdit.bean.TxtColorModel;
import com.jalsator.VideoEdit.bean.TxtTtf;
import com.jalsator.VideoEdit.bean.ui.VideoTimeInfo;
import com.jalsator.VideoEdit.dialog.VipDialog;
import com.jalsator.VideoEdit.helper.AnimationHelper;
import com.jalsator.VideoEdit.helper.TxtTtfHelper;
import com.jalsator.VideoEdit.helper.TxtTypedefHelper;
import com.jalsator.VideoEdit.helper.VipFunc;
import com.jalsator.VideoEdit.manager.UserManager;
import com.jalsator.VideoEdit.ui.adapter.VideoColorSelectAdapter;
import com.jalsator.VideoEdit.ui.adapter.VideoTxtInputTypeAdapter;
import com.jalsator.VideoEdit.ui.adapter.VideoTxtPositionAdapter;
import com.jalsator.VideoEdit.ui.adapter.VideoTxtTtfAdapter;
import com.jalsator.VideoEdit.ui.fragment.base.BaseVideoFragment;
import com.jalsator.VideoEdit.ui.fragment.funs.built.BuidTxtIml;
import com.jalsator.VideoEdit.utils.FileNameUtils;
import com.syrifen.liblibrary.adapter.recycler.OnItemClickListener;
import com.syrifen.liblibrary.adapter.recycler.RvBaseAdapter;
import com.syrifen.liblibrary.anotate.BindLayout;
import com.syrifen.liblibrary.click.LibOnSeekBarChangeListener;
import com.syrifen.liblibrary.downFiles.OkDownLoad;
import com.syrifen.liblibrary.internet.NetWorkUtils;
import com.syrifen.liblibrary.utils.GsonUtils;
import com.syrifen.liblibrary.utils.HanderUtils;
import com.lib.pay.um.MobclickHelper;
import com.meicam.sdk.NvsStreamingContext;
import com.nv.sdk.dataInfo.CaptionInfo;
import com.nv.sdk.utils.assets.AssetItem;
import com.nv.sdk.utils.assets.NvAsset;
import com.nv.sdk.utils.assets.NvAssetManager;

import java.io.File;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The two interfaces deliver style-asset and font download events; this instance is registered as
 * their listener in initData.
 */
@BindLayout(R.layout.fragment_video_funs_txt_input)
public class VideoFunsTxtInputFragment extends BaseVideoFragment implements OkDownLoad.OkDownCallback2, NvAssetManager.NvAssetManagerListener {
    /**
     * Values for txt_from; VIDEO_TXT_IN_MAIN sends back and removal to VideoFunsMainFragment (7),
     * and any other value sends them to VideoFunsTxtMainFragment (3).
     */
    public static final int VIDEO_TXT_IN_MAIN = 1;
    public static final int VIDEO_TXT_IN_CHANGE = 2;
    private TabLayout tab_txt_input;
    private TextView tv_txt_color_txt, tv_txt_color_stroke, tv_all_color, tv_all_stroke, tv_all_theme;
    private SeekBar seek_txt_color_txt, seek_txt_color_stroke_t, seek_txt_color_stroke_wh;
    private RecyclerView rv_txt_color_txt, rv_txt_color_stroke, rvTtf;
    private View ll_txt_color_txt, ll_txt_color_stroke, ll_txt_color_stroke_twh, tl_txt_position, ll_txt_theme, rlTxtTtf;
    private TextView tvTxtJc, tvTxtXt, tvTxtYy;
    private LinearLayout ll_txt_color;
    private VideoColorSelectAdapter videoTxtColorAdapter, videoTxtStrokeColorAdapter;
    private VideoTxtInputTypeAdapter txtInputTypeAdapter;
    private VideoTxtTtfAdapter txtTtfAdapter;

    /**
     * Index of the last selected tab, assigned at the end of onTabSelected, so while the switch
     * runs it still holds the previous tab and picks the slide directions.
     */
    private int tabPosition;

    /**
     * Read from the txt_new argument; when true, confirm and back both call clearCurrentObject
     * before leaving.
     */
    private boolean txt_new;
    private int txt_from = VIDEO_TXT_IN_MAIN;
    /**
     * Always overwritten in initData with 2 when the argument or bundle is absent; 3 adds the
     * placeholder text and makes back() call onEnter instead of restoreCaptionInfo.
     */
    private int txt_type = 1;

    /**
     * Tab order fixes the indices used in onTabSelected: 0 style grid, 1 colors, 2 alignment, 3
     * fonts.
     */
    @Override
    protected void initView() {
        tab_txt_input = (TabLayout) findViewById(R.id.tab_txt_input);

        tab_txt_input.addTab(tab_txt_input.newTab()
                .setIcon(R.drawable.bg_clip_txt_input_ys));
        tab_txt_input.addTab(tab_txt_input.newTab()
                .setIcon(R.drawable.bg_clip_txt_input_color));
        tab_txt_input.addTab(tab_txt_input.newTab()
                .setIcon(R.drawable.bg_clip_txt_input_position));
        tab_txt_input.addTab(tab_txt_input.newTab()
                .setIcon(R.drawable.bg_clip_txt_input_zt)
                .setCustomView(R.layout.ic_tab_image));


        // These four calls fill the view and adapter fields that initClick, initData and the
        // refresh methods read.
        initColor();
        initTheme();
        initTxtPosition();
        initTtf();
    }

    /**
     * The text-color and outline-color lists both load TxtTypedefHelper.getColorList(), so the
     * same color matches in either list.
     */
    private void initColor() {
        tv_all_color = (TextView) findViewById(R.id.tv_all_color);
        tv_all_color.setVisibility(View.GONE);
        ll_txt_color = (LinearLayout) findViewById(R.id.ll_txt_color);

        tv_txt_color_txt = (TextView) findViewById(R.id.tv_txt_color_txt);
        ll_txt_color_txt = findViewById(R.id.ll_txt_color_txt);
        seek_txt_color_txt = (SeekBar) findViewById(R.id.seek_txt_color_txt);
        rv_txt_color_txt = (RecyclerView) findViewById(R.id.rv_txt_color_txt);
        rv_txt_color_txt.setLayoutManager(new LinearLayoutManager(mContext, LinearLayoutManager.HORIZONTAL, false));
        // The opacity seekbar works inverted, as alpha = 100 - progress, so picking a color sets
        // alpha 100 and moves the bar back to 0.
        videoTxtColorAdapter = new VideoColorSelectAdapter(mContext, new OnItemClickListener<TxtColorModel>() {
            @Override
            public void itemClick(TxtColorModel item, int position, View view, RvBaseAdapter adapter) {
                mActivity.getBuiltTxt().setCaptionColor(item.txtColor);
                mActivity.getBuiltTxt().setCaptionAlpha(100);
                // A programmatic setProgress reports fromUser false, so the listener in initClick
                // does not forward this reset to the caption.
                seek_txt_color_txt.setProgress(0);
            }
        });
        rv_txt_color_txt.setAdapter(videoTxtColorAdapter);
        videoTxtColorAdapter.replaceAll(TxtTypedefHelper.getColorList());

        tv_all_stroke = (TextView) findViewById(R.id.tv_all_stroke);
        tv_all_stroke.setVisibility(View.GONE);
        tv_txt_color_stroke = (TextView) findViewById(R.id.tv_txt_color_stroke);

        ll_txt_color_stroke = findViewById(R.id.ll_txt_color_stroke);
        ll_txt_color_stroke_twh = findViewById(R.id.ll_txt_color_stroke_twh);
        seek_txt_color_stroke_t = (SeekBar) findViewById(R.id.seek_txt_color_stroke_t);
        seek_txt_color_stroke_wh = (SeekBar) findViewById(R.id.seek_txt_color_stroke_wh);
        rv_txt_color_stroke = (RecyclerView) findViewById(R.id.rv_txt_color_stroke);
        rv_txt_color_stroke.setLayoutManager(new LinearLayoutManager(mContext, LinearLayoutManager.HORIZONTAL, false));
        videoTxtStrokeColorAdapter = new VideoColorSelectAdapter(mContext, new OnItemClickListener<TxtColorModel>() {
            @Override
            public void itemClick(TxtColorModel item, int position, View view, RvBaseAdapter adapter) {
                // Turning the outline on shows the transparency/width row; the bars are reset to
                // transparency 0 and width 8 of the max 16 that refreshColor sets, again without
                // notifying the caption.
                mActivity.getBuiltTxt().setOutline(true, item.txtColor);
                seek_txt_color_stroke_t.setProgress(0);
                seek_txt_color_stroke_wh.setProgress(8);//默认选择的

                ll_txt_color_stroke_twh.setVisibility(View.VISIBLE);
            }
        });
        rv_txt_color_stroke.setAdapter(videoTxtStrokeColorAdapter);
        videoTxtStrokeColorAdapter.replaceAll(TxtTypedefHelper.getColorList());
    }

    /**
     * Style items are applied directly when builtin or already usable; otherwise the asset is
     * downloaded, and onDonwloadAssetSuccess applies it once it arrives.
     */
    private void initTheme() {
        tv_all_theme = (TextView) findViewById(R.id.tv_all_theme);
        tv_all_theme.setVisibility(View.GONE);
        ll_txt_theme = findViewById(R.id.ll_txt_theme);
        RecyclerView rv_txt_theme = (RecyclerView) findViewById(R.id.rv_txt_theme);
        rv_txt_theme.setLayoutManager(new GridLayoutManager(mContext, 3));
        txtInputTypeAdapter = new VideoTxtInputTypeAdapter(mContext, new OnItemClickListener<AssetItem>() {
            @Override
            public void itemClick(AssetItem item, int position, View view, RvBaseAdapter adapter) {
                // Records an event named video_txt_iptype_uuid with the uuid, then applies the
                // style by uuid.
                if (item.getAssetMode() == AssetItem.ASSET_MODE_BUILTIN || item.getAsset().isUsable()) {
                    Map<String, String> map = new HashMap<>();
                    map.put("uuid", item.getAsset().uuid);
                    MobclickHelper.onEvent(mContext, "video_txt_iptype_uuid", map);
                    mActivity.getBuiltTxt().applyCaptionStyle(item.getAsset().uuid);
                } else {
                    // With no network the click does nothing; asset type 3 is the same value
                    // passed to loadRemoteAssets below.
                    if (!NetWorkUtils.checkNetwork()) return;
                    NvAssetManager.getInstance().downloadAsset(3, item.getAsset().uuid);
                }
            }
        });
        rv_txt_theme.setAdapter(txtInputTypeAdapter);
        NvAssetManager.getInstance().loadRemoteAssets(3);
        // The grid's content is filled only by this callback in this code, each time the style
        // list is initialized.
        TxtTypedefHelper.setStyleInitCallback(new TxtTypedefHelper.TxtStyleInitCallback() {
            @Override
            public void onStyleInit() {
                txtInputTypeAdapter.replaceAll(TxtTypedefHelper.getStyleList());
            }
        });
    }

    /**
     * The adapter is kept local because nothing here refreshes or reselects the alignment grid
     * later.
     */
    private void initTxtPosition() {
        tl_txt_position = findViewById(R.id.tl_txt_position);
        RecyclerView rv_txt_position = (RecyclerView) findViewById(R.id.rv_txt_position);
        rv_txt_position.setLayoutManager(new GridLayoutManager(mContext, 3));
        VideoTxtPositionAdapter videoTxtPositionAdapter = new VideoTxtPositionAdapter(mContext, new OnItemClickListener<VideoTxtPositionAdapter.TxtPositionModel>() {
            @Override
            public void itemClick(VideoTxtPositionAdapter.TxtPositionModel item, int position, View view, RvBaseAdapter adapter) {
                mActivity.getBuiltTxt().setAlignment(item.alignment);
            }
        });
        rv_txt_position.setAdapter(videoTxtPositionAdapter);
        videoTxtPositionAdapter.replaceAll(TxtTypedefHelper.getPositionList());
    }

    /**
     * Font entries use isDown as 1 not downloaded, 2 downloading and 3 downloaded, and each font
     * file is stored in ttfCacheDir under its id.
     */
    private void initTtf() {
        tvTxtJc = (TextView) findViewById(R.id.tvTxtJc);
        tvTxtXt = (TextView) findViewById(R.id.tvTxtXt);
        tvTxtYy = (TextView) findViewById(R.id.tvTxtYy);
        rlTxtTtf = findViewById(R.id.rlTxtTtf);
        rvTtf = (RecyclerView) findViewById(R.id.rvTtf);

        txtTtfAdapter = new VideoTxtTtfAdapter(mContext, new OnItemClickListener<TxtTtf>() {
            @Override
            public void itemClick(TxtTtf item, int position, View view, RvBaseAdapter adapter) {
                // The empty id belongs to the default entry inserted in onConfigLoaded, and an
                // empty font path selects no custom font.
                if (TextUtils.isEmpty(item.id)) {
                    mActivity.getBuiltTxt().setFontPath("");
                } else {
                    if (item.isDown == 3) {
                        mActivity.getBuiltTxt().setFontPath(new File(FileNameUtils.ttfCacheDir, item.id).getAbsolutePath());
                    } else if (new File(FileNameUtils.ttfCacheDir, item.id).exists()) {
                        item.isDown = 3;
                        adapter.refresh();
                        mActivity.getBuiltTxt().setFontPath(new File(FileNameUtils.ttfCacheDir, item.id).getAbsolutePath());
                    } else {
                        // The download URL is packageUrl + "/" + id, with id passed as the other
                        // two arguments; downSuccess applies the font only if it is still
                        // selected.
                        if (!NetWorkUtils.checkNetwork()) return;
                        TxtTtfHelper.downloadFile(item.packageUrl + "/" + item.id, item.id, item.id);
                    }
                }
            }
        });
        rvTtf.setLayoutManager(new LinearLayoutManager(mContext, LinearLayoutManager.HORIZONTAL, false));
        rvTtf.setAdapter(txtTtfAdapter);

        // Example: a config with two fonts, one cached, becomes [default, font (3), font (1)], so
        // position 0 always means no custom font.
        TxtTtfHelper.loadConfig(new TxtTtfHelper.TxtTtfCallback() {
            @Override
            public void onConfigLoaded(String json) {
                List<TxtTtf> ttfList = GsonUtils.parseList(json, TxtTtf.class);
                // A config that fails to parse leaves the list unchanged.
                if (ttfList == null) return;
                for (TxtTtf txtTtf : ttfList) {
                    if (new File(FileNameUtils.ttfCacheDir, txtTtf.id).exists()) {
                        txtTtf.isDown = 3;
                    } else {
                        txtTtf.isDown = 1;
                    }
                }
                TxtTtf defaultTxtTtf = new TxtTtf();
                defaultTxtTtf.icon = R.mipmap.ic_clip_filter_no;
                defaultTxtTtf.id = "";
                ttfList.add(0, defaultTxtTtf);

                txtTtfAdapter.replaceAll(ttfList);
            }
        });
    }

    @Override
    protected void initMvvpViewModel() {
        super.initMvvpViewModel();
        videoShareViewModel.videoUiChange.observe(this, new Observer<Integer>() {
            @Override
            public void onChanged(Integer playType) {
                // UI change 3 makes the caption recompute for the current position; the null check
                // covers a built-text object not yet present.
                if (playType == 3) {
                    if (mActivity.getBuiltTxt() != null) mActivity.getBuiltTxt().updateForPosition();
                }
            }
        });
    }

    @Override
    protected void initClick() {
        setOnClickListener(R.id.ivFilterTableBack);
        setOnClickListener(R.id.ivFilterTableOk);
        setOnClickListener(R.id.iv_txt_color_stroke_no);
        setOnClickListener(tv_txt_color_txt);
        setOnClickListener(tv_txt_color_stroke);
        setOnClickListener(tv_all_color);
        setOnClickListener(tv_all_stroke);
        setOnClickListener(tv_all_theme);
        setOnClickListener(tvTxtJc);
        setOnClickListener(tvTxtXt);
        setOnClickListener(tvTxtYy);

        tab_txt_input.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                // Directions depend on the previous tab. Going from 0 to 1, the style grid exits
                // left and colors enter from the right; going from 3 to 1, colors enter from the
                // left instead. Only tabs 1 and 2 turn auto-wrap off.
                switch (tab.getPosition()) {
                    case 0:
                        AnimationHelper.enterFromLeft(ll_txt_theme);
                        AnimationHelper.exitToRight(ll_txt_color);
                        AnimationHelper.exitToRight(tl_txt_position);
                        AnimationHelper.exitToRight(rlTxtTtf);
                        break;
                    case 1:
                        mActivity.getBuiltTxt().setAutoWrap(false);
                        if (tabPosition == 0) {
                            AnimationHelper.exitToLeft(ll_txt_theme);
                            AnimationHelper.enterFromRight(ll_txt_color);
                            AnimationHelper.exitToRight(tl_txt_position);
                            AnimationHelper.exitToRight(rlTxtTtf);
                        } else if (tabPosition == 2 || tabPosition == 3) {
                            AnimationHelper.enterFromLeft(ll_txt_color);
                            AnimationHelper.exitToRight(tl_txt_position);
                            AnimationHelper.exitToRight(rlTxtTtf);
                            AnimationHelper.exitToLeft(ll_txt_theme);
                        }
                        break;
                    case 2:
                        mActivity.getBuiltTxt().setAutoWrap(false);
                        if (tabPosition == 0 || tabPosition == 1) {
                            AnimationHelper.enterFromRight(tl_txt_position);
                            AnimationHelper.exitToLeft(ll_txt_color);
                            AnimationHelper.exitToLeft(ll_txt_theme);
                            AnimationHelper.exitToLeft(rlTxtTtf);
                        } else if (tabPosition == 3) {
                            AnimationHelper.enterFromLeft(tl_txt_position);
                            AnimationHelper.exitToRight(rlTxtTtf);
                            AnimationHelper.exitToRight(ll_txt_color);
                            AnimationHelper.exitToRight(ll_txt_theme);
                        }
                        break;
                    case 3:
                        AnimationHelper.enterFromRight(rlTxtTtf);
                        AnimationHelper.exitToLeft(ll_txt_color);
                        AnimationHelper.exitToLeft(ll_txt_theme);
                        AnimationHelper.exitToLeft(tl_txt_position);
                        break;
                }
                // Updated after the switch because every case reads the old value.
                tabPosition = tab.getPosition();
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });
        seek_txt_color_txt.setOnSeekBarChangeListener(new LibOnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Example: progress 30 gives alpha 70; only user drags reach the caption.
                if (fromUser) mActivity.getBuiltTxt().setCaptionAlpha(Math.abs(100 - progress));
            }
        });
        seek_txt_color_stroke_t.setOnSeekBarChangeListener(new LibOnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Same inverted mapping for outline transparency: progress 20 gives alpha 80.
                if (fromUser) mActivity.getBuiltTxt().setOutlineAlpha(100 - progress);
            }
        });
        seek_txt_color_stroke_wh.setOnSeekBarChangeListener(new LibOnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Width is passed as the raw progress, 0 to 16 after refreshColor sets the max.
                if (fromUser) mActivity.getBuiltTxt().setOutlineWidth2(progress);
            }
        });
    }

    /**
     * Confirm applies and navigates, back discards, and the three style toggles flip their own
     * selection to mirror the value sent to the caption.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ivFilterTableBack:
                back();
                break;
            case R.id.ivFilterTableOk:
                mActivity.getBuiltTxt().setAutoWrap(false);
                // VIP checks run only when UserManager.shouldShowAd() is false; a VIP color is
                // checked first, then a VIP style or a custom font, and a shown dialog returns
                // without applying.
                if (!UserManager.shouldShowAd()) {
                    if (mActivity.getBuiltTxt().hasVipColor()) {
                        VipDialog.showVip(mContext, VipFunc.VIDEO_TXT_COLOR, "color");
                        return;
                    }
                    if (mActivity.getBuiltTxt().isVipStyle() || mActivity.getBuiltTxt().hasCustomFont()) {
                        VipDialog.showVip(mContext, VipFunc.VIDEO_TXT_STYLE, mActivity.getBuiltTxt().getStyleUuid());
                        return;
                    }
                }
                // The three "all" flags come from hidden views whose selection refreshColor and
                // refreshTheme reset to false.
                mActivity.getBuiltTxt().applyInfo(tv_all_color.isSelected(), tv_all_stroke.isSelected(), tv_all_theme.isSelected());
                // For a new caption the current object is cleared after applyInfo, before leaving
                // for the text list.
                if (txt_new) mActivity.getBuiltTxt().clearCurrentObject();
                mActivity.showFragment(VideoFunsTxtMainFragment.class, 3);
                break;
            case R.id.iv_txt_color_stroke_no:
                // Turns the outline off and hides its transparency/width row, the opposite of a
                // stroke-color pick.
                mActivity.getBuiltTxt().setOutline(false, "");
                ll_txt_color_stroke_twh.setVisibility(View.GONE);
                break;
            case R.id.tvTxtJc:
                // The new value is taken as !isSelected before the flip. Example: an unselected
                // bold button sends true, then becomes selected.
                mActivity.getBuiltTxt().setBold2(!v.isSelected());
                v.setSelected(!v.isSelected());
                break;
            case R.id.tvTxtXt:
                mActivity.getBuiltTxt().setItalic2(!v.isSelected());
                v.setSelected(!v.isSelected());
                break;
            case R.id.tvTxtYy:
                mActivity.getBuiltTxt().setShadow(!v.isSelected());
                v.setSelected(!v.isSelected());
                break;
            case R.id.tv_all_color:
                v.setSelected(!v.isSelected());
                break;
            case R.id.tv_all_stroke:
                v.setSelected(!v.isSelected());
                break;
            case R.id.tv_all_theme:
                v.setSelected(!v.isSelected());
                break;
            case R.id.tv_txt_color_stroke:
                setTxtColorUiChange(false, true);
                break;
            case R.id.tv_txt_color_txt:
                setTxtColorUiChange(true, true);
                break;
        }
    }

    /**
     * Shows one of the two color sub-panels and marks its header; animator false switches
     * visibility at once, as initData needs for a reset.
     */
    private void setTxtColorUiChange(boolean txtColor, boolean animator) {
        tv_txt_color_txt.setSelected(txtColor);
        tv_txt_color_stroke.setSelected(!txtColor);
        if (animator) {
            if (txtColor) {
                AnimationHelper.enterFromLeft(ll_txt_color_txt);
                AnimationHelper.exitToRight(ll_txt_color_stroke);
            } else {
                AnimationHelper.exitToLeft(ll_txt_color_txt);
                AnimationHelper.enterFromRight(ll_txt_color_stroke);
            }
        } else {
            ll_txt_color_txt.setVisibility(txtColor ? View.VISIBLE : View.GONE);
            ll_txt_color_stroke.setVisibility(!txtColor ? View.VISIBLE : View.GONE);
        }
    }

    /**
     * Runs each time the fragment is set up for a caption, so it resets the panels and rereads the
     * arguments.
     */
    @Override
    protected void initData() {
        // Both registrations are cleared in onDestroy so callbacks stop reaching this fragment.
        NvAssetManager.getInstance().setManagerListener(this);
        TxtTtfHelper.setDownCallback(this);
        // When the caption is removed, navigation follows txt_from the same way back() does, but
        // without clearing or restoring anything.
        mActivity.getBuiltTxt().setRemoveCallback(new BuidTxtIml.OnTxtRemoveCallback() {
            @Override
            public void onTextRemoved(int current_type) {
                if (txt_from == VIDEO_TXT_IN_MAIN) {
                    mActivity.showFragment(VideoFunsMainFragment.class, 7);//主界面
                } else {
                    mActivity.showFragment(VideoFunsTxtMainFragment.class, 3);//文本界面
                }
            }
        });
        // Tab 0 is selected and the panels are forced to the style-grid layout, since the
        // selection may not trigger onTabSelected.
        TabLayout.Tab tab = tab_txt_input.getTabAt(0);
        if (tab != null) tab.select();
        ll_txt_color.setVisibility(View.GONE);
        ll_txt_theme.setVisibility(View.VISIBLE);
        tl_txt_position.setVisibility(View.GONE);

        setTxtColorUiChange(true, false);
        Bundle bundle = getArguments();
        // Reset before reading the bundle so a missing argument never keeps the previous caption's
        // value.
        txt_new = false;
        if (bundle != null) {
            txt_type = bundle.getInt("txt_type", 2);
            txt_from = bundle.getInt("txt_from", VIDEO_TXT_IN_MAIN);
            txt_new = bundle.getBoolean("txt_new", false);
        } else {
            txt_type = 2;
        }
        // Mode and timeline are set before the refresh calls, so those read the caption state
        // after these calls.
        mActivity.getBuiltTxt().onModeChanged(txt_type);
        mActivity.getBuiltTxt().setTimeline(mTimeline);
        // For type 3, a placeholder text is applied under key_txt so the caption shows a prompt.
        if (txt_type == 3) {
            Map<String, Object> params = new HashMap<>();
            params.put("key_txt", "请点击输入文本");//默认提示文字
            mActivity.getBuiltTxt().applyParams(params);//提示用户
        }
        refreshColor();
        refreshTheme();
        refreshTtf();
        // Existing captions call getClampedTime, which the comment there describes as setting the
        // play point; new ones skip it.
        if (!txt_new) {
            mActivity.getBuiltTxt().getClampedTime();//设置下播放点
        }
        tvTxtJc.setSelected(mActivity.getBuiltTxt().isBold());
        tvTxtXt.setSelected(mActivity.getBuiltTxt().isItalic());
        tvTxtYy.setSelected(mActivity.getBuiltTxt().hasShadow());
    }

    /**
     * Syncs the color tab to the caption: the scroll positions, the inverted alpha bars and the
     * outline row.
     */
    private void refreshColor() {
        tv_all_color.setSelected(false);
        tv_all_stroke.setSelected(false);

        String txtColor = mActivity.getBuiltTxt().getCaptionColor();
        // The first color equal to the caption color is scrolled into view; with no match the list
        // stays where it is.
        for (int index = 0; index < videoTxtColorAdapter.getData().size(); index++) {
            if (TextUtils.equals(videoTxtColorAdapter.getData().get(index).txtColor, txtColor)) {
                rv_txt_color_txt.scrollToPosition(index);
                break;
            }
        }

        // Deferred to the bar's message queue; alpha 100 maps to progress 0.
        seek_txt_color_txt.post(new Runnable() {
            @Override
            public void run() {
                int alpha = Math.abs(100 - mActivity.getBuiltTxt().getCaptionAlpha());
                seek_txt_color_txt.setProgress(alpha);
            }
        });

        // The max is set before the width progress is posted, so widths up to 16 are not clamped
        // to an older max.
        seek_txt_color_stroke_wh.setMax(16);//最大描边 16
        CaptionInfo captionInfo = mActivity.getBuiltTxt().getCaptionInfo();

        if (captionInfo != null) {
            // The outline row is shown only for an outline that exists; its bars then read from
            // captionInfo.
            if (captionInfo.isHasOutline()) {
                ll_txt_color_stroke_twh.setVisibility(View.VISIBLE);

                String outlineColor = captionInfo.getOutlineColor();
                for (int index = 0; index < videoTxtStrokeColorAdapter.getData().size(); index++) {
                    if (TextUtils.equals(videoTxtStrokeColorAdapter.getData().get(index).txtColor, outlineColor)) {
                        rv_txt_color_stroke.scrollToPosition(index);
                        break;
                    }
                }

                seek_txt_color_stroke_t.post(new Runnable() {
                    @Override
                    public void run() {
                        // Inverted like the listener: outline alpha 75 gives progress 25.
                        seek_txt_color_stroke_t.setProgress(100 - captionInfo.getOutlineColorAlpha());
                    }
                });
                seek_txt_color_stroke_wh.post(new Runnable() {
                    @Override
                    public void run() {
                        // Width is truncated by the int cast, so 5.7 shows as 5.
                        seek_txt_color_stroke_wh.setProgress((int) captionInfo.getOutlineWidth());
                    }
                });
            } else {
                ll_txt_color_stroke_twh.setVisibility(View.GONE);
            }
        } else {
            // Without caption info both color lists return to their first item and the outline row
            // is hidden.
            rv_txt_color_txt.scrollToPosition(0);
            rv_txt_color_stroke.scrollToPosition(0);
            ll_txt_color_stroke_twh.setVisibility(View.GONE);
        }
    }

    /**
     * Selects the grid item whose uuid equals the caption's style package id; with no match the
     * previous selection stays, and the grid is redrawn either way.
     */
    private void refreshTheme() {
        tv_all_theme.setSelected(false);
        String styleId = mActivity.getBuiltTxt().getStylePackageId();
        for (int index = 0; index < txtInputTypeAdapter.getData().size(); index++) {
            AssetItem item = txtInputTypeAdapter.getData().get(index);
            if (TextUtils.equals(item.getAsset().uuid, styleId)) {
                txtInputTypeAdapter.setSelectedItem(item);
                break;
            }
        }
        txtInputTypeAdapter.refresh();
    }

    /**
     * The font path's file name equals the entry id, because downloads are stored in ttfCacheDir
     * under their id; an empty path maps to "", which selects the default entry.
     */
    private void refreshTtf() {
        String ttfId;
        String ttfPath = mActivity.getBuiltTxt().getFontFilePath2();
        if (TextUtils.isEmpty(ttfPath)) {
            ttfId = "";
        } else {
            ttfId = new File(ttfPath).getName();
        }

        int position = txtTtfAdapter.selectById(ttfId);
        rvTtf.scrollToPosition(position);
    }

    @Override
    protected void videoTimeInfoChange(VideoTimeInfo videoTimeInfo) {

    }

    /**
     * Types 4 and 5 always turn auto-wrap off, and type 1 only when the streaming engine is not in
     * playback state; other types change nothing.
     */
    @Override
    protected void playTypeChange(int newPlayType) {
        switch (newPlayType) {
            case 1:
                boolean needChange = NvsStreamingContext.getInstance().getStreamingEngineState() != NvsStreamingContext.STREAMING_ENGINE_STATE_PLAYBACK;
                if (needChange) mActivity.getBuiltTxt().setAutoWrap(false);
                break;
            case 4:
                mActivity.getBuiltTxt().setAutoWrap(false);
                break;
            case 5:
                mActivity.getBuiltTxt().setAutoWrap(false);
                break;
        }
    }

    /**
     * Back presses go through the same discard path as the back button.
     */
    @Override
    public boolean canOnBackPressed() {
        back();
        return false;
    }

    /**
     * Undoes the three registrations from initData before the base teardown.
     */
    @Override
    public void onDestroy() {
        mActivity.getBuiltTxt().setRemoveCallback(null);
        NvAssetManager.getInstance().setManagerListener(null);
        TxtTtfHelper.setDownCallback(null);
        super.onDestroy();
    }

    /**
     * Discards the edit. From the main screen the caption re-enters and a new object is cleared.
     * From the text list, type 3 re-enters and other types restore the saved caption info.
     */
    @Override
    protected void back() {
        mActivity.getBuiltTxt().setAutoWrap(false);
        if (txt_from == VIDEO_TXT_IN_MAIN) {
            mActivity.getBuiltTxt().onEnter();
            if (txt_new) mActivity.getBuiltTxt().clearCurrentObject();
            mActivity.showFragment(VideoFunsMainFragment.class, 7);//主界面
        } else {
            if (txt_type == 3) {
                mActivity.getBuiltTxt().onEnter();
            } else {
                mActivity.getBuiltTxt().restoreCaptionInfo();
            }
            if (txt_new) mActivity.getBuiltTxt().clearCurrentObject();
            mActivity.showFragment(VideoFunsTxtMainFragment.class, 3);//文本界面
        }
    }

    @Override
    public void onRemoteAssetsChanged(boolean hasNewAsset) {

    }

    /**
     * Progress, failure and success all trigger a grid redraw so the item shows its current
     * download state.
     */
    @Override
    public void onDownloadAssetProgress(String uuid, int progress) {
        refreshDown(uuid);
    }

    @Override
    public void onDonwloadAssetFailed(String uuid) {
        refreshDown(uuid);
    }

    /**
     * Besides the redraw, a finished style is applied on the main thread only if it is still the
     * grid's selected uuid, with the same event as a direct click.
     */
    @Override
    public void onDonwloadAssetSuccess(String uuid) {
        refreshDown(uuid);
        if (TextUtils.equals(uuid, txtInputTypeAdapter.getSelectedUuid())) {
            HanderUtils.post(new Runnable() {
                @Override
                public void run() {
                    Map<String, String> map = new HashMap<>();
                    map.put("uuid", uuid);
                    MobclickHelper.onEvent(mContext, "video_txt_iptype_uuid", map);
                    mActivity.getBuiltTxt().applyCaptionStyle(uuid);
                }
            });
        }
    }

    /**
     * The redraw is posted only when the uuid belongs to a listed style item; nvAsset serves only
     * as the found flag.
     */
    private void refreshDown(String uuid) {
        NvAsset nvAsset = null;
        for (AssetItem item : txtInputTypeAdapter.getData()) {
            if (TextUtils.equals(item.getAsset().uuid, uuid)) {
                nvAsset = item.getAsset();
                break;
            }
        }
        if (nvAsset != null) {
            HanderUtils.post(new Runnable() {
                @Override
                public void run() {
                    txtInputTypeAdapter.refresh();
                }
            });
        }
    }

    @Override
    public void onFinishAssetPackageUpgrading(String uuid) {

    }

    @Override
    public void onFinishAssetPackageInstallation(String uuid) {

    }

    @Override
    public void onGetRemoteAssetsFailed() {

    }

    /**
     * Marks every entry with this id as downloading (2), without stopping at the first, then
     * redraws on the main thread.
     */
    @Override
    public void downStart(String id) {
        for (TxtTtf item : txtTtfAdapter.getData()) {
            if (TextUtils.equals(item.id, id)) {
                item.isDown = 2;
            }
        }
        HanderUtils.post(new Runnable() {
            @Override
            public void run() {
                txtTtfAdapter.refresh();
            }
        });
    }

    /**
     * A failed download returns matching entries to 1, so the next click retries the download.
     */
    @Override
    public void downErre(String id) {
        for (TxtTtf item : txtTtfAdapter.getData()) {
            if (TextUtils.equals(item.id, id)) {
                item.isDown = 1;
            }
        }
        HanderUtils.post(new Runnable() {
            @Override
            public void run() {
                txtTtfAdapter.refresh();
            }
        });
    }

    @Override
    public void downProgress(int progress, String id) {

    }

    /**
     * Matching entries become 3; the font path is rebuilt from ttfCacheDir and the id, as in the
     * click handler.
     */
    @Override
    public void downSuccess(String path, String id) {
        for (TxtTtf item : txtTtfAdapter.getData()) {
            if (TextUtils.equals(item.id, id)) {
                item.isDown = 3;
            }
        }
        HanderUtils.post(new Runnable() {
            @Override
            public void run() {
                txtTtfAdapter.refresh();
                // Applied only if the finished font is still the adapter's selected id, so a later
                // pick is not overridden.
                if (TextUtils.equals(txtTtfAdapter.getSelectedId(), id)) {
                    mActivity.getBuiltTxt().setFontPath(new File(FileNameUtils.ttfCacheDir, id).getAbsolutePath());
                }
            }
        });
    }
}
