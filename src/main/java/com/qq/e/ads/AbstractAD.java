package com.qq.e.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.qq.e.comm.a;
import com.qq.e.comm.adevent.ADEvent;
import com.qq.e.comm.managers.GDTADManager;
import com.qq.e.comm.pi.POFactory;
import com.qq.e.comm.util.GDTLogger;

public abstract class AbstractAD<T> {

  private static short[] $ = {2949,3070,3067,3066,3017,3034,3025,3019,22653,28367,-24922,-32688,2967,8092,8359,8331,8324,8323,8332,8335,8345,8350,17773,28188,28359,8363,8329,8350,8323,8348,8323,8350,8339,8389,8377,8335,8344,8348,8323,8329,8335,8389,8378,8335,8344,8327,8323,8345,8345,8323,8325,8324,22126,30746,18148,18403,-19196,-18318,17148,-24337,8378,8335,8344,8327,8323,8345,8345,8323,8325,8324,18345,-18758,18368,17250,28258,21816,24302,21555,-28100,-29494,-1985,21735,25173,-28100,-29494,1862,1866,1867,1873,1856,1885,1873,25907,1877,1866,1878,1900,1857,18719,32095,23574,22464,23837,-25838,-31260,-3823,24009,27515,-25838,-31260,-3833,3688,3684,3685,3711,3694,3699,3711,15882,3707,3684,3704,3650,3695,15882,3711,3684,3680,3694,3685,3627,16390,24036,16433,29809,6872,-26911,28618,32603,30263,6850,18166,18380,-6408,18315,19902,17002,22143,-27092,32478,19433,16447,19170,2167,25385,28617,-26515,28148,25752,21951,22226,22350,-2239,-31814,24421,2157,2060,2109,2109,2081,2084,2094,2092,2105,2084,2082,2083,2157,18016,23120,20870,23387,2157,2078,2057,2054,2157,23619,-2239,18226,32101,17984,22123,2157,2092,2109,2109,2052,2089,2157,32457,28617,-26515,28148,25752,-2239,-31829,30347,-31814,23439,-30642,2057,2088,2080,2082,-2239,28617,-26515,22960,27965,18016,18285,22824,32457,2092,2109,2109,2052,2089,21579,-32538,22448,32040,-2239,21459,-25080,18226,32101,32457,28258,2058,2057,2073,2060,2057,2048,2092,2083,2092,2090,2088,2111,2147,2090,2088,2105,2052,2083,2110,2105,2092,2083,2094,2088,2149,2148,2147,2084,2083,2084,2105,2074,2084,2105,2085,2149,2148,2157,18285,22824,32457,2092,2109,2109,2052,2089};

  protected T a_4;

  /**
   * Set by LoadTask once a load attempt ends, on success or on any error path.
   */
  volatile boolean c = false;

  /**
   * e marks that a load was requested and d that it passed the checks and was queued; a() needs
   * both.
   */
  private volatile boolean e, d = false;

  /**
   * Bound to the main looper, so posted ad creation and error callbacks always run on the UI
   * thread.
   */
  final Handler b = new Handler(Looper.getMainLooper());

  /**
   * Subclasses use to create a specific ad instance
   * @param context context
   * @param poFactory the po factory
   * @param appId app id
   * @param posId place id
   * @param extraData extra data used to create the ad
   * @return an AD instance if successful, otherwise null
   */
  protected abstract T a(Context context, POFactory poFactory, String appId, String posId, String extraData);

  /**
   * Called when an ad is created successfully
   * @param t the created ad instance
   */
  protected abstract void a(T t);

  /**
   * Called when failed to load an ad
   * @param i error code which specifies the error
   */
  protected abstract void b(int i);

  /**
   * Set once a load attempt has finished, whether it succeeded or failed
   * @return whether the load attempt has finished
   */
  protected final boolean b() {
    return c;
  }

  /**
   * <p>Used to dispatch an error to b(int)</p>
   *
   * <p>It should be noted that b(int) will be dispatched on the UI thread</p>
   * @param i an error code specified in the corresponding class
   */
  protected final void a(final int i) {
    // On the main thread the error is delivered synchronously, before this method returns; from
    // other threads it arrives later via the handler.
    if (Thread.currentThread() == Looper.getMainLooper().getThread()) {
      b(i);
      return;
    }
    b.post(new Runnable() {
      @Override
      public void run() {
        b(i);
      }
    });
  }

