/*
 * Shows a web page inside a WebView under a title bar, switching between a CustomLoadingView and
 * the page. start() launches the activity with a title and a URL as Intent extras. initView reads
 * its extras, configures the WebView and loads the URL. The loadFailed flag is shared state:
 * onReceivedError sets it, onPageFinished reads it to choose between the error view and the page,
 * and retry and back navigation clear it. All string constants, including the extra keys and the
 * intent action, are built at runtime by decode from slices of encodedChars.
 */
package com.jalsator.VideoEdit.ui.activity.setting;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

import com.jalsator.VideoEdit.R;
import com.loading.CustomLoadingView;

public class PrivacyActivity extends AppCompatActivity {

    /**
     * Source for decode. Each string is a contiguous slice XORed with its own key, so the slice
     * bounds and keys must stay paired at every call site.
     */
    private static short[] encodedChars = {4420, 4440, 4440, 4444, 5322, 5339, 5312, 9670, 9673, 9667, 9685, 9672, 9678, 9667, 9609, 9678, 9673, 9683, 9666, 9673, 9683, 9609, 9670, 9668, 9683, 9678, 9672, 9673, 9609, 9713, 9710, 9698, 9712, 12221, 12211, 12207, 12169, 12194, 12223, 12194, 12218, 12211, 7756, 7746, 7774, 7800, 7762, 7765, 7755, 5402, 5396, 5384, 5422, 5381, 5400, 5381, 5405, 5396, 3142, 3144, 3156, 3186, 3160, 3167, 3137, 1294, 1280, 1308, 1338, 1296, 1303, 1289, 7667, 7677, 7649, 7623, 7660, 7665, 7660, 7668, 7677};
    /**
     * Static initializers run in textual order, so these must stay below encodedChars. Placed
     * above it, decode would read a null array and class loading would fail.
     */
    public static String tagName = decode(65, 72, 1381);
    public static String prefName = decode(72, 81, 7576);
    private WebView webView;
    private CustomLoadingView loadingView;
    private boolean loadFailed;
    private String title = "";
    private String url = "";

    private void onBackClick(View view) {
        onBackPressed();
    }

    private void onRetryClick(View v) {
        // Clearing the flag first lets the next onPageFinished show the page instead of repeating
        // the error view.
        loadFailed = false;
        showLoading(true);
        webView.reload();
    }

    private void handleDownload(String url, String userAgent, String contentDisposition, String mimetype, long contentLength) {
        // Only URLs matching both the decoded prefix and the decoded suffix are handed to another
        // app, through an Intent that carries the URL as data. Any other download is ignored.
        if (url.startsWith(decode(0, 4, 4396))
                && url.endsWith(decode(4, 7, 5291))) {
            Intent intent = new Intent();
            intent.setAction(decode(7, 33, 9639));
            Uri uri = Uri.parse(url);
            intent.setData(uri);
            startActivity(intent);
        }
    }

    private void initView() {
        // Both extras are read back under decoded keys. A missing extra leaves the field null
        // rather than the empty-string default.
        title = getIntent().getStringExtra(decode(33, 42, 12246));
        url = getIntent().getStringExtra(decode(42, 49, 7719));

        webView = findViewById(R.id.webView);
        loadingView = findViewById(R.id.custom_loading);

        findViewById(R.id.iv_back).setOnClickListener(this::onBackClick);

        TextView tvTitle = findViewById(R.id.tv_title);
        tvTitle.setText(title);

        loadingView.setLoadingListener(this::onRetryClick);

        WebSettings webSettings = webView.getSettings();
        webSettings.setJavaScriptEnabled(true);
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
        // LOAD_NO_CACHE makes each load and reload fetch from the network.
        webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        webSettings.setAllowFileAccess(true);
        webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        webSettings.setUseWideViewPort(true);
        webSettings.setLoadWithOverviewMode(true);

        showLoading(true);

        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                // showLoading(false) makes the page visible first. The branch below then replaces
                // it with the error view (type 2) when an error was recorded during this load.
                showLoading(false);
                if (loadFailed) {
                    loadingView.setVisibility(View.VISIBLE);
                    loadingView.setType(2);
                    webView.setVisibility(View.GONE);
                } else {
                    loadingView.setVisibility(View.GONE);
                    webView.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                super.onReceivedError(view, errorCode, description, failingUrl);
                // Only records the failure; the view switch happens in onPageFinished.
                loadFailed = true;
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
                // Returning the super result lets the WebView load the link itself, with the
                // loading view shown meanwhile.
                showLoading(true);
                return super.shouldOverrideUrlLoading(view, request);
            }
        });
        webView.loadUrl(url);
        webView.setDownloadListener(this::handleDownload);
    }

    public static void start(Context context, String title, String url) {
        Intent intent = new Intent(context, PrivacyActivity.class);
        intent.putExtra(decode(49, 58, 5489), title);
        intent.putExtra(decode(58, 65, 3117), url);
        context.startActivity(intent);
    }

    @Override
    public void onBackPressed() {
        // Steps back through the WebView history first and resets loadFailed, so the earlier page
        // is not hidden by a stale error. The activity closes only when there is no history.
        if (webView != null && webView.canGoBack()) {
            loadFailed = false;
            webView.goBack();
            return;
        }
        super.onBackPressed();
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_privacy);
        initView();
    }

    @Override
    protected void onDestroy() {
        if (webView != null) {
            // WebView.destroy expects the view to be detached from the hierarchy, so it is removed
            // from its parent before the teardown calls.
            ViewParent parent = webView.getParent();
            if (parent != null) {
                ((ViewGroup) parent).removeView(webView);
            }
            webView.stopLoading();
            webView.getSettings().setJavaScriptEnabled(false);
            webView.clearHistory();
            webView.clearView();
            webView.removeAllViews();
            webView.destroy();
        }
        super.onDestroy();
    }

    /**
     * Requires initView to have assigned both views. Type 1 is set while loading and type 0 when
     * hidden; the error type 2 is set only by onPageFinished.
     */
    protected void showLoading(boolean show) {
        if (show) {
            loadingView.setVisibility(View.VISIBLE);
            loadingView.setType(1);
            webView.setVisibility(View.GONE);
        } else {
            loadingView.setVisibility(View.GONE);
            loadingView.setType(0);
            webView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Returns end - start chars, each being the short at start + i XORed with key and cast to
     * char; decode(65, 72, 1381) reads indices 65 through 71. An end below start throws
     * NegativeArraySizeException, and an end past the array throws ArrayIndexOutOfBoundsException.
     */
    private static String decode(int start, int end, int key) {
        char[] chars = new char[end - start];
        for (int i = 0; i < end - start; i++) {
            chars[i] = (char) (encodedChars[start + i] ^ key);
        }
        return new String(chars);
    }

}
