/*
 * A scoreboard-service client with no socket: update points it at a database node or at none,
 * writeMessage turns each ServerMessage into a map and stores it there, and close ends both.
 * Writes are dropped while the node is null, and every call reports isConnected, which only close
 * turns false.
 */
package braletra.timing

import app.race.proto.ServerMessage
import braletra.timing.ScoreboardPublisher.Companion.toAuxDisplaysMap
import braletra.timing.ScoreboardPublisher.Companion.toEventMap
import braletra.timing.ScoreboardPublisher.Companion.toHeatMap
import braletra.timing.ScoreboardPublisher.Companion.toResultMap
import braletra.timing.ScoreboardPublisher.Companion.toStartMap
import braletra.timing.ScoreboardPublisher.Companion.toTeamScoresMap
import com.braletra.lanecomm.CommonProtobufServer
import com.google.firebase.database.DatabaseReference
import com.google.protobuf.MessageLite

/**
 * Live results: a client of the common server that receives what the scoreboards receive and,
 * while live results are on and the meet is published, writes each message as a map under the
 * meet's node of the realtime database, stamped with the hub clock.
 */
class LiveResults(private val clock: CustomHubMessaging.HubClock?) : CommonProtobufServer.Client {
    private var node: DatabaseReference? = null
    override val clientId2 = "LiveResults"
    override val serviceName = "ScoreboardService"
    override val clientAddress = ""
    override var isConnected = true
        private set

    fun update(program: MeetProgram, enabled: Boolean, publishSettings: DatabaseReference) {
        // Example: live results enabled and the meet published gives the child named by meetId;
        // either one false gives null, and later messages are dropped.
        node = if (enabled && program.isPublishToFirebase) publishSettings.child(program.meetId) else null
    }

    override fun writeMessage(m: MessageLite): Boolean {
        val target = node ?: return isConnected
        val message = m as? ServerMessage ?: return isConnected
        val map = when (message.contentCase) {
            ServerMessage.ServerContentCase.EVENT -> message.event.toEventMap()
            ServerMessage.ServerContentCase.HEAT -> message.heat.toHeatMap()
            ServerMessage.ServerContentCase.START -> message.start.toStartMap()
            ServerMessage.ServerContentCase.RESULT -> message.result.toResultMap()
            ServerMessage.ServerContentCase.AUXDISPLAYS -> message.auxDisplays.toAuxDisplaysMap()
            // Only the team scores map gets its type set here; the other cases keep whatever type
            // their own map holds.
            ServerMessage.ServerContentCase.TEAMSCORES -> message.teamScores.toTeamScoresMap() + ("type" to "teamScores")
            else -> return isConnected
        }
        // Each message replaces the value under its type's child, so the node holds the latest
        // message of each type; with no hub clock the stamp is 0.
        target.child(map["type"].toString()).setValue(map + ("clock" to (clock?.now() ?: 0L)))
        return isConnected
    }

    override fun writeBytes(b: ByteArray): Boolean = isConnected

    override fun ping() = Unit

    override fun close() {
        isConnected = false
        node = null
    }
}
