package com.elnovex.util;

/**
 * A thread that can be asked to stop: long computations call {@link #hasBeenHalted()} and
 * give up when it is true.
 */
public class HaltingThread extends Thread {
    /**
     * Read and written only under this thread's lock, so a halt set by another thread is seen by
     * the next check.
     */
    protected boolean beenHalted = false;

    public HaltingThread() {
    }

    public HaltingThread(Runnable r) {
        super(r);
    }

    public boolean isHalted() {
        synchronized (this) {
            return beenHalted;
        }
    }

    public void halt() {
        synchronized (this) {
            beenHalted = true;
        }
    }

    public void clearHalted() {
        synchronized (this) {
            beenHalted = false;
        }
    }

    public static void haltThread() {
        haltThread(Thread.currentThread());
    }

    /**
     * Does nothing for a thread that is not a HaltingThread.
     */
    public static void haltThread(Thread t) {
        if (t instanceof HaltingThread) {
            ((HaltingThread) t).halt();
        }
    }

    /**
     * True when the current thread is a HaltingThread that has been halted.
     */
    public static boolean hasBeenHalted() {
        return hasBeenHalted(Thread.currentThread());
    }

    /**
     * A plain Thread is never halted, so long computations may check on any thread.
     */
    public static boolean hasBeenHalted(Thread t) {
        if (t instanceof HaltingThread) {
            return ((HaltingThread) t).isHalted();
        }
        return false;
    }
}
