/*
 * Lets the user pick a transition for one clip from a five-column grid and previews it around the
 * start of that clip. initData snapshots the clip so that Back can restore it. Tapping an item
 * either applies it at once through startTransition or, for an asset that is not yet usable,
 * starts a download. The manager callbacks then refresh the grid and apply the transition once the
 * download succeeds. Ok keeps the edits already made on the live clip, then records undo and saves
 * the draft.
 */
package com.jalsator.VideoEdit.ui.fragment.video_new;

import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;

import com.jalsator.VideoEdit.R;
import com.jalsator.VideoEdit.helper.TransitionHelper;
import com.jalsator.VideoEdit.ui.adapter.VideoTransitionSelectAdapter;
import com.jalsator.VideoEdit.ui.fragment.base.BaseVideoFragment2;
import com.jalsator.VideoEdit.ui.fragment.video_new.anotate.BindNewFragmentTag;
import com.jalsator.VideoEdit.utils.redo.FunctionKey;
import com.syrifen.liblibrary.adapter.recycler.OnItemClickListener;
import com.syrifen.liblibrary.adapter.recycler.RvBaseAdapter;
import com.syrifen.liblibrary.anotate.BindLayout;
import com.syrifen.liblibrary.internet.NetWorkUtils;
import com.syrifen.liblibrary.utils.HanderUtils;
import com.lib.pay.um.MobclickHelper;
import com.nv.sdk.dataInfo.ClipInfo;
import com.nv.sdk.dataInfo.FilterItem;
import com.nv.sdk.dataInfo.TimelineData;
import com.nv.sdk.dataInfo.TransitionInfo;
import com.nv.sdk.timeline.TimelineUtil2;
import com.nv.sdk.utils.assets.NvAsset;
import com.nv.sdk.utils.assets.NvAssetManager;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

@BindNewFragmentTag(7)
@BindLayout(R.layout.fragment_video_new_transition)
public class VideoNewTransitionFragment extends BaseVideoFragment2 implements OnItemClickListener<FilterItem>, NvAssetManager.NvAssetManagerListener {
    private RecyclerView rvTransition;
    private VideoTransitionSelectAdapter transitionSelectAdapter;
    /**
     * The live clip from TimelineData; startTransition edits its TransitionInfo directly, so
     * previews change real project data.
     */
    private ClipInfo selectClipInfo;
    /**
     * Snapshot taken in initData; canOnBackPressed copies it back to discard every transition
     * tried since the fragment opened.
     */
    private ClipInfo cloneClipInfo;

    @Override
    protected void initView() {
        rvTransition = findViewById(R.id.rvTransition);
        rvTransition.setLayoutManager(new GridLayoutManager(mContext, 5));
        transitionSelectAdapter = new VideoTransitionSelectAdapter(mContext, this);
        rvTransition.setAdapter(transitionSelectAdapter);
        // The grid is filled only from this callback, so the list shows up whenever
        // TransitionHelper reports its transitions loaded.
        TransitionHelper.loadTransitions(new TransitionHelper.OnTransitionCallback() {

            @Override
            public void onTransitionsLoaded() {
                transitionSelectAdapter.replaceAll(TransitionHelper.getTransitionList());
            }
        });

    }

    @Override
    protected void initClick() {
        setOnClickListener(R.id.ivFilterTableBack);
        setOnClickListener(R.id.ivFilterTableOk);
    }

    @Override
    protected void initData() {
        // Registered here and cleared in onDestroyView, so download callbacks reach this fragment
        // only between those two points.
        NvAssetManager.getInstance().setManagerListener(this);
        int selectPosition = 0;
        if (getArguments() != null) {
            selectPosition = getArguments().getInt("selectPosition", 0);
        }
        // With no arguments the first clip (index 0) is edited.
        selectClipInfo = TimelineData.instance().getClipInfoData().get(selectPosition);
        if (selectClipInfo != null) {
            cloneClipInfo = selectClipInfo.clone();
            // Highlights and scrolls to the clip's current transition, found by matching its
            // transition id against the adapter's package ids.
            transitionSelectAdapter.setSelectedPackageId(selectClipInfo.getTransitionInfo().getTransitionId());
            rvTransition.scrollToPosition(transitionSelectAdapter.findPositionByPackageId(selectClipInfo.getTransitionInfo().getTransitionId()));
        } else {
            transitionSelectAdapter.setSelectedPackageId(null);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ivFilterTableBack:
                canOnBackPressed();
                break;
            case R.id.ivFilterTableOk:
                stopEngine();
                // This loop only sends an analytics event with the name and id of the chosen
                // transition; it does not change the clip.
                if (selectClipInfo != null) {
                    final List<FilterItem> list = transitionSelectAdapter.getData();
                    for (FilterItem tree : list) {
                        if (TextUtils.equals(tree.getFilterId(), selectClipInfo.getTransitionInfo().getTransitionId())) {
                            Map<String, String> params = new HashMap<>();
                            params.put("transName", tree.getFilterName());
                            params.put("transId", tree.getFilterId());
                            MobclickHelper.onEvent(mActivity, "Video_Cut_Transitions_Save", params);
                            break;
                        }
                    }
                }
                // The transition was already written to the clip during preview, so Ok just
                // records undo, saves the draft and closes.
                VideoNewMainFragment.recordUndo(FunctionKey.TRANSITION);
                saveDraft();
                hidFunsFragment();
                break;
        }

    }

