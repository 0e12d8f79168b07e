/*
 * Robolectric tests that drive the timing app's main screen from end to end. Before each test, a
 * RunningApp is launched, a two-heat meet program is pushed into it, and the test waits until the
 * view model and the lane strip show it. Tests then act as the hub or a scoreboard over sockets,
 * pick context or options menu items through the fragments' and activity's own callbacks, or open
 * other screens and hand their results back. After each step they check race snapshots, model
 * values or views. The only shared state is `run`, rebuilt by launch and torn down by stop, and
 * private lane controller fields are read by reflection.
 */
package braletra.timing

import android.content.Context
import android.app.Activity
import android.content.DialogInterface
import android.content.Intent
import android.graphics.drawable.Drawable
import android.view.ContextMenu
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.AutoCompleteTextView
import androidx.recyclerview.widget.RecyclerView
import braletra.timing.Meet.TimeFormat.LaneStatus
import org.robolectric.fakes.RoboMenu
import org.robolectric.shadows.ShadowAlertDialog
import org.robolectric.shadows.ShadowDialog
import android.os.Looper
import android.widget.TextView
import android.widget.ToggleButton
import app.race.proto.ClientInfo
import app.race.proto.ServerMessage
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** The main screen as TimingActivity joins it: the view model, the bound service, the lane strip. */
@RunWith(RobolectricTestRunner::class)
class MainScreenTest {
    /**
     * Holds the app of the current test; launch assigns a new one, so after a relaunch every
     * getter below reaches the new instances.
     */
    private lateinit var run: RunningApp
    /**
     * Getters, not stored values, so service, activity and model are read through run each time
     * and follow a restart.
     */
    private val service get() = run.service
    private val activity get() = run.activity
    private val model get() = run.model

    @Before
    fun start() {
        launch()
        // The pushed program arrives asynchronously, so nothing in a test may touch lanes or heats
        // before the wait below succeeds.
        run.push("meet_program.json", PROGRAM)
        // Ready once both races of PROGRAM are loaded as heats and lane row 0 shows Ann Lee, the
        // swimmer entered in lane number 1 of race 1.
        waitFor { model.mProgram.heats.size == 2 && lane(0).binding.toggleButton.text.contains("Ann Lee") }
    }

    // starts the app as RunApp does, on the files and settings an earlier start left
    private fun launch() {
        run = RunningApp()
        // the team's abbreviation is known, so loading the program asks for none
        run.prefs.edit().putString("TeamMappings", "{\"Acme Swim Club\":\"ACM\"}").commit()
        // Runs after the mapping is committed, so the stored abbreviation is there when the
        // program loads.
        run.start()
    }

    /**
     * Every test ends by stopping the app; the restart test also calls stop itself before
     * launching again.
     */
    @After
    fun stop() = run.stop()

    /**
     * Reads the lane controller's private lanes array by reflection; i is zero-based, and a
     * changed field name or row type fails here at run time.
     */
    private fun lane(i: Int) = activity.laneController.let { it.javaClass.getDeclaredField("lanes").apply { isAccessible = true }.get(it) as Array<*> }[i] as LaneController.LaneRow

    @Test
    fun showsTheCurrentHeat() {
        val screen = activity.findViewById<android.view.View>(R.id.currentRaceContainer)
        assertEquals("1", screen.findViewById<TextView>(R.id.textThirteen).text.toString())
        assertEquals("1", screen.findViewById<TextView>(R.id.textTwelve).text.toString())
        // Race 1 has entries only in lane numbers 1 and 2, so row 0 starts switched on and row 2
        // off.
        assertTrue((lane(0).binding.toggleButton as ToggleButton).isChecked)
        assertTrue(!(lane(2).binding.toggleButton as ToggleButton).isChecked)
        // an idle lane button rests in the window's background colour
        val window = android.util.TypedValue().also { activity.theme.resolveAttribute(android.R.attr.windowBackground, it, true) }
        // TypedValue.data holds the resolved colour int only while the theme's windowBackground is
        // a plain colour.
        assertEquals(window.data, lane(0).binding.laneButton.neutralBackgroundColor)
    }

