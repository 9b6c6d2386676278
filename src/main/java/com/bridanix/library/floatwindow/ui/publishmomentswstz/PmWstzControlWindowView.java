/*
 * Floating control window that lets the user start or stop syncing shared moments, or open the
 * publishing flow, and that can be dragged around the screen. update() stores the activity and
 * callback, reads the touch slop and sets the status. updateStatus() then drives updateStatusTxt()
 * for the button texts and backgrounds, and updateRedNum() for the pending-count badge. In main
 * status a click on the start button forwards moments through ExtFunc. Otherwise it toggles
 * between running, which posts MessageEvent code 1 on RxBus, and stopped, which shows the
 * stop-confirmation window. Touch handling tells taps from drags by comparing movement against the
 * system touch slop.
 */
package com.bridanix.library.floatwindow.ui.publishmomentswstz;

import android.app.Activity;
import android.util.Log;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bridanix.library.base.utils.BaseUtils;
import com.bridanix.library.floatwindow.R;
import com.bridanix.library.floatwindow.YyInter;
import com.bridanix.library.floatwindow.db.FuncParamsHelper;
import com.bridanix.library.floatwindow.event.MessageEvent;
import com.bridanix.library.floatwindow.event.RxBus;
import com.bridanix.library.floatwindow.func.ExtFunc;
import com.bridanix.library.floatwindow.func.publishmomentwstz.PmWstzMiddleware;
import com.bridanix.library.floatwindow.ui.ToastWindowView;
import com.bridanix.library.floatwindow.utils.FloatUtils;
import com.bridanix.library.function_core.window.BaseWindow;
import com.bridanix.library.function_core.window.FloatWindowManager;
import com.bridanix.library.moments.publish.PublishParams;

import java.util.List;

/**
 * 发朋友圈 == 同步微商图片
 * 控制窗口
 */
public class PmWstzControlWindowView extends BaseWindow<PmWstzControlWindowView> implements View.OnClickListener {
    
    /**
     * Status codes held in currentStatus. STATUS_MAIN shows the forward layout, STATUS_STOP the
     * idle sync layout, and STATUS_RUNNING hides the menu and shows stop.
     */
    public final static int STATUS_STOP = 1;
    public final static int STATUS_RUNNING = 2;
    public final static int STATUS_MAIN = 3;
    /**
     * Params kept from initLayoutParams so that onTouchEvent can move the window by changing x and
     * y and re-applying them.
     */
    private WindowManager.LayoutParams mParams;
    private LinearLayout mControlContainer;
    private RelativeLayout btnStart;
    private TextView mStartStopText;
    private LinearLayout mMenuContainer;
    private TextView tvNum;
    private TextView mMenuText;
    /**
     * Last code passed to updateStatusTxt; onClick and updateRedNum branch on it.
     */
    private int currentStatus;
    /**
     * 悬浮窗口滑动距离小于此值，则触发点击事件
     */
    private int mScaledTouchSlop = 0;
    /**
     * 控制悬浮窗口的滑动，开始滑动位置
     */
    private float mTouchStartX;
    private float mTouchStartY;
    /**
     * 控制拦截事件还是处理事件
     */
    private boolean intercept = false;
    /**
     * True while a sync run is active. It is set by updateStatus, toggled by the start button, and
     * while true it blocks the menu button.
     */
    private boolean isStart = false;
    private Activity activity;
    /**
     * Assigned together with activity, and only when update() receives a non-null callback, so a
     * null callback keeps the earlier pair.
     */
    private FloatWstzProgressCallback floatWstzProgressCallback;

    @Override
    protected void initLayoutParams(WindowManager.LayoutParams params) {
        mParams = params;
        // Not focusable and not touch-modal, so touches outside this small window reach the app
        // below; the screen is kept on while the window shows.
        params.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE |
                WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL |
                WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON |
                WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN;
        params.gravity = Gravity.START | Gravity.TOP;
        // Starts near the bottom-right corner. For example, on a 1080 px wide screen at density 3,
        // x = 1080 - 240 = 840, and y is the screen height minus 268 dp.
        params.x = BaseUtils.getScreenWidth(getContext()) - BaseUtils.dip2px(getContext(), 80);
        params.y = BaseUtils.getScreenHeight(getContext()) - BaseUtils.dip2px(getContext(), 268);
        params.width = ViewGroup.LayoutParams.WRAP_CONTENT;
        params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.pms_wstz_controlwindow;
    }

    @Override
    protected void initView(View rootView) {
        mControlContainer = (LinearLayout) rootView.findViewById(R.id.ll_control_container);
        btnStart = (RelativeLayout) rootView.findViewById(R.id.btn_start);
        mStartStopText = (TextView) rootView.findViewById(R.id.tv_start_stop);
        mMenuContainer = (LinearLayout) rootView.findViewById(R.id.ll_menu_container);
        tvNum = (TextView) rootView.findViewById(R.id.tv_num);
        mMenuText = (TextView) rootView.findViewById(R.id.menu_txt);
        mMenuContainer.setOnClickListener(this);
        btnStart.setOnClickListener(this);

    }

