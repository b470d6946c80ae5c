/*
 * Runs a callback on the UI thread once the web view of a CordovaActivity or a BaseFragment is
 * ready, with two overloads that follow the same steps. If the host is already ready, the callback
 * is only posted. When the crosswalk flag is set, an XWalkActivityDelegate is built by reflection
 * and the callback is queued in the static map under its host. The delegate's second Runnable
 * later drains that queue, and its onResume is triggered now or on the next resume or visibility.
 * If reflection fails, or crosswalk is off, the host is initialised, marked ready and the callback
 * run directly.
 */
package org.apache.cordova;

import android.app.Activity;
import android.os.Build;

import com.rentedex.cmp.common.base.LifecycleFragment;
import com.rentedex.cmp.common.extentions.AndroidKt;
import com.rentedex.cmp.common.extentions.AndroidUtil;

import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

public class WebViewReady {

    /**
     * Single no-argument notification run on the UI thread once the host's web view is usable.
     */
    public interface CallBack{
        void onReady();
    }

    public interface IdCallBack{
        void onReady(String pkId);
    }

    /**
     * Callbacks waiting for the crosswalk ready signal, keyed by the host object (activity or
     * fragment). A host's entry is removed after its list is run. CopyOnWriteArrayList lets a list
     * be iterated while another registration appends to it.
     */
    static final ConcurrentHashMap<Object, CopyOnWriteArrayList<CallBack>> callbacks = new ConcurrentHashMap<>();

