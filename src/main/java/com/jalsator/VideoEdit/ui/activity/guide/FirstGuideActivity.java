/*
 * A first-run guide screen plays a bundled video in a loop, shows a close button after three
 * seconds, and offers a free-use button. A logged-in tap first checks for a pending order; only
 * when that check fails does it start a subscription purchase. A purchase result is sent to
 * payHwRenewal, and the payConfirmPurchaseModel observer then fetches VIP data and finishes the
 * order. vipModel results reach handleVipResult, which stores them and closes the screen. A static
 * JumpCallBack set by start() is told when the guide is closed or backed out of.
 */
package com.jalsator.VideoEdit.ui.activity.guide;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import android.arch.lifecycle.Observer;
import android.arch.lifecycle.ViewModelProviders;

import com.jalsator.VideoEdit.R;
import com.jalsator.VideoEdit.bean.RemoveSubscribeBean;
import com.jalsator.VideoEdit.bean.VipResponse;
import com.jalsator.VideoEdit.helper.ActivityInitHelper2;
import com.jalsator.VideoEdit.helper.DialogHelper;
import com.jalsator.VideoEdit.helper.RxPermissionHelper;
import com.jalsator.VideoEdit.manager.UserManager;
import com.jalsator.VideoEdit.ui.activity.user.LoginActivity;
import com.jalsator.VideoEdit.ui.mvvp.vip.VipViewModel;
import com.jalsator.VideoEdit.ui.view.CustomVideoView;
import com.syrifen.liblibrary.anotate.BindActivityInit;
import com.syrifen.liblibrary.anotate.BindLayout;
import com.syrifen.liblibrary.anotate.BindLoading;
import com.syrifen.liblibrary.anotate.BindPermission;
import com.syrifen.liblibrary.helper.ui.UiHelper;
import com.syrifen.liblibrary.mvvm.ModuleResult;
import com.syrifen.liblibrary.ui.act.BaseActivity;
import com.syrifen.liblibrary.utils.ToastUtils;
import com.bridanix.library.analytics.util.MobClickUtils;
import com.lib.pay.um.MobclickHelper;
import com.pay.base.PayBean;
import com.pay.base.PayCallBack;
import com.pay.show.PayShow;

@BindActivityInit(ActivityInitHelper2.class)
@BindLayout(R.layout.activity_guide_first)
@BindLoading(DialogHelper.class)
@BindPermission(RxPermissionHelper.class)
public class FirstGuideActivity extends BaseActivity {
    /**引导界面关闭时的回调
     */
    public interface JumpCallBack {
        /**
         * Every call in this class passes true.
         */
        void onJump(boolean isClicked);
    }

    /**
     * Character table for decode; callers pass index ranges and keys.
     */
    private static short[] encoded = {1436, 1422, 1426, 1439, 1438, 1444, 1419, 1434, 1436, 1438, 1444, 1482, 1444, 1432,
            1431, 1428, 1416, 1438, 23436, 24421, 29141, -27653, 1192, 17922, -32100, 9682, 9696, 9724, 9713, 9712,
            9674, 9701, 9716, 9714, 9712, 9674, 9636, 9674, 9715, 9703, 9712, 9712, 20515, 21706, 31354, -26540, 3847,
            23208, -31012, -32720, 32461, 10428, 10428, 10427, 10405, 10415, 10415, 10419, 10423, 10404, 31153, 31166,
            31156, 31138, 31167, 31161, 31156, 31230, 31138, 31157, 31139, 31167, 31141, 31138, 31155, 31157, 31210,
            31231, 31231, 32754, -31184, -32039, -21399, 20039, -9964, -12849, -14042, -6250, 1464, -27925};

    private VipViewModel mVipViewModel;
    private Button btn_free_use;
    private ImageView img_finish;
    private CustomVideoView vv_video;
    private TextView tv_time;

    /**
     * Static so start() can set it before the activity exists. It stays set after finish until
     * start() is called again.
     */
    private static JumpCallBack jumpCallBack;

    /**
     * Logs two events, hides the close button, notifies the callback if one is set, then finishes.
     */
    private void closeGuide(View v) {
        MobclickHelper.onEvent(this, decode(0, 18, 1531));
        MobClickUtils.get().addClick(this, decode(18, 23, 1177), decode(23, 25, 6001));
        img_finish.setVisibility(View.GONE);
        if (jumpCallBack != null) {
            jumpCallBack.onJump(true);
        }
        finish();
    }

