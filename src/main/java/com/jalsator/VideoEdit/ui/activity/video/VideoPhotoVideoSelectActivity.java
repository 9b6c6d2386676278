package com.jalsator.VideoEdit.ui.activity.video;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.jalsator.VideoEdit.R;
import com.jalsator.VideoEdit.helper.ActivityInitHelper;
import com.jalsator.VideoEdit.helper.RxPermissionHelper;
import com.jalsator.VideoEdit.ui.adapter.VideoPhotoFAdapter;
import com.jalsator.VideoEdit.ui.adapter.VideoPhotoVideoSelectAdapter;
import com.nv.sdk.NvSdk;
import com.syrifen.liblibrary.adapter.recycler.OnItemClickListener;
import com.syrifen.liblibrary.adapter.recycler.RvBaseAdapter;
import com.syrifen.liblibrary.anotate.BindActivityInit;
import com.syrifen.liblibrary.anotate.BindLayout;
import com.syrifen.liblibrary.anotate.BindPermission;
import com.syrifen.liblibrary.helper.ui.UiHelper;
import com.syrifen.liblibrary.ui.act.BaseActivity;
import com.syrifen.liblibrary.ui.permission.PermissionCallback;
import com.syrifen.liblibrary.utils.ToastUtils;
import com.syrifen.liblibrary.utils.media.BucketBean;
import com.syrifen.liblibrary.utils.media.LocalMediaCallback2;
import com.syrifen.liblibrary.utils.media.MediaData;
import com.syrifen.liblibrary.utils.media.MediaType;
import com.syrifen.liblibrary.utils.media.MediaUtils2;

import java.util.ArrayList;
import java.util.List;

/**
 * Media picker: lists the device's photos and videos by album (MediaStore through MediaUtils2) and
 * lets the user pick several, numbered in the order picked. The extras decide what is listed and
 * where the picks go:
 * <ul>
 * <li>"visitMethod": 1001 edit (VideoEditorActivity), 1006 create subtitles
 * (VideoComposeTxtActivity), 1007 remove a watermark (editor on the mosaic tool), 1008
 * picture-in-picture (editor on the picture-in-picture panel), {@link #VISIT_ADD} clips for the
 * running editor and 2501 one photo, both returned as the result;</li>
 * <li>"showType": the editor tool to open, passed on to VideoEditorActivity;</li>
 * <li>"maxSelectCount": most items that can be picked (unlimited by default);</li>
 * <li>"mediaType": MediaType.ALL_MEDIA (default), VIDEO or IMAGE.</li>
 * </ul>
 */
