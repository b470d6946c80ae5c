/*
 * Keeps an ordered list of child graphics nodes and acts as a composite node in the scene tree, so
 * its children are painted, measured and hit-tested as one node. The class is its own
 * java.util.List: each list change goes through attach and detach to keep the parent and root
 * links right, bumps modCount for the fail-fast iterator, and calls changed so the union of old
 * and new bounds is repainted. Bounds and outline are built lazily from the children and cached
 * until invalidateGeometryCache clears them. Repaint requests climb the parent chain through
 * invalidateChildInParent, mapped by each node's transform on the way up.
 */
package com.elnovex.widget.inkBrowser.gvt;

import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Path;
import android.graphics.PointF;
import android.graphics.Region;
import android.graphics.RectF;

import java.util.ArrayList;
import java.util.Collection;
import java.util.ConcurrentModificationException;
import java.util.Iterator;
import java.util.List;
import java.util.ListIterator;
import java.util.NoSuchElementException;

/**
 * A graphics node that holds other nodes, in painting order. It is itself the list of its
 * children: adding a node makes this node its parent and gives it this node's root.
 */
@SuppressWarnings({"rawtypes", "unchecked"})
public class CompositeGraphicsNode extends GraphicsNode implements List {

    /** The children of this node; only the first {@link #count} slots are used. */
    protected GraphicsNode[] children;

    /** The number of children. */
    protected int count;

    /** Bumped by each change of the child list, so iterators see concurrent changes. */
    protected int modCount;

    // Lazily built caches, nulled together by invalidateGeometryCache; each getter rebuilds its
    // own value on the next call after a change.
    private RectF mPrimitiveBounds;
    private RectF mGeometryBounds;
    private Path mOutline;

    // The child array stays null until the first add; ensureCapacity then allocates it.
    public CompositeGraphicsNode() {
    }

    /**
     * Returns the list of children (this node itself).
     */
    public List<GraphicsNode> getChildren() {
        // Returns this node itself, so later changes to the children show through the returned
        // list.
        return (List<GraphicsNode>) this;
    }

    /**
     * The number of leaf nodes under this node (a composite child counts its own leaves).
     */
    public int countLeafNodes() {
        // Counts recursively, so an empty composite child adds 0. Example: a leaf plus a composite
        // holding two leaves gives 3.
        int leaves = 0;
        for (int i = 0; i < count; i++) {
            if (children[i] instanceof CompositeGraphicsNode) {
                leaves += ((CompositeGraphicsNode) children[i]).countLeafNodes();
            } else {
                leaves++;
            }
        }
        return leaves;
    }

    /**
     * Moves the child to the end of the list, so that it is painted over its siblings.
     */
    public void moveToBack(GraphicsNode node) {
        // indexOf matches by identity and only when the node's parent is this, so a foreign node
        // returns at once.
        int index = indexOf(node);
        if (index < 0 || index == count - 1) {
            return;
        }
        // Shifts the later children one slot left and puts the node in the last slot. It is then
        // painted last, because painting runs in list order. Example: [A,B,C] with B gives
        // [A,C,B].
        System.arraycopy(children, index + 1, children, index, count - index - 1);
        children[count - 1] = node;
        modCount++;
        node.invalidate();
    }

    /**
     * Tells the tree that the children of this node were built or replaced as a whole: the
     * children take this node's root, and the geometry is computed again.
     */
    public void fireChildsStructureChange() {
        // Setting the same root again pushes it down the whole subtree through the overridden
        // setRoot.
        setRoot(getRoot());
        invalidateGeometryCache();
        fireGraphicsNodeChangeStarted(0, this);
        fireGraphicsNodeChangeCompleted();
    }

    @Override
    protected void setRoot(RootGraphicsNode root) {
        // The recursion gives every descendant the same root. attach and detach rely on this when
        // a subtree is moved or removed.
        super.setRoot(root);
        for (int i = 0; i < count; i++) {
            children[i].setRoot(root);
        }
    }

    // Painting ---------------------------------------------------------------

