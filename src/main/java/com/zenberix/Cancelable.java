/*
 * Declares a single cancel action for an operation that can be stopped.
 */
package com.zenberix;

public interface Cancelable {
    /**
     * 动作取消
     */
    void cancel();
}
