/*
 * Shows a full-screen floating dialog where the user picks the position from which a task of the
 * current funcType resumes. getData() builds a Bundle with a prompt, a hint and a start index,
 * taken from the function's interrupt data or from a cached index, or defaulting to 1. update()
 * reads those values into the views, so initView() must already have run. On confirm, checkInput()
 * validates the typed number against MAX_COUNT. It then closes this window, reshows
 * ControlWindowView and posts a MessageEvent carrying mStartIndex. All user-visible strings and
 * keys are rebuilt at run time by XOR-ing slices of DATA with a per-call mask.
 */
package com.bridanix.library.floatwindow.ui;

import android.content.Context;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.bridanix.library.addfans.ExtAddFans;
import com.bridanix.library.floatwindow.R;
import com.bridanix.library.floatwindow.event.MessageEvent;
import com.bridanix.library.floatwindow.event.RxBus;
import com.bridanix.library.floatwindow.ext.Function;
import com.bridanix.library.function_core.window.BaseWindow;
import com.bridanix.library.function_core.window.FloatWindowManager;

import java.util.Locale;
import java.util.Timer;
import java.util.TimerTask;

/**
 * Floating window for choosing a resume position; it listens to its own confirm and close buttons.
 */
public class ContinueWindowView extends BaseWindow<ContinueWindowView> implements View.OnClickListener {

    // XOR-masked string data, read through decode()
    private static short[] DATA = {7436, 5364, -32591, 7957, -4050, 11992, 2361, 12528, 211, 8783, -3528, -3974, 25, 9920,
            11382, 6861, -32601, 32664, 32729, 2254, 310, -27277, 2775, -6676, 15130, 7419, 9522, 5393, 14221, -6150,
            -6728, 13777, 9630, 3455, 13144, 13058, 14772, 3855, -27291, 27226, 27163, 7840, 5976, -31971, -2074, -3198,
            11636, 31777, 13044, 12827, 2709, 13148, 895, 12557, 8111, 14980, 3159, 15454, 773, 917, 10889, 20869,
            20864, 20884, 20865, 20929, 20869, 1448, 2264, 622, -20823, 13236, 8009, 3491, 12098, 12104, 3979, 12557,
            15454, 773, -20823, 12557, 8186, 586, -12209, 2623, 8172, 3749, 2158, 15454, 773, 7912, 11979, 24999, 5443,
            6710, 2058, 9880, 11211, 5264, 14740, 6069, 8013, 5627, -18116, -10008, -12908, 2302, 15644, 17921, 2074,
            8013, 5627, 6448, 8187, -18116, 9880, 2159, 5599, -14374, 7594, 2169, 6448, 8187, 11211, 5264, 2429, 14686,
            30258, -10128, -13044, 2150, 15748, 18056, 18061, 18073, 18060, 18124, 18056, 4773, 8149, 5475, 6568, 8035,
            11091, 5128, 17112, 17110, 17098, 17120, 17095, 17106, 17089, 17095, 17146, 17117, 17111, 17110, 17099,
            31749, 31755, 31767, 31782, 31751, 31744, 31770, 31802, 31755, 31766, 31770, 17387, 17381, 17401, 17347,
            17391, 17390, 17396, 17381, 17390, 17396, 17364, 17381, 17400, 17396, 16786, 16789, 16768, 16787, 16789,
            16808, 16783, 16773, 16772, 16793, 516, 3441, 8013, 12767, 14775, 15420, 386, 3407, 11774, -20869, -12369,
            -9517, 8121, 10843, 20806, 8029, 2058, 700, 3703, 2236, -20869, 12767, 7976, 664, -12131, 2797, 7998, 3703,
            2236, 14775, 15420, 7738, 11801, 24949, -7441, -2157, 13049, 1819, 31767, 31762, 31750, 31763, 31827, 31767,
            10298, 9546, 12284, 9015, 9724, 5367, 4476, 12386, 7872, 15339, 3384, 14346, 15745, 762, 11238, 20714,
            20719, 20731, 20718, 20654, 20714, 1223, 2487, 769, -20538, 13019, 7718, 3276, 11821, 11815, 3812, 12386,
            14346, 15745, -20538, 12386, 7829, 805, -12000, 2896, 7811, 14346, 15745, 8071, 12196, 24776, 7302, 5107,
            463, 12125, 12369, 7204, 11701, 10492, 5768, 7230, -20231, -11987, -15279, 315, 13529, 20420, 479, 5768,
            7230, 4341, 5694, -20231, 12125, 426, 7194, -12769, 5231, 444, 4341, 5694, 12369, 7204, 184, 12443, 32759,
            -8096, -2788, 12406, 1428, 32408, 32413, 32393, 32412, 32476, 32408, 10933, 10181, 11635, 8632, 10099, 284,
            11625, 15056, 5234, 12633, 1930, 9692, 2473, 2120, 8532, 23128, 23133, 23113, 23132, 23068, 23128, 3701,
            773, 2483, -23180, 14441, 5268, 1662, 9375, 9365, 1110, 15056, 9692, 2473, 14320, 14871, -23180, 15056,
            5159, 2455, -9326, 482, 5169, 9692, 2473, 5429, 9494, 27258, 6658, 5495, 1867, 10713, 9354, 7121, -8395,
            -14688, 16373, 1995, -18819, -10327, -15659, 1983, 12893, 18752, 1883, 4108, 6842, 5745, 4282, -18819,
            10713, 1838, 6814, -14181, 4843, 1848, 5745, 4282, 9354, 7121, 1596, 13855, 31091, -25890, -25895, -25913,
            -25918, -25917, -25880, -25894, -25902, -25917, -25889, -25896, -25901, 16085, 16091, 16071, 16109, 16074,
            16095, 16076, 16074, 16119, 16080, 16090, 16091, 16070, 7177, 7175, 7195, 7210, 7179, 7180, 7190, 7222,
            7175, 7194, 7190, 11705, 11703, 11691, 11665, 11709, 11708, 11686, 11703, 11708, 11686, 11654, 11703, 11690,
            11686, -19342, -19332, -19360, -19366, -19338, -19337, -19347, -19332, -19337, -19347, -19379, -19332,
            -19359, -19347, -27878, -27884, -27896, -27847, -27880, -27873, -27899, -27867, -27884, -27895, -27899,
            -15526, -15532, -15544, -15518, -15547, -15536, -15549, -15547, -15496, -15521, -15531, -15532, -15543};

