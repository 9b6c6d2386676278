/*
 * A full-screen popup that sends text, an image or a webpage link to WeChat through the WeChat
 * open SDK, either to a chat or to the timeline. A show method stores the payload and shareType,
 * then shows the window at the bottom; calling a show method while the popup is open closes it
 * instead. A tap on a share button runs onClick, which checks connectivity and picks the share
 * method from shareType. That method builds a WXMediaMessage inside a SendMessageToWX.Req and
 * hands it to wxApi. The payload fields and shareType are state shared between the show methods
 * and onClick, so a show method must run before a share button is tapped.
 */
package com.jalsator.VideoEdit.dialog;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.jalsator.VideoEdit.R;
import com.syrifen.liblibrary.internet.NetWorkUtils;
import com.syrifen.liblibrary.utils.ToastUtils;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXImageObject;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXTextObject;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.io.ByteArrayOutputStream;

public class SharePopWindow extends PopupWindow implements View.OnClickListener {
    public static final int TYPE_TEXT = 0x0;
    public static final int TYPE_IMAGE = 0x1;

    private String filePath;
    private String shareText;
    private Bitmap shareBitmap;
    private String webpageUrl = "";
    private String webpageTitle = "";
    private String webpageDescription = "";

    private Activity activity;
    private IWXAPI wxApi;

    /**
     * Chooses the share method in onClick: TYPE_TEXT, TYPE_IMAGE, or the literal 2 for a webpage.
     * Starts as text.
     */
    private int shareType = TYPE_TEXT;

    public SharePopWindow(Activity activity) {
        this.activity = activity;
        // On a null or finishing activity the constructor stops here, leaving wxApi null and no
        // content view; every show method checks the same condition, so that window is never
        // shown.
        if (activity == null || activity.isFinishing()) {
            return;
        }
        // The app id given to the SDK is built by decrypt from entries 0 to 17 of encryptedChars.
        wxApi = WXAPIFactory.createWXAPI(activity, decrypt(0, 18, 1113));
        //初始化布局
        View contentView = View.inflate(activity.getApplicationContext(), R.layout.share_popup_menu, null);
        //初始化按钮
        TextView popupWx = contentView.findViewById(R.id.popup_wx);
        TextView popupWxCircle = contentView.findViewById(R.id.popup_wxcircle);
        Button popupCancle = contentView.findViewById(R.id.popup_cancle);
        //设置按钮监听
        popupWx.setOnClickListener(this);
        popupWxCircle.setOnClickListener(this);
        popupCancle.setOnClickListener(this);

        // A tap on the root layout, not on a button, closes the popup.
        contentView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        LinearLayout linearLayout = contentView.findViewById(R.id.ll_popup);
        //设置弹出窗体的宽高
        this.setWidth(LayoutParams.MATCH_PARENT);
        this.setHeight(LayoutParams.MATCH_PARENT);
        //设置背景，使弹出窗体可获取焦点并响应外部点击
        this.setBackgroundDrawable(new BitmapDrawable());
        this.setFocusable(true);
        this.setOutsideTouchable(true);

        //设置弹出窗体的内容布局
        this.setContentView(contentView);
        this.update();
    }

    /**
     * Side length in pixels of the square thumbnail attached to image shares.
     */
    private static final int THUMB_SIZE = 50;

    /**
     * Encodes as PNG, which ignores the quality value. Recycling happens only after compress has
     * written the bytes into the stream, so the bitmap is no longer needed. Closing a
     * ByteArrayOutputStream has no effect, so the catch only guards the signature.
     */
    private static byte[] bitmapToByteArray(Bitmap bmp, boolean needRecycle) {
        ByteArrayOutputStream output = new ByteArrayOutputStream();
        bmp.compress(Bitmap.CompressFormat.PNG, 100, output);
        if (needRecycle) {
            bmp.recycle();
        }

        byte[] result = output.toByteArray();
        try {
            output.close();
        } catch (Exception e) {
            e.printStackTrace();
        }

        return result;
    }

    /**
     * Appends the current millis to the type, e.g. "t" at 1000 ms gives "t1000", and null gives
     * "1000". Two calls in the same millisecond get the same id.
     */
    private String buildTransaction(final String type) {
        return (type == null) ? String.valueOf(System.currentTimeMillis()) : type + System.currentTimeMillis();
    }

    /**
     * Sends the whole shareBitmap plus a scaled thumbnail; flag is the SDK scene chosen in
     * onClick. Only the thumbnail is recycled, so shareBitmap stays usable for a second share.
     */
    private void shareImage(int flag) {
        WXImageObject imageObject = new WXImageObject(shareBitmap);
        WXMediaMessage msg = new WXMediaMessage();
        msg.mediaObject = imageObject;
        // Both sides are forced to THUMB_SIZE, so aspect ratio is lost: a 1920x1080 image becomes
        // 50x50.
        Bitmap thumbBmp = Bitmap.createScaledBitmap(shareBitmap, THUMB_SIZE, THUMB_SIZE, true);
        msg.thumbData = bitmapToByteArray(thumbBmp, true);
        SendMessageToWX.Req req = new SendMessageToWX.Req();
        // The transaction prefix comes from entries 18 to 20 of encryptedChars.
        req.transaction = buildTransaction(decrypt(18, 21,5407));
        req.message = msg;
        req.scene = flag;
        wxApi.sendReq(req);
    }

