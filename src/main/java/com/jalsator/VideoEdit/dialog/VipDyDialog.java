package com.jalsator.VideoEdit.dialog;

import android.content.Context;
import android.support.annotation.NonNull;
import android.view.View;

import com.jalsator.VideoEdit.R;
import com.syrifen.liblibrary.anotate.BindLayout;
import com.syrifen.liblibrary.ui.dialog.BaseDialog;

/**
 * Explains the auto-renewing (subscription) price of the VIP page.
 */
@BindLayout(R.layout.dialog_vip_dy)
public class VipDyDialog extends BaseDialog {

    public VipDyDialog(@NonNull Context context) {
        super(context);
    }

    @Override
    protected void init() {
        setOnClickListener(R.id.tvVipDyOk);
        setCenter(0.8f);
    }

    @Override
    public void onClick(View view) {
        dismiss();
    }
}
