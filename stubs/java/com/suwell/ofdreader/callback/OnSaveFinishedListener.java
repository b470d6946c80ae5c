/*
 * Stand-in for the Suwell OFD reader's save callback (com.suwell.ofdreader.callback.OnSaveFinishedListener).
 * The reader itself is not here; the app hands OFD files to whatever viewer is installed.
 */
package com.suwell.ofdreader.callback;

public interface OnSaveFinishedListener {
    void onSaveFinished(String filePath, boolean doSave);
}
