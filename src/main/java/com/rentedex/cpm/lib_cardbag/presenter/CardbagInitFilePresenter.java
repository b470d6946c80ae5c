/*
 * Forwards card-bag and file-existence requests from the view to CardbagInitFileModelImpl and
 * hands the asynchronous results back. Each public method passes an anonymous callback to one
 * model call. The callback checks that the attached view is non-null and active before refreshing
 * it or showing the error's "message" field, so a result that arrives after the view is gone or
 * inactive is dropped.
 */
package com.rentedex.cpm.lib_cardbag.presenter;

import com.rentedex.cmp.m3_base.mvp.p.BasePresenter;
import com.rentedex.cpm.lib_cardbag.bean.CardbagData;
import com.rentedex.cpm.lib_cardbag.bean.LocalFileData;
import com.rentedex.cpm.lib_cardbag.contract.CardbagInitFileContract;
import com.rentedex.cpm.lib_cardbag.model.CardbagInitFileModelImpl;

import java.util.List;

import org.json.JSONObject;

public class CardbagInitFilePresenter extends BasePresenter<CardbagInitFileContract.View> {
	/**
	 * Created with the presenter; all three requests below go through this one instance.
	 */
	private CardbagInitFileModelImpl model=new CardbagInitFileModelImpl();

	public void getCardbagList(){
		model.getCardbagList(new CardbagInitFileContract.Call<CardbagData>() {
			@Override
			public void call(List<CardbagData> list) {
				if (null!=getView()&&getView().isActive()){
					getView().refreshCardbag(list);
				}
			}

			@Override
			public void error(JSONObject obj) {
				if (null!=getView()&&getView().isActive()){
					getView().showError(obj.optString("message"));
				}
			}
		});
	}

	public void createCardbag(){
		model.createCardbag(new CardbagInitFileContract.Call<CardbagData>() {
			@Override
			public void call(List<CardbagData> list) {

			}

			@Override
			public void error(JSONObject obj) {

			}
		});
	}

	/**
	 * 检测文件是否存在服务端
	 */
	public void chaeckExitByService(List<LocalFileData> fileList,String type){
		model.checkExitFile(fileList, new CardbagInitFileContract.Call<LocalFileData>() {
			@Override
			public void call(List<LocalFileData> list) {
				if (null!=getView()&&getView().isActive()){
					// The original fileList is passed alongside the returned list, so the view
					// receives both the queried files and the model's result in one call.
					getView().checkResult(fileList,list);
				}
			}

			@Override
			public void error(JSONObject obj) {
				if (null!=getView()&&getView().isActive()){
					getView().showError(obj.optString("message"));
				}
			}
		});
	}
}