    @Test
    fun statusLineTellsTheVerifiedAppItHasNoTeam() {
        // Runs the posted work on the main looper, which the status line's text depends on.
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals("No team", activity.findViewById<TextView>(R.id.textTen).text.toString())
    }

    /**
     * Returns a sender; in these tests send(-1, 101, t) starts the race at hub time t in ms, and
     * send(lane, button, t) presses button 0..2 of lane row lane at t.
     */
    private fun connectHub() = run.connectHub()

    /**
     * RoboMenu does not implement ContextMenu, so this subclass adds the header methods as no-ops
     * that return itself, letting a fragment's onCreateContextMenu fill it.
     */
    private class TestMenu(context: Context) : RoboMenu(context), ContextMenu {
        override fun setHeaderTitle(titleRes: Int) = this
        override fun setHeaderTitle(title: CharSequence?) = this
        override fun setHeaderIcon(iconRes: Int) = this
        override fun setHeaderIcon(icon: Drawable?) = this
        override fun setHeaderView(view: View?) = this
        override fun clearHeader() = Unit
    }

    // Opens the context menu of a view of the race screen and picks the item; false when it isn't offered.
    private fun choose(view: View, id: Int): Boolean {
        // Throws NoSuchElementException when no CurrentRaceFragment is attached.
        val fragment = activity.supportFragmentManager.fragments.first { it is CurrentRaceFragment }
        val menu = TestMenu(activity)
        fragment.onCreateContextMenu(menu, view, null)
        // A missing or disabled item returns false, which lets tests assert that an item is not
        // offered in the lane's current state.
        val item = menu.findItem(id)?.takeIf { it.isEnabled } ?: return false
        fragment.onContextItemSelected(item)
        // Lets the work posted by the item's handler finish before the caller reads snapshots.
        shadowOf(Looper.getMainLooper()).idle()
        return true
    }

    /**
     * Re-read on each use, because the model moves currentRace on to the next race once one
     * finishes.
     */
    private val race get() = model.mMeet.currentRace
    /**
     * Snapshot of lane row i of whichever race is current when called.
     */
    private fun laneState(i: Int) = race.snapshot.laneSnapshots[i]

    @Test
    fun hubEventsStartTheRaceAndFinishLanesWithPlaces() {
        val send = connectHub()
        send(-1, 101, 100_000L)
        waitFor { race.isStarted }
        // Lane row 1 touches about 1 s before row 0, which decides the places asserted below.
        for (button in 0..2) send(1, button, 130_000L + button * 10)
        for (button in 0..2) send(0, button, 131_000L + button * 10)
        waitFor { laneState(0).isFinished }
        // Row 0 finishes second and row 1 first, so their places read 2 and 1.
        assertEquals(listOf(2, 1), listOf(laneState(0).place, laneState(1).place))
        // Row 1's buttons at 130_000, 130_010 and 130_020 less the 100_000 start give 30_000,
        // 30_010 and 30_020; the expected 30_010 is both their middle value and their mean.
        assertEquals(30_010L, laneState(1).unOfficialTime)
        // The gap label shows 30_010 ms as seconds to hundredths.
        waitFor { lane(1).binding.gapLabel.text.toString().trim() == "30.01" }
        assertEquals("1", lane(1).binding.lapLabel.text.toString())
    }

