/*
 * Builds the assistant's service state from a JSON string stored under the local key
 * "xz_auth_json". The constructor parses it and fills this object's code, msg and XZData. It also
 * rewrites the shared static fields of XzInfoManager: the intent map, the short and long tip
 * texts, and the guide pages. Creating an instance therefore has side effects on global state, and
 * those fields hold whatever the most recent instance wrote.
 */
package com.rentedex.cmp.speech.data.model;

import android.text.TextUtils;

import com.rentedex.cmp.common.utils.GsonUtil;
import com.rentedex.cmp.m3_base.utils.LocalDataUtile;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Description :  语音助手服务
 */
public class XZServiceDada {

    private int code;
    private String msg;
    private XZData xzData;

    public XZServiceDada() {
        // A missing or empty stored string skips all parsing, leaving code 0, msg null and xzData
        // null until getXzData creates an empty one.
        String auth = LocalDataUtile.getDataForKey("xz_auth_json");
        if (!TextUtils.isEmpty(auth)) {
            try {
                JSONObject object = new JSONObject(auth);
                // The baiduAppKey key gates both the credentials and the commands block below.
                // clientIntent is checked on its own, even when baiduAppKey is absent.
                if (object.has("baiduAppKey")) {
                    BaiduAiConfig config = GsonUtil.fromJson(object, BaiduAiConfig.class);
                    if (config != null) {
                        BaiduAppKey baiduAppKey = config.getBaiduAppKey();
                        if (baiduAppKey != null) {
                            // xzData is created only when a BaiduAppKey object was parsed.
                            xzData = new XZData();
                            XZconfig xzconfig = new XZconfig();
                            BaiduUnitApp baiduUnitApp = baiduAppKey.getBaiduUnitApp();
                            if (baiduUnitApp != null) {
                                xzData.setEndTime(baiduUnitApp.getEndTime());
                                // code and msg are set only when a BaiduUnitApp is present;
                                // otherwise they keep 0 and null.
                                BaiduAppError error = baiduUnitApp.getBaiduAppError();
                                if (error != null) {
                                    code = error.getCode();
                                    msg = error.getMessage();
                                } else {
                                    // 认证通过时没有错误信息，自行设置成功码
                                    code = 1000;
                                    msg = "ok";
                                }

                                // Values are copied as given, including nulls. XZconfig's getters
                                // return fallbacks for a null scene id or xiaoz version.
                                xzconfig.setUnitAPIKey(baiduUnitApp.getUnitAPIKey());
                                xzconfig.setUnitAppID(baiduUnitApp.getUnitAppID());
                                xzconfig.setUnitSceneID(baiduUnitApp.getUnitSceneID());
                                xzconfig.setUnitSecretKey(baiduUnitApp.getUnitSecretKey());
                                xzconfig.setUnitVersion(baiduUnitApp.getUnitVersion());
                                xzconfig.setXiaozVersion(baiduUnitApp.getXiaozVersion());
                            }
                            BaiduAndroidVoiceApp baiduAndroidVoiceApp = baiduAppKey.getBaiduAndroidVoiceApp();
                            if (baiduAndroidVoiceApp != null) {
                                xzconfig.setAndroidAppID(baiduAndroidVoiceApp.getAndroidAppID());
                                xzconfig.setAndroidAPIKey(baiduAndroidVoiceApp.getAndroidAPIKey());
                                xzconfig.setAndroidSecretKey(baiduAndroidVoiceApp.getAndroidSecretKey());
                            }
                            // Attached even when both sub-objects are absent, in which case it
                            // carries only XZconfig's constructor defaults.
                            xzData.setxZconfig(xzconfig);
                        }
                    }
                    if (object.has("commands")) {
                        List<Command> commands = config.getCommands();
                        if (commands != null) {
                            // 前8条可展示的指令放入xzTipLess，超过8条时其余的放入xzTipmore
                            int tipcount = 0;
                            StringBuilder sb = new StringBuilder();
                            // Rebuilt from scratch on each parse, with the intent name as both key
                            // and value, so duplicate names collapse into one entry.
                            XzInfoManager.unitIntentMap = new HashMap<>();
                            for (int i = 0; i < commands.size(); i++) {
                                final Command command = commands.get(i);
                                XzInfoManager.unitIntentMap.put(command.getIntentName(), command.getIntentName());
                                if (1 == (command.getDisplay())) {
                                    sb.append(command.getText());
                                    sb.append("\n");
                                    ++tipcount;
                                    // Example with 10 displayable commands: at the 8th, its
                                    // trailing newline is removed, the eight lines go to xzTipLess
                                    // and the builder is cleared. The 9th and 10th then collect in
                                    // the builder for the final step.
                                    if (tipcount == 8) {
                                        sb.deleteCharAt(sb.lastIndexOf("\n"));
                                        XzInfoManager.xzTipLess = sb.toString();
                                        sb.delete(0, sb.length());
                                    }
                                }
                                // Runs once, on the last command, whether or not that command is
                                // displayable. It strips the builder's trailing newline, since
                                // lastIndexOf returns -1 when there is none.
                                if (i == (commands.size() - 1)) {
                                    int lastLinePos = sb.lastIndexOf("\n");
                                    if (lastLinePos >= 0 && lastLinePos < sb.length()) {
                                        sb.deleteCharAt(sb.lastIndexOf("\n"));
                                    }
                                    // With exactly 8 displayable commands neither branch runs:
                                    // xzTipLess was already set at the 8th and the builder is
                                    // empty, so xzTipmore keeps its earlier value.
                                    if (tipcount > 8) {
                                        XzInfoManager.xzTipmore = sb.toString();
                                    } else if (tipcount < 8) {
                                        XzInfoManager.xzTipLess = sb.toString();
                                    }
                                }
                            }
                        }
                    }
                }
                // Processed after commands, so when both keys exist this map replaces the one
                // built from commands.
                if (object.has("clientIntent")) {
                    ClientIntent intent = GsonUtil.fromJson(object.optJSONObject("clientIntent"), ClientIntent.class);
                    ArrayList<String> intentNames = intent.getIntentNames();
                    if (intentNames != null) {
                        XzInfoManager.unitIntentMap = new HashMap<>();
                        for (int i = 0; i < intentNames.size(); i++) {
                            XzInfoManager.unitIntentMap.put(intentNames.get(i), intentNames.get(i));
                        }
                    }
                    // Replaced with whatever getBootPages returns, including null.
                    XzInfoManager.guidePages = intent.getBootPages();
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    /**
     * Never returns null: if nothing was parsed, an empty XZData is created and kept.
     */
    public XZData getXzData() {
        if (xzData == null) {
            xzData = new XZData();
        }
        return xzData;
    }

    public void setXzData(XZData xzData) {
        this.xzData = xzData;
    }

}
