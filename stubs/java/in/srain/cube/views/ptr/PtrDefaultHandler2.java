// Stand-in for the Ultra-Pull-To-Refresh library (in.srain.cube.views.ptr, load-more fork; not served).
package in.srain.cube.views.ptr;

import android.view.View;

/** Also loads more when the content is scrolled to its bottom. */
public abstract class PtrDefaultHandler2 extends PtrDefaultHandler implements PtrHandler2 {

    public static boolean checkContentCanBePulledUp(PtrFrameLayout frame, View content, View footer) {
        return content == null || !content.canScrollVertically(1);
    }

    @Override
    public boolean checkCanDoLoadMore(PtrFrameLayout frame, View content, View footer) {
        return checkContentCanBePulledUp(frame, content, footer);
    }
}
