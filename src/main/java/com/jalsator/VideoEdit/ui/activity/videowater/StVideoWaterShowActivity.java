/*
 * Shows a video on a loop and turns it into a local file that the user can edit, share, save or
 * forward. With no external path, onCreate polls the clipboard for text and fetchVideoUrl resolves
 * that text on a worker thread through RemoveWaterUtils. The resolved URL becomes videoPath and is
 * played. With an external path, the given file is played directly and used as localPath. Taps
 * pass login and VIP checks in onClick or handleFunction, then saveVideo downloads videoPath into
 * localPath once, and toFuns runs the chosen action on that file. Worker threads post every result
 * back through the main-looper handler.
 */
package com.jalsator.VideoEdit.ui.activity.videowater;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

import androidx.annotation.Nullable;

import com.jalsator.VideoEdit.R;
import com.jalsator.VideoEdit.helper.VipDataDbHelper;
import com.jalsator.VideoEdit.manager.UserManager;
import com.jalsator.VideoEdit.ui.activity.guide.NoVipDialog;
import com.jalsator.VideoEdit.ui.activity.setting.VipActivity2;
import com.jalsator.VideoEdit.ui.activity.user.LoginActivity;
import com.jalsator.VideoEdit.ui.activity.video.VideoEditorActivity;
import com.jalsator.VideoEdit.ui.widget.player.PlayControllView4;
import com.jalsator.VideoEdit.ui.widget.player.p.IjkVideoView;
import com.jalsator.VideoEdit.utils.FileUtil;
import com.jalsator.VideoEdit.utils.ShareUtils;
import com.bytedance.sdk.open.aweme.TikTokOpenApiFactory;
import com.bytedance.sdk.open.aweme.TikTokOpenConfig;
import com.bytedance.sdk.open.aweme.api.TiktokOpenApi;
import com.bytedance.sdk.open.aweme.base.TikTokMediaContent;
import com.bytedance.sdk.open.aweme.base.TikTokVideoObject;
import com.bytedance.sdk.open.aweme.share.Share;
import com.syrifen.liblibrary.helper.ui.UiHelper;
import com.syrifen.liblibrary.run.RxJavaAsync;
import com.syrifen.liblibrary.ui.act.BaseActivity;
import com.syrifen.liblibrary.utils.media.MediaData;
import com.syrifen.liblibrary.utils.media.MediaMsgUtils;
import com.bridanix.library.addfans.batch.AddFansModel;
import com.bridanix.library.base.iml.FileDownCallback;
import com.bridanix.library.base.utils.RemoveWaterUtils;
import com.bridanix.library.floatwindow.ExtFloat;
import com.bridanix.library.floatwindow.db.FuncParamsHelper;
import com.bridanix.library.floatwindow.dialog.SPALoadingDialog;
import com.bridanix.library.floatwindow.dialog.SPASaveProgressDialog;
import com.bridanix.library.floatwindow.ext.FloatCallback;
import com.lib.pay.um.MobclickHelper;
import com.nv.sdk.NvSdk;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * 视频去水印
 */
public class StVideoWaterShowActivity extends BaseActivity implements FloatCallback, View.OnClickListener {

