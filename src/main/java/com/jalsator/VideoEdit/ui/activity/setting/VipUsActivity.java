/*
 * Lists overseas VIP plans from the cached UserManager.getVipPrices and buys a tapped plan by its
 * googleId sku through PayShow. The purchase starts only when PushShow.canUseGoogle allows it. On
 * success it marks the user as paid, logs an event and finishes with RESULT_OK. onActivityResult
 * passes every activity result on to PayShow. Back goes through the same shouldShowAd-or-dialog
 * check as the other VIP screen.
 */
package com.jalsator.VideoEdit.ui.activity.setting;

import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.jalsator.VideoEdit.R;
import com.jalsator.VideoEdit.bean.VipPriceResponse;
import com.jalsator.VideoEdit.dialog.VipBackDialog;
import com.jalsator.VideoEdit.helper.ActivityInitHelper;
import com.jalsator.VideoEdit.helper.RxPermissionHelper;
import com.jalsator.VideoEdit.manager.UserManager;
import com.jalsator.VideoEdit.ui.adapter.VipAdapter;
import com.syrifen.liblibrary.adapter.recycler.OnItemClickListener;
import com.syrifen.liblibrary.adapter.recycler.RvBaseAdapter;
import com.syrifen.liblibrary.anotate.BindActivityInit;
import com.syrifen.liblibrary.anotate.BindLayout;
import com.syrifen.liblibrary.anotate.BindPermission;
import com.syrifen.liblibrary.helper.ui.UiHelper;
import com.syrifen.liblibrary.ui.act.BaseActivity;
import com.syrifen.liblibrary.utils.ToastUtils;
import com.lib.pay.um.MobclickHelper;
import com.pay.base.PayBean;
import com.pay.base.PayCallBack;
import com.pay.show.PayShow;
import com.vallania.show.PushShow;

import java.util.HashMap;

@BindActivityInit(value = ActivityInitHelper.class)
@BindLayout(R.layout.activity_vip_us)
@BindPermission(RxPermissionHelper.class)
public class VipUsActivity extends BaseActivity implements OnItemClickListener<VipPriceResponse.PricesBean> {



    private VipAdapter vipAdapter;
    private VipBackDialog vipBackDialog;


    @Override
    protected void onResume() {
        super.onResume();
        getLoading().dismiss(null);
    }

    @Override
    protected void initView() {

        RecyclerView recyclerView = findViewById(R.id.rvVip);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setNestedScrollingEnabled(false);
        vipAdapter = new VipAdapter(this, this);
        recyclerView.setAdapter(vipAdapter);

        /**
         * 返回弹窗
         */
        vipBackDialog = new VipBackDialog(this);
        vipBackDialog.setVipBackCallback(new VipBackDialog.VipBackCallback() {
            @Override
            public void onExit() {
                vipBackDialog.dismiss();
                finish();
            }
        });
    }


    @Override
    protected void initClick() {
        setOnClickListener(R.id.flBack);
    }

    @Override
    public void onClick(View view) {
        // The back view closes the screen directly and skips the dialog. leftClick goes through
        // onBackPressed instead.
        if (view.getId() == R.id.flBack) finish();
    }


    @Override
    protected void leftClick() {
        onBackPressed();
    }

    @Override
    protected void initData() {

        MobclickHelper.onEvent(this, "vip_func_type");

        VipPriceResponse vipPrices = UserManager.getVipPrices();
        // The rows come from the cached price response. This screen does not load prices from the
        // network.
        vipAdapter.addAll(vipPrices.prices);
    }

    @Override
    public void itemClick(VipPriceResponse.PricesBean pricesBean, int position, View view, RvBaseAdapter adapter) {
        MobclickHelper.onEvent(this, "vip_func_to_pay");
        // When canUseGoogle returns false, the tap only logs the event and nothing is bought.
        if (PushShow.canUseGoogle(this)) {
            payPal(pricesBean.googleId, pricesBean.type);
        }
    }





    //---------------------------------------
    // 谷歌 paypal 相关代码 start
    //---------------------------------------


    private void payPal(final String sku, final int type) {
        // The loading dialog stays up until a callback dismisses it, or until onResume clears it.
        getLoading().show(null);
        final PayBean payBean = new PayBean();
        payBean.sku = sku;
        payBean.isDy = type != 4;
        PayShow.getInstance().pay(this, payBean, new PayCallBack() {
            @Override
            public void onSuccess(String s) {
                getLoading().dismiss(null);
                // The paid flag is set to true on success and false on failure before the toast.
                UserManager.setPaid(true);
                ToastUtils.showShort(R.string.clip_string_vip_us_pay_success);
                HashMap<String, String> vipTypeMap = new HashMap<>();
                vipTypeMap.put("pay_type", String.valueOf(100));
                // pay_time combines the plan type with 100. For example, type 2 logs "2_100", and
                // pay_type is always "100".
                vipTypeMap.put("pay_time", String.valueOf(type+"_"+100));
                MobclickHelper.onEventMap(VipUsActivity.this, "vip_func_type_success_type", vipTypeMap);
                UiHelper.builderFor(VipUsActivity.this).setResultOk().finish();
            }

            @Override
            public void onFailure(String s) {
                getLoading().dismiss(null);
                UserManager.setPaid(false);
                ToastUtils.showShort(R.string.clip_string_vip_us_pay_err);
            }

            @Override
            public String buildOrderId(PayBean payBean) {
                // No order id is built for this purchase path.
                return null;
            }
        });
    }

    //---------------------------------------
    // 谷歌 paypal 相关代码 end
    //---------------------------------------

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Forwards each result after the superclass call, so PayShow receives results for any
        // request code.
        PayShow.getInstance().onActivityResult(requestCode, resultCode, data);
    }


    @Override
    public void onBackPressed() {
        // Same rule as the VIP screen: close at once when shouldShowAd is true, otherwise show the
        // back dialog.
        if (UserManager.shouldShowAd()){
            finish();
        }else {
            vipBackDialog.show();
        }
    }



}