    public static void listenOnUiThread(final CordovaActivity cordovaActivity, final CallBack callBack){
        // Already-ready hosts skip init(); the callback is only posted.
        if(cordovaActivity.isWebViewReady()){
            cordovaActivity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    callBack.onReady();
                }
            });
            return;
        }
        if (CordovaWebViewImpl.isCrosswalk.get()) {
            try {
                Class clz = Class.forName("org.xwalk.core.XWalkActivityDelegate");
                // Each waiting call builds its own delegate, but they share one list per host. The
                // first delegate to fire drains and removes the list. Any later one finds no entry
                // and returns at the null check.
                final Object obj = clz.getConstructor(Activity.class, Runnable.class, Runnable.class).newInstance(cordovaActivity,
                        new Runnable() {
                            @Override
                            public void run() {

                            }
                        },
                        new Runnable() {
                            @Override
                            public void run() {
                                cordovaActivity.runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        // With no entry for this host, nothing is initialised,
                                        // marked or called for this signal.
                                        CopyOnWriteArrayList<CallBack> list = callbacks.get(cordovaActivity);
                                        if(list==null){
                                            return;
                                        }
                                        // init() runs before the ready flag is set, so callbacks
                                        // see an initialised host. The isWebViewReady check keeps
                                        // the flag from being set twice.
                                        cordovaActivity.init();
                                        if(!cordovaActivity.isWebViewReady()){
                                            cordovaActivity.setWebViewReady(true);
                                        }
                                        for(CallBack o : list){
                                            o.onReady();
                                        }
                                        callbacks.remove(cordovaActivity);
                                    }
                                });
                            }
                        });

                // 在UI线程登记回调，等待crosswalk就绪后统一通知
                cordovaActivity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // Runs on the UI thread, the same thread as the drain, so creating and
                        // appending the list does not interleave with iterating it.
                        if(callbacks.get(cordovaActivity)==null){
                            callbacks.put(cordovaActivity, new CopyOnWriteArrayList<CallBack>());
                        }
                        callbacks.get(cordovaActivity).add(callBack);
                    }
                });

                // onResume on the delegate is invoked at once only if the activity is already
                // resumed. Otherwise it is deferred to the next resume.
                if (cordovaActivity.resumed.get()) {
                    try {
                        clz.getMethod("onResume").invoke(obj);
                    } catch (Exception e1) {
                        e1.printStackTrace();
                    }
                } else {
                    AndroidUtil.doOnResume(cordovaActivity, new AndroidUtil.EventCallback() {
                        @Override
                        public void onEvent() {
                            try {
                                clz.getMethod("onResume").invoke(obj);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    });
                }
            } catch (Exception e) {
                // Any reflection failure, such as the class or constructor not being found, clears
                // the shared crosswalk flag. Later calls then take the plain branch directly, and
                // this call initialises the host itself.
                CordovaWebViewImpl.isCrosswalk.set(false);
                cordovaActivity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        cordovaActivity.init();
                        if(!cordovaActivity.isWebViewReady()){
                            cordovaActivity.setWebViewReady(true);
                        }
                        callBack.onReady();
                    }
                });
            }
        }else{
            cordovaActivity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    cordovaActivity.init();
                    if(!cordovaActivity.isWebViewReady()){
                        cordovaActivity.setWebViewReady(true);
                    }
                    callBack.onReady();
                }
            });
        }
    }
    /**
     * 8.0及以上localstorage延迟500ms，以下800ms
     */
    public static long getLocalStorageDelayTime(){
        // Example: API 26 or higher gives 500 ms, API 25 gives 800 ms.
        return Build.VERSION.SDK_INT >= 26 ? 500 : 800;
    }

    /**
     * Fragment counterpart: it posts through the fragment's UI-thread helper, keys the map by the
     * fragment, and passes getActivity() to the delegate.
     */
    public static void listenOnUiThread(final BaseFragment fragment, final CallBack callBack){
        if(fragment.isWebViewReady()){
            AndroidKt.runOnUiThread(fragment, new Runnable() {
                @Override
                public void run() {
                    callBack.onReady();
                }
            });
            return;
        }
        if (CordovaWebViewImpl.isCrosswalk.get()) {
            try {
                Class clz = Class.forName("org.xwalk.core.XWalkActivityDelegate");
                final Object obj = clz.getConstructor(Activity.class, Runnable.class, Runnable.class).newInstance(fragment.getActivity(),
                        new Runnable() {
                            @Override
                            public void run() {

                            }
                        },
                        new Runnable() {
                            @Override
                            public void run() {
                                AndroidKt.runOnUiThread(fragment, new Runnable() {
                                    @Override
                                    public void run() {
                                        CopyOnWriteArrayList<CallBack> list = callbacks.get(fragment);
                                        if(list==null){
                                            return;
                                        }
                                        fragment.init();
                                        if(!fragment.isWebViewReady()){
                                            fragment.setWebViewReady(true);
                                        }
                                        for(CallBack o : list){
                                            o.onReady();
                                        }
                                        callbacks.remove(fragment);
                                    }
                                });
                            }
                        });

                // 在UI线程登记回调，等待crosswalk就绪后统一通知
                AndroidKt.runOnUiThread(fragment, new Runnable() {
                    @Override
                    public void run() {
                        if(callbacks.get(fragment)==null){
                            callbacks.put(fragment, new CopyOnWriteArrayList<CallBack>());
                        }
                        callbacks.get(fragment).add(callBack);
                    }
                });

                // The fragment's visible flag plays the role the activity's resumed flag plays
                // above.
                if (fragment.visible) {
                    try {
                        clz.getMethod("onResume").invoke(obj);
                    } catch (Exception e1) {
                        e1.printStackTrace();
                    }
                } else {
                    fragment.addOnVisibleListener(new LifecycleFragment.VisibleListener() {
                        @Override
                        public void onVisible(boolean visible) {
                            if(visible){
                                try {
                                    clz.getMethod("onResume").invoke(obj);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                                // The listener removes itself after the first visible=true event,
                                // so it triggers onResume once. Events with visible=false are
                                // ignored and keep it registered.
                                fragment.removeOnVisibleListener(this);
                            }
                        }
                    });
                }
            } catch (Exception e) {
                CordovaWebViewImpl.isCrosswalk.set(false);
                AndroidKt.runOnUiThread(fragment, new Runnable() {
                    @Override
                    public void run() {
                        fragment.init();
                        if(!fragment.isWebViewReady()){
                            fragment.setWebViewReady(true);
                        }
                        callBack.onReady();
                    }
                });
            }
        }else{
            AndroidKt.runOnUiThread(fragment, new Runnable() {
                @Override
                public void run() {
                    fragment.init();
                    if(!fragment.isWebViewReady()){
                        fragment.setWebViewReady(true);
                    }
                    callBack.onReady();
                }
            });
        }
    }
}
