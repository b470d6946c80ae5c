/*
 * Runs a Callable on a newly created single-thread executor and waits at most timeout milliseconds
 * for its result. If no result arrives in time, it returns the supplied default.
 */
package com.rentedex.cmp.common.utils;

import java.util.concurrent.Callable;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.FutureTask;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

public class MethodUtils {

    public static <T> T timeoutMethod(int timeout, Callable<T> callable, T defaultValue) {
        ExecutorService executor = Executors.newSingleThreadExecutor();
        FutureTask<T> mFutureTask = new FutureTask<>(callable);
        executor.execute(mFutureTask); //开启一个线程执行耗时任务
        try {
            // 超时返回 timeout 毫秒
            defaultValue = mFutureTask.get(timeout, TimeUnit.MILLISECONDS);
        } catch (InterruptedException | ExecutionException | TimeoutException e) {
            // On timeout, interruption or an exception thrown by the callable, the task is
            // interrupted and the caller's defaultValue is returned unchanged.
            mFutureTask.cancel(true);
        }
        return defaultValue;
    }

}
