package com.jalsator.VideoEdit.dialog;

import android.content.Context;
import android.content.Intent;
import android.support.annotation.NonNull;
import android.view.View;

import com.jalsator.VideoEdit.R;
import com.jalsator.VideoEdit.helper.VipFunc;
import com.jalsator.VideoEdit.ui.activity.ad.VideoRewardActivity;
import com.jalsator.VideoEdit.ui.activity.setting.VipActivity;
import com.syrifen.liblibrary.anotate.BindLayout;
import com.syrifen.liblibrary.ui.dialog.BaseDialog;

/**
 * The save gate for users without VIP while reward ads are on: watch a reward video (which
 * unlocks one save once it has run to its end) or open VIP.
 */
@BindLayout(R.layout.dialog_nead_reward)
public class NeadRewardDialog extends BaseDialog {

    public NeadRewardDialog(@NonNull Context context) {
        super(context);
    }

    @Override
    protected void init() {
        setOnClickListener(R.id.tvRewardWatch);
        setOnClickListener(R.id.tvRewardVip);
        setOnClickListener(R.id.tvRewardCancel);
        setCenter(0.8f);
    }

    @Override
    public void onClick(View view) {
        dismiss();
        int id = view.getId();
        if (id == R.id.tvRewardWatch) {
            mContext.startActivity(new Intent(mContext, VideoRewardActivity.class));
        } else if (id == R.id.tvRewardVip) {
            VipActivity.start(mContext, VipFunc.DEFAULT, "reward");
        }
    }
}
