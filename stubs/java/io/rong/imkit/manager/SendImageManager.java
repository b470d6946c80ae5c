// Stand-in for RongCloud IMKit's SendImageManager: sends picked pictures one after another as ImageMessages.
package io.rong.imkit.manager;

import android.net.Uri;

import io.rong.imkit.RongIM;
import io.rong.imlib.IRongCallback;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;
import io.rong.message.ImageMessage;

import java.util.List;

public class SendImageManager {
    private static final SendImageManager INSTANCE = new SendImageManager();

    public static SendImageManager getInstance() {
        return INSTANCE;
    }

    public void sendImages(Conversation.ConversationType type, String targetId, List<Uri> images, boolean isFull) {
        sendImages(type, targetId, images, isFull, false, 0);
    }

    /** isDestruct and destructTime: burn after reading, that many seconds after it is read. */
    public void sendImages(Conversation.ConversationType type, String targetId, List<Uri> images, boolean isFull,
                           boolean isDestruct, long destructTime) {
        for (Uri image : images) {
            ImageMessage content = ImageMessage.obtain(image, image, isFull);
            if (isDestruct) {
                content.setDestruct(true);
                content.setDestructTime(destructTime);
            }
            RongIM.getInstance().sendImageMessage(Message.obtain(targetId, type, content), null, null,
                    (RongIMClient.SendImageMessageCallback) null);
        }
    }

    /**
     * Does nothing in this stub, unlike the kit, which drops this conversation's pictures still
     * waiting to be sent.
     */
    public void cancelSendingImages(Conversation.ConversationType type, String targetId) {
    }
}
