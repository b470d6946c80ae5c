/*
 * Contract for spans that expose a numeric type id and string data, and that can clone themselves.
 * The two empty subinterfaces tag text spans and stroke spans.
 */
package com.elnovex.widget.inkBrowser.gvt.enote;

public interface ISpan {

    /**
     * 获取类型标识ID
     * @return
     */
    public int getTypeId();
    /**
     * 获取所有数据信息
     * @return
     */
    public String[] getData();
    /**
     * 克隆SPAN对象
     * @see SpanCollection
     * @return
     */
    public ISpan cloneSpan();

    /**
     * This overloads rather than overrides Object.equals, so it is chosen only when the argument's
     * static type is ISpan.
     */
    public boolean equals(ISpan span);
    /**
     * 表示文本属性的SPAN接口
     */
    public interface ITextSpan extends ISpan{
    }
    /**
     * 表示笔迹属性的SPAN接口
     */
    public interface IStrokeSpan extends ISpan{
    }

}
