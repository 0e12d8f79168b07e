package com.braletra.lanecomm

import app.race.proto.ClientInfo
import app.race.proto.FileWriteRequest
import app.race.proto.RaceEnvelope
import com.google.protobuf.MessageLite
import java.net.Socket

/**
 * The meet-manager link: the "TimingConnect" clients (MM-Link) of the common protobuf server. A client
 * sends RaceEnvelope frames: a pushed file goes to the view model as message 61006, a program request
 * as 61007 and team scores as 61008.
 */
object TimingConnection : CommonProtobufServer.ClientFactory {
    private const val SERVICE = "TimingConnect"
    override val serviceName = SERVICE

    override fun create(server: CommonProtobufServer, s: Socket, selector: ClientInfo): CommonProtobufServer.AbstractClient =
        Client(server, s, selector)

    class Client(server: CommonProtobufServer, socket: Socket, selector: ClientInfo) :
        CommonProtobufServer.AbstractClient(server, socket, selector) {
        override val serviceName = SERVICE
        override val shouldReplaceExisting = false

        override fun readNext() {
            // parseDelimitedFrom returns null at a clean end of stream, which is turned into an
            // exception here.
            val envelope = RaceEnvelope.parseDelimitedFrom(input) ?: throw IllegalStateException("end of stream")
            // Envelopes with any other content, or with none set, are ignored.
            when (envelope.contentCase) {
                RaceEnvelope.ContentCase.SENDPROGRAM -> notifyServerSimple(61006, envelope.sendProgram)
                RaceEnvelope.ContentCase.REQUESTPROGRAM -> notifyServerSimple(61007, null)
                RaceEnvelope.ContentCase.TEAMSCORES -> notifyServerSimple(61008, envelope.teamScores)
                else -> Unit
            }
        }
    }

    fun sendMessage(server: CommonProtobufServer, message: MessageLite) = server.sendMessage(message, SERVICE)

    // A result file goes out as a FileWriteRequest; false when no TimingConnect client is attached.
    fun writeFile(server: CommonProtobufServer?, fileName: String, content: String, overwrite: Boolean, publish: Boolean,
                  logMessage: String?, sessionName: String?, meetName: String?): Boolean {
        // A missing server and a server without a TimingConnect client both give false, and
        // nothing is sent.
        if (server == null || !server.hasClient(SERVICE)) return false
        // append is the inverse of overwrite; a null logMessage goes out as empty text, since
        // protobuf builders reject null.
        val request = FileWriteRequest.newBuilder().setFilename(fileName).setContent(content)
            .setAppend(!overwrite).setLogMessage(logMessage ?: "")
        // The request travels in the envelope's race field, the same RaceEnvelope framing readNext
        // parses.
        sendMessage(server, RaceEnvelope.newBuilder().setRace(request.build()).build())
        return true
    }
}