    /**
     * Packed character data: decode takes a start, end and key, and XORs each entry in that slice.
     * Each call site's three values belong together, and changing any of them changes the text
     * produced.
     */
    private static final short[] STRINGS = {922, 896, 949, 897, 924, 926, 944, 902, 903, 7785, 7800, 7789, 7793, 16939, -24586,
            24230, 17838, 20779, 17502, -5168, -5153, -5163, -5181, -5154, -5160, -5163, -5217, -5160, -5153, -5179,
            -5164, -5153, -5179, -5217, -5168, -5166, -5179, -5160, -5154, -5153, -5217, -5124, -5132, -5131, -5128,
            -5136, -5138, -5150, -5134, -5136, -5121, -5121, -5132, -5149, -5138, -5150, -5134, -5136, -5121, -5138,
            -5129, -5128, -5123, -5132, -8109, -8176, -8179, -8119, -20114, -23898, -29644, -23743, -18492, -16724,
            -26012, -17136, -29298, -29307, -29311, -29308, -29258, -29303, -29296, 21234, 21220, 21218, 21232, 21234,
            21223, 21223, 21243, 21242, 21241, 21239, 21245, 21227, 21244, 21155, 21163, 26920, 26930, 26887, 26931,
            26926, 26924, 26882, 26932, 26933, 25359, 25374, 25355, 25367, -4899, -630, -4872, 651, 11062, 25909, 25909,
            25909, -12327, -12290, -12324, -12317, -12306, -12305, -12315, -12323, -12309, -12290, -12305, -12296,
            -12327, -12318, -12315, -12291, -12341, -12311, -12290, -12317, -12292, -12317, -12290, -12301, -12361,
            -12361, -12361, -12308, -12289, -12316, -12311, -12322, -12301, -12294, -12305, -12368, -12374, -11358,
            -11358, -11358, -11268, -11280, -11286, -11279, -11285, -11358, -11358, -12607, -12578, -12589, -12590,
            -12584, -12608, -12586, -12605, -12590, -12603};
    private static final short[] FETCH_STRINGS = {-19366, -19353, -19373, -19329, -19344, -19329, -19335, -19333, -19348, 5617,
            1190, 5588, -1113, -13561, -13449, -25577, 25389, -25577};
    private static final short[] FETCH_RESULT_STRINGS = {-25848, -25837, -25846, -25846, 11836, 16235, 11801, -16278, -309,
            10975};
    private static final short[] FETCH_ERROR_STRINGS = {9510, 13425, 9475, -13456, -2607, 8645};
    /**
     * Sliced as 0–9, 9–31, 31–40 and 40–46 by the clipboard poller, which together cover all 46
     * entries.
     */
    private static final short[] CLIPBOARD_STRINGS = {-21204, -21213, -21210, -21185, -21203, -21216, -21202, -21187, -21205,
            -22601, -22603, -22620, -22634, -22622, -22593, -22595, -22637, -22596, -22599, -22624, -22606,
            -22593, -22607, -22622, -22604, -22544, -22620, -22603, -22616, -22620, -22547, -23270, -23257,
            -23277, -23233, -23248, -23233, -23239, -23237, -23252, 8684, 12475, 8649, -12358, -3813, 9487};
    private static final short[] DOWNLOAD_ERROR_STRINGS = {-7558, 8972, -2752, 8532};

    private IjkVideoView videoView;
    private PlayControllView4 playControlView;
    private SPALoadingDialog loadingDialog;
    /**
     * Shown by saveVideo during a download. Its cancel callback clears downloading, which the
     * download reads back through canUse.
     */
    SPASaveProgressDialog saveProgressDialog;
    private boolean fromExternal; // 是否来自外部
    /**
     * Raw clipboard text. It is written on the main thread and then read by fetchVideoUrl on its
     * worker thread.
     */
    private String videoUrl;
    /**
     * Counts empty clipboard reads and is never reset. The eleventh empty read stops the polling.
     */
    private int clipboardRetries = 0;
    /**
     * Resolved remote URL. It stays empty until fetchVideoUrl succeeds, and the non-external
     * handlers for buttons 1–4 return early while it is empty.
     */
    String videoPath;
    /**
     * Limits the broadcast built from STRINGS 19–64 to one send per activity, shared across toFuns
     * cases 3, 4 and 5.
     */
    private boolean broadcastSent;
    NoVipDialog noVipDialog;
    /**
     * Set true before each download and false when the progress dialog is cancelled. The download
     * polls it through canUse.
     */
    boolean downloading;
    /**
     * Main-looper handler. It carries worker-thread results and progress to the UI and runs the
     * delayed clipboard polling.
     */
    Handler handler=new Handler(Looper.getMainLooper());
    /**
     * File that every toFuns action works on. Once it is set, saveVideo skips the download and
     * calls toFuns directly.
     */
    String localPath;
    private int selectedFunction; // 暂存用户选择的功能

