// Stand-in for RongCloud IMKit's RongExtensionManager: the registered extension modules (the default one first).
package io.rong.imkit;

import io.rong.imlib.model.Message;

import java.util.ArrayList;
import java.util.List;

public class RongExtensionManager {
    private static final RongExtensionManager INSTANCE = new RongExtensionManager();
    private final List<IExtensionModule> modules = new ArrayList<>();

    private RongExtensionManager() {
        modules.add(new DefaultExtensionModule());
    }

    public static RongExtensionManager getInstance() {
        return INSTANCE;
    }

    public void registerExtensionModule(IExtensionModule module) {
        if (module != null && !modules.contains(module)) modules.add(module);
    }

    public void registerExtensionModule(int index, IExtensionModule module) {
        if (module != null && !modules.contains(module)) modules.add(index, module);
    }

    public void unregisterExtensionModule(IExtensionModule module) {
        modules.remove(module);
    }

    public List<IExtensionModule> getExtensionModules() {
        return modules;
    }

    void onInit(String appKey) {
        for (IExtensionModule m : new ArrayList<>(modules)) m.onInit(appKey);
    }

    void onConnect(String token) {
        for (IExtensionModule m : new ArrayList<>(modules)) m.onConnect(token);
    }

    void onDisconnect() {
        for (IExtensionModule m : new ArrayList<>(modules)) m.onDisconnect();
    }

    void onReceivedMessage(Message message) {
        for (IExtensionModule m : new ArrayList<>(modules)) m.onReceivedMessage(message);
    }
}
