/*
 * Runs the whole app against MeetManagerStandIn and checks both directions of the link. start
 * writes prefs, starts the app and connects the link. A daemon thread then copies every frame the
 * link receives into frames, which the tests poll with waitFor. Pushed files, read from the /mm
 * resources, are checked through the model's program, the repository's team mappings, or messages
 * sent to a fake scoreboard client. The last test runs races through a connected hub and checks
 * that result files reach the link only after the repository is enabled.
 */
package braletra.timing

import app.race.proto.ServerMessage
import com.braletra.lanecomm.CommonProtobufServer
import com.google.protobuf.MessageLite
import meetmanager.MeetManagerStandIn
import scoreboard.ScoreboardStandIn
import java.time.LocalDate
import java.util.concurrent.CopyOnWriteArrayList
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** The meet-manager link as the app serves it: files pushed by the stand-in, result files sent back. */
@RunWith(RobolectricTestRunner::class)
class MeetManagerLinkTest {
    /**
     * It is assigned afresh in start, and service, model and program read it on every access, so
     * they always refer to the current test's app.
     */
    private lateinit var run: RunningApp
    private val service get() = run.service
    private val model get() = run.model
    private val program get() = model.mProgram
    private lateinit var link: MeetManagerStandIn
    /**
     * Copy-on-write, because the reader thread adds frames while the test thread iterates over
     * them.
     */
    private val frames = CopyOnWriteArrayList<MeetManagerStandIn.Frame>()

    @Before
    fun start() {
        run = RunningApp()
        // the teams' abbreviations are known, so no import asks for one
        run.prefs.edit().putString("mm_system", "meet_manager_generic")
            .putString("TeamMappings", "{\"Acme Swim Club\":\"ACM\",\"Bay Aquatics\":\"BAY\"}").commit()
        // The prefs above are committed before start, so the app begins with this meet system and
        // these team mappings.
        run.start()
        link = MeetManagerStandIn(run.connect())
        // link.next() returning null ends the loop, and runCatching ends it quietly on an
        // exception. As a daemon, the thread does not keep the JVM running.
        Thread { runCatching { while (true) frames.add(link.next() ?: break) } }.apply { isDaemon = true }.start()
        // the app announces the meet system it writes results for
        waitFor { frames.any { it.field == 14 && it.name == "meet_manager_generic" } }
    }

    @After
    fun stop() = run.stop()

    /**
     * The file is read from the /mm test resources and pushed under its own name.
     */
    private fun push(name: String) = link.push(name, javaClass.getResource("/mm/$name")!!.readText())

    /**
     * Converts in the program's time zone, so the expected day does not depend on the JVM's
     * default zone.
     */
    private fun day(date: java.util.Date) = date.toInstant().atZone(program.timeZone).toLocalDate()

    @Test
    fun meetProgramJsonGivesPrelimHeatsOfTheSessionDay() {
        push("meet_program.json")
        // Waiting on the model's heats LiveData, and not only on the program, shows that the
        // import reached the model.
        waitFor { model.heats.value?.size == 2 }
        assertEquals(listOf("1-1P", "1-2P"), program.heats.map { it.id.toString() })
        val lanes = program.heats[0].entries
        assertEquals(listOf("Ann Lee" to "ACM", "Bea Kim" to "BAY"), lanes.take(2).map { it.athlete.name to it.team })
        // 31000 ms is a 31.00 s seed time; 0 means there is no seed time.
        assertEquals(listOf(31000L, 0L), lanes.take(2).map { it.seedTime })
        assertTrue(lanes.drop(2).all { it.isEmpty })
        assertEquals(2, lanes[0].distance.padCount)
        assertEquals(LocalDate.of(2026, 1, 10), day(program.date))
        assertEquals("2026-01-10-Dual-Session-2", program.meetId)
        // the app hands the link the team names of its program
        waitFor { frames.any { it.field == 10 && it.name.contains("Bay Aquatics") } }
    }

