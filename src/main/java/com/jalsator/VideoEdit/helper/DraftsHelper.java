/*
 * Saves the current editing timeline as JSON draft files and later loads a saved draft back into
 * the shared TimelineData and ParameterSettingValues singletons. Each save method takes a snapshot
 * of TimelineData as a DraftsBean and puts it on a blocking queue. A single background thread
 * started by the constructor takes each snapshot, writes it under the draft directory using the
 * draft's name as the file name, and records that path in preferences. For click saves it also
 * posts a DraftResponse to WorkDraftGetHelper. The current draft name and duration are shared by
 * the save methods, deleteDraft and restoreDraft, and the queue's monitor keeps writing and
 * deleting apart.
 */
package com.jalsator.VideoEdit.helper;

import android.text.TextUtils;

import com.jalsator.VideoEdit.R;
import com.jalsator.VideoEdit.bean.DraftResponse;
import com.jalsator.VideoEdit.bean.DraftsBean;
import com.jalsator.VideoEdit.utils.FileNameUtils;
import com.syrifen.liblibrary.db.sp.SpUtil;
import com.syrifen.liblibrary.run.ThreadPoolUtils;
import com.syrifen.liblibrary.utils.GsonUtils;
import com.syrifen.liblibrary.utils.HanderUtils;
import com.syrifen.liblibrary.utils.ToastUtils;
import com.syrifen.liblibrary.utils.file.FileUtils;
import com.syrifen.liblibrary.utils.media.BaseInfo;
import com.syrifen.liblibrary.utils.media.MusicInfo;
import com.nv.sdk.dataInfo.ClipInfo;
import com.nv.sdk.dataInfo.RecordAudioInfo;
import com.nv.sdk.dataInfo.StickerInfo;
import com.nv.sdk.dataInfo.TimelineData;
import com.nv.sdk.utils.ParameterSettingValues;
import com.nv.sdk.utils.Util;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.LinkedBlockingQueue;

public class DraftsHelper {
    //    我的草稿单例存储
    private static DraftsHelper instance;
    /**
     * Creates the single instance lazily, inside a lock on the class. Creating it also starts the
     * writer thread, so after release() clears the field, the next call builds a new helper with
     * its own queue and thread.
     */
    public static DraftsHelper getInstance() {
        if(instance == null){
            synchronized (DraftsHelper.class){
                if(instance == null){
                    instance = new DraftsHelper();
                }
            }
        }
        return instance;
    }
    // 通知写入线程结束的标记对象
    private static final DraftsBean STOP_SIGNAL = new DraftsBean();
    /**
     * Unbounded queue of snapshots waiting to be written. Its monitor is also the lock shared by
     * the writer and deleteDraft, so a draft file is never written and deleted at the same time.
     */
    private  LinkedBlockingQueue<DraftsBean> saveQueue = new LinkedBlockingQueue<>();
    //草稿时长
    private long duration;
    /**
     * Name of the draft being edited, which is also its file name under the draft directory. While
     * it is null or empty, the next updateDuration call starts a new draft through saveDraft.
     */
    private String draftName;
    // 最近删除的草稿名称，写入线程不再写入该名称
    private String deletedDraftName;
    /**
     * Preference file and key that hold the absolute path of the last written draft, which
     * getLastDraft reads.
     */
    private static final String PREF_NAME = "draft_name";
    private static final String PREF_KEY = "draft_key";


