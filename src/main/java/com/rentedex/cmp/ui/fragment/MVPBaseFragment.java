/*
 * Base fragment for MVP screens. onCreate builds the presenter through createPresenter and
 * attaches this fragment as its view, and onDestroy detaches it, so mPresenter is null before
 * onCreate and detached after onDestroy. It also implements IBaseView's loading and error hooks,
 * tracking at most one progress dialog and showing errors as long toasts.
 */
package com.rentedex.cmp.ui.fragment;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Toast;

import com.rentedex.cmp.common.base.LifecycleFragment;
import com.rentedex.cmp.m3_base.mvp.p.BasePresenter;
import com.rentedex.cmp.m3_base.mvp.v.IBaseView;
import com.rentedex.cmp.m3_base.utils.CMPDialogUtil;

public abstract class MVPBaseFragment<V extends IBaseView, T extends BasePresenter<V>> extends LifecycleFragment implements IBaseView {

    protected T mPresenter;
    private Dialog processDialog;
    protected View view;
    public Context mContext;

    @Override
    public void onDestroy() {
        super.onDestroy();
        // A dialog that is still showing is dismissed so it does not outlive the fragment.
        if (processDialog != null && processDialog.isShowing()) {
            processDialog.dismiss();
            processDialog = null;
        }
        if (mPresenter != null) {
            mPresenter.detachView();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mPresenter = createPresenter();
        // The cast is unchecked, so each subclass must itself implement V.
        mPresenter.attachView((V) this);
    }

    @Override
    public FakeStatusHolder getFakeStatus() {
        return null;
    }

    @Override
    public String getScreenShotPageTitle() {
        return null;
    }

    protected abstract T createPresenter();

    @Override
    public void showLoading() {
        showLoading(true);
    }

    @Override
    public void showLoading(boolean cancelable) {
        // Any earlier dialog is dismissed first, so only the newest one is tracked in
        // processDialog.
        disLoading();
        processDialog = CMPDialogUtil.showProgressDialog(getActivity(),cancelable);
    }


    @Override
    public void disLoading() {
        if (processDialog != null && processDialog.isShowing()) {
            processDialog.dismiss();
            processDialog = null;
        }
    }

    @Override
    public void showError(String error) {
        // Null or empty messages produce no toast.
        if (TextUtils.isEmpty(error)) {
            return;
        }
        Toast.makeText(getActivity(), error, Toast.LENGTH_LONG).show();
    }

    @Override
    public boolean isActive() {
        // Active means the fragment is currently added to an activity.
        return isAdded();
    }
}
