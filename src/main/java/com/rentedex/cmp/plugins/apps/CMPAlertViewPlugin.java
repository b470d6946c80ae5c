/*
 * Lets JavaScript show a native alert dialog or a short toast. showAlertView builds a
 * CMPDialogEntity from the title, the message and the buttonTitles array. It then shows the dialog
 * on the UI thread and sends the tapped button's index back through the callback. The toast action
 * casts the first argument to String and gives no reply in any case.
 */
package com.rentedex.cmp.plugins.apps;

import android.app.Dialog;

import com.rentedex.cmp.R;
import com.rentedex.cmp.cmpex.CMPToJsErrorEntityUtile;
import com.rentedex.cmp.common.extentions.AndroidUtil;
import com.rentedex.cmp.m3_base.entity.CMPDialogEntity;
import com.rentedex.cmp.m3_base.utils.CMPDialogUtil;
import com.rentedex.cmp.utiles.dialog.CMPDialogUtile;

import java.util.ArrayList;
import java.util.List;

import org.apache.cordova.CallbackContext;
import org.apache.cordova.CordovaPlugin;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CMPAlertViewPlugin extends CordovaPlugin{
	
	private static final String ACTION_SHOW = "showAlertView";
	private static final String ACTION_SHOW_TOAST = "showToast";

	@Override
	public boolean execute(String action, JSONArray args, CallbackContext callbackContext) throws JSONException {
		
		if (action.equals(ACTION_SHOW)) {
			
			// optJSONObject yields null when the first argument is missing or not an object. The
			// NullPointerException this causes inside showAlertView's try block is reported as
			// error -1000.
			showAlertView(args.optJSONObject(0), callbackContext);
			
			return true;
		}else if (action.equals(ACTION_SHOW_TOAST)){
			try {

				// Any failure, such as a non-String first argument, is swallowed; the callback is
				// not answered on success or on failure.
				AndroidUtil.toastShort((String) args.get(0));//显示Toast

			}catch(Exception e){

			}

			return true;

		}
		return false;
	}
	
	private void showAlertView(JSONObject object,final CallbackContext callbackContext){
		
		try{
           final String title = object.optString("title");
           final String message = object.optString("message");
            JSONArray buttonTitlesArr = object.optJSONArray("buttonTitles");
            final List<String> buttonTitles = new ArrayList<String>();;
            // Without a "buttonTitles" array this throws and ends in the -1000 error. Each entry
            // is read with optString, so non-string entries are converted to text.
            for(int i = 0 ; i < buttonTitlesArr.length(); i++){
                    buttonTitles.add(buttonTitlesArr.optString(i));
            }
          final CMPDialogEntity cmpDialogEntity=new CMPDialogEntity();
          cmpDialogEntity.setTitle(title);
          cmpDialogEntity.setMessage(message);
          cmpDialogEntity.setButtonTitles(buttonTitles);
          //处理alertview 到主线程去
          CMPAlertViewPlugin.this.cordova.getActivity().runOnUiThread(new Runnable() {
            
                    @Override
                    public void run() {
                       CMPDialogUtile.showAlertView(CMPAlertViewPlugin.this.cordova.getActivity(), cmpDialogEntity, new CMPDialogUtil.DilagOnClickButton() {
                            
                            @Override
                            public void buttonOnClick(Dialog dialog, int index) {
                                    // The zero-based index of the tapped button is sent as an
                                    // integer success, once per tap.
                                    callbackContext.success(index);
                            }
                    });
                    }
            });
	        
		}catch(Exception ex){
			// Only exceptions thrown while the entity is being built reach this handler; errors
			// inside the posted Runnable happen later, outside this try.
			callbackContext.error(CMPToJsErrorEntityUtile.creatError(-1000, 
					cordova.getActivity().getString(R.string.param_error), ex.toString()));
		}
	}

}
