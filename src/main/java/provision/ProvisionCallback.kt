package provision

/**
 * Progress of a BLE Wi-Fi provisioning scan: [sequence] is the packet the hub acknowledged (0 when
 * it reported back, -1 on start, -2 on failure) out of [count]; [ssid] and [mac] come with the
 * hub's final report.
 */
fun interface ProvisionCallback {
    /**
     * sequence uses negative markers, so check them before treating it as a packet number.
     */
    fun onUpdate(sequence: Int, count: Int, ssid: String?, mac: String?)
}
