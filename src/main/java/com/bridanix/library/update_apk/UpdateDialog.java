/*
 * Shows an update prompt that turns into a progress view and then into an install action. onCreate
 * fills the views from uploadBuild and starts in the before state. Tapping tvRight switches to the
 * after state and asks the UpdateDown singleton to download, passing this dialog as the
 * DownloadCallBack. onProgress, onFail and onSuccess then update the views: failure brings the
 * prompt back, and success changes tvRight so that it installs the file at savePath. Dismissing
 * the dialog removes its callback from the singleton.
 */
package com.bridanix.library.update_apk;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.bridanix.library.base.utils.BaseUtils;
import com.bridanix.library.base.utils.ResourceUtils;

import java.io.File;

public class UpdateDialog extends Dialog implements UpdateDown.DownloadCallBack {

    private TextView tvUploadTitleBefore;
    private TextView tvUploadTitleAfter;
    private View llContentBefore;
    private View llContentAfter;
    private TextView tvCurVersion;
    private TextView tvNewVersion;
    private TextView tvUploadTime;
    private TextView tvUploadMessage;
    private TextView tvLeft;
    private TextView tvRight;
    private ProgressBar progress;
    private TextView tvPro;
    private View llToUpdate;
    /**
     * Source of every value shown and of the URL and path used to download and install; it must
     * not be null when onCreate runs.
     */
    private UpdateBuild uploadBuild;
    /**
     * decryptString slices the label prefixes and the one-char progress suffix from this table.
     */
    private static short[] encryptedChars = { 9274,10532,2337,7237,-31629,1800,1464,4672,
                                              1828,-24814,999,163,229,-3865,-26103,29303,-15608,11903,1991,3901,-9103 };


    public UpdateDialog(@NonNull Context context, UpdateBuild uploadBuild) {
        super(context, R.style.UploadApkDialogStyle);
        this.uploadBuild = uploadBuild;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.uoload_apk_dialog);
        tvUploadTitleBefore = (TextView) findViewById(R.id.tvUploadTitleBefore);
        tvUploadTitleAfter = (TextView) findViewById(R.id.tvUploadTitleAfter);
        llContentBefore = findViewById(R.id.llContentBefore);
        llContentAfter = findViewById(R.id.llContentAfter);
        tvCurVersion = (TextView) findViewById(R.id.tvCurVersion);
        tvNewVersion = (TextView) findViewById(R.id.tvNewVersion);
        tvUploadTime = (TextView) findViewById(R.id.tvUploadTime);
        tvUploadMessage = (TextView) findViewById(R.id.tvUploadMessage);
        tvLeft = (TextView) findViewById(R.id.tvLeft);
        tvRight = (TextView) findViewById(R.id.tvRight);
        progress = (ProgressBar) findViewById(R.id.progress);
        tvPro = (TextView) findViewById(R.id.tvPro);
        llToUpdate = findViewById(R.id.llToUpdate);


        // Before state: title and info are shown, and the progress area is hidden.
        tvUploadTitleBefore.setVisibility(View.VISIBLE);
        tvUploadTitleAfter.setVisibility(View.GONE);
        llContentBefore.setVisibility(View.VISIBLE);
        llContentAfter.setVisibility(View.GONE);

        tvCurVersion.setText(TextUtils.concat(decryptString(0, 5, 31593), BaseUtils.getVersionName()));

        // Each optional field hides its row when empty, so no bare label is shown.
        if (TextUtils.isEmpty(uploadBuild.newVersion)) {
            tvNewVersion.setVisibility(View.GONE);
        } else {
            tvNewVersion.setVisibility(View.VISIBLE);
            tvNewVersion.setText(TextUtils.concat(decryptString(5, 10, 24584), uploadBuild.newVersion));
        }
        if (TextUtils.isEmpty(uploadBuild.uploadTime)) {
            tvUploadTime.setVisibility(View.GONE);
        } else {
            tvUploadTime.setVisibility(View.VISIBLE);
            tvUploadTime.setText(TextUtils.concat(decryptString(10, 15, 25875), uploadBuild.uploadTime));
        }
        if (TextUtils.isEmpty(uploadBuild.uploadMessage)) {
            tvUploadMessage.setVisibility(View.GONE);
        } else {
            tvUploadMessage.setVisibility(View.VISIBLE);
            tvUploadMessage.setText(uploadBuild.uploadMessage);
        }

