package com.jalsator.VideoEdit.dialog;

import android.content.Context;
import android.support.annotation.NonNull;
import android.view.View;
import android.widget.TextView;

import com.jalsator.VideoEdit.R;
import com.jalsator.VideoEdit.bean.UpdateModel;
import com.syrifen.liblibrary.anotate.BindLayout;
import com.syrifen.liblibrary.ui.dialog.BaseDialog;

/**
 * Offers a newer version found by the manual update check: version, date and what changed. A
 * forced update (state 5) has no "later" button and cannot be dismissed.
 */
@BindLayout(R.layout.dialog_update)
public class UpdateDialog extends BaseDialog {

    private static final int STATE_FORCED = 5;

    private final UpdateModel model;
    private SureOnClickListener sureOnClickListener;

    public UpdateDialog(@NonNull Context context, UpdateModel model) {
        super(context);
        this.model = model;
        cancelable(model.getState() != STATE_FORCED);
    }

    public void OnClickListener(SureOnClickListener listener) {
        this.sureOnClickListener = listener;
    }

    @Override
    protected void init() {
        TextView tvTitle = findViewById(R.id.tvUpdateTitle);
        TextView tvTime = findViewById(R.id.tvUpdateTime);
        TextView tvContent = findViewById(R.id.tvUpdateContent);
        View tvLater = findViewById(R.id.tvUpdateLater);
        tvTitle.setText(mContext.getString(R.string.appcore_update_title, model.getVer() == null ? "" : model.getVer()));
        tvTime.setText(model.getUpdatetime());
        tvContent.setText(model.getUpdatecontent());
        tvLater.setVisibility(model.getState() == STATE_FORCED ? View.GONE : View.VISIBLE);
        setOnClickListener(tvLater);
        setOnClickListener(R.id.tvUpdateNow);
        setCenter(0.8f);
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.tvUpdateNow) {
            if (model.getState() != STATE_FORCED) {
                dismiss();
            }
            if (sureOnClickListener != null) {
                sureOnClickListener.onSureClick();
            }
        } else {
            dismiss();
        }
    }

    public interface SureOnClickListener {
        void onSureClick();
    }
}
