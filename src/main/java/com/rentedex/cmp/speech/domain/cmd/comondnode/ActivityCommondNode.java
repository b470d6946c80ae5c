/*
 * Adds a step that works from a contact chosen earlier. On the first run it reads the member
 * stored under SELECTUSER, exposes its name as $username and attaches the member to the base
 * greeting. Any later reply just marks the step successful.
 */
package com.rentedex.cmp.speech.domain.cmd.comondnode;

import com.rentedex.cmp.lib_offlinecontact.entity.CMPOfflineContactMember;
import com.rentedex.cmp.speech.domain.model.ReciveFormController;
import com.rentedex.cmp.speech.domain.model.Synergy;

import java.util.Map;

public class ActivityCommondNode extends CommondNode {

    public ActivityCommondNode(Synergy curScene, Synergy.StepsBean curStep,
                               Map<String, Object> params) {
        super(curScene, curStep, params);
        TAG = "ActivityCommondNode";
    }

    @Override
    protected ReciveFormController hello() {
        ReciveFormController hello = super.hello();
        // SELECTUSER must already hold a member, as FindMemberCommondNode stores on success; if it
        // is missing, getName throws NullPointerException.
        CMPOfflineContactMember v5Member = (CMPOfflineContactMember) params.get("SELECTUSER");
        params.put("$username", v5Member.getName());
        hello.setData(v5Member);
        return hello;
    }

    @Override
    protected ReciveFormController excute(ReciveFormController rcv) {
        // Returning null with isSuccesss set lets getNextStep follow the success index.
        isSuccesss = true;
        return null;
    }


}
