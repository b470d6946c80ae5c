/*
 * Shows the upload list for one card bag. Local records that are uploading or paused are merged
 * with records fetched from the service, and pending uploads and submissions start when the view
 * is built. The fragment registers with the shared CardbagFileUtil instance for upload and submit
 * callbacks, and reloads the local list from CardbagRealUtil on each one. A 20-second timer asks
 * the presenter for the service list, and the presenter answers through refreshList, deleteItem
 * and callStatus. Row actions from the adapter go to the presenter or to an image preview, and
 * onDestroy unregisters the callback and stops the timer.
 */
package com.rentedex.cmp.ui.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.rentedex.cmp.R;
import com.rentedex.cmp.common.base.LifecycleFragment;
import com.rentedex.cmp.m3_base.db.object.UpFileRealmObj;
import com.rentedex.cpm.lib_cardbag.adapter.UpFileAdapter;
import com.rentedex.cpm.lib_cardbag.bean.InvoiceInfo;
import com.rentedex.cpm.lib_cardbag.contract.CardbagUpFileListContract;
import com.rentedex.cpm.lib_cardbag.presenter.CardbagUpFileListPresenter;
import com.rentedex.cpm.lib_cardbag.util.CardItemDecoration;
import com.rentedex.cpm.lib_cardbag.util.CardbagFileUtil;
import com.rentedex.cpm.lib_cardbag.util.CardbagRealUtil;
import com.rentedex.rongyun.widget.SlideRecyclerView;
import com.rentedex.touchgallery.TouchGalleryActivity;

import io.reactivex.Observable;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

/**
 * 卡包上传列表页面
 */
