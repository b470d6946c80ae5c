/*
 * Declares an ink document and what can be done with it: creating, selecting and deleting stroke
 * sets, measuring, exporting bitmaps and SVG, and loading or saving. Loading and saving work
 * either as raw bytes or through EOXML readers and writers. The document also carries a modified
 * flag and a stroke event listener through setter and getter pairs.
 */
package com.elnovex.pennable.content.ink;

import android.graphics.Bitmap;
import android.graphics.RectF;

import com.elnovex.dom.Document;
import com.elnovex.util.eoxml.EoxmlReader;
import com.elnovex.util.eoxml.EoxmlWriter;

import java.io.IOException;
import java.util.List;
import java.util.zip.DataFormatException;

import org.xml.sax.SAXException;

public interface Ink {
    /**
     * Format codes 0 and 1; their int type matches the format parameter of setDataFormat and
     * save(int).
     */
    public  final static int  EOXML = 0, YOISF = 1;

    public  void setDataFormat(int format);
    /**
     * 裁掉矩形r包围的内容
     */
    public final static int FLAG_CUT = 0;
   /**
     * 拷贝矩形r包围的内容
     */
    public final static int FLAG_COPY = 1;
    /**
     * 获得矩形包围的内容
     * 
     * @param r
     *            指定的区域
     * @param flag
     *            =FLAG_CUT，从当前的对象中剪切，=FLAG_COPY，从当前的对象中拷贝
     * @return 指定区域的内容
     */
    @Deprecated
    public  Ink extractStrokes(RectF r, int flag);

    @Deprecated
    public  Ink extractStrokes(Strokes strokes, int flag);

    /**
     * The ids are those from Stroke.getId, which only have meaning inside this document.
     */
    public  Strokes createStrokes(int[] ids);

    public  Strokes createStrokes();

    @Deprecated
    public  void addStrokesAtRect(Strokes strokes, RectF rect);

    public  boolean isEmpty();

    public  RectF getBoundingBox();


    public  void deleteStroke(Stroke stroke);

    public  void deleteStrokes(Strokes strokes);

    public  void deleteStrokes();

    @Deprecated
    public  void load(byte[] data);

    /**
     * The no-argument save and save(int) both return the whole document as bytes;
     * save(EoxmlWriter) instead writes into a writer supplied by the caller.
     */
    public  byte[] save() throws IOException;

    public  Strokes getStrokes();
    /**
     * Returns the strokes as a StrokesGroup, which addresses sub-sets by tag; getStrokes returns
     * the plain Strokes type instead.
     */
    public  StrokesGroup getStrokesStructure();


    public  RectF getDocumentRectF();
    public  void setDocumentRectF(RectF documentRect);

    public  Bitmap exportBitmap();

    public  Bitmap exportBitmap(RectF rect);

    /**
     * Separate X and Y factors allow an export that is scaled unevenly along the two axes.
     */
    public  Bitmap exportBitmap(RectF rect, float scaleX, float scaleY);

    public  Bitmap exportBitmap(Strokes strokes, int color);


    /**
     * 导出指定大小的图像
     * 
     * @param maxWidth
     *            最大的宽度
     * @param maxHeight
     *            最大的高度
     * @return 导出的图像
     */
    public  Bitmap exportBitmap(int maxWidth, int maxHeight);

    public  byte[] save(int format) throws IOException;

    /**
     * 保存到EOXML格式的文件
     * 
     * @param writer
     * @throws IOException
     */
    public  void save(EoxmlWriter writer) throws IOException;

    /**
     * 保存到EOXML格式的文件
     * 
     * @param writer
     * @param doc
     * @throws IOException
     */
    public  void save(EoxmlWriter writer, Document doc) throws IOException;

    /**
     * 为了向后兼容
     */
    @Deprecated
    public  String exportSVG();

    /**
     * 按页面保存内容
     * 
     * @param areas
     *            可以为空，为空则直接按areas.length==1处理
     */
    public  byte[] saveByPages(RectF[] areas);

    public  List<float[]> getAllStrokePoints();

    /**
     * 将流信息加载到Ink文档中
     * 
     * @param reader
     * @throws IOException
     * @throws SAXException
     * @throws DataFormatException
     */
    public  void load(EoxmlReader reader) throws IOException, SAXException,
            DataFormatException;

    @Deprecated
    public  void load(byte[] data, byte[] data1, String key);

    public  boolean isModified();

    public  void setModified(boolean modified);

    public void dispose();

    public void setStrokesEventListener(StrokesEventListener listener);
    public StrokesEventListener getStrokesEventListener();
    
    public final static int SAVE_OUTLINE_OPTION=1;
    
}
