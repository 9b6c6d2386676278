package com.bridanix.library.videonum.videowater;

import android.accessibilityservice.AccessibilityService;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.ComponentName;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;

import androidx.annotation.NonNull;

import com.bridanix.library.base.iml.FileDownCallback;
import com.bridanix.library.base.iml.FunctionCopyCallbacks;
import com.bridanix.library.base.utils.RemoveWaterUtils;
import com.bridanix.library.function_core.as.BaseProgressFunction;
import com.bridanix.library.function_core.base.AsUtils;
import com.bridanix.library.function_core.ex.CodeException;

/**
 * Three-step flow selected by mCurrentStep: step 1 checks forwarding, step 2 reads the copied
 * text, and step 3 downloads the video from the link in it. Subclasses override step1 for UI work
 * and then call super.step1.
 */
public class VideoWaterManager<T extends VideoWaterParams<T>> extends BaseProgressFunction<T> {

    private static short[] encodedStrings = {7165, 7154, 7159, 7150, 7164, 7153, 7167, 7148, 7162, 8182, 8180, 8165,
            8151, 8163, 8190, 8188, 8146, 8189, 8184, 8161, 8179, 8190, 8176, 8163, 8181, 8113, 8165, 8180, 8169, 8165,
            8108, 5477, 5464, 5484, 5440, 5455, 5440, 5446, 5444, 5459, 6145, 6157, 6159, 6220, 6154, 6155, 6171, 6167,
            6171, 6155, 6220, 6158, 6155, 6144, 6160, 6147, 6160, 6171, 6220, 6148, 6158, 6157, 6147, 6166, 6165, 6155,
            6156, 6150, 6157, 6165, 6220, 6167, 6155, 6220, 6147, 6145, 6166, 6155, 6164, 6155, 6166, 6171, 6220, 6177,
            6157, 6162, 6171, 6179, 6145, 6166, 6155, 6164, 6155, 6166, 6171, -2466, -2479, -2474, -2479, -2485, -2480,
            -9978, -9975, -9974, -9973, -9984, -9915, -9963, -9980, -9967, -9971, -9915, -9972, -9962, -9915, -9984,
            -9976, -9963, -9967, -9956, -14294, -14282, -14282, -14286, -14238, 16772, 20691, -24718, -24830, -31112,
            -19912, 20663, 16864, -26758, 22028, -32704, 21588, -9889, -9889, -9889, 32541, 28234, 32568, -28341,
            -20502, 31742, -3778, -3791, -3786, -3791, -3797, -3792};

    private volatile String pasteString;
    private volatile boolean isClib;
    private FunctionCopyCallbacks functionCopyCallbacks;

    @Override
    protected void running(AccessibilityService accessibilityService) throws CodeException {
        // Each call runs one step. A step that throws leaves mCurrentStep unchanged.
        if (mCurrentStep == 1) {
            step1(accessibilityService);
        } else if (mCurrentStep == 2) {
            step2(accessibilityService);
        } else if (mCurrentStep == 3) {
            step3(accessibilityService);
        }
    }

    private void stopCopyVideo() {
        if (functionCopyCallbacks != null)
            functionCopyCallbacks.stopVideo();
    }

    public void setFunctionCopyCallbacks(FunctionCopyCallbacks functionCopyCallbacks) {
        this.functionCopyCallbacks = functionCopyCallbacks;
    }

    @Override
    protected void handleException(CodeException c) {

    }

    /**
     * With needTransport false, the run ends here with code 5. Only with it set does the flow go
     * on to read the clipboard.
     */
    protected void step1(@NonNull AccessibilityService service) throws CodeException {
        if (!params.needTransport) {
            throwException(5, decode(95, 101, -2504));
        }
        mCurrentStep = 2;
    }

    protected void step2(@NonNull AccessibilityService service) throws CodeException {
        checkStop();
        // Reset before posting so the loop below can't see text or a finished flag left over from
        // an earlier run.
        pasteString = "";
        isClib = false;
        // The clipboard is read through postRunnable, not on this thread. isClib marks that this
        // read has finished.
        postRunnable(this::readClipboard);
        // 每 500 毫秒检测一次，最多检测 10 次
        for (int i = 0; i < 10; i++) {
            if (isClib && !TextUtils.isEmpty(pasteString))
                break;
            if (isClib && TextUtils.isEmpty(pasteString) && functionCopyCallbacks != null) {
                pasteString = functionCopyCallbacks.getCopyTxt();
            }
            if (isClib && !TextUtils.isEmpty(pasteString))
                break;
            AsUtils.waitFor(500);
        }
        // Empty text after the loop fails with code 1, whether the loop timed out or both sources
        // were empty.
        if (TextUtils.isEmpty(pasteString))
            throwException(1, decode(101, 120, -9883));
        mCurrentStep = 3;
    }

