package com.rentedex.uc.bean;

import java.util.List;
import java.util.Map;

/**
 * 群组列表查询的结果：群组和 groups 标签的 total、current
 */
public class GroupInfoListData {
    /**
     * Null when the answer carries no list.
     */
    private List<GroupInfo> resultList;
    /**
     * Holds the total and current values of the groups tag as text.
     */
    private Map<String, String> extendMap;

    public List<GroupInfo> getResultList() {
        return resultList;
    }

    public void setResultList(List<GroupInfo> resultList) {
        this.resultList = resultList;
    }

    public Map<String, String> getExtendMap() {
        return extendMap;
    }

    public void setExtendMap(Map<String, String> extendMap) {
        this.extendMap = extendMap;
    }
}
