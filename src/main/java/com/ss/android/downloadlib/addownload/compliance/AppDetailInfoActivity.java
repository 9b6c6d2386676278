/*
 * Shows a permission-detail screen for one pending app download. It is opened through start, which
 * puts a download id in the launch intent. onCreate looks that id up in ComplianceCache; if no
 * model is cached, the activity finishes at once, otherwise it keeps the model's downloadInfoId
 * and permission list and wires the views. Both the system back key and the back icon report an
 * event keyed by downloadInfoId before closing. The download button reports its own event, asks
 * ComplianceManager to start the download, and finishes both this screen and the host activity
 * that ComplianceManager holds.
 */
package com.ss.android.downloadlib.addownload.compliance;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Pair;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bytedance.sdk.openadsdk.R;
import com.ss.android.socialbase.appdownloader.AppDownloadUtils;

import java.util.List;

public class AppDetailInfoActivity extends Activity {
    /**
     * Character data for the intent extra keys and the back-press event name; decode rebuilds each
     * string from one slice of this array and a key chosen for that string.
     */
    private static short[] encoded = {6269, 6252, 6252, 6211, 6261, 6258, 6266, 6259, 6211, 6261, 6264, 304, 289, 289, 270,
            312, 319, 311, 318, 270, 312, 309, -15934, -15906, -15887, -15921, -15906, -15906, -15887, -15926, -15925,
            -15910, -15921, -15929, -15934, -15887, -15923, -15934, -15929, -15923, -15931, -15887, -15923, -15934,
            -15935, -15907, -15925};

    private ImageView backButton;
    private TextView emptyView;
    private RecyclerView permissionList;
    private LinearLayout downloadButton;

    /**
     * Set from the launch intent in loadDownloadInfo; it is 0 when the extra is missing.
     */
    private long downloadId;
    /**
     * Passed to every event and to ComplianceManager.startDownload; it is only meaningful after
     * loadDownloadInfo has returned true.
     */
    private long downloadInfoId;
    private List<Pair<String, String>> permissions;


    /**
     * The caller's activity launches the screen, so no FLAG_ACTIVITY_NEW_TASK is added; the id is
     * stored as a long extra under the key decoded from slice 0 to 11.
     */
    public static void start(Activity activity, long downloadId) {
        Intent intent = new Intent(activity, AppDetailInfoActivity.class);
        intent.putExtra(decode(0, 11, 6172), downloadId);
        activity.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ttdownloader_activity_app_detail_info);
        // initViews dereferences permissions, so it may only run after a successful cache lookup;
        // on a miss the screen is closed before any listener is attached.
        if(loadDownloadInfo()) {
            initViews();
        }else {
            AppDownloadUtils.finishActivity(AppDetailInfoActivity.this);
        }

    }

    @Override
    public void onBackPressed() {
        // The system back press is logged with the same downloadInfoId the back icon uses, then
        // the default handling closes the activity.
        ComplianceEventHelper.sendEvent(decode(22, 47, -15954), downloadInfoId);
        super.onBackPressed();
    }

    private boolean loadDownloadInfo(){
        // A missing extra yields 0, and that 0 is passed to the cache lookup unchanged; a null
        // model makes this return false.
        downloadId = getIntent().getLongExtra(decode(11, 22, 337), 0L);
        com.ss.android.downloadlib.addownload.model.ComplianceModel downloadModel = ComplianceCache.getInstance().getModel(downloadId);
        if (downloadModel == null) {
            return false;
        }
        // downloadInfoId is copied by value, while permissions keeps a reference to the model's
        // own list.
        downloadInfoId = downloadModel.downloadInfoId;
        permissions = downloadModel.permissions;
        return true;
    }

    private void initViews() {
        backButton = findViewById(R.id.iv_detail_back);
        emptyView = findViewById(R.id.tv_empty);
        permissionList = findViewById(R.id.permission_list);
        downloadButton = findViewById(R.id.ll_download);

        // permissions must be non-null here because loadDownloadInfo copies it without a check; an
        // empty list hides the recycler and shows the empty-state text instead.
        if (permissions.isEmpty()) {
            permissionList.setVisibility(View.GONE);
            emptyView.setVisibility(View.VISIBLE);
        } else {
            LinearLayoutManager layoutManager = new LinearLayoutManager(this);
            layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
            permissionList.setLayoutManager(layoutManager);
            permissionList.setAdapter(new PermissionAdapter());
        }

        backButton.setOnClickListener(new View.OnClickListener() {
            private short[] backEncoded = {-31351, -31339, -31302, -31356, -31339, -31339, -31302, -31359, -31360, -31343,
                    -31356, -31348, -31351, -31302, -31354, -31351, -31348, -31354, -31346, -31302, -31354, -31351,
                    -31350, -31338, -31360};

            @Override
            public void onClick(View v) {
                // Back icon path: the event is sent, then finish closes only this screen, unlike
                // the download button, which also closes the host activity.
                ComplianceEventHelper.sendEvent(decodeBack(0, 25, -31259), downloadInfoId);
                finish();
            }

            private String decodeBack(int start, int end, int key) {
                char[] chars = new char[end - start];
                for (int index = 0; index < end - start; index++) {
                    chars[index] = (char) (backEncoded[start + index] ^ key);
                }
                return new String(chars);
            }
        });

        downloadButton.setOnClickListener(new View.OnClickListener() {
            private short[] downloadEncoded = {-25094, -25114, -25143, -25097, -25114, -25114, -25143, -25102, -25101, -25118,
                    -25097, -25089, -25094, -25143, -25099, -25094, -25089, -25099, -25091, -25143, -25102, -25095,
                    -25119, -25096, -25094, -25095, -25097, -25102};

            @Override
            public void onClick(View v) {
                // Order here is event, then download start, then closing this screen, then closing
                // the host activity that ComplianceManager returns.
                ComplianceEventHelper.sendEvent(decodeDownload(0, 28, -25194), downloadInfoId);
                ComplianceManager.getInstance().startDownload(downloadInfoId);
                AppDownloadUtils.finishActivity(AppDetailInfoActivity.this);
                AppDownloadUtils.finishActivity(ComplianceManager.getInstance().getHostActivity());
            }

            private String decodeDownload(int start, int end, int key) {
                char[] chars = new char[end - start];
                for (int index = 0; index < end - start; index++) {
                    chars[index] = (char) (downloadEncoded[start + index] ^ key);
                }
                return new String(chars);
            }
        });

    }

    /**
     * Builds a string of end - start characters, each being encoded[start + i] XOR key cast to
     * char; for example start 0 and end 11 give an 11-character string. Both anonymous listeners
     * use the same scheme over their own arrays.
     */
    private static String decode(int start, int end, int key) {
        char[] chars = new char[end - start];
        for (int index = 0; index < end - start; index++) {
            chars[index] = (char) (encoded[start + index] ^ key);
        }
        return new String(chars);
    }

    private class PermissionAdapter extends RecyclerView.Adapter {

        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            return null;
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {

        }

        @Override
        public int getItemCount() {
            return 0;
        }
    }
}
