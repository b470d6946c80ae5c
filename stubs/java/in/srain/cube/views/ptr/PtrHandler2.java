// Stand-in for the Ultra-Pull-To-Refresh library (in.srain.cube.views.ptr, load-more fork; not served).
package in.srain.cube.views.ptr;

import android.view.View;

public interface PtrHandler2 extends PtrHandler {

    boolean checkCanDoLoadMore(PtrFrameLayout frame, View content, View footer);

    void onLoadMoreBegin(PtrFrameLayout frame);
}
