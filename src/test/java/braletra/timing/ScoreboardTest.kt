/*
 * Drives scoreboards against the running app, with clients on loopback sockets standing in for
 * boards and a hub. Each test gets a fresh RunningApp with team preferences and a two-heat program
 * pushed in. Boards announce themselves through ScoreboardStandIn, and a daemon thread collects
 * every server message in readable form. The tests then wait for expected texts, inspect the list
 * and editor activities (reading private bindings by reflection) and fetch files from the :8080
 * server. stop() closes the sockets and tears down the screen and the service, so nothing carries
 * over into the next test.
 */
package braletra.timing

import android.os.Looper
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.binding.ScoreboardItemBinding
import app.binding.ScoreboardItemEditBinding
import app.binding.TimingBinding
import app.res.ScoreboardConfigFragment
import app.res.ScoreboardSettingsFragment
import com.braletra.lanecomm.ScoreboardConfigData
import com.braletra.lanecomm.ScoreboardConnection
import java.io.File
import java.io.FileNotFoundException
import java.net.Socket
import java.net.URL
import java.util.concurrent.CopyOnWriteArrayList
import kotlin.concurrent.thread
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.fakes.RoboMenu
import org.robolectric.fakes.RoboMenuItem
import scoreboard.ScoreboardStandIn
import standin.Wire

/** Scoreboards as the running app serves them: the connection, the list screen and its editors, the :8080 files. */
@RunWith(RobolectricTestRunner::class)
class ScoreboardTest {
    private lateinit var run: RunningApp
    private val service get() = run.service
    private val model get() = run.model

    @Before
    fun start() {
        run = RunningApp()
        // ACM is both the mapped code for Acme Swim Club and the home team, so a lane whose team
        // is ACM is sent with isHomeTeam: 1.
        run.prefs.edit().putString("TeamMappings", "{\"Acme Swim Club\":\"ACM\"}").putString("home_team", "ACM")
            .putString("pads_setting", "3").commit()
        run.start()
        run.push("meet_program.json", MainScreenTest.PROGRAM)
        // The program arrives through the view model's handler, so the test waits until both heats
        // have been parsed before going on.
        waitFor { model.mProgram.heats.size == 2 }
    }

    @After
    fun stop() = run.stop()

    /** A scoreboard connected as the stand-in connects; what it gets, in the stand-in's readable form. */
    private fun board(id: String, model: String = "Scoreboard"): Pair<Socket, MutableList<String>> {
        val socket = run.connect()
        // This list is thread-safe because the reader thread adds to it while the test thread
        // scans and clears it.
        val got = CopyOnWriteArrayList<String>()
        ScoreboardStandIn.writeClientInfo(socket.getOutputStream(), id, "Acme", model, "", "1.0", 3)
        thread(isDaemon = true) {
            try {
                // The loop ends when readDelimited returns null at end of stream, or through the
                // caught IOException once the socket is closed.
                while (true) got.add(ScoreboardStandIn.format("ServerMessage", Wire.readDelimited(socket.getInputStream()) ?: break))
            } catch (e: java.io.IOException) {
            }
        }
        return socket to got
    }

