/*
 * A subscription prompt shows a monthly price, a hidden continuous-monthly price, and agreement
 * text with two tappable links. Its confirm button sends a logged-out user to login, and a
 * logged-in user either to the VIP page on the hw channel or to WeChat pay. After a successful
 * payment the callback asks VipViewModel for fresh VIP data. The vipModel observer then hands the
 * result to handleVipResult, which updates UserManager and closes the page. initData observes
 * mVipViewModel, which is set only in initView, so initView must run before initData.
 */
package com.jalsator.VideoEdit.ui.activity;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import android.arch.lifecycle.ViewModelProviders;

import com.jalsator.VideoEdit.R;
import com.jalsator.VideoEdit.bean.VipResponse;
import com.jalsator.VideoEdit.helper.ActivityInitHelper;
import com.jalsator.VideoEdit.helper.AgreementHelper;
import com.jalsator.VideoEdit.helper.InstallHelper;
import com.jalsator.VideoEdit.helper.PayHelp;
import com.jalsator.VideoEdit.helper.VipFunc;
import com.jalsator.VideoEdit.manager.UserManager;
import com.jalsator.VideoEdit.ui.activity.setting.H5Activity;
import com.jalsator.VideoEdit.ui.activity.setting.VipActivity;
import com.jalsator.VideoEdit.ui.activity.user.LoginActivity;
import com.jalsator.VideoEdit.ui.mvvp.vip.VipViewModel;
import com.syrifen.liblibrary.anotate.BindActivityInit;
import com.syrifen.liblibrary.anotate.BindLayout;
import com.syrifen.liblibrary.helper.ui.UiHelper;
import com.syrifen.liblibrary.internet.NetWorkUtils;
import com.syrifen.liblibrary.mvvm.ModuleResult;
import com.syrifen.liblibrary.ui.act.BaseActivity;
import com.syrifen.liblibrary.utils.ResourceUtils;
import com.syrifen.liblibrary.utils.ToastUtils;
import com.lib.pay.um.MobclickHelper;
import com.pay.base.PayBean;
import com.pay.base.PayCallBack;
import com.pay.show.PayShow;

@BindActivityInit(ActivityInitHelper.class)
@BindLayout(R.layout.layout_pop_vip)
public class OpenVipActivity extends BaseActivity {
    /**
     * Request code for the login started with startActivityForResult in onClick; onActivityResult
     * acts only on this code.
     */
    private static final int REQUEST_LOGIN = 100;
    /**
     * Character table read by decode; each caller picks a slice by start and end index together
     * with its own XOR key.
     */
    private static short[] encoded = {-2243, -2254, -2248, -2258, -2253, -2251, -2248, -2190, -2260, -2247, -2258, -2255,
            -2251, -2257, -2257, -2251, -2253, -2254, -2190, -2293, -2290, -2283, -2296, -2279, -2301, -2279, -2300,
            -2296, -2279, -2290, -2286, -2275, -2288, -2301, -2289, -2296, -2285, -2290, -2275, -2277, -2279, 15883,
            12588, 22027, 12586, -26605, -26615, -26578, -26603, -26571, -26614, -26593, -26604, -26580, -26605, -26614,
            -30295, -17909, -17868, -17887, -17878, -17893, -17913, -17880, -17875, -17881, -17873, -26018, -25988,
            -25997, -25986, -25992, -25999, -26046, -26018, -25999, -25996, -25986, -25994};

    /**
     * tvContinuousMonth is hidden in initView, tvMonth is filled by showPrice, and tvPrivacyPolicy
     * receives the span text from initPrivacy.
     */
    private TextView tvContinuousMonth, tvMonth, tvPrivacyPolicy;
    private VipViewModel mVipViewModel;

    /**
     * Always dismisses the loading dialog first. A success with data whose isvip is 99 resets the
     * VIP state and returns, with no toast and no finish. Any other success stores the response,
     * shows the success toast and closes the page. A failure or null data only shows a network
     * error and leaves the page open.
     */
    private void handleVipResult(ModuleResult<VipResponse> result) {
        getLoading().dismiss(null);
        if (result.isSuccess() && result.data != null) {
            if (result.data.getIsvip() == 99) {
                UserManager.resetVip();
                return;
            } else {
                UserManager.setVipResponse(result.data);
            }
            ToastUtils.showShort(R.string.pay_success);
            finish();
        } else {
            ToastUtils.showShort(R.string.net_error);
        }
    }

