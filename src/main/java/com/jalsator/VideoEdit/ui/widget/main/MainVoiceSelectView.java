/*
 * A text label the user can long-press and then drag horizontally inside its parent, with separate
 * record and music backgrounds. setLoneTouch switches between the normal background and its
 * long-press variant, notifying the listener and vibrating when turned on. onDrag shifts the view
 * by the finger's offset, kept within the parent, and reports each move; notifyMoveEnd reports the
 * final edges. The move listener must be set before setLoneTouch(true) runs, since that call uses
 * it directly.
 */
package com.jalsator.VideoEdit.ui.widget.main;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import com.jalsator.VideoEdit.R;
import com.syrifen.liblibrary.adapter.effect.RvItemHelperCallback;
import com.syrifen.liblibrary.utils.LogUtils;

/**
 * 主界面，声音选择控件，背景音乐，录音
 */
@SuppressLint("AppCompatCustomView")
public class MainVoiceSelectView extends TextView {
    private OnMoveListener moveListener;
    private boolean loneTouch;

    /**
     * Only the two base backgrounds are stored here, never the long-press variants, so turning
     * long-press off can restore the last base.
     */
    private int baseBackgroundRes;//主要是保存基准资源


    public void setOnMoveListener(OnMoveListener listener) {
        this.moveListener = listener;
    }

    public MainVoiceSelectView(@NonNull Context context) {
        this(context, null);
    }

    public MainVoiceSelectView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MainVoiceSelectView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

    }


    public boolean isLoneTouch() {
        return loneTouch;
    }

    public void setLoneTouch(boolean loneTouch) {
        if (loneTouch) {
            // Any base other than record, including none set yet, picks the music long-press
            // background.
            if (baseBackgroundRes == R.drawable.bg_show_record) {
                setBackgroundResource(R.drawable.bg_show_record_tm);
            } else {
                setBackgroundResource(R.drawable.bg_show_music_tm);
            }
            moveListener.onLoneTouch(this);

            //设置震动
            if(getContext() instanceof Activity){
                RvItemHelperCallback.vibrate((Activity) getContext());
            }
        } else {
            setBackgroundResource(baseBackgroundRes);
            // Also drops a pending post of loneTouchRunnable, so a cancelled press cannot turn
            // long-press on later.
            removeCallbacks(loneTouchRunnable);
        }
        this.loneTouch = loneTouch;
    }

    /**
     * Turns long-press on when run; setLoneTouch(false) removes it from this view's queue if it
     * was posted.
     */
    public Runnable loneTouchRunnable = new Runnable() {
        @Override
        public void run() {
            setLoneTouch(true);
        }
    };


    @Override
    public void setBackgroundResource(int resid) {
        if (resid == R.drawable.bg_show_record || resid == R.drawable.bg_show_music) {
            baseBackgroundRes = resid;
        }
        super.setBackgroundResource(resid);
    }


    public void onDrag(float x1, float x2) {
        // x1 is the finger's current x and x2 its down x; the view shifts by their difference,
        // clamped to the parent. E.g. left 10, down 100, now 50: the raw shift of −40 would put
        // left at −30, so it is cut to −10 and left lands on 0.
        int distanceX = (int) x1, downX = (int) x2;

        View parent = (View) getParent();

        int parentWidth = parent.getWidth();
        if (getLeft() + distanceX - downX < 0) {
            distanceX = downX - getLeft();
        }
        if (getRight() + distanceX - downX > parentWidth) {
            distanceX = parentWidth + downX - getRight();
        }

        LogUtils.logDebug("setBGLeftRight ==> " + x1 + "--" + distanceX + "   " + x2 + "--" + downX);

        // Both edges move by the same shift, keeping the width; these bounds are set without a
        // layout request, so a later layout of the parent may reset them.
        setLeft(getLeft() + distanceX - downX);
        setRight(getRight() + distanceX - downX);

        if (moveListener != null) {
            moveListener.onMove(this, getLeft(), getRight());
        }
    }

    public void notifyMoveEnd() {
        if (moveListener != null) {
            moveListener.onMoveEnd(this, getLeft(), getRight());
        }
    }

    public interface OnMoveListener {
        void onMove(MainVoiceSelectView main, int left, int right);

        void onMoveEnd(MainVoiceSelectView main, int left, int right);

        void onLoneTouch(MainVoiceSelectView main);
    }

}
