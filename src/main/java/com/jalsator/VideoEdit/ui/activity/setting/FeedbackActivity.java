package com.jalsator.VideoEdit.ui.activity.setting;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.jalsator.VideoEdit.R;
import com.jalsator.VideoEdit.helper.ActivityInitHelper;
import com.jalsator.VideoEdit.utils.Utils;
import com.syrifen.liblibrary.anotate.BindActivityInit;
import com.syrifen.liblibrary.anotate.BindLayout;
import com.syrifen.liblibrary.ui.act.BaseActivity;
import com.syrifen.liblibrary.utils.ToastUtils;

/**
 * Feedback form. The app has no feedback endpoint, so the text (and the optional contact) is
 * handed to the user's mail app, addressed to the support mailbox the "mine" page shows.
 */
@BindLayout(R.layout.activity_feedback)
@BindActivityInit(ActivityInitHelper.class)
public class FeedbackActivity extends BaseActivity {

    private static final String SUPPORT_MAIL = "support@mail.example";

    private EditText etContent;
    private EditText etContact;

    @Override
    protected void initView() {
        etContent = findViewById(R.id.et_content);
        etContact = findViewById(R.id.et_contact);
    }

    @Override
    protected void initClick() {
        setOnClickListener(R.id.iv_back);
        setOnClickListener(R.id.tv_submit);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.iv_back) {
            finish();
        } else if (id == R.id.tv_submit) {
            submit();
        }
    }

    private void submit() {
        String content = etContent.getText().toString().trim();
        if (TextUtils.isEmpty(content)) {
            ToastUtils.showShort(R.string.appui_feedback_empty);
            return;
        }
        String contact = etContact.getText().toString().trim();
        StringBuilder body = new StringBuilder(content);
        if (!TextUtils.isEmpty(contact)) {
            body.append("\n\n").append(getString(R.string.appui_feedback_contact)).append(contact);
        }
        Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:" + SUPPORT_MAIL));
        intent.putExtra(Intent.EXTRA_SUBJECT, Utils.getAppName(this) + " " + getString(R.string.setting_feedback)
                + " 1.0.8 " + Utils.getAppChannel(this));
        intent.putExtra(Intent.EXTRA_TEXT, body.toString());
        try {
            startActivity(intent);
            finish();
        } catch (ActivityNotFoundException e) {
            ToastUtils.showShort(R.string.appui_feedback_no_mail);
        }
    }
}
