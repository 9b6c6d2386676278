package com.jalsator.VideoEdit.dialog;

import android.content.Context;
import android.support.annotation.NonNull;
import android.view.View;

import com.jalsator.VideoEdit.R;
import com.jalsator.VideoEdit.bean.WorkModel;
import com.syrifen.liblibrary.anotate.BindLayout;
import com.syrifen.liblibrary.ui.dialog.BaseDialog;

/**
 * The actions on one video work: edit, rename, share, delete. Each closes the menu and hands the
 * work to the callback.
 */
@BindLayout(R.layout.dialog_video_work_more)
public class VideoWorkMoreDialog extends BaseDialog {

    private WorkModel workModel;
    private VideoWorkCallback videoWorkCallback;

    public VideoWorkMoreDialog(@NonNull Context context) {
        super(context);
        setBottomIn();
    }

    public void setWorkModel(WorkModel workModel) {
        this.workModel = workModel;
    }

    public void setVideoWorkCallback(VideoWorkCallback videoWorkCallback) {
        this.videoWorkCallback = videoWorkCallback;
    }

    /**
     * The delete action for a work picked outside the menu.
     */
    public void deleteWorkModel(WorkModel model) {
        if (videoWorkCallback != null) {
            videoWorkCallback.onDelete(model);
        }
    }

    @Override
    protected void init() {
        setOnClickListener(R.id.tvWorkEdit);
        setOnClickListener(R.id.tvWorkRename);
        setOnClickListener(R.id.tvWorkShare);
        setOnClickListener(R.id.tvWorkDelete);
        setOnClickListener(R.id.tvWorkCancel);
        setBottom();
    }

    @Override
    public void onClick(View view) {
        dismiss();
        if (videoWorkCallback == null || workModel == null) {
            return;
        }
        switch (view.getId()) {
            case R.id.tvWorkEdit:
                videoWorkCallback.onEdit(workModel);
                break;
            case R.id.tvWorkRename:
                videoWorkCallback.onRename(workModel);
                break;
            case R.id.tvWorkShare:
                videoWorkCallback.onShare(workModel);
                break;
            case R.id.tvWorkDelete:
                deleteWorkModel(workModel);
                break;
        }
    }

    public interface VideoWorkCallback {
        void onEdit(WorkModel model);

        void onRename(WorkModel model);

        void onShare(WorkModel model);

        void onDelete(WorkModel model);
    }
}
