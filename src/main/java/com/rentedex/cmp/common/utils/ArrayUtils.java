/*
 * Finds the element just before or after the first match of a target in an array, and can wrap
 * around at the ends. Extra overloads default to null, and the long and int forms convert their
 * arrays through ObjectUtils and reuse the generic search.
 */
package com.rentedex.cmp.common.utils;

public class ArrayUtils {
    /**
     * Throws, so the class cannot be instantiated, even through reflection.
     */
    private ArrayUtils() {
        throw new AssertionError();
    }

    public static <V> boolean isEmpty(V[] source) {
        return source == null || source.length == 0;
    }

    /**
     * Scans for the first element that ObjectUtils.isEquals matches to target and returns the
     * element before it. For v={a,b,c} and target a, the index is 0, so it returns c when loop is
     * true and defaultValue otherwise. Target c returns b. A null or empty array, or a missing
     * target, gives defaultValue.
     */
    public static <V> V getLast(V[] v, V target, V defaultValue, boolean loop) {
        if(isEmpty(v))
            return defaultValue;
        int index = -1;
        for (int i = 0; i < v.length; i++) {
            if (ObjectUtils.isEquals(target, v[i])) {
                index = i;
                break;
            }
        }
        if(index == -1)
            return defaultValue;
        if(index == 0)
            return loop ? v[v.length - 1] : defaultValue;
        return v[--index];
    }

    /**
     * Mirror of getLast. For target c in {a,b,c}, it returns a when loop is true and defaultValue
     * otherwise, and target a returns b.
     */
    public static <V> V getNext(V[] v, V target, V defaultValue, boolean loop) {
        if(isEmpty(v))
            return defaultValue;
        int index = -1;
        for (int i = 0; i < v.length; i++) {
            if (ObjectUtils.isEquals(target, v[i])) {
                index = i;
                break;
            }
        }
        if(index == -1)
            return defaultValue;
        if(index == v.length - 1)
            return loop ? v[0] : defaultValue;
        return v[++index];
    }

    public static <V> V getLast(V[] v, V target, boolean loop) {
        return getLast(v, target, null, loop);
    }

    public static <V> V getNext(V[] v, V target, boolean loop) {
        return getNext(v, target, null, loop);
    }
    /**
     * Unlike the generic form, an empty array throws here instead of returning defaultValue. A
     * null array throws NullPointerException at source.length.
     */
    public static long getLast(long[] source, long target, long defaultValue, boolean loop) {
        if(source.length == 0)
            throw new IllegalArgumentException("The length of source array must be greater than 0.");
        return getLast(ObjectUtils.transformLongArray(source), target, defaultValue, loop);
    }

    public static long getNext(long[] source, long target, long defaultValue, boolean loop) {
        if(source.length == 0)
            throw new IllegalArgumentException("The length of source array must be greater than 0.");
        return getNext(ObjectUtils.transformLongArray(source), target, defaultValue, loop);
    }

    /**
     * Applies the same empty-array check as the long overload, for int arrays.
     */
    public static int getLast(int[] source, int target, int defaultValue, boolean loop) {
        if(source.length == 0)
            throw new IllegalArgumentException("The length of source array must be greater than 0.");
        return getLast(ObjectUtils.transformIntArray(source), target, defaultValue, loop);
    }

    public static int getNext(int[] source, int target, int defaultValue, boolean loop) {
        if(source.length == 0)
            throw new IllegalArgumentException("The length of source array must be greater than 0.");
        return getNext(ObjectUtils.transformIntArray(source), target, defaultValue, loop);
    }
}
