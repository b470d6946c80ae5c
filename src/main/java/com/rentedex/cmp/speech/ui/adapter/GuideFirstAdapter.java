/*
 * Lists guide topics as a header row followed by one card per BootPage, each showing a title, a
 * subtitle and an icon. Adapter position 0 is the header and position n shows bootPages[n - 1], so
 * the item count is one more than the list size. Tapping a card reports the adapter position and
 * its BootPage to GuideItemClickListener, which must be set before a card is tapped.
 * getIconResource maps a page's themeIcon key to a drawable.
 */
package com.rentedex.cmp.speech.ui.adapter;

import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.rentedex.cmp.speech.R;
import com.rentedex.cmp.speech.data.model.BootPage;

import java.util.ArrayList;

/**
 * @Description: 指令引导 page1
 */
public class GuideFirstAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private ArrayList<BootPage> bootPages;
    /**
     * Set through setItemClickListener; the click lambdas read this field only when a tap happens,
     * so it may be set after the rows are bound.
     */
    private GuideItemClickListener itemClickListener;

    public GuideFirstAdapter(ArrayList<BootPage> lists){
        this.bootPages = lists;
    }

    public void setItemClickListener(GuideItemClickListener clickListener){
        this.itemClickListener = clickListener;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        // Only view type 0 inflates the header; every other type inflates a guide card.
        if (viewType == 0) {
            return new HeaderHolder(inflater.inflate(R.layout.item_speech_guide_first_header,parent,false));
        }else {
            return new FirstHolder(inflater.inflate(R.layout.item_speech_first_guide, parent, false));
        }
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder viewHolder, final int i) {
        // The header holder carries no data, so only FirstHolder rows are bound.
        if (viewHolder instanceof FirstHolder) {
            FirstHolder firstHolder = (FirstHolder) viewHolder;
            // The index is shifted by one for the header: position 1 shows bootPages[0].
            BootPage bootPage = bootPages.get(i - 1);

            firstHolder.title.setText(bootPage.getTitle());
            firstHolder.content.setText(bootPage.getSubTitle());
            firstHolder.icon.setImageResource(getIconResource(bootPage.getThemeIcon()));

            // The lambda captures i from the bind call and passes it without adjustment, so the
            // listener receives 1 for the first page.
            firstHolder.itemView.setOnClickListener((v -> itemClickListener.onItemClick(i,bootPages.get(i-1))));
        }
    }

    @Override
    public int getItemCount() {
        // With three pages this returns 4: the header plus three cards.
        return bootPages.size() + 1;
    }

    @Override
    public int getItemViewType(int position) {
        // Returning the position gives every row its own view type, so only position 0 gets the
        // header, and holders are recycled only into the same position.
        return position;
    }

    class HeaderHolder extends RecyclerView.ViewHolder{

        public HeaderHolder(@NonNull View itemView) {
            super(itemView);
        }
    }

    class FirstHolder extends RecyclerView.ViewHolder{

        private ImageView icon;
        private TextView title;
        private TextView content;

        FirstHolder(@NonNull View itemView) {
            super(itemView);

            icon = itemView.findViewById(R.id.speech_guide_icon);
            title = itemView.findViewById(R.id.speech_guide_title);
            content = itemView.findViewById(R.id.speech_guide_content);
        }
    }

    public interface GuideItemClickListener{
        void onItemClick(int position,BootPage bootPage);
    }

    private int getIconResource(String themeIcon){
        // Any key not listed below keeps this default and shows the contact icon.
        int resId = R.drawable.speech_icon_guide_contact;
        // Matching is case sensitive, so "Meeting" falls through to the default icon.
        switch (themeIcon){
            case "contact":
                resId = R.drawable.speech_icon_guide_contact;
                break;
            case "collaboration":
                resId = R.drawable.speech_icon_guide_collaboration;
                break;
            case "meeting":
                resId = R.drawable.speech_icon_guide_meeting;
                break;
            case "schedule":
                resId = R.drawable.speech_icon_guide_schedule;
                break;
            case "task":
                resId = R.drawable.speech_icon_guide_task;
                break;
            case "edoc":
                resId = R.drawable.speech_icon_guide_edoc;
                break;
            case "document":
                resId = R.drawable.speech_icon_guide_document;
                break;
            case "broadcast":
                resId = R.drawable.speech_icon_guide_broadcast;
                break;
            case "relatedToMe":
                resId = R.drawable.speech_icon_guide_relatedtome;
                break;

            case "appSetting":
                resId = R.drawable.speech_icon_guide_appsetting;
                break;
            case "companyInformation":
                resId = R.drawable.speech_icon_guide_companyinformation;
                break;
            case "report":
                resId = R.drawable.speech_icon_guide_report;
                break;
            case "template":
                resId = R.drawable.speech_icon_guide_template;
                break;
        }
        return resId;
    }
}
