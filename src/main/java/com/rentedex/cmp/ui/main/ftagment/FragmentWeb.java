/*
 * Hosts a bridged web view inside a native title bar layout and keeps its own stack of page
 * records (StackPageInfo) above the web view's history. Pages come in through loadIntent,
 * loadInside or replaceTop, which update pageInfoStack and curPageInfo and then call loadUrl;
 * loadUrl tags .html URLs with webviewId and isfromnative before passing them to the base class.
 * Web content talks back through onMessage, keyed by id strings, to change the title, progress
 * bar, left and right buttons, status bar colour and close button. Back presses run through
 * handlePhysicalBack, handerBackKey and popPage, which pop stack entries and reload the new top
 * or, once the stack is used up, notify PopPageListeners or finish a host that is not
 * MainActivity. reSet clears this state so the fragment can be reused.
 */
package com.rentedex.cmp.ui.main.ftagment;

import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cmp.jsbridge.BridgeFragment;

import com.afollestad.materialdialogs.GravityEnum;
import com.afollestad.materialdialogs.MaterialDialog;
import com.rentedex.cmp.R;
import com.rentedex.cmp.common.base.LifecycleFragment;
import com.rentedex.cmp.common.extentions.AndroidKt;
import com.rentedex.cmp.common.extentions.AndroidUtil;
import com.rentedex.cmp.common.utils.CMPStatusBarUtiles;
import com.rentedex.cmp.common.utils.DisplayUtil;
import com.rentedex.cmp.common.utils.FileUtils;
import com.rentedex.cmp.common.utils.FullScreenKeyBoardResizeHelper;
import com.rentedex.cmp.common.utils.LogUtils;
import com.rentedex.cmp.common.utils.StringUtils;
import com.rentedex.cmp.common.utils.UrlUtils;
import com.rentedex.cmp.common.view.TextImageView;
import com.rentedex.cmp.libCommonTitle.TitledLinearLayout;
import com.rentedex.cmp.lib_http.glide.GlideApp;
import com.rentedex.cmp.lib_http.utile.GlideUtils;
import com.rentedex.cmp.lib_http.utile.M3UrlUtile;
import com.rentedex.cmp.lib_swipeclose.OriginalContextInterface;
import com.rentedex.cmp.m3_base.db.manager.serverinfo.ServerInfoManager;
import com.rentedex.cmp.m3_base.db.manager.serverinfo.entity.DesktopAppInfo;
import com.rentedex.cmp.m3_base.db.manager.serverinfo.entity.PushMsgAppInfo;
import com.rentedex.cmp.m3_base.db.manager.serverinfo.entity.ServerInfo;
import com.rentedex.cmp.m3_base.entity.StackPageInfo;
import com.rentedex.cmp.m3_base.manager.CMPWebviewListenerManager;
import com.rentedex.cmp.m3_base.manager.ConnectionManager;
import com.rentedex.cmp.m3_base.manager.MAppManager;
import com.rentedex.cmp.m3_base.utils.FilePathUtils;
import com.rentedex.cmp.m3_base.utils.M3OrientationControl;
import com.rentedex.cmp.m3_base.utils.ManifestUtile;
import com.rentedex.cmp.m3_base.utils.UrlInterceptParserUtil;
import com.rentedex.cmp.ui.LeftButtonParams;
import com.rentedex.cmp.ui.WebViewActivity;
import com.rentedex.cmp.ui.main.MainActivity;
import com.rentedex.cmp.ui.main.PadMainActivity;
import com.rentedex.cmp.ui.main.utile.WebviewPictureLongClickUtil;
import com.rentedex.cmp.utiles.dialog.BottomPopupUtils;
import com.rentedex.cmp.utiles.intent.CMPIntentUtil;

import io.reactivex.disposables.Disposable;

import java.io.File;
import java.util.ArrayList;
import java.util.Set;
import java.util.Stack;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicBoolean;

import org.apache.cordova.WebViewReady;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Timer callbacks in this class run on Timer threads, so most of the view changes they cause are
 * posted back with AndroidKt.runOnUiThread; message handlers in onMessage do the same before
 * touching titledLL.
 */
public class FragmentWeb extends BridgeFragment {

    /**
     * Root view kept across onCreateView calls; it is inflated again only when it is null or after
     * onDestroy has set destroyed.
     */
    protected View view = null;
    protected TitledLinearLayout titledLL;
    protected RelativeLayout relativeLayout;
    /**
     * The top entry is the current stacked page. Its size decides isCurRootPage on V_7_1 servers
     * and whether popPage pops inside the fragment or leaves it.
     */
    public Stack<StackPageInfo> pageInfoStack = new Stack<StackPageInfo>();
    /**
     * Can point at a page that was never pushed (isInStack false), so it may differ from
     * pageInfoStack.peek(); clearNonStackPage relies on that difference.
     */
    public StackPageInfo curPageInfo;
    /**
     * Set by the addLeftButton message, replaced with an empty list by resetTitle and cleared by
     * reSet; activeLeftButton does nothing while it is null.
     */
    private ArrayList<LeftButtonParams> leftParams;
    private ProgressBar progress;
    /**
     * Progress value from 0 to 100, advanced by the timer tasks scheduled on page start and page
     * finish and cast to int for the ProgressBar.
     */
    private float curProgress;
    /**
     * One Timer runs both progress animations; each page event schedules a new repeating task, and
     * each task cancels itself when it reaches its threshold.
     */
    private Timer progressTimer = new Timer();
    /**
     * Computed in loadUrl. It is false for file URLs and the password-update page, and it also
     * decides whether the close button shows after a page finishes.
     */
    private boolean shouldShowProgress;
    /**
     * Overwritten by loadIntent from the "isFromNative" extra (default true); while true, loadUrl
     * appends isfromnative=true to .html URLs.
     */
    protected boolean isFromNative = true;
    /**
     * Set when the page itself sets the close button or back style, so the onPageFinished timer
     * leaves the close button alone; cleared again on each onPageStarted.
     */
    private boolean isCmpSetedCloseBtn;
    private boolean isLocked;

    public TitledLinearLayout getTitledLL() {
        return titledLL;
    }

    @Override
    public String getScreenShotPageTitle() {
        String title = "";
        // The text is read only while the bar is visible, because a hidden bar can still hold the
        // text of an earlier page.
        if (titledLL.getTitleBar().getVisibility() == View.VISIBLE) {
            title = titledLL.getTitleTv().getText().toString();
        }
        if (StringUtils.isEmpty(title) && appView != null) {
            title = appView.getTitle();
            // Titles that contain "?", "/" or "html" look like URLs or file names rather than real
            // titles, the same test setTitle applies, and are discarded.
            if (title.contains("?") || title.contains("/") || title.contains("html")) {
                title = "";
            }
        }

        if (StringUtils.isEmpty(title) && appView != null) {
            title = getString(R.string.unknow_website) + appView.getCurrUrl();
        }

        return title;
    }

    @Override
    public void onKeyBoardChange(boolean isOpen, int keyBoardHeight) {
        super.onKeyBoardChange(isOpen, keyBoardHeight);
        // After the base class has handled the change, the open state and keyboard height are
        // passed on to the web view listeners so page scripts can react.
        CMPWebviewListenerManager.softKeyboardStateChange(appView, isOpen, keyBoardHeight);
    }

