/*
 * Floating result window for a scan. update fills it for a list of found entries: a count line, a
 * tip and two action buttons, or only a confirm button when the list is empty. update2 shows the
 * list alone with a different pair of buttons and its own handlers. Both return this so the caller
 * can chain show(). Each click handler first dismisses this window. It then either opens another
 * window from FloatWindowManager for the same funcType or posts a MessageEvent with a numeric code
 * on RxBus. All visible text is rebuilt by decodeWindowText from one shared short table.
 */
package com.bridanix.library.floatwindow.ui.zombie;

import android.annotation.SuppressLint;
import android.text.Html;
import android.text.TextUtils;
import android.text.method.ScrollingMovementMethod;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bridanix.library.floatwindow.R;
import com.bridanix.library.floatwindow.event.MessageEvent;
import com.bridanix.library.floatwindow.event.RxBus;
import com.bridanix.library.floatwindow.ui.CommonWindowView;
import com.bridanix.library.floatwindow.ui.ContinueWindowView;
import com.bridanix.library.floatwindow.ui.ControlWindowView;
import com.bridanix.library.floatwindow.widget.EmojiTextView;
import com.bridanix.library.function_core.window.BaseWindow;
import com.bridanix.library.function_core.window.FloatWindowManager;

import java.text.MessageFormat;
import java.util.List;

public class ZombieResultWindowView extends BaseWindow<ZombieResultWindowView> {
    /**
     * 文本框
     */
    private TextView mContentView;
    /**
     * 列表
     */
    private EmojiTextView mContentListView;
    private LinearLayout mBtnContainer;
    /**
     * 按钮
     */
    private TextView mLeftBtn;
    private TextView mRightBtn;

    private TextView tvSure;

    private TextView tvTip;

    private ImageView ivClose;

    @Override
    protected int getLayoutId() {
        return R.layout.spa_window_scan_result;
    }

    @Override
    protected void initLayoutParams(WindowManager.LayoutParams params) {
        // FLAG_NOT_FOCUSABLE keeps key input away from this window, and FLAG_NOT_TOUCH_MODAL lets
        // touches outside its bounds reach the windows behind it.
        params.flags = WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL
                | WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE;
        params.gravity = Gravity.CENTER;
        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        params.height = WindowManager.LayoutParams.MATCH_PARENT;
    }

    @Override
    protected void initView(View view) {
        mContentView = view.findViewById(R.id.tv_content);
        mContentListView = view.findViewById(R.id.tv_scan_list);
        // Lets the list TextView scroll its own text when the content is taller than the view.
        mContentListView.setMovementMethod(ScrollingMovementMethod.getInstance());
        mBtnContainer = view.findViewById(R.id.ll_button_container);
        mLeftBtn = view.findViewById(R.id.tv_left);
        mRightBtn = view.findViewById(R.id.tv_right);
        tvSure = view.findViewById(R.id.tv_sure);
        tvTip = view.findViewById(R.id.tv_tip);
        ivClose = view.findViewById(R.id.iv_close);
    }

    @SuppressLint("SetTextI18n")
    public ZombieResultWindowView update(List<String> scanResult, int num) {
        mContentView.setVisibility(View.VISIBLE);
        mContentView.setText(MessageFormat.format(decodeWindowText(0, 20, 12150), num, scanResult.size()));
        // With no entries there is nothing to act on, so only the confirm button stays and the
        // close icon is hidden.
        if (scanResult.isEmpty()) {
            mContentListView.setVisibility(View.GONE);
            mBtnContainer.setVisibility(View.GONE);
            tvSure.setVisibility(View.VISIBLE);
            ivClose.setVisibility(View.GONE);
            tvSure.setOnClickListener(this::onSureClick);
        } else {
            mContentListView.setVisibility(View.VISIBLE);
            mBtnContainer.setVisibility(View.VISIBLE);
            tvSure.setVisibility(View.GONE);
            mLeftBtn.setVisibility(View.VISIBLE);
            mRightBtn.setVisibility(View.VISIBLE);
            tvTip.setVisibility(View.VISIBLE);
            ivClose.setVisibility(View.VISIBLE);
            // Html.fromHtml parses the tip text as HTML markup before it is shown.
            tvTip.setText(Html.fromHtml(decodeWindowText(20, 62, 9887)));
            // The entries are joined with a one-character separator into a single string, which
            // String.format inserts into the list pattern. For example, ["a", "b"] becomes "a",
            // the separator, then "b".
            mContentListView.setText(String.format(decodeWindowText(63, 72, 13143),TextUtils.join(decodeWindowText(62, 63, 9610), scanResult)));
            mLeftBtn.setText(decodeWindowText(72, 76, 8592));
            mRightBtn.setText(decodeWindowText(76, 80, 15381));
            // A view holds one click listener, so these calls replace any handlers a previous
            // update2 installed.
            mLeftBtn.setOnClickListener(this::onLeftClick);
            mRightBtn.setOnClickListener(this::onRightClick);
            ivClose.setOnClickListener(this::onCloseClick);
        }

        return this;
    }

