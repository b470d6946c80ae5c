/*
 * Keeps a bottom tab bar and, for each tab position, a stack of pages shown in the list container.
 * The tab list is built from BarInfo entries added with addFragmentInfo; getTabView then builds
 * each tab view in position order, and setTabSetting must come first because the styling reads it
 * without a null check. setTabSelected shows the top page of a tab's stack, creating and pushing a
 * root page through getTopItem on first use. loadStackPage pushes further pages onto the stack
 * that holds the current page and installs a callback that pops it again. Popped or cleared
 * FragmentWeb pages are reset and kept in a soft-reference pool so later pushes can reuse them.
 */
package com.rentedex.cmp.ui.adapter;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.Target;
import com.rentedex.cmp.R;
import com.rentedex.cmp.common.base.BaseApplication;
import com.rentedex.cmp.common.base.LifecycleFragment;
import com.rentedex.cmp.common.extentions.AndroidUtil;
import com.rentedex.cmp.common.utils.DisplayUtil;
import com.rentedex.cmp.common.view.TabLayout;
import com.rentedex.cmp.lib_http.glide.GlideApp;
import com.rentedex.cmp.m3_base.db.manager.serverinfo.ServerInfoManager;
import com.rentedex.cmp.m3_base.entity.BarInfo;
import com.rentedex.cmp.m3_base.entity.TabSetting;
import com.rentedex.cmp.m3_base.utils.FeatureSupportControl;
import com.rentedex.cmp.ui.main.MainActivity;
import com.rentedex.cmp.ui.main.PadMainActivity;
import com.rentedex.cmp.ui.main.conversation.FragmentMsg;
import com.rentedex.cmp.ui.main.ftagment.FragmentTabBar;
import com.rentedex.cmp.ui.main.ftagment.FragmentWeb;
import com.rentedex.cmp.ui.main.utile.NavBarUtile;
import com.rentedex.cmp.ui.offlinecontacts.activity.ContactFragment;
import com.rentedex.uc.AppContext;

import java.lang.ref.SoftReference;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Stack;
import java.util.concurrent.ConcurrentHashMap;

import org.apache.cordova.WebViewReady;

public class TabHelper {

    private FragmentManager mFragmentManager;
    /**
     * Maps a tab position, written as a decimal string such as "0", to that tab's page stack; the
     * bottom element is the tab's root page and the top is the page the tab shows.
     */
    private ConcurrentHashMap<String, Stack<LifecycleFragment>> listFragments = new ConcurrentHashMap();
    /**
     * The four view lists are appended together in getTabView, and setItemIcon indexes them by tab
     * position, so index i matches tab i only when getTabView runs once per position in ascending
     * order.
     */
    private final List<TextView> mListIcon = new ArrayList<>();
    private final List<ImageView> mListImgIcon = new ArrayList<>();
    private final List<TextView> mListName = new ArrayList<>();
    private final List<TextView> mListDot = new ArrayList<>();
    /**
     * Tab configuration in tab order; a tab position is an index into this list.
     */
    private final List<BarInfo> barInfos = new ArrayList<>();
    private final AppCompatActivity activity;
    private Typeface fontFace;
    private TabSetting commonTabSetting;
    /**
     * -1 means no tab has been selected; clearAllData(true) resets it so the next setTabSelected
     * goes ahead for any position.
     */
    private int curPosition = -1;
    /**
     * The page currently shown in R.id.list_fragment; setTabSelected and replaceList replace it,
     * and getStackOfCurList uses it to find the active stack.
     */
    public LifecycleFragment curList;

    /**
     * FragmentTabBar is a subclass of FragmentWeb, so both kinds share this pool; the getters
     * filter by type. Soft references let the garbage collector drop idle entries under memory
     * pressure, and the getters discard those cleared entries.
     */
    private ArrayList<SoftReference<FragmentWeb>> fragmentWebPool = new ArrayList<>();

    //curList不在任何栈中时，用于定位当前栈的备用引用
    private LifecycleFragment fakeCurList;

    /**
     * Every transaction in this class goes through this manager and targets the container
     * R.id.list_fragment.
     */
    public TabHelper(AppCompatActivity activity, FragmentManager FragmentManager) {
        this.activity = activity;
        mFragmentManager = FragmentManager;
    }

