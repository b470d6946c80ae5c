package com.rentedex.push;

import android.content.Context;

import com.rentedex.cmp.lib_http.cookie.CookieManager;
import com.rentedex.cmp.lib_http.entity.SessionInfo;
import com.rentedex.cmp.m3_base.db.manager.serverinfo.ServerInfoManager;
import com.rentedex.cmp.m3_base.TestRealms;
import com.rentedex.cmp.m3_base.db.manager.userinfo.CMPUserInfoManager;
import com.rentedex.push.entity.PushConfigParm;
import com.rentedex.push.utiles.PushUtile;

import java.text.SimpleDateFormat;
import java.util.Date;


/** A logged-in state for the push tests: a server, a session and a receive window around now (the application registers its push context). */
public final class PushTestSupport {
    /**
     * The receive window runs from an hour before now to an hour after. Within an hour of midnight
     * it wraps: at 23:30 it is 22:30 to 00:30. PushUtile.clean is called after the config is
     * written, as PushReceiversTest does after changing it.
     */
    public static void loggedIn(Context app) throws Exception {
        TestRealms.reset();
        CMPUserInfoManager.setUcInfoJsonObj(null);
        ServerInfoManager.setServerInfo(TestRealms.server("s1", "127.0.0.1"));
        SessionInfo session = new SessionInfo();
        session.setJsessionId("j1");
        CookieManager.setSession(session);
        SimpleDateFormat hhmm = new SimpleDateFormat("HH:mm");
        PushConfigParm parm = new PushConfigParm();
        parm.setStartReceiveTime(hhmm.format(new Date(System.currentTimeMillis() - 3600_000L)));
        parm.setEndReceiveTime(hhmm.format(new Date(System.currentTimeMillis() + 3600_000L)));
        parm.serializationToSharee(app);
        PushUtile.clean();
    }
}
