/*
 * Presents the search result that an earlier step stored in params under "SEARCHEVIEW_DATA".
 * hello() picks the list type from the step type (collaborations, documents or bulletins). It then
 * either reads every title aloud or announces the total count, attaching the list as form data.
 * excute() simply marks the step successful.
 */
package com.rentedex.cmp.speech.domain.cmd.comondnode;

import com.rentedex.cmp.speech.data.model.BulData;
import com.rentedex.cmp.speech.data.model.ColPendingAndDone;
import com.rentedex.cmp.speech.data.model.DocResource;
import com.rentedex.cmp.speech.domain.model.ReciveFormController;
import com.rentedex.cmp.speech.domain.model.Synergy;

import java.util.List;
import java.util.Map;

public class SearchViewCommondNode extends CommondNode {

    public SearchViewCommondNode(Synergy curScene, Synergy.StepsBean curStep, Map<String, Object> params) {
        super(curScene, curStep, params);

    }

    @Override
    protected ReciveFormController hello() {
        ReciveFormController rform = super.hello();
        //首先获取数据
        if (curStep.getType().equals("colview")) {
            // The cast is unchecked: the searching step must have stored items of the type
            // matching this view type.
            List<ColPendingAndDone> datas = (List<ColPendingAndDone>) this.params.get("SEARCHEVIEW_DATA");
            String writer = "";
            // A word starting with "$" reads out every title, one per line. This path runs only
            // when the list is non-null.
            if (curStep.getWord().startsWith("$") && datas != null) {
                for (ColPendingAndDone mCPD : datas) {
                    writer += mCPD.getSubject() + ";\n";
                }
                rform.setNeedContent(writer);

                // 界面上不需要显示，只需要语音播报
                rform.setContent("####");
                rform.setNeedRender(true);
                rform.setData(datas);
            } else if (datas != null && datas.size() > 0) {
                // Without a "$" word, a non-empty list is summarised by the total reported on its
                // first element, not by the list size; an empty or missing list leaves the base
                // greeting unchanged.
                rform.setContent("好的，已为你找到" + datas.get(0).getTotal() + "个相关协同。");
                rform.setNeedContent("好的，已为你找到" + datas.get(0).getTotal() + "个相关协同。");
                rform.setNeedRender(true);
                rform.setData(datas);
            }
        } else if (curStep.getType().equals("docview")) {
            List<DocResource> datas = (List<DocResource>) this.params.get("SEARCHEVIEW_DATA");
            String writer = "";
            // Same two modes as the collaboration branch, reading document names.
            if (curStep.getWord().startsWith("$") && datas != null) {
                for (DocResource mCPD : datas) {
                    writer += mCPD.getFr_name() + ";\n";
                }
                rform.setNeedContent(writer);

                // 界面上不需要显示，只需要语音播报
                rform.setContent("####");
                rform.setNeedRender(true);
                rform.setData(datas);
            } else if (datas != null && datas.size() > 0) {
                rform.setContent("好的，已为你找到" + datas.get(0).getTotal() + "个相关文档。");
                rform.setNeedContent("好的，已为你找到" + datas.get(0).getTotal() + "个相关文档。");
                rform.setNeedRender(true);
                rform.setData(datas);
            }
        } else if (curStep.getType().equals("bulview")) {
            List<BulData> datas = (List<BulData>) this.params.get("SEARCHEVIEW_DATA");
            String writer = "";
            // Same two modes again, reading bulletin titles; the summary count comes from
            // getCount() here.
            if (curStep.getWord().startsWith("$") && datas != null) {
                for (BulData mCPD : datas) {
                    writer += mCPD.getTitle() + ";\n";
                }
                rform.setNeedContent(writer);

                // 界面上不需要显示，只需要语音播报
                rform.setContent("####");
                rform.setNeedRender(true);
                rform.setData(datas);
            } else if (datas != null && datas.size() > 0) {
                rform.setContent("好的，已为你找到" + datas.get(0).getCount() + "个相关公告。");
                rform.setNeedContent("好的，已为你找到" + datas.get(0).getCount() + "个相关公告。");
                rform.setNeedRender(true);
                rform.setData(datas);
            }
        } else {
            // Other view types replace the greeting with "没有找到数据！" only when no data was stored;
            // otherwise the base form is returned unchanged.
            String ding = "没有找到数据！";
            if (this.params.get("SEARCHEVIEW_DATA") == null) {
                rform.setContent(ding);
            }
        }
        return rform;
    }

    @Override
    protected ReciveFormController excute(ReciveFormController form) {
        // The view step needs no user input, so execution always succeeds and returns no further
        // form.
        isSuccesss = true;
        return null;
    }

}