    /**
     * 开启去水印
     *
     * @param fromExternal 是否来自外部
     */
    public static void start2(Context context, boolean fromExternal,String path) {
        // onCreate reads these extras back with its own decoded keys, so those keys must produce
        // the same strings as the ones used here or the flag and path are lost.
        Intent intent = new Intent(context, StVideoWaterShowActivity.class);
        intent.putExtra(decode(STRINGS, 0, 9, 1011), fromExternal);
        intent.putExtra(decode(STRINGS, 9, 13, 7705), path);
        context.startActivity(intent);

    }

    /**
     * Gates an action. A user who is not logged in is sent to LoginActivity. Function 1 needs only
     * a login, and every other id also needs a valid VIP. Without VIP, either a NoVipDialog or
     * VipActivity2 opens, depending on the MobclickHelper flag. Callers that pass all checks reach
     * saveVideo.
     */
    private void handleFunction(int funcId) {
        this.selectedFunction = funcId; // 保存用户选择的功能
        if (UserManager.isLoggedIn()) {
            if (funcId == 1) {
                // 免费功能，直接执行
                saveVideo(funcId);
            } else {
                // 非免费功能，检查VIP
                if (UserManager.isVipValid()) {
                    saveVideo(funcId);
                } else {
                    // The dialog is kept in noVipDialog so that onResume can refresh it and
                    // dismiss it once VIP becomes valid.
                    if(MobclickHelper.isNoVipDialogEnabled()){
                        noVipDialog = new NoVipDialog(this);
                        noVipDialog.mBackBtnOnclickListener(() -> {
                            openVipForCut();
                        });
                        noVipDialog.show();

                    }else {
                        UiHelper.builderFor(this).start(VipActivity2.class);

                    }
                }
            }
        } else {
            UiHelper.builderFor(this).start(LoginActivity.class);
        }
    }

