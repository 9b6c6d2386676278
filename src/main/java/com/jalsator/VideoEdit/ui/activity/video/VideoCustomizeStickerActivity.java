/*
 * Lets the user crop the image named by the "path" extra with a box in one of three shapes,
 * preview the crop as a custom animated sticker, and save it as a custom sticker. initData sizes
 * the image view to the screen, sets up the crop overlay and loads the animation list. It relies
 * on the views found in initView. Shape buttons and the overlay listener update mShapeMode and
 * mShapeDrawRectF, which both the preview crop and the final save read. Preview crops are cached
 * by box, mode and file path. OK crops again, records a new custom sticker with NvAssetManager and
 * finishes with an OK result.
 */
package com.jalsator.VideoEdit.ui.activity.video;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.jalsator.VideoEdit.R;
import com.jalsator.VideoEdit.helper.ActivityInitHelper;
import com.jalsator.VideoEdit.helper.NvsStreamingContextCallbackHelper;
import com.jalsator.VideoEdit.helper.RxPermissionHelper;
import com.jalsator.VideoEdit.ui.activity.base.BaseVideoActivity2;
import com.jalsator.VideoEdit.ui.adapter.VideoCustomizeStickerAnimAdapter;
import com.jalsator.VideoEdit.utils.FileNameUtils;
import com.syrifen.imageloader.ImageLoader;
import com.syrifen.liblibrary.adapter.recycler.OnItemClickListener;
import com.syrifen.liblibrary.adapter.recycler.RvBaseAdapter;
import com.syrifen.liblibrary.anotate.BindActivityInit;
import com.syrifen.liblibrary.anotate.BindLayout;
import com.syrifen.liblibrary.anotate.BindPermission;
import com.syrifen.liblibrary.anotate.BindPermissionManifest;
import com.syrifen.liblibrary.helper.ui.UiHelper;
import com.syrifen.liblibrary.run.RxJavaAsync;
import com.syrifen.liblibrary.utils.file.FileUtils;
import com.meicam.sdk.NvsAVFileInfo;
import com.meicam.sdk.NvsLiveWindow;
import com.meicam.sdk.NvsSize;
import com.meicam.sdk.NvsStreamingContext;
import com.meicam.sdk.NvsTimeline;
import com.meicam.sdk.NvsTimelineAnimatedSticker;
import com.nv.sdk.timeline.TimelineUtil2;
import com.nv.sdk.utils.ScreenUtils;
import com.nv.sdk.utils.assets.NvAsset;
import com.nv.sdk.utils.assets.NvAssetManager;
import com.nv.sdk.widget.CustomStickerDrawRect;

import java.util.ArrayList;
import java.util.UUID;

/**
 * 自定义贴纸
 */
@BindActivityInit(ActivityInitHelper.class)
@BindLayout(R.layout.activity_video_customize_sticker)
@BindPermission(RxPermissionHelper.class)
@BindPermissionManifest({Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE})
public class VideoCustomizeStickerActivity extends BaseVideoActivity2 implements OnItemClickListener<NvAsset> {

    // Shape buttons; resetDrawRectF keeps their selected state equal to mShapeMode, so exactly one
    // is selected.
    private View freeMode;
    private View circleMode;
    private View squareMode;

    private ImageView mCustomAnimateImage;
    private CustomStickerDrawRect mCustomDrawRect;
    private RelativeLayout mBottomLayout;

    // 2003: free rect, 2004: circle, 2005: square
    private int mShapeMode = 2003;
    // Displayed image size in pixels, set by setDispalyImageSize; the crop box uses this
    // coordinate space. Both stay 0 if the file info cannot be read.
    private int mImageViewWidth;
    private int mImageViewHeight;

    // Crop box in displayed-image pixels; it is written in place by resetDrawRectF and replaced by
    // the rect the overlay listener passes.
    private RectF mShapeDrawRectF;

    private String mImageSrcFilePath; // 图片资源地址

