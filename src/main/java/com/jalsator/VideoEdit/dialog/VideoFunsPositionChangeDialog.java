/*
 * A bottom dialog for managing the clips held in the shared TimelineData. It has a horizontal list
 * that can be reordered by long-press drag, a volume seek bar for the selected clip, and an
 * optional row of five action tabs: cut, copy, rotate, flip and delete. initDialogData rebuilds
 * the list and the selection from TimelineData, starting from selectPosition, which must be a
 * valid index into that list. itemClickClipInfo is the one place that updates selectInfo and
 * selectPosition, asks the caller to seek to the clip, and syncs the seek bar. Volume, rotation
 * and flip are written onto the ClipInfo and pushed into the NvsTimeline through TimelineUtil2, so
 * setTimeline is needed first. Reorder and delete change TimelineData directly, while cut and copy
 * only report the clip's index through OnChangeCallback.
 */
package com.jalsator.VideoEdit.dialog;

import android.app.Activity;
import android.content.Context;
import android.support.annotation.ColorRes;
import android.support.annotation.DrawableRes;
import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.helper.ItemTouchHelper;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.jalsator.VideoEdit.R;
import com.jalsator.VideoEdit.ui.adapter.VideoPositionChangeAdapter;
import com.jalsator.VideoEdit.utils.Utils;
import com.syrifen.liblibrary.adapter.effect.RvItemHelperCallback;
import com.syrifen.liblibrary.adapter.recycler.OnItemClickListener;
import com.syrifen.liblibrary.adapter.recycler.OnItemLongClickListener;
import com.syrifen.liblibrary.adapter.recycler.RvBaseAdapter;
import com.syrifen.liblibrary.adapter.recycler.RvBaseHolder;
import com.syrifen.liblibrary.anotate.BindLayout;
import com.syrifen.liblibrary.click.LibOnSeekBarChangeListener;
import com.syrifen.liblibrary.tab.CleanBaseTable;
import com.syrifen.liblibrary.tab.CleanTab;
import com.syrifen.liblibrary.tab.CleanTabCallback;
import com.syrifen.liblibrary.tab.CleanTabView;
import com.syrifen.liblibrary.ui.dialog.BaseDialog;
import com.syrifen.liblibrary.utils.ResourceUtils;
import com.syrifen.liblibrary.utils.ToastUtils;
import com.meicam.sdk.NvsTimeline;
import com.nv.sdk.dataInfo.ClipInfo;
import com.nv.sdk.dataInfo.TimelineData;
import com.nv.sdk.timeline.TimelineUtil2;

import java.util.ArrayList;
import java.util.List;

@BindLayout(R.layout.dialog_funs_position_change)
public class VideoFunsPositionChangeDialog extends BaseDialog implements CleanTabCallback {
    private RecyclerView rc_position_change;
    private VideoPositionChangeAdapter positionChangeAdapter;
    private ItemTouchHelper touchHelper;
    private TextView tvQd;
    private SeekBar sb_video_volem;
    /**
     * The clip that the seek bar and every tab action operate on. It is assigned only inside
     * itemClickClipInfo.
     */
    private ClipInfo selectInfo;
    private NvsTimeline mTimeline;
    private OnChangeCallback onChangeCallback;
    /**
     * Index of the selected clip in TimelineData's list. initDialogData reads it, and
     * itemClickClipInfo and the delete path recompute it.
     */
    private int selectPosition;
    /**
     * init reads this flag, so it only takes effect if set before init runs. The default true
     * shows the tab row.
     */
    private boolean neadTab = true;
    private View flTop;

    public VideoFunsPositionChangeDialog(@NonNull Context context) {
        super(context);
        setBottomIn();
    }

    public void setOnChangeCallback(OnChangeCallback onChangeCallback) {
        this.onChangeCallback = onChangeCallback;
    }

    /**
     * 是否需要操作列表
     */
    public void setNeadTab(boolean neadTab) {
        this.neadTab = neadTab;
    }

