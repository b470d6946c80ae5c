/*
 * Tracks editing of the viewer's open document through one controller, reaching the document
 * through the decode service and its pages through handles kept in the activity's static page map
 * under 1-based keys. Each edit goes to the native MuPdfDocument calls and then marks the document
 * handle in a static set that every instance shares, which isDocumentModified reads and a
 * successful saveDocument clears. Insert methods with many overloads funnel into two builders:
 * insertImage for bitmap stamps and vectorAnnot for drawn vectors. Positions given from the page's
 * top are flipped to bottom-based units before they reach the builders.
 */
package com.almetix.iapppdf.company.imagecontrol;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.RectF;

import com.almetix.iapppdf.droids.mupdf.codec.MuPdfDocument;
import com.almetix.iapppdf.droids.mupdf.codec.MuPdfPage;
import com.almetix.iapppdf.ui.viewer.IAppPDFActivity;
import com.almetix.iapppdf.ui.viewer.ViewerActivityController;
import com.almetix.pdfservice.SignaturePosition;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashSet;
import java.util.Locale;
import java.util.Set;

/**
 * Edits the open document for the viewer: annotations (text, sound, images, vectors), form
 * fields and signatures, and saves it. Pages are 0-based; positions are in page units from the
 * page's bottom-left corner unless a method says otherwise. Annotation info is kept as
 * "subtype;author;date".
 */
public class PDFEditManager {
    /**
     * Handles of documents changed since their last saveDocument; static, so all instances and all
     * open documents share it.
     */
    private static final Set<Long> modified = new HashSet<Long>();

    private final Intent intent;
    private final IAppPDFActivity activity;
    private final ViewerActivityController controller;

    public PDFEditManager(Intent intent, IAppPDFActivity activity, ViewerActivityController controller) {
        this.intent = intent;
        this.activity = activity;
        this.controller = controller;
    }

    private MuPdfDocument doc() {
        return controller.getDecodeService().document;
    }

    private long docHandle() {
        return doc().getDocumentHandle();
    }

    private void changed() {
        modified.add(docHandle());
    }

    private static String now() {
        return new SimpleDateFormat("yyyyMMddHHmmss", Locale.US).format(new Date());
    }

    // ---- pages ----
    /** the page's handle, opened once and kept with the viewer's, which frees them on close */
    public long getPageHandle(int page) {
        // Keys are page + 1, so page 0 is stored and opened as page 1.
        Long handle = IAppPDFActivity.pageHandles.get(page + 1);
        if (handle == null) {
            handle = MuPdfPage.open(docHandle(), page + 1);
            IAppPDFActivity.pageHandles.put(page + 1, handle);
        }
        return handle;
    }

    public RectF getPageBounds(int page) {
        // The native bounds come as left, top-or-bottom, right and the other edge, so width is
        // b[2] - b[0] and height b[3] - b[1].
        float[] b = MuPdfDocument.getPageBounds(getPageHandle(page));
        return new RectF(b[0], b[1], b[2], b[3]);
    }

    public int getPageRotate(int page) {
        return MuPdfDocument.getPageRotate(getPageHandle(page));
    }

    /** sets the viewer's current page size from the page being written on */
    public void setActWAndH() {
        // Uses the activity's insertPageNo, not a parameter, and writes static fields that every
        // viewer instance reads.
        RectF r = getPageBounds(activity.insertPageNo);
        IAppPDFActivity.actWidth = r.width();
        IAppPDFActivity.actHeight = r.height();
    }

    public void refreshDocument() {
        activity.view.redrawView();
    }

    public void refreshPage(int page) {
        activity.view.redrawView();
    }

    public void updatePage(int page) {
        MuPdfDocument.updatePage(docHandle(), page);
        activity.view.redrawView();
    }

    public void updateState() {
        refreshDocument();
    }

    // ---- annotations ----
    public String[] parseAnnotInfo2String(String info) {
        // The limit -1 keeps trailing empty fields, and the result always has three slots: "Text"
        // gives {"Text", "", ""}, "Stamp;u;" gives {"Stamp", "u", ""}, and anything after a third
        // ';' is dropped.
        String[] parts = info.split(";", -1);
        String[] out = new String[]{"", "", ""};
        for (int i = 0; i < Math.min(parts.length, out.length); i++) out[i] = parts[i];
        return out;
    }

