package com.rentedex.cmp.speech.baiduunit;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.rentedex.cmp.speech.baiduunit.exception.UnitError;
import com.rentedex.cmp.speech.baiduunit.listener.OnResultListener;
import com.rentedex.cmp.speech.baiduunit.model.AccessToken;
import com.rentedex.cmp.speech.baiduunit.model.CommunicateResponse;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * The client of the dialogue (natural language understanding) service: gets an access token with
 * the app's keys, then sends each utterance with the scene and the session and reads back the
 * understood intent, its slots and what to say. Requests run on a worker thread; listeners are
 * called on the main thread.
 */
public class APIService {
    private static final String TOKEN_PATH = "/oauth/2.0/token";
    private static final String UTTERANCE_PATH = "/rpc/2.0/solution/v1/unit_utterance";

    /**
     * The one shared client. The keys and the current token live on this instance, so every caller
     * shares them.
     */
    private static final APIService INSTANCE = new APIService();

    /**
     * The dialogue service's address (a setting; the tests point it at a service on this machine).
     */
    private String serverUrl = "https://aip.baidubce.com";
    /**
     * One worker thread runs the requests one after another. A token refresh and an utterance
     * therefore never overlap, and accessToken is written only on this thread.
     */
    private final ExecutorService worker = Executors.newSingleThreadExecutor();
    private final Handler main = new Handler(Looper.getMainLooper());
    private AccessToken accessToken;
    private String apiKey;
    private String secretKey;

    public static APIService getInstance() {
        return INSTANCE;
    }

    public void init(Context context) {
    }

    public void setServerUrl(String serverUrl) {
        this.serverUrl = serverUrl;
    }

    /**
     * The keys are kept so that communicate can ask for a new token by itself once this one
     * expires.
     */
    public void initAccessToken(final OnResultListener<AccessToken> listener, String apiKey, String secretKey) {
        this.apiKey = apiKey;
        this.secretKey = secretKey;
        worker.execute(() -> {
            try {
                AccessToken token = requestToken();
                main.post(() -> listener.onResult(token));
            } catch (UnitError e) {
                main.post(() -> listener.onError(e));
            }
        });
    }

    public void communicate(final OnResultListener<CommunicateResponse> listener, final int sceneId,
                            final String query, final String sessionId) {
        worker.execute(() -> {
            try {
                // Gets a token first when there is none yet or it has expired. If that fails, the
                // UnitError from requestToken reaches onError below.
                if (accessToken == null || accessToken.hasExpired()) {
                    requestToken();
                }
                JSONObject body = new JSONObject();
                body.put("scene_id", sceneId);
                body.put("query", query);
                // A null session is sent as an empty string, never as JSON null.
                body.put("session_id", sessionId == null ? "" : sessionId);
                // The token is URL-encoded because it travels in the query string, not in the
                // body.
                JSONObject json = post(UTTERANCE_PATH + "?access_token="
                        + URLEncoder.encode(accessToken.getAccessToken(), "UTF-8"), body.toString());
                // The service reports its own errors inside a normal answer body. Those become
                // UnitError with the service's code and message.
                if (json.has("error_code")) {
                    throw new UnitError(json.optInt("error_code"), json.optString("error_msg"));
                }
                CommunicateResponse response = parse(json.getJSONObject("result"));
                main.post(() -> listener.onResult(response));
            } catch (UnitError e) {
                main.post(() -> listener.onError(e));
            } catch (JSONException | IOException e) {
                UnitError error = new UnitError(UnitError.JSON_PARSE_ERROR, e.getMessage());
                main.post(() -> listener.onError(error));
            }
        });
    }

    /**
     * The keys go in the query string and the body is empty. A null key is sent as an empty value.
     */
    private AccessToken requestToken() throws UnitError {
        try {
            JSONObject json = post(TOKEN_PATH + "?grant_type=client_credentials&client_id="
                    + URLEncoder.encode(apiKey == null ? "" : apiKey, "UTF-8")
                    + "&client_secret=" + URLEncoder.encode(secretKey == null ? "" : secretKey, "UTF-8"), "");
            // A token answer marks a failure with "error". The code defaults to 110 when the
            // answer carries no error_code.
            if (json.has("error")) {
                throw new UnitError(json.optInt("error_code", 110), json.optString("error_description"));
            }
            AccessToken token = new AccessToken();
            token.setAccessToken(json.getString("access_token"));
            // expires_in is in seconds. When it is missing, 0 is used, so the token counts as
            // expired at once and the next communicate asks again.
            token.setExpiresIn(json.optLong("expires_in"));
            token.setJson(json.toString());
            accessToken = token;
            return token;
        } catch (JSONException | IOException e) {
            throw new UnitError(UnitError.NETWORK_REQUEST_ERROR, e.getMessage());
        }
    }