    /**
     * The same text fills both the text object and the message description.
     */
    private void shareText(int flag) {
        WXTextObject textObj = new WXTextObject();
        textObj.text = shareText;
        WXMediaMessage msg = new WXMediaMessage();
        msg.mediaObject = textObj;
        msg.description = shareText;
        // 构造一个Req
        SendMessageToWX.Req req = new SendMessageToWX.Req();
        req.transaction = buildTransaction(decrypt(21, 30,1419));
        req.message = msg;
        req.scene = flag;
        wxApi.sendReq(req);
    }
    /**
     * The thumbnail is the launcher icon, decoded on every call. Title and description are
     * whatever showWebpage last stored, which start as empty strings.
     */
    private void shareWebpage(int flag) {
        WXWebpageObject webpage = new WXWebpageObject();
        webpage.webpageUrl = webpageUrl;
        WXMediaMessage msg = new WXMediaMessage(webpage);
        msg.title = webpageTitle;
        msg.description = webpageDescription;
        msg.setThumbImage(BitmapFactory.decodeResource(activity.getResources(), R.mipmap.ic_launcher));

        // 构造一个Req
        SendMessageToWX.Req req = new SendMessageToWX.Req();
        req.transaction = buildTransaction(decrypt(30,38,4160));
        req.message = msg;
        req.scene = flag;
        wxApi.sendReq(req);
    }



    /**
     * 分享Bitmap
     **/
    public void showWithBitmap(View parent, Bitmap bitmap) {
        if (activity == null || activity.isFinishing()) {
            return;
        }
        // shareType is set before the isShowing check, so a call that only closes the popup still
        // switches the type while keeping the old payload.
        shareType = TYPE_IMAGE;
        if (!isShowing()) {
            shareBitmap = bitmap;
            this.showAtLocation(parent, Gravity.BOTTOM, 0, 0);
        } else {
            this.dismiss();
        }
    }

    /**
     * 分享文件
     **/
    public void showWithFile(View parent, String filePath) {
        if (activity == null || activity.isFinishing()) {
            return;
        }
        shareType = TYPE_IMAGE;
        if (!isShowing()) {
            this.filePath = filePath;
            // decodeFile gives null for a path it can't decode, and that null is stored as
            // shareBitmap.
            shareBitmap = BitmapFactory.decodeFile(filePath);
            this.showAtLocation(parent, Gravity.BOTTOM, 0, 0);
        } else {
            this.dismiss();
        }
    }

    /**
     * 分享文字
     **/
    public void showWithText(View parent, String text) {
        if (activity == null || activity.isFinishing()) {
            return;
        }
        shareType = TYPE_TEXT;
        if (!isShowing()) {
            shareText = text;
            this.showAtLocation(parent, Gravity.BOTTOM, 0, 0);
        } else {
            this.dismiss();
        }
    }

    /**
     * 分享Web
     */
    public void showWebpage(View parent,String url,String title,String description) {
        if (activity == null || activity.isFinishing()) {
            return;
        }
        // 2 is the webpage type; onClick compares against the same literal.
        shareType = 2;
        if (!isShowing()) {
            webpageUrl = url;
            webpageTitle = title;
            webpageDescription = description;
            this.showAtLocation(parent, Gravity.BOTTOM, 0, 0);
        } else {
            this.dismiss();
        }
    }

    @Override
    public void onClick(View v) {
        // The offline toast text is built from entries 38 to 44 of encryptedChars.
        String noNetwork = decrypt(38, 45, -29425);
        switch (v.getId()) {
            // WXSceneSession targets a single chat; the popup_wxcircle branch below uses
            // WXSceneTimeline with the same type dispatch.
            case R.id.popup_wx:
                if (!NetWorkUtils.isConnected()) {
                    ToastUtils.showShort(noNetwork);
                    // Returning before dismiss keeps the popup open, so the user can retry once
                    // connected.
                    return;
                }
                if (shareType == SharePopWindow.TYPE_TEXT) {
                    shareText(SendMessageToWX.Req.WXSceneSession);
                } else if (shareType == SharePopWindow.TYPE_IMAGE) {
                    shareImage(SendMessageToWX.Req.WXSceneSession);
                }else if (shareType == 2) {
                    shareWebpage(SendMessageToWX.Req.WXSceneSession);
                }
                dismiss();
                break;
            case R.id.popup_wxcircle:
                if (!NetWorkUtils.isConnected()) {
                    ToastUtils.showShort(noNetwork);
                    return;
                }
                if (shareType == SharePopWindow.TYPE_TEXT) {
                    shareText(SendMessageToWX.Req.WXSceneTimeline);
                } else if (shareType == SharePopWindow.TYPE_IMAGE) {
                    shareImage(SendMessageToWX.Req.WXSceneTimeline);
                }else if (shareType == 2) {
                    shareWebpage(SendMessageToWX.Req.WXSceneTimeline);
                }
                dismiss();
                break;
            case R.id.popup_cancle:
                dismiss();
                break;
            default:
                break;
        }
    }

    /**
     * Read in half-open slices by decrypt, each slice with its own key: 0-18, 18-21, 21-30, 30-38
     * and 38-45 together cover all 45 entries.
     */
    private static short[] encryptedChars = {1070, 1057, 1087, 1130, 1082, 1084, 1083, 1121, 1130, 1085, 1135, 1121, 1082, 1131, 1134, 1120, 1132, 1133, 5494, 5490, 5496, 1535, 1518, 1523, 1535, 1528, 1507, 1514, 1529, 1518, 4151, 4133, 4130, 4147, 4136, 4129, 4146, 4133, 1784, -2719, 1707, -3490, -3117, 6641, -4438};

    /**
     * XORs each entry in [start, end) with key and keeps the low 16 bits as a char, so the result
     * has end - start chars. For example, an entry 5 with key 3 becomes char 6. A negative key
     * still works because the cast drops the higher bits.
     */
    private static String decrypt(int start, int end, int key) {
        char[] chars = new char[end - start];
        for (int i = 0; i < end - start; i++) {
            chars[i] = (char) (encryptedChars[start + i] ^ key);
        }
        return new String(chars);
    }
}
