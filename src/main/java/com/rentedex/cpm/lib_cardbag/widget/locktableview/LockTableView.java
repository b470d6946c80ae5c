package com.rentedex.cpm.lib_cardbag.widget.locktableview;

import android.content.Context;
import android.graphics.Paint;
import android.support.v4.content.ContextCompat;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * A table of texts built into a container: the first row is the head and stays on top while the
 * rows under it scroll; the table scrolls sideways when it is wider than the screen. In edit mode
 * the cells under the head are editable and getDatas() gives their texts. Sizes are in dp.
 */
public class LockTableView {

    public interface OnItemClickListenter {
        void onItemClick(View item, int position);
    }

    private final Context mContext;
    private final ViewGroup mContentView;
    private final ArrayList<ArrayList<String>> mTableDatas;
    private final List<List<TextView>> mCells = new ArrayList<>();
    /**
     * dp widths by column index from setColumnWidth. They skip the min/max clamp that measured
     * columns get.
     */
    private final Map<Integer, Integer> mColumnWidths = new HashMap<>();
    private boolean isEdit;
    /**
     * When true, row 0 is the head: it sits outside the vertical scroll and is never editable,
     * clickable or returned by getDatas.
     */
    private boolean isLockFristRow = true;
    private boolean isLockFristColumn = true;
    private int mMaxColumnWidth = 100;
    private int mMinColumnWidth = 70;
    private int mMinRowHeight = 20;
    private int mMaxRowHeight = 60;
    private int mTextViewSize = 16;
    private int mFristRowBackGroudColor;
    private int mTableHeadTextColor;
    private int mTableContentTextColor;
    private int mCellPadding = 5;
    /**
     * Shown for a null, empty or missing cell, and getDatas returns this text for such cells
     * rather than an empty string.
     */
    private String mNullableString = "N/A";
    private OnItemClickListenter mOnItemClickListenter;
    private int mOnItemSeletor;

    public LockTableView(Context context, ViewGroup contentView, ArrayList<ArrayList<String>> tableDatas) {
        mContext = context;
        mContentView = contentView;
        mTableDatas = tableDatas;
    }

    public void setEdit(boolean edit) {
        isEdit = edit;
    }

    public LockTableView setLockFristColumn(boolean lockFristColumn) {
        isLockFristColumn = lockFristColumn;
        return this;
    }

    public LockTableView setLockFristRow(boolean lockFristRow) {
        isLockFristRow = lockFristRow;
        return this;
    }

    public LockTableView setMaxColumnWidth(int maxColumnWidth) {
        mMaxColumnWidth = maxColumnWidth;
        return this;
    }

    public LockTableView setMinColumnWidth(int minColumnWidth) {
        mMinColumnWidth = minColumnWidth;
        return this;
    }

    public LockTableView setColumnWidth(int column, int width) {
        mColumnWidths.put(column, width);
        return this;
    }

    public LockTableView setMinRowHeight(int minRowHeight) {
        mMinRowHeight = minRowHeight;
        return this;
    }

    public LockTableView setMaxRowHeight(int maxRowHeight) {
        mMaxRowHeight = maxRowHeight;
        return this;
    }

    public LockTableView setTextViewSize(int textViewSize) {
        mTextViewSize = textViewSize;
        return this;
    }

    public LockTableView setFristRowBackGroudColor(int colorRes) {
        mFristRowBackGroudColor = colorRes;
        return this;
    }

    public LockTableView setTableHeadTextColor(int colorRes) {
        mTableHeadTextColor = colorRes;
        return this;
    }

    public LockTableView setTableContentTextColor(int colorRes) {
        mTableContentTextColor = colorRes;
        return this;
    }

    public LockTableView setCellPadding(int cellPadding) {
        mCellPadding = cellPadding;
        return this;
    }

    public LockTableView setNullableString(String nullableString) {
        mNullableString = nullableString;
        return this;
    }

    public LockTableView setOnItemClickListenter(OnItemClickListenter onItemClickListenter) {
        mOnItemClickListenter = onItemClickListenter;
        return this;
    }

    public LockTableView setOnItemSeletor(int drawableRes) {
        mOnItemSeletor = drawableRes;
        return this;
    }

