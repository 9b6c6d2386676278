/*
 * Holds the music item the user currently has selected, and loads the music list JSON from an app
 * asset once, caching the text for later calls. Loading reads the asset on a new thread through
 * RunnableAsync and hands the result to the callback.
 */
package com.jalsator.VideoEdit.helper;

import android.text.TextUtils;

import com.jalsator.VideoEdit.bean.MusicInternetModel;
import com.syrifen.liblibrary.run.RunnableAsync;
import com.syrifen.liblibrary.run.RunnableCallback;
import com.syrifen.liblibrary.utils.LibUtils;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;

public class MusicClassificationHelper {
    private static MusicInternetModel.DataBean selectedMusic;
    public static void setSelectedMusic(MusicInternetModel.DataBean selectedMusic) {
        MusicClassificationHelper.selectedMusic = selectedMusic;
    }
    public static MusicInternetModel.DataBean getSelectedMusic() {
        return selectedMusic;
    }

    private static String cachedMusicList;

    public interface MusicCallback {
        void onMusicLoaded(String json);
    }
    /**
     * With a cached list, the callback runs immediately on the caller's thread; otherwise it runs
     * after the read. A failed read caches null and passes null to the callback, and the next call
     * reads again because null counts as empty. Concurrent first calls each start their own read.
     */
    public static void loadMusicList(final MusicCallback callback){
        if(!TextUtils.isEmpty(cachedMusicList)){
            if(callback != null)
                callback.onMusicLoaded(cachedMusicList);
            return;
        }
        RunnableAsync runnableAsync = new RunnableAsync(new RunnableCallback() {
            @Override
            public Object compute() {
                return readMusicAsset();
            }

            @Override
            public void deliver(Object object) {
                cacheAndNotify((String) object);
            }

            public String readMusicAsset(){
                try (InputStream in = LibUtils.getContext().getAssets().open("android_music");
                     BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(in))) {
                    StringBuilder json = new StringBuilder();
                    String line;
                    // Lines are joined without newline characters.
                    while ((line = bufferedReader.readLine()) != null) {
                        json.append(line);
                    }
                    return json.toString();
                } catch (Exception ex) {
                }
                return null;
            }

            public void cacheAndNotify(String string){
                cachedMusicList = string;
                if(callback != null)
                    callback.onMusicLoaded(cachedMusicList);
            }
        });
        new Thread(runnableAsync).start();
    }
}
