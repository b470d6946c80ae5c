/*
 * Saves a chat file to the user's favorites through ShareHelper, but only for media messages. A
 * message with no media URL shows a "cannot collect" toast. A URL with no scheme is treated as an
 * attachment key and turned into a full server download address. URLs that have a scheme, or any
 * call made while server info is missing, end without feedback. Success and error texts from the
 * collect callback are shown as short toasts.
 */
package io.rong.imkit.utils;

import android.content.Context;
import android.net.Uri;
import android.widget.Toast;

import cn.sharesdk.cmp.CollectResult;

import com.rentedex.cmp.common.extentions.AndroidUtil;
import com.rentedex.cmp.m3_base.db.manager.serverinfo.ServerInfoManager;
import com.rentedex.cmp.plugins.share.ShareHelper;

import io.rong.imkit.R;
import io.rong.imkit.model.UIMessage;
import io.rong.message.MediaMessageContent;

/**
 * 会话文件收藏，仅处理媒体类IM消息
 */

public class RongChatFileCollectUtil {

    public static void collectFileByMessage(Context context, UIMessage uiMessage) {
        if (uiMessage.getMessage().getContent() instanceof MediaMessageContent) {
            MediaMessageContent file = (MediaMessageContent) uiMessage.getMessage().getContent();

            Uri mediaUrl = file.getMediaUrl();
            if (mediaUrl == null){
                Toast.makeText(context, "无法收藏", Toast.LENGTH_LONG).show();
                return;
            }
            // 收藏文件
            if (ServerInfoManager.getServerInfo() != null && mediaUrl.getScheme() == null) {
                // For example, media URL "abc" becomes the server URL followed by
                // "/rest/attachment/file/abc?ucFlag=yes".
                String feUrl = ServerInfoManager.getServerInfo().getServerurlForRentedex() + "/rest/attachment/file/" + mediaUrl.toString() + "?ucFlag=yes";
                Uri imageUri = Uri.parse(feUrl);
                Uri[] imageUris = {imageUri};
                ShareHelper.INSTANCE.collect(imageUris, null, new CollectResult() {
                    @Override
                    public void onSuccess(String s) {
                        // A null success text is replaced by the localized default message.
                        AndroidUtil.toastShort(s == null ? context.getString(R.string.collect_success) : s);
                    }

                    @Override
                    public void onError(String s) {
                        AndroidUtil.toastShort(s);
                    }
                });
            }
        }

    }

}
