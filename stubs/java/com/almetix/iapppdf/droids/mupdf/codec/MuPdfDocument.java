/*
 * Stand-in for the iAppPDF document engine (a native MuPDF build): documents, pages, annotations
 * and form fields are reached through long handles, as the engine hands them out. The work is
 * handed on to pdfbox-android.
 */
package com.almetix.iapppdf.droids.mupdf.codec;

import android.graphics.Bitmap;

import com.tom_roush.pdfbox.cos.COSName;
import com.tom_roush.pdfbox.pdmodel.PDDocument;
import com.tom_roush.pdfbox.pdmodel.PDPage;
import com.tom_roush.pdfbox.pdmodel.PDPageContentStream;
import com.tom_roush.pdfbox.pdmodel.common.PDRectangle;
import com.tom_roush.pdfbox.pdmodel.graphics.image.LosslessFactory;
import com.tom_roush.pdfbox.pdmodel.graphics.image.PDImageXObject;
import com.tom_roush.pdfbox.pdmodel.interactive.annotation.PDAnnotation;
import com.tom_roush.pdfbox.pdmodel.interactive.annotation.PDAnnotationRubberStamp;
import com.tom_roush.pdfbox.pdmodel.interactive.annotation.PDAnnotationText;
import com.tom_roush.pdfbox.pdmodel.interactive.annotation.PDAppearanceDictionary;
import com.tom_roush.pdfbox.pdmodel.interactive.annotation.PDAppearanceStream;
import com.tom_roush.pdfbox.pdmodel.interactive.form.PDAcroForm;
import com.tom_roush.pdfbox.pdmodel.interactive.form.PDField;
import com.tom_roush.pdfbox.pdmodel.interactive.form.PDTerminalField;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicLong;

public class MuPdfDocument {
    private static final AtomicLong NEXT = new AtomicLong(1);
    private static final Map<Long, Object> HANDLES = new ConcurrentHashMap<>();
    private static final Map<Long, Long> OWNER = new ConcurrentHashMap<>();
    static final COSName INFO = COSName.getPDFName("AnnotInfo");
    static final COSName VECTOR = COSName.getPDFName("VectorData");

    private final PDDocument document;
    private final long handle;
    private final String path;

    public MuPdfDocument(String path, String password) throws IOException {
        this.path = path;
        this.document = PDDocument.load(new File(path), password == null ? "" : password);
        this.handle = put(document, 0);
    }

    static long put(Object o, long owner) {
        for (Map.Entry<Long, Object> e : HANDLES.entrySet()) {
            if (e.getValue() == o) return e.getKey();
        }
        long h = NEXT.getAndIncrement();
        HANDLES.put(h, o);
        OWNER.put(h, owner);
        return h;
    }

    @SuppressWarnings("unchecked")
    static <T> T get(long h) {
        return (T) HANDLES.get(h);
    }

    static PDPage pageOf(long annot) {
        Long owner = OWNER.get(annot);
        return owner == null ? null : (PDPage) get(owner);
    }

    public long getDocumentHandle() {
        return handle;
    }

    public String getPath() {
        return path;
    }

    public int getPageCount() {
        return document.getNumberOfPages();
    }

    public MuPdfPage getPage(int index) {
        return new MuPdfPage(this, MuPdfPage.open(handle, index + 1));
    }

    PDDocument pdf() {
        return document;
    }

    public static PDDocument document(long docHandle) {
        return get(docHandle);
    }

    public static void recycle(long docHandle) throws IOException {
        PDDocument d = get(docHandle);
        if (d != null) d.close();
        HANDLES.remove(docHandle);
    }

    // ---- pages ----
    public static float[] getPageBounds(long pageHandle) {
        PDPage p = get(pageHandle);
        PDRectangle r = p.getMediaBox();
        return new float[]{r.getLowerLeftX(), r.getLowerLeftY(), r.getUpperRightX(), r.getUpperRightY()};
    }

    public static int getPageRotate(long pageHandle) {
        PDPage p = get(pageHandle);
        return ((p.getRotation() % 360) + 360) % 360;
    }

    public static void updatePage(long docHandle, int index) {
    }

