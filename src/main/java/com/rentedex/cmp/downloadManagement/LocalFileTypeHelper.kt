/*
 * Maps a file extension or path to the server's category code strings. getLocalType looks up a
 * MIME type, sends image/ and video/ prefixes to their codes and a fixed set of office, PDF and
 * text types to the document code, then falls back to extension checks.
 */
package com.rentedex.cmp.downloadManagement

import com.rentedex.cmp.common.utils.FileUtils

/**
 * 本地文件类型帮助类
 */
object LocalFileTypeHelper {

    //类型 0：全部 1：文档 2：图片 3：视频 4:其他
    const val TYPE_ALL = "0"
    const val TYPE_FILE = "1"
    const val TYPE_IMAGE = "2"
    const val TYPE_VIDEO = "3"
    const val TYPE_UNKNOW = "4"
    /**
     * 获取附件类型，转换为服务器定义的几种格式
     */
    fun getLocalType(fileType:String?,filePath:String?):String{
        // A non-blank fileType is looked up as an extension, e.g. "docx" becomes ".docx";
        // otherwise the whole path is used.
        val mimeType= FileUtils.getMimeType(if (null!=fileType&&!fileType.isBlank()) ".${fileType}" else filePath)
        // With no MIME type the result is unknown, even for a wps or et extension.
        if (null==mimeType||mimeType.isBlank()){
            return TYPE_UNKNOW
        }
        if (mimeType!!.startsWith("image/")){
            return TYPE_IMAGE
        }
        if (null!=mimeType && mimeType.startsWith("video/")){
            return TYPE_VIDEO
        }
        when (mimeType) {
            "application/pdf", "application/vnd.ms-powerpoint", "text/plain" -> {
                return TYPE_FILE
            }
            "application/vnd.openxmlformats-officedocument.presentationml.presentation",
            "application/vnd.ms-works","application/msword",
            "application/vnd.openxmlformats-officedocument.wordprocessingml.document" -> {
                return TYPE_FILE
            }
            "application/vnd.ms-excel","application/vnd.openxmlformats-officedocument.spreadsheetml.sheet" ->{
                return TYPE_FILE
            }
        }
        //kinggrid拓展wps格式
        if(fileType?.lowercase()=="wps"){
            return TYPE_FILE
        }
        if(fileType?.lowercase()=="et"){
            return TYPE_FILE
        }
        if(fileType?.lowercase()=="wps"){
            return TYPE_FILE
        }
        return TYPE_UNKNOW
    }
}
