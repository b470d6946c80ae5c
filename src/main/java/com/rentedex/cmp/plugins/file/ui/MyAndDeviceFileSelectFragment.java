/*
 * Hosts a file picker with two child lists, a MyFileWebFragment and a device file fragment, inside
 * the R.id.container of a titled layout. onCreateView reads the title, size limit, count limit and
 * mode from the Intent and always shows MyFileWebFragment first. In select mode a two-tab title
 * swaps the children with show/hide and records the visible one in cur, which handlePhysicalBack
 * uses to pass back presses to that child. handleSendSelect and unSelectType keep the bottom
 * cancel/send bar in step with the inherited selectedList. LocalDownloadedFileUtil is reset when
 * the view is created and destroyed with it.
 */
package com.rentedex.cmp.plugins.file.ui;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.rentedex.cmp.R;
import com.rentedex.cmp.SpeechApp;
import com.rentedex.cmp.common.base.LifecycleFragment;
import com.rentedex.cmp.common.extentions.AndroidUtil;
import com.rentedex.cmp.common.utils.DisplayUtil;
import com.rentedex.cmp.downloadManagement.LocalFileTypeHelper;
import com.rentedex.cmp.libCommonTitle.TitledLinearLayout;
import com.rentedex.cmp.m3_base.db.object.not_realm.CMPFileDownLoadInfoEntity;
import com.rentedex.cmp.m3_base.utils.FilePathUtils;
import com.rentedex.cmp.plugins.file.LocalDownloadedFileUtil;
import com.rentedex.cmp.ui.main.PadMainActivity;

import java.util.Locale;

public class MyAndDeviceFileSelectFragment extends FileSelectFragment {

    /**
     * Root view of the inflated layout, cast so its title, back button and fake status bar can be
     * reached.
     */
    private TitledLinearLayout titledLL;

    /**
     * Bottom cancel/send bar, looked up lazily on the first handleSendSelect call and null until
     * then.
     */
    private View optionLL;
    private boolean ignoreChild; //返回时忽略子Fragment的返回处理

    private Fragment deviceFileFragment;
    private MyFileWebFragment myFileFragment;

    /**
     * Child currently shown; handlePhysicalBack asks only this child to consume a back press.
     */
    private Fragment cur;
    /**
     * Tab whose selected style is applied; handleCheck compares against it to skip taps on the
     * active tab.
     */
    private TextView checked;
    private RelativeLayout oldTitle;
    private String preTitle; // 我的文件->云盘类型->我的文件
    private TextView optionLeft, optionRight;

    /**
     * Stays null outside select mode, and changeTitle uses that to choose between tab switching
     * and saving or restoring preTitle.
     */
    private View newTitle; // 选择模式下的切换标题

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Storage paths are refreshed before any child fragment lists files.
        FilePathUtils.refreshSdFileStorage(getActivity());
        setStatusBarColorRes(R.color.white_bg1);

        // Paired with LocalDownloadedFileUtil.destroy() in onDestroyView, so its state lives as
        // long as this view.
        LocalDownloadedFileUtil.reset();

        View rootView = inflater.inflate(R.layout.selectfile_activity2, container, false);
        this.titledLL = (TitledLinearLayout) rootView;

        Intent intent = getIntent();
        String title = intent.getStringExtra(C_sFileSelect_Title);
        if (title == null) {
            titledLL.getTitleTv().setText(SpeechApp.getInstance().getString(R.string.select_file));
        } else {
            titledLL.getTitleTv().setText(title);
        }

        titledLL.getBackLL().setOnClickListener(v -> {
            ignoreChild = true;
            handlePhysicalBack();
        });
        titledLL.getDivider().setVisibility(View.GONE);

