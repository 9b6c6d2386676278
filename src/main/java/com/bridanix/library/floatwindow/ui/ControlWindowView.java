/*
 * Shows a draggable floating control window with a start/stop button and a menu button, whose
 * labels depend on funcType and the running state. update(boolean) stores the state, builds both
 * labels through getData and applies them with a play or pause icon, hiding the menu while
 * running. Clicks post a MessageEvent, swap to another floating window through FloatWindowManager,
 * or, while running, open CommonWindowView's stop check. On the first global layout the control
 * area's screen rectangle is passed to FloatTipWindowView for a guide overlay. Drags past the
 * touch slop are intercepted and move the window by rewriting its LayoutParams.
 */
package com.bridanix.library.floatwindow.ui;

import android.graphics.RectF;
import android.os.Bundle;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bridanix.library.base.utils.BaseUtils;
import com.bridanix.library.floatwindow.R;
import com.bridanix.library.floatwindow.YyInter;
import com.bridanix.library.floatwindow.db.FloatDbHelper;
import com.bridanix.library.floatwindow.event.MessageEvent;
import com.bridanix.library.floatwindow.event.RxBus;
import com.bridanix.library.function_core.window.BaseWindow;
import com.bridanix.library.function_core.window.FloatWindowManager;

/**
 * 核心窗口：中间暂停/播放按钮，两侧文案，
 */
public class ControlWindowView extends BaseWindow<ControlWindowView> implements View.OnClickListener, ViewTreeObserver.OnGlobalLayoutListener {
    /**
     * 编码后的字符串数据，由 decode 按区间和密钥还原
     */
    private static short[] ENCODED_CHARS = {6697, 8471, 15052, -14549, 1168, 4031, -10164, 2245, 20906, 20900, 20920, 20876, 20900,
            20911, 20916, 23406, 23392, 23420, 23382, 23409, 23396, 23415, 23409, 2072, 13094, 1024, 15247, 1227, 2281,
            13429, 476, 3599, 4320, 11230, 10427, -13556, 5147, 4816, 8988, -16213, 5985, 11359, 5356, 6462, 8943, 9252,
            11838, 9196, 7305, 10167, -15431, 7940, 9656, 9075, -2604, 10601, 11182, 4240, 10937, -4748, 8120, 6515,
            4595, -10690, 11978, 5620, 306, 11591, 7029, 7614, 15313, 6052, 7735, 9481, 389, 11090, 9455, 8740, 13313,
            7894, 6578, 8844, -9874, -15847, 9950, 8213, -5794, -3543, 244, 15306, -11562, 8913, 6908, 7223, -14462,
            14213, 10668, 4754, 6133, 3574, 2207, 3668, 14746, 9113, 2921, 12375, 13301, 13950, 5683, 4344, 8691, 9336,
            1017, 14535, 389, -14911, 9366, 8797, 10678, -4622, 10713, 4839, 5246, 11045, 9702, 9005, 5917, 10310, 4372,
            9859, -12929, 125, 1718, 12228, -11741, 15081, -14578, -15980, -15894, 4608, 4638, 4633, 4627, 4632, 4608,
            11878, 11880, 11892, 11870, 11897, 11884, 11903, 11897, 9968, 9982, 9954, 9942, 9982, 9973, 9966, 8389,
            8395, 8407, 8419, 8395, 8384, 8411, 17592, 17590, 17578, 17536, 17575, 17586, 17569, 17575};
    /**
     * Static fields initialise in textual order, so ENCODED_CHARS must stay declared above these
     * decode calls or decode would read a null array during class initialisation.
     */
    private static String KEY_MENU = decode(160, 167, 8366);
    private static String KEY_START = decode(167, 175, 17619);

    /**
     * 当前功能是否正在运行
     */
    private boolean isRunning = false;
    /**
     * 暂停/播放 按钮下方文字
     */
    private TextView mStartStopText;
    /**
     *暂停、播放 按钮
     */
    private ImageView mBtnStartStop;
    /**
     *控制按钮区域容器
     */
    private LinearLayout mControlContainer;
    /**
     * 菜单按钮及文字容器，运行中时隐藏
     */
    private LinearLayout mMenuContainer;
    /**
     * 菜单按钮
     */
    private ImageView mBtnMenu;
    /**
     * 菜单文字
     */
    private TextView tvMenu;

