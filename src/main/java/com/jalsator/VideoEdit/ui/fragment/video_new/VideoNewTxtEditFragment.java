/*
 * Drives the caption-style editing panel of the video editor, a four-tab screen for style themes,
 * text and outline colour, alignment and font. Every user choice is forwarded at once to the
 * shared caption builder returned by mActivity.getBuiltTxt(), so the preview changes live. Confirm
 * commits the edit and records an undo step, while back restores the saved caption info. Theme
 * assets download through NvAssetManager and fonts through TxtTtfHelper; both report back to this
 * fragment, which updates item state and posts adapter refreshes through HanderUtils. initData
 * registers these listeners and syncs every control from the caption's current state, and
 * onDestroy clears them again.
 */
package com.jalsator.VideoEdit.ui.fragment.video_new;

import android.arch.lifecycle.Observer;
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
import com.jalsator.VideoEdit.helper.AnimationHelper;
import com.jalsator.VideoEdit.helper.TxtTtfHelper;
import com.jalsator.VideoEdit.helper.TxtTypedefHelper;
import com.jalsator.VideoEdit.ui.adapter.VideoColorSelectAdapter;
import com.jalsator.VideoEdit.ui.adapter.VideoTxtInputTypeAdapter;
import com.jalsator.VideoEdit.ui.adapter.VideoTxtPositionAdapter;
import com.jalsator.VideoEdit.ui.adapter.VideoTxtTtfAdapter;
import com.jalsator.VideoEdit.ui.fragment.base.BaseVideoFragment2;
import com.jalsator.VideoEdit.ui.fragment.funs.built.BuidTxtIml;
import com.jalsator.VideoEdit.ui.fragment.funs.built.BuiltTxt;
import com.jalsator.VideoEdit.ui.fragment.video_new.anotate.BindNewFragmentTag;
import com.jalsator.VideoEdit.utils.FileNameUtils;
import com.jalsator.VideoEdit.utils.redo.FunctionKey;
import com.syrifen.liblibrary.adapter.recycler.OnItemClickListener;
import com.syrifen.liblibrary.adapter.recycler.RvBaseAdapter;
import com.syrifen.liblibrary.anotate.BindLayout;
import com.syrifen.liblibrary.click.LibOnSeekBarChangeListener;
import com.syrifen.liblibrary.downFiles.OkDownLoad;
import com.syrifen.liblibrary.internet.NetWorkUtils;
import com.syrifen.liblibrary.utils.GsonUtils;
import com.syrifen.liblibrary.utils.HanderUtils;
import com.lib.pay.um.MobclickHelper;
import com.nv.sdk.dataInfo.CaptionInfo;
import com.nv.sdk.utils.assets.AssetItem;
import com.nv.sdk.utils.assets.NvAsset;
import com.nv.sdk.utils.assets.NvAssetManager;

import java.io.File;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

@BindLayout(R.layout.fragment_video_funs_txt_input)
@BindNewFragmentTag(19)
public class VideoNewTxtEditFragment extends BaseVideoFragment2 implements OkDownLoad.OkDownCallback2, NvAssetManager.NvAssetManagerListener {


    /**
     * Four tabs, in order theme, colour, position and font; their indices drive the panel switch
     * in initClick.
     */
    private TabLayout tab_txt_input;

    private TextView tv_txt_color_txt;

    /**
     * Container for the text-colour sub-panel, shown or hidden as a whole by setTxtColorUiChange.
     */
    private View ll_txt_color_txt;
    private SeekBar seek_txt_color_txt;
    private RecyclerView rv_txt_color_txt;

    private TextView tv_txt_color_stroke;

    private View ll_txt_color_stroke;
    /**
     * Holds the outline alpha and width seek bars; visible only while the caption has an outline.
     */
    private View ll_txt_color_stroke_twh;
    /**
     * Outline alpha control, inverted: progress 0 gives alpha 100.
     */
    private SeekBar seek_txt_color_stroke_t;
    /**
     * Outline width control; refreshColor caps its max at 16 and a fresh outline colour starts it
     * at 8.
     */
    private SeekBar seek_txt_color_stroke_wh;
    private RecyclerView rv_txt_color_stroke;

    private LinearLayout ll_txt_color;

    private View ll_txt_theme;

