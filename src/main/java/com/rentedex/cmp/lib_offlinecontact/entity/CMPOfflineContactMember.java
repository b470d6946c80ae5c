package com.rentedex.cmp.lib_offlinecontact.entity;

import java.util.List;

/**
 * 离线通讯录人员: one member as the offline contact queries and the contact pages show it.
 */
public class CMPOfflineContactMember {

    private String orgID;//人员id
    private String aID;//单位id
    private String aName;//单位名称
    /**
     * Sort is text. Comparing it as text puts "10" before "9", so parse it before ordering
     * numerically.
     */
    private String sort;//排序号
    private String name;//姓名
    /**
     * ChineseToPinyinHelper.getPinyin gives lowercase full pinyin, while getSelling keeps the
     * initials' case. Match each against the same form.
     */
    private String nameSpell;//姓名全拼
    private String firstLetter;//姓名拼音首字母
    private String mobilePhone;//手机
    private String tel;//办公电话
    private String mail;//邮箱
    private String mark;
    private String postID;//主岗id
    private String postName;//主岗名称
    private String depID;//主岗部门id
    private String deptName;//主岗部门名称
    private String levID;//职务级别id
    private String levName;//职务级别名称
    /**
     * Ints read as 0 when never set.
     */
    private int showTel;
    private int showLevel;
    /**
     * Holds post and department pairs, not plain names. Null until set.
     */
    private List<CMPOfflineContactDeputyMember> deputyPostName;//副岗
    /**
     * The setter stores the list as given, and the getter returns that same list. Changes made
     * through either reference show up here.
     */
    private List<OffUnit> parentDepts;//主岗部门，从根部门到本部门
    /**
     * Both internal and ins are text here, while OfflineOrgUnit.ins and CurrentUser's flag are
     * ints. Compare them as strings.
     */
    private String internal;//主岗部门是否内部部门
    private String ins;//是否内部人员
    private String workadds;//办公地址
    private String wx;//微信
    private String wb;//微博
    private String homeadds;//住宅地址
    private String port;//邮编
    private String adds;//联系地址

    public String getOrgID() {
        return orgID;
    }

    public void setOrgID(String orgID) {
        this.orgID = orgID;
    }

    /**
     * getaID keeps the lowercase letter, so the bean property is aID.
     */
    public String getaID() {
        return aID;
    }

    public void setaID(String aID) {
        this.aID = aID;
    }

    public String getaName() {
        return aName;
    }

    public void setaName(String aName) {
        this.aName = aName;
    }

    public String getSort() {
        return sort;
    }

    public void setSort(String sort) {
        this.sort = sort;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getNameSpell() {
        return nameSpell;
    }

    public void setNameSpell(String nameSpell) {
        this.nameSpell = nameSpell;
    }

    public String getFirstLetter() {
        return firstLetter;
    }

    public void setFirstLetter(String firstLetter) {
        this.firstLetter = firstLetter;
    }

    public String getMobilePhone() {
        return mobilePhone;
    }

    public void setMobilePhone(String mobilePhone) {
        this.mobilePhone = mobilePhone;
    }

    public String getTel() {
        return tel;
    }

    public void setTel(String tel) {
        this.tel = tel;
    }

    public String getMail() {
        return mail;
    }

    public void setMail(String mail) {
        this.mail = mail;
    }

    public String getMark() {
        return mark;
    }

    public void setMark(String mark) {
        this.mark = mark;
    }

    public String getPostID() {
        return postID;
    }

    public void setPostID(String postID) {
        this.postID = postID;
    }

    public String getPostName() {
        return postName;
    }

    public void setPostName(String postName) {
        this.postName = postName;
    }

    public String getDepID() {
        return depID;
    }

    public void setDepID(String depID) {
        this.depID = depID;
    }

    public String getDeptName() {
        return deptName;
    }

    public void setDeptName(String deptName) {
        this.deptName = deptName;
    }

    public String getLevID() {
        return levID;
    }

    public void setLevID(String levID) {
        this.levID = levID;
    }

    public String getLevName() {
        return levName;
    }

    public void setLevName(String levName) {
        this.levName = levName;
    }

    public int getShowTel() {
        return showTel;
    }

    public void setShowTel(int showTel) {
        this.showTel = showTel;
    }

    public int getShowLevel() {
        return showLevel;
    }

    public void setShowLevel(int showLevel) {
        this.showLevel = showLevel;
    }

    public List<CMPOfflineContactDeputyMember> getDeputyPostName() {
        return deputyPostName;
    }

    public void setDeputyPostName(List<CMPOfflineContactDeputyMember> deputyPostName) {
        this.deputyPostName = deputyPostName;
    }

    public List<OffUnit> getParentDepts() {
        return parentDepts;
    }

    public void setParentDepts(List<OffUnit> parentDepts) {
        this.parentDepts = parentDepts;
    }

    public String getInternal() {
        return internal;
    }

    public void setInternal(String internal) {
        this.internal = internal;
    }

    public String getIns() {
        return ins;
    }

    public void setIns(String ins) {
        this.ins = ins;
    }

    public String getWorkadds() {
        return workadds;
    }

    public void setWorkadds(String workadds) {
        this.workadds = workadds;
    }

    public String getWx() {
        return wx;
    }

    public void setWx(String wx) {
        this.wx = wx;
    }

    public String getWb() {
        return wb;
    }

    public void setWb(String wb) {
        this.wb = wb;
    }

    public String getHomeadds() {
        return homeadds;
    }

    public void setHomeadds(String homeadds) {
        this.homeadds = homeadds;
    }

    public String getPort() {
        return port;
    }

    public void setPort(String port) {
        this.port = port;
    }

    public String getAdds() {
        return adds;
    }

    public void setAdds(String adds) {
        this.adds = adds;
    }
}