    public void reSet() {
        // The stack, left buttons, flags and root listeners are reset at once on the calling
        // thread, while the web view teardown and title reset below are posted to the UI thread.
        pageInfoStack.clear();
        if (leftParams != null) leftParams.clear();
        shouldShowProgress = false;
        statusBarIsLight = null;
        onRootRemoveNotifiers.clear();
        setLocked(false);
        // Keeps the next appearance of a reused fragment from being reported to the page as a
        // return from another screen.
        nextResumeFromBack.set(false);
        AndroidKt.runOnUiThread(this, () -> {
            if (appView != null) {
                appView.handleDestroy();
                // Removing every child of the web view's parent detaches the old web view before
                // the reference is dropped, so a later createViews starts with an empty container.
                if (appView.getView() != null && appView.getView().getParent() != null) {
                    ((ViewGroup) appView.getView().getParent()).removeAllViews();
                }
                appView = null;
                // the next page load makes a new web view (init) for the reused page
                setWebViewReady(false);
            }
            if (titledLL != null) {
                // Clears the title bar. setTitle("", false) then clears the text after the 80 ms
                // delay, unless cacheTitle is already empty.
                titledLL.reset();
                setTitle("", false);
            }
        });

    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // A fresh layout is inflated on first creation or after onDestroy. Otherwise the cached
        // view is detached from its old parent, because a view can have only one parent when it is
        // returned again.
        if (view == null || destroyed) {
            view = inflater.inflate(R.layout.fragmentweb, container, false);
            relativeLayout = (RelativeLayout) view.findViewById(R.id.fragmentWebview);
            WebViewReady.listenOnUiThread(this, this::init);

            // The root of fragmentweb is the TitledLinearLayout itself, so the same view serves as
            // both view and titledLL.
            titledLL = ((TitledLinearLayout) view);
            // The native title bar starts hidden; it appears only for pages whose StackPageInfo or
            // URL asks for the native banner.
            setTitleVisibility(false);

            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT);
            view.setLayoutParams(params);
            // The back arrow goes through handlePhysicalBack, so it follows the same 800 ms
            // delayBack guard and history logic as the hardware back key.
            AndroidUtil.throttleFirstClick(titledLL.getBackLL(),view1 -> handlePhysicalBack());
            // Servers that pass the V_7_0_SP3 version check get a bold 20sp title.
            if (ServerInfoManager.versionCompare(ServerInfoManager.VERSION.V_7_0_SP3)) {
                titledLL.getTitleTv().setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
                titledLL.getTitleTv().setTextSize(TypedValue.COMPLEX_UNIT_SP, 20);
            }
            progress = (ProgressBar) view.findViewById(R.id.title_bar_progress);
            // The close button hides the keyboard and pops exactly one page record through
            // destorySelf.
            AndroidUtil.throttleFirstClick(titledLL.getCloseLL(),view1 -> {
                hideKeyboard();
                destorySelf();
            });
            // Tapping the title only raises the CMPHeaderTitleTrigger event in the page; any
            // action is up to the page script.
            AndroidUtil.throttleFirstClick(titledLL.getTitleTv(),view1 -> {
                if (appView == null) return;
                appView.loadUrl("javascript:cmp.event.trigger('CMPHeaderTitleTrigger',document,{})");
            });

        } else {
            ViewParent parent = view.getParent();
            if (parent != null) {
                ((ViewGroup) parent).removeView(view);
            }
        }
        destroyed = false;
        // Registers init to run on the UI thread once the web view is ready, for both freshly
        // inflated and reused views.
        WebViewReady.listenOnUiThread(this, this::init);
        // A reused fragment with stacked pages reloads the top page and restores its title bar
        // visibility, because the web view may have been torn down.
        if (pageInfoStack.size() > 0) {
            curPageInfo = pageInfoStack.peek();
            loadUrl(pageInfoStack.peek().getUrl());
            setTitleVisibility(pageInfoStack.peek().isUserNativebanner());

        }
        // A top-level fragment installs the keyboard resize helper, with the flag taken from
        // whether the activity is full screen. A nested fragment hides its own fake status bar so
        // only the parent's shows.
        if (getParentFragment() == null){
            FullScreenKeyBoardResizeHelper.assistRoot(view, !CMPStatusBarUtiles.isFullScreen(getActivity()));
        } else {
            if (getFakeStatus()!=null){
                getFakeStatus().getView().setVisibility(View.GONE);
            }
        }

