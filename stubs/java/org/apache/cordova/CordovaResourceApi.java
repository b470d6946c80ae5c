/*
 * Stand-in for Apache Cordova Android: resource helpers of a web view (here the MIME type of a Uri).
 */
package org.apache.cordova;

import android.content.Context;
import android.net.Uri;
import android.webkit.MimeTypeMap;

import java.util.Locale;

public class CordovaResourceApi {
    private final Context context;

    public CordovaResourceApi(Context context) {
        this.context = context;
    }

    /** From the content resolver for content: URIs, else from the file extension; null if unknown. */
    public String getMimeType(Uri uri) {
        if ("content".equals(uri.getScheme())) {
            return context.getContentResolver().getType(uri);
        }
        // Unlike Cordova, data: and http(s) URIs also go by extension.
        String path = uri.getPath();
        if (path == null) {
            return null;
        }
        int dot = path.lastIndexOf('.');
        if (dot < 0) {
            return null;
        }
        return MimeTypeMap.getSingleton().getMimeTypeFromExtension(path.substring(dot + 1).toLowerCase(Locale.ENGLISH));
    }
}
