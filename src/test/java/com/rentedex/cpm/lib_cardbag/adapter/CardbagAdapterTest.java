package com.rentedex.cpm.lib_cardbag.adapter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.rentedex.cmp.common.base.BaseApplication;
import com.rentedex.cmp.lib_http.LoopbackOffice;
import com.rentedex.cpm.lib_cardbag.R;
import com.rentedex.cpm.lib_cardbag.bean.RequestCardbagData;
import com.rentedex.cpm.lib_cardbag.contract.CardbagListContract;
import com.rentedex.cpm.lib_cardbag.model.CardbagListModelImpl;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

import officeserver.CardbagService;
import officeserver.OfficeServer;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** The card bag home list shows the packages the server holds, each with the look of its status. */
@RunWith(RobolectricTestRunner.class)
@Config(application = BaseApplication.class)
public class CardbagAdapterTest {
    /**
     * A fresh loopback server is started for each test and stopped after it, so packages never
     * carry over between tests.
     */
    private OfficeServer server;

    @Before
    public void setUp() throws Exception {
        server = LoopbackOffice.start();
        // Requests from the models need a logged-in session on the loopback server.
        LoopbackOffice.login("zhangsan", "123456");
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /**
     * Creates and binds a new holder for one position without a RecyclerView, so each call gives
     * its own row view.
     */
    private View row(CardbagAdapter adapter, int position) {
        FrameLayout parent = new FrameLayout(RuntimeEnvironment.getApplication());
        RecyclerView.ViewHolder holder = adapter.onCreateViewHolder(parent, 0);
        adapter.onBindViewHolder((CardbagAdapter.RecycleViewHolder) holder, position);
        return holder.itemView;
    }

    @Test
    public void showsEachPackageWithItsStatus() throws Exception {
        CardbagService bag = server.cardbag;
        // Only "Trip" gets an invoice. "Empty" is left with none, so the two rows show the two
        // button states.
        CardbagService.Package ready = bag.addPackage("Trip", 7, 70, "Travel");
        bag.addInvoice(ready.id, "Taxi", "f1", "2026-12-01", "3", "total", "12.50");
        bag.addPackage("Empty", 7, 70, "Travel");
        AtomicReference<RequestCardbagData> out = new AtomicReference<>();
        // The model answers asynchronously. out is filled in call(), and await blocks until it
        // holds the answer.
        new CardbagListModelImpl().getCardbagList(7, 70, 1, true, new CardbagListContract.Call<RequestCardbagData>() {
            @Override
            public void error(JSONObject json) {
            }

            @Override
            public void call(RequestCardbagData data) {
                out.set(data);
            }
        });
        List<String> clicks = new ArrayList<>();
        CardbagAdapter adapter = new CardbagAdapter(RuntimeEnvironment.getApplication(), (action, position) -> clicks.add(action + position));
        adapter.addListData(LoopbackOffice.await(out).getData().getData());
        assertEquals(2, adapter.getItemCount());

        View trip = row(adapter, 0);
        TextView button = trip.findViewById(R.id.tv_item_cardbag_home_btn);
        assertEquals("Trip", ((TextView) trip.findViewById(R.id.tv_item_cardbag_home_title)).getText().toString());
        // The amount is shown with the ¥ sign in front of the invoice's "12.50".
        assertEquals("¥12.50", ((TextView) trip.findViewById(R.id.tv_item_cardbg_home_money)).getText().toString());
        assertEquals(View.GONE, trip.findViewById(R.id.tv_item_cardbag_home_status).getVisibility());
        assertTrue(button.isEnabled());
        assertEquals("一键报销", button.getText().toString());
        button.performClick();
        // The click listener receives the action name and the position, concatenated here.
        // Position 0 is the first row.
        assertEquals("yijianbaoxiao0", clicks.get(0));

        // a package with nothing in it cannot be submitted
        View empty = row(adapter, 1);
        // A package with no invoice keeps its button visible but disabled.
        assertFalse(empty.findViewById(R.id.tv_item_cardbag_home_btn).isEnabled());
        assertEquals(View.VISIBLE, empty.findViewById(R.id.tv_item_cardbag_home_btn).getVisibility());
    }
}