    /**
     * A null path or a font file that fails to load leaves fontFace unchanged, so icon glyphs keep
     * the previous typeface, or the default one if none was loaded.
     */
    public void setTypeface(String setTypeface) {
        if (setTypeface != null) {
            try {
                fontFace = Typeface.createFromFile(setTypeface);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Append order defines the tab position, so the first BarInfo added becomes position 0.
     */
    public void addFragmentInfo(BarInfo barInfo) {
        barInfos.add(barInfo);
    }

    /**
     * Always drops the tab views and configuration. With true it also removes every page of every
     * stack in one transaction and pools the FragmentWeb pages.
     */
    public void clearAllData(boolean clearFragmentList) {
        mListImgIcon.clear();
        mListIcon.clear();
        mListName.clear();
        mListDot.clear();
        barInfos.clear();

        if (clearFragmentList) {
            curPosition = -1;
            FragmentTransaction ft = mFragmentManager.beginTransaction();
            Iterator iterator = listFragments.values().iterator();
            while (iterator.hasNext()) {
                Stack<LifecycleFragment> fragments = (Stack) iterator.next();
                for (LifecycleFragment f : fragments) {
                    ft.remove(f);
                    addWebFragmentToPool(f);
                }
            }

            // The commit runs synchronously, so the fragments are already removed from the manager
            // when the stacks are forgotten and the method returns.
            ft.commitNowAllowingStateLoss();
            listFragments.clear();
        }
    }

    /**
     * 清空stack
     *
     * @param stack          目标stack
     * @param savePushedRoot 为true时连同第一个元素一起清除，为false时保留第一个元素
     */
    public void clearStack(Stack<LifecycleFragment> stack, boolean savePushedRoot) {
        // A null stack is a no-op. Note that the flag works inverted from its name, as the doc
        // above says. For example, with [A, B, C] and false, B and C are pooled and the stack ends
        // as [A] with fakeCurList = A. With true, A, B and C are all pooled and the stack ends
        // empty. Only the stack and the pool change; detaching the fragments from the manager is
        // left to the caller.
        if (stack == null) {
            return;
        }

        if (stack.size() > 0) {
            LifecycleFragment pushedRoot = null;
            if (!savePushedRoot) {
                pushedRoot = stack.get(0);
                stack.remove(0);
            }

            // The kept root was already taken out of the stack, so it is never reset and pooled
            // here.
            for (Fragment f : stack) {
                addWebFragmentToPool(f);
            }

            stack.clear();

            //保留的第一个元素重新入栈，并记为备用curList
            if (!savePushedRoot && pushedRoot != null) {
                stack.push(pushedRoot);
                fakeCurList = pushedRoot;
            }
        }
    }

    /**
     * Returns the current top of an existing, non-empty stack for the position. Otherwise it
     * builds a root page from the tab's BarInfo, sets its identity code to the position and pushes
     * it onto a new or empty stack. A position at or past the end of barInfos returns null.
     */
    public LifecycleFragment getTopItem(int position) {
        LifecycleFragment f = null;

        if (barInfos.size() > position) {
            BarInfo barInfo = barInfos.get(position);
            //如果入栈了，就直接显示入栈的
            if (listFragments.containsKey(position + "")) {
                Stack<LifecycleFragment> temp = listFragments.get(position + "");
                if (temp != null && temp.size() > 0)
                    return temp.peek();
            }
            if (barInfo.getAppId().equals("62")) {//如果是通讯录
                // The BarInfo is rewritten in place, so later calls for this position see the new
                // id and take the generic branch below.
                if (ServerInfoManager.versionCompare(ServerInfoManager.VERSION.V_7_0_SP3)) {
                    //如果版本大于7.0sp3，直接把通讯录的id赋给57，同时设置loadMidPage为false，解析成create出来的webView
                    barInfo.setAppId("57");
                    barInfo.setLoadMidPage(false);
                    f = getFragmentTabBarFromPool(barInfo);
                } else {
                    f = new ContactFragment();
                }
            } else if (barInfo.getAppId().equals("55")) {//消息
                f = FragmentMsg.newInstance(true);
            } else {
                f = getFragmentTabBarFromPool(barInfo);
            }

            if (f != null) {
                f.setIdentityCode(position + "");
            } else {
                return null;
            }

            // 列表页 第一次初始化 stack
            if (!listFragments.containsKey(f.getIdentityCode())) {
                Stack<LifecycleFragment> temp = new Stack<>();
                listFragments.put(f.getIdentityCode(), temp);
            }
            Stack<LifecycleFragment> stack = listFragments.get(f.getIdentityCode());
            if (stack != null) {
                stack.push(f);
            }
        }

        return f;
    }

    /**
     * A bounds-checked accessor: it returns null for -1 or any index past the end, instead of
     * throwing.
     */
    public BarInfo getItemBarInfo(int position) {
        if (position >= 0 && position < barInfos.size())
            return barInfos.get(position);
        return null;

    }

    /**
     * Has no bounds check; callers must pass a valid index into barInfos.
     */
    private CharSequence getPageTitle(int position) {
        return barInfos.get(position).getLocatTitle();
    }

    /**
     * Inflates one tab view and sets its title. It registers the four child views in the parallel
     * lists, applies the unselected style, and preloads both remote images into Glide's cache. The
     * preload lets later setItemIcon switches find them there.
     */
    public View getTabView(final int position) {
        View rootView = View.inflate(AppContext.getInstance(), R.layout.activity_main_tab_item, null);
        TextView mTabsIconTextView = rootView.findViewById(R.id.main_tab_tv_icon);
        ImageView mTabsImgIconTextView = rootView.findViewById(R.id.main_tab_img_icon);
        TextView mTabsNameTextView = rootView.findViewById(R.id.main_tab_tv_name);
        TextView mTabsDotTextView = rootView.findViewById(R.id.main_tab_tv_dot);

        //如果是pad模式，需要修改字体上下距离
        if (FeatureSupportControl.isPadLayout(activity)) {
            RelativeLayout rl = rootView.findViewById(R.id.container);
            // On pad layouts the tab height is the sum of the image size, text size and margin
            // dimensions, and the title gets an extra top margin.
            rl.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    activity.getResources().getDimensionPixelOffset(R.dimen.tab_img_size) + activity.getResources().getDimensionPixelOffset(R.dimen.tab_text_size) + activity.getResources().getDimensionPixelOffset(R.dimen.tab_margin)));

            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) mTabsNameTextView.getLayoutParams();
            layoutParams.topMargin = (int) (activity.getResources().getDimension(R.dimen.tab_text_image_margin));
        }

        mTabsNameTextView.setText(getPageTitle(position));

        // commonTabSetting is dereferenced here without a null check, so setTabSetting must be
        // called before any tab view is built.
        if (!TextUtils.isEmpty(commonTabSetting.getTitleColor()))
            mTabsNameTextView.setTextColor(Color.parseColor(commonTabSetting.getTitleColor()));

        if (fontFace != null)
            mTabsIconTextView.setTypeface(fontFace);
        mListImgIcon.add(mTabsImgIconTextView);
        mListIcon.add(mTabsIconTextView);
        mListName.add(mTabsNameTextView);
        mListDot.add(mTabsDotTextView);
        // This must follow the four adds, because setItemIcon returns early when the position is
        // not yet below mListName.size(). For the third tab, position 2, the size is now 3, so the
        // call passes.
        setItemIcon(position, false);

        if (barInfos.size() > position && barInfos.get(position) != null) {
            if (barInfos.get(position).getSelectedImageUrl() != null) {
                // The preloads use a ten-second timeout and the original image size; they only
                // warm the cache and bind no view.
                GlideApp.with(activity).load(barInfos.get(position).getSelectedImageUrl()).apply(RequestOptions.timeoutOf(10 * 1000).centerCrop()).preload(Target.SIZE_ORIGINAL, Target.SIZE_ORIGINAL);
            }

            if (barInfos.get(position).getNormalImageUrl() != null) {
                GlideApp.with(activity).load(barInfos.get(position).getNormalImageUrl()).apply(RequestOptions.timeoutOf(10 * 1000).centerCrop()).preload(Target.SIZE_ORIGINAL, Target.SIZE_ORIGINAL);
            }
        }

        return rootView;
    }