    public static void setAllAnnotVisibleInPage(long docHandle, int index, boolean show) {
        PDDocument d = get(docHandle);
        try {
            for (PDAnnotation a : d.getPage(index).getAnnotations()) {
                a.setHidden(!show);
            }
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    // ---- annotations ----
    private static List<PDAnnotation> annots(long pageHandle) {
        PDPage p = get(pageHandle);
        try {
            return p.getAnnotations();
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    private static long[] handles(long pageHandle, List<PDAnnotation> list) {
        long[] out = new long[list.size()];
        for (int i = 0; i < out.length; i++) out[i] = put(list.get(i), pageHandle);
        return out;
    }

    public static long[] getAllAnnotations(long pageHandle) {
        return handles(pageHandle, annots(pageHandle));
    }

    public static long[] getAllAnnotationsBySubType(long pageHandle, String subType) {
        List<PDAnnotation> l = new ArrayList<>();
        for (PDAnnotation a : annots(pageHandle)) if (subType.equals(a.getSubtype())) l.add(a);
        return handles(pageHandle, l);
    }

    /** Annotations whose author is the given name. */
    public static long[] getAnnotations(long pageHandle, String author) {
        List<PDAnnotation> l = new ArrayList<>();
        for (PDAnnotation a : annots(pageHandle)) {
            if (author.equals(a.getCOSObject().getString(COSName.T))) l.add(a);
        }
        return handles(pageHandle, l);
    }

    public static long[] getAnnotSignatures(long pageHandle, String type) {
        return getAllAnnotationsBySubType(pageHandle, type);
    }

    private static PDAnnotation annot(long h) {
        return get(h);
    }

    public static String getAnnotSubType(long h) {
        return annot(h).getSubtype();
    }

    public static String getAnnotType(long h) {
        return annot(h).getSubtype();
    }

    public static String getAnnotText(long h) {
        String s = annot(h).getContents();
        return s == null ? "" : s;
    }

    public static String getAnnotAuthor(long h) {
        String s = annot(h).getCOSObject().getString(COSName.T);
        return s == null ? "" : s;
    }

    public static String getAnnotInfo(long h) {
        String s = annot(h).getCOSObject().getString(INFO);
        return s == null ? "" : s;
    }

    public static String getAnnotId(long h) {
        String s = annot(h).getAnnotationName();
        return s == null ? "" : s;
    }

    public static String getAnnotCreateTime(long h) {
        String s = annot(h).getCOSObject().getString(COSName.CREATION_DATE);
        return s == null ? "" : s;
    }

    public static String getAnnotModifyTime(long h) {
        String s = annot(h).getModifiedDate();
        return s == null ? "" : s;
    }

    public static String getAnnotVerctorData(long h) {
        String s = annot(h).getCOSObject().getString(VECTOR);
        return s == null ? "" : s;
    }

    public static int getAnnotFlag(long h) {
        return annot(h).getAnnotationFlags();
    }

    public static void setAnnotFlag(long h, int flags) {
        annot(h).setAnnotationFlags(flags);
    }

    /** left, bottom, right, top in page space */
    public static float[] getAnnotRect(long h) {
        PDRectangle r = annot(h).getRectangle();
        return new float[]{r.getLowerLeftX(), r.getLowerLeftY(), r.getUpperRightX(), r.getUpperRightY()};
    }

    /** left, top, right, bottom measured from the page's top-left corner */
    public static float[] getAnnotRectToUser(long pageHandle, long h) {
        PDPage p = get(pageHandle);
        float height = p.getMediaBox().getHeight();
        PDRectangle r = annot(h).getRectangle();
        return new float[]{r.getLowerLeftX(), height - r.getUpperRightY(), r.getUpperRightX(), height - r.getLowerLeftY()};
    }

    public static int getAnnotSoundRate(long h) {
        return annot(h).getCOSObject().getInt(COSName.getPDFName("R"), 0);
    }

    public static int getAnnotSoundChannels(long h) {
        return annot(h).getCOSObject().getInt(COSName.getPDFName("C"), 0);
    }

    public static int getAnnotSoundBitspersample(long h) {
        return annot(h).getCOSObject().getInt(COSName.getPDFName("B"), 0);
    }

    public static byte[] getAnnotSoundRaw(long h) {
        return new byte[0];
    }

    public static void deleteAnnot(long h) {
        PDPage p = pageOf(h);
        try {
            List<PDAnnotation> l = p.getAnnotations();
            l.remove(annot(h));
            p.setAnnotations(l);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        HANDLES.remove(h);
    }

    public static void setAnnotText(long h, String text) {
        annot(h).setContents(text);
        annot(h).setModifiedDate(Calendar.getInstance());
    }

    /** moves the annotation so that its top-left corner is at x,y (page space, from the bottom) */
    public static void setAnnotPosition(long h, float x, float y) {
        PDRectangle r = annot(h).getRectangle();
        annot(h).setRectangle(new PDRectangle(x, y - r.getHeight(), r.getWidth(), r.getHeight()));
    }

    private static <A extends PDAnnotation> long add(long pageHandle, A a, float x, float y, float w, float h,
                                                       String author, String date, String info) {
        a.setRectangle(new PDRectangle(x, y, w, h));
        a.getCOSObject().setString(COSName.T, author == null ? "" : author);
        a.setAnnotationName(UUID.randomUUID().toString());
        a.getCOSObject().setString(COSName.CREATION_DATE, date == null ? "" : date);
        a.setModifiedDate(date == null ? "" : date);
        a.getCOSObject().setString(INFO, info == null ? "" : info);
        a.setPrinted(true);
        PDPage p = get(pageHandle);
        try {
            List<PDAnnotation> l = p.getAnnotations();
            l.add(a);
            p.setAnnotations(l);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        return put(a, pageHandle);
    }

    /** a text (note) annotation with its top-left corner at x,y */
    public static long insertTextAnnot(long pageHandle, float x, float y, String content, String author,
                                       String date, String info) {
        PDAnnotationText t = new PDAnnotationText();
        t.setContents(content);
        return add(pageHandle, t, x, y - 20, 20, 20, author, date, info);
    }

    /** an image stamp annotation occupying x,y,w,h (page space, from the bottom) */
    public static long insertImageAnnot(long docHandle, long pageHandle, Bitmap image, float x, float y, float w,
                                        float h, String author, String date, String info, String vectorData) {
        PDDocument d = get(docHandle);
        PDAnnotationRubberStamp s = new PDAnnotationRubberStamp();
        try {
            PDImageXObject img = LosslessFactory.createFromImage(d, image);
            PDAppearanceStream ap = new PDAppearanceStream(d);
            ap.setBBox(new PDRectangle(w, h));
            ap.setResources(new com.tom_roush.pdfbox.pdmodel.PDResources());
            PDPageContentStream cs = new PDPageContentStream(d, ap);
            cs.drawImage(img, 0, 0, w, h);
            cs.close();
            PDAppearanceDictionary apd = new PDAppearanceDictionary();
            apd.setNormalAppearance(ap);
            s.setAppearance(apd);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        if (vectorData != null) s.getCOSObject().setString(VECTOR, vectorData);
        return add(pageHandle, s, x, y, w, h, author, date, info);
    }

    // ---- fields ----
    private static List<PDField> fields(long docHandle) {
        PDDocument d = get(docHandle);
        PDAcroForm form = d.getDocumentCatalog().getAcroForm();
        List<PDField> l = new ArrayList<>();
        if (form != null) for (PDField f : form.getFieldTree()) if (f instanceof PDTerminalField) l.add(f);
        return l;
    }

    public static long[] getFieldsIndocument(long docHandle) {
        List<PDField> l = fields(docHandle);
        long[] out = new long[l.size()];
        for (int i = 0; i < out.length; i++) out[i] = put(l.get(i), docHandle);
        return out;
    }

    public static long getFieldByName(long docHandle, String name) {
        for (PDField f : fields(docHandle)) if (name.equals(f.getFullyQualifiedName())) return put(f, docHandle);
        return 0;
    }

    public static float[] getFieldRect(long h) {
        PDField f = get(h);
        PDRectangle r = ((PDTerminalField) f).getWidgets().get(0).getRectangle();
        return new float[]{r.getLowerLeftX(), r.getLowerLeftY(), r.getUpperRightX(), r.getUpperRightY()};
    }

    public static String getFieldContent(long h) {
        PDField f = get(h);
        String s = f.getValueAsString();
        return s == null ? "" : s;
    }

    public static void setFieldContent(long h, String value) {
        PDField f = get(h);
        try {
            f.setValue(value);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    public static String getFieldType(long h) {
        PDField f = get(h);
        String t = f.getFieldType();
        return t == null ? "" : t;
    }

    public static String getFieldName(long h) {
        PDField f = get(h);
        return f.getFullyQualifiedName();
    }

    public static String[] getFieldOptions(long h) {
        PDField f = get(h);
        if (f instanceof com.tom_roush.pdfbox.pdmodel.interactive.form.PDChoice) {
            List<String> o = ((com.tom_roush.pdfbox.pdmodel.interactive.form.PDChoice) f).getOptionsDisplayValues();
            return o.toArray(new String[0]);
        }
        return new String[0];
    }

    public static void toggleCheckField(long h) {
        PDField f = get(h);
        if (f instanceof com.tom_roush.pdfbox.pdmodel.interactive.form.PDCheckBox) {
            com.tom_roush.pdfbox.pdmodel.interactive.form.PDCheckBox c = (com.tom_roush.pdfbox.pdmodel.interactive.form.PDCheckBox) f;
            try {
                if (c.isChecked()) c.unCheck();
                else c.check();
            } catch (IOException e) {
                throw new IllegalStateException(e);
            }
        }
    }

    /** 0-based page of the field's first widget */
    public static int getFieldPage(long docHandle, long h) {
        PDDocument d = get(docHandle);
        PDField f = get(h);
        com.tom_roush.pdfbox.pdmodel.interactive.annotation.PDAnnotationWidget w = ((PDTerminalField) f).getWidgets().get(0);
        if (w.getPage() != null) return Math.max(0, d.getPages().indexOf(w.getPage()));
        for (int i = 0; i < d.getNumberOfPages(); i++) {
            try {
                for (PDAnnotation a : d.getPage(i).getAnnotations()) {
                    if (a.getCOSObject() == w.getCOSObject()) return i;
                }
            } catch (IOException e) {
                throw new IllegalStateException(e);
            }
        }
        return 0;
    }

    // ---- document ----
    public static void save(long docHandle, String path) throws IOException {
        PDDocument d = get(docHandle);
        File out = new File(path);
        File tmp = new File(path + ".tmp");
        d.save(tmp);
        if (!tmp.renameTo(out)) throw new IOException("cannot write " + path);
    }


    public static void insertBlankPage(long docHandle, int afterIndex) {
        PDDocument d = get(docHandle);
        PDPage src = d.getPage(afterIndex);
        PDPage page = new PDPage(src.getMediaBox());
        d.getPages().insertAfter(page, src);
    }

    public static void addAttachment(long docHandle, byte[] data, String title) throws IOException {
        PDDocument d = get(docHandle);
        com.tom_roush.pdfbox.pdmodel.common.filespecification.PDEmbeddedFile ef =
                new com.tom_roush.pdfbox.pdmodel.common.filespecification.PDEmbeddedFile(d, new java.io.ByteArrayInputStream(data));
        ef.setSize(data.length);
        com.tom_roush.pdfbox.pdmodel.common.filespecification.PDComplexFileSpecification fs =
                new com.tom_roush.pdfbox.pdmodel.common.filespecification.PDComplexFileSpecification();
        fs.setFile(title);
        fs.setEmbeddedFile(ef);
        com.tom_roush.pdfbox.pdmodel.PDDocumentNameDictionary names = d.getDocumentCatalog().getNames();
        if (names == null) {
            names = new com.tom_roush.pdfbox.pdmodel.PDDocumentNameDictionary(d.getDocumentCatalog());
            d.getDocumentCatalog().setNames(names);
        }
        com.tom_roush.pdfbox.pdmodel.PDEmbeddedFilesNameTreeNode tree = names.getEmbeddedFiles();
        if (tree == null) tree = new com.tom_roush.pdfbox.pdmodel.PDEmbeddedFilesNameTreeNode();
        Map<String, com.tom_roush.pdfbox.pdmodel.common.filespecification.PDComplexFileSpecification> m = tree.getNames();
        m = m == null ? new java.util.HashMap<String, com.tom_roush.pdfbox.pdmodel.common.filespecification.PDComplexFileSpecification>() : new java.util.HashMap<>(m);
        m.put(title, fs);
        tree.setNames(m);
        names.setEmbeddedFiles(tree);
    }

    public static void encrypt(long docHandle, String password) throws IOException {
        PDDocument d = get(docHandle);
        com.tom_roush.pdfbox.pdmodel.encryption.StandardProtectionPolicy p =
                new com.tom_roush.pdfbox.pdmodel.encryption.StandardProtectionPolicy(password, password,
                        new com.tom_roush.pdfbox.pdmodel.encryption.AccessPermission());
        d.protect(p);
    }
}
