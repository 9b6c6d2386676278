package com.qq.e.ads;

import android.content.Context;

import com.qq.e.comm.managers.GDTADManager;
import com.qq.e.comm.pi.POFactory;
import com.qq.e.comm.util.GDTLogger;

/**
 * Runs on INIT_EXECUTOR: the factory is fetched here and the ad is then created on the main
 * thread.
 */
class AbstractAD$1 implements Runnable {

  private static short[] $ = {-7495,-5777,-7246,9661,15179,20414,-7495,-5777,-7246,-11402,-430,-10926,-7307,-14917,-4186,-4452};

  final AbstractAD e;
  final Context a;
  final String b;
  final String c;
  final String d;

  AbstractAD$1(AbstractAD ad, Context context, String appId, String posId, String extraParam) {
    this.e = ad;
    this.a = context;
    this.b = appId;
    this.c = posId;
    this.d = extraParam;
  }

  @Override
  public void run() {
    try {
      final POFactory poFactory = GDTADManager.getInstance().getPM(
      ).getPOFactory();
      e.b.post(new Runnable() {
        private static short[] $ = {-12727,-14945,-12478,2381,6075,25422,-12727,-14945,-12478,-15829,-14306,-14390,-11297,-1630,-12411,-5813,-15530,-15764};

        private static String $(int start, int end, int mask) {
          char[] chars = new char[end - start];
          for (int i = 0; i < end - start; i++) {
            chars[i] = (char) ($[start + i] ^ mask);
          }

          return new String(chars);
        }

        @Override
        public void run() {
          try {
            if (poFactory != null) {
              e.a_4 = e.a(a, poFactory, b, c, d);
              // c is set before any callback, so b() already returns true inside a(T) and b(int).
              e.c = true;
              // A null instance gives 200103, a null factory gives 200102.
              if (e.a_4 == null) {
                e.a(200103);
              } else {
                e.a(e.a_4);
              }
            } else {
              e.c = true;
              e.a(200102);
            }
          } catch (Throwable e) {
            // The catch variable shadows field e, so the outer instance is reached through
            // AbstractAD$1.this.
            GDTLogger.e($(0, 18, -25516), e);
            AbstractAD$1.this.e.c = true;
            AbstractAD$1.this.e.a(2001);
          }
        }
      });
    } catch (Throwable e) {
      // A failure while getting the factory or posting gives 200102, the same code as a null
      // factory.
      GDTLogger.e($(0, 16, -20316), e);
      this.e.c = true;
      this.e.a(200102);
    }
  }

    private static String $(int start, int end, int mask) {
        char[] chars = new char[end - start];
        for (int i = 0; i < end - start; i++) {
            chars[i] = (char) ($[start + i] ^ mask);
        }

        return new String(chars);
    }
}
