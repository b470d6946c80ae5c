package com.almetix.iapppdf.ui.viewer.views;

import android.content.Context;
import android.view.View;
import android.widget.ListPopupWindow;
import android.widget.ArrayAdapter;
import android.widget.TextView;

/**
 * A drop-down for a choice field: shows the chosen option and, when tapped, the list of options.
 */
public class MyCombox extends TextView {

    public interface ListViewItemClickListener {
        void onItemClick(int listViewIdex);
    }

    /**
     * Empty until init is called. select must only be given an index into the options that init
     * received.
     */
    private String[] options = new String[0];
    private ListViewItemClickListener listener;

    public MyCombox(Context context) {
        super(context);
    }

    public void init(final Context context, final String[] options) {
        this.options = options;
        // An empty options array leaves the text as it was.
        if (options.length > 0) {
            setText(options[0]);
        }
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // A new popup is built on each tap, over the options array given to init.
                final ListPopupWindow popup = new ListPopupWindow(context);
                popup.setAnchorView(MyCombox.this);
                popup.setAdapter(new ArrayAdapter<String>(context, android.R.layout.simple_list_item_1, options));
                popup.setOnItemClickListener(new android.widget.AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(android.widget.AdapterView<?> parent, View view, int position, long id) {
                        // select sets the text and tells the listener before the popup closes.
                        select(position);
                        popup.dismiss();
                    }
                });
                popup.show();
            }
        });
    }

    /**
     * Calling this directly to preset a choice notifies the listener too, with the same index.
     */
    public void select(int index) {
        setText(options[index]);
        if (listener != null) {
            listener.onItemClick(index);
        }
    }

    public void setListViewOnClickListener(ListViewItemClickListener listener) {
        this.listener = listener;
    }
}
