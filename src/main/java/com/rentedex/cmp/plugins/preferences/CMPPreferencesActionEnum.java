package com.rentedex.cmp.plugins.preferences;

/**
 * The actions of CMPPreferencesPlugin, by the action name the page passes.
 */
public enum CMPPreferencesActionEnum {
    GET("get"),PUT("put"),UNKNOWN("");
    private final String actionName;

    CMPPreferencesActionEnum(String actionName){
        this.actionName=actionName;
    }

    public String getActionName() {
        return actionName;
    }

    /**
     * A null or unmatched name gives UNKNOWN. "" also matches UNKNOWN directly.
     */
    public static CMPPreferencesActionEnum of(String actionName){
        for (CMPPreferencesActionEnum actionEnum:CMPPreferencesActionEnum.values()){
            if (actionEnum.getActionName().equals(actionName)){
                return actionEnum;
            }
        }
        return UNKNOWN;
    }
}
