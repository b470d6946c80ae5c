package com.rentedex.cmp.common.utils;

import android.support.v4.content.FileProvider;

/**
 * The app's FileProvider: content:// Uris for its own files (getUriForFile) that other apps may
 * open.
 */
public class ContentUriProvider extends FileProvider {
}
