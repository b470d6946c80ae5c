/*
 * Abstract base for file pickers. It holds the list of selected files and the mode, count and size
 * settings read by subclasses. Select and unselect calls change the list and then, in select mode,
 * post handleSendSelect, or in single-select mode sendResult, to the UI thread. sendResult turns
 * the selection into a list of paths in an Intent and delivers it either to FileSelectActivity or
 * through PadMainActivity's root-remove notifier.
 */
package com.rentedex.cmp.plugins.file.ui;

import android.app.Activity;
import android.content.Intent;
import android.widget.Toast;

import com.rentedex.cmp.R;
import com.rentedex.cmp.common.base.LifecycleFragment;
import com.rentedex.cmp.common.extentions.AndroidUtil;
import com.rentedex.cmp.m3_base.db.object.not_realm.CMPFileDownLoadInfoEntity;
import com.rentedex.cmp.ui.main.PadMainActivity;

import java.util.ArrayList;

abstract public class FileSelectFragment extends LifecycleFragment {
    /**
     * Keys and values for intent extras shared by subclasses and callers.
     */
    public static String C_sFileSelect_Title = "explorer_title";//选择器标题
    public static String C_sFileSelect_Max = "max";//最多选择的数目 1:只能选择一个文件 其它:多个
    public static String C_sFileSelect_MaxSize = "max_size";//最多选择文件大小
    public static String C_sFileSelect_RESULT_Paths = "paths";
    public static String C_sFileSelect_Type = "type";
    public static int C_iFileSelect_Type_View = 1;
    public static int C_iFileSelect_Type_Select = 2;


    public int maxSelectCount = 1;
    public int type = C_iFileSelect_Type_View;
    public long maxSelectFileSize = Long.MAX_VALUE;
    public String formattedMaxSize = "";
    /**
     * Entries are compared by file path only.
     */
    protected ArrayList<CMPFileDownLoadInfoEntity> selectedList = new ArrayList<>();//存放已选择的文件列表


    /**
     * path must be non-null, since equals is called on it.
     */
    public boolean isPathSelect(String path) {
        for (CMPFileDownLoadInfoEntity info : selectedList) {
            if (path.equals(info.getFilePath())) {
                return true;
            }
        }
        return false;
    }

    /**
     * Returns the live list, so changes made by callers change the selection.
     */
    public ArrayList<CMPFileDownLoadInfoEntity> getSelectedList() {
        return selectedList;
    }

    public int selectedSize() {
        return selectedList.size();
    }

    /**
     * Wraps the path in a new entity with only the path set.
     */
    public void select(String path) {
        CMPFileDownLoadInfoEntity mfdf = new CMPFileDownLoadInfoEntity();
        mfdf.setFilePath(path);
        select(mfdf);
    }

    /**
     * Adds without any duplicate or count check. In view mode it stops here. Otherwise, single
     * selection (maxSelectCount of 1 or less) sends the result right away, and multi-selection
     * refreshes the bar. Nothing is posted when detached.
     */
    public void select(CMPFileDownLoadInfoEntity mfdf) {
        selectedList.add(mfdf);
        if (type == C_iFileSelect_Type_View) return;
        if(getActivity() != null) getActivity().runOnUiThread(() -> {
            if (type == C_iFileSelect_Type_Select) {
                if (maxSelectCount > 1) {
                    handleSendSelect();
                } else {
                    sendResult();
                }
            }
        });
    }

    public boolean select(ArrayList<CMPFileDownLoadInfoEntity> list) {
        if (type == C_iFileSelect_Type_View) {
            selectedList.addAll(list);
            return true;
        }
        // The limit applies to the whole batch. For example, with a maximum of 9 and 7 already
        // selected, adding 3 gives 10, so it shows a toast, adds nothing and returns false.
        if (selectedList.size() + list.size() > maxSelectCount) {
            AndroidUtil.toastShort(getString(R.string.file_select_over_max_count, maxSelectCount));
            return false;
        }

        selectedList.addAll(list);
        if(getActivity() != null) getActivity().runOnUiThread(() -> {
            if (type == C_iFileSelect_Type_Select) {
                if (maxSelectCount > 1) {
                    handleSendSelect();
                } else {
                    sendResult();
                }
            }
        });
        return true;
    }

    public void unSelect(String path) {
        // Removes only the first entry with a matching path. The break is needed because
        // continuing a for-each after remove would throw ConcurrentModificationException.
        for (CMPFileDownLoadInfoEntity info : selectedList) {
            if (path.equals(info.getFilePath())) {
                selectedList.remove(info);
                break;
            }
        }
        if (type == C_iFileSelect_Type_View) return;
        if(getActivity() != null) getActivity().runOnUiThread(this::handleSendSelect);
    }

    public void unSelect(ArrayList<CMPFileDownLoadInfoEntity> list) {
        // For each item given, removes the first matching entry. The break avoids the same
        // concurrent modification error.
        for (CMPFileDownLoadInfoEntity info1 : list) {
            for (CMPFileDownLoadInfoEntity info2 : selectedList) {
                if (info1.getFilePath().equals(info2.getFilePath())) {
                    selectedList.remove(info2);
                    break;
                }
            }
        }
        if (type == C_iFileSelect_Type_View) return;
        if(getActivity() != null) getActivity().runOnUiThread(this::handleSendSelect);
    }

    /**
     * Unlike unSelect, it posts the refresh even in view mode.
     */
    public boolean unSelectAll() {
        selectedList.clear();
        if(getActivity() != null) getActivity().runOnUiThread(this::handleSendSelect);
        return true;
    }

    /**
     * Called on the UI thread by the methods above.
     */
    abstract void handleSendSelect();

    protected void sendResult() {
        // An empty selection shows the no-data toast and returns no result.
        if (selectedList == null || selectedList.size() < 1) {
            Toast.makeText(getContext(), getContext().getString(R.string.no_data), Toast.LENGTH_SHORT).show();
            return;
        }
        Intent intent = new Intent();
        ArrayList<String> paths = new ArrayList<>();
        for (CMPFileDownLoadInfoEntity fileRecord : selectedList) {
            String replaceFirst = fileRecord.getFilePath().replaceFirst("file://", "");
            paths.add(replaceFirst);
        }
        intent.putStringArrayListExtra(DeviceFileSelectFragment.C_sFileSelect_RESULT_Paths, paths);
        // In any other host activity the paths are not delivered.
        if (getActivity() instanceof FileSelectActivity) {
            ((FileSelectActivity) getActivity()).sentResult(Activity.RESULT_OK, intent);
        } else if (getActivity() instanceof PadMainActivity) {
            if (getOnRootRemoveNotifier() != null) {
                getOnRootRemoveNotifier().onRemove(getRequestCode(), Activity.RESULT_OK, intent);
            }
        }

    }
}
