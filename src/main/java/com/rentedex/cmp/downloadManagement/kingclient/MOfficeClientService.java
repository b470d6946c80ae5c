package com.rentedex.cmp.downloadManagement.kingclient;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import java.util.HashMap;
import java.util.Map;

/**
 * The client service that the WPS extension talks back to while it edits a document. It keeps, for each
 * copy handed to WPS, the path of the original file (fileMap: copy path -> original path).
 */
public class MOfficeClientService extends Service {

    /**
     * A static HashMap with no synchronization. Entries live until removed or the process ends.
     */
    public static final Map<String, String> fileMap = new HashMap<>();

    @Override
    public IBinder onBind(Intent intent) {
        // The WPS client AIDL is served by the WPS app, which is not installed here.
        return null;
    }
}
