/*
 * A chat-style question-and-answer screen: the user asks by typing, by tapping a suggested keyword
 * or by voice dictation, and each question appears as a "person" bubble in a RecyclerView. The
 * question is then handed to the presenter, whose answers come back through the contract callbacks
 * as web-view items. Every new item is queued on SpeechHandler with a short delay and added to
 * QaContentAdapter on the main thread. The same handler also carries volume updates for the wave
 * animation. A broadcast receiver and launch extras ("qaData", "cID") let other components open
 * the page with a preset request, and errors from speech or the server are mapped to a progress
 * HUD or an alert dialog.
 */
package com.rentedex.cmp.ui.fragment;

import android.Manifest;
import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.media.AudioManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.Settings;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentActivity;
import android.support.v4.widget.NestedScrollView;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.InputFilter;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.kaopiz.kprogresshud.KProgressHUD;
import com.zenberix.AndPermission;
import com.zenberix.PermissionListener;
import com.rentedex.cmp.R;
import com.rentedex.cmp.cmpex.CMPToJsErrorEntityUtile;
import com.rentedex.cmp.common.base.BaseApplication;
import com.rentedex.cmp.common.base.LifecycleFragment;
import com.rentedex.cmp.common.utils.CMPStatusBarUtiles;
import com.rentedex.cmp.common.utils.FullScreenKeyBoardResizeHelper;
import com.rentedex.cmp.common.utils.GsonUtil;
import com.rentedex.cmp.common.utils.LogUtils;
import com.rentedex.cmp.common.utils.ResourcesUtile;
import com.rentedex.cmp.lib_http.utile.HandlerCommonErrorUtile;
import com.rentedex.cmp.m3_base.db.manager.serverinfo.ServerInfoManager;
import com.rentedex.cmp.m3_base.entity.CMPDialogEntity;
import com.rentedex.cmp.m3_base.utils.CMPDecoupledUtil;
import com.rentedex.cmp.m3_base.utils.CMPDialogUtil;
import com.rentedex.cmp.m3_base.utils.LocalDataUtile;
import com.rentedex.cmp.speech.baiduasr.control.ErrorTranslation;
import com.rentedex.cmp.speech.data.model.QaKeyword;
import com.rentedex.cmp.speech.domain.engine.IFlySpeechEngine;
import com.rentedex.cmp.speech.domain.engine.SpeechEngine;
import com.rentedex.cmp.speech.domain.impl.SimpleSpeechListener;
import com.rentedex.cmp.speech.domain.model.ReciveFormController;
import com.rentedex.cmp.speech.domain.util.InvokeUtil;
import com.rentedex.cmp.speech.domain.util.PermissionUtils;
import com.rentedex.cmp.speech.domain.util.XiaoZhiUtil;
import com.rentedex.cmp.speech.ui.activity.qa.SpeechQaContract;
import com.rentedex.cmp.speech.ui.activity.qa.SpeechQaPresenter;
import com.rentedex.cmp.speech.ui.adapter.QaContentAdapter;
import com.rentedex.cmp.speech.ui.adapter.QaKeywordAdapter;
import com.rentedex.cmp.speech.ui.model.BaseViewModel;
import com.rentedex.cmp.speech.ui.model.WebViewMdel;
import com.rentedex.cmp.speech.ui.myinterface.ReciveTypeInterface;
import com.rentedex.cmp.speech.ui.util.DPPX;
import com.rentedex.cmp.speech.ui.view.DilatingDotsProgressBar;
import com.rentedex.cmp.speech.ui.view.SpaceItemDecoration;
import com.rentedex.cmp.speech.ui.view.WaveLineView;
import com.rentedex.cmp.ui.main.PadMainActivity;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Acts as the View of SpeechQaContract. The presenter it creates in onCreateView must hand itself
 * back through setPresenter before initSet runs, because initSet calls presenter.stopWakeUp().
 */
public class SpeechQaFragment extends LifecycleFragment implements SpeechQaContract.View, View.OnClickListener{
    /**
     * 打开问答页的广播
     */
    private static final String OPEN_QA_PAGE = "com.rentedex.cmp.speech.ui.activity.qa.openqapage";

    /**
     * Assigned only in setPresenter; every presenter call below depends on that having happened
     * during construction of SpeechQaPresenter.
     */
    private SpeechQaContract.Presenter presenter;

    //标志位 判断是否语音播报回答
    private boolean isMakeSpeech = false;

    //head部分
    private TextView titleTv;
    /**
     * Created in onCreateView after the views exist; it is used for dictation and for stopping
     * spoken answers in switchSilence, onPause and startListening.
     */
    protected SpeechEngine speechEngine;
    private ImageView robotIv;
    private ImageView silenceIv;
    private RelativeLayout setRl;
    private WaveLineView waveLineView;

    //语音识别
    private RelativeLayout voiceRl;

