/*
 * Holds one to-do or done affair parsed from server JSON, together with the detail and list links
 * a caller opens for it. fillList walks a JSON array and hands each object to fill. fill copies
 * each present, non-empty key into the matching field and leaves absent ones at their Java
 * defaults. It then derives url from the parsed affairId and moreUrl from the caller's openFrom,
 * condition and conditionValue, and stores the caller's total unchanged. Instances are plain
 * mutable holders with no state shared between them.
 */
package com.rentedex.cmp.speech.data.model;

import com.rentedex.cmp.common.utils.LogUtils;
import com.rentedex.cmp.speech.data.util.CommonUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Unset primitive fields cannot be told apart from real values: a missing state key leaves state
 * at 0 and a missing hasFavorite leaves it false, while boxed ids such as affairId stay null.
 */
public class ColPendingAndDone {
    /**
     * Log tag for the per-element parse failures reported by fillList.
     */
    private static final String TAG = "ColPendingAndDone";

    /**
     * 总个数
     */
    private String total;
    /**
     * 详情url
     */
    private String url;
    /**
     * 待办事项更多的 url
     */
    private String  moreUrl;
    /**
     * 事项id
     */
    private Long affairId;
    /**
     * 汇总id
     */
    private Long summaryId;
    /**
     * 发起人id
     */
    private Long startMemberId;
    /**
     * 重要级别
     */
    private int importantLevel;
    /**
     * 标题
     */
    private String subject;
    /**
     * 发起人
     */
    private String startMemberName;
    /**
     * 发起时间
     */
    private String startDate;
    /**
     * 是否有附件
     */
    private boolean hasAttsFlag;
    /**
     * Read from the isCoverTime key only when that key is present and not empty. Its getter keeps
     * the is prefix (isCoverTime), while its setter drops it (setCoverTime).
     */
    private boolean isCoverTime;
    /**
     * 剩余时间
     */
    private String surplusTime;
    /**
     * 事项节点
     */
    private String nodeName;
    /***移动端子状态描述***/
    private String subStateName;
    /***移动端事项状态,比如正常，撤销，终止***/
    private int state;
    /***事项状态，比如已发送，已阅，待发，回退***/
    private int affairState;
    /***移动端子状态 协同流程状态有等待，指定回退，回退***/
    private int subState;
    /***来自谁***/
    private String fromName;
    /***来自谁全称***/
    private String fullfromName;
    /***模板*/
    private String templateId;
    /***不同意是否需要填写意见，0不需要 - 大意见, 1需要 - 大意见2需要->小意见***/
    private int disAgreeOpinionPolicy;
    /***回退人名称***/
    private String backFromName;
    /***回退人名称全称***/
    private String fullBFName;
    /***多个字段拼接成*/
    private String commentReply;
    /***workitemId *****/
    private Long workitemId ;
    /***流程id***/
    private String processId ;
    /**
     * Stays null when the caseId key is missing or empty, because fill reads it only after those
     * checks.
     */
    private Long caseId;
    /***activityId***/
    private Long activityId ;
    /***协同的bodyType***/
    private String bodyType;
    /***是否有个人收藏***/
    private boolean hasFavorite;
    /***回复数***/
    private String replyCounts;
    /***评论数***/
    private int replyCountsNum;
    /***是否可以转发***/
    private boolean canForward;
    /***已发 事项终止/指定回退/准备提交  能否归档***/
    private boolean canDeleteORarchive;
    /***已发能否转发***/
    private boolean affairSentCanForward;

    public String getTotal() {
        return total;
    }

