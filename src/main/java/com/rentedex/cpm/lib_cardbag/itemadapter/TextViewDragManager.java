/*
 * Binds a TextDragBean to the item_text layout: each bound holder's R.id.text TextView shows the
 * bean's text, and the layout id is supplied to the base manager.
 */
package com.rentedex.cpm.lib_cardbag.itemadapter;

import android.widget.TextView;

import com.rentedex.cpm.lib_cardbag.R;

public class TextViewDragManager extends BaseViewHolderManager<TextDragBean> {
    @Override
    public void onBindViewHolder(BaseViewHolder baseViewHolder, TextDragBean textDragBean) {
        TextView tv = (TextView) getView(baseViewHolder, R.id.text);
        tv.setText(textDragBean.getText());
    }

    @Override
    protected int getItemLayoutId() {
        return R.layout.item_text;
    }
}