    /**
     * Connect and read each time out after 10 s. For status 400 and above the error stream is
     * read, so the service's error body is still parsed.
     */
    private JSONObject post(String path, String body) throws IOException, JSONException {
        HttpURLConnection connection = (HttpURLConnection) new URL(serverUrl + path).openConnection();
        try {
            connection.setRequestMethod("POST");
            connection.setDoOutput(true);
            connection.setConnectTimeout(10000);
            connection.setReadTimeout(10000);
            connection.setRequestProperty("Content-Type", "application/json; charset=UTF-8");
            try (OutputStream out = connection.getOutputStream()) {
                out.write(body.getBytes(StandardCharsets.UTF_8));
            }
            InputStream in = connection.getResponseCode() < 400 ? connection.getInputStream() : connection.getErrorStream();
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            int read;
            // With no body the text is empty, and new JSONObject("") throws JSONException.
            while (in != null && (read = in.read(buffer)) != -1) {
                bytes.write(buffer, 0, read);
            }
            return new JSONObject(bytes.toString("UTF-8"));
        } finally {
            // Disconnects even when writing, reading or parsing throws.
            connection.disconnect();
        }
    }

    /**
     * Missing fields become "" or 0. actionList, botMergedSlots and candidates are always lists,
     * possibly empty. refineDetail stays null when the action has none.
     */
    private static CommunicateResponse parse(JSONObject result) throws JSONException {
        CommunicateResponse response = new CommunicateResponse();
        response.sessionId = result.optString("session_id");
        response.actionList = new ArrayList<>();
        JSONArray actions = result.optJSONArray("action_list");
        for (int i = 0; actions != null && i < actions.length(); i++) {
            JSONObject a = actions.getJSONObject(i);
            CommunicateResponse.Action action = new CommunicateResponse.Action();
            action.actionId = a.optString("action_id");
            action.say = a.optString("say");
            JSONObject type = a.optJSONObject("action_type");
            action.actionType = new CommunicateResponse.ActionType();
            if (type != null) {
                action.actionType.type = type.optString("act_type");
                action.actionType.target = type.optString("act_target");
            }
            JSONObject refine = a.optJSONObject("refine_detail");
            if (refine != null) {
                action.refineDetail = new CommunicateResponse.RefineDetail();
                action.refineDetail.optionList = new ArrayList<>();
                JSONArray options = refine.optJSONArray("option_list");
                for (int k = 0; options != null && k < options.length(); k++) {
                    CommunicateResponse.Option option = new CommunicateResponse.Option();
                    option.option = options.getJSONObject(k).optString("option");
                    action.refineDetail.optionList.add(option);
                }
            }
            response.actionList.add(action);
        }
        JSONObject schema = result.optJSONObject("schema");
        response.schema = new CommunicateResponse.Schema();
        response.schema.botMergedSlots = new ArrayList<>();
        if (schema != null) {
            response.schema.currentQueryInent = schema.optString("current_qu_intent");
            response.schema.intentConfidence = schema.optDouble("intent_confidence", 0);
            response.schema.botMergedSlots = slots(schema.optJSONArray("bot_merged_slots"));
        }
        JSONObject quRes = result.optJSONObject("qu_res");
        response.quRes = new CommunicateResponse.QuRes();
        response.quRes.candidates = new ArrayList<>();
        JSONArray candidates = quRes == null ? null : quRes.optJSONArray("candidates");
        for (int i = 0; candidates != null && i < candidates.length(); i++) {
            JSONObject c = candidates.getJSONObject(i);
            CommunicateResponse.candidate candidate = new CommunicateResponse.candidate();
            candidate.intent = c.optString("intent");
            candidate.confidence = c.optDouble("intent_confidence", 0);
            List<CommunicateResponse.botMergeSlots> slots = slots(c.optJSONArray("slots"));
            // Only the first slot of each candidate is kept. With no slots, an empty one is used
            // so that slot is never null.
            candidate.slot = slots.isEmpty() ? new CommunicateResponse.botMergeSlots() : slots.get(0);
            response.quRes.candidates.add(candidate);
        }
        return response;
    }

    /**
     * A null array gives an empty list.
     */
    private static List<CommunicateResponse.botMergeSlots> slots(JSONArray array) throws JSONException {
        List<CommunicateResponse.botMergeSlots> slots = new ArrayList<>();
        for (int i = 0; array != null && i < array.length(); i++) {
            JSONObject s = array.getJSONObject(i);
            CommunicateResponse.botMergeSlots slot = new CommunicateResponse.botMergeSlots();
            slot.type = s.optString("type");
            slot.original_word = s.optString("original_word");
            slot.normalized_word = s.optString("normalized_word");
            slot.confidence = s.optDouble("confidence", 0);
            slots.add(slot);
        }
        return slots;
    }
}
