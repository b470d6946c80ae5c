package com.rentedex.cmp.downloadManagement.agent;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

/**
 * The service the WPS extension's agent ("agentClassName") sends its document messages to; it is started
 * beside MOfficeClientService before the office service is bound.
 */
public class AgentMessageService extends Service {

    @Override
    public IBinder onBind(Intent intent) {
        // Null means the service can be started but not bound.
        return null;
    }
}
