/*
 * Hosts a CardbagPackageFragment in this activity's container and hands it the launching intent.
 * The activity closes itself when the fragment signals that its root was removed. openActivity
 * builds that intent from a CardbagData, and its extras reach the fragment through setIntent.
 */
package com.rentedex.cmp.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;

import com.rentedex.cmp.R;
import com.rentedex.cmp.common.utils.CMPStatusBarUtiles;
import com.rentedex.cmp.m3_base.activity.CMPBaseActivity;
import com.rentedex.cmp.ui.fragment.CardbagPackageFragment;
import com.rentedex.cpm.lib_cardbag.bean.CardbagData;
import com.rentedex.cpm.lib_cardbag.util.CardbagCommonType;

public class CardbagPackageActivity extends CMPBaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_card_package);
        CMPStatusBarUtiles.setStatusBarBackgroundColor(this, R.color.card_bar_detail_color);

        CardbagPackageFragment fragment = new CardbagPackageFragment();
        fragment.setIntent(getIntent());
        FragmentManager manager = getSupportFragmentManager();
        FragmentTransaction transaction = manager.beginTransaction();
        transaction.add(R.id.package_cardbag_fragment, fragment);
        transaction.commit();
        // The tag, id and bundle passed to the notifier are ignored, so any root-removal signal
        // finishes the activity. finish is posted through runOnUiThread so it runs on the main
        // thread whichever thread fires the notifier. Registering after commit is enough here,
        // because commit only schedules the transaction.
        fragment.setOnRootRemoveNotifier((fragmentTag, id, bundle) ->
                this.runOnUiThread(() ->
                        finish()));
    }

    /**
     * Puts the card bag's id, its name as the title, its form and template ids, and the edit flag
     * into the intent. The default package id is read from CardbagCommonType at launch time.
     * cardbagData must be non-null, since its getters are called directly.
     */
    public static void openActivity(Context context, CardbagData cardbagData, boolean edit) {
        Intent intent = new Intent(context, CardbagPackageActivity.class);
        intent.putExtra("id", cardbagData.getId());
        intent.putExtra("title", cardbagData.getName());
        intent.putExtra("defaultId", CardbagCommonType.getDefaultPackageID());
        intent.putExtra("formId", cardbagData.getFormId());
        intent.putExtra("templateId", cardbagData.getTemplateId());
        intent.putExtra("edit", edit);
        context.startActivity(intent);
    }

    /**
     * 获取截屏页面标题
     */
    @Override
    protected String getScreenShotPageTitle() {
        return null;
    }
}
