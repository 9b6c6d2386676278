package com.jalsator.VideoEdit.dialog;

import android.content.Context;
import android.support.annotation.NonNull;
import android.view.View;

import com.jalsator.VideoEdit.R;
import com.syrifen.liblibrary.anotate.BindLayout;
import com.syrifen.liblibrary.ui.dialog.BaseDialog;

/**
 * Shown when a user without VIP leaves the VIP page: stay on the page, or leave it through the
 * callback's onExit.
 */
@BindLayout(R.layout.dialog_vip_back)
public class VipBackDialog extends BaseDialog {

    private VipBackCallback vipBackCallback;

    public VipBackDialog(@NonNull Context context) {
        super(context);
    }

    public void setVipBackCallback(VipBackCallback vipBackCallback) {
        this.vipBackCallback = vipBackCallback;
    }

    @Override
    protected void init() {
        setOnClickListener(R.id.tvVipBackStay);
        setOnClickListener(R.id.tvVipBackExit);
        setCenter(0.8f);
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.tvVipBackExit && vipBackCallback != null) {
            vipBackCallback.onExit();
        } else {
            dismiss();
        }
    }

    public interface VipBackCallback {
        void onExit();
    }
}
