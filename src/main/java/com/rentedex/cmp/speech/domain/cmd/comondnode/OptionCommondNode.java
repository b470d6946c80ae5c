/*
 * Matches the trimmed utterance exactly against the step's option keys and keeps the matched
 * option's step index, which getNextStep resolves through the scene's step map. With no match, it
 * builds a retry prompt from the ##…## commands in the step word, or ends through iDontKnowAndEnd
 * when the step has no word. Any exception, such as a non-numeric step index, also ends that way.
 */
package com.rentedex.cmp.speech.domain.cmd.comondnode;

import com.rentedex.cmp.common.utils.LogUtils;
import com.rentedex.cmp.speech.domain.model.ReciveFormController;
import com.rentedex.cmp.speech.domain.model.Synergy;

import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class OptionCommondNode extends CommondNode {
    /**
     * -1 means no option has matched yet, so getNextStep returns null.
     */
    private int nextStepIndex=-1;
    public OptionCommondNode(Synergy curScene, Synergy.StepsBean curStep,
                             Map<String, Object> params) {
        super(curScene, curStep,params);
        TAG="OptionCommondNode";
    }

    @Override
    protected ReciveFormController excute(ReciveFormController contoller) {
        boolean isHello=false;
        try {
            boolean isNotMatch=true;
            for (Synergy.StepsBean.OptionStepsBean bean: curStep.getOptionSteps()) {
                if (contoller.getContent()!=null && bean.getOptionKey().equals(contoller.getContent().trim())){
                    nextStepIndex = Integer.parseInt(bean.getStepIndex());
                    isNotMatch=false;
                    repartCount=0;
                    break;
                }
            }
            if (isNotMatch){
                if (curStep.getWord() ==null||"".equals(curStep.getWord())) {
                    // isHello is false only for scenes with command ID 1.
                    isHello=curScene.getCommondID()==1?false:true;
                    return iDontKnowAndEnd("option",isHello);
                }
                // Collects each ##…## marker non-greedily, joins them with 、 and turns the last 、
                // into 或, so markers ##A## and ##B## give 命令##A##或##B##。
                String reg="##.*?##";
                Pattern p = Pattern.compile(reg);
                Matcher m = p.matcher(curStep.getWord());
                String option ="很抱歉，我没听明白，你可以命令";
                while (m.find()) {
                    option +=m.group(0)+"、";
                }
                if (option.endsWith("、")){
                    option =option.substring(0, option.length() - 1);
                }
                int index=option.lastIndexOf("、");
                if (index>0) {
                    option = option.substring(0, index) + "或" + option.substring(index + 1);
                }
                option+="。";

                ReciveFormController controller=new ReciveFormController(false,"option",option,true);
                controller.setNeedContent("很抱歉，我没听明白");
                controller.setDontKnow(true);
                return controller;
            }
        } catch (Exception e) {
            LogUtils.e(TAG, "setmContent: ",e );
            isHello=curScene.getCommondID()==1?false:true;
            return iDontKnowAndEnd("option",isHello);
        }
        isSuccesss=true;
        return null;
    }
    @Override
    public Synergy.StepsBean getNextStep() {
        if (nextStepIndex==-1) {
            return null;
        }
        // Step map keys are strings, so the index is converted first; an index with no entry gives
        // null.
        return curScene.getStepsMap().get(nextStepIndex+"");
    }
}
