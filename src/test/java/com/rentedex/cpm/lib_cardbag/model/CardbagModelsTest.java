package com.rentedex.cpm.lib_cardbag.model;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.google.gson.internal.LinkedTreeMap;
import com.rentedex.cmp.common.base.BaseApplication;
import com.rentedex.cmp.lib_http.LoopbackOffice;
import com.rentedex.cpm.lib_cardbag.bean.BaseRespinseData;
import com.rentedex.cpm.lib_cardbag.bean.CardbagData;
import com.rentedex.cpm.lib_cardbag.bean.InvoiceData;
import com.rentedex.cpm.lib_cardbag.bean.LocalFileData;
import com.rentedex.cpm.lib_cardbag.bean.RequestCardbagData;
import com.rentedex.cpm.lib_cardbag.bean.RequestData;
import com.rentedex.cpm.lib_cardbag.contract.CardbagDefaultContract;
import com.rentedex.cpm.lib_cardbag.contract.CardbagInitFileContract;
import com.rentedex.cpm.lib_cardbag.contract.CardbagListContract;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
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
import org.robolectric.annotation.Config;

/** The card bag's models against the office server on loopback: each job reaches the server's store and back. */
@RunWith(RobolectricTestRunner.class)
@Config(application = BaseApplication.class)
public class CardbagModelsTest {
    /**
     * A fresh server runs per test, so the store starts empty each time.
     */
    private OfficeServer server;
    private CardbagService bag;

