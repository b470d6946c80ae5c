package com.rentedex.cmp.speech.ui.base;

/**
 * The presenter side of a screen contract.
 */
public interface BasePresenter {
}
