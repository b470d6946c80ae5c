/*
 * Serializable value-object base whose constructor records the runtime subclass's simple name as
 * classType, so a subclass named UserVO reports "UserVO" without setting it.
 */
package com.rentedex.uc.entity.common;

import java.io.Serializable;

/**
 * 拥有这个父类的类，会自动返回classType
 */
public class MBaseVO implements Serializable {


    private static final long serialVersionUID = 4442220368183624873L;

    private String classType;

    public MBaseVO(){
        this.classType = this.getClass().getSimpleName();
    }

    /**
     * 获取类名称
     */
    public String getClassType() {
        return classType;
    }

    public void setClassType(String classType) {
        this.classType = classType;
    }
}