    /**
     * Toggle buttons for bold, italic and shadow; each view's selected state mirrors the caption
     * flag.
     */
    private TextView tvTxtJc;
    private TextView tvTxtXt;
    private TextView tvTxtYy;

    private RecyclerView rvTtf;

    /**
     * 颜色全部应用
     */
    private TextView tv_all_color;

    /**
     * 描边全部应用
     */
    private TextView tv_all_stroke;

    /**
     * 主题全部应用
     */
    private TextView tv_all_theme;


    private View rlTxtTtf;

    private View tl_txt_position;


    /**
     * Separate adapters over the same colour list, one for text colour and one for outline colour.
     */
    private VideoColorSelectAdapter videoTxtColorAdapter;
    private VideoTxtTtfAdapter txtTtfAdapter;
    private VideoColorSelectAdapter videoTxtStrokeColorAdapter;

    /**
     * Theme grid adapter; its selected item decides whether a finished download is applied
     * straight away.
     */
    private VideoTxtInputTypeAdapter txtInputTypeAdapter;


    /**
     * Index of the last selected tab, read before it is overwritten so each switch can choose its
     * slide directions.
     */
    private int tabPosition;


    @Override
    protected void initView() {
        tab_txt_input = findViewById(R.id.tab_txt_input);
        tab_txt_input.addTab(tab_txt_input.newTab().setIcon(R.drawable.bg_clip_txt_input_ys));
        tab_txt_input.addTab(tab_txt_input.newTab().setIcon(R.drawable.bg_clip_txt_input_color));
        tab_txt_input.addTab(tab_txt_input.newTab().setIcon(R.drawable.bg_clip_txt_input_position));
        tab_txt_input.addTab(tab_txt_input.newTab().setIcon(R.drawable.bg_clip_txt_input_zt).setCustomView(R.layout.ic_tab_image));


        // Each init helper binds its own views and adapters; initData later fills them from
        // caption state.
        initColor();
        initTheme();
        initTxtPosition();
        initTtf();
    }

    private void initColor() {
        tv_all_color = findViewById(R.id.tv_all_color);
        tv_all_color.setVisibility(View.GONE);
        ll_txt_color = findViewById(R.id.ll_txt_color);
        tv_txt_color_txt = findViewById(R.id.tv_txt_color_txt);
        ll_txt_color_txt = findViewById(R.id.ll_txt_color_txt);
        seek_txt_color_txt = findViewById(R.id.seek_txt_color_txt);
        rv_txt_color_txt = findViewById(R.id.rv_txt_color_txt);
        rv_txt_color_txt.setLayoutManager(new LinearLayoutManager(mContext, RecyclerView.HORIZONTAL, false));
        videoTxtColorAdapter = new VideoColorSelectAdapter(mContext, new OnItemClickListener<TxtColorModel>() {
            @Override
            public void itemClick(TxtColorModel item, int position, View itemView, RvBaseAdapter adapter) {
                mActivity.getBuiltTxt().setCaptionColor(item.txtColor);
                // A new colour resets opacity to fully opaque, and the slider is set to 0 to
                // match, since alpha = 100 - progress.
                mActivity.getBuiltTxt().setCaptionAlpha(100);
                seek_txt_color_txt.setProgress(0);
            }
        });
        rv_txt_color_txt.setAdapter(videoTxtColorAdapter);
        videoTxtColorAdapter.replaceAll(TxtTypedefHelper.getColorList());


        tv_all_stroke = findViewById(R.id.tv_all_stroke);
        tv_all_stroke.setVisibility(View.GONE);
        tv_txt_color_stroke = findViewById(R.id.tv_txt_color_stroke);
        ll_txt_color_stroke = findViewById(R.id.ll_txt_color_stroke);
        ll_txt_color_stroke_twh = findViewById(R.id.ll_txt_color_stroke_twh);
        seek_txt_color_stroke_t = findViewById(R.id.seek_txt_color_stroke_t);
        seek_txt_color_stroke_wh = findViewById(R.id.seek_txt_color_stroke_wh);
        rv_txt_color_stroke = findViewById(R.id.rv_txt_color_stroke);
        rv_txt_color_stroke.setLayoutManager(new LinearLayoutManager(mContext, RecyclerView.HORIZONTAL, false));
        videoTxtStrokeColorAdapter = new VideoColorSelectAdapter(mContext, new OnItemClickListener<TxtColorModel>() {
            @Override
            public void itemClick(TxtColorModel item, int position, View itemView, RvBaseAdapter adapter) {
                // Choosing an outline colour turns the outline on and resets its controls: alpha
                // slider 0 means opaque, width 8 of max 16.
                mActivity.getBuiltTxt().setOutline(true, item.txtColor);
                seek_txt_color_stroke_t.setProgress(0);
                seek_txt_color_stroke_wh.setProgress(8);
                // Shows the alpha and width controls, which iv_txt_color_stroke_no hides again.
                ll_txt_color_stroke_twh.setVisibility(View.VISIBLE);
            }
        });
        rv_txt_color_stroke.setAdapter(videoTxtStrokeColorAdapter);

        videoTxtStrokeColorAdapter.replaceAll(TxtTypedefHelper.getColorList());

    }


