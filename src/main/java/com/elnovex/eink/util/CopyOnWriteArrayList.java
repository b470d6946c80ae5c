/*
 * A List whose mutations never write into a published array: each builds a new backing array and
 * stores it in the volatile mElements field. Readers take mElements once into a local, and
 * iterators keep that snapshot, so writes made through this class afterwards never show in them;
 * the iterators reject add, set and remove. Besides the List methods, replace swaps one group of
 * elements for another in a single new array, and subList is not supported.
 */
package com.elnovex.eink.util;

import java.util.Arrays;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;
import java.util.ListIterator;
import java.util.NoSuchElementException;

public class CopyOnWriteArrayList<E> implements List<E>, Cloneable {
	// Field declarations
	protected volatile Object[] mElements;

	public CopyOnWriteArrayList() {
		mElements = EmptyArray.OBJECT;
	}

	/**
	 * Adopts the given array without copying; null becomes the shared empty array.
	 */
	public CopyOnWriteArrayList(Object[] elements) {
		mElements = elements == null ? EmptyArray.OBJECT : elements;
	}

	@Override
	public CopyOnWriteArrayList<E> clone() {
		try {
			CopyOnWriteArrayList<E> result = (CopyOnWriteArrayList<E>) super
					.clone();
			result.mElements = mElements.clone();
			return result;
		} catch (CloneNotSupportedException e) {
			throw new AssertionError(e);
		}
	}
	@Override
	public int size() {
		return mElements.length;
	}

	@Override
	public E get(int index) {
		return (E) mElements[index];
	}

	@Override
	public boolean contains(Object object) {
		return indexOf(object) != -1;
	}

	@Override
	public boolean containsAll(Collection<?> collection) {
		// Reads the field once so every lookup sees the same contents even if a write lands
		// meanwhile.
		Object[] snapshot = mElements;
		for (Object o : collection) {
			if (indexOf(o, snapshot, 0, snapshot.length) == -1) {
				return false;
			}
		}
		return true;
	}

	@Override
	public int indexOf(Object object) {
		Object[] snapshot = mElements;
		return indexOf(object, snapshot, 0, snapshot.length);
	}

	@Override
	public int lastIndexOf(Object object) {
		Object[] snapshot = mElements;
		return lastIndexOf(object, snapshot, 0, snapshot.length);
	}

	@Override
	public boolean isEmpty() {
		return mElements.length == 0;
	}

	@Override
	public Iterator<E> iterator() {
		Object[] snapshot = mElements;
		return new CowIterator<E>(snapshot, 0, snapshot.length);
	}
	@Override
	public ListIterator<E> listIterator() {
		Object[] snapshot = mElements;
		return new CowIterator<E>(snapshot, 0, snapshot.length);
	}
	@Override
	public ListIterator<E> listIterator(int index) {
		Object[] snapshot = mElements;
		// index may equal size, placing the cursor after the last element so only previous()
		// yields values; mIndex is set after construction, which starts it at 0.
		if (index < 0 || index > snapshot.length) {
			throw new IndexOutOfBoundsException("index=" + index + ", length="
					+ snapshot.length);
		}
		CowIterator<E> result = new CowIterator<E>(snapshot, 0, snapshot.length);
		result.mIndex = index;
		return result;
	}

	@Override
	public boolean add(E object) {
		Object[] newElements = new Object[mElements.length+1];
		System.arraycopy(mElements, 0, newElements, 0, mElements.length);
		newElements[mElements.length] = object;
		this.mElements = newElements;
		return true;
	}

	@Override
	public void add(int index, E object) {
		Object[] newElements = new Object[mElements.length+1];
		// An index outside 0..size makes System.arraycopy throw IndexOutOfBoundsException before
		// anything is published.
		System.arraycopy(mElements, 0, newElements, 0, index);
		newElements[index] = object;
		System.arraycopy(mElements, index, newElements, index+1, mElements.length - index);
		mElements = newElements;
	}

	@Override
	public boolean addAll(Collection<? extends E> collection) {
		return addAll(mElements.length, collection);
	}