    @Test
    fun boardJoiningMidRaceGetsHeatStartAndResultsAnswersAndLeavesAtOnce() {
        val send = run.connectHub()
        // Lane -1 with beacon 101 at 100000 ms starts the race, and later times are measured from
        // that start.
        send(-1, 101, 100_000L)
        waitFor { model.mMeet.currentRace.isStarted }
        // (touch pads on: beacon 4 is the far pad, 3 the near pad)
        send(0, 4, 117_000L)
        // Lane 1 sends beacons 0 to 3 at 131000 ms, which finishes it at 131000 − 100000 = 31000,
        // the finalTime checked below.
        for (button in 0..3) send(1, button, 131_000L)
        waitFor { model.mMeet.currentRace.snapshot.laneSnapshots[1].isFinished }
        val (socket, got) = board("AA:00:00:00:00:01")
        // the heat with its lanes (the home team's marked)
        waitFor { got.any { it.startsWith("heat {") && "laneIndex: 1 team: \"ACM\" seedName: \"Ann Lee\" seedTime: 31000 swimmer { name: \"Ann Lee\" age: 12 gender: \"F\" } isHomeTeam: 1" in it } }
        waitFor { got.any { it.startsWith("start {") && "startTime: 100000" in it } }
        waitFor { got.any { it.startsWith("result {") && "laneIndex: 1 place: 1 finalTime: 31000" in it } }
        // lane 0 has touched the far pad: one length to go, not finished
        waitFor { got.any { it.startsWith("result {") && "finalTime: 17000 eventId: \"1\" remainingLengths: 1 }" in it } }
        // keep-alives carry the hub's clock; a config request is answered
        service.laneComm.clients.first { it is ScoreboardConnection }.ping()
        waitFor { got.any { it.startsWith("keepAlive { refClockMillis: ") } }
        // Clearing the list means the config found next must be an answer to this request, not one
        // sent earlier.
        got.clear()
        ScoreboardStandIn.sendRequest(socket.getOutputStream(), 4, Wire.field(1, "AA:00:00:00:00:01"))
        waitFor { got.any { it.startsWith("config {") } }
        socket.close()
        // Once the socket closes, the connection must drop within 3 s; the board's item stays
        // known but is marked not connected.
        waitFor(3000) { service.laneComm.countMatching { this is ScoreboardConnection } == 0 }
        assertTrue(!ScoreboardConfigData.getItem("AA:00:00:00:00:01")!!.connected)
    }

    private fun rows(list: ScoreboardListActivity): List<View> {
        val view = list.findViewById<RecyclerView>(R.id.recyclerView)
        // The list is measured and laid out at 600×800 so that it has bound its visible rows as
        // children before they are read.
        view.measure(View.MeasureSpec.makeMeasureSpec(600, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY))
        view.layout(0, 0, 600, 800)
        return (0 until view.childCount).map { view.getChildAt(it) }
    }

    private fun row(list: ScoreboardListActivity, id: String) =
        rows(list).first { (it.tag as ScoreboardConfigData.ScoreboardItem).id == id }

    @Test
    fun listOpensTheEditorAndSavedEditsReachTheBoardAndComeBack() {
        val (_, got) = board("BB:00:00:00:00:02")
        waitFor { ScoreboardConfigData.getItem("BB:00:00:00:00:02")?.connected == true }
        // the list as the main screen's menu opens it
        run.activity.onOptionsItemSelected(RoboMenu(run.activity).also { run.activity.onCreateOptionsMenu(it) }.findItem(R.id.menuScoreboards))
        // The list is built from the intent the menu selection started, as the system would open
        // it.
        val list = Robolectric.buildActivity(ScoreboardListActivity::class.java, shadowOf(run.activity).nextStartedActivity).setup().get()
        val row = row(list, "BB:00:00:00:00:02")
        assertEquals("Acme Scoreboard (1.0)", row.findViewById<TextView>(R.id.itemName).text.toString())
        row.performClick()
        val editor = Robolectric.buildActivity(ScoreboardDetailActivity::class.java, shadowOf(list).nextStartedActivity).setup().get()
        assertEquals("Width", editor.findViewById<TextView>(R.id.viewId51).text.toString())
        val fragment = editor.supportFragmentManager.fragments.first { it is ScoreboardConfigFragment }
        val binding = fragment.javaClass.getDeclaredField("binding").apply { isAccessible = true }.get(fragment) as ScoreboardItemBinding
        // The value typed into editSixth is what later arrives at the board as ledResolutionX: 200
        // once Update is chosen.
        binding.editSixth.setText("200")
        list.onOptionsItemSelected(RoboMenuItem(R.id.actionUpdate))
        waitFor { got.any { it.startsWith("config {") && "ledResolutionX: 200" in it } }
        list.onOptionsItemSelected(RoboMenuItem(R.id.actionSave))
        assertTrue(list.isFinishing)
        // after a restart the saved scoreboard is known again
        ScoreboardConfigData.deleteItem("BB:00:00:00:00:02")
        // The item was deleted from memory, so a width of 200 afterwards can only come from
        // creating a new service after Save.
        val restarted = Robolectric.buildService(TimingService::class.java).create().get()
        restarted.onDestroy()
        assertEquals(200, ScoreboardConfigData.getItem("BB:00:00:00:00:02")!!.width)
    }

