/*
 * Turns recognised speech text into one of three intent codes by exact whole-string lookup: quit,
 * cancel, or a fail code for anything else. For quit or cancel phrases, it tells the caller's
 * controller interface what to show and turns off automatic listening on the BaseController. The
 * phrase table is filled once, when the lazily created singleton is built. Callers pass raw text
 * to filterExit or filterCancel, and each returns whether it handled that text.
 */
package com.rentedex.cmp.speech.domain.engine;

import com.rentedex.cmp.common.base.BaseApplication;
import com.rentedex.cmp.speech.data.model.CreateIntent;
import com.rentedex.cmp.speech.domain.controller.base.BaseController;
import com.rentedex.cmp.speech.domain.model.ReciveFormController;
import com.rentedex.cmp.speech.domain.myinterface.ContorllerInterface;

import java.util.HashMap;
import java.util.Map;

/**
 * 意图结果过滤
 *
 */
public class IntentRecogEngine {
    private static final String QUIT = "QUIT";
    private static final String CANCEL = "CANCEL";
    private static final String FAIL_ACTION = "FAIL_ACTION";

    /**
     * Keys are complete phrases and lookup is case-sensitive, so text such as "Goodbye" or "再见了"
     * is not found and becomes FAIL_ACTION.
     */
    private final Map<String, String> intentMap = new HashMap<>();
    private static IntentRecogEngine instance;

    private IntentRecogEngine() {
        initIntentMap();
    }

    /**
     * Synchronized so that concurrent first calls create only one instance and fill the phrase
     * table only once.
     */
    public static synchronized IntentRecogEngine getInstance() {
        if (instance == null) {
            instance = new IntentRecogEngine();
        }
        return instance;
    }

    private void initIntentMap() {
        intentMap.put("关闭", QUIT);
        intentMap.put("退出", QUIT);
        intentMap.put("拜拜", QUIT);
        intentMap.put("再见", QUIT);
        intentMap.put("goodbye", QUIT);
        intentMap.put("三有拉拉", QUIT);
        intentMap.put("撒有拉拉", QUIT);
        intentMap.put("cu", QUIT);
        intentMap.put("撒有啦啦", QUIT);

        intentMap.put("取消", CANCEL);

    }

    private String getIntent(String text) {
        String intent = intentMap.get(text);
        // Any text missing from the map gives FAIL_ACTION; null also gives FAIL_ACTION, because
        // HashMap.get(null) returns null when no null key was stored.
        return intent == null ? FAIL_ACTION : intent;
    }

    public boolean isCancel(String intent) {
        return CANCEL.equals(intent);
    }

    public boolean isQuit(String intent) {
        return QUIT.equals(intent);
    }

    public boolean isFailAction(String intent) {
        return FAIL_ACTION.equals(intent);
    }

    /**
     * 过滤退出指令
     *
     * @return bool，是否退出
     */
    public boolean filterExit(String originalText, ContorllerInterface contorllerInterface) {
        // True only for one of the quit phrases; the cancel phrase "取消" yields CANCEL and is not
        // handled here.
        boolean isCancel = isQuit(getIntent(originalText));
        if (isCancel) {
            ReciveFormController meta = new ReciveFormController(false, "closeDialog", "好的，再见", false);
            //创建流程需要特殊处理
            if (ScriptStepEngine.getInstance().getCurrentScript() instanceof CreateIntent) {
                meta.setNeedContent("");
            }
            meta.setNeedRender(true);
            meta.setNeedResponse(false);
            // Listening is switched off before needDo, so the controller acts on the close message
            // with auto-listen already disabled.
            BaseController.getInstance(BaseApplication.getInstance()).setAutoListen(false);
            contorllerInterface.needDo(meta);
        }
        return isCancel;
    }

    /**
     * Same quit test as above but with no side effects: no message is sent and auto-listen is left
     * as it is.
     */
    public boolean filterExit(String originalText) {
        boolean isCancel = isQuit(getIntent(originalText));
        return isCancel;
    }

    /**
     * 过滤取消指令
     *
     * @return bool,是否取消
     */
    public boolean filterCancel(String originalText, ContorllerInterface contorllerInterface) {
        boolean isCancel = isCancel(getIntent(originalText));
        if (isCancel) {
            // The create card is hidden before the cancel message is sent; unlike the quit path,
            // this message also marks the scene as ended.
            contorllerInterface.hideCreateCard();
            ReciveFormController meta = new ReciveFormController(false, "canceled", "好的，已取消", false);
            meta.setNeedRender(true);
            meta.setSecenEnd(true);
            meta.setNeedResponse(false);
            BaseController.getInstance(BaseApplication.getInstance()).setAutoListen(false);
            contorllerInterface.needDo(meta);
        }
        return isCancel;
    }
}
