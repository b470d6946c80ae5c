/*
 * Lists contact search results, one row per contact, with avatar, name and post name. A tap hands
 * the contact back through SearchPeopleItemClickListener. The list is kept by reference, so the
 * caller's changes show after a notify.
 */
package com.rentedex.cmp.speech.ui.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.rentedex.cmp.lib_http.utile.GlideUtils;
import com.rentedex.cmp.lib_offlinecontact.entity.CMPOfflineContactMember;
import com.rentedex.cmp.speech.R;

import java.util.List;

public class SearchPeopleAdapter extends RecyclerView.Adapter<SearchPeopleAdapter.PeopleHolder> {
    private List<CMPOfflineContactMember> mPeopleList;
    private Context mContext;
    private  SearchPeopleItemClickListener itemClickListener;
    public void setItemClickListener(SearchPeopleItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    public SearchPeopleAdapter(Context context ,List<CMPOfflineContactMember> peopleList){
        this.mContext = context ;
        this.mPeopleList = peopleList ;

    }

    @Override
    public PeopleHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_speech_search_people,parent,false);
        return new PeopleHolder(view);
    }

    @Override
    public void onBindViewHolder(final PeopleHolder holder, final int position) {
        CMPOfflineContactMember contactModel = mPeopleList.get(position) ;
        // The avatar is loaded by the contact's org ID into the row's icon.
        GlideUtils.loadHandler(mContext,contactModel.getOrgID(),holder.mUserIcon,true);
        holder.mUserName.setText(contactModel.getName());
        holder.mUserJob.setText(contactModel.getPostName());
        // The click looks up the holder's current adapter position, so it reports the right
        // contact even if rows have shifted since binding. itemClickListener must be set before
        // any tap.
        holder.convertView.setOnClickListener(v ->
                itemClickListener.ItemClick(mPeopleList.get(holder.getAdapterPosition())));

    }

    public interface  SearchPeopleItemClickListener {
        void ItemClick(CMPOfflineContactMember contactModel);
    }

    @Override
    public int getItemCount() {
        return mPeopleList.size();
    }

    class PeopleHolder extends RecyclerView.ViewHolder {
        private TextView mUserName;
        private TextView mUserJob;
        private ImageView mUserIcon;
        private View convertView ;


        /**
         * Caches the three child views once per holder, so binding needs no lookups.
         */
        PeopleHolder(View convertView) {
            super(convertView);
            this.convertView = convertView ;
            mUserName = (TextView) convertView.findViewById(R.id.tv_speech_search_people_name);
            mUserJob = (TextView) convertView.findViewById(R.id.tv_speech_search_people_job);
            mUserIcon = (ImageView) convertView.findViewById(R.id.img_speech_search_people_icon);
        }
    }

}
