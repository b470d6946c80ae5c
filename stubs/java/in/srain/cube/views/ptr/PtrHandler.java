// Stand-in for the Ultra-Pull-To-Refresh library (in.srain.cube.views.ptr, load-more fork; not served).
package in.srain.cube.views.ptr;

import android.view.View;

public interface PtrHandler {

    boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header);

    void onRefreshBegin(PtrFrameLayout frame);
}
