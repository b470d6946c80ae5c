package com.rentedex.cmp.manager.app.entity;

import java.util.List;
import java.util.Map;

/**
 * The app list the server answers: its format version, the flat list of apps of servers before V_6_1_SP2
 * (data1_0) or the app groups of later ones (data), and whether it was read in the later format.
 */
public class ServerAppList {
    private String version = "1.0.0"; // as resolveAppListInfo reads a list without version
    /**
     * Both lists stay null until set or filled in. Read the one that matches the format.
     */
    private List<Map<String, Object>> data1_0;
    private List<ServerAppInfo_2_0> data;
    /**
     * Transient, so init is not written or read with the list's data. It is state kept beside that
     * data.
     */
    private transient boolean init;

    public String getVersion() {
        return version;
    }

    /**
     * The version is replaced as given. Null is stored too.
     */
    public void setVersion(String version) {
        this.version = version;
    }

    public List<Map<String, Object>> getData1_0() {
        return data1_0;
    }

    public void setData1_0(List<Map<String, Object>> data1_0) {
        this.data1_0 = data1_0;
    }

    public List<ServerAppInfo_2_0> getData() {
        return data;
    }

    public boolean isInit() {
        return init;
    }

    public void setInit(boolean init) {
        this.init = init;
    }
}
