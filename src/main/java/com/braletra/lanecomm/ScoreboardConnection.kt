/*
 * Serves one scoreboard client over a socket using length-delimited protobuf messages.
 * Construction identifies the client, sends its stored config at once, and records its model and
 * version in the shared config entry. readNext then handles one incoming message per call and
 * forwards the result to the server, while pings and config requests write through writeAsync. The
 * companion lets the server push each connected scoreboard its own config.
 */
package com.braletra.lanecomm

import android.content.Intent
import app.race.proto.ClientInfo
import app.race.proto.ClientMessage
import app.race.proto.KeepAliveMessage
import app.race.proto.ServerMessage
import com.google.protobuf.GeneratedMessageLite
import logging.Log
import timing.Clock
import java.io.OutputStream
import java.net.Socket

class ScoreboardConnection(
    server: CommonProtobufServer,
    socket: Socket,
    request: ClientInfo,
) : CommonProtobufServer.AbstractClient(server, socket, request) {
    object ScoreboardFactory : CommonProtobufServer.ClientFactory {
        private val SERVICE_NAME = "ScoreboardService"
        override val serviceName: String
            get() = SERVICE_NAME

        override fun create(
            server: CommonProtobufServer,
            socket: Socket,
            request: ClientInfo,
        ): ScoreboardConnection = ScoreboardConnection(server, socket, request)
    }

    companion object ScoreboardCompanion {
        var sharedConfig: Clock? = null

        /**
         * Builds a separate config message for each ScoreboardConnection among the server's
         * clients, looked up by that client's id; other clients get null.
         */
        fun CommonProtobufServer.requestConfigUpdate() {
            broadcastFrom { client ->
                when (client) {
                    is ScoreboardConnection -> ScoreboardConfigData.getOrCreateItem(client.clientId2, "").let {
                        ServerMessage.newBuilder().setConfig(
                            it.toConfig(),
                        ).build()
                    }

                    else -> null
                }
            }
        }

        fun CommonProtobufServer.sendToClient(
            message: ServerMessage,
        ) {
            sendMessage(message, "ScoreboardService", false)
        }
    }

    private var networkResetPending = false
    override val clientId2: String

    val deviceKey: String

    val auxPositions: MutableList<Int>

    init {
        // When the request has no id, the constructor blocks to read one more message from the
        // socket. It gets an empty string if that message is not a client-connect or the stream
        // has ended.
        clientId2 = if (!request.clientId.isNullOrEmpty()) request.clientId else readClientId()
        // For example, manufacturer Maker with a blank name and model Tab7 gives the key Maker
        // Tab7; a non-blank name takes the model's place.
        deviceKey =
            request.clientManufacturer +
                " " +
                (if (!request.clientName.isNullOrBlank()) request.clientName else request.clientModel)
        val deviceInfo = ScoreboardConfigData.getOrCreateItem(clientId2, deviceKey)
        // Falls back to a single position 0 when the entry has no stored list.
        auxPositions = deviceInfo.auxPositions ?: mutableListOf(0)
        Log.debug("ScoreboardService: client connect received, MAC = ${this.clientId2}, name = ${deviceInfo.name}")
        // The config is written on the socket's output before any field of the entry is updated,
        // so the client has its settings before the server is notified.
        ServerMessage.newBuilder().setConfig(deviceInfo.toConfig()).build().writeDelimitedTo(output)
        deviceInfo.connected = true
        deviceInfo.model = request.clientModel
        deviceInfo.versionName = request.versionName
        deviceInfo.versionCode = request.versionCode
        notifyServer(51004, request.versionCode, 0, request.versionName)
    }

    private fun readClientId(): String {
        val request = ClientMessage.parseDelimitedFrom(input)
        if (request != null) {
            if (request.contentCase == ClientMessage.ClientContentCase.CLIENTCONNECT) {
                return request.clientConnect.clientID
            }
        }
        return ""
    }

    override val serviceName: String = "ScoreboardService"

    /**
     * This connection's own cleanup comes first and the config entry is marked disconnected, so
     * the server's cleanup that follows sees it closed and drops it from its clients at once.
     */
    override fun close() {
        super.close()
        ScoreboardConfigData.getOrCreateItem(clientId2, deviceKey).connected = false
        server.stop()
    }

    override val shouldReplaceExisting: Boolean
        get() = networkResetPending

    override fun readNext() {
        // A null parse means the stream has ended; throwing turns that into an error for the loop
        // that calls readNext.
        val request = ClientMessage.parseDelimitedFrom(input) ?: throw IllegalStateException("end of stream")
        // Content case numbers: 2 = keep-alive acknowledgement, 3 = aux position request,
        // 4 = config request
        val msg: GeneratedMessageLite<*, *>? =
            when (request.contentCase.number) {
                2 -> {
                    with(server.broadcastManager) {
                        sendBroadcast(
                            Intent().apply {
                                action = "com.braletra.timing.ScoreboardWifiRssi"
                                putExtra("ClientId", clientId2)
                                putExtra("RSSI", request.keepAliveAck.rssi)
                            },
                        )
                    }
                    request.keepAliveAck
                }
                3 -> {
                    Log.debug("new aux positions: ${request.clientAuxRequest.auxPositionsList}")
                    auxPositions.clear()
                    // The list is refilled in place, keeping the same object: a request with
                    // positions 2 and 5 leaves it as [2, 5].
                    auxPositions.addAll(request.clientAuxRequest.auxPositionsList)
                    request.clientAuxRequest
                }
                // A config request is answered with this client's current config.
                4 -> {
                    // The reply is queued through writeAsync, and null is returned, so the
                    // dispatch below carries no message for this case.
                    writeAsync { out -> ServerMessage.newBuilder().setConfig(ScoreboardConfigData.getOrCreateItem(clientId2, deviceKey).toConfig()).build().writeDelimitedTo(out) }
                    null
                }
                else -> {
                    null
                }
            }
        // Every case, unknown ones included, ends in this dispatch; only keep-alive
        // acknowledgements and aux requests carry a message.
        server.dispatchMessage(24000, 0, 0, msg)
    }

    /**
     * The timestamp comes from the shared clock when one is set and is 0 otherwise; the message is
     * written through writeAsync, as config replies are.
     */
    override fun ping() {
        writeAsync { out: OutputStream ->
            ServerMessage.newBuilder().setKeepAlive(KeepAliveMessage.newBuilder().setTimestamp(
                sharedConfig?.currentTime() ?: 0L
            ))
                .build().writeDelimitedTo(
                    out,
                )
        }
    }
}
