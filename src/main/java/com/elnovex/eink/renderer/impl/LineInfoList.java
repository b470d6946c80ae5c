/*
 * Declares per-line layout records (top, first child index and bottom as descent) with indexed
 * accessors, appending, insertion and merging, used by paragraph layout.
 */
package com.elnovex.eink.renderer.impl;

public interface LineInfoList {
    public class LineInfo {
        float mTop;
        int mStart;
        float mDescent;
    }

    float getLineTop(int line);

    int getLineStart(int line);

    float getLineDescent(int line);

    int getLineCount();

    void clear();

    void setLineTop(int line, float top);

    void setLineStart(int line, int start);

    void setLineDescent(int line, float descent);

    void autoAddLine();
    
    void autoAddLine(int line);

    void merge(LineInfoList lineinfoList);
}
