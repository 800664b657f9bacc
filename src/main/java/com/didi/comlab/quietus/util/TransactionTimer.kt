/*
 * Wraps one java.util.Timer that runs one-shot, fixed-period or doubling-delay tasks on its
 * background thread; scheduling errors are logged instead of thrown.
 */
package com.didi.comlab.quietus.util

import com.didi.comlab.quietus.log.QuietusLogger
import java.util.Timer
import java.util.TimerTask

class TransactionTimer {

  private var mTimer = Timer()
  private var mDelay: Long = 0

  fun start(delay: Long, task: () -> Unit) {
    mDelay = delay
    try {
      mTimer.schedule(object : TimerTask() {
        override fun run() {
          task()
        }
      }, delay)
    } catch (e: Exception) {
      QuietusLogger.i("Timer start error: $e")
    }
  }

  fun start(delay: Long, period: Long, task: () -> Unit) {
    mDelay = delay
    try {
      mTimer.schedule(object : TimerTask() {
        override fun run() {
          task()
        }
      }, delay, period)
    } catch (e: Exception) {
      QuietusLogger.i("Timer start error: $e")
    }
  }

  fun startBackoffs(delay: Long, task: () -> Unit) {
    try {
      mTimer.schedule(object : TimerTask() {
        override fun run() {
          task()
          // Each run schedules the next at twice the delay, for example 500, 1000, then 2000 ms,
          // until cancel makes schedule throw and the chain stops.
          startBackoffs(delay * 2, task)
        }
      }, delay)
    } catch (e: Exception) {
      QuietusLogger.i("Timer startBackoffs error: $e")
    }
  }

  fun cancel() {
    try {
      // A cancelled Timer cannot schedule again and mTimer is not replaced, so later start calls
      // only log an error.
      mTimer.cancel()
      mDelay = 0
    } catch (e: Exception) {
      QuietusLogger.i("Timer cancel error: $e")
    }
  }

}
