/*
 * Records microphone audio to an AAC file in an MPEG-4 container, names the file by the current
 * millisecond timestamp, and reports start and end to a single registered listener. A lazily
 * created shared instance holds the active recorder and output file, so startRecord has to run
 * before stopRecord. Calling stopRecord with no active recorder does nothing. isMicAvailable
 * stands apart from this flow: it briefly opens a PCM capture to test whether the microphone can
 * start.
 */
package com.jalsator.VideoEdit.ui.fragment.music;

import android.media.AudioFormat;
import android.media.AudioRecord;
import android.media.MediaRecorder;

import com.jalsator.VideoEdit.R;
import com.syrifen.liblibrary.utils.ToastUtils;

import java.io.File;
import java.io.IOException;

public class RecordManager {
    private MediaRecorder recorder;
    /**
     * Created on the first getInstance call; the second null check inside the class lock stops two
     * concurrent first callers from each creating one.
     */
    private static RecordManager instance;
    private File outputFile;
    /**
     * setListener replaces this rather than adding to it; startRecord calls it after a successful
     * start, so it has to be set first.
     */
    private OnRecordStartListener listener;

    public void setListener(OnRecordStartListener listener) {
        this.listener = listener;
    }

    public static RecordManager getInstance() {
        if (instance == null) {
            synchronized (RecordManager.class) {
                if (instance == null) {
                    instance = new RecordManager();

                }
            }
        }
        return instance;
    }

    /**
     * When b is true the listener hears onRecordEnd even if stop or release throws. The recorder
     * is released and the field cleared even if stop throws.
     */
    public void stopRecord(boolean b) {
        try {
            if (recorder != null) {
                recorder.stop();
                // Release follows stop so the native recorder is freed only after the file is
                // finished.
                recorder.release();
                if (b) {
                    listener.onRecordEnd();
                }
                // Cleared so that a repeated stopRecord call is a no-op.
                recorder = null;
            }
        } catch (Exception e) {
            e.printStackTrace();
            if (recorder != null) {
                recorder.release();
                recorder = null;
            }
            if (b) {
                listener.onRecordEnd();
            }
        }

    }

    /**
     * 判断是否有录音权限
     */
    public static boolean isMicAvailable() {
        // Start recording
        AudioRecord record = null;
        try {
            // Asks for 22050 Hz mono 16-bit PCM with the smallest buffer the device reports for
            // that format; the probe only needs the start to succeed and reads no data.
            record = new AudioRecord(MediaRecorder.AudioSource.MIC, 22050, AudioFormat.CHANNEL_CONFIGURATION_MONO, AudioFormat.ENCODING_PCM_16BIT, AudioRecord.getMinBufferSize(22050, AudioFormat.CHANNEL_CONFIGURATION_MONO, AudioFormat.ENCODING_PCM_16BIT));
            record.startRecording();
            // A capture that could not actually begin stays in the stopped state after
            // startRecording, so that state counts as unavailable.
            if (record.getRecordingState() == AudioRecord.RECORDSTATE_STOPPED) {
                record.release();
                return false;
            } else {
                record.release();
                return true;
            }
        } catch (Exception e) {
            // The constructor or startRecording threw; release only if construction got far enough
            // to assign the record.
            if (record != null) {
                record.release();
            }
            return false;
        }
    }

    public void startRecord(String recordFileDir) {
        try {
            File audioFileDir = new File(recordFileDir);
            if (!audioFileDir.exists()) {
                audioFileDir.mkdirs();
            }
            // One timestamp both names the file and goes to the listener, e.g. a start at
            // millisecond 123456 writes to recordFileDir/123456 with no extension.
            Long tsLong = System.currentTimeMillis();
            String ts = tsLong.toString();

            outputFile = new File(audioFileDir, ts);
            if (!outputFile.exists()) {
                outputFile.createNewFile();
            }
            String filePath = outputFile.getAbsolutePath();

            // MediaRecorder needs source and format set before the encoder, and prepare before
            // start; reordering these makes the calls throw.
            recorder = new MediaRecorder();
            recorder.setOutputFile(outputFile.getAbsolutePath());
            recorder.setAudioSource(MediaRecorder.AudioSource.MIC);
            recorder.setOutputFormat(MediaRecorder.OutputFormat.MPEG_4);
            recorder.setAudioEncoder(MediaRecorder.AudioEncoder.AAC);
            recorder.prepare();
            recorder.start();
            // The listener hears of a start only after start() has returned.
            listener.onRecordStart(tsLong, filePath);
        } catch (IllegalStateException e) {
            // A failed start shows a toast, frees any half-built recorder and deletes the empty
            // file, so no leftover file or recorder remains.
            ToastUtils.showShort(R.string.clip_start_record_err);
            if (recorder != null) {
                recorder.release();
                recorder = null;
            }
            if (outputFile.exists()) {
                outputFile.delete();
            }
            e.printStackTrace();
        } catch (IOException e) {
            // Raised by createNewFile or prepare.
            ToastUtils.showShort(R.string.clip_start_record_err);
            if (recorder != null) {
                recorder.release();
                recorder = null;
            }
            if (outputFile != null && outputFile.exists()) {
                outputFile.delete();
            }
            e.printStackTrace();
        }
    }

    public interface OnRecordStartListener {
        void onRecordStart(Long ts, String path);

        void onRecordEnd();
    }
}
