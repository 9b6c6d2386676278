/*
 * Starts Alipay and WeChat payments for a caller's Activity and reports the outcome through an
 * IPayCallBack. Each entry point stores the activity and callback in the shared singleton's
 * fields, shows a progress dialog, and asks a pre-pay manager for order data, which comes back
 * through an IPrepareCallback. Alipay order strings go to PayTask on a worker thread, and the
 * status is handed back on the UI thread. WeChat replies are parsed for a pay type and passed to
 * MethodPay. sendMessage maps notification strings onto whichever callback was stored last, so a
 * new call replaces the callback of one still in progress.
 */
package com.talsavel.jypay.biz;

import android.app.Activity;
import android.app.ProgressDialog;
import android.text.TextUtils;
import android.util.Log;

import com.alipay.sdk.app.PayTask;
import com.talsavel.jypay.bean.PayResult;
import com.talsavel.jypay.bean.PreModel;
import com.talsavel.jypay.util.BaseInfoUtil;
import com.talsavel.jypay.util.INotifyMessage;
import com.talsavel.jypay.util.IPayCallBack;
import com.talsavel.jypay.util.JyPayLog;
import com.talsavel.jypay.util.NotifyMessageManager;

import java.util.Map;

import org.json.JSONObject;

public class JyPayManager implements INotifyMessage {

	/**
	 * Created lazily by getInstance and never reset, so every caller shares its activity, callback
	 * and dialog fields.
	 */
	private static JyPayManager mPayManager;
	private Activity mContext;
	/**
	 * Pay type parsed from the latest WeChat pre-pay reply: -1 and 0 end in onFailed, and 1 sends
	 * the order to WeChat.
	 */
	private int mPayType = 0;

	/**
	 * Creation happens inside a lock on the class, so concurrent first calls still yield one
	 * object; later calls return it with whatever fields the last pay call left.
	 */
	public static JyPayManager getInstance() {
		synchronized (JyPayManager.class) {
			if (mPayManager == null) {
				mPayManager = new JyPayManager();
			}
		}
		return mPayManager;
	}

	private static final int SDK_PAY_FLAG = 1;
	private static final int SDK_AUTH_FLAG = 2;
	private IPayCallBack mListener;// 支付结果返回接口
	/**
	 * Replaced by each pay call and dismissed by whichever prepare callback fires for that call.
	 */
	private ProgressDialog loadingDialog;// 对话框

	/**
	 * Character source for the static decode; its calls take slices 0-6, 6-13, 13-18, 18-22,
	 * 22-26, 26-32 and 32-38, which exactly cover the 38 entries.
	 */
	private static short[] encoded = { -18076, -31441, -32601, 23930, -18569,
			-20119, -18902, -18900, -18886, -18886, -18884, -18902, -18902,
			-21053, -21054, -21027, -21044, -21036, -23130, -23129, -23130,
			-23131, -20745, -20746, -20745, -20747, -845, -16136, -14992,
			6317, -3424, -2882, -12664, -3389, -2229, 10902, -16229, -14715 };

