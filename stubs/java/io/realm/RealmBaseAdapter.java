// Stand-in for io.realm:android-adapters (RealmBaseAdapter), which Maven Central does not serve: a
// ListAdapter over a live Realm collection that redraws after each commit.
package io.realm;

import android.widget.BaseAdapter;

public abstract class RealmBaseAdapter<T extends RealmModel> extends BaseAdapter {
    protected OrderedRealmCollection<T> adapterData;
    private final RealmChangeListener<RealmResults<T>> listener = new RealmChangeListener<RealmResults<T>>() {
        @Override
        public void onChange(RealmResults<T> results) {
            notifyDataSetChanged();
        }
    };

    public RealmBaseAdapter(OrderedRealmCollection<T> data) {
        if (data != null && !data.isManaged()) {
            throw new IllegalStateException("Only use this adapter with managed list, for un-managed lists you can just use the BaseAdapter");
        }
        this.adapterData = data;
        addListener(data);
    }

    private void addListener(OrderedRealmCollection<T> data) {
        // Only RealmResults get a listener here, whereas the real adapter also listens to a
        // RealmList.
        if (data instanceof RealmResults) {
            ((RealmResults<T>) data).addChangeListener(listener);
        }
    }

    private void removeListener(OrderedRealmCollection<T> data) {
        if (data instanceof RealmResults) {
            ((RealmResults<T>) data).removeChangeListener(listener);
        }
    }

    @Override
    public int getCount() {
        return adapterData != null && adapterData.isValid() ? adapterData.size() : 0;
    }

    @Override
    public T getItem(int position) {
        return adapterData != null && adapterData.isValid() ? adapterData.get(position) : null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    public void updateData(OrderedRealmCollection<T> data) {
        removeListener(adapterData);
        adapterData = data;
        addListener(data);
        notifyDataSetChanged();
    }
}
