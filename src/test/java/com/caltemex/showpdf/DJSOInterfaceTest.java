package com.caltemex.showpdf;

import static org.junit.Assert.assertEquals;

import com.tom_roush.pdfbox.pdmodel.PDDocument;
import com.tom_roush.pdfbox.pdmodel.PDPage;
import com.tom_roush.pdfbox.pdmodel.interactive.digitalsignature.PDSignature;
import com.tom_roush.pdfbox.pdmodel.interactive.digitalsignature.SignatureInterface;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;

@RunWith(RobolectricTestRunner.class)
public class DJSOInterfaceTest {
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    /** a two-page PDF carrying one seal named "Seal of Zhang" */
    private File sealedPdf() throws Exception {
        File plain = tmp.newFile("plain.pdf");
        File f = tmp.newFile("sealed.pdf");
        PDDocument made = new PDDocument();
        made.addPage(new PDPage());
        made.addPage(new PDPage());
        made.save(plain);
        made.close();
        // PDFBox only saves incrementally a document that was loaded from a file, so the plain
        // file is saved first and then loaded back.
        PDDocument doc = PDDocument.load(plain);
        PDSignature sig = new PDSignature();
        sig.setFilter(PDSignature.FILTER_ADOBE_PPKLITE);
        sig.setSubFilter(PDSignature.SUBFILTER_ADBE_PKCS7_DETACHED);
        sig.setName("Seal of Zhang");
        doc.addSignature(sig, new SignatureInterface() {
            @Override
            public byte[] sign(InputStream content) {
                // These three bytes are no real signature. The test still expects 1 from
                // verifySeal, and 0 once bytes are added past the signed range.
                return new byte[]{1, 2, 3};
            }
        });
        FileOutputStream out = new FileOutputStream(f);
        doc.saveIncremental(out);
        out.close();
        doc.close();
        return f;
    }

    @Test
    public void opensListsAndVerifiesTheSealsOfAFile() throws Exception {
        File pdf = sealedPdf();
        DJSOInterface engine = new DJSOInterface();

        engine.openFile(pdf.getPath());
        assertEquals(2, engine.numPages);
        // A PDPage made without a size is US Letter, which is 612 points wide.
        assertEquals(612f, engine.getPageWidth(engine.objID), 0.01f);
        // This list holds the form field name PDFBox gave the signature, while verifySeal reports
        // the name set on it.
        assertEquals("Signature1", engine.getSealList());
        assertEquals("Seal of Zhang=1", engine.verifySeal());

        // bytes added after sealing are not covered by the seal
        FileOutputStream out = new FileOutputStream(pdf, true);
        // Opened in append mode, so the sealed bytes stay and new ones follow them.
        out.write("% changed\n".getBytes());
        out.close();
        // The file is opened again so the engine reads the changed bytes.
        engine.openFile(pdf.getPath());
        assertEquals("Seal of Zhang=0", engine.verifySeal());
    }

    @Test
    public void undoAndRedoTakeBackAndPutBackPenStrokes() throws Exception {
        DJSOInterface engine = new DJSOInterface();
        engine.openFile(sealedPdf().getPath());
        // A freshly opened file has nothing to undo, which gives 0.
        assertEquals(0, engine.undo(engine.objID));
        for (int stroke = 0; stroke < 2; stroke++) {
            engine.drawPen(engine.objID, 0, 10, 10, 1);
            engine.drawPen(engine.objID, 0, 20, 20, 3);
        }
        // One undo still leaves something to undo, so undoAll returns 1. After that nothing is
        // left, and undo returns 0.
        assertEquals(1, engine.undo(engine.objID));
        assertEquals(1, engine.undoAll(engine.objID));
        assertEquals(0, engine.undo(engine.objID));
        // redoAll puts everything back, leaving nothing for redo.
        assertEquals(1, engine.redoAll(engine.objID));
        assertEquals(0, engine.redo(engine.objID));
    }
}
