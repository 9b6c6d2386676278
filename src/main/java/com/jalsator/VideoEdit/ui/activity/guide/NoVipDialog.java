package com.jalsator.VideoEdit.ui.activity.guide;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.jalsator.VideoEdit.R;
import com.jalsator.VideoEdit.manager.UserManager;
import com.syrifen.liblibrary.anotate.BindLayout;
import com.syrifen.liblibrary.ui.dialog.BaseDialog;

/**
 * Tells a non-VIP user that the function needs VIP. The open button hands over to the caller's
 * listener (which opens the VIP page); update() refreshes the text after the user comes back.
 */
@BindLayout(R.layout.dialog_no_vip)
public class NoVipDialog extends BaseDialog {

    private TextView tvContent;
    private OnBackBtnClickListener backBtnClickListener;

    public NoVipDialog(Context context) {
        super(context);
    }

    public void mBackBtnOnclickListener(OnBackBtnClickListener listener) {
        this.backBtnClickListener = listener;
    }

    @Override
    protected void init() {
        tvContent = findViewById(R.id.tv_content);
        setOnClickListener(R.id.tv_open_vip);
        setOnClickListener(R.id.tv_close);
        setCenter(0.8f);
    }

    @Override
    protected void initDialogData() {
        update();
    }

    /**
     * Shows the current VIP state; does nothing before the dialog's views exist.
     */
    public void update() {
        if (tvContent == null) {
            return;
        }
        tvContent.setText(UserManager.isVipValid() ? R.string.appui_no_vip_done : R.string.appui_no_vip_content);
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.tv_open_vip) {
            dismiss();
            if (backBtnClickListener != null) {
                backBtnClickListener.onBackBtnClick();
            }
        } else if (id == R.id.tv_close) {
            dismiss();
        }
    }

    public interface OnBackBtnClickListener {
        void onBackBtnClick();
    }
}
