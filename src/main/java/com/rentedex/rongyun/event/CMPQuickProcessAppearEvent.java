/*
 * Carries no data; posting an instance is the whole signal.
 */
package com.rentedex.rongyun.event;

/**
 * 设置融云快捷处理的event EventBus
 */

public class CMPQuickProcessAppearEvent {
    public CMPQuickProcessAppearEvent() {
    }

}
