package com.elnovex.cache;

import android.graphics.Matrix;

/**
 * Source of the view transform (document to view) and its inverse (view to document) that a
 * cache draws with.
 */
public interface Transform {
    /**
     * Fills the caller's matrix instead of returning one, so callers can reuse it.
     */
    void getViewTransform(Matrix viewTransform);

    void getDocTransform(Matrix docTransform);
}
