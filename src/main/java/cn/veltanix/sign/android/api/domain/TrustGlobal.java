/*
 * Holds one compile-time flag, set to false, for memory monitoring; being a constant, it is
 * inlined into the code that reads it.
 */
package cn.veltanix.sign.android.api.domain;

public class TrustGlobal {
	
	
	/**
     * 是否开启内存监视器的开关
     */
    public final static boolean openMemoryMonitor = false;
}
