/*
 * Runs a speech-assistant chat screen that switches between voice listening and keyboard input,
 * shows a guide page, and renders conversation content, contact pickers, create cards, same-name
 * lists and embedded web views. A SpeechPresenter is built in initSet and hands itself back
 * through setPresenter. The shared BaseController reports volume and status codes through a
 * SoundSizeInterface, and conversation models arrive through getMesToRefresh, which queues them on
 * SpeechHandler so that handleBaseViewModel(s) run on the main thread. Layout state lives in
 * fields shared between callbacks: nodeType picks the input panel, isVoice tracks keyboard mode,
 * and nestHeight, currentPosition, isText and iszhiding size the padding view that lets the newest
 * exchange scroll to the top. onCreate must run its init steps in order, and the four receivers
 * registered in initReceiver are released in onDestroy.
 */
package com.rentedex.cmp.speech.ui.activity.speechnew;

import android.Manifest;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.media.AudioManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.PersistableBundle;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.content.ContextCompat;
import android.support.v4.widget.NestedScrollView;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.InputFilter;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.SparseArray;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.kaopiz.kprogresshud.KProgressHUD;
import com.zenberix.AndPermission;
import com.zenberix.PermissionListener;
import com.rentedex.cmp.common.base.BaseApplication;
import com.rentedex.cmp.common.utils.CMPStatusBarUtiles;
import com.rentedex.cmp.common.utils.DeviceUtils;
import com.rentedex.cmp.common.utils.GsonUtil;
import com.rentedex.cmp.common.utils.KeyboardShowListener;
import com.rentedex.cmp.common.utils.LogUtils;
import com.rentedex.cmp.lib_offlinecontact.entity.CMPOfflineContactMember;
import com.rentedex.cmp.m3_base.activity.CMPBaseActivity;
import com.rentedex.cmp.m3_base.db.manager.userinfo.CMPUserInfoManager;
import com.rentedex.cmp.m3_base.db.manager.userinfo.entity.UserInfo;
import com.rentedex.cmp.m3_base.entity.CMPDialogEntity;
import com.rentedex.cmp.m3_base.receiver.ShowDialogBroadReciver;
import com.rentedex.cmp.m3_base.utils.CMPDecoupledUtil;
import com.rentedex.cmp.m3_base.utils.CMPDialogUtil;
import com.rentedex.cmp.m3_base.utils.LanguageUtil;
import com.rentedex.cmp.m3_base.utils.LocalDataUtile;
import com.rentedex.cmp.m3_base.utils.OrientationControl;
import com.rentedex.cmp.speech.R;
import com.rentedex.cmp.speech.data.manager.SpeechAuthManager;
import com.rentedex.cmp.speech.data.manager.SpeechDownLoadManager;
import com.rentedex.cmp.speech.data.manager.SpeechFindUserManager;
import com.rentedex.cmp.speech.data.manager.SpeechFrequentContactsManager;
import com.rentedex.cmp.speech.data.model.BootPage;
import com.rentedex.cmp.speech.data.model.CreateCard;
import com.rentedex.cmp.speech.data.model.CreateIntent;
import com.rentedex.cmp.speech.data.model.FaqOpenResponse;
import com.rentedex.cmp.speech.data.model.ListGuideData;
import com.rentedex.cmp.speech.data.model.SpeechQaFileData;
import com.rentedex.cmp.speech.data.model.SpeechQaTipData;
import com.rentedex.cmp.speech.data.model.SpeechQaTipsSet;
import com.rentedex.cmp.speech.data.model.XzInfoManager;
import com.rentedex.cmp.speech.data.util.CommonUtils;
import com.rentedex.cmp.speech.domain.controller.base.BaseController;
import com.rentedex.cmp.speech.domain.engine.IFlySpeechEngine;
import com.rentedex.cmp.speech.domain.engine.ScriptManageEngine;
import com.rentedex.cmp.speech.domain.engine.ScriptStepEngine;
import com.rentedex.cmp.speech.domain.model.ReciveFormController;
import com.rentedex.cmp.speech.domain.myinterface.SoundSizeInterface;
import com.rentedex.cmp.speech.domain.util.InvokeUtil;
import com.rentedex.cmp.speech.domain.util.XiaoZhiUtil;
import com.rentedex.cmp.speech.ui.activity.speech.SpeechContract;
import com.rentedex.cmp.speech.ui.activity.speech.SpeechPresenter;
import com.rentedex.cmp.speech.ui.adapter.ContentNewAdapter;
import com.rentedex.cmp.speech.ui.adapter.CreateCardAdapter;
import com.rentedex.cmp.speech.ui.adapter.FrequentContactsAdapter;
import com.rentedex.cmp.speech.ui.adapter.GuideFirstAdapter;
import com.rentedex.cmp.speech.ui.adapter.GuideSecondAdapter;
import com.rentedex.cmp.speech.ui.adapter.LeaveCategoryAdapter;
import com.rentedex.cmp.speech.ui.adapter.ListGuideAdapter;
import com.rentedex.cmp.speech.ui.adapter.QaGuideFirstAdapter;
import com.rentedex.cmp.speech.ui.adapter.QaGuideSecondAdatper;
import com.rentedex.cmp.speech.ui.adapter.SameNameAdapter;
import com.rentedex.cmp.speech.ui.adapter.SearchEditAdapter;
import com.rentedex.cmp.speech.ui.adapter.SearchPeopleAdapter;
import com.rentedex.cmp.speech.ui.fragment.SpeechWebViewFragment;
import com.rentedex.cmp.speech.ui.model.BaseViewModel;
import com.rentedex.cmp.speech.ui.model.WebViewMdel;
import com.rentedex.cmp.speech.ui.myinterface.EmptyLayoutRender;
import com.rentedex.cmp.speech.ui.myinterface.ItemTextSelectListener;
import com.rentedex.cmp.speech.ui.myinterface.ReciveTypeInterface;
import com.rentedex.cmp.speech.ui.util.DPPX;
import com.rentedex.cmp.speech.ui.util.PxToDp;
import com.rentedex.cmp.speech.ui.view.DilatingDotsProgressBar;
import com.rentedex.cmp.speech.ui.view.FlowLayoutManager;
import com.rentedex.cmp.speech.ui.view.HorientalLayout;
import com.rentedex.cmp.speech.ui.view.HorientalRecyclerView;
import com.rentedex.cmp.speech.ui.view.MaxHRecyclerView;
import com.rentedex.cmp.speech.ui.view.MeasureFlowLayoutManager;
import com.rentedex.cmp.speech.ui.view.NoLastDividerItemDecoration;
import com.rentedex.cmp.speech.ui.view.SpaceItemDecoration;
import com.rentedex.cmp.speech.ui.view.WaveLineView;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;
import java.util.Objects;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements the SpeechContract view together with the callback interfaces of each adapter, the
 * controller renderers and the dialog receiver, so adapters, controller and presenter all call
 * straight back into this one activity.
 */
public class SpeechNewActivity extends CMPBaseActivity implements SpeechContract.View, View.OnClickListener, ReciveTypeInterface, EmptyLayoutRender, FrequentContactsAdapter.FrequentSelectListener, ContentNewAdapter.ContentAdapterClickListener, SearchPeopleAdapter.SearchPeopleItemClickListener, SearchEditAdapter.SearchEditListener, SameNameAdapter.SameNameListener, ShowDialogBroadReciver.ShowDialogLinserer, LeaveCategoryAdapter.LeaveCategorySelectListener, ItemTextSelectListener {
    private SpeechContract.Presenter presenter;
    private RelativeLayout guideLayout;
    private LinearLayout emptyLayout;
    private LinearLayout listGuideLy;
    private RecyclerView listGuideRv;
    private RecyclerView leaveCategoryRv;
    private TextView createCancel;
    private TextView createModify;
    private RecyclerView cardContentRv;
    private TextView createSend;
    private TextView cardTitle;
    private LinearLayout createCardLayout;
    private LinearLayout createActionLayout;
    private RelativeLayout mFrequentLayout;
    private RecyclerView mFrequentRv;
    private RecyclerView firstGuideRv;
    private HorientalLayout secondGuideLayout;
    private HorientalRecyclerView secondGuideRv;
    private TextView secondGuideTitle;
    private TextView firstNote;
    private Button mFrequentSubmitBtn;
    /**
     * Current contact selection. notifiFrequentData fills it from the frequent-contacts adapter,
     * and selectPeople builds it fresh with one entry and clears it right after handing it to the
     * controller. The frequent submit button sends it to the presenter, and ClickMore passes it to
     * toSelectPerson.
     */
    private SparseArray<CMPOfflineContactMember> mFrequentSelectArray;
    private RecyclerView mContentRv;
    private ContentNewAdapter mContentAdapter;
    private RelativeLayout mContentLy;
    private LinearLayout sameNameLv;
    private MaxHRecyclerView sameNameRv;
    private LinearLayout sameNameLvAction;
    private FrameLayout webViewLayout;
    private KProgressHUD hud;
    private TextView sameNameCancelTv, sameNameMoreTv, sameNameConfirmTv, submitTv;

    //语音输入区域
    private RelativeLayout voiceLayout;
    private ImageView voiceImg, keyboardImg, microphoneImg, microphoneAnimationImg, helpIv, silenceImg;

    private RelativeLayout mSearchPeopleLayout;
    private MaxHRecyclerView mSearchPeopleRv;
    private TextView mSearchPeopleTip;
    private RelativeLayout mSearchEditLayout;
    private MaxHRecyclerView mSearchEditRv;

    //键盘输入区域
    private RelativeLayout voiceInputLayout;
    private RelativeLayout mMainInputLayout;
    private EditText inputEt;

    //录音区域
    private WaveLineView mWaveLineView;

    //Qa+List 组件区域
    private NestedScrollView mContentScrollView;
    private RelativeLayout mAnalyzeLayout;
    private DilatingDotsProgressBar mAnalyzeProgressBar;

    /**
     * Set only from the keyboard listener, after the fact, so it tells whether the soft keyboard
     * is really on screen. isVoice is different: it records the mode the user chose, which may
     * differ while the keyboard is still opening or closing.
     */
    private boolean isShowKeyBoard = false;//false代表是语音框显示 true代表是键盘显示
    /**
     * Height of the content area, measured once after the first layout by the post in initContent.
     * It is the reference from which every padding height for emptyLayout is derived, so a value
     * of 0 before that post runs gives no usable padding.
     */
    private int nestHeight = 0;
    private int voiceInputLayoutHeight = 0;

    private Animation bottomInAnimation, bottomOutAnimation;
    private Animation topInAnimation, topOutAnimation;
    private Animation leftInAnimation, leftOutAnimation;
    private Animation rightInAnimation, rightOutAnimation;
    private Animation fadeInAnimation;
    private Animation fadeOutAnimation;
    private Animation moveAnimation;

    private Animation alphaDismissAnimation;
    private BroadcastReceiver closeSpeechDialogBroadReceiver;
    private ShowDialogBroadReciver showDialogBroadReciver;
    private BaseController myContorller;
    private Dialog downDialog;
    /**
     * Flipped by switchVoiceOrInput, saved and restored across recreation, and checked by
     * showKeyBork, which only opens the keyboard while it is true. The keyboard listener hides any
     * keyboard that appears while it is false.
     */
    private boolean isVoice = false;//false 代表显示语音框，true代表显示键盘框

    private SpeechHandler mHandler;
    private SearchEditAdapter mSearchEditAdapter;
    /**
     * Non-null from initSet and each onResume until onStop or finishActivity clears it, so
     * hasActivity reports whether this screen is between those points.
     */
    private static SpeechNewActivity instance;

    /**
     * Adapter position where the latest exchange begins. The emptyLayout listener sets it to the
     * item count after each pin-to-top, so the next measurement spans only the items appended
     * after that point.
     */
    private int currentPosition = 0;
    /**
     * One-shot guard, so the initial padding below the first note is set on the first global
     * layout only.
     */
    private boolean isStart = true;
    private int lastContentRvHeight = 0;
    /**
     * Raised whenever a model is handled and consumed by the content list's layout listener, so
     * the padding is recomputed once per new message rather than on every layout pass.
     */
    private boolean isText;
    /**
     * Marks a pending pin-to-top. While it is set, the content list listener skips its own
     * resizing, and the emptyLayout listener consumes it by scrolling and moving currentPosition.
     */
    private boolean iszhiding;
    /**
     * Requested by hideKeyBoard and consumed after the next padding recompute, so the keyboard
     * closes only once the new content has been measured.
     */
    private boolean needHideKeyBoard;
    /**
     * An empty string means no node. "member" switches the keyboard area to the member-search
     * chips instead of the plain text box, both in switchToInput and when editing text.
     */
    private String nodeType = "";

