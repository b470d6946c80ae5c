package com.almetix.iapppdf.ui.viewer.views;

import android.os.Bundle;
import android.os.CancellationSignal;
import android.os.ParcelFileDescriptor;
import android.print.PageRange;
import android.print.PrintAttributes;
import android.print.PrintDocumentAdapter;
import android.print.PrintDocumentInfo;

import com.almetix.iapppdf.ui.viewer.IAppPDFActivity;

import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Hands the open document, as saved, to the print framework.
 */
public class MyPrintDocumentAdapter extends PrintDocumentAdapter {
    private final IAppPDFActivity activity;
    private final int pageCount;

    public MyPrintDocumentAdapter(IAppPDFActivity activity, int pageCount) {
        this.activity = activity;
        this.pageCount = pageCount;
    }

    @Override
    public void onLayout(PrintAttributes oldAttributes, PrintAttributes newAttributes, CancellationSignal cancel,
                         LayoutResultCallback callback, Bundle extras) {
        // A cancelled layout is answered with onLayoutCancelled, and no document info is built.
        if (cancel.isCanceled()) {
            callback.onLayoutCancelled();
            return;
        }
        // The page count comes from the constructor and is not counted from the file.
        PrintDocumentInfo info = new PrintDocumentInfo.Builder(IAppPDFActivity.fileName)
                .setContentType(PrintDocumentInfo.CONTENT_TYPE_DOCUMENT).setPageCount(pageCount).build();
        // The second argument tells the framework the content changed only when the print
        // attributes differ.
        callback.onLayoutFinished(info, !newAttributes.equals(oldAttributes));
    }

    @Override
    public void onWrite(PageRange[] pages, ParcelFileDescriptor destination, CancellationSignal cancel,
                        WriteResultCallback callback) {
        // The saved file is copied whole, whatever page range was asked for, so the result always
        // reports all pages.
        InputStream in = null;
        OutputStream out = null;
        try {
            in = new FileInputStream(activity.savePath);
            out = new FileOutputStream(destination.getFileDescriptor());
            byte[] buf = new byte[8192];
            int n;
            while ((n = in.read(buf)) > 0) {
                // Checked before each block is written, so no block goes out once a cancel is
                // seen.
                if (cancel.isCanceled()) {
                    callback.onWriteCancelled();
                    return;
                }
                out.write(buf, 0, n);
            }
            callback.onWriteFinished(new PageRange[]{PageRange.ALL_PAGES});
        } catch (IOException e) {
            // A missing or unreadable save file ends here as a failed write.
            callback.onWriteFailed(e.toString());
        } finally {
            // Both streams are closed on every path, including cancel.
            try {
                if (in != null) in.close();
                if (out != null) out.close();
            } catch (IOException ignored) {
            }
        }
    }
}
