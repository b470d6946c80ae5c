/*
 * Leaf node that stores a Bitmap and returns it as given, alongside a public Value field.
 */
package com.elnovex.eink.data.impl;

import android.graphics.Bitmap;

import com.elnovex.dom.Value;
import com.elnovex.eink.data.ImageNode;

public class ImageNodeImpl extends GraphicsNodeImpl implements ImageNode {
	public Value mValue;
	private Bitmap mBitmap;

	@Override
	public void setBitmap(Bitmap bitmap) {
		mBitmap = bitmap;
	}

	@Override
	public Bitmap getBitmap() {
		return mBitmap;
		
	}
}