    @Before
    public void setUp() throws Exception {
        server = LoopbackOffice.start();
        LoopbackOffice.login("zhangsan", "123456");
        bag = server.cardbag;
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /** A list-model callback that keeps the first answer (an error is kept as its JSON). */
    private static <T> CardbagListContract.Call<T> listCall(AtomicReference<Object> out) {
        return new CardbagListContract.Call<T>() {
            @Override
            public void error(JSONObject json) {
                // compareAndSet keeps only the first answer, so a later call cannot overwrite an
                // error already seen.
                out.compareAndSet(null, json);
            }

            @Override
            public void call(T t) {
                // A null result is stored as "null", so it differs from no answer yet.
                out.compareAndSet(null, t == null ? "null" : t);
            }
        };
    }

    private RequestCardbagData page(long templateId, int pageNo) throws Exception {
        AtomicReference<Object> out = new AtomicReference<>();
        new CardbagListModelImpl().getCardbagList(templateId, 0, pageNo, true, listCall(out));
        return (RequestCardbagData) LoopbackOffice.await(out);
    }

    @Test
    public void listsPackagesTenAPageAndLoadsTheNextPage() throws Exception {
        for (int i = 1; i <= 12; i++) {
            bag.addPackage("Trip " + i, 7, 70, "Travel");
        }
        RequestCardbagData first = page(7, 1);
        // 12 packages at ten a page give 2 pages: 10 on the first, 2 on the second, kept in the
        // order they were added.
        assertEquals(2, first.getData().getPages());
        assertEquals(10, first.getData().getData().size());
        assertEquals("Trip 1", first.getData().getData().get(0).getName());
        RequestCardbagData more = page(7, 2);
        assertEquals(2, more.getData().getData().size());
        assertEquals("Trip 12", more.getData().getData().get(1).getName());
        // a template without packages gives an empty page, not a missing one
        RequestCardbagData none = page(8, 1);
        // A template with no packages gives 0 pages and an empty list, not a null one.
        assertEquals(0, none.getData().getPages());
        assertTrue(none.getData().getData().isEmpty());
    }

    @Test
    public void reportsWhichLocalFilesWereUploadedBefore() throws Exception {
        // The server already knows md5-old. The answer must list only the local file with a known
        // md5.
        bag.uploadedMd5.add("md5-old");
        LocalFileData old = new LocalFileData();
        old.setFilePath("/sdcard/old.jpg");
        old.setMd5("md5-old");
        LocalFileData fresh = new LocalFileData();
        fresh.setFilePath("/sdcard/new.jpg");
        fresh.setMd5("md5-new");
        AtomicReference<List<LocalFileData>> out = new AtomicReference<>();
        new CardbagInitFileModelImpl().checkExitFile(Arrays.asList(old, fresh), new CardbagInitFileContract.Call<LocalFileData>() {
            @Override
            public void error(JSONObject json) {
            }

            @Override
            public void call(List<LocalFileData> t) {
                out.set(t);
            }
        });
        assertEquals(Collections.singletonList(old), LoopbackOffice.await(out));
    }

    @Test
    public void movesAnInvoiceIntoAPackageAndSubmitsIt() throws Exception {
        CardbagService.Package inbox = bag.addPackage("Inbox", 7, 70, "Travel");
        CardbagService.Package trip = bag.addPackage("Trip", 7, 70, "Travel");
        CardbagService.Invoice inv = bag.addInvoice(inbox.id, "Taxi", "f1", "2026-12-01", "3", "total", "12.50");
        InvoiceData moving = new InvoiceData();
        moving.setId(inv.id);
        AtomicReference<Object> out = new AtomicReference<>();
        new CardbagDefaultModelImpl().moveInvoiceToPackage(new ArrayList<>(Collections.singletonList(moving)), trip.id,
                new CardbagDefaultContract.Call<BaseRespinseData>() {
                    @Override
                    public void error(JSONObject json) {
                        out.set(json);
                    }

                    @Override
                    public void call(List<BaseRespinseData> t, long id) {
                    }

                    @Override
                    public void call(Object msg, List<InvoiceData> invoiceList) {
                        out.set(msg);
                    }
                });
        // The move answer arrives through call(msg, invoiceList), and isData() true means it
        // succeeded. The server's invoice record then points at the new package.
        assertTrue(((BaseRespinseData) LoopbackOffice.await(out)).isData());
        assertEquals(trip.id, inv.packageId);

        CardbagData tripData = new CardbagData();
        tripData.setId(trip.id);
        // out is cleared so the next await waits for the submit answer instead of returning the
        // move answer at once.
        out.set(null);
        new CardbagListModelImpl().oneClickReimbursement(null, tripData, listCall(out));
        @SuppressWarnings("unchecked")
        RequestData<LinkedTreeMap> submitted = (RequestData<LinkedTreeMap>) LoopbackOffice.await(out);
        // With one invoice of 12.50 in the package, the submitted amount is "12.50". The package
        // status goes from 0 to 1.
        assertEquals("12.50", submitted.getData().get("invoiceAmount"));
        assertEquals(1, trip.status);
    }

    @Test
    public void aServerErrorReachesErrorThenANullResult() throws Exception {
        // an empty package cannot be submitted
        CardbagService.Package empty = bag.addPackage("Empty", 7, 70, "Travel");
        CardbagData data = new CardbagData();
        data.setId(empty.id);
        // Callbacks append while the test later reads, so the list is synchronized.
        List<Object> seen = Collections.synchronizedList(new ArrayList<>());
        AtomicReference<Object> done = new AtomicReference<>();
        // The expected order is error with the server's message first, then call with null. done
        // is set only in call, so awaiting it waits for both.
        new CardbagListModelImpl().oneClickReimbursement(null, data, new CardbagListContract.Call<RequestData<LinkedTreeMap>>() {
            @Override
            public void error(JSONObject json) {
                seen.add(json.optString("message"));
            }

            @Override
            public void call(RequestData<LinkedTreeMap> t) {
                seen.add(t);
                done.set(Boolean.TRUE);
            }
        });
        LoopbackOffice.await(done);
        assertEquals(2, seen.size());
        assertEquals("The package holds no invoice", seen.get(0));
        assertNull(seen.get(1));
        // A failed submit leaves the package status at 0.
        assertEquals(0, empty.status);
    }

    @Test
    public void deletesAPackageWithItsInvoices() throws Exception {
        CardbagService.Package p = bag.addPackage("Old", 7, 70, "Travel");
        bag.addInvoice(p.id, "Taxi", "f1", "2026-12-01", "3", "total", "3.00");
        CardbagData item = new CardbagData();
        item.setId(p.id);
        AtomicReference<Object> out = new AtomicReference<>();
        new CardbagListModelImpl().deleteItem(0, item, listCall(out));
        assertTrue(LoopbackOffice.await(out) instanceof RequestData);
        // Deleting a package also removes its invoice, so the invoice store ends up empty.
        assertFalse(bag.packages.containsKey(p.id));
        assertTrue(bag.invoices.isEmpty());
    }
}