    /**
     * Prompt text view, filled by update().
     */
    private TextView mContentView;
    /**
     * Number field; an empty value on confirm keeps the start index set by update().
     */
    private EditText mInputView;
    /**
     * Upper bound accepted by checkInput(); 5000 until initView() runs, and for funcType 4 it
     * becomes the group's people count.
     */
    private int MAX_COUNT = 5000;
    /**
     * Start index posted on confirm; set by update(), then overwritten by checkInput() when a
     * non-empty value passes.
     */
    private int mStartIndex = 0;

    /**
     * Static initializers run in source order, so DATA must be declared above these decoded keys
     * or decode() would read a null array.
     */
    private static String KEY_CONTENT_TEXT = decode(462, 476, -19431);
    private static String KEY_HINT_TEXT = decode(476, 487, -27791);
    private static String KEY_START_INDEX = decode(487, 500, -15567);

    /**
     * Validation message view; shown by checkInput() and hidden again as soon as the input text
     * changes.
     */
    private TextView mErrorView;



    @Override
    protected int getLayoutId() {
        return R.layout.spa_window_continue;
    }

    /**
     * Hides the keyboard using this view's window token, so it must run while the window is still
     * attached.
     */
    public void hideSoftInput(Context context){
        ((InputMethodManager)context.getSystemService(decode(412, 424, -25929))).hideSoftInputFromWindow(ContinueWindowView.this.getWindowToken(), 0);
    }

