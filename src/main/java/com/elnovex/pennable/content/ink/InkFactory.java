/*
 * Builds ink objects and stroke sets, and derives new strokes either by cutting one stroke to a
 * point range or by merging a set into one stroke. Both derived-stroke paths cast to StrokeImpl
 * and take the point data from com.elnovex.epen.Strokes. They then rebuild the outline with a
 * StrokesFactory set to the source width, and copy width and color onto the result.
 */
package com.elnovex.pennable.content.ink;

import com.elnovex.epen.StrokesFactory;
import com.elnovex.pennable.content.ink.impl.InkObject;
import com.elnovex.pennable.content.ink.impl.StrokeImpl;
import com.elnovex.pennable.content.ink.impl.StrokesImpl;

import java.util.ArrayList;
import java.util.List;

public abstract class InkFactory {
	/**
	 * 新建Ink对象
	 * 
	 * @return 创建的Ink对象
	 */
	public static Ink createInk() {        
		return new InkObject();
	}
    
	public static InkEx createInkEx() {        
		return new InkObject();
	}
	
	public static Strokes newStrokes(ArrayList<Stroke> strokes){
		return new StrokesImpl(null, strokes);			
	}

	public static Strokes newStrokes(Stroke stroke){
		ArrayList<Stroke> strokes=new ArrayList<Stroke>();
		strokes.add(stroke);
		return new StrokesImpl(null, strokes);			
	}
	
	public static Stroke subStroke(Stroke stroke, int startIndex) {
		return subStroke(stroke, startIndex, -1);
	}
	
	public static Stroke subStroke(Stroke stroke, int startIndex, int endIndex) {
		StrokeImpl strokeImpl = (StrokeImpl) stroke;
		com.elnovex.epen.Strokes contentStrokes = strokeImpl.getStrokeData();
		// A negative or too-large end means the last point: with 10 points, subStroke(s, 3)
		// arrives here with end -1, which becomes the range 3..10.
		if(endIndex<0 || endIndex > contentStrokes.getPointCount())endIndex=contentStrokes.getPointCount();
		// An empty range returns null, for example start 10 on a 10-point stroke, or start 5 with
		// end 5.
		if (startIndex < endIndex && startIndex!=contentStrokes.getPointCount()) {
			com.elnovex.epen.Strokes subContentStrokes = contentStrokes.subStrokes(startIndex, endIndex);
			StrokesFactory strsF = new StrokesFactory();
			strsF.setWidth(strokeImpl.getStrokeWidth());
			StrokeImpl dstStroke = new StrokeImpl(strsF.getOutline(subContentStrokes));
			dstStroke.setStrokeWidth(strokeImpl.getStrokeWidth());
			dstStroke.setStrokeColor(strokeImpl.getStrokeColor());
			dstStroke.setStrokeData(contentStrokes.subStrokes(startIndex, endIndex));
			return dstStroke;
		}
		return null;
	}
	
	public static Stroke mergerStorkes(Strokes strokes){
		List<Stroke> strokeList=strokes.getStrokeData();
		int n=strokeList.size();
		// Only two or more strokes are merged; a single stroke is returned as the same instance,
		// and an empty set gives null.
		if(n>1){
			StrokeImpl stroke=(StrokeImpl)strokeList.get(0);
			float strokeWidth=stroke.getStrokeWidth();
			int strokeColor=stroke.getStrokeColor();
			com.elnovex.epen.Strokes mergeStrokes=new com.elnovex.epen.Strokes(stroke.getStrokeData());
			n=strokeList.size();
			for(int i=1;i<n;i++){
				mergeStrokes.merge(((StrokeImpl)strokeList.get(i)).getStrokeData());
			}
			StrokesFactory strsF=new StrokesFactory();
			strsF.setWidth(strokeWidth);
			StrokeImpl mergeStroke=new StrokeImpl(strsF.getOutline(mergeStrokes));
			mergeStroke.setStrokeWidth(strokeWidth);
			mergeStroke.setStrokeColor(strokeColor);
			mergeStroke.setStrokeData(mergeStrokes);
			return mergeStroke;
		}
		else if(strokeList.size()==1){
			return strokeList.get(0);
		}
		return null;
	}
	
}
