// Plain stand-in for the AMap 3D map's CameraUpdate: a move of the map's camera.
package com.amap.api.maps;

import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.LatLngBounds;

public class CameraUpdate {
    private final CameraPosition position;
    private final LatLngBounds bounds;

    CameraUpdate(CameraPosition position, LatLngBounds bounds) {
        this.position = position;
        this.bounds = bounds;
    }

    /** The camera after this move: the given position, or the middle of the bounds at the same zoom. */
    CameraPosition apply(CameraPosition from) {
        if (position != null) return position;
        LatLng middle = new LatLng((bounds.southwest.latitude + bounds.northeast.latitude) / 2,
                (bounds.southwest.longitude + bounds.northeast.longitude) / 2);
        // The zoom stays as it was here, while AMap zooms so the bounds fit.
        return new CameraPosition(middle, from.zoom, from.tilt, from.bearing);
    }
}
