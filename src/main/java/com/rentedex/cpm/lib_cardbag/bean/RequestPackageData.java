package com.rentedex.cpm.lib_cardbag.bean;

import java.io.Serializable;
import java.util.List;

/**
 * Reply holding the invoices of one card bag and the tips shown above them.
 */
public class RequestPackageData implements Serializable {
    /**
     * There are no setters, so these fields are filled only by reflection-based parsing.
     */
    private int code;
    private String message;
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

    /**
     * Either field stays null when the reply leaves it out.
     */
    public static class Data implements Serializable {
        private List<CardbagPackageData> invoiceList;
        private Tips tips;

        public List<CardbagPackageData> getInvoiceList() {
            return invoiceList;
        }

        public Tips getTips() {
            return tips;
        }
    }

    /**
     * Tips has its own code and message, separate from the outer reply's code and message.
     */
    public static class Tips implements Serializable {
        private int code;
        private String message;
        private ExtraInfo extraInfo;

        public int getCode() {
            return code;
        }

        public String getMessage() {
            return message;
        }

        public ExtraInfo getExtraInfo() {
            return extraInfo;
        }
    }

    public static class ExtraInfo implements Serializable {
        /**
         * An int field, so it reads 0 when the reply omits it.
         */
        private int unDistinguishCount;

        public int getUnDistinguishCount() {
            return unDistinguishCount;
        }
    }
}