    // The next start shows the heat it runs. A second start on the same files brings back the program
    // with its swimmers and session, the finished race's times, and the race that was running, from its saved start.
    @Test
    fun restartResumesTheMeetAndTheUnfinishedRace() {
        val send = connectHub()
        send(-1, 101, 100_000L)
        waitFor { race.isStarted }
        // All three buttons of a row touch together: row 0 at 131_000 and row 1 at 132_000, so row
        // 0's time is 31_000.
        for (lane in 0..1) for (button in 0..2) send(lane, button, 131_000L + lane * 1000)
        // With both entered lanes finished, the model moves on to race 2, which has not started
        // yet.
        waitFor { race.raceNumber == 2 && !race.isStarted }
        send(-1, 101, 200_000L)
        // Waits until the start of race 2 is stored under lastStart, since a restart resumes from
        // that saved value.
        waitFor { race.isStarted && model.repository.preferences.getLong("lastStart", 0L) == 200_000L }
        // Race 2's only swimmer appears in row 0 once the UI has switched to the new race.
        waitFor { model.currentRace.value === race && lane(0).binding.toggleButton.text.contains("Cat Roe") }
        val meetId = model.mProgram.meetId
        // The races file named after the meet id must be on disk before stop; otherwise the
        // relaunch would have nothing to restore.
        waitFor { java.io.File(activity.filesDir, "$meetId.races11").exists() }
        // Stop and launch on the same files and preferences stand in for a restart of the app.
        stop()
        launch()
        waitFor { model.mProgram.meetId == meetId && race.isStarted }
        // Race 2 is running again, with its saved start of 200_000 rather than a new one.
        assertEquals(listOf(2L, 200_000L), listOf(race.raceNumber.toLong(), race.startTime))
        // Session number 2 and id "s2" come from PROGRAM's meetSessions.
        assertEquals(listOf(2, "s2"), listOf(model.mProgram.sessionNumber, model.mProgram.sessionId))
        // Swimmer names are restored, not just swimmer ids.
        assertEquals("Ann Lee", model.mProgram.heats[0].lanes[0]!!.athlete.name)
        // the finished race is back as it was saved, not finished (and saved) a second time
        model.mMeet.snapshots.single().let { assertTrue(it.isSaved); assertEquals(31_000L, it.laneSnapshots[0].officialTime) }
    }

    @Test
    fun laneButtonMenuAcceptsPartialAndResetsButtons() {
        val send = connectHub()
        send(-1, 101, 100_000L)
        waitFor { race.isStarted }
        // Only button 0 of row 0 is pressed, which leaves that lane in SINGLE_BUTTON.
        send(0, 0, 130_000L)
        // Row 1's three buttons at 131_000, 131_010 and 131_020 become 31_000, 31_010 and 31_020
        // after the 100_000 start.
        for (button in 0..2) send(1, button, 131_000L + button * 10)
        waitFor { laneState(1).isFinished && laneState(0).state == LaneStatus.SINGLE_BUTTON }
        // RESET A clears that button only; RESET ALL the rest
        assertTrue(choose(lane(1).binding.laneButton, 5))
        // Item 5 zeroes only button A's time (31_000 becomes 0) and leaves the other two.
        assertEquals(listOf(0L, 31_010L, 31_020L), laneState(1).buttonTimes.toList())
        // Item 1 clears the remaining times, putting the lane back to RUNNING.
        assertTrue(choose(lane(1).binding.laneButton, 1))
        assertEquals(LaneStatus.RUNNING, laneState(1).state)
        // With no button times left, item 2 is not offered.
        assertTrue(!choose(lane(1).binding.laneButton, 2))
        // a lane with one button can be accepted as it is
        assertTrue(choose(lane(0).binding.laneButton, 2))
        assertTrue(laneState(0).isFinished)
    }

    @Test
    fun laneToggleDisablesTheLaneAndLongPressAssignsASwimmer() {
        // Switching row 0 off marks that lane of the current race as empty.
        lane(0).binding.toggleButton.performClick()
        assertTrue(race.raceLanes[0].isEmpty)
        // Long press on row 2, which has no entry in race 1, opens the swimmer dialog.
        lane(2).binding.toggleButton.performLongClick()
        val dialog = ShadowAlertDialog.getLatestDialog() as android.app.AlertDialog
        dialog.findViewById<AutoCompleteTextView>(R.id.swimmerInput).setText("Dee/Fox")
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        // The entered text "Dee/Fox" leads to an athlete named "Dee".
        assertEquals("Dee", race.meetRace.entries[2].athlete.name)
        assertTrue(lane(2).binding.toggleButton.text.contains("Dee"))
    }

