/*
 * Stores line records in an ArrayList, one LineInfo per line, indexed from 0. autoAddLine appends
 * or inserts a blank record, which the setters then fill. Getters and setters throw
 * IndexOutOfBoundsException for a line outside 0 to getLineCount()-1.
 */
package com.elnovex.eink.renderer.impl;

import java.util.ArrayList;

public class LineInfoListImpl implements LineInfoList {
    private ArrayList<LineInfo> mLineInfos;

    public LineInfoListImpl() {
        if (mLineInfos == null) {
            mLineInfos = new ArrayList<LineInfo>();
        }
    }
    
    /**
     * Uses the given list directly, so later changes made through either reference are seen by
     * both.
     */
    public LineInfoListImpl(ArrayList<LineInfo> lineInfos) {
        mLineInfos = lineInfos;
    }
    
    @Override
    public int getLineCount() {
        return mLineInfos.size();
    }

    @Override
    public float getLineTop(int line) {
        return mLineInfos.get(line).mTop;
    }

    @Override
    public int getLineStart(int line) {
        return mLineInfos.get(line).mStart;
    }

    @Override
    public float getLineDescent(int line) {
        return mLineInfos.get(line).mDescent;
    }

    @Override
    public void clear() {
        mLineInfos.clear();
    }

    @Override
    public void setLineTop(int line, float top) {
        mLineInfos.get(line).mTop = top;
    }

    @Override
    public void setLineStart(int line, int start) {
        mLineInfos.get(line).mStart = start;
    }

    @Override
    public void setLineDescent(int line, float descent) {
        mLineInfos.get(line).mDescent = descent;
    }

    @Override
    public void autoAddLine() {
        mLineInfos.add(new LineInfo());
    }
    
    @Override
    public void autoAddLine(int line) {
        // Inserts at line and shifts later records up by one; line may equal getLineCount() to
        // append.
        mLineInfos.add(line, new LineInfo());
    }

    @Override
    public void merge(LineInfoList lineinfoList) {
        // Appends copies of each record after the existing ones; start indices are copied as they
        // are, not offset by this list's length.
        final int mergeLineCount = lineinfoList.getLineCount();
        for (int i = 0; i < mergeLineCount; i++) {
            LineInfo line = new LineInfo();
            line.mStart = lineinfoList.getLineStart(i);
            line.mTop = lineinfoList.getLineTop(i);
            line.mDescent = lineinfoList.getLineDescent(i);
            mLineInfos.add(line);
        }
    }
}
