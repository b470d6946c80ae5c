package com.rentedex.cpm.lib_cardbag.bean;

import java.io.Serializable;

/**
 * An invoice model (template) as the server lists it.
 */
public class ModelData implements Serializable {
    private long id;
    /**
     * modelName is the text to list; id identifies the model.
     */
    private String modelName;

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getModelName() {
        return modelName;
    }

    public void setModelName(String modelName) {
        this.modelName = modelName;
    }
}
