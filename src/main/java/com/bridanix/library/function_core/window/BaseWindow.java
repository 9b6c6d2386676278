package com.bridanix.library.function_core.window;

import android.graphics.PixelFormat;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;

import androidx.annotation.Keep;
import androidx.annotation.LayoutRes;

import com.bridanix.library.base.log.YyLog;
import com.bridanix.library.function_core.YyInter;

/**
 * 悬浮窗
 */
@Keep
public abstract class BaseWindow<T extends BaseWindow<T>> extends FrameLayout {
  private static short[] encodedStrings = {-32106, -28792, -32713, -23798, -17716, 21020, -27665, -17047, -20309, -22702, 8905, -27704, -29971, -17413, -23297, -20661, -23325, -25366, -26683, -23738, -20860, -18051, -23383, 21946, 15590, -28144, -20390, -25368, -25134, -23761, -28065};

  protected WindowManager windowManager;
  protected final WindowManager.LayoutParams layoutParams;

  protected int funcType;//任务功能类型

  /**
   * Runs getLayoutId, initLayoutParams and initView from this constructor, before a subclass's own
   * field initializers, so those overrides must not rely on subclass fields.
   */
  public BaseWindow() {
    super(YyInter.application);
    windowManager = FloatWindowManager.get().getWindowManager();

    layoutParams = new WindowManager.LayoutParams();
    // Below Android O the overlay uses TYPE_PHONE; from O on, TYPE_APPLICATION_OVERLAY is the type
    // allowed for drawing over other apps.
    if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
      layoutParams.type = WindowManager.LayoutParams.TYPE_PHONE;
    } else {
      layoutParams.type = WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY;
    }
    layoutParams.format = PixelFormat.RGBA_8888;
    // Called after type and format are set, so a subclass may override either here.
    initLayoutParams(layoutParams);

    View view = LayoutInflater.from(getContext()).inflate(getLayoutId(), this);
    initView(view);
  }

  /**
   * 关闭窗口
   */
  public void dismiss() {
    // Removal is skipped unless the view has been added to the window manager.
    if (getParent() != null) {
      windowManager.removeViewImmediate(this);
    }
  }

  /**
   * 获取携带的数据
   */
  public Bundle getData() {
    // A new empty Bundle on each call; subclasses override it to carry data.
    return new Bundle();
  }

  /**
   * 获取布局id
   */
  protected abstract @LayoutRes
  int getLayoutId();

  /**
   * 初始化布局参数
   *
   * @param layoutParams 参数
   */
  protected abstract void initLayoutParams(WindowManager.LayoutParams layoutParams);

  /**
   * 初始化view
   */
  protected abstract void initView(View view);

  /**
   * 是否显示
   */
  public boolean isShow() {
    // isShown is false while detached, and also while this view or an ancestor is not VISIBLE.
    return isShown();
  }

  /**
   * 设置任务类型
   */
  public void setFuncType(int funcType) {
    this.funcType = funcType;
  }

  /**
   * 显示窗口
   */
  public void show() {
    try {
      // An already-shown window is logged and skipped so addView is not called twice for one view;
      // addView failures are logged, not thrown.
      if (isShow()) {
        YyLog.i(decodeWindowText(0, 15, -8763));
        return;
      }
      windowManager.addView(this, layoutParams);
    } catch (Exception e) {
      YyLog.i(decodeWindowText(15, 31, -15382));
    }
  }

  /**
   * 更新布局参数
   */
  public void updateParams() {
    try {
      // Ignored while not shown; the current layoutParams are used by the next show instead.
      if (!isShow()) return;
      windowManager.updateViewLayout(this, layoutParams);
    } catch (Exception e) {
    }
  }private static String decodeWindowText(int start,int end,int key) {
    StringBuilder sb = new StringBuilder();
    char p;
    for (int i = 0; i < end - start; i++){
      p = (char) (encodedStrings[start + i] ^ key);
      sb.append(p);
    }
    return sb.toString();
  }
}
