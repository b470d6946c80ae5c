/*
 * Drives an uploaded-file list screen by passing requests to CardbagUpFileListModelImpl and
 * turning its list callbacks into view calls. Loading passes the returned InvoiceInfo list
 * straight to refreshList. Delete and status changes read the first RequestData of the reply: they
 * treat only a Boolean true payload as success, and otherwise pass that entry's message along.
 * Every view call is guarded by a non-null, active view, so late replies do nothing.
 */
package com.rentedex.cpm.lib_cardbag.presenter;

import com.rentedex.cmp.m3_base.mvp.p.BasePresenter;
import com.rentedex.cpm.lib_cardbag.bean.InvoiceInfo;
import com.rentedex.cpm.lib_cardbag.bean.RequestData;
import com.rentedex.cpm.lib_cardbag.contract.CardbagUpFileListContract;
import com.rentedex.cpm.lib_cardbag.model.CardbagUpFileListModelImpl;

import java.util.List;

import org.json.JSONObject;

public class CardbagUpFileListPresenter extends BasePresenter<CardbagUpFileListContract.View> {
    CardbagUpFileListModelImpl model = new CardbagUpFileListModelImpl();

    /**
     * Requests the file status list for one message id; the model's list reaches the view
     * unchanged.
     */
    public void getStatusList(String msgId){
        model.getStatusList(msgId, new CardbagUpFileListContract.Call<InvoiceInfo>() {
            @Override
            public void call(List<InvoiceInfo> beans) {
                if(getView()!=null&&getView().isActive()){
                    getView().refreshList(beans);
                }

            }

            @Override
            public void error(JSONObject msg) {

            }
        });
    }

    /**
     * Reports the outcome through deleteItem(success, info, message), where message is null on
     * success. Example: a reply whose first entry carries data true gives deleteItem(true, info,
     * null); data false, or a non-Boolean such as a string, gives deleteItem(false, info, message
     * of that entry).
     */
    public void deleteItem(int position, final InvoiceInfo info){
        model.deleteItem(info, new CardbagUpFileListContract.Call<RequestData>() {
            @Override
            public void call(List<RequestData> beans) {
                if(getView()!=null&&getView().isActive()){
                    // A null or empty reply produces no view call at all, so the screen is told
                    // neither success nor failure.
                    if(beans!=null&&beans.size()>0){
                        if(beans.get(0).getData() instanceof Boolean){
                            if((Boolean)beans.get(0).getData()){
                                getView().deleteItem(true,info,null);
                            }else{
                                getView().deleteItem(false,info,beans.get(0).getMessage());
                            }
                        }else{
                            getView().deleteItem(false,info,beans.get(0).getMessage());
                        }
                    }
                }
            }

            @Override
            public void error(JSONObject msg) {

            }
        });
    }

    /**
     * Makes the same success decision as deleteItem, but echoes the requested status back through
     * callStatus so the view knows which state it asked for. Unlike the other calls here, a model
     * error is shown through showError.
     */
    public void setStatus(int position,final int status, final InvoiceInfo info){
        model.setStatus(info, status, new CardbagUpFileListContract.Call<RequestData>() {
            @Override
            public void call(List<RequestData> beans) {
                if(getView()!=null&&getView().isActive()){
                    if(beans!=null&&beans.size()>0){
                        if(beans.get(0).getData() instanceof Boolean){
                            if((Boolean)beans.get(0).getData()){
                                getView().callStatus(true,status,info,null);
                            }else{
                                getView().callStatus(false,status,info,beans.get(0).getMessage());
                            }
                        }else{
                            getView().callStatus(false,status,info,beans.get(0).getMessage());
                        }
                    }
                }
            }

            @Override
            public void error(JSONObject msg) {
                if(getView()!=null&&getView().isActive()){
                    getView().showError(msg.optString("message"));
                }
            }
        });
    }
}
