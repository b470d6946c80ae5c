/*
 * Builds the bottom share panel for PlatformPageCmp as Android views created in code, with sizes
 * scaled from a 375-wide design. The constructor stores all cells as a single page and counts
 * type-1 custom logos against all other cells. calculateSize derives pixel sizes from the long
 * screen side. getView creates the panel through createPanel, which lays out one or two
 * horizontally scrolling rows of cells plus a cancel button. refreshPanel then binds each cell's
 * logo, label and click tag. onClick drops rapid repeat taps and hands each accepted tap back to
 * the page, either as a custom logo action or as the edit page for a platform.
 */
package cn.sharesdk.onekeyshare.themes.classic.cmp;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.sharesdk.R;
import cn.sharesdk.framework.Platform;
import cn.sharesdk.onekeyshare.CustomerLogo;
import cn.sharesdk.onekeyshare.themes.classic.PlatformPage;

import com.mob.tools.utils.ResHelper;

import java.util.ArrayList;

public class PlatformPageAdapterCmp implements View.OnClickListener {
    /** 设计稿屏幕宽度 */
    private static final int DESIGN_SCREEN_WIDTH = 375;
    /** cell中标签ImageView高度 */
    private static final int DESIGN_LOGO_IMAGE_HEIGHT = 50;
    /** cell中标题TextView高度 */
    private static final int DESIGN_LOGO_TEXT_HEIGHT = 25;
    /** 每行排列之间的左右边距 */
    private static final int DESIGN_LR_PADDING_HEIGHT = 12;
    /** 上下边距 */
    private static final int DESIGN_TB_PADDING_HEIGHT = 20;
    /** 取消按钮高度 */
    private static final int DESIGN_CANCEL_HEIGHT = 50;
    /** 取消按钮距上边的距离 */
    private static final int DESIGN_CANCEL_PADDING_TOP  = 14;

    /** 上次点击的时间 */
    private long lastClickTime;

    private final PlatformPage page;
    /**
     * Pages of cells; collectCells makes exactly one page holding the whole list, and the field
     * stays null when the constructor gets a null or empty list.
     */
    private Object[][] cells;

    /** 第一行cell数量（type为1的自定义logo） */
    private int line1Count;
    /** 第二行cell数量 */
    private int line2Count;
    /** cell的实际宽度 */
    private int cellWidth;
    /** cell的实际高度 */
    private int cellHeight;
    /** cell中logo的实际宽高 */
    private int logoHeight;
    /** cell中logo标题高度 */
    private int textHeight;
    /** cell每行左右边距 */
    private int lrPadding;
    /** cell上下边距 */
    private int tbPadding;
    /** panel的高度 */
    private int panelHeight;
    /** 取消高度 */
    private int cancelHeight;
    /** 取消上距 */
    private int cancelPaddingTop;
    /**
     * Counts and sizes are computed only for a non-empty list; otherwise every size field stays 0
     * and cells stays null.
     */
    public PlatformPageAdapterCmp(PlatformPage page, ArrayList<Object> cellsList) {
        this.page = page;
        if (cellsList != null && cellsList.size() > 0)  {
            collectCells(cellsList);
            calculateSize(page.getContext(), cellsList);
        }
    }

    private void calculateSize(Context ctx, ArrayList<Object> cellsList) {
        int maxW = ResHelper.getScreenWidth(ctx);
        int maxH = ResHelper.getScreenHeight(ctx);
        // Taking the longer screen side makes the sizes the same in portrait and landscape.
        int scrW = Math.max(maxW, maxH);
        for (Object obj : cellsList) {
            if (obj instanceof CustomerLogo) {
                CustomerLogo logo = (CustomerLogo) obj;
                // Only a CustomerLogo with type 1 counts toward the first row. Other logos and
                // every Platform go to line2Count, so the two counts always add up to the list
                // size.
                if (logo.type == 1) {
                    line1Count += 1;
                } else {
                    line2Count += 1;
                }
            } else {
                line2Count += 1;
            }
        }
        // The scale is half the ratio of the long side to the design width. For a long side of
        // 1500 px, scale = 1500 / 375 / 2 = 2. That gives lrPadding 24, tbPadding 40, logoHeight
        // 100, cellWidth 148, textHeight 50 and cellHeight 190.
        float scale = scrW / (float)DESIGN_SCREEN_WIDTH / 2;
        lrPadding = (int) (DESIGN_LR_PADDING_HEIGHT * scale);
        tbPadding = (int) (DESIGN_TB_PADDING_HEIGHT * scale);
        logoHeight = (int) (DESIGN_LOGO_IMAGE_HEIGHT * scale);
        cellWidth = logoHeight + lrPadding * 2;
        textHeight = (int) (DESIGN_LOGO_TEXT_HEIGHT * scale);
        cellHeight = logoHeight + textHeight + tbPadding * 2;
        cancelHeight = logoHeight;
        cancelPaddingTop = 1;
        // The panel has two cell rows when any type-1 logo exists and one otherwise, plus the
        // cancel button and its 1 px divider. With the numbers above and two rows, that is 190 * 2
        // + 100 + 1 = 481.
        panelHeight = cellHeight * (line1Count > 0 ? 2 : 1) + cancelHeight + cancelPaddingTop;
    }