    private static String info(String subType, String author, String date) {
        // Null author or date are written as empty, so info("Stamp", "u", null) gives "Stamp;u;".
        // An author containing ';' would move the later fields when parsed back.
        return subType + ";" + (author == null ? "" : author) + ";" + (date == null ? "" : date);
    }

    /** a text annotation whose top-left corner is at x, y */
    public long insertAnnotByPosBat(String content, String type, int page, float x, float y, String date,
                                    String title, String author) {
        changed();
        // The info string always records the subtype as "Text", whatever type is passed in.
        return MuPdfDocument.insertTextAnnot(getPageHandle(page), x, y, content, author, date,
                info("Text", author, date));
    }

    public long insertAnnotByPos(String author, String content, int page, float x, float y, String date) {
        return insertAnnotByPosBat(content, "Text", page, x, y, date, "", author);
    }

    public long insertSoundByPosNew(String path, int page, float x, float y, String author, byte[] data, int rate,
                                    int channels, int bits) {
        return insertSoundByPosNewBat(path, page, x, y, author, data, rate, channels, bits, now());
    }

    public long insertSoundByPosNewBat(String path, int page, float x, float y, String author, byte[] data,
                                       int rate, int channels, int bits, String date) {
        changed();
        // The sound is stored as a text annotation whose content is the file path; only the info
        // subtype marks it as "Sound".
        long h = MuPdfDocument.insertTextAnnot(getPageHandle(page), x, y, path, author, date,
                info("Sound", author, date));
        return h;
    }

    private long insertImage(String imagePath, int page, float x, float y, float width, float height, String author,
                             String date, String vector) {
        Bitmap image;
        // try-with-resources closes the stream whether or not decoding succeeds.
        try (java.io.FileInputStream in = new java.io.FileInputStream(imagePath)) {
            image = BitmapFactory.decodeStream(in);
        } catch (IOException e) {
            image = null;
        }
        // A missing, unreadable or undecodable file returns 0 and leaves the document unmarked, so
        // callers must treat 0 as nothing inserted.
        if (image == null) {
            return 0;
        }
        changed();
        return MuPdfDocument.insertImageAnnot(docHandle(), getPageHandle(page), image, x, y, width, height, author,
                date, info("Stamp", author, date), vector);
    }

    public long insertImageByPosBat(String imagePath, int page, float x, float y, float width, float height,
                                    String author, String date, int swtich, String content) {
        return insertImage(imagePath, page, x, y, width, height, author, date, null);
    }

    public long insertImageByPosBatWithPNG(String imagePath, int page, float x, float y, float width, float height,
                                           int imageWidth, int imageHeight, String author, String date, byte[] rgb,
                                           int bits) {
        return insertImage(imagePath, page, x, y, width, height, author, date, null);
    }

    public long insertImageByPosWithPNG(String imagePath, int page, float x, float y, float width, float height,
                                        int imageWidth, int imageHeight, String author, byte[] rgb, int bits) {
        return insertImage(imagePath, page, x, y, width, height, author, now(), null);
    }

    /** an image whose top-left corner is at x, y measured from the page's top */
    public long insertImageByPos(String imagePath, int page, float x, float y, float width, float height,
                                 String author) {
        float pageHeight = getPageBounds(page).height();
        // Converts the top edge measured from the page's top to the bottom edge measured from the
        // bottom: on a page 842 high, y 100 and height 50 give 842 - 100 - 50 = 692.
        return insertImage(imagePath, page, x, pageHeight - y - height, width, height, author, now(), null);
    }

    public long insertImageByPos(String imagePath, int page, float x, float y, float width, float height,
                                 String author, String keySN) {
        return insertImageByPos(imagePath, page, x, y, width, height, author);
    }

    public long insertImageToSignature(String imagePath, int page, float x, float y, float width, float height,
                                       String author) {
        return insertImageByPos(imagePath, page, x, y, width, height, author);
    }