        tvLeft.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });
        tvRight.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                tvUploadTitleBefore.setVisibility(View.GONE);
                tvUploadTitleAfter.setVisibility(View.VISIBLE);
                llContentAfter.setVisibility(View.VISIBLE);
                llContentBefore.setVisibility(View.GONE);
                llToUpdate.setVisibility(View.GONE);
                // Passing this dialog as the callback links progress and result to these views;
                // llToUpdate is hidden so the buttons cannot start a second download while one
                // runs.
                UpdateDown.ISingleton.get().down(uploadBuild.urlPath, uploadBuild.savePath, UpdateDialog.this);
            }
        });
        // A forced update cannot be closed by the back key or by touching outside, and it has no
        // left button, so tvRight is the only way on from the prompt.
        if (uploadBuild.isForceUpdate) {
            setCancelable(false);
            setCanceledOnTouchOutside(false);
            tvLeft.setVisibility(View.GONE);
        } else {
            tvLeft.setVisibility(View.VISIBLE);
            setCancelable(true);
            setCanceledOnTouchOutside(true);

        }

        // If the singleton is already downloading this URL, the dialog opens straight in the after
        // state with the current progress and registers itself as the callback again, so a
        // reopened dialog follows the running download.
        if (UpdateDown.ISingleton.get().isDown(uploadBuild.urlPath)) {
            //正在下载中

            tvUploadTitleBefore.setVisibility(View.GONE);
            tvUploadTitleAfter.setVisibility(View.VISIBLE);
            llContentAfter.setVisibility(View.VISIBLE);
            llContentBefore.setVisibility(View.GONE);
            llToUpdate.setVisibility(View.GONE);
            progress.setProgress(UpdateDown.ISingleton.get().getCurPro());
            tvPro.setText(UpdateDown.ISingleton.get().getCurPro() + decryptString(15, 16, 29266));

            UpdateDown.ISingleton.get().down(uploadBuild.urlPath, uploadBuild.savePath, this);
        }


        Window window = getWindow();
        if (window != null) {
            // 获取对话框窗口的布局参数并设置显示位置
            WindowManager.LayoutParams lp = window.getAttributes();
            lp.gravity = Gravity.CENTER;
            // Three quarters of ResourceUtils.width(), multiplied before dividing so integer
            // division loses less; e.g. 1080 gives 3240 / 4 = 810.
            lp.width = ResourceUtils.width() * 3 / 4;
            lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
            window.setAttributes(lp);
        }

        setOnDismissListener(new OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                // Removing the callback here stops the singleton from calling into the views of a
                // dismissed dialog.
                UpdateDown.ISingleton.get().removeCallbacck();
            }
        });
    }


    @Override
    public void onFail() {
        // Goes back to the before state with the buttons visible; tvRight still starts the
        // download, so the user can try again.
        llContentAfter.setVisibility(View.GONE);
        llContentBefore.setVisibility(View.VISIBLE);
        llToUpdate.setVisibility(View.VISIBLE);
    }

    @Override
    public void onProgress(int progress) {
        this.progress.setProgress(progress);
        // The same value goes to the bar and to the text, e.g. 42 shows as 42 followed by the
        // one-char suffix.
        tvPro.setText(progress + decryptString(16, 17, -15571));
    }

    @Override
    public void onSuccess() {
        // llContentAfter stays visible and only the buttons come back; tvRight gets a new label
        // and listener, so a tap installs the file instead of downloading again.
        llToUpdate.setVisibility(View.VISIBLE);
        tvRight.setText(decryptString(17, 21, 21684));
        tvRight.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Installs from the same savePath the download was given.
                UpdateDown.installApk(new File(uploadBuild.savePath), v.getContext());

            }
        });


    }

    /**
     * Same scheme as the other decryptString copies: char i is encryptedChars[start + i] XOR key,
     * from start inclusive to end exclusive.
     */
    private static String decryptString(int start, int end, int key) {
        char[] chars = new char[end - start];
        for (int i = 0; i < end - start; i++) {
            chars[i] = (char) (encryptedChars[start + i] ^ key);
        }
        return new String(chars);
    }

}
