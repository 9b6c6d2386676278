/*
 * Shows one list in a RecyclerView: drafts when the "type" argument is 1 and finished video works
 * when it is 2. The fragment registers with WorkDraftGetHelper in initClick and unregisters in
 * onDestroyView. Each helper callback first checks type, so both list instances can listen to the
 * same helper without mixing items. Item taps and deletes go either to the draft delete path here
 * or to the VideoWorkMoreDialog actions (edit, rename, share, delete). After every removal or
 * reload, tvEmpty is shown exactly when the adapter has no items.
 */
package com.jalsator.VideoEdit.ui.fragment.main;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.jalsator.VideoEdit.R;
import com.jalsator.VideoEdit.bean.DraftResponse;
import com.jalsator.VideoEdit.bean.WorkModel;
import com.jalsator.VideoEdit.dialog.EnsureDialog;
import com.jalsator.VideoEdit.dialog.RenameDialog;
import com.jalsator.VideoEdit.dialog.VideoWorkMoreDialog;
import com.jalsator.VideoEdit.helper.WorkDraftGetHelper;
import com.jalsator.VideoEdit.manager.WorksManager;
import com.jalsator.VideoEdit.ui.activity.video.VideoEditorActivity;
import com.jalsator.VideoEdit.ui.adapter.WorkDraftAdapter;
import com.jalsator.VideoEdit.utils.ShareUtils;
import com.syrifen.liblibrary.anotate.BindLayout;
import com.syrifen.liblibrary.helper.ui.UiHelper;
import com.syrifen.liblibrary.internet.NetWorkUtils;
import com.syrifen.liblibrary.ui.fmt.BaseFragment;
import com.syrifen.liblibrary.utils.ToastUtils;
import com.syrifen.liblibrary.utils.file.FileUtils;
import com.syrifen.liblibrary.utils.media.BaseInfo;
import com.syrifen.liblibrary.utils.media.MediaData;
import com.syrifen.liblibrary.utils.media.MusicInfo;
import com.lib.pay.um.MobclickHelper;
import com.nv.sdk.NvSdk;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

@BindLayout(R.layout.item_vp_work_draft)
public class MainDraftFragment extends BaseFragment implements WorkDraftGetHelper.OnWorkDraftCallback {

    private TextView tvEmpty;
    private RecyclerView rvView;
    private WorkDraftAdapter workDraftAdapter;
    private VideoWorkMoreDialog workMoreDialog;
    /**
     * Set to true only by the WorksManager callback registered in works mode. Reset to false in
     * initData and onPause.
     */
    private boolean mIsWorksChanged = false; //视频作品是否有删除或者新增操作
    /**
     * Handle returned by WorksManager.addCallback and passed to removeCallback in onDestroyView.
     * It stays null in drafts mode.
     */
    private WorksManager.Callback mCallback;
    /**
     * 1 means drafts and 2 means works; it defaults to 1. Any other value shows the "no work" text
     * but gets no items, since the list callbacks only accept 1 or 2.
     */
    private int type;

    @Override
    protected void initView() {
        tvEmpty = (TextView) findViewById(R.id.tvEmpty);
        rvView = (RecyclerView) findViewById(R.id.rvView);
        rvView.setLayoutManager(new LinearLayoutManager(mContext));
        // Starts with no items; onDraftSuccess or onWorkSuccess fills it later.
        workDraftAdapter = new WorkDraftAdapter(mContext, null);
        rvView.setAdapter(workDraftAdapter);

        workMoreDialog = new VideoWorkMoreDialog(mContext);

    }