    public void insertImageByPosWithType(int page, File file, float left, float top, float width, float height,
                                         String type) {
        insertImageByPos(file.getPath(), page, left, top, width, height, IAppPDFActivity.userName);
    }

    /** the image at each position, scaled by scale */
    public void insertImageByPos(String imagePath, float scale, ArrayList<SignaturePosition> positions) {
        for (SignaturePosition p : positions) {
            // SignaturePosition pages are 1-based, hence pageNo - 1; scale changes only the size,
            // not the position.
            insertImageByPos(imagePath, p.pageNo - 1, p.x, p.y, p.width * scale, p.height * scale,
                    IAppPDFActivity.userName);
        }
    }

    /** the image centred on the first place where text stands */
    public void insertImageInText(String imagePath, String text, float width, float height) {
        for (int i = 0; i < doc().getPageCount(); i++) {
            MuPdfPage page = doc().getPage(i);
            // The return after the first hit ends both loops, so only the first match in page
            // order gets an image. Example: a match centred at 200, 300 with width 100 and height
            // 40 places the image at x 150, y 280, which insertImageByPos treats as measured from
            // the top.
            for (RectF r : page.searchText1(text)) {
                insertImageByPos(imagePath, i, r.centerX() - width / 2, r.centerY() - height / 2, width, height,
                        IAppPDFActivity.userName);
                return;
            }
        }
    }

