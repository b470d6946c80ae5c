/*
 * Connects the invoice package screen to CardbagPackageModelImpl. It covers loading a package's
 * invoices and upload tips, deleting and moving invoices, searching, listing packages and
 * one-click reimbursement. CardbagPackageContract.Call has two success methods: a list form with a
 * long extra and an object form with a String extra. Every request implements both forms, and
 * every request except searchInvoice leaves one of them empty. Each filled callback first checks
 * that the view is non-null and active.
 */
package com.rentedex.cpm.lib_cardbag.presenter;

import android.app.Activity;

import com.google.gson.internal.LinkedTreeMap;
import com.rentedex.cmp.m3_base.mvp.p.BasePresenter;
import com.rentedex.cpm.lib_cardbag.bean.BaseRespinseData;
import com.rentedex.cpm.lib_cardbag.bean.CardbagData;
import com.rentedex.cpm.lib_cardbag.bean.CardbagPackageData;
import com.rentedex.cpm.lib_cardbag.bean.InvoiceData;
import com.rentedex.cpm.lib_cardbag.bean.PackageItemData;
import com.rentedex.cpm.lib_cardbag.bean.RequestData;
import com.rentedex.cpm.lib_cardbag.contract.CardbagPackageContract;
import com.rentedex.cpm.lib_cardbag.dialog.CardbagSureDialogUtil;
import com.rentedex.cpm.lib_cardbag.model.CardbagPackageModelImpl;
import com.rentedex.cpm.lib_cardbag.util.CardbagShowFileUtils;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class CardbagPackagePresenter extends BasePresenter<CardbagPackageContract.View> {
    /**
     * Created with the presenter; every request below goes through this one instance.
     */
    private CardbagPackageModelImpl model = new CardbagPackageModelImpl();

    public void getPackageData(long id) {
        model.getPackageCardbagData(id, new CardbagPackageContract.Call<InvoiceData>() {
            @Override
            public void call(List<InvoiceData> value, long extra) {
                if (null != getView() && getView().isActive()) {
                    getView().refrshList(value);
                }
            }

            @Override
            public void error(JSONObject obj) {
                if (null != getView() && getView().isActive()) {
                    getView().showError(obj.optString("message"));
                }
            }

            @Override
            public void call(Object value, String extra) {
            }
        });
    }

    public void getUplaodFileTips(long id) {
        model.getUploadFileTipsData(id, new CardbagPackageContract.Call<CardbagPackageData>() {
            @Override
            public void call(Object value, String extra) {
                if (null != getView() && getView().isActive()) {
                    // The tips arrive as an untyped Object and go to refrshTips as they are;
                    // searchInvoice's object-form callback uses the same view method.
                    getView().refrshTips(value);
                }
            }

            @Override
            public void error(JSONObject obj) {
                if (null != getView() && getView().isActive()) {
                    getView().showError(obj.optString("message"));
                }
            }

            @Override
            public void call(List<CardbagPackageData> value, long extra) {
            }
        });
    }

    //删除发票
    public void deleteInvoiceById(String id) {
        model.deleteInvoiceById(id, new CardbagPackageContract.Call<CardbagPackageData>() {
            @Override
            public void call(Object value, String extra) {
                if (null != getView() && getView().isActive()) {
                    // Both the value and its String extra are forwarded to deleteRefresh.
                    getView().deleteRefresh(value, extra);
                }
            }

            @Override
            public void error(JSONObject obj) {
                if (null != getView() && getView().isActive()) {
                    getView().showError(obj.optString("message"));
                }
            }

            @Override
            public void call(List<CardbagPackageData> value, long extra) {
            }
        });
    }

    public void oneClickReimbursement(Activity mActivity, CardbagData item) {
        if (getView()!=null&&getView().isActive()){
            getView().showLoading();
        }
        // null goes to the model in place of the activity; mActivity is used only for the failure
        // dialog.
        model.oneClickReimbursement(null, item, new CardbagPackageContract.Call<RequestData<LinkedTreeMap>>() {
            @Override
            public void call(Object value, String extra) {
                if (getView()!=null&&getView().isActive()){
                    getView().disLoading();
                }
                // The value arrives as Object, so it is type-checked before the cast. Anything
                // other than RequestData is dropped after the loading indicator has been cleared,
                // and the view gets no result.
                if (value instanceof RequestData){
                    LinkedTreeMap linkedTreeMap = ((RequestData<LinkedTreeMap>) value).getData();
                    try {
                        // Wrapping the Gson map lets getInt read code. A missing or non-numeric
                        // code throws JSONException, which is only printed.
                        JSONObject bodyJonj = new JSONObject(linkedTreeMap);
                        int code = bodyJonj.getInt("code");
                        if (code == 0) {//判断code
                            if (getView() != null && getView().isActive()) {
                                getView().oneClickReimbursementCall(true, item);
                            }
                        } else {
                            // Unlike the list presenter, this dialog's result sends no callback to
                            // the view; the only follow-up is the local deletion below.
                            CardbagSureDialogUtil.showMsgDialogOneClick(mActivity, bodyJonj.optString("title")
                                    , bodyJonj.optString("message")
                                    , true
                                    , true
                                    , code
                                    , result -> {
                                        // Only code 1 triggers deleteExitInvoice, with the item's
                                        // id turned into a string: id 42 becomes "42". Other
                                        // nonzero codes do nothing further once the dialog
                                        // returns.
                                        if (1 == code) {
                                            CardbagShowFileUtils.deleteExitInvoice(item.getId() + "");
                                        }
                                    });
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }

            @Override
            public void error(JSONObject obj) {
                if (getView() != null && getView().isActive()) {
                    getView().disLoading();
                    getView().showError(obj.optString("message"));

                }
            }

            @Override
            public void call(List<RequestData<LinkedTreeMap>> value, long extra) {
            }
        });
    }

    public void getAllPackageData(long id,List<InvoiceData> listTmp) {
        model.getAllPackage(id, new CardbagPackageContract.Call<PackageItemData.PackageItem>() {
            @Override
            public void call(List<PackageItemData.PackageItem> value, long extra) {
                if (null != getView() && getView().isActive()) {
                    // listTmp is not sent to the model. It is carried through the callback so the
                    // view gets it back together with the package list and the extra value.
                    getView().refrshPackageList(value,extra,listTmp);
                }
            }

            @Override
            public void error(JSONObject obj) {
                if (null != getView() && getView().isActive()) {
                    getView().showError(obj.optString("message"));
                }
            }

            @Override
            public void call(Object value, String extra) {
            }
        });
    }

    /**
     * 绑定发票
     */
    public void moveInvoiceToPackage(List<InvoiceData> list, long id) {
        model.moveInvoiceToPackage(list, id, new CardbagPackageContract.Call<BaseRespinseData>() {
            @Override
            public void call(Object value, String extra) {
                if (null != getView() && getView().isActive()) {
                    // Success reports through deleteRefresh, the same view method
                    // deleteInvoiceById uses, passing both the value and its extra.
                    getView().deleteRefresh(value, extra);
                }
            }

            @Override
            public void error(JSONObject obj) {
                if (null != getView() && getView().isActive()) {
                    getView().showError(obj.optString("message"));
                }
            }

            @Override
            public void call(List<BaseRespinseData> value, long extra) {
            }
        });
    }

    /**
     * 搜索已有的发票
     */
    public void searchInvoice(long id, String key) {
        model.searchInvoice(id, key, new CardbagPackageContract.Call<InvoiceData>() {
            @Override
            public void call(List<InvoiceData> value, long extra) {
                if (null != getView() && getView().isActive()) {
                    getView().refrshInvoiceList(value);
                }
            }

            @Override
            public void error(JSONObject obj) {
                if (null != getView() && getView().isActive()) {
                    // On error, the view's invoice list is refreshed with null before the message
                    // is shown.
                    getView().refrshInvoiceList(null);
                    getView().showError(obj.optString("message"));
                }
            }

            @Override
            public void call(Object value, String extra) {
                // An object-form result goes to refrshTips rather than to the invoice list, the
                // same target getUplaodFileTips uses.
                if (null != getView() && getView().isActive()) {
                    getView().refrshTips(value);
                }
            }
        });
    }
}
