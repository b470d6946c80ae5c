/*
 * Declares the callbacks a view offers its presenter for loading, errors and activity state.
 */
package com.rentedex.cmp.m3_base.mvp.v;

public interface IBaseView {
    void showLoading();

    void showLoading(boolean isNeedIcon);

    void showError(String errMsg);

    void disLoading();

    boolean isActive();

}
