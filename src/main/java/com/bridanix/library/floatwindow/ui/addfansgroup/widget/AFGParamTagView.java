/*
 * Takes tag text from an EditText and hands it to a callback once AFG.saveTag accepts it. The
 * constructor inflates the layout, installs an input filter on the field, and wires the close and
 * confirm buttons. setParamTagCallback supplies both the callback and the funcType used to look up
 * the toast window. On confirm, empty text or a failed save shows a toast from OK_STRINGS instead
 * of calling back. Close, a failed save and a successful save each hide the keyboard and then the
 * view, but empty text leaves both open.
 */
package com.bridanix.library.floatwindow.ui.addfansgroup.widget;

import android.content.Context;
import android.text.InputFilter;
import android.text.Spanned;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bridanix.library.floatwindow.R;
import com.bridanix.library.floatwindow.ui.addfansgroup.AFGToastWindowView;
import com.bridanix.library.function_core.window.FloatWindowManager;

public class AFGParamTagView extends FrameLayout {
    //编码的字符串数据
    private static short[] STRINGS = {-31764, -31765, -31755, -31760, -31759, -31782, -31768, -31776, -31759, -31763, -31766,
            -31775};
    /**
     * One value that decodes to a single char. The input filter compares each insertion against
     * it.
     */
    private static short[] FILTER_STRINGS = {-9066};
    /**
     * Fourteen values split into [0,6), the toast text for empty input, and [6,14), the toast text
     * for a failed save.
     */
    private static short[] OK_STRINGS = {6350, 7338, -15780, -1218, -6073, -14540, -7898, -8388, 3480, -1720, -31213,
            -14324, -4575, -680};
    /**
     * Stays null until setParamTagCallback is called. While it is null, confirm does nothing at
     * all.
     */
    private ParamTagCallback paramTagCallback;
    //功能路口
    public int funcType;
    /**
     * 添加标签文本框控件
     */
    EditText etAddTag;

    public interface ParamTagCallback{
        /**
         * 获取标签信息
         * @param tag 标签
         */
        void getTag(String tag);
    }

    public AFGParamTagView(@NonNull Context context) {
        this(context, null);
    }

    /**
     * 过滤输入内容
     * @param editText 文本框控件
     */
    public static void setEditTextInhibitInputSpace(EditText editText){
        // The filter compares the whole inserted source with the one decoded char. Only an
        // insertion equal to it is replaced with "", which drops it. Longer inserts pass
        // unchanged, and returning null keeps the input as typed.
        InputFilter filter=new InputFilter() {
            @Override
            public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
                if(source.equals(decode(FILTER_STRINGS, 0, 1, -9034))){
                    return "";
                }
                return null;
            }
        };
        // setFilters replaces every filter the field already had, including any set in the layout.
        editText.setFilters(new InputFilter[] { filter });
    }

    public void hideSoftInput(Context context) {
        // The service name is decoded from all 12 values of STRINGS, and the result is cast to
        // InputMethodManager. The token comes from this view's window, so it should be called
        // while the view is still attached.
        InputMethodManager imm = (InputMethodManager) context.getSystemService(decode(STRINGS, 0, 12, -31867));
        imm.hideSoftInputFromWindow(getWindowToken(), 0);
    }

    public void initDate(){
        // Only clears the field. The callback and funcType are kept.
        etAddTag.setText("");
    }

    /**
     *  设置标签回调
     * @param paramTagCallback 回调
     * @param functionType 功能类型
     */
    public void  setParamTagCallback( ParamTagCallback paramTagCallback,int functionType){
        // funcType must be set before confirm is pressed, because it selects which toast window
        // FloatWindowManager returns.
        this.paramTagCallback = paramTagCallback;
        this.funcType = functionType;
    }

    public AFGParamTagView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs,0);
    }

    public AFGParamTagView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        LayoutInflater.from(context).inflate(R.layout.afg_param_window_view_tag,this,true);
        //初始化控件
        etAddTag = findViewById(R.id.etAddTag);
        setEditTextInhibitInputSpace(etAddTag);
        // The empty listener makes this frame clickable, so it consumes taps instead of letting
        // them reach views beneath it.
        findViewById(R.id.tag_framelayout).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });
        findViewById(R.id.btn_close_select_mb).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Uses the context captured from the constructor. The keyboard is hidden before
                // the view goes away.
                hideSoftInput(context);
                AFGParamTagView.this.setVisibility(GONE);
            }
        });
        findViewById(R.id.tvOk).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if(paramTagCallback == null){
                    return;
                }
                String tag = etAddTag.getText().toString();
                // Empty text shows a toast and returns, leaving the keyboard and the view open so
                // the user can type.
                if(TextUtils.isEmpty(tag)){
                    // The toast window is looked up by class and by the funcType set through
                    // setParamTagCallback.
                    final AFGToastWindowView mBubbleView = FloatWindowManager.get().getWindow(AFGToastWindowView.class,funcType);
                    mBubbleView.update(decode(OK_STRINGS, 0, 6, -27847)).show();
                    return;
                }
                // The callback only runs when AFG.saveTag returns true. When it returns false, a
                // toast is shown and the view still closes.
                if(!AFG.saveTag(tag)){
                    final AFGToastWindowView mBubbleView = FloatWindowManager.get().getWindow(AFGToastWindowView.class,funcType);
                    mBubbleView.update(decode(OK_STRINGS, 6, 14, -31194)).show();
                }else{
                    paramTagCallback.getTag(tag);
                }
                hideSoftInput(context);
                AFGParamTagView.this.setVisibility(GONE);
            }
        });
    }

    //解码内置字符串
    private static String decode(short[] data, int start, int end, int key) {
        // Builds end - start chars by XORing each short with key. For example, FILTER_STRINGS
        // [0,1) gives a single char.
        char[] chars = new char[end - start];
        for (int i = 0; i < end - start; i++) {
            chars[i] = (char) (data[start + i] ^ key);
        }
        return new String(chars);
    }
}
