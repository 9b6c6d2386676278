/*
 * Lets the user pick one frame of the edited timeline and either make it the video's cover or
 * export it to the photo gallery. A thumbnail strip drives the selection: dragging its indicator
 * stops the engine, updates curentTime and moves the preview, and playback progress updates the
 * same field through videoTimeInfoChange. Each action waits for a confirmation dialog. Saving a
 * cover grabs the frame at curentTime, writes it as a bitmap file, stores a photo ClipInfo as the
 * timeline's cover and saves the draft, while reset clears that cover. Back, reset and a
 * successful cover save all return to VideoFunsMainFragment.
 */
package com.jalsator.VideoEdit.ui.fragment.video;

import android.graphics.Bitmap;
import android.view.View;
import android.widget.TextView;

import com.jalsator.VideoEdit.R;
import com.jalsator.VideoEdit.bean.ui.VideoTimeInfo;
import com.jalsator.VideoEdit.dialog.EnsureDialog;
import com.jalsator.VideoEdit.dialog.VipDialog;
import com.jalsator.VideoEdit.helper.VipFunc;
import com.jalsator.VideoEdit.manager.UserManager;
import com.jalsator.VideoEdit.ui.fragment.base.BaseVideoFragment;
import com.jalsator.VideoEdit.ui.widget.thum.cover.VideoCoverThumView;
import com.jalsator.VideoEdit.utils.FileNameUtils;
import com.jalsator.VideoEdit.utils.TimeUtils;
import com.syrifen.liblibrary.anotate.BindLayout;
import com.syrifen.liblibrary.utils.ResourceUtils;
import com.syrifen.liblibrary.utils.ToastUtils;
import com.syrifen.liblibrary.utils.file.FileCode;
import com.syrifen.liblibrary.utils.file.FileSaveCallback;
import com.syrifen.liblibrary.utils.file.FileUtils;
import com.lib.pay.um.MobclickHelper;
import com.nv.sdk.dataInfo.ClipInfo;
import com.nv.sdk.dataInfo.TimelineData;
import com.nv.sdk.timeline.TimelineUtil2;

import java.io.File;

//封面
@BindLayout(R.layout.fragment_video_funs_cover)
public class VideoFunsCoverFragment extends BaseVideoFragment {
    /**
     * Thumbnail strip spanning the whole timeline; dragging its indicator chooses the frame.
     */
    private VideoCoverThumView vtv_thum;
    private TextView tvTimeStart;
    private TextView tvTimeEnd;
    /**
     * Reset button, visible only while a cover exists (see initData).
     */
    private View iv_reset;

    @Override
    protected void initView() {
        vtv_thum = (VideoCoverThumView) findViewById(R.id.vtv_thum);
        tvTimeStart = (TextView) findViewById(R.id.tvTimeStart);
        tvTimeEnd = (TextView) findViewById(R.id.tvTimeEnd);
        iv_reset = findViewById(R.id.iv_reset);

    }