    @Override
    protected void initClick() {
        WorkDraftGetHelper.getInstance().addCallback(this);
        workDraftAdapter.setCallback(new WorkDraftAdapter.DraftsWorkCallback() {
            @Override
            public void onClick(BaseInfo baseInfo) {
                // Draft taps do nothing. Only a WorkModel that is not also a DraftResponse opens
                // the more-actions dialog.
                if (!(baseInfo instanceof DraftResponse) && baseInfo instanceof WorkModel) {
                    //显示更多操作
                    workMoreDialog.setWorkModel((WorkModel) baseInfo);
                    workMoreDialog.show();
                }
            }

            @Override
            public void onDelete(BaseInfo baseInfo) {
                // Drafts are confirmed and deleted in this fragment, while works are handed to the
                // dialog's own delete flow.
                if (baseInfo instanceof DraftResponse) {
                    deleteDraft((DraftResponse) baseInfo);
                } else if (baseInfo instanceof WorkModel) {
                    workMoreDialog.deleteWorkModel((WorkModel) baseInfo);
                }
            }
        });

        workMoreDialog.setVideoWorkCallback(new VideoWorkMoreDialog.VideoWorkCallback() {
            @Override
            public void onEdit(WorkModel workModel) {
                // A missing file gets a toast instead of loading an empty timeline.
                File file = new File(workModel.path);
                if (!file.exists()) {
                    ToastUtils.showShort(R.string.file_delete_hint);
                    return;
                }

                // Wraps the saved video in a one-item MediaData list. NvSdk builds the timeline
                // from it before VideoEditorActivity starts, so the editor opens on this work.
                List<MediaData> list = new ArrayList<>();
                MediaData data = new MediaData();
                data.setDuration(workModel.duration);
                data.setPath(workModel.path);
                data.setWidth(workModel.widht);
                data.setHeight(workModel.height);
                list.add(data);
                NvSdk.setTimelineFromMedia(list);
                UiHelper.builderFor(MainDraftFragment.this).start(VideoEditorActivity.class);
            }

            @Override
            public void onRename(WorkModel workModel) {
                File file = new File(workModel.path);
                if (!file.exists()) {
                    ToastUtils.showShort(R.string.file_delete_hint);
                    return;
                }

                final RenameDialog renameDialog = new RenameDialog(mContext);
                renameDialog.setTitle(R.string.view_video_rename);
                renameDialog.setName(workModel.name.trim());
                renameDialog.setPathDir(new File(workModel.path).getParent(), RenameDialog.EXT_VIDEO);
                renameDialog.mLeftBtnOnclickListener(getString(R.string.cancel), new RenameDialog.mLeftBtnOnclickListener() {
                    @Override
                    public void onLeftClick() {
                        renameDialog.dismiss();
                    }
                });

                renameDialog.mRightBtnOnclickListener(getString(R.string.save), new RenameDialog.mRightBtnOnclickListener() {
                    @Override
                    public void onRightClick(String name) {
                        File d = new File(workModel.path);
                        File dir = d.getParentFile();
                        // The new name always gets ".mp4", whatever the old extension was. For
                        // example, renaming /a/b/clip.mp4 to "trip" targets /a/b/trip.mp4 in the
                        // same folder.
                        File dw = new File(dir, name + ".mp4"); //这是新的文件名称
                        // If the rename fails, the dialog stays open, the model is unchanged and
                        // no message is shown.
                        if (!d.renameTo(dw)) {
                            return;
                        }

                        // The model is updated only after a successful rename, so its path and
                        // name match the disk. Only then are the adapter and helper told.
                        workModel.path = dw.getAbsolutePath();
                        workModel.name = name;
                        renameDialog.dismiss();
                        workDraftAdapter.updateItem(workModel);
                        WorkDraftGetHelper.getInstance().rename(workModel);
                        ToastUtils.showShort(R.string.clip_string_rename_success);
                    }
                });

                renameDialog.show();
            }

            @Override
            public void onShare(WorkModel workModel) {
                // Network is checked before the file exists check, so offline users see the
                // network toast even if the file is gone.
                if (!NetWorkUtils.isConnected()) {
                    ToastUtils.showShort(R.string.net_error);
                    return;
                }
                File file = new File(workModel.path);
                if (!file.exists()) {
                    ToastUtils.showShort(R.string.file_delete_hint);
                    return;
                }
                // The analytics event is logged only after both checks pass.
                MobclickHelper.onEvent(mContext, "share_video");
                ShareUtils.shareFile(mContext, new File(workModel.path), true);
            }

            @Override
            public void onDelete(WorkModel workModel) {
                new EnsureDialog(getContext())
                        .setContent(getString(R.string.delete_all_work_hint)).
                        setSelectedListener(new EnsureDialog.OnEnsureListener() {
                            @Override
                            public void onEnsure(boolean confirm) {
                                if (confirm) {
                                    // The helper, list and empty label are updated only inside
                                    // onDeleted. If WorksManager never reports success, the item
                                    // stays visible.
                                    WorksManager.getInstance().deleteWork(mContext, workModel.path, new WorksManager.DeleteCallback() {
                                        @Override
                                        public void onDeleted() {
                                            //删除成功之后
                                            WorkDraftGetHelper.getInstance().removeWork(workModel);
                                            workDraftAdapter.removeItem(workModel);
                                            if (workDraftAdapter.getItems().isEmpty()) {
                                                tvEmpty.setVisibility(View.VISIBLE);
                                            } else {
                                                tvEmpty.setVisibility(View.GONE);
                                            }
                                            ToastUtils.showShort(R.string.delete_success);
                                        }
                                    });
                                }
                            }
                        }).show();
            }
        });
    }