    @Test
    fun finalTimeMenuAddsAndTakesBackTouches() {
        // touch pads at both ends, as the settings screen stores it: a 50 has two
        androidx.preference.PreferenceManager.getDefaultSharedPreferences(activity).edit().putString("pads_setting", "3").commit()
        // loadSettings re-reads preferences so the new pad setting applies to the race that is
        // about to start.
        model.loadSettings()
        val send = connectHub()
        send(-1, 101, 100_000L)
        waitFor { race.isStarted }
        val finalTime = lane(0).binding.finalTime
        // +TOUCH counts the next pad as missed, -TOUCH takes that back, FINISH ARM leaves only the last pad open
        assertTrue(choose(finalTime, 101))
        // The -1 marks the first of the two pads as missed, and the 0 is the last pad, still open.
        assertEquals(listOf(-1L, 0L), laneState(0).padTimes!!.toList())
        // The marked pad is set back to 0.
        assertTrue(choose(finalTime, 102))
        assertEquals(listOf(0L, 0L), laneState(0).padTimes!!.toList())
        // With two pads, leaving only the last one open gives the same [-1, 0] as +TOUCH.
        assertTrue(choose(finalTime, 103))
        assertEquals(listOf(-1L, 0L), laneState(0).padTimes!!.toList())
        // No pad before the last is left to mark, so +TOUCH is not offered.
        assertTrue(!choose(finalTime, 101))
    }

    @Test
    fun heatPickerButtonRunsTheChosenHeat() {
        // Reads the lane controller's private binding field to reach buttonFour.
        val binding = activity.laneController.let { it.javaClass.getDeclaredField("binding").apply { isAccessible = true }.get(it) } as app.binding.TimingBinding
        binding.buttonFour.performClick()
        val picker = ShadowAlertDialog.getLatestAlertDialog()
        // One list entry per heat of PROGRAM.
        assertEquals(2, picker.listView.adapter.count)
        // Position 1 is heat 2.
        shadowOf(picker).clickOnItem(1)
        waitFor { race.heatNumber == 2 && lane(0).binding.toggleButton.text.contains("Cat Roe") }
    }

    @Test
    fun nextHeatButtonRunsTheProgramsNextHeat() {
        // buttonOne must be labelled "Next heat" before the click; from heat 1 it runs heat 2.
        activity.findViewById<TextView>(R.id.buttonOne).apply { assertEquals("Next heat", text.toString()) }.performClick()
        waitFor { race.heatNumber == 2 && lane(0).binding.toggleButton.text.contains("Cat Roe") }
    }

    private fun heatCard(position: Int): View {
        val list = activity.findViewById<View>(R.id.heatListContainer).let { it as ViewGroup }.getChildAt(0) as RecyclerView
        // Robolectric does not lay out the RecyclerView by itself; without measure and layout no
        // view holder is bound and the !! below throws.
        list.measure(View.MeasureSpec.makeMeasureSpec(600, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY))
        list.layout(0, 0, 600, 800)
        return list.findViewHolderForAdapterPosition(position)!!.itemView
    }

    // Opens the context menu of a heat card and picks its one item.
    private fun chooseHeat(position: Int): MenuItem {
        val menu = TestMenu(activity)
        val card = heatCard(position)
        (card.parent as RecyclerView).getChildViewHolder(card).let { it as View.OnCreateContextMenuListener }.onCreateContextMenu(menu, card, null)
        // Only the first item is taken; the test tells the cases apart by its groupId.
        val item = menu.getItem(0)
        // The item is handled by HeatListFragment, not by the card.
        activity.supportFragmentManager.fragments.first { it is HeatListFragment }.onContextItemSelected(item)
        shadowOf(Looper.getMainLooper()).idle()
        return item
    }

