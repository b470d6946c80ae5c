package com.rentedex.cpm.lib_cardbag.bean;

import java.io.Serializable;

/**
 * A default card bag created by the server.
 */
public class DefaultData implements Serializable {
    /**
     * Only the id of the created bag is kept.
     */
    private long id;

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }
}