    // two races of one heat (a mixed heat) give that heat once, with the lanes of both
    @Test
    fun racesSharingAHeatGiveItOnce() {
        // Moves race 2 into heat 1 and swimmer w3 from lane 1 to lane 3. The merged heat therefore
        // has no clash on lane 1.
        link.push("meet_program.json", javaClass.getResource("/mm/meet_program.json")!!.readText()
            .replace("\"raceHeatNumber\": 2", "\"raceHeatNumber\": 1").replace("\"laneNumber\": 1, \"isEmpty\": false, \"laneSwimmerId\": \"w3\"",
                "\"laneNumber\": 3, \"isEmpty\": false, \"laneSwimmerId\": \"w3\""))
        waitFor { program.heats.isNotEmpty() }
        assertEquals(listOf("1-1P"), program.heats.map { it.id.toString() })
        assertEquals(listOf("Ann Lee", "Bea Kim", "Cat Roe"), program.heats[0].entries.take(3).map { it.athlete.name })
    }

    @Test
    fun meetDetailsJsonGivesTheSessionAndLanesFromLaneZero() {
        push("meet_details.json")
        waitFor { program.heats.size == 1 }
        assertEquals(3, program.sessionNumber)
        // Lanes count from 0 here, so six entries cover lanes 0 to 5, with Eli in lane 0 and Gus
        // in lane 5.
        assertEquals(listOf("Eli Park", "", "", "", "", "Gus Hale"), program.heats[0].entries.map { it.athlete.name })
        assertEquals(listOf(0, 5), program.heats[0].entries.filter { !it.isEmpty }.map { it.laneNumber })
        assertEquals(listOf("Saturday"), program.schedule!!.sessions.map { (it as app.res.MeetSession).sessionName })
    }

    @Test
    fun meetProgFileGivesEventsHeatsLanesAndRelays() {
        push("MeetProg.htm")
        waitFor { model.heats.value?.size == 3 }
        assertEquals(listOf("1-1P", "1-2P", "2-1F"), program.heats.map { it.id.toString() })
        assertEquals(listOf("Spring Open", "Session 1", "Acme Swim Club"), listOf(program.baseName, program.sessionName, program.licenseName))
        assertEquals(LocalDate.of(2026, 3, 14), day(program.date))
        val first = program.heats[0].entries
        // This format gives names surname first.
        assertEquals(listOf("Lee, Ann" to "ACM", "Kim, Bea" to "BAY"), first.take(2).map { it.athlete.name to it.team })
        assertEquals(listOf(31000L, 0L), first.take(2).map { it.seedTime })
        assertTrue(first.drop(2).all { it.isEmpty })
        // the alternate gets no lane
        assertEquals(listOf(true, false), program.heats[1].entries.take(2).map { it.isEmpty })
        // 65340 ms is 1:05.34.
        assertEquals(65340L, program.heats[1].entries[1].seedTime)
        val spec = program.heats[0].eventInfo
        assertEquals(listOf(Gender.Female, 11, 12, Stroke.Free, 50), listOf(spec.ageGroup.gender, spec.ageGroup.minAge,
            spec.ageGroup.maxAge, spec.details.stroke, spec.distance))
        // The standards keep the file's order: the pool record first, then AAAA.
        assertEquals(listOf("Pool Record" to 28120L, "AAAA" to 30590L),
            program.heats[0].event.primaryEvent.standards.map { it.name to it.time })
        val relay = program.heats[2].entries[0].athlete as MeetProgram.RelayTeam
        assertEquals("Acme Swim Club A", relay.name)
        assertEquals(listOf("Lee, Ann", "Kim, Bea", "Ray, Cy", "Poe, Al"), relay.swimmers.map { it.name })
    }

    // a MeetProg.htm after a meet_details.json (lanes from 0) counts its lanes from the settings' first lane (1)
    @Test
    fun meetProgFileAfterMeetDetailsCountsLanesFromTheSettingsFirstLane() {
        push("meet_details.json")
        waitFor { program.heats.size == 1 }
        push("MeetProg.htm")
        waitFor { program.heats.size == 3 }
        assertEquals(listOf("Lee, Ann" to 1, "Kim, Bea" to 2), program.heats[0].entries.take(2).map { it.athlete.name to it.laneNumber })
    }

    @Test
    fun sessionFileWithLineFeedsGivesTheScheduleAndTeamCodes() {
        push("Session.htm")
        waitFor { program.schedule != null }
        val sessions = program.schedule!!.sessions.map { it as app.res.MeetSession }
        assertEquals(listOf("Saturday Prelims" to 1, "Sunday Finals" to 2), sessions.map { it.sessionName to it.dayOfMeet })
        assertEquals("CAP", model.repository.teamMappings["Capital Swim Team"])
    }