    private long vectorAnnot(String vector, int page, float x, float y, float width, float height, String author) {
        changed();
        // A 1 by 1 bitmap stands in for the image because the native call needs one; the drawing
        // itself travels in vector. The info subtype is "Sign".
        Bitmap blank = Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888);
        return MuPdfDocument.insertImageAnnot(docHandle(), getPageHandle(page), blank, x, y, width, height, author,
                now(), info("Sign", author, now()), vector);
    }

    public long insertVectorByPos(String vector, int page, float x, float y, float width, float height,
                                  String author, String keySN) {
        return vectorAnnot(vector, page, x, y, width, height, author);
    }

    public long insertVectorByPosBat(String vector, int page, float x, float y, float width, float height,
                                     String author, String date, String color, int swtich, String content) {
        return vectorAnnot(vector, page, x, y, width, height, author);
    }

    public void insertLineByPos(int page, float left, float bottom, float right, float top, String author) {
        // The box uses min and abs, so endpoints given right to left still give a positive size:
        // left 100, right 50 gives x 50 and width 50, while the vector keeps the points in the
        // order given.
        vectorAnnot("L " + left + " " + bottom + " " + right + " " + top, page, Math.min(left, right),
                Math.min(bottom, top), Math.abs(right - left), Math.abs(top - bottom), author);
    }

    public void insertRectByPos(int page, float left, float bottom, float right, float top, String author) {
        // Expects left <= right and bottom <= top; otherwise width or height comes out negative.
        vectorAnnot("R " + left + " " + bottom + " " + right + " " + top, page, left, bottom, right - left,
                top - bottom, author);
    }

    public void updateVector(String author, String vector, int page, long annot) {
        // The old rectangle (x0, y0, x1, y1) is read before the delete, since it is needed to size
        // the replacement. The new handle is not returned, so callers holding annot must look it
        // up again.
        float[] r = MuPdfDocument.getAnnotRect(annot);
        MuPdfDocument.deleteAnnot(annot);
        vectorAnnot(vector, page, r[0], r[1], r[2] - r[0], r[3] - r[1],
                author.length() == 0 ? IAppPDFActivity.userName : author);
    }

    public long getAnnotHandle(int page, float x, float y) {
        long pageHandle = getPageHandle(page);
        for (long a : MuPdfDocument.getAllAnnotations(pageHandle)) {
            float[] r = MuPdfDocument.getAnnotRectToUser(pageHandle, a);
            // Edges count as inside; the first annotation in the native order wins and 0 means
            // none.
            if (x >= r[0] && x <= r[2] && y >= r[1] && y <= r[3]) return a;
        }
        return 0;
    }

    /** the first annotation overlapping the rectangle, measured from the page's top */
    public long getAnnotHandleByRect(int page, float top, float bottom, float left, float right) {
        long[] all = getAnnotHandleListByRect(page, top, bottom, left, right);
        return all.length == 0 ? 0 : all[0];
    }

    public long[] getAnnotHandleListByRect(int page, float top, float bottom, float left, float right) {
        long pageHandle = getPageHandle(page);
        // RectF takes left, top, right, bottom, and RectF.intersects needs top < bottom and left <
        // right on both rectangles; rectangles that only touch at an edge do not count.
        RectF area = new RectF(left, top, right, bottom);
        ArrayList<Long> found = new ArrayList<Long>();
        for (long a : MuPdfDocument.getAllAnnotations(pageHandle)) {
            float[] r = MuPdfDocument.getAnnotRectToUser(pageHandle, a);
            if (RectF.intersects(area, new RectF(r[0], r[1], r[2], r[3]))) found.add(a);
        }
        long[] out = new long[found.size()];
        for (int i = 0; i < out.length; i++) out[i] = found.get(i);
        return out;
    }

    public String getAnnotSubType(long annot) {
        return MuPdfDocument.getAnnotSubType(annot);
    }

    public String getAnnotAuthor(long annot) {
        return MuPdfDocument.getAnnotAuthor(annot);
    }

    public String getAnnotInfo(long annot) {
        return MuPdfDocument.getAnnotInfo(annot);
    }

    public String getAnnotId(long annot) {
        return MuPdfDocument.getAnnotId(annot);
    }

    public float[] getAnnotRect(long annot) {
        return MuPdfDocument.getAnnotRect(annot);
    }

    public String getAnnotVerctorData(long annot) {
        return MuPdfDocument.getAnnotVerctorData(annot);
    }

    public void deleteOneSignature(long annot) {
        // A handle of 0, as the lookups return when nothing is found, is ignored and leaves the
        // document unmarked.
        if (annot == 0) return;
        changed();
        MuPdfDocument.deleteAnnot(annot);
    }

    public void updateAnnotContent(long annot, String content) {
        changed();
        MuPdfDocument.setAnnotText(annot, content);
    }

    public void updateAnnotRect(long annot, int page, float x, float y) {
        changed();
        MuPdfDocument.setAnnotPosition(annot, x, y);
    }

    public void updateSignatureRect(long annot, int page, float x, float y) {
        updateAnnotRect(annot, page, x, y);
    }

    // ---- fields ----
    public long hasFieldInDocument(String name) {
        return MuPdfDocument.getFieldByName(docHandle(), name);
    }

    public boolean existFieldInDocument(long field) {
        return field != 0;
    }

    public float[] getFieldRect(long field) {
        return MuPdfDocument.getFieldRect(field);
    }

    public String getFieldContent(long field) {
        return MuPdfDocument.getFieldContent(field);
    }

    /** 1 check box, 2 signature, 3 text, 4 choice list, 0 other */
    public int getFieldType(long field) {
        // These are PDF field type names; "Btn" covers every button field, so push buttons and
        // radio buttons also give 1.
        String t = MuPdfDocument.getFieldType(field);
        if ("Btn".equals(t)) return 1;
        if ("Sig".equals(t)) return 2;
        if ("Tx".equals(t)) return 3;
        if ("Ch".equals(t)) return 4;
        return 0;
    }

    public String getFieldContentType(long field) {
        return MuPdfDocument.getFieldType(field);
    }

    public String getFieldContentFormat(long field) {
        return "";
    }

    public String[] getDataNameArr(long field) {
        return MuPdfDocument.getFieldOptions(field);
    }

    /** the field whose rectangle holds x, y (page units from the bottom) */
    public long getFieldInRect(int page, float x, float y) {
        for (long f : MuPdfDocument.getFieldsIndocument(docHandle())) {
            // Field page numbers from the native call are compared directly with page, so both
            // must use the same numbering.
            if (MuPdfDocument.getFieldPage(docHandle(), f) != page) continue;
            float[] r = MuPdfDocument.getFieldRect(f);
            if (x >= r[0] && x <= r[2] && y >= r[1] && y <= r[3]) return f;
        }
        return 0;
    }

    public void setFieldContent(long field, String content) {
        changed();
        MuPdfDocument.setFieldContent(field, content);
    }

    public void setFieldEditContent(long field, String content, int page) {
        setFieldContent(field, content);
    }

    public void setCheckFieldState(int page, long field) {
        changed();
        MuPdfDocument.toggleCheckField(field);
    }

    /** the image fitted into the field's rectangle */
    public void insertImageInField(String imagePath, String fieldName, boolean keepRatio) {
        long field = hasFieldInDocument(fieldName);
        if (field == 0) return;
        float[] r = getFieldRect(field);
        int page = MuPdfDocument.getFieldPage(docHandle(), field);
        // The field rectangle is already bottom-based, so insertImage is called directly, without
        // the flip that insertImageByPos applies.
        insertImage(imagePath, page, r[0], r[1], r[2] - r[0], r[3] - r[1], IAppPDFActivity.userName, now(), null);
    }

    public void insertImageInField(String imagePath, String fieldName, float scale) {
        insertImageInField(imagePath, fieldName, true);
    }

    public void insertVector(String fieldName, String vector) {
        long field = hasFieldInDocument(fieldName);
        if (field == 0) return;
        float[] r = getFieldRect(field);
        int page = MuPdfDocument.getFieldPage(docHandle(), field);
        vectorAnnot(vector, page, r[0], r[1], r[2] - r[0], r[3] - r[1], IAppPDFActivity.userName);
    }

    /** puts the signature image into the field and saves the document to savePath */
    public int insertSignature(String imagePath, String fieldName, String savePath, String password, byte[] cert,
                               int mode) {
        // The save runs even when no image went in, since insertImageInField reports no failure;
        // the result is saveAsDocument's 0 or -1.
        insertImageInField(imagePath, fieldName, true);
        return saveAsDocument(savePath);
    }

    public int insertSignatureSM2(String imagePath, int keywordIsValid, float x, float y, float width, float height,
                                  String savePath, String password, byte[] cert, int mode, String keyword) {
        // x and y are measured from the top of the activity's insertPageNo page, as
        // insertImageByPos expects.
        insertImageByPos(imagePath, activity.insertPageNo, x, y, width, height, IAppPDFActivity.userName);
        return saveAsDocument(savePath);
    }

    // ---- document ----
    /** 1 when the document has unsaved changes, else 0 */
    public int isDocumentModified() {
        return modified.contains(docHandle()) ? 1 : 0;
    }

    public boolean saveDocument() {
        try {
            MuPdfDocument.save(docHandle(), doc().getPath());
            // The modified mark is cleared only after the save returned without an exception.
            modified.remove(docHandle());
            return true;
        } catch (IOException e) {
            return false;
        }
    }

    /** 0 when saved, -1 when it could not be */
    public int saveAsDocument(String path) {
        try {
            // Writes a copy and leaves the modified mark as it is, so isDocumentModified still
            // gives 1 afterwards.
            MuPdfDocument.save(docHandle(), path);
            return 0;
        } catch (IOException e) {
            return -1;
        }
    }

    public void addAttachment(byte[] data, String title) {
        try {
            MuPdfDocument.addAttachment(docHandle(), data, title);
            // Marked changed only once the attachment was added; an IOException is rethrown
            // unchecked.
            changed();
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    public void addBlankPage(int afterPage) {
        MuPdfDocument.insertBlankPage(docHandle(), afterPage);
        // the pages after the new one have moved on by one, so their kept handles are let go
        for (int p = afterPage + 2; p <= doc().getPageCount(); p++) {
            Long handle = IAppPDFActivity.pageHandles.remove(p);
            if (handle != null) MuPdfPage.free(docHandle(), handle);
        }
        changed();
        // The document model is told the new page count so the viewer lays out the added page.
        controller.getDocumentModel().setPages(doc().getPageCount());
    }

    public void encryptionDocument(String password) {
        try {
            MuPdfDocument.encrypt(docHandle(), password);
            // As with attachments, the mark is set only after the native call succeeded, and an
            // IOException becomes an IllegalStateException.
            changed();
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }
}
