/*
 * Shows the invoices of one card-bag package in a pull-to-refresh list, with search, delete, move
 * to another package, file upload and one-click reimbursement. The hosting intent supplies the
 * package id, title, default package id, form and template ids and an edit flag, which initData
 * reads before the adapter is built. Each list reload goes through mPresenter.searchInvoice with
 * the current rPackageId and searchKey, and the presenter answers through the contract callbacks
 * refrshList, refrshTips, deleteRefresh, oneClickReimbursementCall and refrshPackageList. Moving
 * takes two passes: the package list is fetched and cached in packageItemList, then an
 * AddCardbagItemDialog shows it and reports the choice through onCall. A broadcast receiver,
 * registered in onActivityCreated and unregistered in onDestroy, reloads packages after one is
 * created and closes the screen after a one-click submission.
 */
package com.rentedex.cmp.ui.fragment;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.LinearLayoutManager;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.rentedex.cmp.R;
import com.rentedex.cmp.common.base.LifecycleFragment;
import com.rentedex.cmp.common.utils.DisplayUtil;
import com.rentedex.cmp.common.utils.ListUtils;
import com.rentedex.cmp.m3_base.entity.StackPageInfo;
import com.rentedex.cmp.plugins.file.ui.Md5Utility;
import com.rentedex.cmp.ui.CardbagDetailActivity;
import com.rentedex.cmp.ui.CardbagInitFileActivity;
import com.rentedex.cmp.ui.CardbagUpFileListActivity;
import com.rentedex.cmp.ui.StackWebViewActivity;
import com.rentedex.cmp.utiles.CardSelectUtil;
import com.rentedex.cmp.utiles.CardbagCommonUtil;
import com.rentedex.cmp.utiles.toast.ToastUtils;
import com.rentedex.cmp.view.CMPCardHomePullRefreshDefaultHandler;
import com.rentedex.cmp.view.CMPCardHomePullToRefreshView;
import com.rentedex.cpm.lib_cardbag.adapter.PackageCardbagAdapter;
import com.rentedex.cpm.lib_cardbag.bean.BaseRespinseData;
import com.rentedex.cpm.lib_cardbag.bean.CardbagData;
import com.rentedex.cpm.lib_cardbag.bean.CardbagPackageData;
import com.rentedex.cpm.lib_cardbag.bean.InvoiceData;
import com.rentedex.cpm.lib_cardbag.bean.LocalFileData;
import com.rentedex.cpm.lib_cardbag.bean.LocalFileInfo;
import com.rentedex.cpm.lib_cardbag.bean.PackageItemData;
import com.rentedex.cpm.lib_cardbag.bean.RequestPackageData;
import com.rentedex.cpm.lib_cardbag.contract.CardbagPackageContract;
import com.rentedex.cpm.lib_cardbag.dialog.AddCardbagItemDialog;
import com.rentedex.cpm.lib_cardbag.dialog.CardbagSureDialogUtil;
import com.rentedex.cpm.lib_cardbag.dialog.SelectCardbagItemDialog;
import com.rentedex.cpm.lib_cardbag.presenter.CardbagPackagePresenter;
import com.rentedex.cpm.lib_cardbag.util.CardbagCommonType;
import com.rentedex.cpm.lib_cardbag.util.CardbagFileUtil;
import com.rentedex.cpm.lib_cardbag.util.CardbagShowFileUtils;
import com.rentedex.cpm.lib_cardbag.widget.CardSlideRecyclerView;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 文件包详情数据
 */