    private TabLayout tab_sticker;
    private View ll_xz;
    private RecyclerView rv_customize;
    private NvsLiveWindow liveWindow;
    private NvsTimeline mTimeline;
    private VideoCustomizeStickerAnimAdapter animAdapter;
    // Template uuid used for the preview sticker and saved as templateUuid; initData moves the
    // asset with this uuid to the front of the list.
    private String selectUid = "E14FEE65-71A0-4717-9D66-3397B6C11223";
    // The one preview sticker on the timeline; it is removed before another is added, so previews
    // never stack.
    private NvsTimelineAnimatedSticker mCurrentAddCustomSticker;
    // currentRctf, currentPath and currentMode are set only after a preview crop succeeds;
    // itemClick compares them to skip cropping again.
    private RectF currentRctf = new RectF();
    private String currentPath;
    private int currentMode;

    @Override
    protected void initView() {
        freeMode = findViewById(R.id.freeMode);
        circleMode = findViewById(R.id.circleMode);
        squareMode = findViewById(R.id.squareMode);

        mCustomDrawRect = (CustomStickerDrawRect) findViewById(R.id.customDrawRect);
        mCustomAnimateImage = (ImageView) findViewById(R.id.customAnimateImage);

        mBottomLayout = (RelativeLayout) findViewById(R.id.bottomLayout);

        tab_sticker = (TabLayout) findViewById(R.id.tab_sticker);
        ll_xz = findViewById(R.id.ll_xz);
        rv_customize = (RecyclerView) findViewById(R.id.rv_customize);
        liveWindow = (NvsLiveWindow) findViewById(R.id.liveWindow);

        // Animation list shown as a four-column grid.
        rv_customize.setLayoutManager(new GridLayoutManager(this, 4));
        // The activity is passed both as context and as the item click listener, so taps arrive in
        // itemClick.
        animAdapter = new VideoCustomizeStickerAnimAdapter(this, this);
        rv_customize.setAdapter(animAdapter);

        tab_sticker.addTab(tab_sticker.newTab().setText(R.string.clip_customize_shape).setCustomView(R.layout.view_table_all));
        tab_sticker.addTab(tab_sticker.newTab().setText(R.string.clip_customize_enter).setCustomView(R.layout.view_table_all));
    }

    @Override
    protected void initClick() {
        setOnClickListener(freeMode);
        setOnClickListener(circleMode);

        setOnClickListener(squareMode);
        setOnClickListener(R.id.ivFilterTableBack);
        setOnClickListener(R.id.ivFilterTableOk);

        tab_sticker.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {

                // Tab 0 stops playback and shows the shape panel; tab 1 shows the animation grid.
                switch (tab.getPosition()) {
                    case 0:
                        mStreamingContext.stop();
                        ll_xz.setVisibility(View.VISIBLE);
                        rv_customize.setVisibility(View.GONE);
                        break;
                    case 1:
                        ll_xz.setVisibility(View.GONE);
                        rv_customize.setVisibility(View.VISIBLE);
                        break;
                }
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Tapping the mode already active returns early, so the box the user adjusted is kept;
            // switching mode resets the box to its default.
            case R.id.freeMode:
                if (mShapeMode == 2003)
                    return;

                mShapeMode = 2003;
                resetDrawRectF();
                break;
            case R.id.circleMode:
                if (mShapeMode == 2004)
                    return;

                mShapeMode = 2004;
                resetDrawRectF();
                break;
            case R.id.squareMode:
                if (mShapeMode == 2005)
                    return;

                mShapeMode = 2005;
                resetDrawRectF();
                break;

            case R.id.ivFilterTableBack:
                finish();
                break;
            case R.id.ivFilterTableOk:
                // Playback is stopped before the background crop and save start.
                mStreamingContext.stop();
                saveUseSticker();
                break;
        }
    }

