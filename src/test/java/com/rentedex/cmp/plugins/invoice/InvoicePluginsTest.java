package com.rentedex.cmp.plugins.invoice;

import static org.junit.Assert.assertEquals;

import com.rentedex.cmp.SpeechApp;
import com.rentedex.cmp.plugins.PluginPage;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = SpeechApp.class)
public class InvoicePluginsTest {

    @Test
    public void weChatInvoiceListNeedsItsAppAndToken() throws Exception {
        PluginPage page = new PluginPage();
        assertEquals("error 9 \"appInfoId is null\"", String.valueOf(page.call("WeChatInvoicePlugin", "getInvoiceList", "[{\"version\":\"1\"}]")));
        assertEquals("error 9 \"acctoken is null\"", String.valueOf(page.call("WeChatInvoicePlugin", "getInvoiceList",
                "[{\"version\":\"1\",\"appInfoId\":\"a1\"}]")));
    }

    @Test
    public void alipayInvoiceHasNoActions() throws Exception {
        PluginPage page = new PluginPage();
        assertEquals("error 7 \"Invalid action\"", String.valueOf(page.call("AlipayInvoicePlugin", "getInvoiceList", "[{}]")));
    }
}
