/*
 * Exercises the app's cloud sync end to end with Firestore, the Realtime Database and auth in
 * process, and with the app started on a two-heat program. It covers a published meet with its
 * heats and race results, a pushed program file, the hub's daily button status, and team settings
 * going both ways. Tests sign in first and then wait for the app's online status to name team T1.
 * Setup and teardown reset the Firebase apps and the process-wide button and online-status state,
 * so no test sees another's data.
 */
package braletra.timing

import android.content.DialogInterface
import android.widget.AutoCompleteTextView
import app.res.OnlineStatus
import com.braletra.lanecomm.TimerButton
import com.google.firebase.FirebaseApp
import com.google.firebase.auth.FirebaseAuth
import com.google.firebase.database.DataSnapshot
import com.google.firebase.database.DatabaseError
import com.google.firebase.database.ValueEventListener
import com.google.firebase.firestore.FirebaseFirestore
import java.time.LocalDate
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowAlertDialog

/** The cloud through the Firebase stand-ins, from the running app signed in to team T1. */
@RunWith(RobolectricTestRunner::class)
class CloudTest {
    private lateinit var run: RunningApp
    private val model get() = run.model
    /**
     * This is a getter, not a stored value, so each use asks FirebaseFirestore for the instance of
     * the FirebaseApp that start() set up anew.
     */
    private val db get() = FirebaseFirestore.getInstance()

    @Before
    fun start() {
        run = RunningApp()
        // the default app outlives a test: a new one gives this test empty Firestore and database stand-ins
        FirebaseApp.clearInstancesForTest()
        FirebaseApp.initializeApp(run.app)
        // a team mapping and a paired button stored before, which the app holds in memory
        TimerButton.getPairedButtons().buttons.clear()
        // The preferences are committed before run.start() so the app loads this mapping and
        // paired button while starting; clearing the shared paired list first leaves only the
        // stored button.
        run.prefs.edit().putString("TeamMappings", "{\"Acme Swim Club\":\"ACM\"}")
            .putStringSet("PairedButtons", setOf("{\"name\":\"\",\"address\":\"aa:00:00:00:00:01\"}")).commit()
        run.start()
        run.push("meet_program.json", MainScreenTest.PROGRAM)
        // Later steps use the program's meet id and heats, so setup blocks until both heats are
        // loaded.
        waitFor { model.mProgram.heats.size == 2 }
    }

    @After
    fun stop() {
        run.stop()
        FirebaseAuth.getInstance().signOut()
        // The online status and the button list outlive the test, so they go back to a signed-out,
        // empty state before the Firebase apps are dropped.
        TimingController.onlineStatus.value = OnlineStatus(null, null, false, null)
        TimerButton.clear2()
        FirebaseApp.clearInstancesForTest()
    }

    // Signs in as the FirebaseUI stand-in does; the backend knows the user's team.
    private fun signIn() {
        val user = FirebaseAuth.getInstance().signIn("coach@team.org", "Coach")
        db.collection("users").document(user.uid).set(mapOf("teamId" to "T1"))
        // Writing the user document is not enough: the test waits until the app has read it and
        // reports team T1.
        waitFor { TimingController.onlineStatus.value!!.teamId == "T1" }
    }

    /**
     * Reads the get task's result directly, so it relies on the task having completed; the data is
     * null while the document does not exist, which the waits below test for.
     */
    private fun doc(path: String) = db.document(path).get().result.data