    @Override
    protected void initClick() {
        setOnClickListener(iv_reset);
        setOnClickListener(R.id.ivFilterTableBack);
        setOnClickListener(R.id.ivFilterTableOk);
        setOnClickListener(R.id.rl_gjd);
        vtv_thum.setIndicatorCallback(new VideoCoverThumView.OnIndicatorCallback() {
            @Override
            public void onIndicatorMove(long ms) {
                // Stores the dragged time first so a save during or right after the drag grabs
                // this frame.
                curentTime = ms;
                setTimeMsg(ms, mTimeline.getDuration());
                startPlay(ms, -1L, true, 0);
            }

            @Override
            public void onTouchStart() {
                // Stops playback when a drag begins so that progress reported through
                // videoTimeInfoChange does not move the indicator against the user's finger.
                stopEngine();
            }

            @Override
            public void onTouchEnd() {

            }
        });

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_reset:
                EnsureDialog dialog = new EnsureDialog(mContext);
                dialog.setContent(getString(R.string.clip_is_delete_cover));
                dialog.setCancelText(ResourceUtils.getString2(R.string.cancel));
                dialog.setEnsureText(ResourceUtils.getString2(R.string.delete));
                dialog.setSelectedListener(new EnsureDialog.OnEnsureListener() {
                    @Override
                    public void onEnsure(boolean isEnsure) {
                        if (isEnsure) {
                            MobclickHelper.onEvent(mContext, "video_cover_remove");
                            // Confirming removes the cover from the shared timeline data and
                            // persists that in the draft before leaving.
                            TimelineData.instance().setCoverInfo(null);
                            saveDraft();
                            mActivity.showFragment(VideoFunsMainFragment.class, 7);
                        }

                    }
                });
                dialog.show();
                break;

            case R.id.ivFilterTableBack:
                back();
                break;

            case R.id.ivFilterTableOk:
                // The same dialog variable is reused for each case.
                dialog = new EnsureDialog(mContext);
                dialog.setContent(getString(R.string.clip_save_cover));
                dialog.setCancelText(ResourceUtils.getString2(R.string.cancel));
                dialog.setEnsureText(ResourceUtils.getString2(R.string.ensure));
                dialog.setSelectedListener(new EnsureDialog.OnEnsureListener() {
                    @Override
                    public void onEnsure(boolean isEnsure) {
                        if (isEnsure) {
                            saveBitmap();
                        }

                    }
                });
                dialog.show();
                break;
            case R.id.rl_gjd:
                //向相册发送
                if (!UserManager.shouldShowAd()) {
                    VipDialog.showVip(mContext, VipFunc.VIDEO_SAVE_PHOTO, "0");
                    return;
                }
                dialog = new EnsureDialog(mContext);
                dialog.setContent(getString(R.string.clip_is_to_photo));
                dialog.setCancelText(ResourceUtils.getString2(R.string.cancel));
                dialog.setEnsureText(ResourceUtils.getString2(R.string.ensure));
                dialog.setSelectedListener(new EnsureDialog.OnEnsureListener() {
                    @Override
                    public void onEnsure(boolean isEnsure) {
                        if (isEnsure) {
                            savePhoto();
                        }

                    }
                });
                dialog.show();
                break;
        }
    }

    private void saveBitmap() {
        // Grabs the frame at curentTime using the timeline's pixel aspect ratio, so the image
        // matches what the preview shows.
        Bitmap bitmap = mStreamingContext.grabImageFromTimeline(mTimeline, curentTime, mTimeline.getVideoRes().imagePAR);
        // Names the file by the millisecond clock with a .bmp suffix in the cover cache directory.
        FileUtils.saveBitmap(bitmap, new File(FileNameUtils.coverCacheDir, System.currentTimeMillis() + ".bmp").getAbsolutePath(), new FileSaveCallback() {
            @Override
            public void onSuccess(String outputFile) {
                MobclickHelper.onEvent(mContext, "video_cover_save");
                // The cover becomes a photo clip that points at the saved file, with a fixed type,
                // trim range and speed.
                ClipInfo clipInfo = new ClipInfo();
                clipInfo.setClipInfoType(201);
                clipInfo.setFilePath(outputFile);
                clipInfo.changeTrimIn(0);
                clipInfo.changeTrimOut(40000L);
                clipInfo.setSpeed(3.0f);
                clipInfo.setPhoto(true);
                TimelineData.instance().setCoverInfo(clipInfo);
                saveDraft();
                // The bitmap is recycled once written; the isRecycled check and the empty catch
                // keep cleanup from interrupting the return below.
                try {
                    if (!bitmap.isRecycled()) {
                        bitmap.recycle();
                    }
                } catch (Exception e) {
                }
                mActivity.showFragment(VideoFunsMainFragment.class, 7);

            }

            @Override
            public void onError(FileCode code) {
                // On failure the user stays here and the existing cover is left as it was.
                ToastUtils.showShort("保存封面失败");
                try {
                    if (!bitmap.isRecycled()) {
                        bitmap.recycle();
                    }
                } catch (Exception e) {
                }
            }
        });
    }

    private void savePhoto() {
        Bitmap bitmap = mStreamingContext.grabImageFromTimeline(mTimeline, curentTime, mTimeline.getVideoRes().imagePAR);
        FileUtils.saveBitmap(bitmap, new File(FileNameUtils.photoDir, System.currentTimeMillis() + ".bmp").getAbsolutePath(), new FileSaveCallback() {
            @Override
            public void onSuccess(String filePath) {
                ToastUtils.showShort("图片保存成功");
                // Registers the saved file with the media library using the bitmap's size, which
                // is read here before the bitmap is recycled below.
                FileUtils.insertMediaInfo(mContext, filePath, 0L, bitmap.getWidth(), bitmap.getHeight(), 0L);

                try {
                    if (!bitmap.isRecycled()) {
                        bitmap.recycle();
                    }
                } catch (Exception e) {
                }
            }

            @Override
            public void onError(FileCode code) {
                ToastUtils.showShort("提取图片失败");

                try {
                    if (!bitmap.isRecycled()) {
                        bitmap.recycle();
                    }
                } catch (Exception e) {
                }
            }
        });
    }

    @Override
    protected void initData() {
        // The strip covers 0 to the full duration, and the indicator, curentTime and labels start
        // from the current playback position.
        vtv_thum.setTimeline(mTimeline, 0L, mTimeline.getDuration());
        final long curTime = TimelineUtil2.getCurrentPosition(mTimeline);
        vtv_thum.setCurrentTime(curTime);
        curentTime = curTime;
        setTimeMsg(curTime, mTimeline.getDuration());
        // Reset is offered only when the timeline already has a cover to delete.
        if (TimelineData.instance().getCoverInfo() != null) {
            iv_reset.setVisibility(View.VISIBLE);
        } else {
            iv_reset.setVisibility(View.GONE);
        }

    }

    /**
     * Time of the frame that both save paths grab; written by initData, indicator drags and
     * playback progress.
     */
    private long curentTime;

    /**
     * The left label shows the selected time and the right one the total duration, both formatted
     * by TimeUtils.formatHms.
     */
    private void setTimeMsg(long start, long duration) {
        tvTimeStart.setText(TimeUtils.formatHms(start));
        tvTimeEnd.setText(TimeUtils.formatHms(duration));
    }

    @Override
    protected void videoTimeInfoChange(VideoTimeInfo timeInfo) {
        // Keeps the indicator, curentTime and labels in step while the video plays.
        vtv_thum.setCurrentTime(timeInfo.currentTime);
        curentTime = timeInfo.currentTime;
        setTimeMsg(timeInfo.currentTime, timeInfo.duration);

    }



    @Override
    public boolean canOnBackPressed() {
        // The system back key uses the same navigation as the on-screen back button.
        back();
        return false;
    }

    @Override
    protected void back() {
        mActivity.showFragment(VideoFunsMainFragment.class, 7);
    }
}
