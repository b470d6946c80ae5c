/*
 * Lists the setting value types that JavaScript may name. of finds a constant by exact,
 * case-sensitive match on typeName and falls back to STRING, so "long" or null yields STRING.
 * setTypeName changes a shared constant, which changes what of will match afterwards.
 */
package com.rentedex.cmp.plugins.preferences;

public enum CMPPreferencesValueTypeEnum {
    STRING("STRING"),INTEGER("INTEGER"),LONG("LONG"),FLOAT("FLOAT"),BOOLEAN("BOOLEAN");
    private String typeName;

    CMPPreferencesValueTypeEnum(String typeName){
        this.typeName=typeName;
    }

    public String getTypeName() {
        return typeName;
    }

    public void setTypeName(String typeName) {
        this.typeName = typeName;
    }

    public static CMPPreferencesValueTypeEnum of(String typeName){
        for (CMPPreferencesValueTypeEnum valueTypeEnum:CMPPreferencesValueTypeEnum.values()){
            if (valueTypeEnum.getTypeName().equals(typeName)){
                return valueTypeEnum;
            }
        }
        return  STRING;
    }
}