    /**
     * Builds the table into the container, replacing what it held.
     */
    public void show() {
        // show() may run again, so old cells are dropped and getDatas reads only the new table.
        mCells.clear();
        int columns = 0;
        // The column count is the longest row's size; shorter rows are padded with
        // mNullableString.
        for (List<String> row : mTableDatas) {
            columns = Math.max(columns, row.size());
        }
        int[] widths = new int[columns];
        Paint paint = new Paint();
        // sp is converted to px so measureText agrees with the size the cells render at.
        paint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, mTextViewSize, mContext.getResources().getDisplayMetrics()));
        for (int c = 0; c < columns; c++) {
            if (mColumnWidths.containsKey(c)) {
                widths[c] = DisplayUtil.dip2px(mContext, mColumnWidths.get(c));
                continue;
            }
            float widest = 0;
            for (List<String> row : mTableDatas) {
                widest = Math.max(widest, paint.measureText(cellText(row, c)));
            }
            // Example at density 2: text measuring 90 px is 45 dp. Adding 2×5 padding gives 55,
            // which is raised to the 70 dp minimum, or 140 px.
            int dp = DisplayUtil.px2dip(mContext, widest) + 2 * mCellPadding;
            widths[c] = DisplayUtil.dip2px(mContext, Math.max(mMinColumnWidth, Math.min(mMaxColumnWidth, dp)));
        }

        LinearLayout table = new LinearLayout(mContext);
        table.setOrientation(LinearLayout.VERTICAL);
        LinearLayout body = new LinearLayout(mContext);
        body.setOrientation(LinearLayout.VERTICAL);
        for (int r = 0; r < mTableDatas.size(); r++) {
            // Without the lock, row 0 is an ordinary body row that scrolls, can be edited and is
            // reported by getDatas.
            boolean head = isLockFristRow && r == 0;
            LinearLayout rowView = new LinearLayout(mContext);
            rowView.setOrientation(LinearLayout.HORIZONTAL);
            List<TextView> rowCells = new ArrayList<>();
            for (int c = 0; c < columns; c++) {
                // EditText extends TextView, so edit cells share the list and getDatas reads them
                // the same way.
                TextView cell = isEdit && !head ? new EditText(mContext) : new TextView(mContext);
                cell.setText(cellText(mTableDatas.get(r), c));
                cell.setTextSize(TypedValue.COMPLEX_UNIT_SP, mTextViewSize);
                int pad = DisplayUtil.dip2px(mContext, mCellPadding);
                cell.setPadding(pad, pad, pad, pad);
                cell.setGravity(Gravity.CENTER);
                cell.setMinHeight(DisplayUtil.dip2px(mContext, mMinRowHeight));
                cell.setMaxHeight(DisplayUtil.dip2px(mContext, mMaxRowHeight));
                int textColor = head ? mTableHeadTextColor : mTableContentTextColor;
                // 0 means no colour. The colours are resource ids resolved through
                // ContextCompat.getColor.
                if (textColor != 0) {
                    cell.setTextColor(ContextCompat.getColor(mContext, textColor));
                }
                if (head && mFristRowBackGroudColor != 0) {
                    cell.setBackgroundColor(ContextCompat.getColor(mContext, mFristRowBackGroudColor));
                } else if (!head && mOnItemSeletor != 0) {
                    cell.setBackgroundResource(mOnItemSeletor);
                }
                // Every cell of a column gets the same px width, which keeps the head and body
                // columns aligned.
                rowView.addView(cell, new LinearLayout.LayoutParams(widths[c], ViewGroup.LayoutParams.WRAP_CONTENT));
                rowCells.add(cell);
            }
            if (!head) {
                // Counts body rows only, so with a locked head the first clickable row is 0.
                final int position = mCells.size();
                rowView.setOnClickListener(v -> {
                    if (mOnItemClickListenter != null) {
                        mOnItemClickListenter.onItemClick(v, position);
                    }
                });
                mCells.add(rowCells);
                body.addView(rowView);
            } else {
                table.addView(rowView);
            }
        }
        // Only the body scrolls vertically, so the head stays on top. Both sit in one horizontal
        // scroll and move sideways together.
        ScrollView bodyScroll = new ScrollView(mContext);
        bodyScroll.addView(body);
        table.addView(bodyScroll);
        HorizontalScrollView tableScroll = new HorizontalScrollView(mContext);
        tableScroll.addView(table);
        // Drops whatever the container held, including a previous table.
        mContentView.removeAllViews();
        mContentView.addView(tableScroll, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    private String cellText(List<String> row, int column) {
        String text = column < row.size() ? row.get(column) : null;
        return text == null || text.isEmpty() ? mNullableString : text;
    }

    /**
     * The rows under the head as they are shown now (with the user's edits).
     */
    public List<List<String>> getDatas() {
        List<List<String>> datas = new ArrayList<>();
        for (List<TextView> rowCells : mCells) {
            List<String> row = new ArrayList<>();
            for (TextView cell : rowCells) {
                // Texts as shown now, with placeholder cells coming back as mNullableString.
                row.add(cell.getText().toString());
            }
            datas.add(row);
        }
        return datas;
    }
}
