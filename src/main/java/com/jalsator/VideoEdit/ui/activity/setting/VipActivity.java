/*
 * Shows a membership purchase screen with the user's membership status, three price tiers and the
 * payment buttons, and runs a purchase through PayShow. The static start method routes callers to
 * VipActivity2 or VipUsActivity depending on Utils.isChineseVersion. initView binds the views and
 * preselects the third tier; initData reads the intent extras and calls showVipDate, which fills
 * allPrices, using the fixed list from initVipToUs outside the Chinese version. selectType and the
 * pay methods use mSelectedType as an index into allPrices, so both rely on it holding at least
 * three entries. A successful payment upgrades the user through UserManager, refreshes the screen,
 * reports events and finishes.
 */
package com.jalsator.VideoEdit.ui.activity.setting;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.Paint;
import android.os.Build;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jalsator.VideoEdit.R;
import com.jalsator.VideoEdit.bean.VipResponse;
import com.jalsator.VideoEdit.dialog.VipBackDialog;
import com.jalsator.VideoEdit.helper.ActivityInitHelper;
import com.jalsator.VideoEdit.helper.InstallHelper;
import com.jalsator.VideoEdit.helper.PayHelp;
import com.jalsator.VideoEdit.helper.RxPermissionHelper;
import com.jalsator.VideoEdit.helper.VipFunc;
import com.jalsator.VideoEdit.manager.UserManager;
import com.jalsator.VideoEdit.utils.Utils;
import com.syrifen.imageloader.ImageLoader;
import com.syrifen.liblibrary.anotate.BindActivityInit;
import com.syrifen.liblibrary.anotate.BindLayout;
import com.syrifen.liblibrary.anotate.BindPermission;
import com.syrifen.liblibrary.helper.ui.UiHelper;
import com.syrifen.liblibrary.internet.NetWorkUtils;
import com.syrifen.liblibrary.ui.act.BaseActivity;
import com.syrifen.liblibrary.utils.ResourceUtils;
import com.syrifen.liblibrary.utils.ToastUtils;
import com.lib.pay.um.MobclickHelper;
import com.pay.base.PayBean;
import com.pay.base.PayCallBack;
import com.pay.show.PayShow;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

@BindLayout(R.layout.activity_vip)
@BindActivityInit(ActivityInitHelper.class)
@BindPermission(RxPermissionHelper.class)
public class VipActivity extends BaseActivity {


    /**
     * Picks the screen by build flavor; neither branch opens this class itself. Outside the
     * Chinese version a null func falls back to VipFunc.DEFAULT, and context must be an Activity
     * because of the cast. Only VIDEO_RESOLUTION gets request code 1010 so the caller can match
     * the result; every other func uses -9999.
     */
    public static void start(Context context, VipFunc func, String fucId) {
        if (Utils.isChineseVersion()){
            VipActivity2.start(context, func, fucId);
        }else {
            if (func == null) {
                func = VipFunc.DEFAULT;
            }
            UiHelper.builderFor((Activity) context)
                    .putExtra("func", func)
                    .putExtra("fucId", fucId)
                    .setRequestCode(func == VipFunc.VIDEO_RESOLUTION ? 1010 : -9999)
                    .start(VipUsActivity.class);
        }
    }
    /**
     * These three constants are both tier ids and positions in allPrices, so their values 0, 1 and
     * 2 must stay in the same order as the price list.
     */
    private static final int VIP_TYPE_ONE = 0;
    private static final int VIP_TYPE_TWO = 1;
    private static final int VIP_TYPE_THREE = 2;
    private TextView tv_fh1,tv_fh2,tv_fh3,tv_fh4;
    private TextView tv_us_vip;
    private View rl_user;
    private TextView mTvAppVip;
    private ImageView mIvHead;
    private TextView mTvName;
    private TextView mTvVipTime;
    private TextView mTvVipId;

    private RelativeLayout mRlVipOne;
    private RelativeLayout mRlVipTwo;
    private RelativeLayout mRlVipThree;

    private TextView mTvTypeOne;
    private TextView mTvPriceOne;
    private TextView mTvOldPriceOne;

    private TextView mTvTypeTwo;
    private TextView mTvPriceTwo;
    private TextView mTvOldPriceTwo;
    private TextView mTvPriceTwoPre;

    private TextView mTvTypeThree;
    private TextView mTvPriceThree;
    private TextView mTvOldPriceThree;

