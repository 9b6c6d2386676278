/*
 * Runs the app's home screen: a paged grid of editing features, shortcut buttons, and a strip
 * showing up to five drafts or finished works. Taps on grid items and buttons record an analytics
 * event where one is set, then open a selection or editor activity with extras that tell it which
 * task to run. Which strip is shown depends only on the selected state of tvDraft and tvWork. The
 * lists themselves live in the WorkDraftGetHelper singleton, which calls back here between
 * onResume and onDestroyView. Each callback updates the tab counts and then rebuilds either the
 * visible strip or just the section's visibility.
 */
package com.jalsator.VideoEdit.ui.fragment.main;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jalsator.VideoEdit.R;
import com.jalsator.VideoEdit.bean.ui.VideoMainEditBean;
import com.jalsator.VideoEdit.helper.VipFunc;
import com.jalsator.VideoEdit.helper.WorkDraftGetHelper;
import com.jalsator.VideoEdit.ui.activity.music.MusicEditSelectActivity;
import com.jalsator.VideoEdit.ui.activity.music.MusicVideoSelectActivity;
import com.jalsator.VideoEdit.ui.activity.save.DraftWorkActivity;
import com.jalsator.VideoEdit.ui.activity.setting.H5Activity;
import com.jalsator.VideoEdit.ui.activity.setting.VipActivity;
import com.jalsator.VideoEdit.ui.activity.video.VideoPhotoVideoSelectActivity;
import com.jalsator.VideoEdit.ui.adapter.MainEditAdapter;
import com.jalsator.VideoEdit.ui.adapter.WorkDraftAdapter2;
import com.jalsator.VideoEdit.ui.view.layout.PagerGridLayoutManager;
import com.jalsator.VideoEdit.ui.view.layout.PagerGridSnapHelper;
import com.syrifen.liblibrary.adapter.recycler.OnItemClickListener;
import com.syrifen.liblibrary.adapter.recycler.RvBaseAdapter;
import com.syrifen.liblibrary.anotate.BindLayout;
import com.syrifen.liblibrary.helper.ui.UiHelper;
import com.syrifen.liblibrary.ui.fmt.BaseFragment;
import com.syrifen.liblibrary.utils.ResourceUtils;
import com.syrifen.liblibrary.utils.Utils;
import com.syrifen.liblibrary.utils.media.BaseInfo;
import com.syrifen.liblibrary.utils.media.MediaType;
import com.syrifen.liblibrary.utils.media.MusicInfo;
import com.lib.pay.um.MobclickHelper;
import com.nv.sdk.dataInfo.MusicTimelineData;

import java.util.ArrayList;
import java.util.List;

/**
 * 首页 fragment
 */
@BindLayout(R.layout.fragment_main)
public class MainFragment extends BaseFragment implements WorkDraftGetHelper.OnWorkDraftCallback, OnItemClickListener<VideoMainEditBean> {
    /**
     * Together with tvWork this acts as the tab state: draftWorkChange leaves exactly one of the
     * two selected, and every callback checks isSelected to decide which list to redraw.
     */
    private TextView tvDraft;
    private TextView tvWork;
    private RecyclerView rvMain;
    /**
     * Holds the horizontal strip's items, which refreshDraftWork caps at the first five entries of
     * the selected list.
     */
    private WorkDraftAdapter2 workDraftAdapter;
    private TextView tvEmtyDes;

    /**
     * Feeds the feature grid; it is filled in initData and reports taps to itemClick through this
     * fragment.
     */
    private MainEditAdapter mainEditAdapter;
    /**
     * Page indicator that the page listener moves between the left and right edges of its
     * RelativeLayout parent.
     */
    private View vIndicatorLine;
    /**
     * Together with flWorkDraft, this header is hidden only when the helper reports both drafts
     * and works empty.
     */
    private View rlWorkDraftTop;
    private View flWorkDraft;

    /**
     * Created in initView; initClick later installs a page listener on it that moves
     * vIndicatorLine.
     */
    private PagerGridLayoutManager mLayoutManager;
    /**
     * Empty-state view, shown with the text in tvEmtyDes when the selected tab's list is empty.
     */
    private View nscEmpty;

