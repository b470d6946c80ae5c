/*
 * Callback contract for server-site screens: add with optional animation, go back, and save, view
 * or delete server entries.
 */
package com.rentedex.cmp.ui.serversite.listener;

public interface ServerSiteOperatListener {
    void addServerSite(boolean isWithAnim);
    void back();
    void saveServerInfo(String sServerStreet, String... sServerPorts);
    void viewServerInfo(String sServerInfoID);
    void deleteServerInfo(String sServerInfoID);
}
