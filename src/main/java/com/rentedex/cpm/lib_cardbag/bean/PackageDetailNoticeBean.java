package com.rentedex.cpm.lib_cardbag.bean;

import java.io.Serializable;

/**
 * Reply with the notice of a card bag: how many of its invoices are not yet recognised.
 */
public class PackageDetailNoticeBean implements Serializable {
    private int code;
    private String message;
    /**
     * There are no setters here. data and extraInfo can be null when the reply lacks them, so a
     * chained read needs checks.
     */
    private Data data;

    public int getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }

    public Data getData() {
        return data;
    }

    public static class Data implements Serializable {
        private ExtraInfo extraInfo;

        public ExtraInfo getExtraInfo() {
            return extraInfo;
        }
    }

    public static class ExtraInfo implements Serializable {
        /**
         * The count defaults to 0 when the reply omits it.
         */
        private int unDistinguishCount;

        public int getUnDistinguishCount() {
            return unDistinguishCount;
        }
    }
}
