/*
 * Shows the VIP purchase screen: the user's avatar, name and VIP status, a list of price plans,
 * and Alipay, WeChat and subscription pay buttons. showVipDate turns a VipResponse into adapter
 * rows. itemClick then records the chosen plan in mPricesBean and sets which pay buttons are
 * visible. A pay button goes through checkCanPay, and then PayShow.pay. On success, paySuccess
 * logs analytics events and asks VipViewModel to reload VIP data. handleVipResult receives that
 * reload through the observed LiveData, stores it in UserManager and closes the screen. The
 * subscription toggle tvDy and the type-1 snapshot undyPricesBean are shared state that itemClick
 * and payWx both read.
 */
package com.jalsator.VideoEdit.ui.activity.setting;

import android.Manifest;
import android.app.Activity;
import android.arch.lifecycle.Observer;
import android.arch.lifecycle.ViewModelProviders;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.jalsator.VideoEdit.R;
import com.jalsator.VideoEdit.bean.VipResponse;
import com.jalsator.VideoEdit.bean.VipResponse.PricesBean;
import com.jalsator.VideoEdit.dialog.VipBackDialog;
import com.jalsator.VideoEdit.dialog.VipDyDialog;
import com.jalsator.VideoEdit.helper.ActivityInitHelper;
import com.jalsator.VideoEdit.helper.InstallHelper;
import com.jalsator.VideoEdit.helper.PayHelp;
import com.jalsator.VideoEdit.helper.RxPermissionHelper;
import com.jalsator.VideoEdit.helper.VipFunc;
import com.jalsator.VideoEdit.manager.UserManager;
import com.jalsator.VideoEdit.ui.activity.user.LoginActivity;
import com.jalsator.VideoEdit.ui.adapter.VipAdapter2;
import com.jalsator.VideoEdit.ui.mvvp.vip.VipViewModel;
import com.syrifen.imageloader.ImageLoader;
import com.syrifen.liblibrary.adapter.recycler.OnItemClickListener;
import com.syrifen.liblibrary.adapter.recycler.RvBaseAdapter;
import com.syrifen.liblibrary.anotate.BindActivityInit;
import com.syrifen.liblibrary.anotate.BindLayout;
import com.syrifen.liblibrary.anotate.BindPermission;
import com.syrifen.liblibrary.helper.ui.UiHelper;
import com.syrifen.liblibrary.internet.NetWorkUtils;
import com.syrifen.liblibrary.mvvm.ModuleResult;
import com.syrifen.liblibrary.ui.act.BaseActivity;
import com.syrifen.liblibrary.utils.ToastUtils;
import com.lib.pay.um.MobclickHelper;
import com.pay.base.PayBean;
import com.pay.base.PayCallBack;
import com.pay.show.PayShow;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

@BindActivityInit(value = ActivityInitHelper.class)
@BindLayout(R.layout.activity_vip2)
@BindPermission(RxPermissionHelper.class)
public class VipActivity2 extends BaseActivity implements OnItemClickListener<PricesBean> {


    private ImageView iv_head;
    private ImageView ivVip;
    private TextView tvName;
    private TextView tvTime;
    private TextView mTvPricePay;
    private TextView mTvPayAli;
    private TextView mTvPayWx;
    private TextView tv_pay_dy;
    private TextView tvDy;
    private VipAdapter2 vipAdapter;
    private View llDy;
    private PricesBean dyPricesBean;
    private String fucId;
    private String func;
    private VipBackDialog vipBackDialog;
    private PricesBean undyPricesBean;

