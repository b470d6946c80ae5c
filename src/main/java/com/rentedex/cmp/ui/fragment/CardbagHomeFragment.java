/*
 * Shows a tabbed card-bag home screen. The presenter is asked for tabs, and refreshTab stores the
 * list and builds one CardbagListFragment page per tab in the pager. Pull-to-refresh reloads the
 * current page. The camera, album and file buttons start pickers, and onActivityResult turns their
 * results into LocalFileData lists, which are sent as Gson JSON to CardbagInitFileActivity. A
 * broadcast re-requests the tabs. A default-cardbag ID is kept in a field and handed to every
 * page, whether the pages exist before or after it is set.
 */
package com.rentedex.cmp.ui.fragment;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.os.Bundle;
import android.support.design.widget.AppBarLayout;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.rentedex.cmp.R;
import com.rentedex.cmp.common.base.LifecycleFragment;
import com.rentedex.cmp.plugins.file.ui.Md5Utility;
import com.rentedex.cmp.ui.CardbagDefaultActivity;
import com.rentedex.cmp.ui.CardbagInitFileActivity;
import com.rentedex.cmp.utiles.CardSelectUtil;
import com.rentedex.cmp.view.CMPCardHomePullRefreshDefaultHandler;
import com.rentedex.cmp.view.CMPCardHomePullToRefreshView;
import com.rentedex.cpm.lib_cardbag.adapter.HomeViewAdapter;
import com.rentedex.cpm.lib_cardbag.bean.DefaultData;
import com.rentedex.cpm.lib_cardbag.bean.LocalFileData;
import com.rentedex.cpm.lib_cardbag.bean.LocalFileInfo;
import com.rentedex.cpm.lib_cardbag.contract.CardbagHomeContract;
import com.rentedex.cpm.lib_cardbag.dialog.SettingItemDialog;
import com.rentedex.cpm.lib_cardbag.presenter.CardbagHomePresenter;
import com.rentedex.cpm.lib_cardbag.util.CardbagCommonType;
import com.rentedex.cpm.lib_cardbag.util.CardbagFileUtil;
import com.rentedex.cpm.lib_cardbag.util.CardbagShowFileUtils;
import com.rentedex.cpm.lib_cardbag.util.SettingDialogUtil;
import com.rentedex.cpm.lib_cardbag.widget.CardNiceViewPagerIndicator;
import com.rentedex.cpm.lib_cardbag.widget.MyViewPage;
import com.rentedex.rongyun.entity.TabData;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Acts as the view half of CardbagHomeContract: createPresenter supplies mPresenter, and the
 * contract callbacks refreshTab, refreshAll and callDefaultId feed data back into the widgets and
 * pages.
 */
public class CardbagHomeFragment extends MVPBaseFragment<CardbagHomeContract.View, CardbagHomePresenter> implements View.OnClickListener, CardbagHomeContract.View {

    private CardNiceViewPagerIndicator newTabView;
    private View rootView;

    private List<Fragment> fragments;
    private HomeViewAdapter adapter;
    private CMPCardHomePullToRefreshView cmpRefreshLayout;
    private AppBarLayout appBarLayout;

