/*
 * Runs the app's service and main screen against a hub on a local socket and checks how the app
 * answers the hub's named reports. It covers the settings sent on connect, button assignment and
 * pairing, firmware update marking, the mini starter volume and a refused licence. A daemon thread
 * records each command the app writes to the hub as "name value", and the tests wait on that list;
 * report() writes a report the other way. Setup waits for the last connect-time setting, so each
 * test starts from a quiet link.
 */
package braletra.timing

import android.app.Activity
import android.content.ClipData
import android.content.ClipDescription
import android.content.DialogInterface
import android.content.Intent
import android.os.Looper
import android.view.DragEvent
import android.view.View
import android.view.ViewGroup
import android.widget.SeekBar
import app.res.ViewIds
import com.braletra.lanecomm.TimerButton
import com.google.firebase.auth.FirebaseAuth
import hub.HubStandIn
import java.io.DataInputStream
import java.util.concurrent.CopyOnWriteArrayList
import kotlin.concurrent.thread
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
import org.robolectric.shadows.DragEventBuilder
import org.robolectric.shadows.ShadowAlertDialog
import org.robolectric.shadows.ShadowDialog

/** The hub's buttons, firmware and licence data as the running app takes them (hub stand-in's reports). */
@RunWith(RobolectricTestRunner::class)
class HubButtonsTest {
    private lateinit var run: RunningApp
    private val app get() = run.app
    private val model get() = run.model
    private lateinit var hub: RunningApp.Hub
    /**
     * The reader thread writes this list while the test thread reads it, hence a copy-on-write
     * list.
     */
    private val commands = CopyOnWriteArrayList<String>()

    @Before
    fun start() {
        run = RunningApp()
        TimerButton.clear2() // the process's buttons, of an earlier test
        run.startService()
        hub = run.connectHub()
        thread(isDaemon = true) {
            // Each command is two UTF strings, name then value. The loop ends only when a read
            // throws, for example once the socket closes, and runCatching swallows that.
            runCatching { DataInputStream(hub.socket.getInputStream()).run { while (true) commands.add(readUTF() + " " + readUTF()) } }
        }
        // the hub is there before the main screen binds the service
        waitFor { run.service.hubMessaging.isConnected() }
        run.showScreen()
        waitFor { commands.any { it.startsWith("miniStarter") } } // the last of the settings sent on connect
    }

    @After
    fun stop() = run.stop()

    private fun report(name: String, value: String) = HubStandIn.report(hub.out, name, value)

    /**
     * setup() takes the activity to resumed; idling the main looper then runs the work it posted.
     */
    private fun <T : Activity> open(type: Class<T>, intent: Intent = Intent(app, type)) =
        Robolectric.buildActivity(type, intent).setup().get().also { shadowOf(Looper.getMainLooper()).idle() }

    /**
     * Flattens a view tree depth-first, with each view before its children.
     */
    private fun views(view: View): List<View> =
        listOf(view) + if (view is ViewGroup) (0 until view.childCount).flatMap { views(view.getChildAt(it)) } else emptyList()

    @Test
    fun connectingHubGetsTheSettingsTheAppHoldsAndLeavingIsSeen() {
        for (name in listOf("pairedButtons 6;", "buttonConfig", "minVersion", "liveResults", "miniStarter 0,7,2")) {
            // These are matched by prefix, so only the start of each command is fixed, for example
            // "pairedButtons 6;" with whatever pairs follow.
            assertTrue(name, commands.any { it.startsWith(name) })
        }
        waitFor { model.hubConnected.value }
        hub.socket.close()
        waitFor { !model.hubConnected.value }
    }

    @Test
    fun buttonAssignShowsTheHubsButtonsAndSendsTheSavedPairing() {
        report("button", "address=00:00:00:00:00:0a type=203 version=5 build=10")
        report("button", "address=00:00:00:00:00:0b type=203 visible=0")
        // The hidden button still counts in the button map; only the list offered for assignment
        // leaves it out.
        waitFor { TimerButton.getButtonMap().size == 2 }
        val screen = open(ButtonAssignActivity::class.java, Intent(app, ButtonAssignActivity::class.java).putExtra("numLanes", 4))
        val free = screen.binding.gridView.adapter
        // the visible, unpaired button; not the hidden one
        assertEquals(listOf("00:00:00:00:00:0a"), (0 until free.count).map { (free.getItem(it) as ButtonAssignActivity.ListItem).button.address })
        // Builds a drop event whose clip data holds the button address under the
        // x-application/button-address MIME type; onDrag returns whether the drop was taken.
        fun drop(on: View) = screen.onDrag(on, DragEventBuilder.newBuilder().setAction(DragEvent.ACTION_DROP)
            .setClipDescription(ClipDescription("ButtonAddress", arrayOf("x-application/button-address")))
            .setClipData(ClipData("ButtonAddress", arrayOf("x-application/button-address"), ClipData.Item("00:00:00:00:00:0a"))).build())
        val lane2 = screen.binding.listView.adapter.getView(2, null, screen.binding.listView)
        assertTrue(drop(lane2.findViewById<View>(ViewIds.viewId90)!!))
        shadowOf(screen).clickMenuItem(ViewIds.viewId105)
        // The expected command starts with 4, the numLanes this screen was opened with.
        waitFor { commands.contains("pairedButtons 4;1:1:00:00:00:00:00:0a") }
        // and back to the free list: leaving then asks to save or discard
        assertTrue(drop(screen.binding.gridView))
        // Dropping on the free grid unassigns the button, so the free list shows it again.
        assertEquals(1, free.count)
        screen.onBackPressed()
        val ask = ShadowAlertDialog.getLatestAlertDialog()
        assertEquals("Save", ask.getButton(DialogInterface.BUTTON_POSITIVE).text)
        assertEquals("Discard", ask.getButton(DialogInterface.BUTTON_NEGATIVE).text)
    }