    @Override
    protected void initView() {
        tvDraft = findViewById(R.id.tvDraft);
        tvWork = findViewById(R.id.tvWork);
        rvMain = findViewById(R.id.rvMain);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(mContext, RecyclerView.HORIZONTAL, false);
        rvMain.setLayoutManager(linearLayoutManager);
        // Starts without data; the first content arrives when initData calls
        // draftWorkChange(true).
        workDraftAdapter = new WorkDraftAdapter2(mContext, null);
        rvMain.setAdapter(workDraftAdapter);
        tvEmtyDes = findViewById(R.id.tvEmtyDes);
        rlWorkDraftTop = findViewById(R.id.rlWorkDraftTop);
        flWorkDraft = findViewById(R.id.flWorkDraft);

        vIndicatorLine = findViewById(R.id.vIndicatorLine);


        // Lays out the eight feature entries that initData adds.
        mLayoutManager = new PagerGridLayoutManager(2, 4, 1);
        RecyclerView rvMainEdit = findViewById(R.id.rvMainEdit);
        rvMainEdit.setLayoutManager(mLayoutManager);
        PagerGridSnapHelper pageSnapHelper = new PagerGridSnapHelper();
        pageSnapHelper.attachToRecyclerView(rvMainEdit);
        mainEditAdapter = new MainEditAdapter(mContext, this);
        rvMainEdit.setAdapter(mainEditAdapter);

        nscEmpty = findViewById(R.id.nscEmpty);
    }

    @Override
    protected void initClick() {
        // Each registered view routes to onClick below, which switches on the view id.
        setOnClickListener(R.id.rl_video_cut);
        setOnClickListener(R.id.ivMainToVip);
        setOnClickListener(R.id.ivMoreDW);
        setOnClickListener(tvDraft);
        setOnClickListener(tvWork);
        setOnClickListener(R.id.btn_left);
        setOnClickListener(R.id.btn_right);

        // The listener handles page index 0 and 1 only; for any other index the params are
        // reapplied unchanged.
        mLayoutManager.setPageListener(new PagerGridLayoutManager.PageListener() {
            @Override
            public void onPageSelect(int index) {
                // The cast requires the indicator's parent to be a RelativeLayout, otherwise it
                // throws ClassCastException.
                RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) vIndicatorLine.getLayoutParams();
                if (index == 0) {
                    // The opposite rule must be removed first; with both left and right parent
                    // alignment set, RelativeLayout would stretch the line across both edges.
                    params.removeRule(RelativeLayout.ALIGN_PARENT_RIGHT); //清除该组件对齐父容器右边的属性
                    params.addRule(RelativeLayout.ALIGN_PARENT_LEFT); //添加该组件对齐父容器左边
                } else if (index == 1) {
                    params.removeRule(RelativeLayout.ALIGN_PARENT_LEFT); //清除该组件对齐父容器左边的属性
                    params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT); //添加该组件对齐父容器右边
                }
                // Reassigning the params makes the changed rules take effect in the next layout
                // pass.
                vIndicatorLine.setLayoutParams(params);
            }

            @Override
            public void onPageCountChanged(int pageCount) {

            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        // Registers for draft and work updates on each resume; the matching removal is in
        // onDestroyView.
        WorkDraftGetHelper.getInstance().addCallback(this);
    }

    @Override
    protected void initData() {
        // The third argument is the type that itemClick switches on; these entries use types 1
        // through 8, in display order.
        List<VideoMainEditBean> mVideoMainEditBeans = new ArrayList<>();

        mVideoMainEditBeans.add(new VideoMainEditBean(R.string.music_voice_cu, R.mipmap.ic_clip_main_funs_cut, 1));
        mVideoMainEditBeans.add(new VideoMainEditBean(R.string.clip_remove_filter, R.mipmap.ic_clip_main_remove_filter, 2));
        mVideoMainEditBeans.add(new VideoMainEditBean(R.string.app_video_function_picpic, R.mipmap.ic_clip_main_funs_picpic, 3));
        mVideoMainEditBeans.add(new VideoMainEditBean(R.string.app_video_function_txt, R.mipmap.ic_clip_main_function_composetxt, 4));
        mVideoMainEditBeans.add(new VideoMainEditBean(R.string.app_video_funtion_mmusic, R.mipmap.ic_clip_main_function_music, 5));
        mVideoMainEditBeans.add(new VideoMainEditBean(R.string.app_video_funtion_mpy, R.mipmap.ic_clip_main_function_record, 6));
        mVideoMainEditBeans.add(new VideoMainEditBean(R.string.app_video_function_music, R.mipmap.ic_clip_main_function_tqmusic, 7));
        mVideoMainEditBeans.add(new VideoMainEditBean(R.string.app_video_function_filter, R.mipmap.ic_clip_main_function_filter, 8));


        mainEditAdapter.replaceAll(mVideoMainEditBeans);
        // Starts on the drafts tab, filling the strip from the helper's current draft list.
        draftWorkChange(true);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_left:
                // 音频剪辑
                MobclickHelper.onEvent(mContext, "Home_Audio_Cut");
                // 清空音轨的数据
                MusicTimelineData.getInstance().getPrimaryMusic().clear();
                UiHelper.builderFor(this).start(MusicEditSelectActivity.class);
                break;
            case R.id.btn_right:
                // The locale picks which of two tutorial pages is loaded in H5Activity; both get
                // the same title and event name.
                if (Utils.isChineseLocale()) {
                    //视频剪辑教程
                    MobclickHelper.onEvent(mContext, "Home_Banner_Tutorial");
                    UiHelper.builderFor(mContext).putExtra("key_url", "http://cms.videoguide.example/article/detail/tutorial01.html").putExtra("key_title", ResourceUtils.getString2(R.string.video_scholl)).start(H5Activity.class);
                } else {
                    MobclickHelper.onEvent(mContext, "Home_Banner_Tutorial");
                    UiHelper.builderFor(mContext).putExtra("key_url", "http://help.videoguide.example/help/HowToUse.html").putExtra("key_title", ResourceUtils.getString2(R.string.video_scholl)).start(H5Activity.class);
                }
                break;
            case R.id.rl_video_cut:
                //视频剪辑
                MobclickHelper.onEvent(mContext, "Home_Video_Cut");
                UiHelper.builderFor(this).putExtra("visitMethod", VideoPhotoVideoSelectActivity.VISIT_EDIT).start(VideoPhotoVideoSelectActivity.class);
                break;
            case R.id.ivMainToVip:
                VipActivity.start(mContext, VipFunc.MAIN_RIGHT, "1");
                break;
            case R.id.ivMoreDW:
                // Opens the full draft/work list, passing draftWorkType 2 when the works tab is
                // selected and no extra otherwise.
                if (tvWork.isSelected()) {
                    UiHelper.builderFor(this).putExtra("draftWorkType", 2).start(DraftWorkActivity.class);
                } else {
                    UiHelper.builderFor(this).start(DraftWorkActivity.class);
                }
                break;
            case R.id.tvDraft:
                // Tapping the tab that is already selected returns early, skipping a redundant
                // rebuild of the strip.
                if (tvDraft.isSelected()) {
                    return;
                }
                draftWorkChange(true);
                break;
            case R.id.tvWork:
                if (tvWork.isSelected()) {
                    return;
                }
                draftWorkChange(false);
                break;
            default:
                break;
        }
    }

