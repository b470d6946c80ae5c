/*
 * Renders a chat-style conversation as a RecyclerView. Each BaseViewModel in the shared list is
 * mapped from its node-type string to a numeric view type, which selects a holder in
 * onCreateViewHolder; onBindViewHolder then fills that holder from the model. New messages enter
 * through Refreach and Refreachs, which insert just before the list's last entry. Interactive
 * entries register their positions in canClickList and their group type in canClickNodeType when
 * bound. A later message from Refreach or a tap on a SpeechClickableSpan disables that group and
 * rebinds it, and taps are reported through ContentAdapterClickListener. Web entries get a
 * SpeechWebViewFragment placed into their container each time they attach, using the
 * FragmentManager supplied by setActivity.
 */
package com.rentedex.cmp.speech.ui.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Handler;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.util.SparseBooleanArray;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.load.model.GlideUrl;
import com.rentedex.cmp.common.base.BaseApplication;
import com.rentedex.cmp.common.utils.GsonUtil;
import com.rentedex.cmp.common.utils.LogUtils;
import com.rentedex.cmp.lib_http.glide.GlideApp;
import com.rentedex.cmp.lib_http.glide.GlideCircleTransform;
import com.rentedex.cmp.lib_http.utile.GlideUtils;
import com.rentedex.cmp.lib_http.utile.HeaderUtile;
import com.rentedex.cmp.lib_http.utile.M3UrlUtile;
import com.rentedex.cmp.lib_offlinecontact.entity.CMPOfflineContactMember;
import com.rentedex.cmp.m3_base.db.manager.userinfo.CMPUserInfoManager;
import com.rentedex.cmp.m3_base.db.manager.userinfo.entity.UserInfo;
import com.rentedex.cmp.m3_base.utils.LaunchH5Util;
import com.rentedex.cmp.speech.R;
import com.rentedex.cmp.speech.data.manager.SpeechFindUserManager;
import com.rentedex.cmp.speech.data.model.LeaveData;
import com.rentedex.cmp.speech.data.model.SpeechQaFileData;
import com.rentedex.cmp.speech.data.model.SpeechQaTipData;
import com.rentedex.cmp.speech.data.model.SpeechQaTipsSet;
import com.rentedex.cmp.speech.data.model.XzInfoManager;
import com.rentedex.cmp.speech.domain.controller.base.BaseController;
import com.rentedex.cmp.speech.domain.util.InvokeUtil;
import com.rentedex.cmp.speech.domain.util.XiaoZhiUtil;
import com.rentedex.cmp.speech.ui.activity.SpeechMoreActivity;
import com.rentedex.cmp.speech.ui.fragment.SpeechWebViewFragment;
import com.rentedex.cmp.speech.ui.model.BaseViewModel;
import com.rentedex.cmp.speech.ui.model.ListViewModel;
import com.rentedex.cmp.speech.ui.model.ScheduleViewModel;
import com.rentedex.cmp.speech.ui.model.WebViewMdel;
import com.rentedex.cmp.speech.ui.util.CommonUtils;
import com.rentedex.cmp.speech.ui.util.DPPX;
import com.rentedex.cmp.speech.ui.util.ViewUtils;
import com.rentedex.cmp.speech.ui.view.MaxHRecyclerView;
import com.rentedex.cmp.speech.ui.view.MeasureFlowLayoutManager;
import com.rentedex.cmp.speech.ui.view.MyListView;
import com.rentedex.cmp.speech.ui.view.SpaceItemDecoration;
import com.rentedex.cmp.speech.ui.view.clickablespan.ColorClickableSpan;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Implements LeaveCategorySelectListener so it can act as the listener of a LeaveCategoryAdapter
 * while a category entry is still clickable; categorySelect forwards each choice to the outer
 * listener.
 */
public class ContentAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements LeaveCategoryAdapter.LeaveCategorySelectListener {
    private Context mContext;
    /**
     * Backing list, held by reference and changed in place: Refreach and Refreachs insert into it,
     * and setCanClick flips flags on its models.
     */
    private ArrayList<BaseViewModel> mList;        // 列表
    /**
     * Called directly by the click handlers of leave, staff, failed-send, file and span entries,
     * so it has to be set before the user can tap any of them.
     */
    private ContentAdapterClickListener listener;
    /**
     * Node type of the group of entries whose actions are still live, or "" when there is none;
     * Refreach compares each incoming model's type with it to decide whether to retire that group.
     */
    private String canClickNodeType = "";
    /**
     * Positions of entries whose actions are still live. A position is added each time a clickable
     * entry is bound, so it can appear more than once; retiring simply sets each listed model
     * unclickable again.
     */
    private List<Integer> canClickList = new ArrayList<>();
    /**
     * Used only to scroll to the bottom after inserts; every use checks it for null first.
     */
    private RecyclerView mRecyclerView;

    private FragmentManager fragmentManager;
    /**
     * Holds the most recent transaction started in onViewAttachedToWindow.
     */
    private FragmentTransaction fragmentTransaction;

    private SparseBooleanArray qaClickMore = new SparseBooleanArray();

    /**
     * Supplies the FragmentManager that onViewAttachedToWindow needs for web entries, so it has to
     * be called before any such entry reaches the screen.
     */
    public void setActivity(AppCompatActivity activity) {
        fragmentManager = activity.getSupportFragmentManager();
    }

    /**
     * The list is kept by reference, so later changes the caller makes to it are seen by the
     * adapter; recyclerView may be null, which only disables auto-scrolling.
     */
    public ContentAdapter(Context context, ArrayList<BaseViewModel> list, RecyclerView recyclerView) {
        this.mContext = context;
        this.mList = list;
        this.mRecyclerView = recyclerView;
    }

    public void setListener(ContentAdapterClickListener listener) {
        this.listener = listener;
    }

