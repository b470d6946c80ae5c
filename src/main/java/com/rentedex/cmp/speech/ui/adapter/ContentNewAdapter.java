/*
 * Shows a speech assistant's conversation as a RecyclerView, one row per BaseViewModel in a list
 * shared with the caller. getItemViewType turns each model's node type into a row layout, and
 * onBindViewHolder fills the row by holder class. Some rows offer choices: links, ## segments,
 * staff card actions, leave category picks and failed-send actions. While bound as clickable,
 * these rows record their positions in canClickList and their kind in canClickNodeType. A tap on a
 * choice, or a Refreach with a model of another kind, marks those rows not clickable and redraws
 * them, so an old prompt stops taking input. Answers reach the owner through
 * ContentAdapterClickListener. setActivity must be called before any web view row is created or
 * attached.
 */
package com.rentedex.cmp.speech.ui.adapter;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.RecyclerView;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.rentedex.cmp.common.base.BaseApplication;
import com.rentedex.cmp.common.utils.GsonUtil;
import com.rentedex.cmp.common.utils.LogUtils;
import com.rentedex.cmp.lib_http.utile.GlideUtils;
import com.rentedex.cmp.lib_offlinecontact.entity.CMPOfflineContactMember;
import com.rentedex.cmp.m3_base.db.manager.userinfo.CMPUserInfoManager;
import com.rentedex.cmp.m3_base.db.manager.userinfo.entity.UserInfo;
import com.rentedex.cmp.speech.R;
import com.rentedex.cmp.speech.data.model.LeaveData;
import com.rentedex.cmp.speech.data.model.SpeechQaFileData;
import com.rentedex.cmp.speech.domain.controller.base.BaseController;
import com.rentedex.cmp.speech.domain.util.InvokeUtil;
import com.rentedex.cmp.speech.domain.util.XiaoZhiUtil;
import com.rentedex.cmp.speech.ui.activity.SpeechMoreActivity;
import com.rentedex.cmp.speech.ui.fragment.SpeechWebViewFragment;
import com.rentedex.cmp.speech.ui.model.BaseViewModel;
import com.rentedex.cmp.speech.ui.model.IMCardViewModel;
import com.rentedex.cmp.speech.ui.model.ScheduleViewModel;
import com.rentedex.cmp.speech.ui.model.WebViewMdel;
import com.rentedex.cmp.speech.ui.util.CommonUtils;
import com.rentedex.cmp.speech.ui.util.ViewUtils;
import com.rentedex.cmp.speech.ui.view.MeasureFlowLayoutManager;
import com.rentedex.cmp.speech.ui.view.MyListView;
import com.rentedex.cmp.speech.ui.view.clickablespan.ColorClickableSpan;
import com.rentedex.cmp.speech.ui.view.clickablespan.SpeechClickableSpan;

import io.rong.imkit.RongIM;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Implements LeaveCategorySelectListener so that a clickable leave category row can send its pick
 * back through categorySelect.
 */
public class ContentNewAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements LeaveCategoryAdapter.LeaveCategorySelectListener {
    private LayoutInflater factory;
    /**
     * The caller's list, held by reference. Refreach and Refreachs append to it, and every
     * position in this class indexes it.
     */
    private ArrayList<BaseViewModel> mList;
    private ContentAdapterClickListener listener;
    /**
     * Used only to scroll to the newest row; each use checks it for null.
     */
    private RecyclerView mRecyclerView;
    /**
     * Set only by setActivity. It is the context for the web view frame and for opening a private
     * chat from an IM card.
     */
    private AppCompatActivity activity;
    private FragmentManager fragmentManager;
    /**
     * Rebuilt from fragmentManager on every web view attach; it is only a holder for the latest
     * transaction.
     */
    private FragmentTransaction fragmentTransaction;
    private Context mContext;
    /**
     * Node type of the rows now waiting for a choice; "" means none. Refreach compares it with
     * each new model to decide whether the old choices are closed.
     */
    private String canClickNodeType = "";
    /**
     * Positions of rows bound as clickable. A rebind of the same row adds its position again.
     * Clearing handles every entry the same way, so repeats only cause extra redraws.
     */
    private List<Integer> canClickList = new ArrayList<>();

    public void setActivity(AppCompatActivity activity) {
        this.activity = activity;
        // Caches the fragment manager that onViewAttachedToWindow uses to place web view
        // fragments. Calling this with null throws here.
        fragmentManager=activity.getSupportFragmentManager();
    }

    public ContentNewAdapter(Context context, ArrayList<BaseViewModel> list, RecyclerView recyclerView) {
        this.mContext = context;
        // The list is not copied, so later changes made by the caller show up once the adapter is
        // notified.
        this.mList = list;
        mRecyclerView = recyclerView;
        factory = LayoutInflater.from(context);
    }

