/*
 * Device file picker screen that hosts a DeviceFileFragment child and configures itself from the
 * launching intent: title, size limit (also formatted for display), count limit and view-or-select
 * mode. In select mode, selection changes from the base class call handleSendSelect, which builds
 * a bottom bar on first use with cancel and send buttons and keeps its count and visibility
 * current. Back presses go to the base class first, then to the child, and otherwise close the
 * picker, either through the pad root-remove notifier or by finishing the activity.
 */
package com.rentedex.cmp.plugins.file.ui;

import android.content.Intent;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.rentedex.cmp.R;
import com.rentedex.cmp.SpeechApp;
import com.rentedex.cmp.common.extentions.AndroidUtil;
import com.rentedex.cmp.common.utils.CMPStatusBarUtiles;
import com.rentedex.cmp.libCommonTitle.TitledLinearLayout;
import com.rentedex.cmp.m3_base.utils.FilePathUtils;
import com.rentedex.cmp.ui.main.PadMainActivity;

import java.util.Locale;

public class DeviceFileSelectFragment extends FileSelectFragment {


    /**
     * One-shot flag set by the title back button so the next back press skips the child's own
     * handling.
     */
    private boolean ignoreChild;
    private TitledLinearLayout titledLL;
    private DeviceFileFragment deviceFileFragment;
    private View optionLL;
    private TextView optionLeft;
    private TextView optionRight;

    //fragmentActivity 加载 fragment
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Storage paths are refreshed before the child list is built.
        FilePathUtils.refreshSdFileStorage(getActivity());
        CMPStatusBarUtiles.setStatusBarBackgroundColor(getActivity(), R.color.white_bg1);
        View view = inflater.inflate(R.layout.selectfile_activity2, container, false);
        // The layout root must be a TitledLinearLayout for this cast to succeed.
        titledLL = (TitledLinearLayout) view;
        Intent intent = getIntent();
        String title = intent.getStringExtra(C_sFileSelect_Title);
        if (title == null) {
            titledLL.getTitleTv().setText(SpeechApp.getInstance().getString(R.string.select_file));
        } else {
            titledLL.getTitleTv().setText(title);
        }
        // Back from the title sets ignoreChild first, so it closes the picker instead of letting
        // the child step back inside its own navigation.
        titledLL.getBackLL().setOnClickListener(v -> {
            ignoreChild = true;
            handlePhysicalBack();
        });
        titledLL.getDivider().setVisibility(View.GONE);

        // If the extra is absent, the limit is Long.MAX_VALUE, which formats through the GB
        // branch.
        maxSelectFileSize = intent.getLongExtra(C_sFileSelect_MaxSize, Long.MAX_VALUE);
        // Thresholds use a strict greater-than, so exactly 1 GB (1073741824) formats as
        // "1024.00MB". Locale.ENGLISH keeps the decimal point a period.
        if (maxSelectFileSize > 1 * 1024 * 1024 * 1024L) {
            formattedMaxSize = String.format(Locale.ENGLISH, "%.2f", maxSelectFileSize / (1024 * 1024 * 1024f)) + "GB";
        } else if (maxSelectFileSize > 1 * 1024 * 1024L) {
            formattedMaxSize = String.format(Locale.ENGLISH, "%.2f", maxSelectFileSize / (1024 * 1024f)) + "MB";
        } else if (maxSelectFileSize > 1 * 1024L) {
            formattedMaxSize = String.format(Locale.ENGLISH, "%.2f", maxSelectFileSize / (1024f)) + "KB";
        } else {
            formattedMaxSize = String.format(Locale.ENGLISH, "%.2f", maxSelectFileSize / (1f)) + "B";
        }

        // Defaults are single selection and view mode.
        maxSelectCount = intent.getIntExtra(C_sFileSelect_Max, 1);
        type = intent.getIntExtra(C_sFileSelect_Type, C_iFileSelect_Type_View);

        deviceFileFragment = new DeviceFileFragment();

        // A new child is created and swapped into R.id.container on every onCreateView.
        getChildFragmentManager().beginTransaction().replace(R.id.container, deviceFileFragment).commit();
        return view;
    }


    @Override
    protected void handleSendSelect() {
        // The bar is looked up once, which needs the view to exist. Styling and click handlers are
        // only set in select mode.
        if (optionLL == null) {
            optionLL = getView().findViewById(R.id.option_ll);
            optionLeft = optionLL.findViewById(R.id.option_left);
            optionRight = optionLL.findViewById(R.id.option_right);
            if (type == C_iFileSelect_Type_Select) {
                optionLL.setBackgroundColor(getResources().getColor(R.color.white_bg1));
                Drawable drawable1 = getResources().getDrawable(R.drawable.stroke_round_max);
                drawable1.setColorFilter(getResources().getColor(R.color.theme_bgc), PorterDuff.Mode.SRC_ATOP);
                optionLeft.setBackground(drawable1);
                optionLeft.setText(getString(R.string.file_select_cancel));
                optionLeft.setTextColor(getResources().getColor(R.color.theme_bgc));
                Drawable drawable2 = getResources().getDrawable(R.drawable.round_max);
                drawable2.setColorFilter(getResources().getColor(R.color.theme_bgc), PorterDuff.Mode.SRC_ATOP);
                optionRight.setBackground(drawable2);
                optionRight.setTextColor(getResources().getColor(R.color.white));
                // Cancel clears the whole selection. unSelectAll always returns true, so the child
                // list is always redrawn.
                AndroidUtil.throttleFirstClick(optionLeft, view -> {
                    if (unSelectAll()) {
                        deviceFileFragment.notifyDataSetChanged();
                    }
                });
                AndroidUtil.throttleFirstClick(optionRight, view -> {
                    sendResult();
                });
            }
        }
        // The send label shows the live count, for example "(3)" with three files.
        if (type == C_iFileSelect_Type_Select) {
            optionRight.setText(getString(R.string.file_select_send) + "(" + selectedList.size() + ")");
        }
        // The bar is hidden whenever nothing is selected.
        optionLL.setVisibility(selectedList.size() > 0 ? View.VISIBLE : View.GONE);
    }


    @Override
    public boolean handlePhysicalBack() {
        // The flag is read and reset at once so it affects a single back press.
        boolean ignored = ignoreChild;
        ignoreChild = false;
        //先通知自己
        if (super.handlePhysicalBack()) return true;
        //再通知孩子
        if (!ignored && deviceFileFragment.handlePhysicalBack()) return true;

        // Inside the pad main activity the page is removed through the notifier with no result
        // data, instead of finishing the activity.
        if (getActivity() instanceof PadMainActivity) {
            if (getOnRootRemoveNotifier() != null) {
                getOnRootRemoveNotifier().onRemove(0, 0, null);
            }
        } else {
            if (getActivity() != null) {
                getActivity().finish();
            }
        }
        // Always reports the back press as consumed.
        return true;
    }

    @Override
    public FakeStatusHolder getFakeStatus() {
        // Returns null before onCreateView has run.
        return titledLL == null ? null : titledLL.getFakeStatusBar();
    }

    @Override
    public String getScreenShotPageTitle() {
        // Needs onCreateView to have run, since titledLL is set there.
        return titledLL.getTitleTv().getText().toString();
    }
}
