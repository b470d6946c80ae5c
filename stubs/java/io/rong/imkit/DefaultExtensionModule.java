// Stand-in for RongCloud IMKit's DefaultExtensionModule: the kit's own plugins (location, file, and the internal
// ones such as calls).
package io.rong.imkit;

import io.rong.imkit.manager.InternalModuleManager;
import io.rong.imkit.plugin.DefaultLocationPlugin;
import io.rong.imkit.plugin.IPluginModule;
import io.rong.imkit.widget.provider.FilePlugin;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;

import java.util.ArrayList;
import java.util.List;

public class DefaultExtensionModule implements IExtensionModule {
    @Override
    public void onInit(String appKey) {
    }

    @Override
    public void onConnect(String token) {
    }

    @Override
    public void onAttachedToExtension(RongExtension extension) {
    }

    @Override
    public void onDetachedFromExtension() {
    }

    @Override
    public void onReceivedMessage(Message message) {
    }

    @Override
    public List<IPluginModule> getPluginModules(Conversation.ConversationType conversationType) {
        // Unlike IMKit's module, this list offers no image plugin.
        List<IPluginModule> list = new ArrayList<>();
        list.add(new DefaultLocationPlugin());
        list.add(new FilePlugin());
        list.addAll(InternalModuleManager.getInstance().getInternalPlugins(conversationType));
        return list;
    }

    @Override
    public void onDisconnect() {
    }
}
