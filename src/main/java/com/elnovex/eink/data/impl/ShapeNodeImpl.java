/*
 * Shape node that stores stroke data, an optional outline Path and a raw Isf byte array, and
 * returns each stored reference as is. clone gives the copy its own Strokes built by the Strokes
 * copy constructor but reuses the same outline Path object.
 */
package com.elnovex.eink.data.impl;

import android.graphics.Path;

import com.elnovex.eink.data.ShapeNode;
import com.elnovex.epen.Strokes;

public class ShapeNodeImpl extends GraphicsNodeImpl implements ShapeNode {

	
	protected Strokes mStrokes;

	private Path mOutline;

	private byte [] mIsf;
   
	public ShapeNodeImpl() {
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
	public ShapeNodeImpl clone(){
		ShapeNodeImpl n = (ShapeNodeImpl) super.clone();
		n.setStrokeData(new Strokes(mStrokes));
		// The outline is shared by reference, so changing the Path affects both the original and
		// the clone.
		n.setOutline(mOutline);
		return n;
		
	}


}
