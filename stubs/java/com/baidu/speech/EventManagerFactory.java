// Stand-in for the Baidu speech SDK's engines (com.baidu.speech, not served; native recognizer and
// cloud service): "asr" recognizes what is said into the VoiceInput stand-in microphone, "wp" wakes
// on a wake word said into it. Events are delivered on the main thread with the SDK's JSON params.
package com.baidu.speech;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.baidu.speech.asr.SpeechConstant;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class EventManagerFactory {

    public static EventManager create(Context context, String name) {
        if ("wp".equals(name)) {
            return new Wakeup(context);
        }
        return new Recognizer();
    }

    private abstract static class Engine implements EventManager, VoiceInput.Ear {
        final List<EventListener> listeners = new ArrayList<>();
        final Handler main = new Handler(Looper.getMainLooper());

        @Override
        public synchronized void registerListener(EventListener listener) {
            listeners.add(listener);
        }

        @Override
        public synchronized void unregisterListener(EventListener listener) {
            listeners.remove(listener);
        }

        void emit(String name, String params) {
            main.post(() -> {
                List<EventListener> copy;
                synchronized (this) {
                    copy = new ArrayList<>(listeners);
                }
                for (EventListener l : copy) {
                    l.onEvent(name, params, null, 0, 0);
                }
            });
        }
    }

    private static class Recognizer extends Engine {
        private boolean listening;
        private JSONObject params = new JSONObject();

        @Override
        public void send(String name, String json, byte[] data, int offset, int length) {
            if (SpeechConstant.ASR_START.equals(name)) {
                try {
                    params = json == null || json.isEmpty() ? new JSONObject() : new JSONObject(json);
                } catch (JSONException e) {
                    params = new JSONObject();
                }
                listening = true;
                emit(SpeechConstant.CALLBACK_EVENT_ASR_READY, "{}");
                VoiceInput.open(this, true);
            } else if (SpeechConstant.ASR_STOP.equals(name) || SpeechConstant.ASR_CANCEL.equals(name)) {
                if (listening) {
                    listening = false;
                    VoiceInput.close(this);
                    if (SpeechConstant.ASR_STOP.equals(name)) {
                        emit(SpeechConstant.CALLBACK_EVENT_ASR_END, "{}");
                        // stopped before anything was said: no speech
                        emit(SpeechConstant.CALLBACK_EVENT_ASR_FINISH,
                                "{\"error\":7,\"sub_error\":7001,\"desc\":\"No recognition result match\"}");
                    }
                    emit(SpeechConstant.CALLBACK_EVENT_ASR_EXIT, "{}");
                }
            }
        }

        @Override
        public boolean hear(String sentence) {
            if (!listening) {
                return false;
            }
            boolean longSpeech = params.optInt(SpeechConstant.VAD_ENDPOINT_TIMEOUT, -1) == 0;
            try {
                String outfile = params.optString(SpeechConstant.OUT_FILE, "");
                if (!outfile.isEmpty()) {
                    // no audio is captured: the recording is 16-bit silence, 0.1 s a character
                    try (FileOutputStream out = new FileOutputStream(outfile)) {
                        out.write(new byte[sentence.length() * 3200]);
                    }
                }
                JSONObject origin = new JSONObject().put("result", new JSONObject().put("word", new JSONArray().put(sentence)));
                JSONObject result = new JSONObject()
                        .put("results_recognition", new JSONArray().put(sentence))
                        .put("result_type", "final_result")
                        .put("best_result", sentence)
                        .put("origin_result", origin)
                        .put("error", 0);
                emit(SpeechConstant.CALLBACK_EVENT_ASR_BEGIN, "{}");
                if (params.optBoolean(SpeechConstant.ACCEPT_AUDIO_VOLUME, false)) {
                    // The volume is always 60 here, whereas the SDK reports the level it measures.
                    emit(SpeechConstant.CALLBACK_EVENT_ASR_VOLUME, "{\"volume-percent\":60,\"volume\":60}");
                }
                if (!longSpeech) {
                    listening = false;
                    VoiceInput.close(this);
                    emit(SpeechConstant.CALLBACK_EVENT_ASR_END, "{}");
                }
                emit(SpeechConstant.CALLBACK_EVENT_ASR_PARTIAL, result.toString());
                if (!longSpeech) {
                    emit(SpeechConstant.CALLBACK_EVENT_ASR_FINISH, "{\"error\":0,\"sub_error\":0,\"desc\":\"Speech Recognize success.\"}");
                    emit(SpeechConstant.CALLBACK_EVENT_ASR_EXIT, "{}");
                }
            } catch (JSONException | IOException e) {
                return false;
            }
            return true;
        }
    }

    private static class Wakeup extends Engine {
        private final List<String> words = new ArrayList<>();
        private final Context context;

        Wakeup(Context context) {
            this.context = context;
        }

        @Override
        public void send(String name, String json, byte[] data, int offset, int length) {
            if (SpeechConstant.WAKEUP_START.equals(name)) {
                words.clear();
                // the wake words file: here a text file, one wake word a line ("assets:///name" or a path)
                try {
                    String file = new JSONObject(json).optString(SpeechConstant.WP_WORDS_FILE, "");
                    java.io.InputStream in = file.startsWith("assets:///")
                            ? context.getAssets().open(file.substring("assets:///".length()))
                            : new java.io.FileInputStream(file);
                    try (java.io.BufferedReader reader = new java.io.BufferedReader(new java.io.InputStreamReader(in, "UTF-8"))) {
                        String line;
                        while ((line = reader.readLine()) != null) {
                            if (!line.trim().isEmpty()) {
                                words.add(line.trim());
                            }
                        }
                    }
                } catch (JSONException | IOException e) {
                    emit(SpeechConstant.CALLBACK_EVENT_WAKEUP_ERROR, "{\"errorCode\":3,\"errorDesc\":\"wake words file not read\"}");
                    return;
                }
                VoiceInput.open(this, false);
            } else if (SpeechConstant.WAKEUP_STOP.equals(name)) {
                VoiceInput.close(this);
                emit(SpeechConstant.CALLBACK_EVENT_WAKEUP_STOPED, "{}");
            }
        }

        @Override
        public boolean hear(String sentence) {
            String heard = sentence.replaceAll("[\\p{Punct}\\s，。！？]", "");
            if (!words.contains(heard)) {
                return false;
            }
            emit(SpeechConstant.CALLBACK_EVENT_WAKEUP_SUCCESS, "{\"errorCode\":0,\"errorDesc\":\"wakup success\",\"word\":\"" + heard + "\"}");
            return true;
        }
    }
}
