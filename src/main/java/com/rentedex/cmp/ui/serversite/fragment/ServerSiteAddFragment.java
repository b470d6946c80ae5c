/*
 * Shows a form for a server's address, port and note: empty when adding, or prefilled from
 * ServerInfoManager when editing the stored entry named by serverID. newInstance stores the mode
 * and id as arguments, onCreate reads them, and onCreateView uses them to choose add or edit mode.
 * Save checks the input and turns the typed host into one or two full URLs, which go to the host
 * activity through ServerSiteOperatListener. Delete asks for confirmation first. The scan area
 * opens HmsScanActivity, and onActivityResult fills the fields from its JSON result. A keyboard
 * listener hides or shows the scan area, and onAttach reapplies its last state.
 */
package com.rentedex.cmp.ui.serversite.fragment;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.rentedex.cmp.R;
import com.rentedex.cmp.common.extentions.AndroidUtil;
import com.rentedex.cmp.common.utils.KeyboardShowListener;
import com.rentedex.cmp.common.utils.ServerCheckUtil;
import com.rentedex.cmp.libCommonTitle.TitledLinearLayout;
import com.rentedex.cmp.m3_base.db.manager.serverinfo.ServerInfoManager;
import com.rentedex.cmp.m3_base.db.manager.serverinfo.entity.ServerInfo;
import com.rentedex.cmp.m3_base.entity.CMPDialogEntity;
import com.rentedex.cmp.m3_base.utils.CMPDialogUtil;
import com.rentedex.cmp.m3_base.view.DiffuseView;
import com.rentedex.cmp.plugins.barcode.HmsScanActivity;
import com.rentedex.cmp.ui.serversite.listener.ServerSiteOperatListener;
import com.rentedex.cmp.utiles.dialog.CMPDialogUtile;
import com.rentedex.cmp.view.ClearAbleEditText;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * save 点击事件需要判断host 和 port非空验证
 */
public class ServerSiteAddFragment extends Fragment implements View.OnClickListener {
    /**
     * Argument keys and mode values. Any operatType other than the edit value, null included, is
     * treated as add mode by the equals checks below.
     */
    public static final String C_sServerSite_OPR_TYPE = "operatType";
    public static final String C_sServerSite_OPR_TYPE_ADD = "operatType_add";
    public static final String C_sServerSite_OPR_TYPE_EDITE = "operatType_edite";
    public static final String C_sServerSite_ORG_ServerID= "serverID";
    /**
     * These defaults hold only when there is no arguments bundle. A bundle without a key makes
     * getString return null instead.
     */
    private String operatType = C_sServerSite_OPR_TYPE_ADD;
    private String serverID = "";

    private ClearAbleEditText etUrl;
    private ClearAbleEditText etPort;
    private ClearAbleEditText etHint;
    private Button btnOK;
    private Button btnDelete;
    private DiffuseView mDiffuseView;

    private ServerSiteOperatListener mListener;
    private RelativeLayout rlConver;
    /**
     * Last showDiff value from the keyboard listener. onAttach reads it to keep the scan area
     * hidden in portrait after a reattach.
     */
    private boolean notShowDiff;

    public ServerSiteAddFragment() {
    }

    /**
     * Pass C_sServerSite_OPR_TYPE_ADD or C_sServerSite_OPR_TYPE_EDITE. The server id is used only
     * for the edit-mode lookup and for delete.
     */
    public static ServerSiteAddFragment newInstance(String sOperatType, String sServerID) {
        ServerSiteAddFragment fragment = new ServerSiteAddFragment();
        Bundle args = new Bundle();
        args.putString(C_sServerSite_OPR_TYPE, sOperatType);
        args.putString(C_sServerSite_ORG_ServerID, sServerID);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            operatType = getArguments().getString(C_sServerSite_OPR_TYPE);
            serverID = getArguments().getString(C_sServerSite_ORG_ServerID);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_server_add, container, false);

