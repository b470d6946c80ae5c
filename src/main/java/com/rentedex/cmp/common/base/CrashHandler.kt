/*
 * Installed by init as the default handler for uncaught exceptions. It builds a report of the
 * exception, its message and the stack frames of it and each of its causes. The report is logged
 * under a "crash" tag, and the process is killed two seconds later.
 */
package com.rentedex.cmp.common.base

import android.os.Process
import com.rentedex.cmp.common.extentions.delay
import com.rentedex.cmp.common.extentions.logE

class CrashHandler : Thread.UncaughtExceptionHandler {
  
  fun init() {
    Thread.setDefaultUncaughtExceptionHandler(this)
  }
  
  override fun uncaughtException(thread: Thread, ex: Throwable) {
    val stringBuilder = StringBuilder()
    stringBuilder.append("\n")
    stringBuilder.append("${ex}\n")
    stringBuilder.append("${ex.localizedMessage}\n")
    ex.stackTrace.forEach {
      stringBuilder.append("${it}\n")
    }
    if (ex.cause != null) {
      var tmpException = ex.cause
      while (tmpException != null) {
        // For causes, only the stack frames are added, not their type or message.
        tmpException.stackTrace.forEach {
          stringBuilder.append("${it}\n")
        }
        tmpException = tmpException.cause
      }
    }
    logE("crash") {
      stringBuilder.toString()
    }
    2_000L.delay {
      Process.killProcess(Process.myPid())
    }
  }
  
}
