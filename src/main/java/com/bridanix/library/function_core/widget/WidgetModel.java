package com.bridanix.library.function_core.widget;

import android.graphics.Rect;

import org.json.JSONException;
import org.json.JSONObject;

public class WidgetModel {
  public String  name;
  public String  id;
  public String packageName; private static short[] encodedStrings = {-21050, -21047, -21051, -21043, -21001, -21043, -21050, -23867, -23852, -23863, -23867, -18398, -18379, -18397, -18369, -18395, -18398, -18381, -18379, -18307, -18375, -18380, -16473, -16472, -16475, -16457, -16457, -16393, -16410, -16412, -16404, -16410, -16416, -16414, -17097, -17093, -17094, -17120, -17103, -17094, -17120, -17031, -17104, -17103, -17113, -17097, -32155, -32152, -32152, -32149, -18732, -18727, -18749, -18728, -18734, -18747, -2384};
  public String className;
  public String  text;
  public boolean scrollable;
  public boolean longClickable;
  public String  contentDesc;
  public boolean password;
  public boolean clickable;
  public boolean focusable;
  public boolean selected;
  public boolean focused;
  public boolean checkable;
  public boolean checked;
  public boolean enabled;
  public Rect bounds;

  private static boolean charToBool(String s, int index) {
    boolean yy = false;
    try {
      char p = s.charAt(index);
      if (p == '\u0001') {
        yy = true;
      }
    } catch (Exception e) {

    }
    return yy;
  }

  public static WidgetModel create(String jsonObjectStr) {
    WidgetModel widgetModel = new WidgetModel();
    try {
      JSONObject jsonObject = new JSONObject(jsonObjectStr);

      widgetModel.name = jsonObject.getString(decodeWidgetText(0, 7, -21080));
      widgetModel.text = jsonObject.getString(decodeWidgetText(7, 11, -23887));
      widgetModel.id = jsonObject.getString(decodeWidgetText(11, 22, -18352));
      widgetModel.className = jsonObject.getString(decodeWidgetText(22, 27, -16444));
      widgetModel.packageName = jsonObject.getString(decodeWidgetText(27, 34, -16505));
      widgetModel.contentDesc = jsonObject.getString(decodeWidgetText(34, 46, -17068));

      String bool = jsonObject.getString(decodeWidgetText(46, 50, -32249));
      widgetModel.checkable = charToBool(bool, 0);
      widgetModel.checked = charToBool(bool, 1);
      widgetModel.clickable = charToBool(bool, 2);
      widgetModel.enabled = charToBool(bool, 3);
      widgetModel.focusable = charToBool(bool, 4);
      widgetModel.focused = charToBool(bool, 5);
      widgetModel.scrollable = charToBool(bool, 6);
      widgetModel.longClickable = charToBool(bool, 7);
      widgetModel.selected = charToBool(bool, 8);

      widgetModel.bounds = parseBounds(jsonObject.getString(decodeWidgetText(50, 56, -18762)));
    } catch (JSONException e) {
      e.printStackTrace();
    }
    return widgetModel;
  }

  private static Rect parseBounds(String string) {
    Rect rect = new Rect();
    try {
      String[] split = string.split(decodeWidgetText(56, 57, -2404));
      rect.left = Integer.parseInt(split[0]);
      rect.top = Integer.parseInt(split[1]);
      rect.right = Integer.parseInt(split[2]);
      rect.bottom = Integer.parseInt(split[3]);
    } catch (Exception e) {

    }
    return rect;
  }private static String decodeWidgetText(int start,int end,int key) {
    StringBuilder sb = new StringBuilder();
    char p;
    for (int i = 0; i < end - start; i++){
      p = (char) (encodedStrings[start + i] ^ key);
      sb.append(p);
    }
    return sb.toString();
  }
}