    private WindowManager windowManager;
    private WindowManager.LayoutParams mParams;
    private int mScaledTouchSlop = 0;

    private float mTouchStartX;
    private float mTouchStartY;
    private boolean intercept = false;
    private boolean first = true;

    /**
     * 按功能类型和运行状态生成窗口文案
     */
    @Override
    public Bundle getData() {
        // Labels are added to the bundle from BaseWindow's data; for a funcType in no case below,
        // the default branch adds nothing, so update's getString calls return null for both
        // labels.
        Bundle bundle = super.getData();
        // Each decode call returns end minus start characters, so runningText has 4 characters and
        // runningShortText has 2.
        String runningText = decode(0, 4, 19061);
        String menuText = decode(4, 8, 23440);
        String menuKey = decode(8, 15, 20929);
        String startKey = decode(15, 23, 23301);
        String runningShortText = decode(23, 25, 22596);

        // Most groups pick the first decoded string when running and the second when stopped;
        // cases 200, 201, 410 and 401 to 404 test !isRunning instead and share runningText or
        // runningShortText for the running state. For example, funcType 3 with isRunning true
        // takes decode(120, 124, 31109).
        switch (funcType) {
            case 200:
                bundle.putString(startKey, !isRunning ? decode(135, 139, 19024) : runningText);
                bundle.putString(menuKey, menuText);
                break;
            case 201:
                bundle.putString(startKey, !isRunning ? decode(131, 135, 24445) : runningText);
                bundle.putString(menuKey, menuText);
                break;
            case 410:
                bundle.putString(startKey, !isRunning ? decode(128, 131, 17071) : runningShortText);
                bundle.putString(menuKey, menuText);
                break;
            case 1:
            case 2:
            case 3:
            case 4:
            case 5:
            case 6:
            case 7:
                bundle.putString(startKey, isRunning ? decode(120, 124, 31109) : decode(124, 128, 31462));
                bundle.putString(menuKey, menuText);
                break;
            case 50:
            case 51:
            case 52:
            case 53:
            case 55:
            case 57:
                bundle.putString(startKey, isRunning ? decode(112, 116, 21413) : decode(116, 120, 31638));
                bundle.putString(menuKey, menuText);
                break;
            case 56:
            case 58:
                bundle.putString(startKey, isRunning ? decode(96, 100, 31216) : decode(100, 104, 22431));
                bundle.putString(menuKey, menuText);
                break;
            case 100:
                bundle.putString(startKey, isRunning ? decode(88, 92, 20648) : decode(92, 96, 17916));
                bundle.putString(menuKey, menuText);
                break;
            case 101:
                bundle.putString(startKey, isRunning ? decode(80, 84, 18926) : decode(84, 88, 31198));
                bundle.putString(menuKey, menuText);
                break;
            case 102:
                bundle.putString(startKey, isRunning ? decode(72, 76, 20075) : decode(76, 80, 31727));
                bundle.putString(menuKey, menuText);
                break;
            case 150:
            case 151:
            case 152:
            case 153:
            case 154:
            case 155:
            case 156:
            case 157:
            case 158:
            case 159:
            case 160:
            case 161:
            case 162:
            case 163:
            case 164:
            case 165:
            case 166:
            case 167:
            case 168:
            case 169:
            case 170:
            case 171:
                bundle.putString(startKey, isRunning ? decode(64, 68, 32406) : decode(68, 72, 17525));
                bundle.putString(menuKey, menuText);
                break;
            case 250:
                bundle.putString(startKey, isRunning ? decode(56, 60, 31730) : decode(60, 64, 16568));
                bundle.putString(menuKey, menuText);
                break;
            case 251:
                bundle.putString(startKey, isRunning ? decode(48, 52, 19669) : decode(52, 56, 31416));
                bundle.putString(menuKey, menuText);
                break;
            case 252:
            case 253:
                bundle.putString(startKey, isRunning ? decode(40, 44, 18237) : decode(44, 48, 32239));
                bundle.putString(menuKey, menuText);
                break;
            case 303:
                bundle.putString(startKey, isRunning ? decode(32, 36, 16572) : decode(36, 40, 19227));
                bundle.putString(menuKey, menuText);
                break;
            case 352:
                // 该类型的文案与运行状态无关
                bundle.putString(startKey, decode(28, 32, 22274));
                bundle.putString(menuKey, menuText);
                break;
            case 401:
            case 402:
            case 403:
            case 404:
                bundle.putString(startKey, !isRunning ? decode(25, 28, 22459) : runningShortText);
                bundle.putString(menuKey, menuText);
                break;
            case 54:
            case 300:
            case 301:
            case 302:
            case 304:
            case 305:
            case 306:
            case 307:
            case 350:
            case 351:
            case 353:
                bundle.putString(startKey, isRunning ? decode(104, 108, 23349) : decode(108, 112, 18739));
                bundle.putString(menuKey, menuText);
                break;
            default:
                break;
        }
        return bundle;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.spa_window_control;
    }