public class CardbagUpFileListFragment extends MVPBaseFragment<CardbagUpFileListContract.View, CardbagUpFileListPresenter>
        implements View.OnClickListener, CardbagFileUtil.UploadCall, UpFileAdapter.ClickCall,CardbagUpFileListContract.View {
    private View rootView;
    /**
     * Timer subscription created by startTimer; it is disposed in onDestroy so polling stops with
     * the fragment.
     */
    private Disposable mSubscribe;
    /**
     * Card bag id taken from the host activity's "cardbagID" extra; every list query, upload,
     * submit and status request is scoped to it.
     */
    private String mCardbagID;
    private SlideRecyclerView recyclerView;
    private UpFileAdapter adapter;
    /**
     * Local rows; the preview code counts them as the first rows, before the service rows.
     */
    private List<InvoiceInfo> mLocalList;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_cardbag_upfilelist, container, false);
        recyclerView = rootView.findViewById(R.id.rv_cardbag_upfilelist);
        // initData has to run first: it creates the adapter that the callbacks and refreshList
        // use, and it sends the upload and submit requests.
        initData();

        setListener();
        // Registers for uploadSuccess and submitSuccess callbacks; onDestroy undoes this with
        // removeCall.
        CardbagFileUtil.getInstance().addCall(this);
        startTimer();
        return rootView;
    }

    /**
     * 设置点击监听
     */
    private void setListener() {
        rootView.findViewById(R.id.iv_fragment_cardbag_upfilelist).setOnClickListener(this);
    }

    /**
     * 初始化数据
     */
    private void initData() {
        mCardbagID = getIntent().getStringExtra("cardbagID");
        // CardbagRealUtil.clearObj4wait runs before the upload-and-paused list is read. The
        // adapter then starts with that local list and no service list until the first
        // refreshList.
        CardbagRealUtil.clearObj4wait(mCardbagID);
        mLocalList = CardbagRealUtil.getUploadAndPauseList(mCardbagID);
        adapter = new UpFileAdapter(getActivity(), mCardbagID, this);
        adapter.setmLocalList(mLocalList);
        adapter.setmServiceList(null);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        // A zero change duration lets the frequent notifyDataSetChanged calls redraw rows without
        // a change animation.
        recyclerView.getItemAnimator().setChangeDuration(0);
        // setHasStableIds must be called before setAdapter, because RecyclerView.Adapter throws
        // once an observer is registered.
        adapter.setHasStableIds(true);
        recyclerView.setAdapter(adapter);
        recyclerView.addItemDecoration(new CardItemDecoration(60));
        this.initUpFile();
        this.initSubmit();
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.iv_fragment_cardbag_upfilelist) {
            getActivity().finish();
        }
    }

    /**
     * 初始化发送上传命令
     */
    private void initUpFile() {
        CardbagFileUtil.getInstance().uploadFile2service(mCardbagID);
    }

    /**
     * 记录提交
     */
    private void initSubmit() {
        CardbagFileUtil.getInstance().submit2service(mCardbagID);
    }

    @Override
    public void uploadSuccess(boolean isSuccess, InvoiceInfo invoiceInfo) {
        // Returns early when the host activity is finishing or destroyed, so a late callback does
        // not touch the list.
        if (getActivity().isFinishing() || getActivity().isDestroyed()) {
            return;
        }
        // The list reload and adapter update run through runOnUiThread, whatever thread the
        // callback arrives on.
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                try {
                    mLocalList = CardbagRealUtil.getUploadAndPauseList(mCardbagID);
                    adapter.setmLocalList(mLocalList);
                    adapter.notifyDataSetChanged();
                } catch (Exception e) {
                }
            }
        });
    }


    @Override
    public void uploadError(UpFileRealmObj upFileRealmObj) {

    }

    @Override
    public void submitSuccess(boolean isSuccess, InvoiceInfo invoiceInfo) {
        if (getActivity().isFinishing() || getActivity().isDestroyed()) {
            return;
        }

        // Unlike uploadSuccess, the local list is read on the callback's thread before posting;
        // only the adapter update runs on the UI thread.
        mLocalList = CardbagRealUtil.getUploadAndPauseList(mCardbagID);

        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                try {

                    adapter.setmLocalList(mLocalList);
                    adapter.notifyDataSetChanged();

                    // 提交成功后继续提交剩余记录
                    if (isSuccess) {
                        // Each successful submit triggers another submit2service call, so records
                        // go out one after another until a submit reports failure.
                        CardbagFileUtil.getInstance().submit2service(mCardbagID);
                    }
                } catch (Exception e) {
                }
            }
        });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        CardbagFileUtil.getInstance().removeCall(this);
        if (mSubscribe != null && !mSubscribe.isDisposed()) {
            mSubscribe.dispose();
        }

    }


    @Override
    protected CardbagUpFileListPresenter createPresenter() {
        return new CardbagUpFileListPresenter();
    }

    @Override
    public void refreshService(String msg) {

    }

    @Override
    public void call(int actionType, int position, InvoiceInfo info) {
        // Action codes from the adapter: 1 deletes through the presenter and 2 opens the preview.
        // 5 requests status 2 and 4 requests status 5; callStatus labels status 5 as paused and
        // any other as checking. Other codes are ignored.
        switch (actionType) {
            case 1:
                mPresenter.deleteItem(position,info);
                break;
            case 2:
                onPreviewClicked(position);
                break;
            case 5:
                mPresenter.setStatus(position,2,info);
                break;
            case 4:
                mPresenter.setStatus(position,5,info);

                break;
        }
    }

    /**
     * 处理预览监听
     */
    public void onPreviewClicked(int position) {

        List<InvoiceInfo> localList = adapter.getmLocalList();
        List<InvoiceInfo> serviceList = adapter.getmServiceList();

        // 获取所有图片
        List<Object> picList = new ArrayList<>(); // picPath
        // row walks the adapter position across both lists, local first, and showIndex counts
        // pictures in rows before the tapped one, giving that picture's index in picList. Example:
        // local types picture, document, picture with position 2: row 0 adds one, row 1 adds none,
        // row 2 is not below 2, so showIndex is 1, the second picture.
        int row = 0;
        int showIndex = 0;
        for (InvoiceInfo file : localList) {
            if (CardbagFileUtil.isPicture(file.getFileType())) {
                picList.add(file.getFilePath());
                if (row < position) showIndex++;
            }
            row++;
        }
        for (InvoiceInfo file : serviceList) {
            if (CardbagFileUtil.isPicture(file.getFileType())) {
                picList.add(file.getFilePath());
                if (row < position) showIndex++;
            }
            row++;
        }
        // The array is sized to the picture count so toArray fills it in place.
        String[] list = new String[picList.size()];
        Intent watcher = new Intent(getActivity(), TouchGalleryActivity.class);
        watcher.putExtra("showIndex", showIndex);
        watcher.putExtra("showConfirm", false);
        watcher.putExtra("urls", picList.toArray(list));
        watcher.putExtra("showSave", false);
        watcher.putExtra("showPrint", false);
        watcher.putExtra("from", "\u5361\u5305");
        startActivityForResult(watcher, 11);
    }


    public void startTimer() {
        // Emits immediately and then every 20 seconds on the IO scheduler. Each tick asks the
        // presenter for the status list, and the answer comes back through refreshList.
        mSubscribe = Observable.interval(0, 20L, TimeUnit.SECONDS)
                .subscribeOn(Schedulers.io())
                .subscribe(aLong -> {
                    mPresenter.getStatusList(mCardbagID);
                });
    }

    @Override
    public void refreshList(List<InvoiceInfo> data) {
        // Each refresh replaces both lists: local rows from CardbagRealUtil and service rows from
        // the presenter's data.
        mLocalList = CardbagRealUtil.getUploadAndPauseList(mCardbagID);
        adapter.setmLocalList(mLocalList);
        adapter.setmServiceList(data);
        adapter.notifyDataSetChanged();
        // The no-data view is shown only when the adapter reports no items, and hidden otherwise.
        if (adapter.getItemCount() < 1) {
            rootView.findViewById(R.id.ll_no_data).setVisibility(View.VISIBLE);
        } else {
            rootView.findViewById(R.id.ll_no_data).setVisibility(View.GONE);
        }
    }

    @Override
    public LifecycleFragment.FakeStatusHolder getFakeStatus() {
        return null;
    }

    @Override
    public void deleteItem(boolean isSuccess, final InvoiceInfo item, String errorMsg) {
        // On success the item is passed to the adapter's serviceDelete; otherwise the presenter's
        // error message is shown.
        if (isSuccess) {
            // 删除了
            adapter.serviceDelete(item);
        } else {
            //进行吐司提示
            showError(errorMsg);
        }
    }

    @Override
    public void callStatus(boolean isSuccess, int type, InvoiceInfo item, String errorMsg) {
        if (isSuccess) {
            // The item from the presenter is updated in place with the new type and label, and the
            // adapter is then notified without reloading either list.
            item.setUpType(type);
            item.setTaskStatusDisplay(type==5?getActivity().getString(R.string.card_item_type_pause):getActivity().getString(R.string.card_item_type_checking));
            adapter.notifyDataSetChanged();
        } else {
            //进行吐司提示
            showError(errorMsg);
        }
    }

    @Override
    public String getScreenShotPageTitle() {
        return null;
    }
}