    @Override
    protected void initLayoutParams(WindowManager.LayoutParams params) {

        // Without FLAG_NOT_FOCUSABLE the window can take focus and show the keyboard for the
        // EditText; FLAG_NOT_TOUCH_MODAL passes touches outside its bounds to windows behind it.
        params.flags =  WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL;

        params.gravity = Gravity.CENTER;

        // Fills the whole screen so the dialog content is centred over everything.
        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        params.height = WindowManager.LayoutParams.MATCH_PARENT;
    }

    @Override
    protected void initView(View view) {
        // MAX_COUNT is recomputed on each initView(), so a group limit for funcType 4 never
        // carries over to another type.
        if (funcType == 4){
            MAX_COUNT = ExtAddFans.addFansForGroup().getGroupPeopleCount();
        }else {
            MAX_COUNT = 5000;
        }
        mContentView = view.findViewById(R.id.tv_content);
        mInputView = view.findViewById(R.id.et_count);
        mErrorView = view.findViewById(R.id.tv_error_tip);
        TextView tvSure = view.findViewById(R.id.tv_sure);
        ImageView ivClose = view.findViewById(R.id.iv_close);
        tvSure.setOnClickListener(this);
        ivClose.setOnClickListener(this);

        // Focus must be on the field before the delayed keyboard toggle so the keyboard types into
        // it.
        mInputView.setFocusable(true);
        mInputView.setFocusableInTouchMode(true);
        mInputView.requestFocus();

        //设置输入框文本变化监听
        mInputView.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Clears a previous error as soon as the user edits, so a stale message never
                // stays beside new input.
                if (mErrorView.getVisibility() == View.VISIBLE) {
                    mErrorView.setVisibility(View.GONE);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });

        // The task runs once on the Timer's background thread after 200 ms, giving the window time
        // to attach before the keyboard is toggled.
        final Timer timer = new Timer();
        TimerTask task = new TimerTask() {
            // Private masked data for the task's own decode(); the 12 values decode with mask
            // -23764 to the service name used in run().
            private final short[] taskData = {-23739, -23742, -23716, -23719, -23720, -23693, -23743, -23735, -23720,
                    -23740, -23741, -23736};

            @Override
            public void run() {
                // toggleSoftInput shows the keyboard if it is hidden; HIDE_NOT_ALWAYS lets it hide
                // again on its own if it was not forced open.
                InputMethodManager inputManager = (InputMethodManager) getContext().getSystemService(decode(0, 12, -23764));
                inputManager.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);

            }

