/*
 * Hosts the server-site screens in one container, swapping between an add/edit fragment and a site
 * list fragment. Each comes in a new or old variant, picked by FeatureSupportControl.isLoginNew().
 * The fragments call back through ServerSiteOperatListener: viewServerInfo sets currServerKey and
 * addServerSite clears it, and saveServerInfo later reads it to decide whether it updates a site
 * or adds a new one. Saving verifies the site, refreshes certificates and languages, runs an
 * update check and finishes with a result code. Deleting removes the site and its associated
 * accounts and finishes with the delete code.
 */
package com.rentedex.cmp.ui.serversite;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.inputmethod.InputMethodManager;
import android.widget.Toast;

import com.rentedex.cmp.R;
import com.rentedex.cmp.lib_http.utile.OkHttpRequestUtil;
import com.rentedex.cmp.m3_base.activity.CMPBaseActivity;
import com.rentedex.cmp.m3_base.db.manager.serverinfo.AssociatedAccountManager;
import com.rentedex.cmp.m3_base.db.manager.serverinfo.ServerInfoManager;
import com.rentedex.cmp.m3_base.db.manager.serverinfo.entity.ServerInfo;
import com.rentedex.cmp.m3_base.db.object.ServerInfoRealmObject;
import com.rentedex.cmp.m3_base.entity.CMPDialogEntity;
import com.rentedex.cmp.m3_base.utils.FeatureSupportControl;
import com.rentedex.cmp.m3_base.utils.LanguageUtil;
import com.rentedex.cmp.manager.updateapp.CMPCheckUpdate;
import com.rentedex.cmp.ui.serversite.fragment.ServerSiteAddFragment;
import com.rentedex.cmp.ui.serversite.fragment.ServerSiteAddFragmentNew;
import com.rentedex.cmp.ui.serversite.fragment.ServerSiteListFragment;
import com.rentedex.cmp.ui.serversite.fragment.ServerSiteListFragmentNew;
import com.rentedex.cmp.ui.serversite.listener.ServerSiteOperatListener;
import com.rentedex.cmp.utiles.dialog.CMPDialogUtile;
import com.rentedex.cmp.utiles.http.utile.CertificatesHelper;

import java.util.List;

public class ServerSiteActivity extends CMPBaseActivity implements ServerSiteOperatListener {
    /**
     * Result codes handed back to the caller: OK after a successful save and update check, Delete
     * after a site is removed.
     */
    public static final int C_sServerSiteActivity_OK = 1;
    public static final int C_sServerSiteActivity_Delete = 2;
    private Dialog progressDialog;

    @Override
    public void showSessionInvalidAlert(CMPDialogEntity cmpDialogEntity) {}

    @Override
    protected String getScreenShotPageTitle() {
        return "";
    }

