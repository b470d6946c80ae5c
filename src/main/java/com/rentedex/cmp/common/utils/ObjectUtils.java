package com.rentedex.cmp.common.utils;

public class ObjectUtils {

    private ObjectUtils() {
        throw new AssertionError();
    }

    /**
     * obj1 是否与 obj2 相等
     *
     * @param obj1 obj1
     * @param obj2 obj2
     * @return boolean
     */
    public static boolean isEquals(Object obj1, Object obj2) {
        // Null-safe equality where two nulls count as equal, and the same reference short-circuits
        // before equals.
        return obj1 == obj2 || (obj1 == null ? null == obj2 : obj1.equals(obj2));
    }

    /**
     * 对象转String
     *
     * @param obj obj
     * @return String
     */
    public static String nullStrToEmpty(Object obj) {
        // Null becomes an empty string, a String is returned as is, and anything else goes through
        // toString().
        return (obj == null ? "" : (obj instanceof String ? (String) obj : obj.toString()));
    }

    /**
     * long[] 转 Long[]
     *
     * @param longArray longArray
     * @return Long[]
     */
    public static Long[] transformLongArray(long[] longArray) {
        // A null array throws NullPointerException, and an empty array gives an empty result.
        Long[] longs = new Long[longArray.length];
        for (int i = 0; i < longArray.length; i++) {
            longs[i] = longArray[i];
        }
        return longs;
    }

    /**
     * Long[] 转 long[]
     *
     * @param longArray longArray
     * @return long[]
     */
    public static long[] transformLongArray(Long[] longArray) {
        long[] longs = new long[longArray.length];
        for (int i = 0; i < longArray.length; i++) {
            // Unboxing throws NullPointerException if any element is null.
            longs[i] = longArray[i];
        }
        return longs;
    }

    /**
     * int[] 转 Integer[]
     *
     * @param intArray intArray
     * @return Integer[]
     */
    public static Integer[] transformIntArray(int[] intArray) {
        Integer[] integers = new Integer[intArray.length];
        for (int i = 0; i < intArray.length; i++) {
            integers[i] = intArray[i];
        }
        return integers;
    }

    /**
     * Integer[] 转 int[]
     *
     * @param intArray intArray
     * @return int[]
     */
    public static int[] transformIntArray(Integer[] intArray) {
        int[] ints = new int[intArray.length];
        for (int i = 0; i < intArray.length; i++) {
            // Unboxing throws NullPointerException if any element is null.
            ints[i] = intArray[i];
        }
        return ints;
    }

    /**
     * Null sorts before any non-null value. Otherwise obj1 must implement Comparable or a
     * ClassCastException is thrown.
     */
    public static <V> int compare(V obj1, V obj2) {
        if (obj1 == null) {
            return obj2 == null ? 0 : -1;
        }
        if (obj2 == null) {
            return 1;
        }

        return ((Comparable) obj1).compareTo(obj2);
    }

}
