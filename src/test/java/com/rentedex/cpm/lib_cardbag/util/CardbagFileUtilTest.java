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
        // A fresh loopback server per test, logged in before any upload. It is stopped in tearDown
        // so no state carries over.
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
        InvoiceInfo info = invoice(trip, "receipt");
        Reports call = new Reports();
        // The listener goes on the singleton util. Removing it in finally keeps later tests from
        // receiving this test's reports.
        CardbagFileUtil.getInstance().addCall(call);
        try {
            CardbagFileUtil.getInstance().uploadFileObj2service(info);
            // Upload and hand-in report on separate callbacks. await returns each flag once a
            // callback has set it.
            assertTrue(LoopbackOffice.await(call.uploaded));
            assertTrue(LoopbackOffice.await(call.submitted));
        } finally {
            CardbagFileUtil.getInstance().removeCall(call);
        }
        assertEquals(1, server.cardbag.invoices.size());
        CardbagService.Invoice invoice = server.cardbag.invoices.values().iterator().next();
        assertEquals(trip.id, invoice.packageId);
        // The file URL ends up on the same info object that was passed in, and the server keeps it
        // as the invoice's file id.
        assertEquals(info.getFileUrl(), invoice.fileId);
        // The MD5 of the written text shows the server received exactly the file's bytes.
        assertTrue(server.cardbag.uploadedMd5.contains(officeserver.OfficeStore.md5("receipt".getBytes(StandardCharsets.UTF_8))));
    }

    @Test
    public void anUploadAfterTheSessionEndedAndANewLoginGoesThrough() throws Exception {
        CardbagService.Package trip = server.cardbag.addPackage("Trip", 7, 70, "Travel");
        Reports call = new Reports();
        CardbagFileUtil.getInstance().addCall(call);
        try {
            // Clearing the server's sessions ends the login without the client being told, so the
            // next upload must report false.
            server.store.sessions.clear();
            CardbagFileUtil.getInstance().uploadFileObj2service(invoice(trip, "taxi"));
            assertEquals(Boolean.FALSE, LoopbackOffice.await(call.uploaded));
            // Reset so the next await waits for the second upload's report rather than returning
            // the stale false.
            call.uploaded.set(null);
            // After a new login the next upload must succeed, so the util must not keep using the
            // ended session.
            LoopbackOffice.login("zhangsan", "123456");
            CardbagFileUtil.getInstance().uploadFileObj2service(invoice(trip, "hotel"));
            assertEquals(Boolean.TRUE, LoopbackOffice.await(call.uploaded));
        } finally {
            CardbagFileUtil.getInstance().removeCall(call);
        }
    }

    /** What the util reports of an upload and of its hand-in. */
    private static class Reports implements CardbagFileUtil.UploadCall {
        final AtomicReference<Boolean> uploaded = new AtomicReference<>();
        final AtomicReference<Boolean> submitted = new AtomicReference<>();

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
    }

    /** A picture of the given text in a local file, as an invoice of the card bag. */
    private InvoiceInfo invoice(CardbagService.Package pack, String text) throws Exception {
        // The file name comes from the text, and TemporaryFolder refuses an existing name, so each
        // call within a test needs a different text.
        File file = tmp.newFile(text + ".jpg");
        // The content is the plain text rather than real image data. Only its MD5 is checked on
        // the server.
        Files.write(file.toPath(), text.getBytes(StandardCharsets.UTF_8));
        InvoiceInfo info = new InvoiceInfo();
        info.setFilePath(file.getAbsolutePath());
        info.setFilePath_id(file.getAbsolutePath());
        // The package id as a string is what ties the invoice to the card bag created on the
        // server.
        info.setCardbagID(String.valueOf(pack.id));
        return info;
    }
}