	@Override
	public boolean addAll(int index, Collection<? extends E> collection) {
		Object[] newPart = collection.toArray();
		Object[] newElements = new Object[mElements.length+newPart.length];
		System.arraycopy(mElements, 0, newElements, 0, index);
		System.arraycopy(newPart, 0, newElements, index, newPart.length);
		System.arraycopy(mElements, index, newElements, index + newPart.length, mElements.length - index);
		this.mElements = newElements;
		// True only when the collection had elements, though an empty one still publishes a fresh
		// copy.
		return newPart.length > 0;
	}

	@Override
	public void clear() {
		mElements = EmptyArray.OBJECT;
	}

	@Override
	public E remove(int index) {
		Object result = mElements[index];
		removeRange(index, index + 1);
		return (E) result;
	}

	@Override
	public boolean remove(Object object) {
		int index = indexOf(object);
		if (index == -1) {
			return false;
		}
		remove(index);
		return true;
	}

	@Override
	public boolean removeAll(Collection<?> collection) {
		return removeOrRetain(collection, false, 0, mElements.length) != 0;
	}

	@Override
	public boolean retainAll(Collection<?> collection) {
		return removeOrRetain(collection, true, 0, mElements.length) != 0;
	}

	@Override
	public E set(int index, E object) {
		// Clones before writing so iterators holding the old snapshot keep seeing the old value.
		Object[] newElements = mElements.clone();
		Object result = newElements[index];
		newElements[index] = object;
		mElements = newElements;
		return (E) result;
	}

	@Override
	public List<E> subList(int start, int end) {
		throw new UnsupportedOperationException();
	}

	@Override
	public Object[] toArray() {
		return mElements.clone();
	}
	@Override
	public <T> T[] toArray(T[] contents) {
		Object[] snapshot = mElements;
		// Follows the List contract: a too-small array is replaced by a new one of the same
		// component type, and in a larger one the slot after the last element is set to null.
		if (snapshot.length > contents.length) {
			return (T[]) Arrays.copyOf(snapshot, snapshot.length,
					contents.getClass());
		} else {
			System.arraycopy(snapshot, 0, contents, 0, snapshot.length);
			if (snapshot.length < contents.length) {
				contents[snapshot.length] = null;
			}
			return contents;
		}
	}
	
	/**
	 * An element equal to one in newContents stays in place but is swapped for that new instance,
	 * even if it is also in oldContents; otherwise it is dropped when it equals one in
	 * oldContents. New elements not yet placed are appended at the end. Example: [a, b, c] with
	 * old [b] and new [d] keeps a and c, drops b, then appends d for [a, c, d], whose 3 entries
	 * match 3 + 1 - 1. If the counts do not come out to that length, an exception is thrown before
	 * mElements changes.
	 */
	public void replace(E[] oldContents, E[] newContents) {
		int length = mElements.length+newContents.length-oldContents.length;
		Object[] newElements = new Object[length];
		
		int index = 0;
		for (int i = 0; i < mElements.length; i++) {
			E element = (E) mElements[i];
			int oldIndex = indexOf(element, newContents, 0, newContents.length);
			
			if (oldIndex != -1) {
				newElements[index++] = newContents[oldIndex];
				continue;
			}
			
			oldIndex = indexOf(element, oldContents, 0, oldContents.length);
			if (oldIndex == -1) {
				newElements[index++] = element;
			}
		}
		
		for (int i=0; i<newContents.length; i++) {
			// Searches only the filled prefix [0, index), since later slots are still null and
			// would match a null entry.
			int ret = indexOf(newContents[i], newElements, 0, index);
			if (ret == -1) {
				newElements[index++] = newContents[i];
			}
		}
		
		if (index != length) {
			throw new IllegalArgumentException();
		}
		mElements = newElements;
	}

