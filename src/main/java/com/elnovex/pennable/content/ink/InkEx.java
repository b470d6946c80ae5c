/*
 * Extends the ink document with text box and image insertion, text export, and copying another
 * InkEx's content into this one.
 */
package com.elnovex.pennable.content.ink;

import android.graphics.Bitmap;
import android.graphics.RectF;

public interface InkEx extends Ink{
	public void insertTextBox(String paragraph, RectF rect);
	public String exportText();
	/**
	 * This overload takes both a target rectangle and integer offsets dx and dy; addContentAtRect
	 * takes only the rectangle.
	 */
	public void addContentAt(InkEx ex,RectF rect,int dx,int dy);
	
    /**
     * 该方法清空Ink中的所有存储的内容（Stroke和Object），但保留其它数据，比如，DataFormat、DocumentRectF等信息
     *
     */
    public void clear();

	public void insertImage(Bitmap bm, RectF rect, boolean displayMode);
    public void insertImage2Bottom(Bitmap bm, RectF rect, boolean displayMode);
	public void insertImage(Bitmap bm, RectF rect);
    public void insertImage2Bottom(Bitmap bm, RectF rect);

    public void addContentAtRect(InkEx content, RectF rect);
	
}
