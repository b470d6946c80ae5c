/*
 * Shows a bottom sheet, three fifths of the screen tall, where the user views tabs split into a
 * frequently used group and a remaining group, rearranges them and saves the result to the server.
 * The outer RecyclerView holds two group rows, each built by ItemRecyclerManager with its own
 * inner adapter whose ItemTabData rows are drawn by TextViewDragManager. The shared status field
 * switches every row between browsing and editing. While browsing, tapping a frequent tab reports
 * its position through SettingItemCall and closes the sheet. While editing, +/- buttons move tabs
 * between groups and long presses start drags, and a second press of the edit button submits the
 * arrangement and closes the dialog.
 */
package com.rentedex.cpm.lib_cardbag.dialog;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.rentedex.cmp.common.utils.DisplayUtil;
import com.rentedex.cmp.lib_http.handler.CMPStringHttpResponseHandler;
import com.rentedex.cmp.lib_http.utile.OkHttpRequestUtil;
import com.rentedex.cmp.m3_base.db.manager.serverinfo.ServerInfoManager;
import com.rentedex.cpm.lib_cardbag.R;
import com.rentedex.cpm.lib_cardbag.bean.ItemTabData;
import com.rentedex.cpm.lib_cardbag.bean.RequestData;
import com.rentedex.cpm.lib_cardbag.itemadapter.BaseItemAdapter;
import com.rentedex.cpm.lib_cardbag.itemadapter.BaseViewHolder;
import com.rentedex.cpm.lib_cardbag.itemadapter.BaseViewHolderManager;
import com.rentedex.cpm.lib_cardbag.itemadapter.ItemDragHelper;
import com.rentedex.cpm.lib_cardbag.itemadapter.OnItemClickListener;
import com.rentedex.cpm.lib_cardbag.itemadapter.OnItemDragListener;
import com.rentedex.cpm.lib_cardbag.itemadapter.OnItemLongClickListener;
import com.rentedex.cpm.lib_cardbag.itemadapter.UniqueItemManager;
import com.rentedex.cpm.lib_cardbag.itemadapter.ViewScaleHelper;
import com.rentedex.cpm.lib_cardbag.util.CardItemDecoration;
import com.rentedex.rongyun.entity.TabData;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public class SettingItemDialog extends BottomDialogBase {


    private BaseItemAdapter        adapter;
    protected View                 contentView;
    private   ItemDragHelper       dragHelper;
    private   ViewScaleHelper      scaleHelper;
    private   RecyclerView         horizontalRecycler;
    private   List<TabData>        mOftenList = null;
    private   List<TabData>        mMoreList  = null;
    /**
     * Status value for browse mode; the only other value the code assigns is 1, meaning edit mode.
     */
    public static final int NONE = -1;
    private   int                  status     = NONE;
    private boolean   isHistory;
    private SettingItemCall mCall;
    /**
     * Sort numbers of all tabs in their incoming order; submitData hands them back out by
     * position, so the set of numbers stays the same while their owners change.
     */
    private List<Long> sorts;
    public static final String        ACTION_CARD_CALL_TAB_REFRESH = "actionTABREFRESH";
    private Context mContext;

    public SettingItemDialog(Activity context, List<TabData> oftenData, List<TabData> allData, SettingItemCall call) {
        // The dialog height is three fifths of the screen, e.g. a 1920 pixel screen gives 1152.
        super(context, (DisplayUtil.getScreenHeight(context) * 3) / 5);
        isHistory = false;
        mCall = call;
        mOftenList = new ArrayList<>();
        mMoreList = new ArrayList<>();
        sorts = new ArrayList<>();
        // A tab goes to the frequent group only when its isOften flag is exactly 1; any other
        // value puts it in the remaining group, so every tab lands in one list.
        for (TabData data : allData) {
            sorts.add(Long.valueOf(data.getSortNO()));
            if (1 == data.getIsOften()) {
                mOftenList.add(data);
            } else {
                mMoreList.add(data);
            }
        }
        mContext = context;
        // Builds the views immediately, so both tab lists must already be filled before this call.
        onCreate();
    }

    @Override
    protected void onCreate() {
        setContentView(R.layout.dialog_setting_item);
        initView();
    }

    @Override
    public void create() {
        super.create();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    private void initView() {
        contentView = findViewById(R.id.panel_content);
        horizontalRecycler = findViewById(R.id.recyclerView);
        adapter = new BaseItemAdapter();
        // Group order matters: index 0 is the frequent group and index 1 the remaining group, and
        // other code reaches each group's inner adapter by these fixed indexes.
        adapter.addDataItems(Arrays.asList(
                new UniqueItemManager(new ItemRecyclerManager(mOftenList.size(),0)).setTypeString(getContext().getString(R.string.card_edit_item_1)),
                new UniqueItemManager(new ItemRecyclerManager(mMoreList.size(),1)).setTypeString(getContext().getString(R.string.card_edit_item_2))
        ));
        horizontalRecycler.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false));
        horizontalRecycler.setAdapter(adapter);
        // The drag helper spans the outer list so a tab can be dragged across both group rows.
        dragHelper = new ItemDragHelper(horizontalRecycler);
        dragHelper.setOnItemDragListener(new OnBaseDragListener());
        scaleHelper = new ViewScaleHelper();
        scaleHelper.setContentView(contentView);
        scaleHelper.setHorizontalView(horizontalRecycler);
    }


    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // The drag helper gets every touch first, and normal dispatch runs only for events it does
        // not consume.
        return dragHelper.onTouch(ev) || super.dispatchTouchEvent(ev);
    }

    /**
     * Builds one group row; type 0 reads from the frequent list and type 1 from the remaining
     * list.
     */
    class ItemRecyclerManager extends BaseViewHolderManager<UniqueItemManager> {
        private int               length          = 10;
        private int               type = 0;
        /**
         * Set only in onCreateViewHolder, so it stays null until the row's view is created; the
         * edit handler checks for this before refreshing the other group.
         */
        public  BaseItemAdapter   baseItemAdapter = null;

        public ItemRecyclerManager(int len,int t) {
            length = len;
            type = t;
        }

        @Override
        protected void onCreateViewHolder(final BaseViewHolder viewHolder) {
            super.onCreateViewHolder(viewHolder);
            View itemView = viewHolder.itemView;
            itemView.getLayoutParams().width = ViewGroup.LayoutParams.MATCH_PARENT;
            // Registers each group row with the scale helper so it can resize along with the outer
            // list.
            scaleHelper.addVerticalView(itemView);
            RecyclerView recycler = getView(itemView, R.id.item_group_recycler);
            recycler.setLayoutManager(new LinearLayoutManager(itemView.getContext()));
            baseItemAdapter = new BaseItemAdapter();
            baseItemAdapter.register(ItemTabData.class, new TextViewDragManager(type));
            // Copies the first length entries of the group's list; length was captured when the
            // dialog was built, so later list changes are not reflected here.
            baseItemAdapter.setDataItems(getItemList(length));
            recycler.setAdapter(baseItemAdapter);
            recycler.addItemDecoration(new CardItemDecoration(32));
            baseItemAdapter.setOnItemLongClickListener(new OnItemLongClickListener() {
                @Override
                protected void onItemLongClick(BaseViewHolder holder) {
                    // A group with one or no tabs cannot be dragged from; drags also start only in
                    // edit mode.
                    if(baseItemAdapter.getDataList().size() <= 1){
                        return;
                    }
                    if(1 == status){
                        dragHelper.startDrag(holder);
                    }
                }
            });
        }

        @Override
        public void onBindViewHolder(BaseViewHolder holder, UniqueItemManager item) {
            TextView textView = getView(holder.itemView, R.id.item_group_name);
            TextView textEdit = getView(holder.itemView, R.id.tv_item_cardbag_setting);
            TextView textDes = getView(holder.itemView, R.id.item_group_des);
            textView.setText(item.getTypeString());
           // Only the frequent group shows the edit/confirm button; the other group hides it.
           if(0 == type) {
               getView(holder.itemView, R.id.tv_item_cardbag_setting).setVisibility(View.VISIBLE);
               textEdit.setOnClickListener(v -> {
                   // The first press enters edit mode and redraws both inner lists and the outer
                   // list so the +/- buttons and the button label update; any later press submits.
                   if (NONE == status) {
                       status = 1;
                       baseItemAdapter.notifyDataSetChanged();
                       BaseItemAdapter moreAdapter = ((ItemRecyclerManager) ((UniqueItemManager) adapter.getDataList().get(1)).getViewHolderManager()).baseItemAdapter;
                       if (null != moreAdapter) {
                           moreAdapter.notifyDataSetChanged();
                       }
                       adapter.notifyDataSetChanged();
                   } else {
                       // 此处进行提交
                       submitData();

                   }
               });
               // The label is chosen on each bind, which is why the outer adapter is refreshed
               // after the status changes.
               textEdit.setText(NONE == status?mContext.getString(R.string.card_item_dialog_edit):mContext.getString(R.string.card_item_dialog_sure));

               baseItemAdapter.setOnItemClickListener(new OnItemClickListener() {
                   @Override
                   public void onItemClick(BaseViewHolder holder) {
                       // Tapping a frequent tab only selects it while browsing; in edit mode the
                       // tap is ignored.
                       if (NONE == status) {
                           if(null != mCall){
                               mCall.select(holder.getItemPosition());
                           }
                           dismiss();
                       }
                   }
               });
           }else {
               textEdit.setVisibility(View.GONE);
           }
        }

        /**
         * Builds lightweight rows from the TabData entries by copying the form id, template name,
         * template id and id.
         */
        private List<ItemTabData> getItemList(int len) {
            List<ItemTabData> list = new ArrayList<>();
            for (int i = 0; i < len; i++) {
                ItemTabData itemData = new ItemTabData();
                TabData tabData = null;
                if(0 == type){
                    tabData = mOftenList.get(i);
                }else {
                    tabData = mMoreList.get(i);
                }

                itemData.setFormId(tabData.getFormId());
                itemData.setTemplateName(tabData.getTemplateName());
                itemData.setTemplateId(tabData.getTemplateId());
                itemData.setId(tabData.getId());
                list.add(itemData);
            }
            return list;
        }

        @Override
        protected int getItemLayoutId() {
            return R.layout.item_recycler_view;
        }
    }

    class TextViewDragManager extends BaseViewHolderManager<ItemTabData> {
        private int type = 0;
        public TextViewDragManager(int t) {
            type = t;
        }

        @Override
        public void onBindViewHolder(BaseViewHolder holder, ItemTabData itemTabData) {
            TextView text = getView(holder, R.id.tv_ddd);
            // Frequent tabs show "-" to move them out and remaining tabs show "+" to move them in.
            text.setText(0 == type?"-":"+");
            text.setOnClickListener(v -> {
                if(0 == type) {
                    if(adapter.getDataList().get(0) instanceof UniqueItemManager) {
                        ItemRecyclerManager itemRecyclerManager = (ItemRecyclerManager) ((UniqueItemManager) adapter.getDataList().get(0)).getViewHolderManager();
                        // Refuses to remove the last frequent tab, so that group always keeps at
                        // least one entry.
                        if (itemRecyclerManager.baseItemAdapter.getDataList().size() <= 1) {
                            return;
                        }
                        // The tab is removed from its current group and appended to the end of the
                        // other group, so the total count across both groups never changes.
                        itemRecyclerManager.baseItemAdapter.removeDataItem(holder.getItemPosition());
                        ((ItemRecyclerManager) ((UniqueItemManager) adapter.getDataList().get(1)).getViewHolderManager()).baseItemAdapter.addDataItem(itemTabData);
                    }
                }else {
                    if(adapter.getDataList().get(0) instanceof UniqueItemManager) {
                        ((ItemRecyclerManager) ((UniqueItemManager) adapter.getDataList().get(1)).getViewHolderManager()).baseItemAdapter.removeDataItem(holder.getItemPosition());
                        ((ItemRecyclerManager) ((UniqueItemManager) adapter.getDataList().get(0)).getViewHolderManager()).baseItemAdapter.addDataItem(itemTabData);
                    }
                }
                // Redraws the outer list so both group rows pick up the moved tab.
                adapter.notifyDataSetChanged();
            });
            // The move buttons are shown only in edit mode.
            text.setVisibility(NONE == status?View.GONE:View.VISIBLE);
            TextView textView = getView(holder, R.id.text);
            textView.setText(itemTabData.getTemplateName());
        }


        @Override
        protected int getItemLayoutId() {
            return R.layout.item_text;
        }
    }

    class OnBaseDragListener extends OnItemDragListener {

        @Override
        public float getScale() {
            // While the scale helper is in scale mode its scale is used for the dragged view,
            // otherwise the listener's default.
            return scaleHelper.isInScaleMode() ? scaleHelper.getScale() : super.getScale();
        }

        @Override
        public void onDragFinish(RecyclerView recyclerView, int originalPosition, int newPosition) {

            super.onDragFinish(recyclerView, originalPosition, newPosition);
        }
    }

    /**
     * Sends every tab's id, group flag and sort number, frequent group first and then remaining
     * group, in on-screen order.
     */
    private void submitData(){
        List<Object> allData = adapter.getDataList();
        List<Object> oftenData = ((ItemRecyclerManager)((UniqueItemManager)allData.get(0)).getViewHolderManager()).baseItemAdapter.getDataList();
        List<Object> moreData = ((ItemRecyclerManager)((UniqueItemManager)adapter.getDataList().get(1)).getViewHolderManager()).baseItemAdapter.getDataList();
        int index = 0;
       List<Map<String, Object>> params = new ArrayList<>();
        for (ItemTabData data:(List<ItemTabData>)(Object) oftenData) {
            Map<String,Object> param = new HashMap<>();
            param.put("id",data.getId());
            param.put("isOften",1L);
            // Sort numbers are assigned by running position, so the tabs take the stored numbers
            // in order. For example, with sorts [3, 5, 9], frequent [B] and remaining [A, C], B
            // gets 3, A gets 5 and C gets 9. The index stays within sorts because moves never
            // change the total number of tabs.
            param.put("sortNO",sorts.get(index));
            params.add(param);
            index++;
        }
        for (ItemTabData data:(List<ItemTabData>)(Object) moreData) {
            Map<String,Object> param = new HashMap<>();
            param.put("id",data.getId());
            param.put("isOften",0L);
            param.put("sortNO",sorts.get(index));
            params.add(param);
            index++;
        }
        // Posts the list as JSON with a 30 second timeout to the server address from
        // ServerInfoManager.
        OkHttpRequestUtil.postAsync("checkExit", ServerInfoManager.getServerInfo().getServerurlForRentedex() + "/rest/ai/user/reimbursement/v1/template/update", new Gson().toJson(params), 30000L, "application/json", new HashMap<String, String>(), new CMPStringHttpResponseHandler(true) {
            @Override
            public void onSuccess(String response) {
                Type type = new TypeToken<RequestData>() {
                }.getType();

                RequestData data = new Gson().fromJson(response, type);
                // Only a Boolean true in the data field counts as success and triggers the tab
                // refresh broadcast; anything else reports false to the caller.
                if(data.getData() instanceof Boolean && (Boolean)data.getData()){
                    refreshTab(mContext);
                }else{
                    if(null != mCall){
                        mCall.call(false);
                    }
                }
                // The dialog closes whether or not the save succeeded.
                dismiss();
            }
            @Override
            public void onError(JSONObject data) {
                // On a request error the caller is told false and the dialog closes, leaving the
                // server arrangement as it was.
                if(null != mCall){
                    mCall.call(false);
                }
                dismiss();
            }
        });
    }

    public void setHistory(boolean isHistory) {
        this.isHistory = isHistory;
    }

    /**
     * Static so other code can request the same tab refresh without holding a dialog instance.
     */
    public static void refreshTab(Context cont) {
        cont.sendBroadcast(new Intent(ACTION_CARD_CALL_TAB_REFRESH));
    }

    public interface SettingItemCall{
        /**
         * Receives false when the save fails or is rejected.
         */
        void call(boolean isUp);
        /**
         * Receives the position of the tapped frequent tab within its group's current list.
         */
        void select(int index);
    }
}
