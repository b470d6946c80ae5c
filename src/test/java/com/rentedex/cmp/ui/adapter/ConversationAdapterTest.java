package com.rentedex.cmp.ui.adapter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import android.app.Activity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.rentedex.cmp.R;
import com.rentedex.cmp.common.base.BaseApplication;
import com.rentedex.cmp.ui.adapter.swiperefreshendless.HeaderViewRecyclerAdapter;
import com.rentedex.cmp.ui.main.conversation.model.UIConversationInfo;

import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * The rows of the message list as FragmentMsg joins them: the conversations below the header
 * views (offline notice, download progress), each row carrying its conversation for the click.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = BaseApplication.class)
public class ConversationAdapterTest {
    private RecyclerView recyclerView;
    private ConversationAdapter adapter;
    private HeaderViewRecyclerAdapter headerAdapter;
    private TextView header;
    private UIConversationInfo coll;
    private UIConversationInfo meeting;

    /**
     * The content line comes from the title. The unread count decides whether the row's badge is
     * shown.
     */
    private static UIConversationInfo info(String cId, String title, int unread) {
        UIConversationInfo info = new UIConversationInfo();
        info.setC_id(cId);
        info.setTitle(title);
        info.setContent("latest of " + title);
        info.setUnCount(unread);
        return info;
    }

    @Before
    public void setUp() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        recyclerView = new RecyclerView(activity);
        recyclerView.setLayoutManager(new LinearLayoutManager(activity));
        activity.setContentView(recyclerView);
        // With 3 unread and 0 unread, one row must show the badge and the other must hide it.
        coll = info("1", "Collaboration", 3);
        meeting = info("6", "Meeting", 0);
        List<UIConversationInfo> list = new ArrayList<>();
        list.add(coll);
        list.add(meeting);
        adapter = new ConversationAdapter(activity, list);
        headerAdapter = new HeaderViewRecyclerAdapter(activity, recyclerView, adapter);
        header = new TextView(activity);
        header.setText("offline");
        // A single header shifts every adapter position by one: the header is at 0 and the
        // conversations are at 1 and 2.
        headerAdapter.addHeaderView(header);
        recyclerView.setAdapter(headerAdapter);
        layout();
    }

    /**
     * RecyclerView binds rows only during layout, so this runs after every data change. Without
     * it, findViewHolderForAdapterPosition returns null for rows that are not yet bound.
     */
    private void layout() {
        recyclerView.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        recyclerView.layout(0, 0, 480, 800);
    }

    private View row(int position) {
        // Throws NullPointerException when the position has no laid-out row.
        return recyclerView.findViewHolderForAdapterPosition(position).itemView;
    }

    @Test
    public void rowsFollowTheHeadersWithTheirConversation() {
        assertEquals(3, headerAdapter.getItemCount());
        assertSame(header, row(0));
        assertSame(coll, row(1).getTag());
        assertEquals("Collaboration", ((TextView) row(1).findViewById(R.id.msg_tv_name)).getText().toString());
        assertEquals("3", ((TextView) row(1).findViewById(R.id.msg_tv_unreadcount)).getText().toString());
        assertEquals(View.VISIBLE, row(1).findViewById(R.id.msg_tv_unreadcount).getVisibility());
        assertEquals(View.GONE, row(2).findViewById(R.id.msg_tv_unreadcount).getVisibility());
    }

    @Test
    public void readAndRemovedConversationsUpdateTheirOwnRow() {
        adapter.clearItem(coll);
        // Layout runs again so the changed row is rebound before its badge is read.
        layout();
        assertEquals(0, coll.getUnCount());
        assertEquals(View.GONE, row(1).findViewById(R.id.msg_tv_unreadcount).getVisibility());

        adapter.removeItem(coll);
        layout();
        // The count drops from 3 to 2, and the remaining conversation moves up to position 1,
        // directly below the header.
        assertEquals(2, headerAdapter.getItemCount());
        assertSame(header, row(0));
        assertSame(meeting, row(1).getTag());
    }
}