    private TextView mTvPricePay;

    private TextView mTvPayAli;
    private TextView mTvPayWx;

    /**
     * Starts at the first tier but is reset to VIP_TYPE_THREE in initView, so the third tier is
     * the one shown as chosen when the screen opens.
     */
    private int mSelectedType = VIP_TYPE_ONE;

    private VipBackDialog vipBackDialog;
    private String func;
    private String fucId;

    /**
     * Hides any loading indicator shown by payAli or payWx when the user comes back to this
     * screen, even if no payment callback has hidden it yet.
     */
    @Override
    protected void onResume() {
        super.onResume();
        getLoading().hide(null);
    }

    @Override
    protected void initView() {
        tv_fh1 = (TextView) findViewById(R.id.tv_fh1);
        tv_fh2 = (TextView) findViewById(R.id.tv_fh2);
        tv_fh3 = (TextView) findViewById(R.id.tv_fh3);
        tv_fh4 = (TextView) findViewById(R.id.tv_fh4);
        tv_us_vip = (TextView) findViewById(R.id.tv_us_vip);
        rl_user = findViewById(R.id.rl_user);
        mTvAppVip = findViewById(R.id.tv_app_vip);
        mTvAppVip.setText(String.format(getString(R.string.app_vip), Utils.getChannelName(this)));

        mIvHead = findViewById(R.id.iv_head);
        mTvName = findViewById(R.id.tv_name);
        mTvVipTime = findViewById(R.id.tv_vip_time);
        mTvVipId = findViewById(R.id.tv_vip_id);

        mRlVipOne = findViewById(R.id.rl_vip_one);
        mRlVipTwo = findViewById(R.id.rl_vip_two);
        mRlVipThree = findViewById(R.id.rl_vip_three);

        mTvTypeOne = findViewById(R.id.tv_type_one);
        mTvPriceOne = findViewById(R.id.tv_price_one);
        mTvOldPriceOne = findViewById(R.id.tv_old_price_one);
        // Strike-through marks the original prices as crossed out; the anti-alias flag is set in
        // the same call because setFlags replaces all paint flags.
        mTvOldPriceOne.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);

