/*
 * Receives the WeChat payment result and passes a status string to BridgeUtils. onStart reads the
 * stored WeChat app ID, builds an IWXAPI with it and hands it the current intent, which dispatches
 * the response to onResp. onNewIntent swaps in a newer intent for that step. Logged text and
 * non-empty result strings come from decode, which slices one shared short table.
 */
package com.jalsator.VideoEdit.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;

import com.talsavel.jypay.util.BridgeUtils;
import com.talsavel.jypay.util.SharedPerferUtil;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

public class WXPayEntryActivity extends Activity implements IWXAPIEventHandler {

    final String textOne = decode(0, 7, 7394);
    final String textTwo = decode(7, 14, 6635);
    final String textThree = decode(14, 19, 8185);

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Without this, getIntent in onStart would keep returning the intent that first launched
        // the activity.
        setIntent(intent);
    }

    @Override
    public void onReq(BaseReq baseReq) {

    }

    @Override
    public void onResp(BaseResp resp) {

        // Type 5 is the WeChat SDK's pay command; other response types are ignored and the
        // activity stays open.
        if (resp.getType() == 5) {
            System.err.println(decode(19, 34, -11521)+resp.errCode);
            int errCode = resp.errCode;
            // Any code besides 0 and -2, such as -1, lands in the failure branch.
            if (errCode == 0) {
                //支付成功
                BridgeUtils.getInstace().setResult(decode(34, 41, -10263));
            } else if (errCode == -2) {
                //支付取消
                BridgeUtils.getInstace().setResult(decode(41, 46, -9274));
            } else {
                //支付失败
                BridgeUtils.getInstace().setResult(decode(46, 53, -2497));
            }
            finish();
        }

    }

    @Override
    protected void onStart() {
        super.onStart();

        String wxAppId = SharedPerferUtil.getWxAppId(this, "");

        // A null or empty app ID still gives the bridge a result (an empty string) and closes the
        // activity, without contacting WeChat.
        if (!TextUtils.isEmpty(wxAppId)) {
            System.err.println(decode(53, 75, -32298)+ wxAppId);
            IWXAPI api = WXAPIFactory.createWXAPI(this, wxAppId);
            api.handleIntent(getIntent(), this);
        } else {
            System.err.println(decode(75, 84, -18187));
            BridgeUtils.getInstace().setResult("");
            finish();
        }
    }

    /**
     * The slices used by the decode calls sit back to back: each call's end index is the next
     * call's start.
     */
    private static short[] scrambled = { 7313, 7319, 7297, 7297, 7303, 7313, 7313, 6541, 6538, 6530, 6535, 6558, 6553, 6542, 8087, 8086, 8073, 8088, 8064, -11635, -11622, -11636, -11633, -11567, -11622, -11635, -11635, -11588, -11632, -11621, -11622, -11582, -11582, -11582, -10342, -10340, -10358, -10358, -10356, -10342, -10342, -9304, -9303, -9290, -9305, -9281, -2471, -2466, -2474, -2477, -2486, -2483, -2470, -8584, -12745, -32329, -32346, -32346, -32353, -32334, -12308, -32261, -32261, -32261, -32261, -32261, -32261, -32261, -32261, -32261, -32261, -32261, -32261, -32261, -32261, -32261, -6309, -2284, -18284, -18299, -18299, -18244, -18287, -2353, -15729 };

    /**
     * Takes table entries start through end-1, XORs each with key and casts it to a char, so
     * decode(0, 7, k) returns 7 characters. It needs 0 <= start <= end <= table length, or the
     * array access throws.
     */
    private static String decode(final int start, final int end, final int key) {
        final char[] array = new char[end - start];
        for (int i = 0; i < end - start; ++i) {
            array[i] = (char)(WXPayEntryActivity.scrambled[i + start] ^ key);
        }
        return new String(array);
    }
}