    /**
     * Has no empty-list branch: an empty list joins to an empty string that is formatted into the
     * pattern. The count text and the tip are always hidden here.
     */
    public ZombieResultWindowView update2(List<String> scanResult) {
        mContentView.setVisibility(View.GONE);
        mContentListView.setVisibility(View.VISIBLE);
        mBtnContainer.setVisibility(View.VISIBLE);
        tvSure.setVisibility(View.GONE);
        mLeftBtn.setVisibility(View.VISIBLE);
        mRightBtn.setVisibility(View.VISIBLE);
        tvTip.setVisibility(View.GONE);
        ivClose.setVisibility(View.VISIBLE);
        mLeftBtn.setText(decodeWindowText(80, 84, -2001));
        mRightBtn.setText(decodeWindowText(84, 88, -16119));
        mContentListView.setText(String.format(decodeWindowText(89, 101, -4609),TextUtils.join(decodeWindowText(88, 89, -5579), scanResult)));
        // These handlers differ from update's own. The left one opens a window that depends on
        // funcType instead of posting an event.
        mLeftBtn.setOnClickListener(this::onLeftClickRest);
        mRightBtn.setOnClickListener(this::onRightClickRest);
        ivClose.setOnClickListener(this::onCloseClickRest);
        return this;
    }

    /**
     * Returns to the control window for the same funcType, refreshed with update(false).
     */
    private void onSureClick(View view) {
        dismiss();
        FloatWindowManager.get().getWindow(ControlWindowView.class, funcType).
                update(false).show();
    }

    private void onLeftClick(View view) {
        dismiss();
        // Posts event code 8 with the current funcType. onRightClick posts code 9 the same way.
        RxBus.getInstance().post(new MessageEvent(8, funcType));
    }

    private void onRightClick(View view) {
        dismiss();
        RxBus.getInstance().post(new MessageEvent(9, funcType));
    }

    /**
     * Does the same as onSureClick, so closing returns the user to the control window.
     */
    private void onCloseClick(View view) {
        dismiss();
        FloatWindowManager.get().getWindow(ControlWindowView.class, funcType).
                update(false).show();
    }

    private void onLeftClickRest(View view) {
        dismiss();
        // Only funcType 304 or 306 goes to CommonWindowView.updateRest. Every other value opens
        // ContinueWindowView.
        if (funcType == 304 || funcType == 306) {
            FloatWindowManager.get().getWindow(CommonWindowView.class, funcType).
                    updateRest().show();
        } else {
            FloatWindowManager.get().getWindow(ContinueWindowView.class, funcType).
                    update().show();
        }
    }

    private void onRightClickRest(View view) {
        dismiss();
        // Posts the same code 9 event as onRightClick.
        RxBus.getInstance().post(new MessageEvent(9, funcType));
    }

    private void onCloseClickRest(View view) {
        dismiss();
        FloatWindowManager.get().getWindow(ControlWindowView.class, funcType).
                update(false).show();
    }

    /**
     * Shared table. Each caller reads its own half-open range [start, end) with its own key, and
     * the ranges sit next to each other.
     */
    private static short[] encodedStrings = {18358, 16957, 32070, 21594, 12045, 12102, 12043, 31611, 30219, 31933, -12166, 31911, 23750, 32643, 29518, 21503, 12045, 12103, 12043, 31611, -21127, 22617, 29330, 30154, 30064, 29111, 9891, 9977, 9968, 9969, 9963, 9919, 9980, 9968, 9971, 9968, 9965, 9890, 9917, 9916, 9947, 9949, 9900, 9950, 9900, 9901, 9917, 9889, 20063, 19412, -21201, 31178, 9891, 9904, 9977, 9968, 9969, 9963, 9889, 26802, 16762, 20884, 5515, 25506, 28527, 20446, 26458, 24578, 13165, 13149, 13170, 13092, 28560, -19266, 29616, -18444, 29205, -22213, 21522, -18523, 27106, -25185, -28433, -27292, -28919, 21543, -22258, 19129, -9676, -29995, -31240, 26191, -17142, -20025, -28298, -17934, -16726, -4667, -4619, -4646, -4724};
    /**
     * Each char comes from the short at start+i XORed with xorKey; the cast to char keeps only the
     * low 16 bits, so negative keys work too. The result length is end - start, so the range 62 to
     * 63 gives one char. start == end gives an empty string, and end < start throws
     * NegativeArraySizeException.
     */
    private static String decodeWindowText(int start, int end, int xorKey) {
        char[] chars = new char[end - start];
        for (int i = 0; i < end - start; i++) {
            chars[i] = (char) (encodedStrings[start + i] ^ xorKey);
        }
        return new String(chars);
    }

    
}