@BindLayout(R.layout.activity_video_photo_video_select)
@BindPermission(RxPermissionHelper.class)
@BindActivityInit(ActivityInitHelper.class)
public class VideoPhotoVideoSelectActivity extends BaseActivity implements OnItemClickListener<MediaData>,
        VideoPhotoVideoSelectAdapter.OnSelectCallback {

    public static final int VISIT_EDIT = 1001;
    public static final int VISIT_ADD = 1002;
    public static final int VISIT_COMPOSE_TXT = 1006;
    public static final int VISIT_REMOVE_WATER = 1007;
    public static final int VISIT_PICTURE_TO_PICTURE = 1008;
    public static final int VISIT_PHOTO = 2501;

    /**
     * Result extras of {@link #VISIT_ADD}: the picked items in order.
     */
    public static final String RESULT_PATHS = "paths";
    public static final String RESULT_TYPES = "types";
    public static final String RESULT_DURATIONS = "durations";

    private TextView tvTitle;
    private TextView tvSelectCount;
    private TextView tvNext;
    private TextView tvEmpty;
    private TextView tvAll, tvVideo, tvPhoto;
    private View llMediaType;
    private RecyclerView rvBucket;

    private VideoPhotoVideoSelectAdapter mediaAdapter;
    private VideoPhotoFAdapter bucketAdapter;

    protected int visitMethod;
    protected int showType;
    protected int maxSelectCount;
    protected int mediaType;
    private BucketBean currentBucket;
    private boolean isPermissionGranted;

    @Override
    protected void initView() {
        Intent intent = getIntent();
        visitMethod = intent.getIntExtra("visitMethod", VISIT_EDIT);
        showType = intent.getIntExtra("showType", -1);
        maxSelectCount = intent.getIntExtra("maxSelectCount", Integer.MAX_VALUE);
        mediaType = intent.getIntExtra("mediaType", MediaType.ALL_MEDIA);
        if (visitMethod == VISIT_PHOTO) {
            maxSelectCount = 1;
            mediaType = MediaType.IMAGE;
        }
        if (maxSelectCount <= 0) {
            maxSelectCount = Integer.MAX_VALUE;
        }

        tvTitle = findViewById(R.id.tv_title);
        tvSelectCount = findViewById(R.id.tv_select_count);
        tvNext = findViewById(R.id.tv_next);
        tvEmpty = findViewById(R.id.tv_empty);
        tvAll = findViewById(R.id.tv_all);
        tvVideo = findViewById(R.id.tv_video);
        tvPhoto = findViewById(R.id.tv_photo);
        llMediaType = findViewById(R.id.ll_media_type);

        RecyclerView rvMedia = findViewById(R.id.rv_media);
        rvMedia.setLayoutManager(new GridLayoutManager(this, 4));
        mediaAdapter = new VideoPhotoVideoSelectAdapter(this, this);
        mediaAdapter.isHeaderPosition(maxSelectCount);
        mediaAdapter.setSelectCallback(this);
        rvMedia.setAdapter(mediaAdapter);

        rvBucket = findViewById(R.id.rv_bucket);
        rvBucket.setLayoutManager(new LinearLayoutManager(this));
        bucketAdapter = new VideoPhotoFAdapter(this, new OnItemClickListener<BucketBean>() {
            @Override
            public void itemClick(BucketBean item, int position, View view, RvBaseAdapter adapter) {
                rvBucket.setVisibility(View.GONE);
                showBucket(item);
            }
        });
        rvBucket.setAdapter(bucketAdapter);

        // The type tabs are offered only when the caller did not fix the media type.
        llMediaType.setVisibility(mediaType == MediaType.ALL_MEDIA ? View.VISIBLE : View.GONE);
        tvAll.setSelected(true);
        refreshSelectCount();
    }

    @Override
    protected void initClick() {
        setOnClickListener(R.id.iv_back);
        setOnClickListener(tvTitle);
        setOnClickListener(tvNext);
        setOnClickListener(tvAll);
        setOnClickListener(tvVideo);
        setOnClickListener(tvPhoto);
    }

    @Override
    protected void initData() {
        getPermision().requestPermissions(new String[]{
                Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE
        }, new PermissionCallback() {
            @Override
            public void onResult(boolean ok) {
                if (ok) {
                    isPermissionGranted = true;
                    loadMedia(mediaType);
                } else {
                    ToastUtils.showShort(R.string.picker_no_permission);
                    tvEmpty.setVisibility(View.VISIBLE);
                }
            }
        });
    }

    private void loadMedia(int type) {
        getLoading().showLoading(null);
        MediaUtils2.loadBuckets(this, type, new LocalMediaCallback2() {
            @Override
            public void onBucketsLoaded(List<BucketBean> buckets) {
                getLoading().hideLoading(null);
                if (isFinishing()) {
                    return;
                }
                // Index 0 is the bucket of all items; the album list shows the real folders too.
                bucketAdapter.replaceAll(buckets);
                showBucket(buckets.isEmpty() ? null : buckets.get(0));
            }
        });
    }

    private void showBucket(BucketBean bucket) {
        currentBucket = bucket;
        List<MediaData> list = bucket == null ? new ArrayList<MediaData>() : bucket.getMediaList();
        if (bucket != null && bucket.getBucketName() != null) {
            tvTitle.setText(bucket.getBucketName());
        }
        mediaAdapter.replaceAll(list);
        tvEmpty.setVisibility(list.isEmpty() ? View.VISIBLE : View.GONE);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                if (rvBucket.getVisibility() == View.VISIBLE) {
                    rvBucket.setVisibility(View.GONE);
                } else {
                    finish();
                }
                break;
            case R.id.tv_title:
                rvBucket.setVisibility(rvBucket.getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE);
                break;
            case R.id.tv_all:
                selectType(MediaType.ALL_MEDIA, tvAll);
                break;
            case R.id.tv_video:
                selectType(MediaType.VIDEO, tvVideo);
                break;
            case R.id.tv_photo:
                selectType(MediaType.IMAGE, tvPhoto);
                break;
            case R.id.tv_next:
                confirm();
                break;
        }
    }

    /**
     * Lists only one type of media. The picks made so far are kept.
     */
    private void selectType(int type, TextView tab) {
        if (tab.isSelected() || !isPermissionGranted) {
            return;
        }
        tvAll.setSelected(tab == tvAll);
        tvVideo.setSelected(tab == tvVideo);
        tvPhoto.setSelected(tab == tvPhoto);
        loadMedia(type);
    }

    @Override
    public void itemClick(MediaData item, int position, View view, RvBaseAdapter adapter) {
        mediaAdapter.toggleSelect(item);
    }

    @Override
    public void onSelected(MediaData mediaData) {
        refreshSelectCount();
    }

    private void refreshSelectCount() {
        int count = mediaAdapter.getSelectedList().size();
        if (maxSelectCount == Integer.MAX_VALUE) {
            tvSelectCount.setText(getString(R.string.picker_select_count, count));
        } else {
            tvSelectCount.setText(getString(R.string.picker_select_count_max, count, maxSelectCount));
        }
        tvNext.setEnabled(count > 0);
    }

    @Override
    public void onBackPressed() {
        if (rvBucket != null && rvBucket.getVisibility() == View.VISIBLE) {
            rvBucket.setVisibility(View.GONE);
            return;
        }
        super.onBackPressed();
    }

    /**
     * Hands the picks, in the order picked, to what the visit method leads to.
     */
    protected void confirm() {
        List<MediaData> selected = new ArrayList<>(mediaAdapter.getSelectedList());
        if (selected.isEmpty()) {
            ToastUtils.showShort(R.string.picker_select_empty);
            return;
        }
        switch (visitMethod) {
            case VISIT_PHOTO: {
                Intent intent = new Intent();
                intent.putExtra("path", selected.get(0).getPath());
                setResult(Activity.RESULT_OK, intent);
                finish();
                break;
            }
            case VISIT_ADD: {
                int size = selected.size();
                String[] paths = new String[size];
                int[] types = new int[size];
                long[] durations = new long[size];
                for (int i = 0; i < size; i++) {
                    paths[i] = selected.get(i).getPath();
                    types[i] = selected.get(i).getType();
                    durations[i] = selected.get(i).getDuration();
                }
                Intent intent = new Intent();
                intent.putExtra(RESULT_PATHS, paths);
                intent.putExtra(RESULT_TYPES, types);
                intent.putExtra(RESULT_DURATIONS, durations);
                setResult(Activity.RESULT_OK, intent);
                finish();
                break;
            }
            case VISIT_COMPOSE_TXT:
                NvSdk.setTimelineFromMedia(selected);
                UiHelper.builderFor(this).start(VideoComposeTxtActivity.class);
                finish();
                break;
            case VISIT_REMOVE_WATER:
                NvSdk.setTimelineFromMedia(selected);
                UiHelper.builderFor(this).putExtra("showType", 2).start(VideoEditorActivity.class);
                finish();
                break;
            case VISIT_PICTURE_TO_PICTURE:
                NvSdk.setTimelineFromMedia(selected);
                UiHelper.builderFor(this).putExtra("showType", 3).start(VideoEditorActivity.class);
                finish();
                break;
            case VISIT_EDIT:
            default:
                NvSdk.setTimelineFromMedia(selected);
                UiHelper.builderFor(this).putExtra("showType", showType).start(VideoEditorActivity.class);
                finish();
                break;
        }
    }
}
