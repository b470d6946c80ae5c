/*
 * Runs a search step for collaboration items ("searchcol"), documents ("searchdoc") or bulletins
 * ("searchbul"). hello() packs the search terms from params into a NetAction on the form. excute()
 * receives the result and stores a non-empty one in params under "SEARCHEVIEW_DATA" for the view
 * step; an empty one prompts the user to rephrase. The next excute() call parses that reply. When
 * it differs from the last query in lastSay, a fresh search runs through hello() or a new
 * NetAction; repeating the same query ends the scene with an apology.
 */
package com.rentedex.cmp.speech.domain.cmd.comondnode;

import com.rentedex.cmp.speech.data.model.ColPendingAndDone;
import com.rentedex.cmp.speech.domain.model.ReciveFormController;
import com.rentedex.cmp.speech.domain.model.Synergy;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SearchCommondNode extends CommondNode {
    public SearchCommondNode(Synergy curScene, Synergy.StepsBean curStep, Map<String, Object> params) {
        super(curScene, curStep, params);
    }

    private Integer noDataCount = 0;
    /**
     * Set when an empty result has prompted for a new query, so the next excute() treats the form
     * as spoken text instead of a search result.
     */
    private boolean isRequery = false;
    /**
     * The last query text, compared with new input so the same failing search does not run again.
     */
    private String lastSay = "";

    @Override
    protected ReciveFormController hello() {

        ReciveFormController rform = super.hello();

        rform.setNeedRender(false);
        Map<String, Object> parm = new HashMap<>();
        if (curStep.getType().equals("searchdoc") || curStep.getType().equals("searchbul")) {
            parm.put("key", params.get(curStep.getKey()));
            lastSay = (String) params.get(curStep.getKey());
        } else if (curStep.getType().equals("searchcol")) {
            // For collaboration searches the remembered query is the user name joined with the
            // type flag, e.g. "小ctrue", matching the key built in excute().
            lastSay = "" + params.get("USER_NAME") + params.get("QUERY_COL_TYPE");
            parm.put("username", params.get("USER_NAME"));
            parm.put("coltype", params.get("QUERY_COL_TYPE"));
        }
        ReciveFormController.NetAction mNetAction = new ReciveFormController.NetAction("", "", parm);
        rform.setNetAction(mNetAction);
        return rform;
    }

    @Override
    protected ReciveFormController excute(ReciveFormController form) {
        if (isRequery) {
            // An answer identical to the previous query ends the scene with an apology instead of
            // searching again; an empty lastSay never matches.
            if (!"".equals(lastSay) && lastSay.equals(form.getContent())) {
                ReciveFormController rform = super.hello();
                rform.setContent("不好意思，我还是没能找到" + lastSay + "。");
                rform.setNeedContent("不好意思，我还是没能找到" + lastSay + "。");
                rform.setSecenEnd(true);
                rform.setIntype("");
                rform.setNeedRender(true);
                rform.setNeedRead(true);
                return rform;
            } else {
                if (curStep.getType().equals("searchcol")) {
                    String keys = form.getContent();
                    if (keys == null || "".equals(keys)) {
                        setCurrentSpeechGrammer("multquery");
                        return iDontKnowAndEnd("multquery", true);
                    }
                    /**
                     * 根据回车切割，取第一个
                     */
                    if (keys.split("\n").length > 1) {
                        keys = keys.split("\n")[0];
                    }
                    String subkey = "";
                    //例如：查找小c发给我的已办协同 --> 小c
                    keys = keys.trim().replace("查找", "");
                    // Only two suffixes are recognised. E.g. "查找小c发给我的待办协同" loses "查找" and takes
                    // subkey "待办协同"; removing that and "发给我的" leaves user name "小c". Any other
                    // ending leaves subkey empty and the input is rejected.
                    boolean todo = keys.endsWith("待办协同");
                    subkey = "已办协同";
                    if (todo) {
                        subkey = "待办协同";
                    } else if (!keys.endsWith("已办协同")) {
                        subkey = "";
                    }
                    String username = keys.replace(subkey, "").replace("发给我的", "").trim();
                    if (!"".equals(subkey) && !"".equals(username)) {
                        params.put("USER_NAME", username);
                        // The type is stored as a Boolean, true for pending items, so the combined
                        // key becomes e.g. "小ctrue".
                        params.put("QUERY_COL_TYPE", "待办协同".equals(subkey));
                        String currentkey = "" + params.get("USER_NAME") + params.get("QUERY_COL_TYPE");
                        //与上次不一致的，重新执行，否则直接走询问关闭流程
                        if (!"".equals(lastSay) && lastSay.equals(currentkey)) {
                            ReciveFormController rform = super.hello();
                            rform.setContent("不好意思，我还是没能找到。");
                            rform.setNeedContent("不好意思，我还是没能找到。");
                            rform.setSecenEnd(true);
                            rform.setIntype("");
                            rform.setNeedRender(true);
                            rform.setNeedRead(true);
                            return rform;
                        } else {
                            lastSay = currentkey;
                            isRequery = false;
                            // Clearing isRequery before calling hello() sends the new parameters
                            // as a fresh search, whose result then arrives in the non-requery
                            // branch.
                            return hello();
                        }


                    } else {
                        setCurrentSpeechGrammer("multquery");
                        return iDontKnowAndEnd("multquery", true);
                    }

                } else {
                    // Document and bulletin retries take the whole reply as the new search key.
                    ReciveFormController rform = super.hello();
                    rform.setNeedRender(false);
                    Map<String, Object> parm = new HashMap<>();
                    String key = form.getContent();
                    if (key == null || "".equals(key)) {
                        setCurrentSpeechGrammer("shorttext");
                        return iDontKnowAndEnd("shorttext", true);
                    }
                    parm.put("key", key);
                    lastSay = key;
                    ReciveFormController.NetAction mNetAction = new ReciveFormController.NetAction("", "", parm);
                    rform.setNetAction(mNetAction);
                    isRequery = false;
                    return rform;
                }
            }
        } else {
            // When the form does not report success, nothing is stored and isSuccesss is not
            // changed here.
            if (form.istrue()) {
                isSuccesss = true;

                if (curStep.getType().equals("searchcol")) {
                    ReciveFormController rform = super.hello();
                    List<ColPendingAndDone> colPendingAndDones = (List<ColPendingAndDone>) form.getData();
                    //如果为空，
                    if (colPendingAndDones == null || colPendingAndDones.size() == 0) {
                        setCurrentSpeechGrammer("multquery");
                        rform.setContent("不好意思，我没能找到，请重新查询，例如“$$查找张伟发给我的已办协同$$”。");
                        rform.setNeedContent("不好意思，我没能找到。");
                        rform.setNeedRead(true);
                        rform.setNeedRender(true);
                        rform.setIntype("multquery");
                        // Returning the prompt with isRequery set makes the next excute() call
                        // parse the user's reply as a new query.
                        noDataCount++;
                        isRequery = true;
                        return rform;
                    } else {
                        isSuccesss = true;
                        params.put("SEARCHEVIEW_DATA", colPendingAndDones);
                    }

                } else if (curStep.getType().equals("searchbul") || curStep.getType().equals("searchdoc")) {
                    ReciveFormController rform = super.hello();
                    List datas = (List) form.getData();
                    if (datas == null || datas.size() == 0) {
                        setCurrentSpeechGrammer("shorttext");
                        // The retry prompt repeats the failed key held in lastSay and names the
                        // item kind from the step type.
                        rform.setContent("不好意思，我没能找到" + lastSay + "。请重新说出要查的" + (curStep.getType().equals("searchbul") ? "公告标题。" : "文档标题。"));
                        rform.setNeedContent("不好意思，我没能找到" + lastSay + "。");
                        rform.setNeedRead(true);
                        rform.setNeedRender(true);
                        rform.setIntype("shorttext");
                        noDataCount++;
                        isRequery = true;
                        return rform;
                    } else {
                        isSuccesss = true;
                        params.put("SEARCHEVIEW_DATA", form.getData());
                    }
                } else {
                    // Other step types store the result as it is, without an emptiness check.
                    params.put("SEARCHEVIEW_DATA", form.getData());
                }

            }
            return null;
        }
    }
}
