// Plain stand-in for the AMap 3D map's UiSettings: the map's gesture and control switches.
package com.amap.api.maps;

public class UiSettings {
    private boolean tiltGestures = true;
    private boolean zoomControls = true;
    private boolean myLocationButton;

    public void setTiltGesturesEnabled(boolean enabled) { tiltGestures = enabled; }
    public boolean isTiltGesturesEnabled() { return tiltGestures; }
    public void setZoomControlsEnabled(boolean enabled) { zoomControls = enabled; }
    public boolean isZoomControlsEnabled() { return zoomControls; }
    public void setMyLocationButtonEnabled(boolean enabled) { myLocationButton = enabled; }
    public boolean isMyLocationButtonEnabled() { return myLocationButton; }
}
