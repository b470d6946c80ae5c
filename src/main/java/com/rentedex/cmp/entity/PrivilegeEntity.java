/*
 * Tells callers whether the new-collaboration and address-book features are allowed; each getter
 * asks ServerAppInfoManager by app key on every call, while the setters only store into the
 * fields.
 */
package com.rentedex.cmp.entity;

import com.rentedex.cmp.manager.app.ServerAppInfoManager;

public class PrivilegeEntity {

    private boolean hasColNew = true;
    private boolean hasAddressBook = true;

    public boolean isHasColNew() {
        return ServerAppInfoManager.hasPermissionsByAppKey("newcoll");
    }

    public void setHasColNew(boolean hasColNew) {
        this.hasColNew = hasColNew;
    }

    public boolean isHasAddressBook() {
        return ServerAppInfoManager.hasPermissionsByAppKey("addressbook");
    }

    public void setHasAddressBook(boolean hasAddressBook) {
        this.hasAddressBook = hasAddressBook;
    }
}