    private List<ServerInfo> serverInfoList;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_content);

        serverInfoList = ServerInfoManager.getServerInfoList();
        if (findViewById(R.id.ll_common_content) != null) {
            // With no saved sites, or when launched with the toScan extra "1", the add form opens
            // first; otherwise the list opens. Neither first fragment goes on the back stack, so
            // pressing back from it closes the activity.
            if (serverInfoList.size() < 1 || "1".equals(getIntent().getStringExtra("toScan"))) {
                FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
                if(FeatureSupportControl.isLoginNew()){
                    boolean toScan = "1".equals(getIntent().getStringExtra("toScan"));
                    transaction.replace(R.id.ll_common_content,  ServerSiteAddFragmentNew.newInstance("operatType_add", null, toScan));
                }else{
                    transaction.replace(R.id.ll_common_content, ServerSiteAddFragment.newInstance("operatType_add", null));
                }
                transaction.commit();
            } else {
                FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
                if(FeatureSupportControl.isLoginNew()){
                    transaction.replace(R.id.ll_common_content, ServerSiteListFragmentNew.newInstance());
                }else{
                    transaction.replace(R.id.ll_common_content,  ServerSiteListFragment.newInstance());
                }
                transaction.commit();
            }
        }
    }


    /** 添加服务 */
    @Override
    public void addServerSite(boolean toScan) {
        // Clearing the key makes the next save add a new site rather than update the one last
        // viewed.
        currServerKey = null;
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        if(FeatureSupportControl.isLoginNew()){
            transaction.replace(R.id.ll_common_content, ServerSiteAddFragmentNew.newInstance("operatType_add", null, toScan));
        }else {
            transaction.replace(R.id.ll_common_content, ServerSiteAddFragment.newInstance("operatType_add", null));
        }
        // Pushed on the back stack so that back returns to the fragment shown before.
        transaction.addToBackStack(null);
        transaction.commit();
    }

    @Override
    protected void onStart() {
        super.onStart();
        setSwipeAble(false);
    }

    /**
     * Key of the site open in the edit form, or null while adding. It is read by saveServerInfo
     * and its success callback.
     */
    private String currServerKey;

    @Override
    public void viewServerInfo(String serverKey) {
        currServerKey = serverKey;
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        if(FeatureSupportControl.isLoginNew()){
            transaction.replace(R.id.ll_common_content, ServerSiteAddFragmentNew.newInstance("operatType_edite", serverKey, false));
        }else {
            transaction.replace(R.id.ll_common_content, ServerSiteAddFragment.newInstance("operatType_edite", serverKey));
        }
        transaction.addToBackStack(null);
        transaction.commit();

    }

    @Override
    public void saveServerInfo(String inviteCode, String... urls) {

        // Closes a dialog left from an earlier save so that repeated saves do not stack dialogs.
        if (progressDialog != null) {
            progressDialog.dismiss();
            progressDialog.cancel();
        }

        progressDialog = CMPDialogUtile.showProgressDialog(this);

        ServerSiteCheckUtil.Params params = new ServerSiteCheckUtil.Params();
        params.context = this;
        params.hint = inviteCode;
        params.updateServerKey = currServerKey;
        params.urls = urls;
        // When adding, updateServerKey is null. The context path is carried over only from an
        // existing record that has one.
        ServerInfo info = ServerInfoManager.getServerInfo(params.updateServerKey);
        if (info != null && info.getContextPath() != null) {
            params.contextPath = info.getContextPath();
        }

        params.verifyResult = new ServerSiteCheckUtil.VerifyResult() {
            @Override
            public void onSuccess(ServerInfoRealmObject serverInfoRealmObject) {
                // 如果是编辑状态下直接切换其他服务的话
                // 删除之前的关联账号
                if (currServerKey != null && serverInfoRealmObject != null &&
                        !serverInfoRealmObject.getServerID().equals(currServerKey)) {
                    // When a site is edited but saved to a different server ID, the accounts
                    // associated with the old key are dropped. Saving to the same server keeps
                    // them.
                    AssociatedAccountManager.deleteAssociatedAccountOfServer(currServerKey);
                }
                //刷新https证书
                CertificatesHelper.reFreshCertificates();
                LanguageUtil.reFreshLocalServerIntersectionLanguages(LanguageUtil.getServerLanguageList());
                // The base context is reattached only while the activity is alive, so the
                // refreshed languages apply to it.
                if (!isDestroyed()){
                    LanguageUtil.attachBaseContext(ServerSiteActivity.this);
                }
                CMPCheckUpdate.check(new CMPCheckUpdate.DownloadListener() {
                    @Override
                    public void isDownloadStart() {
                        if (progressDialog != null && progressDialog.isShowing()) {
                            progressDialog.cancel();
                        }
                    }

                    @Override
                    public void isDownloadFinish(boolean isSucc) {
                        // The activity finishes with the OK code whether or not the download
                        // succeeded.
                        setResult(C_sServerSiteActivity_OK);
                        finish();
                    }

                    @Override
                    public void isDownloadError(int errorCode) {
                        // The toast is posted with runOnUiThread so it shows on the main thread
                        // whichever thread reports the error. The activity stays open.
                        runOnUiThread(()->{
                            Toast.makeText(ServerSiteActivity.this, getString(R.string.app_download_fail_tip), Toast.LENGTH_SHORT).show();
                        });
                        if (progressDialog != null && progressDialog.isShowing()) {
                            progressDialog.cancel();
                        }
                    }
                });
            }
            @Override
            public void onError(int errorCode, String errorMsg) {
                // Errors with code -10086 are not shown and leave the progress dialog as it is.
                if (errorCode != -10086) {
                    handerError("", errorMsg);
                }
            }
        };
        ServerSiteCheckUtil.verifyServer(params);
    }

    private void handerError(String title, String errorMsg) {
        // Errors that arrive after the activity is destroyed are ignored.
        if (isDestroyed()){
            return;
        }
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.cancel();
        }
        Toast.makeText(ServerSiteActivity.this, errorMsg, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void deleteServerInfo(String serverKey) {
        // Pending requests are cancelled first. Then server info is deleted and reset, languages
        // are refreshed, and the site's associated accounts are removed before finishing with the
        // delete code.
        OkHttpRequestUtil.cancelRequest();
        ServerInfoManager.deleteServerInfo(serverKey);
        ServerInfoManager.resetServerInfo();
        LanguageUtil.reFreshLocalServerIntersectionLanguages(LanguageUtil.getServerLanguageList());
        AssociatedAccountManager.deleteAssociatedAccountOfServer(serverKey);
        setResult(C_sServerSiteActivity_Delete);
        finish();
    }

    @Override
    public void back() {
        porssBack();
    }

    @Override
    public void onBackPressed() {

        porssBack();
    }

    /**
     * Closes the activity when no fragment was pushed. Otherwise it hides the soft keyboard from
     * the container's window and pops one fragment, for example from the edit form back to the
     * list.
     */
    private void porssBack() {
        FragmentManager fragmentManager = getSupportFragmentManager();
        if (fragmentManager.getBackStackEntryCount() < 1) {
            this.finish();
        } else {
            InputMethodManager inputManager =
                    (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            if (inputManager != null) {
                if (findViewById(R.id.ll_common_content) != null) {
                    inputManager.hideSoftInputFromWindow(
                            findViewById(R.id.ll_common_content).getWindowToken(), 0);
                }
            }
            fragmentManager.popBackStack();
        }
    }
}