    @Override
    public void onClick(View view) {
        // Drops rapid repeated taps, as judged by BaseUtils.isFastClick.
        if (BaseUtils.isFastClick()) {
            return;
        }
        int id = view.getId();
        if (id == R.id.btn_start) {
            // Pending moments are read fresh on each click, and every branch below checks the list
            // for emptiness first.
            List<SyncMomentsModel> shareMoments = FuncParamsHelper.getShareMoments();
            int currentStatus = this.currentStatus;
            String s5 = decodeWindowText(0, 20, -29931);
            String s4 = decodeWindowText(20, 27, -16754);

            // In main status the start button never toggles sync. With nothing pending it asks the
            // middleware callback for a forced refresh and returns.
            if (currentStatus == PmWstzControlWindowView.STATUS_MAIN) {
                //**************跳转到微信发朋友圈******************
                if (shareMoments.isEmpty()) {
                    Log.e(s4, s5);
                    // Any exception from the cast or the call, for example a callback of another
                    // type or a null one, is swallowed so the click ends quietly.
                    try {
                        ((FloatWstzProgressCallback)(PmWstzMiddleware.get().callback)).refreshMoments(true);
                    } catch (Exception e) {
                    }
                    return;
                }
                // The lambda casts the closeParams() result to PublishParams and opens the
                // third-party app with it.
                ExtFunc.forwardMomentsForWstz(activity, floatWstzProgressCallback, params -> {
                    PublishParams params1 = (PublishParams) params.closeParams();
                    params1.openThirdApp();
                });
                return;
            }

            // Outside main status, an empty list shows a toast window instead of starting a run.
            if (shareMoments.isEmpty()) {
                Log.e(s4, s5);
                FloatWindowManager.get().getWindow(ToastWindowView.class, funcType).update(decodeWindowText(27, 37, -31995)).show();
                return;
            }
            // Stopping first switches the layout to STATUS_STOP, then shows the prompt that
            // decides whether to abandon the run or continue it.
            if (isStart) {//停止同步
                updateStatusTxt(PmWstzControlWindowView.STATUS_STOP);
                isStart = false;
                FloatWindowManager.get().getWindow(PmWstzStopWinowView.class, funcType).updateCheckStop().show();
            } else {//开始同步
                updateStatusTxt(PmWstzControlWindowView.STATUS_RUNNING);
                isStart = true;
                // Event code 1 with this window's funcType announces the start of the run to RxBus
                // subscribers.
                RxBus.getInstance().post(new MessageEvent(1, funcType));
            }
        } else if (id == R.id.ll_menu_container) {
            // The menu button is ignored while a run is active; in STATUS_RUNNING it is also
            // hidden.
            if(!isStart && mMenuContainer != null){
                switch (currentStatus){
                    case PmWstzControlWindowView.STATUS_STOP:
                        //返回应用
                        FloatUtils.backToApp(getContext());
                        break;
                    case PmWstzControlWindowView.STATUS_MAIN:
                        ExtFunc.forwardMomentsForWstz(activity, floatWstzProgressCallback, params -> {
                            PublishParams params1 = (PublishParams) params.closeParams();
                            params1.openThirdApp();
                        });
                        break;
                }
            }
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // Decides per gesture whether this view takes the touch. Once movement on either axis
        // reaches the slop, the gesture goes to onTouchEvent as a drag; otherwise the children get
        // their clicks. For example, with slop 24, a move of 10 px in x and 30 px in y intercepts.
        int action = ev.getAction();
        switch (action) {
            case MotionEvent.ACTION_DOWN:
                intercept = false;
                mTouchStartX = ev.getX();
                mTouchStartY = ev.getY();
                break;
            case MotionEvent.ACTION_MOVE:
                intercept =
                        Math.abs(mTouchStartX - ev.getX()) >= mScaledTouchSlop || Math.abs(mTouchStartY - ev.getY()) >= mScaledTouchSlop;
                break;
            case MotionEvent.ACTION_UP:
                intercept = false;
                break;
            default:
                break;
        }
        return intercept;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Raw coordinates are relative to the screen while the start points are relative to the
        // view, so rawX - startX keeps the grab point under the finger. For example, grabbing at x
        // 20 with raw x 500 puts the window at 480.
        int rawX = (int) event.getRawX();
        int rawY = (int) event.getRawY();
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                mTouchStartX = event.getX();
                mTouchStartY = event.getY();
                break;
            case MotionEvent.ACTION_MOVE:
                mParams.x = (int) (rawX - mTouchStartX);
                mParams.y = (int) (rawY - mTouchStartY);
                windowManager.updateViewLayout(PmWstzControlWindowView.this, mParams);
                // Moves return false after repositioning; the other actions report the event as
                // handled.
                return false;
            default:
                break;
        }
        return true;
    }
    
