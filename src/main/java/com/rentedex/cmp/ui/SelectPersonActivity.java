/*
 * Starts the web-based person picker and builds its parameters from the intent. The parameters are
 * the selection limit, the selector type, and any previous selection to fill back. The result is
 * left in the static jsonSelectParm, which is rebuilt on every onCreate and so reflects only the
 * latest launch. Picker rules fixed here are a minimum of one choice, members only, and no
 * selection of the account or the user's own department.
 */
package com.rentedex.cmp.ui;

import android.os.Bundle;
import android.util.SparseArray;
import android.widget.Toast;

import com.google.gson.Gson;
import com.rentedex.cmp.lib_offlinecontact.entity.CMPOfflineContactMember;
import com.rentedex.cmp.m3_base.entity.SelectPersonEntity;
import com.rentedex.cmp.m3_base.entity.SelectPersonResultEntity;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 选人页
 */
public class SelectPersonActivity extends StackWebViewActivity {

    /**
     * Intent extra keys: the selector type, the maximum number of people, and a JSON string
     * holding the previous selection.
     */
    public static final String C_sSelectorType_KEY = "type_key";
    public static final String C_sSelectLimit_KEY = "limit_key";
    public static final String C_sSelectNodes_KEY = "nodes_key";

    public static final String C_sSelectPersonActivity_Result = "result";
    public static final int C_iSelector_UC_creatSingle = 7;

    public static JSONObject jsonSelectParm = null;

    /**
     * Defaults to 7 and is overwritten from the intent on each onCreate.
     */
    public static int selectType = C_iSelector_UC_creatSingle;

    public static SparseArray<CMPOfflineContactMember> mFrequentSelectArray;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        try {
            // With no limit extra the picker allows exactly one person, because both maxSize and
            // minSize become 1.
            int maxCount = getIntent().getIntExtra(SelectPersonActivity.C_sSelectLimit_KEY, 1);
            selectType = getIntent().getIntExtra(SelectPersonActivity.C_sSelectorType_KEY, C_iSelector_UC_creatSingle);
            jsonSelectParm = new JSONObject();
            jsonSelectParm.put("maxSize", maxCount);
            jsonSelectParm.put("minSize", 1);
            jsonSelectParm.put("type", "1");

            SelectPersonResultEntity lastSelectNodes = null;
            Gson gson = new Gson();
            String selectNodes = getIntent().getStringExtra(C_sSelectNodes_KEY);
            if (selectNodes != null && !"".equals(selectNodes)) {
                // Every previously selected org entry is retyped as "member" so the fill-back data
                // matches the only choosable type.
                lastSelectNodes = gson.fromJson(selectNodes, SelectPersonResultEntity.class);
                List<SelectPersonEntity> orgResult = lastSelectNodes.getOrgResult();
                if (lastSelectNodes != null && orgResult != null) {
                    for (SelectPersonEntity pe : orgResult) {
                        pe.setType("member");
                    }
                }
            }
            // Whether the extra is absent or empty, the code falls back to an empty result with an
            // empty list, so fillBackData is always a JSON array, at minimum "[]".
            if (lastSelectNodes == null) {
                lastSelectNodes = new SelectPersonResultEntity();
            }
            if (lastSelectNodes.getOrgResult() == null) {
                lastSelectNodes.setOrgResult(new ArrayList<>());
            }
            JSONArray fillBackData = new JSONArray(gson.toJson(lastSelectNodes.getOrgResult()));
            jsonSelectParm.put("fillBackData", fillBackData);
            JSONArray choosableType = new JSONArray("[\"member\"]");
            jsonSelectParm.put("choosableType", choosableType);
            jsonSelectParm.put("notSelectAccount", true);
            jsonSelectParm.put("notSelectSelfDepartment", true);
            jsonSelectParm.put("flowType", 2);

        } catch (JSONException e) {
            // A JSONException while building the parameters shows a short toast and closes the
            // picker.
            Toast.makeText(this, "设置选人参数出错啦", Toast.LENGTH_SHORT).show();
            finish();
        }
    }


    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }
}
