package com.rentedex.cmp.plugins.signature.entity;

/**
 * 签章列表中的一个签章（服务端签章列表的一项）
 */
public class MSignature extends MBaseVO {
    /**
     * A long, so it reads 0 when never set.
     */
    private long id;
    private String markName;

    public long getId() {
        return id;
    }

    public String getMarkName() {
        return markName;
    }
}