        // With no extra the limit is Long.MAX_VALUE, which falls into the GB branch. The int
        // thresholds widen to long in the comparison, and 1024*1024*1024 still fits in an int.
        maxSelectFileSize = intent.getLongExtra(C_sFileSelect_MaxSize, Long.MAX_VALUE);
        // Picks the largest unit strictly exceeded. For example, 1536 bytes is above 1024 but not
        // 1048576, so 1536/1024f gives "1.50KB". Exactly 1024 bytes stays in the byte branch as
        // "1024.00B".
        if (maxSelectFileSize > 1024 * 1024 * 1024) {
            formattedMaxSize = String.format(Locale.ENGLISH, "%.2f", (maxSelectFileSize / 1024f / 1024f / 1024f)) + "GB";
        } else if (maxSelectFileSize > 1024 * 1024) {
            formattedMaxSize = String.format(Locale.ENGLISH, "%.2f", (maxSelectFileSize / 1024f / 1024f)) + "MB";
        } else if (maxSelectFileSize > 1024) {
            formattedMaxSize = String.format(Locale.ENGLISH, "%.2f", (maxSelectFileSize / 1024f)) + "KB";
        } else {
            formattedMaxSize = String.format(Locale.ENGLISH, "%.2f", (maxSelectFileSize / 1f)) + "B";
        }
        maxSelectCount = intent.getIntExtra(C_sFileSelect_Max, 1);
        type = intent.getIntExtra(C_sFileSelect_Type, C_iFileSelect_Type_View);

        cur = myFileFragment = new MyFileWebFragment();

