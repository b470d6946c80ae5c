package com.almetix.iapppdf.core;

import com.almetix.iapppdf.core.codec.OutlineLink;
import com.almetix.iapppdf.droids.mupdf.codec.MuPdfDocument;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * Holds the open document of the viewer.
 */
public class DecodeServiceBase {
    /** whether search hits are drawn highlighted */
    public static boolean isNeedHighlight = false;

    public MuPdfDocument document;

    public MuPdfDocument open(String path, String password) throws IOException {
        document = new MuPdfDocument(path, password);
        return document;
    }

    public List<OutlineLink> getOutline() {
        List<OutlineLink> list = new ArrayList<OutlineLink>();
        // Returns an empty list, never null, when no document is open or it has no outline.
        if (document == null) {
            return list;
        }
        com.tom_roush.pdfbox.pdmodel.PDDocument pdf = MuPdfDocument.document(document.getDocumentHandle());
        com.tom_roush.pdfbox.pdmodel.interactive.documentnavigation.outline.PDDocumentOutline outline =
                pdf.getDocumentCatalog().getDocumentOutline();
        if (outline == null) {
            return list;
        }
        // Only top-level items are listed; their children are not walked.
        for (com.tom_roush.pdfbox.pdmodel.interactive.documentnavigation.outline.PDOutlineItem item : outline.children()) {
            int page = 0;
            try {
                com.tom_roush.pdfbox.pdmodel.PDPage p = item.findDestinationPage(pdf);
                // indexOf gives a 0-based page, or -1 when the page is not in the page tree. A
                // missing destination or a read failure falls back to page 0.
                page = p == null ? 0 : pdf.getPages().indexOf(p);
            } catch (IOException e) {
                page = 0;
            }
            list.add(new OutlineLink(item.getTitle(), page));
        }
        return list;
    }
}
