// Stand-in for the Ultra-Pull-To-Refresh library (in.srain.cube.views.ptr, load-more fork; not served).
package in.srain.cube.views.ptr;

import android.view.View;

/** Refreshes only when the content is scrolled to its top. */
public abstract class PtrDefaultHandler implements PtrHandler {

    public static boolean checkContentCanBePulledDown(PtrFrameLayout frame, View content, View header) {
        return content == null || !content.canScrollVertically(-1);
    }

    @Override
    public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
        return checkContentCanBePulledDown(frame, content, header);
    }
}
