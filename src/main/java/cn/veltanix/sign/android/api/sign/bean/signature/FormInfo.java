/*
 * Describes a form: a channel string, lists of user signature and unit signature settings, and the
 * original-data display settings. getJsonStr serializes it through the shared GsonUtil, so only
 * @Expose fields appear in the output. Fields left null, such as the two lists before they are
 * assigned, are left out by Gson's default settings.
 */
package cn.veltanix.sign.android.api.sign.bean.signature;

import cn.veltanix.sign.android.api.sign.OriginalConfig;
import cn.veltanix.sign.android.api.sign.UnitSignConfig;
import cn.veltanix.sign.android.api.sign.UserSign;
import cn.veltanix.sign.android.api.sign.gson.GsonUtil;
import cn.veltanix.sign.android.api.sign.gson.ISerializableObj;
import cn.veltanix.sign.android.gson.annotations.Expose;

import java.util.ArrayList;

/**
 * 表单数据类
 */
public class FormInfo implements ISerializableObj {

    /**
     * 表单渠道号
     */
    @Expose
    public String Channel = "";

    /**
     * 用户签名配置
     */
    @Expose
    public ArrayList<UserSign> UserSign;

    /**
     * 制式表单配置
     */
    @Expose
    public ArrayList<UnitSignConfig> UnitSign;

    /**
     * 原文展示配置
     */
    @Expose
    public OriginalConfig OriginalData = null;

    /*
     * (non-Javadoc)
     * @see cn.veltanix.sign.android.api.sign.gson.ISerializableObj#parseJsonStr(java.lang.String)
     */
    @Override
    public void parseJsonStr(String afterEncryptStr) {
    }

    /*
     * (non-Javadoc)
     * @see cn.veltanix.sign.android.api.sign.gson.ISerializableObj#getJsonStr()
     */
    @Override
    public String getJsonStr() {
        // Uses the runtime class so that a subclass's exposed fields are included too.
        return GsonUtil.getInstance().getJsonStr(this, this.getClass());
    }

}