    private void initTheme() {
        tv_all_theme = findViewById(R.id.tv_all_theme);
        tv_all_theme.setVisibility(View.GONE);
        ll_txt_theme = findViewById(R.id.ll_txt_theme);
        RecyclerView rv_txt_theme = findViewById(R.id.rv_txt_theme);
        rv_txt_theme.setLayoutManager(new GridLayoutManager(mContext, 3));
        txtInputTypeAdapter = new VideoTxtInputTypeAdapter(mContext, new OnItemClickListener<AssetItem>() {
            @Override
            public void itemClick(AssetItem item, int position, View itemView, RvBaseAdapter adapter) {
                // A non-builtin asset that is not yet usable is downloaded; with no network the
                // click does nothing. Builtin or usable assets are logged and applied at once.
                if (item.getAssetMode() != AssetItem.ASSET_MODE_BUILTIN && !item.getAsset().isUsable()) {
                    if (!NetWorkUtils.checkNetwork()) {
                        return;
                    }
                    // Download result arrives in onDonwloadAssetSuccess, which applies the style
                    // only if this item is still the selected one.
                    NvAssetManager.getInstance().downloadAsset(3, item.getAsset().uuid);
                } else {
                    Map<String, String> hashMap = new HashMap<>();
                    if (TextUtils.isEmpty(item.getAsset().name)) {
                        // The analytics key uses the asset name when present and falls back to the
                        // uuid.
                        hashMap.put("uuid", item.getAsset().uuid);
                    } else {
                        hashMap.put("uuid", item.getAsset().name);
                    }
                    MobclickHelper.onEvent(mContext, "Video_Cut_Subtitle_Style_uuid", hashMap);
                    // The second argument is true only when isVipOnly equals 1.
                    mActivity.getBuiltTxt().applyCaptionStyle(item.getAsset().uuid, item.getAsset().isVipOnly == 1);
                }
            }
        });
        rv_txt_theme.setAdapter(txtInputTypeAdapter);

        // Asks the asset manager for the same asset type used for downloads above; results come
        // back through the registered listener.
        NvAssetManager.getInstance().requestAssets(3);

        TxtTypedefHelper.initStyle(new TxtTypedefHelper.TxtStyleInitCallback() {
            @Override
            public void onStyleInit() {
                // The adapter is filled only when the style list callback fires, not synchronously
                // here.
                txtInputTypeAdapter.replaceAll(TxtTypedefHelper.getStyleList());
            }
        });

    }


    private void initTxtPosition() {
        tl_txt_position = findViewById(R.id.tl_txt_position);
        RecyclerView rv_txt_position = findViewById(R.id.rv_txt_position);
        rv_txt_position.setLayoutManager(new GridLayoutManager(mContext, 3));
        VideoTxtPositionAdapter videoTxtPositionAdapter = new VideoTxtPositionAdapter(mContext, new OnItemClickListener<VideoTxtPositionAdapter.TxtPositionModel>() {
            @Override
            public void itemClick(VideoTxtPositionAdapter.TxtPositionModel item, int position, View itemView, RvBaseAdapter adapter) {
                // Applies the alignment carried by the tapped grid item; no local state is kept.
                mActivity.getBuiltTxt().setAlignment(item.alignment);

            }
        });
        rv_txt_position.setAdapter(videoTxtPositionAdapter);
        videoTxtPositionAdapter.replaceAll(TxtTypedefHelper.getPositionList());

    }


