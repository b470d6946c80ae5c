/*
 * Shows a question-and-answer conversation as a RecyclerView list of BaseViewModel items. Each
 * item's node type selects one of three row kinds: a text bubble, an empty frame that hosts a
 * SpeechWebViewFragment, or a one-pixel divider. getItemViewType maps the node type to a view-type
 * code, onCreateViewHolder builds the matching row, and onBindViewHolder fills it. Web rows are
 * filled later: onViewAttachedToWindow posts a short delayed task that places a fragment into the
 * frame by its view id, so setActivity must supply a FragmentManager before any web row is
 * attached. addItem appends to the shared list and reports the insertion.
 */
package com.rentedex.cmp.speech.ui.adapter;

import android.content.Context;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.rentedex.cmp.common.utils.LogUtils;
import com.rentedex.cmp.speech.R;
import com.rentedex.cmp.speech.ui.fragment.SpeechWebViewFragment;
import com.rentedex.cmp.speech.ui.model.BaseViewModel;
import com.rentedex.cmp.speech.ui.model.WebViewMdel;

import java.util.List;

public class QaContentAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private Context mContext;
    /**
     * Backing list shared with the caller; addItem adds to it, and every position lookup in this
     * adapter reads from it.
     */
    private List<BaseViewModel> mList;
    private OnItemClickListener listener;
    /**
     * Id source for web-row frames. Each new frame takes the current value and then decrements it,
     * so frames created by this adapter get distinct ids that a fragment transaction can target.
     */
    private int nextViewId = 0xfffffe;

    public void setListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    public QaContentAdapter(Context context, List<BaseViewModel> mList) {
        this.mContext = context;
        this.mList = mList;
    }


    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // These codes match getItemViewType: 28 is the text bubble, 43 the web row and 25 the
        // divider.
        switch (viewType) {
            case 28:
                //右气泡
                View inflate = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_qa_content_right, parent, false);
                return new ContentRightHolder(inflate);
            case 43:
                //webview气泡
                FrameLayout frameLayout = new FrameLayout(mContext);
                FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                frameLayout.setBackgroundResource(R.color.transparent);
                frameLayout.setLayoutParams(params);
                // Post-decrement: the first frame gets the starting value and each later frame
                // gets one less.
                frameLayout.setId(nextViewId--);
                return new WebViewHolder(frameLayout);
            case 25:
                //分割线气泡
                View view = new View(mContext);
                // Full width and one pixel high.
                ViewGroup.LayoutParams view_params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 1);
                view.setLayoutParams(view_params);
                RecyclerView.ViewHolder viewHolder = new RecyclerView.ViewHolder(view) {
                    @Override
                    public String toString() {
                        return super.toString();
                    }
                };
                return viewHolder;


            default:
                return null;
        }
    }


    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder viewHolder, int i) {
        // Web rows only record their position here; their content is added when the row is
        // attached to the window.
        if (viewHolder instanceof WebViewHolder) {
            ((WebViewHolder) viewHolder).setPosition(i);
        } else if (viewHolder instanceof ContentRightHolder) {
            BaseViewModel baseViewModel = mList.get(i);
            ((ContentRightHolder) viewHolder).contentTv.setText(baseViewModel.getWord());
            //气泡点击事件
            viewHolder.itemView.setOnClickListener(view -> {
                listener.edit(mList.get(i).getWord());
            });
        }
    }

    @Override
    public int getItemCount() {
        return mList.size();
    }

    @Override
    public int getItemViewType(int position) {
        //默认右气泡
        int result=28;
        BaseViewModel baseViewModel = mList.get(position);
        if("webView".equals(baseViewModel.getNodeType())){
            //webView气泡
            result=43;
        }else if("firstnote".equals(baseViewModel.getNodeType())){
            //分割线
            result = 25;
        }else {
            baseViewModel.isPerson();
        }
        return result;
    }

    @Override
    public void onViewAttachedToWindow(@NonNull final RecyclerView.ViewHolder holder) {
        super.onViewAttachedToWindow(holder);
        if (holder instanceof WebViewHolder) {
            // Delays the fragment placement by 50 ms on the current thread's looper, so it runs
            // after this attach callback has returned.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    WebViewHolder viewHolder = (WebViewHolder) holder;
                    // The cast requires the item at a web-row position to be a WebViewMdel; any
                    // other class throws ClassCastException here.
                    WebViewMdel webViewMdel = (WebViewMdel) mList.get(viewHolder.getPositionn());
                    SpeechWebViewFragment speechWebViewFragment = SpeechWebViewFragment.newInstance(webViewMdel.url, webViewMdel.getWord());
                    fragmentTransaction = fragmentManager.beginTransaction();
                    LogUtils.i("wujie", () -> "onViewAttache--" + viewHolder.webView.getId());
                    // replace targets the frame's own id, so each web row gets its own fragment
                    // instance in its own container.
                    fragmentTransaction.replace(viewHolder.webView.getId(), speechWebViewFragment);
                    fragmentTransaction.commit();
                }
            }, 50);
        }
    }

    //Fragment使用
    private FragmentManager fragmentManager;
    private FragmentTransaction fragmentTransaction;

    public void setActivity(AppCompatActivity activity) {
        fragmentManager = activity.getSupportFragmentManager();
    }

    public void setActivity(FragmentActivity activity) {
        fragmentManager = activity.getSupportFragmentManager();
    }

    /**
     * Appends the item and reports the new last index as inserted.
     */
    public void addItem(BaseViewModel entity) {
        mList.add(entity);
        // After the add, the new item's index is size minus one. For example, a list that grew
        // from 4 to 5 items reports index 4.
        notifyItemInserted(getItemCount()-1);
    }

    public interface OnItemClickListener {
        void edit(String text);
    }

    /**
     * webview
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

        public WebViewHolder(@NonNull View itemView) {
            super(itemView);
            webView = (FrameLayout) itemView;
        }
    }

    /**
     * 问答的右气泡
     */
    public class ContentRightHolder extends RecyclerView.ViewHolder {

        private TextView contentTv;
        private TextView editLy;

        public ContentRightHolder(@NonNull View itemView) {
            super(itemView);
            contentTv = itemView.findViewById(R.id.tv_right);
            editLy = itemView.findViewById(R.id.lv_right_edit);
        }
    }
}
