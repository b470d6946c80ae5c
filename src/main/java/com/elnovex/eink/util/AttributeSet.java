/*
 * Keeps attribute objects that are looked up by runtime class. set replaces the entry found by
 * indexOf or appends after the end, remove drops the entry, and get or getAll filter through
 * ArraysUtil. UnknownAttribute entries share one class, so indexOf also compares their int names.
 * set and remove build a fresh array and swap it in rather than editing the old one, while replace
 * and the array constructor adopt the given array as is. equals compares contents regardless of
 * order.
 */
package com.elnovex.eink.util;

import com.elnovex.eink.builder.bridge.Bridge;
import com.elnovex.eink.builder.bridge.BridgeContext;
import com.elnovex.dom.Value;
import com.elnovex.eink.style.UnknownAttribute;

public class AttributeSet implements Cloneable {

	private Object[] mAttributes = EmptyArray.OBJECT;
	private Object[] mTempAttribute;

	public AttributeSet() {
	}

	/**
	 * Shares the other set's array; since set and remove publish a new array instead of writing
	 * into the old one, later changes to either set do not show in the other.
	 */
	public AttributeSet(AttributeSet other) {
		mAttributes = other.mAttributes;
	}

    public AttributeSet(Object[] attributes) {
        if (attributes != null && attributes.length > 0) {
            mAttributes = attributes; 
        }
    }
    
    @Override
    public Object clone() throws CloneNotSupportedException {
        // Rebuilds each attribute through the Bridge found for it, going to a Value and back, so
        // the clone holds new attribute objects; an attribute with no bridge leaves its slot null.
        AttributeSet cloned = (AttributeSet)super.clone();
        Bridge bridge;
        Object far;
        BridgeContext brdgeCtx = new BridgeContext();
        cloned.mAttributes = new Object[mAttributes.length];
        for (int i=0; i<mAttributes.length; i++) {
            bridge = brdgeCtx.getBridge(mAttributes[i]);
            if (bridge != null) {
                far = bridge.buildValue(mAttributes[i]);
                far = bridge.buildAttribute((Value) far);
                cloned.mAttributes[i] = far;
            }
        }
        return cloned;
    }

	/**
	 * Set/Add a series of objects. If these objects exist too, they will be
	 * replaced.
	 * 
	 * @param objs the objects to set
	 */
	public void set(Object[] objs) {
		if (objs == null || objs.length == 0) {
			return;
		}

		// Example: with [A, B] stored and objs = [B2, C], where B2 is of B's class, indexs becomes
		// [1, 2] and the result is [A, B2, C]. Because indexOf only searches the old array, two
		// new objects of one class both get new slots, and when two objs map to the same existing
		// slot the later one wins.
		int oldAttrLen = mAttributes.length;
		int insertIndx = 0;
		int rplyIndx = 0;
		int attrIndx;
		int[] indexs = new int[objs.length];
		boolean existed;
		for (int i = 0; i < objs.length; i++) {
			attrIndx = indexOf(objs[i]);

			// If not existed, this is a insert operator, replace operator
			// otherwise.
			if (attrIndx == -1) {
				indexs[rplyIndx] = oldAttrLen + insertIndx;
				insertIndx++;
			} else {
				indexs[rplyIndx] = attrIndx;
			}
			rplyIndx++;
		}

		final Object[] newAttrs = new Object[oldAttrLen + insertIndx];

		for (int i = 0; i < newAttrs.length; i++) {
			existed = false;
			for (int j = 0; j < indexs.length; j++) {
				if (indexs[j] == i) {
					newAttrs[i] = objs[j];
					existed = true;
				}
			}
			if (!existed) {
				newAttrs[i] = mAttributes[i];
			}
		}

		mAttributes = newAttrs;
	}

	public void set(Object obj) {
		if (obj == null) {
			return;
		}

		// Reuses a one-slot scratch array instead of allocating per call, and clears it afterwards
		// so it does not keep obj reachable.
		Object[] singleObject = getSingleObjectArray();
		singleObject[0] = obj;

		set(singleObject);

		singleObject[0] = null;
	}

	public void replace(Object[] objs) {
		if (objs != null && objs.length > 0) {
			// Adopts the caller's array without copying; null or empty falls back to the shared
			// empty array.
			mAttributes = objs;
		} else {
			mAttributes = EmptyArray.OBJECT;
		}
	}

	public void clear() {
		mAttributes = EmptyArray.OBJECT;
	}

	public void remove(Object obj) {
		if (obj == null) {
			return;
		}

		int indx = indexOf(obj);
		if (indx != -1) {
			if (mAttributes.length == 1) {
				mAttributes = EmptyArray.OBJECT;
			} else {
				final Object[] newAttrs = new Object[mAttributes.length - 1];
				System.arraycopy(mAttributes, 0, newAttrs, 0, indx);
				System.arraycopy(mAttributes, indx + 1, newAttrs, indx,
						mAttributes.length - indx - 1);
				mAttributes = newAttrs;

			}
		}
	}

	public <T> T[] getAll(Class<T> clazz) {
		return ArraysUtil.getArrays(mAttributes, clazz);
	}

	public <T> T get(Class<T> claz) {
		return ArraysUtil.getObject(mAttributes, claz);
	}
	
	/**
	 * Returns the live internal array, not a copy.
	 */
	public Object[] getAll() {
		return mAttributes;
	}

	private int indexOf(Object object) {
		int indx = -1;
		// Matches any stored entry that is an instance of the new object's class, subclasses
		// included; -1 means none matched.
		Class claz = object.getClass();

		for (int i = 0; i < mAttributes.length; i++) {
			if (claz.isInstance(mAttributes[i])) {
			    // unknown attributes of the same class are told apart by name
			    if (object instanceof UnknownAttribute) {
			        // Names are ints, so == compares their values.
			        if (((UnknownAttribute)object).getName() == ((UnknownAttribute)mAttributes[i]).getName())
	                    return i;
			    }
			    else {
			        return i;
			    }
			}
		}
		return indx;
	}

	private Object[] getSingleObjectArray() {
		if (mTempAttribute == null) {
			mTempAttribute = new Object[1];
		}
		return mTempAttribute;
	}
	

	@Override
	public int hashCode() {
		return super.hashCode();
	}
	
	@Override
	public boolean equals(Object obj) {
		if (obj == null || !(obj instanceof AttributeSet)) {
			return false;
		}
		
		AttributeSet otherAttraSet = (AttributeSet)obj;
		
		Object[] otherAttrs = otherAttraSet.getAll();
		int lenth = otherAttrs.length;
		if (lenth != mAttributes.length) {
			return false;
		}

		if (lenth == 0) {
			return true;
		}

		boolean res = true;
		// Matches each attribute with an unused equal one in the other set, so order does not
		// matter and neither array is changed.
		boolean[] matched = new boolean[lenth];
		for (int i = 0; i < lenth; i++) {
			boolean found = false;
			for (int j = 0; j < lenth; j++) {
				if (!matched[j] && otherAttrs[j].equals(mAttributes[i])) {
					matched[j] = true;
					found = true;
					break;
				}
			}
			if (!found) {
				res = false;
				break;
			}
		}

		return res;
	}
	
	
}
