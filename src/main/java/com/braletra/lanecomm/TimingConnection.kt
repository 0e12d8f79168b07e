package com.braletra.lanecomm

import app.race.proto.FileWriteRequest
import app.race.proto.RaceEnvelope
import com.google.protobuf.MessageLite

/** The meet-manager link: the "TimingConnect" clients (MM-Link) of the common protobuf server. */
object TimingConnection {
    private const val SERVICE = "TimingConnect"

    fun sendMessage(server: CommonProtobufServer, message: MessageLite) = server.sendMessage(message, SERVICE)

    // A result file goes out as a FileWriteRequest; false when no TimingConnect client is attached.
    fun writeFile(server: CommonProtobufServer?, fileName: String, content: String, overwrite: Boolean, publish: Boolean,
                  logMessage: String?, sessionName: String?, meetName: String?): Boolean {
        if (server == null || !server.hasClient(SERVICE)) return false
        val request = FileWriteRequest.newBuilder().setFilename(fileName).setContent(content)
            .setAppend(!overwrite).setLogMessage(logMessage ?: "")
        sendMessage(server, RaceEnvelope.newBuilder().setRace(request.build()).build())
        return true
    }
}
