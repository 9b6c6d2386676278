/*
 * Turns a JSON pre-pay reply into a WeChat PayReq and sends it through the WeChat open SDK,
 * reporting only failures to the IPayCallBack. The singleton holds no per-call state. Each JSON
 * key name comes from its own slice of the static encoded array.
 */
package com.talsavel.jypay.biz;

import android.content.Context;

import com.talsavel.jypay.util.IPayCallBack;
import com.talsavel.jypay.util.SharedPerferUtil;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import org.json.JSONObject;

public class MethodPay {

	private static MethodPay mMethodPay;

	public static MethodPay getInstance() {
		synchronized (MethodPay.class) {
			if (mMethodPay == null) {
				mMethodPay = new MethodPay();
			}
		}
		return mMethodPay;
	}

	/**
	 * 根据服务端返回的预订单，直接调用微信api支付
	 * 
	 * @param context
	 * @param orderinfo
	 * @param listener
	 */
	public void payMethod1(final Context context, final String orderinfo,
			final IPayCallBack listener) {
		try {
			// The API is created without an app id; the id read from the order is registered below
			// before sending.
			IWXAPI api = WXAPIFactory.createWXAPI(context, null);
			String wxAppId;
			JSONObject json = new JSONObject(orderinfo);// 服务端返回的支付预订单
			wxAppId = json.getString(decode(0, 5, -20803));
			// The app id is saved before the other fields are read, so it stays stored even when a
			// later key is missing.
			SharedPerferUtil.setWxAppId(context, wxAppId);
			PayReq req = new PayReq();
			req.appId = wxAppId;
			req.partnerId = json.getString(decode(5, 14, -20371));
			req.prepayId = json.getString(decode(14, 22, -19268));
			req.packageValue = json.getString(decode(22, 29, -31126));
			req.nonceStr = json.getString(decode(29, 37, -23486));
			// The timestamp string also serves as the request's transaction tag.
			req.timeStamp = req.transaction = json.getString(decode(37, 46, -31980));
			req.sign = json.getString(decode(46, 53, -19256));
			// If registerApp returns false, short-circuiting skips sendReq; either false reports a
			// failure, while a successful send reports nothing here.
			if (!api.registerApp(req.appId) || !api.sendReq(req)) {
				listener.onFailed("WeChat pay request could not be sent");
			}
		} catch (Exception e) {
			e.printStackTrace();
			// A missing key throws JSONException, and its message goes to onFailed.
			listener.onFailed(e.getMessage());
		}

	}

	/**
	 * Slices 0-5, 5-14, 14-22, 22-29, 29-37, 37-46 and 46-53 cover all 53 entries, one per JSON
	 * key.
	 */
	private static short[] encoded = { -20772, -20787, -20787, -20780, -20775,
			-20451, -20468, -20449, -20455, -20477, -20472, -20449, -20476,
			-20471, -19252, -19250, -19239, -19252, -19235, -19259, -19211,
			-19240, -31206, -31221, -31223, -31231, -31221, -31219, -31217,
			-23508, -23507, -23508, -23519, -23513, -23535, -23498, -23504,
			-31904, -31875, -31879, -31887, -31929, -31904, -31883, -31879,
			-31900, -19272, -19287, -19279, -19301, -19295, -19281, -19290 };

	// 按位异或还原字符串
	private static String decode(int i, int j, int k) {
		char[] c = new char[j - i];
		for (int l = 0; l < j - i; l++) {
			c[l] = (char) (encoded[i + l] ^ k);
		}
		return new String(c);
	}

}