        oldTitle = titledLL.getTitleContainer();
        if (type == C_iFileSelect_Type_Select) {
            // The plain title is hidden and a segmented two-tab view is centred in the same
            // RelativeLayout parent.
            oldTitle.setVisibility(View.GONE);
            RelativeLayout parent = (RelativeLayout) oldTitle.getParent();
            newTitle = LayoutInflater
                    .from(getContext())
                    .inflate(R.layout.file_select_title_new, parent, false);

            RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT
            );
            layoutParams.alignWithParent = true;
            layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);
            newTitle.setLayoutParams(layoutParams);
            parent.addView(newTitle);

            int paddingVertical = DisplayUtil.dip2px(5);
            int paddingHorizontal = DisplayUtil.dip2px(10);
            TextView fileMy = newTitle.findViewById(R.id.files_my);
            if (title == null) {
                fileMy.setText(getString(R.string.select_file));
            } else {
                fileMy.setText(title);
            }

            fileMy.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
            fileMy.setPadding(paddingHorizontal, paddingVertical, paddingHorizontal, paddingVertical);
            // Each tab gets a StateListDrawable: the filled shape when selected, the outlined
            // shape otherwise, both tinted with theme_bgc. handleCheck toggles setSelected to
            // switch between them.
            Drawable left1 = getResources().getDrawable(R.drawable.round_left);
            left1.setColorFilter(getResources().getColor(R.color.theme_bgc), PorterDuff.Mode.SRC_ATOP);
            Drawable left0 = getResources().getDrawable(R.drawable.stroke_round_left);
            left0.setColorFilter(getResources().getColor(R.color.theme_bgc), PorterDuff.Mode.SRC_ATOP);
            StateListDrawable myFileBackground = new StateListDrawable();
            myFileBackground.addState(
                    new int[]{android.R.attr.state_selected},
                    left1
            );
            myFileBackground.addState(
                    new int[]{},
                    left0
            );
            fileMy.setBackground(myFileBackground);

            TextView fileDevice = newTitle.findViewById(R.id.files_device);
            fileDevice.setText(getString(R.string.file_select_phone_file));
            fileDevice.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
            fileDevice.setPadding(paddingHorizontal, paddingVertical, paddingHorizontal, paddingVertical);
            Drawable right1 = getResources().getDrawable(R.drawable.round_right);
            right1.setColorFilter(getResources().getColor(R.color.theme_bgc), PorterDuff.Mode.SRC_ATOP);
            Drawable right0 = getResources().getDrawable(R.drawable.stroke_round_right);
            right0.setColorFilter(getResources().getColor(R.color.theme_bgc), PorterDuff.Mode.SRC_ATOP);
            StateListDrawable deviceBackground = new StateListDrawable();
            deviceBackground.addState(
                    new int[]{android.R.attr.state_selected},
                    right1
            );
            deviceBackground.addState(
                    new int[]{},
                    right0
            );
            fileDevice.setBackground(deviceBackground);

            handleCheck(fileMy, fileDevice);

            // Built up front but only added to the container on the first tap of the device tab.
            deviceFileFragment = newDeviceFileFragment();

            AndroidUtil.throttleFirstClick(fileDevice, v -> {
                // handleCheck returns false when this tab is already active, so repeated taps
                // start no transaction.
                if (handleCheck(fileDevice, fileMy)) {
                    FragmentTransaction transaction = getChildFragmentManager().beginTransaction();
                    if (deviceFileFragment.isAdded()) {
                        transaction.show(deviceFileFragment);
                    } else {
                        transaction.add(R.id.container, deviceFileFragment);
                    }
                    transaction.hide(myFileFragment).commit();
                    cur = deviceFileFragment;
                }
            });

            AndroidUtil.throttleFirstClick(fileMy, v -> {
                if (handleCheck(fileMy, fileDevice)) {
                    getChildFragmentManager().beginTransaction()
                            .show(myFileFragment)
                            .hide(deviceFileFragment).commit();
                    cur = myFileFragment;
                }
            });
        }
        getChildFragmentManager().beginTransaction().replace(R.id.container, myFileFragment).commit();
        return rootView;
    }

    /** The device files tab's fragment; MyAndPDFFileSelectFragment puts the PDF device file list there. */
    protected Fragment newDeviceFileFragment() {
        // Subclasses may return another fragment, but then notifyDeviceFiles and deviceFilesBack
        // must be overridden too, because both cast to DeviceFileFragment.
        return new DeviceFileFragment();
    }

    protected void notifyDeviceFiles(Fragment deviceFileFragment) {
        ((DeviceFileFragment) deviceFileFragment).notifyDataSetChanged();
    }

    protected boolean deviceFilesBack(Fragment deviceFileFragment) {
        return ((DeviceFileFragment) deviceFileFragment).handlePhysicalBack();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        LocalDownloadedFileUtil.destroy();
    }

    /**
     * Moves the selected state and colours from remove to add and records add in checked. Returns
     * true only when the active tab actually changed.
     */
    private boolean handleCheck(TextView add, TextView remove) {
        if (checked == add) {
            return false;
        }
        checked = add;
        add.setTextColor(Color.WHITE);
        add.setSelected(true);
        remove.setSelected(false);
        remove.setTextColor(getResources().getColor(R.color.theme_bgc));

        return true;
    }

    @Override
    protected void handleSendSelect() {
        // The bar is set up once. Its styling and click handlers are applied only in select mode,
        // while its visibility is updated on every call.
        if (optionLL == null) {
            optionLL = getView().findViewById(R.id.option_ll);
            optionLeft = optionLL.findViewById(R.id.option_left);
            optionRight = optionLL.findViewById(R.id.option_right);

            if (type == C_iFileSelect_Type_Select) {
                optionLL.setBackgroundColor(getResources().getColor(R.color.white_bg1));

                Drawable left0 = getResources().getDrawable(R.drawable.stroke_round_max);
                left0.setColorFilter(getResources().getColor(R.color.theme_bgc), PorterDuff.Mode.SRC_ATOP);
                optionLeft.setBackground(left0);
                optionLeft.setText(getString(R.string.file_select_cancel));
                optionLeft.setTextColor(getResources().getColor(R.color.theme_bgc));

                Drawable right = getResources().getDrawable(R.drawable.round_max);
                right.setColorFilter(getResources().getColor(R.color.theme_bgc), PorterDuff.Mode.SRC_ATOP);
                optionRight.setBackground(right);
                optionRight.setTextColor(getResources().getColor(R.color.white));

                // Cancel clears the shared selection and then refreshes both children so their
                // checkmarks drop.
                AndroidUtil.throttleFirstClick(optionLeft, v -> {
                    unSelectAll();
                    notifyDeviceFiles(deviceFileFragment);
                    myFileFragment.cancelAll();
                });
                AndroidUtil.throttleFirstClick(optionRight, v -> sendResult());
            }
        }

        if (type == C_iFileSelect_Type_Select) {
            // The send label shows the current count, for example the send string followed by
            // "(3)" when three files are selected.
            optionRight.setText(getString(R.string.file_select_send) + "(" + selectedList.size() + ")");
        }
        // Hidden whenever nothing is selected.
        optionLL.setVisibility(selectedList.size() > 0 ? View.VISIBLE : View.GONE);
    }

    @Override
    public boolean handlePhysicalBack() {
        // Reads and clears the flag set by the title-bar back button, so it affects only this
        // single back press.
        boolean ignoreChild = this.ignoreChild;
        this.ignoreChild = false;
        if (super.handlePhysicalBack()) {
            return true;
        } else {
            // The device child gets the back press only when it is visible and the press came from
            // the hardware key. The my-files child is asked whether or not the title bar was used.
            if (deviceFileFragment == cur && !ignoreChild && deviceFilesBack(deviceFileFragment)) {
                return true;
            } else if (myFileFragment == cur && myFileFragment.handlePhysicalBack()) {
                return true;
            }
            // When no level consumes the press the screen closes. On PadMainActivity the
            // root-remove notifier is told; elsewhere the activity is finished. Either way the
            // method returns true.
            if (getActivity() instanceof PadMainActivity) {
                if (getOnRootRemoveNotifier() != null) {
                    getOnRootRemoveNotifier().onRemove(0, 0, null);
                }
            } else
                if (getActivity() != null) {
                    getActivity().finish();
                }
            return true;
        }
    }

    @Override
    public LifecycleFragment.FakeStatusHolder getFakeStatus() {
        return titledLL == null ? null : titledLL.getFakeStatusBar();
    }

    /**
     * May be called off the UI thread, so the work is posted with runOnUiThread.
     */
    public void changeTitle(String type, String t) {
        if (getActivity() != null) {
            getActivity().runOnUiThread(() -> {
                if (newTitle != null) {
                    // In select mode "1" brings back the tab switcher, and any other value shows
                    // the plain title with t. Without tabs, other values save the current text
                    // into preTitle before showing t, and "1" restores preTitle, falling back to
                    // t.
                    if (type.equals("1")) {
                        oldTitle.setVisibility(View.GONE);
                        newTitle.setVisibility(View.VISIBLE);
                    } else {
                        newTitle.setVisibility(View.GONE);
                        oldTitle.setVisibility(View.VISIBLE);
                        titledLL.getTitleTv().setText(t);
                    }
                } else if (!type.equals("1")) {
                    preTitle = titledLL.getTitleTv().getText().toString();
                    titledLL.getTitleTv().setText(t);
                } else {
                    titledLL.getTitleTv().setText(preTitle != null ? preTitle : t);
                }
            });
        }
    }

    @Override
    public String getScreenShotPageTitle() {
        return titledLL.getTitleTv().getText().toString();
    }

    /**
     * Drops selected entries whose path starts with the directory from FilePathUtils.getUserDir.
     * "0" matches every type; any other value must equal the type LocalFileTypeHelper reports for
     * the entry.
     */
    public void unSelectType(String t) {
        for (CMPFileDownLoadInfoEntity selectedEntity : selectedList) {
            if (selectedEntity.getFilePath().startsWith(FilePathUtils.getUserDir(getContext(), "").getAbsolutePath())) {
                if (t.equals("0") || t.equals(LocalFileTypeHelper.INSTANCE.getLocalType(selectedEntity.getFileType(), selectedEntity.getFilePath()))) {
                    selectedList.remove(selectedEntity);
                }
            }
        }
        // In view mode only the list changes and no bar or device refresh is posted.
        if (type == C_iFileSelect_Type_View) {
            return;
        }
        if (getActivity() != null) {
            getActivity().runOnUiThread(() -> {
                handleSendSelect();
                notifyDeviceFiles(deviceFileFragment);
            });
        }
    }
}