    private void initTtf() {
        tvTxtJc = findViewById(R.id.tvTxtJc);
        tvTxtXt = findViewById(R.id.tvTxtXt);
        tvTxtYy = findViewById(R.id.tvTxtYy);
        rlTxtTtf = findViewById(R.id.rlTxtTtf);
        rvTtf = findViewById(R.id.rvTtf);


        txtTtfAdapter = new VideoTxtTtfAdapter(mContext, new OnItemClickListener<TxtTtf>() {
            @Override
            public void itemClick(TxtTtf item, int position, View itemView, RvBaseAdapter adapter) {
                // Four cases: an empty id is the "no font" entry and clears the font; isDown 3
                // means a cached file is ready; a file found on disk but not yet marked is marked,
                // applied and logged; anything else is downloaded.
                if (TextUtils.isEmpty(item.id)) {
                    mActivity.getBuiltTxt().setFontPath("");
                } else if (item.isDown == 3) {
                    mActivity.getBuiltTxt().setFontPath(new File(FileNameUtils.ttfCacheDir, item.id).getAbsolutePath());
                } else if (new File(FileNameUtils.ttfCacheDir, item.id).exists()) {
                    // Marks the item as downloaded so later taps take the fast branch, then
                    // redraws the list.
                    item.isDown = 3;
                    adapter.refresh();
                    mActivity.getBuiltTxt().setFontPath(new File(FileNameUtils.ttfCacheDir, item.id).getAbsolutePath());
                    Map<String, String> hashMap = new HashMap<>();
                    if (TextUtils.isEmpty(item.name)) {
                        hashMap.put("uuid", item.id);
                    } else {
                        hashMap.put("uuid", item.name);
                    }
                    MobclickHelper.onEvent(mContext, "Video_Cut_Subtitle_Font_uuid", hashMap);
                } else {
                    // Without network the tap is ignored and the item keeps its state.
                    if (!NetWorkUtils.checkNetwork()) {
                        return;
                    }
                    // The URL is packageUrl + "/" + id, and the id also names the file; progress
                    // comes back through downStart, downErre and downSuccess.
                    TxtTtfHelper.downloadFile(item.packageUrl + "/" + item.id,
                            item.id, item.id);
                }
            }
        });
        rvTtf.setLayoutManager(new LinearLayoutManager(mContext, RecyclerView.HORIZONTAL, false));
        rvTtf.setAdapter(txtTtfAdapter);


        TxtTtfHelper.loadConfig(new TxtTtfHelper.TxtTtfCallback() {
            @Override
            public void onConfigLoaded(String content) {
                // A null parse result leaves the font list empty and skips the "no font" entry as
                // well.
                List<TxtTtf> list = GsonUtils.parseList(content, TxtTtf.class);
                if (list == null) {
                    return;
                }
                // Download state is rebuilt from disk on every load: 3 if ttfCacheDir already
                // holds a file named by the id, otherwise 1.
                for (TxtTtf txtTtf : list) {
                    if (new File(FileNameUtils.ttfCacheDir, txtTtf.id).exists()) {
                        txtTtf.isDown = 3;
                    } else {
                        txtTtf.isDown = 1;
                    }
                }
                // Inserts a "no font" entry at index 0 with an empty id; refreshTtf selects it
                // through selectById("") when the caption has no font path.
                TxtTtf notFont = new TxtTtf();
                notFont.icon = R.mipmap.ic_clip_filter_no;
                notFont.id = "";
                list.add(0, notFont);
                txtTtfAdapter.replaceAll(list);
            }
        });
    }


    @Override
    protected void initMvvpViewModel() {
        super.initMvvpViewModel();


        videoShareViewModel.videoUiChange.observe(this, new Observer<Integer>() {
            @Override
            public void onChanged(Integer integer) {
                // Only the value 3 triggers a reposition, and only while a caption builder exists.
                if (integer == 3 && mActivity.getBuiltTxt() != null) {
                    mActivity.getBuiltTxt().updateForPosition();
                }
            }
        });

    }


