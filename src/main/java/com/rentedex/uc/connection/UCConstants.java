/*
 * Shared key strings under which connection settings, login identity and chat parameters are
 * stored or passed between components.
 */
package com.rentedex.uc.connection;

public class UCConstants {
	public static final String UC_USERNAME = "UC_USERNAME";
	public static final String UC_PASSWORD = "UC_PASSWORD";
	public static final String UC_SERVICENAME = "UC_SERVICENAME";
	public static final String UC_IN_HOST = "UC_IN_HOST";
	public static final String UC_PORT = "UC_PORT";
	public static final String UC_WAN = "outerIP";
	public static final String UC_LAN = "innerIP";
	public static final String UC_JID = "UC_JID";
	public static final String UC_TOKEN = "UC_TOKEN";
	public static final String UC_OUT_HOST = "UC_OUT_HOST";
	public static final String UC_CHAT_PARAM_KEY = "UC_CHAT";
    
    public static final String UC_MEMBERID = "UC_MEMBERID";
    /**
     * UCServiceManager.stopService writes this key as true before stopping the service.
     */
    public static final String UC_IsLoginOut = "UC_ISLOGINOUT";
    
}
