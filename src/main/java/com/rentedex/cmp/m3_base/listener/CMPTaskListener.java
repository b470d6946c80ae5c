/*
 * Callback contract reporting a task's start, error, success and progress events.
 */
package com.rentedex.cmp.m3_base.listener;

public interface CMPTaskListener<T> {
    void onStart(T o);
    void onError(T o);
    void onSucess(T o);
    void onProgrss(T o);
}
