// Stand-in for RongCloud IMKit's RongMessageItemLongClickActionManager: whether a message's long-click menu is on.
package io.rong.imkit;

public class RongMessageItemLongClickActionManager {
    private static final RongMessageItemLongClickActionManager INSTANCE = new RongMessageItemLongClickActionManager();
    private boolean enabled = true;

    public static RongMessageItemLongClickActionManager getInstance() {
        return INSTANCE;
    }

    public void setManager(boolean enabled) {
        this.enabled = enabled;
    }

    public boolean isEnabled() {
        return enabled;
    }
}