    /**
     * Chooses the layout for the numbers produced by getItemViewType; 25 and 29 share the left
     * bubble, and 27 and 30 are both empty spacers. Layouts inflated with a null root lose the
     * root layout params declared in XML, while types 31 to 34 pass the parent with false to keep
     * them. A number with no case returns null.
     */
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        switch (viewType) {
            case 25:
            case 29:
                View view = LayoutInflater.from(mContext).inflate(R.layout.item_speech_content_left, null);
                return new ContentLeftHolder(view);
            case 26:
                view = LayoutInflater.from(mContext).inflate(R.layout.item_speech_guide, null);
                return new QuickActionHolder(view);
            case 28:
                view = LayoutInflater.from(mContext).inflate(R.layout.item_speech_content_right, null);
                return new ContentRightHolder(view);
            case 36:
                view = LayoutInflater.from(mContext).inflate(R.layout.item_speech_help, null);
                return new HelpHolder(view);
            case 21:
                view = LayoutInflater.from(mContext).inflate(R.layout.item_speech_selected_people, null);
                // The view was inflated without a parent and has no layout params of its own, so
                // centred full-width params with 64dp side margins are built here.
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                params.gravity = Gravity.CENTER;
                params.setMargins(DPPX.Dp2Px(mContext, 64), 0, DPPX.Dp2Px(mContext, 64), 0);
                view.setLayoutParams(params);
                return new SelectedPeopleHolder(view);
            case 27:
                view = new View(mContext);
                // Fixed 30dp spacer with nothing to bind; type 30 below is the same holder but
                // fills the parent instead.
                view.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, DPPX.Dp2Px(mContext, 30)));
                return new HeaderHolder(view);
            case 12:
                view = View.inflate(mContext, R.layout.speech_todayplan_main, null);
                return new DocViewHolder(view);
            case 30:
                view = new View(mContext);
                view.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
                return new HeaderHolder(view);
            case 31:
                view = LayoutInflater.from(mContext).inflate(R.layout.item_speech_leave_form, parent, false);
                return new LeaveHolder(view);
            case 32:
                view = LayoutInflater.from(mContext).inflate(R.layout.item_speech_staff_card, parent, false);
                return new StaffCardHolder(view);
            case 33:
                view = LayoutInflater.from(mContext).inflate(R.layout.item_speech_leave_category, parent, false);
                return new LeaveCategoryHoler(view);
            case 34:
                view = LayoutInflater.from(mContext).inflate(R.layout.item_speech_send_leaveform_failed, parent, false);
                return new LeaveSendFailedHolder(view);
            case 35:
                view = LayoutInflater.from(mContext).inflate(R.layout.item_speech_same_name, null);
                return new SameNameHolder(view);
            case 37:
                view = LayoutInflater.from(mContext).inflate(R.layout.item_speech_content_left, null);
                return new ContentClickHolder(view);
            case 38:
                view = LayoutInflater.from(mContext).inflate(R.layout.item_speech_file_message, null);
                return new FileHolder(view);
            case 39:
                view = LayoutInflater.from(mContext).inflate(R.layout.item_speech_qa, null);
                return new QaTipHolder(view);
            case 40:
                view = LayoutInflater.from(mContext).inflate(R.layout.item_speech_qa, null);
                return new QaTipHelpHolder(view);
            case 41:
                view = LayoutInflater.from(mContext).inflate(R.layout.item_speech_qa_detail, null);
                return new QaDetailHolder(view);
            case 42:
                view = LayoutInflater.from(mContext).inflate(R.layout.speech_todayplan_main, null);
                return new ListViewHolder(view);
            case 43:
                // Plain container that a SpeechWebViewFragment is placed into on attach.
                // FragmentTransaction.replace finds its target by view id, so each container takes
                // the current id_2 and then decrements it, giving every container created by this
                // adapter a different id.
                FrameLayout web = new FrameLayout(mContext);
                FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT);
                web.setBackgroundColor(mContext.getResources().getColor(R.color.theme_bgc));
                web.setLayoutParams(layoutParams);
                web.setId(id_2--);
                return new WebViewHolder(web);
        }

        return null;
    }

    /**
     * Next id handed to a web container in onCreateViewHolder; it counts down by one for each
     * container created.
     */
    private int id_2 = 0xFFFFFE;

    /**
     * Remembers the position it was last bound to, because onViewAttachedToWindow receives only
     * the holder and reads the WebViewMdel at that stored position.
     */
    public class WebViewHolder extends RecyclerView.ViewHolder {
        private FrameLayout webView;
        private LinearLayout linearLayout;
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
     * Tip-category list; the count passed to setCount is 2 here and 7 in QaDetailHolder. The
     * layout manager, divider and adapter are set in onBindViewHolder.
     */
    public class QaTipHolder extends RecyclerView.ViewHolder {
        private MaxHRecyclerView qaCategoryRV;

        public QaTipHolder(View itemView) {
            super(itemView);
            qaCategoryRV = itemView.findViewById(R.id.rv_qa_tip);
            qaCategoryRV.setCount(2);
        }

    }

    /**
     * Tapping the expander shows the extra tip text and hides the expander. That state lives only
     * in the views' visibility, not in any model.
     */
    public class QaTipHelpHolder extends RecyclerView.ViewHolder {
        private TextView contentTv;
        private TextView contentMoreTv;
        private LinearLayout moreLayout;
        private TextView titleTv;

        public QaTipHelpHolder(View itemView) {
            super(itemView);
            titleTv = itemView.findViewById(R.id.tv_left);
            contentTv = itemView.findViewById(R.id.speech_tv_tip);
            contentMoreTv = itemView.findViewById(R.id.speech_guide_tv_tip_more);
            moreLayout = itemView.findViewById(R.id.speech_guide_layout_more);
            moreLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    contentMoreTv.setVisibility(View.VISIBLE);
                    moreLayout.setVisibility(View.GONE);
                }
            });
        }

    }

    /**
     * Guide entry filled from XzInfoManager in onBindViewHolder. Expanding works the same way as
     * in QaTipHelpHolder, by view visibility alone.
     */
    public class QuickActionHolder extends RecyclerView.ViewHolder {
        private TextView contentTv;
        private TextView contentMoreTv;
        private LinearLayout moreLayout;
        private TextView titleTv;

        public QuickActionHolder(View itemView) {
            super(itemView);
            titleTv = itemView.findViewById(R.id.tv_left);
            contentTv = itemView.findViewById(R.id.speech_tv_tip);
            contentMoreTv = itemView.findViewById(R.id.speech_guide_tv_tip_more);
            moreLayout = itemView.findViewById(R.id.speech_guide_layout_more);
            moreLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    contentMoreTv.setVisibility(View.VISIBLE);
                    moreLayout.setVisibility(View.GONE);
                }
            });
        }

    }

    /**
     * Detail entry for one tip set; onBindViewHolder sets the title and a QaDetailAdapter over the
     * set's tips.
     */
    public class QaDetailHolder extends RecyclerView.ViewHolder {
        private MaxHRecyclerView qaDetailRv;
        private TextView titleTv;

        public QaDetailHolder(View itemView) {
            super(itemView);
            titleTv = itemView.findViewById(R.id.tv_left);
            qaDetailRv = itemView.findViewById(R.id.rv_qa_detail);
            qaDetailRv.setCount(7);
        }

    }

    /**
     * Left bubble for view types 25 and 29; onBindViewHolder builds its text with
     * addClickablePart, so markup in the model's word becomes tappable text.
     */
    public class ContentLeftHolder extends RecyclerView.ViewHolder {
        public TextView contentTv;

        public ContentLeftHolder(final View itemView) {
            super(itemView);
            contentTv = itemView.findViewById(R.id.tv_left);

        }

    }

    /**
     * Uses the same left-bubble layout, but its text is the spannable the model already carries
     * instead of one parsed by addClickablePart.
     */
    public class ContentClickHolder extends RecyclerView.ViewHolder {
        public TextView contentTv;

        public ContentClickHolder(final View itemView) {
            super(itemView);
            contentTv = itemView.findViewById(R.id.tv_left);

        }

    }

    /**
     * Shows the short and long tip texts joined into one block.
     */
    public class HelpHolder extends RecyclerView.ViewHolder {
        private TextView tipView;

        public HelpHolder(final View itemView) {
            super(itemView);
            tipView = itemView.findViewById(R.id.speech_tv_tip);

        }

    }

    /**
     * Same layout and fields as DocViewHolder. For the "list" node type, bind uses only the beyond
     * container and the footer views.
     */
    public class ListViewHolder extends RecyclerView.ViewHolder {
        LinearLayout planhead;
        TextView plantitle;
        LinearLayout llplan;
        LinearLayout beyondhead;
        TextView beyondtitle;
        LinearLayout llbeyond;
        LinearLayout llfoot;//footview
        TextView tvfootnormal;//footnormal
        LinearLayout llfootmore;//footmore
        TextView tvfootmore;
        ImageView ivfoot;
        View footView;

        public ListViewHolder(final View itemView) {
            super(itemView);
            planhead = itemView.findViewById(R.id.ll_plantitle);
            plantitle = itemView.findViewById(R.id.tv_today);
            llplan = itemView.findViewById(R.id.ll_plan);
            beyondhead = itemView.findViewById(R.id.ll_beyondtitle);
            beyondtitle = itemView.findViewById(R.id.tv_beyondtitle);
            llbeyond = itemView.findViewById(R.id.ll_beyond);
            llfoot = itemView.findViewById(R.id.ll_foot);
            tvfootnormal = itemView.findViewById(R.id.tv_foot_normal);
            llfootmore = itemView.findViewById(R.id.ll_foot_more);
            tvfootmore = itemView.findViewById(R.id.tv_foot_more);
            ivfoot = itemView.findViewById(R.id.iv_foot_more);
            footView = itemView.findViewById(R.id.footer_view);


        }

    }


    /**
     * Schedule and document style card; all of its sections and the footer are filled by
     * initDocView.
     */
    public class DocViewHolder extends RecyclerView.ViewHolder {
        LinearLayout planhead;
        TextView plantitle;
        LinearLayout llplan;
        LinearLayout beyondhead;
        TextView beyondtitle;
        LinearLayout llbeyond;
        LinearLayout llfoot;//footview
        TextView tvfootnormal;//footnormal
        LinearLayout llfootmore;//footmore
        TextView tvfootmore;
        ImageView ivfoot;
        View footView;

        public DocViewHolder(final View itemView) {
            super(itemView);
            planhead = itemView.findViewById(R.id.ll_plantitle);
            plantitle = itemView.findViewById(R.id.tv_today);
            llplan = itemView.findViewById(R.id.ll_plan);
            beyondhead = itemView.findViewById(R.id.ll_beyondtitle);
            beyondtitle = itemView.findViewById(R.id.tv_beyondtitle);
            llbeyond = itemView.findViewById(R.id.ll_beyond);
            llfoot = itemView.findViewById(R.id.ll_foot);
            tvfootnormal = itemView.findViewById(R.id.tv_foot_normal);
            llfootmore = itemView.findViewById(R.id.ll_foot_more);
            tvfootmore = itemView.findViewById(R.id.tv_foot_more);
            ivfoot = itemView.findViewById(R.id.iv_foot_more);
            footView = itemView.findViewById(R.id.footer_view);

        }

    }

    /**
     * Right-side bubble for the user's own words, with the current user's avatar loaded in
     * onBindViewHolder.
     */
    public class ContentRightHolder extends RecyclerView.ViewHolder {
        private TextView contentTv;
        private ImageView userIconIv;

        public ContentRightHolder(final View itemView) {
            super(itemView);
            userIconIv = itemView.findViewById(R.id.iv_my_head);
            contentTv = itemView.findViewById(R.id.tv_right);
        }

    }

    public class SelectedPeopleHolder extends RecyclerView.ViewHolder {
        private TextView tvPeople;

        public SelectedPeopleHolder(View itemView) {
            super(itemView);
            tvPeople = itemView.findViewById(R.id.tv_speech_selected_people);
        }
    }

    /**
     * Spacer holder with no child views.
     */
    public class HeaderHolder extends RecyclerView.ViewHolder {
        public HeaderHolder(View itemView) {
            super(itemView);
        }
    }

    /**
     * Leave-form card with send, modify and cancel buttons. clickString works as a one-shot latch:
     * the first tap sets it and later taps do nothing, until bind resets it to "" while the entry
     * is still clickable.
     */
    public class LeaveHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        private TextView nameTv;
        private TextView departMentTv;
        private TextView jobTv;
        private TextView beginTimeTv;
        private TextView endTimeTv;
        private TextView categoryTv;
        private TextView reasonTv;
        private TextView totalTimeTv;
        private LinearLayout actionLayout;
        private String clickString = "";

        public void setClickString(String clickString) {
            this.clickString = clickString;
        }

        public LeaveHolder(View itemView) {
            super(itemView);

            // The name, department and job lines come from the logged-in user and that user's
            // contact record, read once here when the holder is created. onBindViewHolder does not
            // set them again.
            UserInfo user = CMPUserInfoManager.getUserInfo();
            CMPOfflineContactMember contactMember = SpeechFindUserManager.findUserById(user.getUserID());
            departMentTv = itemView.findViewById(R.id.speech_leave_department_tx);
            nameTv = itemView.findViewById(R.id.speech_leave_name_tx);
            jobTv = itemView.findViewById(R.id.speech_leave_job_tx);
            departMentTv.setText(contactMember.getDeptName());
            nameTv.setText(user.getUserName());
            // The post name is shown only when the user record has a non-empty post ID.
            jobTv.setText(TextUtils.isEmpty(user.getPostID()) ? "" : contactMember.getPostName());

            beginTimeTv = itemView.findViewById(R.id.speech_leave_begin_time_tx);
            endTimeTv = itemView.findViewById(R.id.speech_leave_end_time_tx);
            categoryTv = itemView.findViewById(R.id.speech_leave_category_tx);
            reasonTv = itemView.findViewById(R.id.speech_leave_reason_tv);
            totalTimeTv = itemView.findViewById(R.id.speech_leave_total_time_tx);
            actionLayout = itemView.findViewById(R.id.speech_leave_form_action_layout);
            itemView.findViewById(R.id.speech_leave_form_cancel_tv).setOnClickListener(this);
            itemView.findViewById(R.id.speech_leave_form_motify_tv).setOnClickListener(this);
            itemView.findViewById(R.id.speech_leave_form_send_tv).setOnClickListener(this);

        }

        @Override
        public void onClick(View v) {
            if (TextUtils.isEmpty(clickString)) {
                int id = v.getId();
                if (id == R.id.speech_leave_form_send_tv) {
                    clickString = "发送";
                } else if (id == R.id.speech_leave_form_motify_tv) {
                    clickString = "修改";
                } else if (id == R.id.speech_leave_form_cancel_tv) {
                    clickString = "取消";
                }
                listener.resultData(clickString, "");
            }
        }
    }

    /**
     * Host for the category choices; bind gives it a new flow layout manager and a new
     * LeaveCategoryAdapter every time.
     */
    public class LeaveCategoryHoler extends RecyclerView.ViewHolder {
        private RecyclerView leaveCategoryRv;

        public LeaveCategoryHoler(View itemView) {
            super(itemView);
            leaveCategoryRv = itemView.findViewById(R.id.speech_leave_category_rv);
        }
    }

    /**
     * File answer entry; bind fills the name, size and type icon and makes the whole row start a
     * download.
     */
    public class FileHolder extends RecyclerView.ViewHolder {
        private ImageView fileTypeImage;
        private TextView fileNameTv;
        private TextView fileSizeTv;

        public FileHolder(View itemView) {
            super(itemView);
            fileTypeImage = itemView.findViewById(R.id.speech_iv_file_type_image);
            fileNameTv = itemView.findViewById(R.id.speech_tv_file_name);
            fileSizeTv = itemView.findViewById(R.id.speech_tv_file_size);
        }
    }

    /**
     * The vertical layout manager and the 10dp spacing are added once, here at creation. The
     * adapter itself is stored in the model and attached on each bind.
     */
    public class SameNameHolder extends RecyclerView.ViewHolder {
        private RecyclerView sameRv;

        public SameNameHolder(View itemView) {
            super(itemView);
            sameRv = itemView.findViewById(R.id.speech_same_name_rv);
            sameRv.setLayoutManager(new LinearLayoutManager(mContext));
            sameRv.addItemDecoration(new SpaceItemDecoration(DPPX.Dp2Px(mContext, 10)));
        }
    }

    /**
     * Failed-send entry with a jump button and a cancel button, using the same one-shot latch as
     * LeaveHolder. The jump button reports its current label, which bind sets to "选择" or "查看".
     */
    public class LeaveSendFailedHolder extends RecyclerView.ViewHolder {
        private String clickString = "";
        private TextView contentTv;
        private LinearLayout failedActionLayout;
        private TextView jumpTv;
        private TextView cancelTv;


        public void setClickString(String clickString) {
            this.clickString = clickString;
        }

        public LeaveSendFailedHolder(View itemView) {
            super(itemView);
            contentTv = itemView.findViewById(R.id.tv_left);
            failedActionLayout = itemView.findViewById(R.id.speech_leave_form_failed_action_layout);
            jumpTv = itemView.findViewById(R.id.speech_leave_form_failed_jump_tv);
            cancelTv = itemView.findViewById(R.id.speech_leave_form_failed_cancel_tv);
            jumpTv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (TextUtils.isEmpty(clickString)) {
                        clickString = jumpTv.getText().toString();
                        listener.resultData(clickString, "");
                    }
                }
            });
            cancelTv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (TextUtils.isEmpty(clickString)) {
                        clickString = "取消";
                        listener.resultData(clickString, "");
                    }
                }
            });
        }
    }

    /**
     * Contact card with call, message, coll and IM actions. The labels it reports come from string
     * resources and are sent with node type "STAFF", and the same latch allows one tap per arming.
     */
    public class StaffCardHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        private ImageView staffIconIv;
        private TextView staffNameTv;
        private TextView staffDepartMentTv;
        private TextView staffMainJobTv;
        private TextView staffJobTv;
        private TextView staffPhoneTv;
        private LinearLayout staffActionlayout;
        private TextView staffCollTv;
        private TextView staffImTv;
        private TextView staffCallTv;
        private TextView staffMessageTv;
        private String clickString = "";

        public void setClickString(String clickString) {
            this.clickString = clickString;
        }

        public StaffCardHolder(View itemView) {
            super(itemView);
            staffIconIv = itemView.findViewById(R.id.speech_staff_icon_iv);
            staffNameTv = itemView.findViewById(R.id.speech_staff_name_tv);
            staffDepartMentTv = itemView.findViewById(R.id.speech_staff_department_tv);
            staffMainJobTv = itemView.findViewById(R.id.speech_staff_main_job);
            staffJobTv = itemView.findViewById(R.id.speech_staff_job_tv);
            staffPhoneTv = itemView.findViewById(R.id.speech_staff_phone_tv);
            staffActionlayout = itemView.findViewById(R.id.speech_staff_action_layout);
            staffCollTv = itemView.findViewById(R.id.speech_staff_card_coll_tv);
            staffImTv = itemView.findViewById(R.id.speech_staff_card_im_tv);
            staffCallTv = itemView.findViewById(R.id.speech_staff_card_call_tv);
            staffMessageTv = itemView.findViewById(R.id.speech_staff_card_message_tv);

            staffCallTv.setOnClickListener(this);
            staffMessageTv.setOnClickListener(this);
            staffCollTv.setOnClickListener(this);
            staffImTv.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            if (TextUtils.isEmpty(clickString)) {
                int id = v.getId();
                if (id == R.id.speech_staff_card_call_tv) {
                    clickString = mContext.getString(R.string.speech_staff_call);
                } else if (id == R.id.speech_staff_card_message_tv) {
                    clickString = mContext.getString(R.string.speech_staff_message);
                } else if (id == R.id.speech_staff_card_coll_tv) {
                    clickString = mContext.getString(R.string.speech_staff_coll);
                } else if (id == R.id.speech_staff_card_im_tv) {
                    clickString = mContext.getString(R.string.speech_staff_im);
                }
                listener.resultData(clickString, "STAFF");
            }
        }
    }

    /**
     * Dispatches on the holder's class rather than on the view type. Besides filling views, the
     * branches for clickable entries add the position to canClickList and set canClickNodeType, so
     * binding is what arms a group that Refreach or a span click later disarms.
     */
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Debug log of holder class and position, built lazily through a supplier.
        LogUtils.i("wuwu", () -> holder.getClass().getSimpleName() + position);
        if (holder instanceof QuickActionHolder) {
            QuickActionHolder quickActionHolder = (QuickActionHolder) holder;
            // When no short tip is known the layout's own text stays in place; when only the long
            // part is missing, the expander is hidden so there is nothing to expand.
            if (XzInfoManager.xzTipLess != null) {
                quickActionHolder.contentTv.setText(XzInfoManager.xzTipLess);
                if (XzInfoManager.xzTipmore != null) {
                    quickActionHolder.contentMoreTv.setText(XzInfoManager.xzTipmore);
                } else {
                    quickActionHolder.moreLayout.setVisibility(View.GONE);
                }
            }
        } else if (holder instanceof WebViewHolder) {
            ((WebViewHolder) holder).setPosition(position);
        } else if (holder instanceof HelpHolder) {
            // Short and long tips are joined with a newline, so "A" and "B" display as two lines
            // "A" then "B"; with no long tip only "A" is shown.
            if (XzInfoManager.xzTipLess != null) {
                HelpHolder helpHolder = (HelpHolder) holder;
                String content = XzInfoManager.xzTipLess;
                if (XzInfoManager.xzTipmore != null) {
                    content += "\n" + XzInfoManager.xzTipmore;
                }
                helpHolder.tipView.setText(content);
            }
        } else if (holder instanceof ContentLeftHolder) {
            ContentLeftHolder leftHolder = (ContentLeftHolder) holder;
            // addClickablePart can attach ClickableSpans, and LinkMovementMethod is what lets a
            // TextView route taps to them.
            leftHolder.contentTv.setText(addClickablePart(mList.get(position), position));
            leftHolder.contentTv.setMovementMethod(LinkMovementMethod.getInstance());
        } else if (holder instanceof ContentRightHolder) {
            ContentRightHolder rightHolder = (ContentRightHolder) holder;
            rightHolder.contentTv.setText(mList.get(position).getWord());
            // With a logged-in user the avatar URL is fetched with request headers supplied lazily
            // by HeaderUtile. The earlier load is cleared first so a recycled view does not show
            // the previous image, and the default icon covers both the wait and any error.
            UserInfo userInfo = CMPUserInfoManager.getUserInfo();
            if (userInfo != null) {
                String iconUrl = M3UrlUtile.getUserAvatarUrl(userInfo.getUserID());
                GlideUrl glideUrl = new GlideUrl(iconUrl, () -> HeaderUtile.getHander(null, iconUrl));
                GlideApp.with(mContext).clear(rightHolder.userIconIv);
                GlideApp.with(mContext)
                        .load(glideUrl)
                        .placeholder(R.drawable.ic_speech_def_user)
                        .error(R.drawable.ic_speech_def_user)
                        .transform(new GlideCircleTransform())
                        .into(rightHolder.userIconIv);
            } else {
                GlideUtils.loadFromRes(mContext, R.drawable.ic_speech_def_user, rightHolder.userIconIv);
            }
        } else if (holder instanceof DocViewHolder) {
            DocViewHolder docViewHolder = (DocViewHolder) holder;
            // Every node type that maps to 12 is expected to carry a ScheduleViewModel at this
            // position, because the cast is not checked.
            ScheduleViewModel scheduleViewModel1 = (ScheduleViewModel) mList.get(position);
            initDocView(scheduleViewModel1, docViewHolder, position);
        } else if (holder instanceof SelectedPeopleHolder) {
            ((SelectedPeopleHolder) holder).tvPeople.setText(mList.get(position).getWord());
        } else if (holder instanceof HeaderHolder) {
            // header items have nothing to bind
        } else if (holder instanceof LeaveHolder) {
            LeaveHolder leaveHolder = (LeaveHolder) holder;
            BaseViewModel viewModel = mList.get(position);
            Object data = viewModel.getData();
            // Fields are filled only when the model data is a LeaveData; the day count is turned
            // into text by concatenating it with "".
            if (data instanceof LeaveData) {
                LeaveData leaveData = (LeaveData) data;
                leaveHolder.categoryTv.setText(leaveData.getCategory());
                leaveHolder.beginTimeTv.setText(leaveData.getBegin());
                leaveHolder.endTimeTv.setText(leaveData.getEnd());
                leaveHolder.totalTimeTv.setText(leaveData.getDays() + "");
                // With no reason given, a sentence is built from the begin time and the category;
                // begin "X" and category "Y" yield "我于X请Y".
                if (TextUtils.isEmpty(leaveData.getReason())) {
                    leaveHolder.reasonTv.setText("我于" + leaveData.getBegin() + "请" + leaveData.getCategory());
                } else {
                    leaveHolder.reasonTv.setText(leaveData.getReason());
                }
            }
            // Arms this entry as the "LEAVE" group, resets the latch so one new tap is accepted,
            // and shows the buttons; once unclickable, the buttons are hidden.
            if (viewModel.isCanClick()) {
                canClickList.add(position);
                canClickNodeType = "LEAVE";
                leaveHolder.setClickString("");
                leaveHolder.actionLayout.setVisibility(View.VISIBLE);
            } else {
                leaveHolder.actionLayout.setVisibility(View.GONE);
            }
        } else if (holder instanceof StaffCardHolder) {
            StaffCardHolder staffCardHolder = (StaffCardHolder) holder;
            // The model data is cast to a contact member; if it is null the card keeps whatever a
            // recycled view showed before.
            CMPOfflineContactMember contactMember = (CMPOfflineContactMember) mList.get(position).getData();
            if (contactMember != null) {
                GlideUtils.loadHandler(mContext, contactMember.getOrgID(), staffCardHolder.staffIconIv, true);
                staffCardHolder.staffNameTv.setText(contactMember.getName());
                staffCardHolder.staffDepartMentTv.setText(contactMember.getDeptName());
                staffCardHolder.staffMainJobTv.setText(contactMember.getPostName());
                staffCardHolder.staffJobTv.setText(contactMember.getLevName());
                staffCardHolder.staffPhoneTv.setText(contactMember.getMobilePhone());
                if (mList.get(position).isCanClick()) {
                    UserInfo user = CMPUserInfoManager.getUserInfo();
                    // The IM action appears only with the "uc" permission, a logged-in user and a
                    // card for someone other than that user.
                    if (InvokeUtil.hasPermissionsByAppKey("uc") && user != null && !contactMember.getOrgID().equals(user.getUserID()))//1.UC可用 2.非查看自己
                        staffCardHolder.staffImTv.setVisibility(View.VISIBLE);
                    else
                        staffCardHolder.staffImTv.setVisibility(View.GONE);

                    // The coll action depends only on the "newcoll" permission.
                    if (InvokeUtil.hasPermissionsByAppKey("newcoll"))
                        staffCardHolder.staffCollTv.setVisibility(View.VISIBLE);
                    else
                        staffCardHolder.staffCollTv.setVisibility(View.GONE);

                    // Resets the latch so the re-armed card accepts one more tap.
                    staffCardHolder.setClickString("");
                    // A missing phone, or one equal to the literal six asterisks, hides both call
                    // and message, since neither can use it.
                    if (TextUtils.isEmpty(contactMember.getMobilePhone()) || "******".equals(contactMember.getMobilePhone())) {
                        staffCardHolder.staffCallTv.setVisibility(View.GONE);
                        staffCardHolder.staffMessageTv.setVisibility(View.GONE);
                    } else {
                        staffCardHolder.staffCallTv.setVisibility(View.VISIBLE);
                        staffCardHolder.staffMessageTv.setVisibility(View.VISIBLE);
                    }
                    // Registers the card as the live "STAFF" group and shows its action row.
                    canClickList.add(position);
                    canClickNodeType = "STAFF";
                    staffCardHolder.staffActionlayout.setVisibility(View.VISIBLE);

                } else {
                    staffCardHolder.staffActionlayout.setVisibility(View.GONE);
                }
            }


        } else if (holder instanceof LeaveCategoryHoler) {
            LogUtils.i("wujie", () -> "LeaveCategoryHoler");
            LeaveCategoryHoler categoryHoler = (LeaveCategoryHoler) holder;
            // A new layout manager and adapter are made on every bind. When clickable, this
            // adapter is the selection listener; otherwise the word of the entry that follows, the
            // answer given, is preselected, which needs an entry after this position.
            categoryHoler.leaveCategoryRv.setLayoutManager(new MeasureFlowLayoutManager(mContext));
            LeaveCategoryAdapter adapter = new LeaveCategoryAdapter(mContext);
            if (mList.get(position).isCanClick()) {
                canClickList.add(position);
                canClickNodeType = "LEAVECATEGORY";
                adapter.setListener(this);
            } else {
                adapter.setSeletString(mList.get(position + 1).getWord());
            }
            categoryHoler.leaveCategoryRv.setAdapter(adapter);

        } else if (holder instanceof LeaveSendFailedHolder) {
            LeaveSendFailedHolder leaveSendFailedHolder = (LeaveSendFailedHolder) holder;
            BaseViewModel viewModel = mList.get(position);
            // The jump label depends on whether the message text contains "流程节点": "选择" if it does,
            // "查看" otherwise.
            if (mList.get(position).getWord().contains("流程节点")) {
                leaveSendFailedHolder.jumpTv.setText("选择");
            } else {
                leaveSendFailedHolder.jumpTv.setText("查看");
            }
            if (viewModel.isCanClick()) {
                canClickList.add(position);
                // Unlike the other clickable entries, the group type here is copied from the
                // model's own node type.
                canClickNodeType = viewModel.getNodeType();
                leaveSendFailedHolder.setClickString("");
                leaveSendFailedHolder.failedActionLayout.setVisibility(View.VISIBLE);
            } else {
                leaveSendFailedHolder.failedActionLayout.setVisibility(View.GONE);
            }
        } else if (holder instanceof SameNameHolder) {
            SameNameHolder sameNameHolder = (SameNameHolder) holder;
            // The same adapter object lives in the model and is reattached on each bind, so its
            // state survives recycling; only its clickable flag is switched.
            RepeatSelectAdapeter adpater = (RepeatSelectAdapeter) mList.get(position).getData();
            if (mList.get(position).isCanClick()) {
                adpater.setCanClick(true);
                canClickList.add(position);
                canClickNodeType = "SAMENAME";
            } else {
                adpater.setCanClick(false);
            }
            sameNameHolder.sameRv.setAdapter(adpater);
        } else if (holder instanceof ContentClickHolder) {
            ContentClickHolder leftHolder = (ContentClickHolder) holder;
            // Text is taken ready-made from the model and is not parsed; LinkMovementMethod is
            // still needed for any spans it contains.
            leftHolder.contentTv.setText(mList.get(position).getSpannableStringBuilder());
            leftHolder.contentTv.setMovementMethod(LinkMovementMethod.getInstance());
        } else if (holder instanceof FileHolder) {
            FileHolder fileHolder = (FileHolder) holder;
            // A file size that is not numeric is only logged, leaving the size view's old text in
            // place. The icon is looked up by the type with a leading dot, so "pdf" becomes
            // ".pdf".
            Object data = mList.get(position).getData();
            if (data instanceof SpeechQaFileData) {
                SpeechQaFileData fileData = (SpeechQaFileData) data;
                fileHolder.fileNameTv.setText(fileData.getFilename());
                try {
                    fileHolder.fileSizeTv.setText(CommonUtils.formatFileSize(Long.valueOf(fileData.getFileSize())));
                } catch (NumberFormatException e) {
                    e.printStackTrace();
                }
                fileHolder.fileTypeImage.setImageDrawable(mContext.getResources()
                        .getDrawable(CommonUtils.fileTypeImageId(BaseApplication.getInstance(), "." + fileData.getType())));
                // The row tap passes the file data to listener.download.
                fileHolder.itemView.setOnClickListener(v -> listener.download(fileData));
            }
        } else if (holder instanceof QaTipHolder) {
            QaTipHolder qaTipHolder = (QaTipHolder) holder;
            // The layout manager, divider and fixed size are set on every bind. If the tip set is
            // null no adapter is assigned, and the list keeps the adapter it already had.
            SpeechQaTipData data = (SpeechQaTipData) mList.get(position).getData();
            qaTipHolder.qaCategoryRV.setLayoutManager(new LinearLayoutManager(mContext));
            qaTipHolder.qaCategoryRV.addItemDecoration(new DividerItemDecoration(mContext, LinearLayoutManager.VERTICAL));
            qaTipHolder.qaCategoryRV.setHasFixedSize(true);

            if (data.getTipsSet() != null) {
                QaTipAdapter adapter = new QaTipAdapter(mContext, data.getTipsSet(), listener);
                qaTipHolder.qaCategoryRV.setAdapter(adapter);
            }
        } else if (holder instanceof QaDetailHolder) {
            QaDetailHolder qaDetailHolder = (QaDetailHolder) holder;
            SpeechQaTipsSet data = (SpeechQaTipsSet) mList.get(position).getData();
            if (data != null) {
                // The title wraps the tip set's name in the fixed question prompt; a null set
                // leaves the holder unchanged.
                qaDetailHolder.titleTv.setText("你可以问我“" + data.getTipsSetName() + "”相关问题哦");
                qaDetailHolder.qaDetailRv.setLayoutManager(new LinearLayoutManager(mContext));
                qaDetailHolder.qaDetailRv.setHasFixedSize(true);
                QaDetailAdapter adapter = new QaDetailAdapter(mContext, data.getTips(), listener);
                qaDetailHolder.qaDetailRv.setAdapter(adapter);
            }
        }else if (holder instanceof ListViewHolder) {

            // The plan area is emptied and the beyond title hidden. The model's items are rendered
            // as a single list inside the beyond container, which is cleared first so rebinding
            // does not stack lists.
            ListViewHolder viewHolder = (ListViewHolder) holder;
            ListViewModel listViewModel = (ListViewModel) mList.get(position);
            viewHolder.llplan.removeAllViews();
            viewHolder.beyondtitle.setVisibility(View.GONE);
            MyListView planList = (MyListView) View.inflate(mContext, R.layout.speech_view_mylistview, null);
            viewHolder.llbeyond.removeAllViews();
            viewHolder.llbeyond.addView(planList);
            MyListView my_planList = planList.findViewById(R.id.lv_mylistview);
            my_planList.setAdapter(new RenderListAdapter(mContext, listViewModel.itemModels));

            // More than five items shows a "查看更多" link. It stops the controller's listener, then
            // either launches an H5 app with the open-more params when openMoreType is "loadApp",
            // or opens the web view activity on the open-more API URL. NEW_TASK is added because
            // mContext is not known to be an Activity.
            if (listViewModel.getTotal() > 5) {
                //超过5个按钮点击后打开webapp
                viewHolder.llfoot.setVisibility(View.VISIBLE);
                viewHolder.tvfootnormal.setVisibility(View.GONE);
                viewHolder.footView.setVisibility(View.GONE);
                viewHolder.llfootmore.setVisibility(View.VISIBLE);
                viewHolder.tvfootmore.setText("查看更多");
                viewHolder.llfootmore.setOnClickListener(v -> {
                    BaseController.getInstance(mContext).stopListener(false);
                    if ("loadApp".equals(listViewModel.openMoreType)) {
                        LaunchH5Util.launch(mContext, listViewModel.getOpenMoreParams());
                    } else {
                        Intent more = new Intent();
                        more.putExtra("showrobort", false);
                        more.putExtra("url", XiaoZhiUtil.setScreenAuto(listViewModel.getOpenMoreApi()));
                        more.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        InvokeUtil.startWebViewActivity(mContext, more);
                    }
                });
            } else {
                // Five items or fewer: the footer row stays visible but only the plain footer view
                // inside it is shown.
                viewHolder.llfoot.setVisibility(View.VISIBLE);
                viewHolder.llfootmore.setVisibility(View.GONE);
                viewHolder.tvfootnormal.setVisibility(View.GONE);
                viewHolder.footView.setVisibility(View.VISIBLE);
            }

        }
    }

    //根据节点类型返回条目类型
    @Override
    public int getItemViewType(int position) {
        // Maps node types to the numbers onCreateViewHolder understands; for example
        // "SCHEDULE_EXPENSE" gives 12 and so a DocViewHolder. Matching is exact and
        // case-sensitive, and any unlisted type becomes 28 (right bubble) when isPerson is true,
        // otherwise 29 (left bubble).
        BaseViewModel viewModel = mList.get(position);
        if ("qucikaction".equals(viewModel.getNodeType())) {
            return 26;
        } else if ("note".equals(viewModel.getNodeType()) || "notemember".equals(viewModel.getNodeType())) {
            return 21;
        } else if ("header".equals(viewModel.getNodeType())) {
            return 27;
        } else if ("firstnote".equals(viewModel.getNodeType())) {
            return 25;
        } else if ("docview".equals(viewModel.getNodeType()) || "todoview".equals(viewModel.getNodeType()) ||
                "bulview".equals(viewModel.getNodeType()) || "docview".equals(viewModel.getNodeType())||
                "colview".equals(viewModel.getNodeType()) ||
                "schedule".equals(viewModel.getNodeType()) ||
                "scheduleview".equals(viewModel.getNodeType()) ||
                "SCHEDULE_EXPENSE".equals(viewModel.getNodeType()) ||
                "SEARCHSTA".equals(viewModel.getNodeType()) ||
                "SEARCHNEWS".equals(viewModel.getNodeType())) {
            return 12;
        } else if ("STAFF".equals(viewModel.getNodeType())) {
            return 32;
        } else if ("LEAVE".equals(viewModel.getNodeType())) {
            return 31;
        } else if ("LEAVECATEGORY".equals(viewModel.getNodeType())) {
            return 33;
        } else if ("LEAVESENDFAILED".equals(viewModel.getNodeType())) {
            return 34;
        } else if ("HELP".equals(viewModel.getNodeType())) {
            return 36;
        } else if ("SAMENAME".equals(viewModel.getNodeType())) {
            return 35;
        } else if ("FAQ_KB".equals(viewModel.getNodeType())) {
            return 37;
        } else if ("FAQ_FILE".equals(viewModel.getNodeType())) {
            return 38;
        } else if ("QA_TIP".equals(viewModel.getNodeType())) {
            return 39;
        } else if ("QA_TIP_HELP".equals(viewModel.getNodeType())) {
            return 40;
        } else if ("QA_TIP_DETAIL".equals(viewModel.getNodeType())) {
            return 41;
        } else if ("list".equals(viewModel.getNodeType())) {
            return 42;
        } else if ("webView".equals(viewModel.getNodeType())) {
            return 43;
        }
        return viewModel.isPerson() ? 28 : 29;
    }

    @Override
    public int getItemCount() {
        // Counts every entry, including the last one that inserts keep below them.
        return mList.size();
    }

    /**
     * 用来更新聊天界面的数据内容，包括最后一条会话内容
     */
    public synchronized void Refreach(BaseViewModel viewModel) {
        // Logs the incoming type and word together with the active group type.
        LogUtils.i("wujie", () -> "viewModel" + viewModel.getNodeType() + "---" + viewModel.getWord() + canClickNodeType);
        // Retires the live group when the new model is not the user's own (or is "firstnote"), is
        // neither "UNITNOTE" nor "SAMENAME", and either differs in type from the group or is
        // "member", "option" or "longtext". An "option" arriving while a "SAMENAME" group is live
        // does not retire it. Example: with "LEAVE" live, a bot "note" retires it, but another
        // "LEAVE" keeps it.
        if ((!viewModel.isPerson() || "firstnote".equals(viewModel.getNodeType()))
                && !"UNITNOTE".equals(viewModel.getNodeType())
                && (!(canClickNodeType.equals(viewModel.getNodeType())) || "member".equals(viewModel.getNodeType())
                || "option".equals(viewModel.getNodeType())
                || "longtext".equals(viewModel.getNodeType()))
                && !"SAMENAME".equals(viewModel.getNodeType())
                && !("SAMENAME".equals(canClickNodeType) && "option".equals(viewModel.getNodeType()))) {
            // Each armed model is made unclickable and its rebind is posted, which hides action
            // rows and strips option spans.
            for (int position : canClickList) {
                mList.get(position).setCanClick(false);
                specialUpdate(position);
            }
            canClickNodeType = "";
            canClickList.clear();
        }

        // New messages go just before the last entry, so on a list of 5 the model lands at index 4
        // and the old last entry moves to 5. An empty list would give index -1, so at least one
        // entry has to exist.
        mList.add(getItemCount() - 1, viewModel);
        // Posts the refresh of the new entry and the scroll to the bottom.
        specialUpdate();
    }


    /**
     * 在最后一项之前批量插入并滚动到底部
     */
    public void Refreachs(ArrayList<BaseViewModel> viewModelst) {
        // Inserts the batch before the last entry in the same way as Refreach, but refreshes
        // everything, and it does not retire any live group.
        mList.addAll(getItemCount() - 1, viewModelst);
        ContentAdapter.this.notifyDataSetChanged();
        if (mRecyclerView != null) {
            mRecyclerView.scrollToPosition(getItemCount() - 1);
        }
    }

    /**
     * 渲染scheduleview
     */

    private void initDocView(ScheduleViewModel scheduleViewModel, DocViewHolder docViewHolder, int pos) {
        // The plan section needs both a non-empty plan list and a plan head other than "";
        // otherwise its container is cleared and its header hidden.
        if (scheduleViewModel.getPlanList().size() != 0 && !"".equals(scheduleViewModel.getPlanHead())) {
            docViewHolder.llplan.removeAllViews();
            docViewHolder.llbeyond.removeAllViews();
            docViewHolder.planhead.setVisibility(View.VISIBLE);
            ViewUtils.settext(docViewHolder.plantitle, scheduleViewModel.getPlanHead());
            MyListView planList = (MyListView) View.inflate(mContext, R.layout.speech_view_mylistview, null);
            docViewHolder.llplan.addView(planList);
            MyListView my_planList = planList.findViewById(R.id.lv_mylistview);
            LogUtils.i("wujie", () -> "scheduleViewModel--" + scheduleViewModel.getPlanList().size());
            my_planList.setAdapter(new TodayPlanAdapter(mContext, scheduleViewModel.getPlanList()));
        } else {
            docViewHolder.llplan.removeAllViews();
            docViewHolder.planhead.setVisibility(View.GONE);
        }
        // The beyond header is shown only for a non-null, non-empty heading.
        if (scheduleViewModel.getBeyondhead() != null && !"".equals(scheduleViewModel.getBeyondhead())) {
            docViewHolder.beyondhead.setVisibility(View.VISIBLE);
            ViewUtils.settext(docViewHolder.beyondtitle, scheduleViewModel.getBeyondhead());
        } else {
            docViewHolder.beyondhead.setVisibility(View.GONE);
        }
        // A new inner list is inflated on every bind and the beyond container cleared first, so
        // rebinding replaces rather than appends.
        if (scheduleViewModel.getBeyondContentList().size() != 0) {
            MyListView planList = (MyListView) View.inflate(mContext, R.layout.speech_view_mylistview, null);
            docViewHolder.llbeyond.removeAllViews();
            docViewHolder.llbeyond.addView(planList);
            MyListView my_planList = planList.findViewById(R.id.lv_mylistview);
            // "scheduleview" cards show only a count of the beyond items, and the foot text, when
            // present, goes through addClickablePart so its markup becomes tappable.
            if (scheduleViewModel.getNodeType().equals("scheduleview")) {
                my_planList.setAdapter(new TodayBeyondNumberAdapter(mContext, scheduleViewModel.getBeyondContentList().size()));
                if (scheduleViewModel.getFoot() != null && !"".equals(scheduleViewModel.getFoot())) {
                    docViewHolder.llfoot.setVisibility(View.VISIBLE);
                    docViewHolder.llfootmore.setVisibility(View.GONE);
                    docViewHolder.tvfootnormal.setVisibility(View.VISIBLE);
                    docViewHolder.tvfootnormal.setText(addClickablePart(scheduleViewModel, pos));
                    docViewHolder.tvfootnormal.setMovementMethod(LinkMovementMethod.getInstance());
                } else {
                    docViewHolder.llfoot.setVisibility(View.GONE);
                }

            } else if (scheduleViewModel.getNodeType().equals("SCHEDULE_EXPENSE")){
                if (scheduleViewModel.getFoot() != null && !"".equals(scheduleViewModel.getFoot())) {
                    docViewHolder.llfoot.setVisibility(View.VISIBLE);
                    docViewHolder.llfootmore.setVisibility(View.GONE);
                    docViewHolder.tvfootnormal.setVisibility(View.VISIBLE);
                    docViewHolder.tvfootnormal.setText(addClickablePart(scheduleViewModel, pos));
                    docViewHolder.tvfootnormal.setMovementMethod(LinkMovementMethod.getInstance());
                    docViewHolder.footView.setVisibility(View.GONE);

                } else {
                    docViewHolder.llfoot.setVisibility(View.VISIBLE);
                    docViewHolder.llfootmore.setVisibility(View.GONE);
                    docViewHolder.tvfootnormal.setVisibility(View.GONE);
                    docViewHolder.footView.setVisibility(View.VISIBLE);
                }

                my_planList.setAdapter(new TodayBeyondAdapter(mContext, scheduleViewModel.getBeyondContentList()));
            } else if (!TextUtils.isEmpty(scheduleViewModel.total) && Integer.parseInt(scheduleViewModel.total) > 5) {
                //超过5个按钮点击后打开webapp
                docViewHolder.llfoot.setVisibility(View.VISIBLE);
                docViewHolder.tvfootnormal.setVisibility(View.GONE);
                docViewHolder.footView.setVisibility(View.GONE);
                docViewHolder.llfootmore.setVisibility(View.VISIBLE);
                ScheduleViewModel viewModel = new ScheduleViewModel();
                docViewHolder.tvfootmore.setText("查看更多");
                for (int i = 0; i < 5; i++) {
                    viewModel.getBeyondContentList().add(scheduleViewModel.getBeyondContentList().get(i));
                }
                my_planList.setAdapter(new TodayBeyondAdapter(mContext, viewModel.getBeyondContentList()));
                // The controller's listener is stopped first. "SEARCHSTA" opens SpeechMoreActivity
                // with the more-URL as the search key and the five shown items as JSON; other
                // types open the web view activity in H5 mode on the more-URL.
                docViewHolder.llfootmore.setOnClickListener(v -> {
                    BaseController.getInstance(mContext).stopListener(false);
                    Intent intent = new Intent();
                    if (scheduleViewModel.getNodeType().equals("SEARCHSTA")) {
                        intent.setClass(mContext, SpeechMoreActivity.class);
                        intent.putExtra("searchKey", scheduleViewModel.getMoreUrl());
                        intent.putExtra("all", GsonUtil.toJson(viewModel.getBeyondContentList()));
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        mContext.startActivity(intent);
                    } else {
                        intent.putExtra("showrobort", false);
                        intent.putExtra("isH5", true);
                        intent.putExtra("url", XiaoZhiUtil.setScreenAuto(scheduleViewModel.getMoreUrl()));
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        InvokeUtil.startWebViewActivity(mContext, intent);
                    }
                });
            } else {
                // Small or count-less lists show everything, using the same foot text or plain
                // footer choice as the expense case.
                if (scheduleViewModel.getFoot() != null && !"".equals(scheduleViewModel.getFoot())) {
                    docViewHolder.llfoot.setVisibility(View.VISIBLE);
                    docViewHolder.llfootmore.setVisibility(View.GONE);
                    docViewHolder.tvfootnormal.setVisibility(View.VISIBLE);
                    docViewHolder.tvfootnormal.setText(addClickablePart(scheduleViewModel, pos));
                    docViewHolder.tvfootnormal.setMovementMethod(LinkMovementMethod.getInstance());
                    docViewHolder.footView.setVisibility(View.GONE);

                } else {
                    docViewHolder.llfoot.setVisibility(View.VISIBLE);
                    docViewHolder.llfootmore.setVisibility(View.GONE);
                    docViewHolder.tvfootnormal.setVisibility(View.GONE);
                    docViewHolder.footView.setVisibility(View.VISIBLE);
                }
                my_planList.setAdapter(new TodayBeyondAdapter(mContext, scheduleViewModel.getBeyondContentList()));
            }
        } else {
            // With no beyond items the container is cleared and the whole footer hidden.
            docViewHolder.llbeyond.removeAllViews();
            docViewHolder.llfoot.setVisibility(View.GONE);
        }
    }

    /**
     * Posts the work to the looper of the calling thread, so it runs after the current caller
     * returns. getItemCount() is read when the task runs: right after one insert, index size - 2
     * is the new entry, with the fixed last entry below it.
     */
    private void specialUpdate() {
        //创建Handler对象
        //调用post方法传入Runnable
        new Handler().post(() -> {
            notifyItemChanged(getItemCount() - 2);
            if (mRecyclerView != null) {
                mRecyclerView.scrollToPosition(getItemCount() - 1);
            }
        });
    }

    /**
     * Same deferral for a single position; the rebind applies whatever clickable state the model
     * holds by the time it runs.
     */
    private void specialUpdate(int position) {
        //创建Handler对象
        //调用post方法传入Runnable
        new Handler().post(() -> notifyItemChanged(position));
    }

    /**
     * LeaveCategoryAdapter选择事件
     */
    @Override
    public void categorySelect(String result) {
        listener.resultData(result, "");
    }

    /**
     * 使用正则给文本加链接
     **/
    private SpannableStringBuilder addClickablePart(BaseViewModel viewModel, int position) {
        // Builds display text from one of three markups, checked in this order: [label](target)
        // links, "##" option segments, or "$$" highlighted segments. Plain text is returned
        // unchanged. For a ScheduleViewModel the foot text is parsed instead of the word.
        String word = viewModel.getWord();
        // Group 1 is the bracketed label and group 2 the parenthesised target; only the label is
        // displayed and made clickable, and the target is dropped. Example: "Open [Docs](x) now"
        // gives "Open " + clickable "Docs" + " now".
        String regex = "\\[([^\\]]*?)\\]\\(([^\\]]*?)\\)";
        if (viewModel instanceof ScheduleViewModel) {
            word = ((ScheduleViewModel) viewModel).getFoot();
        }

        Matcher m = Pattern.compile(regex).matcher(word);

        SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder();
        // Link spans are built without checking isCanClick, and the position is not added to
        // canClickList.
        if (m.find()) {
            int end = 0;
            // Text before, between and after the matches is copied as is.
            spannableStringBuilder.append(word.substring(0, m.start()));
            String result1 = m.group(1);
            SpannableString spannableString1 = new SpannableString(result1);
            spannableString1.setSpan(new SpeechClickableSpan(mContext, result1, viewModel.getNodeType(), position), 0, result1.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
            spannableStringBuilder.append(spannableString1);
            // end marks where the previous match stopped, so the plain text between matches, and
            // after the last one, is copied unchanged.
            end = m.end();
            while (m.find()) {
                //对未关联的字符串进行拼接
                spannableStringBuilder.append(word.substring(end, m.start()));
                String result2 = m.group(1);
                SpannableString spannableString2 = new SpannableString(result2);
                spannableString2.setSpan(new SpeechClickableSpan(mContext, result2, viewModel.getNodeType(), position), 0, result2.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                spannableStringBuilder.append(spannableString2);
                end = m.end();
            }
            spannableStringBuilder.append(word.substring(end));
        } else {
            if (word.contains("")) {
                if (word.contains("##")) {
                    // The group type is set before clickability is checked, even for an
                    // unclickable entry. A live "SAMENAME" group keeps its type, and a
                    // "scheduleview" group is recorded as "option".
                    if (!canClickNodeType.equals("SAMENAME")) {
                        canClickNodeType = viewModel.getNodeType();
                    }
                    if (canClickNodeType.equals("scheduleview")) {
                        canClickNodeType = "option";
                    }
                    // Odd split indexes are the option labels: "Pick ##A## or ##B##" splits into
                    // "Pick ", "A", " or ", "B", making A and B clickable. split drops trailing
                    // empty strings, so a closing "##" adds nothing.
                    String[] strList = word.split("##");
                    // Only a clickable model gets spans and joins canClickList; otherwise the
                    // segments are joined back as plain text without the markers.
                    if (viewModel.isCanClick()) {
                        canClickList.add(position);
                        for (int i = 0; i < strList.length; i++) {
                            if (i % 2 == 0) {
                                spannableStringBuilder.append(strList[i]);
                            } else {
                                SpannableString spannableString = new SpannableString(strList[i]);
                                spannableString.setSpan(new SpeechClickableSpan(mContext, strList[i], viewModel.getNodeType(), position), 0, strList[i].length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                                spannableStringBuilder.append(spannableString);
                            }
                        }
                    } else {
                        for (String str : strList) {
                            spannableStringBuilder.append(str);
                        }
                    }
                } else if (word.contains("$$")) {
                    // "$" has to be escaped because split takes a regex. Odd segments get a
                    // ColorClickableSpan whatever the clickable flag, and they are never
                    // registered in canClickList.
                    String[] strList = word.split("\\$\\$");
                    for (int i = 0; i < strList.length; i++) {
                        if (i % 2 == 0) {
                            spannableStringBuilder.append(strList[i]);
                        } else {
                            SpannableString spannableString = new SpannableString(strList[i]);
                            spannableString.setSpan(new ColorClickableSpan(mContext, strList[i]), 0, strList[i].length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                            spannableStringBuilder.append(spannableString);
                        }
                    }

                } else {
                    spannableStringBuilder.append(word);
                }
            } else {
                spannableStringBuilder.append(word);
            }


        }
        return spannableStringBuilder;
    }


    @Override
    public void onViewAttachedToWindow(RecyclerView.ViewHolder holder) {
        // Every attach, including re-attach after scrolling back, builds a new fragment from the
        // stored position's WebViewMdel url and word and replaces the container's content. commit
        // only schedules the transaction, so the fragment shows up a little later.
        if (holder instanceof WebViewHolder) {
            WebViewHolder webViewHolder = (WebViewHolder) holder;
            // The holder stores its bound position, and the model at that position must be a
            // WebViewMdel. A fresh fragment replaces any earlier one in the container on every
            // attach.
            WebViewMdel webViewMdel = (WebViewMdel) mList.get(webViewHolder.getPositionn());
            SpeechWebViewFragment fragment = SpeechWebViewFragment.newInstance(webViewMdel.url, webViewMdel.getWord());
            fragmentTransaction = fragmentManager.beginTransaction();
            fragmentTransaction.replace(webViewHolder.webView.getId(), fragment);
            fragmentTransaction.commit();
        }
        super.onViewAttachedToWindow(holder);
    }


    /**
     * One span per option label. It keeps the label, the entry's node type and its position, and
     * clears the label after the first tap so later taps on the same span do nothing.
     */
    public class SpeechClickableSpan extends ClickableSpan {
        private Context mContext;
        private String clickString;
        private String result;
        private String nodeType;
        private int position;

        public SpeechClickableSpan(Context context, String result, String nodeType, int position) {
            this.mContext = context;
            this.clickString = result;
            this.nodeType = nodeType;
            this.position = position;
        }

        @Override
        public void updateDrawState(TextPaint ds) {
            super.updateDrawState(ds);
            ds.setColor(mContext.getResources().getColor(R.color.speech_user_name_blue));
            ds.setUnderlineText(false);
        }

        @Override
        public void onClick(View widget) {
            // A transparent highlight removes the background LinkMovementMethod would paint behind
            // the tapped text.
            if (widget instanceof TextView) {
                ((TextView) widget).setHighlightColor(Color.TRANSPARENT);
            }
            if (!TextUtils.isEmpty(clickString)) {
                // Disarms every live entry, not just this one, so the other options stop
                // responding too. canClickNodeType is left as it is, since Refreach resets it.
                for (int position : canClickList) {
                    mList.get(position).setCanClick(false);
                    specialUpdate(position);
                }
                canClickList.clear();

                result = clickString;
                clickString = "";
                // The label is reported after 500 ms on this thread's looper. The rebinds posted
                // above were queued first, so they run before the callback.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        listener.resultData(result, nodeType);
                    }
                }, 500);
            }
        }
    }

    /**
     * Receives tap results from the adapter. resultData gets a label plus a node type ("" for
     * leave buttons and categories, "STAFF" for cards, or the span's node type), and download gets
     * the tapped file; the same listener is also passed to QaTipAdapter and QaDetailAdapter.
     */
    public interface ContentAdapterClickListener {
        void resultData(String result, String nodeType);

        void download(SpeechQaFileData data);

        void clickMore(SpeechQaTipsSet data);
    }


}
