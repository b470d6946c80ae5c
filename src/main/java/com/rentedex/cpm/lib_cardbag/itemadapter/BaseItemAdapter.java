package com.rentedex.cpm.lib_cardbag.itemadapter;

import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * A RecyclerView adapter over a list of mixed items: each item class is shown by the manager
 * registered for it; a UniqueItemManager item is shown by its own manager.
 */
public class BaseItemAdapter extends RecyclerView.Adapter<BaseViewHolder> {
    /**
     * managers and managerClasses are parallel lists, so index i of one belongs to index i of the
     * other. Always add to both together.
     */
    private final List<Object> dataList = new ArrayList<>();
    private final List<BaseViewHolderManager> managers = new ArrayList<>();
    private final List<Class<?>> managerClasses = new ArrayList<>();
    private OnItemClickListener onItemClickListener;
    private OnItemLongClickListener onItemLongClickListener;

    /**
     * managerOf takes the first registered class the item is an instance of, so register a
     * subclass before its superclass.
     */
    public <T> void register(Class<T> cls, BaseViewHolderManager<T> manager) {
        managerClasses.add(cls);
        managers.add(manager);
    }

    public List<Object> getDataList() {
        return dataList;
    }

    /**
     * The items are copied in, so later changes to the passed list do not show.
     */
    public void setDataItems(List<?> items) {
        dataList.clear();
        dataList.addAll(items);
        notifyDataSetChanged();
    }

    public void addDataItems(List<?> items) {
        dataList.addAll(items);
        notifyDataSetChanged();
    }

    public void addDataItem(Object item) {
        dataList.add(item);
        notifyItemInserted(dataList.size() - 1);
    }

    public void removeDataItem(int position) {
        dataList.remove(position);
        notifyItemRemoved(position);
    }

    /**
     * Adjacent swaps shift the items in between by one, matching notifyItemMoved. Example: from 1
     * to 3 turns [a,b,c,d] into [a,c,d,b].
     */
    void moveDataItem(int from, int to) {
        if (from < to) {
            for (int i = from; i < to; i++) {
                Collections.swap(dataList, i, i + 1);
            }
        } else {
            for (int i = from; i > to; i--) {
                Collections.swap(dataList, i, i - 1);
            }
        }
        notifyItemMoved(from, to);
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    public void setOnItemLongClickListener(OnItemLongClickListener onItemLongClickListener) {
        this.onItemLongClickListener = onItemLongClickListener;
    }

    private BaseViewHolderManager managerOf(Object item) {
        // This check comes first, so an item's own manager wins over any registered class.
        if (item instanceof UniqueItemManager) {
            return ((UniqueItemManager) item).getViewHolderManager();
        }
        for (int i = 0; i < managerClasses.size(); i++) {
            if (managerClasses.get(i).isInstance(item)) {
                return managers.get(i);
            }
        }
        // An item with no matching manager throws during layout.
        throw new IllegalStateException("no manager registered for " + item.getClass().getName());
    }

    @Override
    public int getItemViewType(int position) {
        // each manager is one view type
        BaseViewHolderManager manager = managerOf(dataList.get(position));
        // An item's own manager may not be registered. It is appended with Void.class, which no
        // item can be an instance of, so the lists stay equal in length and the index stays the
        // view type.
        int type = managers.indexOf(manager);
        if (type < 0) {
            managers.add(manager);
            managerClasses.add(Void.class);
            type = managers.size() - 1;
        }
        return type;
    }

    @Override
    public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // viewType is the index into managers that getItemViewType returned.
        BaseViewHolder holder = managers.get(viewType).createViewHolder(parent);
        // The listener fields are read at click time, so listeners set after holders exist still
        // apply.
        holder.itemView.setOnClickListener(v -> {
            if (onItemClickListener != null) {
                onItemClickListener.onClick(v);
            }
        });
        holder.itemView.setOnLongClickListener(v -> onItemLongClickListener != null && onItemLongClickListener.onLongClick(v));
        return holder;
    }

    @SuppressWarnings("unchecked")
    @Override
    public void onBindViewHolder(BaseViewHolder holder, int position) {
        // The holder binds with the manager that created it, which is the manager for its view
        // type.
        holder.viewHolderManager.onBindViewHolder(holder, dataList.get(position));
    }

    @Override
    public int getItemCount() {
        return dataList.size();
    }
}
