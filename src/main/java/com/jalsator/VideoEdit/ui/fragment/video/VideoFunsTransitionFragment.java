/*
 * Lets the user pick a transition for a clip junction and previews it around that point. initData
 * clones the clip list from TimelineData and applies the copy to the timeline. The TransitionView
 * reports which clip is selected, and a grid of transitions sets that clip's transition. A package
 * that is not yet usable is downloaded first, and the download-success callback applies it.
 * Confirming writes the copy back to TimelineData unless a VIP check stops it. The asset-manager
 * listener is registered in initData and cleared in onDestroyView.
 */
package com.jalsator.VideoEdit.ui.fragment.video;

import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.jalsator.VideoEdit.R;
import com.jalsator.VideoEdit.bean.ui.VideoTimeInfo;
import com.jalsator.VideoEdit.dialog.VipDialog;
import com.jalsator.VideoEdit.helper.TransitionHelper;
import com.jalsator.VideoEdit.helper.VipFunc;
import com.jalsator.VideoEdit.manager.UserManager;
import com.jalsator.VideoEdit.ui.adapter.VideoTransitionSelectAdapter;
import com.jalsator.VideoEdit.ui.fragment.base.BaseVideoFragment;
import com.jalsator.VideoEdit.ui.widget.thum.transition.TransitionView;
import com.jalsator.VideoEdit.utils.TimeUtils;
import com.syrifen.liblibrary.adapter.recycler.OnItemClickListener;
import com.syrifen.liblibrary.adapter.recycler.RvBaseAdapter;
import com.syrifen.liblibrary.anotate.BindLayout;
import com.syrifen.liblibrary.internet.NetWorkUtils;
import com.syrifen.liblibrary.utils.HanderUtils;
import com.nv.sdk.dataInfo.ClipInfo;
import com.nv.sdk.dataInfo.FilterItem;
import com.nv.sdk.dataInfo.TimelineData;
import com.nv.sdk.dataInfo.TransitionInfo;
import com.nv.sdk.timeline.TimelineUtil2;
import com.nv.sdk.utils.assets.NvAsset;
import com.nv.sdk.utils.assets.NvAssetManager;

import java.util.ArrayList;

@BindLayout(R.layout.fragment_video_funs_transition)
public class VideoFunsTransitionFragment extends BaseVideoFragment implements OnItemClickListener<FilterItem>, NvAssetManager.NvAssetManagerListener
{

    private TransitionView tvMeida;
    private TextView tvTimeEnd;
    private TextView tvTimeStart;
    private RecyclerView rvTransition;
    private VideoTransitionSelectAdapter transitionSelectAdapter;
    /**
     * Working copy of the clips; all edits land here and reach TimelineData only when confirmed.
     */
    private ArrayList<ClipInfo> mClipArrayList;
    /**
     * Clip whose transition is edited; initData resets it to null, and grid clicks do nothing
     * until one is selected.
     */
    private ClipInfo selectClipInfo;

    @Override
    protected void initView()
    {
        tvTimeStart = (TextView) findViewById(R.id.tvTimeStart);
        tvTimeEnd = (TextView) findViewById(R.id.tvTimeEnd);
        tvMeida = (TransitionView) findViewById(R.id.tvMeida);
        rvTransition = (RecyclerView) findViewById(R.id.rvTransition);
        rvTransition.setLayoutManager(new GridLayoutManager(mContext, 6));
        transitionSelectAdapter = new VideoTransitionSelectAdapter(mContext, this);
        rvTransition.setAdapter(transitionSelectAdapter);
        // When the transition list is loaded, the callback replaces the adapter's whole list with
        // it.
        TransitionHelper.loadTransitions(new TransitionHelper.OnTransitionCallback() {
            @Override
            public void onTransitionsLoaded() {
                transitionSelectAdapter.replaceAll(TransitionHelper.getTransitionList());
            }
        });
    }


    @Override
    protected void initData()
    {
        NvAssetManager.getInstance().setManagerListener(this);
        selectClipInfo = null;
        mClipArrayList = TimelineData.instance().cloneClipInfoData();
        // Applies the copy to the timeline so the preview shows edits that are not yet committed.
        TimelineUtil2.setClips(mTimeline, mClipArrayList);
        tvMeida.setTimeline(mTimeline);
        tvTimeStart.setText(TimeUtils.formatHms(0L));
        tvTimeEnd.setText(TimeUtils.formatHms(mTimeline.getDuration()));
        startPlay(mTimeline, 0L, 0L, true, 0);
    }


    @Override
    protected void videoTimeInfoChange(VideoTimeInfo videoTimeInfo)
    {
        tvTimeStart.setText(TimeUtils.formatHms(videoTimeInfo.currentTime));
        tvTimeEnd.setText(TimeUtils.formatHms(videoTimeInfo.duration));
    }

    @Override
    protected void initClick()
    {
        setOnClickListener(R.id.ivFilterTableBack);
        setOnClickListener(R.id.ivFilterTableOk);
        tvMeida.setOnTransitionClick(new TransitionView.OnTransitionClick()
        {
            @Override
            public void onTransitionSelected(ClipInfo clipInfo)
            {
                // A null selection only clears the grid highlight; selectClipInfo keeps its
                // previous value.
                if (clipInfo == null)
                {
                    transitionSelectAdapter.setSelectedPackageId(null);
                } else
                {
                    selectClipInfo = clipInfo;
                    transitionSelectAdapter.setSelectedPackageId(selectClipInfo.getTransitionInfo().getTransitionId());
                }
            }
        });
    }