    private void showFinishButton() {
        img_finish.setVisibility(View.VISIBLE);
    }

    /**
     * Logs the tap; a logged-in user goes into the purchase flow, anyone else goes to login.
     */
    private void onFreeUseClick(View view) {
        MobclickHelper.onEvent(this, decode(25, 42, 9621));
        MobClickUtils.get().addClick(this, decode(42, 47, 3894), decode(47, 51, 3045));
        if (UserManager.isLoggedIn()) {
            payHw();
        } else {
            UiHelper.builderFor(this).start(LoginActivity.class);
        }

    }

    /**
     * new Handler() binds to this thread's looper, so showFinishButton runs on it after 3000 ms.
     */
    private void finalDisplay() {
        img_finish.setOnClickListener(v -> {
            closeGuide(v);
        });

        //3秒后显示退出按钮
        new Handler().postDelayed(() -> {
            showFinishButton();
        }, 3000L);
    }

    /**
     * Dismisses loading first. On success an isvip of 99 also sets the VIP state to 2, and in
     * every success case the response is stored, a toast is shown and the screen closes. Failure
     * or null data only shows a network error.
     */
    private void handleVipResult(ModuleResult<VipResponse> result) {
        getLoading().dismiss(null);
        if (result.isSuccess() && result.data != null) {
            if (result.data.getIsvip() == 99) {
                UserManager.setVipState(2);
            }
            ToastUtils.showShort(R.string.pay_success);
            UserManager.setVipResponse(result.data);
            finish();
        } else {
            ToastUtils.showShort(R.string.net_error);
        }
    }

    private void startVideo() {
        playVideo();
    }


