/*
 * Hosts CardbagInitFileFragment on a plain AppCompatActivity. openActivity packs a card bag url,
 * id, name and origin flag into the intent the fragment receives. The screen finishes when the
 * fragment reports its root removed.
 */
package com.rentedex.cmp.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.app.AppCompatActivity;

import com.rentedex.cmp.R;
import com.rentedex.cmp.common.utils.CMPStatusBarUtiles;
import com.rentedex.cmp.ui.fragment.CardbagInitFileFragment;

public class CardbagInitFileActivity extends AppCompatActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_cardbag_init_file);
        CMPStatusBarUtiles.setStatusBarBackgroundColor(this, R.color.card_bar_detail_color);
        CardbagInitFileFragment cardbagInitFileFragment = new CardbagInitFileFragment();
        cardbagInitFileFragment.setIntent(getIntent());
        FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
        fragmentTransaction.add(R.id.detail_cardbag_fragment, cardbagInitFileFragment);
        fragmentTransaction.commit();
        // The listener is set after commit. It drops the callback's arguments and finishes on the
        // UI thread.
        cardbagInitFileFragment.setOnRootRemoveNotifier((code, subResult, data) -> runOnUiThread(() -> finish()));
    }

    /**
     * The values travel under exactly these keys, including the lower-case cardbagfrom, and reach
     * the fragment only through the intent passed to setIntent.
     */
    public static void openActivity(Context context, String cardbagUrl,String cardbagId ,String cardbagName,boolean isFromApp){
        Intent intent = new Intent(context,CardbagInitFileActivity.class);
        intent.putExtra("data",cardbagUrl);
        intent.putExtra("cardbagID",cardbagId);
        intent.putExtra("cardbagName",cardbagName);
        intent.putExtra("cardbagfrom",isFromApp);
        context.startActivity(intent);
    }
}