    /**
     * context is cast to Activity in both branches, so callers must pass an Activity. A null func
     * becomes VipFunc.DEFAULT before its value is put in the extras.
     */
    public static void start(Context context, VipFunc func, String funcId) {
        if (func == null) {
            func = VipFunc.DEFAULT;
        }
        if (UserManager.isLoggedIn()) {
            // Only VIDEO_RESOLUTION gets request code 1010, so only that caller can tell this
            // screen's result apart. Every other func uses -9999.
            UiHelper.builderFor((Activity) context)
                    .putExtra("func", func.getValue())
                    .putExtra("fucId", funcId)
                    .setRequestCode(func == VipFunc.VIDEO_RESOLUTION ? 1010 : -9999)
                    .start(VipActivity2.class);
        } else {
            // A logged-out user is sent to LoginActivity instead. The same func extras are passed
            // along with isToVip=true.
            UiHelper.builderFor((Activity) context)
                    .putExtra("isToVip", true)
                    .putExtra("func", func.getValue())
                    .putExtra("fucId", funcId)
                    .start(LoginActivity.class);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Clears any loading dialog that payAli or payWx left showing each time the screen comes
        // back to the foreground.
        getLoading().dismiss(null);
    }

    private VipViewModel mVipViewModel;

    @Override
    protected void initView() {
        mVipViewModel = ViewModelProviders.of(this).get(VipViewModel.class);


        iv_head = findViewById(R.id.iv_head);
        ivVip = findViewById(R.id.ivVip);
        tvName = findViewById(R.id.tvName);
        tvTime = findViewById(R.id.tvTime);
        mTvPricePay = findViewById(R.id.tv_price_pay);
        mTvPayAli = findViewById(R.id.tv_pay_ali);
        mTvPayWx = findViewById(R.id.tv_pay_wx);
        tv_pay_dy = findViewById(R.id.tv_pay_dy);
        tvDy = findViewById(R.id.tvDy);
        llDy = findViewById(R.id.llDy);
        RecyclerView recyclerView = findViewById(R.id.rvVip);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setNestedScrollingEnabled(false);
        // The activity itself is the row click listener, so tapping a plan runs itemClick below.
        vipAdapter = new VipAdapter2(this, this);
        recyclerView.setAdapter(vipAdapter);

        /**
         * 返回弹窗
         */
        vipBackDialog = new VipBackDialog(this);
        // Leaving through the back dialog closes both the dialog and the screen.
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
        setOnClickListener(mTvPayAli);
        setOnClickListener(mTvPayWx);
        setOnClickListener(tvDy);
        setOnClickListener(tv_pay_dy);
        setOnClickListener(R.id.ivDyMsg);
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        switch (id) {
            case R.id.ivDyMsg://订阅说明
                new VipDyDialog(this).show();
                break;
            case R.id.flBack:
                onBackPressed();
                break;
            case R.id.tv_pay_ali://阿里支付
                payAli();
                break;
            case R.id.tv_pay_wx://微信支付
                payWx();
                break;
            case R.id.tvDy://是否订阅
                // Flips the subscription toggle, then runs itemClick again on the selected row.
                // This swaps that row's prices between the subscription and plain type-1 values
                // and resets the buttons.
                tvDy.setSelected(!tvDy.isSelected());
                itemClick(vipAdapter.getSelectedItem(), 0, null, null);
                break;
            case R.id.tv_pay_dy://开通订阅支付
                // The subscription button pays only when the chosen plan is type 1 and the toggle
                // is on. payWx then sends type 4 for a user who is not yet subscribed.
                if (mPricesBean.getType() == 1 && tvDy.isSelected())
                    payWx();
                break;
            default:

                break;
        }
    }


    @Override
    protected void initData() {

        func = getIntent().getStringExtra("func");
        fucId = getIntent().getStringExtra("fucId");

        HashMap<String, String> vipMap = new HashMap<>();
        // The analytics map uses the func value as its key and fucId as its value. If fucId is
        // null, the entry is still added with a null value.
        vipMap.put(func, fucId);
        MobclickHelper.onEventMap(this, "vip_func_type", vipMap);

        //查询账户信息
        ImageLoader.with(iv_head).circle(true).setPlaceholder(R.mipmap.head_default)
                .load(UserManager.getUserIconUrl());
        tvName.setText(UserManager.getUserName());
        if (UserManager.isVipValid()) {
            ivVip.setVisibility(View.VISIBLE);
            String tvTimeStr = "";
            // VIP type 3 shows the forever label. Any other valid VIP shows only the text of
            // getExpireDate before its first space.
            if (UserManager.getVipType() == 3) {
                tvTimeStr = getString(R.string.vip_forever);
            } else if (!TextUtils.isEmpty(UserManager.getExpireDate())) {
                tvTimeStr = UserManager.getExpireDate().substring(0, UserManager.getExpireDate().indexOf(" "));
            }
            tvTime.setText(String.format(getString(R.string.clip_string_vip_dq), tvTimeStr));
        } else {
            ivVip.setVisibility(View.GONE);
            tvTime.setText(R.string.vip_none);
        }

        //显示价格
        showVipDate(UserManager.getVipResponse());

        // Each reload started in paySuccess arrives here. The raw Observer's argument is cast to
        // ModuleResult<VipResponse>.
        mVipViewModel.vipModel.observe(this, new Observer() {
            @Override
            public void onChanged(Object o) {
                handleVipResult((ModuleResult<VipResponse>) o);
            }
        });
    }

    /**
     * 处理VIP结果
     */
    public void handleVipResult(ModuleResult<VipResponse> result) {
        getLoading().dismiss(null);
        if (result.isSuccess() && result.data != null) {
            // An isvip of 99 logs the user out and keeps the screen open. Any other value counts
            // as a successful purchase.
            if (result.data.getIsvip() == 99) {
                UserManager.logout();
            } else {
                ToastUtils.showLong(R.string.pay_success);
                UserManager.setVipResponse(result.data);
                showVipDate(UserManager.getVipResponse());
                // finish runs right after the redraw, so the refreshed prices are only briefly
                // visible.
                finish();//返回上一页
            }
        } else {
            ToastUtils.showLong(R.string.net_error);
        }
    }


    /**
     * 显示会员数据
     */
    private void showVipDate(VipResponse data) {
        if (data == null) {
            return;
        }
        // Holds the plain (non-subscription) type-1 prices. itemClick restores them when the
        // toggle is switched off.
        undyPricesBean = new PricesBean();
        List<PricesBean> bannerBeans1 = new ArrayList<>();
        PricesBean pricesBean4 = null;
        PricesBean pricesBean1 = null;
        for (PricesBean pricesBean : data.getPrices()) {
            // All edits below go to clone() results rather than to the beans inside data.
            PricesBean clone = pricesBean.clone();
            if (clone.getType() == 4) {
                dyPricesBean = clone;
                bannerBeans1.add(clone);
            } else if (clone.getType() == 1) {
                undyPricesBean.setAliprice(clone.getAliprice());
                undyPricesBean.setWxprice(clone.getWxprice());
                undyPricesBean.setType(clone.getType());
                undyPricesBean.setPricename(clone.getPricename());
                undyPricesBean.setOriginalwxiprice(clone.getOriginalwxiprice());
                undyPricesBean.setOriginalaliprice(clone.getOriginalaliprice());
                bannerBeans1.add(clone);
                pricesBean1 = clone;
            } else if (clone.getType() == 5) {
                // A type-5 plan is held back and then placed at index 0. For response types 1, 5,
                // 2, 4 the list becomes 5, 1, 2 once type 4 is removed.
                pricesBean4 = clone;
            } else
                bannerBeans1.add(clone);
        }

        if (pricesBean4 != null) {
            bannerBeans1.add(0, pricesBean4);
        }
        if (!(dyPricesBean == null)) {
            // With the toggle on by default, an unsubscribed user's type-1 row shows the
            // subscription prices at first. undyPricesBean keeps the plain ones.
            if (data.getIscontinuevip() == 0 && pricesBean1 != null) {//未订阅状态
                pricesBean1.setAliprice(dyPricesBean.getAliprice());
                pricesBean1.setWxprice(dyPricesBean.getWxprice());
                pricesBean1.setPricename(dyPricesBean.getPricename());
                pricesBean1.setOriginalwxiprice(dyPricesBean.getOriginalwxiprice());
                pricesBean1.setOriginalaliprice(dyPricesBean.getOriginalaliprice());
            }
            // The type-4 plan never has its own row. It is offered only through the toggle on the
            // type-1 row.
            bannerBeans1.remove(dyPricesBean);
        }
        // The toggle starts on each time the data is redrawn, before itemClick reads it.
        tvDy.setSelected(true);
        try {
            // Any exception from the adapter calls or itemClick is ignored, so the pay-button
            // visibility below still runs.
            vipAdapter.replaceAll(bannerBeans1);
            if (!bannerBeans1.isEmpty()) {
                PricesBean pricesBean = bannerBeans1.get(bannerBeans1.size() - 1);
                vipAdapter.notifyDataRemoved(pricesBean);
                itemClick(vipAdapter.getSelectedItem(), 0, null, null);
            }
        } catch (Exception e) {
        }

        // This overrides the visibility itemClick just set. Paytype 0 hides WeChat, 1 hides
        // Alipay, and any other value shows both.
        mTvPayWx.setVisibility(data.getPaytype() == 0 ? View.GONE : View.VISIBLE);
        mTvPayAli.setVisibility(data.getPaytype() == 1 ? View.GONE : View.VISIBLE);
    }


    /**
     * 支付宝支付
     */
    private void payAli() {
        if (!checkCanPay()) return;
        MobclickHelper.onEvent(this, "Mine_Vip_AliPay");
        getLoading().show(null);
        PayBean payBean = new PayBean();
        payBean.payType = 1;
        // Alipay always sends the selected row's own type. The subscription swap exists only in
        // payWx.
        payBean.type = mPricesBean.getType();
        PayShow.getInstance().pay(this, payBean, new PayCallBack() {
            @Override
            public void onSuccess(String s) {
                paySuccess(payBean.type, payBean.payType);
            }

            @Override
            public void onFailure(String s) {
                getLoading().dismiss(null);
                ToastUtils.showLong(R.string.pay_fail);
            }

            @Override
            public String buildOrderId(PayBean payBean) {
                // The Alipay order body comes from PayHelp.buildPayBody. The WeChat path uses
                // buildPayInfo instead.
                return PayHelp.buildPayBody(payBean.type);
            }
        });

    }

    //---------------------------------------
    // 支付相关代码
    //---------------------------------------

    private PricesBean mPricesBean;

    /**
     * 微信支付
     */
    private void payWx() {
        if (!checkCanPay()) return;
        if (!InstallHelper.isWeChatInstalled(this)) {
            ToastUtils.showLong(R.string.wechat_unavailable);
            return;
        }
        MobclickHelper.onEvent(this, "Mine_Vip_WeChatPay");
        getLoading().show(null);
        PayBean payBean = new PayBean();
        payBean.payType = 2;
        // An already-subscribed user (iscontinuevip 1) pays the selected type as is. For an
        // unsubscribed user, a type-1 row with the toggle on is sent as type 4, the subscription.
        // For example, monthly plus toggle on gives payBean.type 4.
        if (UserManager.getVipResponse().getIscontinuevip() == 1) {
            payBean.type = mPricesBean.getType();
        } else if (mPricesBean.getType() == 1) {
            if (tvDy.isSelected())
                payBean.type = 4;
            else
                payBean.type = mPricesBean.getType();
        } else {
            payBean.type = mPricesBean.getType();
        }
        PayShow.getInstance().pay(this, payBean, new PayCallBack() {
            @Override
            public void onSuccess(String s) {
                paySuccess(payBean.type, payBean.payType);
            }

            @Override
            public void onFailure(String s) {
                getLoading().dismiss(null);
                ToastUtils.showLong(R.string.pay_fail);
            }

            @Override
            public String buildOrderId(PayBean payBean) {
                return PayHelp.buildPayInfo(payBean.type);
            }
        });
    }

    /**
     * The checks run in order: forever VIP, storage permission, network. Each failure shows a
     * toast or permission prompt and returns false, so no loading dialog is shown.
     */
    private boolean checkCanPay() {
        if (UserManager.getVipType() == 3) {
            ToastUtils.showLong(R.string.clip_string_per_vip);
            return false;
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M &&
                checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
            // The permission request with code 123 only asks. This tap returns false, so the user
            // must press pay again after granting.
            requestPermissions(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 123);
            return false;
        }
        if (!NetWorkUtils.isConnected()) {
            ToastUtils.showLong(R.string.network_unavailable);
            return false;
        }
        return true;
    }

    /**
     * 支付成功回调
     */
    private void paySuccess(int payTime, int payType) {

        //会员购买成功 --事件直方图
        HashMap<String, String> vipSuMap = new HashMap<>();
        // Logs events keyed by the func extra, then calls getVipData. The loading dialog stays up
        // until handleVipResult dismisses it.
        vipSuMap.put(func, fucId);
        vipSuMap.put("pay_type_pay", func);
        vipSuMap.put("channel_id", MobclickHelper.getChannel());
        MobclickHelper.onEventMap(this, "vip_func_type_success", vipSuMap);

        //会员购买成功 --事件属性
        HashMap<String, String> vipTypeMap = new HashMap<>();
        vipTypeMap.put("pay_type", String.valueOf(payType));//支付类型
        vipTypeMap.put("pay_time", String.valueOf(payTime));//支付时长
        // payTime here is the plan type, not a length of time. WeChat with subscription type 4
        // logs pay as "2_4".
        vipTypeMap.put("pay", String.valueOf(payType) + "_" + String.valueOf(payTime));//支付方式+时长
        String payTypeStr = payType == 1 ? "支付宝" : payType == 2 ? "微信" : "未知";
        // Plan types 1 to 5 map to monthly, yearly, forever, subscription and trial labels. Any
        // other value gets the unknown label.
        String payTimeStr = payTime == 1 ? "包月" : payTime == 2 ? "包年" : payTime == 3 ? "永久" : payTime == 4 ? "订阅" : payTime == 5 ? "体验" : "未知";
        vipTypeMap.put("pay_ch", payTypeStr + "_" + payTimeStr); //支付方式+时长
        MobclickHelper.onEventMap(this, "vip_func_type_success_type", vipTypeMap);

        //会员支付成功 --基础事件
        MobclickHelper.onEvent(this, "Mine_Vip_Pay_Success");

        //支付完,刷新数据
        mVipViewModel.getVipData();
    }


    @Override
    public void onBackPressed() {
        //会员详情页返回 --基础事件
        MobclickHelper.onEvent(this, "video_vip_back");
        // When shouldShowAd is true the screen closes at once. Otherwise the back dialog's onExit
        // closes it.
        if (UserManager.shouldShowAd()) {
            finish();
        } else {
            vipBackDialog.show();
        }
    }

    @Override
    public void itemClick(PricesBean pricesBean, int position, View view, RvBaseAdapter adapter) {

        // Only a type-1 row, when a type-4 plan exists and the user is not subscribed, shows the
        // subscription toggle. Every other case hides it and shows both pay buttons.
        if (pricesBean.getType() == 1) {
            VipResponse vipResponse = UserManager.getVipResponse();
            if (!(dyPricesBean == null) && vipResponse.getIscontinuevip() == 0) {
                llDy.setVisibility(View.VISIBLE);
                // The row's bean is edited in place, so the adapter shows the new prices after
                // refresh. With the toggle on, only the name, WeChat and Alipay prices are
                // swapped, and only the subscription button is shown.
                if (tvDy.isSelected()) {
                    pricesBean.setPricename(dyPricesBean.getPricename());
                    pricesBean.setWxprice(dyPricesBean.getWxprice());
                    pricesBean.setAliprice(dyPricesBean.getAliprice());
                    tv_pay_dy.setVisibility(View.VISIBLE);
                    mTvPayAli.setVisibility(View.GONE);
                    mTvPayWx.setVisibility(View.GONE);
                } else {
                    // Toggle off copies back all five plain values saved in showVipDate, including
                    // the original prices.
                    pricesBean.setAliprice(undyPricesBean.getAliprice());
                    pricesBean.setWxprice(undyPricesBean.getWxprice());
                    pricesBean.setPricename(undyPricesBean.getPricename());
                    pricesBean.setOriginalwxiprice(undyPricesBean.getOriginalwxiprice());
                    pricesBean.setOriginalaliprice(undyPricesBean.getOriginalaliprice());
                    tv_pay_dy.setVisibility(View.GONE);
                    mTvPayAli.setVisibility(View.VISIBLE);
                    mTvPayWx.setVisibility(View.VISIBLE);
                }
                vipAdapter.refresh();
            } else {
                llDy.setVisibility(View.GONE);
                tv_pay_dy.setVisibility(View.GONE);
                mTvPayAli.setVisibility(View.VISIBLE);
                mTvPayWx.setVisibility(View.VISIBLE);
            }
        } else {
            llDy.setVisibility(View.GONE);
            tv_pay_dy.setVisibility(View.GONE);
            mTvPayAli.setVisibility(View.VISIBLE);
            mTvPayWx.setVisibility(View.VISIBLE);
        }
        // mPricesBean is what payAli, payWx and the subscription button read. The total always
        // shows the Alipay price with a ¥ prefix, even where WeChat is the only pay path.
        mPricesBean = pricesBean;
        mTvPricePay.setText(TextUtils.concat("¥", String.valueOf(pricesBean.getAliprice())));
    }
}