    /**
     * Shows loading and fills the bean's isDy flag and decoded sku. The pending-order query's
     * failure path goes on to payHw2 with the same bean. Its success path only toasts and
     * dismisses loading, so no new purchase starts.
     */
    private void payHw() {
        getLoading().show(null);
        PayBean bean = new PayBean();
        bean.isDy = true;
        bean.sku = decode(51, 60, 10454);
        if (true) {
            PayShow.getInstance().queryPendingOrder(this, new PayCallBack() {
                private static short[] encoded = {-28964, -30689, 22222, 22731, 23097, -27357, -29977, 31700, 22076, 23373,
                        22438, -31292};

                @Override
                public void onFailure(String msg) {
                    payHw2(bean);
                }

                @Override
                public void onSuccess(String s) {
                    ToastUtils.showShort(decode(0, 12, 1337));
                    getLoading().dismiss(null);
                }

                @Override
                public String buildOrderId(PayBean payBean) {
                    // No order id is built for the pending-order query.
                    return null;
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
        } else {
            payHw2(bean);
        }
    }

    /**
     * Adds the user id and sets payType 4 and type 3. A successful purchase result is passed, with
     * the sku and type, to payHwRenewal; the outcome arrives through payConfirmPurchaseModel. A
     * purchase failure only dismisses the loading dialog, with no toast.
     */
    private void payHw2(PayBean bean) {
        bean.cpUserInfo = UserManager.getUid2();
        bean.payType = 4;
        bean.type = 3;
        PayShow.getInstance().pay(this, bean, new PayCallBack() {
            @Override
            public void onFailure(String msg) {
                getLoading().dismiss(null);
            }

            @Override
            public void onSuccess(String result) {
                mVipViewModel.payHwRenewal(result, null, bean.sku, bean.type);
            }

            @Override
            public String buildOrderId(PayBean payBean) {
                return null;
            }
        });
    }


    private void playVideo() {
        // Looks up the view on each call, because onResume calls this again.
        vv_video = findViewById(R.id.Vv_video);
        // The URI joins a decoded prefix, the package name, a one-char decoded separator and a
        // fixed id string.
        vv_video.setVideoURI(Uri.parse(decode(60, 79, 31184) + getPackageName() + decode(79, 80, 32733) + "2131689473"));
        vv_video.start();
        //播放结束后循环播放
        vv_video.setOnCompletionListener(mp -> {
            // Restarting on completion makes the video loop.
            vv_video.start();
        });
    }

    /**
     * playVideo runs here on the UI thread, as views must, and again from onResume on each resume.
     */
    private void playVideoThread() {
        runOnUiThread(() -> startVideo());
    }


    /**
     * The callback is stored before the activity launches, because the new instance reads it only
     * later.
     */
    public static void start(Activity activity, JumpCallBack callBack) {
        jumpCallBack = callBack;
        activity.startActivity(new Intent(activity, FirstGuideActivity.class));
    }


    @Override
    protected void initView() {
        playVideoThread();
        // Reset here; onResume sets it again from isLoggedIn.
        UserManager.setLoginState(false);

        img_finish = findViewById(R.id.img_finish);
        tv_time = findViewById(R.id.tv_time);
        btn_free_use = findViewById(R.id.btn_free_use);
        btn_free_use.setOnClickListener(v -> {
            onFreeUseClick(v);
        });

        // Stays hidden until the timer in finalDisplay fires.
        img_finish.setVisibility(View.GONE);
        finalDisplay();


        mVipViewModel = ViewModelProviders.of(this).get(VipViewModel.class);
        // Acts only on successful results. Status 1 logs events, requests VIP data and finishes
        // the order with the pay SDK. Any other status dismisses loading and shows a message.
        mVipViewModel.payConfirmPurchaseModel.observe(this, new Observer<ModuleResult<RemoveSubscribeBean>>() {
            private static short[] encoded = {8237, 8223, 8195, 8206, 8207, 8245, 8218, 8203, 8205, 8207, 8245, 8283, 8245,
                    8204, 8216, 8207, 8207, 8245, 8218, 8203, 8211, 8245, 8217, 8223, 8201, 8201, 8207, 8217, 8217,
                    21851, 20914, 32514, -25300, 2687, 25152, 18871, 25983, 22000, 28424, 17663, 21270, -30974};

            @Override
            public void onChanged(ModuleResult<RemoveSubscribeBean> result) {
                //确认购买结果
                if (result.isSuccess()) {
                    if (result.data.Status == 1) {
                        MobclickHelper.onEvent(FirstGuideActivity.this, decode(0, 29, 8298));
                        MobClickUtils.get().addClick(FirstGuideActivity.this, decode(29, 34, 2638), decode(34, 38, 1903));
                        // Its result reaches handleVipResult through the vipModel observer below,
                        // which closes the screen.
                        mVipViewModel.getVipData();
                        //结束订单
                        PayShow.getInstance().finishOrder(FirstGuideActivity.this);
                    } else {
                        getLoading().dismiss(null);
                        ToastUtils.showShort(decode(38, 42, 2599));
                    }
                }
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
        mVipViewModel.vipModel.observe(this, (ModuleResult<VipResponse> result) -> {
            handleVipResult(result);
        });

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        // The pay SDK receives every activity result, after super has handled it.
        super.onActivityResult(requestCode, resultCode, data);
        //回调结果
        PayShow.getInstance().onActivityResult(requestCode, resultCode, data);
    }


    @Override
    public void onBackPressed() {
        // Backing out reports to the callback just as the close button does.
        if (jumpCallBack != null) jumpCallBack.onJump(true);
        super.onBackPressed();
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobClickUtils.get().addPageHide(this, decode(80, 85, -9947));
    }

    /**
     * Syncs the login flag, closes the screen if VIP is already valid, and clears any leftover
     * loading dialog. It then restarts the video and logs a page show.
     */
    @Override
    protected void onResume() {
        super.onResume();
        if (UserManager.isLoggedIn()) {
            UserManager.setLoginState(true);
        } else {
            UserManager.setLoginState(false);
        }

        if (UserManager.isVipValid()) {
            finish();
        }

        getLoading().dismiss(null);


        // The URI is set again here, so the video restarts from its beginning on each resume.
        playVideo();

        MobClickUtils.get().addPageShow(this, decode(85, 90, -27942));

    }

    // 解码混淆存储的字符串
    private static String decode(int start, int end, int key) {
        // Same scheme as the other decode methods: the half-open range [start, end) of the table,
        // each entry XORed with key.
        char[] chars = new char[end - start];
        for (int i = 0; i < end - start; i++) {
            chars[i] = (char) (encoded[start + i] ^ key);
        }
        return new String(chars);
    }
}
