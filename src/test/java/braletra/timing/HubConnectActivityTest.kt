/*
 * Drives the hub-connect screen under Robolectric, using shadowed Wi-Fi, location, Bluetooth and
 * connectivity services. The first test grants permissions and turns the services on before it
 * builds the activity. It then answers two text dialogs through answer and checks that a BLE scan
 * started. The second test builds the timing service and the activity together, then fires the
 * connectivity manager's registered network callbacks. This shows that a Wi-Fi change reaches both
 * the screen's label and the service's server. Shadow state is set before setup(), so the activity
 * already sees it while it is created.
 */
package braletra.timing

import android.Manifest
import android.app.Application
import android.bluetooth.BluetoothManager
import android.content.DialogInterface
import android.location.LocationManager
import android.net.ConnectivityManager
import android.net.DhcpInfo
import android.net.wifi.WifiManager
import android.os.Looper
import android.view.View
import android.widget.EditText
import androidx.test.core.app.ApplicationProvider
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowAlertDialog
import org.robolectric.shadows.ShadowNetwork
import org.robolectric.shadows.ShadowWifiInfo

@RunWith(RobolectricTestRunner::class)
class HubConnectActivityTest {
    @Test
    fun connectPressAsksSsidAndPasswordThenSearchesForTheHubOverBle() {
        onLoopback()
        // the view model gets this test's Application (and its Wi-Fi shadow)
        newViewModelFactory()
        val app = ApplicationProvider.getApplicationContext<Application>()
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.BLUETOOTH_ADVERTISE,
            Manifest.permission.BLUETOOTH_SCAN, Manifest.permission.NEARBY_WIFI_DEVICES)
        // An empty DhcpInfo gives the Wi-Fi shadow some DHCP info to hand out, rather than none.
        shadowOf(app.getSystemService(WifiManager::class.java)).setDhcpInfo(DhcpInfo())
        shadowOf(app.getSystemService(LocationManager::class.java)).setLocationEnabled(true)
        val adapter = app.getSystemService(BluetoothManager::class.java).adapter
        shadowOf(adapter).setEnabled(true)
        // setup() takes the activity through create, start and resume, so it is showing before the
        // press.
        val activity = Robolectric.buildActivity(HubConnectActivity::class.java).setup().get()
        assertEquals(View.INVISIBLE, activity.binding.firstProgressBar.visibility)

        activity.findViewById<View>(R.id.connWIFISSIDConnect).performClick()
        // The test device knows no SSID, so the first dialog asks for it, the second for the password.
        answer("PoolNet")
        answer("secret")
        shadowOf(Looper.getMainLooper()).idle()

        assertEquals("Searching...", activity.binding.firstInfoText.text.toString())
        assertEquals(View.VISIBLE, activity.binding.firstProgressBar.visibility)
        // Exactly one scan callback on the shadowed LE scanner means the search started one BLE
        // scan, not none and not two.
        assertEquals(1, shadowOf(adapter.bluetoothLeScanner).scanCallbacks.size)
    }

    @Test
    fun aChangeOfTheSystemsNetworkReachesTheHubConnectScreenAndTheServer() {
        onLoopback()
        newViewModelFactory()
        val app = ApplicationProvider.getApplicationContext<TimingApplication>()
        val wifi = shadowOf(app.getSystemService(WifiManager::class.java)).apply { setDhcpInfo(DhcpInfo()) }
        val service = Robolectric.buildService(TimingService::class.java).create().get()
        val activity = Robolectric.buildActivity(HubConnectActivity::class.java).setup().get()
        // This is checked first, so the true result after the callback must come from the network
        // change.
        assertEquals(false, service.commonServer.consumeNetworkReset())
        // the device joins another Wi-Fi network, and the system reports its new default network
        wifi.setConnectionInfo(ShadowWifiInfo.newInstance().apply { shadowOf(this).setSSID("PoolNet") })
        // Every callback registered with the connectivity manager, whoever registered it, gets
        // onAvailable for a new network with id 42.
        shadowOf(app.getSystemService(ConnectivityManager::class.java)).networkCallbacks.forEach { it.onAvailable(ShadowNetwork.newInstance(42)) }
        shadowOf(Looper.getMainLooper()).idle()
        // The label shows the SSID wrapped in double quotes.
        assertEquals("\"PoolNet\"", activity.binding.secondLabel.text.toString())
        assertEquals(true, service.commonServer.consumeNetworkReset())
        // buildService only ran create, so the service is destroyed by hand.
        service.onDestroy()
    }

    /**
     * Both dialogs use the same EditText id, so one helper fills the newest dialog and presses its
     * positive button. It then idles the main looper so the next dialog is showing before the next
     * call.
     */
    private fun answer(text: String) {
        val dialog = ShadowAlertDialog.getLatestAlertDialog()
        dialog.findViewById<EditText>(R.id.pass).setText(text)
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        shadowOf(Looper.getMainLooper()).idle()
    }
}
