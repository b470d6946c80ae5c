// Plain stand-in for the AMap 3D map's MapsInitializer.
package com.amap.api.maps;

public class MapsInitializer {
    private static boolean worldGridMap;

    public static void loadWorldGridMap(boolean enable) {
        worldGridMap = enable;
    }
}
