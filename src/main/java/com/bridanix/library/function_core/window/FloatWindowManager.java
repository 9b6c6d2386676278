package com.bridanix.library.function_core.window;

import android.view.WindowManager;

import androidx.annotation.Keep;

import com.bridanix.library.base.singleton.Singleton;
import com.bridanix.library.function_core.YyInter;

import java.util.HashMap;
import java.util.Map;

/**
 * 悬浮窗
 */
@Keep
public class FloatWindowManager {
  private static short[] encodedStrings = {11694, 11696, 11703, 11709, 11702, 11694};
  private static final Singleton<FloatWindowManager> ISingleton = new Singleton<FloatWindowManager>() {
    @Override
    protected FloatWindowManager create() {
      return new FloatWindowManager();
    }
  };

  /**
   * Fetched once from the application context and shared by every window.
   */
  private static WindowManager windowManager = null;
  private final Map<String, BaseWindow<? extends BaseWindow<?>>> windowMap;

  private FloatWindowManager() {
    windowMap = new HashMap<>();
  }

  public static FloatWindowManager get() {
    return ISingleton.get();
  }

  /**
   * One instance per simple class name is cached and reused, and its funcType is overwritten on
   * each call. Two classes with the same simple name share one slot. Returns null when the class
   * cannot be created through its no-arg constructor.
   */
  public <T extends BaseWindow<T>> T getWindow(Class<T> cls, int funcType) {
    try {
      String name = cls.getSimpleName();
      BaseWindow<? extends BaseWindow<?>> baseWindow = windowMap.get(name);
      if (baseWindow == null) {
        baseWindow = cls.newInstance();
        windowMap.put(name, baseWindow);
      }
      baseWindow.setFuncType(funcType);
      return (T) baseWindow;
    } catch (Exception e) {
      e.printStackTrace();
      return null;
    }
  }

  public WindowManager getWindowManager() {
    if (windowManager == null) {
      windowManager = (WindowManager) YyInter.application.getApplicationContext()
          .getSystemService(decodeManagerText(0, 6, 11737));
    }
    return windowManager;
  }

  /**
   * Only dismisses; the cached instances stay, so getWindow later returns the same objects.
   */
  public void removeAll() {
    for (BaseWindow<? extends BaseWindow<?>> baseWindow : windowMap.values()) {
      if (baseWindow != null) {
        baseWindow.dismiss();
      }
    }
  }private static String decodeManagerText(int start,int end,int key) {
    StringBuilder sb = new StringBuilder();
    char p;
    for (int i = 0; i < end - start; i++){
      p = (char) (encodedStrings[start + i] ^ key);
      sb.append(p);
    }
    return sb.toString();
  }
}
