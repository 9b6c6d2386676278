package com.jalsator.VideoEdit.dialog;

import android.content.Context;
import android.content.Intent;
import android.support.annotation.NonNull;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.View;

import com.jalsator.VideoEdit.R;
import com.jalsator.VideoEdit.helper.AgreementHelper;
import com.jalsator.VideoEdit.ui.activity.setting.H5Activity;

/**
 * The agreement and privacy dialog of the first start: the agreement text (the server's, or the
 * bundled one before the first reply) with links to the agreement pages, and accept / decline
 * buttons. It cannot be dismissed any other way.
 */
public class PermissionDialog extends EnsureDialog {

    public PermissionDialog(@NonNull Context context) {
        super(context);
        cancelable(false);
        setTitle(context.getString(R.string.appcore_agreement_title));
        setEnsureText(context.getString(R.string.appcore_agree));
        setCancelText(context.getString(R.string.appcore_disagree));
    }

    @Override
    protected void init() {
        super.init();
        String agreement = AgreementHelper.getAgreement();
        SpannableStringBuilder text = new SpannableStringBuilder(
                TextUtils.isEmpty(agreement) ? mContext.getString(R.string.appcore_agreement_default) : agreement);
        text.append("\n");
        appendLink(text, mContext.getString(R.string.clip_string_yhxy), AgreementHelper.getUserAgreementUrl());
        text.append(" ");
        appendLink(text, mContext.getString(R.string.clip_string_yszc), AgreementHelper.getPrivacyPolicyUrl());
        tvContent.setText(text);
        tvContent.setMovementMethod(LinkMovementMethod.getInstance());
    }

    private void appendLink(SpannableStringBuilder text, final String title, final String url) {
        int start = text.length();
        text.append("《").append(title).append("》");
        text.setSpan(new ClickableSpan() {
            @Override
            public void onClick(@NonNull View widget) {
                mContext.startActivity(new Intent(mContext, H5Activity.class)
                        .putExtra("key_url", url)
                        .putExtra("key_title", title));
            }
        }, start, text.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
    }
}
