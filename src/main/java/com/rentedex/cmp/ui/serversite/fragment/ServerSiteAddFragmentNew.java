/*
 * Offers a second server-entry form for adding or editing, with an optional scan-first start. When
 * newInstance gets toScan true, "1" is stored in the arguments: attach launches HmsScanActivity
 * and the form stays hidden until a scan result arrives. A cancelled or unreadable scan then
 * returns through the listener. When a preset address exists and no servers are stored, the fields
 * start from that address; edit mode then overwrites them from ServerInfoManager. Save and delete
 * use the same checks, URL building and confirmation as ServerSiteAddFragment, and the host
 * activity must implement ServerSiteOperatListener.
 */
package com.rentedex.cmp.ui.serversite.fragment;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.rentedex.cmp.R;
import com.rentedex.cmp.common.extentions.AndroidUtil;
import com.rentedex.cmp.common.utils.ServerCheckUtil;
import com.rentedex.cmp.m3_base.db.manager.serverinfo.ServerInfoManager;
import com.rentedex.cmp.m3_base.db.manager.serverinfo.entity.ServerInfo;
import com.rentedex.cmp.m3_base.entity.CMPDialogEntity;
import com.rentedex.cmp.m3_base.utils.CMPDialogUtil;
import com.rentedex.cmp.plugins.barcode.HmsScanActivity;
import com.rentedex.cmp.ui.LoadActivity;
import com.rentedex.cmp.ui.serversite.listener.ServerSiteOperatListener;
import com.rentedex.cmp.utiles.dialog.CMPDialogUtile;
import com.rentedex.cmp.view.ClearAbleEditText;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class ServerSiteAddFragmentNew extends Fragment implements View.OnClickListener {
    public static final String C_sServerSite_OPR_TYPE = "operatType";
    public static final String C_sServerSite_OPR_TYPE_ADD = "operatType_add";
    public static final String C_sServerSite_OPR_TYPE_EDITE = "operatType_edite";
    public static final String C_sServerSite_ORG_ServerID= "serverID";
    /**
     * Argument key for the scan-first flag, stored as the string "1" or "0".
     */
    public static final String C_sServerSite_toScan= "toScan";
    private String operatType = C_sServerSite_OPR_TYPE_ADD;
    private String serverID = "";
    /**
     * Only "1" turns on the scan-first paths. The empty default leaves them off.
     */
    private String toScan = "";

    private ClearAbleEditText etUrl;
    private ClearAbleEditText etPort;
    private ClearAbleEditText etHint;
    private Button btnOK;

    private ServerSiteOperatListener mListener;
    public ServerSiteAddFragmentNew() {
    }

    public static ServerSiteAddFragmentNew newInstance(String sOperatType, String sServerID, boolean toScan) {
        ServerSiteAddFragmentNew fragment = new ServerSiteAddFragmentNew();
        Bundle args = new Bundle();
        args.putString(C_sServerSite_OPR_TYPE, sOperatType);
        args.putString(C_sServerSite_ORG_ServerID, sServerID);
        // The boolean is stored as "1" or "0"; every check compares against "1".
        args.putString(C_sServerSite_toScan, toScan ? "1" : "0");
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            operatType = getArguments().getString(C_sServerSite_OPR_TYPE);
            serverID = getArguments().getString(C_sServerSite_ORG_ServerID);
            toScan = getArguments().getString(C_sServerSite_toScan);
        }
    }

    @Override
    public void onAttach(Activity activity) {
        // Arguments are read directly because onCreate runs after attach. In the support library,
        // super.onAttach(Context) below calls this overload, so the scanner starts before
        // mListener is assigned.
        if ("1".equals(getArguments().getString(C_sServerSite_toScan))){
            Intent intent = new Intent(activity, HmsScanActivity.class);
            startActivityForResult(intent, 1000);
        }
        super.onAttach(activity);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_server_add_new, container, false);
        // Taps on the scan icon reach the img_scan_add case in onClick.
        AndroidUtil.throttleFirstClick(view.findViewById(R.id.img_scan_add),this);
        // In scan-first mode the whole form is hidden so only the scanner shows. onActivityResult
        // makes it visible again when a scan result arrives.
        if ("1".equals(toScan)){
            view.setVisibility(View.GONE);
        }
        final ImageView view1 = view.findViewById(R.id.cancel);
        view1.setColorFilter(getResources().getColor(R.color.cont_fc));
        // Cancel hands back to the host and does nothing while detached.
        view.findViewById(R.id.cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mListener != null){
                    mListener.back();
                }
            }
        });

        etUrl = (ClearAbleEditText) view.findViewById(R.id.et_server_set_url);
        etPort = (ClearAbleEditText) view.findViewById(R.id.et_server_set_port);
        if (!LoadActivity.PRESET_SERVER_ADDR.isEmpty() && ServerInfoManager.getServerInfoList().size() == 0){
            try {
                final Uri uri = Uri.parse(LoadActivity.PRESET_SERVER_ADDR);
                etUrl.setText(uri.getHost());
                etPort.setText(""+uri.getPort());
            }catch (Exception e){
            }
        }
        etHint = (ClearAbleEditText) view.findViewById(R.id.et_server_set_hint);
        btnOK = (Button) view.findViewById(R.id.btn_server_set_save);
        Drawable d = getResources().getDrawable(R.drawable.btn_login);
        d.setColorFilter(getResources().getColor(R.color.theme_bgc), PorterDuff.Mode.SRC_ATOP);
        btnOK.setBackground(d);
        ((ImageView) view.findViewById(R.id.scan_img)).setColorFilter(getResources().getColor(R.color.theme_bgc));
        AndroidUtil.throttleFirstClick(btnOK,this);

        /**
         * 编辑模式
         */
        if (C_sServerSite_OPR_TYPE_EDITE.equals(operatType)){
            ((TextView)view.findViewById(R.id.server_site_title)).setText(R.string.server_edit_title);
            // The delete button is found, tinted with the error color and wired only in edit mode,
            // so the delete case in onClick can only be reached here.
            Button btnDelete = view.findViewById(R.id.btn_server_set_delete);
            btnDelete.setVisibility(View.VISIBLE);
            Drawable db = getResources().getDrawable(R.drawable.btn_login);
            db.setColorFilter(getResources().getColor(R.color.errormask_bgc), PorterDuff.Mode.SRC_ATOP);
            btnDelete.setBackground(db);
            AndroidUtil.throttleFirstClick(btnDelete,this);
            ServerInfo serverInfo = ServerInfoManager.getServerInfo(serverID);
            if (serverInfo != null){
                final String urlStr;
                urlStr = serverInfo.getHost();
                // The field is prefilled as scheme plus "://" plus host, so saving it unchanged
                // takes the single-address branch in onClick.
                etUrl.setText(serverInfo.getScheme() + "://" + urlStr);
                String port = "" + serverInfo.getPort();
                etPort.setText(port);
                etHint.setText(serverInfo.getHint() != null ? serverInfo.getHint() : "");
            }
        }
        return view;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Any host that does not implement ServerSiteOperatListener fails at once with a
        // RuntimeException.
        if (context instanceof ServerSiteOperatListener) {
            mListener = (ServerSiteOperatListener) context;
        } else {
            throw new RuntimeException(context.toString()
                    + " must implement ServerSiteOperatListener");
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
                // Input that ServerCheckUtil.isIp rejects stops here with a toast.
                if (!ServerCheckUtil.isIp(url)) {
                    Toast.makeText(getActivity(), getString(R.string.server_url_format_error), Toast.LENGTH_SHORT).show();
                    return;
                }
                String hint = etHint.getText().toString();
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
                    mListener.saveServerInfo(hint, http, https);
                }
                break;
            case R.id.btn_server_set_delete:
                // Titles are cancel then confirm, so buttonIndex 1 is the confirm button that
                // deletes.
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
                                mListener.deleteServerInfo(serverID);
                            }
                        }
                    }

                    @Override
                    public void dismiss() {

                    }
                });
                break;
            case R.id.img_scan_add:
                // A manual scan uses the same request code 1000. When toScan is "0", a cancelled
                // or failed scan just leaves the form as it was.
                Intent intent = new Intent(getActivity(), HmsScanActivity.class);
                startActivityForResult(intent, 1000);
                break;
            default:
                break;

        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 1000){
            if (data != null && data.hasExtra("SCAN_RESULT")){
                try {
                    // The form is shown again before parsing, so it is visible even when the scan
                    // is rejected below.
                    if (getView() != null){
                        getView().setVisibility(View.VISIBLE);
                    }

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
                    // optString gives "" when note is absent, which leaves the note field
                    // untouched.
                    String note = jsonObject.optString("note");

                    etUrl.setText(host);
                    etPort.setText(""+port);
                    if (!TextUtils.isEmpty(note)){
                        etHint.setText(note);
                    }
                } catch (Exception e) {
                    Toast.makeText(getActivity(), getString(R.string.server_scan_err), Toast.LENGTH_SHORT).show();
                    // Scan-first mode has no form filled yet, so after the toast the user is sent
                    // back.
                    if ("1".equals(toScan)){
                        mListener.back();
                    }
                }


            }else {
                // resultCode 0 is Activity.RESULT_CANCELED. A cancelled scan-first scan returns to
                // the previous screen.
                if (resultCode == 0){
                    if ("1".equals(toScan)){
                        mListener.back();
                    }
                }
            }
        }
    }
}
