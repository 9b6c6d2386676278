package com.jalsator.VideoEdit.ui.fragment.video_new;

import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.jalsator.VideoEdit.R;
import com.jalsator.VideoEdit.bean.ui.VideoTimeInfo;
import com.jalsator.VideoEdit.ui.adapter.VideoComposeTxtSourceAdapter;
import com.jalsator.VideoEdit.ui.fragment.base.BaseVideoFragment2;
import com.jalsator.VideoEdit.ui.fragment.funs.built.BuiltCompoundTxt;
import com.jalsator.VideoEdit.ui.widget.main.MainVideoShowView;
import com.jalsator.VideoEdit.ui.widget.main.MainVideoShowViewCallback;
import com.nv.sdk.dataInfo.ClipInfo;
import com.nv.sdk.utils.assets.NvAsset;
import com.nv.sdk.utils.assets.NvAssetManager;
import com.syrifen.liblibrary.adapter.recycler.OnItemClickListener;
import com.syrifen.liblibrary.adapter.recycler.RvBaseAdapter;
import com.syrifen.liblibrary.anotate.BindLayout;
import com.syrifen.liblibrary.utils.HanderUtils;

import java.util.ArrayList;

/**
 * Main panel of the "create subtitles" screen: the video track to pick a moment, and the compound
 * caption packages. Tapping a package puts that caption on the timeline at the playhead (it is
 * then moved and sized on the player); a package not yet on the device is downloaded first.
 */
@BindLayout(R.layout.fragment_video_new_compose_txt_main)
public class VideoNewComposeTxtMainFragment extends BaseVideoFragment2 implements OnItemClickListener<NvAsset>,
        NvAssetManager.NvAssetManagerListener, MainVideoShowViewCallback {

    /**
     * Asset type of the compound caption packages.
     */
    private static final int ASSET_TYPE_COMPOUND_CAPTION = 16;
    /**
     * Aspect ratios the packages must support (all of 16:9, 1:1, 9:16, 3:4, 4:3).
     */
    private static final int ASPECT_RATIO_ALL = 31;

    private MainVideoShowView mvsView;
    private View tvComposeEmpty;
    private VideoComposeTxtSourceAdapter sourceAdapter;

    @Override
    protected void initView() {
        mvsView = findViewById(R.id.mvsView);
        tvComposeEmpty = findViewById(R.id.tvComposeEmpty);
        RecyclerView rvCompose = findViewById(R.id.rvCompose);
        rvCompose.setLayoutManager(new GridLayoutManager(mContext, 4));
        sourceAdapter = new VideoComposeTxtSourceAdapter(mContext, this);
        rvCompose.setAdapter(sourceAdapter);
    }

    @Override
    protected void initClick() {
        mvsView.setVideoShowViewCallback(this);
    }

    @Override
    protected void initData() {
        mvsView.setViewMode(2, 0);
        mvsView.loadTimeline(mTimeline, 0);
        videoShareViewModel.timelineConect.setValue(1);
        seekTimeline(0, 0);
        BuiltCompoundTxt builtCompoundTxt = mActivity.getBuiltCompoundTxt();
        if (builtCompoundTxt != null) {
            builtCompoundTxt.setTimeline(mTimeline);
            builtCompoundTxt.setEditor(mvsView.getTimelineEditor());
            builtCompoundTxt.bindTouchListener();
        }
        NvAssetManager.getInstance().setManagerListener(this);
        NvAssetManager.getInstance().requestAssets(ASSET_TYPE_COMPOUND_CAPTION);
        refreshAssets();
    }

    private void refreshAssets() {
        ArrayList<NvAsset> assets = NvAssetManager.getInstance().getAssets(ASSET_TYPE_COMPOUND_CAPTION, ASPECT_RATIO_ALL, 0);
        if (assets == null) {
            assets = new ArrayList<>();
        }
        sourceAdapter.replaceAll(assets);
        tvComposeEmpty.setVisibility(assets.isEmpty() ? View.VISIBLE : View.GONE);
    }

    @Override
    public void itemClick(NvAsset item, int position, View view, RvBaseAdapter adapter) {
        if (item.isUsable()) {
            BuiltCompoundTxt builtCompoundTxt = mActivity.getBuiltCompoundTxt();
            if (builtCompoundTxt == null) {
                return;
            }
            stopEngine();
            builtCompoundTxt.addCaption(item.uuid);
        } else if (item.hasRemoteAsset()) {
            NvAssetManager.getInstance().downloadAsset(ASSET_TYPE_COMPOUND_CAPTION, item.uuid);
            sourceAdapter.notifyItemChanged(position);
        }
    }

    @Override
    public void videoTimeInfoChange(VideoTimeInfo info) {
        mvsView.applyTimeInfo(info);
    }

    @Override
    public void onPlayStart() {
        mvsView.setIsSeekTimeline(false);
    }

    @Override
    public void onPlayStop() {
        mvsView.setIsSeekTimeline(true);
    }

    @Override
    public void onScrollTimeChange(long mainShowTime) {
        stopEngine();
        seekTimeline(mainShowTime, 0);
    }

    /**
     * Transitions, the cover and adding clips belong to the editor, not to this screen.
     */
    @Override
    public void toTransition(ClipInfo clipInfo) {
    }

    @Override
    public void toCover() {
    }

    @Override
    public void toAddVideo(int position) {
    }

    /**
     * The asset manager calls its listener on worker threads; the list is redrawn on the main
     * thread.
     */
    @Override
    public void onRemoteAssetsChanged(boolean hasNext) {
        postRefresh(true);
    }

    @Override
    public void onGetRemoteAssetsFailed() {
        postRefresh(true);
    }

    @Override
    public void onDownloadAssetProgress(String uuid, int progress) {
        postRefresh(false);
    }

    @Override
    public void onDonwloadAssetFailed(String uuid) {
        postRefresh(false);
    }

    @Override
    public void onDonwloadAssetSuccess(String uuid) {
        postRefresh(false);
    }

    @Override
    public void onFinishAssetPackageInstallation(String uuid) {
        postRefresh(true);
    }

    @Override
    public void onFinishAssetPackageUpgrading(String uuid) {
        postRefresh(true);
    }

    private void postRefresh(final boolean reload) {
        HanderUtils.post(new Runnable() {
            @Override
            public void run() {
                if (reload) {
                    refreshAssets();
                } else {
                    sourceAdapter.notifyDataSetChanged();
                }
            }
        });
    }

    @Override
    public void onDestroyView() {
        NvAssetManager.getInstance().setManagerListener(null);
        super.onDestroyView();
    }
}
