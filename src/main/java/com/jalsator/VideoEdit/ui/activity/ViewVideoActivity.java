/*
 * Plays one saved video from the intent's WorkModel in a looping player and offers menu actions on
 * it: open in the editor, share, delete or rename. Alternatively, when opened from content
 * selection, it returns the chosen position instead. initView finds the views and links the player
 * to its control bar, initClick wires the buttons and player listeners, and initData loads the
 * model and starts playback. The fields workModel and isFullScreen are shared by the click
 * handlers, the full-screen switch and back handling, and playback follows the lifecycle: start on
 * resume, pause on pause, release on destroy.
 */
package com.jalsator.VideoEdit.ui.activity;

import android.content.pm.ActivityInfo;
import android.media.MediaPlayer;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.jalsator.VideoEdit.R;
import com.jalsator.VideoEdit.bean.WorkModel;
import com.jalsator.VideoEdit.dialog.EnsureDialog;
import com.jalsator.VideoEdit.dialog.RenameDialog;
import com.jalsator.VideoEdit.dialog.pop.ViewVideoPopup;
import com.jalsator.VideoEdit.helper.ActivityInitHelper;
import com.jalsator.VideoEdit.helper.WorkDraftGetHelper;
import com.jalsator.VideoEdit.manager.WorksManager;
import com.jalsator.VideoEdit.ui.activity.video.VideoEditorActivity;
import com.jalsator.VideoEdit.ui.widget.player.PlayControllView;
import com.jalsator.VideoEdit.ui.widget.player.p.IjkVideoView;
import com.jalsator.VideoEdit.utils.ShareUtils;
import com.syrifen.liblibrary.anotate.BindActivityInit;
import com.syrifen.liblibrary.anotate.BindLayout;
import com.syrifen.liblibrary.helper.ui.UiHelper;
import com.syrifen.liblibrary.internet.NetWorkUtils;
import com.syrifen.liblibrary.ui.act.BaseActivity;
import com.syrifen.liblibrary.utils.ToastUtils;
import com.syrifen.liblibrary.utils.media.MediaData;
import com.gyf.barlibrary.BarHide;
import com.gyf.barlibrary.ImmersionBar;
import com.lib.pay.um.MobclickHelper;
import com.nv.sdk.NvSdk;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

@BindLayout(R.layout.activity_view_video)
@BindActivityInit(ActivityInitHelper.class)
public class ViewVideoActivity extends BaseActivity {

    private IjkVideoView ijkVideoView;
    private PlayControllView pcv_video;
    private ViewVideoPopup viewVideoPopup;
    private RenameDialog renameDialog;
    private WorkModel workModel;
    private RelativeLayout rlBar;
    private ImageView videoMenu;
    private ImageView videoBack;
    /**
     * Shown only in selection mode; clicking it returns workModel.isToSelectPosition to the
     * caller.
     */
    private View ivVideoSelectOk;//选择内容按钮

    @Override
    protected void initView() {
        // The window keeps its layout when the keyboard opens, for example under the rename
        // dialog.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_NOTHING);
        ijkVideoView = findViewById(R.id.ijkVideoView);
        pcv_video = findViewById(R.id.pcv_video);
        // The control bar is registered with the player as its media option handler, so its
        // controls drive this player.
        ijkVideoView.setIMediaOptionIml(pcv_video);
        pcv_video.setCanRepeate(true);
        videoBack = findViewById(R.id.videoBack);
        rlBar = findViewById(R.id.rlBar);
        videoMenu = findViewById(R.id.videoMenu);
        ivVideoSelectOk= findViewById(R.id.ivVideoSelectOk);
    }


