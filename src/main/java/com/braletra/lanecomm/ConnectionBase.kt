/*
 * Runs one background receive loop per connection on a coroutine scope and parent job that every
 * instance shares, and tracks resources to close when the connection ends. startReceiving
 * registers a local network-change listener, stores the handler weakly and launches runReceive,
 * which subclasses implement. The listener is removed when that job completes. While the loop
 * runs, subclasses post results through the send methods and poll consumeNetworkReset. close drops
 * the handler, closes registered resources and cancels the loop.
 */
package com.braletra.lanecomm

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.Handler
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import com.google.firebase.crashlytics.FirebaseCrashlytics
import java.io.Closeable
import java.io.IOException
import java.io.InputStream
import java.io.OutputStream
import java.lang.ref.WeakReference
import java.net.Socket
import java.util.LinkedList
import java.util.concurrent.CancellationException
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.CoroutineStart
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch
import logging.Log

abstract class ConnectionBase protected constructor() : CoroutineScope, AutoCloseable {
    /**
     * Both lazies are built on first use, and the scope takes the shared job as its parent, so
     * every connection's receive job is a child of that one job.
     */
    companion object Helpers {
        private val sharedScope: Lazy<CoroutineScope> = lazy { createScope() }
        private val sharedJob: Lazy<Job> = lazy { createJob() }

        /**
         * Create the shared scope running on the shared job.
         */
        private fun createScope(): CoroutineScope = CoroutineScope(jobOf() + Dispatchers.Default)

        /**
         * Create the shared parent job.
         */
        private fun createJob(): Job = Job()

        private fun scopeOf(): CoroutineScope = sharedScope.value

        private fun jobOf(): Job = sharedJob.value

        /**
         * Only Closeable objects are accepted: null or any other type raises
         * IllegalArgumentException, which is not caught here, while an IOException from close is
         * only logged.
         */
        fun closeSafely(obj: Any?) {
            try {
                when (obj) {
                    is Closeable -> obj.close()
                    else -> throw IllegalArgumentException("Unknown object to close")
                }
            } catch (ex: IOException) {
                Log.debug("safeClose Could not close " + ex.message)
            }
        }
    }

    abstract class SocketStreams(val socket: Socket) : Closeable {
        val input: InputStream = socket.inputStream
        val output: OutputStream = socket.outputStream

        override fun close() {
            closeSafely(output)
            closeSafely(input)
            closeSafely(socket)
        }
    }

    protected var running = false

    /**
     * Held weakly so a connection does not keep the handler alive; once the handler is collected
     * or cleared, the send methods do nothing.
     */
    private var handlerRef: WeakReference<Handler>? = null

    private var receiveJob: Job? = null

    private var networkReset = false

    private val scope: CoroutineScope = Helpers.scopeOf()

    private val closeables: LinkedList<Closeable> = LinkedList()

    protected val threadTag: String
        get() = "NWT/" + javaClass.name + "/" + Thread.currentThread().name

    protected fun registerCloseable(obj: Closeable?) {
        if (obj != null) {
            synchronized(closeables) {
                // Adding at the front makes closeRegistered close resources in reverse order of
                // registration, latest first.
                closeables.addFirst(obj)
            }
        }
    }

    override fun close() {
        // Cancel the receive job
        Log.debug(javaClass.name + " attempting to cancel receive thread")
        // The handler is cleared first, so the loop can post no more messages while it winds down.
        handlerRef = null
        running = false
        // Resources are closed before the job is cancelled, because cancellation alone does not
        // interrupt a loop blocked in stream I/O; closing the stream it reads makes such a read
        // fail.
        closeRegistered()
        receiveJob?.cancel("Cancel Receive Job")
        receiveJob = null
    }

    protected fun closeRegistered() {
        synchronized(closeables) {
            for (closeable in closeables) {
                closeSafely(closeable)
            }
            closeables.clear()
        }
    }

    /**
     * Reads and clears the flag together: after one change, the first call returns true and later
     * calls return false until another change arrives.
     */
    fun consumeNetworkReset(): Boolean {
        if (networkReset) {
            networkReset = false
            Log.debug(javaClass.name + ": network reset executing")
            return true
        }
        return false
    }

    fun sendMessage(
        what: Int,
        arg1: Int = 0,
        arg2: Int = 0,
        obj: Any? = null,
    ) {
        handlerRef?.get()?.obtainMessage(what, arg1, arg2, obj)?.sendToTarget()
    }

    fun sendEmptyMessage(
        what: Int,
        delay: Long = 0,
    ) {
        handlerRef?.get()?.sendEmptyMessageDelayed(what, delay)
    }

    fun sendMessageDelayed(
        what: Int,
        arg1: Int = 0,
        arg2: Int = 0,
        obj: Any? = null,
        delay: Long = 0,
    ) {
        handlerRef?.get()?.let {
            it.sendMessageDelayed(it.obtainMessage(what, arg1, arg2, obj), delay)
        }
    }

    /**
     * Coroutines launched from this object, including the receive job, use the shared scope's
     * context, so they run on Dispatchers.Default under the shared job.
     */
    override val coroutineContext: CoroutineContext
        get() = scope.coroutineContext

    open fun startReceiving(
        context: Context,
        handler: Handler,
    ) {
        // Listener for network changed events
        val networkListener: BroadcastReceiver =
            object : BroadcastReceiver() {
                override fun onReceive(
                    context: Context,
                    intent: Intent?,
                ) {
                    when (intent?.action) {
                        "com.braletra.timing.NETWORK_CHANGE" -> {
                            networkReset = true
                        }
                    }
                }
            }

        // Register the network listener
        LocalBroadcastManager.getInstance(context).registerReceiver(
            networkListener,
            IntentFilter().apply {
                addAction("com.braletra.timing.NETWORK_CHANGE")
            },
        )
        // The handler is replaced before the active check, so a repeated call while receiving
        // still sends later messages to the new handler.
        this.handlerRef = WeakReference(handler)

        // A second start while receiving does not launch another loop, and its listener is
        // removed again.
        if (receiveJob?.isActive == true) {
            LocalBroadcastManager.getInstance(context).unregisterReceiver(
                networkListener,
            )
            return
        } else {
            // Set up a receive thread if one is not already active
            val tag = javaClass.name
            // Started only once assigned, so isReceiving() holds when runReceive begins.
            val job =
                launch(start = CoroutineStart.LAZY) {
                    running = true
                    try {
                        runReceive()
                    } catch (e: CancellationException) {
                        Log.info("$tag: Job successfully cancelled")
                    } catch (e: Exception) {
                        Log.debug("$tag: exception in run(): ${e.message}")
                        FirebaseCrashlytics.getInstance().recordException(e)
                    }
                    // The field is cleared only if it still holds this job, so isReceiving
                    // reports false afterward unless a newer job has taken its place.
                    if (receiveJob === this.coroutineContext[Job]) {
                        receiveJob = null
                    }
                }
            receiveJob = job
            // The listener stays registered while the loop runs.
            job.invokeOnCompletion {
                // Runs on normal end, failure and cancellation alike, so the listener registered
                // above is removed however the loop stops.
                LocalBroadcastManager.getInstance(context).unregisterReceiver(networkListener)
            }
            job.start()
        }
    }

    /**
     * Both parts are needed because running turns false as soon as close starts, before the job
     * has finished cancelling.
     */
    fun isReceiving(): Boolean = running && receiveJob?.isActive == true

    /**
     * Receive loop executed by the receive job.
     */
    abstract suspend fun runReceive()
}
