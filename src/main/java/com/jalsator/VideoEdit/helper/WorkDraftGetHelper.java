/*
 * Keeps one app-wide in-memory copy of saved video works and draft project files, and reports each
 * load or edit to every registered callback. load() scans works and drafts on two ThreadPoolUtils
 * threads. Each worker posts its list refill to a main-looper handler and then sends it a message.
 * The handler's flags end loading only once both messages have arrived. The add, delete, refresh
 * and save methods edit the same shared lists and then fire the matching callback.
 */
package com.jalsator.VideoEdit.helper;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.util.SparseArray;

import com.jalsator.VideoEdit.bean.DraftResponse;
import com.jalsator.VideoEdit.bean.DraftsBean;
import com.jalsator.VideoEdit.bean.WorkModel;
import com.jalsator.VideoEdit.utils.FileNameUtils;
import com.syrifen.liblibrary.run.ThreadPoolUtils;
import com.syrifen.liblibrary.ui.permission.PermissionUtils;
import com.syrifen.liblibrary.utils.GsonUtils;
import com.syrifen.liblibrary.utils.file.FileUtils;
import com.syrifen.liblibrary.utils.media.BaseInfo;
import com.syrifen.liblibrary.utils.media.MusicInfo;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class WorkDraftGetHelper {

    /**
     * Entries loaded from disk are DraftResponse objects, newest first; getDrafts hands out this
     * same list, so callers see later clear and addAll changes.
     */
    private List<BaseInfo> drafts = new ArrayList<>();
    /**
     * Filled from WorkHelper.listWorks(); deleteWork and findWorkByPath cast entries to WorkModel.
     */
    private List<BaseInfo> works = new ArrayList<>();
    private List<MusicInfo> musics = new ArrayList<>();

    private static WorkDraftGetHelper instance;

    /**
     * loaded is set once both scans have reported and loading blocks a second scan; workLoaded and
     * draftLoaded record which handler message of the current run has arrived.
     */
    private boolean loaded,loading,workLoaded,draftLoaded;

    /**
     * The inner null check stops two threads that both passed the outer check from each creating
     * an instance.
     */
    public static WorkDraftGetHelper getInstance() {
        if (instance == null) {
            synchronized (WorkDraftGetHelper.class) {
                if (instance == null) {
                    instance = new WorkDraftGetHelper();
                }
            }
        }
        return instance;
    }

    private WorkDraftGetHelper() {

    }

    public List<BaseInfo> getWorks() {
        return works;
    }

    public List<BaseInfo> getDrafts() {
        return drafts;
    }

    public interface OnWorkDraftCallback {

        void onWorkSuccess(List<BaseInfo> works, List<MusicInfo> musics);

        void onDraftSuccess(List<BaseInfo> list);

        void onSizeChange(int size, boolean isWork);

        void onDeleteWork(BaseInfo works);

        void onDeleteDraft(BaseInfo drafts);

        void onRename(BaseInfo baseInfo);

        void onAddWork(BaseInfo info);

        void onAddDraft(BaseInfo info);

        void onRefreshDraft(BaseInfo info);
    }

    /**
     * Keyed by hashCode, so registering one object twice keeps a single entry, and two objects
     * with equal hash codes share a slot, the later one replacing the earlier.
     */
    private SparseArray<OnWorkDraftCallback> callbacks = new SparseArray<>();

    public void addCallback(OnWorkDraftCallback callback) {
        callbacks.append(callback.hashCode(), callback);
    }

    public void removeCallback(OnWorkDraftCallback callback) {
        callbacks.remove(callback.hashCode());
    }

    /**
     * Without storage permissions nothing happens and no callback fires. Once loaded, the cached
     * lists are replayed to callbacks at once instead of rescanning. While a scan runs, further
     * calls return, and that scan notifies everyone when it finishes.
     */
    public void load() {
        if (!PermissionUtils.hasPermissions()) {
            return;
        }
        if (loaded) {
            notifyWorkSuccess(works, musics);
            notifyDraftSuccess(drafts);
            return;
        }
        if (loading) {
            return;
        }
        loaded = false;
        loading = true;
        workLoaded = false;
        draftLoaded = false;
        // Both scans run in parallel; message 1 or 2 tells the handler which one finished.
        ThreadPoolUtils.execute(new Runnable() {
            @Override
            public void run() {
                loadWorks();
                handler.sendEmptyMessage(1);
            }
        });
        ThreadPoolUtils.execute(new Runnable() {
            @Override
            public void run() {
                loadDrafts();
                handler.sendEmptyMessage(2);
            }
        });
    }

    /**
     * Reads each file in the draft directory as JSON into a DraftsBean and wraps it with the
     * file's path and last-modified time; a file that fails to read or parse is skipped. A missing
     * or empty directory returns without posting, so drafts keeps its old contents while message 2
     * is still sent.
     */
    private void loadDrafts() {
        File file = new File(FileNameUtils.draftDir);
        if (!file.exists()) {
            return;
        }
        File[] files = file.listFiles();
        if (files == null || files.length == 0) {
            return;
        }
        final List<DraftResponse> result = new ArrayList<>();
        for (File mFile : files) {
            try {
                String content = FileUtils.readFile(mFile);
                DraftsBean draftsBean = GsonUtils.fromJson(content, DraftsBean.class);
                DraftResponse draftResponse = new DraftResponse();
                draftResponse.createTime = mFile.lastModified();
                draftResponse.draftsBean = draftsBean;
                draftResponse.filePath = mFile.getAbsolutePath();
                result.add(draftResponse);
            } catch (Exception e) {

            }
        }
        // Newest first: compare(100, 200) returns 1, so the draft at 200 goes ahead of the one at
        // 100.
        Collections.sort(result, new Comparator<DraftResponse>() {
            @Override
            public int compare(DraftResponse o1, DraftResponse t1) {
                if (t1.createTime < o1.createTime) return -1;
                else if (t1.createTime == o1.createTime) return 0;
                return 1;
            }
        });
        // Posted to the main thread, replacing the shared list in place rather than swapping the
        // reference.
        handler.post(new Runnable() {
            @Override
            public void run() {
                drafts.clear();
                drafts.addAll(result);
            }
        });
    }

    /**
     * The post is queued before sendEmptyMessage(1) on the same main looper, so works are refilled
     * before the handler notifies with them; loadDrafts relies on the same order.
     */
    private void loadWorks() {
        final List<WorkModel> workModels = WorkHelper.listWorks();
        handler.post(new Runnable() {
            @Override
            public void run() {
                works.clear();
                musics.clear();
                works.addAll(workModels);
            }
        });
    }

    // what == 1: works loaded, what == 2: drafts loaded; loading ends once both are done
    private Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            // Whichever message arrives second finds the other flag set and ends loading. For
            // example, if works finish first, workLoaded becomes true while draftLoaded is false,
            // so loading stays true until the drafts message sets loaded. Each message still
            // notifies its own list right away.
            if (msg.what == 1) {
                workLoaded = true;
                if (draftLoaded) {
                    loaded = true;
                    loading = false;
                }
                notifyWorkSuccess(works, musics);
            } else if (msg.what == 2) {
                draftLoaded = true;
                if (workLoaded) {
                    loaded = true;
                    loading = false;
                }
                notifyDraftSuccess(drafts);
            }
        }
    };

    /**
     * Each notify method walks the SparseArray by index and calls every registered callback in key
     * order.
     */
    private void notifyDraftSuccess(List<BaseInfo> list) {
        for (int i = 0; i < callbacks.size(); i++) {
            callbacks.valueAt(i).onDraftSuccess(list);
        }
    }

    private void notifyWorkSuccess(List<BaseInfo> works, List<MusicInfo> musics) {
        for (int i = 0; i < callbacks.size(); i++) {
            callbacks.valueAt(i).onWorkSuccess(works, musics);
        }
    }

    private void notifySizeChange(int count,boolean isWork) {
        for (int i = 0; i < callbacks.size(); i++) {
            callbacks.valueAt(i).onSizeChange(count,isWork);
        }
    }

    private void notifyDeleteWork(BaseInfo works) {
        for (int i = 0; i < callbacks.size(); i++) {
            callbacks.valueAt(i).onDeleteWork(works);
        }
    }

    private void notifyDeleteDraft(BaseInfo drafts) {
        for (int i = 0; i < callbacks.size(); i++) {
            callbacks.valueAt(i).onDeleteDraft(drafts);
        }
    }

    private void notifyRename(BaseInfo info){
        for (int i = 0; i < callbacks.size(); i++) {
            callbacks.valueAt(i).onRename(info);
        }
    }

    private void notifyAddDraft(BaseInfo info){
        for (int i = 0; i < callbacks.size(); i++) {
            callbacks.valueAt(i).onAddDraft(info);
        }
    }

    private void notifyRefreshDraft(BaseInfo info){
        for (int i = 0; i < callbacks.size(); i++) {
            callbacks.valueAt(i).onRefreshDraft(info);
        }
    }

    private void notifyAddWork(BaseInfo info){
        for (int i = 0; i < callbacks.size(); i++) {
            callbacks.valueAt(i).onAddWork(info);
        }
    }

    /**
     * Matches by path, not identity, and removes and reports only the first work with that path.
     * The break also stops iteration over the list it just changed, which would otherwise throw
     * ConcurrentModificationException. Input that is not a WorkModel is ignored.
     */
    public void deleteWork(BaseInfo info) {
        if (!(info instanceof  WorkModel)){
            return;
        }
        for (BaseInfo workModel : works) {
            if (TextUtils.equals(((WorkModel) workModel).path,((WorkModel) info).path)){
                works.remove(workModel);
                notifyDeleteWork(workModel);
                break;
            }
        }
    }

    public void removeWork(BaseInfo info){
        works.remove(info);
        notifyDeleteWork(info);
    }

    public void deleteDraft(BaseInfo info) {
        drafts.remove(info);
        notifyDeleteDraft(info);
    }

    /**
     * When no load has started, the draft is not inserted; load() rescans the directory, and
     * callbacks get full lists through onDraftSuccess instead of onAddDraft.
     */
    public void addDraft(BaseInfo info){
        if (loaded || loading){
            drafts.add(0,info);
            notifyAddDraft(info);
        } else {
            load();
        }
    }

    /**
     * Moves info to the front by removing and then inserting at 0; if it was absent, it is simply
     * inserted.
     */
    public void refreshDraft(BaseInfo info){
        drafts.remove(info);
        drafts.add(0,info);
        notifyRefreshDraft(info);
    }

    public void addWork(BaseInfo info) {
        if (loaded || loading) {
            works.add(0,info);
            notifyAddWork(info);
        } else {
            load();
        }
    }


    // Updates the draft with the same file path in place, or adds it if none matches
    void saveDraft(BaseInfo draft) {
        boolean isAdd = true;
        DraftResponse holder = null;
        // Only a DraftResponse has a filePath to match on, so anything else is dropped.
        if (!(draft instanceof  DraftResponse)){
            return;
        }
        for (BaseInfo item : drafts) {
            if (!(item instanceof  DraftResponse)){
                continue;
            }
            // On a path match, the stored entry keeps its identity and takes the new bean and
            // time, and refreshDraft then moves it to the front. Saving an edited draft at an
            // existing path therefore updates that entry rather than adding a second one.
            if (TextUtils.equals(((DraftResponse) item).filePath,((DraftResponse) draft).filePath)){
                isAdd = false;
                ((DraftResponse) item).draftsBean = ((DraftResponse) draft).draftsBean;
                ((DraftResponse) item).createTime = ((DraftResponse) draft).createTime;
                holder = ((DraftResponse) item);
                ((DraftResponse) item).filePath = ((DraftResponse) draft).filePath;
                break;
            }
        }
        if (isAdd) {
            addDraft(draft);
        }else {
            refreshDraft(holder);
        }
    }

    public void rename(BaseInfo info){
        notifyRename(info);
    }

    /**
     * Every entry is cast to WorkModel; returns null when no path matches.
     */
    public BaseInfo findWorkByPath(String path){
        for (BaseInfo work : works) {
            if (TextUtils.equals(((WorkModel)work).path,path)) {
                return ((WorkModel) work);
            }
        }
        return null;
    }
}
