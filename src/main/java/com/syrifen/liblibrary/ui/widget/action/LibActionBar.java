/*
 * A title bar that inflates a fixed layout into itself and offers setters for its background,
 * title, right-hand text and back icon, plus click listeners. initViews runs in the constructor
 * and caches the child views that every setter then works on. A 0 resource id means a white
 * background or a black title colour, is ignored for the title, or hides the right text.
 * addCustomView inflates extra content into the layout's frame container.
 */
package com.syrifen.liblibrary.ui.widget.action;

import android.content.Context;
import android.support.annotation.ColorRes;
import android.support.annotation.DrawableRes;
import android.support.annotation.StringRes;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.syrifen.liblibrary.R;
import com.syrifen.liblibrary.utils.ResourceUtils;

/**
 * 通用ActionBar，支持：
 * <p/>
 * 1、状态栏透明使用时，调整Actionbar布局的上margin
 * <p/>
 * 2、设置Actionbar的背景色
 * <p/>
 * 3、设置Actionbar的标题
 * <p/>
 * 4、设置Actionbar的右边文字
 * <p/>
 * 5、设置Actionbar的back键
 * <p/>
 * 6、addCustomView,自定义针对特殊View的添加
 * <p/>
 * 7、setRightClickListener类似5
 */
public class LibActionBar extends RelativeLayout {

    @SuppressWarnings({"UnusedDeclaration"})
    public static interface OnActionVisibleCallback {
        void onVisibleChanged(int ac, int which, boolean add);
    }

    private OnActionVisibleCallback visibleCallback;

    private View actionBarLayout;
    private TextView titleView;
    private ImageView backView;
    private TextView rightView;
    private LayoutInflater inflater;

    public LibActionBar(Context context) {
        this(context, null);
    }

    public LibActionBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LibActionBar(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initViews(context);
    }

    /**
     * Inflating with attachToRoot true makes the layout's views descendants of this bar, so the
     * findViewById calls below can find them.
     */
    private void initViews(Context context) {
        inflater = LayoutInflater.from(context);
        inflater.inflate(R.layout.view_action, this, true);
        titleView = (TextView) findViewById(R.id.batch_action_title);
        actionBarLayout = findViewById(R.id.batch_rl_action);
        backView = (ImageView) findViewById(R.id.batch_action_back);
        rightView = (TextView) findViewById(R.id.batch_action_right);
        setBackgroundColor(getResources().getColor(R.color.lib_white));
    }

    /**
     * 将Actionbar布局的上margin设为状态栏高度的一半
     */
    public void adjustTopMargin() {
        LayoutParams params = (LayoutParams) actionBarLayout
                .getLayoutParams();
        params.topMargin = ResourceUtils.getStatusBarHeight() / 2;
        actionBarLayout.setLayoutParams(params);
    }

    /**
     * 0 falls back to white, matching the colour set in initViews.
     */
    public void setActionBack(@ColorRes int resId) {
        if (resId == 0) {
            resId = R.color.lib_white;
        }
        setBackgroundResource(resId);
    }

    public void setActionTitle(@StringRes int resId) {
        if (resId == 0) {
            return;
        }
        titleView.setText(resId);
    }

    public void setActionTitleColor(@ColorRes int resId) {
        if (resId == 0) {
            resId = R.color.lib_black;
        }
        titleView.setTextColor(ResourceUtils.getColor2(resId));
    }
    public void setActionTitle(String title) {
        titleView.setText(title);
    }

    /**
     * A 0 colorId keeps the right text's current colour.
     */
    public void setRightTextAndColor(@StringRes int resId, @ColorRes int colorId) {
        if (resId == 0) {
            rightView.setVisibility(View.GONE);
            return;
        }
        rightView.setVisibility(View.VISIBLE);
        rightView.setText(resId);
        if (colorId != 0) {
            rightView.setTextColor(ResourceUtils.getColor2(colorId));
        }
    }
    /**
     * Always shows the right text, even for an id whose text is empty.
     */
    public void setRightTxt(@StringRes int resId){
        rightView.setVisibility(View.VISIBLE);
        rightView.setText(resId);
    }
    /**
     * Null or empty text hides the view, but the text is still set either way.
     */
    public void setRightTxt(String txt){
        if (TextUtils.isEmpty(txt)){
            rightView.setVisibility(View.GONE);
        }else{
            rightView.setVisibility(View.VISIBLE);
        }
        rightView.setText(txt);
    }

    public void setBackClickListeler(OnClickListener listener) {
        backView.setOnClickListener(listener);
    }

    public void setRightClickListener(OnClickListener listener) {
        rightView.setOnClickListener(listener);
    }

    public void setBackImge(@DrawableRes int res) {
        backView.setImageResource(res);
    }

    /**
     * Inflating with a null parent drops the root's XML layout params, so MATCH_PARENT params are
     * given here when the view is added to the frame.
     */
    public void addCustomView(int layoutId) {
        View v = inflater.inflate(layoutId, null);
        FrameLayout fl = (FrameLayout) findViewById(R.id.batch_fl_action);
        fl.addView(v, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    /**
     * Returns the declared height from the layout params, which may be a negative MATCH_PARENT or
     * WRAP_CONTENT constant rather than pixels.
     */
    public int getActionHeight() {
        return ((LayoutParams) actionBarLayout.getLayoutParams()).height;
    }


    public void setActionVisibleCallback(OnActionVisibleCallback onActionVisibleCallback) {
        this.visibleCallback = onActionVisibleCallback;
    }
}
