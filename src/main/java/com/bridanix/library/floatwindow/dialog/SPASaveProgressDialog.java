/*
 * Shows a progress dialog with a title, a horizontal progress bar, a percentage label, and a
 * button that closes the dialog and calls an optional cancel callback. The views exist only after
 * onCreate, which runs on the first show. show(String) stores the title so that onCreate can apply
 * it, and setProgress does nothing until the views exist. The frame with id flAd is always hidden.
 */
package com.bridanix.library.floatwindow.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.bridanix.library.floatwindow.R;

/**
 * 保存进度
 *
 */
public class SPASaveProgressDialog extends Dialog {

    private ProgressBar progressHorizontalBar;
    private TextView tv_process;
    private TextView tv_title;
    /**
     * Held so that a title given before the views exist is applied in onCreate.
     */
    private String txt;
    private ProgressDialogCallback callback;

    public SPASaveProgressDialog(@NonNull Context context) {
        super(context, R.style.SpaDialogStyle);
    }
    private FrameLayout flAd;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.spa_dialog_save_process);
        progressHorizontalBar = findViewById(R.id.progressHorizontalBar);
        tv_process = findViewById(R.id.tv_process);
        tv_title = findViewById(R.id.tv_title);
        flAd = findViewById(R.id.flAd);

        flAd.setVisibility(View.GONE);
        tv_title.setText(txt);
        findViewById(R.id.tv_ensure).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                if (callback != null) {
                    callback.cancel();
                }
            }
        });
        // Runs after the content is set, so the window takes 75% of the screen width.
        setCenter(0.75f);
    }
    public void setCallback(ProgressDialogCallback callback) {
        this.callback = callback;
    }

    protected void setCenter(float ratio) {
        Window window = getWindow();
        if (window != null) {
            WindowManager.LayoutParams lp = window.getAttributes();
            // For example, on a 1080-pixel-wide screen a ratio of 0.75 gives 810 pixels; the cast
            // drops any fraction.
            lp.width = (int) (getContext().getResources().getDisplayMetrics().widthPixels * ratio);
            window.setAttributes(lp);
        }
    }

    public void setProgress(int percent) {
        // Only the bar is null-checked. It and tv_process are both found in onCreate, so before
        // that neither is set. The percent is shown followed by a one-character suffix from
        // decryptString.
        if (progressHorizontalBar != null) {
            progressHorizontalBar.setProgress(percent);
            tv_process.setText(percent + decryptString(0, 1, 25779));
        }

    }

    /**
     * Sets the title on existing views for repeat shows; on the first show onCreate reads txt
     * instead.
     */
    public void show(String txt) {
        this.txt = txt;
        if (tv_title != null) {
            tv_title.setText(txt);
        }
        show();
    }
	 private static short[] encodedStrings = {25750};
	 
 	/**
 	 * Same XOR scheme over a one-element table, so the only range used, (0, 1), yields a single
 	 * character.
 	 */
 	private static String decryptString(int start, int end, int key) {
		char[] charArray = new char[end - start];
		for (int i = 0; i < end - start; i++) {
			charArray[i] = (char) (encodedStrings[start + i] ^ key);
		}
		return new String(charArray); 
	}
	
    public interface ProgressDialogCallback {
        void cancel();
    }
}
