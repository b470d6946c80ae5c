/*
 * Parses a spoken query for a person's pending or finished collaboration items. It takes the first
 * recognition alternative, strips 查找, the 待办协同 or 已办协同 suffix and 发给我的, and treats what remains as
 * the user name. On success it stores USER_NAME and QUERY_COL_TYPE in params and returns null;
 * otherwise it falls back to iDontKnowAndEnd.
 */
package com.rentedex.cmp.speech.domain.cmd.comondnode;

import com.rentedex.cmp.speech.domain.model.ReciveFormController;
import com.rentedex.cmp.speech.domain.model.Synergy;

import java.util.Map;

public class MultQueryCommondNode extends CommondNode {
    public MultQueryCommondNode(Synergy curScene, Synergy.StepsBean curStep,
                                Map<String, Object> params) {
        super(curScene, curStep,params);
        TAG="MultQueryCommondNode";
    }

    @Override
    protected ReciveFormController hello(){
        ReciveFormController controller=super.hello();
        controller.setNeedContent(controller.getContent());
        controller.setContent(controller.getContent()+"例如：“$$查找张三发给我的待办协同$$”。");
        return controller;
    }

    @Override
    protected ReciveFormController excute(ReciveFormController contoller){
        String words=contoller.getContent();
        boolean isHello=true;
        if (words !=null && !"".equals(words)) {
            String datas[] = words.split("\n");
            words = datas.length > 1 ? datas[0] : words;

            words = words.trim();
            words= words.replace("查找","");
            String query_col_type="";
            if (words.endsWith("待办协同")){
                query_col_type="待办协同";
            }else if (words.endsWith("已办协同")){
                query_col_type="已办协同";
            }
            words = words.replace(query_col_type,"");        //去掉已办或者待办
            words = words.replace("发给我的","");//去掉“发给我的”
            words = words.trim();//去掉空格

            // A recognised suffix and a non-empty name are both required; 查找张三发给我的待办协同 yields
            // USER_NAME 张三.
            if (!"".equals(query_col_type) && !"".equals(words)){

                isSuccesss=true;
                params.put("USER_NAME", words);
                // QUERY_COL_TYPE is true for 待办协同 and false for 已办协同.
                params.put("QUERY_COL_TYPE", "待办协同".equals(query_col_type));
                return null;
            }
        }
        return iDontKnowAndEnd(curStep.getType(),isHello);
    }
}
