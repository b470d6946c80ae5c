/*
 * Collects several people on top of the parent's member resolution. Every call rebuilds cardWord
 * from selectedMember, names joined by "、". When the parent returns a map, the step value becomes
 * a JSONArray with one serialized ScriptMember per selected member.
 */
package com.rentedex.cmp.speech.domain.cmd.stepcmd;

import com.rentedex.cmp.common.utils.GsonUtil;
import com.rentedex.cmp.common.utils.LogUtils;
import com.rentedex.cmp.lib_offlinecontact.entity.CMPOfflineContactMember;
import com.rentedex.cmp.speech.data.model.DialogueStep;
import com.rentedex.cmp.speech.data.model.ScriptMember;
import com.rentedex.cmp.speech.domain.model.ReciveFormController;
import com.rentedex.cmp.speech.domain.myinterface.ContorllerInterface;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MultiMemberStepCmd extends BaseMemeberStepCmd {
    /**
     * A ScriptMember for every selected member is appended on each successful call.
     */
    private List<ScriptMember> scriptMembers = new ArrayList<ScriptMember>();

    public MultiMemberStepCmd(DialogueStep step, ReciveFormController reciveFormController, ContorllerInterface contorllerInterface) {
        super(step, contorllerInterface);
    }

    @Override
    public Map<String, Object> execute(ReciveFormController reciveFormController) {

        cardWord = "";
        if (super.execute(reciveFormController) != null) {

            JSONArray memberArray = new JSONArray();
            for (String key : selectedMember.keySet()) {
                CMPOfflineContactMember member = selectedMember.get(key);
                ScriptMember scriptmember = new ScriptMember(member.getOrgID(), member.getName(), "Member", member.getPostName(), member.getPostID());
                scriptMembers.add(scriptmember);
                try {
                    // Each member is serialized with Gson and reparsed into a JSONObject so it can
                    // sit in the org.json array. On a JSONException it is left out of the array
                    // but still named in cardWord.
                    memberArray.put(new JSONObject(GsonUtil.toJson(scriptmember)));
                } catch (JSONException e) {
                    e.printStackTrace();
                }

                cardWord += selectedMember.get(key).getName() + "、";
            }
            if (cardWord.endsWith("、"))
                cardWord = cardWord.substring(0, cardWord.length() - 1);
            param.put(step.getKey(), memberArray);
            return param;
        } else {
            // With no new result, only the displayed name list is refreshed.
            for (String key : selectedMember.keySet()) {
                cardWord += selectedMember.get(key).getName() + "、";
            }
            if (cardWord.endsWith("、"))
                cardWord = cardWord.substring(0, cardWord.length() - 1);
            LogUtils.i("wujie", "cardWord" + cardWord);
            return null;
        }
    }
}