    @Override
    protected void initData() {
        Intent intent = getIntent();
        if (intent != null) {
            Bundle extras = intent.getExtras();
            if (extras != null) {
                mImageSrcFilePath = extras.getString("path");
            }
        }

        // Without a path nothing else is set up, and mShapeDrawRectF stays null.
        if (TextUtils.isEmpty(mImageSrcFilePath))
            return;

        mTimeline = TimelineUtil2.getTimeline();
        // With no timeline the tabs are hidden, so the animation preview cannot be reached.
        if (mTimeline == null) {
            tab_sticker.setVisibility(View.GONE);
        } else {
            mStreamingContext.connectTimelineWithLiveWindow(mTimeline, liveWindow);
        }

        // Type 12 assets are loaded from local storage and from the "customsticker" path before
        // getAssets reads the same type below.
        NvAssetManager.getInstance().loadLocalAssets(12);
        NvAssetManager.getInstance().loadAssetsFromPath(12, "customsticker");
        ImageLoader.with(mCustomAnimateImage).load(mImageSrcFilePath);
        // This must run before resetDrawRectF, because the default box is derived from
        // mImageViewWidth and mImageViewHeight.
        setDispalyImageSize(mImageSrcFilePath);

        // The rect must exist before resetDrawRectF, which writes into it rather than allocating
        // one.
        mShapeDrawRectF = new RectF();
        resetDrawRectF();
        mCustomDrawRect.setImageSize(mImageViewWidth, mImageViewHeight);
        // Mode 2003 here matches the initial value of mShapeMode.
        mCustomDrawRect.setDrawRect(mShapeDrawRectF, 2003);
        setDrawRectLayoutParams(mCustomDrawRect);

        mCustomDrawRect.setOnDrawRectListener(new CustomStickerDrawRect.OnDrawRectListener() {
            @Override
            public void onDrawRect(RectF rectF) {
                mShapeDrawRectF = rectF;
            }
        });

        // The asset whose uuid equals selectUid moves to the front; the others keep their order,
        // e.g. [A, B, S, C] becomes [S, A, B, C]. If none matches, the list is unchanged.
        ArrayList<NvAsset> arrayList = NvAssetManager.getInstance().getAssets(12, 63, 0);
        ArrayList<NvAsset> newList = new ArrayList<>();
        NvAsset currentAsset = null;
        for (NvAsset asset :
                arrayList) {
            if (TextUtils.equals(asset.uuid, selectUid)) {
                currentAsset = asset;
            } else {
                newList.add(asset);
            }
        }
        if (currentAsset != null) {
            newList.add(0, currentAsset);
        }

        animAdapter.replaceAll(newList);
    }

    /**
     * 重置截取框比例
     */
    private void resetDrawRectF() {
        freeMode.setSelected(mShapeMode == 2003);
        circleMode.setSelected(mShapeMode == 2004);
        squareMode.setSelected(mShapeMode == 2005);
        // If the shorter side is at least 400, the box is a centered 400x400 square: for 800x600
        // it is (200, 100, 600, 500), and /2 is integer division. Otherwise it is a centered
        // square of the shorter side: for 300x200 it is (50, 0, 250, 200).
        int min_rectwh = mImageViewWidth > mImageViewHeight ? mImageViewHeight : mImageViewWidth;
        if (min_rectwh >= 400) {
            mShapeDrawRectF.set(mImageViewWidth / 2 - 200,
                    mImageViewHeight / 2 - 200,
                    mImageViewWidth / 2 + 200,
                    mImageViewHeight / 2 + 200);
        } else {
            float left = min_rectwh == mImageViewWidth ? 0 : mImageViewWidth * 0.5f - mImageViewHeight * 0.5f;
            float right = min_rectwh == mImageViewWidth ? mImageViewWidth : mImageViewWidth * 0.5f + mImageViewHeight * 0.5f;
            float top = min_rectwh == mImageViewWidth ? mImageViewHeight * 0.5f - mImageViewWidth * 0.5f : 0;
            float bottom = min_rectwh == mImageViewWidth ? mImageViewHeight * 0.5f + mImageViewWidth * 0.5f : mImageViewHeight;
            mShapeDrawRectF.set(left, top, right, bottom);
        }

        // The overlay gets the new box and mode so it redraws the matching shape.
        mCustomDrawRect.setDrawRect(mShapeDrawRectF, mShapeMode);
    }

    /**
     * 设置显示绘制控件的大小
     */
    private void setDrawRectLayoutParams(CustomStickerDrawRect drawRect) {
        // The overlay takes the image's margins and the image size plus the scale button size. Box
        // coordinates then line up with image pixels. If either layout params object is null,
        // nothing changes.
        RelativeLayout.LayoutParams imageLayoutParams = (RelativeLayout.LayoutParams) mCustomAnimateImage.getLayoutParams();
        if (imageLayoutParams == null)
            return;

        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) drawRect.getLayoutParams();
        if (layoutParams == null)
            return;

