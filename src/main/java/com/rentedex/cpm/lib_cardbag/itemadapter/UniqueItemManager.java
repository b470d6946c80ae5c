package com.rentedex.cpm.lib_cardbag.itemadapter;

/**
 * A data item that brings its own view holder manager: BaseItemAdapter shows it with that manager.
 */
public class UniqueItemManager {
    /**
     * BaseItemAdapter uses this manager before any registered class, which lets items in one list
     * carry their own managers.
     */
    private final BaseViewHolderManager<UniqueItemManager> viewHolderManager;
    private String typeString;

    public UniqueItemManager(BaseViewHolderManager<UniqueItemManager> viewHolderManager) {
        this.viewHolderManager = viewHolderManager;
    }

    public BaseViewHolderManager<UniqueItemManager> getViewHolderManager() {
        return viewHolderManager;
    }

    public String getTypeString() {
        return typeString;
    }

    /**
     * Returns this so the call can be chained after the constructor.
     */
    public UniqueItemManager setTypeString(String typeString) {
        this.typeString = typeString;
        return this;
    }
}
