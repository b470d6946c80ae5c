package com.rentedex.cmp.m3_base.utils;

import android.content.Context;
import android.media.MediaRecorder;

import java.io.File;

/**
 * Records one voice note at a time from the microphone into an .amr file.
 */
public class AudioRecorder {
    /**
     * One recorder for the whole process, so two callers cannot record at once.
     */
    private static final AudioRecorder INSTANCE = new AudioRecorder();

    private MediaRecorder recorder;
    private String path;

    public interface CallBack {
        void onSuccess(String path);

        void onError(String errorMsg);
    }

    public static AudioRecorder getInstance() {
        return INSTANCE;
    }

    public synchronized void startRecordAndFile(Context context, String dir, CallBack callBack) {
        // A second start while recording fails with "recording" and never replaces the running
        // recorder.
        if (recorder != null) {
            callBack.onError("recording");
            return;
        }
        File folder = new File(dir);
        folder.mkdirs();
        // Named by the current time in milliseconds, as in <millis>.amr.
        path = new File(folder, System.currentTimeMillis() + ".amr").getAbsolutePath();
        MediaRecorder mediaRecorder = new MediaRecorder();
        try {
            // MediaRecorder takes these calls only in this order: source, format, encoder, file,
            // prepare, start. Out of order, it throws IllegalStateException.
            mediaRecorder.setAudioSource(MediaRecorder.AudioSource.MIC);
            mediaRecorder.setOutputFormat(MediaRecorder.OutputFormat.AMR_NB);
            mediaRecorder.setAudioEncoder(MediaRecorder.AudioEncoder.AMR_NB);
            mediaRecorder.setOutputFile(path);
            mediaRecorder.prepare();
            mediaRecorder.start();
            // Set only after start succeeds, so a failed start leaves the instance free for the
            // next try.
            recorder = mediaRecorder;
            callBack.onSuccess(path);
        } catch (Exception e) {
            // Releasing here frees the microphone after a failed start.
            mediaRecorder.release();
            // A null exception message becomes the text "null".
            callBack.onError(String.valueOf(e.getMessage()));
        }
    }

    public synchronized void stopRecordAndFile(CallBack callBack) {
        if (recorder == null) {
            callBack.onError("not recording");
            return;
        }
        try {
            // stop throws when no valid audio was captured, such as a stop right after start; the
            // path is then not reported.
            recorder.stop();
            callBack.onSuccess(path);
        } catch (Exception e) {
            callBack.onError(String.valueOf(e.getMessage()));
        } finally {
            // Runs even when stop throws, so the recorder is always freed and the next start can
            // go ahead.
            recorder.release();
            recorder = null;
        }
    }
}
