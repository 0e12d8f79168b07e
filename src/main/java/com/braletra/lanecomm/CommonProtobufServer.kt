/*
 * Runs a TCP server on a free port that accepts sockets, reads one length-delimited ClientInfo
 * from each, and uses the factory registered for the requested service name to build a client. The
 * client is added to a shared list and then runs its read loop on an IO coroutine. Local intents
 * report each connect and disconnect, and READY_TO_SERVE_MSG announces the port each time a server
 * socket opens. Outgoing writes go through the inherited send queue. A failed write or a finished
 * read loop sets needsCleanup, and the next flush removes the clients whose sockets are no longer
 * connected.
 */
package com.braletra.lanecomm

import android.content.Context
import android.content.Intent
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import app.race.proto.ClientInfo
import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.google.protobuf.InvalidProtocolBufferException
import com.google.protobuf.MessageLite
import java.io.ByteArrayOutputStream
import java.io.Closeable
import java.io.IOException
import java.io.OutputStream
import java.io.OutputStreamWriter
import java.net.BindException
import java.net.ServerSocket
import java.net.Socket
import java.net.SocketTimeoutException
import java.util.concurrent.CancellationException
import java.util.concurrent.CopyOnWriteArrayList
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

class CommonProtobufServer(context: Context) : SendQueue<MessageLite>(50) {
    val broadcastManager: LocalBroadcastManager
    /**
     * Iteration in the send methods works on a snapshot, so IO coroutines can add or remove
     * clients mid-loop without a ConcurrentModificationException.
     */
    val clients: CopyOnWriteArrayList<Client> = CopyOnWriteArrayList<Client>()
    /**
     * Set by failed writes and by ended read loops. Only flush clears it, and that is when dropped
     * clients are actually removed.
     */
    var needsCleanup = false
    private var localPort: Int = 0
    private val buffer: ByteArrayOutputStream = ByteArrayOutputStream()
    /**
     * Keyed by serviceName, so registering a second factory with the same name replaces the first.
     */
    private val factories: MutableMap<String, ClientFactory> = HashMap()
    /**
     * Clients leave the list before the count is taken, so ClientCount excludes them. For example,
     * removing one of two "timing" clients broadcasts ClientCount 1.
     */
    private fun removeClients(toRemove: List<Client>) {
        if (toRemove.isNotEmpty()) {
            clients.removeAll(toRemove)
            for (c in toRemove) {
                ConnectionBase.closeSafely(c)
                val numClients = countClientsNamed(c.serviceName)
                val i = Intent()
                i.action = "braletra.timing.CommonProtobufServer.SERVICE_DISCONNECTED"
                i.putExtra("ServiceName", c.serviceName)
                i.putExtra("ClientId", c.clientId2)
                i.putExtra("ClientCount", numClients)
                broadcastManager.sendBroadcast(i)
                logger.info("removing connection to " + c.serviceName + " at " + c.clientAddress + ", " + numClients + " still connected")
            }
        }
    }

    inline fun countMatching(test: Client.() -> Boolean): Int {
        return clients.count { it.test() }
    }

    fun countClientsNamed(name: String): Int {
        return clients.count { c -> name == c.serviceName }
    }

    fun hasClient(name: String): Boolean {
        return countClientsNamed(name) > 0
    }

    init {
        broadcastManager = LocalBroadcastManager.getInstance(context)
        logger.info("CommonProtobufServer created $this")
    }

