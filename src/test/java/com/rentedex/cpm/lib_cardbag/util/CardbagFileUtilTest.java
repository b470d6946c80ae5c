package com.rentedex.cpm.lib_cardbag.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.rentedex.cmp.common.base.BaseApplication;
import com.rentedex.cmp.lib_http.LoopbackOffice;
import com.rentedex.cmp.m3_base.db.object.UpFileRealmObj;
import com.rentedex.cpm.lib_cardbag.bean.InvoiceInfo;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.concurrent.atomic.AtomicReference;

import officeserver.CardbagService;
import officeserver.OfficeServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** A local invoice file is uploaded and handed in as an invoice of its card bag. */
@RunWith(RobolectricTestRunner.class)
@Config(application = BaseApplication.class)
public class CardbagFileUtilTest {
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();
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

    @Test
    public void uploadsALocalFileAndAddsItAsAnInvoice() throws Exception {
        CardbagService.Package trip = server.cardbag.addPackage("Trip", 7, 70, "Travel");
        File file = tmp.newFile("taxi.jpg");
        Files.write(file.toPath(), "receipt".getBytes(StandardCharsets.UTF_8));
        InvoiceInfo info = new InvoiceInfo();
        info.setFilePath(file.getAbsolutePath());
        info.setFilePath_id(file.getAbsolutePath());
        info.setCardbagID(String.valueOf(trip.id));
        AtomicReference<Boolean> uploaded = new AtomicReference<>();
        AtomicReference<Boolean> submitted = new AtomicReference<>();
        CardbagFileUtil.UploadCall call = new CardbagFileUtil.UploadCall() {
            @Override
            public void uploadSuccess(boolean isSuccess, InvoiceInfo obj) {
                uploaded.set(isSuccess);
            }

            @Override
            public void uploadError(UpFileRealmObj invoiceEntityObj) {
            }

            @Override
            public void submitSuccess(boolean isSuccess, InvoiceInfo realmObj) {
                submitted.set(isSuccess);
            }

            @Override
            public void refreshService(String packageID) {
            }
        };
        CardbagFileUtil.getInstance().addCall(call);
        try {
            CardbagFileUtil.getInstance().uploadFileObj2service(info);
            assertTrue(LoopbackOffice.await(uploaded));
            assertTrue(LoopbackOffice.await(submitted));
        } finally {
            CardbagFileUtil.getInstance().removeCall(call);
        }
        assertEquals(1, server.cardbag.invoices.size());
        CardbagService.Invoice invoice = server.cardbag.invoices.values().iterator().next();
        assertEquals(trip.id, invoice.packageId);
        assertEquals(info.getFileUrl(), invoice.fileId);
        assertTrue(server.cardbag.uploadedMd5.contains(officeserver.OfficeStore.md5("receipt".getBytes(StandardCharsets.UTF_8))));
    }

    @Test
    public void anUploadAfterTheSessionEndedAndANewLoginGoesThrough() throws Exception {
        CardbagService.Package trip = server.cardbag.addPackage("Trip", 7, 70, "Travel");
        AtomicReference<Boolean> uploaded = new AtomicReference<>();
        CardbagFileUtil.UploadCall call = new CardbagFileUtil.UploadCall() {
            @Override
            public void uploadSuccess(boolean isSuccess, InvoiceInfo obj) {
                uploaded.set(isSuccess);
            }

            @Override
            public void uploadError(UpFileRealmObj invoiceEntityObj) {
            }

            @Override
            public void submitSuccess(boolean isSuccess, InvoiceInfo realmObj) {
            }

            @Override
            public void refreshService(String packageID) {
            }
        };
        CardbagFileUtil.getInstance().addCall(call);
        try {
            server.store.sessions.clear();
            CardbagFileUtil.getInstance().uploadFileObj2service(invoice(trip, "taxi.jpg"));
            assertEquals(Boolean.FALSE, LoopbackOffice.await(uploaded));
            uploaded.set(null);
            LoopbackOffice.login("zhangsan", "123456");
            CardbagFileUtil.getInstance().uploadFileObj2service(invoice(trip, "hotel.jpg"));
            assertEquals(Boolean.TRUE, LoopbackOffice.await(uploaded));
        } finally {
            CardbagFileUtil.getInstance().removeCall(call);
        }
    }

    private InvoiceInfo invoice(CardbagService.Package pack, String name) throws Exception {
        File file = tmp.newFile(name);
        Files.write(file.toPath(), name.getBytes(StandardCharsets.UTF_8));
        InvoiceInfo info = new InvoiceInfo();
        info.setFilePath(file.getAbsolutePath());
        info.setFilePath_id(file.getAbsolutePath());
        info.setCardbagID(String.valueOf(pack.id));
        return info;
    }
}
