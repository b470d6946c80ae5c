/*
 * Reports Java heap figures from the Runtime and native heap figures from android.os.Debug, all in
 * bytes. The Java-side methods first call obtainRuntimeBuffer, which fetches the shared Runtime
 * again through a new soft reference once the old one is missing or cleared.
 */
package cn.veltanix.sign.android.api.exceptions;

import android.os.Debug;

import java.lang.ref.SoftReference;

public class MemoryMonitor {

	/**
	 * 软引用
	 */
	private static SoftReference<Runtime> buffer;

	/**
	 * 返回虚拟机分配的总内存大小
	 */
	public static final long getTotalMemory() {
		obtainRuntimeBuffer();
		return buffer.get().totalMemory();
	}

	/**
	 * 返回虚拟机已经使用的内存大小
	 */
	public static final long getAllocatedMemory() {
		obtainRuntimeBuffer();
		Runtime runtime = buffer.get();
		// Used memory is total minus free: with 64 MB total and 16 MB free this returns 48 MB.
		return runtime.totalMemory() - runtime.freeMemory();
	}

	/**
	 * 缓存Runtime对象的软引用，引用为空或已被回收时重新获取
	 */
	private static void obtainRuntimeBuffer() {
		if (buffer == null || buffer.get() == null) {
			buffer = new SoftReference<Runtime>(Runtime.getRuntime());
		}
	}

	/**
	 * 返回虚拟机可使用的最大内存大小
	 */
	public static final long getHeapSizeLimit() {
		obtainRuntimeBuffer();
		return buffer.get().maxMemory();
	}

	/**
	 * 报告本地堆中分配的内存总大小
	 */
	public static final long getNativeHeapAllocatedSize() {
		return Debug.getNativeHeapAllocatedSize();
	}

	/**
	 * 返回本地堆中剩余的内存大小
	 */
	public static final long getNativeHeapFreeSize() {
		return Debug.getNativeHeapFreeSize();
	}

}