    @Override
    protected void initClick() {
        // Back and confirm are wired by resource id; the rest pass their views, all routed to
        // onClick.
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
                switch (tab.getPosition()) {
                    case 0:
                        AnimationHelper.showFromLeft(ll_txt_theme);
                        AnimationHelper.hideToRight(ll_txt_color);
                        AnimationHelper.hideToRight(tl_txt_position);
                        AnimationHelper.hideToRight(rlTxtTtf);
                        break;
                    case 1:
                        // Tabs 1 and 2 switch auto-wrap off on entry; tabs 0 and 3 leave it
                        // unchanged.
                        mActivity.getBuiltTxt().setAutoWrap(false);
                        if (tabPosition == 0) {
                            AnimationHelper.hideToLeft(ll_txt_theme);
                            AnimationHelper.showFromRight(ll_txt_color);
                            AnimationHelper.hideToRight(tl_txt_position);
                            AnimationHelper.hideToRight(rlTxtTtf);
                        } else if (tabPosition == 2 || tabPosition == 3) {
                            AnimationHelper.showFromLeft(ll_txt_color);
                            AnimationHelper.hideToRight(tl_txt_position);
                            AnimationHelper.hideToRight(rlTxtTtf);
                            AnimationHelper.hideToLeft(ll_txt_theme);
                        }
                        break;
                    case 2:
                        mActivity.getBuiltTxt().setAutoWrap(false);
                        if (tabPosition == 0 || tabPosition == 1) {
                            AnimationHelper.showFromRight(tl_txt_position);
                            AnimationHelper.hideToLeft(ll_txt_color);
                            AnimationHelper.hideToLeft(ll_txt_theme);
                            AnimationHelper.hideToLeft(rlTxtTtf);
                        } else if (tabPosition == 3) {
                            AnimationHelper.showFromLeft(tl_txt_position);
                            AnimationHelper.hideToRight(rlTxtTtf);
                            AnimationHelper.hideToRight(ll_txt_color);
                            AnimationHelper.hideToRight(ll_txt_theme);
                        }

                        break;
                    case 3:
                        AnimationHelper.showFromRight(rlTxtTtf);
                        AnimationHelper.hideToLeft(ll_txt_color);
                        AnimationHelper.hideToLeft(ll_txt_theme);
                        AnimationHelper.hideToLeft(tl_txt_position);
                        break;
                }
                // Updated after the switch so the branches above still see the previous tab.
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
                // Only user drags push values, so setProgress calls from refreshColor and the
                // click handlers do not write back into the caption.
                if (fromUser) {
                    // Inverted mapping: progress 0 gives alpha 100 and progress 30 gives alpha 70.
                    mActivity.getBuiltTxt().setCaptionAlpha(Math.abs(100 - progress));
                }
            }
        });
        seek_txt_color_stroke_t.setOnSeekBarChangeListener(new LibOnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                if (fromUser) {
                    mActivity.getBuiltTxt().setOutlineAlpha(100 - progress);
                }
            }
        });
        seek_txt_color_stroke_wh.setOnSeekBarChangeListener(new LibOnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                if (fromUser) {
                    // Progress is passed through unchanged as the outline width, 0 to 16 after
                    // refreshColor sets the max.
                    mActivity.getBuiltTxt().setOutlineWidth2(progress);
                }
            }
        });


    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ivFilterTableBack:
                // Back goes through canOnBackPressed so the caption is restored before the panel
                // closes.
                canOnBackPressed();
                break;
            case R.id.ivFilterTableOk:
                stopEngine();
                mActivity.getBuiltTxt().setAutoWrap(false);
                Map<String, String> hashMap = new HashMap<>();
                // An exception while reading the selections, such as a missing selected item, is
                // swallowed; the map is then partly filled and the event still fires.
                try {
                    hashMap.put("txtType", txtInputTypeAdapter.getSelectedItem().getAsset().name);
                    hashMap.put("ttf", txtTtfAdapter.getSelectedName());
                } catch (Exception e) {
                }
                MobclickHelper.onEvent(mContext, "Video_Cut_Subtitle_Save", hashMap);
                // Commits the edit; the three flags come from the "apply to all" toggles, which
                // init hides and refresh resets to false.
                mActivity.getBuiltTxt().applyInfo(tv_all_color.isSelected(), tv_all_stroke.isSelected(), tv_all_theme.isSelected());
                // Records an undo step only on confirm, after the caption has been committed.
                VideoNewMainFragment.recordUndo(FunctionKey.SUBTITLE);
                hidFunsFragment();
                break;
            case R.id.tvTxtJc:
                // The view's selected state is the current flag: its inverse is sent to the
                // caption first, then the view is flipped to match.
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
                // These toggles only change their own selected state; they are read on confirm.
                v.setSelected(!v.isSelected());
                break;
            case R.id.tv_all_stroke:
                v.setSelected(!v.isSelected());
                break;
            case R.id.tv_all_theme:
                v.setSelected(!v.isSelected());
                break;

            case R.id.tv_txt_color_txt:
                setTxtColorUiChange(true, true);
                break;
            case R.id.tv_txt_color_stroke:
                setTxtColorUiChange(false, true);
                break;
            case R.id.iv_txt_color_stroke_no:
                // Turns the outline off and hides its alpha and width controls, which only make
                // sense while an outline exists.
                mActivity.getBuiltTxt().setOutline(false, "");
                ll_txt_color_stroke_twh.setVisibility(View.GONE);

                break;
        }
    }

    /**
     * showTxtColor picks the text-colour sub-panel (true) or the outline sub-panel (false) and
     * marks its tab label selected. showAnime false sets visibility at once, as on first load.
     */
    private void setTxtColorUiChange(boolean showTxtColor, boolean showAnime) {

        tv_txt_color_txt.setSelected(showTxtColor);
        tv_txt_color_stroke.setSelected(!showTxtColor);
        if (showAnime) {
            if (showTxtColor) {
                AnimationHelper.showFromLeft(ll_txt_color_txt);
                AnimationHelper.hideToRight(ll_txt_color_stroke);
            } else {
                AnimationHelper.hideToLeft(ll_txt_color_txt);
                AnimationHelper.showFromRight(ll_txt_color_stroke);
            }
        } else {
            ll_txt_color_txt.setVisibility(showTxtColor ? View.VISIBLE : View.GONE);
            ll_txt_color_stroke.setVisibility(showTxtColor ? View.GONE : View.VISIBLE);
        }

    }

    @Override
    protected void initData() {

        // Both managers keep one listener, so registering here replaces any earlier one until
        // onDestroy clears it.
        NvAssetManager.getInstance().setManagerListener(this);
        TxtTtfHelper.setDownCallback(this);
        mActivity.getBuiltTxt().setRemoveCallback(new BuidTxtIml.OnTxtRemoveCallback() {
            @Override
            public void onTextRemoved(int timelineType) {
                // 字幕被移除，关闭功能页面
                hidFunsFragment();
            }
        });
        TabLayout.Tab ff = tab_txt_input.getTabAt(0);
        if (ff != null) {
            ff.select();
        }
        // Visibility is set directly to the theme-tab layout so the first show does not depend on
        // any tab animation.
        ll_txt_color.setVisibility(View.GONE);
        ll_txt_theme.setVisibility(View.VISIBLE);
        tl_txt_position.setVisibility(View.GONE);
        rlTxtTtf.setVisibility(View.GONE);

        setTxtColorUiChange(true, false);


        // Puts the caption builder in edit mode before the refresh methods read its state.
        mActivity.getBuiltTxt().onModeChanged(BuiltTxt.MODE_EDIT);

        // Sync the controls from the caption's current values.
        refreshColor();
        refreshTheme();
        refreshTtf();


        tvTxtJc.setSelected(mActivity.getBuiltTxt().isBold());
        tvTxtXt.setSelected(mActivity.getBuiltTxt().isItalic());
        tvTxtYy.setSelected(mActivity.getBuiltTxt().hasShadow());


    }

    /**
     * Syncs the colour tab with the caption: scrolls both colour lists to the current colours,
     * sets the alpha slider, and shows the outline controls only when an outline exists.
     */
    private void refreshColor() {

        //描边、颜色取色全局使用
        tv_all_color.setSelected(false);
        tv_all_stroke.setSelected(false);

        String txtColor = mActivity.getBuiltTxt().getCaptionColor();


        // Scrolls to the first entry whose colour string equals the caption colour; with no match
        // the scroll position stays as it was.
        for (int index = 0; index < videoTxtColorAdapter.getData().size(); index++) {
            if (TextUtils.equals(videoTxtColorAdapter.getData().get(index).txtColor, txtColor)) {
                rv_txt_color_txt.scrollToPosition(index);
                break;
            }
        }

        // Posted to run after current UI work; setProgress here is not from the user, so the
        // listener ignores it. Example: caption alpha 80 gives progress 20.
        seek_txt_color_txt.post(new Runnable() {
            @Override
            public void run() {
                int progress = Math.abs(100 - mActivity.getBuiltTxt().getCaptionAlpha());
                seek_txt_color_txt.setProgress(progress);
            }
        });

        // Sets the width range before the posted width value below is applied.
        seek_txt_color_stroke_wh.setMax(16);


        CaptionInfo captionInfo = mActivity.getBuiltTxt().getCaptionInfo();
        if (captionInfo != null) {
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
                        // Same inversion as the alpha slider: outline alpha 100 gives progress 0.
                        seek_txt_color_stroke_t.setProgress(100 - captionInfo.getOutlineColorAlpha());
                    }
                });
                seek_txt_color_stroke_wh.post(new Runnable() {
                    @Override
                    public void run() {
                        // Outline width is truncated to int for the slider; 8.6 becomes 8.
                        seek_txt_color_stroke_wh.setProgress((int) captionInfo.getOutlineWidth());
                    }
                });

            } else {
                ll_txt_color_stroke_twh.setVisibility(View.GONE);
            }
        } else {
            // With no caption info, both colour lists go back to the start and the outline
            // controls are hidden.
            rv_txt_color_txt.scrollToPosition(0);
            rv_txt_color_stroke.scrollToPosition(0);
            ll_txt_color_stroke_twh.setVisibility(View.GONE);
        }
    }

    /**
     * Selects the theme whose uuid equals the caption's style package id; with no match the
     * previous selection stays. The list is redrawn either way.
     */
    private void refreshTheme() {
        tv_all_theme.setSelected(false);
        String uuid = mActivity.getBuiltTxt().getStylePackageId();
        for (int i = 0; i < txtInputTypeAdapter.getData().size(); i++) {
            AssetItem assetItem = txtInputTypeAdapter.getData().get(i);
            if (TextUtils.equals(assetItem.getAsset().uuid, uuid)) {
                txtInputTypeAdapter.setSelectedItem(assetItem);
                break;
            }
        }
        txtInputTypeAdapter.refresh();
    }

    /**
     * Matches the font by file name, since downloads are stored in ttfCacheDir under the item id.
     * A path ending in abc.ttf selects the item with id abc.ttf, and an empty path selects the "no
     * font" entry.
     */
    private void refreshTtf() {
        String fileName = mActivity.getBuiltTxt().getFontFilePath2();
        int ff;
        if (TextUtils.isEmpty(fileName)) {
            ff = txtTtfAdapter.selectById("");
        } else {
            ff = txtTtfAdapter.selectById(new File(fileName).getName());
        }

        // selectById returns the position that is scrolled into view.
        rvTtf.scrollToPosition(ff);
    }

    @Override
    public void onPlayStart() {
        // The caption overlay is hidden while playback runs and shown again on stop.
        mActivity.getBuiltTxt().setVisible(false);
    }

    @Override
    public void onPlayStop() {
        mActivity.getBuiltTxt().setVisible(true);
        long time = mActivity.getBuiltTxt().getDefaultStart();
        // -1 means no default start; otherwise the timeline seeks 40000 past that start on the
        // caption's track.
        if (time != -1) {
            seekTimeline(time + 40000L, mActivity.getBuiltTxt().getTrackType());
        }
        mActivity.getBuiltTxt().onSpanSelected();

        mActivity.getBuiltTxt().setAutoWrap(false);
    }

    @Override
    public boolean canOnBackPressed() {
        mActivity.getBuiltTxt().setAutoWrap(false);

        // Discards the edits made in this panel by restoring the stored caption info before the
        // base class handles back.
        mActivity.getBuiltTxt().restoreCaptionInfo();
        return super.canOnBackPressed();
    }


    @Override
    public void onDestroy() {
        // Clears every callback registered in initData so the shared managers and the caption
        // builder stop calling into this fragment.
        mActivity.getBuiltTxt().setRemoveCallback(null);
        NvAssetManager.getInstance().setManagerListener(null);
        TxtTtfHelper.setDownCallback(null);
        super.onDestroy();
    }

    @Override
    public void onDownloadAssetProgress(String s, int i) {
        // Progress, failure and success all only redraw the theme list; the item state is read by
        // the adapter itself.
        refreshDown(s);
    }

    @Override
    public void onDonwloadAssetFailed(String s) {
        refreshDown(s);
    }

    @Override
    public void onDonwloadAssetSuccess(final String uuid) {
        refreshDown(uuid);
        //下载完成的是当前选中的字幕样式
        if (TextUtils.equals(uuid, txtInputTypeAdapter.getSelectedUuid())) {
            HanderUtils.post(new Runnable() {
                @Override
                public void run() {
                    // vip stays true unless a selected asset exists with isVipOnly other than 1,
                    // so a missing selection is applied with the flag set.
                    boolean vip = true;
                    if (txtInputTypeAdapter.getSelectedItem() != null && txtInputTypeAdapter.getSelectedItem().getAsset() != null) {
                        if (txtInputTypeAdapter.getSelectedItem().getAsset().isVipOnly != 1) {
                            vip = false;
                        }
                        Map<String, String> hashMap = new HashMap<>();
                        if (TextUtils.isEmpty(txtInputTypeAdapter.getSelectedItem().getAsset().name)) {
                            hashMap.put("uuid", uuid);
                        } else {
                            hashMap.put("uuid", txtInputTypeAdapter.getSelectedItem().getAsset().name);
                        }
                        MobclickHelper.onEvent(mContext, "video_txt_iptype_uuid", hashMap);
                    }

                    mActivity.getBuiltTxt().applyCaptionStyle(uuid, vip);
                }
            });

        }
    }

    /**
     * Posts a theme list refresh only when the uuid belongs to an item in this adapter; other
     * asset types are ignored.
     */
    private void refreshDown(String uuid) {
        NvAsset nvAsset = null;
        for (AssetItem assetItem : txtInputTypeAdapter.getData()) {
            if (TextUtils.equals(assetItem.getAsset().uuid, uuid)) {
                nvAsset = assetItem.getAsset();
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
    public void onFinishAssetPackageInstallation(String s) {

    }

    @Override
    public void onFinishAssetPackageUpgrading(String s) {

    }

    @Override
    public void onGetRemoteAssetsFailed() {

    }

    @Override
    public void onRemoteAssetsChanged(boolean b) {

    }

    @Override
    public void videoTimeInfoChange(VideoTimeInfo videoTimeInfo) {
    }

    @Override
    public void downStart(final String id) {
        // Marks every item with this id as downloading (2); the loop does not stop at the first
        // match.
        for (TxtTtf txtTtf : txtTtfAdapter.getData()) {
            if (TextUtils.equals(txtTtf.id, id)) {
                txtTtf.isDown = 2;
            }
        }
        HanderUtils.post(new Runnable() {
            @Override
            public void run() {
                // The list refresh is posted through HanderUtils rather than run inside the
                // download callback.
                txtTtfAdapter.refresh();
            }
        });
    }

    @Override
    public void downErre(final String id) {
        // A failed download resets matching items to 1, so the next tap starts the download again.
        for (TxtTtf txtTtf : txtTtfAdapter.getData()) {
            if (TextUtils.equals(txtTtf.id, id)) {
                txtTtf.isDown = 1;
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

    @Override
    public void downSuccess(String path, final String id) {
        // Marks matching items as downloaded (3), the state the click handler uses to apply the
        // cached file directly.
        for (TxtTtf txtTtf : txtTtfAdapter.getData()) {
            if (TextUtils.equals(txtTtf.id, id)) {
                txtTtf.isDown = 3;
            }
        }
        HanderUtils.post(new Runnable() {
            @Override
            public void run() {
                txtTtfAdapter.refresh();
                // The font is applied only if the finished download is still the selected font;
                // otherwise the list just shows the new state.
                if (TextUtils.equals(txtTtfAdapter.getSelectedId(), id)) {
                    Map<String, String> hashMap = new HashMap<>();
                    if (TextUtils.isEmpty(txtTtfAdapter.getSelectedName())) {
                        hashMap.put("uuid", id);
                    } else {
                        hashMap.put("uuid", txtTtfAdapter.getSelectedName());
                    }
                    MobclickHelper.onEvent(mContext, "video_txt_ttf_uuid", hashMap);
                    // Uses the path built from ttfCacheDir and the id, the same path the click
                    // handler checks, not the path argument.
                    mActivity.getBuiltTxt().setFontPath(new File(FileNameUtils.ttfCacheDir, id).getAbsolutePath());
                }

            }
        });
    }
}