    public PmWstzControlWindowView update(int status, Activity activity, FloatWstzProgressCallback floatWstzProgressCallback) {
        // The slop is read here, so dragging only uses the real threshold after the first update()
        // call.
        ViewConfiguration viewConfiguration = ViewConfiguration.get(YyInter.application);
        mScaledTouchSlop = viewConfiguration.getScaledTouchSlop();
        if (floatWstzProgressCallback != null) {
            this.activity = activity;
            this.floatWstzProgressCallback = floatWstzProgressCallback;
        }
        updateStatus(status);
        return this;
    }

    public void updateRedNum() {
        // The badge is hidden while running. Otherwise it shows the pending count, with counts
        // over 99 shown as a fixed short text: 5 shows "5", and 0 hides the badge.
        if (currentStatus == PmWstzControlWindowView.STATUS_RUNNING) {
            tvNum.setVisibility(View.GONE);
        } else {
            int size = FuncParamsHelper.getShareMoments().size();
            if (size <= 0) {
                tvNum.setVisibility(View.GONE);
            } else if (size > 99) {
                tvNum.setVisibility(View.VISIBLE);
                tvNum.setText(decodeWindowText(37, 40, 6443));
            } else {
                tvNum.setVisibility(View.VISIBLE);
                tvNum.setText(String.valueOf(size));
            }
        }
    }

    public PmWstzControlWindowView updateStatus(int status) {
        updateStatusTxt(status);
        // Only STATUS_RUNNING sets isStart to true; STOP, MAIN and any other value clear it.
        if (status == PmWstzControlWindowView.STATUS_STOP) {
            isStart = false;
        } else if (status == PmWstzControlWindowView.STATUS_RUNNING) {
            isStart = true;
        } else {
            isStart = false;
        }
        // Called after updateStatusTxt so that the badge sees the new currentStatus.
        updateRedNum();
        return this;
    }

    public void updateStatusTxt(int status) {
        // Stored even for an unknown code, and an unknown code then leaves the views as they were.
        currentStatus = status;
        String s3 = decodeWindowText(40, 42, -14754);
        switch (status) {
            case PmWstzControlWindowView.STATUS_MAIN:
                mMenuContainer.setVisibility(View.VISIBLE);
                btnStart.setVisibility(View.VISIBLE);
                btnStart.setBackgroundResource(R.mipmap.icon_start);
                mMenuContainer.setBackgroundResource(R.mipmap.icon_wx);
                mStartStopText.setText(s3);
                mMenuText.setText(decodeWindowText(42, 44, -14291));
                break;
            case PmWstzControlWindowView.STATUS_STOP:
                mMenuContainer.setVisibility(View.VISIBLE);
                btnStart.setVisibility(View.VISIBLE);
                btnStart.setBackgroundResource(R.mipmap.icon_start);
                mMenuContainer.setBackgroundResource(R.mipmap.icon_menu);
                mStartStopText.setText(s3);
                mMenuText.setText(decodeWindowText(46, 48, -12325));
                break;
            case PmWstzControlWindowView.STATUS_RUNNING:
                // Running hides the menu button and leaves mMenuText unchanged.
                mMenuContainer.setVisibility(View.GONE);
                btnStart.setVisibility(View.VISIBLE);
                btnStart.setBackgroundResource(R.mipmap.icon_stop);
                mStartStopText.setText(decodeWindowText(44, 46, -2669));
                break;
        }
    }

    /**
     * Encoded texts for this window; each segment is read by decodeWindowText with its own key.
     */
    private static short[] encodedChars = {-29850, -29844, -29829, -29834, -29864, -29830, -29832, -29840, -29829, -29855, -29850, -29899, -29828, -29850, -29899, -29840, -29832, -29851, -29855, -29844, -16700, -16645, -16657, -16672, -16678, -16671, -16642, -9130, -11960, -4188, -7156, -12054, -10487, -6048, -2687, -11859, -7420, 6418, 6418, 6400, -27249, -26531, -26749, -30772, -23089, -24847, -32288, 22446};

    /**
     * 用异或密钥解出 encodedChars 中 [start, end) 段的文字
     */
    private static String decodeWindowText(int start, int end, int key) {
        // Each char is the 16-bit value XORed with the key. The range start..end must lie within
        // encodedChars, or indexing throws ArrayIndexOutOfBoundsException; start equal to end
        // gives an empty string.
        char[] chars = new char[end - start];

        for (int i = 0; i < end - start; i++) {
            chars[i] = (char) (encodedChars[start + i] ^ key);
        }

        return new String(chars);
    }

}
