/*
 * Makes PennableLayout editable. init turns editing on, registers image and text-box shape
 * modules, and gives the canvas selection a multi-selection manager. Any edit ends, clearing the
 * selection, before a new ink is set. Drawing attributes are wrapped in an extended object whose
 * monitor forwards text size, line height, font family, padding and font ascent to the ink
 * context's options manager. Padding and ascent changes, like new or cleared ink, also call
 * updateTextLayout, which is empty here. Empty browsers are SVGBrowser instances.
 */
package com.elnovex.pennable.widget;

import android.content.Context;
import android.graphics.RectF;
import android.util.AttributeSet;

import com.elnovex.pennable.content.ink.DrawingAttributes;
import com.elnovex.pennable.content.ink.DrawingAttributesEx;
import com.elnovex.pennable.content.ink.Ink;
import com.elnovex.pennable.content.ink.InkEx;
import com.elnovex.pennable.content.ink.impl.DrawingAttributesExImpl;
import com.elnovex.pennable.content.ink.impl.DrawingAttributesImpl;
import com.elnovex.pennable.content.ink.impl.InkObject;
import com.elnovex.util.NotImplementedException;
import com.elnovex.widget.inkBrowser.InkBrowser;
import com.elnovex.widget.inkBrowser.SVGBrowser;
import com.elnovex.widget.inkEditor.InkContext;
import com.elnovex.widget.inkEditor.selection.MultiSelectionManager;
import com.elnovex.widget.inkEditor.selection.Selection;
import com.elnovex.widget.inkEditor.shapes.ImageShape;
import com.elnovex.widget.inkEditor.shapes.TextBoxShape;

public class InkEditor extends PennableLayout {

	public InkEditor(Context context) {
		super(context);
	}

	public InkEditor(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public InkEditor(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	@Override
	public void setInk(Ink ink) {
		// The current selection is cleared before the ink is replaced.
		endEdit();
		super.setInk(ink);
	}

	@Override
	public InkEx getInk() {
		return mInkBrowser.getInk();
	}

	/**
	 * Created lazily by getDrawingAttributes as a DrawingAttributesExImpl; the cast there holds
	 * because that is the only place this class assigns the field.
	 */
	private DrawingAttributes mDrawingAttributes;

	@Override
	public DrawingAttributesEx getDrawingAttributes() {
		if (mDrawingAttributes == null) {
			mDrawingAttributes = new DrawingAttributesExImpl();
		}
		return (DrawingAttributesEx) mDrawingAttributes;
	}

	/**
	 * Get if the ink canvas is in selected status.
	 * 
	 * @return true if the ink canvas is in selected status.
	 */
	public boolean isSelectionStatus() {
		// With no canvas, or a selection holding zero items, the result is false.
		if (mInkCanvas == null) {
			return false;
		}
		Selection selection = mInkCanvas.getSelection();
		if (selection == null || selection.getSelectionSize() == 0) {
			return false;
		}
		return true;
	}

	@Override
	public void endEdit() {
		if (mInkCanvas != null && mInkCanvas.getSelection() != null) {
			mInkCanvas.getSelection().clearSelection();
		}
		super.endEdit();
	}

	public void setStrokeSelected(boolean select) {
		if (mInkCanvas != null && mInkCanvas.getSelection() != null) {
			// The existing selection is cleared before the strokes-selected flag is applied.
			mInkCanvas.getSelection().clearSelection();
			mInkCanvas.getSelection().setStrokesSelected(select);
		}
	}

	/**
	 * Query the areas on the ink matching the text. Not implemented yet;
	 * always throws {@link NotImplementedException}.
	 * 
	 * @param text
	 *            the text you want to query.
	 */
	public RectF[] queryTextArea(String text) {
		throw new NotImplementedException();
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
	}

	@Override
	public boolean init() {
		boolean init = super.init();
		// Editing is turned on even when super.init reports failure. The shape modules and the
		// multi-selection manager are set up only on success, because they need the canvas's ink
		// context and selection.
		setEditable(true);
		if (init) {
			InkContext inkContext = mInkCanvas.getInkContext();
			inkContext.registerShapeModule(new ImageShape(inkContext));
			inkContext.registerShapeModule(new TextBoxShape(inkContext));

			Selection selection = mInkCanvas.getSelection();
			MultiSelectionManager multiSelectionManager = new MultiSelectionManager(selection);
			selection.setMultiSelectionManager(multiSelectionManager);
		}
		return init;
	}

	@Override
	protected void onNewInk(InkObject ink) {
		updateTextLayout();
	}

	@Override
	protected void onClearInk(InkObject ink) {
		updateTextLayout();
	}

	@Override
	protected DrawingAttributes setupDrawingAttributes() {
		// Both casts throw ClassCastException unless the superclass returns a
		// DrawingAttributesImpl and getDrawingAttributes returns a DrawingAttributesExImpl. The
		// extended object then wraps the plain one.
		DrawingAttributesImpl drawingAttributesImpl = (DrawingAttributesImpl) super
				.setupDrawingAttributes();
		DrawingAttributesExImpl drawingAttributesExImpl = (DrawingAttributesExImpl) getDrawingAttributes();
		drawingAttributesExImpl
				.setDrawingAttributesImpl(drawingAttributesImpl);
		drawingAttributesExImpl
				.setMonitorEx(new DrawingAttributesExImpl.MonitorEx() {

					// This field initializer runs when the monitor is built, so mInkCanvas must be
					// non-null when setupDrawingAttributes runs.
					InkContext mContext = mInkCanvas.getInkContext();

					@Override
					public void onTextSizeChanged(float textSize) {
						mContext.getOptionsManager().setTextSize(textSize);
					}

					@Override
					public void onLineHeightChanged(float lineHeight) {
						mContext.getOptionsManager().setLineHeight(lineHeight);
					}

					@Override
					public void onFontFamilyName(String fontFamilyName) {
						mContext.getOptionsManager().setFontFamilyName(
								fontFamilyName);
					}

					@Override
					public void onPaddingChanged(float left, float top, float right, float bottom) {
						mContext.getOptionsManager().setPadding(left, top, right, bottom);
						// Unlike the text size, line height and font family callbacks, padding and
						// ascent changes also rerun updateTextLayout after storing the option.
						updateTextLayout();
					}

					@Override
					public void onFontAscent(float fontAscent) {
						mContext.getOptionsManager().setFontAscent(fontAscent);
						updateTextLayout();
					}
				});
		return drawingAttributesExImpl;
	}

	protected void updateTextLayout() {
		// Hook for subclasses.
	}

	@Override
	protected InkBrowser createEmptyBrowser() {
		return new SVGBrowser();
	}

	public void setTextBoxEditable(boolean editable) {
		// Does nothing until the canvas exists.
		if (mInkCanvas == null) {
			return;
		}
		mInkCanvas.getSelection().setTextBoxEditable(editable);
	}
}
