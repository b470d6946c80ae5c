package com.elnovex.util;

/**
 * Sizes for growable arrays: a requested size is rounded up so that the array fills a
 * power-of-two number of bytes (less the array header).
 */
public class ArrayUtils {
    private ArrayUtils() {
    }

    /**
     * A need of 20 gives 20 (32 - 12), and 21 gives 52 (64 - 12). A need too big for any step
     * comes back unchanged.
     */
    public static int idealByteArraySize(int need) {
        for (int i = 4; i < 32; i++) {
            if (need <= (1 << i) - 12) {
                return (1 << i) - 12;
            }
        }
        return need;
    }

    public static int idealCharArraySize(int need) {
        // 10 chars need 20 bytes, which fits exactly, so the result is 10 again.
        return idealByteArraySize(need * 2) / 2;
    }

    public static int idealIntArraySize(int need) {
        return idealByteArraySize(need * 4) / 4;
    }
}
