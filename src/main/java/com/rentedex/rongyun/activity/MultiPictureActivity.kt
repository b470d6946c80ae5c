package com.rentedex.rongyun.activity

import android.net.Uri

import com.rentedex.cmp.m3_base.db.manager.serverinfo.ServerInfoManager

import io.rong.message.ImageMessage
import io.rong.message.MediaMessageContent

fun ImageMessage.getLargeImageUri(): Uri? {
    var uri = remoteUri
    // Only a scheme-less remoteUri with a thumbnail is turned into a server attachment URL.
    // Absolute URIs and a missing server info are returned unchanged.
    if (thumUri != null && uri != null && ServerInfoManager.getServerInfo() != null && uri.scheme == null) {
        uri = Uri.parse(ServerInfoManager.getServerInfo().serverurlForRentedex + "/rest/attachment/file/$uri?ucFlag=yes")
    }
    return uri
}

fun MediaMessageContent.getHttpUri(): Uri? {
    var uri = mediaUrl
    if (uri != null) {
        // A relative mediaUrl is prefixed with the server attachment path, with no thumbnail
        // needed. A null mediaUrl stays null.
        if (ServerInfoManager.getServerInfo() != null) {
            if (uri.scheme == null) {
                uri = Uri.parse(ServerInfoManager.getServerInfo().serverurlForRentedex + "/rest/attachment/file/" + uri + "?ucFlag=yes")
            }
        }
    }
    return uri

}