    /**
     * 右移
     */
    @Override
    protected void initLayoutParams(WindowManager.LayoutParams params) {
        // Keeping the params object lets onTouchEvent change x and y later and pass the same
        // object back to the WindowManager.
        mParams = params;
        params.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
                | WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL
                | WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON
                | WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN;
        // With START and TOP gravity, x and y are offsets from the top-left corner, which is what
        // the raw-coordinate arithmetic in onTouchEvent expects.
        params.gravity = Gravity.START | Gravity.TOP;

        // The window starts 80dp from the right and 268dp from the bottom; on a 1080px-wide screen
        // at density 3, x = 1080 - 240 = 840.
        params.x = BaseUtils.getScreenWidth(getContext()) - BaseUtils.dip2px(getContext(), 80);
        params.y = BaseUtils.getScreenHeight(getContext()) - BaseUtils.dip2px(getContext(), 268);

        params.width = ViewGroup.LayoutParams.WRAP_CONTENT;
        params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
    }

    @Override
    protected void initView(View view) {
        // The service is looked up by a decoded name and cast to WindowManager; onTouchEvent uses
        // it to reposition this window.
        windowManager = (WindowManager) getContext().getSystemService(decode(139, 145, 4727));

        mControlContainer = (LinearLayout) view.findViewById(R.id.ll_control_container);
        mBtnStartStop = (ImageView) view.findViewById(R.id.iv_start_stop);
        mStartStopText = (TextView) view.findViewById(R.id.tv_start_stop);
        mMenuContainer = (LinearLayout) view.findViewById(R.id.ll_menu_container);
        mBtnMenu = (ImageView) view.findViewById(R.id.iv_menu);
        tvMenu = (TextView) view.findViewById(R.id.tv_menu);

        // Both buttons route to onClick, which tells them apart by view id.
        mBtnStartStop.setOnClickListener(this);
        mBtnMenu.setOnClickListener(this);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Registered on attach and removed on detach, so layout callbacks only arrive while the
        // window is showing.
        getViewTreeObserver().addOnGlobalLayoutListener(this);
    }

