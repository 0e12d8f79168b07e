package com.braletra.lanecomm

import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.launch
import logging.Log

/**
 * A connection whose writes run one after another, in the order they were queued, on one
 * coroutine of the shared connection scope. At most [capacity] writes wait; a full queue
 * suspends nobody: the write is dropped and logged.
 */
abstract class SendQueue<T>(capacity: Int) : ConnectionBase() {
    private class Entry(val flush: Boolean, val block: suspend () -> Unit)

    /**
     * Writes beyond capacity make trySend fail instead of suspending; a capacity of 0 gives a
     * rendezvous channel, where trySend succeeds only while the loop is waiting.
     */
    private val queue = Channel<Entry>(capacity)

    init {
        /**
         * The loop runs until the channel is closed or the scope is cancelled, one write at a
         * time.
         */
        launch {
            for (entry in queue) {
                // Catching per entry keeps the loop alive, so one failed write does not stop later
                // ones.
                try {
                    entry.block()
                    // flush runs only after the block returned normally.
                    if (entry.flush) {
                        flush()
                    }
                } catch (e: Exception) {
                    logger.warn("send failed: ${e.message}")
                }
            }
        }
    }

    fun queueForSend(flush: Boolean = true, block: suspend () -> Unit) {
        if (queue.trySend(Entry(flush, block)).isFailure) {
            logger.warn("send queue full, message dropped")
        }
    }

    /**
     * Runs after each queued write that asked for it.
     */
    open fun flush() {
    }

    fun dispatchMessage(what: Int, arg: Int) {
        sendMessage(what, arg)
    }

    fun dispatchMessage(what: Int, arg1: Int, arg2: Int, obj: Any?) {
        sendMessage(what, arg1, arg2, obj)
    }

    companion object {
        val logger: Log
            get() = Log.logger
    }
}