    @Override
    protected void primitivePaint(Canvas canvas) {
        // Painting runs in list order, so a later child is drawn over an earlier one. Empty slots
        // are skipped.
        for (int i = 0; i < count; i++) {
            GraphicsNode node = children[i];
            if (node != null) {
                node.paint(canvas);
            }
        }
    }

    /**
     * A child asks for a repaint of an area given in this node's coordinates.
     */
    public void invalidateChild(GraphicsNode child, RectF dirty) {
        // The rectangle is copied so the caller's dirty area is not changed by the mapping at each
        // level.
        CompositeGraphicsNode parent = this;
        RectF r = new RectF(dirty);
        // Each step maps the area through one node's transform into its parent's coordinates. The
        // walk stops at a node with no parent or no root.
        while (parent != null) {
            parent = parent.invalidateChildInParent(r);
        }
    }

    /**
     * Hands a dirty area on to the parent, mapped into its coordinates; returns the parent that
     * must go on, or null when the area has reached the root.
     */
    public CompositeGraphicsNode invalidateChildInParent(RectF dirtyRect) {
        // A node that is detached or outside a rooted tree ends the walk, so nothing is repainted
        // there.
        if (mParent == null || mRoot == null) {
            return null;
        }
        if (mTransform != null) {
            mTransform.mapRect(dirtyRect);
        }
        return mParent;
    }

    // Geometry ---------------------------------------------------------------

    @Override
    protected void invalidateGeometryCache() {
        super.invalidateGeometryCache();
        // All three caches are cleared together, because each one is built from the children's
        // current geometry.
        mPrimitiveBounds = null;
        mGeometryBounds = null;
        mOutline = null;
    }

    @Override
    public RectF getPrimitiveBounds() {
        // The result is the union of the children's transformed bounds, skipping null or empty
        // ones. Example: (0,0,10,10) and (5,5,20,15) give (0,0,20,15). It stays null when no child
        // has non-empty bounds.
        if (mPrimitiveBounds == null) {
            RectF bounds = null;
            for (int i = 0; i < count; i++) {
                RectF ctb = children[i].getTransformedBounds(null);
                if (ctb != null && !ctb.isEmpty()) {
                    if (bounds == null) {
                        bounds = new RectF(ctb);
                    } else {
                        bounds.union(ctb);
                    }
                }
            }
            mPrimitiveBounds = bounds;
        }
        return mPrimitiveBounds;
    }

    @Override
    public RectF getGeometryBounds() {
        // Built like getPrimitiveBounds, but from each child's transformed geometry bounds.
        if (mGeometryBounds == null) {
            RectF bounds = null;
            for (int i = 0; i < count; i++) {
                RectF ctb = children[i].getTransformedGeometryBounds(null);
                if (ctb != null && !ctb.isEmpty()) {
                    if (bounds == null) {
                        bounds = new RectF(ctb);
                    } else {
                        bounds.union(ctb);
                    }
                }
            }
            mGeometryBounds = bounds;
        }
        return mGeometryBounds;
    }

    @Override
    public Path getOutline() {
        // Never returns null. With no children, or no child outlines, the path is empty. Each
        // child outline is added through that child's own transform, so the path is in this node's
        // coordinates.
        if (mOutline == null) {
            mOutline = new Path();
            for (int i = 0; i < count; i++) {
                Path childOutline = children[i].getOutline();
                if (childOutline != null) {
                    Matrix t = children[i].getTransform();
                    if (t != null) {
                        mOutline.addPath(childOutline, t);
                    } else {
                        mOutline.addPath(childOutline);
                    }
                }
            }
        }
        return mOutline;
    }

    @Override
    public int getNodeType() {
        return TYPE_OTHER;
    }

    // Hit testing ------------------------------------------------------------

    /**
     * Returns the topmost visible child (of the given type, -1 for any) at the point.
     */
    @Override
    public GraphicsNode getNode(PointF p, int nodeType) {
        // An invisible composite hides its whole subtree from hit tests.
        if (!isVisible()) {
            return null;
        }
        // The search runs from the last child back to the first, so the child painted on top is
        // found first.
        for (int i = count - 1; i >= 0; i--) {
            GraphicsNode node = children[i].getNode(p, nodeType);
            if (node != null) {
                return node;
            }
        }
        return null;
    }