        handleStatusBar();
        return view;
    }

    @Override
    public LifecycleFragment.FakeStatusHolder getFakeStatus() {
        // Null until the layout is inflated; handleStatusBar uses null to fall back to styling the
        // window's status bar directly.
        return titledLL == null ? null:titledLL.getFakeStatusBar();
    }

    @Override
    protected void createViews() {
        // The web view fills relativeLayout and replaces anything already there, so a rebuilt web
        // view never stacks on top of an old one.
        if (getContext() == null) return;
        appView.getView().setBackgroundColor(getResources().getColor(R.color.white_bg1));
        // Add web view
        relativeLayout.removeAllViews();
        relativeLayout.addView(appView.getView(), new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        // Tapping the web view gives it focus so input fields can receive the keyboard. Returning
        // false lets the touch go on to the web view itself.
        appView.getView().setOnTouchListener((view, motionEvent) -> {
            if (!(view.isFocused())) {
                view.requestFocus();
            }

            return false;
        });

    }

    /**
     * Set whenever this fragment starts another activity. The next handleUserVisibleHint(true)
     * reads and clears it, so the page learns once that it is reappearing after a return.
     */
    private AtomicBoolean nextResumeFromBack = new AtomicBoolean(false);

    public void onStartAnotherPage() {
        this.nextResumeFromBack.set(true);
    }

    @Override
    public void startActivity(Intent intent, Bundle options) {
        onStartAnotherPage();
        super.startActivity(intent, options);
    }

    @Override
    public void startActivityForResult(Intent intent, int requestCode, Bundle options) {
        onStartAnotherPage();
        super.startActivityForResult(intent, requestCode, options);
    }

    @Override
    public void handleUserVisibleHint(boolean isVisibleToUser) {
        super.handleUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser) {
            // compareAndSet resets the flag as it reads it. The first appearance after
            // startActivity reports 1, and any later appearance reports 0 until another activity
            // is launched.
            CMPWebviewListenerManager.webViewDidAppear(appView, nextResumeFromBack.compareAndSet(true, false) ? 1 : 0);
        } else {
            CMPWebviewListenerManager.webViewDidDisAppear(appView);
        }
    }

    /**
     * Set by onDestroy so that onCreateView inflates a new layout instead of reusing the cached
     * one.
     */
    private boolean destroyed;

    @Override
    public void onDestroy() {
        super.onDestroy();
        destroyed = true;
    }

    /**
     * 需要在appView已经创建之后才可以调用
     *
     * @param url 需要加载的url
     */
    @Override
    public void loadUrl(String url) {
        shouldShowProgress = !(url.startsWith("file") || url.contains("udate-psw.html"));
        // The rest runs only once getWebViewId delivers the id, so the URL is rewritten and loaded
        // later than this call returns.
        getWebViewId(webviewId-> {
            String target = url;
            // Long-press picture handling is attached only when the host activity implements
            // OriginalContextInterface, whose cast the util needs.
            if (getActivity() != null && getActivity() instanceof OriginalContextInterface) {
                appView.getView().setOnLongClickListener(view -> WebviewPictureLongClickUtil.onWebviewLongClick(appView, getActivity(), (OriginalContextInterface) getActivity()));
            }
            // Every load clears buttons and state that the previous page added to the title bar.
            titledLL.reset();
            // Only .html URLs that are not fragment-only ("#...") and have no webviewId yet get
            // one added through UrlUtils.splicingUrl, so reloading an already tagged URL does not
            // add a second parameter.
            if (!target.startsWith("#") && target.contains(".html") && !target.contains("webviewId")) {
                target = UrlUtils.splicingUrl(target, "webviewId", webviewId);
            }
            // Added only while isFromNative is true and the URL has no isfromnative yet, with the
            // same .html and "#" checks as above.
            if (!target.startsWith("#") && target.contains(".html") && !target.contains("isfromnative") && isFromNative) {//标识首屏是否来自native
                target = UrlUtils.splicingUrl(target, "isfromnative", "true");
            }

            super.loadUrl(target);
        });
    }

    @Override
    public void displayError(String code, boolean popOnConfirm) {
        // Shows a non-cancelable error dialog on the UI thread. Confirming pops one page only when
        // popOnConfirm is set, but any exception while building or showing the dialog pops one
        // page whatever popOnConfirm says.
        if (getActivity() == null) return;
        getActivity().runOnUiThread(() -> {
            try {
                MaterialDialog.Builder builder = new MaterialDialog.Builder(getActivity());
                builder.content(getString(R.string.network_or_server_error, code));
                builder.title(getString(R.string.error))
                        .titleGravity(GravityEnum.CENTER);
                builder.cancelable(false);
                builder.positiveText(getString(R.string.perform));
                builder.onPositive((dialog, which) -> {
                    dialog.dismiss();
                    // The activity is checked again because the dialog can be confirmed after the
                    // fragment has lost its host.
                    if (popOnConfirm && getActivity() != null) popPage(1, "", true, true);
                });
                builder.show();
            } catch (Exception e) {
                popPage(1, "", true, true);
            }


        });
    }

    /**
     * Starts at a value none of the Configuration.ORIENTATION_* constants have, so the first
     * configuration change is always passed on.
     */
    private volatile int lastOrientation = -100;

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        postOrientationChange(newConfig.orientation, false);
    }

    /**
     * Repeated reports of the same orientation are dropped unless forcePost is set. The page event
     * goes out only while the fragment is visible, and the local button icon follows: close_rotate
     * in landscape, otherwise land_80 or switch_direction depending on the V_8_0 check.
     */
    private void postOrientationChange(int orientation, boolean forcePost) {
        if (lastOrientation == orientation && !forcePost) return;
        lastOrientation = orientation;
        if (visible && appView != null) appView.loadUrl("javascript:cmp.event.trigger('CMPOrientationChange',document,{})");
        if (showLocalOreintationButton && localOrientationButton != null) {
            if (lastOrientation == Configuration.ORIENTATION_LANDSCAPE)
                localOrientationButton.setImageResource(R.drawable.close_rotate);
            else
                localOrientationButton.setImageResource(ServerInfoManager.versionCompare(ServerInfoManager.VERSION.V_8_0) ? R.drawable.land_80 : R.drawable.switch_direction);
            localOrientationButton.setColorFilter(getResources().getColor(TitledLinearLayout.getTitleDefColorRes()));
        }

    }

    /**
     * Holds the pending title/close-button update for the latest onPageFinished; it is replaced on
     * each finish.
     */
    Timer timer;
    /**
     * True for 800 ms after each onPageStarted; handlePhysicalBack swallows back presses during
     * that window.
     */
    private boolean delayBack;

    @Override
    public Object onMessage(String id, Object data) {
        // Returns true for onPageFinished, setTitle, showTitle, switchFullScreenMode and
        // setNavigationBarHidden, and null for every other id and whenever the web view or
        // activity is gone.
        super.onMessage(id, data);
        if (appView == null || getActivity() == null) {
            return null;
        }
        if ("h5Back".endsWith(id)) {
            // The page asked to go back, so one page record is popped as if close were pressed.
            destorySelf();
        } else if ("h5Refresh".equals(id)) {
            // Refresh reloads curPageInfo's URL, and only when the network type is not "none", so
            // an offline refresh keeps the current content.
            if (!ConnectionManager.getCmpNetinfo().getNetworkType().equals("none")) {
                AndroidKt.runOnUiThread(this, () ->
                        loadUrl(curPageInfo.getUrl()));
            }
        } else if ("setCloseButtonHidden".equals(id)) {
            AndroidKt.runOnUiThread(this, () -> {
                isCmpSetedCloseBtn = true;
                // Data "true" hides the close button and any other value shows it; the flag keeps
                // the onPageFinished timer from overriding that choice.
                titledLL.setCloseVisible(!(data.toString().equals("true")));
            });
        } else if ("setBackButtonStyle".equals(id)) {
            AndroidKt.runOnUiThread(this, () -> {
                // Style "1" turns the back control into a close icon and label and marks the close
                // button as page-controlled; any other value restores the normal back icon and
                // label.
                if (data.toString().equals("1")) {
                    isCmpSetedCloseBtn = true;
                    titledLL.getBackIv().setImageResource(R.drawable.ic_common_close);
                    titledLL.getBackTv().setText(R.string.common_close);
                } else {
                    titledLL.getBackIv().setImageResource(R.drawable.title_caltemex_back);
                    titledLL.getBackTv().setText(R.string.common_back);
                }
            });
        } else {
            if ("onPageFinished".endsWith(id)) {
                // Cancelling the earlier timer means that when pages finish in quick succession,
                // only the last finish updates the title 300 ms later.
                if (timer != null) timer.cancel();
                delayBack = false;
                timer = new Timer();
                timer.schedule(new TimerTask() {
                    @Override
                    public void run() {
                        if (appView == null || getActivity() == null) return;
                        AndroidKt.runOnUiThread(FragmentWeb.this, () -> {
                            if (appView == null) return;
                            if (!isCmpSetedCloseBtn)
                                titledLL.setCloseVisible(shouldShowProgress || appView.getCurrIndex() >= 1);
                            // An empty page title clears the text through setTitle(..., false); a
                            // non-empty one goes through the variant that ignores empty strings.
                            if (TextUtils.isEmpty(appView.getTitle())) setTitle("", false);
                            else
                                setTitle(appView.getTitle());
                        });
                    }
                }, 300);

                // Finish animation: +5 every 10 ms. From 60 it takes 8 ticks to reach 100, at
                // which point the task cancels itself and the bar is hidden on the UI thread.
                if (shouldShowProgress) {
                    progressTimer.schedule(new TimerTask() {
                        @Override
                        public void run() {
                            curProgress += 5;
                            if (curProgress >= 100) {
                                cancel();
                                AndroidKt.runOnUiThread(FragmentWeb.this, () -> progress.setVisibility(View.GONE));
                            }
                            progress.setProgress((int) curProgress);
                        }
                    }, 10, 10);
                }
                return true;
            } else if ("onPageStarted".equals(id)) {
                // Each new page starts without a page-set close button, so the page must send
                // setCloseButtonHidden again if it wants one.
                isCmpSetedCloseBtn = false;
                if (shouldShowProgress) {
                    // Start animation every 50 ms: +1 up to 44, +0.75 up to 88, +0.5 up to 94,
                    // then +0.25 until it reaches 98 and stops. From 0 that is 45 + 58 + 12 + 14 =
                    // 129 ticks, about 6.5 s, leaving the last 2% for onPageFinished.
                    curProgress = 0;
                    progress.setProgress((int) curProgress);
                    AndroidKt.runOnUiThread(FragmentWeb.this, () -> progress.setVisibility(View.VISIBLE));
                    progressTimer.schedule(new TimerTask() {
                        @Override
                        public void run() {
                            curProgress += curProgress > 44 ? (curProgress > 88 ? (curProgress > 94 ? 0.25 : 0.5) : 0.75) : 1;
                            if (curProgress >= 98) cancel();
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                                progress.setProgress((int) curProgress, true);
                            } else {
                                progress.setProgress((int) curProgress);
                            }
                        }
                    }, 50, 50);
                }
                // Back is blocked for 800 ms after a page starts; each start schedules its own
                // reset on a new Timer.
                delayBack = true;
                new Timer().schedule(new TimerTask() {
                    @Override
                    public void run() {
                        delayBack = false;
                    }
                }, 800);
            } else if ("setTitle".equals(id)) {
                AndroidKt.runOnUiThread(this, () ->
                        setTitle(data.toString(), false));
                // Page titles go through setTitle with ignoreEmpty false, so an empty title clears
                // the text but URL-like titles are still rejected.
                return true;
            } else if ("showTitle".equals(id)) {
                // The data must be a Boolean; it maps straight to the title bar's visibility.
                AndroidKt.runOnUiThread(this, () -> setTitleVisibility((Boolean) data));
                return true;
            } else if ("switchFullScreenMode".equals(id)) {
                // Full-screen switching applies only on PadMainActivity and only when this
                // fragment is not in the list area; the message counts as handled in every case.
                if (getActivity() instanceof PadMainActivity && !((PadMainActivity) getActivity()).isFragmentInListArea(FragmentWeb.this)) {
                    AndroidKt.runOnUiThread(this, () -> ((PadMainActivity) getActivity()).switchFullScreen((Boolean) data));
                }
                return true;
            } else if ("showProgress".equals(id)) {
                // Sets a progress value given as an Integer, animated on API 24 and above, and
                // shows the bar until onDownloadFinish hides it.
                AndroidKt.runOnUiThread(this, () -> {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                        progress.setProgress((Integer) data, true);
                    } else {
                        progress.setProgress((Integer) data);
                    }
                    progress.setVisibility(View.VISIBLE);
                });
            } else if ("onDownloadFinish".equals(id)) {
                AndroidKt.runOnUiThread(this, () -> progress.setVisibility(View.GONE));
            } else if ("setNavigationBarHidden".equals(id)) {
                AndroidKt.runOnUiThread(this, () -> {
                    // Codes: 0 hides the bar and any other value shows it; 2 and 3 turn on
                    // slide-show-when-hidden; 1 and 3 pass true to showTitleBarNoAnim. Example: 2
                    // shows the bar with slide-show on and no-anim off.
                    titledLL.getTitleBar().setVisibility(
                            (Integer) data == 0 ? View.GONE : View.VISIBLE);
                    titledLL.setSlideShowWhenHide((((Integer) data) == 2 || ((Integer) data) == 3));
                    titledLL.showTitleBarNoAnim((((Integer) data) == 3 || ((Integer) data) == 1));
                });
                return true;
            } else if ("addRightButton".equals(id)) {
                AndroidKt.runOnUiThread(this, () -> {
                    JSONArray rights;

                    // Accepts either an array of button objects or a single object wrapped into an
                    // array; any other data is ignored and leaves the existing buttons untouched.
                    if (data instanceof JSONArray) {
                        rights = (JSONArray) data;
                    } else if (data instanceof JSONObject) {
                        rights = new JSONArray();
                        rights.put(data);
                    } else {
                        return;
                    }
                    // All existing right buttons, including any share or orientation button, are
                    // removed before the new set is built.
                    titledLL.getRightLL().removeAllViews();
                    for (int i = 0; i < rights.length(); i++) {
                        JSONObject right = null;
                        View rightView = null;
                        try {
                            right = (JSONObject) rights.get(i);
                            String type = right.optString("type");
                            switch (type) {
                                case "text":
                                    rightView = titledLL.getRightTvInstance();
                                    try {
                                        ((TextView) rightView).setText(right.optString("text"));
                                        // A missing or invalid textColor makes parseColor throw.
                                        // The text already set stays, but textSize is then
                                        // skipped, because it comes after the colour inside the
                                        // same try.
                                        int color = Color.parseColor(right.optString("textColor"));
                                        ((TextView) rightView).setTextColor(color);

                                        int size = right.optInt("textSize");
                                        if (size > 0) {
                                            ((TextView) rightView).setTextSize(TypedValue.COMPLEX_UNIT_SP, size);
                                        }
                                    } catch (Exception e) {
                                    }
                                    break;
                                case "image":
                                    rightView = titledLL.getRightIvInstance();
                                    try {
                                        String url = right.optString("imageUrl");
                                        try {
                                            // If URL replacement fails the original imageUrl is
                                            // used; any image loading error leaves an empty image
                                            // view in place.
                                            if (UrlInterceptParserUtil.shouldRepalceLoadUrl(url)) {
                                                url = UrlInterceptParserUtil.ReplaceLoadUrl(url);
                                            }
                                        } catch (Exception e) {
                                        }
                                        GlideUtils.loadWithSession(getContext(), url, null, (ImageView) rightView, false, true, ImageView.ScaleType.FIT_CENTER);
                                    } catch (Exception e) {
                                    }
                                    break;
                            }
                            // Types other than "text" and "image" leave rightView null and add
                            // nothing.
                            if (rightView == null) continue;
                            titledLL.getRightLL().addView(rightView);
                            try {
                                String id1 = right.optString("id");
                                if (!StringUtils.isEmpty(id1)) {
                                    // Only buttons with an id get a click handler; the id is
                                    // escaped so it stays inside the single-quoted JavaScript
                                    // string it is placed in.
                                    AndroidUtil.throttleFirstClick(rightView,view1 ->
                                            appView.loadUrl("javascript:cmp.event.trigger('CMPHeaderEventTrigger',document,{id: '" + escapeJsString(id1) + "'})"));
                                }
                            } catch (Exception e) {
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                    // Re-applying the current visibility after the buttons change, then
                    // recomputing padding, keeps the title layout consistent with the new right
                    // area.
                    setTitleVisibility(titledLL.getTitleBar().getVisibility() == View.VISIBLE);
                    titledLL.dealTitlePaddingVisiables();

                });
            } else if ("addLeftButton".equals(id)) {
                AndroidKt.runOnUiThread(this, () -> {
                    // The data is cast to a list of LeftButtonParams. Existing child views are
                    // reused by index, surplus ones are removed and missing ones created. Example:
                    // 3 children and 2 params remove child 2 and reuse 0 and 1; 1 child and 3
                    // params reuse child 0 and add 2 new views.
                    leftParams = (ArrayList<LeftButtonParams>) data;
                    // 移除多余的左侧按钮
                    while (titledLL.getLeftLL().getChildCount() > leftParams.size()) {
                        titledLL.getLeftLL().removeViewAt(leftParams.size());
                    }
                    for (int i = 0; i < leftParams.size(); i++) {
                        LeftButtonParams leftButtonParams = leftParams.get(i);
                        if (titledLL.getLeftLL().getChildCount() > i) {
                            leftButtonParams.setButtonView((TextImageView) titledLL.getLeftLL().getChildAt(i));
                        } else {
                            leftButtonParams.setButtonView(LeftButtonParams.getLeftInstance(getContext()));
                            titledLL.getLeftLL().addView(leftButtonParams.getButtonView());
                        }
                        // Every button starts unselected; only clicks or activeLeftButton select
                        // one.
                        leftButtonParams.setSelected(false, false);
                        if (leftButtonParams.getButtonView() != null) {
                            String id1 = leftButtonParams.getId();
                            if (!StringUtils.isEmpty(id1))
                                AndroidUtil.throttleFirstClick(leftButtonParams.getButtonView(),view -> {
                                    // Tab-like behaviour: clicking a button that is not already
                                    // selected sends CMPHeaderEventTrigger with its id, and then
                                    // exactly the buttons sharing that id are marked selected.
                                    if (!leftButtonParams.getButtonView().isStateSelected)
                                        appView.loadUrl("javascript:cmp.event.trigger('CMPHeaderEventTrigger',document,{id: '" + escapeJsString(id1) + "'})");
                                    for (LeftButtonParams params : leftParams) {
                                        params.setSelected(params.getId() != null && params.getId().equals(leftButtonParams.getId()), true);
                                    }
                                });
                        }
                    }
                    // Left buttons take over the back and close area; INVISIBLE hides those
                    // controls but keeps their space in the layout.
                    if (titledLL.getBackLL().getVisibility() == View.VISIBLE)
                        titledLL.getBackLL()
                                .setVisibility(View.INVISIBLE);
                    if (titledLL.getCloseLL().getVisibility() == View.VISIBLE)
                        titledLL.getCloseLL()
                                .setVisibility(View.INVISIBLE);
                    titledLL.dealTitlePaddingVisiables();
                });

            } else if ("activeLeftButton".equals(id)) {
                AndroidKt.runOnUiThread(this, () -> {
                    if (leftParams == null) return;
                    String goButton = null;
                    try {
                        // Expects a JSONObject carrying "id". A failed cast leaves goButton null
                        // and nothing happens; otherwise every left button with a matching id is
                        // clicked, which runs the handler above.
                        JSONObject jsonObject = (JSONObject) data;
                        goButton = jsonObject.optString("id");
                    } catch (Exception e) {

                    }

                    if (goButton == null) return;
                    for (LeftButtonParams leftButtonParams : leftParams) {
                        if (goButton.equals(leftButtonParams.getId()))
                            leftButtonParams.getButtonView().performClick();
                    }
                });
            } else if ("resetTitle".equals(id)) {
                AndroidKt.runOnUiThread(this, () -> {
                    // Drops all left button state and resets the title bar, keeping its current
                    // visibility.
                    leftParams = new ArrayList<>();
                    titledLL.reset();
                    setTitleVisibility(titledLL.getTitleBar().getVisibility() == View.VISIBLE);
                });

            } else if ("statusFakeBarColor".equals(id)) {
                // Runs on the calling thread without posting. The parsed colour is remembered as
                // light or dark so handleStatusBar can pick the status bar text style later.
                int color = AndroidKt.parseColor(((String) data));
                statusBarIsLight = CMPStatusBarUtiles.isWhiteEnough(color);
                getFakeStatus().setStatusColor(color);
            } else if ("setTitleBarDefaultStyle".equals(id)) {
                AndroidKt.runOnUiThread(this, () -> {
                    try {
                        JSONObject jsonObject = (JSONObject) data;
                        // Empty strings leave a colour unchanged. An invalid colour throws and
                        // skips the rest, so a bad backgroundColor also stops color from being
                        // applied.
                        String bgColorStr = jsonObject.optString("backgroundColor");
                        String textColorStr = jsonObject.optString("color");
                        if (!StringUtils.isEmpty(bgColorStr)) {
                            int bgColor = Color.parseColor(bgColorStr);
                            titledLL.setDefBgColor(bgColor);
                            titledLL.getFakeStatusBar().setStatusColor(bgColor);
                        }

                        if (!StringUtils.isEmpty(textColorStr)) {
                            int textColor = Color.parseColor(textColorStr);
                            titledLL.setDefTextColor(textColor);
                            titledLL.getTitleTv().setTextColor(textColor);
                        }

                    } catch (Exception e) {

                    }
                });
            } else if ("hideTitleDivider".equals(id)) {
                AndroidKt.runOnUiThread(this, () -> {
                    // Data 1 hides the divider below the title bar; any other Integer shows it.
                    titledLL.getDivider().setVisibility((Integer) data == 1 ? View.GONE : View.VISIBLE);
                });
            }
        }
        return null;
    }

    protected void setTitle(String title) {
        // Short form that ignores empty titles, so an empty string never blanks an existing title.
        setTitle(title, true);
    }

    /**
     * Last accepted title, used to drop repeats and read by the delayed setter and by loadInside.
     */
    private String cacheTitle = "";

    protected void setTitle(String title, boolean ignoreEmpty) {
        // Rejects URL-like titles, repeats of the accepted title and, when ignoreEmpty is set,
        // empty strings. A pending update is cancelled, so within 80 ms only the latest title
        // shows. Example: "A" then "B" 20 ms apart displays only "B", since the lambda reads
        // cacheTitle when it runs.
        if (title.contains("?") || title.contains("/") || title.toLowerCase().contains(".html")) {
            return;
        }
        if (cacheTitle.equals(title)) return;
        if (ignoreEmpty && title.isEmpty()) return;
        cacheTitle = title;
        if (cacheDisposable != null && !cacheDisposable.isDisposed()) cacheDisposable.dispose();
        cacheDisposable = AndroidUtil.delayThenRunOnUiThreadWithRet(80,
                () -> titledLL.getTitleTv().setText(cacheTitle.trim()));
    }

    private Disposable cacheDisposable;
    private ImageView localOrientationButton;
    /**
     * Null until the page sends statusFakeBarColor; handleStatusBar then falls back to the
     * white_bg colour to choose the text style.
     */
    private Boolean statusBarIsLight;

    /**
     * True only when the query parameter useNativebanner is exactly "1". Example:
     * "a.html?useNativebanner=1" gives true, while "=true" or a missing parameter gives false;
     * parse errors are logged and give false.
     */
    public boolean isNativebanner(String url) {
        final Uri url_p;
        try {
            url_p = Uri.parse(url);
            if ("1".equals(url_p.getQueryParameter("useNativebanner"))) {
                return true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return false;
    }

    public boolean isCurRootPage() {
        // Without a web view the fragment counts as at its root. Servers that pass V_7_1 answer
        // from the stack size (at most one page). Older servers compare the first non-transit
        // history entry with the current URL.
        if (appView == null) return true;
        if (!ServerInfoManager.versionCompare(ServerInfoManager.VERSION.V_7_1)) {
            int i = 0;
            while (true) {
                String cur = appView.getHistoryByIndex(i);
                if (cur != null) {
                    i++;
                    if (cur.contains("m3-transit-page.html")) continue;
                }
                boolean b = !StringUtils.isEmpty(cur) && !appView.getCurrUrl().startsWith(cur);
                return !b;
            }
        } else {
            LogUtils.i("pageStack", () -> LogUtils.getFormattedJson(pageInfoStack));
            return pageInfoStack.size() <= 1;
        }
    }

    private boolean handerBackKey() {
        // Back is handled in order: a page that registered for the back button gets a "backbutton"
        // event; otherwise web history is used if it can go back; otherwise one page record is
        // popped.
        if (appView != null) {
            if (appView.isButtonPlumbedToJs(KeyEvent.KEYCODE_BACK)) {
                appView.sendJavascriptEvent("backbutton");
                return true;
            } else {
                if (appView.canGoBack()) {
                    String curHis = null;
                    String lastHis = null;
                    String prevHis = null;
                    int i = 0;
                    // Walks history by rising index, skipping an entry equal to the one just
                    // before it, and keeps the last two distinct entries. Example: [A, B, B, C]
                    // gives last C and previous B, so the web view goes back; [blank.html, A] or a
                    // single distinct entry pops the page record instead.
                    do {
                        if (curHis == null || !curHis.equals(appView.getHistoryByIndex(i))) {
                            curHis = appView.getHistoryByIndex(i);
                            if (curHis != null) {
                                prevHis = lastHis;
                                lastHis = curHis;
                            }
                        }
                        i++;
                    } while (curHis != null);

                    if (prevHis == null || "file:///android_asset/blank.html".equals(prevHis)) {
                        return destorySelf();
                    }
                    appView.backHistory();
                    return true;

                }else{
                    return destorySelf();
                }
            }
        }
        return destorySelf();
    }

    public boolean destorySelf() {
        // Pops one page and always reports true, so callers treat the back press as consumed.
        return destorySelf(1);
    }

    public boolean destorySelf(int count) {
        popPage(count, "", true, true);
        return true;
    }

    @Override
    public boolean handlePhysicalBack() {
        // Back presses within 800 ms of a page start are swallowed; after that the base class gets
        // the first chance, then handerBackKey.
        if (delayBack) return true;
        if (super.handlePhysicalBack()) {
            return true;
        }
        return handerBackKey();
    }

    public void replaceTop(StackPageInfo pageInfo) {
        // Replaces the top entry instead of adding one. When the stack was empty or held one page,
        // web history is cleared so back cannot reach the replaced page. The stack is updated even
        // without a context, but loading needs one.
        if (!pageInfoStack.empty()) {
            pageInfoStack.pop();
        }
        if (pageInfoStack.isEmpty() && appView != null) {
            appView.clearHistory();
        }
        pageInfoStack.push(pageInfo);
        curPageInfo = pageInfo;
        if (getContext() == null) return;
        AndroidKt.runOnUiThread(this, () -> {
            loadUrl(pageInfo.getUrl());
            setTitleVisibility(pageInfo.isUserNativebanner());
            if (pageInfo.showOrientationButton) showOrientationButton();
        });
    }

    public void loadInside(StackPageInfo pageInfo) {
        if (pageInfo != null && pageInfo.getUrl() != null) {
            // Loading the same URL as the top entry replaces that entry instead of stacking a
            // duplicate. Example: stack [A] and loadInside(A) gives [A]; loading B with isInStack
            // false keeps [A] but makes B the current page.
            if (!pageInfoStack.isEmpty() && pageInfo.getUrl().equals(pageInfoStack.lastElement().getUrl())) {
                pageInfoStack.pop();
            }
            if (pageInfo.isInStack())
                pageInfoStack.push(pageInfo);
            curPageInfo = pageInfo;
            // With two or more stacked pages, the WebViewActivity swipe gesture is turned off.
            if (pageInfoStack.size() >= 2) {
                if (getActivity() instanceof WebViewActivity) {
                    ((WebViewActivity) getActivity()).setSwipeAble(false);
                }
            }
            AndroidKt.runOnUiThread(this, () -> {
                loadUrl(pageInfo.getUrl());
                setTitleVisibility(pageInfo.isUserNativebanner());
                if (pageInfo.showOrientationButton) showOrientationButton();
                // Puts the last accepted title text back into the title view after the new load
                // has started.
                titledLL.getTitleTv().setText(cacheTitle.trim());

                // Pages that support system share get a share icon in the right area; tapping it
                // opens the bottom share dialog with the page URL and the web view width, or 0
                // without a view.
                if (pageInfo.isSupportOSystemShare){
                    ImageView iv = titledLL.getRightIvInstance();
                    iv.setPadding(DisplayUtil.dip2px(8),DisplayUtil.dip2px(12),DisplayUtil.dip2px(8),DisplayUtil.dip2px(12));
                    GlideApp.with(this).load(Integer.valueOf(R.drawable.share_more_icon)).into(iv);
                    iv.setColorFilter(getResources().getColor(TitledLinearLayout.getTitleDefColorRes()));
                    titledLL.getRightLL().addView(iv);
                    iv.setOnClickListener(view -> {
                        //弹出浏览器分享Dialog
                        new BottomPopupUtils().openDialogChorme(getActivity(),appView.getView()==null?0:appView.getView().getWidth(), pageInfo.getUrl(),null);
                    });
                }
            });

        }
    }

    public void clearNonStackPage() {
        // With no stacked pages this leaves the fragment through popPage's root path. Otherwise a
        // current page that was never stacked is replaced by reloading the stack top.
        if (pageInfoStack.size() == 0) {
            destorySelf();
        } else {
            if (curPageInfo != null && !curPageInfo.isInStack()) {
                loadInside(pageInfoStack.peek());
            }
        }
    }

    public void addOnRootRemoveNotifier(PopPageListener notifier) {
        // Listeners registered here are told when popPage goes past the root; each is called at
        // most once, since the list is cleared after notifying.
        onRootRemoveNotifiers.add(notifier);
    }

    /**
     * Copy-on-write, so the loop in popPage works over a snapshot while registrations or the clear
     * that follows change the list.
     */
    private CopyOnWriteArrayList<PopPageListener> onRootRemoveNotifiers = new CopyOnWriteArrayList<>();

    public void popPage(int level, String param, boolean animation, boolean padStyle) {
        // Levels of zero or less are ignored. When level reaches the stack size, the stack is
        // cleared and the excess goes to listeners: stack size 2 with level 3 passes overBackLevel
        // 1, level 2 passes 0. Without listeners, a host other than MainActivity is finished.
        if (level <= 0) return;
        if (level >= pageInfoStack.size()) {//当前级别已经是自身所管理的最后一个页面时
            int overBackLevel = level - pageInfoStack.size();
            pageInfoStack.clear();//清空自己所管理的页面栈
            if (onRootRemoveNotifiers.size() > 0) {
                if (getActivity() != null) {
                    for (PopPageListener pageListener : onRootRemoveNotifiers) {
                        AndroidKt.runOnUiThread(this, () ->
                                pageListener.onPop(overBackLevel, param, padStyle)
                        );
                    }
                }
                onRootRemoveNotifiers.clear();
            } else if (getActivity() != null && !(getActivity() instanceof MainActivity)) getActivity().finish();
        } else {
            // Example: stack [A, B, C] with popPage(1, "x") leaves [A, B]; B gets back param "x"
            // and reloads with web history cleared, so back cannot return to C.
            for (int i = 0; i < level; i++) {
                pageInfoStack.pop();
            }
            // On pads, padStyle also clears this fragment's current detail pane in
            // PadMainActivity.
            if (padStyle && getActivity() instanceof PadMainActivity) {
                ((PadMainActivity) getActivity()).clearCurDetail(this);
            }
            pageInfoStack.peek().setBackParam(param);
            curPageInfo = pageInfoStack.peek();
            AndroidKt.runOnUiThread(this, () -> {
                appView.clearHistory();
                loadUrl(curPageInfo.getUrl());
                setTitleVisibility(pageInfoStack.peek().isUserNativebanner());
            });
        }
    }

    public boolean isLocked() {
        return isLocked;
    }

    public void setLocked(boolean locked) {
    }


    protected void showOrientationButton() {
        // Adds an orientation button to the right area and turns on icon updates in
        // postOrientationChange. Tapping it requests portrait when the screen is landscape and
        // landscape otherwise.
        if (titledLL != null) {
            showLocalOreintationButton = true;
            localOrientationButton = titledLL.getRightIvInstance();
            localOrientationButton.setImageResource(R.drawable.switch_direction);
            localOrientationButton.setColorFilter(getResources().getColor(R.color.theme_bgc));
            titledLL.getRightLL().setVisibility(View.VISIBLE);
            titledLL.getRightLL().addView(localOrientationButton);
            titledLL.setVisibility(View.VISIBLE);
            localOrientationButton.setOnClickListener(v -> {
                if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
                    M3OrientationControl.routeScreenOrientation(getActivity(), "portrait");
                } else {
                    M3OrientationControl.routeScreenOrientation(getActivity(), "landscape");
                }
            });
        }
    }

    protected void setTitleVisibility(final boolean isUseNativebanner) {
        // Only the title bar is toggled: VISIBLE for native-banner pages and GONE for the rest, so
        // the fake status bar is untouched.
        titledLL.getTitleBar().setVisibility(isUseNativebanner ? View.VISIBLE : View.GONE);
    }

    public String getParams() {
        // Never returns null: no current page or no param gives an empty string.
        if (curPageInfo == null || curPageInfo.getParam() == null)
            return "";
        return curPageInfo.getParam();
    }

    public String getBackParams() {
        // Holds the param that popPage stored on the page being returned to, or an empty string.
        if (curPageInfo == null || curPageInfo.getBackParam() == null)
            return "";
        return curPageInfo.getBackParam();
    }

    public void handleStatusBar() {
        // The base fake status bar handling runs first; the window's own status bar text style is
        // set only when this layout has no fake status bar.
        if (getActivity() == null) return;
        handleFakeStatusBar();
        if (getFakeStatus() == null) {
            CMPStatusBarUtiles.setStatusBarTextStyle(getActivity().getWindow(), statusBarIsLight == null ? CMPStatusBarUtiles.isWhiteEnough(getResources().getColor(R.color.white_bg)) : statusBarIsLight);
        }

    }


    public void loadIntent(Intent intent) {
        // Three paths: app shortcuts and push notifications load a local app module from its
        // manifest, and everything else loads the "url" extra, as an H5 page or a general page
        // with optional header and localStorage handoff.
        if (view != null) view.requestFocus();
        if (intent != null) {
            //这里对外部调用URL进入程序，执行如下访问过程
            StackPageInfo info = CMPIntentUtil.getStackInfoFromIntent(intent);

            // Read before the URL is loaded so loadUrl's isfromnative tagging follows this launch.
            isFromNative = intent.getBooleanExtra("isFromNative", true);
            if (intent.hasExtra("isShortcut") && intent.getBooleanExtra(
                    "isShortcut", false)) {//应用快捷方式
                //执行应用读取本地包加载
                M3OrientationControl.setOrientationByScreen(cordovaInterface.getActivity(),
                        false);

                // Looks up the shortcut's app module in the server info. A missing module, missing
                // local path or unreadable manifest shows a toast and loads nothing.
                DesktopAppInfo desktopAppInfo = getDesktopAppInfo();
                //查询快捷方式模块的信息
                if (desktopAppInfo != null) {
                    String path = MAppManager.getAppPath(desktopAppInfo.getAppId(),
                            desktopAppInfo.getVersion()).getAppPath();

                    if (path != null) {
                        String localPath = path.substring(7, path.length());
                        JSONObject manifest = null;
                        try {
                            manifest = ManifestUtile.getManifest(localPath);
                        } catch (Exception e) {
                            e.printStackTrace();
                            Toast.makeText(cordovaInterface.getActivity(),
                                    cordovaInterface.getActivity().getString(R.string.no_relevant_app),
                                    Toast.LENGTH_SHORT).show();
                            return;
                        }

                        if (manifest != null) {
                            // The manifest entry "phone" is a path relative to the module root and
                            // is appended to the module path to form the page URL.
                            String url = manifest.optJSONObject("entry").optString("phone");
                            String appUrl = path + "/" + url;
                            info.setUserNativebanner(isNativebanner(appUrl));
                            info.setUrl(appUrl);
                            loadInside(info);
                        }
                    } else {
                        LogUtils.e("打开应用快捷失败，加载不到对应模块");
                        Toast.makeText(cordovaInterface.getActivity(),
                                cordovaInterface.getActivity().getString(R.string.file_path_empty),
                                Toast.LENGTH_SHORT).show();
                    }
                } else {
                    Toast.makeText(cordovaInterface.getActivity(),
                            cordovaInterface.getActivity().getString(R.string.no_relevant_app),
                            Toast.LENGTH_SHORT).show();
                }

            }else if(intent.hasExtra("isPush") && intent.getBooleanExtra("isPush", false)){
                M3OrientationControl.setOrientationByScreen(getActivity(), false);
                // Push notifications open the module's "handleRemoteNotifi" entry through loadUrl
                // directly, so no StackPageInfo is pushed and curPageInfo stays unchanged.
                PushMsgAppInfo pushMsgAppInfo = getPushMsgAppInfo();
                if(pushMsgAppInfo != null){
                    String appId = pushMsgAppInfo.getAppId();
                    String version = pushMsgAppInfo.getVersion();
                    String path = MAppManager.getAppPath(appId, version).getAppPath();
                    if(path != null){
                        String localPath = path.substring(7, path.length());
                        JSONObject manifest;
                        try {
                            manifest = ManifestUtile.getManifest(localPath);
                        } catch (Exception e) {
                            e.printStackTrace();
                            AndroidKt.toast(R.string.read_manifest_error);
                            return;
                        }

                        if(manifest != null){
                            String url = manifest.optJSONObject("entry").optString("handleRemoteNotifi");
                            String appUrl = path + "/" + url;
                            String url1 = M3UrlUtile.getM3LocalUrl(appUrl, 1);
                            isNativebanner(url1);
                            loadUrl(url1);
                        }

                    }else{
                        // The toast names the missing appId and version.
                        AndroidKt.toast(cordovaInterface.getActivity().getString(R.string.no_relevant_app) + appId + " " + version);
                    }
                }else{
                    AndroidKt.toast(cordovaInterface.getActivity().getString(R.string.no_relevant_app));
                }

            } else {
                if (intent.hasExtra("isH5")) {
                    // An H5 launch can show or hide the robot button on a WebViewActivity or
                    // MainActivity host; other hosts ignore the flag.
                    if (intent.hasExtra("showrobort")) {
                        boolean showrobort = intent.getBooleanExtra("showrobort", false);
                        if (getActivity() != null && getActivity() instanceof WebViewActivity) {
                            if (showrobort) {
                                ((WebViewActivity) getActivity()).showRobortButton();
                            } else {
                                ((WebViewActivity) getActivity()).hideRobortButton();
                            }

                        } else if (getActivity() != null && getActivity() instanceof MainActivity) {
                            if (showrobort) {
                                ((MainActivity) getActivity()).showRobortButton();
                            } else {
                                ((MainActivity) getActivity()).hideRobortButton();
                            }
                        }
                    }
                    String url = intent.getStringExtra("url");
                    // A failed URL replacement shows the error in a toast and keeps the original
                    // URL.
                    if (UrlInterceptParserUtil.shouldRepalceLoadUrl(url)) {
                        try {
                            url = UrlInterceptParserUtil.ReplaceLoadUrl(url);
                        } catch (Exception e) {
                            Toast.makeText(cordovaInterface.getActivity(),
                                    cordovaInterface.getActivity().getString(R.string.error) + e.toString(),
                                    Toast.LENGTH_SHORT).show();
                        }
                    }

                    // For H5 launches the native banner depends only on the URL's useNativebanner
                    // parameter.
                    boolean isNativebanner = isNativebanner(url);
                    info.setUserNativebanner(isNativebanner);
                    M3OrientationControl.setOrientation(cordovaInterface.getActivity(),
                            url);

                    // A null or empty URL shows url_illegal_error and nothing is loaded.
                    if (url != null && !url.equals("")) {
                        info.setUrl(url);
                        loadInside(info);
                    } else {
                        Toast.makeText(cordovaInterface.getActivity(),
                                cordovaInterface.getActivity().getString(R.string.url_illegal_error),
                                Toast.LENGTH_SHORT).show();
                    }
                } else {
                    if (intent.hasExtra("showrobort")) {
                        boolean showrobort = intent.getBooleanExtra("showrobort", false);
                        if (showrobort) {
                            ((WebViewActivity) getActivity()).showRobortButton();
                        } else {
                            ((WebViewActivity) getActivity()).hideRobortButton();
                        }

                    }

                    String url = intent.getStringExtra("url");

                    // Falls back to the URL carried in the StackPageInfo from the intent; nothing
                    // loads if both are empty.
                    if (StringUtils.isEmpty(url)) url = info.getUrl();
                    if (StringUtils.isEmpty(url)) return;
                    String title = intent.getStringExtra("header");
                    boolean isNativeBanner = intent.getBooleanExtra("useNativebanner", false);
                    boolean setLS = intent.getBooleanExtra("setLocalStorage", false);
                    // The native banner shows if any of the three sources asks for it: the
                    // StackPageInfo, the URL parameter, or the useNativebanner extra.
                    info.setUserNativebanner(info.isUserNativebanner()||isNativebanner(url) || isNativeBanner);

                    M3OrientationControl.setOrientation(cordovaInterface.getActivity(), url);
                    // The header extra sets the title unless it is empty or the literal "header".
                    if (title != null && !title.equals("") && !title.equals("header")) {
                        setTitle(title);
                    }

                    if (!url.equals("")) {
                        if (url != null && !url.equals("")) {
                            if (UrlInterceptParserUtil.shouldRepalceLoadUrl(url)) {
                                try {
                                    url = UrlInterceptParserUtil.ReplaceLoadUrl(url);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        }
                        if (setLS) {
                            JSONObject jsonObject = null;
                            Uri jumpUrl = Uri.parse(url);
                            Set<String> parameterNames = jumpUrl.getQueryParameterNames();
                            if (parameterNames != null) {
                                try {
                                    if (parameterNames.size() > 0) {
                                        JSONObject paramsObject = new JSONObject();
                                        for (String name : parameterNames) {
                                            paramsObject.put(name, jumpUrl.getQueryParameter(name));
                                        }
                                        JSONObject dObject = new JSONObject();
                                        dObject.put("data", paramsObject);
                                        jsonObject = dObject;
                                    }
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                            }

                            if (jsonObject != null) {
                                // The jump page writes the JSON under the localStorage key
                                // cmp-href-history and then redirects to the real URL. Both values
                                // are escaped so a quote or a "</script>" inside them cannot end
                                // the inline script early.
                                String str = "<html><head><meta http-equiv=\"Content-Type\" content=\"text/html; charset=utf-8\" />" +
                                        "<script>localStorage.setItem('cmp-href-history','" + escapeJsString(jsonObject.toString()) +
                                        "');window.location.href='" + escapeJsString(url) + "';" +
                                        "</script></head><body></body></html>";
                                File folder = FilePathUtils.getDataCache(cordovaInterface.getActivity());
                                // The jump page is rewritten at the same jump.html path in the
                                // data cache on each such launch and loaded through loadInside
                                // like any other page.
                                File jumpfile = new File(folder, "jump.html");
                                FileUtils.writeFile(jumpfile.getAbsolutePath(), str);
                                info.setUrl("file://" + jumpfile.getAbsolutePath());
                                loadInside(info);
                                return;
                            }
                        }
                        try {
                            url = url.replaceAll("\\{", "%7B");//如果不为其urlencoding，这里的{}就会被替换为空字段，被webview
                            url = url.replaceAll("\\}", "%7D");//加载为错误的地址
                        } catch (Exception ignore) {
                        }
                        info.setUrl(url);
                        loadInside(info);
                    }
                }
            }
        }
    }

    // 转义后可安全放入单引号包裹的脚本字符串中
    private static String escapeJsString(String value) {
        // Backslashes are doubled first so the backslashes added by later replacements are not
        // doubled again. Example: it's becomes it\'s, a\b becomes a\\b, and "<" becomes \x3c.
        return value.replace("\\", "\\\\").replace("'", "\\'").replace("<", "\\x3c")
                .replace("\n", "\\n").replace("\r", "\\r");
    }

    /**
     * Returns null when there is no server info or when the lookup throws
     * IndexOutOfBoundsException, which is logged.
     */
    private static DesktopAppInfo getDesktopAppInfo() {
        DesktopAppInfo desktopAppInfo = null;
        try {
            ServerInfo serverInfo = ServerInfoManager.getServerInfo();
            if (serverInfo != null) {
                desktopAppInfo = serverInfo.getHandleDesktopAppInfo();
            }
        } catch (IndexOutOfBoundsException e) {
            LogUtils.e("未找到快捷方式的应用模块");
            e.printStackTrace();
        }
        return desktopAppInfo;
    }

    /**
     * Same lookup as getDesktopAppInfo but for the push-message module, also returning null when
     * absent.
     */
    private static PushMsgAppInfo getPushMsgAppInfo() {
        PushMsgAppInfo pushMsgAppInfo = null;
        try {
            ServerInfo serverInfo = ServerInfoManager.getServerInfo();
            if (serverInfo != null) {
                pushMsgAppInfo = serverInfo.getHandlePushMsgAppInfo();
            }
        } catch (IndexOutOfBoundsException e) {
            LogUtils.e("未找到处理消息的应用模块");
            e.printStackTrace();
        }
        return pushMsgAppInfo;
    }

    /**
     * Set by showOrientationButton; postOrientationChange updates the button icon only while it is
     * true.
     */
    private boolean showLocalOreintationButton;


    public void supportOSystemShare(String url) {

    }

    /**
     * Called on the UI thread once the pop goes past the root, with the number of levels left
     * over, the back param and the padStyle flag.
     */
    public interface PopPageListener {
        void onPop(int level, String param, boolean padStyle);
    }

}