    /**
     * Each pass binds port 0, so a restart after an IOException or other failure may get a new
     * port and announces it again. A BindException stops the loop for good.
     */
    override suspend fun runReceive() {
        // Periodically ping the connected clients.
        launch { pingClients(10000) }
        while (isReceiving()) {
            try {
                ServerSocket(0).use { server ->
                    server.reuseAddress = true
                    registerCloseable(server)
                    localPort = server.localPort
                    dispatchMessage(READY_TO_SERVE_MSG, localPort)
                    while (isReceiving()) {
                        val socket = server.accept()
                        // Each connection gets its own IO coroutine, so a blocking read loop never
                        // holds up accept.
                        launch(Dispatchers.IO) {
                            try {
                                // The socket is closed only after handleConnection returns, which
                                // is when the client's runLoop has ended.
                                socket.use { s -> handleConnection(s) }
                            } catch (e: Exception) {
                                logger.warn("exception in runClient() : " + e.message)
                                e.printStackTrace()
                            }
                        }
                    }
                }
            } catch (bi: BindException) {
                FirebaseCrashlytics.getInstance().recordException(bi)
                break
            } catch (e: CancellationException) {
                // ignore
            } catch (e2: IOException) {
                logger.info("IOException: " + e2.message)
            } catch (e: Exception) {
                FirebaseCrashlytics.getInstance().recordException(e)
            }
            // Waits three seconds before opening a new server socket.
            delay(3000)
        }
    }

    @Volatile
    private var started = false

    /**
     * Pinging is skipped on the first pass while started is false, so with interval 10000 the
     * first ping comes at about 20 s. Once started is set, it stays set for later runs.
     */
    suspend fun pingClients(interval: Long) {
        if (!isReceiving()) {
            return
        }
        delay(interval)
        while (true) {
            if (started) {
                clients.forEach { c -> c.run { ping() } }
            }
            started = true

            if (!isReceiving()) {
                break
            }

            delay(interval)
        }
    }

    /**
     * Removes only clients whose sockets report as disconnected. It does not close the server
     * socket or the live clients.
     */
    fun stop() {
        needsCleanup = true
        flush()
    }

    /**
     * Blocks for the life of the connection, since a recognised selector ends in client.runLoop().
     */
    fun handleConnection(socket: Socket) {
        socket.getInputStream().use { ins ->
            logger.info("connected to socket, reading selector")
            try {
                // parseDelimitedFrom returns null when the stream ends before any message bytes
                // arrive.
                val selector = ClientInfo.parseDelimitedFrom(ins)
                if (selector != null) {
                    logger.info("Connection request for ${selector.name} ID = ${selector.clientId}")

                    // Any name without a registered factory gets an IllegalClient.
                    val factory = factories[selector.name] ?: IllegalClient.DefaultClientFactory
                    val client = factory.create(this, socket, selector)
                    registerCloseable(client)
                    // Clients that replace existing ones first close and remove every client with
                    // the same service name, and a disconnect is broadcast for each.
                    if (client.shouldReplaceExisting) {
                        removeClients(clients.filter { c -> c.serviceName == selector.name })
                    }
                    logger.info("connecting to client " + socket.inetAddress + " handler: " + client.serviceName + ", numClients: " + countClientsNamed(client.serviceName))
                    clients.add(client)
                    val i = Intent()
                    i.action = "braletra.timing.CommonProtobufServer.SERVICE_CONNECTED"
                    i.putExtra("ServiceName", client.serviceName)
                    i.putExtra("ClientId", client.clientId2)
                    i.putExtra("ClientName", client.clientName2)
                    // Counted after the add, so the value includes the new client.
                    i.putExtra("ClientCount", countClientsNamed(client.serviceName))
                    i.putExtra("ClientManufacturer", client.manufacturer)
                    i.putExtra("ClientModel", client.model)
                    i.putExtra("ClientVersioName", client.versionName2)
                    i.putExtra("ClientVersionCode", client.versionCode)
                    i.putExtra("ClientAddress", client.clientAddress)
                    broadcastManager.sendBroadcast(i)
                    client.runLoop()
                } else {
                    logger.warn("null value received for ServiceSelector from " + socket.inetAddress + " connected = " + socket.isConnected + ", proguard problem?")
                }
            } catch (ie: InvalidProtocolBufferException) {
                logger.warn("cannot read protocol selection: " + ie.message)
            } catch (e: SocketTimeoutException) {
                var id  = "unkown"
                logger.warn("socket timeout client $id: ${e.message}")
            }
        }
    }

