/*
 * Moves ink selections and text between the app and the Android system clipboard. Ink is stored
 * through ClipBoard.set, which returns a Uri, and only that Uri goes on the clipboard under a
 * custom MIME type together with the uri-list type; paste with an int argument reads such a Uri
 * back. copy(Context, String) and the other paste handle plain text, and each paste returns null
 * when the clip is absent, empty or of another type.
 */
package com.elnovex.eink.util;

import android.content.ClipData;
import android.content.ClipDescription;
import android.content.ClipboardManager;
import android.content.Context;
import android.graphics.Rect;
import android.net.Uri;

import com.elnovex.eink.data.GraphicsNode;
import com.elnovex.eink.data.clip.ClipBoard;

public class ClipBoardUtils {
    
    /**
     * Any exception, ClipBoard.set's included, is printed and swallowed, so the caller cannot tell
     * whether the clipboard changed.
     */
    public static void copy (Context context, GraphicsNode[] nodes, Rect regionRect) {
        try {
        	Uri uri = ClipBoard.set(nodes, regionRect);
            
            ClipboardManager cm = (ClipboardManager)context.getSystemService(Context.CLIPBOARD_SERVICE);

            ClipData.Item item = new ClipData.Item(uri);
        	// paste(Context, int) accepts a clip that declares either of these two types.
        	String[] mimeTypes = {"vnd.android.item/eben_clip", ClipDescription.MIMETYPE_TEXT_URILIST};
            ClipData clip = new ClipData("ink data", mimeTypes, item);
            cm.setPrimaryClip(clip);
        } catch (Exception e) {
        	e.printStackTrace();
        }
    }

    public static void copy(Context context, String data) {
    	ClipboardManager cm = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        // Does nothing when the clipboard service or the text is null.
        if (cm == null) return;
        if (data == null) return;

        ClipData.Item item = new ClipData.Item(data);
        ClipDescription cd = new ClipDescription("select_text", new String[]{ClipDescription.MIMETYPE_TEXT_PLAIN});
        ClipData clip = new ClipData(cd, item);
        cm.setPrimaryClip(clip);
    }
    
    /**
     * Returns null unless the primary clip is described as plain text or HTML and its first item
     * has text.
     */
    public static String paste(Context context) {
    	ClipboardManager cm = (ClipboardManager)context.getSystemService(Context.CLIPBOARD_SERVICE);
        ClipData cd = cm.getPrimaryClip();
        if (cd == null) return null;

        if (cd.getItemCount() == 0) return null;
        ClipData.Item item = cd.getItemAt(0);
        
        ClipDescription description = cd.getDescription();
        if (description == null) {
        	return null;
        }
        
        if (description.hasMimeType(ClipDescription.MIMETYPE_TEXT_PLAIN) || description.hasMimeType(ClipDescription.MIMETYPE_TEXT_HTML)) {
        	if (item == null) return null;
        	
            CharSequence ch = item.getText();
            if (ch == null) return null;
            return ch.toString();
        }
        
        return null;
    }
    
    /**
     * Returns the first item's Uri when the clip declares the ink type or uri-list, otherwise
     * null; for a clip put there by copy(Context, GraphicsNode[], Rect) this is the Uri from
     * ClipBoard.set.
     */
    public static Uri paste(Context context, int formatId) {
        ClipboardManager cm = (ClipboardManager)context.getSystemService(Context.CLIPBOARD_SERVICE);
        ClipData cd = cm.getPrimaryClip();
        
        if (cd == null) return null;

        if (cd.getItemCount() == 0) return null;
        ClipData.Item item = cd.getItemAt(0);
        
        ClipDescription description = cd.getDescription();
        if (description == null) {
        	return null;
        }
        
        if (description.hasMimeType("vnd.android.item/eben_clip") || description.hasMimeType(ClipDescription.MIMETYPE_TEXT_URILIST)) {
        	if (item == null) return null;
        	
        	return item.getUri();
        }
        
        return null;
    }
    
    /**
     * Counts only text clips, so a clip holding just an ink Uri gives false.
     */
    public static boolean isHasPasteContent(Context context) {
        ClipboardManager cm = (ClipboardManager)context.getSystemService(Context.CLIPBOARD_SERVICE);
        ClipData cd = cm.getPrimaryClip();
        
        if (cd == null) return false;

        if (cd.getItemCount() == 0) return false;
        ClipDescription description = cd.getDescription();
        if (description == null) {
        	return false;
        }
        
        if (description.hasMimeType(ClipDescription.MIMETYPE_TEXT_PLAIN) || description.hasMimeType(ClipDescription.MIMETYPE_TEXT_HTML)) {
        	return true;
        }
        
        return false;
    }
}