    @Test
    @Config(qualifiers = "w900dp")
    fun wideListShowsEachEditorBesideIt() {
        ScoreboardConfigData.getOrCreateItem("CC:00:00:00:00:03", "Pool board")
        val config = ScoreboardConfigData.LegacyConfig().apply { laneDelay = 7 }
        // Only this item has a legacyConfig, and it is the one that opens
        // ScoreboardSettingsFragment instead of ScoreboardConfigFragment.
        ScoreboardConfigData.getOrCreateItem("DD:00:00:00:00:04", "Legacy box").legacyConfig = config
        val list = Robolectric.buildActivity(ScoreboardListActivity::class.java).setup().get()
        row(list, "CC:00:00:00:00:03").performClick()
        // Idling runs the pending fragment work so the container holds the new editor before it is
        // checked.
        shadowOf(Looper.getMainLooper()).idle()
        assertTrue(list.supportFragmentManager.findFragmentById(R.id.detailContainer) is ScoreboardConfigFragment)
        row(list, "DD:00:00:00:00:04").performClick()
        shadowOf(Looper.getMainLooper()).idle()
        assertTrue(list.supportFragmentManager.findFragmentById(R.id.detailContainer) is ScoreboardSettingsFragment)
        assertEquals("Channel mappings", list.findViewById<TextView>(R.id.firstLabel).text.toString())
        // the legacy form shows the box's config and writes what is typed to it
        val fragment = list.supportFragmentManager.findFragmentById(R.id.detailContainer)!!
        val form = fragment.javaClass.getDeclaredField("binding").apply { isAccessible = true }.get(fragment) as ScoreboardItemEditBinding
        // The form's widthInput shows the legacy laneDelay, which is 7 here.
        assertEquals("7", form.widthInput.text.toString())
        form.nameInput.setText("ab")
        // Text typed into nameInput is written to channelMappings in upper case.
        assertEquals("AB", config.channelMappings)
    }

    @Test
    fun fileServerAnswersTheUrlsBoardsAreHanded() {
        val app = run.app
        // The two files are written to different folders: flag.png to the external files dir, the
        // .bin file to filesDir.
        File(app.getExternalFilesDir(null), "flag.png").writeBytes(byteArrayOf(1, 2, 3))
        File(app.filesDir, "serial_scoreboard.bin").writeBytes(byteArrayOf(4, 5))
        run.prefs.edit().putStringSet("flag_url", setOf("flag.png")).commit()
        val (_, got) = board("EE:00:00:00:00:05")
        // LiveResults is a "ScoreboardService" client too: wait for the board itself
        waitFor { service.laneComm.countMatching { this is ScoreboardConnection } == 1 }
        val binding = run.activity.laneController.let { it.javaClass.getDeclaredField("binding").apply { isAccessible = true }.get(it) } as TimingBinding
        binding.buttonTwo.performClick()
        waitFor { got.any { "url: \"http://127.0.0.1:8080/img/flag.png\"" in it } }
        assertEquals(listOf<Byte>(1, 2, 3), URL("http://127.0.0.1:8080/img/flag.png").readBytes().toList())
        assertEquals(listOf<Byte>(4, 5), URL("http://127.0.0.1:8080/serial_scoreboard.bin").readBytes().toList())
        // Under /img/ only the external files dir is served, so asking for the filesDir file there
        // returns not-found; URL reading surfaces that as FileNotFoundException.
        assertTrue(runCatching { URL("http://127.0.0.1:8080/img/serial_scoreboard.bin").readBytes() }.exceptionOrNull() is FileNotFoundException)
    }
}
