package braletra.timing

import logging.Log
import java.io.DataOutputStream
import java.util.Comparator

class MeetProgram {
    private class PositionComparator : Comparator<Event> {
        /**
         * Events are written in suffix order.
         */
        override fun compare(o1: Event, o2: Event) = compareValues(o1.suffix, o2.suffix)
    }

    /**
     * Copies are taken so writing can proceed while the live lists change.
     */
    fun snapshot(): Pair<List<Heat>, List<Event>> {
        val heatsForWrite = heats.toList()
        val eventListCopy = events.toList().sortedWith( PositionComparator())
        return Pair(heatsForWrite, eventListCopy)
    }

    fun writeMeet(meetFile: DataOutputStream, eventListCopy: List<Event>, heatsForWrite: List<Heat>) {
        // Format tag written first; readers must check it before the fields that follow.
        meetFile.writeInt(58)

        // Field order below is the file format; any reorder or addition breaks existing readers.
        meetFile.writeInt(numLanes)

        laneConfig.writeTo(meetFile)

        meetFile.writeUTF(baseName)
        meetFile.writeUTF(displayName)
        meetFile.writeLong(date.time)
        meetFile.writeUTF(meetId)
        meetFile.writeLong(meetTime)
        meetFile.writeUTF(sessionName)
        // displayName is written twice, so a reader must consume both.
        meetFile.writeUTF(displayName)
        meetFile.writeUTF(encryptionKey)
        meetFile.writeUTF(encryptionSalt)

        meetFile.writeBoolean(isPublishToFirebase)
        meetFile.writeBoolean(isHeatSheetEnabled)
        meetFile.writeBoolean(isScoreboardEnabled)
        meetFile.writeBoolean(isPsychSheetEnabled)
        meetFile.writeBoolean(isResultsEnabled)
        meetFile.writeBoolean(isRecordsIncluded)
        meetFile.writeBoolean(isStandardsIncluded)
        meetFile.writeBoolean(isStrictLaneMatch)
        meetFile.writeBoolean(isAllowUnseeded)
        meetFile.writeBoolean(isLimitSeedTimes)
        meetFile.writeInt(timeOffset)

        Log.logger.log("writing ${eventListCopy.size} events")
        writeEvents(eventListCopy, meetFile)
        // Heats and swimmer codes are each prefixed by a count so the reader knows how many
        // entries follow.
        meetFile.writeInt(heatsForWrite.size)
        for (heat in heatsForWrite) {
            writeHeat(heat, meetFile)
        }
        meetFile.writeInt(swimmerCodes.size)
        for ((key, value) in swimmerCodes) {
            key.writeFields(meetFile)
            meetFile.writeUTF(value)
        }

    }

    class MeetFileParser internal constructor() {
        fun refresh(meet: MeetProgram, settings: MeetSettings) : String? {
            // Existing heats are fully replaced, not merged, with the parsed records.
            meet.heatsById.clear()
            meet.heatsById.putAll(getRecordsMap())
            val copyList = ArrayList<Heat>(500)
            val raceOrderText = meet.buildRaceOrderText(copyList, getHeatOrder(), settings)
            meet.heats.clear()
            meet.heats.addAll(copyList)
            // A missing relay flag is treated as false.
            meet.setFinalized(getRelayFlag() ?: false)
            return raceOrderText
        }

    }
}