	/**
	 * The dialog is dismissed as soon as the pay thread starts or preparation fails, not when the
	 * user finishes paying.
	 */
	public void aliPay(final Activity activity, PreModel mModel,
			IPayCallBack mListener) {
		mContext = activity;
		this.mListener = mListener;
		loadingDialog = ProgressDialog.show(activity, "", decode(0, 6, -11769));
		AliPrePayManager.getInstance().start(mContext, mModel,
				new IPrepareCallback() {

					// Calls to decode inside this callback reach its own method and read this
					// array rather than the outer one; slices 0-20, 20-23 and 23-28 are used.
					private short[] encoded = { 18756, 18763, 18787, 18770,
							18762, 18718, 18780, 18781, 18787, 18770, 18762,
							18805, 18770, 18778, 18783, 18774, 18775, 18718,
							18718, 18701, 25565, 25565, 25565, 20104, 20105,
							20105, 20105, 20105 };

					@Override
					public void onSuccess(final String s) {
						// PayTask.payV2 blocks until the payment screen returns, so the callback
						// only starts a thread for it and returns.
						try {
							// 开启一个新线程
							Runnable payRunnable = new Runnable() {

								private short[] encoded = { -24952, -24938,
										-24939, -24888, -24888, -24869, -19116,
										-19116, -19116 };

								@Override
								public void run() {
									PayTask alipay = new PayTask(
											mContext);
									Map<String, String> result = alipay
											.payV2(s, true);
									// decode(0, 6) here reads the first six of this runnable's
									// nine entries, and decode(6, 9) reads the last three for the
									// log tag.
									String rs = decode(0, 6, -24859) + result.toString();
									Log.i(decode(6, 9, -19182), rs);
									PayResult payResult = new PayResult(
											result);// 支付信息的容器类
									final String resultStatus = payResult
											.getResultStatus();// 获取支付状态码
									// Listener calls are moved back to the UI thread; resultStatus
									// is final so the inner runnable can capture it.
									activity.runOnUiThread(new Runnable() {

										private short[] encoded = { -18620,
												-18611, -18611, -18611 };

										@Override
										public void run() {
											// Only a status equal to the four characters decoded
											// from this runnable's own array counts as success;
											// any other value is sent as text, and a null status
											// becomes "null" through the concatenation.
											if (TextUtils.equals(resultStatus,
													decode(0, 4, -18563))) {
												JyPayManager.this.mListener.onSuccess();
											} else {
												JyPayManager.this.mListener.onFailed(""
														+ resultStatus);
											}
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

								private String decode(int i, int j, int k) {
									char[] c = new char[j - i];
									for (int l = 0; l < j - i; l++) {
										c[l] = (char) (encoded[i + l] ^ k);
									}
									return new String(c);
								}
							};
							Thread payThread = new Thread(payRunnable);// 用于支付的线程
							payThread.start();// 线程开始执行
						} catch (Exception e) {
							e.printStackTrace();
							String errorMessage = decode(0, 20, 18739) + e.getMessage();
							JyPayLog.e(decode(20, 23, 25499), errorMessage);
							JyPayManager.this.mListener.onFailed(decode(23, 28, 20153));
						}
						loadingDialog.dismiss();
					}

					@Override
					public void onFail(String msg) {
						// A preparation failure passes its message through unchanged.
						JyPayManager.this.mListener.onFailed(msg);
						loadingDialog.dismiss();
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

	/**
	 * 接收支付结果通知
	 */
	@Override
	public void sendMessage(String msg) {
		// The first decoded string means success, and the second and anything else fail with
		// different fixed codes; a null msg throws NullPointerException.
		if (msg.equals(decode(6, 13, -18855))) {
			mListener.onSuccess();
		} else if (msg.equals(decode(13, 18, -21075))) {
			mListener.onFailed(decode(18, 22, -23145));
		} else {
			mListener.onFailed(decode(22, 26, -20794));
		}
	}

	/**
	 * 微信支付：组装预下单参数后请求服务端
	 * 
	 * @param context
	 * @param sinfo
	 * @param stype
	 * @param callBack
	 */
	public void wxPay(Activity context, String sinfo, int stype,
			IPayCallBack callBack) {
		// This overload builds the order model itself from sinfo, stype and the body that
		// BaseInfoUtil derives from them.
		this.mContext = context;
		this.mListener = callBack;
		PreModel preModel = new PreModel();
		preModel.sinfo = sinfo;
		preModel.stype = stype;
		preModel.body = BaseInfoUtil.getCpParams(mContext, sinfo, stype);
		loadingDialog = ProgressDialog.show(mContext, "", decode(32, 38, -23061));
		WeChatPrePayManager.getInstance().start(mContext, preModel,
				new IPrepareCallback() {

					private short[] encoded = { 16965, 16965, 16965, 19095,
							19098, 19091, 19078, 17138, 17088, 17126, 17101,
							17092, 17105, 17141, 17111, 17088, 17141, 17092,
							17116, 17128, 17092, 17099, 17092, 17090, 17088,
							17111, 17032, 17098, 17099, 17142, 17104, 17094,
							17094, 17088, 17110, 17110, 17032, 17051, 13158,
							6289, 12643, 614, 9057, 15687, 4660, -11488,
							-12842, 23836, 23827, 23867, 23818, 23826, 23878,
							23812, 23813, 23867, 23818, 23826, 23853, 23818,
							23810, 23815, 23822, 23823, 23878, 23878, 23893,
							23267, 23266, 23266, 23266, 23266 };

					@Override
					public void onSuccess(String s) {
						String TAG = decode(0, 3, 16899);
						try {
							JSONObject json = new JSONObject(s);
							// A reply that is not JSON or lacks this integer field throws into the
							// catch, which reports a fixed failure code.
							mPayType = json.getInt(decode(3, 7, 19171));
							JyPayLog.i(TAG, decode(7, 38, 17061) + s);
							MethodPay pay = MethodPay.getInstance();
							// -1 and 0 fail with distinct codes, and any value other than -1, 0 or
							// 1 reaches no callback at all, though the dialog is still dismissed.
							switch (mPayType) {
							case -1:
								mListener.onFailed(decode(43, 47, 17977));
								break;
							case 0:
								mListener.onFailed(decode(38, 43, 22089));
								break;
							case 1:
								// This manager is registered as the INotifyMessage receiver before
								// the request is sent, so a message routed through
								// NotifyMessageManager can reach sendMessage.
								NotifyMessageManager.getInstace()
										.setNotifyMessage(JyPayManager.this);
								pay.payMethod1(mContext, s, mListener);
								break;
							}
							// Pauses 600 ms before the dialog is dismissed below.
							Thread.sleep(600);
						} catch (Exception e) {
							e.printStackTrace();
							JyPayLog.e(TAG, decode(47, 67, 23915) + e.getMessage());
							mListener.onFailed(decode(67, 72, 23250));
						}
						loadingDialog.dismiss();
					}

					@Override
					public void onFail(String msg) {
						mListener.onFailed(msg);
						loadingDialog.dismiss();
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

	/**
	 * 使用已组装好的预下单参数发起微信支付
	 * 
	 * @param context
	 * @param preModel
	 * @param callBack
	 */
	public void wxPay(Activity context, PreModel preModel, IPayCallBack callBack) {
		// The caller supplies a ready PreModel here; the flow otherwise follows the overload
		// above, except that the successful reply is not logged.
		this.mContext = context;
		this.mListener = callBack;
		loadingDialog = ProgressDialog.show(mContext, "", decode(26, 32, -26672));
		WeChatPrePayManager.getInstance().start(mContext, preModel,
				new IPrepareCallback() {

					private short[] encoded = { 19682, 19695, 19686, 19699,
							9867, 3452, 9358, 6027, 13964, 14281, 6330, -9810,
							-14504, 21083, 21076, 21116, 21069, 21077, 20993,
							21059, 21058, 21116, 21069, 21077, 21098, 21069,
							21061, 21056, 21065, 21064, 20993, 20993, 21010,
							26599, 26599, 26599, 25215, 25214, 25214, 25214,
							25214 };

					@Override
					public void onSuccess(String s) {
						try {
							JSONObject json = new JSONObject(s);
							// This decode reads the callback's own array; the switch below uses
							// the same pay-type rules as the other overload.
							mPayType = json.getInt(decode(0, 4, 19606));
							MethodPay pay = MethodPay.getInstance();
							switch (mPayType) {
							case -1:
								mListener.onFailed(decode(9, 13, 19639));
								break;
							case 0:
								mListener.onFailed(decode(4, 9, 17316));
								break;
							case 1:
								NotifyMessageManager.getInstace()
										.setNotifyMessage(JyPayManager.this);
								pay.payMethod1(mContext, s, mListener);
								break;
							}
							Thread.sleep(600);
						} catch (Exception e) {
							e.printStackTrace();
							String errorMessage = decode(13, 33, 21036) + e.getMessage();
							JyPayLog.e(decode(33, 36, 26529), errorMessage);
							mListener.onFailed(decode(36, 41, 25166));
						}
						loadingDialog.dismiss();
					}

					@Override
					public void onFail(String msg) {
						mListener.onFailed(msg);
						loadingDialog.dismiss();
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

	// 按位异或还原字符串
	private static String decode(int i, int j, int k) {
		// Builds a string of j - i chars from encoded[i] to encoded[j-1], each XORed with k and
		// cast to char, so decode(26, 32, k) yields six chars; a range past the array throws
		// ArrayIndexOutOfBoundsException and j < i throws NegativeArraySizeException.
		char[] c = new char[j - i];
		for (int l = 0; l < j - i; l++) {
			c[l] = (char) (encoded[i + l] ^ k);
		}
		return new String(c);
	}

}
