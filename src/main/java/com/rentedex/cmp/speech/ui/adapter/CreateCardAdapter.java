/*
 * Builds a RecyclerView of field-name and field-content rows for a card preview, with one shared
 * width for every name column so the contents line up. The constructor measures all field names
 * once through computeMaxStringWidth. onCreateViewHolder copies that width into each inflated
 * row's name view. onBindViewHolder then only fills in text, writing "-" when a field's content is
 * null or empty.
 */
package com.rentedex.cmp.speech.ui.adapter;

import android.content.Context;
import android.graphics.Paint;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.rentedex.cmp.speech.R;
import com.rentedex.cmp.speech.data.model.CreateCardField;
import com.rentedex.cmp.speech.ui.util.PxToDp;

import java.util.List;

/**
 * @Description: 创建卡片预览界面适配器
 */
public class CreateCardAdapter extends RecyclerView.Adapter<CreateCardAdapter.MyHolder> {

    private Context mContext;
    private List<CreateCardField> cardFields;
    /**
     * Pixel width given to every row's name view; it is computed once in the constructor, so names
     * that change later are not measured again.
     */
    private int maxFieldNameWidth;

    public CreateCardAdapter(Context context, List<CreateCardField> list){
        this.mContext = context;
        this.cardFields = list;

        // The 84 dp floor, converted to pixels, keeps a list of short names from shrinking the
        // name column below that width.
        int maxWidth = PxToDp.dip2px(context,84);
        this.maxFieldNameWidth = computeMaxStringWidth(maxWidth,list);
    }

    @NonNull
    @Override
    public MyHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_speech_create_card,parent,false);
        MyHolder holder = new MyHolder(view);

        // Setting the width once per inflated row means recycled rows keep it, and
        // onBindViewHolder never has to repeat it; the cast assumes the name view's parent is a
        // LinearLayout.
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) holder.fieldName.getLayoutParams();
        layoutParams.width = maxFieldNameWidth;

        return holder;
    }

    @Override
    public void onBindViewHolder(@NonNull MyHolder viewHolder, int i) {
        CreateCardField cardField = cardFields.get(i);

        viewHolder.fieldName.setText(cardField.getFieldName());
        // TextUtils.isEmpty is true for both null and "", so either case shows the dash.
        if (TextUtils.isEmpty(cardField.getFieldContent())){
            viewHolder.fieldContent.setText("-");
        }else {
            viewHolder.fieldContent.setText(cardField.getFieldContent());
        }

    }

    @Override
    public int getItemCount() {
        return cardFields.size();
    }

    class MyHolder extends RecyclerView.ViewHolder{
        private TextView fieldName;
        private TextView fieldContent;

        MyHolder(@NonNull View itemView) {
            super(itemView);

            fieldName = itemView.findViewById(R.id.card_item_field_name);
            fieldContent = itemView.findViewById(R.id.card_item_field_content);

        }
    }

    /**
     * 计算字段名称的显示最大宽度，便于对齐
     */
    private int computeMaxStringWidth(int minWidth,List<CreateCardField> list) {
        // Measures each name with a Paint sized to speech_font_14, keeps the widest, rounds it to
        // the nearest pixel and raises it to minWidth if it is smaller. For names measuring 120.3
        // and 95.7 px with minWidth 168, the widest rounds to 120, which is below 168, so the
        // method returns 168; an empty list leaves 0 and also yields minWidth.
        float maxRawWidth = 0f;
        final Paint paint = new Paint();
        paint.setTextSize(mContext.getResources().getDimensionPixelSize(R.dimen.speech_font_14));
        int len = list.size();
        for (int i = 0; i < len; i++) {
            String raw = list.get(i).getFieldName();
            float width = paint.measureText(raw);
            maxRawWidth = Math.max(width, maxRawWidth);
        }
        int maxWidth = (int)(maxRawWidth + 0.5);
        if (maxWidth < minWidth) {
            maxWidth = minWidth;
        }
        return maxWidth;
    }
}