    fun sendMessage(message: MessageLite, protocol: String, flush: Boolean = true) {
        // Reaches only clients whose serviceName equals protocol. A failed write only sets
        // needsCleanup, and removal waits for a later flush.
        queueForSend(flush) {
            clients.forEach { c ->
                if (c.serviceName == protocol) {
                    if (!c.writeMessage(message)) {
                        needsCleanup = true
                    }
                }
            }
        }
    }

    fun sendBytes(message: ByteArray, protocol: String, flush: Boolean = true) {
        queueForSend(flush) {
            clients.forEach { c ->
                if (c.serviceName == protocol) {
                    if (!c.writeBytes(message)) {
                        needsCleanup = true
                    }
                }
            }
        }
    }

    // Sends each connected client the message built for it, then flushes.
    fun broadcastFrom(getMessage: suspend (c: Client) -> MessageLite?) {
        // A null from getMessage skips that client. Clients whose writes fail here are removed by
        // the flush at the end of the same queued block.
        queueForSend {
            buffer.reset()

            for (c in clients) {
                val recentLaps = getMessage(c)
                recentLaps?.let {
                    if (!c.writeMessage(it)) {
                        needsCleanup = true
                    }
                }
            }

            flush()
        }
    }

    /**
     * Uses the non-short-circuit and, so test runs for every client even after one fails. An empty
     * list gives true.
     */
    suspend fun allMatch(test: suspend (c: Client) -> Boolean): Boolean {
        var r = true
        for (c in clients) {
            r = r and test(c);
        }
        return r;
    }

    /**
     * The flag is cleared before removal, so a write that fails while removal is running sets it
     * again for the next flush.
     */
    override fun flush() {
        if (needsCleanup) {
            needsCleanup = false
            logger.info("cleaning up dropped connections")
            removeClients(clients.filter { c -> !c.isConnected })
        }
    }

    interface Client : Closeable {
        val clientId2: String
        /**
         * Returns false when the write failed, which callers use to set needsCleanup.
         */
        fun writeMessage(m: MessageLite): Boolean
        fun writeBytes(b: ByteArray): Boolean
        val isConnected: Boolean
        val serviceName: String
        val clientAddress: String
        fun ping()
    }

    interface ClientFactory {
        val serviceName: String
        /**
         * Returns AbstractClient so handleConnection can read the ClientInfo fields and start
         * runLoop.
         */
        fun create(server: CommonProtobufServer, s: Socket, selector: ClientInfo): AbstractClient
    }

    /**
     * Returns the server so registrations can be chained.
     */
    fun registerFactory(builder: ClientFactory) : CommonProtobufServer {
        factories[builder.serviceName] = builder
        return this
    }

    // Adds a client, closing and replacing the given one if it is still in the list.
    fun addClient(client: Client, replaced: Client? = null) {
        // Matches by equals. If replaced is null or not in the list, the client is appended. The
        // broadcast carries fixed metadata values and no ClientAddress extra.
        val index = if (replaced != null) clients.indexOf(replaced) else -1
        if (index >= 0) {
            clients[index].close()
            clients[index] = client
        } else {
            clients.add(client)
        }
        val i = Intent()
        i.action = "braletra.timing.CommonProtobufServer.SERVICE_CONNECTED"
        i.putExtra("ServiceName", client.serviceName)
        i.putExtra("ClientId", client.clientId2)
        i.putExtra("ClientName", "unknown")
        i.putExtra("ClientCount", countClientsNamed(client.serviceName))
        i.putExtra("ClientManufacturer", "unknown")
        i.putExtra("ClientModel", "unknown")
        i.putExtra("ClientVersioName", "")
        i.putExtra("ClientVersionCode", 0)
        broadcastManager.sendBroadcast(i)
    }