    @Override
    protected void init() {
        rc_position_change = (RecyclerView) findViewById(R.id.rc_position_change);
        tvQd = (TextView) findViewById(R.id.tvQd);
        sb_video_volem = (SeekBar) findViewById(R.id.sb_video_volem);
        flTop = findViewById(R.id.flTop);

        rc_position_change.setLayoutManager(new LinearLayoutManager(mContext, LinearLayoutManager.HORIZONTAL, false));
        positionChangeAdapter = new VideoPositionChangeAdapter(mContext, new OnItemClickListener<ClipInfo>() {
            @Override
            public void itemClick(ClipInfo item, int position, View viewHolder, RvBaseAdapter adapter) {
                itemClickClipInfo(item);
            }
        });
        positionChangeAdapter.setOnItemLongClickListener(new OnItemLongClickListener<ClipInfo>() {
            @Override
            public void onItemLongClick(ClipInfo item, int position, View viewHolder, RvBaseAdapter adapter, RvBaseHolder holder) {
                // Marks the item as selected and hands it to the ItemTouchHelper to drag.
                // onItemTouchRemove clears the selected state when the touch ends. The vibrate
                // call casts the context, so the dialog needs an Activity context.
                holder.setSelectedState(true);
                touchHelper.startDrag(holder);
                RvItemHelperCallback.vibrate((Activity) mContext);
            }
        });
        rc_position_change.setAdapter(positionChangeAdapter);
        RvItemHelperCallback itemHelperCallback = new RvItemHelperCallback();
        itemHelperCallback.setOnItemTouchRemoveCallback(new RvItemHelperCallback.OnItemTouchRemoveCallback() {
            @Override
            public void onItemTouchRemove(RecyclerView.ViewHolder itemView) {
                RvBaseHolder holder = (RvBaseHolder) itemView;
                holder.setSelectedState(false);
            }
        });
        itemHelperCallback.setOnItemMoveCallback(new RvItemHelperCallback.OnItemMoveCallback() {
            @Override
            public void onItemMove(RecyclerView.ViewHolder itemView) {
                // After every move, the adapter's order is written back to TimelineData as a copy
                // (reloading the adapter from TimelineData empties the adapter's own list first).
                // The adapter's list is then passed to the callback.
                TimelineData.instance().setClipInfoData(new ArrayList<>(positionChangeAdapter.getData()));
                if (onChangeCallback != null) {
                    onChangeCallback.onClipListChanged(positionChangeAdapter.getData());
                }
                // Re-selects the same clip so that selectPosition picks up its new index and the
                // seek range is recomputed after the reorder.
                itemClickClipInfo(selectInfo);
            }
        });
        touchHelper = new ItemTouchHelper(itemHelperCallback);
        touchHelper.attachToRecyclerView(rc_position_change);

        sb_video_volem.setOnSeekBarChangeListener(new LibOnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Only user drags change the clip, with volume = progress / 100, so 75 gives 0.75.
                // The setProgress call in itemClickClipInfo comes through with fromUser false and
                // only refreshes the label.
                if (fromUser) {
                    selectInfo.setVolume(progress * 1.0f / 100);
                    TimelineUtil2.refreshClipEffect(mTimeline, selectInfo);
                }
                tvQd.setText(String.format("%d%%", progress));
            }
        });

        // Each tab carries an index tag from 1 to 5 that tabCallback switches on. The string tag
        // is only attached to the view.
        List<CleanBaseTable> tables = new ArrayList<>();
        tables.add(getCleanTabView(R.mipmap.ic_clip_position_cut, R.mipmap.ic_clip_position_cut,
                R.color.color_txt3, R.color.color_txt3, ResourceUtils.getString2(R.string.app_video_funtion_tuc), 1,"cut_func_cut"));
        tables.add(getCleanTabView(R.mipmap.ic_clip_position_copy, R.mipmap.ic_clip_position_copy,
                R.color.color_txt3, R.color.color_txt3, ResourceUtils.getString2(R.string.app_video_funtion_copy), 2,"cut_func_copy"));
        tables.add(getCleanTabView(R.mipmap.ic_clip_position_turn, R.mipmap.ic_clip_position_turn,
                R.color.color_txt3, R.color.color_txt3, ResourceUtils.getString2(R.string.video_turn_3), 3,"video_position_rotate"));
        tables.add(getCleanTabView(R.mipmap.ic_clip_position_turn2, R.mipmap.ic_clip_position_turn2, R.color.color_txt3,
                R.color.color_txt3, ResourceUtils.getString2(R.string.turning), 4,"video_position_turn"));
        tables.add(getCleanTabView(R.mipmap.ic_clip_position_delete, R.mipmap.ic_clip_position_delete,
                R.color.color_txt3, R.color.color_txt3, ResourceUtils.getString2(R.string.delete), 5,"video_position_delete"));
        CleanTab tabView = (CleanTab) findViewById(R.id.crPositionTable);
        tabView.populateWeighted(tables);
        tabView.setCallback(this);
        tabView.setVisibility(neadTab ? View.VISIBLE : View.GONE);

        // Without the tab row, the top container gets a 20dp top margin instead. The cast assumes
        // flTop sits in a FrameLayout.
        if (!neadTab) {
            FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) flTop.getLayoutParams();
            layoutParams.topMargin = ResourceUtils.dp2px(20.0f);
            flTop.setLayoutParams(layoutParams);
        }
        setBottom();
    }

    public void setTimeline(NvsTimeline timeline) {
        this.mTimeline = timeline;
    }

    public void setSelectPosition(int selectPosition) {
        this.selectPosition = selectPosition;
    }

    @Override
    protected void initDialogData() {

        ArrayList<ClipInfo> clipInfos = TimelineData.instance().getClipInfoData();
        // An empty clip list closes the dialog instead of showing nothing.
        if (clipInfos.isEmpty()) {
            dismiss();
            return;
        }
        positionChangeAdapter.replaceAll(clipInfos);
        // Throws if selectPosition is outside the list, so callers and the delete path must keep
        // it in range.
        ClipInfo clipInfo = clipInfos.get(selectPosition);
        positionChangeAdapter.setSelectedClip(clipInfo);
        rc_position_change.scrollToPosition(selectPosition);
        itemClickClipInfo(clipInfo);
    }

    @Override
    public void tabCallback(CleanBaseTable tab, int position) {
        int indexTag = tab.getIndexTag();
        switch (indexTag) {
            case 1:
                if (onChangeCallback != null) {
                    // The index comes from indexOf on TimelineData's list and is -1 if selectInfo
                    // is no longer in it.
                    onChangeCallback.onClipCut(TimelineData.instance().getClipInfoData().indexOf(selectInfo));
                }
                break;
            case 2:
                if (onChangeCallback != null) {
                    onChangeCallback.onClipCopied(TimelineData.instance().getClipInfoData().indexOf(selectInfo));
                }
                // Reloads the list from TimelineData after the callback, keeping selectPosition,
                // so any copy the callback added shows up.
                initDialogData();
                break;
            case 3:
                // Rotation cycles 0→1→2→3→0. For example, 3 becomes 0, and any other value is left
                // unchanged.
                switch (selectInfo.getRotateAngle()) {
                    case 0:
                        selectInfo.setRotateAngle(1);
                        break;
                    case 1:
                        selectInfo.setRotateAngle(2);
                        break;
                    case 2:
                        selectInfo.setRotateAngle(3);
                        break;
                    case 3:
                        selectInfo.setRotateAngle(0);
                        break;
                }
                TimelineUtil2.refreshClipPosition(mTimeline, selectInfo);
                itemClickClipInfo(selectInfo);
                break;
            case 4:
                // A scale of -2.0 or any positive value becomes -1.0, and every other value
                // becomes 1.0. So 1.0 flips to -1.0 and -1.0 flips back to 1.0.
                selectInfo.setScaleX(selectInfo.getScaleX() == -2.0 || selectInfo.getScaleX() > 0 ? -1.0 : 1.0);
                TimelineUtil2.refreshClipPosition(mTimeline, selectInfo);
                itemClickClipInfo(selectInfo);
                break;
            case 5:
                // The last remaining clip cannot be deleted. The user gets a toast and no
                // confirmation dialog.
                if (TimelineData.instance().getClipInfoData().size() <= 1) {
                    ToastUtils.showShort(R.string.one_video_hint);
                    return;
                }
                EnsureDialog ensureDialog = new EnsureDialog(mContext);
                if (selectInfo.isPhoto()) {
                    ensureDialog.setContent(ResourceUtils.getString2(R.string.clip_delete_phtoto));
                } else {
                    ensureDialog.setContent(ResourceUtils.getString2(R.string.delete_hint));
                }

                ensureDialog.setCancelText(ResourceUtils.getString2(R.string.cancel));
                ensureDialog.setEnsureText(ResourceUtils.getString2(R.string.delete));
                ensureDialog.setSelectedListener(new EnsureDialog.OnEnsureListener() {
                    @Override
                    public void onEnsure(boolean ensure) {
                        if (ensure) {
                            // The index is taken before removal, then stepped back if it now
                            // points past the end. For example, with 3 clips, deleting index 2
                            // leaves size 2, so selectPosition becomes 1 and initDialogData
                            // selects the new last clip.
                            selectPosition = TimelineData.instance().getClipInfoData().indexOf(selectInfo);
                            TimelineData.instance().getClipInfoData().remove(selectInfo);
                            if (selectPosition >= TimelineData.instance().getClipInfoData().size()) {
                                selectPosition = selectPosition - 1;
                            }
                            initDialogData();
                            if (onChangeCallback != null) {
                                onChangeCallback.onClipDeleted();
                            }
                        }
                    }
                });
                ensureDialog.show();
                break;
        }
    }

    /**
     * Central selection update, used by item taps, drag moves, rotate, flip and data reloads.
     */
    private void itemClickClipInfo(ClipInfo clipInfo) {
        selectInfo = clipInfo;
        selectPosition = TimelineData.instance().getClipInfoData().indexOf(selectInfo);
        long[] range = TimelineUtil2.getClipRange(mTimeline, selectInfo);
        if (onChangeCallback != null) {
            // The seek starts 80000 after the clip range's start and ends at its end. The range
            // comes from TimelineUtil2.getClipRange on mTimeline.
            onChangeCallback.onPositionSeek(range[0] + 80000L, range[1], true, 0);
        }
        // Volume 0.5 gives progress 50. The label reads back the seek bar's own progress, so it
        // shows whatever value the bar accepted.
        sb_video_volem.setProgress((int) (clipInfo.getVolume() * 100.0f));
        tvQd.setText(String.format("%d%%", sb_video_volem.getProgress()));
    }

    /**
     * Builds one tab from its icons, text colours, label and index tag. showLine is passed
     * straight to setContentWithLine.
     */
    private CleanTabView getCleanTabView(@DrawableRes int selectHintRes, @DrawableRes int unSelectHintRes, @ColorRes int selectedTextRes,
                                         @ColorRes int unSelectedTextRes, String text, int indexTag, int showLine) {
        CleanTabView tabView = new CleanTabView(mContext);
        tabView.setContentWithLine(selectHintRes, unSelectHintRes, text, showLine);
        tabView.setSelectTxtColor(selectedTextRes);
        tabView.setUnSelectTxtColor(unSelectedTextRes);
        tabView.setIndexTag(indexTag);
        return tabView;
    }
    /**
     * Overload used for every tab in init. It always passes showLine 0 and attaches the given
     * string tag to the view.
     */
    private CleanTabView getCleanTabView(@DrawableRes int selectHintRes, @DrawableRes int unSelectHintRes, @ColorRes int selectedTextRes,
                                         @ColorRes int unSelectedTextRes, String text, int indexTag,String tag) {

        CleanTabView cleanTabView = getCleanTabView(selectHintRes, unSelectHintRes, selectedTextRes,
                unSelectedTextRes, text, indexTag,0);
        Utils.setViewTag(cleanTabView,tag);
        return cleanTabView;
    }

    /**
     * Implemented by the editor that owns the timeline. onClipListChanged receives the adapter's
     * list after a drag, and onPositionSeek receives the selected clip's range.
     */
    public interface OnChangeCallback {
        void onClipCut(int clipPosition);

        void onClipCopied(int clipPosition);

        void onClipListChanged(ArrayList<ClipInfo> clips);

        void onClipDeleted();

        void onPositionSeek(long startPosition, long endPosition, boolean clip, int alpha);

    }

}
