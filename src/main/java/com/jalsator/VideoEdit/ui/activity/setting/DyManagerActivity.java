package com.jalsator.VideoEdit.ui.activity.setting;

import android.arch.lifecycle.Observer;
import android.arch.lifecycle.ViewModelProviders;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.jalsator.VideoEdit.R;
import com.jalsator.VideoEdit.bean.RemoveSubscribeBean;
import com.jalsator.VideoEdit.bean.VipResponse;
import com.jalsator.VideoEdit.dialog.EnsureDialog;
import com.jalsator.VideoEdit.helper.ActivityInitHelper;
import com.jalsator.VideoEdit.manager.UserManager;
import com.jalsator.VideoEdit.ui.mvvp.vip.VipViewModel;
import com.syrifen.liblibrary.anotate.BindActivityInit;
import com.syrifen.liblibrary.anotate.BindLayout;
import com.syrifen.liblibrary.internet.NetWorkUtils;
import com.syrifen.liblibrary.mvvm.ModuleResult;
import com.syrifen.liblibrary.ui.act.BaseActivity;
import com.syrifen.liblibrary.utils.ToastUtils;

/**
 * Subscription management (opened from settings when the price list has a subscription plan):
 * shows whether the auto-renewing plan is on and its next pay day, and cancels it through the
 * order service (RemoveOrder). The local VIP record follows the server's answer.
 */
@BindLayout(R.layout.activity_dy_manager)
@BindActivityInit(ActivityInitHelper.class)
public class DyManagerActivity extends BaseActivity {

    private TextView tvDyState;
    private TextView tvNextPay;
    private View tvCancelDy;
    private VipViewModel vipViewModel;

    @Override
    protected void initView() {
        tvDyState = findViewById(R.id.tv_dy_state);
        tvNextPay = findViewById(R.id.tv_next_pay);
        tvCancelDy = findViewById(R.id.tv_cancel_dy);
        vipViewModel = ViewModelProviders.of(this).get(VipViewModel.class);
    }

    @Override
    protected void initClick() {
        setOnClickListener(R.id.iv_back);
        setOnClickListener(tvCancelDy);
        vipViewModel.removeDyModel.observe(this, new Observer<ModuleResult<RemoveSubscribeBean>>() {
            @Override
            public void onChanged(ModuleResult<RemoveSubscribeBean> result) {
                getLoading().dismiss(null);
                if (result.isSuccess() && result.data != null && result.data.Status == 1) {
                    VipResponse response = UserManager.getVipResponse();
                    response.setIscontinuevip(0);
                    response.setNextPayDay("");
                    UserManager.setVipResponse(response);
                    ToastUtils.showShort(R.string.appui_dy_cancel_success);
                    showState();
                } else if (result.isSuccess() && result.data != null && !TextUtils.isEmpty(result.data.Message)) {
                    ToastUtils.showShort(result.data.Message);
                } else {
                    ToastUtils.showShort(R.string.net_error);
                }
            }
        });
    }

    @Override
    protected void initData() {
        showState();
    }

    private void showState() {
        VipResponse response = UserManager.getVipResponse();
        boolean subscribed = response.getIscontinuevip() == 1;
        tvDyState.setText(subscribed ? R.string.appui_dy_on : R.string.appui_dy_off);
        if (subscribed && !TextUtils.isEmpty(response.getNextPayDay())) {
            tvNextPay.setVisibility(View.VISIBLE);
            tvNextPay.setText(getString(R.string.appui_dy_next_pay, response.getNextPayDay()));
        } else {
            tvNextPay.setVisibility(View.GONE);
        }
        tvCancelDy.setVisibility(subscribed ? View.VISIBLE : View.GONE);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.iv_back) {
            finish();
        } else if (id == R.id.tv_cancel_dy) {
            if (!NetWorkUtils.checkNetwork()) {
                return;
            }
            new EnsureDialog(this)
                    .setContent(getString(R.string.appui_dy_cancel_ensure))
                    .setSelectedListener(new EnsureDialog.OnEnsureListener() {
                        @Override
                        public void onEnsure(boolean isEnsure) {
                            if (isEnsure) {
                                getLoading().show(null);
                                vipViewModel.removeOrder();
                            }
                        }
                    }).show();
        }
    }
}