    /**
     * Copies the ClientInfo metadata at construction. Subclasses supply serviceName,
     * shouldReplaceExisting and readNext, which runLoop calls repeatedly.
     */
    abstract class AbstractClient(val server: CommonProtobufServer, socket: Socket, request: ClientInfo) : ConnectionBase.SocketStreams(socket), Client {
        abstract override val serviceName: String
        override val clientId2: String = request.clientId
        override val clientAddress: String = socket.inetAddress.toString()
        val clientName2 = request.clientName
        val manufacturer = request.clientManufacturer
        val model = request.clientModel
        val versionName2 = request.versionName
        val versionCode = request.versionCode
        abstract val shouldReplaceExisting : Boolean
        private val buffer = ByteArrayOutputStream()

        abstract fun readNext()

        /**
         * Runs the writer as a block on the server's send queue. An IOException marks cleanup and
         * closes this client. Any other exception is reported to Crashlytics and the client stays
         * open.
         */
        fun writeAsync(writeMessage: suspend (os: OutputStream) -> Unit) {
            server.queueForSend {
                try {
                    writeMessage(output)
                } catch (ioe: IOException) {
                    server.needsCleanup = true
                    close()
                } catch (e: Exception) {
                    FirebaseCrashlytics.getInstance().recordException(e)
                }
            }
        }

        fun notifyServer(what: Int, arg1: Int, arg2: Int, obj: Any?) {
            server.dispatchMessage(what, arg1, arg2, obj)
        }

        fun notifyServerSimple(what: Int, obj: Any?) {
            notifyServer(what, 0, 0, obj)
        }

        /**
         * Writes a varint length prefix before the message. On IOException it closes the stream
         * and socket, so isConnected turns false and the next flush drops the client.
         */
        override fun writeMessage(msg: MessageLite): Boolean {
            return try {
                msg.writeDelimitedTo(output)
                true
            } catch (e: IOException) {
                output.close()
                socket.close()
                false
            }
        }

        override val isConnected: Boolean
            get() = socket.isConnected && !socket.isClosed

        override fun ping() = Unit

        /**
         * Any exception ends the loop. The finally block always marks cleanup, closes the client
         * and flushes, so the client is removed and SERVICE_DISCONNECTED is broadcast.
         */
        fun runLoop() {
            try {
                while (server.isReceiving() && socket.isConnected && !socket.isClosed) {
                    readNext()
                }
            } catch (ise: IllegalStateException) {
                logger.info("end of stream reached")
            } catch (ste: SocketTimeoutException) {
                logger.warn("socket timeout client $clientName2: ${ste.message}")
            } catch (ioe: IOException) {
                logger.info("IOException " + ioe.message)
            } catch (e: Exception) {
                logger.info("Exception (most likely protobuf parsing error) " + e.message)
            } finally {
                logger.info("Exiting client.run()")
                server.needsCleanup = true
                close()
                server.flush()
            }
        }

        /**
         * Sends the bytes raw, with no length prefix, unlike writeMessage.
         */
        override fun writeBytes(msg: ByteArray): Boolean {
            return try {
                output.write(msg)
                true
            } catch (e: IOException) {
                output.close()
                socket.close()
                false
            }
        }
    }

    /**
     * Every connection with an unregistered service name gets this client. It writes a text notice
     * on construction, and readNext throws at once, so runLoop's finally block removes the client.
     */
    class IllegalClient(
        server: CommonProtobufServer,
        socket: Socket,
        request: ClientInfo
    ) : AbstractClient(server, socket, request) {
        object DefaultClientFactory : ClientFactory {
            override val serviceName = "__Default__"

            override fun create(server: CommonProtobufServer, socket: Socket, request: ClientInfo): IllegalClient {
                return IllegalClient(server, socket, request)
            }
        }

        override val serviceName = DefaultClientFactory.serviceName
        /**
         * False, so unrecognised connections never evict other clients under the shared default
         * name.
         */
        override val shouldReplaceExisting = false

        init {
            val w: OutputStreamWriter = socket.getOutputStream().writer()
            w.write("Illegal connection!!!!!")
            w.flush()
        }
        override fun readNext() {
            throw IOException()
        }
    }

    companion object {
        /**
         * Dispatched with the server's local port as its argument.
         */
        const val READY_TO_SERVE_MSG = 32001
    }
}
