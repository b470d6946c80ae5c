package com.rentedex.cmp.speech.ui.base;

/**
 * The view side of a screen contract: its presenter is handed to it.
 */
public interface BaseView<T> {
    /**
     * Hands the view the presenter it calls back into.
     */
    void setPresenter(T presenter);
}