        mTvTypeTwo = findViewById(R.id.tv_type_two);
        mTvPriceTwo = findViewById(R.id.tv_price_two);
        mTvOldPriceTwo = findViewById(R.id.tv_old_price_two);
        mTvOldPriceTwo.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);
        mTvPriceTwoPre = findViewById(R.id.tv_price_two_pre);

        mTvTypeThree = findViewById(R.id.tv_type_three);
        mTvPriceThree = findViewById(R.id.tv_price_three);
        mTvOldPriceThree = findViewById(R.id.tv_old_price_three);
        mTvOldPriceThree.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);

        mTvPricePay = findViewById(R.id.tv_price_pay);

        mTvPayAli = findViewById(R.id.tv_pay_ali);
        mTvPayWx = findViewById(R.id.tv_pay_wx);

        // Runs before the prices are loaded, so selectType only updates the selected states here
        // and returns at its allPrices guard; showVipDate writes the pay price later using
        // mSelectedType.
        selectType(VIP_TYPE_THREE);
        vipBackDialog = new VipBackDialog(this);
        // The back dialog's exit action closes this screen; onBackPressed decides whether the
        // dialog is shown at all.
        vipBackDialog.setVipBackCallback(new VipBackDialog.VipBackCallback() {
            @Override
            public void onExit() {
                finish();
            }
        });
    }

    @Override
    protected void initData() {
        // Both extras are read as strings, and func becomes the key of the event map. A HashMap
        // accepts a null key, so a missing extra still produces one entry.
        func = getIntent().getStringExtra("func");
        fucId = getIntent().getStringExtra("fucId");

        HashMap<String, String> map = new HashMap<String, String>();
        map.put(func, fucId);
        MobclickHelper.onEvent(this, "Mine_Vip", map);

        ImageLoader.with(mIvHead)
                .circle(true)
                .setPlaceholder(R.mipmap.head_default)
                .load(UserManager.getUserIconUrl());
        mTvName.setText(UserManager.getUserName());
        // The user header block is shown only in the Chinese version; elsewhere initVipToUs
        // supplies the membership data.
        if (!Utils.isChineseVersion()){
            rl_user.setVisibility(View.GONE);
        }
        showVipDate(UserManager.getVipResponse());
    }


    //模拟后台传输参数
    private VipResponse initVipToUs(VipResponse vipResponse){
        // With no stored response a new one is made with an empty user key, so showVipDate never
        // gets null outside the Chinese version.
        if (vipResponse == null){
            vipResponse = new VipResponse();
            vipResponse.setUserkey("");
        }
        // The list order sets the tier index: 0 is 2.5 with original price "5", 1 is 10 with
        // original "30", and 2 is 25 with original "100". showVipDate prints each of these after
        // the currency sign.
        List<VipResponse.PricesBean> prices = new ArrayList<>();
        VipResponse.PricesBean  priceOne = new VipResponse.PricesBean();
        priceOne.setAliprice(2.5);
        priceOne.setPricename(ResourceUtils.getString2(R.string.one_month));
        priceOne.setOriginalaliprice("5");
        prices.add(priceOne);

        VipResponse.PricesBean  priceTwo = new VipResponse.PricesBean();
        priceTwo.setAliprice(10);
        priceTwo.setPricename(ResourceUtils.getString2(R.string.two_month));
        priceTwo.setOriginalaliprice("30");
        prices.add(priceTwo);

        VipResponse.PricesBean  priceThree = new VipResponse.PricesBean();
        priceThree.setAliprice(25);
        priceThree.setPricename(ResourceUtils.getString2(R.string.permanent));
        priceThree.setOriginalaliprice("100");
        prices.add(priceThree);

        vipResponse.setPrices(prices);
        return vipResponse;
    }

    @Override
    protected void initClick() {
        super.initClick();
        mRlVipOne.setOnClickListener(this);
        mRlVipTwo.setOnClickListener(this);
        mRlVipThree.setOnClickListener(this);
        // The two pay buttons and the back button go through the base class's setOnClickListener,
        // while the tier rows register this activity directly; all of them end up in onClick.
        setOnClickListener(mTvPayAli);
        setOnClickListener(mTvPayWx);
        setOnClickListener(R.id.batch_action_back);

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rl_vip_one:
                selectType(VIP_TYPE_ONE);
                break;
            case R.id.rl_vip_two:
                selectType(VIP_TYPE_TWO);
                break;
            case R.id.rl_vip_three:
                selectType(VIP_TYPE_THREE);
                break;
            case R.id.tv_pay_ali:
                // The same pay button does payAli in the Chinese version and payPal elsewhere;
                // showVipDate also relabels it with R.string.pay outside the Chinese version.
                if (Utils.isChineseVersion()){
                    payAli();
                }else {
                    payPal();
                }
                break;
            case R.id.tv_pay_wx:
                payWx();
                break;
            case R.id.batch_action_back:
                leftClick();
                break;
            default:
                break;
        }
    }

    @Override
    protected void leftClick() {
        onBackPressed();
    }

    private void showVipDate(VipResponse vipResponse) {
        if (!Utils.isChineseVersion()){
            vipResponse = initVipToUs(vipResponse);
        }
        // Only reachable in the Chinese version, where the stored response may be missing; the
        // screen then keeps its layout defaults.
        if (vipResponse == null) {
            return;
        }

        mTvVipId.setText(vipResponse.getUserkey());
        // Validity comes from UserManager, not from the response; isvip equal to 3 is treated as a
        // permanent membership, otherwise smfday gives the end date.
        if (!UserManager.isVipValid()){
            mTvVipTime.setText(R.string.vip_none);
        }else {
            String date = "";
            if (vipResponse.getIsvip() == 3) {// 永久会员
                date = getString(R.string.vip_forever);
            } else {
                if (!TextUtils.isEmpty(vipResponse.getSmfday())) {
                    String day = vipResponse.getSmfday();
                    // Keeps the text before the first space, dropping any time part; a value with
                    // no space is used whole.
                    int space = day.indexOf(" ");
                    date = space >= 0 ? day.substring(0, space) : day;
                }
            }
            mTvVipTime.setText(String.format(getString(R.string.clip_string_vip_dq), date));
        }

        if (Utils.isChineseVersion()){
            // paytype 0 hides the second button and paytype 1 hides the first; any other value
            // shows both.
            mTvPayWx.setVisibility(vipResponse.getPaytype() == 0 ? View.GONE : View.VISIBLE);
            mTvPayAli.setVisibility(vipResponse.getPaytype() == 1 ? View.GONE : View.VISIBLE);
        }else{
            tv_us_vip.setVisibility(View.VISIBLE);
            mTvPayWx.setVisibility(View.GONE);
            mTvPayAli.setVisibility( View.VISIBLE);
            mTvPayAli.setText(R.string.pay);
        }

        allPrices = vipResponse.getPrices();
        // Fewer than three tiers leaves the price views unfilled, because the code below reads
        // indexes 0 to 2 without checks.
        if (allPrices == null || allPrices.size() < 3) {
            return;
        }

        //根据语言 切换币种符号
        String tag = Utils.isChineseVersion() ? "¥" : "$";
        tv_fh1.setText(tag);
        tv_fh2.setText(tag);
        tv_fh3.setText(tag);
        tv_fh4.setText(tag);
        VipResponse.PricesBean priceBean = allPrices.get(0);
        mTvTypeOne.setText(priceBean.getPricename());
        mTvOldPriceOne.setText(tag +priceBean.getOriginalaliprice());
        mTvPriceOne.setText(String.valueOf(priceBean.getAliprice()));

        priceBean = allPrices.get(1);
        mTvTypeTwo.setText(priceBean.getPricename());
        mTvOldPriceTwo.setText(tag + priceBean.getOriginalaliprice());
        mTvPriceTwo.setText(String.valueOf(priceBean.getAliprice()));
        // Shows the second tier's price divided by 12; with the fixed list that is 10 / 12, about
        // 0.833, formatted by R.string.price_pre.
        mTvPriceTwoPre.setText(String.format(getResources().getString(R.string.price_pre), (priceBean.getAliprice()/(double)12)));

        priceBean = allPrices.get(2);
        mTvTypeThree.setText(priceBean.getPricename());
        mTvOldPriceThree.setText(tag +priceBean.getOriginalaliprice());
        mTvPriceThree.setText(String.valueOf(priceBean.getAliprice()));

        // Uses the tier already chosen in initView, since selectType could not set this text
        // before allPrices existed.
        mTvPricePay.setText(TextUtils.concat(tag, String.valueOf(allPrices.get(mSelectedType).getAliprice())));
    }

    /**
     * Filled only by showVipDate and read by selectType, payAli and payWx through mSelectedType.
     */
    private List<VipResponse.PricesBean> allPrices;

    /**
     * Checks run in order and stop at the first failure: a vip type of 3 blocks buying again, then
     * storage permission, then network.
     */
    private boolean checkCanPay() {
        if (UserManager.getVipType() == 3) {
            ToastUtils.showLong(R.string.clip_string_per_vip);
            return false;
        }

        if (Build.VERSION.SDK_INT >= 23) {
            if (checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                // Asks for the permission and returns false, so the user has to tap pay again
                // after granting it; request code 123 is used only here.
                requestPermissions(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 123);
                return false;
            }
        }

        if (!NetWorkUtils.isConnected()) {
            ToastUtils.showLong(R.string.network_unavailable);
            return false;
        }
        return true;
    }


    private void payAli() {
        if (!checkCanPay()) {
            return;
        }

        MobclickHelper.onEvent(this, "Mine_Vip_AliPay");
        getLoading().show(null);

        final PayBean payBean = new PayBean();
        payBean.payType = 1;
        // The tier's own type, not the list index, is sent as the product; payType 1 marks this
        // path and payWx uses 2.
        payBean.type = allPrices.get(mSelectedType).getType();
        PayShow.getInstance().pay(this, payBean, new PayCallBack() {
            @Override
            public void onSuccess(String tag) {
                getLoading().hide(null);
                paySuccess(payBean.type, payBean.payType);
                ToastUtils.showLong(R.string.pay_success);
            }

            @Override
            public void onFailure(String tag) {
                MobclickHelper.onEvent(VipActivity.this, "Mine_Vip_Pay_Fail");
                getLoading().hide(null);
                ToastUtils.showLong(R.string.pay_fail);
            }

            @Override
            public String buildOrderId(PayBean payBean) {
                // PayShow asks for the order body through this callback; this path uses
                // PayHelp.buildPayBody while payWx uses PayHelp.buildPayInfo.
                return PayHelp.buildPayBody(payBean.type);

            }
        });
    }

    private void payPal() {

    }

    private void payWx() {
        if (!checkCanPay()) {
            return;
        }
        // Checked after checkCanPay, so a missing app is reported only once the vip, permission
        // and network checks pass.
        if (!InstallHelper.isWeChatInstalled(this)) {
            ToastUtils.showLong(R.string.wechat_unavailable);
            return;
        }

        MobclickHelper.onEvent(this, "Mine_Vip_WeChatPay");
        getLoading().show(null);

        final PayBean payBean = new PayBean();
        payBean.payType = 2;
        payBean.type = allPrices.get(mSelectedType).getType();
        PayShow.getInstance().pay(this, payBean, new PayCallBack() {
            @Override
            public void onSuccess(String tag) {
                getLoading().hide(null);
                paySuccess(payBean.type, payBean.payType);
                ToastUtils.showLong(R.string.pay_success);
            }

            @Override
            public void onFailure(String tag) {
                MobclickHelper.onEvent(VipActivity.this, "Mine_Vip_Pay_Fail");
                getLoading().hide(null);
                ToastUtils.showLong(R.string.pay_fail);
            }

            @Override
            public String buildOrderId(PayBean payBean) {
                return PayHelp.buildPayInfo(payBean.type);
            }
        });
    }

    /**
     * Upgrades first and then redraws from UserManager's stored response, so the screen shows the
     * new state before finish closes it.
     */
    private void paySuccess(int type, int payType) {
        UserManager.upgradeVip(type);
        showVipDate(UserManager.getVipResponse());

        HashMap<String, String> map = new HashMap<String, String>();
        map.put(func, fucId);
        map.put("pay_type_pay", func);
        map.put("channel_id", MobclickHelper.getChannelId());

        MobclickHelper.onEvent(VipActivity.this, "vip_func_type_success", map);

        HashMap map1 = new HashMap();
        map1.put("pay_type", String.valueOf(payType));
        map1.put("pay_time", String.valueOf(type));
        // Joins payment method and tier type; for example payType 2 with type 1 gives "2_1".
        map1.put("pay", String.valueOf(payType) + "_" + String.valueOf(type));

        MobclickHelper.onEvent(VipActivity.this, "vip_func_type_success_type", map1);
        MobclickHelper.onEvent(VipActivity.this, "Mine_Vip_Pay_Success");
        finish();
    }

    /**
     * Each tier has its own set of views to mark as selected; tv_fh3 belongs to the second tier
     * here, next to its per-month text, and tv_fh4 to the third.
     */
    private void selectType(int type) {
        mSelectedType = type;
        mRlVipOne.setSelected(type == VIP_TYPE_ONE);
        mTvTypeOne.setSelected(type == VIP_TYPE_ONE);
        mTvPriceOne.setSelected(type == VIP_TYPE_ONE);
        tv_fh1.setSelected(type == VIP_TYPE_ONE);
        mTvOldPriceOne.setSelected(type == VIP_TYPE_ONE);

        mRlVipTwo.setSelected(type == VIP_TYPE_TWO);
        mTvTypeTwo.setSelected(type == VIP_TYPE_TWO);
        mTvPriceTwo.setSelected(type == VIP_TYPE_TWO);
        tv_fh2.setSelected(type == VIP_TYPE_TWO);
        mTvPriceTwoPre.setSelected(type == VIP_TYPE_TWO);
        tv_fh3.setSelected(type == VIP_TYPE_TWO);

        mRlVipThree.setSelected(type == VIP_TYPE_THREE);
        mTvTypeThree.setSelected(type == VIP_TYPE_THREE);
        mTvPriceThree.setSelected(type == VIP_TYPE_THREE);
        tv_fh4.setSelected(type == VIP_TYPE_THREE);
        mTvOldPriceThree.setSelected(type == VIP_TYPE_THREE);

        if (allPrices == null || allPrices.size() < 3) {
            return;
        }

        String tag = Utils.isChineseVersion() ? "¥" : "$";
        // type indexes allPrices directly, so it has to be one of the three constants.
        mTvPricePay.setText(TextUtils.concat(tag, String.valueOf(allPrices.get(type).getAliprice())));
    }

    @Override
    public void onBackPressed() {
        MobclickHelper.onEvent(this, "video_vip_back");
        // When shouldShowAd is true the screen closes at once; otherwise the retention dialog
        // opens, and its exit action calls finish.
        if (UserManager.shouldShowAd()) {
            finish();
        } else {
            MobclickHelper.onEvent(this, "Mine_Vip_Quit_Retain");
            vipBackDialog.show();
        }
    }
}