    /**
     * 草稿作品切换
     */
    private void draftWorkChange(boolean isDraft) {
        if (isDraft) {
            tvDraft.setSelected(true);
            tvWork.setSelected(false);
            tvDraft.setTextSize(18);
            tvWork.setTextSize(16);
            refreshDraftWork(false, WorkDraftGetHelper.getInstance().getDrafts());
        } else {
            tvDraft.setSelected(false);
            tvWork.setSelected(true);
            tvDraft.setTextSize(16);
            tvWork.setTextSize(18);
            refreshDraftWork(true, WorkDraftGetHelper.getInstance().getWorks());
        }
    }

    @Override
    public void itemClick(VideoMainEditBean mediaData, int position, View itemView, RvBaseAdapter<VideoMainEditBean> adapter) {
        // Types 1 and 7 open MusicVideoSelectActivity with a type extra. The other types open
        // VideoPhotoVideoSelectActivity with a visitMethod. Types 5, 6 and 8 share VISIT_EDIT and
        // differ only in a showType equal to their own type, with no analytics event.
        switch (mediaData.type) {
            case 10:
//                banner
                if (Utils.isChineseLocale()) {
                    //视频剪辑教程
                    MobclickHelper.onEvent(mContext, "Home_Banner_Tutorial");
                    UiHelper.builderFor(mContext).putExtra("key_url", "http://cms.videoguide.example/article/detail/tutorial01.html").putExtra("key_title", ResourceUtils.getString2(R.string.video_scholl)).start(H5Activity.class);
                } else {
                    MobclickHelper.onEvent(mContext, "Home_Banner_Tutorial");
                    UiHelper.builderFor(mContext).putExtra("key_url", "http://help.videoguide.example/help/HowToUse.html").putExtra("key_title", ResourceUtils.getString2(R.string.video_scholl)).start(H5Activity.class);
                }
                break;
            case 1:
//                视频剪辑
                MobclickHelper.onEvent(mContext, "Home_Cut");
                UiHelper.builderFor(mContext).putExtra("type", MusicVideoSelectActivity.TYPE_VIDEO_CUT).start(MusicVideoSelectActivity.class);
                break;
            case 2:
//                视频去水印
                MobclickHelper.onEvent(mContext, "Home_Watermark_Remove");
                // Watermark removal limits the picker to one item and to video media.
                UiHelper.builderFor(this).putExtra("visitMethod", VideoPhotoVideoSelectActivity.VISIT_REMOVE_WATER).putExtra("maxSelectCount", 1).putExtra("mediaType", MediaType.VIDEO).start(VideoPhotoVideoSelectActivity.class);
                break;
            case 3:
//                画中画
                MobclickHelper.onEvent(mContext, "Home_Picture_in_Picture");
                UiHelper.builderFor(this).putExtra("visitMethod", VideoPhotoVideoSelectActivity.VISIT_PICTURE_TO_PICTURE).start(VideoPhotoVideoSelectActivity.class);
                break;
            case 4:
//                创建字幕
                MobclickHelper.onEvent(mContext, "Home_Subtitle");
                UiHelper.builderFor(this).putExtra("visitMethod", VideoPhotoVideoSelectActivity.VISIT_COMPOSE_TXT).start(VideoPhotoVideoSelectActivity.class);
                break;
            case 5:
//                视频配乐
                UiHelper.builderFor(this).putExtra("showType", 5).putExtra("visitMethod", VideoPhotoVideoSelectActivity.VISIT_EDIT).start(VideoPhotoVideoSelectActivity.class);
                break;
            case 6:
//                视频配音
                UiHelper.builderFor(this).putExtra("showType", 6).putExtra("visitMethod", VideoPhotoVideoSelectActivity.VISIT_EDIT).start(VideoPhotoVideoSelectActivity.class);
                break;
            case 7:
//                音频提取
                MobclickHelper.onEvent(mContext, "Home_Audio_Extraction");
                UiHelper.builderFor(mContext).putExtra("type", MusicVideoSelectActivity.TYPE_EXTRACT_AUDIO).start(MusicVideoSelectActivity.class);
                break;
            case 8:
//                视频滤镜
                UiHelper.builderFor(this).putExtra("showType", 8).putExtra("visitMethod", VideoPhotoVideoSelectActivity.VISIT_EDIT).start(VideoPhotoVideoSelectActivity.class);
                break;
            case 9:
                //                音频剪辑
                MobclickHelper.onEvent(mContext, "Home_Audio_Cut");
                // 清空音轨的数据
                MusicTimelineData.getInstance().getPrimaryMusic().clear();
                UiHelper.builderFor(this).start(MusicEditSelectActivity.class);
                break;
        }
    }