    private List<TabData> mList;
    /**
     * Stays zero until callDefaultId sets it, so pages built before that point are created with
     * zero and updated later.
     */
    private long mDefaultCardbagID;
    /**
     * Set only by the tab click callback, so it is null until the user taps a tab.
     */
    private TabData mTabData;
    /**
     * Created in registerReceiver and unregistered in onDestroy.
     */
    private TabRefreshBroadReceiver receiver;
    private MyViewPage viewPage;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_cardbag_home, container, false);
        newTabView = (CardNiceViewPagerIndicator) rootView.findViewById(R.id.tab_cardbag_home_up);
        cmpRefreshLayout = (CMPCardHomePullToRefreshView) rootView.findViewById(R.id.srl_cardbag_home_fragment);
        appBarLayout = (AppBarLayout) rootView.findViewById(R.id.abl_cardbag_home_fragment);
        viewPage = (MyViewPage) rootView.findViewById(R.id.vp_cardbag_home);


        newTabView.setIndicatorLengthType(CardNiceViewPagerIndicator.IndicatorType.EQUAL_TEXT).setIndicatorShapeType(CardNiceViewPagerIndicator.IndicatorShape.LINEAR);


        // Runs after every view lookup above, because initData and setListener use newTabView,
        // cmpRefreshLayout, appBarLayout and viewPage directly.
        initData();
        setListener();

        registerReceiver();

        return rootView;
    }

    @Override
    public void onResume() {
        super.onResume();

    }

    private void setListener() {
        appBarLayout.addOnOffsetChangedListener(new AppBarLayout.OnOffsetChangedListener() {
            @Override
            public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
                // Refresh is enabled only when the app bar is fully expanded. For example,
                // collapsing it by 40 px gives an offset of -40 and disables the pull.
                if (verticalOffset >= 0) {
                    cmpRefreshLayout.setEnabled(true);
                } else {
                    cmpRefreshLayout.setEnabled(false);
                }
            }
        });
        cmpRefreshLayout.setCMPPullToRefreshHandler(new CMPCardHomePullRefreshDefaultHandler() {
            @Override
            public void onRefresh(CMPCardHomePullToRefreshView view) {
                // Delegates the refresh to the page the adapter reports as current, asking it for
                // page 1; the spinner is stopped by the completion callback each page gets in
                // addFragment.
                if (adapter != null) {
                    if (adapter.getCount() >= 1) {
                        // The cast holds because addFragment fills the adapter with
                        // CardbagListFragment pages only.
                        CardbagListFragment c = (CardbagListFragment) adapter.getCurrentFragment();
                        c.getListData(1);
                    }
                }
            }
        });

        rootView.findViewById(R.id.iv_cardbag_home_back).setOnClickListener(this);
        rootView.findViewById(R.id.tv_cardbag_home_camera).setOnClickListener(this);
        rootView.findViewById(R.id.tv_cardbag_home_album).setOnClickListener(this);
        rootView.findViewById(R.id.tv_cardbag_home_file).setOnClickListener(this);
        rootView.findViewById(R.id.ll_card_home_default_bag).setOnClickListener(this);
        rootView.findViewById(R.id.iv_card_homebag_tab_more).setOnClickListener(this);

    }

    private void initData() {
        newTabView.setTouchPtrFrameLayout(cmpRefreshLayout);
        //获取到FragmentList的数据，刷新ViewPage
        mPresenter.getTabData();

        mPresenter.initDefaultCardbag();
        /* Tab点击回调事件 */
        CardNiceViewPagerIndicator.OnClickCallback callback = (position, data) -> {
            mTabData = data;
            viewPage.setCurrentItem(position);
        };
        // The colour string is ARGB, so the leading 0x99 alpha makes the indicator about 60%
        // opaque (153 of 255).
        newTabView.setIndicatorColor(Color.parseColor("#99297FFB"));
        newTabView.setIndicatorHeight(14);
        newTabView.setCallback(callback);
    }

    private void addFragment() {
        // A null or empty tab list hides the pager and returns early, leaving any previous adapter
        // and pages in place.
        if (mList == null || mList.size() < 1) {
            viewPage.setVisibility(View.GONE);
            return;
        } else {
            viewPage.setVisibility(View.VISIBLE);
        }
        viewPage.setOffscreenPageLimit(0);

        // fragment的集合
        fragments = new ArrayList<>();
        // Builds one page per tab in mList order, so pager position i shows tab i. Each page
        // shares the refresh layout, ends the refresh through refreshComplete when it has loaded,
        // and receives the current default ID.
        for (TabData t : mList) {
            CardbagListFragment mHomeTab = new CardbagListFragment();
            mHomeTab.setmData(t);
            mHomeTab.setTouchPtrFrameLayout(cmpRefreshLayout);
            mHomeTab.setmCall(loaded -> cmpRefreshLayout.refreshComplete());
            mHomeTab.setDefaultPackageId(mDefaultCardbagID);
            fragments.add(mHomeTab);
        }

        // The previous adapter, if there is one, is cleared against the pager before a new adapter
        // built from the fresh list replaces it.
        if (adapter != null) {
            adapter.clear(viewPage);
        }
        // Uses the child fragment manager because the pages are nested inside this fragment.
        adapter = new HomeViewAdapter(getChildFragmentManager(), fragments);

        viewPage.setAdapter(adapter);
    }

    @Override
    protected CardbagHomePresenter createPresenter() {
        return new CardbagHomePresenter();
    }


    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.iv_cardbag_home_back) {
            getActivity().finish();
        } else if (id == R.id.tv_cardbag_home_camera) {
            // Request codes 1111, 2222 and 3333 must match the cases in onActivityResult, or the
            // picker results are ignored.
            CardSelectUtil.openCamera(this, getActivity(), 1111);
        } else if (id == R.id.tv_cardbag_home_album) {
            CardSelectUtil.openAlubm(this, getActivity(), 9, 2222);
        } else if (id == R.id.tv_cardbag_home_file) {
            CardSelectUtil.openFile(this, getActivity(), 3333);
        } else if (id == R.id.ll_card_home_default_bag) {
            CardbagDefaultActivity.openActivity(getActivity());
        } else if (id == R.id.iv_card_homebag_tab_more) {
            mPresenter.getAllTabData();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Each handled branch builds a LocalFileData list, wraps it in LocalFileInfo, serializes
        // it with Gson and opens CardbagInitFileActivity. Other request codes and non-OK results
        // do nothing.
        switch (requestCode) {
            case 1111:
                // 获得图片路径
                if (resultCode == Activity.RESULT_OK) {
                    List<LocalFileData> list = new ArrayList<>();
                    String picUrl = data.getStringExtra("path");
                    // The type is the text after the last dot, so "/a/photo.jpg" gives "jpg". With
                    // no dot, lastIndexOf returns -1 and the whole path becomes the type.
                    String type = picUrl.substring(picUrl.lastIndexOf(".") + 1);
                    LocalFileData localFileData = new LocalFileData();
                    localFileData.setFilePath(picUrl);
                    localFileData.setType(type);
                    localFileData.setMd5(Md5Utility.getFileMD5(picUrl));
                    list.add(localFileData);

                    LocalFileInfo o = new LocalFileInfo();
                    o.setList(list);
                    Gson gson = new Gson();
                    String json = gson.toJson(o);
                    CardbagInitFileActivity.openActivity(getActivity(), json, null, null, false);
                }
                break;
            case 2222:
                // 获得图片路径
                if (resultCode == Activity.RESULT_OK) {
                    // Album results arrive under "select_result", and every entry is typed "png"
                    // whatever its extension. A null or empty list opens nothing.
                    ArrayList<String> picUrl = data.getStringArrayListExtra("select_result");
                    if (picUrl != null && picUrl.size() > 0) {
                        List<LocalFileData> list = new ArrayList<>();
                        for (int i = 0; i < picUrl.size(); i++) {
                            LocalFileData localFileData = new LocalFileData();
                            localFileData.setFilePath(picUrl.get(i));
                            localFileData.setMd5(Md5Utility.getFileMD5(picUrl.get(i)));
                            localFileData.setType("png");

                            list.add(localFileData);
                        }
                        LocalFileInfo o = new LocalFileInfo();
                        o.setList(list);
                        Gson gson = new Gson();
                        String json = gson.toJson(o);
                        CardbagInitFileActivity.openActivity(getActivity(), json, null, null, false);
                    }
                }
                break;
            case 3333:
                if (resultCode == Activity.RESULT_OK) {
                    // The file picker returns a JSON array of string maps. A "type" of "1" marks a
                    // local path; any other value marks a collected file described by fileID,
                    // fileType and fileName.
                    String s = data.getStringExtra("data");
                    Type type = new TypeToken<ArrayList<HashMap<String, String>>>() {
                    }.getType();
                    ArrayList<HashMap<String, String>> strs = new Gson().fromJson(s, type);
                    if (strs != null && strs.size() > 0) {
                        List<LocalFileData> localList = new ArrayList<>();
                        for (HashMap<String, String> map : strs) {
                            LocalFileData file = new LocalFileData();
                            if ("1".equals(map.get("type"))) {
                                String path = map.get("filePath");
                                file.setFilePath(path);
                                file.setMd5(Md5Utility.getFileMD5(path));
                                // A path ending in a dot, such as "notes.", gives index + 1 ==
                                // length, and the entry is skipped after its MD5 was already
                                // computed. A path with no dot gives -1 + 1 = 0, so the whole path
                                // becomes the type.
                                int index = path.lastIndexOf(".");
                                if ((index + 1) == path.length()) {
                                    continue;
                                }
                                String fileType = path.substring(index + 1);
                                file.setType(fileType);
                                file.setCollect(false);
                            } else {
                                file.setFileId(map.get("fileID"));
                                file.setType(map.get("fileType"));
                                file.setFileName(map.get("fileName"));
                                file.setCollect(true);

                                String path;
                                // Pictures get both a full and a small picture path from the file
                                // ID; other types resolve a path from ID and name. The MD5 is then
                                // taken from the resolved path.
                                if (CardbagFileUtil.isPicture(file.getType())) {
                                    path = CardbagShowFileUtils.getPicturePath(file.getFileId());

                                    String localPath = CardbagShowFileUtils.getSmallPicturePath(file.getFileId());

                                    file.setSmallFilePath(localPath);
                                } else {
                                    path = CardbagShowFileUtils.getCollectFilePath(file.getFileId(), file.getFileName());
                                }
                                file.setFilePath(path);
                                file.setMd5(Md5Utility.getFileMD5(path));
                            }
                            localList.add(file);

                        }
                        // If every entry was skipped, the method returns without opening the
                        // activity.
                        if (localList.size() == 0) {
                            return;
                        }
                        LocalFileInfo o = new LocalFileInfo();
                        o.setList(localList);
                        Gson gson = new Gson();
                        String json = gson.toJson(o);
                        CardbagInitFileActivity.openActivity(getActivity(), json, null, null, false);

                    }
                }
                break;

        }

    }

    /**
     * Returns null until a tab has been tapped.
     */
    public TabData getmTabData() {
        return mTabData;
    }

    @Override
    public boolean handlePhysicalBack() {
        // The base class gets the first chance to handle back. Otherwise a present root-remove
        // notifier is told to remove with zero arguments and back counts as handled; false is
        // returned only when neither applies.
        if (super.handlePhysicalBack()) {
            return true;
        } else if (getOnRootRemoveNotifier() != null) {
            getOnRootRemoveNotifier().onRemove(0, 0, null);
            return true;
        }

        return false;
    }

    @Override
    public LifecycleFragment.FakeStatusHolder getFakeStatus() {
        return null;
    }

    @Override
    public String getScreenShotPageTitle() {
        return null;
    }

    @Override
    public void refreshTab(List<TabData> list) {
        // A null list finishes the host activity. An empty list keeps the screen, sets up the
        // indicator with no tabs, and addFragment then hides the pager.
        if (list == null) {
            getActivity().finish();
            return;
        }
        mList = list;
        newTabView.setUpViewPager(list);
        addFragment();
    }

    @Override
    public void refreshAll(List<TabData> list) {
        // A null list shows nothing. In the dialog, only the selected position is acted on: it is
        // forwarded to the indicator, and the boolean callback is ignored.
        if (list != null) {
            SettingDialogUtil.show(getActivity(), null, list, false, new SettingItemDialog.SettingItemCall() {
                @Override
                public void call(boolean call) {

                }

                @Override
                public void select(int checkPosition) {
                    newTabView.refreshTabIndex(checkPosition);
                }
            });

        }
    }

    @Override
    public void callDefaultId(DefaultData data) {
        // The ID is kept in the field for pages built later and also saved through
        // CardbagCommonType. A null result changes neither.
        if (data != null) {
            mDefaultCardbagID = data.getId();
            CardbagCommonType.saveDefaultPackageID(data.getId());
            // Iterates the pages built by addFragment; if the default-cardbag result arrives
            // before any tab list has been built, there are no pages yet and addFragment applies
            // the stored ID when it builds them.
            if (fragments == null) {
                return;
            }
            for (Fragment fragment : fragments) {
                CardbagListFragment f = (CardbagListFragment) fragment;
                f.setDefaultPackageId(mDefaultCardbagID);

            }

        }
    }

    public void registerReceiver() {
        // The action string must match the sender's exactly. The receiver is registered on the
        // host activity, so onDestroy unregisters it from that same activity.
        IntentFilter filter = new IntentFilter("actionTABREFRESH");
        receiver = new TabRefreshBroadReceiver();
        getActivity().registerReceiver(receiver, filter);
    }

    public class TabRefreshBroadReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if ("actionTABREFRESH".equals(action)) {
                // Re-requests the tab list with the same presenter call that initData makes on
                // creation.
                mPresenter.getTabData();
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The null check covers the case where registerReceiver never ran, such as when no view
        // was created.
        if (receiver != null) {
            getActivity().unregisterReceiver(receiver);
        }
    }
}