    public void setTabSetting(TabSetting commonTabSetting) {
        this.commonTabSetting = commonTabSetting;
    }

    /**
     * Always restyles the tab as selected. Reselecting the current tab stops there unless the
     * tab's selectAnyWay flag forces a rebuild. Otherwise one transaction shows the tab's top
     * page, adding it first if needed, hides the previous page and commits with state loss
     * allowed.
     */
    public void setTabSelected(TabLayout.Tab tab) {
        if (activity.isDestroyed()) return;
        int position = tab.getPosition();
        setItemIcon(position, true);

        if (curPosition == tab.getPosition() && !tab.getSelectAnyWay())
            return;

        curPosition = tab.getPosition();

        FragmentTransaction ft = mFragmentManager.beginTransaction();

        // Pad模式下，非当前tab的栈整栈清除，当前tab的栈保留第一个元素
        if ((activity instanceof PadMainActivity)) {

            //应该清理之前的， 也就是栈顶的 fragment
            if (tab.getSelectAnyWay())
                ((PadMainActivity) activity).clearCurDetail(curList);

            // Only the first, last and second-to-last positions are cleaned, plus the
            // third-to-last when apps are shown. The current tab's stack keeps its root and every
            // other stack is emptied. With four tabs and curPosition 3, "0" and "2" are emptied
            // and "3" shrinks to its root. Position "1" is emptied only when apps are shown.
            // Negative keys find no stack, and clearStack ignores null.
            clearStack(listFragments.get(0 + ""), curPosition != 0);
            clearStack(listFragments.get((getBarSize() - 1) + ""), curPosition != getBarSize() - 1);
            clearStack(listFragments.get((getBarSize() - 2) + ""), curPosition != getBarSize() - 2);
            if (NavBarUtile.staticTabSetting != null && NavBarUtile.staticTabSetting.isShowApps()) {
                clearStack(listFragments.get((getBarSize() - 3) + ""), curPosition != getBarSize() - 3);
            }
        }

        // This runs after the cleanup, so an emptied stack gets a freshly built root page here.
        LifecycleFragment toPage = getTopItem(tab.getPosition());
        if (toPage != null) {
            if (!toPage.isAdded()) {
                ft.add(R.id.list_fragment, toPage);
            }
            ft.show(toPage);
        }

        // A tab switch only hides the previous page, so the old tab's page stays in the manager
        // with its state.
        if (curList != null && curList != toPage) {
            ft.hide(curList);//TabBar,WEB直接隐藏
        }

        curList = toPage;
        ft.commitAllowingStateLoss();
    }

