/*
 * Ignores a request to set the same root node again and passes any different tree on to
 * InkRenderImpl.
 */
package com.elnovex.eink.renderer.impl;

import com.elnovex.eink.data.RootGraphicsNode;

public class EditableInkRI extends InkRenderImpl {
	
	@Override
	public void setInkData(RootGraphicsNode data) {
		if (data == mNodeTree) {
		    return;
		}
		super.setInkData(data);
	}

}