        layoutParams.leftMargin = imageLayoutParams.leftMargin;
        layoutParams.topMargin = imageLayoutParams.topMargin;
        layoutParams.width = imageLayoutParams.width + drawRect.getScaleImgBtnWidth();
        layoutParams.height = imageLayoutParams.height + drawRect.getScaleImgBtnHeight();
        drawRect.setLayoutParams(layoutParams);
    }

    /**
     * 获取当前图像显示大小
     *
     * @param path 图片文件路径
     */
    private void setDispalyImageSize(String path) {
        int statusBarHeight = ScreenUtils.getStatusBarHeight(this); /*获取状态栏高度*/
        int screenWidth = ScreenUtils.getScreenWidth((Context) this);
        int screenHeight = ScreenUtils.getScreenHeight(this);
        int barHeight = mBottomLayout.getLayoutParams().height;

        // The image dimensions come from the streaming engine's file info. If it returns null, the
        // view size and mImageViewWidth/Height are left unchanged.
        NvsAVFileInfo avFileInfo = NvsStreamingContext.getInstance().getAVFileInfo(path);
        if (avFileInfo != null) {
            ViewGroup.LayoutParams imageLayoutParams = mCustomAnimateImage.getLayoutParams();
            NvsSize imageSize = avFileInfo.getVideoStreamDimension(0);
            float imageRatio = (float) imageSize.width / (imageSize.height * 1.0F);
            // Wide or square images use the screen width minus 200, with the height from the
            // ratio. For a 1080-wide screen and a 1920x1080 image: width 880, height floor(880 /
            // 1.7778 + 0.5) = 495. Tall images use the height left after the status bar, bottom
            // bar and 200, with the width from the ratio.
            if (imageRatio >= 1.0F) {
                screenWidth -= 200;
                imageLayoutParams.width = screenWidth;
                imageLayoutParams.height = (int) Math.floor(screenWidth / imageRatio + 0.5);

            } else {
                screenHeight -= statusBarHeight;// 减去状态栏高度
                screenHeight -= barHeight;// 减去底部图标栏高度
                screenHeight -= 200;// 上下缩小
                imageLayoutParams.width = (int) Math.floor(screenHeight * imageRatio + 0.5);
                imageLayoutParams.height = screenHeight;
            }

            mImageViewWidth = imageLayoutParams.width;
            mImageViewHeight = imageLayoutParams.height;
            mCustomAnimateImage.setLayoutParams(imageLayoutParams);
        }
    }

    /**
     * 获取矩形图
     */
    private Bitmap getRectBitmap(String imageFilePath) {
        // The file is decoded at full size and scaled to the displayed size, so the box maps
        // directly onto pixels. Then the box is cut out. Left and top are rounded and width and
        // height truncated: box (50, 0, 250, 200) gives x 50, y 0, 200x200. Returns null if
        // decoding fails.
        Bitmap sourceBitmap = BitmapFactory.decodeFile(imageFilePath);
        if (sourceBitmap == null) {
            return null;
        }

        // 缩放图片使其和显示的图像大小一致
        Bitmap scaledBitmap = Bitmap.createScaledBitmap(sourceBitmap, mImageViewWidth, mImageViewHeight, true);
        if (scaledBitmap == null) {
            return null;
        }

        Bitmap shapeBitmap = Bitmap.createBitmap(scaledBitmap, (int) Math.floor(mShapeDrawRectF.left + 0.5),
                (int) Math.floor(mShapeDrawRectF.top + 0.5),
                (int) (mShapeDrawRectF.right - mShapeDrawRectF.left),
                (int) (mShapeDrawRectF.bottom - mShapeDrawRectF.top));

        // The intermediate bitmaps are recycled; the caller owns the returned crop and must
        // recycle it.
        if (!sourceBitmap.isRecycled()) {
            sourceBitmap.recycle();
        }

        if (!scaledBitmap.isRecycled()) {
            scaledBitmap.recycle();
        }

        return shapeBitmap;
    }

    /**
     * 获取圆形图
     */
    private Bitmap getCircleBitmap(String imageFilePath) {
        // The circle's diameter is the box's shorter side. A 200x150 box gives radius 75 and a
        // 150x150 output with the circle centered at (75, 75). The rectangular crop is drawn from
        // the top-left corner, so only its 150x150 top-left area is used.
        Bitmap rectBitmap = getRectBitmap(imageFilePath);
        float circleX = (mShapeDrawRectF.right - mShapeDrawRectF.left) / 2;
        float circleY = (mShapeDrawRectF.bottom - mShapeDrawRectF.top) / 2;

        float circleRadius = circleX < circleY ? circleX : circleY;
        int circleDiameter = (int) Math.floor(circleRadius * 2 + 0.5);
        Bitmap circleBitmap = Bitmap.createBitmap(circleDiameter, circleDiameter, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(circleBitmap);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

        // The canvas is cleared to transparent, so pixels outside the circle have zero alpha.
        canvas.drawARGB(0, 0, 0, 0);
        paint.setAntiAlias(true);

        // The circle is drawn first as the destination mask.
        canvas.drawCircle(circleRadius, circleRadius, circleRadius, paint);
        paint.reset();
        // With SRC_IN, the cropped image's pixels are kept only where the circle was drawn, and
        // everything else stays transparent.
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));

        canvas.drawBitmap(rectBitmap, 0, 0, paint);

        // The rectangular crop is no longer needed after it is composited; the circle bitmap is
        // returned for the caller to recycle.
        if (!rectBitmap.isRecycled()) {
            rectBitmap.recycle();
        }

        return circleBitmap;
    }

    /**
     * 将文件保存到本地
     */
    private String saveBitmapToLocal(Bitmap nailBitmap) {
        // Returns an empty string for a null bitmap or an unset sticker directory; otherwise it
        // returns the path of a PNG named after the current time in milliseconds.
        if (nailBitmap == null)
            return "";

        String saveFilePath = "";
        String customStickerDir = FileNameUtils.customStickerDir;
        if (customStickerDir == null) {
            return "";
        }

        saveFilePath = customStickerDir + "/" + String.valueOf(System.currentTimeMillis()) + ".png";
        FileUtils.saveBitmap(nailBitmap, saveFilePath, Bitmap.CompressFormat.PNG);

        return saveFilePath;
    }

    /**
     * 保存所选贴纸
     */
    private void saveUseSticker() {
        // In the background, the image is cropped by mode (free and square share the rectangle
        // path, circle uses the mask), saved as a PNG and recorded as a custom sticker. Then the
        // list is persisted. onSuccess finishes with an OK result. If the rectangle crop fails, it
        // returns before any record is added.
        RxJavaAsync.executeAsync(new RxJavaAsync.OnRxAndroidAbsListener() {
            @Override
            public Object doInBackground() throws Throwable {
                String imagePath = "";
                Bitmap nailBitmap = null;
                if (mShapeMode == 2003 || mShapeMode == 2005) {
                    nailBitmap = getRectBitmap(mImageSrcFilePath);
                    if (nailBitmap == null)
                        return "";

                    imagePath = saveBitmapToLocal(nailBitmap);
                    if (!nailBitmap.isRecycled()) {
                        nailBitmap.recycle();
                    }
                } else if (mShapeMode == 2004) {
                    nailBitmap = getCircleBitmap(mImageSrcFilePath);
                    imagePath = saveBitmapToLocal(nailBitmap);

                    if (!nailBitmap.isRecycled()) {
                        nailBitmap.recycle();
                    }
                }

                NvAssetManager.NvCustomStickerInfo customStickerInfo = new NvAssetManager.NvCustomStickerInfo();
                // Each record gets a fresh random uuid, so saving twice adds two entries.
                customStickerInfo.uuid = UUID.randomUUID().toString();
                customStickerInfo.imagePath = imagePath;
                customStickerInfo.templateUuid = selectUid;
                // Order is the count before adding, so the new sticker goes last: with 3 existing
                // it gets order 3.
                customStickerInfo.order = NvAssetManager.getInstance().getCustomStickers().size();
                NvAssetManager.getInstance().addCustomSticker(customStickerInfo);
                NvAssetManager.getInstance().saveCustomStickers();
                return imagePath;
            }

            @Override
            public void onSuccess(Object ret) {
                UiHelper.builderFor(VideoCustomizeStickerActivity.this).setResultOk().finish();
            }

        });
    }

    @Override
    protected void playTypeChange(int type) {
        // Only type 1 is handled: the live window is shown while the engine is in playback and
        // hidden otherwise.
        if (type == 1) {
            // 3: streaming engine is playing back
            boolean isPlaying = NvsStreamingContext.getInstance().getStreamingEngineState() == NvsStreamingContext.STREAMING_ENGINE_STATE_PLAYBACK;
            if (isPlaying) {
                liveWindow.setVisibility(View.VISIBLE);
            } else {
                liveWindow.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public void itemClick(NvAsset nvAsset, int position, View view, RvBaseAdapter adapter) {
        // The selection is stored even on the cached path, so a later save uses it as
        // templateUuid.
        selectUid = nvAsset.uuid;
        liveWindow.setVisibility(View.VISIBLE);
        // Cache hit: same box, same mode and a non-empty saved path. The saved PNG is reused, and
        // the sticker is only swapped and replayed from 0 to the timeline duration. Any other case
        // crops again in the background.
        if (mShapeDrawRectF.equals(currentRctf) && currentMode == mShapeMode && !TextUtils.isEmpty(currentPath)) {
            if (mCurrentAddCustomSticker != null) {
                mTimeline.removeAnimatedSticker(mCurrentAddCustomSticker);
                mCurrentAddCustomSticker = null;
            }
            mCurrentAddCustomSticker = mTimeline.addCustomAnimatedSticker(0, mTimeline.getDuration(), selectUid, currentPath);
            mStreamingContext.playbackTimeline(mTimeline, 0, mTimeline.getDuration(), 1, true, 0);
        } else {
            selectItemSaveBitmap();
        }

    }

    private void selectItemSaveBitmap() {
        // Box and mode are copied now so onSuccess can store them as the cache key after the
        // asynchronous crop.
        final RectF cropRectF = new RectF(mShapeDrawRectF);
        final int cropMode = mShapeMode;

        RxJavaAsync.executeAsync(new RxJavaAsync.OnRxAndroidListener() {

            @Override
            public Object doInBackground() throws Throwable {
                String imagePath = "";
                Bitmap nailBitmap = null;
                if (mShapeMode == 2003 || mShapeMode == 2005) {
                    nailBitmap = getRectBitmap(mImageSrcFilePath);
                    if (nailBitmap == null)
                        return "";

                    imagePath = saveBitmapToLocal(nailBitmap);
                    if (!nailBitmap.isRecycled()) {
                        nailBitmap.recycle();
                    }
                } else if (mShapeMode == 2004) {
                    nailBitmap = getCircleBitmap(mImageSrcFilePath);
                    imagePath = saveBitmapToLocal(nailBitmap);

                    if (!nailBitmap.isRecycled()) {
                        nailBitmap.recycle();
                    }
                }
                return imagePath;
            }

            @Override
            public void onSuccess(Object ret) {
                // These three values are the cache key checked in itemClick. The box is copied by
                // value, and it is taken when the crop started, not when it finished.
                currentPath = (String) ret;
                currentRctf.set(cropRectF);
                currentMode = cropMode;
                if (mCurrentAddCustomSticker != null) {
                    mTimeline.removeAnimatedSticker(mCurrentAddCustomSticker);
                    mCurrentAddCustomSticker = null;
                }

                // The new sticker spans the whole timeline and playback restarts from 0, so the
                // preview shows the chosen animation with the crop.
                mCurrentAddCustomSticker = mTimeline.addCustomAnimatedSticker(0, mTimeline.getDuration(), selectUid, currentPath);
                mStreamingContext.playbackTimeline(mTimeline, 0, mTimeline.getDuration(), 1, true, 0);
            }

            @Override
            public void onError3(Throwable ret) {

            }
        });

    }

    @Override
    protected void onDestroy() {
        // The shared timeline's clips are cleared and the reference dropped before the base class
        // tears down.
        TimelineUtil2.clearTimelineClips(mTimeline);
        mTimeline = null;
        super.onDestroy();
    }

    @Override
    protected void release() {
        // The isRelease flag makes this run at most once; it unregisters the activity from the
        // streaming callback helper.
        if (isRelease)
            return;

        isRelease = true;
        NvsStreamingContextCallbackHelper.getInstance().removeCallback(this);
    }
}
