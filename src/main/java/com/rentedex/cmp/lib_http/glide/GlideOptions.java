package com.rentedex.cmp.lib_http.glide;

import com.bumptech.glide.request.RequestOptions;

/**
 * What Glide's annotation processor generates as the app's request options (written by hand; CMPAppGlideModule
 * adds no option extensions, so it adds nothing to RequestOptions).
 */
public final class GlideOptions extends RequestOptions implements Cloneable {
}
