package com.rentedex.cpm.lib_cardbag.adapter;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.rentedex.cmp.common.base.BaseApplication;
import com.rentedex.cmp.lib_http.LoopbackOffice;
import com.rentedex.cpm.lib_cardbag.bean.RequestCardbagData;
import com.rentedex.cpm.lib_cardbag.contract.CardbagListContract;
import com.rentedex.cpm.lib_cardbag.model.CardbagListModelImpl;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

import officeserver.OfficeServer;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** Scrolling to the end of the card bag list asks for the next page until the server has no more. */
@RunWith(RobolectricTestRunner.class)
@Config(application = BaseApplication.class)
public class EndlessRecyclerOnScrollListenerTest {
    private OfficeServer server;

    @Before
    public void setUp() throws Exception {
        server = LoopbackOffice.start();
        LoopbackOffice.login("zhangsan", "123456");
    }

    @After
    public void tearDown() {
        server.stop();
    }

    private RequestCardbagData page(int pageNo) throws Exception {
        AtomicReference<RequestCardbagData> out = new AtomicReference<>();
        new CardbagListModelImpl().getCardbagList(7, 70, pageNo, true, new CardbagListContract.Call<RequestCardbagData>() {
            @Override
            public void error(JSONObject json) {
            }

            @Override
            public void call(RequestCardbagData data) {
                out.set(data);
            }
        });
        return LoopbackOffice.await(out);
    }

    @Test
    public void loadsTheNextPageAtTheEndOfTheList() throws Exception {
        // Twelve packages at ten a page give two pages: 10 rows, then 2.
        for (int i = 1; i <= 12; i++) {
            server.cardbag.addPackage("Trip " + i, 7, 70, "Travel");
        }
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        RecyclerView list = new RecyclerView(activity);
        LinearLayoutManager layout = new LinearLayoutManager(activity);
        list.setLayoutManager(layout);
        CardbagAdapter adapter = new CardbagAdapter(activity, (action, position) -> { });
        // The wrapper adds one footer row after the adapter's rows.
        LoadMoreWrapper wrapper = new LoadMoreWrapper(adapter);
        list.setAdapter(wrapper);
        activity.setContentView(list);
        List<Integer> asked = new ArrayList<>();
        EndlessRecyclerOnScrollListener scroll = new EndlessRecyclerOnScrollListener(layout) {
            @Override
            public void onLoadMore(int currentPage) {
                asked.add(currentPage);
            }

            @Override
            public void onHeader(boolean atTop) {
            }
        };
        list.addOnScrollListener(scroll);

        // what the list screen does with each answer
        RequestCardbagData first = page(1);
        adapter.addListData(first.getData().getData());
        // The page counter is advanced only while the server reports more pages than the current
        // one. After page 1, 2 > 1, so it becomes 2.
        if (first.getData().getPages() > scroll.getCurrentPage()) {
            scroll.addCurrentPage();
        }
        wrapper.setLoadState(LoadMoreWrapper.LOADING_COMPLETE);
        wrapper.notifyDataSetChanged();
        // 10 rows plus the footer make 11.
        assertEquals(11, wrapper.getItemCount());

        // The list is laid out 400 px high, so only part of it is visible and scrolling has room.
        list.measure(0, 0);
        list.layout(0, 0, 1080, 400);
        // half way down asks nothing yet
        list.scrollBy(0, 10);
        assertEquals(0, asked.size());
        // Scrolling far past the end must report page 2, the counter value after addCurrentPage.
        list.scrollBy(0, 1000000);
        assertEquals(2, (int) asked.get(asked.size() - 1));
        RequestCardbagData second = page(asked.get(asked.size() - 1));
        adapter.addListData(second.getData().getData());
        // Page 2 of 2 is not more than the current page 2, so the state becomes LOADING_END.
        wrapper.setLoadState(second.getData().getPages() > scroll.getCurrentPage() ? LoadMoreWrapper.LOADING_COMPLETE : LoadMoreWrapper.LOADING_END);
        wrapper.notifyDataSetChanged();
        // 12 rows plus the footer make 13.
        assertEquals(13, wrapper.getItemCount());

        // Position 12 is the footer. Bound after LOADING_END, it must show the end-of-list text.
        RecyclerView.ViewHolder footer = wrapper.onCreateViewHolder(list, wrapper.getItemViewType(12));
        wrapper.onBindViewHolder(footer, 12);
        assertEquals("没有更多了", ((TextView) footer.itemView).getText().toString());
    }
}