    @Override
    public void onSizeChange(int size, boolean isWork) {

    }


    /**
     * Label text is the localized tab name, a space, then the count; for example, three works
     * produce the works label followed by " 3".
     */
    private void changeSize(boolean isWork, int size) {
        if (isWork) {
            tvWork.setText(TextUtils.concat(ResourceUtils.getString2(R.string.app_my_work), " ", String.valueOf(size)));
        } else {
            tvDraft.setText(TextUtils.concat(ResourceUtils.getString2(R.string.setting_draft_box), " ", String.valueOf(size)));
        }
    }

    /**
     * The works count is updated on every load, but the strip is rebuilt only when the works tab
     * is showing.
     */
    @Override
    public void onWorkSuccess(List<BaseInfo> workList, List<MusicInfo> musicInfoList) {
        changeSize(true, workList.size());
        if (tvWork.isSelected()) {
            refreshDraftWork(true, workList);
        }
    }

    /**
     * 刷新草稿、作品信息
     *
     * @param isWork 是否为作品
     * @param list   刷新数据
     */
    private void refreshDraftWork(boolean isWork, List<BaseInfo> list) {
        List<BaseInfo> mDisPlayItemInfos = new ArrayList<>();
        // Only the first five entries are shown; for example, eight drafts display indices 0 to 4,
        // while the tab label still reports 8 through changeSize.
        if (list.size() > 5) {
            mDisPlayItemInfos.addAll(list.subList(0, 5));
        } else {
            mDisPlayItemInfos.addAll(list);
        }
        workDraftAdapter.replaceAll(mDisPlayItemInfos);
        if (list.isEmpty()) {
            if (isWork) {
                tvEmtyDes.setText(R.string.clip_string_no_work);
                if (WorkDraftGetHelper.getInstance().getDrafts().isEmpty()) {
                    rlWorkDraftTop.setVisibility(View.GONE);
                    flWorkDraft.setVisibility(View.GONE);
                } else {
                    rlWorkDraftTop.setVisibility(View.VISIBLE);
                    flWorkDraft.setVisibility(View.VISIBLE);
                }
            } else {
                tvEmtyDes.setText(R.string.clip_string_no_draft);
                if (WorkDraftGetHelper.getInstance().getWorks().isEmpty()) {
                    rlWorkDraftTop.setVisibility(View.GONE);
                    flWorkDraft.setVisibility(View.GONE);
                } else {
                    rlWorkDraftTop.setVisibility(View.VISIBLE);
                    flWorkDraft.setVisibility(View.VISIBLE);
                }
            }
            nscEmpty.setVisibility(View.VISIBLE);
        } else {
            rlWorkDraftTop.setVisibility(View.VISIBLE);
            flWorkDraft.setVisibility(View.VISIBLE);
            nscEmpty.setVisibility(View.GONE);
        }
    }

