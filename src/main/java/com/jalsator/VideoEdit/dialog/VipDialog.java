package com.jalsator.VideoEdit.dialog;

import android.content.Context;
import android.support.annotation.NonNull;
import android.view.View;

import com.jalsator.VideoEdit.R;
import com.jalsator.VideoEdit.helper.VipFunc;
import com.jalsator.VideoEdit.ui.activity.setting.VipActivity;
import com.syrifen.liblibrary.anotate.BindLayout;
import com.syrifen.liblibrary.ui.dialog.BaseDialog;

/**
 * "This is a VIP function": leads to the VIP page, reporting which function (func, funcId) sent
 * the user there.
 */
@BindLayout(R.layout.dialog_vip)
public class VipDialog extends BaseDialog {

    private final VipFunc func;
    private final String funcId;

    public VipDialog(@NonNull Context context, VipFunc func, String funcId) {
        super(context);
        this.func = func;
        this.funcId = funcId;
    }

    public static void showVip(Context context, VipFunc func, String funcId) {
        new VipDialog(context, func, funcId).show();
    }

    @Override
    protected void init() {
        setOnClickListener(R.id.tvVipOpen);
        setOnClickListener(R.id.tvVipCancel);
        setCenter(0.8f);
    }

    @Override
    public void onClick(View view) {
        dismiss();
        if (view.getId() == R.id.tvVipOpen) {
            VipActivity.start(mContext, func, funcId);
        }
    }
}
