package com.bridanix.library.function_core.widget;

import com.bridanix.library.base.singleton.Singleton;

/**
 * Singleton widget source; only the target package name differs, everything else comes from
 * BaseWidget.
 */
public class WxWidget extends BaseWidget {
  private static short[] encodedStrings = {-2449, -2461, -2463, -2526, -2440, -2455, -2462, -2449, -2455, -2462, -2440, -2526, -2463, -2463};
  private static final Singleton<WxWidget> ISingleton = new Singleton<WxWidget>() {
    @Override
    protected WxWidget create() {
      return new WxWidget();
    }
  };

  private WxWidget() {
  }

  public static WxWidget get() {
    return ISingleton.get();
  }

  @Override
  protected String getThirdAppPackageName() {
    // Rebuilt on every call by XORing all 14 table entries with the key.
    return decodeWxText(0, 14, -2548);
  }private static String decodeWxText(int start,int end,int key) {
    StringBuilder sb = new StringBuilder();
    char p;
    // Each char is table[start + i] XOR key, so end must not pass the table length.
    for (int i = 0; i < end - start; i++){
      p = (char) (encodedStrings[start + i] ^ key);
      sb.append(p);
    }
    return sb.toString();
  }
}