    @Test
    fun heatListRunsTheChosenHeatAndAdjustsAFinishedOne() {
        // An unraced heat offers an item with groupId 56, and picking it runs that heat.
        assertEquals(56, chooseHeat(1).groupId)
        waitFor { race.heatNumber == 2 && lane(0).binding.toggleButton.text.contains("Cat Roe") }
        val send = connectHub()
        send(-1, 101, 100_000L)
        waitFor { race.isStarted }
        // Heat 2 has a single entered lane, so the three touches of row 0 finish the race.
        send(0, 0, 130_000L)
        send(0, 1, 130_000L)
        send(0, 2, 130_000L)
        waitFor { !race.isStarted }
        // Once the heat is finished its item changes to groupId 55, which opens the adjust dialog.
        assertEquals(55, chooseHeat(1).groupId)
        val dialog = org.robolectric.shadows.ShadowDialog.getLatestDialog()
        assertTrue(dialog.isShowing)
        assertEquals("Adjust 1", dialog.findViewById<TextView>(androidx.appcompat.R.id.alertTitle).text.toString())
    }

    // Picks an item of the main screen's options menu and returns the intent of the screen it opens.
    private fun openFromMenu(id: Int, screen: Class<*>): Intent {
        // The menu is filled by the activity's own onCreateOptionsMenu, so the item ids are the
        // real ones.
        val menu = RoboMenu(activity).also { activity.onCreateOptionsMenu(it) }
        assertTrue(activity.onOptionsItemSelected(menu.findItem(id)))
        // nextStartedActivity consumes the intent, so each call sees only the screen its own item
        // opened.
        return shadowOf(activity).nextStartedActivity.also { assertEquals(screen.name, it.component!!.className) }
    }

    // Runs the screen the menu opened; [use] works it, then its result goes back to the main screen.
    private fun <T : Activity> returnFrom(intent: Intent, screen: Class<T>, use: (T) -> Unit) {
        // Builds the opened screen from the captured intent; setup takes it through create, start
        // and resume.
        val opened = Robolectric.buildActivity(screen, intent).setup().get()
        use(opened)
        // The original intent is handed back with the result, letting the main screen match the
        // result to its request.
        shadowOf(activity).receiveResult(intent, shadowOf(opened).resultCode, shadowOf(opened).resultIntent)
        shadowOf(Looper.getMainLooper()).idle()
    }

