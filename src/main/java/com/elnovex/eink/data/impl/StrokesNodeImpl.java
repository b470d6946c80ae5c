/*
 * Node that stores stroke data, an outline Path and an Isf byte array, like ShapeNodeImpl, except
 * that clone only gives the copy its own Strokes and leaves outline and Isf as super.clone set
 * them.
 */
package com.elnovex.eink.data.impl;

import android.graphics.Path;

import com.elnovex.eink.data.StrokesNode;
import com.elnovex.epen.Strokes;

public class StrokesNodeImpl extends GraphicsNodeImpl implements StrokesNode {

	
	protected Strokes mStrokes;

	private Path mOutline;

	private byte [] mIsf;
   
	public StrokesNodeImpl() {
	}
  
	public void setStrokeData(Strokes strokes) {
		if (strokes != mStrokes) {
			mStrokes = strokes;
		}
	}


	
	public Strokes getStrokeData() {
		return mStrokes;
	}


	
	public float[] getPoints() {
		// Returns null when no stroke data has been set.
		return (mStrokes != null ? mStrokes.getPoints() : null);
	}

   
	public void setOutline(Path p) {
		mOutline = p;
	}

	
	public Path getOutline() {
		return mOutline;
	}

	
	public void setIsf(byte[] isf) {
		mIsf = isf;
	}

	
	public byte[] getIsf() {
		return mIsf;
	}
	
	@Override
	public StrokesNodeImpl clone(){
		StrokesNodeImpl n = (StrokesNodeImpl) super.clone();
		n.setStrokeData(new Strokes(mStrokes));
		return n;
		
	}


}
