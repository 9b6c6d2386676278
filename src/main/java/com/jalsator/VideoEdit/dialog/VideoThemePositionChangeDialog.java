package com.jalsator.VideoEdit.dialog;

import android.app.Activity;
import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.helper.ItemTouchHelper;
import android.view.View;

import com.jalsator.VideoEdit.R;
import com.jalsator.VideoEdit.ui.adapter.VideoPositionChangeAdapter;
import com.meicam.sdk.NvsTimeline;
import com.nv.sdk.dataInfo.ClipInfo;
import com.nv.sdk.dataInfo.TimelineData;
import com.nv.sdk.timeline.TimelineUtil2;
import com.syrifen.liblibrary.adapter.effect.RvItemHelperCallback;
import com.syrifen.liblibrary.adapter.recycler.OnItemClickListener;
import com.syrifen.liblibrary.adapter.recycler.OnItemLongClickListener;
import com.syrifen.liblibrary.adapter.recycler.RvBaseAdapter;
import com.syrifen.liblibrary.adapter.recycler.RvBaseHolder;
import com.syrifen.liblibrary.anotate.BindLayout;
import com.syrifen.liblibrary.ui.dialog.BaseDialog;
import com.syrifen.liblibrary.utils.ResourceUtils;
import com.syrifen.liblibrary.utils.ToastUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * The clips of a theme project (TimelineData): picking one plays its range, a long press and drag
 * reorders them, and the buttons edit, copy or delete the picked clip. The last clip cannot be
 * deleted.
 */
@BindLayout(R.layout.dialog_theme_position_change)
public class VideoThemePositionChangeDialog extends BaseDialog {

    private RecyclerView rcPosition;
    private VideoPositionChangeAdapter positionChangeAdapter;
    private ItemTouchHelper touchHelper;
    private NvsTimeline mTimeline;
    private ClipInfo selectInfo;
    private int selectPosition;
    private OnChangeCallback onChangeCallback;

    public VideoThemePositionChangeDialog(@NonNull Context context) {
        super(context);
        setBottomIn();
    }

    public void setTimeline(NvsTimeline timeline) {
        this.mTimeline = timeline;
    }

    public void setSelectPosition(int selectPosition) {
        this.selectPosition = selectPosition;
    }

    public void setOnChangeCallback(OnChangeCallback onChangeCallback) {
        this.onChangeCallback = onChangeCallback;
    }

    @Override
    protected void init() {
        rcPosition = findViewById(R.id.rcThemePosition);
        rcPosition.setLayoutManager(new LinearLayoutManager(mContext, LinearLayoutManager.HORIZONTAL, false));
        positionChangeAdapter = new VideoPositionChangeAdapter(mContext, new OnItemClickListener<ClipInfo>() {
            @Override
            public void itemClick(ClipInfo item, int position, View viewHolder, RvBaseAdapter adapter) {
                selectClip(item);
            }
        });
        positionChangeAdapter.setOnItemLongClickListener(new OnItemLongClickListener<ClipInfo>() {
            @Override
            public void onItemLongClick(ClipInfo item, int position, View viewHolder, RvBaseAdapter adapter, RvBaseHolder holder) {
                holder.setSelectedState(true);
                touchHelper.startDrag(holder);
                if (mContext instanceof Activity) {
                    RvItemHelperCallback.vibrate((Activity) mContext);
                }
            }
        });
        rcPosition.setAdapter(positionChangeAdapter);
        RvItemHelperCallback itemHelperCallback = new RvItemHelperCallback();
        itemHelperCallback.setOnItemTouchRemoveCallback(new RvItemHelperCallback.OnItemTouchRemoveCallback() {
            @Override
            public void onItemTouchRemove(RecyclerView.ViewHolder itemView) {
                ((RvBaseHolder) itemView).setSelectedState(false);
            }
        });
        itemHelperCallback.setOnItemMoveCallback(new RvItemHelperCallback.OnItemMoveCallback() {
            @Override
            public void onItemMove(RecyclerView.ViewHolder itemView) {
                if (onChangeCallback != null) {
                    onChangeCallback.onClipsChanged(new ArrayList<>(positionChangeAdapter.getData()));
                }
                selectClip(selectInfo);
            }
        });
        touchHelper = new ItemTouchHelper(itemHelperCallback);
        touchHelper.attachToRecyclerView(rcPosition);

        setOnClickListener(R.id.tvThemeEdit);
        setOnClickListener(R.id.tvThemeCopy);
        setOnClickListener(R.id.tvThemeDelete);
        setBottom();
    }

    @Override
    protected void initDialogData() {
        ArrayList<ClipInfo> clipInfos = TimelineData.instance().getClipInfoData();
        if (clipInfos.isEmpty()) {
            dismiss();
            return;
        }
        if (selectPosition < 0 || selectPosition >= clipInfos.size()) {
            selectPosition = 0;
        }
        positionChangeAdapter.replaceAll(clipInfos);
        ClipInfo clipInfo = clipInfos.get(selectPosition);
        positionChangeAdapter.setSelectedClip(clipInfo);
        rcPosition.scrollToPosition(selectPosition);
        selectClip(clipInfo);
    }

    @Override
    public void onClick(View view) {
        if (onChangeCallback == null || selectInfo == null) {
            return;
        }
        switch (view.getId()) {
            case R.id.tvThemeEdit:
                onChangeCallback.onEdit(selectPosition);
                break;
            case R.id.tvThemeCopy:
                onChangeCallback.onCopy(selectPosition);
                initDialogData();
                break;
            case R.id.tvThemeDelete:
                deleteSelected();
                break;
        }
    }

    private void deleteSelected() {
        List<ClipInfo> clipInfos = TimelineData.instance().getClipInfoData();
        if (clipInfos.size() <= 1) {
            ToastUtils.showShort(R.string.one_video_hint);
            return;
        }
        new EnsureDialog(mContext)
                .setContent(ResourceUtils.getString2(selectInfo.isPhoto() ? R.string.clip_delete_phtoto : R.string.delete_hint))
                .setSelectedListener(new EnsureDialog.OnEnsureListener() {
                    @Override
                    public void onEnsure(boolean isEnsure) {
                        if (!isEnsure) {
                            return;
                        }
                        List<ClipInfo> clips = TimelineData.instance().getClipInfoData();
                        clips.remove(selectInfo);
                        if (selectPosition >= clips.size()) {
                            selectPosition = clips.size() - 1;
                        }
                        onChangeCallback.onRefresh();
                        initDialogData();
                    }
                }).show();
    }

    private void selectClip(ClipInfo clipInfo) {
        selectInfo = clipInfo;
        selectPosition = TimelineData.instance().getClipInfoData().indexOf(clipInfo);
        if (onChangeCallback != null && mTimeline != null) {
            long[] range = TimelineUtil2.getClipRange(mTimeline, clipInfo);
            onChangeCallback.onPlayRange(range[0], range[1], true, 0);
        }
    }

    public interface OnChangeCallback {
        void onPlayRange(long start, long duration, boolean cleanCanBack, int playType);

        void onEdit(int selectPosition);

        void onCopy(int selectPosition);

        void onRefresh();

        void onClipsChanged(ArrayList<ClipInfo> clips);
    }
}
