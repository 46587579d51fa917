/*
 * Base for hot-fix parsers that share one process-wide running flag. When the flag is set, a task
 * runs directly; otherwise an idle step runs first and then the task. runIfRunning does this under
 * a lock on the flag, and runLocked does it under a coroutine mutex.
 */
package com.ixvonex.extractor.dex.request2

import com.ixvonex.extractor.base.ytb.hostimpl.IHotFixGetter
import com.ixvonex.extractor.base.ytb.hostimpl.IHotFixHttpRequest
import com.ixvonex.extractor.base.ytb.hostimpl.IHotFixLog
import com.ixvonex.extractor.base.ytb.parser.IHotFixYtbParser
import com.ixvonex.extractor.dex.HotFixBase
import java.util.concurrent.atomic.AtomicBoolean
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock

abstract class SafeHotFix(log: IHotFixLog, getter: IHotFixGetter, requestCallback: IHotFixHttpRequest) :
    HotFixBase(log, getter, requestCallback), IHotFixYtbParser {
    companion object {
        /**
         * It sits in the companion object, so all instances share it, and ResetRunningFlag clears
         * it.
         */
        val runningFlag = AtomicBoolean(false)
    }

    fun markRunning() {
        synchronized(runningFlag) {
            runningFlag.set(true)
        }
    }

    /**
     * Run function0 if already running one
     * Or, run homeRunnable first, then run function0.
     */
    @Synchronized
    fun <T> runIfRunning(function0: () -> T, homeRunnable: Runnable) = synchronized(runningFlag) {
        if (runningFlag.get()) {
            function0()
        } else {
            // Neither branch sets the flag, so markRunning must be called before later calls can
            // skip homeRunnable.
            homeRunnable.run()
            function0()
        }
    }

    private val mutex = Mutex()

    /**
     * Same as runIfRunning, but holds the mutex (owned by runningFlag) while running.
     */
    suspend fun <T> runLocked(
        onRunning: suspend () -> T,
        onIdle: suspend () -> Unit
    ): T = mutex.withLock(runningFlag) {
        if (runningFlag.get()) {
            onRunning()
        } else {
            onIdle()
            onRunning()
        }
    }
}
