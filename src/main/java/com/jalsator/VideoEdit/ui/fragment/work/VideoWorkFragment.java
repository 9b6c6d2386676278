/*
 * Lists saved video works in a two-column grid and handles each item's actions: tapping opens
 * playback, and a shared more dialog offers edit, rename, share and delete. The first load runs
 * once the default permissions are granted; later reloads happen in onResume only when a
 * WorksManager callback has flagged a change since the last pause. Edit, rename, share and item
 * taps first check that the file still exists and show a hint if it does not.
 */
package com.jalsator.VideoEdit.ui.fragment.work;

import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;

import com.jalsator.VideoEdit.R;
import com.jalsator.VideoEdit.bean.WorkModel;
import com.jalsator.VideoEdit.dialog.EnsureDialog;
import com.jalsator.VideoEdit.dialog.RenameDialog;
import com.jalsator.VideoEdit.dialog.VideoWorkMoreDialog;
import com.jalsator.VideoEdit.helper.WorkHelper;
import com.jalsator.VideoEdit.manager.WorksManager;
import com.jalsator.VideoEdit.ui.activity.ViewVideoActivity;
import com.jalsator.VideoEdit.ui.activity.video.VideoEditorActivity;
import com.jalsator.VideoEdit.ui.activity.video.VideoPhotoVideoSelectActivity;
import com.jalsator.VideoEdit.ui.adapter.VideoWorkAdapter;
import com.jalsator.VideoEdit.utils.ShareUtils;
import com.syrifen.liblibrary.adapter.recycler.OnItemClickListener;
import com.syrifen.liblibrary.adapter.recycler.RvBaseAdapter;
import com.syrifen.liblibrary.anotate.BindLayout;
import com.syrifen.liblibrary.helper.ui.UiHelper;
import com.syrifen.liblibrary.internet.NetWorkUtils;
import com.syrifen.liblibrary.ui.fmt.BaseFragment;
import com.syrifen.liblibrary.ui.permission.PermissionCallback;
import com.syrifen.liblibrary.ui.permission.PermissionUtils;
import com.syrifen.liblibrary.utils.ToastUtils;
import com.syrifen.liblibrary.utils.media.MediaData;
import com.lib.pay.um.MobclickHelper;
import com.nv.sdk.NvSdk;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

@BindLayout(R.layout.fragment_video_work)
public class VideoWorkFragment extends BaseFragment implements OnItemClickListener<WorkModel> {

    private RecyclerView rvVideoWork;
    private LinearLayout empty_view;

    private VideoWorkAdapter adapter;

    /**
     * Kept so onDestroy can unregister the same callback that initClick registered.
     */
    private WorksManager.Callback mCallback;
    /**
     * Set by the WorksManager callback and cleared on pause and after each reload, so only changes
     * reported between onPause and the next onResume trigger a reload.
     */
    private boolean mIsWorksChanged = false;