    /**
     * The constructor starts the single consumer thread. It runs until it takes STOP_SIGNAL, so
     * snapshots are written one at a time in the order they were queued.
     */
    private DraftsHelper(){
        //缓存线程
        new Thread(new Runnable() {
            @Override
            public void run() {
                while (true){
                    try {
                        // Blocks until a snapshot is available. An interrupt is only printed and
                        // the loop keeps waiting.
                        DraftsBean draftsBean = saveQueue.take();
                        // Identity comparison: only the shared sentinel object queued by release()
                        // ends the loop.
                        if(draftsBean == STOP_SIGNAL){
                            break;
                        }
                        // Snapshots without a name, such as a click save made before any draft
                        // name exists, are dropped without writing.
                        if(TextUtils.isEmpty(draftsBean.getName())){
                            continue;
                        }
                        File draftFile = new File(FileNameUtils.draftDir, draftsBean.getName());
                        File parentFile = draftFile.getParentFile();
                        if(!parentFile.exists()){
                           parentFile.mkdirs();
                        }
                        // The deleted-name check runs under the same lock as deleteDraft. A
                        // snapshot already taken from the queue before a deletion therefore cannot
                        // recreate the file afterwards.
                        synchronized (saveQueue) {
                            if(TextUtils.equals(draftsBean.getName(), deletedDraftName)){
                                continue;
                            }
                            writeDraftFile(draftsBean,draftFile);
                        }
                        //如果是按钮点击保存则通知草稿列表
                        if(draftsBean.isToClickSave()){
                            // Runs on the handler thread. The creation time is read from the file
                            // after it was written, so it matches what loadDrafts would report.
                            HanderUtils.post(new Runnable() {
                                @Override
                                public void run() {
                                    DraftResponse response = new DraftResponse();
                                    response.createTime = draftFile.lastModified();
                                    response.draftsBean = draftsBean;
                                    response.filePath = draftFile.getAbsolutePath();
                                    WorkDraftGetHelper.getInstance().saveDraft(response);
                                }
                            });

                        }
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }
                // Drops any snapshots queued after the stop signal.
                saveQueue.clear();
            }
        }).start();
    }
/*
* 设置草稿名称
* */
    public void setDraftName(String draftName) {
        this.draftName = draftName;
    }

    /**
     * Always starts a new draft named by the current time in milliseconds; for example, a call at
     * 1234567 ms writes the file "1234567". Later saves then reuse that name and overwrite the
     * same file.
     */
    public void saveDraft(){
        final DraftsBean draftsBean = buildDraftFromTimeline();
        if(draftsBean == null){
            return;
        }
        String name = String.valueOf(System.currentTimeMillis());
        draftName = name;
        try {
            draftsBean.setName(name);
            saveQueue.put(draftsBean);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
    }
    /**
     * Stores the duration for later click saves. The first call with no draft name creates a new
     * draft; later calls queue a fresh snapshot that carries this duration under the existing
     * name.
     */
    public void updateDuration(long duration) {
        this.duration = duration;
        if(TextUtils.isEmpty(draftName)){
            saveDraft();
        }else{
            try {
                DraftsBean draftsBean = buildDraftFromTimeline();
                if(draftsBean == null){
                    return;
                }
                draftsBean.setDuration(duration);
                draftsBean.setName(draftName);
                saveQueue.put(draftsBean);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }

        }
    }
    /*
    * 点击保存草稿
    * */
    public void saveDraftOnClick(){
        // Uses the last duration stored by updateDuration and marks the snapshot as a click save
        // so the writer notifies the draft list. If no draft name is set, the writer skips it.
        try {
            DraftsBean draftsBean = buildDraftFromTimeline();
            if(draftsBean == null){
                return;
            }
            draftsBean.setName(draftName);
            draftsBean.setDuration(duration);
            draftsBean.setToClickSave(true);
            saveQueue.put(draftsBean);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
    }

    /**
     * Same as saveDraftOnClick, but the snapshot uses the duration passed in and the stored
     * duration field is left unchanged.
     */
    public void saveDraftOnClickWithDuration(long duration){
        try {
            DraftsBean draftsBean = buildDraftFromTimeline();
            if(draftsBean == null){
                return;
            }
            draftsBean.setName(draftName);
            draftsBean.setDuration(duration);
            draftsBean.setToClickSave(true);
            saveQueue.put(draftsBean);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
    }
    /*
    *删除草稿
    * */
    public void deleteDraft(){
        //没有草稿名称则无需删除
        if(TextUtils.isEmpty(draftName)){
            return;
        }
        // Under the queue lock, removes queued snapshots with this name, records the name so the
        // writer skips any it has already taken, and then deletes the file.
        File draftFile = new File(FileNameUtils.draftDir, draftName);
        synchronized (saveQueue) {
            Iterator<DraftsBean> queued = saveQueue.iterator();
            while (queued.hasNext()) {
                if (TextUtils.equals(queued.next().getName(), draftName)) {
                    queued.remove();
                }
            }
            deletedDraftName = draftName;
            FileUtils.deleteFile(draftFile);
        }
        // Also removes the matching entry, matched by draft name, from the list held by
        // WorkDraftGetHelper, if that list has one.
        BaseInfo baseInfo = null;
        List<BaseInfo> list = WorkDraftGetHelper.getInstance().getDrafts();
        for(BaseInfo base : list){
            if(base instanceof DraftResponse){
                DraftResponse response = (DraftResponse) base;
                if(TextUtils.equals(response.draftsBean.getName(),draftName)){
                    baseInfo = base;
                    break;
                }
            }
        }
        if(baseInfo != null){
            WorkDraftGetHelper.getInstance().deleteDraft(baseInfo);
        }
        // Clearing the name and duration means the next duration update starts a new,
        // timestamp-named draft.
        draftName = null;
        duration = 0;
    }
    /**
     * Serializes the whole snapshot and overwrites the file. It then remembers the file's path as
     * the most recently saved draft.
     */
    private void writeDraftFile(DraftsBean bean, File file) {
        String jsonString = GsonUtils.toJson(bean);
        FileUtils.writeString(jsonString, file);
//        记录最后保存的草稿文件路径
        SpUtil.putString(PREF_NAME, PREF_KEY, file.getAbsolutePath());
    }

    /**
     * Returns null when the timeline has no clips, and every save method then queues nothing.
     * Otherwise it copies the cloned timeline lists and current settings into a new, unnamed,
     * non-click bean.
     */
    private DraftsBean buildDraftFromTimeline(){
        int defultWidth;
        int defultHeight;
//       如果视频截取数据为空则不生成草稿
        if (TimelineData.instance().cloneClipInfoData().isEmpty()) {
            return null;
        }
        DraftsBean draftsBean = new DraftsBean();
        draftsBean.setToClickSave(false);
        draftsBean.setClipInfos(TimelineData.instance().cloneClipInfoData());
        draftsBean.setMusicInfos(TimelineData.instance().cloneMusicData());
        draftsBean.setRecordAudios(TimelineData.instance().cloneRecordAudioData());
        draftsBean.setStickerInfos(TimelineData.instance().cloneStickerData());
        draftsBean.setMakeRatio(TimelineData.instance().getMakeRatio());
        draftsBean.setCaptionInfos(TimelineData.instance().cloneCaptionData());
        draftsBean.setVolem(TimelineData.instance().getOriginVideoVolume());
        draftsBean.setCoverInfo(TimelineData.instance().getCoverInfo());
        draftsBean.setBackInfo(TimelineData.instance().getBackInfo());
        //分辨率
        defultWidth = ParameterSettingValues.instance().getDefultWidth();
        defultHeight = ParameterSettingValues.instance().getDefultHeight();
        draftsBean.setDefultWidth(defultWidth);
        draftsBean.setDefultHeight(defultHeight);
        //        总时长
        draftsBean.setFullTime(TimelineData.instance().getFullTime());
        int compileVideoRes = ParameterSettingValues.instance().getCompileVideoRes();
        // A compile resolution of 0 is replaced by 720 and written back to the settings, so a
        // snapshot built here never stores 0 for either resolution.
        if (compileVideoRes == 0) {
            compileVideoRes = 720;
            ParameterSettingValues.instance().setCompileVideoRes(compileVideoRes);
        }
        draftsBean.setCompileRes(compileVideoRes);
        int selectCompileVideoRes = ParameterSettingValues.instance().getSelectCompileVideoRes();
        if (selectCompileVideoRes == 0) {
            selectCompileVideoRes = 720;
            ParameterSettingValues.instance().setSelectCompileVideoRes(selectCompileVideoRes);
        }
        draftsBean.setSelectCompileRes(selectCompileVideoRes);

        return draftsBean;
    }

    /**
     * The sentinel goes to the tail of the queue, so snapshots queued earlier are still written
     * before the thread stops.
     */
    public void release(){
        try {
            saveQueue.put(STOP_SIGNAL);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
        instance = null;
    }


    /**
     * When the draft directory is missing or empty, the callback receives null right away on the
     * caller's thread. Otherwise the files are parsed on a pool thread and the list, possibly
     * empty, is delivered through the handler.
     */
    public static void loadDrafts(final DraftsCallback callback){
        if(callback == null){
            return;
        }
        File draftDir = new File(FileNameUtils.draftDir);
        if(!draftDir.exists()){
            callback.onDraftsLoaded(null);
            return;
        }
        final File[] files = draftDir.listFiles();
        if(files == null || files.length == 0){

            callback.onDraftsLoaded(null);
            return;
        }
        ThreadPoolUtils.execute(new Runnable() {
            @Override
            public void run() {
                List<DraftResponse> list = new ArrayList<>();
                for(File file : files){
                    // A file that fails to read or parse is skipped, so one bad draft does not
                    // hide the others.
                    try {
                        String content = FileUtils.readFile(file);
                        DraftsBean draftsBean = GsonUtils.fromJson(content, DraftsBean.class);
                        DraftResponse response = new DraftResponse();
                        response.createTime = file.lastModified();
                        response.draftsBean = draftsBean;
                        response.filePath = file.getAbsolutePath();
                        list.add(response);
                    } catch (Exception e) {
                        // 跳过无法读取的草稿文件
                    }
                }
                // 按时间倒序排列
                Collections.sort(list, new Comparator<DraftResponse>() {
                    @Override
                    public int compare(DraftResponse a1, DraftResponse a2) {
                        // Newest first by file modification time; for example, times 200 and 100
                        // put the 200 draft first.
                        if (a2.createTime < a1.createTime ) {
                            return -1;
                        } else if (a2.createTime == a1.createTime) {
                            return 0;
                        } else {
                            return 1;
                        }
                    }
                });
                HanderUtils.post(new Runnable() {
                    @Override
                    public void run() {
                        callback.onDraftsLoaded(list);
                    }
                });
            }
        });

    }
    /**
     * Returns null when no path is stored, the file no longer exists, or reading or parsing
     * throws.
     */
    public static DraftResponse getLastDraft() {
        String absolutePath = SpUtil.getString(PREF_NAME, PREF_KEY, "");
        if(TextUtils.isEmpty(absolutePath)){
            return null;
        }
        File file = new File(absolutePath);
        if(!file.exists()){
            return null;
        }
        try {
            String content = FileUtils.readFile(file);
            DraftsBean draftsBean = GsonUtils.fromJson(content, DraftsBean.class);
            DraftResponse response = new DraftResponse();
            response.createTime = file.lastModified();
            response.draftsBean = draftsBean;
            response.filePath = file.getAbsolutePath();
            return response;
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * Filters the bean's own lists in place, removing clips, music and recordings whose files are
     * missing. If no clip remains, it shows a toast and returns false before changing the
     * timeline.
     */
    public static boolean restoreDraft(DraftResponse draftsResponse) {
        if(draftsResponse == null || draftsResponse.draftsBean == null){
            ToastUtils.showShort(R.string.clip_draft_no_exit);
            return false;
        }
        ArrayList<ClipInfo> clipInfoData = draftsResponse.draftsBean.getClipInfos();
//        排出不存在的操作数据
        Iterator<ClipInfo> clipIterator = clipInfoData.iterator();
        while (clipIterator.hasNext()){
            ClipInfo clipInfo = clipIterator.next();
            File file = new File(clipInfo.getFilePath());
            if(!file.exists()){
                clipIterator.remove();
            }
        }
        if(clipInfoData.isEmpty()){
            ToastUtils.showShort(R.string.clip_draft_no_exit);
            return false;
        }
        // The list is set and then replaced by a clone of itself, so the timeline keeps copies
        // rather than the bean's own lists; music, recordings and captions follow the same
        // pattern.
        TimelineData.instance().setClipInfoData(clipInfoData);
        TimelineData.instance().setClipInfoData(TimelineData.instance().cloneClipInfoData());
//        音乐排除不存在的
        ArrayList<MusicInfo> musicInfoArrayList = draftsResponse.draftsBean.getMusicInfos();
        Iterator<MusicInfo> iterator1 = musicInfoArrayList.iterator();
        while (iterator1.hasNext()){
            MusicInfo musicInfo = iterator1.next();
            File file = new File(musicInfo.getFilePath());
            if(!file.exists()){
                iterator1.remove();
            }
        }
        TimelineData.instance().setMusicList(musicInfoArrayList);
        TimelineData.instance().setMusicList(TimelineData.instance().cloneMusicData());
        TimelineData.instance().setMakeRatio(draftsResponse.draftsBean.getMakeRatio());

        ArrayList<RecordAudioInfo> recordAudios = draftsResponse.draftsBean.getRecordAudios();
        Iterator<RecordAudioInfo> iterator = recordAudios.iterator();
        while (iterator.hasNext()){
            RecordAudioInfo recordAudioInfo = iterator.next();
            File file = new File(recordAudioInfo.getPath());
            if(!file.exists()){
                iterator.remove();
            }
        }
        TimelineData.instance().setRecordAudioData(recordAudios);
        TimelineData.instance().setRecordAudioData(TimelineData.instance().cloneRecordAudioData());
        TimelineData.instance().setCaptionData(draftsResponse.draftsBean.getCaptionInfos());
        TimelineData.instance().setCaptionData(TimelineData.instance().cloneCaptionData());
        ArrayList<StickerInfo> stickerInfos = draftsResponse.draftsBean.getStickerInfos();
        TimelineData.instance().setStickerData(stickerInfos);
//        排除缺失
        Iterator<StickerInfo> stickerIterator = draftsResponse.draftsBean.getStickerInfos().iterator();
        while (stickerIterator.hasNext()){
            StickerInfo item = stickerIterator.next();
            if(item.isCustomSticker()){
                File file = new File(item.getCustomImagePath());
                if(!file.exists()){
                    stickerIterator.remove();
                }
            }
        }
        TimelineData.instance().setStickerData(TimelineData.instance().cloneStickerData());
        TimelineData.instance().setOriginVideoVolume(draftsResponse.draftsBean.getVolem());
        int defultWidth, defultHeight;
        int compileRes, selectCompileRes;

        // Cleared first, so a draft whose cover file is missing leaves no cover instead of the one
        // from the previous edit; the back info is handled the same way.
        TimelineData.instance().setCoverInfo(null);
        if(draftsResponse.draftsBean.getCoverInfo() != null){
            File file = new File(draftsResponse.draftsBean.getCoverInfo().getFilePath());
            if(file.exists()){
                TimelineData.instance().setCoverInfo(draftsResponse.draftsBean.getCoverInfo());
            }
        }
        TimelineData.instance().setBackInfo(null);
        if(draftsResponse.draftsBean.getBackInfo() != null){
            File file = new File(draftsResponse.draftsBean.getBackInfo().getFilePath());
            if(file.exists()){
                TimelineData.instance().setBackInfo(draftsResponse.draftsBean.getBackInfo());
            }
        }
        //分辨率
        compileRes = draftsResponse.draftsBean.getCompileRes();
        // A stored resolution of 0 is treated as 720 before it is written to the settings.
        if (compileRes == 0) {
            compileRes = 720;
        }
        ParameterSettingValues.instance().setCompileVideoRes(compileRes);
        selectCompileRes = draftsResponse.draftsBean.getSelectCompileRes();
        if (selectCompileRes == 0) {
            selectCompileRes = 720;
        }
        ParameterSettingValues.instance().setSelectCompileVideoRes(selectCompileRes);


        //分辨率
        if (draftsResponse.draftsBean.getDefultWidth() == 0 || draftsResponse.draftsBean.getDefultHeight() == 0) {
            defultWidth = clipInfoData.get(0).getWidth();
            defultHeight = clipInfoData.get(0).getHeight();
            ParameterSettingValues.instance().setDefultWidth(defultWidth);
            ParameterSettingValues.instance().setDefultHeight(defultHeight);
        } else {
            defultWidth = draftsResponse.draftsBean.getDefultWidth();
            defultHeight = draftsResponse.draftsBean.getDefultHeight();
            ParameterSettingValues.instance().setDefultWidth(defultWidth);
            ParameterSettingValues.instance().setDefultHeight(defultHeight);
        }

        TimelineData.instance().setVideoResolution(Util.getResolutionByRatio(draftsResponse.draftsBean.getMakeRatio()));
        // Adopts the restored file's name as the current draft name, so later saves overwrite that
        // file instead of creating a new one.
        DraftsHelper.getInstance().setDraftName(new File(draftsResponse.filePath).getName());
        TimelineData.instance().setFullTime(draftsResponse.draftsBean.getFullTime());
        return true;

    }

    /**
     * Receives the loaded drafts, newest first, or null when there is no draft directory or it has
     * no files.
     */
    public interface DraftsCallback{
        void onDraftsLoaded(List<DraftResponse> draftsList);
    }

}