    @Override
    protected void initData() {
        mIsWorksChanged = false;
        // Falls back to drafts when there are no arguments or the key is absent.
        type = 1;
        if (getArguments() != null) {
            type = getArguments().getInt("type", 1);
        }
        if (type == 1) {
            tvEmpty.setText(R.string.clip_string_no_draft);
        } else {
            tvEmpty.setText(R.string.clip_string_no_work);
            // Only works mode listens for WorksManager changes.
            mCallback = WorksManager.getInstance().addCallback(new WorksManager.Callback() {
                @Override
                public void onChanged() {
                    mIsWorksChanged = true;
                }
            });
        }
    }

    @Override
    public void onPause() {
        mIsWorksChanged = false;
        super.onPause();
    }

    private void deleteDraft(DraftResponse draftResponse) {
        if (draftResponse == null) {
            return;
        }
        new EnsureDialog(mContext).setContent(getString(R.string.clip_drafts_delete_mes))
                .setSelectedListener(new EnsureDialog.OnEnsureListener() {
                    @Override
                    public void onEnsure(boolean confirm) {
                        if (confirm) {
                            // A failed file delete is swallowed. The draft is still removed from
                            // the helper and the list either way.
                            try {
                                FileUtils.deleteFile(new File(draftResponse.filePath));
                            } catch (Exception e) {

                            }
                            WorkDraftGetHelper.getInstance().deleteDraft(draftResponse);
                            workDraftAdapter.removeItem(draftResponse);
                            if (workDraftAdapter.getItems().isEmpty()) {
                                tvEmpty.setVisibility(View.VISIBLE);
                            } else {
                                tvEmpty.setVisibility(View.GONE);
                            }
                        }
                    }
                }).show();
    }

    @Override
    public void onWorkSuccess(List<BaseInfo> models, List<MusicInfo> musics) {
        // Ignored in drafts mode, so a works load cannot overwrite the draft list.
        if (type == 2) {
            workDraftAdapter.setItems(models);
            if (models.isEmpty()) {
                tvEmpty.setVisibility(View.VISIBLE);
            } else {
                tvEmpty.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public void onDraftSuccess(List<BaseInfo> models) {
        // Ignored in works mode. An empty result shows the empty label.
        if (type == 1) {
            workDraftAdapter.setItems(models);
            if (models.isEmpty()) {
                tvEmpty.setVisibility(View.VISIBLE);
            } else {
                tvEmpty.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public void onSizeChange(int workSize, boolean hasDraft) {

    }

    @Override
    public void onDeleteDraft(BaseInfo model) {

    }

    @Override
    public void onDeleteWork(BaseInfo model) {
        // Mirrors the local work delete path for removals reported through the helper.
        if (type == 2) {
            workDraftAdapter.removeItem(model);
            if (workDraftAdapter.getItems().isEmpty()) {
                tvEmpty.setVisibility(View.VISIBLE);
            } else {
                tvEmpty.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public void onRename(BaseInfo model) {
        // Null is ignored. Only works mode updates, and only for a WorkModel.
        if (model == null) {
            return;
        }
        if (type == 2 && model instanceof WorkModel) {
            workDraftAdapter.updateItem(model);
        }
    }

    @Override
    public void onAddDraft(BaseInfo model) {
        // A new draft is inserted at the top, and the list scrolls there so it is visible.
        if (type == 1) {
            workDraftAdapter.addItem(model, 0);
            rvView.scrollToPosition(0);
        }
    }

    @Override
    public void onRefreshDraft(BaseInfo model) {
        if (type == 1) {
            // Keeps the most recently refreshed draft first. If it is already at index 0 it is
            // updated in place; otherwise it is removed and reinserted at 0. For example, a draft
            // at index 3 moves to 0 and items 0–2 shift down one. A draft not in the list (index
            // -1) also takes the else branch and ends up added at the top.
            if (workDraftAdapter.getItems().indexOf(model) == 0) {
                workDraftAdapter.updateItem(model);
            } else {
                workDraftAdapter.removeItem(model);
                workDraftAdapter.addItem(model, 0);
            }
            // Scrolls in both branches so the refreshed draft is on screen.
            rvView.scrollToPosition(0);
        }
    }

    @Override
    public void onAddWork(BaseInfo model) {
        if (type == 2) {
            // A new work is inserted at the top in works mode only, then the list scrolls to it.
            workDraftAdapter.addItem(model, 0);
            rvView.scrollToPosition(0);
        }
    }

    @Override
    public void onDestroyView() {
        //销毁的时候移除回调
        WorksManager.getInstance().removeCallback(mCallback);
        // Unregisters so the helper stops calling into this fragment's views after they are
        // destroyed.
        WorkDraftGetHelper.getInstance().removeCallback(this);
        super.onDestroyView();
    }

}
