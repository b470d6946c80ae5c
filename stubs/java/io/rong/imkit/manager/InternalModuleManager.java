// Stand-in for RongCloud IMKit's InternalModuleManager: the plugins of the kit's internal modules, here the call kit's
// audio and video plugins for private, discussion and group conversations.
package io.rong.imkit.manager;

import io.rong.callkit.AudioPlugin;
import io.rong.callkit.VideoPlugin;
import io.rong.imkit.plugin.IPluginModule;
import io.rong.imlib.model.Conversation;

import java.util.ArrayList;
import java.util.List;

public class InternalModuleManager {
    private static final InternalModuleManager INSTANCE = new InternalModuleManager();

    public static InternalModuleManager getInstance() {
        return INSTANCE;
    }

    public List<IPluginModule> getInternalPlugins(Conversation.ConversationType type) {
        List<IPluginModule> list = new ArrayList<>();
        if (type == Conversation.ConversationType.PRIVATE || type == Conversation.ConversationType.DISCUSSION
                || type == Conversation.ConversationType.GROUP) {
            list.add(new AudioPlugin());
            list.add(new VideoPlugin());
        }
        return list;
    }
}