	/**
	 * With contains false it drops elements found in collection (removeAll); with true it drops
	 * those not found (retainAll). It scans for the first element to drop, copies the prefix,
	 * filters the rest of [start, end), copies anything after end, and trims if more than one was
	 * dropped. Example: [a, b, c, d] with removeAll {b, d}: b at 1 drops, c is kept, d drops,
	 * newIndex 2 < 3 so the result trims to [a, c] and 2 is returned. Nothing is published when no
	 * element drops.
	 */
	private int removeOrRetain(Collection<?> collection, boolean contains,
			int start, int end) {
		for (int i = start; i < end; i++) {
			if (collection.contains(mElements[i]) == contains) {
				continue;
			}
			int newSize = mElements.length - 1;
			Object[] newElements = new Object[newSize];
			System.arraycopy(mElements, 0, newElements, 0, i);
			int newIndex = i;
			for (int j = i + 1; j < end; j++) {
				if (collection.contains(mElements[j]) == contains) {
					newElements[newIndex++] = mElements[j];
				}
			}
			System.arraycopy(mElements, end, newElements, newIndex,
					mElements.length - end);
			newIndex += mElements.length - end;
			if (newIndex < newSize) {
				newElements = Arrays.copyOfRange(newElements, 0, newIndex);
			}
			int removed = mElements.length - newElements.length;
			mElements = newElements;
			return removed;
		}
		return 0;
	}

	/**
	 * end is exclusive; remove(int) passes index and index + 1.
	 */
	private void removeRange(int start, int end) {
		Object newElements[] = new Object[mElements.length - (end - start)];
		System.arraycopy(mElements, 0, newElements, 0, start);
		System.arraycopy(mElements, end, newElements, start, mElements.length
				- end);
		mElements = newElements;
	}
	
	/**
	 * Same matching as indexOf below, but scans backwards from end - 1.
	 */
	static int lastIndexOf(Object searchObject, Object[] objects, int start,
			int end) {
		if (searchObject == null) {
			for (int i = end - 1; i >= start; i--) {
				if (objects[i] == null) {
					return i;
				}
			}
		} else {
			for (int i = end - 1; i >= start; i--) {
				if (searchObject.equals(objects[i])) {
					return i;
				}
			}
		}
		return -1;
	}
	
	/**
	 * Null-aware search over [start, end): null matches only null, anything else goes through
	 * equals on the search object; -1 when absent.
	 */
	static int indexOf(Object searchObject, Object[] objects, int start, int end) {
		if (searchObject == null) {
			for (int i = start; i < end; i++) {
				if (objects[i] == null) {
					return i;
				}
			}
		} else {
			for (int i = start; i < end; i++) {
				if (searchObject.equals(objects[i])) {
					return i;
				}
			}
		}
		return -1;
	}
	
	/**
	 * Iterates over a fixed snapshot range [mFrom, mTo); mIndex is the position next() will read,
	 * and previous() steps back before reading.
	 */
	static class CowIterator<E> implements ListIterator<E> {
		// Field declarations
		private final Object[] mSnapshot;
		private int mIndex = 0;
		private final int mFrom;
		private final int mTo;

		CowIterator(Object[] snapshot, int start, int end) {
			this.mSnapshot = snapshot;
			this.mFrom = start;
			this.mTo = end;
			mIndex = start;
		}

		@Override
		public void add(E object) {
			throw new UnsupportedOperationException();
		}

		@Override
		public boolean hasNext() {
			return mIndex < mTo;
		}

		@Override
		public boolean hasPrevious() {
			return mIndex > mFrom;
		}

		@Override
		public E next() {
			if (mIndex >= mTo) {
				throw new NoSuchElementException();
			}
			return (E) mSnapshot[mIndex++];
		}

		@Override
		public int nextIndex() {
			return mIndex;
		}

		@Override
		public E previous() {
			if (mIndex <= mFrom) {
				throw new NoSuchElementException();
			}
			return (E) mSnapshot[--mIndex];
		}

		@Override
		public int previousIndex() {
			return mIndex - 1;
		}

		@Override
		public void remove() {
			throw new UnsupportedOperationException();
		}

		@Override
		public void set(Object object) {
			throw new UnsupportedOperationException();
		}
	}
}
