package com.elnovex.eink.style;

/**
 * Style applied per character run, able to change the drawing paint.
 */
public interface CharacterStyle extends Style {
    @Override
    public boolean isNeedLayout();

    /**
     * 更新绘制画笔的一些风格，如颜色，尺寸等
     *
     * @param tp - 要更新的画笔
     * @return true 表明画笔发生了变化，需要图元重新栅格化；否则返回false。
     */
    public abstract boolean updateDrawState(InkPaint tp);
}
