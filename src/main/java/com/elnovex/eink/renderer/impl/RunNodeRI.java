/*
 * Layoutable renderer whose layout and measure steps do nothing, so it reports a desired size of
 * zero by zero.
 */
package com.elnovex.eink.renderer.impl;

import com.elnovex.eink.data.GraphicsNode;
import com.elnovex.eink.renderer.Layoutable;

public class RunNodeRI extends LayoutGraphicNodeRenderer implements Layoutable {

	protected RunNodeRI(GraphicsNode data) {
		super(data);
	}

	/* (non-Javadoc)
	 * @see com.elnovex.eink.renderer.Layoutable#layout(float, float)
	 */
	public void layout(float width, float height) {
	}

	/* (non-Javadoc)
	 * @see com.elnovex.eink.renderer.Layoutable#measure()
	 */
	public void measure() {
	}

	/* (non-Javadoc)
	 * @see com.elnovex.eink.renderer.Layoutable#getDesiredHeight()
	 */
	public float getDesiredHeight() {
		// Both desired sizes stay zero whatever width and height layout received, because layout
		// stores nothing.
		return 0.0f;
	}

	/* (non-Javadoc)
	 * @see com.elnovex.eink.renderer.Layoutable#getDesiredWidth()
	 */
	public float getDesiredWidth() {
		return 0.0f;
	}
}
