package com.dkzn.cmp.wxapi;

import android.app.Activity;
import android.os.Bundle;

import com.rentedex.cmp.plugins.invoice.WechatManager;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelbiz.ChooseCardFromWXCardPackage;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;

/**
 * 微信回调入口：微信把卡包选择的结果交给 <包名>.wxapi.WXEntryActivity
 */
public class WXEntryActivity extends Activity implements IWXAPIEventHandler {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        IWXAPI api = WechatManager.getInstance().getApi();
        // 进程重启后未注册微信，无从应答
        if (api != null) {
            api.handleIntent(getIntent(), this);
        }
        // Always finishes, so this entry screen never stays open whether or not the intent was
        // handled.
        finish();
    }

    @Override
    public void onReq(BaseReq req) {
    }

    @Override
    public void onResp(BaseResp resp) {
        //卡包选择发票的结果
        if (resp instanceof ChooseCardFromWXCardPackage.Resp) {
            // Only card package results are forwarded; all other responses are ignored.
            WechatManager.getInstance().getInvoiceList(((ChooseCardFromWXCardPackage.Resp) resp).cardItemList);
        }
    }
}
