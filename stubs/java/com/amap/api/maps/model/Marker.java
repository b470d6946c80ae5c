// Plain stand-in for the AMap 3D map's Marker: a marker placed on the map.
package com.amap.api.maps.model;

import java.util.ArrayList;

public final class Marker {
    private LatLng position;
    private final String title;
    private final String snippet;
    private final ArrayList<BitmapDescriptor> icons;
    private boolean visible = true;
    private boolean infoWindowShown;

    public Marker(MarkerOptions options) {
        position = options.position;
        title = options.title;
        snippet = options.snippet;
        icons = new ArrayList<>(options.icons);
        if (icons.isEmpty()) icons.add(BitmapDescriptorFactory.defaultMarker());
    }

    public LatLng getPosition() { return position; }
    public void setPosition(LatLng position) { this.position = position; }
    public String getTitle() { return title; }
    public String getSnippet() { return snippet; }
    public ArrayList<BitmapDescriptor> getIcons() { return icons; }

    public void setIcon(BitmapDescriptor icon) {
        icons.clear();
        icons.add(icon);
    }

    public void setVisible(boolean visible) { this.visible = visible; }
    public boolean isVisible() { return visible; }
    public void showInfoWindow() { infoWindowShown = true; }
    public void hideInfoWindow() { infoWindowShown = false; }
    public boolean isInfoWindowShown() { return infoWindowShown; }
}
