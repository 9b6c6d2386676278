/* Stand-in for the loading view com.loading.CustomLoadingView (not served): type 1 shows a
   progress spinner, type 2 a "failed, tap to retry" text that calls the listener, type 0 neither. */
package com.loading;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

public class CustomLoadingView extends FrameLayout {
    public interface LoadingListener {
        void onRetry(View view);
    }

    private final ProgressBar progressBar;
    private final TextView retryText;
    private LoadingListener listener;

    public CustomLoadingView(Context context) {
        this(context, null);
    }

    public CustomLoadingView(Context context, AttributeSet attrs) {
        super(context, attrs);
        progressBar = new ProgressBar(context);
        addView(progressBar, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        retryText = new TextView(context);
        retryText.setText("加载失败，点击重试");
        retryText.setOnClickListener(v -> {
            if (listener != null) {
                listener.onRetry(v);
            }
        });
        addView(retryText, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        setType(0);
    }

    public void setLoadingListener(LoadingListener listener) {
        this.listener = listener;
    }

    public void setType(int type) {
        progressBar.setVisibility(type == 1 ? VISIBLE : GONE);
        retryText.setVisibility(type == 2 ? VISIBLE : GONE);
    }
}