public class CardbagPackageFragment extends MVPBaseFragment<CardbagPackageContract.View, CardbagPackagePresenter>
        implements View.OnClickListener,
        CardbagPackageContract.View,
        PackageCardbagAdapter.ClickCall,
        AddCardbagItemDialog.AddCardbagItemDialogCall, TextView.OnEditorActionListener {

    private View rootView;

    private CardSlideRecyclerView recyclerView;

    private PackageCardbagAdapter adapter;

    private EditText edtSearchView;
    /**
     * Package whose invoices are listed, read from the "id" extra with 0 when absent; it is passed
     * to every search, reload, upload, camera, album and file flow.
     */
    private long rPackageId;
    /**
     * Read from the "defaultId" extra, -1 when absent; onCall moves invoices here when the dialog
     * reports itemId -1.
     */
    private long mDefaultPackageId;
    private View llDefualtSearchHintView;

    /**
     * Null while the search box is empty. Typing stores the text here, but it only reaches the
     * presenter on the editor search action, a pull refresh or onResume.
     */
    private String searchKey;

    private CMPCardHomePullToRefreshView cmpRefreshLayout;
    private String packageName;

    private TextView tvDeleteNotice;
    /**
     * Hides the tips strip on any message; refrshTips is the only sender.
     */
    private Handler handler;

    /**
     * Seconds before the tips strip is hidden: 5 * 1000 gives a 5000 ms delay.
     */
    private int timerCount = 5;

    private View noDataView;
    /**
     * Created once on first use in initPopupWindow and reused, so its move list and data persist
     * between openings.
     */
    private AddCardbagItemDialog dialog;

    private TextView tvTitle;
    private TextView vTips;

    /**
     * formId and templateId default to -1 and are sent as strings in the reimbursement JSON, so a
     * missing extra is sent as "-1".
     */
    private long formId;
    private long templateId;
    private long tempId = -1;

    /**
     * Null until the presenter first delivers packages; initPopupWindow uses this to choose
     * between fetching and showing the dialog.
     */
    private List<PackageItemData.PackageItem> packageItemList;

    /**
     * The same instance is handed to the adapter and is cleared and refilled in place on each
     * refresh; the "itemRoot" click indexes it by adapter position.
     */
    ArrayList<InvoiceData> invoiceDataList;
    /**
     * From the "edit" extra; when false the adapter is told so and the top action bar is hidden.
     */
    private boolean isCanEdit = false;
    private RefreshBroadReciver refreshReceiver;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        rootView = inflater.inflate(R.layout.fragment_cardbag_package, container, false);
        recyclerView = (CardSlideRecyclerView) rootView.findViewById(R.id.rv_cardbag_list);
        llDefualtSearchHintView = rootView.findViewById(R.id.ll_cardbag_default_package_hint);
        edtSearchView = (EditText) rootView.findViewById(R.id.edt_cardbag_package_search);
        cmpRefreshLayout = (CMPCardHomePullToRefreshView) rootView.findViewById(R.id.srl_cardbag_package_list);
        vTips = (TextView) rootView.findViewById(R.id.iv_fragment_cardbag_package_upload_tips);
        tvTitle = (TextView) rootView.findViewById(R.id.tv_cardbag_package_title);
        tvDeleteNotice = (TextView) rootView.findViewById(R.id.tv_package_delete_notice);

        noDataView = rootView.findViewById(R.id.rl_cardbag_package_empty);
        edtSearchView.setOnEditorActionListener(this);
        // Gives the list a reference to the pull-to-refresh layout it sits in.
        recyclerView.setTouchPtrFrameLayout(cmpRefreshLayout);

        // Runs after all views are looked up because it writes the title and attaches the adapter
        // to the list.
        initData();
        setListener();
        return rootView;
    }

    private void setListener() {
        rootView.findViewById(R.id.iv_fragment_cardbag_package_back).setOnClickListener(this);
        rootView.findViewById(R.id.ll_cardbag_package_add).setOnClickListener(this);
        rootView.findViewById(R.id.ll_cardbag_package_commit).setOnClickListener(this);
        rootView.findViewById(R.id.ll_cardbag_package_tips_delete).setOnClickListener(this);
        rootView.findViewById(R.id.iv_fragment_cardbag_package_upload).setOnClickListener(this);
        cmpRefreshLayout.setCMPPullToRefreshHandler(new CMPCardHomePullRefreshDefaultHandler() {
            @Override
            public void onRefresh(CMPCardHomePullToRefreshView frame) {
                // An empty key is sent as null, so the presenter gets no filter rather than an
                // empty string.
                if (TextUtils.isEmpty(searchKey)) {
                    mPresenter.searchInvoice(rPackageId, null);
                } else {
                    mPresenter.searchInvoice(rPackageId, searchKey);
                }
            }
        });

        edtSearchView.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Clearing the box shows the hint and reloads the unfiltered list at once; typing
                // only stores the key, and searching waits for the editor action.
                if (s.length() == 0) {
                    llDefualtSearchHintView.setVisibility(View.VISIBLE);
                    searchKey = null;
                    mPresenter.searchInvoice(rPackageId, searchKey);
                } else {
                    llDefualtSearchHintView.setVisibility(View.GONE);
                    searchKey = s.toString();
                }
            }
        });
    }


    private void initData() {
        // Every field below comes from the hosting activity's intent; missing numeric extras fall
        // back to -1, or to 0 for the package id.
        packageName = getIntent().getStringExtra("title");
        mDefaultPackageId = getIntent().getLongExtra("defaultId", -1);
        rPackageId = getIntent().getLongExtra("id", 0);
        formId = getIntent().getLongExtra("formId", -1);
        templateId = getIntent().getLongExtra("templateId", -1);
        isCanEdit = getIntent().getBooleanExtra("edit", false);
        tvTitle.setText(packageName);

        handler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                // The message content is ignored; any arrival hides the tips strip.
                rootView.findViewById(R.id.ll_cardbag_package_tips_item).setVisibility(View.GONE);
            }
        };

        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        adapter = new PackageCardbagAdapter(getActivity(), this);
        adapter.setEdit(isCanEdit);
        recyclerView.setAdapter(adapter);

        // Read-only mode hides the whole top bar, which holds the add, commit and upload actions.
        if (!isCanEdit) {
            rootView.findViewById(R.id.ll_ll_cardbag_package_top).setVisibility(View.GONE);
        }
    }

    @Override
    protected CardbagPackagePresenter createPresenter() {
        return new CardbagPackagePresenter();
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.iv_fragment_cardbag_package_back) {
            getActivity().finish();
        } else if (v.getId() == R.id.ll_cardbag_package_commit) {
            // Only the id is set on a fresh CardbagData; the presenter's answer comes back through
            // oneClickReimbursementCall.
            CardbagData cardbagData = new CardbagData();
            cardbagData.setId(rPackageId);
            mPresenter.oneClickReimbursement(getActivity(), cardbagData);
        } else if (v.getId() == R.id.ll_cardbag_package_add) {
            initSelectPopwindow();
        } else if (v.getId() == R.id.ll_cardbag_package_tips_delete) {
            rootView.findViewById(R.id.ll_cardbag_package_tips_item).setVisibility(View.GONE);
        } else if (v.getId() == R.id.iv_fragment_cardbag_package_upload) {
            Intent intent = new Intent(getContext(), CardbagUpFileListActivity.class);
            // The package id is passed as a string under "cardbagID".
            intent.putExtra("cardbagID", String.valueOf(rPackageId));
            getContext().startActivity(intent);
        }
    }

    @Override
    public void call(String id, int postion) {
        // The adapter reports which element of a row was tapped as an action name plus the row
        // position.
        switch (id) {
            case "delete":
                // Deletion runs only when the confirmation is accepted, and the invoice is looked
                // up by position at that moment; the result comes back through deleteRefresh with
                // the id.
                CardbagSureDialogUtil.showMsgDialog(getActivity(), getActivity().getString(R.string.card_delete_upfileinfo), true, true, view -> {
                    if (mPresenter != null) {
                        mPresenter.deleteInvoiceById(String.valueOf(adapter.getDataByPostion(postion).getId()));
                    }
                });
                break;
            case "itemRoot":
                Intent intent = new Intent(getContext(), CardbagDetailActivity.class);
                intent.putExtra("rPackageId", rPackageId);
                // The detail screen gets the chosen invoice id together with the full current list
                // and the edit flag.
                intent.putExtra("invoiceId", invoiceDataList.get(postion).getId());
                intent.putExtra("edit", isCanEdit);
                intent.putExtra("listData", invoiceDataList);
                startActivity(intent);
                break;
            case "move":
                if (adapter != null) {
                    InvoiceData data = adapter.getDataByPostion(postion);
                    List<InvoiceData> list = new ArrayList<InvoiceData>();
                    list.add(data);
                    // A single invoice is wrapped in a list, since the move dialog and presenter
                    // work on lists; the default package id from CardbagCommonType is the one
                    // pre-checked.
                    initPopupWindow(list, CardbagCommonType.getDefaultPackageID());
                }
                break;
        }
    }

    private void initSelectPopwindow() {
        SelectCardbagItemDialog dialog = new SelectCardbagItemDialog(getActivity());
        dialog.setOnSelectCardbagItemDialogClick(new SelectCardbagItemDialog.OnSelectCardbagItemDialogClick() {
            @Override
            public void onClick(int id) {
                if (id == R.id.ll_cardbag_package_select_camera) {
                    // Each source uses its own request code (1111 camera, 2222 album, 3333 file),
                    // which onActivityResult matches to parse the result.
                    CardSelectUtil.openCamera(CardbagPackageFragment.this, getActivity(), 1111);
                } else if (id == R.id.ll_cardbag_package_select_photo) {
                    CardSelectUtil.openAlubm(CardbagPackageFragment.this, getActivity(), 9, 2222);
                } else if (id == R.id.ll_cardbag_package_select_file) {
                    CardSelectUtil.openFile(CardbagPackageFragment.this, getActivity(), 3333);
                }
            }
        });
        dialog.show();
    }

    /**
     * 初始弹出窗口
     */
    private void initPopupWindow(List<InvoiceData> moveList, long currentpackageid) {
        // The first call only asks the presenter for packages; the answer arrives in
        // refrshPackageList, which caches it and calls back here to show the dialog.
        if (packageItemList == null) {
            mPresenter.getAllPackageData(currentpackageid, moveList);
        } else {
            if (dialog == null) {
                int screenHeight = DisplayUtil.getScreenHeight(getActivity());
                // Integer math on the screen height, e.g. 1920 * 3 / 5 = 1152.
                int width = screenHeight * 3 / 5;
                dialog = new AddCardbagItemDialog(getActivity(), width);
                dialog.setCurrentPackageid(rPackageId);
                dialog.setAddCardbagItemDialogCall(this);
            }
            // A null moveList leaves the reused dialog's previous move list in place, as happens
            // after the package-creation broadcast.
            if (moveList != null) {
                dialog.setMoveList(moveList);
            }
            dialog.setDataList(packageItemList);
            // The given package is pre-checked, so after creating a package the new one is
            // selected.
            dialog.setDefaultChecked(currentpackageid);
            if (!dialog.isShowing()) {
                dialog.show();
            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 1111) {
            if (resultCode == Activity.RESULT_OK) {
                List<LocalFileData> list = new ArrayList<>();
                String path = data.getStringExtra("path");
                // The type is the text after the last dot, e.g. "/a/b.jpg" gives "jpg"; with no
                // dot lastIndexOf is -1, so the index is 0 and the whole path is used.
                String type = path.substring(path.lastIndexOf(".") + 1);
                LocalFileData info = new LocalFileData();
                info.setFilePath(path);
                info.setType(type);
                list.add(info);
                LocalFileInfo localFileInfo = new LocalFileInfo();
                localFileInfo.setList(list);
                CardbagInitFileActivity.openActivity(getActivity(), new Gson().toJson(localFileInfo), rPackageId + "", packageName, true);
            }
        } else if (requestCode == 2222) {
            if (resultCode == Activity.RESULT_OK) {
                //选择的图片
                ArrayList<String> stringArrayListExtra = data.getStringArrayListExtra("select_result");
                // A null or empty selection opens nothing.
                if (stringArrayListExtra != null && stringArrayListExtra.size() > 0) {
                    List<LocalFileData> list = new ArrayList<>();
                    for (int i = 0; i < stringArrayListExtra.size(); i++) {
                        LocalFileData info = new LocalFileData();
                        info.setFilePath(stringArrayListExtra.get(i));
                        // Every album pick is tagged "png" whatever its real extension.
                        info.setType("png");
                        list.add(info);
                    }
                    LocalFileInfo localFileInfo = new LocalFileInfo();
                    localFileInfo.setList(list);
                    // The selection is serialized to JSON and handed to the init-file screen with
                    // the package id as a string and the package name.
                    CardbagInitFileActivity.openActivity(getActivity(), new Gson().toJson(localFileInfo), rPackageId + "", packageName, true);
                }
            }
        } else if (requestCode == 3333) {
            if (resultCode == Activity.RESULT_OK) {
                String selectFileResult = data.getStringExtra("data");
                //type为1：本地文件，其他：收藏文件
                Type listType = new TypeToken<ArrayList<HashMap<String, String>>>() {
                }.getType();
                ArrayList<HashMap<String, String>> selectMap = new Gson().fromJson(selectFileResult, listType);
                if (selectMap != null && selectMap.size() > 0) {
                    List<LocalFileData> list = new ArrayList<>();
                    for (HashMap<String, String> map : selectMap) {
                        LocalFileData info = new LocalFileData();
                        // Local files ("1") are hashed from their own path; collected files get a
                        // cached path built from their file id, and for pictures also a thumbnail
                        // path.
                        if ("1".equals(map.get("type"))) {
                            String filePath = map.get("filePath");
                            info.setFilePath(filePath);
                            info.setMd5(Md5Utility.getFileMD5(filePath));
                            int indexOf = filePath.lastIndexOf(".") + 1;
                            // A path ending in a dot, e.g. "/x/report.", gives an index equal to
                            // the length, so that entry is dropped.
                            if (indexOf == filePath.length()) {//没有后缀
                                continue;
                            }
                            String type = filePath.substring(indexOf);
                            info.setType(type);
                            info.setCollect(false);
                        } else {
                            info.setFileId(map.get("fileID"));
                            info.setType(map.get("fileType"));
                            info.setFileName(map.get("fileName"));
                            info.setCollect(true);
                            String path;
                            // Pictures resolve their path from the file id alone; other collected
                            // files need the id and the file name.
                            if (CardbagFileUtil.isPicture(info.getType())) {
                                path = CardbagShowFileUtils.getPicturePath(info.getFileId());
                                info.setSmallFilePath(CardbagShowFileUtils.getSmallPicturePath(info.getFileId()));
                            } else {
                                path = CardbagShowFileUtils.getCollectFilePath(info.getFileId(), info.getFileName());
                            }
                            info.setFilePath(path);
                            info.setMd5(Md5Utility.getFileMD5(path));
                        }
                        list.add(info);
                    }
                    // If every entry was dropped, no screen is opened.
                    if (list.size() == 0) {
                        return;
                    }
                    LocalFileInfo localFileInfo = new LocalFileInfo();
                    localFileInfo.setList(list);
                    CardbagInitFileActivity.openActivity(getActivity(), new Gson().toJson(localFileInfo), rPackageId + "", packageName, true);
                }
            }
        }
    }

    @Override
    public void refrshTips(Object tips) {
        if (tips instanceof RequestPackageData.Tips) {
            RequestPackageData.Tips tip = (RequestPackageData.Tips) tips;
            // A non-zero code shows the message and schedules the strip to hide after timerCount
            // seconds; code 0 hides it at once.
            if (tip.getCode() != 0) {
                rootView.findViewById(R.id.ll_cardbag_package_tips_item).setVisibility(View.VISIBLE);
                tvDeleteNotice.setVisibility(View.VISIBLE);
                tvDeleteNotice.setText(tip.getMessage());
                if (handler != null) {
                    handler.sendEmptyMessageDelayed(0, timerCount * 1000);
                }
            } else {
                rootView.findViewById(R.id.ll_cardbag_package_tips_item).setVisibility(View.GONE);
                tvDeleteNotice.setVisibility(View.GONE);
            }
            // The upload icon shows the unrecognized-file count as a badge and hides at zero;
            // without extra info the badge is left unchanged.
            if (tip.getExtraInfo() != null) {
                if (tip.getExtraInfo().getUnDistinguishCount() != 0) {
                    vTips.setVisibility(View.VISIBLE);
                    vTips.setText(String.valueOf(tip.getExtraInfo().getUnDistinguishCount()));
                } else {
                    vTips.setVisibility(View.GONE);
                }
            }
        }
    }

    /**
     * This screen redraws from refrshList, so the full package list is ignored here.
     */
    @Override
    public void refrshAll(List<CardbagPackageData> list) {
    }

    @Override
    public void deleteRefresh(Object data, String id) {
        if (data instanceof BaseRespinseData) {
            BaseRespinseData basedata = (BaseRespinseData) data;
            // On success an empty id means reload with the current search; otherwise only that row
            // is removed from the adapter. On failure a top toast shows the server message, if
            // any.
            if (basedata.isData()) {
                if (TextUtils.isEmpty(id)) {
                    mPresenter.searchInvoice(rPackageId, searchKey);
                } else {
                    if (adapter != null) {
                        adapter.removeData(id);
                    }
                }
            } else {
                if (!TextUtils.isEmpty(basedata.getMessage())) {
                    ToastUtils.showTopToast(getActivity(), basedata.getMessage());
                }
            }
        }
    }

    @Override
    public void oneClickReimbursementCall(boolean success, CardbagData cardbagData) {
        // A failed submission does nothing here.
        if (!success) {
            return;
        } else {
            // All ids are sent as strings; summaryId is left out when the status is 3.
            JSONObject object = new JSONObject();
            try {
                object.put("templateId", String.valueOf(templateId));
                object.put("formId", String.valueOf(formId));
                object.put("id", String.valueOf(cardbagData.getId()));
                if (cardbagData.getStatus() != 3) {
                    object.put("summaryId", cardbagData.getSummaryId());
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }

            Intent intent = new Intent();
            // The JSON becomes the page parameters of the web page, and the same URL also goes in
            // the "url" extra.
            StackPageInfo info = new StackPageInfo("http://ocr.v5.cmp/v1.0.0/html/ocrTransfer.html", object.toString(), "", true, true, true);
            intent.putExtra("url", "http://ocr.v5.cmp/v1.0.0/html/ocrTransfer.html");
            intent.putExtra("useNativebanner", true);
            intent.putExtra("pageInfo", info);
            intent.setClass(getContext(), StackWebViewActivity.class);
            startActivity(intent);
        }
    }

    @Override
    public void refrshList(List<InvoiceData> list) {
        // The refresh spinner is stopped first, whether or not the list is empty.
        cmpRefreshLayout.refreshComplete();
        if (ListUtils.isEmpty(list)) {
            recyclerView.setVisibility(View.GONE);
            noDataView.setVisibility(View.VISIBLE);
        } else {
            recyclerView.setVisibility(View.VISIBLE);
            noDataView.setVisibility(View.GONE);
        }
        if (invoiceDataList == null) {
            invoiceDataList = new ArrayList<>();
        }
        // Refilling in place keeps the adapter and the "itemRoot" click on the same list object.
        invoiceDataList.clear();
        invoiceDataList.addAll(list);

        adapter.setDataList(invoiceDataList);
        adapter.notifyDataSetChanged();
    }

    @Override
    public void refrshInvoiceList(List<InvoiceData> list) {
        // Invoice results are drawn exactly like a plain list refresh.
        refrshList(list);
    }

    @Override
    public void refrshPackageList(List<PackageItemData.PackageItem> itemList, long currentpackageid, List<InvoiceData> moveList) {
        // A null list keeps the earlier cache, so the dialog still shows the last known packages.
        if (itemList != null) {
            packageItemList = itemList;
        }
        initPopupWindow(moveList, currentpackageid);
    }

    private void createPackage() {
        // Opens package creation with no preset values; the new package comes back through the
        // "actionCreateCardbagBack" broadcast.
        CardbagCommonUtil.onCreateCardbag(getActivity(), null, null, null, null, null, false);
    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        // Only actionId 3 starts a search with the box's text; true is returned for every action,
        // so all of them are consumed here.
        if (actionId == 3) {
            searchKey = v.getText().toString();
            mPresenter.searchInvoice(rPackageId, searchKey);
        }
        return true;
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
    public void onCall(String id, long itemId, List<InvoiceData> list) {
        // "new" opens package creation. "package" moves the list to the chosen package, with -1
        // mapped to mDefaultPackageId; a null list moves nothing.
        if (id.equals("new")) {//新建文件包
            createPackage();
        } else if (id.equals("package")) {//移入新的文件包
            if (list != null) {
                if (itemId == -1) {
                    mPresenter.moveInvoiceToPackage(list, mDefaultPackageId);
                } else {
                    mPresenter.moveInvoiceToPackage(list, itemId);
                }
            }
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        registerReceiver();
    }


    public void registerReceiver() {
        // One receiver handles both package creation and the one-click completion.
        IntentFilter intentFilter = new IntentFilter("actionCreateCardbagBack");
        intentFilter.addAction("actionOneClick");
        refreshReceiver = new RefreshBroadReciver();
        getActivity().registerReceiver(refreshReceiver, intentFilter);
    }

    public class RefreshBroadReciver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            if ("actionCreateCardbagBack".equals(intent.getAction())) {
                String cardbagStr = intent.getStringExtra("data");
                if (!TextUtils.isEmpty(cardbagStr)) {
                    // The created package is decoded from JSON and its id passed as the current
                    // package, so the reopened dialog pre-checks it; the null move list keeps the
                    // dialog's earlier one.
                    CardbagData data = new Gson().fromJson(cardbagStr, CardbagData.class);
                    if (data != null) {
                        mPresenter.getAllPackageData(data.getId(), null);
                    }
                }
            } else if ("actionOneClick".equals(intent.getAction())) {
                try {
                    // Any exception from finishing the activity is caught and printed.
                    getActivity().finish();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unregisters only if registerReceiver has run, so the receiver is never unregistered
        // twice or before registration.
        if (refreshReceiver != null) {
            getActivity().unregisterReceiver(refreshReceiver);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Each resume reloads with the current key, which also serves as the first load and keeps
        // a typed filter after returning from another screen.
        mPresenter.searchInvoice(rPackageId, searchKey);
    }
}
