/*
 * Fans out the streaming context's single compile, playback and engine-state callbacks to any
 * number of listeners. The singleton's constructor registers itself for all four callback types on
 * the NvsStreamingContext. If no context exists yet, it creates one through NvSdk first, so
 * getInstance must run before listeners can expect events. Each SDK callback loops over the
 * registered listeners and passes the same arguments on unchanged.
 */
package com.jalsator.VideoEdit.helper;

import android.util.SparseArray;

import com.syrifen.liblibrary.utils.LibUtils;
import com.meicam.sdk.NvsStreamingContext;
import com.meicam.sdk.NvsTimeline;
import com.nv.sdk.NvSdk;

public class NvsStreamingContextCallbackHelper implements
        NvsStreamingContext.CompileCallback,
        NvsStreamingContext.PlaybackCallback,
        NvsStreamingContext.PlaybackCallback2,
        NvsStreamingContext.StreamingEngineCallback{

    private static NvsStreamingContextCallbackHelper instance;
    /**
     * Listeners are keyed by hashCode. Adding the same object twice keeps one entry, and a
     * different listener with an equal hash code replaces the earlier one. Dispatch runs in
     * ascending hash-code order, not in the order listeners were added.
     */
    private SparseArray<NvsStreamingContextCallback> callbacks;

    /**
     * Double-checked lazy creation; the unlocked first read lets later calls skip the lock.
     */
    public static NvsStreamingContextCallbackHelper getInstance(){
        if(instance == null){
            synchronized (NvsStreamingContextCallbackHelper.class){
                if(instance == null)
                    instance = new NvsStreamingContextCallbackHelper();
            }
        }
        return instance;
    }

    private NvsStreamingContextCallbackHelper() {
        callbacks = new SparseArray<>();
        NvsStreamingContext streamingContext = NvsStreamingContext.getInstance();
        if (streamingContext == null) {
            streamingContext = NvSdk.initStreamingContext(LibUtils.getContext());
        }
        // These setters replace whatever callbacks the context had, so any code that sets them
        // directly takes events away from this helper.
        streamingContext.setCompileCallback(this);
        streamingContext.setPlaybackCallback2(this);
        streamingContext.setPlaybackCallback(this);
        streamingContext.setStreamingEngineCallback(this);
    }

    public void addCallback(NvsStreamingContextCallback callback){
        callbacks.append(callback.hashCode(), callback);
    }

    public void removeCallback(NvsStreamingContextCallback callback){
        // Removal is by hash code, so it drops whatever listener is stored under that hash.
        callbacks.remove(callback.hashCode());
    }

    @Override
    public void onCompileProgress(NvsTimeline nvsTimeline, int i) {
        // Every listener gets the progress value exactly as the SDK reported it.
        for (int i1 = 0; i1 < callbacks.size(); i1++) {
            NvsStreamingContextCallback callback = callbacks.valueAt(i1);
            callback.onCompileProgress(nvsTimeline, i);
        }
    }

    @Override
    public void onCompileFinished(NvsTimeline nvsTimeline) {
        for (int index = 0; index < callbacks.size(); index++) {
            NvsStreamingContextCallback callback = callbacks.valueAt(index);
            callback.onCompileFinished(nvsTimeline);
        }
    }

    @Override
    public void onCompileFailed(NvsTimeline nvsTimeline) {
        for (int i = 0; i < callbacks.size(); i++) {
            NvsStreamingContextCallback callback = callbacks.valueAt(i);
            callback.onCompileFailed(nvsTimeline);
        }
    }

    @Override
    public void onPlaybackPreloadingCompletion(NvsTimeline nvsTimeline) {
        for (int i = 0; i < callbacks.size(); i++) {
            NvsStreamingContextCallback callback = callbacks.valueAt(i);
            callback.onPlaybackPreloadingCompletion(nvsTimeline);
        }
    }

    @Override
    public void onPlaybackStopped(NvsTimeline nvsTimeline) {
        for (int i = 0; i < callbacks.size(); i++) {
            NvsStreamingContextCallback callback = callbacks.valueAt(i);
            callback.onPlaybackStopped(nvsTimeline);
        }
    }

    @Override
    public void onPlaybackEOF(NvsTimeline nvsTimeline) {
        for (int i = 0; i < callbacks.size(); i++) {
            NvsStreamingContextCallback callback = callbacks.valueAt(i);
            callback.onPlaybackEOF(nvsTimeline);
        }
    }

    @Override
    public void onPlaybackTimelinePosition(NvsTimeline nvsTimeline, long l) {
        for (int i = 0; i < callbacks.size(); i++) {
            NvsStreamingContextCallback callback = callbacks.valueAt(i);
            callback.onPlaybackTimelinePosition(nvsTimeline, l);
        }
    }

    @Override
    public void onStreamingEngineStateChanged(int i) {
        for (int i1 = 0; i1 < callbacks.size(); i1++) {
            NvsStreamingContextCallback callback = callbacks.valueAt(i1);
            callback.onStreamingEngineStateChanged(i);
        }
    }

    @Override
    public void onFirstVideoFramePresented(NvsTimeline nvsTimeline) {
        for (int i = 0; i < callbacks.size(); i++) {
            NvsStreamingContextCallback callback = callbacks.valueAt(i);
            callback.onFirstVideoFramePresented(nvsTimeline);
        }
    }


    /**
     * Listeners must implement all four SDK interfaces, since every event is forwarded to each
     * one.
     */
    public interface NvsStreamingContextCallback extends
            NvsStreamingContext.CompileCallback,
            NvsStreamingContext.PlaybackCallback,
            NvsStreamingContext.PlaybackCallback2,
            NvsStreamingContext.StreamingEngineCallback{
    }

}
