package com.rentedex.cmp.plugins.file.ui;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.rentedex.cmp.R;

import org.apache.cordova.BaseFragment;

/**
 * 选择文件时的“我的文件”页（文件应用的网页），页面通过插件读写选择状态
 */
public class MyFileWebFragment extends BaseFragment {
    private static final String URL = "http://myfile.v5.cmp/v/html/myfile.html?select=1";

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // An empty container. createViews adds the web view into it, so it must stay a ViewGroup.
        return new FrameLayout(inflater.getContext());
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // init() runs before loadUrl() so that the page is loaded into this fragment's web view.
        init();
        loadUrl(URL);
    }

    @Override
    public String getScreenShotPageTitle() {
        return getString(R.string.select_file);
    }

    @Override
    public FakeStatusHolder getFakeStatus() {
        // This page has no fake status bar.
        return null;
    }

    /**
     * getView() is the FrameLayout from onCreateView, so the cast holds.
     */
    @Override
    protected void createViews() {
        ((ViewGroup) getView()).addView(appView.getView());
    }

    /**
     * 取消页面上的全部选择
     */
    public void cancelAll() {
        if (appView != null) {
            // Fires the page's CMPFileSelectCancelAll event on document. It does nothing before
            // the web view exists.
            appView.loadUrl("javascript:cmp.event.trigger('CMPFileSelectCancelAll',document,{})");
        }
    }

    /**
     * 页面能后退时后退
     */
    public boolean handlePhysicalBack() {
        // False when there is no web view or no page history, so the caller must handle back
        // itself.
        return appView != null && appView.backHistory();
    }
}