    @Override
    public GraphicsNode getNodeExceptThat(PointF p, int[] nodeType) {
        if (!isVisible()) {
            return null;
        }
        // Same topmost-first search as getNode, with the type array passed on to each child as it
        // is.
        for (int i = count - 1; i >= 0; i--) {
            GraphicsNode node = children[i].getNodeExceptThat(p, nodeType);
            if (node != null) {
                return node;
            }
        }
        return null;
    }

    @Override
    public void getNodesEntirelyInArea(RectF area, ArrayList<GraphicsNode> nodes) {
        // Children append their matches to the shared list in painting order. This override adds
        // nothing for the composite itself.
        for (int i = 0; i < count; i++) {
            children[i].getNodesEntirelyInArea(area, nodes);
        }
    }

    @Override
    public void getNodesMostlyInArea(RectF area, ArrayList<GraphicsNode> nodes) {
        for (int i = 0; i < count; i++) {
            children[i].getNodesMostlyInArea(area, nodes);
        }
    }

    @Override
    public void getIntersectingNodes(Region r, ArrayList<GraphicsNode> nodes) {
        for (int i = 0; i < count; i++) {
            children[i].getIntersectingNodes(r, nodes);
        }
    }

    @Override
    protected void getAllNodes(ArrayList<GraphicsNode> nodes) {
        for (int i = 0; i < count; i++) {
            children[i].getAllNodes(nodes);
        }
    }

    // List -------------------------------------------------------------------

    /**
     * Detaches the node from its old parent and attaches it to this one.
     */
    private GraphicsNode attach(Object o) {
        // A non-node argument throws before any state changes.
        if (!(o instanceof GraphicsNode)) {
            throw new IllegalArgumentException(o + " is not a GraphicsNode");
        }
        GraphicsNode node = (GraphicsNode) o;
        // The node is removed from its old parent first. When that parent is this node, count
        // drops by one here, and add accounts for that.
        if (node.getParent() != null) {
            node.getParent().remove(node);
        }
        node.setParent(this);
        node.setRoot(getRoot());
        return node;
    }

    private void detach(GraphicsNode node) {
        // Clears both links so the removed node no longer reports to this tree.
        node.setParent(null);
        node.setRoot(null);
    }

    private void ensureCapacity(int minCapacity) {
        // The first allocation has at least 4 slots. After that the array grows by half plus one,
        // or to minCapacity if that is larger. Example: 4, then 7, then 11.
        if (children == null) {
            children = new GraphicsNode[Math.max(4, minCapacity)];
        } else if (minCapacity > children.length) {
            int newCapacity = Math.max((children.length * 3) / 2 + 1, minCapacity);
            GraphicsNode[] newChildren = new GraphicsNode[newCapacity];
            System.arraycopy(children, 0, newChildren, 0, count);
            children = newChildren;
        }
    }

    // Repaints the union of the bounds before and after the change, so both the uncovered area and
    // the newly covered area are redrawn. Nothing is repainted when both are null or empty.
    private void changed(RectF oldBounds) {
        invalidateGeometryCache();
        RectF newBounds = copyOfBounds();
        RectF dirty = null;
        if (oldBounds != null && !oldBounds.isEmpty()) {
            dirty = new RectF(oldBounds);
        }
        if (newBounds != null && !newBounds.isEmpty()) {
            if (dirty == null) {
                dirty = new RectF(newBounds);
            } else {
                dirty.union(newBounds);
            }
        }
        if (dirty != null) {
            invalidate(dirty);
        }
    }

    private RectF copyOfBounds() {
        // An empty node has no bounds; the root would look for a canvas child that is not there.
        RectF b = count == 0 ? null : getBounds();
        return b == null ? null : new RectF(b);
    }

    // set does not change count. The old bounds are copied before the change so changed can
    // repaint them.
    public GraphicsNode set(int index, Object o) {
        checkRange(index);
        RectF oldBounds = copyOfBounds();
        GraphicsNode node;
        // A node that is already a child of this is placed without attach, so it is not removed
        // from its current slot first.
        if (o instanceof GraphicsNode && ((GraphicsNode) o).getParent() == this) {
            node = (GraphicsNode) o;
        } else {
            node = attach(o);
        }
        GraphicsNode oldNode = children[index];
        children[index] = node;
        // The old node is detached only when it no longer appears in any other slot.
        if (indexOf(oldNode) < 0) {
            detach(oldNode);
        }
        changed(oldBounds);
        fireGraphicsNodeChangeStarted(0, node);
        fireGraphicsNodeChangeCompleted();
        return oldNode;
    }

