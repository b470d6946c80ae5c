/*
 * Builds the list of files to add to a card bag and hands it on for upload. The grid starts from a
 * JSON list in the host activity's "data" extra. Camera, album and file-picker results arrive in
 * onActivityResult, and any path already in the grid is dropped there. The target bag id comes
 * from the intent, or from the bag list delivered to refreshCardbag (the last-used bag, else the
 * default package), or later from the picker dialog or the bag-created broadcast. On confirm,
 * local files are checked for duplicates, first locally and then through the presenter;
 * checkResult then either drops duplicates or saves the whole list and opens the upload list
 * screen.
 */
package com.rentedex.cmp.ui.fragment;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.rentedex.cmp.R;
import com.rentedex.cmp.common.base.LifecycleFragment;
import com.rentedex.cmp.plugins.file.ui.Md5Utility;
import com.rentedex.cmp.ui.CardbagUpFileListActivity;
import com.rentedex.cmp.utiles.CardSelectUtil;
import com.rentedex.cmp.utiles.CardbagCommonUtil;
import com.rentedex.cpm.lib_cardbag.adapter.CardbagFileAdapter;
import com.rentedex.cpm.lib_cardbag.bean.CardbagData;
import com.rentedex.cpm.lib_cardbag.bean.LocalFileData;
import com.rentedex.cpm.lib_cardbag.bean.LocalFileInfo;
import com.rentedex.cpm.lib_cardbag.contract.CardbagInitFileContract;
import com.rentedex.cpm.lib_cardbag.dialog.CardbagSureDialogUtil;
import com.rentedex.cpm.lib_cardbag.presenter.CardbagInitFilePresenter;
import com.rentedex.cpm.lib_cardbag.util.CardGridDecoration;
import com.rentedex.cpm.lib_cardbag.util.CardSelectCardbagUtil;
import com.rentedex.cpm.lib_cardbag.util.CardSeletDialogUtil;
import com.rentedex.cpm.lib_cardbag.util.CardbagCommonType;
import com.rentedex.cpm.lib_cardbag.util.CardbagFileUtil;
import com.rentedex.cpm.lib_cardbag.util.CardbagRealUtil;
import com.rentedex.cpm.lib_cardbag.util.CardbagShowFileUtils;
import com.rentedex.touchgallery.TouchGalleryActivity;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONException;

/**
 * 卡包-初始化文件 列表
 */

public class CardbagInitFileFragment extends MVPBaseFragment<CardbagInitFileContract.View, CardbagInitFilePresenter> implements View.OnClickListener, CardbagInitFileContract.View {

    /**
     * Intent extra keys: the bag id and name are read in onCreateView, and the id key is reused
     * when starting the upload list screen.
     */
    public static final String EXTRA_CARD_BAG_ID = "cardbagID";
    public static final String EXTRA_CARD_BAG_NAME = "cardbagName";
    public static final String EXTRA_CARD_BAG_FROM = "cardbagfrom";

    private View rootView;
    private RecyclerView recyclerView;
    private CardbagFileAdapter adapter;
    private TextView tvCardbagName;
    /**
     * Snapshot of the adapter's list taken in upDataService; checkResult later removes duplicates
     * from it or saves it, so it is only set once confirm has been tapped.
     */
    private List<LocalFileData> mList;
    private LifecycleFragment ctx;
    /**
     * Selected bag id; null means no bag chosen yet, which lets refreshCardbag choose a default.
     */
    private String cardbagID = null;
    private String packageFromID = null;

    private RefreshBroadReceiver refreshReceiver;
    /**
     * Bag list from the presenter; null until refreshCardbag runs, and the bag-created receiver
     * appends to it.
     */
    private List<CardbagData> listCardbagData;

