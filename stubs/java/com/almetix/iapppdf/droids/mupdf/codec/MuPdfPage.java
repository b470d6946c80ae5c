/*
 * Stand-in for a page of the iAppPDF document engine (native MuPDF): size, rendering and text
 * search, handed on to pdfbox-android.
 */
package com.almetix.iapppdf.droids.mupdf.codec;

import android.graphics.Bitmap;
import android.graphics.RectF;

import com.almetix.iapppdf.common.bitmaps.ByteBufferBitmap;
import com.almetix.iapppdf.core.ViewState;
import com.tom_roush.pdfbox.pdmodel.PDDocument;
import com.tom_roush.pdfbox.pdmodel.PDPage;
import com.tom_roush.pdfbox.rendering.PDFRenderer;
import com.tom_roush.pdfbox.text.PDFTextStripper;
import com.tom_roush.pdfbox.text.TextPosition;

import java.io.IOException;
import java.io.StringWriter;
import java.util.ArrayList;
import java.util.List;

public class MuPdfPage {
    private final MuPdfDocument doc;
    private final long pageHandle;

    MuPdfPage(MuPdfDocument doc, long pageHandle) {
        this.doc = doc;
        this.pageHandle = pageHandle;
    }

    /** opens page pageNo (1-based) of the document and returns its handle */
    public static long open(long docHandle, int pageNo) {
        PDDocument d = MuPdfDocument.get(docHandle);
        return MuPdfDocument.put(d.getPage(pageNo - 1), docHandle);
    }

    public static void free(long docHandle, Long pageHandle) {
    }

    public long getPageHandle() {
        return pageHandle;
    }

    private PDPage page() {
        return MuPdfDocument.get(pageHandle);
    }

    public int getWidth() {
        return (int) page().getMediaBox().getWidth();
    }

    public int getHeight() {
        return (int) page().getMediaBox().getHeight();
    }

    /** renders the part of the page given by pageSliceBounds (0..1 of the page) at width x height */
    public ByteBufferBitmap renderBitmap(ViewState viewState, int width, int height, RectF pageSliceBounds) {
        int index = doc.pdf().getPages().indexOf(page());
        Bitmap out = Bitmap.createBitmap(Math.max(1, (int) (width * pageSliceBounds.width())),
                Math.max(1, (int) (height * pageSliceBounds.height())), Bitmap.Config.ARGB_8888);
        try {
            float scale = width / page().getMediaBox().getWidth();
            Bitmap full = new PDFRenderer(doc.pdf()).renderImage(index, scale);
            int x = (int) (pageSliceBounds.left * full.getWidth());
            int y = (int) (pageSliceBounds.top * full.getHeight());
            android.graphics.Canvas c = new android.graphics.Canvas(out);
            c.drawBitmap(full, -x, -y, null);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        return ByteBufferBitmap.get(out);
    }

    /** bounds (left, top, right, bottom from the page's top) of each place where text is found */
    public List<RectF> searchText1(final String text) {
        final List<RectF> found = new ArrayList<>();
        final int index = doc.pdf().getPages().indexOf(page());
        try {
            PDFTextStripper stripper = new PDFTextStripper() {
                @Override
                protected void writeString(String s, List<TextPosition> positions) throws IOException {
                    int from = 0;
                    int at;
                    while (text.length() > 0 && (at = s.indexOf(text, from)) >= 0) {
                        TextPosition a = positions.get(at);
                        TextPosition b = positions.get(at + text.length() - 1);
                        float top = a.getYDirAdj() - a.getHeightDir();
                        found.add(new RectF(a.getXDirAdj(), top, b.getXDirAdj() + b.getWidthDirAdj(), a.getYDirAdj()));
                        from = at + text.length();
                    }
                }
            };
            stripper.setStartPage(index + 1);
            stripper.setEndPage(index + 1);
            stripper.writeText(doc.pdf(), new StringWriter());
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        return found;
    }
}
