/*
 * Extension functions on any object that send a message to the Logger library, but only when
 * LogUtils.writeToFileLevel is at or below the Android log priority of that call. Each call first
 * sets a one-time tag with Logger.t and then logs the text after it passes through
 * LoggerFormat.getFormattedMsg. The tag defaults to the receiver's simple class name. There are
 * two overloads per level, one taking a ready string and one taking a lambda.
 */
package com.rentedex.cmp.common.extentions

import android.util.Log
import com.orhanobut.logger.Logger
import com.rentedex.cmp.common.utils.LogUtils

fun Any.logV(
    tag: String = javaClass.simpleName,
    msg: String
) {
    // Lower Android priorities are more verbose, so if writeToFileLevel is Log.INFO (4), then
    // VERBOSE (2) and DEBUG (3) calls are dropped, while INFO, WARN and ERROR pass.
    if (LogUtils.writeToFileLevel <= Log.VERBOSE) {
        // Logger.t applies only to the next log call, so it must come right before the Logger call
        // it is meant for.
        Logger.t(tag)
        Logger.v(LoggerFormat.getFormattedMsg(msg))
    }
}

fun Any.logD(
    tag: String = javaClass.simpleName,
    msg: String
) {
    if (LogUtils.writeToFileLevel <= Log.DEBUG) {
        Logger.t(tag)
        Logger.d(LoggerFormat.getFormattedMsg(msg))
    }
}

fun Any.logI(
    tag: String = javaClass.simpleName,
    msg: String
) {
    if (LogUtils.writeToFileLevel <= Log.INFO) {
        Logger.t(tag)
        Logger.i(LoggerFormat.getFormattedMsg(msg))
    }
}

fun Any.logW(
    tag: String = javaClass.simpleName,
    msg: String
) {
    if (LogUtils.writeToFileLevel <= Log.WARN) {
        Logger.t(tag)
        Logger.w(LoggerFormat.getFormattedMsg(msg))
    }
}

fun Any.logE(
    tag: String = javaClass.simpleName,
    msg: String
) {
    if (LogUtils.writeToFileLevel <= Log.ERROR) {
        Logger.t(tag)
        Logger.e(LoggerFormat.getFormattedMsg(msg))
    }
}


/**
 * The lambda overloads invoke the lambda only after the level check passes, so building a costly
 * message is skipped when the level filters it out.
 */
fun Any.logV(
    tag: String = javaClass.simpleName,
    action: () -> String
) {
    if (LogUtils.writeToFileLevel <= Log.VERBOSE) {
        Logger.t(tag)
        Logger.v(LoggerFormat.getFormattedMsg(action.invoke()))
    }
}

fun Any.logD(
    tag: String = javaClass.simpleName,
    action: () -> String
) {
    if (LogUtils.writeToFileLevel <= Log.DEBUG) {
        Logger.t(tag)
        Logger.d(LoggerFormat.getFormattedMsg(action.invoke()))
    }
}

fun Any.logI(
    tag: String = javaClass.simpleName,
    action: () -> String
) {
    if (LogUtils.writeToFileLevel <= Log.INFO) {
        Logger.t(tag)
        Logger.i(LoggerFormat.getFormattedMsg(action.invoke()))
    }
}

fun Any.logW(
    tag: String = javaClass.simpleName,
    action: () -> String
) {
    if (LogUtils.writeToFileLevel <= Log.WARN) {
        Logger.t(tag)
        Logger.w(LoggerFormat.getFormattedMsg(action.invoke()))
    }
}

fun Any.logE(
    tag: String = javaClass.simpleName,
    action: () -> String
) {
    if (LogUtils.writeToFileLevel <= Log.ERROR) {
        Logger.t(tag)
        Logger.e(LoggerFormat.getFormattedMsg(action.invoke()))
    }
}