    @Override
    public void onClick(View v) {
        // Rapid repeat taps are dropped before any window is swapped or any event is posted.
        if (BaseUtils.isFastClick()) {
            return;
        }

        int id = v.getId();
        if (id == R.id.iv_start_stop) {
            if (isRunning) {
                // 运行中：关闭控制窗口，弹出停止确认窗口
                dismiss();
                // The running state is the only one that opens the stop confirmation; nothing here
                // changes isRunning, so the label stays until update is called again.
                FloatWindowManager.get().getWindow(CommonWindowView.class, funcType).updateCheckStop().show();
            } else {
                if (funcType == 352) {
                    // For funcType 352 the start button clears every floating window and opens the
                    // message list instead of posting a start event.
                    FloatWindowManager.get().removeAll();

                    FloatWindowManager.get().getWindow(MessageListWindowView.class, funcType).update().show();
                } else {
                    // 通知开始执行功能
                    RxBus.getInstance().post(new MessageEvent(1, funcType));
                }
            }
        } else if (id == R.id.iv_menu) {
            // Opening the menu clears all floating windows first, so only the circle menu remains.
            FloatWindowManager.get().removeAll();
            FloatWindowManager.get().getWindow(CircleMenuWindowView.class, funcType).show();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        getViewTreeObserver().removeOnGlobalLayoutListener(this);
    }

    @Override
     public void onGlobalLayout() {
        // The first flag limits the guide to the first layout pass of this instance; later layout
        // changes return here.
        if (!first) {
            return;
        }
        first = false;

        // The guide is skipped when the stored tip flag is false; FloatTipWindowView's initView
        // stores false through putFloatTip.
        if (!FloatDbHelper.getFloatTip()) {
            return;
        }

        // 这些功能类型不显示引导提示
        switch (funcType) {
            case 6:
            case 54:
            case 252:
            case 350:
            case 351:
            case 353:
                return;

            default:
                break;
        }

        // getLocationOnScreen gives the container's top-left in screen pixels; width and height
        // extend it to the full rectangle that FloatTipWindowView then pads and shifts.
        int[] location = new int[2];
        mControlContainer.getLocationOnScreen(location);

        RectF rectF = new RectF();
        rectF.left = location[0];
        rectF.top = location[1];
        rectF.right = location[0] + mControlContainer.getWidth();
        rectF.bottom = location[1] + mControlContainer.getHeight();

        FloatWindowManager.get().getWindow(FloatTipWindowView.class, funcType).update(rectF).show();
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // Intercepting on a move steals the gesture from the buttons; the start position is stored
        // here too, so onTouchEvent has the finger offset when it receives the later moves.
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                intercept = false;
                mTouchStartX = ev.getX();
                mTouchStartY = ev.getY();
                break;

            case MotionEvent.ACTION_MOVE:
                float mMoveStartX = ev.getX();
                float mMoveStartY = ev.getY();
                // 判断是否为拖动操作
                intercept = Math.abs(mTouchStartX - mMoveStartX) >= mScaledTouchSlop
                        || Math.abs(mTouchStartY - mMoveStartY) >= mScaledTouchSlop;
                break;

            case MotionEvent.ACTION_UP:
                intercept = false;
                break;

            default:
                break;
        }
        return intercept;
    }

    /**
     * 拖动窗口
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Raw coordinates are screen positions, while the stored start values are offsets inside
        // this view.
        int x = (int) event.getRawX();
        int y = (int) event.getRawY();
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                mTouchStartX = event.getX();
                mTouchStartY = event.getY();
                break;
            case MotionEvent.ACTION_MOVE:
                // Subtracting the offset keeps the touched point under the finger: a raw x of 500
                // with a start offset of 30 places the window at x = 470.
                mParams.x = (int) (x - mTouchStartX);
                mParams.y = (int) (y - mTouchStartY);
                windowManager.updateViewLayout(this, mParams);
                // Move events return false after repositioning; down and other actions fall
                // through and return true.
                return false;
            default:
                break;
        }
        return true;
    }

    /**
     * Uses the views found in initView, so it must run after initView; isRunning is set before
     * getData because getData reads it to choose the labels.
     */
    public ControlWindowView update(boolean isRunning) {
        this.isRunning = isRunning;
        mScaledTouchSlop = ViewConfiguration.get(YyInter.application).getScaledTouchSlop();
        Bundle data = getData();
        // Both labels are read back with keys decoded from separate ranges of the table, 145 to
        // 153 and 153 to 160.
        String start = data.getString(decode(145, 153, 11789));
        String menu = data.getString(decode(153, 160, 9883));
        mStartStopText.setText(start);
        tvMenu.setText(menu);
        mBtnStartStop.setImageResource(isRunning ? R.drawable.spa_btn_pause : R.drawable.spa_btn_play);
        mBtnMenu.setImageResource(R.drawable.spa_btn_menu);
        // Hiding the menu container while running leaves only the stop control in the window.
        mMenuContainer.setVisibility(isRunning ? View.GONE : View.VISIBLE);
        return this;
    }

    /**
     * Each character is the table entry at start + index XORed with key, for end - start entries;
     * decode(0, 4, k) reads entries 0 to 3. The end must not exceed the table length, or the array
     * read throws.
     */
    private static String decode(int start, int end, int key) {
        char[] chars = new char[end - start];
        for (int index = 0; index < end - start; index++) {
            chars[index] = (char) (ENCODED_CHARS[start + index] ^ key);
        }
        return new String(chars);
    }

}
