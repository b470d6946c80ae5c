/*
 * Receives the loaded conversation list for a FragmentMsg and writes directly into that fragment's
 * view, recycler and adapter fields to switch between the empty placeholder and the list. Results
 * that arrive after the fragment lost its activity or was detached are dropped, and errors are
 * ignored.
 */
package com.rentedex.cmp.ui.main.conversation;

import android.view.View;

import com.rentedex.cmp.R;
import com.rentedex.cmp.cmpex.CMPErrorCode;
import com.rentedex.cmp.m3_base.db.manager.serverinfo.AssociatedAccountManager;
import com.rentedex.cmp.m3_base.entity.CMPResultCallback;
import com.rentedex.cmp.manager.updateapp.CMPCheckUpdate;
import com.rentedex.cmp.ui.main.conversation.model.UIConversationInfo;

import java.util.List;

class FragmentMsgConversationListCallback extends CMPResultCallback<List<UIConversationInfo>>
{
    final FragmentMsg fragment;

    FragmentMsgConversationListCallback(FragmentMsg fragmsg) {
        super();
        fragment = fragmsg;
    }

    @Override
    public void onSuccess(List<UIConversationInfo> pResult) {
        if (fragment.getActivity() == null) {
            return;
        }
        if (fragment.isDetached()) {
            return;
        }

        // The placeholder appears only for a null or empty result when there is no associated
        // account and no app update is running. Otherwise the list is shown, and even an empty
        // result is handed to the adapter.
        if ((pResult == null || pResult.size() == 0) && !AssociatedAccountManager.hasAssociatedAccount()
                && !CMPCheckUpdate.isUpdating()) {
            fragment.view.findViewById(R.id.view_empty).setVisibility(View.VISIBLE);
            fragment.mRecyclerView.setVisibility(View.INVISIBLE);
        } else {
            fragment.view.findViewById(R.id.view_empty).setVisibility(View.GONE);
            fragment.mRecyclerView.setVisibility(View.VISIBLE);
            fragment.mConversationAdapter.setUIConversationInfos(pResult);
        }
        // While fragment.draging is set, the adapter already holds the new data but is not
        // notified.
        if (!fragment.draging) {
            fragment.mConversationAdapter.notifyDataSetChanged();
        }

    }

    @Override
    public void onError(CMPErrorCode pCMPErrorCode) {

    }
}
