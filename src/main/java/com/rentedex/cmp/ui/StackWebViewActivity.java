/*
 * A WebViewActivity whose live instances are kept in a static stack. This lets a page close
 * several stacked web screens at once. When the top fragment's root is removed, an activity opened
 * with REQUEST_CODE_CLOSE returns the page count and a parameter. Its parent then pops those pages
 * in onActivityResult.
 */
package com.rentedex.cmp.ui;

import android.content.Intent;
import android.os.Bundle;

import com.rentedex.cmp.common.utils.LogUtils;
import com.rentedex.cmp.ui.main.ftagment.FragmentWeb;

import java.util.Stack;

public class StackWebViewActivity extends WebViewActivity {

    /**
     * 1024 << 2 = 4096 is the request code that marks a child as part of the stack. The result
     * code is 1024 >> 2 = 256.
     */
    public static final int REQUEST_CODE_CLOSE = 1024 << 2;

    public static final int RESULT_CODE_CLOSE = 1024 >> 2;

    public static final Stack<StackWebViewActivity> activityStack = new Stack<>();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Before this activity is pushed, the previous top is told to clear its non-stack pages.
        // The stack holds every instance created until onDestroy removes it.
        if(activityStack.size()>0&&activityStack.peek().fragment!=null){
            ((FragmentWeb) activityStack.peek().fragment).clearNonStackPage();
        }
        activityStack.push(this);
        if(fragment != null)
        ((FragmentWeb) fragment).addOnRootRemoveNotifier((backPageNum, backParam, pop) -> {
            // Only a child started with REQUEST_CODE_CLOSE reports pageNum and backParam. Any
            // other instance just finishes.
            if(fragment.getRequestCode() == REQUEST_CODE_CLOSE){
                Intent intent = new Intent();
                intent.putExtra("pageNum",backPageNum);
                intent.putExtra("backParam",backParam);
                setResult(RESULT_CODE_CLOSE,intent);
            }
            finish();
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        LogUtils.d(TAG, "onActivityResult : intent = "+intent);
        // A child that closed with RESULT_CODE_CLOSE asks this activity to pop pageNum pages,
        // passing backParam. A missing pageNum reads as 0.
        if(RESULT_CODE_CLOSE == resultCode){
            int pageNum = intent.getIntExtra("pageNum",0);
            String backParam = intent.getStringExtra("backParam");
            ((FragmentWeb)fragment).popPage(pageNum,backParam,false,false);
        }
        super.onActivityResult(requestCode, resultCode, intent);
    }

    @Override
    public void startActivityForResult(Intent intent, int requestCode, Bundle options) {
        super.startActivityForResult(intent, requestCode, options);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        activityStack.remove(this);
    }

    public static final int MAX_WEBVIEW_COUNT = 10;

    @Override
    public void setSwipeAble(boolean swipeAble) {
        // Swiping back is turned off whenever the fragment holds two or more pages, whatever value
        // was requested.
        if(((FragmentWeb)fragment).pageInfoStack.size()>= 2){
            swipeAble = false;
        }
        super.setSwipeAble(swipeAble);
    }
}
