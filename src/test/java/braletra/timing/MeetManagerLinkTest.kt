package braletra.timing

import android.content.ComponentName
import android.os.Looper
import androidx.preference.PreferenceManager
import androidx.test.core.app.ApplicationProvider
import app.race.proto.ServerMessage
import com.braletra.lanecomm.CommonProtobufServer
import com.google.firebase.FirebaseApp
import com.google.protobuf.MessageLite
import hub.HubStandIn
import meetmanager.MeetManagerStandIn
import java.io.DataOutputStream
import java.net.Socket
import java.time.LocalDate
import java.time.ZoneId
import java.util.concurrent.CopyOnWriteArrayList
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** The meet-manager link as the app serves it: files pushed by the stand-in, result files sent back. */
@RunWith(RobolectricTestRunner::class)
class MeetManagerLinkTest {
    private lateinit var service: TimingService
    private lateinit var screen: org.robolectric.android.controller.ActivityController<TimingActivity>
    private val model get() = screen.get().viewModel
    private val program get() = model.mProgram
    private val sockets = ArrayList<Socket>()
    private lateinit var link: MeetManagerStandIn
    private val frames = CopyOnWriteArrayList<MeetManagerStandIn.Frame>()

    private fun waitFor(test: () -> Boolean) {
        val end = System.currentTimeMillis() + 10000
        while (!test() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(50))
            Thread.sleep(20)
        }
        assertTrue(test())
    }

    private fun connect() = Socket("127.0.0.1", service.broadcastAdvertiser.port()).also { sockets.add(it) }

    @Before
    fun start() {
        System.setProperty("timing.broadcast", "127.0.0.1")
        System.setProperty("timing.subnet", "127.0.0.")
        System.setProperty("timing.presence", "127.0.0.1:9")
        val app = ApplicationProvider.getApplicationContext<TimingApplication>()
        Meet.raceMap.clear()
        FirebaseApp.initializeApp(app)
        androidx.lifecycle.ViewModelProvider.AndroidViewModelFactory::class.java.getDeclaredField("sInstance")
            .apply { isAccessible = true }.set(null, null)
        // the teams' abbreviations are known, so no import asks for one
        PreferenceManager.getDefaultSharedPreferences(app).edit().putString("mm_system", "meet_manager_generic")
            .putString("TeamMappings", "{\"Acme Swim Club\":\"ACM\",\"Bay Aquatics\":\"BAY\"}").commit()
        service = Robolectric.buildService(TimingService::class.java).create().get()
        shadowOf(app).setComponentNameAndServiceForBindService(ComponentName(app, TimingService::class.java), service.onBind(null))
        screen = Robolectric.buildActivity(TimingActivity::class.java).setup()
        waitFor { model.serviceReference?.get() != null && service.broadcastAdvertiser.port() != 0 }
        link = MeetManagerStandIn(connect())
        Thread { runCatching { while (true) frames.add(link.next() ?: break) } }.apply { isDaemon = true }.start()
        // the app announces the meet system it writes results for
        waitFor { frames.any { it.field == 14 && it.name == "meet_manager_generic" } }
    }

    @After
    fun stop() {
        sockets.forEach { it.close() }
        screen.pause().stop().destroy()
        service.onDestroy()
    }

    private fun push(name: String) = link.push(name, javaClass.getResource("/mm/$name")!!.readText())

    private fun day(date: java.util.Date) = date.toInstant().atZone(program.timeZone).toLocalDate()

    @Test
    fun meetProgramJsonGivesPrelimHeatsOfTheSessionDay() {
        push("meet_program.json")
        waitFor { model.heats.value?.size == 2 }
        assertEquals(listOf("1-1P", "1-2P"), program.heats.map { it.id.toString() })
        assertEquals(listOf("Ann Lee", "Bea Kim"), program.heats[0].entries.take(2).map { it.athlete.name })
        assertEquals(LocalDate.of(2026, 1, 10), day(program.date))
        assertEquals("2026-01-10-Dual-Session-2", program.meetId)
        // the app hands the link the team names of its program
        waitFor { frames.any { it.field == 10 && it.name.contains("Bay Aquatics") } }
    }

    @Test
    fun meetDetailsJsonGivesTheSessionAndLanesFromLaneZero() {
        push("meet_details.json")
        waitFor { program.heats.size == 1 }
        assertEquals(3, program.sessionNumber)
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
        assertEquals(listOf("Lee, Ann" to "ACM", "Kim, Bea" to "BAY"), first.take(2).map { it.athlete.name to it.team })
        assertEquals(listOf(31000L, 0L), first.take(2).map { it.seedTime })
        assertTrue(first.drop(2).all { it.isEmpty })
        // the alternate gets no lane
        assertEquals(listOf(true, false), program.heats[1].entries.take(2).map { it.isEmpty })
        assertEquals(65340L, program.heats[1].entries[1].seedTime)
        val spec = program.heats[0].eventInfo
        assertEquals(listOf(Gender.Female, 11, 12, Stroke.Free, 50), listOf(spec.ageGroup.gender, spec.ageGroup.minAge,
            spec.ageGroup.maxAge, spec.details.stroke, spec.distance))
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

    @Test
    fun scoresFileWithLineFeedsGoesToTheScoreboards() {
        val sent = CopyOnWriteArrayList<ServerMessage>()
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
        // the combined scores are the headline team scores
        waitFor { sent.any { it.contentCase == ServerMessage.ServerContentCase.TEAMSCORES } }
        val scores = sent.first { it.contentCase == ServerMessage.ServerContentCase.TEAMSCORES }.teamScores.teamScoreList
        assertEquals(listOf("ACM" to 8000), scores.map { it.name to it.score })
    }

    @Test
    fun resultFileGoesToTheLinkOnlyThroughAnOpenGate() {
        push("meet_program.json")
        waitFor { model.mMeet.currentRace.meetRace.entries[0].athlete.name == "Ann Lee" }
        val hub = DataOutputStream(connect().getOutputStream())
        HubStandIn.writeSelector(hub, CustomHubMessaging.SERVICE_NAME, "12:34:56:78:9A:BC")
        val race = { start: Long, lanes: Int ->
            HubStandIn.send(hub, -1, 101, start)
            waitFor { model.mMeet.currentRace.isStarted }
            for (lane in 0 until lanes) for (button in 0..2) HubStandIn.send(hub, lane, button, start + 30_000L + lane)
            waitFor { !model.mMeet.currentRace.isStarted }
        }
        // the licence stand-in refuses, so the gate is closed: a warning in the results file, no result file out
        race(100_000L, 2)
        // the link follows the race (event 1)
        waitFor { frames.any { it.field == 13 && it.name == "1" } }
        val results = { screen.get().getExternalFilesDir("meets")!!.listFiles()!!.filter { it.name.endsWith("results.txt") }
            .joinToString { it.readText() } }
        waitFor { results().contains("Subscription is expired") }
        model.repository.setEnabled(true)
        race(200_000L, 1)
        waitFor { frames.any { it.field == 1 } }
        val file = frames.first { it.field == 1 }
        assertEquals("002-001-02P0002.gen", file.name)
        assertFalse(file.append)
        assertTrue(file.content.startsWith("1;2;"))
        waitFor { frames.any { it.field == 8 && it.name == "002-000-00F0000.gen" } }
    }
}