    @Override
    protected void initClick() {
        setOnClickListener(videoBack);
        setOnClickListener(videoMenu);
        setOnClickListener(ivVideoSelectOk);

        // Full-screen toggles from the control bar are routed to setFullScreen, which hides the
        // title bar and may rotate the screen.
        pcv_video.setFullScreenCallback(new PlayControllView.FullScreenCallback() {
            @Override
            public void onFullScreenChanged(boolean isFullScreen) {
                setFullScreen(isFullScreen);
            }

            @Override
            public boolean isFullScreen() {
                return true;
            }
        });
        // Each time playback reaches the end it starts again, so the video loops for as long as
        // the screen is open.
        ijkVideoView.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                ijkVideoView.start();
            }
        });
        ijkVideoView.setOnErrorListener(new MediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(MediaPlayer mp, int what, int extra) {
                return true;
            }
        });
    }
    /**
     * Read by onBackPressed, so that Back first leaves full screen before it closes the activity.
     */
    private boolean isFullScreen;
    /**
     * Relies on workModel, which initData sets from the intent.
     */
    private void setFullScreen(boolean fullScreen) {
        isFullScreen = fullScreen;
        if (isFullScreen) {
            rlBar.setVisibility(View.GONE);
        } else {
            rlBar.setVisibility(View.VISIBLE);
        }
        if (fullScreen) {
            //制作全屏适配方案
            if (workModel.height < workModel.widht) {
                if (workModel.rotation == 0) {
                    setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
                    ImmersionBar.with(this).reset().fitsSystemWindows(false).statusBarDarkFont(false).navigationBarEnable(false).hideBar(BarHide.FLAG_HIDE_STATUS_BAR).init();
                }
            }
        } else {
            // Leaving full screen always forces portrait and restores the status and navigation
            // bars with the app colors.
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            ImmersionBar.with(this).reset().fitsSystemWindows(true).statusBarDarkFont(true).navigationBarEnable(true).statusBarColor(R.color.color_main).navigationBarColor(R.color.color_white).hideBar(BarHide.FLAG_SHOW_BAR).init();
        }

    }

    @Override
    protected void initData() {
        // The model must be present under "workMediadata"; the code below reads it without a null
        // check.
        workModel = (WorkModel) getIntent().getSerializableExtra("workMediadata");

        if (workModel.isToSelectContent){//如果是来自选择内容页的点击，则隐藏编辑按钮；
            videoMenu.setVisibility(View.GONE);
            ivVideoSelectOk .setVisibility(workModel.isToSelectContent ? View.VISIBLE :View.GONE);//隐藏或现实确定选择按钮
        }

        ijkVideoView.setVideoPath(workModel.path);
        ijkVideoView.start();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.videoBack:
                // Result code 10 returns the original intent to the caller.
                setResult(10,getIntent());
                finish();
                break;
            case R.id.videoMenu:
                initPop();
                viewVideoPopup.show(v);
                break;
            case R.id.ivVideoSelectOk:
                // The selection index stored in the model is handed back as "position" while
                // finishing with a result.
                UiHelper.builderFor(this).putExtra("position",workModel.isToSelectPosition).build().finishWithResult();
                break;
            default:
                break;
        }
    }


    /**
     * A new popup and callback are built on each menu click, so the handlers always see the
     * current workModel, for example after a rename.
     */
    private void initPop() {
        viewVideoPopup = new ViewVideoPopup(this);
        viewVideoPopup.setViewVideoCallback(new ViewVideoPopup.ViewVideoCallback() {
            @Override
            public void onItemClick(int position) {
                switch (position) {
                    case 0:
                        // The editor gets a single-clip timeline built from this video's duration,
                        // path and size. It is set before VideoEditorActivity starts so the editor
                        // can read it.
                        List<MediaData> medias = new ArrayList<MediaData>();
                        MediaData data = new MediaData();
                        data.setDuration(workModel.duration);
                        data.setPath(workModel.path);
                        data.setWidth(workModel.widht);
                        data.setHeight(workModel.height);
                        medias.add(data);
                        NvSdk.setTimelineFromMedia(medias);
                        UiHelper.builderFor(ViewVideoActivity.this).build().start(VideoEditorActivity.class);
                        break;
                    case 3:
                        renameDialog = new RenameDialog(ViewVideoActivity.this);
                        renameDialog.setTitle(R.string.view_video_rename);
                        // The dialog gets the trimmed current name and the video's folder,
                        // together with the video extension type.
                        renameDialog.setName(workModel.name.trim());
                        File file = new File(workModel.path);
                        String parent = file.getParent();
                        renameDialog.setPathDir(parent,RenameDialog.EXT_VIDEO);
                        renameDialog.mLeftBtnOnclickListener(getString(R.string.cancel),
                                new RenameDialog.mLeftBtnOnclickListener() {
                                    @Override
                                    public void onLeftClick() {
                                        renameDialog.dismiss();
                                    }
                                });
                        renameDialog.mRightBtnOnclickListener(getString(R.string.save),
                                new RenameDialog.mRightBtnOnclickListener() {
                                    @Override
                                    public void onRightClick(String name) {
                                        // The old path is kept because the draft record is looked
                                        // up by it after workModel.path has changed.
                                        String path = workModel.path;
                                        //路径修改
                                        File file = new File(workModel.path);
                                        File dir = file.getParentFile();
                                        // The new file keeps the same folder with ".mp4" appended;
                                        // for example, /x/old.mp4 renamed to "clip" becomes
                                        // /x/clip.mp4.
                                        File newFile = new File(dir, name + ".mp4");
                                        // If the rename on disk fails, nothing changes and the
                                        // dialog stays open.
                                        if (!file.renameTo(newFile)) {
                                            return;
                                        }
                                        workModel.path = newFile.getAbsolutePath();
                                        workModel.name = name;
                                        renameDialog.dismiss();
                                        // Listeners are notified after the model changes, so they
                                        // see the new path and name.
                                        WorksManager.getInstance().notifyCallbacks();
                                        WorkModel dbModel = (WorkModel) WorkDraftGetHelper.getInstance().findWorkByPath(path);
                                        if (dbModel!=null){
                                            dbModel.path = workModel.path;
                                            dbModel.name = workModel.name;
                                        }
                                        WorkDraftGetHelper.getInstance().rename(dbModel);
                                        ToastUtils.showShort(R.string.clip_string_rename_success);
                                    }
                                });
                        renameDialog.show();
                        break;
                    case 1:
                        // Sharing is blocked without a network connection and a toast is shown;
                        // the analytics event is sent only when sharing proceeds.
                        if (!NetWorkUtils.isConnected()) {
                            ToastUtils.showShort(R.string.net_error);
                            return;
                        }
                        MobclickHelper.onEvent(ViewVideoActivity.this,"share_video");
                        ShareUtils.shareFile(ViewVideoActivity.this, new File(workModel.path),true);
                        break;
                    case 2:
                        new EnsureDialog(ViewVideoActivity.this).setContent(getString(R.string.delete_all_work_hint))
                                .setSelectedListener(new EnsureDialog.OnEnsureListener() {
                                    @Override
                                    public void onEnsure(boolean isOk) {
                                        if (isOk) {
                                            // Only after confirmation, the work is removed from
                                            // the draft store and then deleted by path through
                                            // WorksManager, and the screen closes.
                                            WorkDraftGetHelper.getInstance().deleteWork(workModel);
                                            WorksManager.getInstance().deleteWorkSilently(ViewVideoActivity.this,workModel.path);
                                            ToastUtils.showShort(R.string.delete_success);
                                            ViewVideoActivity.this.finish();
                                        }
                                    }
                                })
                                .show();
                        break;
                    default:
                        break;
                }
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Playback resumes whenever the activity returns to the foreground, and it pauses in
        // onPause.
        ijkVideoView.start();
    }

    @Override
    protected void onPause() {
        super.onPause();
        ijkVideoView.pause();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The player is released first, and then the control bar is told that playback has
        // stopped.
        ijkVideoView.release(true);
        pcv_video.onPlayStop();
    }

    @Override
    public void onBackPressed() {
        if (isFullScreen) {
            setFullScreen(false);
            // The control bar's full-screen toggle is reset so it matches the portrait state
            // again.
            pcv_video.setDirectionSelected(false);
        } else {
            super.onBackPressed();
        }
    }
}