    @Override
    protected void initView() {
        empty_view = (LinearLayout) findViewById(R.id.empty_view);
        rvVideoWork = (RecyclerView) findViewById(R.id.rvVideoWork);
        mIsWorksChanged = false;

        // The more dialog is created once and reused; onMore sets its model before each show.
        workMoreDialog = new VideoWorkMoreDialog(mContext);
        workMoreDialog.setVideoWorkCallback(new VideoWorkMoreDialog.VideoWorkCallback() {
            @Override
            public void onEdit(WorkModel model) {
                // Editing builds a one-item media list from the work and loads it as the editor
                // timeline before the editor opens.
                if (!new File(model.path).exists()) {
                    ToastUtils.showShort(R.string.file_delete_hint);
                    return;
                }

                List<MediaData> mediaDataList = new ArrayList<>();
                MediaData mediaData = new MediaData();
                mediaData.setDuration(model.duration);
                mediaData.setPath(model.path);
                mediaData.setWidth(model.widht);
                mediaData.setHeight(model.height);
                mediaDataList.add(mediaData);

                NvSdk.setTimelineFromMedia(mediaDataList);
                UiHelper.builderFor(VideoWorkFragment.this).start(VideoEditorActivity.class);
            }

            @Override
            public void onRename(WorkModel model) {
                if (!new File(model.path).exists()) {
                    ToastUtils.showShort(R.string.file_delete_hint);
                    return;
                }

                //重命名
                RenameDialog renameDialog = new RenameDialog(mContext);
                renameDialog.setTitle(R.string.view_video_rename);
                // The name is trimmed before it is shown, and the dialog gets the file's directory
                // and the video extension type.
                renameDialog.setName(model.name.trim());
                renameDialog.setPathDir(new File(model.path).getParent(), RenameDialog.EXT_VIDEO);
                renameDialog.mLeftBtnOnclickListener(getString(R.string.cancel), new RenameDialog.mLeftBtnOnclickListener() {
                    @Override
                    public void onLeftClick() {
                        renameDialog.dismiss();
                    }
                });

                renameDialog.mRightBtnOnclickListener(getString(R.string.save), new RenameDialog.mRightBtnOnclickListener() {
                    @Override
                    public void onRightClick(String name) {
                        File file = new File(model.path);
                        File parentFile = file.getParentFile();
                        // The new file stays in the original directory and always gets a .mp4
                        // extension.
                        File newFile = new File(parentFile, name + ".mp4");
                        // If the rename fails, the dialog stays open and the model is unchanged,
                        // with no message.
                        if (!file.renameTo(newFile)) {
                            return;
                        }
                        // On success the model is updated in place, so refreshing the adapter
                        // shows the new name without reloading.
                        model.path = newFile.getAbsolutePath();
                        model.name = name;
                        renameDialog.dismiss();

                        adapter.refresh();
                        ToastUtils.showShort(R.string.clip_string_rename_success);
                    }
                });
                renameDialog.show();
            }

            @Override
            public void onShare(WorkModel model) {
                // Sharing needs a network connection and an existing file, checked in that order;
                // an analytics event is logged just before the share.
                if (!NetWorkUtils.isConnected()) {
                    ToastUtils.showShort(R.string.net_error);
                    return;
                }
                if (!new File(model.path).exists()) {
                    ToastUtils.showShort(R.string.file_delete_hint);
                    return;
                }
                MobclickHelper.onEvent(mContext, "share_video");
                ShareUtils.shareFile(mContext, new File(model.path), true);
            }

            @Override
            public void onDelete(WorkModel model) {
                //删除
                new EnsureDialog(getContext())
                        .setContent(getString(R.string.delete_all_work_hint))
                        .setSelectedListener(new EnsureDialog.OnEnsureListener() {
                            @Override
                            public void onEnsure(boolean isConfirm) {
                                if (isConfirm) {
                                    // Deletion asks for confirmation first, and the list changes
                                    // only after WorksManager reports the file deleted.
                                    WorksManager.getInstance().deleteWork(mContext, model.path, new WorksManager.DeleteCallback() {
                                        @Override
                                        public void onDeleted() {
                                            // Removes the model from the adapter data, then
                                            // toggles the empty view by the remaining count.
                                            adapter.getData().remove(model);
                                            adapter.refresh();
                                            if (adapter.getData().isEmpty()) {
                                                empty_view.setVisibility(View.VISIBLE);
                                                rvVideoWork.setVisibility(View.GONE);
                                            } else {
                                                empty_view.setVisibility(View.GONE);
                                                rvVideoWork.setVisibility(View.VISIBLE);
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

    private VideoWorkMoreDialog workMoreDialog;

    @Override
    public void onResume() {
        // Reloads before calling super, and only when a change was flagged.
        if (mIsWorksChanged) {
            initMedia();
            mIsWorksChanged = false;
        }
        super.onResume();

    }

    @Override
    public void onPause() {
        // Clearing here discards changes reported while the fragment was showing; only those
        // arriving after the pause cause a reload.
        mIsWorksChanged = false;
        super.onPause();
    }

    @Override
    public void onDestroy() {
        WorksManager.getInstance().removeCallback(mCallback);
        super.onDestroy();
    }

    @Override
    protected void initClick() {
        setOnClickListener(R.id.tv_to_cut);

        // addCallback returns the registered callback, which is stored for removal in onDestroy.
        mCallback = WorksManager.getInstance().addCallback(new WorksManager.Callback() {
            @Override
            public void onChanged() {
                mIsWorksChanged = true;
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            //剪辑视频
            case R.id.tv_to_cut:
                UiHelper.builderFor(this)
                        .start(VideoPhotoVideoSelectActivity.class);
                break;
        }
    }

    @Override
    protected void initData() {
        rvVideoWork.setLayoutManager(new GridLayoutManager(mContext, 2));
        // The third argument handles an item's more button by showing the shared dialog for that
        // work.
        adapter = new VideoWorkAdapter(getContext(), this, new VideoWorkAdapter.SetAllSelect() {
            @Override
            public void onMore(WorkModel model) {
                workMoreDialog.setWorkModel(model);
                workMoreDialog.show();
            }
        });
        rvVideoWork.setAdapter(adapter);

        //申请权限
        getPermision().requestPermissions(PermissionUtils.defaultPermissions(), new PermissionCallback() {
            @Override
            public void onResult(boolean isGranted) {
                // Without the permissions the list is never loaded and stays in its initial state.
                if (isGranted) {
                    initMedia();
                }
            }
        });
    }

    public void initMedia() {
        getLoading().show(null);
        WorkHelper.listWorksAsync(new WorkHelper.VideoWorkMsgCallback() {
            @Override
            public void onResult(List<WorkModel> list) {
                // An empty result hides the grid and shows the empty view without clearing the
                // adapter; the adapter data is replaced only for a non-empty result.
                if (list.isEmpty()) {
                    empty_view.setVisibility(View.VISIBLE);
                    rvVideoWork.setVisibility(View.GONE);
                } else {
                    empty_view.setVisibility(View.GONE);
                    rvVideoWork.setVisibility(View.VISIBLE);
                    adapter.replaceAll(list);
                }
                // The loading indicator is dismissed in both branches.
                getLoading().dismiss(null);
            }
        });
    }

    @Override
    public void itemClick(WorkModel data, int position, View view, RvBaseAdapter adapter) {
        if (!new File(data.path).exists()) {
            ToastUtils.showLong(R.string.file_delete_hint);
            return;
        }
        // Opens playback with the work passed as the workMediadata extra and request code 10.
        UiHelper.builderFor(this)
                .putExtra("workMediadata", data)
                .setRequestCode(10)
                .start(ViewVideoActivity.class);
    }

}
