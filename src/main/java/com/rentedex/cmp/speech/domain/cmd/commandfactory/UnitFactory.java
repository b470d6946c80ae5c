/*
 * Turns a recognized intent into a CommandNode. The four-argument overload first checks the app
 * maps filled in the constructor to open an app. Otherwise it treats FAQ_KB intents by searching
 * the response's candidates for a known intent, and then maps fixed intent names to note, help,
 * lookup, smart-message or expense commands. The three-argument overload picks a search command
 * from the form controller's intype. Commands are built from mRestltBean when it is present and
 * from mResult otherwise, and unmatched input gives null.
 */
package com.rentedex.cmp.speech.domain.cmd.commandfactory;

import com.rentedex.cmp.speech.baiduunit.model.CommunicateResponse;
import com.rentedex.cmp.speech.data.manager.SpeechAuthManager;
import com.rentedex.cmp.speech.data.model.ChatVo;
import com.rentedex.cmp.speech.domain.cmd.command.CommandNode;
import com.rentedex.cmp.speech.domain.cmd.command.FAQqaCommand;
import com.rentedex.cmp.speech.domain.cmd.command.GetFormStatisticCommand;
import com.rentedex.cmp.speech.domain.cmd.command.GetMyBulCommand;
import com.rentedex.cmp.speech.domain.cmd.command.GetMyDocCommand;
import com.rentedex.cmp.speech.domain.cmd.command.GetMyDoneColCommand;
import com.rentedex.cmp.speech.domain.cmd.command.GetNewsCommand;
import com.rentedex.cmp.speech.domain.cmd.command.GetSmartMsgCommand;
import com.rentedex.cmp.speech.domain.cmd.command.HelpCommand;
import com.rentedex.cmp.speech.domain.cmd.command.LookUpCommand;
import com.rentedex.cmp.speech.domain.cmd.command.NoteCommand;
import com.rentedex.cmp.speech.domain.cmd.command.OpenAppCommand;
import com.rentedex.cmp.speech.domain.cmd.command.SearchExpenseCommand;
import com.rentedex.cmp.speech.domain.cmd.comondnode.CommondNode;
import com.rentedex.cmp.speech.domain.controller.base.BaseController;
import com.rentedex.cmp.speech.domain.model.ReciveFormController;

import java.util.HashMap;
import java.util.Map;

/**Unit生成命令的工厂类*/

public class UnitFactory extends CommandFactory {
    /**
     * Maps an open-app intent name to an app id; its keys decide which intents take the open-app
     * path.
     */
    private Map<String, String> openAppIDmap=new HashMap();
    /**
     * Maps an app id to an app key, and both "48" and "70" resolve to the same key. Every id
     * stored in openAppIDmap has an entry here, so the lookup below never yields null for a mapped
     * intent.
     */
    private Map<String, String> openAppKeymap=new HashMap();

    /**
     * Both maps are filled once per factory instance and are only read afterwards.
     */
    UnitFactory(){
        openAppIDmap.put("OPENSURVEY", "10");
        openAppIDmap.put("OPENTASK", "30");
        openAppIDmap.put("OPENSTATISTICS", "48");
        openAppIDmap.put("OPENARRANGE", "11");
        openAppIDmap.put("OPENDOCUMENT", "4");
        openAppIDmap.put("OPENSIGN", "36");
        openAppIDmap.put("OPENNEWS", "8");
        openAppIDmap.put("OPENMEET", "6");
        openAppIDmap.put("OPENDOC", "3");
        openAppIDmap.put("OPENBUL", "7");
        openAppIDmap.put("OPENFLOW", "1");
        openAppIDmap.put("OPENDISCUSS", "9");
        openAppIDmap.put("OPENSHOW", "40");
        openAppIDmap.put("OPENSALARY", "17");
        openAppIDmap.put("OPENSTORE", "60");
        openAppIDmap.put("OPENPERFORMANCE", "42");
        openAppIDmap.put("OPENREPORT", "70");
        openAppIDmap.put("OPENMINE", "56");
        openAppIDmap.put("OPENADDBOOK", "62");
        openAppIDmap.put("OPENTODOLIST", "58");

        openAppKeymap.put("10", "inquiry");
        openAppKeymap.put("30", "taskmanage");
        openAppKeymap.put("48", "formqueryreport");
        openAppKeymap.put("11", "calendar");
        openAppKeymap.put("4", "edoc");
        openAppKeymap.put("36", "attendance");
        openAppKeymap.put("8", "news");
        openAppKeymap.put("6", "meeting");
        openAppKeymap.put("3", "doc");
        openAppKeymap.put("7", "bulletin");
        openAppKeymap.put("1", "collaboration");
        openAppKeymap.put("9", "bbs");
        openAppKeymap.put("40", "show");

        openAppKeymap.put("17", "hr");
        openAppKeymap.put("60", "mycollection");
        openAppKeymap.put("42", "footprint");
        openAppKeymap.put("70", "formqueryreport");
        openAppKeymap.put("56", "navbarmy");

        openAppKeymap.put("62", "addressbook");
        openAppKeymap.put("58", "navbartodo");
    }



