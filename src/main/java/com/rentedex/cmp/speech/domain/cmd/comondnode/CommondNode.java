/*
 * Base for one step of a voice scene. excuteNode returns hello() on the first call, when the input
 * is null, and excute(rcv) on each later reply. getNextStep then picks the current step's success
 * or fail index depending on isSuccesss. Subclasses share the params map with other nodes, count
 * retries in repartCount, and record which grammar the next utterance should be matched against
 * through setCurrentSpeechGrammer.
 */
package com.rentedex.cmp.speech.domain.cmd.comondnode;

import android.content.Context;

import com.rentedex.cmp.speech.domain.model.ReciveFormController;
import com.rentedex.cmp.speech.domain.model.Synergy;

import java.util.Map;

public abstract class CommondNode {
    protected Context mContext;
    protected Synergy curScene;
    protected Synergy.StepsBean curStep;
    protected Map<String, Object> params;
    protected int repartCount = 0;
    protected boolean isSuccesss = false;
    private String currentSpeechGrammer = "";
    protected String TAG = "CommonNode";

    public CommondNode(Synergy curScene, Synergy.StepsBean curStep,
                       Map<String, Object> params) {
        this.curScene = curScene;
        this.curStep = curStep;
        this.params = params;
    }

    /**
     * 节点首次执行时，按当前步骤的配置生成回复
     */
    protected ReciveFormController hello() {
        ReciveFormController helloRcv;
        // The grammar for the next reply starts as the step's type, the same value given to the
        // reply as its type.
        setCurrentSpeechGrammer(curStep.getType());
        helloRcv = new ReciveFormController(false, curStep.getType(),
                curStep.getWord() == null ? "" : curStep.getWord(), true);
        helloRcv.setNeedRead(Boolean.parseBoolean(curStep.getIsReadWord()));
        if (curStep.getWord() != null) {
            // Only the first space-separated word becomes the content, e.g. a word of "查找 谁" gives
            // "查找".
            helloRcv.setNeedContent(curStep.getWord().split(" ")[0]);
        }
        // getEndSession is a Boolean object, hence the null check; an end-of-session step asks for
        // no user response.
        if (curStep.getEndSession() != null && curStep.getEndSession()) {
            helloRcv.setNeedResponse(false);
        }
        return helloRcv;
    }

    /**
     * 当策略无法继续执行，流程终止时，向用户发送默认回复。 如果当前Node容忍此类情况，即不计策略执行失败。
     */
    protected ReciveFormController iDontKnowAndEnd(String grammar, Boolean needQuit) {
        ReciveFormController rcv;
        // The first miss only bumps repartCount and asks the user to repeat. With needQuit true,
        // the second and later misses end the scene with the help text.
        if (needQuit && repartCount >= 1) {//needQuit 为false的话，就算是多于一次，也不会触发。
            rcv = new ReciveFormController(false, "",
                    "对不起，我还要再学习。我可以帮你打电话、找人、查数据、查报表、快速新建、打开应用等。", true);
            rcv.setNeedContent("对不起，我还要再学习。我可以帮你打电话、找人、查数据、查报表、快速新建、打开应用等。");
            rcv.setIntype("");
            rcv.setSecenEnd(true);
            return rcv;
        }
        repartCount++;
        rcv = new ReciveFormController(false, grammar, "很抱歉，我没有听明白，你能再重复一下吗？", true);
        rcv.setDontKnow(true);
        return rcv;
    }

    ;

    protected abstract ReciveFormController excute(ReciveFormController rcv);

;

    public void reset() {

    }

    public ReciveFormController excuteNode(ReciveFormController rcv) {
        //如果是第一次执行(rcv==null),返回hello()内容
        if (rcv == null) {
            return hello();
        } else
            return excute(rcv);
    }

    public Synergy.StepsBean getNextStep() {
        // A next index of -1 ends the flow; any other index is looked up in the scene's steps map
        // as a string key, e.g. 3 becomes "3".
        int nextStepIndex = Integer.valueOf(curStep.getSuccessStepIndex());
        if (!isSuccesss) {
            nextStepIndex = Integer.valueOf(curStep.getFailStepIndex());
        }
        if (nextStepIndex == -1)//流程到这一步结束了
            return null;
        return curScene.getStepsMap().get(nextStepIndex + "");
    }

    public String getCurrentSpeechGrammer() {
        return currentSpeechGrammer;
    }

    ;

    protected void setCurrentSpeechGrammer(String currentSpeechGrammer) {
        this.currentSpeechGrammer = currentSpeechGrammer;
    }

;
}