    @Test
    fun meetSettingsEditTheRunningMeetAndWipeStartsANewOne() {
        val intent = openFromMenu(R.id.menuMeetSettings, MeetSettingsActivity::class.java)
        // The settings screen is opened with the running meet's name.
        assertEquals("Dual", intent.getStringExtra("meetName"))
        returnFrom(intent, MeetSettingsActivity::class.java) {
            it.binding.nameInput.setText("Dual 2")
            it.binding.valueInput.setText("4321")
            it.binding.resumeSwitch.isChecked = true
            // Backing out is how the edits are returned to the main screen.
            it.onBackPressed()
        }
        // Name, value and switch land on the running program as displayName, encryptionKey and
        // isPublishToFirebase.
        assertEquals(listOf("Dual 2", "4321", true), model.mProgram.run { listOf(displayName, encryptionKey, isPublishToFirebase) })
        returnFrom(openFromMenu(R.id.menuMeetSettings, MeetSettingsActivity::class.java), MeetSettingsActivity::class.java) {
            // Save, then confirm the dialog it shows; the result is a wipe of the meet.
            it.binding.saveButton.performClick()
            (ShadowDialog.getLatestDialog() as androidx.appcompat.app.AlertDialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick()
            shadowOf(Looper.getMainLooper()).idle()
        }
        // The wiped program has no heats and an empty name.
        assertEquals(listOf(0, ""), model.mProgram.run { listOf(heats.size, displayName) })
        // the next start takes up the new meet, not the wiped one
        waitFor { model.repository.preferences.getString("lastFile", "") == model.mProgram.meetId }
    }

    @Test
    fun settingsApplyToTheRunningAppAndRebuildTheLaneStrip() {
        val prefs = androidx.preference.PreferenceManager.getDefaultSharedPreferences(activity)
        returnFrom(openFromMenu(R.id.menuSettings, SettingsActivity::class.java), SettingsActivity::class.java) {
            // Committed inside use, so the value is stored before the result reaches the main
            // screen.
            prefs.edit().putString("start_delay", "9").commit()
        }
        // The start_delay string "9" becomes 9000 ms in the model's settings.
        assertEquals(9000, model.settings.value.startDelay)
        returnFrom(openFromMenu(R.id.menuSettings, SettingsActivity::class.java), SettingsActivity::class.java) {
            prefs.edit().putString("num_lanes", "4").commit()
        }
        // Changing num_lanes rebuilds the lane array with four rows.
        assertEquals(4, activity.laneController.let { it.javaClass.getDeclaredField("lanes").apply { isAccessible = true }.get(it) as Array<*> }.size)
    }

    @Test
    fun scoreboardListSaveSendsTheScoreboardsTheirConfigAgain() {
        // The returned socket plays a scoreboard that announces itself with a delimited
        // ClientInfo.
        run.connect().let { board ->
            board.soTimeout = 10000
            ClientInfo.newBuilder().setName("ScoreboardService").setClientId("AA:BB:CC:DD:EE:FF").build().writeDelimitedTo(board.getOutputStream())
            // the next config it gets within 10 s (keep-alives come between)
            val config = ServerMessage.ServerContentCase.CONFIG
            // configs reads delimited messages until a CONFIG arrives or 10 s pass; if time runs
            // out on another message, the assertion fails.
            val configs = { val end = System.currentTimeMillis() + 10000
                assertEquals(config, generateSequence { ServerMessage.newBuilder().apply { mergeDelimitedFrom(board.getInputStream()) }.build() }
                    .first { it.contentCase == config || System.currentTimeMillis() > end }.contentCase) }
            // one when it connects, one more that the app sends once it has counted the scoreboard
            waitFor { model.scoreboardClientCount.value == 1 }
            // The first of the two configs the comment above expects.
            configs()
            configs()
            returnFrom(openFromMenu(R.id.menuScoreboards, ScoreboardListActivity::class.java), ScoreboardListActivity::class.java) {
                // Saving the scoreboard list must send one more config.
                shadowOf(it).clickMenuItem(R.id.actionSave)
            }
            configs()
        }
    }

    @Test
    fun buttonAssignmentSaveSendsThePairingToBeSavedOnTheHub() {
        // The sender also exposes the hub socket, used here to read what the app writes.
        val socket = connectHub().socket
        waitFor { service.hubMessaging.isConnected() }
        val intent = openFromMenu(R.id.menuButtons, ButtonAssignActivity::class.java)
        // The intent carries the lane count, six here.
        assertEquals(6, intent.getIntExtra("numLanes", 0))
        // viewId105 is the menu item that saves the assignment.
        returnFrom(intent, ButtonAssignActivity::class.java) { shadowOf(it).clickMenuItem(R.id.viewId105) }
        val hub = java.io.DataInputStream(socket.getInputStream()).also { socket.soTimeout = 10000 }
        // The hub stream is read as pairs of UTF strings, the first of each pair compared, until
        // "savePairing"; the 10 s timeout makes the read throw if it never comes.
        generateSequence { hub.readUTF().also { hub.readUTF() } }.first { it == "savePairing" }
    }

    @Test
    fun hubConnectGetsThisSessionsHubStatus() {
        androidx.preference.PreferenceManager.getDefaultSharedPreferences(activity).edit().putBoolean("hasHubConnectedAtLeastOnce", true).commit()
        // The stored preference is true, yet the extra is false until a hub status arrives in this
        // session.
        assertEquals(false, openFromMenu(R.id.menuHubConnect, HubConnectActivity::class.java).getBooleanExtra("hasHubConnectedAtLeastOnceThisSession", true))
        // Delivers a hub status through the model's handler as message 410, as a live hub
        // connection would.
        model.eventHandler.obtainMessage(410, HubStatus(3900, null, null)).sendToTarget()
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(true, openFromMenu(R.id.menuHubConnect, HubConnectActivity::class.java).getBooleanExtra("hasHubConnectedAtLeastOnceThisSession", false))
    }

    @Test
    fun licenceScreenIsToldNoOneIsSignedInAndNoLicenceIsStored() {
        val intent = openFromMenu(R.id.menuLicense, LicenseActivity::class.java)
        // With no one signed in, the licence screen is told a login is needed.
        assertEquals(true, intent.getBooleanExtra("License.needLogin", false))
        // No stored licence is passed as expiration 0.
        assertEquals(0L, intent.getLongExtra("License.Expiration", -1L))
    }

    // the hub status goes to the host and port of timing.presence
    @Test
    fun networkChangeSendsTheHubStatusToThePresenceHost() {
        // Port 0 lets the system choose a free port for the listening socket.
        java.net.ServerSocket(0).use { server ->
            server.soTimeout = 50
            System.setProperty("timing.host", "127.0.0.1")
            // The presence host and port are read from system properties, set here to the local
            // listener.
            System.setProperty("timing.presence", "127.0.0.1:${server.localPort}")
            androidx.localbroadcastmanager.content.LocalBroadcastManager.getInstance(activity).sendBroadcast(Intent("com.braletra.timing.NETWORK_CHANGE"))
            var reached = false
            // accept throws on its 50 ms timeout, which runCatching turns into false; reached
            // latches to true once a single connection arrives.
            waitFor { reached = reached || runCatching { server.accept().close() }.isSuccess; reached }
        }
    }

    @Test
    fun introductionOpens() {
        // The only check is that the menu item opens IntroductionActivity.
        openFromMenu(R.id.menuIntroduction, IntroductionActivity::class.java)
    }

    companion object {
        /**
         * Program shared by all tests: one event with two races in session 2; race 1 has lanes 1
         * and 2 (Ann Lee, Bea Kim), race 2 has lane 1 (Cat Roe), all of them in the one team whose
         * abbreviation launch stores.
         */
        val PROGRAM = """{"meetName":"Dual","meetHostTeamName":"Host","meetStartDate":"2026-01-10",
            "meetEvents":[{"eventNumber":"1","eventStrokeCode":1,"eventIsRelay":false,"eventDistance":50,
              "eventGender":"F","eventMinAge":11,"eventMaxAge":12,"eventRecords":[],"eventStandards":[]}],
            "meetSessions":[{"sessionNumber":2,"sessionId":"s2","sessionBeginAt":"2026-01-10T09:00:00Z",
              "sessionEndAt":"2026-01-10T12:00:00Z","sessionIsCurrent":true,
              "sessionPool":{"poolNumberOfLanes":6,"poolCourse":"SCY","poolFirstLaneNumber":1},
              "sessionRaces":[{"raceEventNumber":"1","raceNumber":1,"raceHeatType":"F","raceHeatNumber":1,"raceTotalHeats":2,
              "raceLanes":[{"laneNumber":1,"isEmpty":false,"laneSeedTime":3100,"laneSwimmerId":"w1","laneTeamId":"t1"},
                           {"laneNumber":2,"isEmpty":false,"laneSwimmerId":"w2","laneTeamId":"t1"}]},
              {"raceEventNumber":"1","raceNumber":2,"raceHeatType":"F","raceHeatNumber":2,"raceTotalHeats":2,
              "raceLanes":[{"laneNumber":1,"isEmpty":false,"laneSwimmerId":"w3","laneTeamId":"t1"}]}]}],
            "meetTeams":[{"teamId":"t1","teamFullName":"Acme Swim Club"}],
            "meetSwimmers":[{"swimmerId":"w1","swimmerName":"Ann Lee","swimmerGender":"F","swimmerAge":12,"swimmerTeamId":"t1"},
                            {"swimmerId":"w2","swimmerName":"Bea Kim","swimmerGender":"F","swimmerAge":11,"swimmerTeamId":"t1"},
                            {"swimmerId":"w3","swimmerName":"Cat Roe","swimmerGender":"F","swimmerAge":11,"swimmerTeamId":"t1"}]}"""
    }
}