    private boolean isShowSecondGuide = false;
    private boolean isAutoShowGuide = true;
    private boolean isActivityPause = false;
    /**
     * Touch coordinates shared by the three swipe listeners. lastY is written both by the content
     * scroll view and by the first guide list, so each listener relies on the down event it saw
     * itself arriving before its up event.
     */
    private float lastX, lastY, currentX, currentY;
    /**
     * Last keyboard height reported by the listener. It shrinks the padding for person messages
     * and tells SearchEditAdapter whether the keyboard is up (height above 0).
     */
    private int keyBoardHeight = 0;
    private boolean isActivityVisible = false;
    /**
     * True when the last handled model came from the assistant rather than the person. It is
     * passed to submitInputData with each typed submission.
     */
    private boolean isRobotSay = true;
    /**
     * Alert gate: 0 means no alert is showing, and 2 is set while one is up. Both showAlertView
     * and showSessionInvalidAlert refuse to open another alert until a button or dismiss resets it
     * to 0.
     */
    private int count = 0;

    public boolean isActivityPause() {
        return isActivityPause;
    }

    @Override
    public void setPresenter(SpeechContract.Presenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void categorySelect(String text) {
        resultData(text, "");
    }

    @Override
    public void selectText(String text) {
        if (guideLayout.getVisibility() == View.VISIBLE) {
            showContentPage();
        }
        resultData(text, "");
    }

    /**
     * Holds the activity through a weak reference, so messages still queued after the activity has
     * been collected are dropped instead of keeping it alive.
     */
    private static class SpeechHandler extends Handler {
        private final WeakReference<SpeechNewActivity> mActivity;

        private SpeechHandler(SpeechNewActivity activity) {
            mActivity = new WeakReference<>(activity);
        }

        /**
         * Dispatches on msg.what. For example, getMesToRefresh(model) uses obtainMessage(), whose
         * what is 0, so it falls to the default branch and obj is cast to a single BaseViewModel;
         * what 2 carries an ArrayList for handleBaseViewModels; what 1 carries no object and only
         * stops listening. A message sent with the wrong object type for its code would fail the
         * cast here.
         */
        @Override
        public void handleMessage(Message msg) {
            SpeechNewActivity speechActivity = mActivity.get();
            if (speechActivity != null) {
                switch (msg.what) {
                    case 1:
                        speechActivity.stopAnimation();
                        break;
                    case 2:
                        speechActivity.handleBaseViewModels((ArrayList<BaseViewModel>) msg.obj);
                        break;
                    default:
                        speechActivity.handleBaseViewModel((BaseViewModel) msg.obj);
                        break;
                }
            }
        }
    }


    /**
     * The init calls run in a fixed order. initSet creates the presenter that later steps and the
     * keyboard listener call, initGuidePage parses tipData before initAccessToken reads it, and
     * initAnimation loads moveAnimation before initFrequentRv attaches it.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Phones are forced into portrait; tablets keep whatever orientation they already have.
        if (!DeviceUtils.isPad(this)) {
            if (this.getRequestedOrientation() != ActivityInfo.SCREEN_ORIENTATION_PORTRAIT) {
                this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            }
        }
        setContentView(R.layout.activity_speech_new);
        CMPStatusBarUtiles.setStatusBarBackgroundColor(this,R.color.speech_new_main_bg);
        initSet();
        initHeader();
        initController();
        initContent();
        initEmpty();
        initGuidePage();
        //初始化数据
        initAccessToken();
        initAnimation();
        initFrequentRv();
        initSearchPeopleRv();
        initSearchEdit();
        initVoiceAndInput();
        initReceiver();
        //监听器  监听键盘弹出
        KeyboardShowListener.assistActivity(this).setListener((isShowKeyBoard
                , keyboardHeight) -> {
            //暂停唤醒词监听
            presenter.stopWakeUp();
            //当前不是键盘模式而键盘弹出时，隐藏键盘
            if (!isVoice && isShowKeyBoard) {
                hideKeyBord(inputEt);
            } else {
                // This branch covers a keyboard shown in keyboard mode and any keyboard hiding.
                // The height is kept for padding and search-chip layout, and nested scrolling is
                // turned off while the keyboard is up.
                SpeechNewActivity.this.keyBoardHeight = keyboardHeight;
                LogUtils.i("wujie", () -> "isShow = " + isShowKeyBoard + "，" +
                        " keyboardHeight = " + keyboardHeight +
                        "，"
                        + " nestHeight = " + nestHeight);
                if (isShowKeyBoard) {
                    mContentScrollView.setNestedScrollingEnabled(false);
                }
                // The state changes are posted so they run after this listener callback returns.
                // Losing the keyboard drops back to voice mode: the keyboard icon, transparent
                // background and voice controls are restored.
                new Handler().post(() -> {
                    SpeechNewActivity.this.isShowKeyBoard = isShowKeyBoard;
                    if (!isShowKeyBoard) {
                        isVoice = false;
                        voiceImg.setVisibility(View.GONE);
                        keyboardImg.setVisibility(View.VISIBLE);
                        voiceInputLayout.setBackgroundResource(R.color.transparent);
                        myContorller.setIsKeyBoard(false);
                        showVoice();

                        // Runs when hideKeyBoard or setIsOpen asked for a pin-to-top once the
                        // keyboard closes. The padding is recomputed from the span of the latest
                        // exchange, and iszhiding is raised so the emptyLayout listener then
                        // scrolls and advances currentPosition.
                        if (isOpenReturn) {
                            isOpenReturn = false;
                            LinearLayoutManager layoutManager = (LinearLayoutManager) mContentRv.getLayoutManager();
                            int lastPosition = mContentAdapter.getItemCount() - 1;
                            View lastView = layoutManager.findViewByPosition(lastPosition);
                            View currentView = layoutManager.findViewByPosition(currentPosition);
                            if (lastView != null) {
                                int contentHight = lastView.getHeight();
                                if (currentView != null) {
                                    contentHight = lastView.getBottom() - currentView.getTop();
                                }

                                // Worked example: nestHeight 1200, last item bottom 900 and
                                // current item top 300 give contentHight 600, so bottomHeight is
                                // 600 and the padding fills the rest of the viewport beneath the
                                // exchange.
                                int bottomHeight = nestHeight - contentHight;
                                LogUtils.i("wuwuwu", "contentHight:   " + contentHight + "----bottomHeight:  " + bottomHeight + " --- nestHeight:  " + nestHeight);
                                LogUtils.i("wuwuwu2", "curr" + currentPosition + " ---- last" + lastPosition);
                                iszhiding = true;
                                // A padding outside 1..nestHeight means the exchange already fills
                                // or overflows the viewport, so the padding view is hidden instead
                                // of resized.
                                if (bottomHeight > 0 && bottomHeight <= nestHeight) {
                                    emptyLayout.setVisibility(View.VISIBLE);
                                    emptyLayout.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, bottomHeight));
                                } else {
                                    emptyLayout.setVisibility(View.GONE);
                                }
                            }
                        }
                    }
                });
            }

        });

        // With no script loaded, a confirm/cancel dialog asks to retry: confirm starts a script
        // update check, and cancel closes the screen. With a script, QA mode opens on the guide
        // page, and any other mode starts listening at once.
        if (!ScriptManageEngine.getInstance().hasScript()) {
            CMPDialogEntity entity = new CMPDialogEntity();
            entity.setTitle("提示");
            entity.setMessage("小致唤醒失败，确认重新唤醒？");
            ArrayList<String> titles = new ArrayList<>();
            titles.add("确认");
            titles.add("取消");
            entity.setButtonTitles(titles);
            CMPDialogUtil.showAlertView(this, entity, new CMPDialogUtil.DilagOnClickButton() {
                @Override
                public void buttonOnClick(Dialog dialog, int buttonIndex) {
                    if (buttonIndex == 0) {
                        dialog.dismiss();
                        ScriptManageEngine.getInstance().checkScriptUpdate();
                    } else {
                        dialog.dismiss();
                        SpeechNewActivity.this.finish();
                    }
                }

            });
        } else {
            if (isQa()) {
                showGuidePage();
            } else {
                startAnimation();
            }
        }
    }

    @Override
    protected void setOrientationByScreen() {
        OrientationControl.setOrientationByScreen(this, true);
    }

    /**
     * Activity以及其所有的继承的Activity  附加国际化语言环境   (国际化的代码)
     */
    @Override
    protected Context getCmpLanguageContext(Context context) {
        return LanguageUtil.attachBaseContext(context);
    }

    /**
     * 配置变化时隐藏键盘
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        hideKeyBord(inputEt);
    }


    /**
     * Stores isVoice so onRestoreInstanceState can put a recreated screen back into keyboard mode.
     */
    @Override
    public void onSaveInstanceState(Bundle outState, PersistableBundle outPersistentState) {
        outState.putBoolean("isVoice", isVoice);
        super.onSaveInstanceState(outState, outPersistentState);
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        // Only a restored true value acts: it re-enters keyboard mode without editing text. A
        // restored false leaves the default voice layout as built in onCreate.
        if (savedInstanceState != null) {
            isVoice = savedInstanceState.getBoolean("isVoice");
            if (isVoice) {
                switchToInput(false, null);
            }
        }
    }

    /**
     * New intents delivered to the running screen are handed to the presenter as they are.
     */
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        presenter.onNewIntent(intent);
    }

    private void initSet() {
        IFlySpeechEngine.setIsFirst(true);
        instance = this;
        mHandler = new SpeechHandler(this);
        // Marks the speech screen as open in local storage. finish writes "false" back under the
        // same key.
        LocalDataUtile.saveDataForKey("in_speech_activity", "true", true);
        isAutoShowGuide = true;
        // 构造时通过 setPresenter 回填 presenter
        new SpeechPresenter(this);
        // The presenter already exists at this point because its constructor called setPresenter,
        // so wake-word listening can be paused right after it is built.
        presenter.stopWakeUp();
    }

    private void initHeader() {
        silenceImg = findViewById(R.id.img_speech_main_silence);
        findViewById(R.id.layout_speech_main_exit).setOnClickListener(this);
        findViewById(R.id.layout_speech_main_silence).setOnClickListener(this);
        // Only the exact string "true" counts as silent. A missing or different value shows the
        // not-silent icon, which matches the toggle in handleSilenceClick.
        String value = LocalDataUtile.getDataForKey("speech_is_silence");
        silenceImg.setImageResource("true".equals(value) ? R.drawable.speech_icon_silence_new : R.drawable.speech_icon_not_silence_new);
    }