    /**
     * Checks run in order and stop at the first failure, each showing its own toast. VIP type 3
     * blocks payment outright, a missing runtime permission comes next, and a lost network comes
     * last.
     */
    private boolean checkCanPay() {
        int currentVipLevel = UserManager.getVipType();//当前vip等级
        if (currentVipLevel == 3) {
            ToastUtils.showShort(R.string.clip_string_per_vip);
            return false;
        }

        // Runtime permission checks exist only from API 23 on. When the permission is missing it
        // is requested with code 123 and false is returned, so this tap does not go on to pay.
        if (Build.VERSION.SDK_INT >= 23) {
            if (checkSelfPermission(decode(0, 41, -2212)) != PackageManager.PERMISSION_GRANTED) {
                requestPermissions(new String[]{decode(0, 41, -2212)}, 123);
                return false;
            }
        }

        //判断网络是否可用
        if (!NetWorkUtils.isConnected()) {
            ToastUtils.showShort(R.string.network_unavailable);
            return false;
        }
        return true;
    }

    /**
     * Builds intro text, a user-agreement link, a joining word and a privacy-policy link in one
     * builder. Each link's range is taken from the builder length just before and just after its
     * text is appended.
     */
    private void initPrivacy() {
        tvPrivacyPolicy.setMovementMethod(LinkMovementMethod.getInstance());//设置可点击
        SpannableStringBuilder stringBuilder = new SpannableStringBuilder();
        stringBuilder.append(getString(R.string.agreee_our_privacy_policy));
        // Because sUser is read before the append, the span covers exactly the appended title. For
        // example, a 10-char intro and a 4-char title give the range [10, 14).
        int sUser = stringBuilder.length();
        stringBuilder.append(getString(R.string.clip_string_yhxy));
        int eUser = stringBuilder.length();
        // Tapping opens H5Activity with two extras: the agreement URL and the link's own title.
        // The extra keys come from this span's own table.
        stringBuilder.setSpan(new ClickableSpan() {
            private static short[] encoded = {-28195, -28205, -28209, -28183, -28221, -28220, -28198, -31661, -31651, -31679,
                    -31641, -31668, -31663, -31668, -31660, -31651};

            @Override
            public void onClick(@NonNull View widget) {
                UiHelper.builderFor(OpenVipActivity.this)
                        .putExtra(decode(0, 7, -28234), AgreementHelper.getUserAgreementUrl())
                        .putExtra(decode(7, 16, -31688), getString(R.string.clip_string_yhxy))
                        .start(H5Activity.class);
            }

            // 解码混淆存储的字符串
            private static String decode(int start, int end, int key) {
                char[] chars = new char[end - start];
                for (int i = 0; i < end - start; i++) {
                    chars[i] = (char) (encoded[start + i] ^ key);
                }
                return new String(chars);
            }
        }, sUser, eUser, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        // Recolors the same range so the link stands out from the surrounding text.
        stringBuilder.setSpan(
                new ForegroundColorSpan(ResourceUtils.getColor2(R.color.color_next)),
                sUser, eUser, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        // With SPAN_EXCLUSIVE_EXCLUSIVE, text appended right after a span's end does not extend
        // that span. The joining word therefore stays plain and unclickable.
        stringBuilder.append(getString(R.string.and));
        int sPrivacy = stringBuilder.length();
        stringBuilder.append(getString(R.string.clip_string_yszc));
        int ePrivacy = stringBuilder.length();
        // Same pattern as the user-agreement span, but it passes the privacy-policy URL and title.
        stringBuilder.setSpan(new ClickableSpan() {
            private static short[] encoded = {-30202, -30200, -30188, -30158, -30184, -30177, -30207, -24881, -24895, -24867,
                    -24837, -24880, -24883, -24880, -24888, -24895};

            @Override
            public void onClick(@NonNull View widget) {
                UiHelper.builderFor(OpenVipActivity.this)
                        .putExtra(decode(0, 7, -30099), AgreementHelper.getPrivacyPolicyUrl())
                        .putExtra(decode(7, 16, -24924), getString(R.string.clip_string_yszc))
                        .start(H5Activity.class);
            }

            // 解码混淆存储的字符串
            private static String decode(int start, int end, int key) {
                char[] chars = new char[end - start];
                for (int i = 0; i < end - start; i++) {
                    chars[i] = (char) (encoded[start + i] ^ key);
                }
                return new String(chars);
            }
        }, sPrivacy, ePrivacy, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        stringBuilder.setSpan(
                new ForegroundColorSpan(ResourceUtils.getColor2(R.color.color_next)),
                sPrivacy, ePrivacy, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        // The clickable spans respond to taps only because LinkMovementMethod was set on this view
        // earlier.
        tvPrivacyPolicy.setText(stringBuilder);
    }

    /**
     * Runs checkCanPay, then requires WeChat to be installed, then shows the loading dialog and
     * starts a payment with payType 2 and type 1. On success the dialog is left up;
     * handleVipResult or onResume dismisses it.
     */
    private void payWx() {
        if (!checkCanPay()) {
            return;
        }

        if (!InstallHelper.isWechatInstalled(this)) {
            ToastUtils.showShort(R.string.wechat_unavailable);
            return;
        }

        getLoading().show(null);
        PayBean bean = new PayBean();
        bean.payType = 2;
        bean.type = 1;
        // buildOrderId lets PayHelp derive the order info from the bean's type, which is 1 here.
        PayShow.getInstance().pay(this, bean, new PayCallBack() {
            private static short[] encoded = {2035, 1986, 2010, 2044, 2032, 2006, 1984, 1984, 1990, 2000, 2000};

            @Override
            public void onFailure(String msg) {
                getLoading().dismiss(null);
                ToastUtils.showShort(R.string.pay_fail);
            }

            @Override
            public void onSuccess(String msg) {
                MobclickHelper.onEvent(OpenVipActivity.this, decode(0, 11, 1955));
                // The new VIP data comes back through the vipModel observer set in initData, which
                // calls handleVipResult.
                mVipViewModel.getVipData();
            }

            @Override
            public String buildOrderId(PayBean payBean) {
                return PayHelp.buildPayInfo(payBean.type);
            }

            // 解码混淆存储的字符串
            private static String decode(int start, int end, int key) {
                char[] chars = new char[end - start];
                for (int i = 0; i < end - start; i++) {
                    chars[i] = (char) (encoded[start + i] ^ key);
                }
                return new String(chars);
            }
        });
    }

    /**
     * Only price items of type 1 update tvMonth; if several match, the last one wins.
     */
    private void showPrice(VipResponse response) {
        for (VipResponse.PricesBean item : response.getPrices()) {
            if (item.getType() == 1) {
                // The label is a one-char decoded prefix, then the Alipay price, then a three-char
                // decoded suffix.
                tvMonth.setText(decode(41, 42, 15907) + item.getAliprice() + decode(42, 45, 12547));
            }
        }
    }

    @Override
    protected void initData() {
        // Every vipModel update, including those triggered by payWx, is routed to handleVipResult.
        mVipViewModel.vipModel.observe(this, (ModuleResult<VipResponse> result) -> handleVipResult(result));
    }

    @Override
    protected void initView() {
        // The view model is scoped to this activity, so it outlives configuration changes of this
        // screen.
        mVipViewModel = ViewModelProviders.of(this).get(VipViewModel.class);
        // The activity is the click listener for both buttons; onClick tells them apart by view
        // id.
        findViewById(R.id.btn_confirm).setOnClickListener(this);
        findViewById(R.id.btn_cancel).setOnClickListener(this);

        tvContinuousMonth = findViewById(R.id.tv_continuous_monthly_price);
        //隐藏连续包月价格
        tvContinuousMonth.setVisibility(View.GONE);
        tvMonth = findViewById(R.id.tv_monthly_price);
        tvPrivacyPolicy = findViewById(R.id.tv_privacy_policy);

        //初始化隐私协议
        initPrivacy();

        // The price comes from the response cached in UserManager; no request is made here.
        showPrice(UserManager.getVipResponse());
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only a successful login returns here. The page closes if the user is already VIP;
        // otherwise it stays so the user can pay.
        if (requestCode == REQUEST_LOGIN && resultCode == RESULT_OK) {
            //如果是登录结果
            if (UserManager.isVipValid()) {
                finish();
            }
        }
    }

    /**
     * Cancel logs an event and closes the page. For a logged-out user, confirm opens login: on the
     * hw channel without waiting for a result, elsewhere for a result handled in onActivityResult.
     * A logged-in user goes to VipActivity on the hw channel, and to payWx elsewhere.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_cancel:
                MobclickHelper.onEvent(this, decode(67, 79, -26083));
                finish();
                break;
            case R.id.btn_confirm:
                if (!UserManager.isLoggedIn()) {//未登录
                    if (MobclickHelper.isHwChannel()) {
                        UiHelper.builderFor(this)
                                .putExtra(decode(45, 56, -26502), true)
                                .start(LoginActivity.class);
                    } else {
                        Intent intent = new Intent(OpenVipActivity.this, LoginActivity.class);
                        intent.putExtra(decode(45, 56, -26502), true);
                        startActivityForResult(intent, REQUEST_LOGIN);
                    }
                } else {//已登录
                    //跳转会员页面
                    if (MobclickHelper.isHwChannel()) {
                        VipActivity.start(OpenVipActivity.this, VipFunc.SETTING, decode(56, 57, -30311));
                    } else {
                        //使用微信支付
                        payWx();
                    }
                }
                // Logged after whichever confirm branch ran.
                MobclickHelper.onEvent(this, decode(57, 67, -17852));
                break;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Dismisses any loading dialog still showing after returning from login or a payment app.
        getLoading().dismiss(null);
    }

    // 解码混淆存储的字符串
    private static String decode(int start, int end, int key) {
        // Builds end - start chars, with end exclusive. Each char is the table entry XORed with
        // key, keeping the low 16 bits. For example, decode(42, 45, k) yields three chars.
        char[] chars = new char[end - start];
        for (int i = 0; i < end - start; i++) {
            chars[i] = (char) (encoded[start + i] ^ key);
        }
        return new String(chars);
    }
}