    /**
     * Only restyles the tab; the shown page is changed by setTabSelected.
     */
    public void setTabUnSelected(final int position) {


        setItemIcon(position, false);
    }

    /**
     * Has no bounds check; tabIndex must refer to a tab whose view was built by getTabView.
     */
    public void setDotVisibility(final int tabIndex, final int visibility) {
        mListDot.get(tabIndex).setVisibility(visibility);
    }

    /**
     * Colors the title and icon glyph, using the tab setting's colors when set. Selected falls
     * back to theme_bgc and unselected to a fixed grey. It then shows either the text glyph or an
     * image loaded through Glide.
     */
    public void setItemIcon(final int position, boolean selected) {
        if (position < 0 || position >= mListName.size())
            return;

        if (selected) {
            if (!TextUtils.isEmpty(commonTabSetting.getTitleSelectedColor())) {
                mListName.get(position).setTextColor(Color.parseColor(commonTabSetting.getTitleSelectedColor()));
            } else {
                mListName.get(position).setTextColor(activity.getResources().getColor(R.color.theme_bgc));
            }

            if (!TextUtils.isEmpty(commonTabSetting.getIconSelectedColor())) {
                mListIcon.get(position).setTextColor(Color.parseColor(commonTabSetting.getIconSelectedColor()));
            } else {
                mListIcon.get(position).setTextColor(activity.getResources().getColor(R.color.theme_bgc));
            }
        } else {
            if (!TextUtils.isEmpty(commonTabSetting.getTitleColor())) {
                mListName.get(position).setTextColor(Color.parseColor(commonTabSetting.getTitleColor()));
            } else {
                mListName.get(position).setTextColor(Color.parseColor("#7A7E83"));
            }

            if (!TextUtils.isEmpty(commonTabSetting.getIconNormalColor())) {
                mListIcon.get(position).setTextColor(Color.parseColor(commonTabSetting.getIconNormalColor()));
            } else {
                mListIcon.get(position).setTextColor(Color.parseColor("#7A7E83"));
            }
        }

        // This relies on barInfos being at least as long as mListName, which holds while the tab
        // views come from these same infos.
        BarInfo info = barInfos.get(position);

        if (info == null) return;

        TextView textView = mListIcon.get(position);
        ImageView imageView = mListImgIcon.get(position);
        String defaultImageURL = info.getNormalImageUrl();
        int localDefaultImgFile = info.getDefaultImagePath();
        if (selected) {
            defaultImageURL = info.getSelectedImageUrl();
            localDefaultImgFile = info.getDefaultSelectImagePath();
        }
        // The text glyph is used only when the URL for this state is empty and a normal glyph
        // exists; even when selected the normal glyph text is shown, and only its color changes.
        // For example, a selected tab with no selected URL and normal glyph "x" shows "x" in the
        // selected color.
        if (TextUtils.isEmpty(defaultImageURL) && !TextUtils.isEmpty(barInfos.get(position).getNormalImage())) {

            textView.setVisibility(View.VISIBLE);
            imageView.setVisibility(View.GONE);

            textView.setText(barInfos.get(position).getNormalImage());
        } else {
            textView.setVisibility(View.GONE);
            imageView.setVisibility(View.VISIBLE);

            // Without a local drawable the method returns before any load, so the image view keeps
            // whatever it showed before.
            if (localDefaultImgFile == 0) return;

            Drawable drawableDefault = imageView.getContext().getResources().getDrawable(localDefaultImgFile);

            // The selected tint is always theme_bgc, whatever the tab setting says; the unselected
            // tint follows the title color or the grey fallback.
            if (selected) {
                drawableDefault.setColorFilter(activity.getResources().getColor(R.color.theme_bgc),
                        PorterDuff.Mode.SRC_ATOP);
            } else if (!TextUtils.isEmpty(commonTabSetting.getTitleColor())) {
                drawableDefault.setColorFilter(Color.parseColor(commonTabSetting.getTitleColor()),
                        PorterDuff.Mode.SRC_ATOP);
            } else {
                drawableDefault.setColorFilter(Color.parseColor("#7A7E83"),
                        PorterDuff.Mode.SRC_ATOP);
            }

            // Glide refuses to start a load for a destroyed activity, so the check comes right
            // before the request.
            if (activity.isDestroyed()) return;
            // The tinted local drawable is the error image, shown if the load fails or exceeds the
            // five-second timeout.
            GlideApp.with(activity).load(defaultImageURL)
                    .apply(RequestOptions.timeoutOf(5 * 1000).centerCrop().error(drawableDefault))
                    .override(Target.SIZE_ORIGINAL, Target.SIZE_ORIGINAL).into(imageView);
        }
    }

