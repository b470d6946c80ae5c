/*
 * Hosts two child tabs, a home fragment and a "my" fragment, that are swapped by two bottom text
 * buttons, plus a button that creates a card bag. onCreateView finds the views, creates both
 * children, shows the home tab, wires the clicks and registers a broadcast receiver.
 * checkBottomButton restyles the buttons and status bar and then calls addFragment, which hides
 * the other child and adds and shows the chosen one. An "actionOneClick" broadcast switches to the
 * "my" tab and passes values parsed from its JSON extra to that fragment.
 */
package com.rentedex.cmp.ui.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.rentedex.cmp.R;
import com.rentedex.cmp.common.base.LifecycleFragment;
import com.rentedex.cmp.common.utils.CMPStatusBarUtiles;
import com.rentedex.cmp.utiles.CardbagCommonUtil;
import com.rentedex.cpm.lib_cardbag.contract.CardbagLoadContract;
import com.rentedex.cpm.lib_cardbag.presenter.CardbagLoadPresenter;

import org.json.JSONException;
import org.json.JSONObject;

public class CardbagLoadFragment extends MVPBaseFragment<CardbagLoadContract.View, CardbagLoadPresenter> implements CardbagLoadContract.View {

    private View rootView;

    private TextView tvHome, tbMy;

    private CardbagHomeFragment homeFragment;

    private CardbagMyFragment myFragment;

    private FragmentManager fragmentManager;

    /**
     * Starts true, so checkBottomButton(true) in initData returns early and changes no styling.
     * The first tab is shown by the direct addFragment(true) call in onCreateView.
     */
    private boolean mIsHome = true;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_cardbag_parent, container, false);
        initData();
        // Called directly because checkBottomButton(true) is a no-op while mIsHome is still true.
        addFragment(true);
        setListener();
        registerReceiver();
        return rootView;
    }

    private void initData() {
        tvHome = rootView.findViewById(R.id.tv_cardbag_home_home);
        tbMy = rootView.findViewById(R.id.tv_cardbag_home_my);
        homeFragment = new CardbagHomeFragment();
        myFragment = new CardbagMyFragment();
        fragmentManager = getChildFragmentManager();
        checkBottomButton(true);
    }

    private void setListener() {
        rootView.findViewById(R.id.tv_card_home_add).setOnClickListener(view -> {
            // Passes no tab id, unlike the list fragment's add button.
            CardbagCommonUtil.onCreateCardbag(getActivity(), null,
                    null, null, null, null, true);
        });
        tvHome.setOnClickListener(view -> checkBottomButton(true));
        tbMy.setOnClickListener(view -> checkBottomButton(false));
    }

    protected void checkBottomButton(boolean isHome) {
        // Tapping the tab that is already selected does nothing, not even a fragment transaction.
        if (mIsHome == (isHome)) {
            return;
        }
        mIsHome = isHome;
        if (isHome) {
            Drawable tvHomeDrawable = getResources().getDrawable(R.drawable.card_home_home_selected);
            Drawable tvMyDrawable = getResources().getDrawable(R.drawable.card_home_my_unselect);
            tvHome.setCompoundDrawablesWithIntrinsicBounds(null, tvHomeDrawable, null, null);
            tbMy.setCompoundDrawablesWithIntrinsicBounds(null, tvMyDrawable, null, null);
            tvHome.setTextColor(Color.parseColor("#297FFB"));
            tbMy.setTextColor(Color.parseColor("#333333"));
            // The status bar color follows the selected tab: card_bar_home_color for home,
            // white_bg for "my".
            CMPStatusBarUtiles.setStatusBarBackgroundColor(getActivity(), R.color.card_bar_home_color);
        } else {
            Drawable tvHomeDrawable = getResources().getDrawable(R.drawable.card_home_home_unselected);
            Drawable tvMyDrawable = getResources().getDrawable(R.drawable.card_home_my_selected);
            tvHome.setCompoundDrawablesWithIntrinsicBounds(null, tvHomeDrawable, null, null);
            tbMy.setCompoundDrawablesWithIntrinsicBounds(null, tvMyDrawable, null, null);
            tvHome.setTextColor(Color.parseColor("#333333"));
            tbMy.setTextColor(Color.parseColor("#297FFB"));
            CMPStatusBarUtiles.setStatusBarBackgroundColor(getActivity(), R.color.white_bg);
        }
        addFragment(isHome);
    }

    /**
     * Each hide, add and show is its own transaction committed with commitAllowingStateLoss, so it
     * raises no exception after state is saved, though it may then be lost. The isAdded checks add
     * each child only once; later switches just hide and show.
     */
    private void addFragment(boolean isHome) {
        if (isHome) {
            if (myFragment.isAdded()) {
                fragmentManager.beginTransaction().hide(myFragment).commitAllowingStateLoss();
            }
            if (!homeFragment.isAdded()) {
                fragmentManager.beginTransaction().add(R.id.fl_cardbag_home_parent, homeFragment).commitAllowingStateLoss();
            }
            fragmentManager.beginTransaction().show(homeFragment).commitAllowingStateLoss();
        } else {
            if (homeFragment.isAdded()) {
                fragmentManager.beginTransaction().hide(homeFragment).commitAllowingStateLoss();
            }
            if (!myFragment.isAdded()) {
                fragmentManager.beginTransaction().add(R.id.fl_cardbag_home_parent, myFragment).commitAllowingStateLoss();
            }
            fragmentManager.beginTransaction().show(myFragment).commitAllowingStateLoss();
        }
    }

    @Override
    protected CardbagLoadPresenter createPresenter() {
        return new CardbagLoadPresenter();
    }


    private OnClickSuccessReceiver refreshReceiver;

    /**
     * Called from onCreateView and paired with the unregister in onDestroy.
     */
    public void registerReceiver() {
        IntentFilter filter = new IntentFilter();
        filter.addAction("actionOneClick");
        refreshReceiver = new OnClickSuccessReceiver();
        getActivity().registerReceiver(refreshReceiver, filter);
    }

    public class OnClickSuccessReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {

            if ("actionOneClick".equals(intent.getAction())) {
                String data = intent.getStringExtra("data");
                try {
                    // Missing keys become empty strings through optString. Malformed JSON is only
                    // logged, and the tab is not switched.
                    JSONObject json = new JSONObject(data);
                    String fromId = json.optString("fromId");
                    String templateId = json.optString("templateId");
                    String capSourceId = json.optString("capSourceId");

                    // Switches to the "my" tab first (no-op if already selected), then hands it
                    // the parsed ids; the key read is "fromId".
                    checkBottomButton(false);
                    myFragment.refreshTab(fromId, templateId, capSourceId);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // refreshReceiver is null only if onCreateView never ran.
        if (null != refreshReceiver) {
            getActivity().unregisterReceiver(refreshReceiver);
        }
    }

    @Override
    public LifecycleFragment.FakeStatusHolder getFakeStatus() {
        return null;
    }

    @Override
    public String getScreenShotPageTitle() {
        return null;
    }
}
