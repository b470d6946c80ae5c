// Stand-in for the subsampling image view bundled in RongCloud IMKit (io.rong.subscaleview): the picture to show.
package io.rong.subscaleview;

import android.net.Uri;

public final class ImageSource {
    private final Uri uri;
    private boolean tile = true;

    private ImageSource(Uri uri) {
        this.uri = uri;
    }

    public static ImageSource uri(Uri uri) {
        return new ImageSource(uri);
    }

    public static ImageSource uri(String uri) {
        return new ImageSource(Uri.parse(uri));
    }

    public ImageSource tilingDisabled() {
        tile = false;
        return this;
    }

    public Uri getUri() { return uri; }

    public boolean getTile() { return tile; }
}