            // Inside the task this shadows the outer static decode(), reading taskData instead of
            // DATA with the same XOR rule.
            private String decode(int start, int end, int mask) {
                char[] chars = new char[end - start];
                for (int index = 0; index < end - start; index++) {
                    chars[index] = (char) (taskData[start + index] ^ mask);
                }
                return new String(chars);
            }
        };
        //延时弹出软键盘
        timer.schedule(task, 200);

    }

    @Override
    public void onClick(View v) {
        // Only the close and confirm views have this listener, so any other id does nothing.
        int i = v.getId();
        // Closing hides the keyboard, then dismisses, then reshows the control window with
        // update(false); no event is posted.
        if (i == R.id.iv_close) {
            hideSoftInput(getContext());
            dismiss();
            FloatWindowManager.get().getWindow(ControlWindowView.class, funcType).update(false).show();
        } else if (i == R.id.tv_sure) {
            //校验是否超出输入
            boolean isPass = checkInput(mInputView.getText().toString().trim());
            if (isPass) {
                // Hiding the keyboard before dismiss() keeps the window token valid for the hide
                // call.
                hideSoftInput(getContext());
                dismiss();
                FloatWindowManager.get().getWindow(ControlWindowView.class,funcType).update(true).show();
                // Posted after the control window is reshown; it carries funcType and the start
                // index chosen or kept by checkInput().
                RxBus.getInstance().post(new MessageEvent(3, funcType, mStartIndex));
            }
        }
    }




    /**
     * Must run after initView(), since it writes into views found there; it returns this for
     * chaining.
     */
    public ContinueWindowView update() {
        // Reads values back under keys decoded from DATA, filled by the overridden getData().
        Bundle data = getData();

        int startIndex = data.getInt(decode(424, 437, 16062));
        String hintText = data.getString(decode(437, 448, 7266));
        String contentText = data.getString(decode(448, 462, 11730));

        mContentView.setText(contentText);
        mInputView.setHint(hintText);
        // Clearing the field means an immediate confirm keeps startIndex, because checkInput()
        // accepts empty text unchanged.
        mInputView.setText("");

        mStartIndex = startIndex;


        return this;
    }

    /**
     * Returns true and leaves mStartIndex untouched for empty text. With MAX_COUNT 5000, "6000"
     * shows the limit error and returns false. "abc" becomes 0 and shows the zero error. "12" sets
     * mStartIndex to 12 and returns true.
     */
    private boolean checkInput(String countStr) {
        if (TextUtils.isEmpty(countStr)) {
            return true;
        }
        // Unparsable input, including a number too large for an int, sets count to 0, so it is
        // rejected like an explicit 0.
        int count = 1;
        try {
            count = Integer.parseInt(countStr);
        } catch (Exception e) {
            count = 0;
        }
        //不能设置大于限制数量的起始位
        if (count > MAX_COUNT) {
            mErrorView.setVisibility(View.VISIBLE);
            if (funcType == 4) {
                mErrorView.setText(String.format(Locale.CHINESE, decode(0, 19, 32701), MAX_COUNT));
            } else {
                mErrorView.setText(String.format(Locale.CHINESE, decode(19, 41, 27263), MAX_COUNT));
            }
            return false;
        }else if (count==0){
            mErrorView.setVisibility(View.VISIBLE);
            mErrorView.setText(decode(41, 53, 31761));
            return false;
        }
        // Only a value that passed both checks replaces the index from update().
        mStartIndex = count;
        return true;
    }

    @Override
    public Bundle getData() {
        Bundle data = super.getData();
        // An empty interrupt string means no earlier run to resume, so each branch falls back to
        // the default texts and index 1.
        String interruptData = Function.getExtInterFunctionByFuncType(funcType).getInterruptData();
        // These four keys are decoded from DATA on every call; keyCachedIndex names the field read
        // from the interrupt JSON.
        String keyStartIndex = decode(146, 159, 17075);
        String keyHint = decode(159, 170, 31854);
        String keyContent = decode(170, 184, 17280);
        String keyCachedIndex = decode(184, 194, 16865);
        switch (funcType) {
            case 4:
                if (TextUtils.isEmpty(interruptData)) {
                    data.putString(keyContent, decode(94, 129, 17968));
                    data.putString(keyHint, String.format(Locale.CHINESE, decode(129, 146, 18088), 1));
                    data.putInt(keyStartIndex, 1);
                } else {
                    // funcType 4 takes the cached index from ExtAddFans rather than the JSON. It
                    // must lie strictly between 0 and MAX_COUNT: with MAX_COUNT 200, a cache of
                    // 200 falls back to 1.
                    int cacheStartIndex = ExtAddFans.addFansForGroup().getCacheStartIndex();
                    if (cacheStartIndex > 0 && cacheStartIndex < MAX_COUNT) {
                        data.putString(keyContent, String.format(Locale.CHINESE, decode(53, 94, 20901), cacheStartIndex));
                        data.putString(keyHint, String.format(Locale.CHINESE, decode(129, 146, 18088), cacheStartIndex));
                        data.putInt(keyStartIndex, cacheStartIndex);
                    } else {
                        data.putString(keyContent, decode(94, 129, 17968));
                        data.putString(keyHint, String.format(Locale.CHINESE, decode(129, 146, 18088), 1));
                        data.putInt(keyStartIndex, 1);
                    }
                }
                break;
            case 5:
                if (TextUtils.isEmpty(interruptData)) {
                    data.putString(keyContent, decode(377, 412, 18801));
                    data.putString(keyHint, String.format(Locale.CHINESE, decode(129, 146, 18088), 1));
                    data.putInt(keyStartIndex, 1);
                } else {
                    // fastjson's getIntValue returns 0 when the field is missing, which leads to
                    // the default texts and index 1. For example, a value of 12 yields content and
                    // hint formatted with 12 and a start index of 12.
                    int cacheStartIndex = JSON.parseObject(interruptData)
                            .getIntValue(keyCachedIndex);
                    if (cacheStartIndex > 0) {
                        data.putString(keyContent, String.format(Locale.CHINESE, decode(53, 94, 20901), cacheStartIndex));
                        data.putString(keyHint, String.format(Locale.CHINESE, decode(129, 146, 18088), cacheStartIndex));
                        data.putInt(keyStartIndex, cacheStartIndex);
                    } else {
                        data.putString(keyContent, decode(94, 129, 17968));
                        data.putString(keyHint, String.format(Locale.CHINESE, decode(129, 146, 18088), 1));
                        data.putInt(keyStartIndex, 1);
                    }
                }
                break;
            case 150:
            case 153:
            case 156:
            case 159:
            case 163:
            case 166:
            case 169:
                if (TextUtils.isEmpty(interruptData)) {
                    data.putString(keyContent, decode(284, 319, 20469));
                    data.putString(keyHint, String.format(Locale.CHINESE, decode(319, 336, 32440), 1));
                    data.putInt(keyStartIndex, 1);
                } else {
                    int cacheStartIndex = JSON.parseObject(interruptData)
                            .getIntValue(keyCachedIndex);
                    // As in the other branches, a cached index of 0 or less is replaced by 1.
                    if (cacheStartIndex <= 0) {
                        data.putString(keyContent, decode(284, 319, 20469));
                        data.putString(keyHint, String.format(Locale.CHINESE, decode(319, 336, 32440), 1));
                    } else {
                        data.putString(keyContent, String.format(Locale.CHINESE, decode(336, 377, 23160), cacheStartIndex));
                        data.putString(keyHint, String.format(Locale.CHINESE, decode(319, 336, 32440), cacheStartIndex));
                    }
                    // Gives the same result as the other branches, written as one put after the
                    // text choice.
                    data.putInt(keyStartIndex, cacheStartIndex > 0 ? cacheStartIndex : 1);
                }
                break;
            case 300:
            case 301:
            case 302:
            case 304:
            case 305:
            case 306:
            case 307:
                if (TextUtils.isEmpty(interruptData)) {
                    data.putString(keyContent, decode(194, 228, 20855));
                    data.putString(keyHint, String.format(Locale.CHINESE, decode(228, 245, 31799), 1));
                    data.putInt(keyStartIndex, 1);
                } else {
                    // Same rule as funcType 5 but with this group's own text templates.
                    int cacheStartIndex = JSON.parseObject(interruptData)
                            .getIntValue(keyCachedIndex);
                    if (cacheStartIndex > 0) {
                        data.putString(keyContent, String.format(Locale.CHINESE, decode(245, 284, 20682), cacheStartIndex));
                        data.putString(keyHint, String.format(Locale.CHINESE, decode(228, 245, 31799), cacheStartIndex));
                        data.putInt(keyStartIndex, cacheStartIndex);
                    } else {
                        data.putString(keyContent, decode(194, 228, 20855));
                        data.putString(keyHint, String.format(Locale.CHINESE, decode(228, 245, 31799), 1));
                        data.putInt(keyStartIndex, 1);
                    }
                }
                break;
            default:
                break;

        }
        return data;
    }

    // Decodes an XOR-masked slice of DATA
    private static String decode(int start, int end, int mask) {
        // Each output char is DATA[i] XOR mask truncated to 16 bits, for i from start inclusive to
        // end exclusive.
        char[] chars = new char[end - start];
        for (int index = 0; index < end - start; index++) {
            chars[index] = (char) (DATA[start + index] ^ mask);
        }
        return new String(chars);
    }


}
