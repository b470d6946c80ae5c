/*
 * Node of an integer-named tree: each element keeps int-keyed attributes in a sparse array, its
 * children in a list, and its own position in its parent's list in mIndex, which add and remove
 * keep current through refreshIndices.
 */
package com.elnovex.dom;

import android.util.SparseArray;

import java.util.ArrayList;

public class Element {
    private final Document mDocument;
    private final ArrayList<Element> mChildren;
    private final SparseArray<Value> mValues;
    private final int mName;
    /**
     * Position in the parent's child list, left stale after removal.
     */
    private int mIndex;
    private Element mParent;
    
    Element(int name, Document document, Element parent) {
        mChildren = new ArrayList<Element>();
        mValues = new SparseArray<Value>();
        mDocument = document;
        mParent = parent;
        mName = name;
    }
    
    public Element newElement(int name) {
        return new Element(name, mDocument, null);
    }
    
    public final int getName() {  
        return mName;
    }

    public final Element getParent() {
        return mParent;
    }
    
    public final Document getDocument() {
        return mDocument;
    }
    
    public final int size() {
        return mChildren.size();
    }

    public final Element get(int index) {
        return mChildren.get(index);
    }
    
    public final Element add(Element element) {
        return add(mChildren.size(), element);
    }

    /**
     * An element that already has a parent is first removed from it, so it is never in two lists;
     * when that parent is this element, index counts positions after the removal.
     */
    public final Element add(int index, Element element) {
        if (element.mParent != null) { // Remove from old parent
            int oldIndex = element.mIndex;
            element.mParent.mChildren.remove(oldIndex);
            element.mParent.refreshIndices(oldIndex);
        }
        mChildren.add(index, element);
        element.mParent = this;
        // Renumber from the insertion point on: adding x at 1 to [a, b, c] gives [a, x, b, c] with
        // indices 1, 2 and 3 for x, b and c.
        refreshIndices(index);
        return element;
    }

    /**
     * The element must be a child of this one, because its cached index alone chooses the slot
     * removed.
     */
    public final Element remove(Element element) {
        int index = element.mIndex;
        mChildren.remove(index);
        element.mParent = null;
        refreshIndices(index);
        return element;
    }

    public Value getAttribute(int key) {
        return mValues.get(key);
    }

    public void setAttribute(int key, Value value) {
        mValues.put(key, value);
    }

    public final SparseArray<Value> getAttributes() {
        return mValues;
    }

    /**
     * Children are detached from this element; only this element is detached from its parent,
     * and its parent's child list is left unchanged.
     */
    public void clear() {
        mValues.clear();
        for (int i = 0; i < mChildren.size(); i++) {
            mChildren.get(i).mParent = null;
        }
        mChildren.clear();
        mParent = null;
    }
    
    protected void refreshIndices(int startIndex) {
        for (int i = startIndex; i < mChildren.size(); i++) {
            mChildren.get(i).mIndex = i;
        }
    }
}
