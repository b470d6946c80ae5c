/*
 * Frame offering both pull-down refresh and pull-up loading. Construction attaches a
 * CMPPullRefreshUiHandler as header and a CMPLoadMoreUiHandler as footer, registering each as a UI
 * listener. Both therefore hear every state change and filter completions by the isHeader flag. A
 * CMPPullRefreshAndLoadMoreDefaultHandler supplied through setCMPPullToReRefreshAndLoadMoreHandler
 * receives the actual refresh and load calls.
 */
package com.rentedex.cmp.view;

import android.content.Context;
import android.util.AttributeSet;

import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrUIHandler;

/**
 *  下拉刷新+上拉加载组件
 *
 */

public class CMPPullToRefreshAndLoadMoreView extends PtrFrameLayout {

    private CMPPullRefreshUiHandler refreshUiHandler;
    private CMPLoadMoreUiHandler loadMoreUiHandler;


    public CMPPullToRefreshAndLoadMoreView(Context context){
        this(context, null);
    }

    public CMPPullToRefreshAndLoadMoreView(Context context, AttributeSet attrs){
        this(context, attrs, 0);
    }

    /**
     * The one- and two-argument constructors chain here, so initViews runs once per instance.
     */
    public CMPPullToRefreshAndLoadMoreView(Context context, AttributeSet attrs, int defStyle){
        super(context, attrs, defStyle);
        initViews();
    }

    /**
     * Header and footer are each also added as UI handlers, because setting a view only places it;
     * state callbacks reach registered handlers.
     */
    private void initViews(){
        refreshUiHandler = new CMPPullRefreshUiHandler(getContext());
        loadMoreUiHandler = new CMPLoadMoreUiHandler(getContext());
        setHeaderView(refreshUiHandler);
        addPtrUIHandler(refreshUiHandler);
        setFooterView(loadMoreUiHandler);
        addPtrUIHandler(loadMoreUiHandler);
    }

    @Override
    public void removePtrUIHandler(PtrUIHandler ptrUIHandler) {
        super.removePtrUIHandler(ptrUIHandler);
    }

    public void setCMPPullToReRefreshAndLoadMoreHandler(CMPPullRefreshAndLoadMoreDefaultHandler handler){
        setPtrHandler(handler);
    }
}