    public void setTotal(String total) {
        this.total = total;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public Long getAffairId() {
        return affairId;
    }

    public void setAffairId(Long affairId) {
        this.affairId = affairId;
    }

    public Long getSummaryId() {
        return summaryId;
    }

    public void setSummaryId(Long summaryId) {
        this.summaryId = summaryId;
    }

    public Long getStartMemberId() {
        return startMemberId;
    }

    public void setStartMemberId(Long startMemberId) {
        this.startMemberId = startMemberId;
    }

    public int getImportantLevel() {
        return importantLevel;
    }

    public void setImportantLevel(int importantLevel) {
        this.importantLevel = importantLevel;
    }

    public String getSubject() {
        return subject;
    }

    public void setSubject(String subject) {
        this.subject = subject;
    }

    public String getStartMemberName() {
        return startMemberName;
    }

    public void setStartMemberName(String startMemberName) {
        this.startMemberName = startMemberName;
    }

    public String getStartDate() {
        return startDate;
    }

    public void setStartDate(String startDate) {
        this.startDate = startDate;
    }

    public boolean isHasAttsFlag() {
        return hasAttsFlag;
    }

    public void setHasAttsFlag(boolean hasAttsFlag) {
        this.hasAttsFlag = hasAttsFlag;
    }

    public boolean isCoverTime() {
        return isCoverTime;
    }

    public void setCoverTime(boolean coverTime) {
        isCoverTime = coverTime;
    }

    public String getSurplusTime() {
        return surplusTime;
    }

    public void setSurplusTime(String surplusTime) {
        this.surplusTime = surplusTime;
    }

    public String getNodeName() {
        return nodeName;
    }

    public void setNodeName(String nodeName) {
        this.nodeName = nodeName;
    }

    public String getSubStateName() {
        return subStateName;
    }

    public void setSubStateName(String subStateName) {
        this.subStateName = subStateName;
    }

    public int getState() {
        return state;
    }

    public void setState(int state) {
        this.state = state;
    }

    public int getAffairState() {
        return affairState;
    }

    public void setAffairState(int affairState) {
        this.affairState = affairState;
    }

    public int getSubState() {
        return subState;
    }

    public void setSubState(int subState) {
        this.subState = subState;
    }

    public String getFromName() {
        return fromName;
    }

    public void setFromName(String fromName) {
        this.fromName = fromName;
    }

    public String getFullfromName() {
        return fullfromName;
    }

    public void setFullfromName(String fullfromName) {
        this.fullfromName = fullfromName;
    }

    public String getTemplateId() {
        return templateId;
    }

    public void setTemplateId(String templateId) {
        this.templateId = templateId;
    }

    public int getDisAgreeOpinionPolicy() {
        return disAgreeOpinionPolicy;
    }

    public void setDisAgreeOpinionPolicy(int disAgreeOpinionPolicy) {
        this.disAgreeOpinionPolicy = disAgreeOpinionPolicy;
    }

    public String getBackFromName() {
        return backFromName;
    }

    public void setBackFromName(String backFromName) {
        this.backFromName = backFromName;
    }

    public String getFullBFName() {
        return fullBFName;
    }

    public void setFullBFName(String fullBFName) {
        this.fullBFName = fullBFName;
    }

    public String getCommentReply() {
        return commentReply;
    }

    public void setCommentReply(String commentReply) {
        this.commentReply = commentReply;
    }

    public Long getWorkitemId() {
        return workitemId;
    }

    public void setWorkitemId(Long workitemId) {
        this.workitemId = workitemId;
    }

    public String getProcessId() {
        return processId;
    }

    public void setProcessId(String processId) {
        this.processId = processId;
    }

    public Long getCaseId() {
        return caseId;
    }

    public void setCaseId(Long caseId) {
        this.caseId = caseId;
    }

    public Long getActivityId() {
        return activityId;
    }

    public void setActivityId(Long activityId) {
        this.activityId = activityId;
    }

    public String getBodyType() {
        return bodyType;
    }

    public void setBodyType(String bodyType) {
        this.bodyType = bodyType;
    }

    public boolean isHasFavorite() {
        return hasFavorite;
    }

    public void setHasFavorite(boolean hasFavorite) {
        this.hasFavorite = hasFavorite;
    }

    public String getReplyCounts() {
        return replyCounts;
    }

    public void setReplyCounts(String replyCounts) {
        this.replyCounts = replyCounts;
    }

    public int getReplyCountsNum() {
        return replyCountsNum;
    }

    public void setReplyCountsNum(int replyCountsNum) {
        this.replyCountsNum = replyCountsNum;
    }

    public boolean isCanForward() {
        return canForward;
    }

    public void setCanForward(boolean canForward) {
        this.canForward = canForward;
    }

    public boolean isCanDeleteORarchive() {
        return canDeleteORarchive;
    }

    public void setCanDeleteORarchive(boolean canDeleteORarchive) {
        this.canDeleteORarchive = canDeleteORarchive;
    }

    public boolean isAffairSentCanForward() {
        return affairSentCanForward;
    }

    public void setAffairSentCanForward(boolean affairSentCanForward) {
        this.affairSentCanForward = affairSentCanForward;
    }

    /**
     * 待办 已办
     * @param condition
     * @param openFrom
     * @param project
     * @return
     */
    public static ColPendingAndDone fill(String conditionValue, String condition, String openFrom, JSONObject project, String total) throws JSONException {
        // Each key below is checked before it is read, so a missing key is skipped instead of
        // raising JSONException from a get method. Numeric and boolean keys are also read as text
        // first and compared with the empty string, because an empty value would fail getLong,
        // getInt or getBoolean. Any failure that still escapes aborts the whole object, and
        // fillList then drops that object.
        ColPendingAndDone colPendingAndDone = new ColPendingAndDone();
        // affairId is tested with isNull, which rejects an explicit JSON null as well as a missing
        // key. Its text is parsed with Long.parseLong rather than getLong, so a value such as
        // "abc" throws NumberFormatException here.
        if(!project.isNull("affairId") && !"".equals(project.getString("affairId"))){
            colPendingAndDone.setAffairId(Long.parseLong(project.getString("affairId")));
        }
        // opt returns null only for an absent key, so this check and the similar ones below test
        // for presence; the value is then read a second time with the typed getter.
        if(project.opt("summaryId")!=null && !"".equals(project.getString("summaryId"))){
            colPendingAndDone.setSummaryId(project.getLong("summaryId"));
        }
        if(project.opt("startMemberId")!=null && !"".equals(project.getString("startMemberId"))){
            colPendingAndDone.setStartMemberId(project.getLong("startMemberId"));
        }

        // With the key absent or empty, importantLevel keeps 0.
        if(project.opt("importantLevel")!=null && !"".equals( project.getString("importantLevel"))){
            colPendingAndDone.setImportantLevel(project.getInt("importantLevel"));
        }
        if( project.opt("subject")!= null){
            // Only subject passes through CommonUtils.stringFromHtml; every other text key is
            // stored as received.
            colPendingAndDone.setSubject(CommonUtils.stringFromHtml( project.getString("subject")));
        }
        if( project.opt("startMemberName")!= null){
            colPendingAndDone.setStartMemberName(project.getString("startMemberName"));
        }
        if( project.opt("startDate")!= null){
            colPendingAndDone.setStartDate(project.getString("startDate"));
        }
        // getBoolean accepts a boolean value or the strings "true" and "false" in any letter case.
        // Any other text throws JSONException, and fillList then drops the object; the other
        // boolean keys below behave the same way.
        if( project.opt("hasAttsFlag")!= null && !"".equals( project.getString("hasAttsFlag"))){
            colPendingAndDone.setHasAttsFlag(project.getBoolean("hasAttsFlag"));
        }
        if( project.opt("isCoverTime")!= null && !"".equals( project.getString("isCoverTime"))){
            colPendingAndDone.setCoverTime(project.getBoolean("isCoverTime"));
        }
        if( project.opt("surplusTime")!= null){
            colPendingAndDone.setSurplusTime(project.getString("surplusTime"));
        }
        if( project.opt("nodeName")!= null){
            colPendingAndDone.setNodeName(project.getString("nodeName"));
        }
        if( project.opt("subStateName")!= null){
            colPendingAndDone.setSubStateName(project.getString("subStateName"));
        }
        // state, affairState and subState each keep 0 when their key is absent or empty, so
        // callers see the same value as an explicit 0.
        if( project.opt("state")!= null && !"".equals( project.getString("state"))){
            colPendingAndDone.setState(project.getInt("state"));
        }
        if( project.opt("affairState")!= null && !"".equals( project.getString("affairState"))){
            colPendingAndDone.setAffairState(project.getInt("affairState"));
        }
        if( project.opt("subState")!= null && !"".equals( project.getString("subState"))){
            colPendingAndDone.setSubState(project.getInt("subState"));
        }
        if( project.opt("fromName")!= null){
            colPendingAndDone.setFromName(project.getString("fromName"));
        }
        if( project.opt("fullfromName")!= null){
            colPendingAndDone.setFullfromName(project.getString("fullfromName"));
        }
        // templateId is kept as text, whereas affairId, summaryId and startMemberId are stored as
        // Long.
        if( project.opt("templateId")!= null){
            colPendingAndDone.setTemplateId(project.getString("templateId"));
        }
        // With the key absent or empty the policy stays 0, which is the first case listed in the
        // field's comment.
        if( project.opt("disAgreeOpinionPolicy")!= null && !"".equals( project.getString("disAgreeOpinionPolicy"))){
            colPendingAndDone.setDisAgreeOpinionPolicy(project.getInt("disAgreeOpinionPolicy"));
        }
        if( project.opt("backFromName")!= null){
            colPendingAndDone.setBackFromName(project.getString("backFromName"));
        }
        if( project.opt("fullBFName")!= null){
            colPendingAndDone.setFullBFName(project.getString("fullBFName"));
        }
        if( project.opt("commentReply")!= null){
            colPendingAndDone.setCommentReply(project.getString("commentReply"));
        }
        // The server can send the literal text "null" for this id; it is skipped so parsing does
        // not fail. The "null" check compares against the string form of the value.
        if( !project.isNull("workitemId") && !"null".equals(project.getString("workitemId")) && !"".equals( project.getString("workitemId"))){
            colPendingAndDone.setWorkitemId(Long.parseLong(project.getString("workitemId")));
        }
        // processId is stored as text, unlike workitemId, caseId and activityId.
        if( project.opt("processId")!= null){
            colPendingAndDone.setProcessId(project.getString("processId"));
        }
        if( project.opt("caseId")!= null && !"".equals(project.getString("caseId"))){
            colPendingAndDone.setCaseId(project.getLong("caseId"));
        }
        // activityId skips both empty text and the literal text "null", as workitemId does above,
        // but it is then read with getLong instead of Long.parseLong.
        if( project.opt("activityId")!= null && !"".equals(project.getString("activityId")) && !"null".equals(project.getString("activityId"))){
            colPendingAndDone.setActivityId(project.getLong("activityId"));
        }
        if( project.opt("bodyType")!= null){
            colPendingAndDone.setBodyType(project.getString("bodyType"));
        }
        if( project.opt("hasFavorite")!= null && !"".equals( project.getString("hasFavorite"))){
            colPendingAndDone.setHasFavorite(project.getBoolean("hasFavorite"));
        }
        if( project.opt("replyCounts")!= null){
            colPendingAndDone.setReplyCounts(project.getString("replyCounts"));
        }
        // replyCounts is kept as text and replyCountsNum as an int; each is filled only from its
        // own key, with no conversion between them.
        if( project.opt("replyCountsNum")!= null && !"".equals( project.getString("replyCountsNum"))){
            colPendingAndDone.setReplyCountsNum(project.getInt("replyCountsNum"));
        }
        if( project.opt("canForward")!= null && !"".equals( project.getString("canForward"))){
            colPendingAndDone.setCanForward(project.getBoolean("canForward"));
        }
        if( project.opt("affairSentCanForward")!= null &&  ! "".equals(project.getString("affairSentCanForward"))){
            colPendingAndDone.setAffairSentCanForward(project.getBoolean("affairSentCanForward"));
        }
        // The detail link depends only on the affairId parsed above, so with affairId 123 its
        // query carries affairId=123 followed by cmp_orientation=auto.
        colPendingAndDone.setUrl("http://collaboration.v5.cmp/v1.0.0/html/details/summary.html?affairId="+ colPendingAndDone.getAffairId()+"&cmp_orientation=auto");
        // Logs the parsed affairId under the tag "cmp" rather than TAG, passing the message as a
        // lambda rather than as a built string.
        LogUtils.i("cmp",()->""+colPendingAndDone.getAffairId());
        // moreUrl is built only from the three caller arguments, so every item filled in one
        // fillList call gets the same link. For example, with openFrom a, condition b and
        // conditionValue c, the query reads openFrom=a&condition=b&conditionValue=c in that order.
        colPendingAndDone.setMoreUrl("http://collaboration.v5.cmp/v1.0.0/html/colAffairs.html?openFrom="+openFrom+"&condition="+condition+"&conditionValue="+conditionValue);
        // total is the caller's string, copied as-is onto each item rather than counted from the
        // JSON.
        colPendingAndDone.setTotal(total);
        return colPendingAndDone;
    }

    /**
     * Returns a new list in every case, never null: an empty list for a null or empty array,
     * otherwise the parsed items in array order.
     */
    public static List<ColPendingAndDone> fillList(String conditionValue, String condition, String openFrom, JSONArray json, String total) {
        if (json == null || json.length() == 0) {
            return new ArrayList<ColPendingAndDone>();
        }
        List<ColPendingAndDone> list = new ArrayList<ColPendingAndDone>();
        // Each element is parsed in its own try block, so one bad element costs only itself. For
        // three elements where the second has affairId "abc", parseLong throws, the error is
        // logged and the result holds two items.
        for (int i = 0; i < json.length(); i++) {
            try {
                // getJSONObject throws when an element is not an object, and that error lands in
                // the same catch, so the element is skipped.
                JSONObject oj = json.getJSONObject(i);
                ColPendingAndDone colPendingAndDone = fill(conditionValue,condition,openFrom,oj,total);
                list.add(colPendingAndDone);
            } catch (Exception e) {
                LogUtils.e(TAG, "fillList: ", e);
            }
        }
        return list;
    }

    /**
     * Includes every field except total, url and moreUrl, so those values never appear in this
     * text.
     */
    @Override
    public String toString() {
        return "ColPendingAndDone{" +
                "affairId=" + affairId +
                ", summaryId=" + summaryId +
                ", startMemberId=" + startMemberId +
                ", importantLevel=" + importantLevel +
                ", subject='" + subject + '\'' +
                ", startMemberName='" + startMemberName + '\'' +
                ", startDate='" + startDate + '\'' +
                ", hasAttsFlag=" + hasAttsFlag +
                ", isCoverTime=" + isCoverTime +
                ", surplusTime='" + surplusTime + '\'' +
                ", nodeName='" + nodeName + '\'' +
                ", subStateName='" + subStateName + '\'' +
                ", state=" + state +
                ", affairState=" + affairState +
                ", subState=" + subState +
                ", fromName='" + fromName + '\'' +
                ", fullfromName='" + fullfromName + '\'' +
                ", templateId='" + templateId + '\'' +
                ", disAgreeOpinionPolicy=" + disAgreeOpinionPolicy +
                ", backFromName='" + backFromName + '\'' +
                ", fullBFName='" + fullBFName + '\'' +
                ", commentReply='" + commentReply + '\'' +
                ", workitemId=" + workitemId +
                ", processId='" + processId + '\'' +
                ", caseId=" + caseId +
                ", activityId=" + activityId +
                ", bodyType='" + bodyType + '\'' +
                ", hasFavorite=" + hasFavorite +
                ", replyCounts='" + replyCounts + '\'' +
                ", replyCountsNum=" + replyCountsNum +
                ", canForward=" + canForward +
                ", canDeleteORarchive=" + canDeleteORarchive +
                ", affairSentCanForward=" + affairSentCanForward +
                '}';
    }

    /**
     * Set by fill from the caller's openFrom, condition and conditionValue; it is null on an
     * instance that fill did not build.
     */
    public String getMoreUrl() {
        return moreUrl;
    }

    public void setMoreUrl(String moreUrl) {
        this.moreUrl = moreUrl;
    }
}