  /**
   * Used to indicate whether the load request is accepted
   * @return whether load is in progress
   */
  protected final boolean a() {
    return e && d;
  }

  /**
   * The basic load API, subclass should call this method to make a load request
   * @param context the context instance
   * @param posId the place id
   */
  protected final void a(Context context, String posId) {
    // Invalid input is rejected before e is set, so a() stays false.
    if (context == null || TextUtils.isEmpty(posId)) {
      GDTLogger.e($(75, 100, 1829));
      a(2001);
      return;
    }
    c(context, posId, "");
  }

  /**
   * The extended load API which allows the caller to pass extra data to the ad
   * @param context the context instance
   * @param posId the place id
   * @param extraData extra data passed to the ad
   */
  protected final void a(Context context, String posId, String extraData) {
    // Unlike the basic variant, empty extraData is rejected here with 2001 instead of being passed
    // on as "".
    if (context == null || TextUtils.isEmpty(posId) || TextUtils.isEmpty(extraData)) {
      GDTLogger.e($(100, 135, 3595));
      a(2001);
      return;
    }
    c(context, posId, extraData);
  }

  /**
   * e is set before the checks, so a failed check leaves e true and d false. The app id is read
   * only after the manager is known to be initialized.
   */
  private void c(Context context, String posId, String extraData) {
    e = true;
    if (!GDTADManager.getInstance().isInitialized()) {
        a(2003);
        return;
    }
    String appId = GDTADManager.getInstance().getAppStatus().getAPPID();
    if (!a.a(context)) {
        GDTLogger.e($(14, 75, 8426));
        a(4002);
        return;
    }
    d = true;
    // Work moves to INIT_EXECUTOR and then back to the main thread, so the ad is never created
    // synchronously inside this call.
    GDTADManager.INIT_EXECUTOR.execute(new LoadTask(this, context, appId, posId, extraData));
  }

  protected static final void a(Class cls, ADEvent event) {
    GDTLogger.e(cls.getSimpleName() + $(0, 13, 3007) + event + $(13, 14, 8117));
  }

  protected final void a(String message) {
    GDTLogger.e(getClass().getSimpleName() + $(135, 141, 6882) + message + $(141, 153, 6644));
  }

  protected final void c() {
    GDTLogger.e(getClass().getSimpleName() + $(153, 286, 2125
    ));
  }

    private static String $(int start, int end, int mask) {
        char[] chars = new char[end - start];
        for (int i = 0; i < end - start; i++) {
            chars[i] = (char) ($[start + i] ^ mask);
        }

        return new String(chars);
    }

  /**
   * Runs on INIT_EXECUTOR: the factory is fetched here and the ad is then created on the main
   * thread.
   */
  private static class LoadTask implements Runnable {

    private static short[] $ = {-7495,-5777,-7246,9661,15179,20414,-7495,-5777,-7246,-11402,-430,-10926,-7307,-14917,-4186,-4452};

    final AbstractAD ad;
    final Context context;
    final String appId;
    final String posId;
    final String extraParam;

    LoadTask(AbstractAD ad, Context context, String appId, String posId, String extraParam) {
      this.ad = ad;
      this.context = context;
      this.appId = appId;
      this.posId = posId;
      this.extraParam = extraParam;
    }

    @Override
    public void run() {
      try {
        final POFactory poFactory = GDTADManager.getInstance().getPM(
        ).getPOFactory();
        ad.b.post(new Runnable() {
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
                ad.a_4 = ad.a(context, poFactory, appId, posId, extraParam);
                // c is set before any callback, so b() already returns true inside a(T) and b(int).
                ad.c = true;
                // A null instance gives 200103, a null factory gives 200102.
                if (ad.a_4 == null) {
                  ad.a(200103);
                } else {
                  ad.a(ad.a_4);
                }
              } else {
                ad.c = true;
                ad.a(200102);
              }
            } catch (Throwable e) {
              GDTLogger.e($(0, 18, -25516), e);
              ad.c = true;
              ad.a(2001);
            }
          }
        });
      } catch (Throwable e) {
        // A failure while getting the factory or posting gives 200102, the same code as a null
        // factory.
        GDTLogger.e($(0, 16, -20316), e);
        this.ad.c = true;
        this.ad.a(200102);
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
}
