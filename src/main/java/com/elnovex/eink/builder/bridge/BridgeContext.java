package com.elnovex.eink.builder.bridge;

import android.util.SparseArray;

import com.elnovex.eink.data.impl.AudioNodeImpl;
import com.elnovex.eink.data.impl.CanvasGraphicsNodeImpl;
import com.elnovex.eink.data.impl.CharNodeImpl;
import com.elnovex.eink.data.impl.HandwritingTextNodeImpl;
import com.elnovex.eink.data.impl.ImageNodeImpl;
import com.elnovex.eink.data.impl.ParagraphNodeImpl;
import com.elnovex.eink.data.impl.PictGraphicsNodeImpl;
import com.elnovex.eink.data.impl.ShapeNodeImpl;
import com.elnovex.eink.data.impl.SpanTextNodeImpl;
import com.elnovex.eink.data.impl.StrokesNodeImpl;
import com.elnovex.eink.data.impl.TextBlockNodeImpl;
import com.elnovex.eink.style.AudioDuration;
import com.elnovex.eink.style.AudioProgressBar;
import com.elnovex.eink.style.AudioStatus;
import com.elnovex.eink.style.DefaultLineHeight;
import com.elnovex.eink.style.ForegroundColor;
import com.elnovex.eink.style.LayoutRectF;
import com.elnovex.eink.style.Padding;
import com.elnovex.eink.style.ParagraphAlignmentSpan;
import com.elnovex.eink.style.StrokeWidth;
import com.elnovex.eink.style.TextBlockBackground;
import com.elnovex.eink.style.TextBlockStyle;
import com.elnovex.eink.style.TextFont;
import com.elnovex.eink.style.TextIndent;
import com.elnovex.eink.style.TextSize;
import com.elnovex.eink.style.Transform;

import java.util.HashMap;

/**
 * A registry that finds the bridge for a document element by its int local name, and for an
 * in-memory object by its exact runtime class. The constructor registers the built-in bridges for
 * node implementations, style attributes and audio types. registerBridge fills both maps at once,
 * so each bridge is reachable both ways. A later registration with the same local name or class
 * replaces the earlier entry in that map only, so the two maps can drift apart.
 */
public class BridgeContext {
    /**
     * Keyed by Bridge.getLocalName(). It is used when an element's int name must be turned into a
     * bridge.
     */
    protected SparseArray<Bridge> mIntMap;

    /**
     * Keyed by exact class, with no superclass search. An instance of a subclass of a registered
     * type finds no bridge here.
     */
    protected HashMap<Class<?>, Bridge> mObjectMap;

    public BridgeContext() {
        mIntMap = new SparseArray<Bridge>();
        mObjectMap = new HashMap<Class<?>, Bridge>();

        registerBridge(ParagraphAlignmentSpan.class, new AlignmentSpanBridge());
        registerBridge(CanvasGraphicsNodeImpl.class, new CanvasGraphicsNodeBridge());
        registerBridge(CharNodeImpl.class, new CharNodeBridge());
        registerBridge(DefaultLineHeight.class, new DefaultLineHeightBridge());
        registerBridge(ForegroundColor.class, new ForegroundColorBridge());
        registerBridge(ImageNodeImpl.class, new ImageNodeBridge());
        registerBridge(LayoutRectF.class, new LayoutRectFBridge());
        registerBridge(ParagraphNodeImpl.class, new ParagraphNodeBridge());
        registerBridge(StrokesNodeImpl.class, new StrokesBridge());
        registerBridge(StrokeWidth.class, new StrokesWidthBridge());
        registerBridge(TextBlockBackground.class, new TextBlockBackgroundBridge());
        registerBridge(TextBlockNodeImpl.class, new TextBlockNodeBridge());
        registerBridge(TextBlockStyle.class, new TextBlockStyleBridge());
        registerBridge(TextFont.class, new TextFontBridge());
        registerBridge(TextIndent.class, new TextIndentBridge());
        registerBridge(TextSize.class, new TextSizeBridge());
        registerBridge(Transform.class, new TransformBridge());
        registerBridge(HandwritingTextNodeImpl.class, new HandwritingTextBridge());
        registerBridge(PictGraphicsNodeImpl.class, new PictGraphicsNodeBridge());
        registerBridge(SpanTextNodeImpl.class, new SpanTextBridge());
        // TextBridge, SpanText5Bridge, TextBlock5Bridge and UnknownNodeBridge are registered under
        // their own bridge class. An object lookup therefore finds them only when given an
        // instance of that bridge class; their local names work as usual.
        registerBridge(TextBridge.class, new TextBridge());
        registerBridge(ShapeNodeImpl.class, new ShapeBridge());
        registerBridge(SpanText5Bridge.class, new SpanText5Bridge());
        registerBridge(TextBlock5Bridge.class, new TextBlock5Bridge());
        registerBridge(Padding.class, new PaddingBridge());

        // Audio node and its status, duration and progress-bar attributes. Their local names 2320,
        // 832, 848 and 864 must not clash with the bridges above, or the int map keeps only the
        // later one.
        registerBridge(AudioNodeImpl.class, new AudioNodeBridge());
        registerBridge(AudioStatus.class, new AudioStatusBridge());
        registerBridge(AudioDuration.class, new AudioDurationBridge());
        registerBridge(AudioProgressBar.class, new AudioProgressBarBridge());

        registerBridge(UnknownNodeBridge.class, new UnknownNodeBridge());
    }

    /**
     * The two sizes match only if no local names collide. For example, two bridges sharing one
     * local name give an element count one lower than the node count.
     */
    public String dump() {
        StringBuilder sb = new StringBuilder();
        sb.append("element bridge size = ");
        sb.append(mIntMap.size());
        sb.append(", graphicsNode bridge size = ");
        sb.append(mObjectMap.size());
        return sb.toString();
    }

    /**
     * True only if a bridge is registered for that local name.
     */
    public boolean containsBridge(int name) {
        return getBridge(name) != null;
    }

    public boolean containsBridge(Object obj) {
        return getBridge(obj) != null;
    }

    public Bridge getBridge(Object obj) {
        // A null object returns null instead of throwing.
        return obj == null ? null : mObjectMap.get(obj.getClass());
    }

    public Bridge getBridge(int name) {
        return mIntMap.get(name);
    }

    public <T> void registerBridge(Class<T> clazz, Bridge bridge) {
        // SparseArray.put and HashMap.put both overwrite an existing key, so re-registering
        // replaces the entry silently.
        mIntMap.put(bridge.getLocalName(), bridge);
        mObjectMap.put(clazz, bridge);
    }
}