        // The layout root must be a TitledLinearLayout. Back is handed to the host and does
        // nothing while detached.
        TitledLinearLayout titleLayout = (TitledLinearLayout)view;
        titleLayout.getBackLL().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mListener != null){
                    mListener.back();
                }
            }
        });
        titleLayout.getTitleTv().setText(R.string.server_add_title);

        etUrl = (ClearAbleEditText) view.findViewById(R.id.et_server_set_url);
        etPort = (ClearAbleEditText) view.findViewById(R.id.et_server_set_port);
        etHint = (ClearAbleEditText) view.findViewById(R.id.et_server_set_hint);
        btnOK = (Button) view.findViewById(R.id.btn_server_set_save);
        Drawable d = getResources().getDrawable(R.drawable.btn_login);
        titleLayout.setDefTextColor(getResources().getColor(R.color.theme_bgc));
        d.setColorFilter(getResources().getColor(R.color.theme_bgc), PorterDuff.Mode.SRC_ATOP);
        btnOK.setBackground(d);

        btnDelete = (Button)view.findViewById(R.id.btn_server_set_delete);
        rlConver = (RelativeLayout)view.findViewById(R.id.rl_conver_right);
        etUrl.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                /**
                 * 当IP和port为空时disable save 按钮
                 */
                if (etUrl.getText().toString().trim().isEmpty() || etPort.getText().toString().trim().isEmpty()){
                    btnOK.setEnabled(false);
                }else {
                    btnOK.setEnabled(true);
                }
            }
        });
        etPort.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                /**
                 * 当IP和port为空时disable save 按钮
                 */
                if (etUrl.getText().toString().trim().isEmpty() || etPort.getText().toString().trim().isEmpty()){
                    btnOK.setEnabled(false);
                }else {
                    btnOK.setEnabled(true);
                }
            }
        });

        // Taps on these three views reach onClick below, which switches on their ids.
        AndroidUtil.throttleFirstClick(btnOK,this);
        AndroidUtil.throttleFirstClick(btnDelete,this);
        AndroidUtil.throttleFirstClick(rlConver,this);

        /**
         * 编辑模式
         */
        if (C_sServerSite_OPR_TYPE_EDITE.equals(operatType)){
            // In edit mode the scan area is INVISIBLE, so it keeps its space. The keyboard
            // listener and onAttach only ever make it visible again in add mode.
            titleLayout.getTitleTv().setText(R.string.server_edit_title);
            rlConver.setVisibility(View.INVISIBLE);
            // The delete button is shown only when the lookup finds an entry. Otherwise the form
            // stays empty.
            ServerInfo serverInfo = ServerInfoManager.getServerInfo(serverID);
            if (serverInfo != null){
                btnDelete.setVisibility(View.VISIBLE);
                final String urlStr;
                urlStr = serverInfo.getHost();
                etUrl.setText(serverInfo.getScheme()+"://" + urlStr);
                String port = "" + serverInfo.getPort();
                etPort.setText(port);
                etHint.setText(serverInfo.getHint() != null ? serverInfo.getHint() : "");
            }
        }

        mDiffuseView = (DiffuseView)view.findViewById(R.id.diffuseView);
        mDiffuseView.setColor(getResources().getColor(R.color.theme_bgc));
        mDiffuseView.setCoreColor(getResources().getColor(R.color.theme_bgc));
        mDiffuseView.start();
        // The flag is stored before the listener null check, so onAttach can reuse it even if the
        // keyboard changed while detached. A true flag hides the scan area; a false flag restores
        // it only in add mode.
        KeyboardShowListener.assistRoot(view).setListener((showDiff, keyboardHeight) -> {
            this.notShowDiff = showDiff;
            if (mListener == null){
                return;
            }
            if (showDiff){
                rlConver.setVisibility(View.GONE);
            }else {
                if (!ServerSiteAddFragment.C_sServerSite_OPR_TYPE_EDITE.equals(operatType)){
                    rlConver.setVisibility(View.VISIBLE);
                }
            }
        });

        // The watchers fire only on changes, so this sets the starting state. In add mode with
        // untouched empty fields, save starts disabled.
        if (etUrl.getText().toString().trim().isEmpty() || etPort.getText().toString().trim().isEmpty()){
            btnOK.setEnabled(false);
        }else {
            btnOK.setEnabled(true);
        }

        return view;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The host activity must implement ServerSiteOperatListener; any other host fails at once
        // with a RuntimeException.
        if (context instanceof ServerSiteOperatListener) {
            mListener = (ServerSiteOperatListener) context;
        } else {
            throw new RuntimeException(context.toString()
                    + " must implement ServerSiteOperatListener");
        }
        // rlConver is null on the first attach because onCreateView has not run yet. On later
        // attaches the saved keyboard state hides the area only in portrait.
        if (rlConver == null){
            return;
        }
        if (notShowDiff && getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT){
            rlConver.setVisibility(View.GONE);
        }else {
            if (!ServerSiteAddFragment.C_sServerSite_OPR_TYPE_EDITE.equals(operatType)){
                rlConver.setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Cleared so the null checks skip listener calls made after detach.
        mListener = null;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.btn_server_set_save:
                String url = etUrl.getText().toString().replace(" ", "");
                String port = etPort.getText().toString().replace(" ", "");

                if (TextUtils.isEmpty(url)) {
                    Toast.makeText(getActivity(), getString(R.string.server_no_address), Toast.LENGTH_SHORT).show();
                    return;
                }
                if (TextUtils.isEmpty(port)) {
                    Toast.makeText(getActivity(), getString(R.string.server_no_port), Toast.LENGTH_SHORT).show();
                    return;
                }
                // Input that ServerCheckUtil.isIp rejects stops here with a toast, before the
                // listener sees anything.
                if (!ServerCheckUtil.isIp(url)) {
                    Toast.makeText(getActivity(), getString(R.string.server_url_format_error), Toast.LENGTH_SHORT).show();
                    return;
                }
                String hint = etHint.getText().toString();
                // Nothing is saved while detached.
                if (mListener != null){

                    if (url.startsWith("http://") || url.startsWith("https://")){
                        mListener.saveServerInfo(hint, url + ":" + port);
                        return;
                    }
                    String http;
                    String https;
                    if (ServerCheckUtil.isIpV6(url)) {
                        if (!url.startsWith("[")) {
                            url = "[" + url + "]";
                        }
                        http = "http://" + url + ":" + port;
                        https = "https://" + url + ":" + port;

                    } else {
                        http = "http://" + url + ":" + port;
                        https = "https://" + url + ":" + port;
                    }
                    // The two-address overload leaves the choice between the candidates to the
                    // listener.
                    mListener.saveServerInfo(hint, http, https);
                }
                break;
            case R.id.btn_server_set_delete:
                // Deletion happens only after the confirm dialog.
                showConfDailog();
                break;
            case R.id.rl_conver_right:
                Intent intent = new Intent(getActivity(), HmsScanActivity.class);
                // Request code 1000 must match the check in onActivityResult.
                startActivityForResult(intent, 1000);
                break;
            default:
                break;

        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only results for request 1000 that carry SCAN_RESULT are handled. Anything else is
        // ignored without a toast.
        if (requestCode == 1000){
            if (data != null && data.hasExtra("SCAN_RESULT")){
                try {

                    String s = data.getStringExtra("SCAN_RESULT");
                    JSONObject jsonObject = new JSONObject(s);
                    if (!jsonObject.has("host")){
                        Toast.makeText(getActivity(), getString(R.string.server_scan_err), Toast.LENGTH_SHORT).show();
                        return;
                    }
                    if (!jsonObject.has("port")){
                        Toast.makeText(getActivity(), getString(R.string.server_scan_err), Toast.LENGTH_SHORT).show();
                        return;
                    }
                    String host = jsonObject.getString("host");
                    String port = jsonObject.getString("port");
                    // optString gives "" when note is absent, so an existing note stays as it is.
                    String note = jsonObject.optString("note");

                    // This setText fires the watchers, so save becomes enabled once both host and
                    // port are filled.
                    etUrl.setText(host);
                    etPort.setText(""+port);
                    if (!TextUtils.isEmpty(note)){
                        etHint.setText(note);
                    }
                } catch (Exception e) {
                    Toast.makeText(getActivity(), getString(R.string.server_scan_err), Toast.LENGTH_SHORT).show();
                }


            }
        }
    }

    /**
     * Button titles are listed cancel first, confirm second. buttonIndex 1 means confirm, so
     * reordering the list changes which button deletes.
     */
    private void showConfDailog(){

        List<String> titles = new ArrayList<>();
        titles.add(getActivity().getString(R.string.common_cancel));
        titles.add(getActivity().getString(R.string.common_sure));

        CMPDialogEntity entity = new CMPDialogEntity();
        entity.setTitle(getActivity().getString(R.string.common_confirm));
        entity.setButtonTitles(titles);
        entity.setMessage(getActivity().getString(R.string.server_delete_message));

        CMPDialogUtile.showAlertView(getActivity(), entity, new CMPDialogUtil.DilagOnClickButton() {
            @Override
            public void buttonOnClick(Dialog dialog, int buttonIndex) {
                if (buttonIndex == 1){
                    if (mListener != null){
                        // Uses the serverID read from the arguments in onCreate.
                        mListener.deleteServerInfo(serverID);
                    }
                }
            }

            @Override
            public void dismiss() {

            }
        });
    }
}
