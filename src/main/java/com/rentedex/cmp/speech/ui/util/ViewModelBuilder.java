/*
 * Converts rendered search results into a list view model holding the total count, a "see more"
 * target and one item model per result. Only a SearchIntent fills anything; any other intent
 * yields a fresh model whose items list is never set. Each target, for the list and for each item,
 * is either serialized TransitParams for opening an app when the open type is "loadApp", or a URL
 * built from the API and the parameters.
 */
package com.rentedex.cmp.speech.ui.util;

import com.google.gson.JsonObject;
import com.rentedex.cmp.common.utils.GsonUtil;
import com.rentedex.cmp.speech.data.model.BaseIntent;
import com.rentedex.cmp.speech.data.model.RenderListData;
import com.rentedex.cmp.speech.data.model.SearchData;
import com.rentedex.cmp.speech.data.model.SearchIntent;
import com.rentedex.cmp.speech.data.model.TransitParams;
import com.rentedex.cmp.speech.data.util.DataUtil;
import com.rentedex.cmp.speech.domain.util.UriUtil;
import com.rentedex.cmp.speech.ui.model.ListViewItemModel;
import com.rentedex.cmp.speech.ui.model.ListViewModel;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class ViewModelBuilder {
    public static ListViewModel getListViewModel(RenderListData data) throws JSONException {
        ListViewModel model = new ListViewModel();
        BaseIntent baseIntent = data.getBaseIntent();
        if (baseIntent instanceof SearchIntent) {
            SearchIntent searchIntent = (SearchIntent) baseIntent;
            model.setTotal(data.getSearchResult().getTotal());
            model.setOpenMoreType(searchIntent.getSeeMoreType());
            // For "loadApp" the intent's extData and the request params are merged into one JSON
            // object and wrapped with the app id and the see-more API; only openMoreParams is set,
            // never openMoreApi.
            if ("loadApp".equals(searchIntent.getSeeMoreType())) {
                String jsonParam = DataUtil.MergeJson(
                        new JSONObject(GsonUtil.toJson(searchIntent.getExtData())),
                        new JSONObject(GsonUtil.toJson(data.params))).toString();
                model.setOpenMoreParams(
                        GsonUtil.toJson(new TransitParams(baseIntent.getAppId(),
                                GsonUtil.fromJson(jsonParam, JsonObject.class), searchIntent.getSeeMoreApi())));
            } else {
                String url = UriUtil.INSTANCE.getUrl(searchIntent.getSeeMoreApi(), new JSONObject(GsonUtil.toJson(data.params)));
                model.setOpenMoreApi(url);
            }
            model.itemModels = new ArrayList<>();
            // Items keep the result order; every item shares the intent's open type and open API
            // and differs only in its own fields and goto params.
            ArrayList<SearchData> resultData = data.getSearchResult().getData();
            for (int i = 0; i < resultData.size(); i++) {
                ListViewItemModel itemModel = new ListViewItemModel();
                SearchData item = resultData.get(i);
                itemModel.setOpenType(searchIntent.getOpenType());
                itemModel.setBeginTime(item.getBeginTime());
                itemModel.setEndTime(item.getEndTime());
                itemModel.setName(item.getCreator());
                itemModel.setIcon(item.getIcon());
                itemModel.setTitle(item.getTitle());
                if ("loadApp".equals(itemModel.openType)) {
                    // The goto params are serialized and parsed back with Gson to get the
                    // JsonObject that TransitParams takes.
                    itemModel.setOpenParams(
                            GsonUtil.toJson(
                                    new TransitParams(searchIntent.getAppId(),
                                            GsonUtil.fromJson(GsonUtil.toJson(item.getGotoParams()), JsonObject.class),
                                            searchIntent.getOpenApi())));
                } else {
                    String url = UriUtil.INSTANCE.getUrl(searchIntent.getOpenApi(), new JSONObject(GsonUtil.toJson(item.getGotoParams())));
                    itemModel.setOpenApi(url);
                }
                model.itemModels.add(itemModel);
            }
        }
        return model;
    }

}
