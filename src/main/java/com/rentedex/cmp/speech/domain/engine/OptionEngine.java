/*
 * Classifies a user's spoken reply to a pending send as confirm, view/edit or cancel, by exact
 * whole-string membership in three fixed phrase sets. It also holds three permission flags that
 * start true, which callers can switch off and later restore together with restStatus. isSend,
 * isView and isCancel never read these flags, so callers must check them separately. Only one
 * lazily created instance exists, so flag changes are seen by every caller.
 */
package com.rentedex.cmp.speech.domain.engine;

import java.util.HashMap;

/**
 * 确认/取消/查看校验引擎
 *
 */
public class OptionEngine {

    /**
     * Each phrase is stored as both key and value; only key membership is ever checked.
     */
    private HashMap<String, String> sendMap;
    private HashMap<String, String> viewMap;
    private HashMap<String, String> cancelMap;

    /**
     * These flags are plain state for callers; nothing in this class reads them when classifying
     * text.
     */
    private boolean canSend = true;
    private boolean canView = true;
    private boolean canCancel = true;

    private static OptionEngine instance;

    private OptionEngine() {
        initSendMap();
        initViewMap();
        initCancelMap();
    }

    private void initSendMap() {
        sendMap = new HashMap<>();
        sendMap.put("发送", "发送");
        sendMap.put("提交", "提交");
        sendMap.put("确定发送", "确定发送");
        sendMap.put("直接发送", "直接发送");
        sendMap.put("马上发送", "马上发送");
        sendMap.put("立即发送", "立即发送");
        sendMap.put("发送吧", "发送吧");
        // Single-word affirmatives such as "是" or "好" confirm the send whenever the whole reply is
        // exactly that word.
        sendMap.put("是", "是");
        sendMap.put("好的", "好的");
        sendMap.put("好", "好");
        sendMap.put("可以", "可以");
        // Both "OK" and lowercase "ok" (below) are listed because lookup is case-sensitive; a
        // reply of "Ok" matches neither.
        sendMap.put("OK", "OK");
        sendMap.put("确认发送吧", "确认发送吧");
        sendMap.put("可以发送", "可以发送");
        sendMap.put("发吧", "发吧");
        sendMap.put("现在发送", "现在发送");
        sendMap.put("发给他吧", "发给他吧");
        sendMap.put("发给她吧", "发给她吧");

        sendMap.put("可以发了", "可以发了");
        sendMap.put("好了", "好了");
        sendMap.put("好了小致", "好了小致");
        sendMap.put("好了可以发了", "好了可以发了");
        sendMap.put("好了可以发送了", "好了可以发送了");
        sendMap.put("可以发送了", "可以发送了");
        sendMap.put("嗯可以发了", "嗯可以发了");

        sendMap.put("帮我发吧", "帮我发吧");
        sendMap.put("发", "发");
        sendMap.put("发出去", "发出去");
        sendMap.put("发出去吧", "发出去吧");
        sendMap.put("ok", "ok");
        sendMap.put("ok发吧", "ok发吧");

        sendMap.put("继续发送", "继续发送");
        sendMap.put("是的继续发送", "是的继续发送");
        sendMap.put("嗯继续发送", "嗯继续发送");
        sendMap.put("嗯发吧", "嗯发吧");
        sendMap.put("是的","是的");
        sendMap.put("确定","确定");
    }

    private void initViewMap() {
        viewMap = new HashMap<>();
        viewMap.put("查看", "查看");
        viewMap.put("修改", "修改");
        viewMap.put("编辑", "编辑");
        viewMap.put("调整", "调整");
        viewMap.put("修改修改", "修改修改");
        viewMap.put("修改一下", "修改一下");
        viewMap.put("我再修改一下", "我再修改一下");
        viewMap.put("先修改一下", "先修改一下");

        viewMap.put("改一下", "改一下");
        viewMap.put("我再改一下", "我再改一下");
        viewMap.put("让我再改一下", "让我再改一下");
        viewMap.put("那我再改一下", "那我再改一下");

        viewMap.put("调整一下", "调整一下");
        viewMap.put("让我再调整一下", "让我再调整一下");
        viewMap.put("那我再调整一下", "那我再调整一下");
        viewMap.put("调整调整", "调整调整");
    }

    private void initCancelMap() {
        cancelMap = new HashMap<>();
        cancelMap.put("取消", "取消");
        cancelMap.put("放弃", "放弃");
        cancelMap.put("不发了", "不发了");
        cancelMap.put("放弃发送", "放弃发送");

        cancelMap.put("算了", "算了");
        cancelMap.put("算了吧", "算了吧");
        cancelMap.put("算了不发了", "算了不发了");
        cancelMap.put("帮我取消", "帮我取消");
        cancelMap.put("不发送", "不发送");
        cancelMap.put("不发送了", "不发送了");
        cancelMap.put("算了放弃", "算了放弃");

        cancelMap.put("取消小致", "取消小致");
    }

    public static synchronized OptionEngine getInstance() {
        if (instance == null) {
            instance = new OptionEngine();
        }
        return instance;
    }

    /**
     * @return bool:是否是确定指令
     */
    public boolean isSend(String send) {
        // Matches the whole string only: "发送" is true but "发送一下" is false; null gives false
        // because no null key is stored.
        return sendMap.containsKey(send);
    }

    /**
     * @return bool:是否是取消指令
     */
    public boolean isCancel(String cancel) {
        return cancelMap.containsKey(cancel);
    }

    /**
     * @return bool:是否是查看指令
     */
    public boolean isView(String view) {
        return viewMap.containsKey(view);
    }

    public boolean isCanSend() {
        return canSend;
    }

    public void setCanSend(boolean canSend) {
        this.canSend = canSend;
    }

    public boolean isCanView() {
        return canView;
    }

    public void setCanView(boolean canView) {
        this.canView = canView;
    }

    public boolean isCanCancel() {
        return canCancel;
    }

    public void setCanCancel(boolean canCancel) {
        this.canCancel = canCancel;
    }

    /**
     * Puts all three flags back to true, the same state as right after construction.
     */
    public void restStatus() {
        canSend = true;
        canCancel = true;
        canView = true;
    }
}