    //content部分
    private RelativeLayout contentRl;
    private DilatingDotsProgressBar mAnalyzeProgressBar;
    private RelativeLayout mAnalyzeLayout;
    private QaContentAdapter mContentAdapter;
    private NestedScrollView mContentScrollView;
    private RecyclerView contentRv;

    /**
     * Measured once after the first layout pass of contentRl; in the shown code it is only read
     * for logging in onKeyBoardChange.
     */
    private int nestHeight;
    /**
     * Largest content list height seen so far. It only grows, so auto-scrolling happens only when
     * the list gets taller.
     */
    private int lastHeight = 0;

    /**
     * 控制键盘弹出和隐藏的状态
     */
    private boolean isShowKeyBoard = false;
    //切换输入方式的状态，输入状态表示true，语音状态表示false
    private boolean isEdit = true;

    //问答关键字部分
    private RecyclerView keywordRv;
    private QaKeywordAdapter qaKeywordAdapter;

    //底部部分
    private RelativeLayout inputRl;
    private EditText inputEt;
    private TextView submitTv;

    /**
     * Created in initSet, before onCreateView schedules the delayed qaData or cID work on it, so
     * it must stay ahead of those postDelayed calls.
     */
    private SpeechHandler mHandler;

    /**
     * 比较键盘高度使用
     */
    private int keyBoardHeight;

    //是否带qaData参数打开页面
    private boolean isAppCommin = false;

    /**
     * Inflated layout that every findViewById in this class searches.
     */
    private View rootView;

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The order below matters: the presenter must exist before initSet uses it, and initSet
        // builds mHandler, which the delayed work further down needs.
        rootView = inflater.inflate(R.layout.activity_speech_qa, container,false);

        new SpeechQaPresenter(this);
        initSet();
        initView();
        initReceiver();

        speechEngine = IFlySpeechEngine.newInstance(BaseApplication.getInstance());

        // The settings entry is shown by default and hidden only in the qaData branch when the
        // server version check fails.
        setRl.setVisibility(View.VISIBLE);

