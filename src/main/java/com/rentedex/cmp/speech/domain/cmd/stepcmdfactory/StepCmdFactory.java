/*
 * Maps a dialogue step to the command object that handles it, choosing the class from the step's
 * type string. Plain and long text steps get only the step, while member, member-id, multi-member
 * and option steps also receive the form controller and controller interface so they can act on
 * the form.
 */
package com.rentedex.cmp.speech.domain.cmd.stepcmdfactory;

import com.rentedex.cmp.speech.data.model.DialogueStep;
import com.rentedex.cmp.speech.domain.cmd.stepcmd.BaseStepCmd;
import com.rentedex.cmp.speech.domain.cmd.stepcmd.LongTextStepCmd;
import com.rentedex.cmp.speech.domain.cmd.stepcmd.MemberIdStepCmd;
import com.rentedex.cmp.speech.domain.cmd.stepcmd.MemberStepCmd;
import com.rentedex.cmp.speech.domain.cmd.stepcmd.MultiMemberIdStepCmd;
import com.rentedex.cmp.speech.domain.cmd.stepcmd.MultiMemberStepCmd;
import com.rentedex.cmp.speech.domain.cmd.stepcmd.OptionStepCmd;
import com.rentedex.cmp.speech.domain.cmd.stepcmd.TextStepCmd;
import com.rentedex.cmp.speech.domain.model.ReciveFormController;
import com.rentedex.cmp.speech.domain.myinterface.ContorllerInterface;

public class StepCmdFactory {
    public static BaseStepCmd CreateStepCmd(DialogueStep step, ReciveFormController formController, ContorllerInterface contorllerInterface) {
        BaseStepCmd baseStepCmd = null;
        // Switching on a String throws NullPointerException if getType() returns null, and a type
        // with no matching case leaves baseStepCmd null, so callers get null for any unknown type.
        switch (step.getType()) {
            case "text" -> {
                baseStepCmd = new TextStepCmd(step);
            }
            case "longText" -> {
                baseStepCmd = new LongTextStepCmd(step);
            }
            case "member" -> {
                baseStepCmd = new MemberStepCmd(step, formController, contorllerInterface);
            }
            case "memberId" -> {
                baseStepCmd = new MemberIdStepCmd(step, formController, contorllerInterface);
            }
            case "multimemberId" -> {
                baseStepCmd = new MultiMemberIdStepCmd(step, formController, contorllerInterface);
            }
            case "multimember" -> {
                baseStepCmd = new MultiMemberStepCmd(step, formController, contorllerInterface);
            }
            case "option" -> {
                baseStepCmd = new OptionStepCmd(step, formController, contorllerInterface);
            }
            // obtainOption steps are handled by the same TextStepCmd as plain text steps and
            // receive no controller.
            case "obtainOption" -> {
                baseStepCmd = new TextStepCmd(step);
            }
        }
        return baseStepCmd;
    }
}