    public void setListener(ContentAdapterClickListener listener) {
        this.listener = listener;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder viewHolder = null;
        View view;

        switch (viewType) {
            case VIEW_TYPE_LEFT:
                view = factory.inflate(R.layout.item_speech_content_left_new, parent, false);
                viewHolder = new ContentLeftHolder(view);
                break;
            case VIEW_TYPE_RIGHT:
                view = factory.inflate(R.layout.item_speech_content_right_new, parent, false);
                viewHolder = new ContentRightHolder(view);
                break;
            case VIEW_TYPE_SCHEDULE:
                view = factory.inflate(R.layout.item_speech_schdule, parent, false);
                viewHolder = new ScheduleViewHolder(view);
                break;
            case VIEW_TYPE_DOCVIEW:
                viewHolder = new DocViewHolder(factory.inflate(R.layout.speech_todayplan_main_new, parent, false));
                break;
            case VIEW_TYPE_PERSON:
                view = factory.inflate(R.layout.item_speech_selected_people, parent, false);
                viewHolder = new SelectedPeopleHolder(view);
                break;
            case VIEW_LEFT_RIGHT:
                view = factory.inflate(R.layout.item_speech_content_left_new, parent, false);
                viewHolder = new ContentLeftHolder(view);
                break;
            case VIEW_TYPE_LEAVE:
                view = factory.inflate(R.layout.item_speech_leave_form_new, parent, false);
                viewHolder = new LeaveHolder(view);
                break;
            case VIEW_TYPE_STAFF:
                view = factory.inflate(R.layout.item_speech_staff_card_new, parent, false);
                viewHolder = new StaffCardHolder(view);
                break;
            case VIEW_TYPE_LEAVE_CATEGORY:
                view = factory.inflate(R.layout.item_speech_leave_category, parent, false);
                viewHolder = new LeaveCategoryHoler(view);
                break;
            case VIEW_TYPE_LEAVE_SEND_FAILED:
                view = factory.inflate(R.layout.item_speech_send_leaveform_failed, parent, false);
                viewHolder = new LeaveSendFailedHolder(view);
                break;
            case VIEW_TYPE_QA_FAQ_KB:
                view = factory.inflate(R.layout.item_speech_qa_content, parent, false);
                viewHolder = new ContentClickHolder(view);
                break;
            case VIEW_TYPE_QA_FAQ_FILE:
                view = factory.inflate(R.layout.item_speech_file_message_new, parent, false);
                viewHolder = new FileHolder(view);
                break;
            case VIEW_TYPE_WEBVIEW:
                // Built in code rather than inflated, using the activity, so setActivity must
                // already have run when the first web view row appears.
                FrameLayout fl=new FrameLayout(activity);
                FrameLayout.LayoutParams paras=new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,FrameLayout.LayoutParams.WRAP_CONTENT);
                fl.setBackgroundResource(R.color.transparent);
                fl.setLayoutParams(paras);
                // Each frame gets its own id, counting down from id_2's start value: the first
                // frame takes the start value and the next takes one less. The fragment
                // transaction finds its container by this id.
                fl.setId(id_2--);
                viewHolder = new WebViewHolder(fl);
                break;
            case VIEW_TYPE_CANCELED:
                view=factory.inflate(R.layout.item_speech_cancel,parent,false);
                // Canceled rows show fixed layout content; onBindViewHolder has no branch for this
                // holder.
                viewHolder =new RecyclerView.ViewHolder(view) {};
                break;
            case VIEW_TYPE_IM_CARD:
                view = factory.inflate(R.layout.item_speech_im_card, parent, false);
                viewHolder = new ImHolder(view);
                break;
            default:
                viewHolder = new RecyclerView.ViewHolder(new View(mContext)) {
                };
                break;
        }
        return viewHolder;
    }

    /**
     * Returned by getItemViewType and switched on in onCreateViewHolder. Only their distinctness
     * matters.
     */
    static final int VIEW_TYPE_LEFT = 29;
    static final int VIEW_TYPE_RIGHT = 28;
    static final int VIEW_TYPE_PERSON = 21;
    static final int VIEW_TYPE_SCHEDULE = 9;
    static final int VIEW_TYPE_DOCVIEW = 12;
    static final int VIEW_LEFT_RIGHT = 25;
    static final int VIEW_TYPE_LEAVE = 31;
    static final int VIEW_TYPE_STAFF = 32;
    static final int VIEW_TYPE_LEAVE_CATEGORY = 33;
    static final int VIEW_TYPE_LEAVE_SEND_FAILED = 34;
    static final int VIEW_TYPE_HELP = 36;
    static final int VIEW_TYPE_QA_FAQ_KB = 37;
    static final int VIEW_TYPE_QA_FAQ_FILE = 38;
    static final int VIEW_TYPE_WEBVIEW=43;
    static final int VIEW_TYPE_CANCELED=44;
    static final int VIEW_TYPE_IM_CARD=45;
    /**
     * Passed to every SpeechClickableSpan built in addClickablePart. A tap turns off every
     * registered row, redraws each one and empties the list. The answer goes to the listener 500
     * ms later. canClickNodeType is left as it is here; only Refreach resets it.
     */
    private SpeechClickableSpan.ContentClickListener contentClickListener = new SpeechClickableSpan.ContentClickListener() {
        @Override
        public void onClick(View view, String string, String type) {
            for (int integer : canClickList) {
                mList.get(integer).setCanClick(false);
                specialUpdate(integer);
            }
            canClickList.clear();
            // The Handler is made on the thread that handles the click, so resultData runs there.
            // listener must have been set, or this throws when it runs.
            new Handler().postDelayed(() -> listener.resultData(string, type), 500);
        }
    };
    /**
     * Next id for a web view frame, decreased after each use.
     */
    private int id_2=0xFFFFFE;

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        LogUtils.i("wuwu",()->holder.getClass().getSimpleName()+position);
        if (holder instanceof WebViewHolder) {
            ((WebViewHolder)holder).setPosition(position);
        }else if(holder instanceof ImHolder){
            ImHolder imHolder= (ImHolder) holder;
            // Assumes an im_card row always holds an IMCardViewModel whose data is a
            // CMPOfflineContactMember; anything else throws ClassCastException.
            IMCardViewModel model= (IMCardViewModel) mList.get(position);
            imHolder.tipTv.setText(model.getWord());
            CMPOfflineContactMember member= (CMPOfflineContactMember) model.getData();
            imHolder.acceptContentTv.setText(model.getContent());
            imHolder.acceptNameTv.setText("发送给: "+member.getName());
            // Opens a private chat with the member's org id and name, using the activity given to
            // setActivity.
            imHolder.itemView.setOnClickListener(v -> RongIM.getInstance().startPrivateChat(activity, member.getOrgID(),member.getName()));
            UserInfo userInfo= CMPUserInfoManager.getUserInfo();
            // The sender avatar is loaded by the current user's id. With no stored user info, the
            // default drawable is used instead.
            if(userInfo!=null){
                String senderAvatar=userInfo.getUserID();
                GlideUtils.loadHandler(mContext,senderAvatar,imHolder.senderIcon,true);
            }else {
                GlideUtils.loadFromRes(mContext,R.drawable.ic_speech_def_user,imHolder.senderIcon);
            }
        } else if(holder instanceof ScheduleViewHolder){
            ScheduleViewHolder scheduleViewHolder= (ScheduleViewHolder) holder;
            // A new list view is built on every bind. The container is emptied first so that a
            // recycled holder does not stack lists.
            MyListView scheduleMyListView= (MyListView) View.inflate(mContext, R.layout.speech_view_mylistview, null);
            LinearLayout.LayoutParams lp=new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,LinearLayout.LayoutParams.WRAP_CONTENT);
            scheduleMyListView.setLayoutParams(lp);
            scheduleMyListView.setDivider(mContext.getResources().getDrawable(R.drawable.rc_cs_group_list_divide_line));
            scheduleViewHolder.container.removeAllViews();
            scheduleViewHolder.container.addView(scheduleMyListView);
            ScheduleViewModel scheduleViewModel=(ScheduleViewModel) mList.get(position);
            scheduleMyListView.setAdapter(new TodayArrangeAdapter(mContext, scheduleViewModel.getPlanList()));
        }else if (holder instanceof ContentLeftHolder) {
            ContentLeftHolder viewHolder = (ContentLeftHolder) holder;
            // addClickablePart turns links and ## segments into spans and may register this row as
            // clickable. LinkMovementMethod is what lets those spans receive taps.
            viewHolder.contentTv.setText(addClickablePart(mList.get(position), position));
            viewHolder.contentTv.setMovementMethod(LinkMovementMethod.getInstance());
        } else if (holder instanceof ContentRightHolder) {
            ContentRightHolder viewHolder = (ContentRightHolder) holder;
            viewHolder.contentTv.setText(mList.get(position).getWord());
            // Only the row at editPosition, the newest user message recorded by Refreach, shows
            // its edit control; all others hide it.
            if(position==editPosition){
                viewHolder.editLy.setVisibility(View.VISIBLE);
            }else {
                viewHolder.editLy.setVisibility(View.GONE);
            }
            // The lambda captures the position at bind time and sends that row's text back through
            // listener.edit.
            viewHolder.editLy.setOnClickListener(v -> listener.edit(mList.get(position).getWord()));
        } else if (holder instanceof DocViewHolder) {
            DocViewHolder viewHolder = (DocViewHolder) holder;
            // Every document-style node type listed in getItemViewType arrives here, so all of
            // them must carry a ScheduleViewModel.
            initDocView((ScheduleViewModel) mList.get(position), viewHolder, position);
        } else if (holder instanceof SelectedPeopleHolder) {
            SelectedPeopleHolder viewHolder = (SelectedPeopleHolder) holder;
            viewHolder.tvPeople.setText(mList.get(position).getWord());
        } else if (holder instanceof LeaveHolder) {
            final LeaveHolder leaveHolder = (LeaveHolder) holder;
            Object object = mList.get(position).getData();
            // The fields are filled only when the data is LeaveData; otherwise the row is left
            // unchanged.
            if (object instanceof LeaveData) {
                LeaveData data = (LeaveData) object;
                leaveHolder.categoryTv.setText(data.getCategory());
                leaveHolder.beginTimeTv.setText(data.getBegin());
                leaveHolder.endTimeTv.setText(data.getEnd());
                // Appending to "" turns the day count into text.
                leaveHolder.totalTimeTv.setText(data.getDays() + "");
                if (TextUtils.isEmpty(data.getReason())) {
                    // With no reason given, a default sentence is built from the start time and
                    // the category.
                    leaveHolder.reasonTv.setText("我于" + data.getBegin() + "请" + data.getCategory());
                } else {
                    leaveHolder.reasonTv.setText(data.getReason());
                }
            }
        } else if (holder instanceof StaffCardHolder) {
            StaffCardHolder viewHolder = (StaffCardHolder) holder;
            CMPOfflineContactMember data = (CMPOfflineContactMember) mList.get(position).getData();
            // Null member data leaves the card unchanged.
            if (data != null) {
                GlideUtils.loadHandler(mContext, data.getOrgID(), viewHolder.staffIconIv, true);
                viewHolder.staffNameTv.setText(data.getName());

                viewHolder.staffDepartMentJobTv.setText(data.getDeptName()+"-" + data.getPostName());

                viewHolder.staffPhoneTv.setText(XiaoZhiUtil.getMobilePhone(data));

                // The action bar appears only while the model is clickable. Binding then registers
                // the row under "STAFF". Because Refreach leaves rows alone when the new model's
                // node type equals canClickNodeType, a later STAFF model keeps earlier cards open.
                if(mList.get(position).isCanClick()) {
                    UserInfo userInfo= CMPUserInfoManager.getUserInfo();
                    // The IM action needs the "uc" permission and a logged-in user, and the card
                    // must not be that user. With no user info, the check fails and the action is
                    // hidden.
                    if (InvokeUtil.hasPermissionsByAppKey("uc") && userInfo!=null && !data.getOrgID().equals(userInfo.getUserID())) {
                        viewHolder.staffImTv.setVisibility(View.VISIBLE);
                    } else {
                        viewHolder.staffImTv.setVisibility(View.GONE);
                    }

                    if (InvokeUtil.hasPermissionsByAppKey("newcoll")) {
                        viewHolder.staffCollTv.setVisibility(View.VISIBLE);
                    } else {
                        viewHolder.staffCollTv.setVisibility(View.GONE);
                    }

                    // Clearing clickString lets a recycled or redrawn holder accept a new tap;
                    // StaffCardHolder.onClick ignores taps while it is set.
                    viewHolder.setClickString("");
                    // Call and message are hidden when the phone is empty or equals the masked
                    // value "******".
                    if (TextUtils.isEmpty(XiaoZhiUtil.getMobilePhone(data)) || "******".equals(XiaoZhiUtil.getMobilePhone(data))) {
                        viewHolder.staffCallTv.setVisibility(View.GONE);
                        viewHolder.staffMessageTv.setVisibility(View.GONE);
                    } else {
                        viewHolder.staffCallTv.setVisibility(View.VISIBLE);
                        viewHolder.staffMessageTv.setVisibility(View.VISIBLE);
                    }
                    canClickList.add(position);
                    canClickNodeType = "STAFF";
                    viewHolder.staffActionlayout.setVisibility(View.VISIBLE);
                }else {
                    viewHolder.staffActionlayout.setVisibility(View.GONE);
                }
            }
        }else if(holder instanceof LeaveCategoryHoler){
            LogUtils.i("wujie",()->"LeaveCategoryHoler");
            final LeaveCategoryHoler holer=(LeaveCategoryHoler)holder;
            // A new layout manager and adapter are made per bind, so the category list always
            // reflects the current clickable state.
            holer.leaveCategoryRv.setLayoutManager(new MeasureFlowLayoutManager(mContext));
            LeaveCategoryAdapter adapter = new LeaveCategoryAdapter(mContext);
            // While clickable, picks come back through categorySelect. Otherwise the next row's
            // text is shown as the chosen category, so a closed category row must be followed by
            // at least one row, or get(position+1) throws.
            if(mList.get(position).isCanClick()){
                canClickList.add(position);
                canClickNodeType="LEAVECATEGORY";
                adapter.setListener(this);
            }else {
                adapter.setSeletString(mList.get(position+1).getWord());
            }
            holer.leaveCategoryRv.setAdapter(adapter);
        }else if(holder instanceof LeaveSendFailedHolder){
            LeaveSendFailedHolder sendFailedHolder=(LeaveSendFailedHolder)holder;
            BaseViewModel viewModel=mList.get(position);
            // The jump button gets the first label when the message mentions the process-node
            // phrase, and the second label otherwise. The chosen label is what the jump tap sends
            // back.
            if(mList.get(position).getWord().contains("流程节点")){
                sendFailedHolder.jumpTv.setText("选择");
            }else {
                sendFailedHolder.jumpTv.setText("查看");
            }
            if(viewModel.isCanClick()) {

                canClickList.add(position);
                // Records this model's own node type, so a later model with that same node type
                // does not close this prompt in Refreach.
                canClickNodeType = viewModel.getNodeType();
                sendFailedHolder.setClickString("");
                sendFailedHolder.failedActionLayout.setVisibility(View.VISIBLE);
            }else {
                sendFailedHolder.failedActionLayout.setVisibility(View.GONE);
            }
        }else if(holder instanceof ContentClickHolder){
            ContentClickHolder contentClickHolder=(ContentClickHolder)holder;
            // FAQ rows show a spannable the model already built; the movement method makes its
            // spans tappable.
            contentClickHolder.contentTv.setText(mList.get(position).getSpannableStringBuilder());
            contentClickHolder.contentTv.setMovementMethod(LinkMovementMethod.getInstance());
        }else if(holder instanceof FileHolder){
            FileHolder fileHolder=(FileHolder)holder;
            Object object = mList.get(position).getData();
            if(object instanceof SpeechQaFileData){
                SpeechQaFileData fileData=(SpeechQaFileData) object;
                fileHolder.fileNameTv.setText(fileData.getFilename());
                try {
                    // The size arrives as a string. A value that does not parse leaves the size
                    // text unchanged, apart from the printed stack trace.
                    fileHolder.fileSizeTv.setText(CommonUtils.formatFileSize(Long.valueOf(fileData.getFileSize())));
                } catch (NumberFormatException e) {
                    e.printStackTrace();
                }
                // The icon is picked by the extension formed from "." plus the file type.
                fileHolder.fileTypeImage.setImageDrawable(mContext.getResources().getDrawable(CommonUtils.fileTypeImageId(BaseApplication.getInstance(),"."+fileData.getType())));
                fileHolder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        listener.download(fileData);
                    }
                });
            }
        }
    }

    @Override
    public int getItemViewType(int position) {
        BaseViewModel viewModel = mList.get(position);
        if ("firstnote".equals(viewModel.getNodeType())) {
            return VIEW_LEFT_RIGHT;
        } else if ("docview".equals(viewModel.getNodeType())
                || "todoview".equals(viewModel.getNodeType())
                || "bulview".equals(viewModel.getNodeType())
                || "docview".equals(viewModel.getNodeType())
                || "colview".equals(viewModel.getNodeType())
                || "SCHEDULE_EXPENSE".equals(viewModel.getNodeType())
                || "SEARCHSTA".equals(viewModel.getNodeType())
                || "SEARCHNEWS".equals(viewModel.getNodeType())) {
            return VIEW_TYPE_DOCVIEW;
        }else if("LEAVECATEGORY".equals(viewModel.getNodeType())||"LEAVESENDFAILED".equals(viewModel.getNodeType())){
            return VIEW_TYPE_LEFT;
        } else if("scheduleview".equals(viewModel.getNodeType())||"schedule".equals(viewModel.getNodeType())){
            return VIEW_TYPE_SCHEDULE;
        }else if ("STAFF".equals(viewModel.getNodeType())) {
            return VIEW_TYPE_STAFF;
        } else if ("LEAVE".equals(viewModel.getNodeType())) {
            return VIEW_TYPE_LEAVE;
        }  else if ("HELP".equals(viewModel.getNodeType())) {
            return VIEW_TYPE_HELP;
        }else if ("FAQ_KB".equals(viewModel.getNodeType())) {
            return VIEW_TYPE_QA_FAQ_KB;
        }else if ("FAQ_FILE".equals(viewModel.getNodeType())) {
            return VIEW_TYPE_QA_FAQ_FILE;
        }else if ("webView".equals(viewModel.getNodeType())) {
            return VIEW_TYPE_WEBVIEW;
        }else if ("canceled".equals(viewModel.getNodeType())) {
            return VIEW_TYPE_CANCELED;
        }else if ("im_card".equals(viewModel.getNodeType())) {
            return VIEW_TYPE_IM_CARD;
        }else if (viewModel.isPerson()) {
            return VIEW_TYPE_RIGHT;
        }
        return VIEW_TYPE_LEFT;
    }

    @Override
    public int getItemCount() {
        return mList.size();
    }
    /**
     * Position of the row whose edit control is shown; starts at the first row.
     */
    private int editPosition=0;

    /**
     * Appends one model. The order matters: it first closes stale choices, then moves the edit
     * marker, then appends and posts the redraw. Synchronized so that these steps do not
     * interleave across threads calling it.
     */
    public synchronized void Refreach(BaseViewModel viewModel) {
        LogUtils.i("wujie",()->"viewModel"+viewModel.getNodeType()+"---"+viewModel.getWord()+canClickNodeType);
        // Old choices are closed when the model is not a user message (or is firstnote), is not
        // UNITNOTE, and either differs in node type from canClickNodeType or is "member" or
        // "option". Example: with "STAFF" open, an incoming bot model of type "HELP" closes the
        // staff cards, while another "STAFF" model keeps them.
        if((!viewModel.isPerson()||"firstnote".equals(viewModel.getNodeType()))&&!"UNITNOTE".equals(viewModel.getNodeType()) && (!canClickNodeType.equals(viewModel.getNodeType())||"member".equals(viewModel.getNodeType())||"option".equals(viewModel.getNodeType()))){
            for (int integer : canClickList){
                mList.get(integer).setCanClick(false);
                specialUpdate(integer);
            }
            canClickNodeType="";
            canClickList.clear();
        }
        // editPosition becomes the index the new item is about to take. Example: with 4 rows, a
        // user message lands at index 4, editPosition becomes 4, and old row lastPosition is
        // redrawn so it hides its edit control. With an empty list the marker stays at 0.
        if(viewModel.isPerson()&&mList.size()>0){
            int lastPosition=editPosition;
            editPosition=mList.size();
            specialUpdate(lastPosition);
        }
        // Inserting at getItemCount() is the same as appending at the end.
        mList.add(getItemCount(), viewModel);
        // The posted update reads the item count when it runs, so it targets the newest row even
        // if more rows were added in between.
        specialUpdate();
    }

    /**
     * Bulk append. It redraws the whole list and scrolls to the end, but does not touch
     * canClickList, canClickNodeType or editPosition.
     */
    public void Refreachs(ArrayList<BaseViewModel> viewModels) {
        mList.addAll(getItemCount(), viewModels);
        notifyDataSetChanged();
        if (mRecyclerView != null)
            mRecyclerView.scrollToPosition(getItemCount() - 1);

    }

    /**
     * Callbacks to the owner. resultData carries the chosen text and a type tag, which is "" for
     * category and failed-send answers. edit carries the text of a user message. download carries
     * the tapped file.
     */
    public interface ContentAdapterClickListener {
        public void download(SpeechQaFileData fileData);
        public void resultData(String result, String other);
        public void edit(String result);
    }

    /**
     * Fills a document-style card in three parts: the plan list with its header, the beyond
     * header, and the beyond list with its footer. Views are removed and rebuilt each time, so a
     * recycled holder shows only the current model.
     */
    private void initDocView(final ScheduleViewModel viewData, DocViewHolder viewHolder, int position) {
        // An empty plan list or a plan head of "" clears the plan list and hides its header.
        if (viewData.getPlanList().size() == 0 || "".equals(viewData.getPlanHead())) {
            viewHolder.llplan.removeAllViews();
            viewHolder.planhead.setVisibility(View.GONE);
        } else {
            {
                //展示当前计划总标题
                viewHolder.llplan.removeAllViews();
                // The beyond list is emptied here too; the beyond part below either refills it or
                // empties it again.
                viewHolder.llbeyond.removeAllViews();
                //将对应的数据填充到这个自定义组件中
                viewHolder.planhead.setVisibility(View.VISIBLE);
                ViewUtils.settext(viewHolder.plantitle, viewData.getPlanHead());
                MyListView mvPlanlist = (MyListView) View.inflate(mContext, R.layout.speech_view_mylistview, null);
                viewHolder.llplan.addView(mvPlanlist);
                // The adapter is set on the inner list view with id lv_mylistview, found inside
                // the inflated layout.
                MyListView innerListView = (MyListView) mvPlanlist.findViewById(R.id.lv_mylistview);
                LogUtils.i("wujie",()->"scheduleViewModel--"+viewData.getPlanList().size());
                innerListView.setAdapter(new TodayPlanAdapter(mContext, viewData.getPlanList()));
            }
        }
        //特殊日期的标题控件
        if (viewData.getBeyondhead() == null || "".equals(viewData.getBeyondhead())) {
            viewHolder.beyondhead.setVisibility(View.GONE);
        } else {
            viewHolder.beyondhead.setVisibility(View.VISIBLE);
            ViewUtils.settext(viewHolder.beyondtitle, viewData.getBeyondhead());
        }
        // With no beyond content, the beyond list is cleared and the footer is hidden.
        if (viewData.getBeyondContentList().size() == 0) {
            viewHolder.llbeyond.removeAllViews();
            viewHolder.llfoot.setVisibility(View.GONE);
        } else {
            // A fresh list view per bind, placed into llbeyond after llbeyond is emptied.
            MyListView mvBeyondlist = (MyListView) View.inflate(mContext, R.layout.speech_view_mylistview, null);
            {
                viewHolder.llbeyond.removeAllViews();
                viewHolder.llbeyond.addView(mvBeyondlist);
                MyListView innerListView = (MyListView) mvBeyondlist.findViewById(R.id.lv_mylistview);
                // scheduleview gets an adapter that receives only the number of beyond items. Its
                // footer text comes from getFoot, because addClickablePart reads the foot of a
                // ScheduleViewModel, and it can carry links.
                if(viewData.getNodeType().equals("scheduleview")){
                    innerListView.setAdapter(new TodayBeyondNumberAdapter(mContext, viewData.getBeyondContentList().size()));
                    if (viewData.getFoot() != null && !"".equals(viewData.getFoot())) {
                        viewHolder.llfoot.setVisibility(View.VISIBLE);
                        viewHolder.llfootmore.setVisibility(View.GONE);
                        viewHolder.tvfootnormal.setVisibility(View.VISIBLE);
                        viewHolder.tvfootnormal.setText(addClickablePart(viewData, position));
                        viewHolder.tvfootnormal.setMovementMethod(LinkMovementMethod.getInstance());
                    } else {
                        viewHolder.llfoot.setVisibility(View.GONE);
                    }
                }else if(viewData.getNodeType().equals("SCHEDULE_EXPENSE")){
                    if (viewData.getFoot() != null && !"".equals(viewData.getFoot())) {
                        viewHolder.llfoot.setVisibility(View.VISIBLE);
                        viewHolder.llfootmore.setVisibility(View.GONE);
                        viewHolder.tvfootnormal.setVisibility(View.VISIBLE);
                        viewHolder.tvfootnormal.setText(addClickablePart(viewData,position));
                        viewHolder.tvfootnormal.setMovementMethod(LinkMovementMethod.getInstance());
                        viewHolder.footView.setVisibility(View.GONE);
                    } else {
                        viewHolder.llfoot.setVisibility(View.VISIBLE);
                        viewHolder.llfootmore.setVisibility(View.GONE);
                        viewHolder.tvfootnormal.setVisibility(View.GONE);
                        viewHolder.footView.setVisibility(View.VISIBLE);
                    }
                    //实例化自定义的adapter
                    innerListView.setAdapter(new TodayBeyondAdapter(mContext, viewData.getBeyondContentList()));
                }else{
                    // A total above 5 shows only the first five beyond items plus a more link.
                    // Example: total "8" copies items 0 to 4. The list must then hold at least
                    // five items, or get(i) throws. A total that is not a number makes parseInt
                    // throw.
                    if(!TextUtils.isEmpty(viewData.total)&&Integer.parseInt(viewData.total)>5){
                        viewHolder.llfoot.setVisibility(View.VISIBLE);
                        viewHolder.tvfootnormal.setVisibility(View.GONE);
                        viewHolder.footView.setVisibility(View.GONE);
                        viewHolder.llfootmore.setVisibility(View.VISIBLE);
                        // A new model used only as a container for the five items shown; the click
                        // handler below reads its list.
                        ScheduleViewModel scheduleViewModelnew = new ScheduleViewModel();
                        viewHolder.tvfootmore.setText("查看更多");
                        for(int i=0;i<5;i++){
                            scheduleViewModelnew.getBeyondContentList().add(viewData.getBeyondContentList().get(i));
                        }
                        innerListView.setAdapter(new TodayBeyondAdapter(mContext, scheduleViewModelnew.getBeyondContentList()));
                        viewHolder.llfootmore.setOnClickListener(
                                new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        // Calls stopListener(false) on the controller before
                                        // leaving this screen.
                                        BaseController.getInstance(mContext).stopListener(false);
                                        Intent intent = new Intent();
                                        // SEARCHSTA opens SpeechMoreActivity with moreUrl as the
                                        // search key and, under "all", the five items shown as
                                        // JSON. Every other type opens moreUrl in the web view
                                        // activity. The new-task flag allows starting an activity
                                        // from a context that may not be an activity.
                                        if (viewData.getNodeType().equals("SEARCHSTA")) {
                                            intent.setClass(mContext, SpeechMoreActivity.class);
                                            intent.putExtra("searchKey", viewData.getMoreUrl());
                                            String listString = GsonUtil.toJson(scheduleViewModelnew.getBeyondContentList());
                                            intent.putExtra("all", listString);
                                            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                            mContext.startActivity(intent);
                                        } else {
                                            intent.putExtra("showrobort", false);
                                            intent.putExtra("isH5",true);
                                            intent.putExtra("url", XiaoZhiUtil.setScreenAuto(viewData.getMoreUrl()));
                                            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                            InvokeUtil.startWebViewActivity(mContext,intent);
                                        }
                                    }

                                }
                        );
                    }else{
                        // Five or fewer items, or no total: the full beyond list is shown, with
                        // the link footer when there is a foot and the plain footView when there
                        // is not.
                        if (viewData.getFoot() != null && !"".equals(viewData.getFoot())) {
                            viewHolder.llfoot.setVisibility(View.VISIBLE);
                            viewHolder.llfootmore.setVisibility(View.GONE);
                            viewHolder.tvfootnormal.setVisibility(View.VISIBLE);
                            viewHolder.tvfootnormal.setText(addClickablePart(viewData,position));
                            viewHolder.tvfootnormal.setMovementMethod(LinkMovementMethod.getInstance());
                            viewHolder.footView.setVisibility(View.GONE);
                        } else {
                            viewHolder.llfoot.setVisibility(View.VISIBLE);
                            viewHolder.llfootmore.setVisibility(View.GONE);
                            viewHolder.tvfootnormal.setVisibility(View.GONE);
                            viewHolder.footView.setVisibility(View.VISIBLE);
                        }
                        //实例化自定义的adapter
                        innerListView.setAdapter(new TodayBeyondAdapter(mContext, viewData.getBeyondContentList()));
                    }
                }
            }
        }
    }

    /**
     * Posted to the main-thread queue, so the change notice and scroll run after the current work.
     * The count is read when the task runs.
     */
    private void specialUpdate() {
        new Handler().post(new Runnable() {
            @Override
            public void run() {
                notifyItemChanged(getItemCount() - 1);
                if(mRecyclerView!=null) {
                    mRecyclerView.scrollToPosition(getItemCount() - 1);
                }
            }
        });
    }

    /**
     * Posted as well, so rows changed inside a click or an append are redrawn after the current
     * pass finishes.
     */
    private void specialUpdate(int position) {
        new Handler().post(new Runnable() {
            @Override
            public void run() {
                notifyItemChanged(position);
            }
        });
    }

    @Override
    public void categorySelect(String string) {
        listener.resultData(string,"");
    }


    /**
     * Matches [text](target) lazily, where neither part contains ']'. Only group 1, the visible
     * text, is used.
     */
    private static final Pattern markDownPattern = Pattern.compile("\\[([^\\]]*?)\\]\\(([^\\]]*?)\\)");

    /**
     * 把markdown格式的链接标记成可点击的
     * <p>
     * [text](url)
     *
     * @param viewModel
     * @param position
     */
    private SpannableStringBuilder addClickablePart(BaseViewModel viewModel, final int position) {
        // Builds the row text for left rows and schedule footers, using the foot instead of the
        // word for a ScheduleViewModel. Markdown links take priority; otherwise ## segments become
        // choices and $$ segments get colour spans. It also changes canClickNodeType and
        // canClickList, so calling it registers choices.
        String word = viewModel.getWord();

        if(viewModel instanceof ScheduleViewModel){
            word=((ScheduleViewModel) viewModel).getFoot();
        }

        Matcher m = markDownPattern.matcher(word);
        SpannableString ss = null;
        SpannableStringBuilder ssb = new SpannableStringBuilder();

        // Every link becomes a span carrying its text, the model's node type and this position,
        // and reports taps through contentClickListener.
        if (m.find()) {
            SpeechClickableSpan clickableSpan;
            // Plain text between and after matches is copied as-is. For example, "a[x](u)b"
            // yields "axb".
            ssb.append(word.substring(0, m.start()));
            String fName = m.group(1);
            // Only the link text is kept; the bracket and target part of each match is dropped.
            ss = new SpannableString(fName);

            clickableSpan = new SpeechClickableSpan(mContext, fName, viewModel.getNodeType(),position,contentClickListener);
            ss.setSpan(clickableSpan, 0, fName.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            ssb.append(ss);
            int preIndex = m.end();
            boolean find = m.find();
            while (find) {
                ssb.append(word.substring(preIndex, m.start()));
                fName = m.group(1);
                ss = new SpannableString(fName);
                clickableSpan = new SpeechClickableSpan(mContext, fName,viewModel.getNodeType(), position,contentClickListener);
                ss.setSpan(clickableSpan, 0, fName.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                ssb.append(ss);
                preIndex = m.end();
                find = m.find();
            }
            // Appends whatever follows the last match.
            ssb.append(word.substring(preIndex));
            return ssb;
        } else {
            //注意，一次只能有两种，##或者$$,$$用于颜色标记
            String[] noteStringList;
            if(word.contains("")){
                // canClickNodeType takes this model's node type unless it is currently "SAMENAME".
                // scheduleview is then stored as "option", which Refreach treats as a node type
                // that always closes old choices.
                if(word.contains("##")){
                    if(!canClickNodeType.equals("SAMENAME")){
                        canClickNodeType=viewModel.getNodeType();
                    }

                    if(canClickNodeType.equals("scheduleview")){
                        //高级广搜也将其设置为option
                        canClickNodeType="option";
                    }
                    // After splitting, odd indexes are the marked parts. Example: "pick ##A## or
                    // ##B##" gives ["pick ", "A", " or ", "B"], so A and B become clickable.
                    // Trailing empty parts are dropped by split.
                    noteStringList= word.split("##");
                    // A clickable row registers its position and gets spans. A closed row shows
                    // the same text with the markers removed and nothing to tap.
                    if(viewModel.isCanClick()){
                        canClickList.add(position);
                        for(int i=0;i<noteStringList.length;i++){
                            if(i%2==0){
                                ssb.append(noteStringList[i]);
                            }else {
                                ss = new SpannableString(noteStringList[i]);
                                ss.setSpan(new SpeechClickableSpan(mContext, noteStringList[i], viewModel.getNodeType(), position,contentClickListener), 0, noteStringList[i].length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                                ssb.append(ss);
                            }
                        }
                    }else {
                        for(String string : noteStringList){
                            ssb.append(string);
                        }
                    }
                }else if(word.contains("$$")){
                    // $$ is escaped because split takes a regex. Odd parts get a
                    // ColorClickableSpan, which is not tied to contentClickListener or
                    // canClickList.
                    noteStringList= word.split("\\$\\$");
                    for(int i=0;i<noteStringList.length;i++){
                        if(i%2==0){
                            ssb.append(noteStringList[i]);
                        }else {
                            ss = new SpannableString(noteStringList[i]);
                            ss.setSpan(new ColorClickableSpan(mContext,noteStringList[i]), 0, noteStringList[i].length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                            ssb.append(ss);
                        }
                    }
                }else {
                    // Text with no markers is shown as it is.
                    ssb.append(word);
                }
            }
        }
        return ssb;
    }

    /**
     * Wraps the container that holds the schedule list rebuilt on every bind.
     */
    private class ScheduleViewHolder extends RecyclerView.ViewHolder {
        private LinearLayout container;
        private ScheduleViewHolder(View view) {
            super(view);
            container=view.findViewById(R.id.container);
        }
    }

    /**
     * Used for plain left rows and for firstnote rows; its text view shows addClickablePart
     * output.
     */
    public class ContentLeftHolder extends RecyclerView.ViewHolder {
        private TextView contentTv;
        public ContentLeftHolder(View itemView) {
            super(itemView);
            contentTv = (TextView) itemView.findViewById(R.id.tv_left);
        }
    }

    /**
     * User message row with an edit control that only the row at editPosition shows.
     */
    public class ContentRightHolder extends RecyclerView.ViewHolder {
        private TextView contentTv;
        private TextView editLy;
        public ContentRightHolder(View itemView) {
            super(itemView);
            contentTv = (TextView) itemView.findViewById(R.id.tv_right);
            editLy = (TextView) itemView.findViewById(R.id.lv_right_edit);
        }
    }

    /**
     * Views of a document-style card: plan header and list, beyond header and list, and a footer
     * whose text, more link and plain view are shown one at a time by initDocView.
     */
    public class DocViewHolder extends RecyclerView.ViewHolder {
        private LinearLayout planhead;
        private TextView plantitle;
        private LinearLayout llplan;
        private LinearLayout beyondhead;
        private TextView beyondtitle;
        private LinearLayout llbeyond;
        private LinearLayout llfoot;
        private TextView tvfootnormal;
        private LinearLayout llfootmore;
        private TextView tvfootmore;
        private ImageView ivfoot;
        private View footView;

        public DocViewHolder(View itemView) {
            super(itemView);
            planhead=(LinearLayout) itemView.findViewById(R.id.ll_plantitle);
            plantitle=(TextView) itemView.findViewById(R.id.tv_today);
            llplan=(LinearLayout) itemView.findViewById(R.id.ll_plan);
            beyondhead=(LinearLayout) itemView.findViewById(R.id.ll_beyondtitle);
            beyondtitle=(TextView) itemView.findViewById(R.id.tv_beyondtitle);
            llbeyond=(LinearLayout) itemView.findViewById(R.id.ll_beyond);
            llfoot=(LinearLayout) itemView.findViewById(R.id.ll_foot);
            tvfootnormal=(TextView) itemView.findViewById(R.id.tv_foot_normal);
            llfootmore=(LinearLayout) itemView.findViewById(R.id.ll_foot_more);
            tvfootmore=(TextView) itemView.findViewById(R.id.tv_foot_more);
            ivfoot=(ImageView) itemView.findViewById(R.id.iv_foot_more);
            footView =itemView.findViewById(R.id.footer_view);
        }
    }

    public class SelectedPeopleHolder extends RecyclerView.ViewHolder {
        private TextView tvPeople;
        public SelectedPeopleHolder(View itemView) {
            super(itemView);
            tvPeople = (TextView) itemView.findViewById(R.id.tv_speech_selected_people);
        }
    }

    /**
     * Read-only leave form: category, start, end, day count and reason.
     */
    public class LeaveHolder extends RecyclerView.ViewHolder {

        private TextView beginTimeTv;
        private TextView endTimeTv;
        private TextView categoryTv;
        private TextView reasonTv;
        private TextView totalTimeTv;

        public LeaveHolder(View itemView) {
            super(itemView);
            beginTimeTv = (TextView) itemView.findViewById(R.id.speech_leave_begin_time_tx);
            endTimeTv = (TextView) itemView.findViewById(R.id.speech_leave_end_time_tx);
            categoryTv = (TextView) itemView.findViewById(R.id.speech_leave_category_tx);
            reasonTv = (TextView) itemView.findViewById(R.id.speech_leave_reason_tv);
            totalTimeTv = (TextView) itemView.findViewById(R.id.speech_leave_total_time_tx);
        }
    }

    /**
     * Holds the inner RecyclerView that shows leave categories as a flow.
     */
    public class LeaveCategoryHoler extends RecyclerView.ViewHolder {

        private RecyclerView leaveCategoryRv;

        public LeaveCategoryHoler(View itemView) {
            super(itemView);
            leaveCategoryRv = (RecyclerView) itemView.findViewById(R.id.speech_leave_category_rv);
        }
    }

    /**
     * Four action buttons share one click handler. clickString acts as a one-shot latch: the first
     * tap fills it and sends it, later taps are ignored, and onBindViewHolder clears it again
     * while the card is clickable.
     */
    public class StaffCardHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        private ImageView staffIconIv;
        private TextView staffNameTv;
        private TextView staffDepartMentJobTv;
        private TextView staffPhoneTv;
        private LinearLayout staffActionlayout;
        private TextView staffCollTv;
        private TextView staffImTv;
        private TextView staffCallTv;
        private TextView staffMessageTv;
        private String clickString="";
        public StaffCardHolder(View itemView) {
            super(itemView);
            staffIconIv = (ImageView) itemView.findViewById(R.id.speech_staff_icon_iv);
            staffNameTv = (TextView) itemView.findViewById(R.id.speech_staff_name_tv);
            staffDepartMentJobTv = (TextView) itemView.findViewById(R.id.speech_staff_department_job_tv);
            staffPhoneTv = (TextView) itemView.findViewById(R.id.speech_staff_phone_tv);
            staffActionlayout = (LinearLayout) itemView.findViewById(R.id.speech_staff_action_layout);
            staffCollTv = (TextView) itemView.findViewById(R.id.speech_staff_card_coll_tv);
            staffImTv = (TextView) itemView.findViewById(R.id.speech_staff_card_im_tv);
            staffCallTv = (TextView) itemView.findViewById(R.id.speech_staff_card_call_tv);
            staffMessageTv = (TextView) itemView.findViewById(R.id.speech_staff_card_message_tv);

            staffCallTv.setOnClickListener(this);
            staffMessageTv.setOnClickListener(this);
            staffCollTv.setOnClickListener(this);
            staffImTv.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            if(TextUtils.isEmpty(clickString)){
                int vId = v.getId();
                if (vId == R.id.speech_staff_card_call_tv) {
                    // Each button sends its own string resource as the answer, tagged "STAFF".
                    clickString=mContext.getString(R.string.speech_staff_call);
                } else if (vId == R.id.speech_staff_card_message_tv) {
                    clickString=mContext.getString(R.string.speech_staff_message);
                } else if (vId == R.id.speech_staff_card_coll_tv) {
                    clickString=mContext.getString(R.string.speech_staff_coll);
                } else if (vId == R.id.speech_staff_card_im_tv) {
                    clickString=mContext.getString(R.string.speech_staff_im);
                }
                listener.resultData(clickString,"STAFF");
            }
        }

        public void setClickString(String clickString) {
            this.clickString = clickString;
        }
    }

    @Override
    public void onViewAttachedToWindow(RecyclerView.ViewHolder holder) {
        super.onViewAttachedToWindow(holder);
        if(holder instanceof WebViewHolder){
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    WebViewHolder webViewHolder=(WebViewHolder)holder;
                    // Assumes a webView row holds a WebViewMdel, whose url and word open the
                    // fragment.
                    WebViewMdel webViewMdel = (WebViewMdel) mList.get(webViewHolder.getPositionn());
                    SpeechWebViewFragment fragment= SpeechWebViewFragment.newInstance(webViewMdel.url,webViewMdel.getWord());
                    fragmentTransaction=fragmentManager.beginTransaction();
                    LogUtils.i("wujie",()->"onViewAttache--"+webViewHolder.webView.getId());
                    // A fresh fragment replaces any earlier one on every attach in the container
                    // whose id was set at creation.
                    fragmentTransaction.replace(webViewHolder.webView.getId(), fragment);
                    fragmentTransaction.commit();
                }
            }, 50);
        }
    }

    /**
     * Failed-send row with jump and cancel actions. Like the staff card, it answers once until
     * bind clears clickString.
     */
    public class LeaveSendFailedHolder extends RecyclerView.ViewHolder {
        private LinearLayout failedActionLayout;
        private TextView jumpTv;
        private TextView cancelTv;
        private String clickString="";
        public LeaveSendFailedHolder(View itemView) {
            super(itemView);
            failedActionLayout= (LinearLayout) itemView.findViewById(R.id.speech_leave_form_failed_action_layout);
            jumpTv= (TextView) itemView.findViewById(R.id.speech_leave_form_failed_jump_tv);
            cancelTv= (TextView) itemView.findViewById(R.id.speech_leave_form_failed_cancel_tv);
            jumpTv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(TextUtils.isEmpty(clickString)){
                        // Sends the button's current label, which bind set from the message text.
                        clickString = jumpTv.getText().toString();
                        listener.resultData(clickString,"");
                    }
                }
            });
            cancelTv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(TextUtils.isEmpty(clickString)) {
                        // Cancel always sends the same fixed word.
                        clickString="取消";
                        listener.resultData(clickString, "");
                    }
                }
            });
        }

        public void setClickString(String clickString) {
            this.clickString = clickString;
        }
    }

    /**
     * FAQ row; its text view uses the same tv_left id as the plain left row.
     */
    public class ContentClickHolder extends RecyclerView.ViewHolder {
        private TextView contentTv;

        public ContentClickHolder(View itemView) {
            super(itemView);
            contentTv = (TextView) itemView.findViewById(R.id.tv_left);
        }
    }

    /**
     * File row. Tapping it passes the file data to listener.download.
     */
    public class FileHolder extends RecyclerView.ViewHolder {

        private ImageView fileTypeImage;
        private TextView fileNameTv;
        private TextView fileSizeTv;

        public FileHolder(View itemView) {
            super(itemView);
            fileTypeImage = (ImageView) itemView.findViewById(R.id.speech_iv_file_type_image);
            fileNameTv = (TextView) itemView.findViewById(R.id.speech_tv_file_name);
            fileSizeTv = (TextView) itemView.findViewById(R.id.speech_tv_file_size);
        }
    }

    /**
     * Its item view is the code-built frame. position is written in onBindViewHolder and read by
     * getPositionn when the row attaches.
     */
    public class WebViewHolder extends RecyclerView.ViewHolder {
        private FrameLayout webView;
        private int position;

        public void setPosition(int position) {
            this.position = position;
        }

        public int getPositionn() {
            return position;
        }

        public WebViewHolder(View itemView) {
            super(itemView);
            webView = (FrameLayout) itemView;
        }
    }

    /**
     * IM card showing the message sent, the recipient and the sender's avatar. tipTv shows the
     * model's word.
     */
    public class ImHolder extends RecyclerView.ViewHolder {
        private TextView tipTv;
        private TextView acceptNameTv;
        private TextView acceptContentTv;
        private ImageView senderIcon;

        public ImHolder(View itemView) {
            super(itemView);
            tipTv=(TextView)itemView.findViewById(R.id.tv_left);
            acceptNameTv=(TextView)itemView.findViewById(R.id.im_card_tv_user_name);
            acceptContentTv=(TextView)itemView.findViewById(R.id.im_card_tv_content);
            senderIcon=(ImageView)itemView.findViewById(R.id.iv_my_head);
        }
    }
}