        // Opening with "qaData" marks the page as app-launched; the request is replayed through
        // the presenter 100 ms later, after the views and handler above are set up.
        if(getIntent() != null && getIntent().hasExtra("qaData")){
            isAppCommin = true;

            //比较服务器版本 V8.1SP1
            if(ServerInfoManager.versionCompare(ServerInfoManager.VERSION.V_8_1_SP1)){
                ((ImageView)rootView.findViewById(R.id.img2)).setBackgroundResource(R.drawable.qa_icon_30);
            }else{
                setRl.setVisibility(View.GONE);
            }

            // Posted rather than called directly; onDestroy clears mHandler, so a fast close drops
            // this pending request.
            mHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    presenter.handleOpenQaPagePlugin(getIntent().getStringExtra("qaData"));
                }
            },100);
        }else if(getIntent() != null && getIntent().hasExtra("cID")){
            // With "cID", a fixed web page is appended as the first answer and the user's keywords
            // are loaded, both 100 ms after creation.
            mHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    showWebView(null,"http://xiaoz.v5.cmp/v1.0.0/html/message/xiaoz-intelligent-msg.html");
                    presenter.getAllQaKeywordByCurrentUser();
                }
            },100);

        }

        // Keyboard resizing is applied only when this fragment is not nested; the flag passed is
        // true when the activity is not full screen.
        if (getParentFragment() == null){
            FullScreenKeyBoardResizeHelper.assistRoot(rootView,CMPStatusBarUtiles.isFullScreen(getActivity()) == false);
        }
        return rootView;
    }

    /**
     * Runs on the main thread from SpeechHandler's default case and appends the item to the end of
     * the conversation.
     */
    private void handleBaseViewModel(BaseViewModel message) {
        mContentAdapter.addItem(message);
    }

    /**
     * Entry point for every new conversation item. It wraps the model in a message with what left
     * at 0, so SpeechHandler takes the default branch, and delays it 50 ms. Because items go
     * through the same queue, they are added in the order they were submitted.
     */
    public synchronized void getMesToRefresh(BaseViewModel message) {
        LogUtils.i("wujie",() -> "nodeType" + GsonUtil.toJson(message));
        LogUtils.i("wujie",() -> "nodeType" + message.getNodeType()+ message.isPerson());

        Message msg = mHandler.obtainMessage();
        msg.obj = message;
        mHandler.sendMessageDelayed(msg, 50);

    }

    /**
     * Order matters: initBottomView must run before initContent's edit callback can fire, and all
     * views must be found before initAsk toggles the ask panel.
     */
    private void initView(){
        initHeader();
        initContent();
        initKeyword();
        initBottomView();
        initAnalyze();
        initAsk();
    }

    private void initHeader() {
        rootView.findViewById(R.id.qa_rl_back).setOnClickListener(this);
        rootView.findViewById(R.id.qa_rl_silence).setOnClickListener(this);
        setRl = rootView.findViewById(R.id.qa_rl_set);
        setRl.setOnClickListener(this);

        silenceIv = rootView.findViewById(R.id.qa_iv_silence);
        titleTv = rootView.findViewById(R.id.qa_tv_tittle);
        robotIv = rootView.findViewById(R.id.qa_iv_robot);

        // isMakeSpeech was already loaded by initSet, so the icon reflects the saved preference.
        if(isMakeSpeech){
            silenceIv.setImageResource(R.drawable.qa_icon_not_silence);
        }else{
            silenceIv.setImageResource(R.drawable.qa_icon_silence);
        }
    }

    private void initContent() {
        contentRl = rootView.findViewById(R.id.qa_rl_content);
        mContentScrollView = rootView.findViewById(R.id.qa_net_scroll);
        contentRv = rootView.findViewById(R.id.qa_rv_content);

        // Posted so the height is read after layout; reading it directly here would give 0.
        contentRl.post(() -> nestHeight = contentRl.getHeight());
        mContentScrollView.getViewTreeObserver().addOnGlobalLayoutListener(() -> {});

        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(BaseApplication.getInstance());
        linearLayoutManager.setSmoothScrollbarEnabled(true);
        linearLayoutManager.setAutoMeasureEnabled(true);
        contentRv.setLayoutManager(linearLayoutManager);
        contentRv.setNestedScrollingEnabled(false);
        // With no item animator, new bubbles appear at once, and the height-based auto-scroll
        // below sees the final size.
        contentRv.setItemAnimator(null);

        SpaceItemDecoration itemDecoration = new SpaceItemDecoration(DPPX.Dp2Px(getContext(), 16));
        contentRv.addItemDecoration(itemDecoration);

        // The list is seeded with one "firstnote" item, so the conversation never starts empty.
        BaseViewModel baseViewModel = new BaseViewModel();
        baseViewModel.setNodeType("firstnote");
        List<BaseViewModel> list = new ArrayList<>();
        list.add(baseViewModel);

        mContentAdapter = new QaContentAdapter(BaseApplication.getInstance(), list);
        mContentAdapter.setActivity(getActivity());

        // Tapping edit on a bubble copies its text into the input box. If voice mode is showing,
        // dictation is stopped and the input bar is swapped in first.
        mContentAdapter.setListener(new QaContentAdapter.OnItemClickListener() {
            @Override
            public void edit(String content) {
                if(!isEdit){
                    stopListening();
                    voiceRl.setVisibility(View.GONE);
                    inputRl.setVisibility(View.VISIBLE);
                }
                inputEt.setText(content);
                // Deferred 50 ms so the new text and the visibility change are applied before the
                // cursor is moved to the end and the keyboard is requested.
                mHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        inputEt.setSelection(content.length());
                        showKeyBork(inputEt);
                    }
                }, 50);
            }
        });

        contentRv.setAdapter(mContentAdapter);

        // Keeps the newest item in view. For example, if the list grows from 400 to 600 px it
        // scrolls to 600; a later drop to 500 px does nothing, because lastHeight stays at 600.
        contentRv.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {

                if(contentRv.getHeight() > lastHeight){
                    lastHeight = contentRv.getHeight();
                    mContentScrollView.smoothScrollTo(0, lastHeight);
                }

            }
        });

    }

    private void initKeyword() {
        keywordRv = rootView.findViewById(R.id.qa_rv_keyword);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(BaseApplication.getInstance());
        linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        keywordRv.setLayoutManager(linearLayoutManager);
        SpaceItemDecoration itemDecoration = new SpaceItemDecoration(DPPX.Dp2Px(BaseApplication.getInstance(), 6));
        itemDecoration.setHorizonal(true);
        keywordRv.addItemDecoration(itemDecoration);

        qaKeywordAdapter = new QaKeywordAdapter(new ArrayList<>());
        // A keyword tap behaves like a typed question: it shows as a person bubble and starts
        // analysis, then goes to the presenter.
        qaKeywordAdapter.setListener(keyword -> {
            showRightContent(keyword);
            presenter.chatQa(keyword);
        });
        keywordRv.setAdapter(qaKeywordAdapter);
    }

    private void initAnalyze() {
        mAnalyzeLayout = rootView.findViewById(R.id.speech_analyze_layout);
        mAnalyzeProgressBar = rootView.findViewById(R.id.speech_analyze_progress);
    }

    /**
     * When launched with "cID", the input bar stays hidden behind an ask button until the user
     * taps it; otherwise the bottom bar is shown right away.
     */
    private void initAsk(){

        if(getIntent() != null && getIntent().hasExtra("cID")){
            rootView.findViewById(R.id.qa_btn_ask).setOnClickListener(view -> {
                rootView.findViewById(R.id.qa_ll_ask).setVisibility(View.GONE);
                rootView.findViewById(R.id.qa_ll_bottom).setVisibility(View.VISIBLE);

                // Builds {"openType":"qaApp","params":"-"} and passes it down the same path as an
                // incoming "qaData" extra.
                JSONObject jsonObject = new JSONObject();
                try {
                    jsonObject.put("openType", "qaApp");
                    jsonObject.put("params", "-");
                    String qaStr = jsonObject.toString();
                    presenter.handleOpenQaPagePlugin(qaStr);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            });
        }else{
            rootView.findViewById(R.id.qa_ll_ask).setVisibility(View.GONE);
            rootView.findViewById(R.id.qa_ll_bottom).setVisibility(View.VISIBLE);
        }
    }

    /**
     * Shows the dotted progress row while an answer is pending; showWebView hides it again.
     */
    private void startAnalyze() {
        mAnalyzeLayout.setVisibility(View.VISIBLE);
        mAnalyzeProgressBar.showNow();
    }

    private void stopAnalyze() {
        mAnalyzeLayout.setVisibility(View.GONE);
        mAnalyzeProgressBar.hideNow();
    }

    private void initBottomView(){
        inputRl = rootView.findViewById(R.id.qa_rl_input);
        inputEt = rootView.findViewById(R.id.qa_et_input);
        submitTv = rootView.findViewById(R.id.qa_tv_input_submit);
        submitTv.setOnClickListener(this);
        // Submit starts disabled and is enabled only by the text watcher once trimmed input is
        // non-empty.
        setSubmitTvEnable(false);

        // The voice toggle and the silence switch are made visible and wired only when XiaoZhi
        // permission checks out; otherwise they keep their layout visibility.
        if(XiaoZhiUtil.checkXiaozhiPermission()){
            rootView.findViewById(R.id.qa_iv_to_voice).setVisibility(View.VISIBLE);
            rootView.findViewById(R.id.qa_rl_silence).setVisibility(View.VISIBLE);
            rootView.findViewById(R.id.qa_iv_to_voice).setOnClickListener(this);
        }

        voiceRl = rootView.findViewById(R.id.qa_rl_voice);
        rootView.findViewById(R.id.qa_iv_to_input).setOnClickListener(this);
        rootView.findViewById(R.id.qa_v_start_speech).setOnClickListener(this);
        waveLineView = rootView.findViewById(R.id.wave_line_view);
        waveLineView.setOnClickListener(this);

        // The global layout callback can fire on every layout pass, so startAnim may be called
        // repeatedly whenever the view has a non-zero height.
        waveLineView.getViewTreeObserver().addOnGlobalLayoutListener(() -> {
            if (waveLineView.getHeight() > 0) {
                waveLineView.startAnim();
            }
        });

        // Matches any single character in the listed surrogate and symbol ranges; it is used below
        // to reject emoji input.
        Pattern emoji = Pattern.compile("[\ud83c\udc00-\ud83c\udfff]|[\ud83d\udc00-\ud83d\udfff]|[\ud83e\udd00-\ud83e\udfff]|[\u2600-\u27ff]",
                Pattern.UNICODE_CASE | Pattern.CASE_INSENSITIVE);

        inputEt.setFilters(new InputFilter[]{new InputFilter() {
            @Override
            public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
                // If any character of the inserted chunk matches, the whole chunk is replaced with
                // "". Pasting "hi" together with one matching symbol therefore inserts nothing;
                // otherwise the source is accepted unchanged.
                Matcher emojiMatcher = emoji.matcher(source);
                if (emojiMatcher.find()) {
                    return "";
                }
                return source;
            }
        }});

        inputEt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                LogUtils.i("wujie",() -> "afterTextChanged" + s.toString());
                // Trimmed only for the check. For example, "   " leaves submit disabled, while " a
                // " enables it.
                String sub = s.toString().trim();
                boolean isCanSubmit = !TextUtils.isEmpty(sub);
                setSubmitTvEnable(isCanSubmit);
            }
        });
    }

    private void initSet(){
        try{
            // Boolean.valueOf returns false for null or any value other than "true"; the catch
            // covers failures from reading local data.
            isMakeSpeech = Boolean.valueOf(LocalDataUtile.getDataForKey("qa_is_make_speech"));
        }catch(Exception e){
            isMakeSpeech = false;
        }

        // The handler is bound to the thread running onCreateView, so queued items are applied on
        // the UI thread.
        mHandler = new SpeechHandler(this);
        presenter.stopWakeUp();

    }

    /**
     * 设置音量
     */
    private void setVolume(int volume) {
        // Guards against volume messages arriving before initBottomView has found the view.
        if (waveLineView != null) {
            waveLineView.setVolume(volume);
        }
    }

    /**
     * 键盘高度改变回调
     * @param isShow true键盘弹出，false键盘收起
     */
    @Override
    public void onKeyBoardChange(boolean isShow,int keyboardHeight) {
        LogUtils.i("wujie",() -> "isShow = " + isShow + "， keyboardHeight = " + keyboardHeight + "， nestHeight = " + nestHeight);

        // Only the shown state changes scrolling: nested scrolling is turned off and the list
        // jumps (not smoothly) to its last known height, so the newest item stays visible above
        // the keyboard.
        keyBoardHeight = keyboardHeight;

        if(isShow){
            mContentScrollView.setNestedScrollingEnabled(false);
            mContentScrollView.scrollTo(0, lastHeight);
        }
    }

    /**
     * 注册广播
     */
    private void initReceiver() {
        // From Android 13 a dynamic receiver must declare whether it is exported; not exported
        // limits it to broadcasts from this app. It is unregistered in onDestroy.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            getActivity().registerReceiver(webViewResponseReceiver, new IntentFilter(OPEN_QA_PAGE), Context.RECEIVER_NOT_EXPORTED);
        } else {
            getActivity().registerReceiver(webViewResponseReceiver, new IntentFilter(OPEN_QA_PAGE));
        }
    }

    /**
     * Replays a "qaData" payload from a broadcast through the same presenter entry point as the
     * launch extra.
     */
    private BroadcastReceiver webViewResponseReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (OPEN_QA_PAGE.equals(intent.getAction())) {
                String data = intent.getStringExtra("qaData");
                presenter.handleOpenQaPagePlugin(data);
            }
        }
    };



    @Override
    public String getScreenShotPageTitle() {
        return getResources().getString(R.string.speech_qa_title);
    }

    @Override
    public FakeStatusHolder getFakeStatus() {
        // Returns null once the fragment view is gone, so the status-bar helper is skipped then.
        return getView() == null ? null : new FakeStatusHolder(rootView.findViewById(R.id.fake_status_bar), getResources().getColor(R.color.white_bg1));
    }

    /**
     * Non-zero while a session-expired dialog is open, which blocks a second one until its button
     * resets it.
     */
    private int count = 0;
    /**
     * Single shared HUD; showErrorDialog builds a new one only when none is currently showing.
     */
    private KProgressHUD hud;

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.qa_rl_back) {
            handlePhysicalBack();
        } else if (id == R.id.qa_rl_silence) {
            switchSilence();
        } else if (id == R.id.qa_rl_set) {
            Intent hisIntent = new Intent();
            hisIntent.putExtra("showrobort", false);
            hisIntent.putExtra("isH5",true);
            // App-launched pages on a server passing the V_8_1_SP1 check open the history list;
            // all others open the settings page.
            if(isAppCommin && ServerInfoManager.versionCompare(ServerInfoManager.VERSION.V_8_1_SP1)){
                hisIntent.putExtra("url", XiaoZhiUtil.setScreenAuto("http://xiaoz.v5.cmp/v1.0.0/html/message/xiaoz-message-historyList.html?qaApp=true"));
            }else{
                hisIntent.putExtra("url", XiaoZhiUtil.setScreenAuto("http://xiaoz.v5.cmp/v1.0.0/html/message/xiaoz-message-setting.html?useNativebanner=0"));
            }
            hisIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            InvokeUtil.startWebViewActivity(getActivity(), hisIntent);
        } else if (id == R.id.qa_tv_input_submit) {
            Editable editable = inputEt.getEditableText();
            // Sends the raw text, not the trimmed one, so leading and trailing spaces reach the
            // presenter.
            submitInput(editable.toString());
        } else if (id == R.id.qa_iv_to_input) {
            stopAnimation();
            voiceRl.setVisibility(View.GONE);
            inputRl.setVisibility(View.VISIBLE);
            // isEdit records the current input mode so the edit callback knows whether to leave
            // voice mode.
            isEdit = true;
            inputEt.setSelection(inputEt.getEditableText().length());
            showKeyBork(inputEt);
            inputEt.requestFocus();
        } else if (id == R.id.qa_iv_to_voice) {
            hideKeyBord(inputEt);
            inputRl.setVisibility(View.GONE);
            voiceRl.setVisibility(View.VISIBLE);
            isEdit = false;
        } else if (id == R.id.qa_v_start_speech) {
            // Storage permissions are requested under request code 120 before dictation starts; if
            // they are denied, only the settings prompt is shown and listening never begins.
            AndPermission.with(this)
                    .requestCode(120)
                    .permission(Manifest.permission.WRITE_EXTERNAL_STORAGE,
                            Manifest.permission.READ_EXTERNAL_STORAGE)
                    .callback(new PermissionListener() {
                        @Override
                        public void onSucceed(int i, List<String> list) {
                            startListening();
                        }

                        @Override
                        public void onFailed(int i, List<String> list) {
                            AndPermission.defaultSettingDialog(getActivity())
                                    .setTitle(R.string.rc_android_permission_WRITE_EXTERNAL_STORAGE)
                                    .show();
                        }
                    })
                    .start();
        } else if (id == R.id.wave_line_view) {
            // Tapping the wave stops the animation and brings the start-voice control back.
            stopListening();
        }
    }

    @Override
    public boolean handlePhysicalBack(){
        // The base class gets the first chance. If it doesn't consume the back press, a
        // root-remove notifier closes this page with zero arguments, and false lets the host
        // handle it.
        if(super.handlePhysicalBack()){
            return true;
        }

        if(getOnRootRemoveNotifier() != null){
            getOnRootRemoveNotifier().onRemove(0,0,null);
            return  true;
        }

        return false;
    }

    /**
     * Only stops the animation and shows the voice start row again; it makes no call on
     * speechEngine itself.
     */
    private void stopListening(){
        stopAnimation();
        voiceRl.setVisibility(View.VISIBLE);
    }

    private void startListening(){
        // The start row is hidden and any spoken answer is cut off so the microphone does not pick
        // it up while listening.
        voiceRl.setVisibility(View.GONE);
        speechEngine.stopSpeaking();
        startAnimation();

        //只做语音听写，不发送给NLP
        IFlySpeechEngine.setIsFirst(true);
        IFlySpeechEngine.setSendToNlp(false);

        // Each non-empty result is posted as a question. Errors come back as a string code with a
        // null JSON object, so only the code-string branches of handleException apply.
        speechEngine.grammarFirstWrite(false, new SimpleSpeechListener() {
            @Override
            public void resultDate(String result, boolean islast) {
                if(!TextUtils.isEmpty(result)){
                    showRightContent(result);
                    presenter.chatQa(result);
                }
            }

            @Override
            public void onError(String message) {
                stopListening();
                handleException(message,null);
            }

            @Override
            public void onVolumeChanged(int volume, byte[] data) {
                Message msg = Message.obtain();
                // 3：音量变化
                msg.what = 3;
                // Volume is doubled before it reaches the wave view; for example, 15 is drawn as
                // 30. It is sent with what = 3 so SpeechHandler routes it to setVolume.
                msg.arg1 = volume*2;
                mHandler.sendMessage(msg);
            }

            @Override
            public void onEndOfSpeech() {
                stopListening();
            }
        },true);

    }

    /**
     * 开始动画
     */
    private void startAnimation() {
        waveLineView.setVisibility(View.VISIBLE);
        waveLineView.startAnim();
    }

    private void stopAnimation() {
        waveLineView.stopAnim();
        waveLineView.setVisibility(View.GONE);
    }

    /**
     * Clears the box and disables submit right after posting, so the same text can't be sent twice
     * by a double tap.
     */
    private void submitInput(String content){
        showRightContent(content);

        inputEt.setText("");
        setSubmitTvEnable(false);
        presenter.chatQa(content);

    }

    private void switchSilence(){
        // The toggled value is saved with isSaveToAccount set to true, and initSet reads it back
        // on the next open.
        isMakeSpeech = !isMakeSpeech;
        boolean isSaveToAccount = true;
        LocalDataUtile.saveDataForKey("qa_is_make_speech", String.valueOf(isMakeSpeech), isSaveToAccount);

        if(isMakeSpeech) {
            silenceIv.setImageResource(R.drawable.qa_icon_not_silence);
        }else {
            silenceIv.setImageResource(R.drawable.qa_icon_silence);
            // Muting also stops any answer that is being spoken right now.
            speechEngine.stopSpeaking();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        waveLineView.onResume();
        AudioManager audioManager = (AudioManager) getActivity().getSystemService(Context.AUDIO_SERVICE);
        if (audioManager != null) {
            // Transient audio focus is requested with no listener, so focus changes are not
            // reported back to this page.
            audioManager.requestAudioFocus(null, AudioManager.STREAM_MUSIC, AudioManager.AUDIOFOCUS_GAIN_TRANSIENT);
        }
    }

    @Override
    public void onPause() {
        // Leaving the page hides the keyboard, pauses the wave and stops speech, so nothing keeps
        // talking in the background.
        hideKeyBord(inputEt);
        waveLineView.onPause();
        speechEngine.stopSpeaking();
        super.onPause();
    }

    @Override
    public void onDestroy() {
        // Pending items, volume updates and the 100 ms startup tasks are dropped first, so none of
        // them run against a destroyed view.
        mHandler.removeCallbacksAndMessages(null);
        if (webViewResponseReceiver != null) {
            getActivity().unregisterReceiver(webViewResponseReceiver);
        }
        super.onDestroy();
        waveLineView.release();
        FragmentActivity activity = getActivity();
        if (activity != null ) {
            boolean isPad = activity instanceof PadMainActivity;
        }
    }

    /**
     * 隐藏键盘
     */
    public void hideKeyBord(View view) {
        if (view == null){
            return;
        }
        // Focus is requested first, and the view's window token is then used to close the
        // keyboard.
        view.requestFocus();
        InputMethodManager inputMethodManager = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
        if(inputMethodManager != null){
            inputMethodManager.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    /**
     * 显示键盘
     */
    private void showKeyBork(EditText editText) {
        InputMethodManager inputMethodManager = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
        if(inputMethodManager != null) {
            // SHOW_FORCED opens the keyboard even when the system would not show it implicitly.
            inputMethodManager.showSoftInput(editText, InputMethodManager.SHOW_FORCED);
        }
    }

    @Override
    public void showKeyWord(List<QaKeyword> list) {
        // A null list is ignored, and an empty list hides the keyword row while the adapter is
        // still cleared.
        if(qaKeywordAdapter != null && list != null){
            keywordRv.setVisibility(list.size() > 0 ? View.VISIBLE : View.GONE);
            qaKeywordAdapter.setQaKeywords(list);
            qaKeywordAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void showWebView(String content, String url) {
        // Ends the pending-answer indicator started by showRightContent, then appends a non-person
        // web-view item; content is only logged.
        stopAnalyze();

        LogUtils.i("wujie","showWebView" + content);

        WebViewMdel webViewmessage = new WebViewMdel();
        webViewmessage.setUrl(url);
        webViewmessage.setPerson(false);
        webViewmessage.setNodeType("webView");
        getMesToRefresh(webViewmessage);
    }

    @Override
    public void showRightContent(String content) {
        // Builds a person bubble from the text and starts the analyzing indicator until an answer
        // arrives.
        BaseViewModel baseViewModel = new BaseViewModel();
        baseViewModel.setWord(content);
        baseViewModel.setPerson(true);

        getMesToRefresh(baseViewModel);

        startAnalyze();
    }

    @Override
    public void handleException(String message, JSONObject jsonObject) {
        // "0" is treated as no error and returns silently.
        if("0".equals(message)){
            return;
        }

        // Codes "1" to "8" are dictation errors; the message text comes from ErrorTranslation for
        // that code.
        if ("1".equals(message) || "2".equals(message) || "3".equals(message) ||
                "4".equals(message) || "5".equals(message) || "6".equals(message) ||
                "7".equals(message) || "8".equals(message)) {
            showErrorDialog(CMPToJsErrorEntityUtile.creatError(Integer.valueOf(message), ErrorTranslation.recogError(Integer.valueOf(message)), "百度语音听写：" + message));
            return;
        }

        // Server errors carry a "code". When versionCompare reports true for V_7_0_SP3 and the
        // code is not 401, a tip dialog is shown directly; otherwise HandlerCommonErrorUtile gets
        // the first chance, and the dialog appears only if it returns false. Code 292002 replaces
        // the server text with a busy message.
        if(null != jsonObject && jsonObject.has("code")){
            try {
                int statusCode = jsonObject.getInt("code");
                String statusMessage = jsonObject.optString("message");

                String messageStr = statusMessage;
                if (ServerInfoManager.versionCompare(ServerInfoManager.VERSION.V_7_0_SP3) && statusCode != 401) {
                    if (292002 == statusCode) {
                        messageStr = "系统忙，请稍后重试";
                    }

                    final CMPDialogEntity cmpErrorViewEntity = new CMPDialogEntity();
                    cmpErrorViewEntity.setTitle(getString(R.string.common_tip));
                    cmpErrorViewEntity.setMessage(messageStr);
                    List<String> listAction = new ArrayList<>();
                    listAction.add("好的");
                    cmpErrorViewEntity.setButtonTitles(listAction);
                    showAlertView(cmpErrorViewEntity);
                } else if (!HandlerCommonErrorUtile.handlerHttpRequestError(statusCode, statusMessage, getActivity(), true)) {
                    if (292002 == statusCode) {
                        messageStr = "系统忙，请稍后重试";
                    }
                    final CMPDialogEntity cmpErrorViewEntity = new CMPDialogEntity();
                    cmpErrorViewEntity.setTitle(getString(R.string.common_tip));
                    cmpErrorViewEntity.setMessage(messageStr);
                    List<String> listAction = new ArrayList<>();
                    listAction.add("好的");
                    cmpErrorViewEntity.setButtonTitles(listAction);
                    showAlertView(cmpErrorViewEntity);
                }

                // A JSONException skips this return, so a malformed object falls through to the
                // code-string checks below.
                return;
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        // "9" triggers an audio permission request. Of the callbacks, only the no-permission
        // dialog does anything; it opens the system settings.
        if ("9".equals(message)) {
            //校验权限
            PermissionUtils.requestAudioPermission(getActivity(), new ReciveTypeInterface() {
                @Override
                public void showNoPermissionDialog(final String message) {
                    getActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            AlertDialog.Builder builder = new AlertDialog.Builder(getActivity(), AlertDialog.THEME_HOLO_LIGHT);
                            builder.setMessage(message);
                            builder.setPositiveButton("去设置", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialogInterface, int i) {
                                    // 跳转到系统设置界面
                                    Intent intent = new Intent(Settings.ACTION_SETTINGS);
                                    startActivity(intent);
                                }
                            });
                            builder.setNegativeButton("取消", null);
                            builder.show();
                        }
                    });
                }

                @Override
                public void hideKeyBoard() {
                }

                @Override
                public void getMesToRefresh(BaseViewModel bean) {

                }
                @Override
                public void getMesToRefresh(ArrayList<BaseViewModel> list) {

                }

                @Override
                public void loadUrl(ReciveFormController.NetAction action) {

                }

                @Override
                public void resetEmptyLayout() {

                }


                @Override
                public void resetFrequentContact() {

                }

                @Override
                public void setIsOpen(boolean b) {

                }

                @Override
                public void finishActivity() {

                }

                @Override
                public void confirmMulitChooseMember() {

                }
            });

        }else if("1029999".equals(message) || "10200".equals(message) || "10000".equals(message)){
            // These three codes show a generic network error HUD with code -1001. Any other
            // message is ignored silently.
            showErrorDialog(CMPToJsErrorEntityUtile.creatError(-1001,
                    ResourcesUtile.getStringByResourcesId(R.string.speech_net_error),
                    "讯飞错误码：" + message));
        }
    }

    private void showErrorDialog(JSONObject json) {
        if (json == null){
            return;
        }
        // A new HUD is built only when none exists or the last one is hidden, so repeated errors
        // don't stack.
        if (hud == null || hud.isShowing() == false) {
            hud = KProgressHUD.create(getActivity())
                    .setStyle(KProgressHUD.Style.ANNULAR_DETERMINATE)
                    .setLabel(json.optString("message"))
                    .setDetailsLabel(json.optString("detail"));
            simulateProgressUpdate();

            // The HUD is shown only while the activity is alive. If it is skipped, the progress
            // ticker stops on its first tick because isShowing is false.
            if (getActivity() != null && !getActivity().isDestroyed()){
                hud.show();
            }
        }
    }

    /**
     * The HUD fills from 1 to 100 in steps of one. The first tick comes after 100 ms and each
     * later tick 50 ms apart, so 100 is reached at 100 + 99 × 50 = 5050 ms, unless the HUD is
     * hidden or the activity is destroyed first.
     */
    private void simulateProgressUpdate() {
        hud.setMaxProgress(100);
        final Handler handler = new Handler();
        handler.postDelayed(new Runnable() {
            int currentProgress = 0;
            @Override
            public void run() {
                currentProgress++;
                if (getActivity() != null && !getActivity().isDestroyed() && hud != null && hud.isShowing()) {
                    hud.setProgress(currentProgress);
                    if (currentProgress < 100) {
                        handler.postDelayed(this, 50);
                    }
                }
            }
        }, 100);
    }

    public void showAlertView(CMPDialogEntity entity){
        if (getActivity() == null || getActivity().isDestroyed()){
            return;
        }
        CMPDialogUtil.showAlertView(getActivity(),entity,null);
     }

    public void showSessionInvalidAlert(CMPDialogEntity entity){
        if (getActivity() == null || getActivity().isDestroyed()){
            return;
        }
        // count = 2 is only used as a "dialog open" flag. It returns to 0 when the button is
        // pressed, just before the user is sent to login.
        if (count == 0) {
            count = 2;
            CMPDialogUtil.showSessionAlertView(getActivity(), entity, new MaterialDialog.SingleButtonCallback() {
                @Override
                public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                    count = 0;
                    CMPDecoupledUtil.toLoginActivity(getActivity());
                }
            });
        }
    }

    /**
     * Static and holding a weak reference, so queued messages do not keep the fragment alive; if
     * the fragment has been collected, the message is dropped.
     */
    private static class SpeechHandler extends Handler {
        private final WeakReference<SpeechQaFragment> mActivity;

        private SpeechHandler(SpeechQaFragment activity){
            mActivity = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(@NonNull Message msg) {
            SpeechQaFragment activity = mActivity.get();
            if(null != activity){
                // what 1 stops the animation, 3 sets the volume, and anything else must carry a
                // BaseViewModel in obj, as sent by getMesToRefresh.
                switch (msg.what) {
                    case 1:
                        // 说话结束
                        activity.stopAnimation();
                        break;
                    case 3:
                        // 音量变化
                        activity.setVolume(msg.arg1);
                        break;
                    default:
                        // 展示消息
                        activity.handleBaseViewModel((BaseViewModel) msg.obj);
                }
            }
        }
    }

    /**
     * Enabled state and text color are always changed together, so the button's look matches
     * whether it can be tapped.
     */
    private void setSubmitTvEnable(boolean isEnable){
        submitTv.setEnabled(isEnable);
        submitTv.setTextColor(getResources().getColor(isEnable ?
                R.color.qa_submit_enable : R.color.qa_submit_unable));
    }

    @Override
    public void setPresenter(SpeechQaContract.Presenter presenter) {
        this.presenter = presenter;
    }


    /**
     * fragment 使用的一些回调方法
     */
    interface SpeechQaFragmentInterface{
        void onNewIntent(Intent intent);
    }
}
