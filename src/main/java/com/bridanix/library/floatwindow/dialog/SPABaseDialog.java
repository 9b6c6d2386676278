/*
 * Provides a configurable dialog with an optional title, content text, custom child layout and up
 * to three buttons. Callers and subclasses call the set methods before showing; the values are
 * only held in fields until onCreate. onCreate runs when the dialog is first shown; it inflates
 * the base layout, hides every part whose value is empty or unset, and binds the rest. Setters
 * called after that point change the fields but not the views already built. Subclasses fill their
 * inflated child layout by overriding assembleChildView.
 */
package com.bridanix.library.floatwindow.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bridanix.library.base.utils.BaseUtils;
import com.bridanix.library.floatwindow.R;

/**
 * 对话框显示的基类
 *
 */

public class SPABaseDialog extends Dialog {

    private LinearLayout mBtnContainer;
    private TextView mCenterBtn;
    private View.OnClickListener mCenterListener;
    private FrameLayout mContainer;
    private TextView mContentView;
    private TextView mLeftBtn;
    private View.OnClickListener mLeftListener;
    private boolean mLinkable;
    private TextView mRightBtn;
    private View.OnClickListener mRightListener;
    private TextView mTitleView;

    private CharSequence mCenterText = null;
    private CharSequence mTitleText = null;
    /**
     * -1 means no child layout; onCreate then hides the container and never calls
     * assembleChildView.
     */
    private int mContainerLayoutId = -1;

    /**
     * -1 keeps the text color defined in the layout; only the overloads taking textColor change
     * these.
     */
    private int mLeftTextColorId = -1;
    private int mRightTextColorId = -1;
    /**
     * Default backgrounds, replaced only when a setter passes a bgResId other than -1.
     */
    private int mLeftBgResId = R.drawable.spa_selector_white_left;
    private int mRightBgResId = R.drawable.spa_selector_red_right;
    private int mCenterBgResId = R.drawable.spa_selector_light_red;

    private CharSequence mLeftText = null;
    private CharSequence mRightText = null;
    private CharSequence mContentText = null;

    /**
     * Read only in onCreate, so setIsCancelable must be called before the first show to take
     * effect.
     */
    private boolean isCancelable = true;//默认可以取消


    public SPABaseDialog(Context context) {
        super(context, R.style.SpaDialogStyle);
    }

    /**
     * Hook for subclasses, called from onCreate right after the child layout is added to the
     * container. It is not called when no layout is set.
     */
    public void assembleChildView(View v) {
        return;
    }

    /**
     * Applies the same flag to both back-key cancelling and cancelling on an outside touch.
     */
    private void setCancel(boolean cancel) {
        this.setCancelable(cancel);
        this.setCanceledOnTouchOutside(cancel);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.spa_dialog_base);
        setCancel(isCancelable);

        this.mTitleView = (TextView) this.findViewById(R.id.dlg_title);
        if (TextUtils.isEmpty(this.mTitleText)) {
            this.mTitleView.setVisibility(View.GONE);
        } else {
            this.mTitleView.setText(this.mTitleText);
        }

        this.mContentView = (TextView) this.findViewById(R.id.dlg_content);
        if (TextUtils.isEmpty(this.mContentText)) {
            this.mContentView.setVisibility(View.GONE);
        } else {
            // Content longer than 20 characters is left-aligned and shorter content is centered;
            // for example, 21 characters gives LEFT and 20 gives CENTER.
            if (this.mContentText.length() > 20) {
                this.mContentView.setGravity(Gravity.LEFT);
            } else {
                this.mContentView.setGravity(Gravity.CENTER);
            }
            this.mContentView.setText(this.mContentText);
            // The link movement method is needed for clickable spans, such as links in
            // Html-formatted content, to respond to taps.
            if (this.mLinkable) {
                this.mContentView.setMovementMethod(LinkMovementMethod.getInstance());
            }
        }

        this.mContainer = (FrameLayout) this.findViewById(R.id.dlg_container);
        if (this.mContainerLayoutId == -1) {
            this.mContainer.setVisibility(View.GONE);
        } else {
            // Inflated with a null parent, so the root's layout_ attributes from its XML are not
            // applied. The view is then added to the FrameLayout with default params.
            View childView =
                    LayoutInflater.from(getContext()).inflate(this.mContainerLayoutId, null);
            this.mContainer.addView(childView);
            assembleChildView(childView);
        }

        this.mBtnContainer = (LinearLayout) this.findViewById(R.id.ll_button_container);
        // The button row is hidden only when both side buttons lack text; the center button's text
        // plays no part in this check.
        if (TextUtils.isEmpty(this.mLeftText) && TextUtils.isEmpty(this.mRightText)) {
            this.mBtnContainer.setVisibility(View.GONE);
        }

        this.mLeftBtn = (TextView) this.findViewById(R.id.dlg_left_btn);
        if (TextUtils.isEmpty(this.mLeftText)) {
            this.mLeftBtn.setVisibility(View.GONE);
        } else {
            this.mLeftBtn.setVisibility(View.VISIBLE);
            this.mLeftBtn.setText(this.mLeftText);
            this.mLeftBtn.setBackgroundResource(this.mLeftBgResId);
            if (this.mLeftTextColorId != -1) {
                this.mLeftBtn.setTextColor(getContext().getResources().getColor(this.mLeftTextColorId));
            }

            if (this.mLeftListener != null) {
                this.mLeftBtn.setOnClickListener(this.mLeftListener);
            }
        }