    /**
     * Used when the list that changed is not the one on screen. It recomputes section and
     * empty-state visibility from the helper's lists without replacing the adapter's items. The
     * section hides only when both lists are empty; otherwise the empty hint follows the selected
     * tab's list.
     */
    private void refreshUnSelectDraftWork() {
        if (WorkDraftGetHelper.getInstance().getWorks().isEmpty() && WorkDraftGetHelper.getInstance().getDrafts().isEmpty()) {
            rlWorkDraftTop.setVisibility(View.GONE);
            flWorkDraft.setVisibility(View.GONE);
        } else {
            rlWorkDraftTop.setVisibility(View.VISIBLE);
            flWorkDraft.setVisibility(View.VISIBLE);
            if (tvDraft.isSelected()) {
                if (WorkDraftGetHelper.getInstance().getDrafts().isEmpty()) {
                    tvEmtyDes.setText(R.string.clip_string_no_draft);
                    nscEmpty.setVisibility(View.VISIBLE);
                } else {
                    nscEmpty.setVisibility(View.GONE);
                }
            } else if (tvWork.isSelected()) {
                if (WorkDraftGetHelper.getInstance().getWorks().isEmpty()) {
                    tvEmtyDes.setText(R.string.clip_string_no_work);
                    nscEmpty.setVisibility(View.VISIBLE);
                } else {
                    nscEmpty.setVisibility(View.GONE);
                }
            }
        }
    }

    @Override
    public void onDraftSuccess(List<BaseInfo> draftList) {
        changeSize(false, draftList.size());
        if (tvDraft.isSelected()) {
            refreshDraftWork(false, draftList);
        }
    }

    @Override
    public void onDeleteWork(BaseInfo baseInfo) {
        changeSize(true, WorkDraftGetHelper.getInstance().getWorks().size());
        if (tvWork.isSelected()) {
            refreshDraftWork(true, WorkDraftGetHelper.getInstance().getWorks());
        } else {
            refreshUnSelectDraftWork();
        }
    }

    @Override
    public void onDeleteDraft(BaseInfo baseInfo) {
        changeSize(false, WorkDraftGetHelper.getInstance().getDrafts().size());
        if (tvDraft.isSelected()) {
            refreshDraftWork(false, WorkDraftGetHelper.getInstance().getDrafts());
        } else {
            refreshUnSelectDraftWork();
        }
    }

    @Override
    public void onRename(BaseInfo baseInfo) {
        if (tvWork.isSelected()) {
            refreshDraftWork(true, WorkDraftGetHelper.getInstance().getWorks());
        }
    }

    @Override
    public void onAddDraft(BaseInfo baseInfo) {
        changeSize(false, WorkDraftGetHelper.getInstance().getDrafts().size());
        if (tvDraft.isSelected()) {
            refreshDraftWork(false, WorkDraftGetHelper.getInstance().getDrafts());
            rvMain.scrollToPosition(0);
        } else {
            refreshUnSelectDraftWork();
        }
    }

    @Override
    public void onRefreshDraft(BaseInfo baseInfo) {
        if (tvDraft.isSelected()) {
            refreshDraftWork(false, WorkDraftGetHelper.getInstance().getDrafts());
            rvMain.scrollToPosition(0);
        }
    }

    @Override
    public void onAddWork(BaseInfo baseInfo) {
        changeSize(true, WorkDraftGetHelper.getInstance().getWorks().size());
        if (tvWork.isSelected()) {
            refreshDraftWork(true, WorkDraftGetHelper.getInstance().getWorks());
            rvMain.scrollToPosition(0);
        } else {
            refreshUnSelectDraftWork();
        }
    }

    @Override
    public void onDestroyView() {
        // Unregisters before the views are torn down, because every callback above writes to views
        // held in these fields.
        WorkDraftGetHelper.getInstance().removeCallback(this);
        super.onDestroyView();
    }
}
