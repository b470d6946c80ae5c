package com.rentedex.cmp;

/**
 * The JVM's system class loader for the start command (-Djava.system.class.loader). On a device the system class
 * loader holds the framework; under Robolectric the framework's classes live in the sandbox. Resources made with the
 * public constructor (the app's skin resources) look drawable classes named in framework XML (a ProgressBar's
 * AnimationScaleListDrawable) up through the system class loader: this one hands android.* and com.android.internal.*
 * names to the sandbox of the calling thread.
 */
public class SandboxSystemClassLoader extends ClassLoader {

    public SandboxSystemClassLoader(ClassLoader parent) {
        super(parent);
    }

    @Override
    protected Class<?> loadClass(String name, boolean resolve) throws ClassNotFoundException {
        // Only framework names are redirected; every other name takes the usual parent-first
        // lookup.
        if (name.startsWith("android.") || name.startsWith("com.android.internal.")) {
            ClassLoader sandbox = Thread.currentThread().getContextClassLoader();
            // The context loader is used only when it is a Robolectric loader other than this one.
            // Otherwise, as on a thread outside the sandbox, the name goes to the parent, and the
            // call never loops back into this loader.
            if (sandbox != null && sandbox != this && sandbox.getClass().getName().startsWith("org.robolectric.")) {
                return sandbox.loadClass(name);
            }
        }
        return super.loadClass(name, resolve);
    }
}