    private void initContent() {
        //内容区
        mContentLy = findViewById(R.id.layout_speech_content);
        mContentScrollView = findViewById(R.id.speech_net_scroll);
        firstNote = findViewById(R.id.speech_content_tv_first_note);
        // Height is read after layout through post, because it is still 0 while onCreate runs.
        mContentLy.post(() -> nestHeight = mContentLy.getHeight());

        // The global layout listener fires on every layout pass. Because of isStart, only the
        // first pass sizes the padding, to the content height minus the first note so the note
        // sits at the top.
        mContentScrollView.getViewTreeObserver().addOnGlobalLayoutListener(() -> {
            if (isStart) {
                isStart = false;
                //设置空余区域的高度
                emptyLayout.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, nestHeight - firstNote.getHeight()));
            }
        });

        // An upward swipe at the bottom opens the guide page. For example, down at y=800 and up at
        // y=700 moves 100 px, which beats the 50 px threshold; if canScrollVertically(1) still
        // reports room below, the gesture is left to normal scrolling.
        mContentScrollView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                if (motionEvent.getAction() == MotionEvent.ACTION_DOWN) {
                    lastY = motionEvent.getY();
                }
                if (motionEvent.getAction() == MotionEvent.ACTION_UP) {
                    currentY = motionEvent.getY();
                    if (lastY - currentY > 50 && !mContentScrollView.canScrollVertically(1)) {
                        showGuidePage();
                    }
                }
                // Returning false leaves the event to the scroll view, so ordinary scrolling still
                // works.
                return false;
            }
        });

        //内容rv的监听
        mContentRv = findViewById(R.id.speech_rv_content);
        LinearLayoutManager layoutManager = new LinearLayoutManager(BaseApplication.getInstance());
        layoutManager.setSmoothScrollbarEnabled(true);
        layoutManager.setAutoMeasureEnabled(true);
        mContentRv.setLayoutManager(layoutManager);
        // Nested scrolling is off so the outer NestedScrollView alone scrolls, and item animations
        // are disabled so heights read in the layout listener are final rather than mid-animation.
        mContentRv.setNestedScrollingEnabled(false);
        mContentRv.setItemAnimator(null);
        //设置rv分割线
        SpaceItemDecoration itemDecoration = new SpaceItemDecoration(DPPX.Dp2Px(this, 16));
        mContentRv.addItemDecoration(itemDecoration);

        mContentAdapter = new ContentNewAdapter(BaseApplication.getInstance(), new ArrayList<>(), mContentRv);
        mContentAdapter.setListener(this);
        mContentAdapter.setActivity(this);
        mContentRv.setAdapter(mContentAdapter);

        // Recomputes the padding after each new message so the latest exchange, from
        // currentPosition to the last item, can sit at the top of the viewport. It acts only when
        // isText is set and no pin-to-top is pending, and clears isText once it has measured.
        mContentRv.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                LinearLayoutManager layoutManager = (LinearLayoutManager) mContentRv.getLayoutManager();
                int lastPosition = mContentAdapter.getItemCount() - 1;
                View lastView = layoutManager.findViewByPosition(lastPosition);
                View currentView = layoutManager.findViewByPosition(currentPosition);
                LogUtils.i("wuwuwu6", "变化了" + mContentRv.getHeight());
                int contentRvHeight = mContentRv.getHeight();
                if (isText && !iszhiding) {
                    // If either view is not laid out yet, or currentPosition is past the end, it
                    // waits for a later layout pass; isText stays set, so the next pass tries
                    // again.
                    if (currentView == null || lastView == null || lastPosition < currentPosition) {
                        LogUtils.i("wuwuwu4", "lastPosition" + lastPosition + "currentPosition" + currentPosition);
                    } else {
                        isText = false;
                        int contentHeight = currentView.getHeight();
                        // With a single new item the height is that item's own. With more items it
                        // is the distance from the top of the current item to the bottom of the
                        // last one.
                        if (lastPosition > currentPosition) {
                            contentHeight = lastView.getBottom() - currentView.getTop();
                        }
                        LogUtils.i("wuwuwu7", "contentHeight------" + contentHeight + "last" + lastPosition + "current" + currentPosition);
                        if (contentRvHeight > lastContentRvHeight && (contentRvHeight - lastContentRvHeight) > contentHeight) {
                            lastContentRvHeight = contentRvHeight;
                            contentHeight = lastContentRvHeight - contentRvHeight;
                        }
                        // Worked example: nestHeight 1200 and contentHeight 400 give 800 px of
                        // padding. If the exchange is taller than the viewport, bottomHeight drops
                        // to 0 or below and the fallback padding is used instead.
                        int bottomHeight = nestHeight - contentHeight;
                        LogUtils.i("wuwuwu5", "bottomHeight" + bottomHeight + "contentHight" + contentHeight);
                        if (bottomHeight > 0 && bottomHeight <= nestHeight) {
                            emptyLayout.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, bottomHeight));
                        } else {
                            // Fallback padding is the same as the first-layout value, the viewport
                            // less the first note's height.
                            emptyLayout.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, nestHeight - firstNote.getHeight()));
                        }
                        // A keyboard hide requested through hideKeyBoard is carried out only now,
                        // after the new content has been measured.
                        if (needHideKeyBoard) {
                            needHideKeyBoard = false;
                            hideKeyBord(inputEt);
                        }
                    }
                } else {
                    LogUtils.i("wuwuwu3", "置顶了" + mContentRv.getHeight());
                }

            }
        });
    }

    private void initEmpty() {
        //空白区
        emptyLayout = findViewById(R.id.speech_lv_empty);
        // Completes a pin-to-top. After the padding view is laid out, the scroll view moves to one
        // pixel past its top, and currentPosition jumps to the current item count so the next
        // measurement starts at the next appended item.
        emptyLayout.getViewTreeObserver().addOnGlobalLayoutListener(() -> {
            if (iszhiding) {
                iszhiding = false;
                LogUtils.i("wuwuwu2", "emptyHeight" + emptyLayout.getHeight() + "top" + emptyLayout.getTop() + "-----contentRvHeight" + mContentRv.getHeight());
                mContentScrollView.smoothScrollTo(0, emptyLayout.getTop() + 1);
                currentPosition = mContentAdapter.getItemCount();
            }
        });

        createCardLayout = findViewById(R.id.speech_create_card_layout);
        createActionLayout = findViewById(R.id.speech_create_action_layout);
        createCancel = findViewById(R.id.speech_create_cancel_tv);
        createModify = findViewById(R.id.speech_create_modify_tv);
        createSend = findViewById(R.id.speech_create_send_tv);
        // Each action button sends its current label to the presenter, so whatever text
        // setCrateActionButtonText last set is what optionSelect receives.
        createCancel.setOnClickListener(v -> presenter.optionSelect(createCancel.getText().toString()));
        createModify.setOnClickListener(v -> presenter.optionSelect(createModify.getText().toString()));
        createSend.setOnClickListener(v -> presenter.optionSelect(createSend.getText().toString()));
        cardTitle = findViewById(R.id.speech_card_tv_title);
        cardContentRv = findViewById(R.id.speech_card_rv_content);
        LinearLayoutManager layoutManager = new LinearLayoutManager(BaseApplication.getInstance());
        cardContentRv.setLayoutManager(layoutManager);
        // Cards get 10 dp between fields, converted to pixels for the decoration.
        SpaceItemDecoration spaceItemDecoration = new SpaceItemDecoration(PxToDp.dip2px(BaseApplication.getInstance(), 10));
        cardContentRv.addItemDecoration(spaceItemDecoration);

        initSameName();
        initLeave();
        initListGuide();
        initAnalyze();
        webViewLayout = findViewById(R.id.speech_fragment_content);
    }


    private void initSameName() {
        sameNameLv = findViewById(R.id.speech_same_name_lv);
        sameNameRv = findViewById(R.id.speech_rv_same_name);
        // The same-name list is passed a count of 5 and a maximum height of 310 dp, the limits
        // MaxHRecyclerView is given for this list.
        sameNameRv.setCount(5);
        sameNameRv.setMaxHeight(PxToDp.dip2px(this, 310));
        LinearLayoutManager sameNameLayoutManager = new LinearLayoutManager(this);
        sameNameRv.setLayoutManager(sameNameLayoutManager);
        sameNameRv.setHasFixedSize(true);

        sameNameLvAction = findViewById(R.id.speech_same_name_lv_action);
        sameNameCancelTv = findViewById(R.id.speech_same_name_tv_cancel);
        sameNameMoreTv = findViewById(R.id.speech_same_name_tv_more);
        sameNameConfirmTv = findViewById(R.id.speech_same_name_tv_confirm);

        sameNameCancelTv.setOnClickListener(v -> presenter.optionSelect(sameNameCancelTv.getText().toString()));
        // "More" hands the adapter's current selection to the presenter's person picker. It casts
        // the adapter, so it relies on showSameName's list having been set up by
        // handleBaseViewModel.
        sameNameMoreTv.setOnClickListener(v -> {
            SameNameAdapter adapter = (SameNameAdapter) sameNameRv.getAdapter();
            presenter.toSelectPerson(adapter.getSelectedArray());
        });
        // Confirm submits the multi-choice selection through confirmMulitChooseMember.
        sameNameConfirmTv.setOnClickListener(v -> confirmMulitChooseMember());
    }

    private void initLeave() {
        leaveCategoryRv = findViewById(R.id.speech_leave_category_rv);
        leaveCategoryRv.setLayoutManager(new MeasureFlowLayoutManager(this));
        // The adapter is kept only inside the RecyclerView; handleBaseViewModel reads it back
        // through getAdapter() to reset its selection.
        LeaveCategoryAdapter mLeaveCategoryAdapter = new LeaveCategoryAdapter(this);
        mLeaveCategoryAdapter.setLayout(R.layout.item_speech_leave_category_tv_new);
        mLeaveCategoryAdapter.setListener(this);
        leaveCategoryRv.setAdapter(mLeaveCategoryAdapter);
    }

    private void initListGuide() {
        listGuideLy = findViewById(R.id.speech_list_guide_lv);
        listGuideRv = findViewById(R.id.speech_list_guide_rv);
        listGuideRv.setLayoutManager(new LinearLayoutManager(this));
        // The last row gets no divider; requireNonNull fails fast if the divider drawable cannot
        // be loaded.
        NoLastDividerItemDecoration decoration = new NoLastDividerItemDecoration(BaseApplication.getInstance(), LinearLayout.VERTICAL, false);
        decoration.setDrawable(Objects.requireNonNull(ContextCompat.getDrawable(this, R.drawable.line_1_grey)));
        listGuideRv.addItemDecoration(decoration);
    }

    private void initAnalyze() {
        mAnalyzeLayout = findViewById(R.id.speech_analyze_layout);
        mAnalyzeProgressBar = findViewById(R.id.speech_analyze_progress);
    }

    /**
     * Shows the dotted progress while recognised speech is being analysed. Sound code 8 with
     * volume 0 starts it, and code 10 or any assistant reply stops it.
     */
    private void startAnalyze() {
        mAnalyzeLayout.setVisibility(View.VISIBLE);
        mAnalyzeProgressBar.showNow();
    }

    private void stopAnalyze() {
        mAnalyzeLayout.setVisibility(View.GONE);
        mAnalyzeProgressBar.hideNow();
    }

    /**
     * Takes the shared BaseController and registers this activity as its receiver and renderer.
     * Speaking is disabled at the start and re-enabled in finishActivity.
     */
    private void initController() {
        myContorller = BaseController.getInstance(BaseApplication.getInstance());
        myContorller.setCanSpeeak(false);
        myContorller.setIsKeyBoard(false);
        myContorller.setReciveTypeInterface(this);
        myContorller.setEmptyLayoutRender(this);
        myContorller.setSoundSizeInterface(new SoundSizeInterface() {
            @Override
            public void soundzise(final int volume, final int type, final JSONObject error) {
                // The controller's callback is moved onto the main thread before any view is
                // touched.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (mWaveLineView != null) {
                            // Volume is doubled for the wave view, so a reported 15 draws as 30.
                            mWaveLineView.setVolume(volume * 2);
                        }
                        // Codes 3, 6 and 7 only stop listening, codes 4 and 5 also show the error
                        // HUD, 8 starts analysis only when volume is 0, 9 starts listening and 10
                        // ends analysis. Any other code just updates the wave.
                        switch (type) {
                            case 3:
                                mHandler.sendEmptyMessage(1);
                                break;
                            case 4:
                                mHandler.sendEmptyMessage(1);
                                showErrorDialog(error);
                                break;
                            case 5:
                                mHandler.sendEmptyMessage(1);
                                showErrorDialog(error);
                                break;
                            case 6:
                                mHandler.sendEmptyMessage(1);
                                break;
                            case 7:
                                mHandler.sendEmptyMessage(1);
                                break;
                            case 8:
                                if (volume == 0) {
                                    startAnalyze();
                                }
                                break;
                            case 9:
                                startAnimation();
                                break;
                            case 10:
                                stopAnalyze();
                                break;
                            default:
                                break;
                        }
                    }
                });

            }

        });
    }

    /**
     * Animations must be loaded before initFrequentRv, which attaches moveAnimation to the
     * frequent-contacts list.
     */
    private void initAnimation() {
        bottomInAnimation = AnimationUtils.loadAnimation(this, R.anim.speech_bottom_in);
        bottomOutAnimation = AnimationUtils.loadAnimation(this, R.anim.speech_bottom_out);

        topInAnimation = AnimationUtils.loadAnimation(this, R.anim.speech_top_in);
        topOutAnimation = AnimationUtils.loadAnimation(this, R.anim.speech_top_out);

        leftInAnimation = AnimationUtils.loadAnimation(this, R.anim.speech_left_in);
        leftOutAnimation = AnimationUtils.loadAnimation(this, R.anim.speech_left_out);

        rightInAnimation = AnimationUtils.loadAnimation(this, R.anim.speech_right_in);
        rightOutAnimation = AnimationUtils.loadAnimation(this, R.anim.speech_right_out);

        fadeInAnimation = AnimationUtils.loadAnimation(this, R.anim.speech_fade_in);
        fadeOutAnimation = AnimationUtils.loadAnimation(this, R.anim.speech_fade_out);

        moveAnimation = AnimationUtils.loadAnimation(this, R.anim.speech_right_to_left);
        // A 50 ms fade from fully opaque to transparent.
        alphaDismissAnimation = new AlphaAnimation(1f, 0f);
        alphaDismissAnimation.setDuration(50);
    }


    /**
     * Reads QA tip data from the launching intent first, because isQa() and initAccessToken both
     * depend on tipData. QA mode gets the tip-set adapters; otherwise the boot pages from
     * XzInfoManager drive the two guide levels.
     */
    private void initGuidePage() {
        guideLayout = findViewById(R.id.speech_lv_guid);

        firstGuideRv = findViewById(R.id.speech_rv_first_guide);
        firstGuideRv.setLayoutManager(new LinearLayoutManager(this));
        if (getIntent() != null) {
            String tips = getIntent().getStringExtra("SPEECH_QA_TIPS");
            if (!TextUtils.isEmpty(tips)) {
                tipData = GsonUtil.fromJson(tips, SpeechQaTipData.class);
            }
        }
        NoLastDividerItemDecoration decoration = new NoLastDividerItemDecoration(getApplicationContext(), LinearLayout.VERTICAL, false);
        decoration.setDrawable(getResources().getDrawable(R.drawable.speech_guide_divider));
        if (isQa()) {
            QaGuideFirstAdapter adapter = new QaGuideFirstAdapter(tipData);
            adapter.setQaFirstClickListener(this::showQaSecondGuide);
            adapter.setSelectListener(this);
            firstGuideRv.addItemDecoration(decoration);
            firstGuideRv.setAdapter(adapter);
        } else {
            GuideFirstAdapter adapter = new GuideFirstAdapter(XzInfoManager.guidePages);
            firstGuideRv.setAdapter(adapter);
            adapter.setItemClickListener((view, page) -> showSecondGuide(page));
        }

        // A downward swipe of more than 50 px while the guide list is at its top returns to the
        // content page and scrolls so the padding's bottom lines up with the viewport. For
        // example, down at 300 and up at 420 gives 120 px.
        firstGuideRv.setOnTouchListener((view, motionEvent) -> {
            if (motionEvent.getAction() == MotionEvent.ACTION_DOWN) {
                lastY = motionEvent.getY();
            }
            if (motionEvent.getAction() == MotionEvent.ACTION_UP) {
                currentY = motionEvent.getY();
                if (currentY - lastY > 50 && !firstGuideRv.canScrollVertically(-1)) {
                    showContentPage();
                    mContentScrollView.smoothScrollTo(0, emptyLayout.getBottom() - nestHeight);
                }
            }
            return false;
        });

        secondGuideLayout = findViewById(R.id.speech_ll_second_guide);
        secondGuideRv = findViewById(R.id.speech_rv_second_guide);
        secondGuideTitle = findViewById(R.id.second_guide_title);
        secondGuideRv.setLayoutManager(new LinearLayoutManager(this));

        findViewById(R.id.second_guide_back).setOnClickListener(view -> showFirstGuide());
        if (isQa()) {
            // QA second-level items are spaced 10 dp apart, while boot pages reuse the divider of
            // the first guide list.
            SpaceItemDecoration decoration1 = new SpaceItemDecoration(PxToDp.dip2px(this, 10));
            secondGuideRv.addItemDecoration(decoration1);
        } else {
            secondGuideRv.addItemDecoration(decoration);
        }
        // A right swipe that starts within 20 px of the left edge and travels over 50 px goes
        // back, for example down at x=10 and up at x=90. performClick is called so the layout's
        // own click handling still runs when touch is intercepted this way.
        secondGuideLayout.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                float x = motionEvent.getX();
                switch (motionEvent.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        lastX = x;
                        break;
                    case MotionEvent.ACTION_UP:
                        currentX = x;
                        secondGuideLayout.performClick();
                        if ((currentX - lastX) > 50 && (lastX < 20)) {
                            showFirstGuide();
                        }
                        break;
                }
                return false;
            }
        });
        // Records the touch-down x over the list as well, feeding the same edge-swipe check as the
        // layout listener.
        secondGuideRv.setOnTouchListener((view, motionEvent) -> {
            if (motionEvent.getAction() == MotionEvent.ACTION_DOWN) {
                lastX = motionEvent.getX();
            }
            return false;
        });
    }

    /**
     * A preset QA configuration supplies its own keys and scene id; otherwise the defaults come
     * from the service data held by SpeechAuthManager. Integer.parseInt throws
     * NumberFormatException if the scene id is not a plain integer.
     */
    private void initAccessToken() {
        if (tipData != null && tipData.getPreset()) {
            presenter.initAccessToken(tipData.getUnitApiKey(), tipData.getUnitSecretKey());
            IFlySpeechEngine.sceneId = Integer.parseInt(tipData.getUnitSceneID());
        } else {
            presenter.initAccessToken();
            IFlySpeechEngine.sceneId = Integer.parseInt(SpeechAuthManager.xzServiceDada.getXzData().getxZconfig().getUnitSceneID());
        }
    }

    private void initFrequentRv() {
        mFrequentLayout = findViewById(R.id.layout_speech_frequent_select);
        mFrequentRv = findViewById(R.id.rv_speech_frequent_select);
        LinearLayoutManager manager = new LinearLayoutManager(BaseApplication.getInstance());
        // Frequent contacts scroll horizontally with 6 dp between items.
        manager.setOrientation(LinearLayoutManager.HORIZONTAL);
        mFrequentRv.setLayoutManager(manager);
        SpaceItemDecoration frequentDecoration = new SpaceItemDecoration(DPPX.Dp2Px(BaseApplication.getInstance(), 6));
        frequentDecoration.setHorizonal(true);
        mFrequentRv.addItemDecoration(frequentDecoration);
        // The slide animation is only attached here; handleBaseViewModel starts it each time the
        // contacts panel appears.
        mFrequentRv.setAnimation(moveAnimation);
        mFrequentSubmitBtn = findViewById(R.id.btn_speech_frequent_submit);
        mFrequentSubmitBtn.setOnClickListener(this);
    }


    private void initSearchPeopleRv() {
        mSearchPeopleLayout = findViewById(R.id.layout_speech_search_people);
        mSearchPeopleTip = findViewById(R.id.tv_speech_search_people_tip);
        mSearchPeopleLayout.setOnClickListener(this);
        mSearchPeopleRv = findViewById(R.id.rv_speech_search_people);
        LinearLayoutManager manager = new LinearLayoutManager(BaseApplication.getInstance());
        mSearchPeopleRv.setLayoutManager(manager);
        DividerItemDecoration dividerItemDecoration = new DividerItemDecoration(BaseApplication.getInstance(), DividerItemDecoration.VERTICAL);
        mSearchPeopleRv.addItemDecoration(dividerItemDecoration);
    }

    private void initSearchEdit() {
        mSearchEditLayout = findViewById(R.id.layout_speech_edit);
        mSearchEditRv = findViewById(R.id.rv_speech_edit);
        FlowLayoutManager manager = new FlowLayoutManager();
        mSearchEditRv.setLayoutManager(manager);
        // The search-chip list is passed a count of 5 and a maximum height of 88 dp.
        mSearchEditRv.setCount(5);
        mSearchEditRv.setMaxHeight(DPPX.Dp2Px(BaseApplication.getInstance(), 88));
    }

    private void initVoiceAndInput() {
        voiceInputLayout = findViewById(R.id.layout_speech_voice_and_input);
        // The input area's height is recorded after layout, because it is still 0 during onCreate.
        voiceInputLayout.post(() -> {
            voiceInputLayoutHeight = voiceInputLayout.getHeight();
        });
        voiceImg = findViewById(R.id.img_speech_voice);
        keyboardImg = findViewById(R.id.img_speech_keyboard);
        findViewById(R.id.img_speech_keyboard_microphone_switch).setOnClickListener(this);
        voiceLayout = findViewById(R.id.layout_speech_voice);
        microphoneImg = findViewById(R.id.img_speech_microphone);
        microphoneAnimationImg = findViewById(R.id.img_speech_microphone_animation);
        microphoneAnimationImg.setOnClickListener(this);

        // The microphone ring turns endlessly, one full turn every 3.6 seconds, while visible.
        ObjectAnimator animator = ObjectAnimator.ofFloat(microphoneAnimationImg, "rotation", 0, 359);
        animator.setRepeatCount(ObjectAnimator.INFINITE);
        animator.setDuration(3600).start();

        helpIv = findViewById(R.id.img_speech_help);
        helpIv.setOnClickListener(this);


        mMainInputLayout = findViewById(R.id.layout_speech_input_edit);
        inputEt = findViewById(R.id.et_speech_keyboard_input);
        Pattern emoji = Pattern.compile("[\ud83c\udc00-\ud83c\udfff]|[\ud83d\udc00-\ud83d\udfff]|[\ud83e\udd00-\ud83e\udfff]|[\u2600-\u27ff]",
                Pattern.UNICODE_CASE |
                        Pattern.CASE_INSENSITIVE);
        // If any character of the inserted text matches the emoji pattern, the whole inserted
        // chunk is rejected by returning an empty string; otherwise the text goes in unchanged.
        // Pasting text with one matching character therefore inserts nothing.
        inputEt.setFilters(new InputFilter[]{new InputFilter() {
            @Override
            public CharSequence filter(CharSequence source, int start, int end,
                                       Spanned dest, int dstart, int dend) {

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

            // Submit is enabled only when trimmed text remains, so whitespace-only input cannot be
            // sent.
            @Override
            public void afterTextChanged(Editable s) {
                LogUtils.i("wujie", () -> "afterTextChanged" + s.toString());
                String text = s.toString().trim();
                if (!TextUtils.isEmpty(text)) {
                    setSubmitTvEnable(true);
                } else {
                    setSubmitTvEnable(false);
                }
            }
        });
        submitTv = findViewById(R.id.tv_speech_input_submit);
        submitTv.setOnClickListener(this);
        mWaveLineView = findViewById(R.id.wave_line_view);
        mWaveLineView.setOnClickListener(this);
        // The wave animation restarts on every layout pass in which the view has a height, which
        // happens when startAnimation makes it visible.
        mWaveLineView.getViewTreeObserver().addOnGlobalLayoutListener(() -> {
            if (mWaveLineView.getHeight() > 0) {
                mWaveLineView.startAnim();
            }
        });
    }

    /**
     * The dialog receiver forwards matching broadcasts to showAlertView and
     * showSessionInvalidAlert on this activity. A CLOSESPEECH broadcast closes the screen without
     * restarting the wake service.
     */
    private void initReceiver() {
        showDialogBroadReciver = new ShowDialogBroadReciver();
        IntentFilter showDialogIntentFilter = new IntentFilter(ShowDialogBroadReciver.C_sShowDialogBroadReciver_Action);
        showDialogBroadReciver.setShowDialogBroadReciver(this);
        this.registerReceiver(showDialogBroadReciver, showDialogIntentFilter);

        closeSpeechDialogBroadReceiver = new BroadcastReceiver() {

            @Override
            public void onReceive(Context context, Intent intent) {
                String action = intent.getAction();
                if ("CLOSESPEECH".equals(action)) {
                    myfinish(false);
                }
            }
        };
        IntentFilter closeSpeechFilter = new IntentFilter("CLOSESPEECH");
        this.registerReceiver(closeSpeechDialogBroadReceiver, closeSpeechFilter);
        // These two open pages from the data they are sent; from Android 13 they are registered
        // not exported, so only the app's own plugin broadcasts reach them.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            this.registerReceiver(webViewResponseReceiver, new IntentFilter(OPEN_QA_PAGE), Context.RECEIVER_NOT_EXPORTED);
            this.registerReceiver(cmpPluginReceiver, new IntentFilter(CMP_PLUGIN_ACTION), Context.RECEIVER_NOT_EXPORTED);
        } else {
            this.registerReceiver(webViewResponseReceiver, new IntentFilter(OPEN_QA_PAGE));
            this.registerReceiver(cmpPluginReceiver, new IntentFilter(CMP_PLUGIN_ACTION));
        }
    }

    /**
     * Dispatches on view id. The microphone path asks for storage and recording permissions first
     * and starts listening only once they are granted.
     */
    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.layout_speech_main_exit) {
            finish();
        } else if (id == R.id.layout_speech_main_silence) {
            handleSilenceClick();
        } else if (id == R.id.img_speech_microphone_animation) {
            AndPermission.with(this)
                    .requestCode(120)
                    .permission(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.RECORD_AUDIO)
                    .callback(new PermissionListener() {
                        @Override
                        public void onSucceed(int requestCode, List<String> grantPermissions) {
                            if (guideLayout.getVisibility() == View.VISIBLE) {
                                showContentPage();
                            }
                            startAnimation();
                        }

                        @Override
                        public void onFailed(int requestCode, List<String> deniedPermissions) {
                            // The denial message names the microphone and/or file permission,
                            // depending on which entries are in the denied list, followed by a
                            // generic failure line.
                            String message = "";
                            if (deniedPermissions.indexOf(Manifest.permission.RECORD_AUDIO) >= 0) {
                                message += getString(R.string.microphone_permission) + " ";
                            }
                            if (deniedPermissions.indexOf((Manifest.permission.WRITE_EXTERNAL_STORAGE)) >= 0 || deniedPermissions.indexOf((Manifest.permission.READ_EXTERNAL_STORAGE)) >= 0) {
                                message += getString(R.string.file_permission) + " ";
                            }
                            AndPermission.defaultSettingDialog(SpeechNewActivity.this)
                                    .setContent(message + getString(R.string.permission_message_permission_failed))
                                    .show();
                        }
                    })
                    .start();
        } else if (id == R.id.wave_line_view) {
            // Tapping the wave stops the controller's TTS listener and ends listening, which also
            // restarts wake-word listening.
            myContorller.stopTtsListener();
            stopAnimation();
        } else if (id == R.id.img_speech_keyboard_microphone_switch) {
            switchVoiceOrInput(false, null);
        } else if (id == R.id.btn_speech_frequent_submit) {
            presenter.submitFrequentUser(mFrequentSelectArray);
        } else if (id == R.id.tv_speech_input_submit) {
            // A typed submission first leaves the guide page if it is open, then goes to the
            // presenter with the current isRobotSay flag.
            if (guideLayout.getVisibility() == View.VISIBLE) {
                showContentPage();
            }
            presenter.submitInputData(inputEt, isRobotSay);
        } else if (id == R.id.img_speech_help) {
            myContorller.stopSpeaking();
            showGuidePage();
        }
    }

    /***
     * handle click of silence button
     */
    private void handleSilenceClick() {
        // Toggles the stored silence flag. Turning silence on also stops any speech in progress,
        // while turning it off only changes the flag and icon.
        String value = LocalDataUtile.getDataForKey("speech_is_silence");
        if ("true".equals(value)) {
            LocalDataUtile.saveDataForKey("speech_is_silence", "false", true);
            silenceImg.setImageResource(R.drawable.speech_icon_not_silence_new);
        } else {
            myContorller.stopSpeaking();
            LocalDataUtile.saveDataForKey("speech_is_silence", "true", true);
            silenceImg.setImageResource(R.drawable.speech_icon_silence_new);
        }
    }

    /**
     * 切换语音或键盘
     *
     * @param isEdit true:  表示带入文字进行编辑 false:表示在语音和键盘之间切换
     */
    private void switchVoiceOrInput(boolean isEdit, String text) {
        // Flips the mode and branches. Entering keyboard mode stops listening and shows the input.
        // Leaving it with isEdit loads the text for editing (into the member chips in member
        // mode), and leaving without isEdit restores the voice controls and starts listening
        // again.
        isVoice = !isVoice;
        if (isVoice) {
            stopAnimation();
            switchToInput(isEdit, text);
        } else {
            if (isEdit) {
                stopAnimation();
                if (nodeType.equals("member")) {
                    if (mSearchEditAdapter != null) {
                        mSearchEditAdapter.setEditString(text);
                        mSearchEditAdapter.ClickEdit();
                    }
                } else {
                    mSearchPeopleLayout.setVisibility(View.GONE);
                    switchEdit(true);
                    showKeyBork(inputEt);
                    inputEt.setText(text);
                    inputEt.setSelection(text.length());
                }
            } else {
                voiceImg.setVisibility(View.GONE);
                keyboardImg.setVisibility(View.VISIBLE);
                if (guideLayout.getVisibility() == View.VISIBLE) {
                    showContentPage();
                }
                voiceInputLayout.setBackgroundResource(R.color.transparent);
                myContorller.setIsKeyBoard(false);

                // If the keyboard is up, hiding it lets the keyboard listener call showVoice after
                // the hide; otherwise the voice controls are shown here directly.
                if (isShowKeyBoard) {
                    hideKeyBord(inputEt);

                } else {
                    showVoice();
                }
                startAnimation();
            }
        }
    }

    /**
     * In member mode the chip editor takes focus, and the people panel is shown only while its
     * list or its tip is visible. In every other mode the plain text box opens with the keyboard,
     * optionally prefilled with the cursor placed at the end of the text.
     */
    private void switchToInput(boolean isEdit, String text) {
        voiceImg.setVisibility(View.VISIBLE);
        keyboardImg.setVisibility(View.GONE);
        if (guideLayout.getVisibility() == View.VISIBLE) {
            showContentPage();
        }
        voiceInputLayout.setBackgroundResource(R.color.white);
        myContorller.setIsKeyBoard(true);
        helpIv.setVisibility(View.GONE);
        voiceLayout.setVisibility(View.GONE);
        mMainInputLayout.setVisibility(View.VISIBLE);
        submitTv.setVisibility(View.VISIBLE);
        if (nodeType.equals("member")) {
            switchEdit(false);
            mSearchPeopleLayout.setVisibility(View.VISIBLE);
            if (mSearchPeopleTip.getVisibility() == View.GONE && mSearchPeopleRv.getVisibility() == View.GONE) {
                mSearchPeopleLayout.setVisibility(View.GONE);
            }
            if (mSearchEditAdapter != null) {
                if (isEdit) {
                    mSearchEditAdapter.setEditString(text);
                }
                mSearchEditAdapter.ClickEdit();
            }
        } else {
            mSearchPeopleLayout.setVisibility(View.GONE);
            switchEdit(true);
            showKeyBork(inputEt);
            if (isEdit) {
                inputEt.setText(text);
                inputEt.setSelection(text.length());
            }
        }
    }

    /**
     * 显示"?"和"语音输入"，隐藏"提交",“输入框”，"键盘列表“
     */
    private void showVoice() {
        helpIv.setVisibility(View.VISIBLE);
        voiceLayout.setVisibility(View.VISIBLE);
        submitTv.setVisibility(View.GONE);
        mSearchEditLayout.setVisibility(View.GONE);
        mMainInputLayout.setVisibility(View.GONE);
        mSearchPeopleLayout.setVisibility(View.GONE);
    }


    /**
     * Takes raw View visibility constants (VISIBLE, GONE, ...) for the panel, its list and its
     * empty tip.
     */
    @Override
    public void setSearchPeopleVisible(int mSearchPeopleLayoutVisible, int mSearchPeopleRvVisible, int mSearchPeopleTipVisible) {
        mSearchPeopleLayout.setVisibility(mSearchPeopleLayoutVisible);
        mSearchPeopleRv.setVisibility(mSearchPeopleRvVisible);
        mSearchPeopleTip.setVisibility(mSearchPeopleTipVisible);
    }

    /**
     * Returns an empty list when no member node has set up the chip editor yet, so callers never
     * receive null.
     */
    @Override
    public List<CMPOfflineContactMember> getSearchEditAdapterList() {
        if (mSearchEditAdapter != null) {
            return mSearchEditAdapter.getMemberList();
        } else {
            return new ArrayList<>();
        }
    }


    public static boolean hasActivity() {
        return instance != null;
    }

    /**
     * Leaving the screen marks wake-up as needed and the speech screen as closed, hides the
     * keyboard on the main thread and stops wake-word listening, then goes through myfinish, which
     * restarts the wake service.
     */
    @Override
    public void finish() {
        LocalDataUtile.saveDataForKey("needWakeUp", "true", true);
        LocalDataUtile.saveDataForKey("in_speech_activity", "false", true);
        if (inputEt != null){
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    hideKeyBord(inputEt);
                }
            });
        }
        presenter.stopActivityWakeUp();
        myfinish(true);
    }

    /**
     * While needTip is true and the controller reports an active scene, listening stops and a
     * confirm dialog decides. Cancel stops the listener again and keeps the screen; OK finishes.
     * Without a scene, or after a session-invalid alert has cleared needTip, it finishes at once.
     */
    private void myfinish(boolean isServiceStart) {
        if (needTip) {
            myContorller.stopListener(false);
            if (myContorller.hasSence()) {
                closePan();
                AlertDialog.Builder builder = new AlertDialog.Builder(this, 3);
                builder.setTitle("提示");
                builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        myContorller.stopListener(false);
                    }
                });
                builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        finishActivity(isServiceStart);
                    }
                });
                builder.setMessage("你是否确定退出小致？");
                AlertDialog dialog = builder.create();
                dialog.setCanceledOnTouchOutside(false);
                dialog.show();
            } else {
                finishActivity(isServiceStart);
            }
        } else {
            finishActivity(isServiceStart);
        }
    }

    /**
     * Resets the controller, optionally restarts the wake service, detaches the engine listener,
     * re-enables speaking and clears instance before the real finish.
     */
    private void finishActivity(boolean isServiceStart) {
        myContorller.reset();
        if (isServiceStart) {
            presenter.startWeakServices();
        }

        IFlySpeechEngine.setListener(null);
        myContorller.setReset(false);
        myContorller.setCanSpeeak(true);
        instance = null;
        super.finish();
    }

    /**
     * Releases the controller and nulls the field, which is why stopAnime and showSameName guard
     * against a null controller.
     */
    private void clearMemory() {
        if (myContorller != null) {
            myContorller.clearInstance();
            myContorller = null;
        }
    }


    /**
     * When the microphone icon is visible, listening is not active, so the wave is stopped and
     * hidden. Wake-word listening restarts only when coming back from a pause, and transient audio
     * focus is requested without a focus-change listener.
     */
    @Override
    protected void onResume() {
        super.onResume();
        mWaveLineView.onResume();
        if (microphoneImg.getVisibility() == View.VISIBLE) {
            mWaveLineView.stopAnim();
            mWaveLineView.setVisibility(View.GONE);
        }
        if (isActivityPause()) {
            presenter.startWakeUP();
        }
        isActivityPause = false;

        AudioManager audioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
        if (audioManager != null) {
            audioManager.requestAudioFocus(null, AudioManager.STREAM_MUSIC, AudioManager.AUDIOFOCUS_GAIN_TRANSIENT);
        }
        isActivityVisible = true;
        instance = this;

        ScriptStepEngine.getInstance().getRelationData();
    }


    @Override
    protected void onPause() {
        // Marks the pause first so onResume knows to restart wake-word listening. It then stops
        // listening without restarting wake-up, unlike stopAnimation.
        isActivityPause = true;
        hideKeyBord(inputEt);
        stopAnimationOnPause();
        super.onPause();
        mWaveLineView.onPause();
    }

    /**
     * Stops the shared controller's listener, gives up audio focus and clears instance, so
     * hasActivity reports false while the screen is hidden.
     */
    @Override
    protected void onStop() {
        BaseController.getInstance(BaseApplication.getInstance()).stopListener(false);
        instance = null;
        AudioManager audioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
        if (audioManager != null) {
            audioManager.abandonAudioFocus(null);
        }
        super.onStop();
        isActivityVisible = false;
    }

    @Override
    public void onDestroy() {
        // Pending handler messages are removed first, so no queued model or close is handled after
        // teardown. The four receivers registered in initReceiver are then released.
        mHandler.removeCallbacksAndMessages(null);
        if (closeSpeechDialogBroadReceiver != null) {
            this.unregisterReceiver(closeSpeechDialogBroadReceiver);
        }

        if (showDialogBroadReciver != null) {
            this.unregisterReceiver(showDialogBroadReciver);
        }
        if (webViewResponseReceiver != null) {
            this.unregisterReceiver(webViewResponseReceiver);
        }
        if (cmpPluginReceiver != null) {
            this.unregisterReceiver(cmpPluginReceiver);
        }

        clearMemory();
        super.onDestroy();
        mWaveLineView.release();
    }

    /**
     * Any arriving message turns off the automatic guide on errors. A person message added to an
     * existing conversation also pins to the top, with padding shrunk by the keyboard: nestHeight
     * 1200 and keyBoardHeight 700 leave 500 px. The model itself is queued with a 50 ms delay.
     */
    @Override
    public synchronized void getMesToRefresh(BaseViewModel model) {
        LogUtils.i("wujie", () -> "nodeType" + GsonUtil.toJson(model));
        isAutoShowGuide = false;
        if (model.isPerson() && mContentAdapter.getItemCount() > 0) {
            iszhiding = true;

            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    LogUtils.i("wuwuwu1", () -> "keyBoardHeight:   " + keyBoardHeight + "----nestHeight:  " + nestHeight);
                    emptyLayout.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, nestHeight - keyBoardHeight));
                }
            });

        }
        LogUtils.i("wujie", () -> "nodeType" + model.getNodeType() + model.isPerson());
        Message message = mHandler.obtainMessage();
        message.obj = model;
        mHandler.sendMessageDelayed(message, 50);
    }

    @Override
    public void getMesToRefresh(ArrayList<BaseViewModel> mesArray) {
        // Lists go on the handler queue with code 2 and no delay, so unlike single models they are
        // not held back 50 ms.
        isAutoShowGuide = false;
        Message message = mHandler.obtainMessage(2);
        message.obj = mesArray;
        mHandler.sendMessage(message);
    }

    @Override
    public void finishActivity() {
        this.finish();
    }

    @Override
    public void showNoPermissionDialog(String message) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                AndPermission.defaultSettingDialog(SpeechNewActivity.this)
                        .setContent(message)
                        .show();
            }
        });
    }

    /**
     * Clears the create card, the same-name list and the web view together.
     */
    @Override
    public void resetEmptyLayout() {
        hideCreateCard();
        hideSameName();
        hideWebView();
    }

    /**
     * Leaves member mode: nodeType is cleared, the plain text box comes back and the people and
     * frequent-contact panels are hidden.
     */
    @Override
    public void resetFrequentContact() {
        nodeType = "";
        switchEdit(true);
        setSearchPeopleVisible(View.GONE, View.GONE, View.GONE);
        setFrequentLayout(View.GONE);
    }

    /**
     * When set, the next keyboard hide recomputes the padding and pins the latest exchange; the
     * keyboard listener clears it once it has acted.
     */
    private boolean isOpenReturn;

    @Override
    public void setIsOpen(boolean isOpenReturn) {
        this.isOpenReturn = isOpenReturn;

    }

    /**
     * Does not close the keyboard here. It schedules a pin-to-top for when the keyboard closes,
     * and a hide once the next message has been measured.
     */
    @Override
    public void hideKeyBoard() {

        isOpenReturn = true;
        needHideKeyBoard = true;
    }

    @Override
    public void confirmMulitChooseMember() {
        SameNameAdapter adapter = (SameNameAdapter) sameNameRv.getAdapter();
        presenter.submitFrequentUser(adapter.getSelectedArray());
    }


    /**
     * The fade plays only when the card goes from hidden to visible; later calls just replace the
     * title and fields. The action row shows only the cancel button, and only while the
     * frequent-contacts panel is hidden.
     */
    @Override
    public void showCreateCard(final CreateCard card) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (createCardLayout.getVisibility() == View.GONE) {
                    createCardLayout.setVisibility(View.VISIBLE);
                    createCardLayout.startAnimation(fadeInAnimation);
                }
                cardTitle.setText(card.getModelName());
                CreateCardAdapter adapter = new CreateCardAdapter(BaseApplication.getInstance(), card.getCardFields());
                cardContentRv.setAdapter(adapter);
                if (mFrequentLayout.getVisibility() == View.GONE) {
                    setCrateActionVisible(true, true, false, false);
                }

            }
        });
    }

    /**
     * Shows the card and its action row with no animation and without changing content, for
     * selectPeople.
     */
    private void showCreateCard() {
        createCardLayout.setVisibility(View.VISIBLE);
        createActionLayout.setVisibility(View.VISIBLE);
    }

    @Override
    public void hideCreateCard() {
        createCardLayout.setVisibility(View.GONE);
        createActionLayout.setVisibility(View.GONE);
    }

    @Override
    public void setCrateActionVisible(final boolean createActionVisible, final boolean cancelVisible, final boolean modifyVisible, final boolean submitVisivle) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                createActionLayout.setVisibility(createActionVisible ? View.VISIBLE : View.GONE);
                createCancel.setVisibility(cancelVisible ? View.VISIBLE : View.GONE);
                createModify.setVisibility(modifyVisible ? View.VISIBLE : View.GONE);
                createSend.setVisibility(submitVisivle ? View.VISIBLE : View.GONE);
            }
        });
    }

    @Override
    public void setCrateActionButtonText(String cancelText, String modifyText, String submitText) {
        // Only non-empty texts replace a label, so passing null or "" keeps the current one.
        if (!TextUtils.isEmpty(cancelText)) createCancel.setText(cancelText);
        if (!TextUtils.isEmpty(modifyText)) createModify.setText(modifyText);
        if (!TextUtils.isEmpty(submitText)) createSend.setText(submitText);
    }


    /**
     * Dropping the adapter matters: handleBaseViewModel builds a new same-name adapter only when
     * getAdapter() is null.
     */
    @Override
    public void hideSameName() {
        sameNameLv.setVisibility(View.GONE);
        sameNameRv.setVisibility(View.GONE);
        sameNameRv.setAdapter(null);
    }

    @Override
    public void showSameName() {
        // On first show the action row appears only in multi-choice mode, with confirm visible
        // only when members are already selected. In multi-choice mode auto-listening is turned
        // off on every call.
        if (sameNameLv.getVisibility() == View.GONE) {
            sameNameLv.setVisibility(View.VISIBLE);
            sameNameRv.setVisibility(View.VISIBLE);
            if (XiaoZhiUtil.isSupportMultChoose()) {
                if (myContorller != null) {
                    myContorller.AutoListen = false;
                }
                sameNameLvAction.setVisibility(View.VISIBLE);
                sameNameConfirmTv.setVisibility(SpeechFindUserManager.getSelectMemberArray().size() > 0 ? View.VISIBLE : View.GONE);
            } else {
                sameNameLvAction.setVisibility(View.GONE);
            }
        } else {
            if (XiaoZhiUtil.isSupportMultChoose() && myContorller != null) {
                myContorller.AutoListen = false;
            }
        }
    }

    /**
     * A new fragment is added on each call; hideWebView clears the container's views and hides it.
     */
    @Override
    public void showContentToWebView(String url, String webData) {
        webViewLayout.setVisibility(View.VISIBLE);
        SpeechWebViewFragment fragment = SpeechWebViewFragment.newInstance(url, webData);
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        transaction.add(webViewLayout.getId(), fragment);
        transaction.commit();
    }

    @Override
    public void hideWebView() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                webViewLayout.removeAllViews();
                webViewLayout.setVisibility(View.GONE);
            }
        });
    }

    /**
     * Focus is requested on the field before its window token is used to hide the keyboard; a null
     * view does nothing.
     */
    @Override
    public void hideKeyBord(View edit) {
        if (edit != null) {
            edit.requestFocus();
            InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
            if (imm != null) imm.hideSoftInputFromWindow(edit.getWindowToken(), 0);
        }
    }

    /**
     * 开启键盘
     */
    private void showKeyBork(EditText edit) {
        // Opens the keyboard only in keyboard mode, so calls made while isVoice is false have no
        // effect.
        if (isVoice) {
            InputMethodManager mInputMethodManager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
            if (mInputMethodManager != null) {
                mInputMethodManager.showSoftInput(edit, InputMethodManager.SHOW_FORCED);
            }
        }
    }

    /**
     * Stops wake-word listening before the controller starts listening for input, and swaps the
     * microphone icons for the wave view.
     */
    @Override
    public void startAnimation() {
        mWaveLineView.setVisibility(View.VISIBLE);
        presenter.stopActivityWakeUp();
        myContorller.startListener(true);
        microphoneImg.setVisibility(View.GONE);
        microphoneAnimationImg.setVisibility(View.GONE);
    }

    @Override
    public BaseController getContorller() {
        return myContorller;
    }

    @Override
    public void setNodeType(String type) {
        nodeType = type;
    }

    @Override
    public void refreshContent(final BaseViewModel model) {

        LogUtils.i("wujie", () -> "isPerson" + model.isPerson());
        getMesToRefresh(model);
    }

    @Override
    public void switchEdit(boolean isEdit) {
        mSearchEditLayout.setVisibility(isEdit ? View.GONE : View.VISIBLE);
        inputEt.setVisibility(isEdit ? View.VISIBLE : View.GONE);
        if (isEdit) {
            inputEt.requestFocus();
        }
        setSubmitTvEnable(inputEt.getEditableText().length() > 0);
    }

    @Override
    public void setFrequentLayout(int visibility) {
        mFrequentLayout.setVisibility(visibility);
    }

    /**
     * Always stops listening, but animates and hides the keyboard only when the guide is hidden,
     * so repeated calls do not replay the transition.
     */
    private void showGuidePage() {
        stopAnimation();
        if (guideLayout.getVisibility() == View.GONE) {
            hideKeyBord(inputEt);
            mContentScrollView.startAnimation(topOutAnimation);
            mContentScrollView.setVisibility(View.GONE);
            guideLayout.startAnimation(bottomInAnimation);
            guideLayout.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Animates without checking visibility, so most callers check that the guide is showing before
     * calling it.
     */
    private void showContentPage() {
        setSwipeAble(true);
        guideLayout.startAnimation(bottomOutAnimation);
        guideLayout.setVisibility(View.GONE);
        mContentScrollView.startAnimation(topInAnimation);
        mContentScrollView.setVisibility(View.VISIBLE);

    }

    /**
     * The normal stop: listening ends and wake-word listening resumes.
     */
    private void stopAnimation() {
        stopAnime();
        presenter.startWakeUP();
    }

    /**
     * Variant used in onPause: listening ends but wake-word listening is stopped too instead of
     * resumed.
     */
    private void stopAnimationOnPause() {
        stopAnime();
        presenter.stopActivityWakeUp();
    }

    /**
     * Shared part of both stops: the controller's recognition listener ends and the microphone
     * icons replace the wave view.
     */
    private void stopAnime() {
        if (myContorller != null) {
            myContorller.stopIatListener();
        }
        mWaveLineView.stopAnim();
        mWaveLineView.setVisibility(View.GONE);
        microphoneImg.setVisibility(View.VISIBLE);
        microphoneAnimationImg.setVisibility(View.VISIBLE);
    }

    /**
     * 通知收到选择联系人的数据
     */
    @Override
    public void notifiFrequentData(SparseArray<CMPOfflineContactMember> selectData) {
        // Single-choice scenes act on the first selected member at once: a short-text node sends
        // the name as text, and any other node hands the member to the controller and hides the
        // panel. In a message-sending intent the member goes to the controller too, and the name
        // is also sent for understanding unless it is the logged-in user. Otherwise the selection
        // is kept until the submit button is pressed.
        if (XiaoZhiUtil.isSingleChooseScence()) {
            hideKeyBord(inputEt);
            CMPOfflineContactMember personData = selectData.get(selectData.keyAt(0));
            if ("shorttext".equals(ScriptStepEngine.getInstance().getNodeType())) {
                IFlySpeechEngine.getListener().resultDate(personData.getName(), false);
                IFlySpeechEngine.sendNlp(CommonUtils.subUserName(personData.getName()));
            } else {
                ReciveFormController reciveFormController = new ReciveFormController(true, "member", personData.getName(), true);

                reciveFormController.setData(personData);
                myContorller.tellEngine(reciveFormController);
                mFrequentLayout.setVisibility(View.GONE);
            }
        } else if ("SENDIMMESSAGE".equals(ScriptStepEngine.getInstance().getCurrentIntent())) {
            hideKeyBord(inputEt);
            CMPOfflineContactMember personData = selectData.get(selectData.keyAt(0));
            String nlp = CommonUtils.subUserName(personData.getName());
            IFlySpeechEngine.getListener().resultDate(personData.getName(), false);
            UserInfo userInfo = CMPUserInfoManager.getUserInfo();
            if (userInfo != null && !userInfo.getUserID().equals(personData.getOrgID())) {
                IFlySpeechEngine.sendNlp(nlp, false);
            }

            ReciveFormController reciveFormController = new ReciveFormController(true, "member", personData.getName(), true);

            reciveFormController.setData(selectData);
            myContorller.tellEngine(reciveFormController);
        } else {
            mFrequentSelectArray = selectData;
            // The submit button appears only while at least one contact is selected.
            mFrequentSubmitBtn.setVisibility(selectData.size() > 0 ? View.VISIBLE : View.GONE);
        }
    }

    @Override
    public void ClickMore() {
        if (mSearchEditAdapter != null) {
            mSearchEditAdapter.hideKeyBord();
        }
        // Closes the chip editor's keyboard first, then opens the full picker seeded with the
        // current selection.
        presenter.toSelectPerson(mFrequentSelectArray);
    }

    /**
     * Routes a chosen text, from a category, guide item or list, through the same path as spoken
     * input. The controller's startListener is called with false, listening is stopped, and the
     * text is passed to the presenter with the engine's listener.
     */
    @Override
    public void resultData(String type, String content) {
        myContorller.startListener(false);
        stopAnimation();
        presenter.handColContentEnd(IFlySpeechEngine.getListener(), type, content);
    }

    @Override
    public void download(final SpeechQaFileData fileData) {
        myContorller.stopSpeaking();
        // An existing dialog is reused while it is showing; otherwise a new progress dialog is
        // made. Both callbacks dismiss it only if the activity still exists, then post the error
        // HUD or the file viewer to the main thread.
        if (downDialog == null || !downDialog.isShowing()) {
            downDialog = CMPDialogUtil.showProgressDialog(this);
        }
        downDialog.show();
        SpeechDownLoadManager.getInStance().downLoad(fileData, new SpeechDownLoadManager.DownloadListener() {
            @Override
            public void onError(JSONObject object) {
                if (downDialog != null && downDialog.isShowing() && !isDestroyed()) {
                    downDialog.dismiss();
                }
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        showErrorDialog(object);
                    }
                });
            }

            @Override
            public void onSuccess(final String path) {
                if (downDialog != null && downDialog.isShowing() && !isDestroyed()) {
                    downDialog.dismiss();
                }
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        InvokeUtil.displayByThirdPartySoftware(SpeechNewActivity.this, "", path);
                    }
                });
            }
        });
    }

    @Override
    public void edit(String text) {
        switchVoiceOrInput(true, text);
    }

    /**
     * A member not yet in the chip list is inserted at getItemCount() - 1, ahead of the last
     * entry, which handleBaseViewModel seeds as an empty member. For example, [A, empty] becomes
     * [A, B, empty]. Picking someone already listed only clears the typed text.
     */
    @Override
    public void ItemClick(CMPOfflineContactMember item) {
        if (mSearchEditAdapter != null) {
            List<CMPOfflineContactMember> list = mSearchEditAdapter.getMemberList();
            if (!list.contains(item)) {
                list.add(mSearchEditAdapter.getItemCount() - 1, item);
                mSearchEditAdapter.setMemberList(list, keyBoardHeight > 0);
                mSearchEditAdapter.notifyDataSetChanged();
            } else {
                mSearchEditAdapter.clearEdit();
            }
            mSearchPeopleLayout.setVisibility(View.GONE);
        }
    }

    @Override
    public void afterTextChanged(Editable editable) {
        String word = editable.toString();
        // Submit is enabled only when the list holds more than its seeded empty entry, meaning at
        // least one member has been chosen.
        setSubmitTvEnable(mSearchEditAdapter.getMemberList().size() > 1);
        // Typing the fixed keyword checked here enables submit regardless of members and tells the
        // presenter that the user asked to move on.
        if ("下一步".equals(word)) {
            mSearchPeopleLayout.setVisibility(View.GONE);
            setSubmitTvEnable(true);
            presenter.setHasInputNext(true);
        } else {
            if (nodeType.equals("member")) {
                if (!TextUtils.isEmpty(word)) {
                    // Searches saved contacts while a CreateIntent script is running, and the
                    // contact directory otherwise. A hit shows the result list; no hit shows the
                    // tip instead.
                    List<CMPOfflineContactMember> list = SpeechFindUserManager.getContactMembers(word, ScriptStepEngine.getInstance().getCurrentScript() instanceof CreateIntent ? SpeechFindUserManager.State.COll : SpeechFindUserManager.State.CONTACT, false, true);
                    if (list != null && list.size() > 0) {
                        setSearchPeopleVisible(View.VISIBLE, View.VISIBLE, View.GONE);
                        SearchPeopleAdapter adapter = new SearchPeopleAdapter(BaseApplication.getInstance(), list);
                        adapter.setItemClickListener(this);
                        mSearchPeopleRv.setAdapter(adapter);
                    } else {
                        setSearchPeopleVisible(View.VISIBLE, View.GONE, View.VISIBLE);
                    }
                } else {
                    setSearchPeopleVisible(View.GONE, View.GONE, View.GONE);
                }
            }
        }
    }


    @Override
    public void showAlertView(CMPDialogEntity entity) {
        // Shown only while the screen is visible and no alert is up. handleAlert stops listening
        // and closes keyboards first, and count holds at 2 until the dialog's button or dismiss
        // resets it.
        if (isActivityVisible && count == 0) {
            handleAlert();
            LogUtils.i("dialog", () -> GsonUtil.toJson(entity));
            if (alertDialog != null && alertDialog.isShowing()) {

            } else {
                count = 2;
                alertDialog = CMPDialogUtil.showAlertView(this, entity, new CMPDialogUtil.DilagOnClickButton() {
                    @Override
                    public void buttonOnClick(Dialog dialog, int buttonIndex) {
                        count = 0;
                    }

                    @Override
                    public void dismiss() {
                        super.dismiss();
                        count = 0;
                    }
                });
            }
        }
    }

    private Dialog alertDialog;

    @Override
    public void showSessionInvalidAlert(CMPDialogEntity entity) {
        // Clears needTip so that leaving afterwards skips the exit confirmation; the dialog's
        // button resets count and goes to the login screen.
        if (isActivityVisible && count == 0) {
            count = 2;
            needTip = false;
            handleAlert();
            CMPDialogUtil.showSessionAlertView(this, entity, new MaterialDialog.SingleButtonCallback() {

                @Override
                public void onClick(MaterialDialog dialog, DialogAction which) {
                    count = 0;
                    CMPDecoupledUtil.toLoginActivity(SpeechNewActivity.this);
                }
            });
        }
    }

    @Override
    protected String getScreenShotPageTitle() {
        return getString(R.string.smart_assistant);
    }

    /**
     * Each branch shows the chosen member as the person's message and hands it to the controller.
     * Single-choice scenes pass the member itself, while the other scenes wrap it in a one-entry
     * SparseArray. Outside message sending, the card is shown unless the current step is a search,
     * and the name is sent for understanding when the controller asks for it.
     */
    @Override
    public void selectPeople(CMPOfflineContactMember member) {
        String name = CommonUtils.subUserName(member.getName());
        IFlySpeechEngine.setIsVoice(false);
        if (XiaoZhiUtil.isSingleChooseScence()) {
            refreshContent(getMemberModel(member));
            ReciveFormController reciveFormController = new ReciveFormController(true, "member", member.getName(), true);

            reciveFormController.setData(member);
            myContorller.tellEngine(reciveFormController);
        } else if ("SENDIMMESSAGE".equals(ScriptStepEngine.getInstance().getCurrentIntent())) {
            mFrequentSelectArray = new SparseArray<>();
            mFrequentSelectArray.put(0, member);
            refreshContent(getMemberModel(member));
            ReciveFormController reciveFormController = new ReciveFormController(true, "member", member.getName(), true);

            reciveFormController.setData(mFrequentSelectArray);
            myContorller.tellEngine(reciveFormController);
            mFrequentSelectArray.clear();
        } else {
            if (!ScriptStepEngine.getInstance().isSearch()) {
                showCreateCard();
            }
            mFrequentSelectArray = new SparseArray<>();
            mFrequentSelectArray.put(0, member);
            if (myContorller.isNeedExtraSendNlp()) {
                IFlySpeechEngine.sendNlp(name, false);
            }
            refreshContent(getMemberModel(member));
            ReciveFormController reciveFormController = new ReciveFormController(true, "member", member.getName(), true);

            reciveFormController.setData(mFrequentSelectArray);
            myContorller.tellEngine(reciveFormController);
            mFrequentSelectArray.clear();
        }
    }

    @Override
    public void setConfirmVisibility(int visibility) {
        sameNameConfirmTv.setVisibility(visibility);
    }

    /**
     * The displayed word is the department name followed directly by the member name, with no
     * separator.
     */
    private BaseViewModel getMemberModel(CMPOfflineContactMember member) {
        BaseViewModel model = new BaseViewModel();
        model.setWord(member.getDeptName() + member.getName());
        model.setNodeType("member");
        model.setPerson(true);
        return model;
    }

    //停止监听，隐藏键盘
    private void handleAlert() {
        myContorller.reset();
        hideKeyBord(inputEt);
        if (mSearchEditAdapter != null) {
            mSearchEditAdapter.hideKeyBord();
        }
        myContorller.changeToMicro();
        XiaoZhiUtil.stopWeakUp(BaseApplication.getInstance());
        // Feeding code 6 with volume 0 through the controller's own callback sets the wave to 0
        // and queues handler message 1, so listening stops through the same path as a real code-6
        // report.
        myContorller.getSoundSizeInterface().soundzise(0, 6, null);
    }

    /**
     * The word is a JSON array whose objects give an "option" title and an "openResponse" JSON
     * string. Tapping a row passes its data to the controller's FAQ handler. A parse failure only
     * prints the trace, and because visibility is set after the loop the list stays hidden.
     */
    private void handleListGuideViewModel(BaseViewModel model) {
        String words = model.getWord();
        List<ListGuideData> datas = new ArrayList<>();
        try {
            JSONArray jsonArray = new JSONArray(words);
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject ob = jsonArray.getJSONObject(i);
                String title = ob.optString("option");
                FaqOpenResponse response = GsonUtil.fromJson(ob.optString("openResponse"), FaqOpenResponse.class);
                datas.add(new ListGuideData(response, title));
            }
            ListGuideAdapter adapter = new ListGuideAdapter(SpeechNewActivity.this, datas);
            listGuideLy.setVisibility(View.VISIBLE);
            adapter.setItemClickLenstener(data -> {
                if (myContorller != null) {
                    myContorller.handleFaqOpen(data);
                }
            });
            listGuideRv.setAdapter(adapter);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Applies one model to the screen in order: flags, node type for the presenter, input panel,
     * frequent contacts, same-name list and delayed close. Only after these is the model appended
     * to the conversation. Assistant models also stop listening and analysis, while person models
     * leave both running.
     */
    private void handleBaseViewModel(BaseViewModel model) {
        LogUtils.e("wujietime", "开始" + model.getNodeType());
        isText = true;
        isRobotSay = !model.isPerson();
        if (!model.isPerson()) {
            stopAnimation();
            stopAnalyze();
        }
        nodeType = model.getNodeType();
        presenter.setNodeType(nodeType);
        if ("LEAVECATEGORY".equals(nodeType)) {
            leaveCategoryRv.setVisibility(View.VISIBLE);
            LeaveCategoryAdapter mLeaveCategoryAdapter = (LeaveCategoryAdapter) leaveCategoryRv.getAdapter();
            // A category node shows the category list and clears its previous selection.
            mLeaveCategoryAdapter.setSeletString("");
        } else {
            leaveCategoryRv.setVisibility(View.GONE);
            if ("list_guide".equals(nodeType)) {
                handleListGuideViewModel(model);
                // A list-guide node fills its own panel and returns early, so it is never appended
                // to the conversation list.
                return;
            } else {
                listGuideLy.setVisibility(View.GONE);
            }

            if ("LEAVE".equals(nodeType)) {
                setCrateActionVisible(true, true, true, true);
            }

            // Member nodes get a fresh chip editor seeded with one empty member, the slot
            // ItemClick inserts ahead of. Other nodes restore the plain text box and hide the
            // people panel.
            if ("member".equals(nodeType)) {
                switchEdit(false);
                List<CMPOfflineContactMember> list = new ArrayList<>();
                list.add(new CMPOfflineContactMember());
                mSearchEditAdapter = new SearchEditAdapter(SpeechNewActivity.this, list, keyBoardHeight > 0);
                mSearchEditAdapter.setEditListener(this);
                mSearchEditRv.setAdapter(mSearchEditAdapter);
            } else {
                switchEdit(true);
                this.setSearchPeopleVisible(View.GONE, View.GONE, View.GONE);
            }
            if ("member".equals(nodeType)) {
                // The contacts panel is built only when it is hidden, so repeated member nodes
                // keep the current one. While it shows, the card's action row is hidden. An empty
                // contact list hides the panel again, and the action row comes back only for a
                // CreateIntent script.
                if (mFrequentLayout.getVisibility() == View.GONE) {
                    if (createCardLayout.getVisibility() == View.VISIBLE) {
                        createActionLayout.setVisibility(View.GONE);
                    }
                    mFrequentLayout.setVisibility(View.VISIBLE);
                    mFrequentRv.startAnimation(moveAnimation);
                    mFrequentSubmitBtn.setVisibility(View.GONE);
                    ArrayList<CMPOfflineContactMember> members = SpeechFrequentContactsManager.getCMPOfflineContactMember();
                    if (members.size() == 0) {
                        mFrequentLayout.setVisibility(View.GONE);
                        if(ScriptStepEngine.getInstance().getCurrentScript() instanceof CreateIntent){
                            createActionLayout.setVisibility(View.VISIBLE);
                        }
                    } else {
                        FrequentContactsAdapter adapter = new FrequentContactsAdapter(BaseApplication.getInstance(),
                                this, members, R.layout.item_speech_select_people_new);
                        mFrequentRv.setAdapter(adapter);
                    }
                }
            } else {
                if (createCardLayout.getVisibility() == View.VISIBLE) {
                    createActionLayout.setVisibility(View.VISIBLE);
                }
                mFrequentLayout.setVisibility(View.GONE);
            }

            firstNote.setVisibility(View.GONE);
            if ("option".equals(nodeType)) {
                LogUtils.i("wujie", () -> {
                    return "memberCacheswujie";
                });

                // For a same-name option with cached members, the create card and contacts panel
                // are hidden and the list is shown. An adapter is built only when none is
                // attached. In multi-choice mode it gets a clone of the shared selection, taken
                // before the shared array is cleared.
                if (XiaoZhiUtil.isSameNameChoose(model.getWord())) {
                    String memberName = model.getWord();
                    try {
                        List<CMPOfflineContactMember> memberCaches = SpeechFindUserManager.getMemberCaches();
                        LogUtils.i("wujie", () -> "memberCaches" + memberCaches.size());
                        if (memberCaches != null) {
                            this.showSameName();
                            mFrequentLayout.setVisibility(View.GONE);
                            hideCreateCard();
                            if (sameNameRv.getAdapter() == null) {
                                SameNameAdapter adapter = new SameNameAdapter(memberCaches, BaseApplication.getInstance());
                                adapter.setListener(this);
                                if (XiaoZhiUtil.isSupportMultChoose()) {
                                    adapter.setSelectedArray(SpeechFindUserManager.getSelectMemberArray().clone());
                                }
                                SpeechFindUserManager.getSelectMemberArray().clear();
                                sameNameRv.setAdapter(adapter);
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                if (sameNameLv.getVisibility() == View.VISIBLE) {
                    hideCreateCard();
                }
            }

            // A close node finishes the screen 500 ms later through the handler, so onDestroy's
            // removeCallbacksAndMessages cancels it if the screen goes first.
            if ("closeDialog".equals(model.getNodeType())) {
                mHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        finish();
                    }
                }, 500);
            }

            if ("closeDialog".equals(model.getNodeType())) {
                // Under a CreateIntent script the close node is not appended, although the delayed
                // finish above is still scheduled.
                if (ScriptStepEngine.getInstance().getCurrentScript() instanceof CreateIntent) {
                    return;
                }
            }

            mContentAdapter.Refreach(model);
            LogUtils.e("time", "结束");
        }
    }

    /**
     * Lists always count as the assistant speaking: listening and analysis stop before the batch
     * is appended.
     */
    private void handleBaseViewModels(ArrayList<BaseViewModel> list) {
        isText = true;
        isRobotSay = true;
        stopAnimation();
        stopAnalyze();
        if (mContentAdapter != null) {
            mContentAdapter.Refreachs(list);
        }
    }

    private void showErrorDialog(final JSONObject object) {
        if (object != null) {
            // A new HUD is built only when none is showing, so a second error during a visible HUD
            // keeps the first label. The label and detail come from the object's "message" and
            // "detail" fields, and the HUD is not shown once the activity is destroyed.
            if (hud == null || !hud.isShowing()) {
                hud = KProgressHUD.create(this)
                        .setStyle(KProgressHUD.Style.ANNULAR_DETERMINATE)
                        .setLabel(object.optString("message"))
                        .setDetailsLabel(object.optString("detail"));
                simulateProgressUpdate();
                if (!SpeechNewActivity.this.isDestroyed()) {
                    hud.show();
                }
            }

            // Codes 3, 6 and 7 also open the guide page, once and only outside QA mode; any
            // message arriving through getMesToRefresh cancels this.
            if ((7 == object.optInt("code")) ||
                    (6 == object.optInt("code")) ||
                    (3 == object.optInt("code"))) {
                if (isAutoShowGuide() && !isQa()) {
                    isAutoShowGuide = false;
                    showGuidePage();
                }
            }
        }
    }

    private boolean isAutoShowGuide() {
        return isAutoShowGuide;
    }

    /**
     * Fills the HUD ring from 0 to 100 in steps of 1: the first step after 100 ms, then one every
     * 50 ms, about 5 seconds in all. It stops early if the HUD is hidden or the activity is
     * destroyed.
     */
    private void simulateProgressUpdate() {
        hud.setMaxProgress(100);
        final Handler handler = new Handler();
        handler.postDelayed(new Runnable() {
            int currentProgress = 0;

            @Override
            public void run() {
                // 增加当前进度值
                currentProgress++;
                // 更新 HUD 进度条
                if (!isDestroyed() && hud != null && hud.isShowing()) {
                    hud.setProgress(currentProgress);
                    // 模拟进度递增
                    if (currentProgress < 100) {
                        handler.postDelayed(this, 50); // 每隔 50 毫秒更新一次进度
                    }
                }
            }
        }, 100); // 初始延迟为 100 毫秒
    }

    /**
     * Actions for the QA-page and plugin broadcasts; registration in initReceiver binds each to
     * its receiver.
     */
    private static final String OPEN_QA_PAGE = "com.rentedex.cmp.speech.ui.activity.xiaoz.openqapage";
    private static final String CMP_PLUGIN_ACTION = "com.rentedex.cmp.speech.ui.activity.xiaoz.cmppluginaction";
    private BroadcastReceiver webViewResponseReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            // For a "chatResponse" payload, the question is shown as the person's message. If an
            // answer is present, the full payload is also stored in
            // SpeechAuthManager.sendParamsMap and shown as a web-view reply whose page is told the
            // key. Payloads that fail to parse are only logged.
            if (OPEN_QA_PAGE.equals(action)) {
                String qaData = intent.getStringExtra("qaData");
                try {
                    JSONObject object = new JSONObject(qaData);
                    if (object.has("openType")) {
                        String type = object.optString("openType");
                        JSONObject params = object.optJSONObject("params");
                        if ("chatResponse".equals(type)) {
                            String question = params.optString("question");
                            BaseViewModel viewModel = new BaseViewModel();
                            viewModel.setPerson(true);
                            viewModel.setWord(question);
                            //问题result显示
                            SpeechNewActivity.this.getMesToRefresh(viewModel);
                            if (params.has("answer")) {
                                String answer = params.optString("answer");
                                WebViewMdel model = new WebViewMdel();
                                model.setNodeType("webView");
                                // System.nanoTime gives each stored payload its own key, passed to
                                // the page as the webViewID query value.
                                String key = String.valueOf(System.nanoTime());
                                SpeechAuthManager.sendParamsMap.put(key, qaData);
                                model.setUrl("http://xiaoz.v5.cmp/v1.0.0/html/qa/xiaoz-qa-xzcard.html" + "?" + "webViewID" + "=" + key);
                                model.setPerson(false);
                                model.setData(qaData);
                                //回答webView
                                SpeechNewActivity.this.getMesToRefresh(model);
                            }
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
    };

    private BroadcastReceiver cmpPluginReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Opens the given url in the app's web view as an H5 page. NEW_TASK is required
            // because the start goes through the application context rather than this activity.
            String url = intent.getStringExtra("url");
            Intent openIntent = new Intent();
            openIntent.putExtra("isH5", true);
            openIntent.putExtra("url", XiaoZhiUtil.setScreenAuto(url));
            openIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            InvokeUtil.startWebViewActivity(getApplicationContext(),openIntent);
        }
    };

    @Override
    public void onBackPressed() {
        // Back first closes the second guide level, and only otherwise leaves the screen.
        if (isShowSecondGuide) {
            isShowSecondGuide = false;
            showFirstGuide();
        } else {
            super.onBackPressed();
        }

    }

    private void showFirstGuide() {
        // Returns to the first guide level and re-enables swipe; swipe stays disabled while a
        // second level is showing.
        setSwipeAble(true);
        isShowSecondGuide = false;
        secondGuideLayout.startAnimation(rightOutAnimation);
        secondGuideLayout.setVisibility(View.GONE);

        firstGuideRv.startAnimation(leftInAnimation);
        firstGuideRv.setVisibility(View.VISIBLE);
    }

    private void showSecondGuide(BootPage page) {
        setSwipeAble(false);
        isShowSecondGuide = true;
        // Both x values are cleared so a stale gesture cannot immediately trigger the edge-swipe
        // back.
        lastX = 0;
        currentX = 0;
        firstGuideRv.startAnimation(leftOutAnimation);
        firstGuideRv.setVisibility(View.GONE);

        secondGuideLayout.startAnimation(rightInAnimation);
        secondGuideLayout.setVisibility(View.VISIBLE);

        secondGuideTitle.setText(page.getTitle());
        GuideSecondAdapter adapter1 = new GuideSecondAdapter(page.getSubheads());
        secondGuideRv.setAdapter(adapter1);
    }

    private void showQaSecondGuide(SpeechQaTipsSet page) {
        setSwipeAble(false);
        isShowSecondGuide = true;
        firstGuideRv.startAnimation(leftOutAnimation);
        firstGuideRv.setVisibility(View.GONE);
        secondGuideLayout.startAnimation(rightInAnimation);
        secondGuideLayout.setVisibility(View.VISIBLE);
        QaGuideSecondAdatper adatper = new QaGuideSecondAdatper(page);
        adatper.setListener(this);
        secondGuideRv.setAdapter(adatper);
    }

    /**
     * Parsed from the "SPEECH_QA_TIPS" intent extra in initGuidePage. A null value means normal
     * assistant mode, and any value switches the screen to QA mode.
     */
    private SpeechQaTipData tipData = null;

    private boolean isQa() {
        return tipData != null;
    }

    /**
     * Controls whether leaving during an active scene asks for confirmation;
     * showSessionInvalidAlert turns it off.
     */
    private boolean needTip = true;

    private void setSubmitTvEnable(boolean enable) {
        submitTv.setEnabled(enable);
        // Disabled submit is shown with a separate colour as well as disabled.
        submitTv.setTextColor(getResources().getColor(enable ? R.color.speech_main_header_bg : R.color.qa_submit_unable));
    }

    @Override
    public Activity getActivity() {
        return this;
    }

    @Override
    public void loadUrl(ReciveFormController.NetAction action) {

    }
}