        this.mRightBtn = (TextView) this.findViewById(R.id.dlg_right_btn);
        if (TextUtils.isEmpty(this.mRightText)) {
            this.mRightBtn.setVisibility(View.GONE);
        } else {
            this.mRightBtn.setVisibility(View.VISIBLE);
            this.mRightBtn.setText(this.mRightText);
            this.mRightBtn.setBackgroundResource(this.mRightBgResId);
            if (this.mRightTextColorId != -1) {
                this.mRightBtn.setTextColor(getContext().getResources().getColor(this.mRightTextColorId));
            }

            if (this.mRightListener != null) {
                this.mRightBtn.setOnClickListener(this.mRightListener);
            }
        }

        this.mCenterBtn = (TextView) this.findViewById(R.id.dlg_center_btn);
        if (TextUtils.isEmpty(this.mCenterText)) {
            this.mCenterBtn.setVisibility(View.GONE);
        } else {
            this.mCenterBtn.setVisibility(View.VISIBLE);
            this.mCenterBtn.setText(this.mCenterText);
            this.mCenterBtn.setBackgroundResource(this.mCenterBgResId);
            if (this.mCenterListener != null) {
                this.mCenterBtn.setOnClickListener(this.mCenterListener);
            }
        }

        Window window = getWindow();
        // Without a window the size change is skipped; the content above is already bound either
        // way.
        if (window == null) return;
        WindowManager.LayoutParams params = window.getAttributes();
        params.gravity = Gravity.CENTER;
        // Fixed width of 280 dp converted to pixels for the current density, centered, with the
        // height wrapping the content.
        params.width = BaseUtils.dip2px(getContext(), 280f);
        params.height = WindowManager.LayoutParams.WRAP_CONTENT;
        window.setAttributes(params);
    }

    public void setCenterButton(CharSequence text, int bgResId,
                                View.OnClickListener listener) {
        this.mCenterText = text;
        this.mCenterListener = listener;
        // -1 keeps the current background; every button setter follows the same rule.
        if (bgResId != -1) {
            this.mCenterBgResId = bgResId;
        }

    }

    public void setContainer(int layoutId) {
        this.mContainerLayoutId = layoutId;
    }

    public void setContentText(CharSequence content) {
        this.mContentText = content;
    }


    public void setIsCancelable(boolean isCancelable) {
        this.isCancelable = isCancelable;

    }

    public void setLeftButton(CharSequence text, int bgResId,
                              View.OnClickListener listener) {
        this.mLeftText = text;
        this.mLeftListener = listener;
        if (bgResId != -1) {
            this.mLeftBgResId = bgResId;
        }

    }

    public void setLinkable(boolean enable) {
        this.mLinkable = enable;
    }

    /**
     * A textColor of -1 keeps any color id set earlier rather than resetting it.
     */
    public void setRightButton(CharSequence text, int bgResId, int textColor,
                               View.OnClickListener listener) {
        this.mRightText = text;
        this.mRightListener = listener;
        if (bgResId != -1) {
            this.mRightBgResId = bgResId;
        }
        if (textColor != -1) {
            this.mRightTextColorId = textColor;
        }
    }

    public void setTitleText(CharSequence title) {
        this.mTitleText = title;
    }

    public void setLeftButton(CharSequence text, int bgResId, int textColor,
                              View.OnClickListener listener) {
        this.mLeftText = text;
        this.mLeftListener = listener;
        if (bgResId != -1) {
            this.mLeftBgResId = bgResId;
        }
        if (textColor != -1) {
            this.mLeftTextColorId = textColor;
        }

    }


    public void setRightButton(CharSequence text, int bgResId,
                               View.OnClickListener listener) {
        this.mRightText = text;
        this.mRightListener = listener;
        if (bgResId != -1) {
            this.mRightBgResId = bgResId;
        }
    }

    /**
     * The int overloads resolve the resource string at once through the dialog's context, while
     * the CharSequence overloads store the value as given.
     */
    public void setContentText(int contentId) {
        this.mContentText = getContext().getString(contentId);
    }

    public void setTitleText(int titleId) {
        this.mTitleText = getContext().getString(titleId);
    }

    /**
     * This overload takes no text color, so any color set earlier stays in place.
     */
    public void setLeftButton(int textId, int bgResId,
                              View.OnClickListener listener) {
        this.mLeftText = getContext().getString(textId);
        this.mLeftListener = listener;
        if (bgResId != -1) {
            this.mLeftBgResId = bgResId;
        }
    }

    public void setRightButton(int textId, int bgResId,
                               View.OnClickListener listener) {
        this.mRightText = getContext().getString(textId);
        this.mRightListener = listener;
        if (bgResId != -1) {
            this.mRightBgResId = bgResId;
        }
    }

    public void setLeftButton(int textId, int bgResId, int textColor,
                              View.OnClickListener listener) {
        this.mLeftText = getContext().getString(textId);
        this.mLeftListener = listener;
        if (bgResId != -1) {
            this.mLeftBgResId = bgResId;
        }
        if (textColor != -1) {
            this.mLeftTextColorId = textColor;
        }
    }


}