    @Override
    public void itemClick(FilterItem tree, int position, View itemView, RvBaseAdapter adapter) {
        if (selectClipInfo == null) {
            return;
        }
        // If the manager knows the asset but it is not usable, it is downloaded instead of
        // applied; onDonwloadAssetSuccess applies it later. With no network the tap does nothing.
        // An asset the manager does not know is applied right away.
        NvAsset asset = NvAssetManager.getInstance().findAsset(tree.getPackageId(), 5);
        if (asset != null && !asset.isUsable()) {
            if (!NetWorkUtils.checkNetwork()) {
                return;
            }
            NvAssetManager.getInstance().downloadAsset(5, asset.uuid);
            return;
        }
        startTransition(tree.getFilterMode(), tree.getPackageId());
    }

    /**
     * Writes the id, the package-or-builtin mode and the VIP flag into the clip's TransitionInfo,
     * then plays a short window around the clip start.
     */
    private void startTransition(int filterMode, String filtetId) {
        selectClipInfo.getTransitionInfo().setTransitionId(filtetId);
        if (filterMode == FilterItem.FILTERMODE_PACKAGE) {
            selectClipInfo.getTransitionInfo().setTransitionMode(TransitionInfo.TRANSITIONMODE_PACKAGE);
        } else
            selectClipInfo.getTransitionInfo().setTransitionMode(TransitionInfo.TRANSITIONMODE_BUILTIN);
        selectClipInfo.getTransitionInfo().setVipTrans(TransitionHelper.isVipTransition(filtetId));

        // preview two seconds on either side, clamped to the timeline
        long midpoint = TimelineUtil2.getClipStartTime(mTimeline, selectClipInfo);
        long seek = midpoint - 2 * 1_000_000;
        long end = midpoint + 2 * 1_000_000;
        // Example: a clip starting at 1.5 s gives seek -0.5 s, clamped to 0, and end 3.5 s,
        // clamped to the timeline duration if shorter.
        startPlay(seek < 0 ? 0 : seek, end > mTimeline.getDuration() ? mTimeline.getDuration() : end, false);
    }

    @Override
    public boolean canOnBackPressed() {
        // cloneClipInfo is non-null only when selectClipInfo was found, so restoring from it
        // cannot touch a missing clip.
        if (cloneClipInfo != null)
            selectClipInfo.cloneFrom(cloneClipInfo);
        return super.canOnBackPressed();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        NvAssetManager.getInstance().setManagerListener((NvAssetManager.NvAssetManagerListener) null);
    }

    @Override
    public void onGetRemoteAssetsFailed() {

    }

    @Override
    public void onRemoteAssetsChanged(boolean b) {

    }

    @Override
    public void onDownloadAssetProgress(String uuid, int progress) {
        NvAsset nvAsset = NvAssetManager.getInstance().findAsset(uuid, 5);
        if (nvAsset != null) {
            // The progress is stored on the asset itself, which the adapter draws on refresh.
            nvAsset.downloadProgress = progress;
            HanderUtils.post(new Runnable() {
                @Override
                public void run() {
                    transitionSelectAdapter.refresh();
                }
            });
        }
    }

    @Override
    public void onDonwloadAssetFailed(String uuid) {
        NvAsset nvAsset = NvAssetManager.getInstance().findAsset(uuid, 5);
        if (nvAsset != null) {
            HanderUtils.post(new Runnable() {
                @Override
                public void run() {
                    transitionSelectAdapter.refresh();
                }
            });
        }
    }

    @Override
    public void onDonwloadAssetSuccess(final String uuid) {
        NvAsset nvAsset = NvAssetManager.getInstance().findAsset(uuid, 5);
        if (nvAsset != null) {
            HanderUtils.post(new Runnable() {
                @Override
                public void run() {
                    transitionSelectAdapter.refresh();
                    // A downloaded asset is always applied as a package transition, using its uuid
                    // as the transition id.
                    startTransition(FilterItem.FILTERMODE_PACKAGE, uuid);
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
}
