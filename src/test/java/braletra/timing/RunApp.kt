package braletra.timing

import android.app.Activity
import android.content.ComponentName
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.widget.AbsSpinner
import android.widget.AdapterView
import android.widget.EditText
import android.widget.TextView
import androidx.test.core.app.ApplicationProvider
import org.junit.Assume.assumeTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.fakes.RoboMenu
import org.robolectric.shadows.ShadowActivity

/**
 * Not a test: starts the app under Robolectric for `-Drun.seconds=N` seconds (see README).
 * Robolectric stands in for the device: it creates TimingService and hands its binder to the
 * app's bindService, then shows TimingActivity and prints the screen's texts when they change.
 */
@RunWith(RobolectricTestRunner::class)
class RunApp {
    @Test
    fun run() {
        val seconds = System.getProperty("run.seconds")
        // Without -Drun.seconds the assumption fails and the test is skipped, so a normal test run
        // never starts the app.
        assumeTrue(seconds != null)
        // Each address keeps a value given on the command line and otherwise falls back to
        // loopback; all are set before any of the app starts.
        System.setProperty("timing.broadcast", System.getProperty("timing.broadcast", "127.0.0.1"))
        System.setProperty("timing.subnet", System.getProperty("timing.subnet", "127.0.0."))
        System.setProperty("timing.presence", System.getProperty("timing.presence", "127.0.0.1:9"))
        System.setProperty("timing.camera", System.getProperty("timing.camera", "127.0.0.1"))
        System.setProperty("timing.host", System.getProperty("timing.host", "127.0.0.1"))
        val app = ApplicationProvider.getApplicationContext<TimingApplication>()
        // the device is on a Wi-Fi network, as the hub-connect screen expects
        shadowOf(app.getSystemService(android.net.wifi.WifiManager::class.java)).setDhcpInfo(android.net.DhcpInfo())
        // and has location and Bluetooth on, which the hub-connect screen's search needs
        shadowOf(app.getSystemService(android.location.LocationManager::class.java)).setLocationEnabled(true)
        shadowOf(app.getSystemService(android.bluetooth.BluetoothManager::class.java).adapter).setEnabled(true)
        // -Drun.files=DIR: the app starts on the files and settings an earlier run left in DIR and leaves its own there
        val kept = System.getProperty("run.files")?.let { java.io.File(it) }
        val data = java.io.File(app.applicationInfo.dataDir)
        // Kept files overwrite same-named ones in the data directory before the service and screen
        // are created; a missing DIR means a fresh start.
        if (kept?.isDirectory == true) kept.copyRecursively(data, overwrite = true)
        val service = Robolectric.buildService(TimingService::class.java).create().get()
        shadowOf(app).setComponentNameAndServiceForBindService(
            ComponentName(app, TimingService::class.java), service.onBind(null)
        )
        // As on a device: FirebaseInitProvider starts FirebaseApp and its components (performance start-up), then
        // the first activity (the service's start above runs the main looper, which a device would not do in between).
        Robolectric.setupContentProvider(com.google.firebase.provider.FirebaseInitProvider::class.java)
        val main = Robolectric.buildActivity(TimingActivity::class.java).setup()
        // The user's touch: commands (see README) from -Drun.input or Maven's stdin (surefire's fork reads its own from Maven)
        val commands = java.util.concurrent.LinkedBlockingQueue<String>()
        // Walks up this process's ancestors to the Maven launcher, whose command line names
        // plexus.classworlds; null when not run under Maven.
        val maven = generateSequence(ProcessHandle.current()) { it.parent().orElse(null) }
            .firstOrNull { "plexus.classworlds" in it.info().commandLine().orElse("") }
        // -Drun.input comes first, then Maven's stdin through /proc, which exists only on Linux,
        // then this process's own stdin.
        val input = System.getProperty("run.input") ?: maven?.let { "/proc/${it.pid()}/fd/0" } ?: "/dev/stdin"
        // A daemon thread, so its blocking read never keeps the JVM alive after the loop; the main
        // loop only polls the queue and never blocks.
        Thread { java.io.File(input).forEachLine { commands.put(it) } }.apply { isDaemon = true }.start()
        // the screens open, the main one first, each with the start that opened it
        val screens = mutableListOf<Pair<ActivityController<out Activity>, ShadowActivity.IntentForResult?>>(main to null)
        var shown = ""
        var waitUntil = 0L
        var answered: ShadowActivity.PermissionsRequest? = null
        var chosen: AbsSpinner? = null
        // The !! cannot fail after the assumption above; a non-numeric value throws here. For
        // example, 30 gives an end 30000 ms away.
        val end = System.currentTimeMillis() + seconds!!.toLong() * 1000
        while (System.currentTimeMillis() < end) {
            // the app's clock moves with the real one, for its delayed work
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(100))
            // startActivity/startActivityForResult opens the started screen over the top one, as the system does
            generateSequence { shadowOf(screens.last().first.get()).nextStartedActivityForResult }.forEach {
                // A start without a component only gets printed, and no screen opens for it.
                val name = it.intent.component?.className ?: return@forEach println("started: ${it.intent}")
                // The covered screen is paused before the new one is set up and stopped after it,
                // in the order the system uses.
                val under = screens.last().first.pause()
                @Suppress("UNCHECKED_CAST")
                screens += Robolectric.buildActivity(Class.forName(name) as Class<Activity>, it.intent).setup() to it
                under.stop()
            }
            // a finished screen closes and hands its result to the one under it
            val (done, start) = screens.last()
            // The main screen has no start, so it is never popped, and the list always keeps at
            // least one screen.
            if (start != null && done.get().isFinishing) {
                screens -= screens.last()
                val under = screens.last().first
                done.pause()
                // A negative request code means a plain startActivity, so no result is handed
                // down.
                if (start.requestCode >= 0) shadowOf(under.get()).receiveResult(start.intent, shadowOf(done.get()).resultCode, shadowOf(done.get()).resultIntent)
                under.restart().resume()
                done.stop().destroy()
            }
            val top = screens.last().first.get()
            if (top.isFinishing) break // back on the main screen
            // a screen's permission request is answered by a user who allows it
            shadowOf(top).lastRequestedPermission?.takeIf { it !== answered }?.let { request ->
                answered = request
                // Permissions are granted before the callback, so permission checks made inside it
                // agree with the result.
                shadowOf(app).grantPermissions(*request.requestedPermissions)
                top.onRequestPermissionsResult(request.requestCode, request.requestedPermissions,
                    IntArray(request.requestedPermissions.size) { android.content.pm.PackageManager.PERMISSION_GRANTED })
            }
            // what the top screen shows: its views and dialogs
            val dialogs = org.robolectric.shadows.ShadowDialog.getShownDialogs().filter { dialog -> dialog.isShowing &&
                generateSequence(dialog.context) { (it as? android.content.ContextWrapper)?.baseContext }.any { it === top } }
            val windows = listOf(top.window.decorView) + dialogs.map { it.window!!.decorView }
            val now = "${top.javaClass.simpleName}: " + windows.flatMap { texts(it) }.joinToString(" | ")
            if (now != shown) {
                shown = now
                println("screen: $now")
            }
            // While sleeping, commands stay queued rather than being dropped.
            val command = if (System.currentTimeMillis() < waitUntil) null else commands.poll()?.trim()
            if (!command.isNullOrEmpty()) {
                println("> $command")
                // Reset so the screen after a command is printed even if it is unchanged.
                shown = ""
                val arg = command.substringAfter(' ', "")
                // The last window is the newest dialog if one is shown, otherwise the screen
                // itself, so commands act on what is in front.
                val views = views(windows.last())
                when (command.substringBefore(' ')) {
                    "menu" -> RoboMenu(top).let { menu ->
                        top.onCreatePanelMenu(Window.FEATURE_OPTIONS_PANEL, menu)
                        top.onPreparePanel(Window.FEATURE_OPTIONS_PANEL, null, menu)
                        val items = (0 until menu.size()).map { menu.getItem(it) }.filter { it.isVisible }
                        items.firstOrNull { it.title.toString().equals(arg, true) }?.let { top.onMenuItemSelected(Window.FEATURE_OPTIONS_PANEL, it) }
                            ?: println("menu items: ${items.joinToString { it.title }}")
                    }
                    "click" -> views.firstOrNull { (it as? TextView)?.text?.lines()?.first().equals(arg, true) || it.contentDescription?.toString().equals(arg, true) }
                        ?.let { seen -> seen.requestFocus(); generateSequence(seen) { it.parent as? View }
                            .firstOrNull { it is AbsSpinner || it.isClickable || it.parent is AdapterView<*> && it.parent !is AbsSpinner } ?: seen }
                        ?.let { target -> chosen = target as? AbsSpinner; when {
                            !target.isEnabled -> println("not enabled: $arg")
                            chosen != null -> {} // a spinner takes the entry typed next (its list is not shown here)
                            else -> (target.parent as? AdapterView<*>)?.run { performItemClick(target, getPositionForView(target), 0) } ?: target.performClick()
                        } }
                        ?: println("nothing to click: $arg")
                    "type" -> chosen?.takeIf { it in views }?.let { spinner ->
                        (0 until spinner.count).firstOrNull { spinner.getItemAtPosition(it).toString() == arg }?.let { spinner.setSelection(it) }
                            ?: println("no entry: $arg")
                    } ?: views.filterIsInstance<EditText>().toList().let { fields ->
                        (fields.firstOrNull { it.isFocused } ?: fields.singleOrNull() ?: fields.firstOrNull { it.text.isEmpty() })?.setText(arg)
                            ?: println("no field to type in")
                    }
                    "back" -> dialogs.lastOrNull()?.onBackPressed() ?: top.onBackPressed()
                    "sleep" -> waitUntil = System.currentTimeMillis() + arg.toLong()
                    "quit" -> break
                    else -> println("commands: menu <item>, click <text>, type <text>, back, sleep <ms>, quit")
                }
            }
            // With the 100 ms idled at the top of the loop, the app's clock roughly keeps pace
            // with real time.
            Thread.sleep(100)
        }
        if (kept != null) {
            // the app is stopped as the system stops it, and its files are kept for the next run
            screens.last().first.pause().stop()
            screens.asReversed().forEach { it.first.destroy() }
            service.onDestroy()
            // Flushes pending SharedPreferences apply() writes, so the copied files hold the final
            // settings.
            android.app.QueuedWork.waitToFinish()
            data.copyRecursively(kept, overwrite = true)
        }
    }

    private fun texts(view: View): List<String> = views(view).mapNotNull { (it as? TextView)?.text?.toString() }.filter { it.isNotBlank() }.toList()

    /**
     * Views that are not VISIBLE are skipped along with all their children; the order is
     * depth-first, parent before children.
     */
    private fun views(view: View): Sequence<View> = if (view.visibility != View.VISIBLE) emptySequence() else
        sequenceOf(view) + ((view as? ViewGroup)?.let { group -> (0 until group.childCount).asSequence().flatMap { views(group.getChildAt(it)) } } ?: emptySequence())
}
