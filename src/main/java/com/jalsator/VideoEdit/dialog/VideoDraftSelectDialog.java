/*
 * A dialog that offers three ways to start editing: resume the last draft, start a new clip, or
 * open the draft list. Each tap goes to an OnVideoDraftCallback and then closes the dialog.
 * Callers pass the draft through show(DraftResponse), which stores it before showing.
 * initDialogData reads that stored draft to decide whether the resume row and its divider appear,
 * and which thumbnail they show.
 */
package com.jalsator.VideoEdit.dialog;

import android.content.Context;
import android.support.annotation.NonNull;
import android.view.View;
import android.widget.ImageView;

import com.jalsator.VideoEdit.R;
import com.jalsator.VideoEdit.bean.DraftResponse;
import com.jalsator.VideoEdit.helper.DraftsHelper;
import com.syrifen.imageloader.ImageLoader;
import com.syrifen.liblibrary.anotate.BindLayout;
import com.syrifen.liblibrary.ui.dialog.BaseDialog;

import java.io.File;

@BindLayout(R.layout.dialog_video_draft)
public class VideoDraftSelectDialog extends BaseDialog {
    private ImageView ivDraft;
    private View rlClipLast;
    private View vLine;
    /**
     * Null means there is no draft to resume. It is set only through show(DraftResponse).
     */
    private DraftResponse draftResponse;
    private OnVideoDraftCallback onVideoDraftCallback;

    public VideoDraftSelectDialog(@NonNull Context context) {
        super(context);
    }

    public void setOnVideoDraftCallback(OnVideoDraftCallback onVideoDraftCallback) {
        this.onVideoDraftCallback = onVideoDraftCallback;
    }

    @Override
    protected void init() {
        ivDraft = (ImageView) findViewById(R.id.ivDraft);
        vLine = findViewById(R.id.vLine);
        rlClipLast = findViewById(R.id.rlClipLast);

        setOnClickListener(R.id.rlClipLast);
        setOnClickListener(R.id.rlClipNew);
        setOnClickListener(R.id.rlClipDraft);

        setCenter(0.75f);
    }

    @Override
    public void onClick(View v) {
        // With no callback registered, a tap does nothing and the dialog stays open, because the
        // early return also skips dismiss.
        if (onVideoDraftCallback == null) return;
        switch (v.getId()) {
            case R.id.rlClipDraft:
                onVideoDraftCallback.onClipDraft();
                break;
            case R.id.rlClipLast:
                // If the draft cannot be restored, the method returns before onClipLast and
                // dismiss, so the dialog stays open.
                if (!DraftsHelper.restoreDraft(draftResponse)) return;
                onVideoDraftCallback.onClipLast();
                break;
            case R.id.rlClipNew:
                onVideoDraftCallback.onClipNew();
                break;
        }
        // Reached after each of the three rows, and also for any other id, since the switch falls
        // through to here.
        dismiss();
    }

    @Override
    protected void initDialogData() {
        // The resume row and divider are hidden when there is no draft. They are also hidden when
        // the draft has neither a usable cover nor any clips.
        if (draftResponse == null) {
            rlClipLast.setVisibility(View.GONE);
            vLine.setVisibility(View.GONE);
        } else {
            rlClipLast.setVisibility(View.VISIBLE);
            vLine.setVisibility(View.VISIBLE);
            // The thumbnail source falls back in order: the cover file if it exists on disk, then
            // the first clip's file. For example, if cover info is present but its file was
            // deleted and the clip list is empty, the row is hidden.
            if (draftResponse.draftsBean.getCoverInfo() != null) {
                if (new File(draftResponse.draftsBean.getCoverInfo().getFilePath()).exists()) {
                    ImageLoader.with(ivDraft)
                            .setScaleType(ImageView.ScaleType.CENTER_CROP)
                            .setSignature(0L)
                            .setCornerRadius(15)
                            .load(draftResponse.draftsBean.getCoverInfo().getFilePath());
                } else if (!draftResponse.draftsBean.getClipInfos().isEmpty()) {
                    ImageLoader.with(ivDraft)
                            .setScaleType(ImageView.ScaleType.CENTER_CROP)
                            .setSignature(0L)
                            .setCornerRadius(15)
                            .load(draftResponse.draftsBean.getClipInfos().get(0).getFilePath());
                } else {
                    rlClipLast.setVisibility(View.GONE);
                    vLine.setVisibility(View.GONE);
                }
            } else if (!draftResponse.draftsBean.getClipInfos().isEmpty()) {
                ImageLoader.with(ivDraft)
                        .setScaleType(ImageView.ScaleType.CENTER_CROP)
                        .setSignature(0L)
                        .setCornerRadius(15)
                        .load(draftResponse.draftsBean.getClipInfos().get(0).getFilePath());
            } else {
                rlClipLast.setVisibility(View.GONE);
                vLine.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Stores the draft first so that initDialogData sees it when the dialog is shown.
     */
    public void show(DraftResponse draftResponse) {
        this.draftResponse = draftResponse;
        show();
    }

    public interface OnVideoDraftCallback {
        void onClipLast();

        void onClipNew();

        void onClipDraft();

    }
}
