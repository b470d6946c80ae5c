/*
 * Bean pairing a result type string with the list of selected people.
 */
package com.rentedex.cmp.m3_base.entity;

import java.util.List;

/**
 * 选人结果集
 */
public class SelectPersonResultEntity {
    private String orgResultType;
    private List<SelectPersonEntity> orgResult;

    public String getOrgResultType() {
        return orgResultType;
    }

    public void setOrgResultType(String orgResultType) {
        this.orgResultType = orgResultType;
    }

    /**
     * Returns the stored list as is, null until set, unlike TabSetting.getBarButtons which creates
     * an empty list.
     */
    public List<SelectPersonEntity> getOrgResult() {
        return orgResult;
    }

    public void setOrgResult(List<SelectPersonEntity> orgResult) {
        this.orgResult = orgResult;
    }
}
