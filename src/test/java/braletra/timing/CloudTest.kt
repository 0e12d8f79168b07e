package braletra.timing

import android.content.ComponentName
import android.content.DialogInterface
import android.os.Looper
import android.widget.AutoCompleteTextView
import androidx.preference.PreferenceManager
import androidx.test.core.app.ApplicationProvider
import app.race.proto.FileData
import app.res.OnlineStatus
import com.braletra.lanecomm.TimerButton
import com.google.firebase.FirebaseApp
import com.google.firebase.auth.FirebaseAuth
import com.google.firebase.database.DataSnapshot
import com.google.firebase.database.DatabaseError
import com.google.firebase.database.ValueEventListener
import com.google.firebase.firestore.FirebaseFirestore
import hub.HubStandIn
import java.io.DataOutputStream
import java.net.Socket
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
    private lateinit var service: TimingService
    private lateinit var screen: org.robolectric.android.controller.ActivityController<TimingActivity>
    private val model get() = screen.get().viewModel
    private val db get() = FirebaseFirestore.getInstance()
    private var hubSocket: Socket? = null

    private fun waitFor(test: () -> Boolean) {
        val end = System.currentTimeMillis() + 10000
        while (!test() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(50))
            Thread.sleep(20)
        }
        assertTrue(test())
    }

    @Before
    fun start() {
        System.setProperty("timing.broadcast", "127.0.0.1")
        System.setProperty("timing.subnet", "127.0.0.")
        System.setProperty("timing.presence", "127.0.0.1:9")
        val app = ApplicationProvider.getApplicationContext<TimingApplication>()
        Meet.raceMap.clear()
        // the default app outlives a test: a new one gives this test empty Firestore and database stand-ins
        FirebaseApp.clearInstancesForTest()
        FirebaseApp.initializeApp(app)
        androidx.lifecycle.ViewModelProvider.AndroidViewModelFactory::class.java.getDeclaredField("sInstance")
            .apply { isAccessible = true }.set(null, null)
        // a team mapping and a paired button stored before, which the app holds in memory
        TimerButton.getPairedButtons().buttons.clear()
        PreferenceManager.getDefaultSharedPreferences(app).edit()
            .putString("TeamMappings", "{\"Acme Swim Club\":\"ACM\"}")
            .putStringSet("PairedButtons", setOf("{\"name\":\"\",\"address\":\"aa:00:00:00:00:01\"}")).commit()
        service = Robolectric.buildService(TimingService::class.java).create().get()
        shadowOf(app).setComponentNameAndServiceForBindService(ComponentName(app, TimingService::class.java), service.onBind(null))
        screen = Robolectric.buildActivity(TimingActivity::class.java).setup()
        waitFor { model.serviceReference?.get() != null }
        val program = FileData.newBuilder().setFilename("meet_program.json").setContent(MainScreenTest.PROGRAM).build()
        model.eventHandler.obtainMessage(61006, program).sendToTarget()
        waitFor { model.mProgram.heats.size == 2 }
    }

    @After
    fun stop() {
        hubSocket?.close()
        screen.pause().stop().destroy()
        service.onDestroy()
        FirebaseAuth.getInstance().signOut()
        TimingController.onlineStatus.value = OnlineStatus(null, null, false, null)
        TimerButton.clear2()
        FirebaseApp.clearInstancesForTest()
    }

    // Signs in as the FirebaseUI stand-in does; the backend knows the user's team.
    private fun signIn() {
        val user = FirebaseAuth.getInstance().signIn("coach@team.org", "Coach")
        db.collection("users").document(user.uid).set(mapOf("teamId" to "T1"))
        waitFor { TimingController.onlineStatus.value!!.teamId == "T1" }
    }

    private fun connectHub(): (Int, Int, Long) -> Unit {
        waitFor { service.broadcastAdvertiser.port() != 0 }
        val out = DataOutputStream(Socket("127.0.0.1", service.broadcastAdvertiser.port()).also { hubSocket = it }.getOutputStream())
        HubStandIn.writeSelector(out, CustomHubMessaging.SERVICE_NAME, "12:34:56:78:9A:BC")
        return { lane, beacon, time -> HubStandIn.send(out, lane, beacon, time) }
    }

    private fun doc(path: String) = db.document(path).get().result.data

    @Test
    fun publishedMeetGoesUpWithItsRacesAndHeatStatus() {
        signIn()
        PreferenceManager.getDefaultSharedPreferences(model.getApplication()).edit().putBoolean("live_results", true).commit()
        model.loadSettings()
        // publishing switched on in meet settings, opened from the main screen's menu
        val menu = org.robolectric.fakes.RoboMenu(screen.get()).also { screen.get().onCreateOptionsMenu(it) }
        screen.get().onOptionsItemSelected(menu.findItem(R.id.menuMeetSettings))
        val intent = shadowOf(screen.get()).nextStartedActivity
        val settings = Robolectric.buildActivity(MeetSettingsActivity::class.java, intent).setup().get()
        settings.binding.resumeSwitch.isChecked = true
        settings.onBackPressed()
        shadowOf(screen.get()).receiveResult(intent, shadowOf(settings).resultCode, shadowOf(settings).resultIntent)
        val meet = "meets/" + model.mProgram.meetId
        waitFor { doc(meet) != null }
        assertEquals("Dual", doc(meet)!!["name"])
        assertEquals(listOf("1-1F", "1-2F"), doc(meet)!!["heats"])
        // a heat status change: a swimmer assigned to lane 3 on the screen
        val lanes = screen.get().laneController.let { it.javaClass.getDeclaredField("lanes").apply { isAccessible = true }.get(it) as Array<*> }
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
        val send = connectHub()
        send(-1, 101, 100_000L)
        val raceDoc = "$meet/races/" + model.mMeet.currentRace.raceId
        waitFor { doc(raceDoc)?.get("started") != null }
        for (lane in 0..2) for (button in 0..2) send(lane, button, 131_000L + lane * 1000)
        waitFor { doc(raceDoc)?.get("laneResults") != null }
        assertEquals(1L, ((doc(raceDoc)!!["laneResults"] as List<*>)[0] as Map<*, *>)["place"])
        assertTrue(live != null)
    }

    @Test
    fun meetProgFileGoesToTheTeamsLatestProgram() {
        signIn()
        model.repository.teamMappings["Bay Aquatics"] = "BAY"
        val file = javaClass.getResource("/mm/MeetProg.htm")!!.readText()
        model.eventHandler.obtainMessage(61006, FileData.newBuilder().setFilename("MeetProg.htm").setContent(file).build()).sendToTarget()
        waitFor { doc("teams/T1/programs/latest") != null }
        assertEquals(listOf("MeetProg.htm", file), doc("teams/T1/programs/latest")!!.let { listOf(it["filename"], it["content"]) })
    }

    @Test
    fun buttonStatusGoesToTheHubsDay() {
        signIn()
        val send = connectHub()
        send(-1, 101, 100_000L)
        for (button in 0..2) send(0, button, 131_000L)
        val day = "hubs/12:34:56:78:9a:bc/buttonStatus/" + LocalDate.now()
        waitFor { doc(day)?.get("meetStatus") != null }
        assertTrue((doc(day)!!["buttons"] as Map<*, *>).isNotEmpty())
        assertEquals(model.mProgram.meetId, (doc(day)!!["meetStatus"] as Map<*, *>)["meetId"])
    }

    @Test
    fun teamSettingsReadFromTheCloudReachTheRunningApp() {
        assertEquals("ACM", model.repository.teamMappings["Acme Swim Club"])
        assertEquals(setOf("aa:00:00:00:00:01"), TimerButton.getPairedButtons().buttons.map { it.address }.toSet())
        // another device of the team changed the settings
        db.document("teams/T1/settings/TimingApp").set(mapOf("TeamMappings" to "{\"Acme Swim Club\":\"AC2\"}",
            "PairedButtons" to mapOf("L1B0" to "{\"name\":\"\",\"address\":\"bb:00:00:00:00:02\"}")))
        signIn()
        waitFor { model.repository.teamMappings["Acme Swim Club"] == "AC2" }
        waitFor { TimerButton.getPairedButtons().buttons.map { it.address } == listOf("bb:00:00:00:00:02") }
    }
}
