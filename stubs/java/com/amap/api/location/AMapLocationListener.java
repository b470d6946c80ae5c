/*
 * Stand-in for AMapLocationListener of the AMap location SDK: told of each fix or failure.
 */
package com.amap.api.location;

public interface AMapLocationListener {
    void onLocationChanged(AMapLocation location);
}