    // a session without its day line ends at the next session's header, which begins the next session
    @Test
    fun sessionWithoutDayLineKeepsTheNextSessionAndTeamCodes() {
        // Deleting the first session's day line leaves its dayOfMeet at 0.
        link.push("Session.htm", javaClass.getResource("/mm/Session.htm")!!.readText().replace("Day of Meet: 1   Starts at 9:00 AM\n", ""))
        waitFor { program.schedule != null }
        val sessions = program.schedule!!.sessions.map { it as app.res.MeetSession }
        assertEquals(listOf("Saturday Prelims" to 0, "Sunday Finals" to 2), sessions.map { it.sessionName to it.dayOfMeet })
        assertEquals("CAP", model.repository.teamMappings["Capital Swim Team"])
    }

    @Test
    fun scoresFileWithLineFeedsGoesToTheScoreboards() {
        val sent = CopyOnWriteArrayList<ServerMessage>()
        // A fake client registered under the scoreboard service name records every ServerMessage
        // written to it.
        service.laneComm.addClient(object : CommonProtobufServer.Client {
            override val clientId2 = "board"
            override val serviceName = "ScoreboardService"
            override val clientAddress = ""
            override val isConnected = true
            override fun writeMessage(m: MessageLite) = sent.add(m as ServerMessage)
            override fun writeBytes(b: ByteArray) = true
            override fun ping() = Unit
            override fun close() = Unit
        })
        push("Scores.htm")
        // each block's scores, and the combined ones as the headline team scores
        waitFor { sent.any { it.contentCase == ServerMessage.ServerContentCase.TEAMSCORES } }
        // ScoreboardStandIn.format turns the ALLSCORES message into text, so one string compares
        // every block.
        val blocks = ScoreboardStandIn.format("ServerMessage", sent.first { it.contentCase == ServerMessage.ServerContentCase.ALLSCORES }.toByteArray())
        assertEquals("allScores { teamScores { teamScore { name: \"ACM\" score: 4125 } teamScore { name: \"BAY\" score: 3000 } category: \"Women\" }" +
            " teamScores { teamScore { name: \"ACM\" score: 8000 } category: \"Combined\" } }", blocks)
        val scores = sent.first { it.contentCase == ServerMessage.ServerContentCase.TEAMSCORES }.teamScores.teamScoreList
        // The headline scores hold the Combined block only: ACM with 8000.
        assertEquals(listOf("ACM" to 8000), scores.map { it.name to it.score })
    }

    @Test
    fun resultFileGoesToTheLinkOnlyThroughAnOpenGate() {
        push("meet_program.json")
        // The races begin only once the imported program's first race is current.
        waitFor { model.mMeet.currentRace.meetRace.entries[0].athlete.name == "Ann Lee" }
        val hub = run.connectHub()
        // Each race sends a global start at the given start time. Every lane then presses buttons
        // 0 to 2 at 30 s plus the lane number in ms, and the race waits until it is no longer
        // started.
        val race = { start: Long, lanes: Int ->
            hub(-1, 101, start)
            waitFor { model.mMeet.currentRace.isStarted }
            for (lane in 0 until lanes) for (button in 0..2) hub(lane, button, start + 30_000L + lane)
            waitFor { !model.mMeet.currentRace.isStarted }
        }
        // the licence stand-in refuses, so the gate is closed: a warning in the results file, no result file out
        race(100_000L, 2)
        // the link follows the race (event 1)
        waitFor { frames.any { it.field == 13 && it.name == "1" } }
        // Joins the text of every results.txt file in the app's external meets folder.
        val results = { run.activity.getExternalFilesDir("meets")!!.listFiles()!!.filter { it.name.endsWith("results.txt") }
            .joinToString { it.readText() } }
        waitFor { results().contains("Subscription is expired") }
        // Enabling the repository opens the gate for the next race.
        model.repository.setEnabled(true)
        race(200_000L, 1)
        waitFor { frames.any { it.field == 1 } }
        // The first field-1 frame is the second race's result file, because the first race sent
        // none.
        val file = frames.first { it.field == 1 }
        assertEquals("002-001-02P0002.gen", file.name)
        // append false means the frame carries the whole file, not an addition to it.
        assertFalse(file.append)
        assertTrue(file.content.startsWith("1;2;"))
        waitFor { frames.any { it.field == 8 && it.name == "002-000-00F0000.gen" } }
    }
}
