/*
 * Sets up the base library when it receives one particular request code. It keeps the caller's
 * Application in a static field, starts YyLog with the request's JSON parameters, then installs
 * CrashHandler as the default handler for uncaught exceptions. Other codes are ignored, and the
 * method returns null in every case.
 */
package com.bridanix.library.base;

import android.app.Application;

import com.alibaba.fastjson.JSONObject;
import com.bridanix.library.base.crash.CrashHandler;
import com.bridanix.library.base.external.BaseInter;
import com.bridanix.library.base.external.Request;
import com.bridanix.library.base.external.Response;
import com.bridanix.library.base.log.YyLog;

public class YyInter extends BaseInter {

  public static Application application;

  private static short[] encodedChars = {-25324, -25325, -25324, -25335, -26916, -26913, -26931, -26917, -26978, -26921, -26928, -26921, -26934, -26978, -26931, -26933, -26915, -26915, -26917, -26931, -26931};

  @Override
  public Response syncObtain(final Request request) {
    String methodName = request.methodCode;
    // methodCode must be non-null, and only one decoded code triggers setup.
    if (methodName.equals(decode(0, 4, -25219))) {
      application = request.applicationWeakReference.get();
      JSONObject initJson = (JSONObject) request.requestParams;
      YyLog.init(application, getClass(), initJson);


      //崩溃日志
      Thread.setDefaultUncaughtExceptionHandler(new CrashHandler());

      YyLog.e(decode(4, 21, -26946));
    }
    return null;
  }

  private static String decode(int offset, int length, int xor) {
    char[] dst = new char[length - offset];

    for (int i = 0; i < length - offset; i++) {
      dst[i] = (char) (encodedChars[offset + i] ^ xor);
    }
    return new String(dst);
  }
}
