/*
 * Switches an activity's window between translucent and opaque by calling hidden Activity methods
 * through reflection. The opaque path calls convertFromTranslucent and sets a white window
 * background. The translucent path picks a branch by API level and then sets a transparent
 * background. Both translucent branches find the nested TranslucentConversionListener type by name
 * and build a dynamic proxy for it, whose handler forwards to a weakly held
 * PageTranslucentListener. Every reflective failure is swallowed, so the background change still
 * happens even when the conversion did not.
 */
package com.rentedex.cmp.lib_swipeclose;

import android.app.Activity;
import android.app.ActivityOptions;
import android.os.Build;

import com.rentedex.cmp.common.utils.LogUtils;

import java.lang.ref.WeakReference;
import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;

/**
 * 此类是为了通过反射，将窗口设置为透明或正常;
 */

public class WindowIsTranslucentSetUtil {
    /**
     * 仅仅只有一个私有构造方法，不允许实例化；
     */
    private WindowIsTranslucentSetUtil() {
    }

    /**
     * 将activity窗口由透明变为正常
     * @param activity
     */
    public static void convertActivityFromTranslucent(Activity activity) {
        // Any failure, including a missing method, is ignored, and the white background below is
        // still applied.
        try {
            Method method = Activity.class.getDeclaredMethod("convertFromTranslucent");
            method.setAccessible(true);
            method.invoke(activity);
        } catch (Throwable t) {
        }

        activity.getWindow().setBackgroundDrawableResource(android.R.color.white);
        LogUtils.d("TranslucentSetUtil","set not trans");
    }

    /**
     * 通过反射方式将activity变为透明
     * @param mActivity
     */
    public static void convertActivityToTranslucent(Activity mActivity,PageTranslucentListener pageTranslucentListener) {
        // Lollipop and later use the two-argument convertToTranslucent, which also takes the
        // activity's options; older releases use the one-argument form.
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP){
            convertActivityToTranslucentAfterL(mActivity, pageTranslucentListener);
        } else {
            convertActivityToTranslucentBeforeL(mActivity, pageTranslucentListener);
        }

        mActivity.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        LogUtils.d("TranslucentSetUtil","set trans");
    }

    private static void convertActivityToTranslucentAfterL(Activity activity, PageTranslucentListener pageTranslucentListener) {
        try {
            // The activity's own options are read through reflection and passed back unchanged as
            // the second argument of convertToTranslucent.
            Method getActivityOptions = Activity.class.getDeclaredMethod("getActivityOptions");
            getActivityOptions.setAccessible(true);
            Object options = getActivityOptions.invoke(activity);
            Class[] classes = Activity.class.getDeclaredClasses();
            Class mTranslucentConversionListener = null;
            // Keeps the last nested class whose simple name contains the text. If none matches,
            // the type stays null, proxy creation throws, and the catch swallows the error.
            for (Class clazz : classes) {
                if (clazz.getSimpleName().contains("TranslucentConversionListener")) {
                    mTranslucentConversionListener = clazz;
                }
            }
            // The listener is held weakly, so the proxy does not keep the caller alive; once the
            // listener is collected, callbacks are dropped.
            InvocationHandler invocationHandler = new MyInvocationHandler(new WeakReference<>(pageTranslucentListener));
            Object mProxy = Proxy.newProxyInstance(Activity.class.getClassLoader(), new Class[]{mTranslucentConversionListener}, invocationHandler);
            Method convertToTranslucent = Activity.class.getDeclaredMethod("convertToTranslucent", mTranslucentConversionListener, ActivityOptions.class);
            convertToTranslucent.setAccessible(true);
            convertToTranslucent.invoke(activity, mProxy, options);
        } catch (Throwable t) {
        }
    }

    public static void convertActivityToTranslucentBeforeL(Activity activity, final PageTranslucentListener pageTranslucentListener) {
        try {
            Class[] classes = Activity.class.getDeclaredClasses();
            Class mTranslucentConversionListener = null;
            for (Class clazz : classes) {
                if (clazz.getSimpleName().contains("TranslucentConversionListener")) {
                    mTranslucentConversionListener = clazz;
                }
            }
            InvocationHandler invocationHandler = new MyInvocationHandler(new WeakReference<>(pageTranslucentListener));
            Object mProxy = Proxy.newProxyInstance(Activity.class.getClassLoader(), new Class[]{mTranslucentConversionListener}, invocationHandler);
            // Looks up the one-argument form of convertToTranslucent, using the listener type
            // found above as its parameter type.
            Method method = Activity.class.getDeclaredMethod("convertToTranslucent", mTranslucentConversionListener);
            method.setAccessible(true);
            method.invoke(activity,new Object[]{null});
        } catch (Throwable t) {
        }
    }

    /**
     * Every method call on the proxy comes here and is treated as a completion callback whose
     * first argument is a boolean.
     */
    static class MyInvocationHandler implements InvocationHandler {

        private static final String TAG = "MyInvocationHandler";
        private WeakReference<PageTranslucentListener> listener;

        public MyInvocationHandler(WeakReference<PageTranslucentListener> pageTranslucentListener) {
            this.listener = pageTranslucentListener;
        }

        @Override
        public Object invoke(Object proxy, Method method, Object[] args) throws Throwable {
            try {
                // Notifies only when the first argument is true. A null argument array or a
                // non-boolean value throws inside the try and is printed, and null is returned
                // either way.
                if ((boolean) args[0]) {
                    if (listener.get() != null) {
                        listener.get().onPageTranslucent();
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            return null;
        }
    }

    /**
     * Implemented by callers that need to know when the window has become translucent.
     */
    public interface PageTranslucentListener {
        void onPageTranslucent();
    }


}
