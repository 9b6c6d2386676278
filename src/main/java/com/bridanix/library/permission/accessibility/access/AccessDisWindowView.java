package com.bridanix.library.permission.accessibility.access;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.ViewConfiguration;
import android.view.WindowManager;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;

import com.bridanix.library.permission.R;

/**
 * The small floating button left when the accessibility guide window is closed: a tap opens the
 * guide again; it can be dragged.
 */
class AccessDisWindowView extends FrameLayout {

    private final WindowManager windowManager;
    private final int scaledTouchSlop;
    private WindowManager.LayoutParams mParams;
    private float mTouchStartX;
    private float mTouchStartY;
    private boolean moved;

    public AccessDisWindowView(@NonNull Context context) {
        super(context);
        windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        scaledTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        LayoutInflater.from(context).inflate(R.layout.pms_spa_window_access_dis, this);
    }

    public void setParams(WindowManager.LayoutParams params) {
        this.mParams = params;
    }

    private void openGuide() {
        AccessUtils.get().removeAccessDisWindow(true);
        AccessUtils.get().showAccessWindow(getContext(), false);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                moved = false;
                mTouchStartX = event.getX();
                mTouchStartY = event.getY();
                break;
            case MotionEvent.ACTION_MOVE:
                if (Math.abs(event.getX() - mTouchStartX) >= scaledTouchSlop
                        || Math.abs(event.getY() - mTouchStartY) >= scaledTouchSlop) {
                    moved = true;
                }
                if (moved && mParams != null) {
                    mParams.x = (int) (event.getRawX() - mTouchStartX);
                    mParams.y = (int) (event.getRawY() - mTouchStartY);
                    windowManager.updateViewLayout(this, mParams);
                }
                break;
            case MotionEvent.ACTION_UP:
                if (!moved) {
                    openGuide();
                }
                break;
            default:
                break;
        }
        return true;
    }
}
