/*
 * Hosts a question-and-answer chat screen where the user types or speaks a question, the question
 * is shown as a user bubble, and the presenter answers with bubbles or embedded web views. Typed
 * text, keyword taps and speech recognition results all go through showRightContent and then
 * presenter.chatQa. New bubbles are never added to the adapter directly: getMesToRefresh posts
 * them to SpeechHandler, which adds them on the thread that created the handler. The screen
 * switches between a text input panel and a voice panel, tracked by isEdit. Lifecycle callbacks
 * request and release audio focus and stop the speech engine, and finish re-enables wake-up.
 */
package com.rentedex.cmp.speech.ui.activity.qa;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.media.AudioManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.PersistableBundle;
import android.provider.Settings;
import android.support.v4.widget.NestedScrollView;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.InputFilter;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.kaopiz.kprogresshud.KProgressHUD;
import com.rentedex.cmp.cmpex.CMPToJsErrorEntityUtile;
import com.rentedex.cmp.common.base.BaseApplication;
import com.rentedex.cmp.common.utils.CMPStatusBarUtiles;
import com.rentedex.cmp.common.utils.DeviceUtils;
import com.rentedex.cmp.common.utils.GsonUtil;
import com.rentedex.cmp.common.utils.KeyboardShowListener;
import com.rentedex.cmp.common.utils.LogUtils;
import com.rentedex.cmp.common.utils.ResourcesUtile;
import com.rentedex.cmp.lib_http.utile.HandlerCommonErrorUtile;
import com.rentedex.cmp.m3_base.activity.CMPBaseActivity;
import com.rentedex.cmp.m3_base.db.manager.serverinfo.ServerInfoManager;
import com.rentedex.cmp.m3_base.entity.CMPDialogEntity;
import com.rentedex.cmp.m3_base.utils.CMPDecoupledUtil;
import com.rentedex.cmp.m3_base.utils.CMPDialogUtil;
import com.rentedex.cmp.m3_base.utils.LanguageUtil;
import com.rentedex.cmp.m3_base.utils.LocalDataUtile;
import com.rentedex.cmp.m3_base.utils.OrientationControl;
import com.rentedex.cmp.speech.R;
import com.rentedex.cmp.speech.baiduasr.control.ErrorTranslation;
import com.rentedex.cmp.speech.data.model.QaKeyword;
import com.rentedex.cmp.speech.domain.engine.IFlySpeechEngine;
import com.rentedex.cmp.speech.domain.engine.SpeechEngine;
import com.rentedex.cmp.speech.domain.impl.SimpleSpeechListener;
import com.rentedex.cmp.speech.domain.model.ReciveFormController;
import com.rentedex.cmp.speech.domain.util.InvokeUtil;
import com.rentedex.cmp.speech.domain.util.PermissionUtils;
import com.rentedex.cmp.speech.domain.util.XiaoZhiUtil;
import com.rentedex.cmp.speech.ui.adapter.QaContentAdapter;
import com.rentedex.cmp.speech.ui.adapter.QaKeywordAdapter;
import com.rentedex.cmp.speech.ui.model.BaseViewModel;
import com.rentedex.cmp.speech.ui.model.WebViewMdel;
import com.rentedex.cmp.speech.ui.myinterface.ReciveTypeInterface;
import com.rentedex.cmp.speech.ui.util.DPPX;
import com.rentedex.cmp.speech.ui.view.DilatingDotsProgressBar;
import com.rentedex.cmp.speech.ui.view.SpaceItemDecoration;
import com.rentedex.cmp.speech.ui.view.WaveLineView;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements the view side of SpeechQaContract; the presenter reaches back through the View
 * methods such as showWebView, showKeyWord and handleException.
 */
public class SpeechQaActivity extends CMPBaseActivity implements SpeechQaContract.View, View.OnClickListener {

