package braletra.timing

import android.app.Application
import android.content.Context
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.Observer
import com.braletra.lanecomm.LaneMessenger
import timing.TimingEvent
import events.insert
import kotlin.jvm.internal.FunctionAdapter
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.withContext
import app.race.proto.FileData
import proto.LaneMessage
import braletra.timing.RaceData
import timber.log.Timber
import app.res.LicenseVerifier
import app.res.ResultsParser

class RaceViewModel(application: Application) : AndroidViewModel(application) {

    private suspend fun handleRequest(fileData: FileData, context: Context, eventName: String) {
        if (fileData.filename == "Scores.htm") {
            val teamScores = ResultsParser.parse(program, fileData)
            publishProgramFor(teamScores)
        } else if (fileData.filename == "Session.htm") {
            val sessionResults = ResultParser.parse(fileData, repository)
            program.schedule = sessionResults
        } else {
            ProgramLoader.prepare(minVersion)
            repository.uploadMeetProgram(program, fileData, settings.value, context) { loadedName, _ ->
                processAfterLoad(loadedName, eventName)
            }
        }
    }

    private suspend fun processAfterLoad(loadedName: String, eventName: String) {
        Timber.d("processing after program is loaded")
        // Timing state updates LiveData values, so it runs on the main thread.
        withContext(Dispatchers.Main) {
            sendTimingState(loadedName, eventName)
        }
    }

    private suspend fun sendTimingState(name: String, eventName: String) {
        // Loading a program under a different name than the current event resets the meet and goes
        // back to heat 1; the same name keeps the current heat.
        if (name != eventName) {
            meet.reset()
            selectHeat(1)
        }
        heatListData.value = program.heats
        (selectedRaceData.value as Meet.Race?)?.let { race ->
            race.buttonCount = if (race.buttonCount != 0) race.buttonCount else 1
        }
        // The team list is sent to lanes only when a service and its common server exist;
        // otherwise nothing is sent.
        serviceRef?.get()?.getCommonServer()?.let { server ->
            LaneMessenger.sendMessage(
                server,
                LaneMessage.newBuilder().
                setRaceData(RaceData.newBuilder().addAllTeams(program.teams)).
                build())
        }
    }

    private suspend fun delayedAction(delayMillis: Long, name: String) {
        delay(delayMillis)
        repository.sendQueuedEvents(name, meet)
    }

    private suspend fun restoreLastState(
        loadedMeet: Meet,
        savedRace: Int,
        savedEvent: Int,
        savedEventName: String,
        savedHeat: Int,
        savedStartTime: Long
    ) {
        delay(100)
        Timber.d("loading last state completed, setting meet up")
        setMeetFor(loadedMeet)
        if (savedRace != 0) meet.setRaceEventFromTimer(savedEvent, savedEventName, savedRace, savedHeat)
        // A nonzero saved start that differs from lastStartTime marks a race that was started but
        // not finished; zero means no race was running.
        if (savedStartTime != 0L && savedStartTime != lastStartTime) { // unfinished race
            Timber.i("unfinished race found")
            // If the current race already started at a different time, it is finalized and a new
            // race opened so the restored start does not overwrite it.
            if (meet.currentRace.started && meet.currentRace.startTime != savedStartTime) {
                meet.currentRace.finalizeRace(false)
                meet.currentOrNewRace()
                meet.refresh()
            }
            // The restored start is inserted as an event and replayed through onStartEvent and
            // startRace, so timing resumes from the saved start time.
            val event = TimingEvent.createGlobal(savedStartTime, 0L)
            meet.raceSet.insert(event)
            this.onStartEvent(event)
            meet.currentRace.startRace(event)
        }
        // The start time is only published once the race is started and its result is no longer
        // pending.
        if (meet.currentRace.started && !meet.currentRace.resultState().isPending())
            startTimeData.setValue(meet.currentRace.startTime)
    }

    private suspend fun licenseUpdate(key: String, signature: String) {
        val newDataHolder = LicenseVerifier.checkWithTimestamps(key, signature)
        // Preferences are left as they are when verification returns null.
        newDataHolder?.let {
            repository.preferences.edit()
                .putString("licenseKey", it.hubLicenseData)
                .putString("licenseSignature", it.signature)
                .putLong("licenseLastUpdate", it.serverTime.time)
                .putString("subscriptionStatus", it.licenseStatus)
                .apply()
        }
    }

    private suspend fun saveSessionState() {
        val curRace = meet.currentRace
        repository.saveRaceFile(curRace)
    }

    // Wraps a function so it can be registered as a LiveData observer.
    private class FunctionObserver(private val function: (Any?) -> Unit) : Observer<Any?>, FunctionAdapter {

        override fun onChanged(value: Any?) { function(value) }

        override fun getFunctionDelegate(): Function<*> = function

        /**
         * Equality goes by the wrapped function, so a second wrapper of the same function matches
         * the first when an observer is removed.
         */
        override fun equals(other: Any?): Boolean {
            return other is Observer<*> && other is FunctionAdapter &&
                    functionDelegate == other.functionDelegate
        }

        override fun hashCode(): Int = functionDelegate.hashCode()
    }
}
