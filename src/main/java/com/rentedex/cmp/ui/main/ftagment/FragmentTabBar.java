/*
 * Shows a web page for one tab or side-panel entry: either a set URL or a bar app described by a
 * BarInfo. refresh() waits until the fragment is visible. reallyLoad() then polls every 300 ms
 * until no app update is running, and once the WebView is ready it resolves the real URL, resets
 * the page stack and history, and loads the URL marked as a root page. loadUrl, barInfo and the
 * cached blacklist answer are shared by these steps and cleared together by reSet(). Title-bar
 * messages from the page move the title, add back/forward arrows, and decide whether the apps
 * shortcut sits in the title bar or floats over the page.
 */
package com.rentedex.cmp.ui.main.ftagment;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.bumptech.glide.Glide;
import com.rentedex.cmp.R;
import com.rentedex.cmp.common.base.LifecycleFragment;
import com.rentedex.cmp.common.extentions.AndroidKt;
import com.rentedex.cmp.common.extentions.AndroidUtil;
import com.rentedex.cmp.common.extentions.RxJavaKt;
import com.rentedex.cmp.common.utils.DisplayUtil;
import com.rentedex.cmp.common.utils.FileUtils;
import com.rentedex.cmp.common.utils.GsonUtil;
import com.rentedex.cmp.common.utils.LogUtils;
import com.rentedex.cmp.common.utils.StringUtils;
import com.rentedex.cmp.common.utils.UrlUtils;
import com.rentedex.cmp.libCommonTitle.TitledLinearLayout;
import com.rentedex.cmp.m3_base.db.manager.serverinfo.ServerInfoManager;
import com.rentedex.cmp.m3_base.entity.BarInfo;
import com.rentedex.cmp.m3_base.entity.StackPageInfo;
import com.rentedex.cmp.m3_base.manager.MAppManager;
import com.rentedex.cmp.m3_base.utils.UrlInterceptParserUtil;
import com.rentedex.cmp.manager.updateapp.CMPCheckUpdate;
import com.rentedex.cmp.ui.main.PadMainActivity;
import com.rentedex.cmp.ui.main.utile.NavBarUtile;
import com.rentedex.cmp.utiles.intent.CMPIntentUtil;

import io.reactivex.disposables.Disposable;

import org.apache.cordova.WebViewReady;
import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 底部tab或者侧边的页面
 */
public class FragmentTabBar extends FragmentWeb {
    private static final String TAG = "FragmentTabBar";

    /**
     * Clears the three per-bar fields so a reused fragment starts empty; with loadUrl and barInfo
     * both null, refresh() does nothing until setBarInfo supplies a new bar.
     */
    @Override
    public void reSet() {
        super.reSet();
        loadUrl = null;
        barInfo = null;
        isInBlackList = null;
    }

    /**
     * Apps shortcut placed in the title bar's right layout; created lazily by showAppIcons and
     * reused afterwards.
     */
    private ImageView appIcon;

    /**
     * Floating apps shortcut added to relativeLayout when the title bar is hidden; also created
     * lazily and reused.
     */
    private ImageView appIconFloat;

    //明星应用
    public BarInfo barInfo;

    /**
     * Tri-state cache: null means the config file has not been checked yet, and true or false is
     * the stored answer from appInBlackList.
     */
    private Boolean isInBlackList;

    /**
     * Last URL resolved by getRealUrl; refresh also treats a non-null value as a reason to reload.
     */
    private String loadUrl;


