package provision;

/**
 * Progress of the Wi-Fi provisioning exchange with the hub (BlePayloadAdvertiser.startScan):
 * sequence -2 failure, -1 searching, 0 hub answered with its MAC and SSID, above 0 the chunk being
 * sent out of count.
 */
public interface ProvisionCallback {
    void onUpdate(int sequence, int count, String ssid, String mac);
}
