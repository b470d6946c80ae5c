package com.almetix.iapppdf.ui.viewer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.almetix.signature.commen.FileUtils;
import com.tom_roush.pdfbox.pdmodel.PDDocument;
import com.tom_roush.pdfbox.pdmodel.PDPage;
import com.tom_roush.pdfbox.pdmodel.common.PDRectangle;
import com.tom_roush.pdfbox.pdmodel.interactive.annotation.PDAnnotation;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.util.List;

import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class IAppPDFActivityTest {
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    private static IAppPDFActivity open(File pdf) {
        ActivityController<IAppPDFActivity> c = Robolectric.buildActivity(IAppPDFActivity.class,
                new Intent(Intent.ACTION_VIEW, Uri.fromFile(pdf))).create();
        IAppPDFActivity activity = c.get();
        FrameLayout container = new FrameLayout(activity);
        activity.setContentView(container);
        activity.initPDFView(container);
        // The PDF view is hosted in the container before start, and the looper is idled, so the
        // view has been laid out and has a width when the tests read it.
        c.start().postCreate(null).resume().visible();
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    private File twoA4Pages(String name) throws Exception {
        File pdf = tmp.newFile(name);
        PDDocument made = new PDDocument();
        made.addPage(new PDPage(PDRectangle.A4));
        made.addPage(new PDPage(PDRectangle.A4));
        made.save(pdf);
        made.close();
        return pdf;
    }

    @Test
    public void mapsASignaturePositionOnTheViewToItsPage() throws Exception {
        File pdf = twoA4Pages("two.pdf");
        IAppPDFActivity activity = open(pdf);
        float width = activity.view.getWidth();
        // The page fills the view's width, so its height on screen is width × 841.89 / 595.28.
        // Scale turns view pixels into page points. A 595.28-pixel-wide view gives a page 841.89
        // high on screen and a scale of 1.
        float pageOnScreen = width * PDRectangle.A4.getHeight() / PDRectangle.A4.getWidth();
        float scale = PDRectangle.A4.getHeight() / pageOnScreen;

        // The expected (100, 50) × scale from view point (96, 46) means 4 view pixels are added to
        // each coordinate before scaling.
        float[] first = activity.getInsertXY(96, 46, true, 0);
        assertEquals(0, activity.insertPageNo);
        assertEquals(100 * scale, first[0], 0.01f);
        assertEquals(50 * scale, first[1], 0.01f);

        // a point below the first page belongs to the second, measured from that page's top
        float[] second = activity.getInsertXY(96, pageOnScreen + 46, true, 0);
        assertEquals(1, activity.insertPageNo);
        assertEquals(50 * scale, second[1], 0.05f);
    }

    @Test
    public void aJumpToTheSecondPageShowsItAndOnePastTheEndTheLast() throws Exception {
        File pdf = twoA4Pages("turn.pdf");
        IAppPDFActivity activity = open(pdf);
        StringBuilder told = new StringBuilder();
        // The listener is told one-based page numbers, so the jump to index 1 appends "2".
        activity.setOnPageChangeListener(told::append);
        activity.jumpToPage(1);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("2", told.toString());
        // the second page's top is at the top of the drawn view
        float pageOnScreen = activity.view.getWidth() * PDRectangle.A4.getHeight() / PDRectangle.A4.getWidth();
        // This allows up to 1 pixel of rounding in the scroll position.
        assertEquals(pageOnScreen, activity.view.getScrollY(), 1f);
        // back to the first page, then past the end of the two: the last page is shown and told
        activity.jumpToPage(0);
        activity.jumpToPage(9);
        shadowOf(Looper.getMainLooper()).idle();
        // "2" comes from the first jump, "1" from the jump back, and "2" from index 9, which is
        // clamped to the last of the two pages.
        assertEquals("212", told.toString());
        assertEquals(pageOnScreen, activity.view.getScrollY(), 1f);
    }

    @Test
    public void placesAnnotationsByThePageRotation() throws Exception {
        File pdf = tmp.newFile("rotated.pdf");
        PDDocument made = new PDDocument();
        for (int rotation = 0; rotation < 360; rotation += 90) {
            PDPage page = new PDPage(PDRectangle.A4);
            page.setRotation(rotation);
            made.addPage(page);
        }
        made.save(pdf);
        made.close();
        IAppPDFActivity activity = open(pdf);
        for (int page = 0; page < 4; page++) {
            // The same view point is used on every page, so only the rotation changes where the
            // note lands.
            activity.insertTextAnnotation(page, 100, 50, "Text", "p" + page, "2024-01-31 09:30:05", "", "admin");
        }
        PDFHandWriteView pad = new PDFHandWriteView(activity);
        pad.addPoint(10, 10, 0);
        pad.addPoint(60, 40, -1);
        String image = FileUtils.getPdfWriteImagePath();
        new File(image).getParentFile().mkdirs();
        new File(image).delete(); // the name has one-second resolution: another test may have saved it just now
        assertTrue(FileUtils.savePdfWriteImage(pad, image));
        activity.insertHandWriteAnnotation(1, 200, 300, 100, 40, image, "admin", "2024-01-31 09:31:00", "");
        assertTrue(activity.saveDocument());

        PDDocument saved = PDDocument.load(pdf);
        // A4 taken as 595 x 841; the note's top-left corner for view point (100, 50):
        float[][] corner = {{110, 782}, {59, 110}, {485, 59}, {535, 732}};
        for (int page = 0; page < 4; page++) {
            // Index 0 is the text note because it was inserted on each page first. The
            // hand-written image on page 1 comes after it.
            PDRectangle r = saved.getPage(page).getAnnotations().get(0).getRectangle();
            assertEquals("page " + page, corner[page][0], r.getLowerLeftX(), 0.01f);
            assertEquals("page " + page, corner[page][1], r.getUpperRightY(), 0.01f);
        }
        // at 90 degrees x and y, width and height trade places
        PDRectangle hw = saved.getPage(1).getAnnotations().get(1).getRectangle();
        assertEquals(300f, hw.getLowerLeftX(), 0.01f);
        assertEquals(200f, hw.getLowerLeftY(), 0.01f);
        assertEquals(40f, hw.getWidth(), 0.01f);
        assertEquals(100f, hw.getHeight(), 0.01f);
        saved.close();
    }

    @Test
    public void opensAnnotatesAndSavesWithTheLicenceRefused() throws Exception {
        File pdf = tmp.newFile("doc.pdf");
        PDDocument made = new PDDocument();
        made.addPage(new PDPage(PDRectangle.A4));
        made.addPage(new PDPage(PDRectangle.A4));
        made.save(pdf);
        made.close();

        IAppPDFActivity activity = open(pdf);

        assertEquals(2, activity.getPageCount());
        // Opening, annotating and saving must all work while the licence reads as unregistered.
        assertEquals("unregistered", IAppPDFActivity.licType);

        activity.insertTextAnnotation(0, 100, 50, "Text", "hello", "2024-01-31 09:30:05", "note", "admin");

        PDFHandWriteView pad = new PDFHandWriteView(activity);
        pad.addPoint(10, 10, 0);
        pad.addPoint(60, 40, 1);
        pad.addPoint(110, 20, -1);
        String image = FileUtils.getPdfWriteImagePath();
        new File(image).getParentFile().mkdirs();
        new File(image).delete(); // the name has one-second resolution: another test may have saved it just now
        assertTrue(FileUtils.savePdfWriteImage(pad, image));
        activity.insertHandWriteAnnotation(0, 200, 300, 100, 40, image, "admin", "2024-01-31 09:31:00", "");

        assertTrue(activity.saveDocument());

        PDDocument saved = PDDocument.load(pdf);
        List<PDAnnotation> annots = saved.getPage(0).getAnnotations();
        assertEquals(2, annots.size());
        assertEquals("Text", annots.get(0).getSubtype());
        assertEquals("hello", annots.get(0).getContents());
        // A4 is 841.89 high, taken as 841: the note's top-left corner goes to (100 + 10, 841 - 9 - 50)
        assertEquals(110f, annots.get(0).getRectangle().getLowerLeftX(), 0.01f);
        // The 0.5 tolerance covers the page height of 841.89 being taken as 841.
        assertEquals(782f, annots.get(0).getRectangle().getUpperRightY(), 0.5f);
        assertEquals("Stamp", annots.get(1).getSubtype());
        // the image's top edge is 300 below the page top: bottom = 841 - 40 - 300
        assertEquals(501f, annots.get(1).getRectangle().getLowerLeftY(), 0.5f);
        saved.close();
    }

    @Test
    public void anEraseOnAT9TakesItsProgressLayoutAwayWhenDone() throws Exception {
        IAppPDFActivity activity = open(twoA4Pages("erase.pdf"));
        // This is set before the erase, so the erase takes the path that shows a progress layout.
        activity.isEbenT9 = true;
        ViewGroup container = (ViewGroup) activity.view.getView().getParent();
        int before = container.getChildCount();
        activity.doDeletePostilByErase(90, 40, 110, 60);
        // The progress layout is added while the erase call runs.
        assertEquals(before + 1, container.getChildCount());
        // This polls for up to 100 × 50 ms = 5 s. The sleep gives work on another thread time to
        // finish, and idling runs the removal it posts to the main looper.
        for (int i = 0; i < 100 && container.getChildCount() != before; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals(before, container.getChildCount());
    }
}