    public boolean add(Object o) {
        add(count, o);
        return true;
    }

    public void add(int index, Object o) {
        // Valid indexes run from 0 to count inclusive; count appends.
        if (index > count || index < 0) {
            throw new IndexOutOfBoundsException("Index: " + index + ", Size: " + count);
        }
        RectF oldBounds = copyOfBounds();
        GraphicsNode node = attach(o);
        // attach may have removed the node from this same list, which lowers count. Example: count
        // 3, node at slot 0, add(3, node): count becomes 2, so index is clamped to 2 and the node
        // goes to the end.
        if (index > count) {
            index = count;
        }
        ensureCapacity(count + 1);
        System.arraycopy(children, index, children, index + 1, count - index);
        children[index] = node;
        count++;
        modCount++;
        changed(oldBounds);
        fireGraphicsNodeChangeStarted(0, node);
        fireGraphicsNodeChangeCompleted();
    }

    public boolean addAll(Collection c) {
        return addAll(count, c);
    }

    public boolean addAll(int index, Collection c) {
        // The collection is copied to an array first, so the loop is not disturbed while the nodes
        // are moved. Each node is added in turn after the previous one, keeping the collection's
        // order.
        Object[] nodes = c.toArray();
        for (Object o : nodes) {
            add(index++, o);
        }
        return nodes.length > 0;
    }

    public boolean remove(Object o) {
        // Only a node that is actually a child of this is found; any other argument returns false
        // with no change.
        int index = indexOf(o);
        if (index < 0) {
            return false;
        }
        remove(index);
        return true;
    }

    public Object remove(int index) {
        checkRange(index);
        RectF oldBounds = copyOfBounds();
        GraphicsNode oldNode = children[index];
        // The removal event is started while the node is still in its slot, and it is completed
        // only after the node is detached and the area repainted.
        fireGraphicsNodeChangeStarted(1, oldNode);
        modCount++;
        int numMoved = count - index - 1;
        if (numMoved > 0) {
            System.arraycopy(children, index + 1, children, index, numMoved);
        }
        // The freed slot is nulled. When the last child goes, the array is dropped and
        // ensureCapacity allocates it again on the next add.
        children[--count] = null;
        if (count == 0) {
            children = null;
        }
        detach(oldNode);
        changed(oldBounds);
        fireGraphicsNodeChangeCompleted();
        return oldNode;
    }

    public boolean removeAll(Collection c) {
        boolean modified = false;
        // The loop runs backward, so removing one child does not shift the indexes still to be
        // visited.
        for (int i = count - 1; i >= 0; i--) {
            if (c.contains(children[i])) {
                remove(i);
                modified = true;
            }
        }
        return modified;
    }

    public boolean retainAll(Collection c) {
        boolean modified = false;
        for (int i = count - 1; i >= 0; i--) {
            if (!c.contains(children[i])) {
                remove(i);
                modified = true;
            }
        }
        return modified;
    }

    public void clear() {
        // Children are removed from the end, so no elements are shifted. Each removal fires its
        // own events and repaint.
        while (count > 0) {
            remove(count - 1);
        }
    }

    public boolean containsAll(Collection c) {
        for (Object o : c) {
            if (!contains(o)) {
                return false;
            }
        }
        return true;
    }

    public int size() {
        return count;
    }

    public boolean isEmpty() {
        return count == 0;
    }

    public boolean contains(Object node) {
        return indexOf(node) >= 0;
    }

    public Object[] toArray() {
        GraphicsNode[] result = new GraphicsNode[count];
        if (count > 0) {
            System.arraycopy(children, 0, result, 0, count);
        }
        return result;
    }