    @Override
    public CommandNode getCommandNode(CommunicateResponse mRestltBean, ChatVo mResult, String intent, BaseController controller) {
        // This check runs first, so an intent found in this map never reaches the FAQ or switch
        // handling. For example, OPENTASK gives appId "30" and appKey "taskmanage".
        if (openAppIDmap.containsKey(intent)){
            String appId = openAppIDmap.get(intent);
            String appKey = openAppKeymap.get(appId);
            return new OpenAppCommand(mRestltBean, mResult, controller, appId, appKey);
        }
        // intent must be non-null, because startsWith and equals on null throw.
        if (intent.startsWith("FAQ_KB")) {
            // A FAQ_KB intent already listed in speechIntentMap is answered directly from the
            // current result.
            if (SpeechAuthManager.speechIntentMap.containsKey(intent)) {
                return new FAQqaCommand(mRestltBean, mResult, controller);
            } else {
                // The candidate scan needs mRestltBean, and it requires quRes.candidates to be
                // non-null.
                if (mRestltBean != null) {
                    double lastrank = 0.0;
                    String weblinkintetn = null;
                    // Keeps the known-intent candidate with the highest confidence, and on ties
                    // the earlier one wins. With known candidates at 0.4 and 0.6 and an unknown
                    // one at 0.7, the 0.6 candidate's normalized word is kept.
                    for (int i = 0; i < mRestltBean.quRes.candidates.size(); i++) {
                        CommunicateResponse.candidate cc1 = mRestltBean.quRes.candidates.get(i);
                        //先判断它的意图是不是我们的hashmap里
                        if (SpeechAuthManager.speechIntentMap.containsKey(cc1.intent)) {
                            if (cc1.confidence > lastrank) {
                                lastrank = cc1.confidence;
                                weblinkintetn = cc1.slot.normalized_word;
                            }
                        }
                    }
                    // This passes only if some known candidate had a confidence above zero;
                    // all-zero confidences fall through to the apology.
                    if (lastrank > 0) {
                        return new FAQqaCommand(mRestltBean, controller,weblinkintetn);
                    }
                    // This rewrites the first action's spoken text, so actionList must have at
                    // least one entry.
                    mRestltBean.actionList.get(0).say = "对不起，我可能没有明白你的意思，请重新说一下!";
                    return new NoteCommand(mRestltBean,controller);
                } else {
                    // Without mRestltBean the apology is written into mResult's unit instead.
                    mResult.getUnit().setSay("对不起，我可能没有明白你的意思，请重新说一下!");
                    return new NoteCommand(mResult,controller);
                }
            }
        } else {
            // Any intent name not listed below keeps the value -1, matches no case, and ends at
            // the final return null.
            int intentNum = -1;
            if (intent.equals("BUILT_FAQ_BYE")) {
                intentNum = 2;
            } else if (intent.equals("BUILT_FAQ_CURSE")) {
                intentNum = 3;
            } else if (intent.equals("BUILT_FAQ_HELLO")) {
                intentNum = 4;
            } else if (intent.equals("BUILT_FAQ_PRAISE")) {
                intentNum = 5;
            } else if (intent.equals("BUILT_FAQ_THANKS")) {
                intentNum = 6;
            } else if (intent.equals("INTRODUCE")) {
                intentNum = 7;
            } else if (intent.equals("OPEN")) {
                intentNum = 8;
            } else if (intent.equals("HELP")) {
                intentNum = 9;
            }else if (intent.equals("LOOKUP")) {
                intentNum = 10;
            }else if (intent.equals("LOOKUPSMARTMSG")) {
                intentNum = 11;
            } else if (intent.equals("LOOKUPEXPENSE")) {
                intentNum = 0;
            } else if (intent.equals("FAQ_ANSWER")) {
                intentNum = 1;
            }

            switch (intentNum) {
                case 0:
                    // Only the expense command ignores mResult and is always built from
                    // mRestltBean.
                    return new SearchExpenseCommand(mRestltBean, controller);//我的报销
                case 1:
                case 2:
                case 3:
                case 4:
                case 5:
                case 6:
                case 7:
                case 8:
                   // Intent numbers 1 to 8 all produce a plain note reply from whichever source is
                   // present.
                   return mRestltBean != null ? new NoteCommand(mRestltBean, controller) : new NoteCommand(mResult, controller);
                case 9:
                    return mRestltBean != null ? new HelpCommand(mRestltBean, controller) : new HelpCommand(mResult, controller);
                case 10:
                    return mRestltBean != null ? new LookUpCommand(mRestltBean, controller) : new LookUpCommand(mResult, controller);
                case 11:
                    // The mResult variant of this command takes an explicit null first argument.
                    return mRestltBean != null ? new GetSmartMsgCommand(mRestltBean, controller) : new GetSmartMsgCommand(null, mResult, controller);
            }
        }
        // Reached for unmatched intents.
        return null;
    }

    /**
     * mColSearchController and its intype must be non-null. search_col_by_title also needs
     * mRestltBean1; without it, that intype matches no later branch and gives null.
     */
    @Override
    /**获取科大讯飞命令*/
    public CommandNode getCommandNode(CommunicateResponse mRestltBean1, ReciveFormController mColSearchController, BaseController controller) {
        //判断是否是检索协同的请求
        if (mColSearchController.getIntype().equals("search_col_by_title") && mRestltBean1 != null) {
            return new GetMyDoneColCommand(mRestltBean1, mColSearchController, controller);
        } else if (mColSearchController.getIntype().equals("searchbul")) {
            return new GetMyBulCommand(mRestltBean1, mColSearchController, controller);
        } else if (mColSearchController.getIntype().equals("searchdoc")) {
            return new GetMyDocCommand(mRestltBean1, mColSearchController, controller);
        } else if (mColSearchController.getIntype().equals("SEARCHSTA")) {
            return new GetFormStatisticCommand(mRestltBean1, mColSearchController, controller);
        } else if (mColSearchController.getIntype().equals("SEARCHNEWS")) {
            return new GetNewsCommand(mRestltBean1, mColSearchController, controller);
        }
        return null;
    }
    @Override
    public CommondNode getCommondNode(){
        // This factory provides no analysis node.
        return null;
    }
}
