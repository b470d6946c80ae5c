package com.rentedex.cmp.m3_base.db.object;

import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;

/**
 * One row of push tokens, one String field per push channel, and each field stays null until that
 * channel's token is set.
 */
public class PushToken extends RealmObject {
    /**
     * As the primary key, id is unique, so a second row with the same id cannot sit beside the
     * first.
     */
    @PrimaryKey
    private int id;
    private String baidu;
    private String xiaomi;
    private String huawei;
    private String vivo;
    private String oppo;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getBaidu() {
        return baidu;
    }

    public void setBaidu(String baidu) {
        this.baidu = baidu;
    }

    public String getXiaomi() {
        return xiaomi;
    }

    public void setXiaomi(String xiaomi) {
        this.xiaomi = xiaomi;
    }

    public String getHuawei() {
        return huawei;
    }

    public void setHuawei(String huawei) {
        this.huawei = huawei;
    }

    public String getVivo() {
        return vivo;
    }

    public void setVivo(String vivo) {
        this.vivo = vivo;
    }

    public String getOppo() {
        return oppo;
    }

    public void setOppo(String oppo) {
        this.oppo = oppo;
    }
}
