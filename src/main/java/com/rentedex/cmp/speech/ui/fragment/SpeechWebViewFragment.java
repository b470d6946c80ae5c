package com.rentedex.cmp.speech.ui.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.rentedex.cmp.common.base.LifecycleFragment;

import org.apache.cordova.BaseFragment;

/**
 * 小致对话里的卡片页面：一个web view，页面通过插件取它的数据（webViewID）
 */
public class SpeechWebViewFragment extends BaseFragment {
    private static final String ARG_URL = "url";
    private static final String ARG_WEB_DATA = "webData";

    private FrameLayout container;

    /**
     * The url and data go into the arguments so they survive the system recreating the fragment.
     */
    public static SpeechWebViewFragment newInstance(String url, String webData) {
        SpeechWebViewFragment fragment = new SpeechWebViewFragment();
        Bundle args = new Bundle();
        args.putString(ARG_URL, url);
        args.putString(ARG_WEB_DATA, webData);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Null when the fragment was made without arguments.
     */
    public String getUrl() {
        return getArguments() == null ? null : getArguments().getString(ARG_URL);
    }

    public String getWebData() {
        return getArguments() == null ? null : getArguments().getString(ARG_WEB_DATA);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup parent, Bundle savedInstanceState) {
        // createViews adds the web view into this container, so the container has to exist before
        // that runs.
        container = new FrameLayout(inflater.getContext());
        return container;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // init() comes first so the web view exists when the url is loaded; without a url argument
        // nothing is loaded.
        init();
        if (getUrl() != null) {
            loadUrl(getUrl());
        }
    }

    @Override
    protected void createViews() {
        container.addView(appView.getView(), new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    @Override
    public LifecycleFragment.FakeStatusHolder getFakeStatus() {
        return null;
    }

    @Override
    public String getScreenShotPageTitle() {
        return "";
    }
}
