/*
 * Gives two static checks for speech: isSpeechValid tests a locally stored flag, and
 * hasRecordAudioPermission reports through a listener whether the microphone actually records.
 * When permission is denied, the listener is called at once; otherwise a background task records
 * briefly and judges the result from the audio bytes.
 */
package com.rentedex.cmp.plugins.xunfei.utile;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.media.AudioFormat;
import android.media.AudioRecord;
import android.media.MediaRecorder;
import android.os.AsyncTask;
import android.support.v4.content.ContextCompat;

import com.rentedex.cmp.m3_base.utils.LocalDataUtile;

public class IATUtile {


    /**
     * 判断语音是否有效
     */
    public static boolean isSpeechValid() {
        // Stays "default" if the lookup throws; any value other than exactly "1000", including
        // null, gives false.
        String speechValue = "default";
        try {
            speechValue = LocalDataUtile.getDataForKey("speesh_n");
        } catch (Exception e) {
            e.printStackTrace();
        }
        boolean flag = false;
        if ((String.valueOf(1000)).equals(speechValue)) {
            flag = true;
        }
        return flag;
    }

    /**
     * 虚拟判断录音权限
     * 断开操作相对有时间,所以为异步操作,将结果返回到回调中
     */
    public static void hasRecordAudioPermission(final Context context, final OnRecordPermissionListener onRecordPermissionListener) {
        //先判断是否授权
        boolean isPermission = ContextCompat.checkSelfPermission(context, Manifest.permission.RECORD_AUDIO) == PackageManager.PERMISSION_DENIED;
        //若明确运行禁用权限,则返回false
        if (isPermission) {
            // Called synchronously, before the method returns; the granted path calls back later
            // through onPostExecute.
            onRecordPermissionListener.hasRecordPermission(false);
        } else {
            //若单独时候权限前提下,可以询问权限,则通过虚拟录音来判断是否可用
            new AsyncTask<Void, Void, Boolean>() {
                @Override
                protected Boolean doInBackground(Void... params) {
                    // Records 8000 Hz mono 16-bit PCM; the recorder gets twice the minimum buffer,
                    // and each read fills one minimum-size buffer.
                    final int SAMPLE_RATE = 8000;
                    int bufferSize = AudioRecord.getMinBufferSize(SAMPLE_RATE, AudioFormat.CHANNEL_IN_MONO, AudioFormat.ENCODING_PCM_16BIT);
                    AudioRecord audioRecord = new AudioRecord(MediaRecorder.AudioSource.MIC, SAMPLE_RATE, AudioFormat.CHANNEL_IN_MONO,
                            AudioFormat.ENCODING_PCM_16BIT, bufferSize * 2);
                    try {
                        audioRecord.startRecording();
                    } catch (Exception e) {
                        audioRecord.release();
                        // If recording cannot start, the recorder is released and the check
                        // reports false.
                        return false; //启动异常返回false
                    }
                    byte[] buffer = new byte[bufferSize];
                    boolean hasData = false;
                    try {
                        // 累计比较的字节数,超过10000仍无变化则判定失败
                        int i = 0;
                        // Audio counts as real when two consecutive bytes in one chunk differ.
                        // before is reset to 9999, outside the byte range, so the first byte of a
                        // chunk is never compared across chunks. If bufferSize were 640, sixteen
                        // all-constant chunks would bring i to 10240, which exceeds 10000 and ends
                        // the loop with false.
                        while (true) {
                            audioRecord.read(buffer, 0, bufferSize);
                            int before = 9999;
                            for (byte aBuffer : buffer) {
                                if (before != 9999 && before != aBuffer) {
                                    hasData = true;
                                    break;
                                }
                                ++i;
                                before = aBuffer;
                            }
                            if (hasData) { //若成功
                                break;
                            } else if (i > 10000) { //若失败
                                break;
                            }
                        }
                    } finally {
                        // Exceptions from stop are swallowed so that release always runs, on both
                        // the success and the failure path.
                        try {
                            // Stop recording, then release the AudioRecord.
                            audioRecord.stop();
                        } catch (Exception ignored) {
                        }
                        audioRecord.release();
                    }
                    return hasData;
                }

                @Override
                protected void onPostExecute(Boolean result) {
                    // Runs on the main thread, so the listener gets the probe result there.
                    if (onRecordPermissionListener != null) {
                        onRecordPermissionListener.hasRecordPermission(result);
                    }
                }
            }.execute();
        }
    }


    /**
     * Receives the outcome of hasRecordAudioPermission, either at once or after the background
     * probe.
     */
    public interface OnRecordPermissionListener {
        void hasRecordPermission(boolean recordPermission);
    }
}