    protected void step3(@NonNull AccessibilityService service) throws CodeException {
        checkStop();
        // A CodeException thrown inside this try is also an Exception, so the catch below
        // re-throws it as code 1 with the catch block's message.
        try {
            String videoUrl = RemoveWaterUtils.getVideoUrl(pasteString);
            if (TextUtils.isEmpty(videoUrl)) {
                throwException(1, decode(120, 131, -14270));
            }
            if (TextUtils.isEmpty(RemoveWaterUtils.saveToCurrent(mContext, videoUrl, new FileDownCallback() {
                private final short[] encodedStrings = {-1198, -1191, -1215, -1192, -1163, -1193, -1190, -1190, -1196,
                        -1193, -1195, -1187, -1258, -1210, -1212, -1191, -1199, -1212, -1197, -1211, -1211, -1269, -1258,
                        -5484, -5484, -5484, -5484, -14758, -14745, -14765, -14721, -14736, -14721, -14727, -14725,
                        -14740};

                @Override
                public void downCallback(int downloadBytes, int totalBytes) {
                    // The multiplication is done in long so large files don't overflow int:
                    // 50,000,000 of 200,000,000 bytes gives 5,000,000,000 / 200,000,000 = 25. A
                    // totalBytes of 0 throws ArithmeticException.
                    int i = (int) (downloadBytes * 100L / totalBytes);
                    String separator = decode(23, 27, -5452);
                    Log.d(decode(27, 36, -14818),
                            decode(0, 23, -1226) + i + separator + downloadBytes + separator + totalBytes);
                    setCurrentIndex(i);
                }

                // Same XOR scheme as the outer decode, but over this callback's own table.
                private String decode(int start, int end, int key) {
                    char[] chars = new char[end - start];
                    for (int index = 0; index < end - start; index++) {
                        chars[index] = (char) (encodedStrings[start + index] ^ key);
                    }
                    return new String(chars);
                }

                @Override
                public boolean canUse() {
                    return true;
                }
            }, true))) {
                throwException(1, decode(131, 140, -9871));
            }
        } catch (Exception e) {
            e.printStackTrace();
            throwException(1, decode(140, 146, -2341));
        }
        // Even after a successful save, the step ends by throwing code 5 after a 1 s pause, the
        // same way step1 ends when forwarding is off.
        postRunnable(this::stopCopyVideo);
        AsUtils.waitFor(1000);
        throwException(5, decode(146, 152, -3752));
    }

    private void readClipboard() {
        ClipboardManager manager = (ClipboardManager) mContext.getSystemService(decode(0, 9, 7070));
        ClipData clip = manager.getPrimaryClip();
        if (clip != null && clip.getItemCount() > 0) {
            // Only the first clip item is read, and null text becomes "".
            CharSequence text = clip.getItemAt(0).getText();
            pasteString = text == null ? "" : text.toString();
            Log.e(decode(31, 40, 5409), decode(9, 31, 8081) + pasteString);
        }
        // Set even when nothing was read, so step2 knows the read is over and can try the callback
        // fallback.
        isClib = true;
        if (TextUtils.isEmpty(pasteString)) {// 剪贴板为空时打开指定页面
            Intent intent = new Intent();
            // NEW_TASK is required to start an activity from a non-Activity context.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
            intent.setComponent(new ComponentName(mContext.getPackageName(), decode(40, 95, 6242)));
            mContext.startActivity(intent);
        }
    }

    /**
     * XORs each entry in [start, end) with key. The result has end - start chars, e.g. decode(0,
     * 9, k) gives 9 chars.
     */
    private static String decode(int start, int end, int key) {
        char[] chars = new char[end - start];
        for (int index = 0; index < end - start; index++) {
            chars[index] = (char) (encodedStrings[start + index] ^ key);
        }
        return new String(chars);
    }
}
