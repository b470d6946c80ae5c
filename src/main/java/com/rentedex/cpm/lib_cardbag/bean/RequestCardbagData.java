package com.rentedex.cpm.lib_cardbag.bean;

import java.io.Serializable;
import java.util.List;

/**
 * Reply holding one page of card bags: data.data is the page, data.pages the page count.
 */
public class RequestCardbagData implements Serializable {
    private int code;
    private String message;
    private Page data;

    public int getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }

    public Page getData() {
        return data;
    }

    public static class Page implements Serializable {
        /**
         * pages is the page count and total the number of card bags. data holds only the current
         * page and can be null or empty.
         */
        private int pages;
        private int total;
        private List<CardbagData> data;

        public int getPages() {
            return pages;
        }

        public int getTotal() {
            return total;
        }

        public List<CardbagData> getData() {
            return data;
        }
    }
}