    @Test
    fun publishedMeetGoesUpWithItsRacesAndHeatStatus() {
        signIn()
        run.prefs.edit().putBoolean("live_results", true).commit()
        model.loadSettings()
        // publishing switched on in meet settings, opened from the main screen's menu
        val menu = org.robolectric.fakes.RoboMenu(run.activity).also { run.activity.onCreateOptionsMenu(it) }
        run.activity.onOptionsItemSelected(menu.findItem(R.id.menuMeetSettings))
        val intent = shadowOf(run.activity).nextStartedActivity
        val settings = Robolectric.buildActivity(MeetSettingsActivity::class.java, intent).setup().get()
        settings.binding.resumeSwitch.isChecked = true
        settings.onBackPressed()
        // Hands the settings screen's result back to the main screen as the framework would once
        // that screen finished, so the main screen sees the switch change.
        shadowOf(run.activity).receiveResult(intent, shadowOf(settings).resultCode, shadowOf(settings).resultIntent)
        val meet = "meets/" + model.mProgram.meetId
        waitFor { doc(meet) != null }
        assertEquals("Dual", doc(meet)!!["name"])
        // Before any heat has a status, heats holds the heat ids as a list; after the lane
        // assignment below the test expects a map keyed by heat id.
        assertEquals(listOf("1-1F", "1-2F"), doc(meet)!!["heats"])
        // a heat status change: a swimmer assigned to lane 3 on the screen
        val lanes = run.activity.laneController.let { it.javaClass.getDeclaredField("lanes").apply { isAccessible = true }.get(it) as Array<*> }
        (lanes[2] as LaneController.LaneRow).binding.toggleButton.performLongClick()
        val dialog = ShadowAlertDialog.getLatestDialog() as android.app.AlertDialog
        dialog.findViewById<AutoCompleteTextView>(R.id.swimmerInput).setText("Dee/Fox")
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        waitFor { (doc(meet)!!["heats"] as? Map<*, *>)?.containsKey("1-1F") == true }
        var live: Any? = null
        model.repository.publishSettings.child(model.mProgram.meetId).child("result").addValueEventListener(object : ValueEventListener {
            override fun onDataChange(snapshot: DataSnapshot) { live = snapshot.value }
            override fun onCancelled(error: DatabaseError) = Unit
        })
        // a race started and finished by the hub, with live results
        val send = run.connectHub()
        send(-1, 101, 100_000L)
        val raceDoc = "$meet/races/" + model.mMeet.currentRace.raceId
        waitFor { doc(raceDoc)?.get("started") != null }
        // There are nine button events, three per lane for lanes 0 to 2, at 131,000, 132,000 and
        // 133,000. Lane 0 is earliest, so its result must come first with place 1, which Firestore
        // returns as a Long, hence 1L.
        for (lane in 0..2) for (button in 0..2) send(lane, button, 131_000L + lane * 1000)
        waitFor { doc(raceDoc)?.get("laneResults") != null }
        assertEquals(1L, ((doc(raceDoc)!!["laneResults"] as List<*>)[0] as Map<*, *>)["place"])
        // The realtime listener on the meet's result node must have received a value by the time
        // the race document has lane results.
        assertTrue(live != null)
    }

    @Test
    fun meetProgFileGoesToTheTeamsLatestProgram() {
        signIn()
        model.repository.teamMappings["Bay Aquatics"] = "BAY"
        val file = javaClass.getResource("/mm/MeetProg.htm")!!.readText()
        run.push("MeetProg.htm", file)
        waitFor { doc("teams/T1/programs/latest") != null }
        assertEquals(listOf("MeetProg.htm", file), doc("teams/T1/programs/latest")!!.let { listOf(it["filename"], it["content"]) })
    }

    @Test
    fun buttonStatusGoesToTheHubsDay() {
        signIn()
        val send = run.connectHub()
        send(-1, 101, 100_000L)
        for (button in 0..2) send(0, button, 131_000L)
        // The status document is keyed by the hub's id and today's date as LocalDate.toString
        // gives it (ISO year-month-day).
        val day = "hubs/12:34:56:78:9a:bc/buttonStatus/" + LocalDate.now()
        waitFor { doc(day)?.get("meetStatus") != null }
        assertTrue((doc(day)!!["buttons"] as Map<*, *>).isNotEmpty())
        assertEquals(model.mProgram.meetId, (doc(day)!!["meetStatus"] as Map<*, *>)["meetId"])
    }

    @Test
    fun teamSettingsFromTheCloudReachTheRunningAppAndItsOwnGoUp() {
        assertEquals("ACM", model.repository.teamMappings["Acme Swim Club"])
        assertEquals(setOf("aa:00:00:00:00:01"), TimerButton.getPairedButtons().buttons.map { it.address }.toSet())
        // another device of the team changed the settings
        db.document("teams/T1/settings/TimingApp").set(mapOf("TeamMappings" to "{\"Acme Swim Club\":\"AC2\"}",
            "PairedButtons" to mapOf("L1B0" to "{\"name\":\"\",\"address\":\"bb:00:00:00:00:02\"}")))
        signIn()
        waitFor { model.repository.teamMappings["Acme Swim Club"] == "AC2" }
        // After sign-in the cloud values replace the local ones: the mapping becomes AC2, and the
        // paired list holds only the cloud button, with the locally stored one gone.
        waitFor { TimerButton.getPairedButtons().buttons.map { it.address } == listOf("bb:00:00:00:00:02") }
        // a mapping saved here goes up for the team's other devices
        model.repository.teamMappings["Bay Aquatics"] = "BAY"
        model.repository.saveTeamMappings()
        // The saved mapping is checked as text inside the stored TeamMappings JSON.
        waitFor { doc("teams/T1/settings/TimingApp")!!["TeamMappings"].toString().contains("\"Bay Aquatics\":\"BAY\"") }
    }
}
