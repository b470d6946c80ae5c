/*
 * Editor-wide hub built for one InkCanvas. It creates and hands out the toolkit, the selection,
 * options and color managers, and the set of shape modules, with a StrokeShape as the default
 * module. Managers receive this context in their constructors and may read earlier-built managers
 * from it, so the creation order in init matters. dispose releases the modules and leaves the set
 * null.
 */
package com.elnovex.widget.inkEditor;

import com.elnovex.epen.Libraries;
import com.elnovex.pennable.widget.HandwritingEventListener;
import com.elnovex.widget.inkEditor.canvas.InkCanvas;
import com.elnovex.widget.inkEditor.selection.SelectionInfoManager;
import com.elnovex.widget.inkEditor.shapes.AbstractShape;
import com.elnovex.widget.inkEditor.shapes.StrokeShape;

import java.util.HashSet;

public class InkContext {

    public AbstractShape mDefaultShapeModule;
    /**
     * A set, so registering the same module twice keeps one entry.
     */
    protected HashSet<AbstractShape> shapeModules = new HashSet<AbstractShape>();
    private final InkCanvas mInkCanvas;
    private SelectionInfoManager selectionManager;
    private OptionsManager optionsManager;
    private ColorManager colorManager;
    private EditorToolkit toolkit;
    private HandwritingEventListener mHandwritingEventListener;

    public InkContext(InkCanvas canvas) {
        mInkCanvas = canvas;
        init();
    }

    /**
     * Libraries.install runs first with the canvas's Android context. The selection manager must
     * be created before the ColorManager, whose constructor reads it through getSelectionManager.
     */
    private void init() {
        Libraries.install(mInkCanvas.getContext());
        toolkit = new EditorToolkit();
        selectionManager = new SelectionInfoManager(this);
        optionsManager = new OptionsManager(this);
        colorManager = new ColorManager(this);
        mDefaultShapeModule = new StrokeShape(this);

        shapeModules.add(mDefaultShapeModule);
    }

    /**
     * After dispose, getShapeModules returns null and registerShapeModule throws
     * NullPointerException. A second dispose does nothing.
     */
    public void dispose() {
        if (shapeModules != null) {
            for (AbstractShape module : shapeModules) {
                module.dispose();
            }
            shapeModules = null;
        }
    }

    public InkCanvas getInkCanvas() {
        return mInkCanvas;
    }

    public EditorToolkit getSVGToolkit() {
        return toolkit;
    }

    public void registerShapeModule(AbstractShape module) {
        shapeModules.add(module);
    }

    public SelectionInfoManager getSelectionManager() {
        return selectionManager;
    }

    public HashSet<AbstractShape> getShapeModules() {
        return shapeModules;
    }

    public OptionsManager getOptionsManager() {
        return optionsManager;
    }

    public ColorManager getColorManager() {
        return colorManager;
    }

    public void setHandwritingEventListener(HandwritingEventListener listener) {
        mHandwritingEventListener = listener;
    }

    public HandwritingEventListener getHandwritingEventListener() {
        return mHandwritingEventListener;
    }
}
