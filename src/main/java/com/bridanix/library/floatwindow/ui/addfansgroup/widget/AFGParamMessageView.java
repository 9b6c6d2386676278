/*
 * Shows four text options, keeps exactly one of them selected, and reports the chosen one through
 * a callback. The constructor inflates the layout and wires the close button, the confirm button
 * and the four options. It then calls initDate, which preselects an option by comparing
 * AFG.getMessage() with decoded slices of STRINGS. onMessageSelect is the single place that sets
 * the selected state of all four TextViews. On confirm, the first selected option picks a slice of
 * OK_STRINGS, decode turns it into text for the callback, and the view hides itself.
 */
package com.bridanix.library.floatwindow.ui.addfansgroup.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bridanix.library.floatwindow.R;

public class AFGParamMessageView extends FrameLayout {
    //编码的字符串数据
    private static short[] STRINGS = {17529, -28556, -24802, -15272, -25339, -30147, -30091, 19897, -26973, -17971, -26741,
            -17591, -17454, -29725, -26811, 9948, -22285, 20092, -21027, -22356, 24460, 17465, -28477, -17164, -29599,
            -28400, -8266, -29386, -17017, -28266, -28259};
    /**
     * Holds 31 values read as four slices: [0,8), [8,16), [16,23) and [23,31). The confirm handler
     * decodes each slice with its own key, so the slice bounds must stay in step with the array
     * length.
     */
    private static short[] OK_STRINGS = {7619, -13874, -14684, -25118, -15169, -11385, -11313, 5123, -379, -12784,
            -11423, -25145, -12473, -10, -11289, -11284, -5763, 4082, -5037, -5854, 7682, 1463, -11955, -12664,
            -7706, -12384, -7326, -7175, -11320, -12434, 32503};
    /**
     * Stays null until setParamMessageCallback is called. While it is null, the confirm button
     * returns early and leaves the view visible.
     */
    private ParamMessageCallback paramMessageCallback;
    private TextView tvMessage1;
    private TextView tvMessage2;
    private TextView tvMessage3;
    private TextView tvMessage4;

    /**
     * The argument is the decoded text of the option that was selected when confirm was pressed.
     */
    public interface ParamMessageCallback{
        /*获取选择的内容信息*/
        void getMessage(String message);
    }

    public void setParamMessageCallback(ParamMessageCallback paramMessageCallback) {
        this.paramMessageCallback = paramMessageCallback;
    }

    public AFGParamMessageView(@NonNull Context context) {
        this(context,null);
    }

    public AFGParamMessageView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs,0);
    }

    public AFGParamMessageView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // attachToRoot is true, so the inflated views become children of this FrameLayout. This
        // has to happen before any findViewById call below.
        LayoutInflater.from(context).inflate(R.layout.afg_param_view_message,this,true);
        //初始化控件
        tvMessage1 = findViewById(R.id.tvMessage1);
        tvMessage2 = findViewById(R.id.tvMessage2);
        tvMessage3 = findViewById(R.id.tvMessage3);
        tvMessage4 = findViewById(R.id.tvMessage4);
        //设置点击事件
        findViewById(R.id.btn_close_select_mb).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                setVisibility(GONE);
            }
        });
        findViewById(R.id.tvOk).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Returning here also skips the setVisibility(GONE) at the end, so the view stays
                // open.
                if(paramMessageCallback == null){
                    return;
                }
                // Options are checked in order 1 to 4 and the first selected one wins. If none is
                // selected, no callback is made but the view still hides.
                if(tvMessage1.isSelected()){
                    // Slices 1, 2 and 4 decode to 8 chars each, and slice 3, [16,23), decodes to
                    // 7.
                    paramMessageCallback.getMessage(decode(OK_STRINGS, 0, 8, -25150));
                }else if(tvMessage2.isSelected()){
                    paramMessageCallback.getMessage(decode(OK_STRINGS, 8, 16, -25113));
                }else if(tvMessage3.isSelected()){
                    paramMessageCallback.getMessage(decode(OK_STRINGS, 16, 23, -29160));
                }else if(tvMessage4.isSelected()){
                    paramMessageCallback.getMessage(decode(OK_STRINGS, 23, 31, -32280));
                }
                setVisibility(GONE);
            }
        });
        tvMessage1.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                onMessageSelect(1);
            }
        });
        tvMessage2.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                onMessageSelect(2);
            }
        });
        tvMessage3.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                onMessageSelect(3);
            }
        });
        tvMessage4.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                onMessageSelect(4);
            }
        });
        // Runs last, so that all four TextViews are already found before a selection is applied.
        initDate();
    }

    /**
     * Each view is selected only when its number matches, so 3 selects tvMessage3 and clears the
     * rest. A value outside 1..4 clears all four.
     */
    private void onMessageSelect(int choiceNub ){
        tvMessage1.setSelected(choiceNub == 1);
        tvMessage2.setSelected(choiceNub == 2);
        tvMessage3.setSelected(choiceNub == 3);
        tvMessage4.setSelected(choiceNub == 4);
    }

    /**
     * AFG.getMessage() must not return null, because equals is called on it. The checks map
     * STRINGS [16,23) to option 3, [8,16) to option 4 and [0,8) to option 1. Any other value falls
     * through to option 2.
     */
    public void initDate(){
        String message = AFG.getMessage();
        if(message.equals(decode(STRINGS, 16, 23, -12394))){
            onMessageSelect(3);
        }else if(message.equals(decode(STRINGS, 8, 16, -9789))){
            onMessageSelect(4);
        }else if(message.equals(decode(STRINGS, 0, 8, -15240))){
            onMessageSelect(1);
        }else{
            onMessageSelect(2);
        }
    }

    //解码内置字符串
    private static String decode(short[] data, int start, int end, int key) {
        // The result has end - start chars, each being its short XORed with key and narrowed to 16
        // bits. For example, start 16 and end 23 give 7 chars. An end below start, or one past
        // data.length, makes the array creation or the indexing throw.
        char[] chars = new char[end - start];
        for (int i = 0; i < end - start; i++) {
            chars[i] = (char) (data[start + i] ^ key);
        }
        return new String(chars);
    }
}
