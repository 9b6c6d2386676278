/*
 * Fetches WeChat pre-pay order data from a server. start saves the context, order model and
 * callback in the singleton and runs the shared runnable on a new thread. The runnable gathers app
 * details, posts them as JSON to a URL held Base64-encoded in UrlBean, and sends back the reply or
 * a fixed failure code through the Handler created by start. Fields are read only when the thread
 * runs, so overlapping start calls all see the latest values.
 */
package com.talsavel.jypay.biz;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Base64;

import com.talsavel.jypay.bean.PreModel;
import com.talsavel.jypay.bean.UrlBean;
import com.talsavel.jypay.util.BaseInfoUtil;
import com.talsavel.jypay.util.HttpUtils;
import com.talsavel.jypay.util.JyPayLog;
import com.talsavel.jypay.util.SignUtil;

import org.json.JSONObject;

public class WeChatPrePayManager {

	private static WeChatPrePayManager manger;

	public static WeChatPrePayManager getInstance() {
		synchronized (WeChatPrePayManager.class) {
			if (manger == null) {
				manger = new WeChatPrePayManager();
			}
		}
		return manger;
	}

	// 准备数据
	private Context mContext;
	private PreModel mPreModel;
	private IPrepareCallback mListener;
	private Handler mHandler;

	/**
	 * new Handler() binds to the calling thread's Looper, so start must run on a thread that has
	 * one; both results are posted to that thread.
	 */
	public void start(Context context, PreModel preModel,
			IPrepareCallback listener) {

		this.mContext = context;
		this.mPreModel = preModel;
		this.mListener = listener;
		mHandler = new Handler();

		// Each call starts a fresh Thread that runs the same runnable object.
		new Thread(runnable).start();
	}

	/**
	 * Shared by every start call; it reads mContext, mPreModel, mListener and mHandler at run time
	 * rather than capturing them.
	 */
	Runnable runnable = new Runnable() {

		@Override
		public void run() {
			String TAG = decode(0, 3, -23638);
			try {
				String namePackage = mContext.getPackageName();
				String encode = BaseInfoUtil
						.getAppMetaData(mContext, decode(3, 16, -24887));
				String appVersion = BaseInfoUtil.getVersionName(mContext);
				String sign = SignUtil.getSign(mContext, namePackage);
				// The request URL is kept Base64-encoded; its decoded bytes become text using the
				// charset named by decode(16, 21).
				String url = new String(Base64.decode(UrlBean.WechatOrderPayUrl,
						Base64.DEFAULT), decode(16, 21, -21455));
				JyPayLog.i(TAG, decode(21, 42, -19463) + url);
				// The body carries six fields: package name, signature, order body, the meta-data
				// value, stype and version name, with key names from consecutive slices 42 to 75.
				JSONObject json = new JSONObject();
				json.put(decode(42, 53, -19945), namePackage);
				json.put(decode(53, 56, -18792), sign);
				json.put(decode(56, 60, -23287), mPreModel.body);
				json.put(decode(60, 67, -22895), encode);
				json.put(decode(67, 72, -20174), mPreModel.stype);
				json.put(decode(72, 75, -17617), appVersion);
				JyPayLog.i(TAG, decode(75, 98, -21139) + json.toString());
				// doPost blocks on the network, which is why this runs on the worker thread; the
				// raw response is passed on without parsing.
				final String response = HttpUtils.doPost(url, json.toString());
				JyPayLog.i(TAG, decode(98, 127, -17565) + response);
				// Looper.prepare gives this worker thread a looper, while the posted runnable
				// still runs on mHandler's thread.
				Looper.prepare();
				mHandler.post(new Runnable() {
					@Override
					public void run() {
						mListener.onSuccess(response);
					}
				});

			} catch (Exception e) {
				// Any failure, from the meta-data lookup to the HTTP call, ends here and reports a
				// fixed five-character code decoded from the inner array.
				e.printStackTrace();
				JyPayLog.i(TAG, decode(127, 151, -18316) + e.getMessage());
				Looper.prepare();
				mHandler.post(new Runnable() {

					private short[] encoded = { -17095, -17096, -17096, -17096,
							-17096 };

					@Override
					public void run() {
						mListener.onFail(decode(0, 5, -17144));
					}

					private String decode(int i, int j, int k) {
						char[] c = new char[j - i];
						for (int l = 0; l < j - i; l++) {
							c[l] = (char) (encoded[i + l] ^ k);
						}
						return new String(c);
					}
				});
			}
		}

		// 按位异或还原字符串
		private String decode(int i, int j, int k) {
			// Reads this runnable's own array, so decode(127, 151, k) yields 24 chars from its
			// last entries.
			char[] c = new char[j - i];
			for (int l = 0; l < j - i; l++) {
				c[l] = (char) (encoded[i + l] ^ k);
			}
			return new String(c);
		}

		// This array is declared after run but initialized when the runnable is built, so it is
		// ready before any call; its 151 entries end exactly where the last slice (127-151) ends.
		private short[] encoded = { -23572, -23572, -23572, -24932, -24956,
				-24948, -24953, -24946, -24938, -24950, -24959, -24952, -24953,
				-24953, -24948, -24955, -21404, -21403, -21385, -21476, -21495,
				-19538, -19556, -19558, -19567, -19560, -19571, -19530, -19573,
				-19555, -19556, -19573, -19543, -19560, -19584, -19500, -19572,
				-19573, -19563, -19500, -19500, -19513, -19865, -19850, -19852,
				-19844, -19850, -19856, -19854, -19879, -19850, -19846, -19854,
				-18699, -18692, -18771, -23189, -23194, -23187, -23184, -22798,
				-22791, -22800, -22785, -22795, -22792, -22795, -20159, -20154,
				-20149, -20158, -20137, -17575, -17590, -17571, -21190, -21240,
				-21234, -21243, -21236, -21223, -21214, -21217, -21239, -21240,
				-21217, -21187, -21236, -21228, -21184, -21219, -21236, -21217,
				-21236, -21248, -21184, -21184, -21165, -17612, -17658, -17664,
				-17653, -17662, -17641, -17620, -17647, -17657, -17658, -17647,
				-17613, -17662, -17638, -17586, -17652, -17647, -17657, -17658,
				-17647, -17613, -17662, -17638, -17618, -17648, -17660, -17586,
				-17586, -17571, -18428, -18426, -18415, -18428, -18411, -18426,
				-18415, -18373, -18426, -18416, -18415, -18426, -18396, -18411,
				-18419, -18343, -18428, -18411, -18426, -18411, -18407, -18343,
				-18343, -18358 };
	};
}
