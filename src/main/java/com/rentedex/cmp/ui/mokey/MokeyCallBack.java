/*
 * Callback base whose hooks do nothing by default; the final no-argument onSuccess forwards an
 * empty string.
 */
package com.rentedex.cmp.ui.mokey;

public abstract class MokeyCallBack {

    final public void onSuccess(){
        onSuccess("");
    }

    public void onSuccess(String str){

    }

    public void onError(int code,String message){

    }

    public void onOverTime(){

    }
}