    public Object[] toArray(Object[] a) {
        // Follows the List contract. A too-small array is replaced by a new one of the same
        // component type. A larger array gets null just after the last child.
        if (a.length < count) {
            a = (Object[]) java.lang.reflect.Array.newInstance(a.getClass().getComponentType(), count);
        }
        if (count > 0) {
            System.arraycopy(children, 0, a, 0, count);
        }
        if (a.length > count) {
            a[count] = null;
        }
        return a;
    }

    public Object get(int index) {
        checkRange(index);
        return children[index];
    }

    public int indexOf(Object node) {
        // Comparison is by identity, not equals. The parent check skips the scan for any node that
        // is not a child of this.
        if (node == null || !(node instanceof GraphicsNode)) {
            return -1;
        }
        if (((GraphicsNode) node).getParent() == this) {
            for (int i = 0; i < count; i++) {
                if (node == children[i]) {
                    return i;
                }
            }
        }
        return -1;
    }

    public int lastIndexOf(Object node) {
        if (node == null || !(node instanceof GraphicsNode)) {
            return -1;
        }
        if (((GraphicsNode) node).getParent() == this) {
            for (int i = count - 1; i >= 0; i--) {
                if (node == children[i]) {
                    return i;
                }
            }
        }
        return -1;
    }

    public Iterator iterator() {
        return new Itr(0);
    }

    public ListIterator listIterator() {
        return new Itr(0);
    }

    public ListIterator listIterator(int index) {
        if (index < 0 || index > count) {
            throw new IndexOutOfBoundsException("Index: " + index);
        }
        return new Itr(index);
    }

    public List subList(int fromIndex, int toIndex) {
        // Returns a separate copy, not a view, so later changes on either side are not shared. get
        // throws for an index outside the range.
        List list = new ArrayList(toIndex - fromIndex);
        for (int i = fromIndex; i < toIndex; i++) {
            list.add(get(i));
        }
        return list;
    }

    private void checkRange(int index) {
        if (index >= count || index < 0) {
            throw new IndexOutOfBoundsException("Index: " + index + ", Size: " + count);
        }
    }

    private class Itr implements ListIterator {
        int cursor;
        int lastRet = -1;
        /**
         * Captures modCount at creation. Any list change made outside this iterator makes the next
         * checked call throw ConcurrentModificationException.
         */
        int expectedModCount = modCount;

        Itr(int index) {
            cursor = index;
        }

        public boolean hasNext() {
            // Uses != rather than <, so next must still check the range itself.
            return cursor != count;
        }

        public Object next() {
            checkForComodification();
            if (cursor >= count) {
                throw new NoSuchElementException();
            }
            lastRet = cursor;
            return children[cursor++];
        }

        public boolean hasPrevious() {
            return cursor != 0;
        }

        public Object previous() {
            checkForComodification();
            if (cursor <= 0) {
                throw new NoSuchElementException();
            }
            // After previous, lastRet equals the cursor. A later remove therefore leaves the
            // cursor where it is.
            lastRet = --cursor;
            return children[cursor];
        }

        public int nextIndex() {
            return cursor;
        }

        public int previousIndex() {
            return cursor - 1;
        }

        public void remove() {
            if (lastRet == -1) {
                throw new IllegalStateException();
            }
            checkForComodification();
            CompositeGraphicsNode.this.remove(lastRet);
            // After next, the removed slot lies before the cursor, so the cursor steps back to
            // stay on the same following element.
            if (lastRet < cursor) {
                cursor--;
            }
            lastRet = -1;
            // The iterator's own removal changed modCount, so the expected value is brought up to
            // date to keep later calls from throwing.
            expectedModCount = modCount;
        }

        public void set(Object o) {
            if (lastRet == -1) {
                throw new IllegalStateException();
            }
            checkForComodification();
            CompositeGraphicsNode.this.set(lastRet, o);
            expectedModCount = modCount;
        }

        public void add(Object o) {
            checkForComodification();
            // Inserts before the cursor and moves past it, so the next call to next returns the
            // same element it would have returned before the insert.
            CompositeGraphicsNode.this.add(cursor++, o);
            lastRet = -1;
            expectedModCount = modCount;
        }

        final void checkForComodification() {
            if (modCount != expectedModCount) {
                throw new ConcurrentModificationException();
            }
        }
    }
}
