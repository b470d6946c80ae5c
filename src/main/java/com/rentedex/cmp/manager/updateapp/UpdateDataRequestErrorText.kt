/*
 * Function object that returns the error message for a failed update-data request.
 */
package com.rentedex.cmp.manager.updateapp

object UpdateDataRequestErrorText : (() -> String){
    override fun invoke():String  {
        return "请求应用包更新数据错误"
    }
}
