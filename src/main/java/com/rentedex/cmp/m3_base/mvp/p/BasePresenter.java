/*
 * Holds a presenter's view through a weak reference, so the presenter can check and reach its view
 * without keeping it alive.
 */
package com.rentedex.cmp.m3_base.mvp.p;

import com.rentedex.cmp.m3_base.mvp.v.IBaseView;

import java.lang.ref.Reference;
import java.lang.ref.WeakReference;

public abstract class BasePresenter<T extends IBaseView> {
    protected Reference<T> mViewRef;

    public void attachView(T view){
        mViewRef = new WeakReference<T>(view);
    }


    protected T getView(){
        return mViewRef==null?null:mViewRef.get();
    }

    public boolean isViewAttached(){
        return mViewRef!=null&&mViewRef.get()!=null;
    }

    /**
     * Clears the referent but keeps mViewRef, so afterwards getView returns null and
     * isViewAttached returns false.
     */
    public void detachView(){
        if (null!=mViewRef){
            mViewRef.clear();
        }
    }

}
