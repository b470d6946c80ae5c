/*
 * Declares a presenter for the card-bag load view that adds nothing to BasePresenter.
 */
package com.rentedex.cpm.lib_cardbag.presenter;

import com.rentedex.cmp.m3_base.mvp.p.BasePresenter;
import com.rentedex.cpm.lib_cardbag.contract.CardbagLoadContract;

public class CardbagLoadPresenter extends BasePresenter<CardbagLoadContract.View> {
}