    private RecyclerView keywordRv;
    private QaKeywordAdapter qaKeywordAdapter;
    private NestedScrollView mContentScrollView;
    private RecyclerView contentRv;
    private QaContentAdapter mContentAdapter;
    private SpeechQaContract.Presenter presenter;
    private RelativeLayout setRl;
    private TextView titleTv;
    /**
     * Persisted through LocalDataUtile under "qa_is_make_speech" and flipped by switchSilence; it
     * selects the silence icon, and turning it off stops any ongoing speech output.
     */
    private boolean isMakeSpeech = false;
    private ImageView silenceIv;
    private ImageView robotIv;
    private RelativeLayout inputRl;
    private EditText inputEt;
    private TextView submitTv;
    private RelativeLayout voiceRl;
    /**
     * Created in initSet on the onCreate thread, so every message it handles, including new chat
     * bubbles, runs on that thread.
     */
    private SpeechHandler mHandler;
    private WaveLineView waveLineView;
    private DilatingDotsProgressBar mAnalyzeProgressBar;
    private RelativeLayout mAnalyzeLayout;
    /**
     * Created at the end of onCreate, after the views, and shared by voice input (startListening)
     * and the stop calls in onPause, onStop, finish and switchSilence.
     */
    protected SpeechEngine speechEngine;
    /**
     * Largest content list height seen so far; it only grows, and it is the scroll target both
     * when the list grows and when the keyboard opens.
     */
    private int lastHeight = 0;
    private boolean isShowKeyBoard = false;
    /**
     * Height of the content container, measured after the first layout pass; in the shown code it
     * is only logged.
     */
    private int nestHeight;
    private int keyBoardHeight;
    private RelativeLayout contentRl;
    /**
     * True while the text input panel is shown and false in voice mode; it is saved across state
     * saves so the keyboard can reopen on restore.
     */
    private boolean isEdit = true;
    private static final String OPEN_QA_PAGE = "com.rentedex.cmp.speech.ui.activity.qa.openqapage";
    /**
     * Set when the screen is opened with a "qaData" extra; it picks which page the settings button
     * opens.
     */
    private boolean isAppCommin = false;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Orientation is forced to portrait on phones only; tablets keep whatever orientation was
        // requested.
        super.onCreate(savedInstanceState);
        //设置横竖屏
        if (!DeviceUtils.isPad(this) && getRequestedOrientation() != ActivityInfo.SCREEN_ORIENTATION_PORTRAIT) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
        setContentView(R.layout.activity_speech_qa);
        CMPStatusBarUtiles.setStatusBarBackgroundColor(this, R.color.speech_qa_bg_grey);
        // initSet calls presenter.stopWakeUp, so the presenter must already be assigned through
        // setPresenter by this point. initSet also reads the silence flag and creates mHandler, so
        // it must run before initView, which uses both.
        new SpeechQaPresenter(this);
        initSet();
        initView();
        initReceiver();
        registKeybordListener();
        speechEngine = IFlySpeechEngine.newInstance(BaseApplication.getInstance());
        // The two launch modes are exclusive: "qaData" hands the payload to the presenter, while
        // "cID" shows a starting message page and loads the user's keywords. Both are delayed by
        // 100 ms so the views and handler are fully set up first.
        if (getIntent() != null && getIntent().hasExtra("qaData")) {
            ImageView img2 = (ImageView) findViewById(R.id.img2);
            img2.setBackgroundResource(R.drawable.qa_icon_30);
            isAppCommin = true;
            mHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    presenter.handleOpenQaPagePlugin(getIntent().getStringExtra("qaData"));
                }
            }, 100);
        } else if (getIntent() != null && getIntent().hasExtra("cID")) {
            mHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    showWebView(null, "http://xiaoz.v5.cmp/v1.0.0/html/message/xiaoz-intelligent-msg.html");
                    presenter.getAllQaKeywordByCurrentUser();
                }
            }, 100);
        }

    }

    @Override
    protected void setOrientationByScreen() {
        OrientationControl.setOrientationByScreen(this, true);
    }

    @Override
    protected Context getCmpLanguageContext(Context newBase) {
        return LanguageUtil.attachBaseContext(newBase);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        hideKeyBord(inputEt);
    }

    @Override
    public void onSaveInstanceState(Bundle outState, PersistableBundle outPersistentState) {
        // Only isEdit is saved; the chat history in the adapter is not part of this state.
        outState.putBoolean("isEdit", isEdit);
        super.onSaveInstanceState(outState, outPersistentState);
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        // On restore, the keyboard is reopened only if the user was in text mode, for example
        // after a recreation while typing.
        if (savedInstanceState != null) {
            savedInstanceState.containsKey("isEdit");
            isEdit = savedInstanceState.getBoolean("isEdit");
            if (isEdit) {
                showKeyBork(inputEt);
            }
        }
    }

    @Override
    public void setPresenter(final SpeechQaContract.Presenter presenter) {
        this.presenter = presenter;
    }

    private void handleBaseViewModel(final BaseViewModel baseViewModel) {
        // Runs only from SpeechHandler, so the adapter is always changed on the handler's thread
        // whichever thread produced the bubble.
        mContentAdapter.addItem(baseViewModel);
    }

    /**
     * Callers on any thread can add a bubble; the model travels in a message whose what stays 0,
     * so SpeechHandler's default branch adds it about 50 ms later. Pending bubbles are dropped if
     * the activity is destroyed first, because onDestroy clears the handler queue.
     */
    public synchronized void getMesToRefresh(final BaseViewModel baseViewModel) {
        LogUtils.i("wujie", ()->"nodeType" + GsonUtil.toJson(baseViewModel));
        LogUtils.i("wujie", () -> "nodeType" + baseViewModel.getNodeType() + baseViewModel.isPerson());
        Message message = mHandler.obtainMessage();
        message.obj = baseViewModel;
        mHandler.sendMessageDelayed(message, 50);
    }

    private void initView() {
        initHeader();
        initContent();
        initKeyword();
        initBottomView();
        initAnalyze();
        initAsk();
    }

    private void initHeader() {
        findViewById(R.id.qa_rl_back).setOnClickListener(this);
        findViewById(R.id.qa_rl_silence).setOnClickListener(this);
        // The settings button is kept in a field because initAsk later makes it visible.
        setRl = (RelativeLayout) findViewById(R.id.qa_rl_set);
        setRl.setOnClickListener(this);

        silenceIv = (ImageView) findViewById(R.id.qa_iv_silence);
        titleTv = (TextView) findViewById(R.id.qa_tv_tittle);
        robotIv = (ImageView) findViewById(R.id.qa_iv_robot);

        // The icon reflects the value initSet loaded from storage: speaking on shows the
        // not-silence icon.
        if (isMakeSpeech) {
            silenceIv.setImageResource(R.drawable.qa_icon_not_silence);
        } else {
            silenceIv.setImageResource(R.drawable.qa_icon_silence);
        }
    }

    private void initContent() {
        contentRl = (RelativeLayout) findViewById(R.id.qa_rl_content);
        mContentScrollView = (NestedScrollView) findViewById(R.id.qa_net_scroll);
        contentRv = (RecyclerView) findViewById(R.id.qa_rv_content);
        // The container height is only known after layout, so it is read in a posted runnable
        // rather than here.
        contentRl.post(new Runnable() {
            @Override
            public void run() {
                nestHeight = contentRl.getHeight();
            }
        });
        LinearLayoutManager manager = new LinearLayoutManager(BaseApplication.getInstance());
        //使NestScrollView更顺畅的滑动
        manager.setSmoothScrollbarEnabled(true);
        manager.setAutoMeasureEnabled(true);
        contentRv.setLayoutManager(manager);
        contentRv.setNestedScrollingEnabled(false);
        // With no item animator, new bubbles appear at once, so the height seen by the layout
        // listener below is already final.
        contentRv.setItemAnimator(null);
        SpaceItemDecoration itemDecoration = new SpaceItemDecoration(DPPX.Dp2Px(this, 16));
        contentRv.addItemDecoration(itemDecoration);

        // The list always starts with one "firstnote" item, so the chat is never empty when it is
        // first shown.
        BaseViewModel noteModel = new BaseViewModel();
        noteModel.setNodeType("firstnote");
        List<BaseViewModel> list = new ArrayList<>();
        list.add(noteModel);
        mContentAdapter = new QaContentAdapter(BaseApplication.getInstance(), list);
        mContentAdapter.setActivity(this);
        mContentAdapter.setListener(new QaContentAdapter.OnItemClickListener() {
            @Override
            public void edit(final String content) {
                if (!isEdit) {
                    stopListening();
                    voiceRl.setVisibility(View.GONE);
                    inputRl.setVisibility(View.VISIBLE);
                }
                inputEt.setText(content);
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

        // Scrolls to the bottom only when the list gets taller; for example, when it grows from
        // 400 to 520 px, lastHeight becomes 520 and the view scrolls to 520. A shorter list leaves
        // lastHeight and the scroll position unchanged.
        contentRv.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                int compositeHeight = contentRv.getHeight();
                if (compositeHeight > lastHeight) {
                    lastHeight = contentRv.getHeight();
                    mContentScrollView.smoothScrollTo(0, lastHeight);
                }
            }
        });
    }

    private void initKeyword() {
        keywordRv = (RecyclerView) findViewById(R.id.qa_rv_keyword);
        LinearLayoutManager manager = new LinearLayoutManager(BaseApplication.getInstance());
        manager.setOrientation(LinearLayoutManager.HORIZONTAL);
        keywordRv.setLayoutManager(manager);

        SpaceItemDecoration decoration = new SpaceItemDecoration(DPPX.Dp2Px(BaseApplication.getInstance(), 6));
        decoration.setHorizonal(true);
        keywordRv.addItemDecoration(decoration);

        // Starts empty; showKeyWord fills it once the presenter loads keywords.
        qaKeywordAdapter = new QaKeywordAdapter(new ArrayList<QaKeyword>());
        qaKeywordAdapter.setListener(new QaKeywordAdapter.ItemClickListener() {
            @Override
            public void selectKeyword(String keyword) {
                showRightContent(keyword);
                presenter.chatQa(keyword);
            }
        });
        keywordRv.setAdapter(qaKeywordAdapter);
    }

    private void initAnalyze() {
        mAnalyzeLayout = (RelativeLayout) findViewById(R.id.speech_analyze_layout);
        mAnalyzeProgressBar = (DilatingDotsProgressBar) findViewById(R.id.speech_analyze_progress);
    }

    private void initAsk() {
        // The settings button is shown whichever branch is taken below.
        setRl.setVisibility(View.VISIBLE);
        // In "cID" mode the bottom bar stays hidden behind an ask button; pressing it shows the
        // bar and sends a fixed JSON payload with openType "qaApp" to the presenter. In other
        // modes the bar is shown right away.
        if (getIntent() != null && getIntent().hasExtra("cID")) {
            findViewById(R.id.qa_btn_ask).setOnClickListener(view -> {
                findViewById(R.id.qa_ll_ask).setVisibility(View.GONE);
                findViewById(R.id.qa_ll_bottom).setVisibility(View.VISIBLE);
                JSONObject jsonObject = new JSONObject();
                try {
                    jsonObject.put("openType", "qaApp");
                    jsonObject.put("params", "-");
                    String params = jsonObject.toString();
                    presenter.handleOpenQaPagePlugin(params);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            });
        }else{
            findViewById(R.id.qa_ll_ask).setVisibility(View.GONE);
            findViewById(R.id.qa_ll_bottom).setVisibility(View.VISIBLE);
        }


    }

    /**
     * The analyzing indicator goes on whenever a question is shown and off in showWebView, which
     * covers the wait for a reply.
     */
    private void startAnalyze() {
        mAnalyzeLayout.setVisibility(View.VISIBLE);
        mAnalyzeProgressBar.showNow();
    }

    private void stopAnalyze() {
        mAnalyzeLayout.setVisibility(View.GONE);
        mAnalyzeProgressBar.hideNow();
    }

    private void initBottomView() {
        inputRl = findViewById(R.id.qa_rl_input);
        inputEt = (EditText) findViewById(R.id.qa_et_input);
        submitTv = findViewById(R.id.qa_tv_input_submit);
        submitTv.setOnClickListener(this);
        // Submit starts disabled because the field is empty; the TextWatcher below keeps it in
        // step with the text.
        setSubmitTvEnable(false);
        // The voice toggle and silence button only appear when XiaoZhiUtil grants permission, so
        // without it the screen is text-only.
        if (XiaoZhiUtil.checkXiaozhiPermission()) {
            findViewById(R.id.qa_iv_to_voice).setVisibility(View.VISIBLE);
            findViewById(R.id.qa_rl_silence).setVisibility(View.VISIBLE);
            findViewById(R.id.qa_iv_to_voice).setOnClickListener(this);
        }
        voiceRl = (RelativeLayout) findViewById(R.id.qa_rl_voice);
        findViewById(R.id.qa_iv_to_input).setOnClickListener(this);
        findViewById(R.id.qa_v_start_speech).setOnClickListener(this);
        waveLineView = findViewById(R.id.wave_line_view);
        waveLineView.setOnClickListener(this);
        // This runs on every layout pass, so the wave animation restarts whenever the view has a
        // non-zero height.
        waveLineView.getViewTreeObserver().addOnGlobalLayoutListener(() -> {
            int i = waveLineView.getHeight();
            if (i > 0) {
                waveLineView.startAnim();
            }
        });

        // Matches characters in several emoji and symbol ranges, written as surrogate pairs plus
        // one range of basic multilingual plane symbols.
        Pattern emoji = Pattern.compile("[\ud83c\udc00-\ud83c\udfff]|[\ud83d\udc00-\ud83d\udfff]|[\ud83e\udd00-\ud83e\udfff]|[\u2600-\u27ff]",
                Pattern.UNICODE_CASE | Pattern.CASE_INSENSITIVE);
        InputFilter emojiFilter = new InputFilter() {
            @Override
            public CharSequence filter(CharSequence source, int start, int end, Spanned dest,
                                       int dstart, int dend) {
                // If any part of the inserted text matches, the whole insertion is dropped by
                // returning an empty string; for example, pasting "hi" plus a sun symbol inserts
                // nothing. Text with no match is returned unchanged.
                Matcher emojiMatcher = emoji.matcher(source);
                if (emojiMatcher.find()) {
                    return "";
                }
                return source;
            }
        };
        InputFilter[] filters = {emojiFilter};
        inputEt.setFilters(filters);


        inputEt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                LogUtils.i("wujie", ()->"afterTextChanged" + editable.toString());
                // Whitespace-only text counts as empty, so a field holding only spaces leaves
                // submit disabled.
                String editStr = editable.toString().trim();
                setSubmitTvEnable(!TextUtils.isEmpty(editStr));
            }
        });
    }

    private void initSet() {
        try {
            // Boolean.valueOf returns false for anything but "true" ignoring case, including a
            // missing value; the catch covers failures from the storage read.
            isMakeSpeech = Boolean.valueOf(LocalDataUtile.getDataForKey("qa_is_make_speech"));
        } catch (Exception e) {
            isMakeSpeech = false;
        }

        mHandler = new SpeechHandler(this);
        // Wake-up is stopped while this screen is open; finish turns it back on through the
        // presenter.
        presenter.stopWakeUp();
    }

    private void setVolume(int volume) {
        if (waveLineView != null) {
            waveLineView.setVolume(volume);
        }
    }

    private void registKeybordListener() {
        KeyboardShowListener.assistActivity(this).setListener((isShow, keyboardHeight) -> {
            LogUtils.i("wujie", () -> "isShow = " + isShow + "， keyboardHeight = " + keyboardHeight + "， nestHeight = " + nestHeight);
            // Each keyboard change stops wake-up. When the keyboard opens, nested scrolling is
            // turned off and the view jumps to lastHeight so the newest bubble stays in view.
            keyBoardHeight = keyboardHeight;
            XiaoZhiUtil.stopWeakUp(SpeechQaActivity.this);
            if (isShow) {
                mContentScrollView.setNestedScrollingEnabled(false);
                mContentScrollView.scrollTo(0, lastHeight);
            }
        });
    }


    /**
     * Lets other components send a new payload to an open screen through the OPEN_QA_PAGE
     * broadcast; it follows the same presenter path as the "qaData" launch extra.
     */
    private BroadcastReceiver webViewResponseReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (OPEN_QA_PAGE.equals(intent.getAction())) {
                String qaDate = intent.getStringExtra("qaData");
                presenter.handleOpenQaPagePlugin(qaDate);
            }
        }
    };

    private void initReceiver() {
        IntentFilter filter = new IntentFilter(OPEN_QA_PAGE);
        // Registered in onCreate and unregistered in onDestroy, so the pairing follows the
        // activity lifetime.
        registerReceiver(webViewResponseReceiver, filter);
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.qa_rl_back) {
            back();
        } else if (id == R.id.qa_rl_silence) {
            switchSilence();
        } else if (id == R.id.qa_rl_set) {
            // The settings button opens a web page: launches that came with "qaData" get the
            // history list page, the others get the settings page.
            Intent intent = new Intent();
            intent.putExtra("showrobort", false);
            intent.putExtra("isH5", true);
            if (isAppCommin) {
                intent.putExtra("url", XiaoZhiUtil.setScreenAuto("http://xiaoz.v5.cmp/v1.0.0/html/message/xiaoz-message-historyList.html?qaApp=true"));
            } else {
                intent.putExtra("url", XiaoZhiUtil.setScreenAuto("http://xiaoz.v5.cmp/v1.0.0/html/message/xiaoz-message-setting.html?useNativebanner=0"));
            }
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            InvokeUtil.startWebViewActivity(this, intent);
        } else if (id == R.id.qa_tv_input_submit) {
            submitInput(inputEt.getEditableText().toString());
        } else if (id == R.id.qa_iv_to_input) {
            // Switching to text mode stops the wave animation and shows the keyboard with the
            // cursor at the end of any existing text.
            stopAnimation();
            voiceRl.setVisibility(View.GONE);
            inputRl.setVisibility(View.VISIBLE);
            isEdit = true;
            inputEt.setSelection(inputEt.getEditableText().length());
            showKeyBork(inputEt);
            inputEt.requestFocus();
        } else if (id == R.id.qa_iv_to_voice) {
            // Switching to voice mode only swaps the panels; listening starts when the
            // start-speech button is pressed.
            hideKeyBord(inputEt);
            inputRl.setVisibility(View.GONE);
            voiceRl.setVisibility(View.VISIBLE);
            isEdit = false;
        } else if (id == R.id.qa_v_start_speech) {
            startListening();
        } else if (id == R.id.wave_line_view) {
            // Tapping the wave view ends listening in the UI only; the engine listener stays
            // registered until end of speech, an error, onStop or finish.
            stopListening();
        }
    }

    private void stopListening() {
        stopAnimation();
        // Brings the start-speech button back after startListening hid it.
        voiceRl.setVisibility(View.VISIBLE);
    }

    private void startListening() {
        voiceRl.setVisibility(View.GONE);
        // Any speech output is stopped before recognition starts. The two static engine flags are
        // set before grammarFirstWrite so the new session starts with them.
        speechEngine.stopSpeaking();
        startAnimation();
        IFlySpeechEngine.setIsFirst(true);
        IFlySpeechEngine.setSendToNlp(false);
        speechEngine.grammarFirstWrite(false, new SimpleSpeechListener() {
            @Override
            public void onVolumeChanged(int i, byte[] bytes) {
                // Volume updates can arrive off the UI thread, so they go through mHandler as what
                // 3 with the level doubled; for example, level 12 sets the wave volume to 24.
                Message msg = Message.obtain();
                msg.what = 3;
                msg.arg1 = i * 2;
                mHandler.sendMessage(msg);
            }

            @Override
            public void onEndOfSpeech() {
                stopListening();
            }

            @Override
            public void onError(String recogError) {
                stopListening();
                // Recognition errors go through the same handling as presenter errors, so the
                // engine's codes reach the numeric branches in handleException.
                handleException(recogError, null);
            }

            @Override
            public void resultDate(String text, boolean isEnd) {
                // Empty results are ignored; each non-empty result becomes a user bubble and a
                // question, whatever isEnd is.
                if (!TextUtils.isEmpty(text)) {
                    showRightContent(text);
                    presenter.chatQa(text);
                }
            }
        }, true);
    }

    private void startAnimation() {
        waveLineView.setVisibility(View.VISIBLE);
        waveLineView.startAnim();
    }

    private void stopAnimation() {
        waveLineView.stopAnim();
        waveLineView.setVisibility(View.GONE);
    }

    /**
     * The text is sent as given, untrimmed; the submit button can only be pressed when its trimmed
     * form is non-empty.
     */
    private void submitInput(String qualiText) {
        showRightContent(qualiText);
        inputEt.setText("");
        setSubmitTvEnable(false);
        presenter.chatQa(qualiText);
    }

    private void switchSilence() {
        isMakeSpeech = !isMakeSpeech;
        // Saved as the string form of the flag so initSet can read it back next time.
        LocalDataUtile.saveDataForKey("qa_is_make_speech", String.valueOf(isMakeSpeech), true);
        if (isMakeSpeech) {
            silenceIv.setImageResource(R.drawable.qa_icon_not_silence);
        } else {
            silenceIv.setImageResource(R.drawable.qa_icon_silence);
            speechEngine.stopSpeaking();
        }
    }

    private void back() {
        finish();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Audio focus is taken as transient gain on resume and given back in onStop.
        waveLineView.onResume();
        //获取音频焦点
        AudioManager audio = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
        if (audio != null) {
            audio.requestAudioFocus(null, AudioManager.STREAM_MUSIC,
                    AudioManager.AUDIOFOCUS_GAIN_TRANSIENT);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        hideKeyBord(inputEt);
        waveLineView.onPause();
        // Speech output stops when the screen leaves the foreground; the recognition listener is
        // only stopped in onStop and finish.
        speechEngine.stopSpeaking();
    }

    @Override
    protected String getScreenShotPageTitle() {
        return getString(R.string.speech_qa_activity);
    }

    @Override
    protected void onStop() {
        if (speechEngine != null) {
            speechEngine.stopSpeaking();
            speechEngine.stopIatListener();
        }
        //抛弃音频焦点
        AudioManager audio = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
        if (audio != null) {
            audio.abandonAudioFocus(null);
        }
        super.onStop();
    }

    @Override
    public void onDestroy() {
        // Clears pending bubble, volume and edit runnables so none of them touch views after
        // destroy.
        mHandler.removeCallbacksAndMessages(null);
        if (webViewResponseReceiver != null) {
            unregisterReceiver(webViewResponseReceiver);
        }
        super.onDestroy();
        // The wave view is released after super.onDestroy, as the last step.
        waveLineView.release();
    }

    @Override
    public void finish() {
        super.finish();
        // Wake-up is marked as needed again as the screen closes, matching the stopWakeUp call in
        // initSet.
        LocalDataUtile.saveDataForKey("needWakeUp", "true", true);
        if (inputEt != null) {
            // Hiding the keyboard is posted through runOnUiThread because finish can be called
            // from threads other than the UI thread.
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    hideKeyBord(inputEt);
                }
            });
        }
        if (speechEngine != null) {
            speechEngine.stopSpeaking();
            speechEngine.stopIatListener();
        }
        if (presenter != null) {
            presenter.startWeakServices();
        }
    }

    public void hideKeyBord(View view) {
        if (null != view) {
            // The view takes focus first so its window token is used to hide the keyboard.
            view.requestFocus();
            InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            if (null != inputMethodManager) {
                inputMethodManager.hideSoftInputFromWindow(view.getWindowToken(), 0);
            }
        }
    }

    private void showKeyBork(EditText editText) {
        InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        if (inputMethodManager != null) {
            // SHOW_FORCED opens the keyboard even when it was not requested by a user tap, for
            // example after restore or when loading an edit.
            inputMethodManager.showSoftInput(editText, InputMethodManager.SHOW_FORCED);
        }
    }


    @Override
    public void showKeyWord(List<QaKeyword> qaKeyWords) {
        // A null list is ignored; an empty list hides the keyword row.
        if (qaKeywordAdapter != null && qaKeyWords != null) {
            keywordRv.setVisibility(qaKeyWords.size() > 0 ? View.VISIBLE : View.GONE);
            qaKeywordAdapter.setQaKeywords(qaKeyWords);
            qaKeywordAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void showWebView(String url, String msgUrl) {
        // Any web view reply ends the analyzing indicator that showRightContent started. Only
        // msgUrl is loaded, while url is only logged.
        stopAnalyze();
        LogUtils.i("wujie", "showWebView" + url);
        WebViewMdel baseViewModel = new WebViewMdel();
        baseViewModel.setUrl(msgUrl);
        baseViewModel.setPerson(false);
        baseViewModel.setNodeType("webView");
        getMesToRefresh(baseViewModel);
    }

    @Override
    public void showRightContent(String text) {
        BaseViewModel baseViewModel = new BaseViewModel();
        baseViewModel.setWord(text);
        baseViewModel.setPerson(true);
        baseViewModel.setNodeType("note");
        // User bubbles are marked as from the person with node type "note", and the analyzing
        // indicator starts right after the bubble is queued.
        getMesToRefresh(baseViewModel);
        startAnalyze();
    }

    @Override
    public void handleException(String errorCode, JSONObject error) {
        // Code "0" is treated as no error. Codes "1" to "8" are speech recognition errors
        // translated by ErrorTranslation and shown in the HUD. Other codes first try the JSON
        // error object, then fall back to the plain code checks.
        if ("0".equals(errorCode)) {

        } else if ("1".equals(errorCode) || "2".equals(errorCode) || "3".equals(errorCode)
                || "4".equals(errorCode) || "5".equals(errorCode) || "6".equals(errorCode)
                || "7".equals(errorCode) || "8".equals(errorCode)) {
            //百度语音错误
            showErrorDialog(CMPToJsErrorEntityUtile.creatError(Integer.valueOf(errorCode), ErrorTranslation.recogError(Integer.valueOf(errorCode)), "百度语音听写：" + errorCode));
        } else {
            if (error != null && error.has("code")) {
                int cmpErrorCode;
                String message;
                try {
                    cmpErrorCode = error.getInt("code");
                    message = error.optString("message");
                    // On servers at or above the V_7_0_SP3 version, except for code 401, two codes
                    // get fixed messages, 1010 goes to the shared HTTP error handler, and the rest
                    // show a one-button alert. Older servers and code 401 go to the shared handler
                    // first.
                    if (ServerInfoManager.versionCompare(ServerInfoManager.VERSION.V_7_0_SP3) && cmpErrorCode != 401) {
                        //7.0 SP3及以后版本按错误码处理，老版本默认弹框
                        LogUtils.i("wujieerror", () -> error.toString());
                        if (292002 == cmpErrorCode) {
                            message = "系统忙，请稍后重试";
                        } else if (292003 == cmpErrorCode) {
                            message = "当前人数过多，请稍后再试";
                        }
                        if (1010 == cmpErrorCode) {
                            HandlerCommonErrorUtile.handlerHttpRequestError(cmpErrorCode,
                                    message, this, true);
                        } else {
                            //默认弹框样式
                            CMPDialogEntity cmpDialogEntity = new CMPDialogEntity();
                            cmpDialogEntity.setTitle(getString(R.string.common_tip));
                            cmpDialogEntity.setMessage(message);
                            List<String> buttons = new ArrayList<>();
                            buttons.add("好的");
                            cmpDialogEntity.setButtonTitles(buttons);
                            showAlertView(cmpDialogEntity);
                        }
                    } else {
                        // When the shared handler reports the error as handled, no alert is shown.
                        if (HandlerCommonErrorUtile.handlerHttpRequestError(cmpErrorCode,
                                message, this, true)) {
                            return;
                        }
                        if (292002 == cmpErrorCode) {
                            message = "系统忙，请稍后重试";
                        }
                        //老版本默认显示的弹框样式
                        CMPDialogEntity cmpDialogEntity = new CMPDialogEntity();
                        cmpDialogEntity.setTitle(getString(R.string.common_tip));
                        cmpDialogEntity.setMessage(message);
                        List<String> buttons = new ArrayList<>();
                        buttons.add("好的");
                        cmpDialogEntity.setButtonTitles(buttons);
                        showAlertView(cmpDialogEntity);
                    }
                    // Returning here means a JSON error with a code never reaches the permission
                    // or network checks below; only a JSONException falls through to them.
                    return;
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            // Code "9" asks for audio permission; of the callback methods, only
            // showNoPermissionDialog acts, showing a dialog that opens system settings.
            if ("9".equals(errorCode)) {
                PermissionUtils.requestAudioPermission(SpeechQaActivity.this, new ReciveTypeInterface() {
                    @Override
                    public void resetEmptyLayout() {

                    }

                    @Override
                    public void confirmMulitChooseMember() {

                    }

                    @Override
                    public void showNoPermissionDialog(final String message) {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                AlertDialog.Builder builder = new AlertDialog.Builder(SpeechQaActivity.this, AlertDialog.THEME_HOLO_LIGHT);
                                builder.setMessage(message);
                                builder.setPositiveButton("去设置", new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialogInterface, int i) {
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
                    public void setIsOpen(boolean isOpen) {

                    }

                    @Override
                    public void hideKeyBoard() {

                    }

                    @Override
                    public void resetFrequentContact() {

                    }

                    @Override
                    public void finishActivity() {

                    }

                    @Override
                    public void getMesToRefresh(BaseViewModel audio) {

                    }

                    @Override
                    public void getMesToRefresh(ArrayList<BaseViewModel> viewModels) {

                    }

                    @Override
                    public void loadUrl(ReciveFormController.NetAction netAction) {

                    }
                });
            } else if ("1029999".equals(errorCode) || "10000".equals(errorCode) || "10200".equals(errorCode)) {
                // These three codes are shown as a network error with fixed code -1001; any other
                // code shows nothing.
                showErrorDialog(CMPToJsErrorEntityUtile.creatError(-1001, ResourcesUtile.getStringByResourcesId(R.string.speech_net_error), "讯飞错误码：" + errorCode));
            }
        }
    }

    private KProgressHUD hud;

    private void showErrorDialog(JSONObject error) {
        if (error != null) {
            // A new HUD is only built when none is showing, so errors that arrive while one is
            // open are dropped rather than stacked.
            if (hud == null || !hud.isShowing()) {
                hud = KProgressHUD.create(this)
                        .setStyle(KProgressHUD.Style.ANNULAR_DETERMINATE)
                        .setLabel(error.optString("message"))
                        .setDetailsLabel(error.optString("detail"));
                simulateProgressUpdate();
                // The HUD is not shown once the activity is destroyed, which avoids showing a
                // window for a dead activity.
                if (!isDestroyed()) {
                    hud.show();
                }
            }
        }
    }

    /**
     * Drives the HUD progress from 0 to 100 in steps of 1 every 50 ms after a first wait of 100
     * ms, so it reaches 100 after about 100 + 99 × 50 = 5050 ms.
     */
    private void simulateProgressUpdate() {
        hud.setMaxProgress(100);

        final Handler handler = new Handler();
        handler.postDelayed(new Runnable() {
            int currentProgress = 0;

            @Override
            public void run() {
                currentProgress++;
                // Stops the chain early if the activity is destroyed or the HUD is dismissed; the
                // counter is still bumped before this check.
                if (isDestroyed() || hud == null || !hud.isShowing()) {
                    return;
                }
                hud.setProgress(currentProgress);

                if (currentProgress < 100) {
                    handler.postDelayed(this, 50); // 每隔50毫秒更新一次进度
                }

            }
        }, 100);
    }

    @Override
    public void showAlertView(CMPDialogEntity dialogEntity) {
        // isActivityVisible comes from the base activity; alerts raised while the screen is hidden
        // are not shown.
        if (isActivityVisible) {
            CMPDialogUtil.showAlertView(SpeechQaActivity.this, dialogEntity, null);
        }
    }

    private int count = 0;

    @Override
    public void showSessionInvalidAlert(CMPDialogEntity cmpDialogEntity) {
        //防止会话失效提示重复弹出，点击后跳转登录页面
        if (isActivityVisible && count == 0) {
            count = 2;
            CMPDialogUtil.showSessionAlertView(SpeechQaActivity.this, cmpDialogEntity, new MaterialDialog.SingleButtonCallback() {
                @Override
                public void onClick(MaterialDialog dialog, DialogAction which) {
                    SpeechQaActivity.this.count = 0;
                    CMPDecoupledUtil.toLoginActivity(SpeechQaActivity.this);
                }
            });
        }
    }

    private void setSubmitTvEnable(boolean enable) {
        submitTv.setEnabled(enable);
        // The text color follows the enabled state so a disabled submit button also looks
        // disabled.
        submitTv.setTextColor(getResources().getColor(enable ? R.color.qa_submit_enable : R.color.qa_submit_unable));
    }

    @Override
    public Activity getActivity() {
        return this;
    }

    /**
     * Holds the activity through a WeakReference so queued messages do not keep it alive; messages
     * whose activity is gone are ignored.
     */
    private static class SpeechHandler extends Handler {
        private final WeakReference<SpeechQaActivity> mActivity;

        private SpeechHandler(SpeechQaActivity speechQaActivity) {
            mActivity = new WeakReference<>(speechQaActivity);
        }

        @Override
        public void handleMessage(Message msg) {
            SpeechQaActivity activity = mActivity.get();
            if (activity != null) {
                switch (msg.what) {
                    case 1:
                        activity.stopAnimation();
                        break;
                    case 3:
                        activity.setVolume(msg.arg1);
                        break;
                    default:
                        // Every message that is not 1 or 3 is taken to carry a BaseViewModel, as
                        // the ones from getMesToRefresh do with the default what of 0.
                        activity.handleBaseViewModel((BaseViewModel) msg.obj);
                        break;
                }
            }
        }
    }

}
