package com.rentedex.cmp.plugins.file.ui;

import android.support.v4.app.Fragment;

/**
 * The card bag's picker: like MyAndDeviceFileSelectFragment (my files page and device files), over the PDF
 * device file list.
 */
public class MyAndPDFFileSelectFragment extends MyAndDeviceFileSelectFragment {

    @Override
    protected Fragment newDeviceFileFragment() {
        // The returned fragment must be a PDFDeviceFileFragment, because notifyDeviceFiles and
        // deviceFilesBack cast to that type.
        return new PDFDeviceFileFragment();
    }

    @Override
    protected void notifyDeviceFiles(Fragment deviceFileFragment) {
        ((PDFDeviceFileFragment) deviceFileFragment).notifyDataSetChanged();
    }

    @Override
    protected boolean deviceFilesBack(Fragment deviceFileFragment) {
        return ((PDFDeviceFileFragment) deviceFileFragment).handlePhysicalBack();
    }
}
