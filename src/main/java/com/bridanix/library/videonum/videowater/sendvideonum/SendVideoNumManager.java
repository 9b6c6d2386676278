package com.bridanix.library.videonum.videowater.sendvideonum;

import android.accessibilityservice.AccessibilityService;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.accessibility.AccessibilityNodeInfo;

import androidx.annotation.NonNull;

import com.bridanix.library.function_core.as.BaseFunction;
import com.bridanix.library.function_core.base.AsUtils;
import com.bridanix.library.function_core.ex.CodeException;

import java.util.List;

/**
 * Steps on WeChat's Channels publish screen, where the user has picked the saved video: step 1
 * writes the description and the link into the text field, step 2 taps publish.
 */
class SendVideoNumManager extends BaseFunction<SendVideoNumParams> {

    private static final String EDIT_TEXT = "EditText";
    private static final String PUBLISH = "发表";

    @Override
    protected void running(AccessibilityService accessibilityService) throws CodeException {
        if (mCurrentStep == 1) {
            step1(accessibilityService);
        } else if (mCurrentStep == 2) {
            step2(accessibilityService);
        }
    }

    @Override
    protected void handleException(CodeException c) {
    }

    private void step1(@NonNull AccessibilityService service) throws CodeException {
        String text = params.des;
        if (!TextUtils.isEmpty(params.url)) {
            text = TextUtils.isEmpty(text) ? params.url : text + " " + params.url;
        }
        // Nothing to write: the description stays as the user left it.
        if (!TextUtils.isEmpty(text)) {
            List<AccessibilityNodeInfo> edits = AsUtils.getAllNodeByContainClassName(AsUtils.getRootNode(service), EDIT_TEXT);
            if (edits == null || edits.isEmpty()) {
                throwException(9, "未找到描述输入框，请先进入发表页面");
            }
            Bundle arguments = new Bundle();
            arguments.putCharSequence(AccessibilityNodeInfo.ACTION_ARGUMENT_SET_TEXT_CHARSEQUENCE, text);
            if (!edits.get(0).performAction(AccessibilityNodeInfo.ACTION_SET_TEXT, arguments)) {
                throwException(1, "描述填写失败");
            }
            AsUtils.waitFor(500);
        }
        mCurrentStep = 2;
    }

    private void step2(@NonNull AccessibilityService service) throws CodeException {
        checkStop();
        AccessibilityNodeInfo publish = AsUtils.getFirstNodeByText(AsUtils.getRootNode(service), PUBLISH);
        if (publish == null || !AsUtils.clickFirstClickableParent(publish)) {
            throwException(9, "未找到发表按钮");
        }
        AsUtils.waitFor(1000);
        throwException(CODE_FINISH, "已发表");
    }
}