    @Override
    public void onClick(View v)
    {
        switch (v.getId())
        {
            case R.id.ivFilterTableBack:
                back();
                break;
            case R.id.ivFilterTableOk:
                // The VIP scan runs only when shouldShowAd returns false. The first clip with a
                // VIP transition opens the VIP dialog and returns, so nothing is saved.
                if (!UserManager.shouldShowAd())
                {
                    for (ClipInfo clipInfo : mClipArrayList)
                    {
                        if (TransitionHelper.isVipTransition(clipInfo.getTransitionInfo().getTransitionId()))
                        {
                            VipDialog.showVip(mContext, VipFunc.VIDEO_FUNCTION, clipInfo.getTransitionInfo().getTransitionId());
                            return;
                        }
                    }
                }
                // Commits the working copy, saves a draft, then shows the main fragment.
                TimelineData.instance().setClipInfoData(mClipArrayList);
                saveDraft();
                mActivity.showFragment(VideoFunsMainFragment.class, 5);
                break;
        }
    }

    @Override
    public void itemClick(FilterItem item, int position, View itemView, RvBaseAdapter adapter)
    {
        if (selectClipInfo == null)
        {
            return;
        }
        // Looks the package up under asset type 5, the same type used for the download and in both
        // download callbacks.
        NvAsset nvAsset = NvAssetManager.getInstance().findAsset(item.getPackageId(), 5);
        // An asset that exists but is not usable is not applied here. It is downloaded only when
        // the network check passes, and it is applied later in onDonwloadAssetSuccess. A null
        // result goes straight to startTransition.
        if (nvAsset != null && !nvAsset.isUsable())
        {
            if (!NetWorkUtils.checkNetwork())
            {
                return;
            }
            NvAssetManager.getInstance().downloadAsset(5, nvAsset.uuid);
            return;
        }
        startTransition(item.getFilterMode(), item.getPackageId());
    }

    private void startTransition(int modle, String uuid)
    {
        // Writes the new id into the selected clip's transition info and chooses the package or
        // built-in mode from the item's filter mode.
        selectClipInfo.getTransitionInfo().setTransitionId(uuid);
        if (modle == FilterItem.FILTERMODE_PACKAGE)
        {
            selectClipInfo.getTransitionInfo().setTransitionMode(TransitionInfo.TRANSITIONMODE_PACKAGE);
        } else
        {
            selectClipInfo.getTransitionInfo().setTransitionMode(TransitionInfo.TRANSITIONMODE_BUILTIN);
        }
        tvMeida.setTransitionToSelect(selectClipInfo.getTransitionInfo());
        // 以过渡点为中心，前后各播放 2 秒
        long center = TimelineUtil2.getClipStartTime(mTimeline, selectClipInfo);
        long startTime = center - 2000000L;
        long endTime = center + 2000000L;
        // Clamped to the timeline. For a junction at 1,000,000 the range is -1,000,000 to
        // 3,000,000, which becomes 0 to 3,000,000 if the duration is at least that long.
        startTime = startTime < 0 ? 0 : startTime;
        endTime = endTime > mTimeline.getDuration() ? mTimeline.getDuration() : endTime;
        startPlay(mTimeline, startTime, endTime, false, 0);
    }


    @Override
    public boolean canOnBackPressed()
    {
        back();
        return false;
    }

    @Override
    protected void back()
    {
        // Leaves without writing mClipArrayList back to TimelineData.
        mActivity.showFragment(VideoFunsMainFragment.class, 5);
    }

    @Override
    public void onDestroyView()
    {
        super.onDestroyView();
        // Clears the listener registered in initData.
        NvAssetManager.getInstance().setManagerListener((NvAssetManager.NvAssetManagerListener) null);
    }

    @Override
    public void onFinishAssetPackageInstallation(String uuid)
    {

    }

    @Override
    public void onGetRemoteAssetsFailed()
    {

    }

    @Override
    public void onDonwloadAssetFailed(String packageId)
    {
        // Refreshes the grid through a HanderUtils post, and only when the failed package is a
        // known asset.
        NvAsset asset = NvAssetManager.getInstance().findAsset(packageId, 5);
        if (asset != null)
        {
            HanderUtils.post(new Runnable()
            {
                @Override
                public void run()
                {
                    transitionSelectAdapter.refresh();
                }
            });
        }
    }


    @Override
    public void onDownloadAssetProgress(String s, int i)
    {

    }

    @Override
    public void onFinishAssetPackageUpgrading(String s)
    {

    }

    @Override
    public void onRemoteAssetsChanged(boolean b)
    {

    }

    @Override
    public void onDonwloadAssetSuccess(final String packageId)
    {
        // For a known asset, refreshes the grid and applies the downloaded package to the
        // currently selected clip, posted through HanderUtils.
        NvAsset asset = NvAssetManager.getInstance().findAsset(packageId, 5);
        if (asset != null)
        {
            HanderUtils.post(new Runnable()
            {
                @Override
                public void run()
                {
                    transitionSelectAdapter.refresh();
                    startTransition(FilterItem.FILTERMODE_PACKAGE, packageId);
                }
            });

        }
    }
}