    /**
     * 设置明星应用
     */
    public FragmentTabBar setBarInfo(BarInfo barInfo) {
        this.barInfo = barInfo;
        return this;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        titledLL.getTitleBar().setVisibility(View.GONE);
        if(ServerInfoManager.versionCompare(ServerInfoManager.VERSION.V_8_0)){
            titledLL.setTitleBarOriginHeight(DisplayUtil.dip2px(60f));
            titledLL.getTitleBar().getLayoutParams().height = titledLL.getTitleBarOriginHeight();
        }
        //明星应用隐藏返回按钮
        if(ServerInfoManager.versionCompare(ServerInfoManager.VERSION.V_7_0_SP3) && barInfo != null){
            titledLL.getBackLL().setVisibility(View.INVISIBLE);
            titledLL.setTitlePosition(1);
        }
        setActivity(getActivity());
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        // Restores barInfo from the Gson JSON written by onSaveInstanceState under the same
        // "barInfo" key.
        super.onViewCreated(view, savedInstanceState);

        if(savedInstanceState != null && savedInstanceState.containsKey("barInfo")){
            barInfo = GsonUtil.fromJson(savedInstanceState.getString("barInfo"), BarInfo.class);
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // Nothing is saved when there is no bar, so a restored fragment then stays without one.
        if(barInfo != null){
            outState.putString("barInfo", GsonUtil.toJson(barInfo));
        }
    }


    @Override
    public Object onMessage(String action, Object data) {
        super.onMessage(action, data);

        if(appView == null || getActivity() == null){
            return null;
        }

        //根页面与子页面的标题位置不同
        if("onPageFinished".endsWith(action)) {
            // After a 350 ms delay the stack is checked again: root pages use title position 1 and
            // child pages use 0.
            RxJavaKt.delayThenRunOnUiThread(350L, () -> {
                if(ServerInfoManager.versionCompare(ServerInfoManager.VERSION.V_7_0_SP3)){
                    if(isCurRootPage()){
                        titledLL.setTitlePosition(1);
                    } else {
                        titledLL.setTitlePosition(0);
                    }
                }
                return null;
            });
            return true;
        }
        if("setCommonAPPColor".equals(action)) {
            // data is expected to be an Integer colour; it tints whichever shortcut icons exist.
            getActivity().runOnUiThread(()->{
                if (appIcon != null) {
                    appIcon.setColorFilter((int) data);
                }
                if (appIconFloat != null) {
                    appIconFloat.setColorFilter((int) data);
                }
            });
        } else if("showNavigate".equals(action) && (Boolean)data) {
            //明星应用
            if(ServerInfoManager.versionCompare(ServerInfoManager.VERSION.V_7_0_SP3) && titledLL.getTitlePosition() == 1){
                // Only applies in title position 1. Forward is inserted at index 0 and then back
                // is inserted at index 0, so back ends up left of forward in the right layout.
                AndroidKt.runOnUiThread(this, ()->{
                    //右边的前进按钮
                    ImageView forwardIcon = titledLL.getRightIvInstance();
                    forwardIcon.setImageDrawable(getResources().getDrawable(R.drawable.nav_right));
                    forwardIcon.setColorFilter(getResources().getColor(R.color.main_fc));
                    AndroidKt.throttleFirstClick(forwardIcon, (view)->{
                        if(appView != null){
                            appView.goForward();
                        }
                        return null;
                    });
                    titledLL.getRightLL().addView(forwardIcon, 0);
                    ImageView backIcon = titledLL.getRightIvInstance();
                    backIcon.setImageDrawable(getResources().getDrawable(R.drawable.nav_left));
                    backIcon.setColorFilter(getResources().getColor(R.color.main_fc));
                    AndroidKt.throttleFirstClick(backIcon, (view)->{
                        if(appView != null){
                            appView.goBack();
                        }
                        return null;
                    });
                    titledLL.getRightLL().addView(backIcon, 0);
                    //刷新标题栏及应用图标
                    setTitleVisibility(titledLL.getTitleBar().getVisibility() == View.VISIBLE);
                    //调整其他排序
                    titledLL.dealTitlePaddingVisiables();
                });
            }
        }
        return null;
    }

    @Override
    protected void setTitleVisibility(boolean visible) {
        // Shortcut placement depends on title-bar visibility, so every visibility change re-runs
        // showAppIcons.
        super.setTitleVisibility(visible);
        showAppIcons();
    }

    /**
     * 是否忽略该应用(appId为36)
     */
    @Deprecated
    public boolean isIgnore(){
        return barInfo != null && "36".equals(barInfo.getAppId());
    }

    // ============== 明星应用数据逻辑 ================
    /**
     * 初始化参数 并刷新明星应用
     */
    @Override
    public void refresh() {
        //有地址或明星应用时才刷新
        if(loadUrl != null || barInfo != null){
            // Forces the next blacklist check to read the config file again.
            isInBlackList = null;
            // When hidden, a one-shot listener removes itself on the first visible=true event, so
            // the bar loads once, not on every later show.
            if(visible){
                reallyLoad();
            } else {
                addOnVisibleListener(new LifecycleFragment.VisibleListener(){
                    @Override
                    public void onVisible(boolean visible) {
                        if(visible){

                            removeOnVisibleListener(this);
                            reallyLoad();
                        }
                    }
                });
            }
        }
    }

    /**
     * 明星应用，展示要在fragmentVisible
     */
    private void reallyLoad() {

        //如果是明星应用tab
        LogUtils.d(TAG, ()-> "ready to load" + GsonUtil.toJson(barInfo));

        // Cancels any earlier polling so two quick refreshes cannot both end in a load.
        if(disposable != null && !disposable.isDisposed()){
            disposable.dispose();
        }

        // onJudge is called every 300 ms on the main thread until it returns true. The second
        // argument reports whether no URL has been resolved yet. onSubscribe keeps the
        // subscription so it can be cancelled later.
        AndroidUtil.intervalUntilSuccessOnMain(300L, StringUtils.isEmpty(loadUrl), FragmentTabBar.this, new AndroidUtil.CountDisposableJudgeCallback() {
            @Override
            public boolean onJudge(int count) {

                // With no bar there is nothing to load, so polling stops.
                if(barInfo == null){
                    return true;
                }

                // Returning false while the app is updating makes the poll try again 300 ms later.
                if(CMPCheckUpdate.isUpdating()){
                    return false;
                }
                LogUtils.d(TAG, ()-> "wait webview ready");
                // The real load waits for the WebView to be ready; the callback runs on the UI
                // thread.
                WebViewReady.listenOnUiThread(FragmentTabBar.this, ()-> {
                    String realUrl = getRealUrl();
                    LogUtils.d(TAG, ()-> "true load:" + realUrl);
                    // The title bar is shown only when the resolved URL asks for the native
                    // banner.
                    setTitleVisibility(isNativebanner(realUrl));

                    pageInfoStack.empty();
                    // The transit page and an empty URL are not pushed. A normal URL becomes the
                    // root stack entry and records whether the title bar was visible.
                    if(!realUrl.contains("m3-transit-page.html") && !realUrl.equals("")){
                        pageInfoStack.push(new StackPageInfo(realUrl, "", "", false, true, titledLL.getTitleBar().getVisibility() == View.VISIBLE));
                    }
                    // Clearing cache and history keeps back navigation from returning to a
                    // previous bar's pages.
                    if(appView != null){
                        appView.clearCache();
                        appView.clearHistory();
                    }
                    loadUrl(realUrl);
                });

                // Fills the blacklist cache right away, then places the shortcut for the current
                // title state.
                appInBlackList(barInfo.getAppId());
                showAppIcons();
                // Returning true ends polling once no update is running; the load itself happens
                // in the WebView-ready callback.
                return true;
            }

            @Override
            public void onSubscribe(Disposable d) {
                disposable = d;
            }
        });
    }

    /**
     * Subscription of the current reallyLoad poll; it is replaced on each call.
     */
    private Disposable disposable;

    /**
     * 以isroot标识加载fragment的根url
     */
    @Override
    public void loadUrl(String url) {
        // Every URL loaded here gets an isroot=true parameter, so the page knows it is the
        // fragment's root.
        isFromNative = false;
        super.loadUrl(UrlUtils.splicingUrl(url, "isroot", "true"));
    }

    //获取真正的url
    private String getRealUrl() {

        // Checked in order: mid page, then "commonapp", then "59", then the app manager's URL for
        // the id. barInfo must be non-null; reallyLoad ensures that.
        if(barInfo.isLoadMidPage()){
            loadUrl = "http://application.m3.cmp/v1.0.0/layout/m3-transit-page.html?id=" + barInfo.getAppKey();
        } else if("commonapp".equals(barInfo.getAppId())){ //常用应用显示原导航栏
            loadUrl = "http://application.m3.cmp/v/layout/app-application.html?useNativebanner=1";
        }else if("59".equals(barInfo.getAppId())){ //全文检索
            loadUrl =  CMPIntentUtil.getSearchPath();
        } else {
            loadUrl = MAppManager.getAppUrl(barInfo.getAppId());
        }

        if(!TextUtils.isEmpty(loadUrl)){
            try{
                // The URL interceptor may rewrite the address. If rewriting throws, a URL that
                // needed rewriting becomes empty instead of loading unrewritten.
                loadUrl = UrlInterceptParserUtil.shouldRepalceLoadUrl(loadUrl) ? UrlInterceptParserUtil.ReplaceLoadUrl(loadUrl) : loadUrl;
            }catch (Exception e){
                loadUrl = UrlInterceptParserUtil.shouldRepalceLoadUrl(loadUrl) ? "" : loadUrl;
            }
        }
        // Turns a missing app URL into "", so later contains/equals calls and the stack check
        // work.
        if(loadUrl == null){
            loadUrl = "";
        }

        return loadUrl;
    }

    /*
     * 处理右上角展示【应用图标】
     */
    public void showAppIcons() {
        // Pad layouts and detached fragments never get the shortcut.
        if(getActivity() == null || getActivity() instanceof PadMainActivity){
            return;
        }
        //面板控制设置
        if(NavBarUtile.staticTabSetting == null || !NavBarUtile.staticTabSetting.isShowApps()){
            // Both icons are hidden when there is no tab setting or the setting turns app display
            // off.
            if(appIcon != null){
                appIcon.setVisibility(View.GONE);
            }
            if(appIconFloat != null){
                appIconFloat.setVisibility(View.GONE);
            }
            return;
        } else if(titledLL == null){
            // Without the titled layout there is nowhere to attach either icon.
            if(appIcon != null){
                appIcon.setVisibility(View.GONE);
            }
            if(appIconFloat != null){
                appIconFloat.setVisibility(View.GONE);
            }
            return;
        } else {
            //不是明星应用或者是常用应用，直接不显示
            if(barInfo == null || "commonapp".equals(barInfo.getAppId())){
                // Plain URL tabs and the common-apps bar never show the shortcut.
                if(appIcon != null){
                    appIcon.setVisibility(View.GONE);
                }
                if(appIconFloat != null){
                    appIconFloat.setVisibility(View.GONE);
                }
                return;
            } else {
                //非根页面不显示
                if(!isCurRootPage()){
                    // Only the bar's root page shows the shortcut; child pages hide both icons.
                    if(appIcon != null){
                        appIcon.setVisibility(View.GONE);
                    }
                    if(appIconFloat != null){
                        appIconFloat.setVisibility(View.GONE);
                    }
                    return;
                } else {
                    // Placement waits for the WebView, then reads title-bar visibility to choose
                    // the docked or floating icon.
                    WebViewReady.listenOnUiThread(this, () -> {
                        LinearLayout rightLL = titledLL.getRightLL();
                        boolean showOnline = titledLL.getTitleBar().getVisibility() == View.VISIBLE;
                        if (showOnline) {
                            // Built once: tinted with the title colour, with the drawable chosen
                            // by server version. Tapping it opens the apps page with the native
                            // banner.
                            if (appIcon == null) {
                                appIcon = titledLL.getRightIvInstance();
                                appIcon.setColorFilter(getResources().getColor(TitledLinearLayout.getTitleDefColorRes()));
                                Glide.with(getContext()).load(!ServerInfoManager.versionCompare(ServerInfoManager.VERSION.V_8_0) ? R.drawable.icon_apps : R.drawable.icon_apps_80).into(appIcon);
                                titledLL.dealTitlePaddingVisiables();
                                AndroidUtil.throttleFirstClick(appIcon, (view)->{
                                    Intent intent = new Intent();
                                    intent.putExtra("url", "http://application.m3.cmp/v/layout/app-application.html");
                                    intent.putExtra("useNativebanner", true);
                                    CMPIntentUtil.startWebViewActivity(getActivity(), FragmentTabBar.this, intent);
                                });
                            }
                            //可能以前加载过，先从原父布局移除
                            if (appIcon.getParent() != null) {
                                ((ViewGroup) appIcon.getParent()).removeView(appIcon);

                            }
                            // It is detached from any earlier parent first, because Android
                            // refuses to add a View that already has a parent; it is then appended
                            // as the last child.
                            rightLL.addView(appIcon, rightLL.getChildCount());
                            appIcon.setVisibility(View.VISIBLE);
                            if(appIconFloat != null){
                                appIconFloat.setVisibility(View.GONE);
                            }
                        } else {
                            //黑名单中的应用不显示浮动图标
                            if (appInBlackList(barInfo.getAppId())) {
                                if(appIconFloat != null){
                                    appIconFloat.setVisibility(View.GONE);
                                }
                                return;
                            }
                            if (appIconFloat == null) {
                                appIconFloat = new ImageView(getContext());
                                appIconFloat.setColorFilter(getResources().getColor(TitledLinearLayout.getTitleDefColorRes()));
                                // 37dp wide and as tall as the title bar (60dp on 8.0, otherwise
                                // 45dp), pinned to the top end corner.
                                RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(AndroidKt.dpToPx(37), ServerInfoManager.versionCompare(ServerInfoManager.VERSION.V_8_0) ? AndroidKt.dpToPx(60) : AndroidKt.dpToPx(45));
                                params.addRule(RelativeLayout.ALIGN_PARENT_END);
                                params.addRule(RelativeLayout.ALIGN_PARENT_TOP);
                                // Padding leaves a 24dp image area either way: 60 − 2×18 = 24 and
                                // 45 − 2×10.5 = 24, with 37 − 2×6.5 = 24 across.
                                int padding = AndroidKt.dpToPx(ServerInfoManager.versionCompare(ServerInfoManager.VERSION.V_8_0) ? 18 : 10.5f);
                                int padding2 = AndroidKt.dpToPx(6.5f);
                                appIconFloat.setPadding(padding2, padding, padding2, padding);
                                params.setMarginEnd(AndroidKt.dpToPx(7));
                                appIconFloat.setLayoutParams(params);
                                Glide.with(getContext()).load(!ServerInfoManager.versionCompare(ServerInfoManager.VERSION.V_8_0) ? R.drawable.icon_apps : R.drawable.icon_apps_80).into(appIconFloat);
                                AndroidUtil.throttleFirstClick(appIconFloat, (view)->{
                                    Intent intent = new Intent();
                                    intent.putExtra("url", "http://application.m3.cmp/v/layout/app-application.html");
                                    intent.putExtra("useNativebanner", true);
                                    CMPIntentUtil.startWebViewActivity(getActivity(), FragmentTabBar.this, intent);
                                });
                            }
                            //可能以前加载过，先从原父布局移除
                            if (appIconFloat.getParent() != null) {
                                ((ViewGroup) appIconFloat.getParent()).removeView(appIconFloat);

                            }
                            // Added on top of the page, after removal from any previous parent.
                            relativeLayout.addView(appIconFloat);
                            appIconFloat.setVisibility(View.VISIBLE);
                            if(appIcon != null){
                                appIcon.setVisibility(View.GONE);
                            }
                        }
                    }
                );
                }
            }
        }
    }

    /*
     * 隐藏右上角【应用图标】
     */
    public void hideAppIcons() {
        // Only hides; the icons stay attached, so showAppIcons can show them again.
        if(appIcon != null){
            appIcon.setVisibility(View.GONE);
        }
        if(appIconFloat != null){
            appIconFloat.setVisibility(View.GONE);
        }
    }

    public interface NavListener{
        public void onNavChanged();
    }


    private boolean appInBlackList(String appId){
        // Cached answer; refresh resets it to null.
        if (isInBlackList != null) {
            return isInBlackList;
        }
        try {
            // The interceptor maps the config address, and the first seven characters are dropped
            // to get a readable file path.
            String configUrl = UrlInterceptParserUtil.ReplaceLoadUrl("http://cmp/v1.0.0/cmp-native-config.json");
            StringBuilder sb = FileUtils.readFile(configUrl.substring(7), "UTF-8");
            // A missing file returns false without caching, so the next call reads again.
            if (sb == null) {
                return false;
            }
            JSONObject jsonObject = new JSONObject(sb.toString());
            JSONArray array = jsonObject.optJSONArray("blackListOfShowCommonAppEntry");
            for (int i = 0; i < array.length(); i++) {
                // Entries are compared as strings against the app id.
                String id = (String) array.get(i);
                if (id.equals(appId)) {
                    isInBlackList = true;
                    return true;
                }
            }
            // false is cached only after a full scan finds no match.
            if (isInBlackList == null) {
                isInBlackList = false;
            }
            return false;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }
}