    private void collectCells(ArrayList<Object> cellsList) {
        cells = new Object[1][];
        cells[0] = cellsList.toArray(new Object[0]);
    }

    /**
     * The panel is built only when no view is passed in. The LinearLayout array kept in the
     * panel's tag lets refreshPanel rebind cells without walking the view tree. position indexes
     * cells, which holds only page 0.
     */
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            Context ctx = parent.getContext();
            convertView = createPanel(position, ctx);
        }

        LinearLayout llPanel = ResHelper.forceCast(convertView);
        LinearLayout[] viewHolder = ResHelper.forceCast(llPanel.getTag());
        refreshPanel(viewHolder, cells[position]);
        return convertView;
    }

    /**
     * Cell slots follow list order. With line1Count > 0, the first row gets entries 0 to
     * line1Count - 1 and the second row gets the rest; otherwise one row gets all of them. All
     * type-1 logos land in the first row only when they come first in the list.
     */
    private View createPanel(int position, Context context) {
        LinearLayout llPanel = new LinearLayout(context);
        LayoutParams lp = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        llPanel.setLayoutParams(lp);
        llPanel.setOrientation(LinearLayout.VERTICAL);

        Drawable bg = context.getResources().getDrawable(R.drawable.round10_bg_white);
        // SRC_ATOP keeps the rounded shape's alpha and replaces its color with white_bg1.
        bg.setColorFilter(context.getResources().getColor(R.color.white_bg1), PorterDuff.Mode.SRC_ATOP);
        llPanel.setBackground(bg);

        int len = cells[position].length;
        LinearLayout[] viewHolder = new LinearLayout[len];
        llPanel.setTag(viewHolder);

        // There are two rows only when both kinds of cell exist. Since the counts sum to len, a
        // non-empty page always yields at least one row.
        int lines = 0;
        if (line1Count > 0 && line2Count > 0) {
            lines = 2;
        } else if (line1Count > 0 || line2Count > 0) {
            lines = 1;
        }
        if (lines == 0) {
            page.finish();
            return llPanel;
        }

        for (int l = 0; l < lines; l += 1) {
            // A 1 px divider separates the second row from the first.
            if (l == 1) {
                View vLine = new View(context);
                LayoutParams lp1 = new LayoutParams(LayoutParams.MATCH_PARENT, 1);
                vLine.setLayoutParams(lp1);
                vLine.setBackgroundColor(context.getResources().getColor(R.color.cmp_line));
                llPanel.addView(vLine);
            }

            // Each row scrolls horizontally when its fixed-width cells are wider than the screen.
            HorizontalScrollView hsv = new HorizontalScrollView(context);
            hsv.setHorizontalScrollBarEnabled(false);
            FrameLayout.LayoutParams lp1 = new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
            llPanel.addView(hsv, lp1);

            LinearLayout llLine = new LinearLayout(context);
            llLine.setOrientation(LinearLayout.HORIZONTAL);
            LinearLayout.LayoutParams lp2 = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
            llLine.setLayoutParams(lp2);
            llLine.setPadding(lrPadding, 0, lrPadding, 0);
            hsv.addView(llLine);
            int index = 0;
            int count = 0;
            // The second row starts right after the first-row slots; for example, line1Count 2 and
            // line2Count 3 fill slots 2 to 4.
            if (l > 0) {
                index += line1Count;
            }
            if (index == 0) {
                // With no type-1 logos, the single row holds all len cells.
                count = line1Count > 0 ? line1Count : len;
            } else {
                count = line2Count;
            }

            for (int i = 0; i < count; i += 1) {
                LinearLayout ll = new LinearLayout(context);
                int lindex = index + i;
                // Together the rows fill every slot from 0 to len - 1, which the loop below needs
                // because it dereferences each one.
                viewHolder[lindex] = ll;
                ll.setOrientation(LinearLayout.VERTICAL);
                ll.setPadding(0, tbPadding, 0, 0);
                ll.setGravity(Gravity.CENTER_HORIZONTAL);
                llLine.addView(ll, new LinearLayout.LayoutParams(cellWidth, cellHeight));
            }
        }
        // Child order matters here: refreshPanel reads the logo at index 0 and the label at index
        // 1 of each cell.
        for (int i = 0; i < len; i += 1) {
            LinearLayout ll = viewHolder[i];

            ImageView ivLogo = new ImageView(context);
            ivLogo.setScaleType(ScaleType.CENTER_INSIDE);
            ll.addView(ivLogo, new LinearLayout.LayoutParams(logoHeight, logoHeight));

            TextView tvLabel = new TextView(context);
            tvLabel.setTextColor(context.getResources().getColor(R.color.main_fc));
            tvLabel.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12f);
            tvLabel.setGravity(Gravity.CENTER);
            tvLabel.setLines(3);
            ll.addView(tvLabel, new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        }

        // cancelPaddingTop, 1 px, is the thickness of the divider above the cancel button,
        // matching the + 1 in panelHeight.
        View vLine = new View(context);
        LayoutParams lp1 = new LayoutParams(LayoutParams.MATCH_PARENT, cancelPaddingTop);
        vLine.setLayoutParams(lp1);
        vLine.setBackgroundColor(context.getResources().getColor(R.color.cmp_line));
        llPanel.addView(vLine);

        TextView tvCancel = new TextView(context);
        tvCancel.setHeight(cancelHeight);
        tvCancel.setText(R.string.common_cancel);
        tvCancel.setTextColor(context.getResources().getColor(R.color.desc_fc));
        tvCancel.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16f);
        tvCancel.setGravity(Gravity.CENTER);
        // Cancel hands closing to the page through onFinish.
        tvCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                page.onFinish();
            }
        });
        llPanel.addView(tvCancel);
        return llPanel;
    }

    /**
     * data and viewHolder line up by index, so data must be no longer than the slot array created
     * for the same page.
     */
    private void refreshPanel(LinearLayout[] viewHolder, Object[] data) {
        for (int i = 0; i < data.length; i += 1) {
            ImageView ivLogo = ResHelper.forceCast(viewHolder[i].getChildAt(0));
            TextView tvName = ResHelper.forceCast(viewHolder[i].getChildAt(1));

            // A null entry is hidden with GONE and loses its listener, so that cell can no longer
            // trigger onClick.
            if (data[i] == null) {
                ivLogo.setVisibility(View.INVISIBLE);
                tvName.setVisibility(View.INVISIBLE);
                viewHolder[i].setOnClickListener(null);
                viewHolder[i].setVisibility(View.GONE);
                continue;
            } else {
                ivLogo.setVisibility(View.VISIBLE);
                tvName.setVisibility(View.VISIBLE);
                ivLogo.requestLayout();
                tvName.requestLayout();
                viewHolder[i].setOnClickListener(this);
                viewHolder[i].setVisibility(View.VISIBLE);
                // The tag carries the data item, which onClick reads to choose between a custom
                // logo and a platform.
                viewHolder[i].setTag(data[i]);
            }

            if (data[i] instanceof CustomerLogo) {
                CustomerLogo logo = ResHelper.forceCast(data[i]);
                if (logo.logo != null) {
                    // logo may be a Bitmap, a Drawable or an Integer resource id. Any other
                    // non-null type leaves the ImageView's current image unchanged.
                    if (logo.logo instanceof Bitmap) {
                        ivLogo.setImageBitmap((Bitmap) logo.logo);
                    }
                    if (logo.logo instanceof Drawable) {
                        ivLogo.setImageDrawable((Drawable) logo.logo);
                    }
                    if (logo.logo instanceof Integer) {
                        ivLogo.setImageResource((Integer) logo.logo);
                    }
                } else {
                    ivLogo.setImageBitmap(null);
                }

                if (logo.label != null) {
                    tvName.setText(logo.label);
                } else {
                    tvName.setText("");
                }
            } else {
                // Resources are looked up by the lower-cased platform name, so a platform named
                // "Wechat" uses the bitmap ssdk_oks_classic_wechat and the string ssdk_wechat. A
                // non-positive id is treated as missing and clears the image or label.
                String platName = ((Platform) ResHelper.forceCast(data[i])).getName().toLowerCase();
                int logoId = ResHelper.getBitmapRes(ivLogo.getContext(), "ssdk_oks_classic_" + platName);
                if (logoId > 0) {
                    ivLogo.setImageResource(logoId);
                } else {
                    ivLogo.setImageBitmap(null);
                }

                int nameId = ResHelper.getStringRes(tvName.getContext(), "ssdk_" + platName);
                if (nameId > 0) {
                    tvName.setText(nameId);
                } else {
                    tvName.setText("");
                }
            }
        }
    }

    @Override
    public void onClick(View v) {
        // A tap less than 1000 ms after the last accepted one is dropped, and lastClickTime moves
        // only on accepted taps. After a tap at 5000, taps at 5600 and 6100 give gaps of 600
        // (dropped) and 1100 (accepted).
        long currentTime = System.currentTimeMillis();

        // 相邻两个点击事件小于1s放弃这次点击事件
        if ((currentTime - lastClickTime) < 1000) {
            return;
        }

        // 记录下上一次点击的时间
        lastClickTime = currentTime;

        // Any tag that is not a CustomerLogo is cast to Platform, matching the two kinds of cell
        // the page collects.
        if (v.getTag() instanceof CustomerLogo) {
            CustomerLogo logo = ResHelper.forceCast(v.getTag());
            page.performCustomLogoClick(v, logo);
        } else {
            Platform plat = ResHelper.forceCast(v.getTag());
            page.showEditPage(plat);
        }
    }
}