    /**
     * Pushes f onto the stack holding the current page and shows it with the open animation.
     * Nothing happens when no stack is found. The installed callback later pops the top page,
     * shows the page beneath it and passes the result to that page.
     */
    public void loadStackPage(final LifecycleFragment f, final AndroidUtil.EventCallback onRemovedCallback) {
        final Stack<LifecycleFragment> curStack = this.getStackOfCurList();
        if (curStack != null) {
            //singleTop且栈顶为同类页面时不再入栈
            if (f.isSingleTop()) {
                // getStackOfCurList only returns non-empty stacks, so lastElement cannot fail on
                // an empty stack here.
                LifecycleFragment topMsgPage = curStack.lastElement();
                String classLastName = topMsgPage.getClass().getName();
                String classCurName = f.getClass().getName();
                if (classLastName.equals(classCurName)) {
                    return;
                }
            }
            curStack.push(f);
            f.setOnRootRemoveNotifier(new LifecycleFragment.IntentCallback() {
                @Override
                public void onRemove(final int requestCode, final int resultCode, final Intent data) {
                    // When the pad detail pane is locked, the pop waits for handlePadLock. It
                    // happens only on onUnIntercepted; an intercepted request leaves the stack
                    // untouched.
                    if (activity instanceof PadMainActivity && ((PadMainActivity) activity).isDetailLocked()) {

                        ((PadMainActivity) activity).handlePadLock(new MainActivity.InterceptCallBack() {
                            @Override
                            public void onIntercepted() {
                            }

                            @Override
                            public void onUnIntercepted() {
                                reallyRemove(requestCode, resultCode, data);
                            }
                        });
                    } else {
                        reallyRemove(requestCode, resultCode, data);
                    }
                }

                void reallyRemove(int requestCode, int resultCode, Intent data) {
                    // This pops whatever is on top, not necessarily f, and the peek below needs at
                    // least one page left beneath it.
                    LifecycleFragment lastPage = curStack.pop();
                    addWebFragmentToPool(lastPage);

                    if (onRemovedCallback != null)
                        onRemovedCallback.onEvent();

                    LifecycleFragment topPage = curStack.peek();
                    // replaceList makes topPage the new curList, so the result below reaches the
                    // page now shown.
                    replaceList(topPage, FragmentTransaction.TRANSIT_FRAGMENT_CLOSE);

                    curList.onActivityResult(requestCode, resultCode, data);
                }
            });

            replaceList(f, FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
        }
    }

    /**
     * Animates only in portrait, and the RTL case mirrors the slide directions. In portrait LTR,
     * OPEN enters with slide_in_right and exits with slide_out_left, and CLOSE does the reverse.
     * When there is no current page, OPEN uses no exit animation. Landscape sets neither custom
     * animations nor a transition.
     */
    private synchronized void replaceList(LifecycleFragment to, int transition) {
        if (activity.isDestroyed()) return;

        FragmentTransaction ft = null;

        int nextAnim = R.anim.slide_out_left, preAnim = R.anim.slide_out_right;
        ft = mFragmentManager.beginTransaction();
        //fragment切换动画
        switch (transition) {
            case FragmentTransaction.TRANSIT_FRAGMENT_CLOSE:
                if (BaseApplication.getInstance().getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
                    if (DisplayUtil.isRTL()) {
                        ft.setCustomAnimations(R.anim.slide_in_right, R.anim.slide_out_left);
                    } else {
                        ft.setCustomAnimations(R.anim.slide_in_left, R.anim.slide_out_right);
                    }

                }

                break;
            case FragmentTransaction.TRANSIT_FRAGMENT_FADE:
                ft.setTransition(transition);
                break;

            case FragmentTransaction.TRANSIT_FRAGMENT_OPEN:
                if (BaseApplication.getInstance().getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
                    if (DisplayUtil.isRTL()) {
                        ft.setCustomAnimations(R.anim.slide_in_left, curList == null ? 0 : preAnim);
                    } else {
                        ft.setCustomAnimations(R.anim.slide_in_right, curList == null ? 0 : nextAnim);
                    }

                }
                break;
        }

        if (to != null) {
            if (!to.isAdded()) {
                ft.add(R.id.list_fragment, to);
            }
            ft.show(to);
        }

        if (curList != null && curList != to) {
            // FragmentWeb pages, FragmentTabBar included, stay in the manager hidden; any other
            // page type is removed from it.
            if (!(curList instanceof FragmentWeb)) {
                ft.remove(curList);
            } else
                ft.hide(curList);//TabBar,WEB直接隐藏
        }

        curList = to;
        ft.commitAllowingStateLoss();
    }

    /**
     * Pushes a pooled or new FragmentWeb onto the current stack without showing it. Before that,
     * the current web page's non-stack page is cleared. The activity parameter shadows the field
     * and is only used when a new instance has to be created.
     */
    public void initWebFragment(AppCompatActivity activity) {
        Stack<LifecycleFragment> stack = getStackOfCurList();
        if (stack == null) return;
        if (curList instanceof FragmentWeb) {
            ((FragmentWeb) curList).clearNonStackPage();
        }
        stack.push(getFragmentWebFromPool(activity));
    }

    /**
     * isProcess receives the clearDetailPad value that the web page passes when it pops.
     */
    public interface PopPageListener {
        void onPop(boolean isProcess);
    }

    //专门处理fragmentWeb跳转
    public void loadStackPage(final AppCompatActivity activity, final Intent intent, final PopPageListener onRemovedCallback) {
        // Used for web navigation. The intent's clearList flag first cuts the stack down: with
        // saveRootWhenClearList it keeps the root and pushes a web page. Without it, the stack is
        // emptied and replaced by a fresh tab bar for the old root's BarInfo. The new page is then
        // shown, and once attached it loads the intent.
        final Stack<LifecycleFragment> curStack = this.getStackOfCurList();
        if (curStack == null) return;
        if (curList instanceof FragmentWeb) {
            ((FragmentWeb) curList).clearNonStackPage();
        }

        FragmentWeb f = null;
        if (intent.getBooleanExtra("clearList", false)) {
            boolean saveRootWhenClear = intent.getBooleanExtra("saveRootWhenClearList", false);
            if (saveRootWhenClear) {
                f = getFragmentWebFromPool(activity);
            } else {
                // This branch requires the root to be a FragmentTabBar and the activity to be a
                // MainActivity; the new tab bar is taken before clearStack pools the old pages, so
                // it cannot be one of them.
                FragmentTabBar root = ((FragmentTabBar) curStack.get(0));
                f = getFragmentTabBarFromPool(root.barInfo);
                ((MainActivity) activity).shouldNotReloadList.add((FragmentTabBar) f);
            }
            // For example, with [T, W1, W2] and no save, T, W1 and W2 are pooled and the stack
            // becomes [T']. With save, W1 and W2 are pooled and the stack becomes [T, W].
            clearStack(curStack, !saveRootWhenClear);
        } else {
            f = getFragmentWebFromPool(activity);
        }

        curStack.push(f);

        // When the page asks to close, the pop is deferred behind the pad lock as in the other
        // loadStackPage. The top page is then popped and pooled, and the page beneath is shown
        // with the close animation. That page, if it is a web page, gets popCount and closeParam
        // through its own popPage.
        f.addOnRootRemoveNotifier(new FragmentWeb.PopPageListener() {
            @Override
            public void onPop(final int popCount, final String closeParam, final boolean clearDetailPad) {
                if (activity instanceof PadMainActivity && ((PadMainActivity) activity).isDetailLocked()) {
                    ((PadMainActivity) activity).handlePadLock(new MainActivity.InterceptCallBack() {
                        @Override
                        public void onIntercepted() {
                        }

                        @Override
                        public void onUnIntercepted() {
                            reallyPop(popCount, closeParam, clearDetailPad);
                        }
                    });
                } else {
                    reallyPop(popCount, closeParam, clearDetailPad);
                }
            }

            void reallyPop(int popCount, String closeParam, boolean finishPadDetail) {
                LifecycleFragment lastPage = curStack.pop();
                addWebFragmentToPool(lastPage);

                if (onRemovedCallback != null) onRemovedCallback.onPop(finishPadDetail);

                LifecycleFragment topPage = curStack.peek();

                replaceList(topPage, FragmentTransaction.TRANSIT_FRAGMENT_CLOSE);

                if (topPage instanceof FragmentWeb) {
                    ((FragmentWeb) topPage).popPage(popCount, closeParam, false, false);
                }
            }
        });

        final FragmentWeb finalF1 = f;
        // Fragment transactions run on the UI thread; when this is already the UI thread,
        // runOnUiThread runs the swap at once.
        activity.runOnUiThread(() -> replaceList(finalF1, FragmentTransaction.TRANSIT_FRAGMENT_OPEN));

        // The callback is retried until it returns true. Until the fragment is attached it has no
        // activity, so the intent is only loaded once it is attached and its web view reports
        // ready.
        AndroidUtil.intervalUntilSuccessOnMain(300, true, activity, () -> {
            if (finalF1.getActivity() == null) {
                return false;//还没replace，还没attach，重新尝试
            } else {
                WebViewReady.listenOnUiThread(finalF1, () -> finalF1.loadIntent(intent));
                return true;// 不再尝试
            }
        });
    }

    /**
     * Any other fragment type is ignored. Web pages are reset before they go into the pool, so a
     * reused page starts blank.
     */
    private void addWebFragmentToPool(Fragment f) {
        if (f instanceof FragmentWeb) {
            FragmentWeb web = (FragmentWeb) f;
            web.reSet();
            fragmentWebPool.add(new SoftReference<>(web));
        }
    }

    /**
     * Takes the first live plain FragmentWeb and skips tab bars, dropping cleared references on
     * the way. If none is found it creates a new page bound to the given activity.
     */
    private FragmentWeb getFragmentWebFromPool(Activity activity) {
        FragmentWeb web = null;
        Iterator<SoftReference<FragmentWeb>> it = fragmentWebPool.iterator();

        while (it.hasNext()) {
            SoftReference<FragmentWeb> softRef = it.next();
            if (softRef.get() == null) {
                it.remove();
            } else {
                if (softRef.get() instanceof FragmentTabBar) continue;
                web = softRef.get();
                it.remove();
                break;
            }
        }

        if (web == null) {
            web = new FragmentWeb();
            web.setActivity(activity);
        }
        return web;
    }

    /**
     * Takes the first live FragmentTabBar and rebinds it to barInfo, taking it out of
     * MainActivity's shouldNotReloadList. If none is found it creates a new one. The cast requires
     * the activity to be a MainActivity.
     */
    private FragmentTabBar getFragmentTabBarFromPool(BarInfo barInfo) {
        FragmentTabBar tabBar = null;
        Iterator<SoftReference<FragmentWeb>> it = fragmentWebPool.iterator();
        while (it.hasNext()) {
            SoftReference<FragmentWeb> softRef = it.next();
            if (softRef.get() == null) {
                it.remove();
            } else {
                if (!(softRef.get() instanceof FragmentTabBar)) continue;
                FragmentTabBar tabCandidate = (FragmentTabBar) softRef.get();
                tabCandidate.setBarInfo(barInfo);
                ((MainActivity) activity).shouldNotReloadList.remove(tabCandidate);
                tabBar = tabCandidate;
                it.remove();
                break;
            }
        }

        if (tabBar == null) {
            tabBar = new FragmentTabBar().setBarInfo(barInfo);
        }

        return tabBar;
    }

    /**
     * Delegates to the top page of the current stack when it is a FragmentWeb; otherwise nothing
     * happens.
     */
    public void popPage(int popCount, String popCloseParam, boolean processPage) {
        Stack<LifecycleFragment> stack = getStackOfCurList();
        if (stack != null) {
            LifecycleFragment topPage = stack.peek();
            if (topPage instanceof FragmentWeb) {
                ((FragmentWeb) topPage).popPage(popCount, popCloseParam, processPage, false);
            }
        }
    }

    /**
     * 获取当前列表页所在的stack
     *
     * @return 包含curList的stack，找不到时返回包含fakeCurList的stack，都找不到返回null
     */
    public Stack<LifecycleFragment> getStackOfCurList() {
        Stack<LifecycleFragment> rtn = null;

        // Both passes compare references and only look at non-empty stacks. So a non-null result
        // always has a top element that callers can peek. fakeCurList is the root kept by the last
        // clearStack call that saved one.
        for (Map.Entry<String, Stack<LifecycleFragment>> entry : listFragments.entrySet()) {
            Stack<LifecycleFragment> stack = entry.getValue();
            if (stack != null && stack.size() > 0) {
                for (Fragment f : stack) {
                    if (f == curList) {
                        rtn = stack;
                        //如果curList在某stack中,将该stack返回
                        break;
                    }
                }
            }
            if (rtn != null)
                break;
        }

        if (rtn == null) {
            for (Map.Entry<String, Stack<LifecycleFragment>> entry : listFragments.entrySet()) {
                Stack<LifecycleFragment> stack = entry.getValue();
                if (stack != null && stack.size() > 0) {
                    for (Fragment f : stack) {
                        if (f == fakeCurList) {
                            rtn = stack;
                            //如果fakeCurList在某stack中,将该stack返回
                            break;
                        }
                    }
                }
                if (rtn != null)
                    break;
            }
        }

        return rtn;
    }


    /**
     * FragmentTabBar roots count as well, since they are FragmentWeb instances.
     */
    public int getListWebViewCount() {
        int count = 0;
        for (Map.Entry<String, Stack<LifecycleFragment>> entry : listFragments.entrySet()) {
            Stack<LifecycleFragment> stack = entry.getValue();
            if (stack != null && stack.size() > 0) {
                for (Fragment f : stack) {
                    if (f instanceof FragmentWeb) {
                        count++;
                    }
                }
            }
        }
        return count;
    }

    /**
     * Matches by reference across every stack, not only the current one.
     */
    public boolean isFragmentInListArea(Fragment f) {
        for (Map.Entry<String, Stack<LifecycleFragment>> entry : listFragments.entrySet()) {
            Stack<LifecycleFragment> stack = entry.getValue();
            if (stack != null && stack.size() > 0) {
                for (Fragment child : stack) {
                    if (child == f)
                        return true;
                }
            }
        }

        return false;
    }

    public int getBarSize() {
        return barInfos.size();
    }


    /**
     * Cuts the current stack down to its root, then has the pad activity load a new message page.
     * The cast requires a PadMainActivity, and index is not read.
     */
    public void handleThroughWhenMessageInWorkBench(int index) {
        Stack<LifecycleFragment> curStack = getStackOfCurList();
        if (curStack == null) return;
        clearStack(curStack, false);
        ((PadMainActivity) activity).loadStackPage(FragmentMsg.newInstance(false), false, true);
    }

    /**
     * Cuts the current stack down to its root. A lone FragmentTabBar root is reset with its
     * BarInfo read before reSet and set again after, and the lone root is then refreshed. A null
     * current stack would fail at the size check.
     */
    public void onTabReselected(TabLayout.Tab tab) {
        Stack<LifecycleFragment> stack = this.getStackOfCurList();

        clearStack(stack, false);

        if (stack.size() == 1) {
            if (stack.get(0) instanceof FragmentTabBar) {
                BarInfo barInfo = ((FragmentTabBar) stack.get(0)).barInfo;
                ((FragmentTabBar) stack.get(0)).reSet();
                ((FragmentTabBar) stack.get(0)).setBarInfo(barInfo);
            }
            stack.get(0).refresh();
        }

        // The flag is forced to true so setTabSelected passes its same-tab check. The tab's own
        // value is restored afterwards.
        boolean selectAnyWay = tab.getSelectAnyWay();
        tab.setSelectAnyWay(true);
        setTabSelected(tab);
        tab.setSelectAnyWay(selectAnyWay);


    }

    /**
     * Looks only at each stack's root page; other root types and empty stacks are skipped.
     */
    public void reFreshCommonApp() {
        for (Stack<LifecycleFragment> s : listFragments.values()) {
            if (s.size() > 0 && s.get(0) instanceof FragmentMsg) {
                ((FragmentMsg) s.get(0)).showAppIcons();
            } else if (s.size() > 0 && s.get(0) instanceof FragmentTabBar) {
                ((FragmentTabBar) s.get(0)).showAppIcons();
            }
        }
    }

    /**
     * The stack that contains curList keeps its root, and every other stack is emptied. For
     * example, with "0": [A, B] where B is shown and "1": [C], the result is "0": [A] and "1": [].
     */
    public void clearAllStack() {

        for (Map.Entry<String, Stack<LifecycleFragment>> entry : listFragments.entrySet()) {
            boolean savePushedRoot = true;
            Stack<LifecycleFragment> stack = entry.getValue();
            for (LifecycleFragment target : stack) {
                // 发现当前展示的fragment
                if (target == curList)
                    savePushedRoot = false;
            }
            clearStack(entry.getValue(), savePushedRoot);
        }
    }
}
