package com.almetix.iapppdf.ui.viewer;

import android.graphics.RectF;
import android.net.Uri;
import android.util.Log;

import com.almetix.iapppdf.common.settings.SettingsManager;
import com.almetix.iapppdf.common.settings.books.BookSettings;
import com.almetix.iapppdf.core.DecodeServiceBase;
import com.almetix.iapppdf.core.codec.OutlineLink;
import com.almetix.iapppdf.core.models.DocumentModel;
import com.almetix.iapppdf.core.models.ZoomModel;
import com.almetix.iapppdf.droids.mupdf.codec.MuPdfDocument;
import com.almetix.iapppdf.droids.mupdf.codec.MuPdfPage;

import java.util.HashMap;

/**
 * Controller of the viewer: opens the document named by the activity's intent, keeps the
 * document, zoom and book models, and moves through pages and search results.
 */
public class ViewerActivityController {
    private static final String TAG = "ViewerActivityController";

    private final IAppPDFActivity activity;
    private final DecodeServiceBase decodeService = new DecodeServiceBase();
    private final DocumentModel documentModel = new DocumentModel(decodeService);
    private final ZoomModel zoomModel = new ZoomModel();
    private final BookSettings bookSettings = new BookSettings();
    private Uri uri;
    private String searchText;
    private int highlightColor;

    public ViewerActivityController(IAppPDFActivity activity) {
        this.activity = activity;
        // Settings are set up when the controller is made, before any document is opened.
        SettingsManager.init(activity);
    }

    /**
     * Only stores where the document is. Nothing is opened until startDecoding.
     */
    public void afterCreate(IAppPDFActivity activity, Uri uri) {
        this.uri = uri;
    }

    /** opens the document; each kind of failure is reported to the activity's exception listener */
    public void startDecoding(String password) {
        // Without a uri from afterCreate there is nothing to open, and no listener is told.
        if (uri == null) {
            return;
        }
        try {
            MuPdfDocument doc = decodeService.open(uri.getPath(), password);
            long docHandle = doc.getDocumentHandle();
            // The static page maps are replaced on each open, so they hold only this document's
            // pages. The doc-level maps keep one entry per document handle.
            IAppPDFActivity.pageBounds = new HashMap<Integer, RectF>();
            IAppPDFActivity.pageRatotes = new HashMap<Integer, Integer>();
            IAppPDFActivity.pageHandles = new HashMap<Integer, Long>();
            for (int i = 0; i < doc.getPageCount(); i++) {
                // Native page numbers and the map keys are 1-based, unlike DocumentModel's 0-based
                // indexes.
                long page = MuPdfPage.open(docHandle, i + 1);
                float[] b = MuPdfDocument.getPageBounds(page);
                IAppPDFActivity.pageBounds.put(i + 1, new RectF(b[0], b[1], b[2], b[3]));
                IAppPDFActivity.pageRatotes.put(i + 1, MuPdfDocument.getPageRotate(page));
                IAppPDFActivity.pageHandles.put(i + 1, page);
            }
            IAppPDFActivity.docBounds.put(docHandle, IAppPDFActivity.pageBounds);
            IAppPDFActivity.docRatotes.put(docHandle, IAppPDFActivity.pageRatotes);
            IAppPDFActivity.docHandles.put(docHandle, IAppPDFActivity.pageHandles);
            // Pages are set before the redraw so that the view lays out the new page count.
            documentModel.setPages(doc.getPageCount());
            activity.fileName = uri.getLastPathSegment();
            bookSettings.fileName = activity.fileName;
            activity.savePath = uri.getPath();
            activity.view.redrawView();
        } catch (com.tom_roush.pdfbox.pdmodel.encryption.InvalidPasswordException e) {
            Log.e(TAG, "password", e);
            if (activity.mupdfExceptionListener != null) activity.mupdfExceptionListener.onMuPdfPasswordException();
        } catch (java.io.IOException e) {
            Log.e(TAG, "open", e);
            if (activity.mupdfExceptionListener != null) activity.mupdfExceptionListener.onMuPdfFileDamageException();
        }
    }

    public DecodeServiceBase getDecodeService() {
        return decodeService;
    }

    public DocumentModel getDocumentModel() {
        return documentModel;
    }

    public ZoomModel getZoomModel() {
        return zoomModel;
    }

    public BookSettings getBookSettings() {
        // Zoom and current page are copied in on every call, so the returned object reflects the
        // view at this moment.
        bookSettings.setZoom(zoomModel.getZoom());
        bookSettings.getCurrentPage().docIndex = documentModel.getCurrentDocPageIndex();
        bookSettings.getCurrentPage().viewIndex = documentModel.getCurrentViewPageIndex();
        return bookSettings;
    }

    public ViewerActivityController getDocumentController() {
        return this;
    }

    public IAppPDFActivity getActivity() {
        return activity;
    }

    public void jumpToPage(int pageIndex, float offsetX, float offsetY, boolean addToHistory) {
        // Out-of-range indexes are clamped, so the page shown may differ from pageIndex.
        documentModel.setCurrentPageIndex(pageIndex);
        bookSettings.offsetX = offsetX;
        bookSettings.offsetY = offsetY;
        // Requires at least one page, since getCurrentPageObject is null otherwise. Scrolls to the
        // page top at the committed zoom and keeps the horizontal scroll.
        activity.view.getView().scrollTo(activity.view.getScrollX(), (int) documentModel.getCurrentPageObject().getBounds(zoomModel.getZoom()).top);
        activity.view.redrawView();
        // The label is 1-based. For example, index 4 of 10 pages shows "5/10".
        activity.currentPageChanged((documentModel.getCurrentDocPageIndex() + 1) + "/" + documentModel.getPageCount(), activity.fileName);
    }

    /** searches the document from the current page on and goes to the first page that holds the text */
    public void searchText(String text, String highlight) {
        searchText = text;
        MuPdfDocument doc = decodeService.document;
        // Starts at the current page, which is included, and does not wrap to earlier pages. If
        // nothing is found the view stays put, but searchText remains set, so hits are still
        // highlighted.
        for (int i = documentModel.getCurrentDocPageIndex(); i < doc.getPageCount(); i++) {
            if (!doc.getPage(i).searchText1(text).isEmpty()) {
                jumpToPage(i, 0, 0, false);
                return;
            }
        }
    }

    public void closeSearch() {
        // A null text switches off hit highlighting in the view's draw.
        searchText = null;
        activity.view.redrawView();
    }


    public String getSearchText() {
        return searchText;
    }

    /** colour of highlighted search results */
    public void setHeight(int color) {
        // Read on every draw of search hits. The view then forces alpha to 96.
        highlightColor = color;
    }

    public int getHighlightColor() {
        return highlightColor;
    }


    public OutlineLink getCurrentOutline() {
        // Keeps the last link, in outline order, whose target is at or before the current page.
        // The result is null if none qualifies or the outline is empty.
        OutlineLink current = null;
        for (OutlineLink l : decodeService.getOutline()) {
            if (l.targetPage <= documentModel.getCurrentDocPageIndex()) current = l;
        }
        return current;
    }

    public void gotoOutlineItem(OutlineLink link) {
        // Outline jumps always land at the page's top left.
        jumpToPage(link.targetPage, 0, 0, true);
    }
}
