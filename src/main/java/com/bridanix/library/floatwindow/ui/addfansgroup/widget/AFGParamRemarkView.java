/*
 * Lets the user pick one of two remark options and stores the choice. Each option is marked both
 * by its frame's selected state and by its icon's visibility, and the frame click handlers keep
 * the two in step. The constructor inflates the layout, wires the close button, the two frames and
 * the confirm button, then restores the earlier choice from AFG.getRemarkSelect1(). On confirm,
 * the choice is read from ivQRemark's visibility and saved through AFG.saveRemarkSelect as a
 * decoded string. The view then hides and the optional callback is notified.
 */
package com.bridanix.library.floatwindow.ui.addfansgroup.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bridanix.library.floatwindow.R;

public class AFGParamRemarkView extends FrameLayout {
    //编码的字符串数据
    private static short[] OK_STRINGS = {-3158, -5573, -2562, -9198, -13219, -6775, -1460};
    /**
     * Optional. When it is null, confirm still saves the choice and hides the view.
     */
    private RemarkCallback remarkCallback;
    private ImageView ivQRemark;
    private ImageView ivWRemark;

    /**
     * These are assigned in the constructor after the close listener. The click handlers use both
     * frames, so both assignments must stay before any click can happen.
     */
    private View flQRemark;
    private View flWRemark;

    public interface RemarkCallback{
        void remarkSelectOk();
    }
    public  void setRemarkCallback(RemarkCallback remarkCallback){
        this.remarkCallback = remarkCallback;
    }
    public AFGParamRemarkView(@NonNull Context context) {
        this(context,null);
    }

    public AFGParamRemarkView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs,0);
    }

    public AFGParamRemarkView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        LayoutInflater.from(context).inflate(R.layout.afg_param_view_remark,this,true);
        //初始化控件
        ivQRemark = findViewById(R.id.ivQRemark);
        ivWRemark = findViewById(R.id.ivWRemark);
        //设置点击事件
        findViewById(R.id.btn_close_select_bz).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                setVisibility(GONE);

            }
        });
        flQRemark = findViewById(R.id.flQRemark);
        // This listener reads flWRemark, which is only assigned further down. That works because
        // the handler runs on a click, after the constructor has finished.
        flQRemark.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Both frames and both icons are set together, so exactly one option stays marked
                // whichever frame was clicked before.
                flQRemark.setSelected(true);
                flWRemark.setSelected(false);
                ivQRemark.setVisibility(VISIBLE);
                ivWRemark.setVisibility(GONE);
            }
        });
        flWRemark = findViewById(R.id.flWRemark);
        flWRemark.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                flQRemark.setSelected(false);
                flWRemark.setSelected(true);
                ivQRemark.setVisibility(GONE);
                ivWRemark.setVisibility(VISIBLE);
            }
        });
        findViewById(R.id.tvRemarkOk).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The icon's visibility is what counts as the choice. If ivQRemark is not VISIBLE,
                // including when neither option was ever picked, the second option is saved.
                if(ivQRemark.getVisibility() == VISIBLE){
                    AFG.saveRemarkSelect(decode(OK_STRINGS, 0, 3, -29682));
                }else{
                    AFG.saveRemarkSelect(decode(OK_STRINGS, 3, 7, -31812));
                }
                //设置界面隐藏
                AFGParamRemarkView.this.setVisibility(GONE);
                //回调信息
                if(remarkCallback!=null){
                    // Runs after the choice is saved and the view hidden, so the receiver can read
                    // the new value from AFG.
                    remarkCallback.remarkSelectOk();
                }
            }
        });
        //初始化界面
        int remarkSelect1 = AFG.getRemarkSelect1();
        // Only 1 and 2 are handled. Any other value leaves the frames and icons as the layout
        // defines them.
        if(remarkSelect1 ==1){
            ivQRemark.setVisibility(VISIBLE);
            ivWRemark.setVisibility(GONE);

            flQRemark.setSelected(true);
            flWRemark.setSelected(false);
        }else if(remarkSelect1 == 2){
            ivQRemark.setVisibility(GONE);
            ivWRemark.setVisibility(VISIBLE);

            flQRemark.setSelected(false);
            flWRemark.setSelected(true);
        }
    }

    //解码内置字符串
    private static String decode(short[] data, int start, int end, int key) {
        // Produces end - start chars by XORing each short with key. For example, the slice [3,7)
        // yields 4 chars.
        char[] chars = new char[end - start];
        for (int i = 0; i < end - start; i++) {
            chars[i] = (char) (data[start + i] ^ key);
        }
        return new String(chars);
    }
}