    /**
     * Calls RemoveWaterUtils.getVideoUrl on a plain worker thread and posts the outcome to the
     * main looper, where views can be touched and the activity can finish.
     */
    private void fetchVideoUrl() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    String url = RemoveWaterUtils.getVideoUrl(videoUrl);
                    Log.d(decode(FETCH_STRINGS, 0, 9, -19426), decode(FETCH_STRINGS, 9, 18, -25545) + url);
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            // An empty result, or one equal to the decoded FETCH_RESULT_STRINGS
                            // 0–4 text, counts as failure. On success the URL becomes videoPath,
                            // and playback starts once the view reports prepared.
                            if (!TextUtils.isEmpty(url) && !TextUtils.equals(url, decode(FETCH_RESULT_STRINGS, 0, 4, -25754))){
                                videoPath = url;
                                videoView.setVideoPath(url);
                            }else {
                                Toast.makeText(StVideoWaterShowActivity.this, decode(FETCH_RESULT_STRINGS, 4, 10, -22534), Toast.LENGTH_SHORT).show();
                                finish();
                            }
                        }
                    });

                }catch (Exception e){
                    // Any exception during resolution ends the same way as an empty result: a
                    // toast, then finish.
                    e.printStackTrace();
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            Toast.makeText(StVideoWaterShowActivity.this, decode(FETCH_ERROR_STRINGS, 0, 6, -21280), Toast.LENGTH_SHORT).show();
                            finish();

                        }
                    });
                }

            }

        }).start();

    }

    /**
     * Downloads videoPath into a local file once, then runs toFuns. It goes straight to toFuns
     * when localPath is already set, either by an earlier download or by an external start. The
     * dialog text for function 1 differs from the text for every other function.
     */
    private void saveVideo(int selectedFunction) {
        if(!TextUtils.isEmpty(localPath)){
            toFuns(selectedFunction);
            return;
        }
        if(selectedFunction==1){
            saveProgressDialog.show(decode(STRINGS, 13, 16, 4235));

        }else {
            saveProgressDialog.show(decode(STRINGS, 16, 19, 2675));

        }
        // Must be set before the thread starts, because canUse is read during the download;
        // cancelling the dialog turns it off.
        downloading = true;
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    // Runs on this worker thread and returns the saved file path. The callback
                    // reports byte counts and is asked whether to go on.
                    final String res= RemoveWaterUtils.saveToCurrent(StVideoWaterShowActivity.this,
                            videoPath,
                            new FileDownCallback() {
                                @Override
                                public boolean canUse() {
                                    return downloading;
                                }

                                @Override
                                public void downCallback(int currenBytes, int totalBytes) {
                                    handler.post(new Runnable() {
                                        @Override
                                        public void run() {
                                            // The multiply is done in long to avoid int overflow.
                                            // For example, 60,000,000 of 120,000,000 bytes gives
                                            // 6,000,000,000L / 120,000,000 = 50.
                                            int progress = (int) (currenBytes * 100L / totalBytes);
                                            saveProgressDialog.setProgress(progress);
                                        }
                                    });
                                }
                            },false);
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            saveProgressDialog.dismiss();
                            // An empty result leaves localPath unset, so no action runs and the
                            // next tap downloads again.
                            if(!TextUtils.isEmpty(res)) {
                                localPath=res;
                                toFuns(selectedFunction);
                            }
                        }
                    });

                }catch (Exception e){
                    e.printStackTrace();
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            // The dialog is dismissed on failure too. localPath stays unset, so a
                            // retry starts a fresh download.
                            saveProgressDialog.dismiss();
                            Toast.makeText(StVideoWaterShowActivity.this, decode(DOWNLOAD_ERROR_STRINGS, 0, 4, -21391), Toast.LENGTH_SHORT).show();
                        }
                    });
                }
            }
        }).start();



    }

    private void openVipForSave() {
        UiHelper.builderFor(this).start(VipActivity2.class);
    }

    private void openVipForZhuanFa() {
        UiHelper.builderFor(this).start(VipActivity2.class);

    }

    /**
     * Runs one action on localPath. Id 1 opens the editor, or only finishes when started
     * externally. Id 2 shares the file, 3 copies it to a suffixed path and announces it, 4
     * forwards through ExtFloat, and 5 shares through the TikTok open API. Cases 1–3 reset the
     * trial count of function 410 to zero and consume one trial; cases 4 and 5 do not. Any other
     * id does nothing.
     */
    final void toFuns(int funcId) {
        switch (funcId) {
            case 1: // 开始剪辑
                FuncParamsHelper.putFuncTrialCount(this, 410, 0);
                VipDataDbHelper.consumeFuncTrial(this, 410, 410, 1);
                // 执行开始剪辑逻辑
                if(fromExternal){
                    finish();

                }else {
                    videoToMake(localPath);
                }
                break;
            case 2: // 分享
                FuncParamsHelper.putFuncTrialCount(this, 410, 0);
                VipDataDbHelper.consumeFuncTrial(this, 410, 410, 1);
                // 执行分享逻辑
                ShareUtils.shareFile(this, new File(localPath), true);
                break;
            case 3: // 保存
                // 执行保存逻辑
                String suffix = decode(STRINGS, 64, 68, -8067);
                if (!localPath.contains(suffix)) {
                    String newPath = localPath+suffix;
                    File file = new File(newPath);
                    // Makes sure the target's parent directory exists before FileUtil.copyFile
                    // writes to it.
                    if (!file.getParentFile().exists()) {
                        file.getParentFile().mkdirs();
                    }
                    FileUtil.copyFile(localPath, newPath);
                    localPath = newPath;
                }
                FuncParamsHelper.putFuncTrialCount(this, 410, 0);
                VipDataDbHelper.consumeFuncTrial(this, 410, 410, 1);

                Toast.makeText(this,decode(STRINGS, 68, 76, -4964),Toast.LENGTH_SHORT).show();
                // The broadcast carries the file Uri of localPath. Because broadcastSent is
                // shared, only the first of cases 3–5 to run sends it.
                if (!broadcastSent) {
                    final Intent intent =
                            new Intent(decode(STRINGS, 19, 64, -5199));
                    intent.setData(Uri.fromFile(new File(localPath)));
                    sendBroadcast(intent);
                    broadcastSent = true;
                }
                break;
            case 4:
                // 执行转发逻辑
                if (!broadcastSent) {
                    final Intent intent =
                            new Intent(decode(STRINGS, 19, 64, -5199));
                    intent.setData(Uri.fromFile(new File(localPath)));
                    sendBroadcast(intent);
                    broadcastSent = true;
                }

                // ExtFloat drives the forward. The callback fills in the description and URL only
                // when getVideoWaterGj() is true and uses empty strings otherwise, then opens the
                // third-party app.
                ExtFloat.sendVideoNum(this, this, params -> {
                    String videoNumDes = "";
                    String videoNumUrl = "";
                    if (FuncParamsHelper.getVideoWaterGj()) {
                        videoNumDes = FuncParamsHelper.getVideoNumDes();
                        videoNumUrl = FuncParamsHelper.getVideoNumUrl();
                    }
                    params.setDes(videoNumDes).setUrl(videoNumUrl).closeParams().openThirdApp();
                });
                break;
            case 5:
                // dy转发
                if (!broadcastSent) {
                    final Intent intent =
                            new Intent(decode(STRINGS, 19, 64, -5199));
                    intent.setData(Uri.fromFile(new File(localPath)));
                    sendBroadcast(intent);
                    broadcastSent = true;
                }
                ArrayList<String> mMediaList = new ArrayList<>();
                mMediaList.add(localPath);
                // Builds a share request holding a one-item video list with localPath. It relies
                // on TikTokOpenApiFactory.init having run in onCreate.
                TiktokOpenApi mOpenApi = TikTokOpenApiFactory.create(StVideoWaterShowActivity.this, 1);
                Share.Request request = new Share.Request();
                TikTokVideoObject mediaContent = new TikTokVideoObject();
                mediaContent.mVideoPaths = mMediaList;
                TikTokMediaContent video = new TikTokMediaContent();
                video.mMediaObject = mediaContent;
                request.mMediaContent = video;
                mOpenApi.share(request);
                break;
        }
    }

    private void openVipForShare() {
        UiHelper.builderFor(this).start(VipActivity2.class);

    }

    /**
     * Loads media info for the file through RxJavaAsync, sets the NvSdk timeline from the one-item
     * list and opens VideoEditorActivity. A null result or an error closes this screen instead.
     */
    private void videoToMake(String path){
        RxJavaAsync.executeAsyncMapped(path, new RxJavaAsync.OnRxAndroidListener1<List<MediaData>, String>() {
            @Override
            public List<MediaData> process(String s) throws Exception {
                List<MediaData> list=new ArrayList<>();
                MediaData media = MediaMsgUtils.loadVideoData(s);
                if(media==null){
                    // A null list marks an unreadable file; onSuccess sees the null and finishes.
                    return null;
                }
                list.add(media);
                return list;
            }

            @Override
            public void onSuccess(List<MediaData> mediaData) {
                if(mediaData==null){
                    finish();
                }else {
                    NvSdk.setTimelineFromMedia(mediaData);
                    UiHelper.builderFor(StVideoWaterShowActivity.this).chain().start(VideoEditorActivity.class);
                }
            }

            @Override
            public void onError4(Throwable e) {
                e.printStackTrace();
                finish();
            }
        });
    }

    private void openVipForCut() {
        UiHelper.builderFor(this).start(VipActivity2.class);
    }

    @Override
    protected void initView() {

    }

    /**
     * Dispatches taps by view id. For non-external starts, buttons 1–4 wait until videoPath is set
     * and then go through handleFunction. For external starts the file is already local, so toFuns
     * runs directly, and buttons 2–4 repeat the login and VIP gate inline.
     */
    @Override
    public void onClick(View v) {
        Intent intent;
        switch (v.getId()) {
            case R.id.batch_action_right:
                intent = new Intent(this, StVideoWaterGaoJiSetActivity.class);
                intent.putExtra(decode(STRINGS, 76, 83, -29216), true);
                startActivity(intent);
                break;
            case R.id.batch_action_back:
                finish();
                break;
            case R.id.flStartCut:
                // An external edit skips the login and VIP checks, and toFuns(1) only finishes in
                // this mode.
                if (fromExternal) {
                    toFuns(1);
                } else {
                    if (TextUtils.isEmpty(videoPath)) return;
                    handleFunction(1);
                }
                break;
            case R.id.flShare:
                if (fromExternal) {
                    if (UserManager.isLoggedIn()) {
                        if (UserManager.isVipValid()) {
                            toFuns(2);
                        } else {
                            if(MobclickHelper.isNoVipDialogEnabled()){
                                noVipDialog = new NoVipDialog(this);
                                noVipDialog.mBackBtnOnclickListener(() -> {
                                    this.openVipForShare();
                                });
                                noVipDialog.show();

                            }else {
                                UiHelper.builderFor(this).start(VipActivity2.class);

                            }
                        }
                    } else {
                        UiHelper.builderFor(this).start(LoginActivity.class);
                    }
                }else {
                    if (TextUtils.isEmpty(videoPath)) return;
                    handleFunction(2);
                }
                break;
            case R.id.flSave:
                if (fromExternal) {
                    if (UserManager.isLoggedIn()) {
                        if (UserManager.isVipValid()) {
                            toFuns(3);
                        } else {
                            if(MobclickHelper.isNoVipDialogEnabled()){
                                noVipDialog = new NoVipDialog(this);
                                noVipDialog.mBackBtnOnclickListener(() -> {
                                    openVipForSave();

                                });
                                noVipDialog.show();

                            }else {
                                UiHelper.builderFor(this).start(VipActivity2.class);

                            }
                        }
                    } else {
                        UiHelper.builderFor(this).start(LoginActivity.class);
                    }
                }else {
                    if (TextUtils.isEmpty(videoPath)) return;
                    handleFunction(3);
                }
                break;
            case R.id.flZhuanFa:
                if (fromExternal) {
                    if (UserManager.isLoggedIn()) {
                        if (UserManager.isVipValid()) {
                            toFuns(4);
                        } else {
                            if(MobclickHelper.isNoVipDialogEnabled()){
                                noVipDialog = new NoVipDialog(this);
                                noVipDialog.mBackBtnOnclickListener(() -> {
                                    openVipForZhuanFa();

                                });
                                noVipDialog.show();

                            }else {
                                UiHelper.builderFor(this).start(VipActivity2.class);

                            }
                        }
                    } else {
                        UiHelper.builderFor(this).start(LoginActivity.class);
                    }
                }else {
                    if (TextUtils.isEmpty(videoPath)) return;
                    handleFunction(4);
                }
                break;
            case R.id.dyZhuanFa:
                // Unlike the other action buttons, no fromExternal or videoPath check comes before
                // this call.
                handleFunction(5);
                break;
            default:
                break;
        }
    }

    /**
     * Order matters here: the TikTok config is set up before any share, the extras are read before
     * the fromExternal branch, and the dialogs and player listeners exist before loading begins.
     */
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.spa_activity_video_new_dy);
        TikTokOpenApiFactory.init(new TikTokOpenConfig(decode(STRINGS, 83, 99, 21139)));
        fromExternal = getIntent().getBooleanExtra(decode(STRINGS, 99, 108, 26945), false);
        if(fromExternal){
            // localPath is taken from the intent only for external starts; otherwise it stays null
            // until saveVideo downloads.
            localPath=getIntent().getStringExtra(decode(STRINGS, 108, 112, 25471));
        }
        loadingDialog = new SPALoadingDialog.Builder(this)
                .setMessage(decode(STRINGS, 112, 120, 25883))
                .create();
        saveProgressDialog = new SPASaveProgressDialog(this);
        // Cancelling the dialog clears downloading, and the running download sees that through
        // canUse.
        saveProgressDialog.setCallback(new SPASaveProgressDialog.ProgressDialogCallback() {
            @Override
            public void cancel() {
                downloading = false;
            }
        });
        videoView = findViewById(R.id.ijkVideoView);
        playControlView = findViewById(R.id.pcv_video);
        videoView.setIMediaOptionIml(playControlView);
        playControlView.setControlsVisible(false);

        findViewById(R.id.batch_action_right).setOnClickListener(this);
        findViewById(R.id.batch_action_back).setOnClickListener(this);
        findViewById(R.id.flStartCut).setOnClickListener(this);
        findViewById(R.id.flShare).setOnClickListener(this);
        findViewById(R.id.flSave).setOnClickListener(this);
        findViewById(R.id.flZhuanFa).setOnClickListener(this);
        findViewById(R.id.dyZhuanFa).setOnClickListener(this);

        // Playback starts when the media is prepared. This also closes the loading dialog shown
        // for clipboard starts.
        videoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                loadingDialog.dismiss();
                videoView.start();
            }
        });
        // Restarting on completion makes playback loop.
        videoView.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                videoView.start();
            }
        });
        if(!fromExternal){
            loadingDialog.show();

            // The first clipboard read comes after 500 ms. While videoUrl is empty, the runnable
            // reposts itself every 500 ms.
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    ClipboardManager clipboard = (ClipboardManager) getSystemService(decode(CLIPBOARD_STRINGS, 0, 9, -21169));
                    ClipData clip = clipboard.getPrimaryClip();
                    // Only the first clip item's text is used; an item with no text leaves
                    // videoUrl unchanged.
                    if (clip != null && clip.getItemCount() > 0) {
                        CharSequence text = clip.getItemAt(0).getText();
                        if (text != null) {
                            videoUrl = text.toString();
                        }
                        Log.d(decode(CLIPBOARD_STRINGS, 31, 40, -23202), decode(CLIPBOARD_STRINGS, 9, 31, -22576) + videoUrl);
                    }
                    // Worked trace: empty reads push clipboardRetries from 1 to 10, and each one
                    // reposts. The eleventh makes it 11, skips the repost and falls through to the
                    // toast and finish, about 5.5 s after onCreate. Non-empty text calls
                    // fetchVideoUrl once.
                    if (TextUtils.isEmpty(videoUrl)) {
                        clipboardRetries++;
                        if (clipboardRetries <= 10) {
                            handler.postDelayed(this, 500);
                            return;
                        }
                    }
                    if(TextUtils.isEmpty(videoUrl)) {
                        Toast.makeText(StVideoWaterShowActivity.this, decode(CLIPBOARD_STRINGS, 40, 46, -22486), Toast.LENGTH_SHORT).show();
                        finish();
                    }else {
                        fetchVideoUrl();
                    }
                }
            }, 500);
        }else {
            // External starts play the local file directly, with no clipboard polling and no
            // loading dialog.
            videoView.setVideoPath(localPath);

        }

    }

    @Override
    protected void onDestroy() {
        // Closes the loading dialog and releases the player before the base class teardown.
        loadingDialog.dismiss();
        videoView.release(true);
        super.onDestroy();
    }

    @Override
    public void onFunctionStop(int funcId, boolean b, int count) {
        // FloatCallback hook. For function 410 with a positive count, it resets that function's
        // trial count to zero and consumes count trials. Other ids, or counts of zero or less, are
        // only logged.
        Log.d(decode(STRINGS, 167, 177, -12617), decode(STRINGS, 120, 157, -12406) + funcId + decode(STRINGS, 157, 167, -11361) + count);
        if (funcId == 410) {
            if (count > 0) {
                FuncParamsHelper.putFuncTrialCount(this, 410, 0);
                VipDataDbHelper.consumeFuncTrial(this, funcId, funcId, count);
            }
        }
    }

    /**
     * This and the FloatCallback methods after it do nothing or return 0.
     */
    @Override
    public void successAddFans(List<AddFansModel> list) {

    }

    @Override
    public long periodTime(int i) {
        return 0;
    }

    @Override
    public int canUse(int i) {
        return 0;
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Playback is paused here; onResume does not start it again.
        videoView.pause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Refreshes a NoVipDialog shown earlier and dismisses it once VIP is valid, for example
        // after returning from VipActivity2. This is skipped when the dialog flag is off.
        if (MobclickHelper.isNoVipDialogEnabled()) {
            if (noVipDialog != null) {
                noVipDialog.update();
                if(UserManager.isVipValid()){
                    noVipDialog.dismiss();
                }
            }

        }
    }

    // 解码异或混淆的字符串
    private static String decode(short[] data, int start, int end, int key) {
        // The result has end − start chars, each the low 16 bits of data[i] XOR key. For example,
        // 0x0061 XOR 0x0020 gives 0x0041, 'A'. start must not exceed end, and end must not exceed
        // data.length.
        char[] chars = new char[end - start];
        for (int index = 0; index < end - start; index++) {
            chars[index] = (char) (data[start + index] ^ key);
        }
        return new String(chars);
    }
}
