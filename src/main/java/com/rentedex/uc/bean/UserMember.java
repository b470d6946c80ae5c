/*
 * A plain mutable holder for one member's string attributes. Each getter and setter returns or
 * stores its value unchanged, without validation, conversion or derived state, so null and empty
 * strings pass straight through.
 */
package com.rentedex.uc.bean;

/**
 * No constructor is declared, so the implicit no-argument constructor leaves every field null
 * until its setter is called.
 */
public class UserMember {
    private String jida;// 员工机构id
    private String jidam;// 员工机构名称
    private String jidd;// 手机
    private String jiddm;
    private String jide;// 邮箱
    private String jidg;// 性别
    private String jidh;// 登录名
    private String jidi;// 群组id
    private String jidj;// 头像文件id
    private String jidl;// jid
    private String jidlm;// 群组名称
    private String jidm;// 显示名称
    private String jidn;// 登录密码
    private String jido;
    private String jidp;// 项目ID
    private String jidpm;// 项目名称
    private String jidpy;// 姓名拼音
    private String jids;
    private String jidt;// 联系电话
    private String jidw;// 员工号
    private String fileid;

    public String getJida() {
        return jida;
    }

    public void setJida(String jida) {
        this.jida = jida;
    }

    public String getJidam() {
        return jidam;
    }

    public void setJidam(String jidam) {
        this.jidam = jidam;
    }

    public String getJidd() {
        return jidd;
    }

    public void setJidd(String jidd) {
        this.jidd = jidd;
    }

    public String getJiddm() {
        return jiddm;
    }

    public void setJiddm(String jiddm) {
        this.jiddm = jiddm;
    }

    public String getJide() {
        return jide;
    }

    public void setJide(String jide) {
        this.jide = jide;
    }

    public String getJidg() {
        return jidg;
    }

    public void setJidg(String jidg) {
        this.jidg = jidg;
    }

    public String getJidh() {
        return jidh;
    }

    public void setJidh(String jidh) {
        this.jidh = jidh;
    }

    public String getJidi() {
        return jidi;
    }

    public void setJidi(String jidi) {
        this.jidi = jidi;
    }

    public String getJidj() {
        return jidj;
    }

    public void setJidj(String jidj) {
        this.jidj = jidj;
    }

    public String getJidl() {
        return jidl;
    }

    public void setJidl(String jidl) {
        this.jidl = jidl;
    }

    public String getJidlm() {
        return jidlm;
    }

    public void setJidlm(String jidlm) {
        this.jidlm = jidlm;
    }

    public String getJidm() {
        return jidm;
    }

    public void setJidm(String jidm) {
        this.jidm = jidm;
    }

    public String getJidn() {
        return jidn;
    }

    public void setJidn(String jidn) {
        this.jidn = jidn;
    }

    public String getJido() {
        return jido;
    }

    public void setJido(String jido) {
        this.jido = jido;
    }

    public String getJidp() {
        return jidp;
    }

    public void setJidp(String jidp) {
        this.jidp = jidp;
    }

    public String getJidpm() {
        return jidpm;
    }

    public void setJidpm(String jidpm) {
        this.jidpm = jidpm;
    }

    public String getJids() {
        return jids;
    }

    public void setJids(String jids) {
        this.jids = jids;
    }

    public String getJidt() {
        return jidt;
    }

    public void setJidt(String jidt) {
        this.jidt = jidt;
    }

    public String getJidw() {
        return jidw;
    }

    public void setJidw(String jidw) {
        this.jidw = jidw;
    }

    public String getJidpy() {
        return jidpy;
    }

    public void setJidpy(String jidpy) {
        this.jidpy = jidpy;
    }

    public String getFileid() {
        return fileid;
    }

    public void setFileid(String fileid) {
        this.fileid = fileid;
    }

    /**
     * Reports only jidh, jidi, jidj and fileid. Every other field, including the display name,
     * phone and email values, is left out of the output.
     */
    @Override
    public String toString() {
        return "UserMember [jidh=" + jidh + ", jidi=" + jidi + ", jidj=" + jidj + ", fileid=" + fileid + "]";
    }
}