    @Test
    fun firmwareNoticeOpensTheUpdateScreenWhereAnOutdatedButtonIsReset() {
        // The firmware figures are 5 shifted left 16 bits, OR 10, that is 327,690; the button
        // reports below give version 5 build 3 and version 6 build 3 against it.
        report("firmware", "type=524288 current=${5 shl 16 or 10} available=${5 shl 16 or 10}")
        report("button", "address=00:00:00:00:00:0c lane=0 button=0 type=150 version=5 build=3")
        report("button", "address=00:00:00:00:00:0d lane=0 button=1 type=150 version=6 build=3")
        waitFor { ShadowDialog.getLatestDialog()?.isShowing == true }
        // Fills the paired list from the reported buttons without opening the assignment screen.
        TimerButton.getPairedButtons().buttons.addAll(TimerButton.getButtonMap().values) // as button assignment saves them
        // and a spare button, which the update screen shows in a lane of its own
        report("button", "address=00:00:00:00:00:0e type=150 version=5 build=10")
        waitFor { TimerButton.getButtonMap().size == 3 }
        (ShadowDialog.getLatestDialog() as androidx.appcompat.app.AlertDialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        // Idling the main looper after the click lets the activity start it triggers be recorded
        // for nextStartedActivity.
        shadowOf(Looper.getMainLooper()).idle()
        val update = open(FirmwareUpdateActivity::class.java, shadowOf(run.activity).nextStartedActivity)
        // Buttons are found through the TimerButton each FwButtonView carries as its tag, keyed by
        // address.
        val shown = views(update.binding.lapTable).filterIsInstance<FwButtonView>().associateBy { (it.tag as? TimerButton)?.address }
        assertTrue(shown.getValue("00:00:00:00:00:0c").outdated)
        // a newer version with a lower build is not outdated
        assertFalse(shown.getValue("00:00:00:00:00:0d").outdated)
        shown.getValue("00:00:00:00:00:0c").performClick()
        // Clicking the outdated button must send the hub a reset command for its address.
        waitFor { commands.contains("reset 00:00:00:00:00:0c") }
    }

    @Test
    fun buttonAssignMenuAutoAssignsKeepsTheMiniStarterVolumeAndSimulatesTheLanesInUse() {
        report("button", "address=00:00:00:00:00:0a")
        waitFor { TimerButton.getButtonMap().size == 1 }
        val screen = open(ButtonAssignActivity::class.java, Intent(app, ButtonAssignActivity::class.java).putExtra("numLanes", 4))
        // Each call opens the volume dialog anew and returns the seek bar of the newest one, so
        // the last check reads a fresh dialog.
        fun volume(): SeekBar {
            shadowOf(screen).clickMenuItem(ViewIds.viewId5)
            return ShadowAlertDialog.getLatestAlertDialog().findViewById<SeekBar>(ViewIds.volumeSeekBar)!!
        }
        shadowOf(screen).clickMenuItem(ViewIds.viewId110)
        waitFor { commands.contains("pairedButtons 4;0:0:00:00:00:00:00:0a") }
        volume().progress = 7
        // The same miniStarter command was already sent on connect, so the list is cleared to make
        // the wait below see only the one sent by OK.
        commands.clear()
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        waitFor { commands.contains("miniStarter 0,7,2") }
        assertEquals(7, volume().progress)
        shadowOf(screen).clickMenuItem(ViewIds.simulateButtons)
        // With 4 lanes, the highest lane in the simulated pairing is 3.
        assertEquals(3, TimerButton.getPairedButtons().buttons.maxOf { it.lane })
    }

    @Test
    fun refusedHubLicenceKeepsTheGateClosedAndShowsTheLicenceScreen() {
        FirebaseAuth.getInstance().signIn("coach@team.org", "Coach")
        model.repository.setEnabled(true)
        // At 86,400,000 ms a day, the expiry is 400 days ahead, yet the test expects the licence
        // to be refused.
        report("license", "expires=${System.currentTimeMillis() + 400L * 86_400_000} key=hubkey version=3 build=120")
        waitFor { ShadowDialog.getLatestDialog()?.isShowing == true }
        assertFalse(model.repository.isAutoSave())
        assertFalse(commands.any { it.startsWith("license") })
        (ShadowDialog.getLatestDialog() as androidx.appcompat.app.AlertDialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        val licence = open(LicenseActivity::class.java, shadowOf(run.activity).nextStartedActivity)
        assertEquals("Account expired", licence.binding.label.text.toString())
        // FirebaseAuth is process-wide and stop() does not sign out, so this test signs out
        // itself.
        FirebaseAuth.getInstance().signOut()
    }
}