    /**
     * Set when the user asked for the bag picker before the bag list had loaded, so that
     * refreshCardbag opens the dialog once the list arrives.
     */
    private boolean isShow = false;
    private boolean isFromPackage = false;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_cardbag_init_file,container,false);
        recyclerView = rootView.findViewById(R.id.rv_cardbag_init_list);
        tvCardbagName = rootView.findViewById(R.id.tv_cardbag_init_file_content);
        ctx = CardbagInitFileFragment.this;

        // getIntent is called on the fragment's base class; a missing id leaves cardbagID null so
        // refreshCardbag can pick a default bag.
        cardbagID = getIntent().getStringExtra(EXTRA_CARD_BAG_ID);
        packageFromID = cardbagID;
        String cardbagName = getIntent().getStringExtra(EXTRA_CARD_BAG_NAME);
        isFromPackage = getIntent().getBooleanExtra(EXTRA_CARD_BAG_FROM,false);
        // Without a name extra the label keeps its layout text, and upDataService rejects confirm
        // while that label is empty.
        if (!TextUtils.isEmpty(cardbagName)) {
            tvCardbagName.setText(cardbagName);
        }

        initAdapter();
        initListener();

        //注册和刷新相关
        registerReceiver();

        return rootView;
    }

    private void initAdapter() {
        // Loads the bag list while isShow is still false, so refreshCardbag only picks a default
        // bag and does not open the picker.
        mPresenter.getCardbagList();
        adapter = new CardbagFileAdapter(getContext());

        GridLayoutManager gridLayoutManager = new GridLayoutManager(getActivity(), 3);
        recyclerView.setLayoutManager(gridLayoutManager);
        recyclerView.addItemDecoration(new CardGridDecoration(getActivity()), 0);

        // Seeds the adapter before it is attached to the RecyclerView; if parsing fails, the host
        // activity is finished.
        initData();
        recyclerView.setAdapter(adapter);

        // Position -1 is the add tile; any other position is a real file and opens a preview.
        adapter.setmCall(position -> {
            if (-1 == position) { // 添加项：展示拍照、相册、文件选择
                CardSeletDialogUtil cardSeletDialogUtil = new CardSeletDialogUtil();
                cardSeletDialogUtil.showSelectDialog(getActivity(), rootView, flag -> {
                    switch (flag) {
                        case 0:
                            //拍照
                            CardSelectUtil.openCamera(ctx, getActivity(), 1111);
                            break;
                        case 1:
                            //相册
                            int canaddCount = 10 - adapter.getItemCount();
                            CardSelectUtil.openAlubm(ctx, getActivity(), canaddCount, 2222);
                            break;
                        case 2:
                            //文件
                            CardSelectUtil.openFile(ctx,getActivity(), 3333);
                            break;
                    }
                });
            } else {
                onPreviewClicked(position);
            }
        });
    }

    private void initListener() {
        rootView.findViewById(R.id.iv_fragment_cardbag_detail_back).setOnClickListener(this);
        rootView.findViewById(R.id.tv_cardbag_init_sure).setOnClickListener(this);
        rootView.findViewById(R.id.ll_cardbag_initfile_select).setOnClickListener(this);
    }

    private void initData() {
        try {
            // Gson returns null for a null string, so a missing extra throws on getList and falls
            // into the catch like malformed JSON.
            String data = getActivity().getIntent().getStringExtra("data");
            LocalFileInfo lightAdapterbean = new Gson().fromJson(data, LocalFileInfo.class);
            adapter.initData(lightAdapterbean.getList());
        } catch (Exception e) {
            Toast.makeText(getActivity(), "数据错误。", Toast.LENGTH_LONG).show();
            getActivity().finish();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 1111) { //拍照
            if (resultCode == Activity.RESULT_OK) {
                String filePath = data.getStringExtra("path");
                if (TextUtils.isEmpty(filePath)) {
                    return;
                }
                // A photo whose path is already in the grid is refused with a toast instead of
                // being added twice.
                boolean isExist = checkSelectExitFile(filePath);
                if(isExist){
                    Toast.makeText(getActivity(),getActivity().getString(R.string.card_exist_toast_camera),Toast.LENGTH_LONG).show();
                }else{
                    // The type is the text after the last dot: "/x/a.jpg" gives "jpg"; a path with
                    // no dot gives lastIndexOf -1, so the whole path becomes the type.
                    int lastIndexOf = filePath.lastIndexOf(".");
                    String type = filePath.substring(lastIndexOf + 1);
                    LocalFileData item = new LocalFileData();
                    item.setFilePath(filePath);
                    item.setType(type);
                    item.setMd5(Md5Utility.getFileMD5(filePath));
                    adapter.addData(item);
                }

            }
        } else if (requestCode == 2222) { //相册
            if (resultCode == Activity.RESULT_OK) {
                //点击确认后的回调
                ArrayList<String> imageList = data.getStringArrayListExtra("select_result");
                if(imageList != null && imageList.size()>0){
                    List<LocalFileData> filesSelect = new ArrayList<>();
                    // Records whether any picked image was a duplicate, so one toast covers the
                    // whole batch while the new images are still added.
                    boolean isExit = false;
                    for (int i=0;i<imageList.size();i++){
                        boolean isExist = checkSelectExitFile(imageList.get(i));
                        if(isExist){
                            isExit = true;
                        }else{
                            LocalFileData item = new LocalFileData();
                            item.setFilePath(imageList.get(i));
                            int lastIndexOf = imageList.get(i).lastIndexOf(".");
                            String type = imageList.get(i).substring(lastIndexOf + 1);
                            item.setType(type);
                            item.setMd5(Md5Utility.getFileMD5(imageList.get(i)));
                            filesSelect.add(item);
                        }
                    }
                    if(isExit){
                        Toast.makeText(getActivity(),getActivity().getString(R.string.card_exist_toast_album),Toast.LENGTH_LONG).show();
                    }
                    // Adds the batch in one call; it may be empty if every pick was a duplicate.
                    adapter.addData(filesSelect);
                }
            }
        } else if (requestCode == 3333) { //图片文件选择
            if (resultCode == Activity.RESULT_OK) {
                String filePathJson = data.getStringExtra("data");
                // The picker returns a JSON array of string maps; the "type" key tells local files
                // ("1") from collected ones (any other value, including null).
                Type listType = new TypeToken<ArrayList<HashMap<String, String>>>(){}.getType();
                List<HashMap<String, String>> aFileList = new Gson().fromJson(filePathJson, listType);
                if (aFileList != null && aFileList.size() > 0){
                    List<LocalFileData> filesSelect = new ArrayList<>();
                    boolean isExit = false;
                    for (HashMap<String, String> singleData : aFileList) {

                        LocalFileData item = new LocalFileData();

                        String type = singleData.get("type");
                        if("1".equals(type)) {
                            //本地文件
                            String filePath = singleData.get("filePath");
                            boolean isExist = checkSelectExitFile(filePath);
                            if(isExist){
                                isExit = true;
                                continue;
                            }
                            item.setFilePath(filePath);
                            item.setMd5(Md5Utility.getFileMD5(filePath));
                            // A path ending in a dot has no extension and is skipped: for "a." the
                            // index is 2, which equals the length. The MD5 has already been
                            // computed by this point.
                            int leng = filePath.lastIndexOf(".")+1;
                            if(leng == filePath.length())
                                continue;
                            String fileTyp = filePath.substring(leng);
                            item.setType(fileTyp);
                            item.setCollect(false);

                        } else {
                            //收藏文件
                            item.setFileId(singleData.get("fileID"));

                            String fileType = singleData.get("fileType");
                            item.setType(fileType);

                            String fileName = singleData.get("fileName");
                            item.setFileName(fileName);

                            item.setCollect(true);

                            String accessPath;
                            String smallPath;
                            // 收藏图片使用专用路径
                            if (CardbagFileUtil.isPicture(item.getType())) {
                                accessPath =  CardbagShowFileUtils.getPicturePath(item.getFileId());
                                smallPath =  CardbagShowFileUtils.getSmallPicturePath(item.getFileId());
                                item.setSmallFilePath(smallPath);
                            } else {
                                accessPath =  CardbagShowFileUtils.getCollectFilePath(item.getFileId(),item.getFileName());
                            }
                            boolean isExist = checkSelectExitFile(accessPath);
                            if(isExist){
                                isExit = true;
                                continue;
                            }
                            item.setFilePath(accessPath);
                            item.setMd5(Md5Utility.getFileMD5(accessPath));
                        }
                        filesSelect.add(item);
                    }
                    if(isExit){
                        Toast.makeText(getActivity(),getActivity().getString(R.string.card_exist_toast_album),Toast.LENGTH_LONG).show();
                    }
                    adapter.addData(filesSelect);
                }
            }
        }
    }

    /**
     * Compares paths by exact string equality in a linear scan of the adapter's list. A null or
     * empty path counts as present, so callers drop it as a duplicate.
     */
    private boolean checkSelectExitFile(String path){
        if(TextUtils.isEmpty(path))
            return true;
        List<LocalFileData> localFileData = adapter.getmList();
        for (LocalFileData data : localFileData) {
            if(path.equals(data.getFilePath())){
                return true;
            }
        }
        return false;
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.iv_fragment_cardbag_detail_back:
                getActivity().finish();
                break;
            case R.id.tv_cardbag_init_sure:
                upDataService();
                break;
            case R.id.ll_cardbag_initfile_select:
                // If the bag list is already loaded the picker opens at once; otherwise isShow
                // makes refreshCardbag open it after the reload.
                if (listCardbagData != null && listCardbagData.size() > 0) {
                    showSelectDialog();
                } else {
                    isShow = true;
                    mPresenter.getCardbagList();
                }
                break;
        }
    }

    private void upDataService(){
        mList = adapter.getmList();
        // Confirm is refused with no files, or with no bag name shown or no bag id chosen.
        if(mList == null || mList.size()<1){
            Toast.makeText(getActivity(),getActivity().getString(R.string.card_upfilelist_null),Toast.LENGTH_LONG).show();
            return;
        }
        if(TextUtils.isEmpty(tvCardbagName.getText().toString()) || TextUtils.isEmpty(cardbagID)){
            Toast.makeText(getActivity(),R.string.card_upfile_id_null,Toast.LENGTH_LONG).show();
            return;
        }

        // Only non-collected files go through the duplicate checks; collected ones are still part
        // of mList and are saved in checkResult.
        List<LocalFileData> localFileData = new ArrayList<>();
        for (LocalFileData ld : mList) {
            if(!ld.isCollect()){
                localFileData.add(ld);
            }
        }

        if(localFileData.size()>0){

            List<LocalFileData> listHasExit = CardbagRealUtil.getListHasExit(localFileData, cardbagID);
            if(listHasExit.size()>0) {
                // Files already recorded under this bag are shown in a dialog; its callback
                // removes them from mList and refreshes the adapter. Because of the return, the
                // user must tap confirm again to continue.
                CardbagSureDialogUtil.showMsgDialog(getActivity(), getActivity().getString(R.string.card_exit_des), true, false, result -> {
                    for (LocalFileData ld : listHasExit) {
                        mList.remove(ld);
                        adapter.notifyDataSetChanged();
                    }
                });
                return;
            }
            mPresenter.chaeckExitByService(localFileData,cardbagID);

        } else {
            // With no local files there is nothing to check, so this goes straight to the save
            // path with no duplicates.
            checkResult(null,null);
        }

    }

    public void onPreviewClicked(int position){
        List<LocalFileData> imagePaths = adapter.getmList();
        if (imagePaths == null){ //无图片可选择
            return;
        }
        LocalFileData data = imagePaths.get(position);
        // Non-picture files open directly; a JSONException from the opener is only printed.
        if (!CardbagFileUtil.isPicture(data.getType())){ //非图片直接打开文件
            try {
                CardbagShowFileUtils.openFile(getActivity(),data);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            return;
        }
        //提取图片路径
        List<String> paths = new ArrayList<>();
        for (LocalFileData item : imagePaths) {
            if(CardbagFileUtil.isPicture(item.getType())){
                paths.add(item.getFilePath());
            }
        }
        if (paths.size() < 1){
            return;
        }
        String[] urls = new String[paths.size()];
        paths.toArray(urls);

        // 点击项在图片列表中的位置
        int showIndex = 0;
        for (int i = 0; i < position; i++) {
            if (CardbagFileUtil.isPicture(imagePaths.get(i).getType())) {
                showIndex++;
            }
        }

        Intent intent = new Intent(getActivity(), TouchGalleryActivity.class);
        intent.putExtra("showIndex",showIndex);
        intent.putExtra("showConfirm",false);
        intent.putExtra("urls",urls);
        intent.putExtra("showSave",false);
        intent.putExtra("showPrint",false);
        intent.putExtra("from", "卡包");
        startActivityForResult(intent, 11);
    }

    @Override
    protected CardbagInitFilePresenter createPresenter() {
        return new CardbagInitFilePresenter();
    }

    @Override
    public void refreshCreate(List<CardbagData> cardbagDataList) {
    }

    @Override
    public void refreshCardbag(List<CardbagData> cardbagDataList) {
        // The list is stored even when null, so a later tap on the bag selector reloads it.
        this.listCardbagData = cardbagDataList;
        if (cardbagDataList == null) {
            return;
        }

        // A bag chosen from the intent, dialog or broadcast is kept; the list is then only needed
        // for a pending picker request.
        if (cardbagID != null) {
            if (isShow) {
                showSelectDialog();
            }
            return;
        }

        for (CardbagData cardbagData : cardbagDataList) {
            // With no bag chosen, the one marked with last-used tag "1" is taken first. If none is
            // marked, the default package id is used, and if that is not in the list no bag is
            // chosen.
            if ("1".equals(cardbagData.getLastUsedTag())) {
                cardbagID = cardbagData.getId() + "";
                tvCardbagName.setText(cardbagData.getName());
                if (isShow) {
                    showSelectDialog();
                }
                return;
            }
        }
        if (cardbagID == null) {
            long packageId = CardbagCommonType.getDefaultPackageID();
            for (CardbagData cardbagData : listCardbagData) {
                if (packageId == cardbagData.getId()) {
                    cardbagID = String.valueOf(packageId);
                    tvCardbagName.setText(cardbagData.getName());
                    if (isShow) {
                        showSelectDialog();
                    }
                    return;
                }
            }
        }
        if (isShow) {
            showSelectDialog();
        }

    }

    protected void showSelectDialog() {
        CardSelectCardbagUtil cardSelect = new CardSelectCardbagUtil();
        // Passes the current id to the dialog; choosing a bag updates the label and id together so
        // upDataService sees both.
        cardSelect.showSelectDialog(getActivity(), rootView, listCardbagData, cardbagID, new CardSelectCardbagUtil.SelectbagCall() {
            @Override
            public void call(CardbagData data) {
                tvCardbagName.setText(data.getName());
                cardbagID = data.getId() + "";
            }

            @Override
            public void create() {
                // Starts bag creation; the new bag is picked up by RefreshBroadReceiver when an
                // "actionCreateCardbagBack" broadcast arrives.
                CardbagCommonUtil.onCreateCardbag(getActivity(), null, null,null, null, null, false);
            }
        });
    }

    // 卡包 动态更新
    public void registerReceiver(){
        IntentFilter cardbagFilter = new IntentFilter("actionCreateCardbagBack");
        refreshReceiver = new RefreshBroadReceiver();
        // From Android 13 (TIRAMISU) a receiver must be declared exported or not;
        // RECEIVER_NOT_EXPORTED keeps other apps from sending to it.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            getActivity().registerReceiver(refreshReceiver, cardbagFilter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            getActivity().registerReceiver(refreshReceiver,cardbagFilter);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unregisters on the same activity it was registered on in registerReceiver, paired with
        // the registration made in onCreateView.
        if(refreshReceiver != null) {
            getActivity().unregisterReceiver(refreshReceiver);
        }
    }

    public class RefreshBroadReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {

            String action = intent.getAction();
            if ("actionCreateCardbagBack".equals(action)) {
                String data = intent.getStringExtra("data");
                if(!TextUtils.isEmpty(data)){
                    // Selects the newly created bag and appends it to the list so the next picker
                    // dialog shows it; a broadcast with empty data is ignored.
                    CardbagData cardbagData = new Gson().fromJson(data, CardbagData.class);
                    tvCardbagName.setText(cardbagData.getName());
                    cardbagID = cardbagData.getId() + "";
                    if (listCardbagData == null) {
                        listCardbagData = new ArrayList<>();
                    }
                    listCardbagData.add(cardbagData);
                }
            }

        }
    }

    @Override
    public void checkResult(List<LocalFileData> filePaths,List<LocalFileData> list) {

        // list holds the files reported as duplicates; they are removed from mList through a
        // dialog, after which confirm must be tapped again.
        if(list!=null && list.size()>0){// 有重复的文件
            CardbagSureDialogUtil.showMsgDialog(getActivity(), getActivity().getString(R.string.card_exit_des), true, false, result -> {
                for (LocalFileData ld : list) {
                    mList.remove(ld);
                    adapter.notifyDataSetChanged();
                }
            });

        } else {
            // Saves every entry in mList, collected files included, under the chosen bag; the page
            // moves on only if that save reports success.
            boolean isSuccess = CardbagRealUtil.addUpFileRealmObj4List(mList, cardbagID);
            if(isSuccess){
                gotoOtherPager();
            }else{
                Toast.makeText(getActivity(), getActivity().getString(R.string.card_realm_data_error), Toast.LENGTH_LONG).show();
            }
        }

    }

    protected void gotoOtherPager() {

        // Opens the upload list for the same bag id and finishes the host activity, so back
        // navigation does not return here.
        Intent intent = new Intent(getActivity(), CardbagUpFileListActivity.class);
        intent.putExtra(EXTRA_CARD_BAG_ID,cardbagID);
        startActivity(intent);

        getActivity().finish();
    }

    protected void startUpFile(){
        // Starts the upload for the bag, then the submit for the same bag id, and finishes the
        // host activity.
        CardbagFileUtil.getInstance().uploadFile2service(cardbagID);
        CardbagFileUtil.getInstance().submit2service(cardbagID);

        getActivity().finish();
    }

    @Override
    public LifecycleFragment.FakeStatusHolder getFakeStatus() {
        // Returns null for both base-class hooks: no fake status holder and no screenshot page
        // title.
        return null;
    }

    @Override
    public String getScreenShotPageTitle() {
        return null;
    }
}
