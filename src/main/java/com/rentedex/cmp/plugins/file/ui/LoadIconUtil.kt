/*
 * Chooses what Glide loads into an ImageView to represent a file. Image files load their own
 * content from the path. Any other file gets a drawable icon picked by its MIME type, which
 * FileUtils.getMimeType works out from either the explicit extension or the path. The request then
 * gets a center-inside or center-crop transform before it is loaded into the view.
 */
package com.rentedex.cmp.plugins.file.ui

import android.widget.ImageView

import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import com.rentedex.cmp.R
import com.rentedex.cmp.common.utils.FileUtils
import com.rentedex.cmp.common.utils.StringUtils

object LoadIconUtil {
    /**
     * 加载图标
     */
    fun loadIcon(iv: ImageView, path: String, type: String? = "", scaleType: String = "") {
        val glide = Glide.with(iv)

        // A non-blank type gets a leading dot so it is looked up as an extension, e.g. type "pdf"
        // becomes ".pdf". A null or blank type falls back to the full path.
        val mimeType = FileUtils.getMimeType(if (!type.isNullOrBlank()) ".$type" else path);
        // Only image types load the file itself, so the view shows a real thumbnail instead of a
        // generic icon.
        val request = if (mimeType.startsWith("image/")) {
            glide.load(path)
        } else {
            glide.load(
                    if (StringUtils.isEmpty(mimeType)) {
                        R.drawable.file_select_ico_unknow
                    } else {
                        when {
                            // Video and audio match by prefix, so every subtype shares one icon.
                            // All other types need an exact string match below, and any unlisted
                            // type falls to the unknown icon.
                            mimeType.startsWith("video/") -> R.drawable.file_select_ico_video
                            mimeType.startsWith("audio/") -> R.drawable.file_select_ico_audio
                            else -> when (mimeType) {
                                "application/msword" -> R.drawable.file_select_ico_word
                                "text/plain" -> R.drawable.file_select_ico_txt
                                "application/vnd.openxmlformats-officedocument.wordprocessingml.document" -> R.drawable.file_select_ico_word
                                "application/vnd.ms-excel" -> R.drawable.file_select_ico_excel
                                "application/vnd.openxmlformats-officedocument.spreadsheetml.sheet" -> R.drawable.file_select_ico_excel
                                "application/vnd.ms-powerpoint" -> R.drawable.file_select_ico_ppt
                                "application/vnd.openxmlformats-officedocument.presentationml.presentation" -> R.drawable.file_select_ico_ppt
                                "application/vnd.ms-works" -> R.drawable.file_select_ico_wps
                                "application/pdf" -> R.drawable.file_select_ico_pdf
                                "text/html" -> R.drawable.file_select_ico_html
                                "application/x-gzip" -> R.drawable.file_select_ico_zip
                                "text/application/x-gtar" -> R.drawable.file_select_ico_zip
                                "application/x-compressed" -> R.drawable.file_select_ico_zip
                                "application/x-compress" -> R.drawable.file_select_ico_zip
                                "application/x-tar" -> R.drawable.file_select_ico_zip
                                "application/rar" -> R.drawable.file_select_ico_zip
                                "application/zip" -> R.drawable.file_select_ico_zip
                                "application/x-zip-compressed" -> R.drawable.file_select_ico_zip
                                else -> R.drawable.file_select_ico_unknow
                            }
                        }
                    }
            )
        }
        // Only the exact string "centerInside" selects center-inside scaling. The default empty
        // string, or any other value, center-crops.
        when (scaleType) {
            "centerInside" ->
                request.apply(RequestOptions.centerInsideTransform()).into(iv)
            else ->
                request.apply(RequestOptions.centerCropTransform()).into(iv)
        }

    }
}
