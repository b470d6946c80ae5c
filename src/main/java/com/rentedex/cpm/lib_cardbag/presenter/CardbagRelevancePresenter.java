/*
 * Loads invoices related to a type and an id, and saves an updated relation through
 * CardbagRelevanceModelImpl. CardbagRelevanceContract.Call has a list form and an object form.
 * Loading fills both: lists go to refrshList and single results go to finishUpdate. Updating fills
 * only the object form and leaves the list form empty. Errors show the response's "message" field.
 */
package com.rentedex.cpm.lib_cardbag.presenter;

import com.rentedex.cmp.m3_base.mvp.p.BasePresenter;
import com.rentedex.cpm.lib_cardbag.bean.InvoiceData;
import com.rentedex.cpm.lib_cardbag.bean.InvoiceIds;
import com.rentedex.cpm.lib_cardbag.contract.CardbagRelevanceContract;
import com.rentedex.cpm.lib_cardbag.model.CardbagRelevanceModelImpl;

import java.util.List;

import org.json.JSONObject;

/**
 * Presenter for the invoice relevance screen; results go to the view only when it is non-null and
 * active.
 */
public class CardbagRelevancePresenter extends BasePresenter<CardbagRelevanceContract.View> {
	private CardbagRelevanceModelImpl model = new CardbagRelevanceModelImpl();

	public void getReletaInvoiceData(String types, long id, boolean isfresh) {
		// types, id and isfresh pass to the model unchanged.
		model.getReletaInvoiceData(types, id, isfresh, new CardbagRelevanceContract.Call<InvoiceData>() {
			@Override
			public void call(List<InvoiceData> value) {
				if (null != getView() && getView().isActive()) {
					getView().refrshList(value);
				}
			}

			@Override
			public void call(Object value) {
				// This callback calls the view only when it is non-null and active, like the list
				// callback beside it.
				if (null != getView() && getView().isActive()) {
					// finishUpdate is also where updateReletaInvoiceData reports, so a load that
					// returns a single object ends in the same view call as an update.
					getView().finishUpdate(value);
				}
			}

			@Override
			public void error(JSONObject obj) {
				if (null != getView() && getView().isActive()) {
					getView().showError(obj.optString("message"));
				}
			}
		});
	}

	public void updateReletaInvoiceData(InvoiceIds datas) {
		// The InvoiceIds object is handed to the model as it is; only an object-form result
		// reaches the view.
		model.updateReletaInvoiceData(datas, new CardbagRelevanceContract.Call<InvoiceData>() {
			@Override
			public void call(Object value) {
				if (null != getView() && getView().isActive()) {
					getView().finishUpdate(value);
				}
			}

			@Override
			public void error(JSONObject obj) {
				if (null != getView() && getView().isActive()) {
					getView().showError(obj.optString("message"));
				}
			}

			@Override
			public void call(List<InvoiceData> value) {

			}
		});
	}

}
