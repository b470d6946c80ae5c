package com.caltemex.showpdf;

import android.graphics.Bitmap;
import android.graphics.Color;

import dallaVex.DallaVexUtil;

/**
 * The seal engine bound to one open document: the engine's calls without the document id.
 */
public class DJSOInterface extends DallaVexUtil {

    public int setValue(String name, String value) {
        return setValue(objID, name, value);
    }

    public String getValue(String name) {
        return getValue(objID, name);
    }

    public int getPageCount() {
        return getPageCount(objID);
    }

    /** writes the document to path (its own file when path is empty) and closes it */
    public int saveFile(String path) {
        int r = saveFile(objID, path);
        // The id is cleared after saving, so every later call through this object sees no document
        // until a file is opened again.
        objID = 0;
        return r;
    }

    public int cancelDrawPage() {
        return cancelDrawPage(objID);
    }

    public String getSealList() {
        return getSealList("");
    }

    public String verifySeal() {
        return verifySeal(objID, "");
    }

    /**
     * The page index at zoomWidth x zoomHeight. The engine here draws no page content, so the
     * page shows as a blank white sheet.
     */
    public synchronized Bitmap getBitmap(int index, int zoomWidth, int zoomHeight, float positionX, int positionY) {
        // Null when no document is open, the index is out of range, or gotoPage does not return 1.
        if (objID <= 0 || index < 0 || index >= getPageCount() || gotoPage(objID, index) != 1) {
            return null;
        }
        // At least 1 by 1, since a bitmap cannot be made with a zero width or height.
        Bitmap page = Bitmap.createBitmap(Math.max(1, zoomWidth), Math.max(1, zoomHeight), Bitmap.Config.ARGB_8888);
        page.eraseColor(Color.WHITE);
        return page;
    }
}
