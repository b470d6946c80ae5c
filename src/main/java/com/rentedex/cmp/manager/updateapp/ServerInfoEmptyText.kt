/*
 * Function object that returns the message shown when server information is empty.
 */
package com.rentedex.cmp.manager.updateapp

object ServerInfoEmptyText :(()->String){
    override fun invoke(): String {
        return "服务器信息为空"
    }
}
