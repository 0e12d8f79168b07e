/*
 * Provisions a nearby device over Bluetooth LE using only advertisements, with no connection. The
 * phone advertises its payload in numbered chunks as manufacturer data while it scans for the
 * device's advertisements, which carry the device's current packet index and a chunk of the
 * device's own data. Each new index the device reports makes the phone advertise its chunk with
 * that same index, so both sides step through the payload together. buildPayload must run before
 * startScan, because packet 0 copies payloadBuffer into sendBuffer. Progress, failures and the
 * decoded MAC and SSID reach the ProvisionCallback through onUpdate, and stop detaches the
 * callback and ends both radios.
 */
package app.res;

import no.nordicsemi.android.support.v18.scanner.ScanCallback;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothManager;
import android.bluetooth.le.AdvertiseCallback;
import android.bluetooth.le.AdvertiseData;
import android.bluetooth.le.AdvertiseSettings;
import android.bluetooth.le.BluetoothLeAdvertiser;
import android.content.Context;
import android.util.Base64;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import braletra.timing.Checksum;

import provision.ProvisionCallback;

import logging.Log;

import no.nordicsemi.android.support.v18.scanner.BluetoothLeScannerCompat;
import no.nordicsemi.android.support.v18.scanner.ScanRecord;
import no.nordicsemi.android.support.v18.scanner.ScanResult;
import no.nordicsemi.android.support.v18.scanner.ScanSettings;

public final class BlePayloadAdvertiser {
    private final BluetoothManager bluetoothManager;
    private final BluetoothAdapter bluetoothAdapter;
    private final BluetoothLeScannerCompat scanner = BluetoothLeScannerCompat.getScanner();
    /**
     * Set once a scan starts and cleared on stop or scan failure, so startScan does not start a
     * second scan.
     */
    private boolean scanning;
    /**
     * True once an advertisement has been requested; advertisePacket stops the running one before
     * starting the next, because each packet replaces the whole advertisement.
     */
    private boolean advertising;

    /**
     * Index of the chunk being advertised; -1 means the restart command is on air, and only packet
     * 0 from the device can begin a round.
     */
    private int packetIndex = -1;

    /**
     * Receives onUpdate(index, lastIndex, ssid, mac): -2 reports a failure, -1 a round start, and
     * other values a chunk index. It is read into a local before each use.
     */
    private ProvisionCallback callback;

    private final ScanCallback scanCallback = new ScanCallback() {
        @Override
        public void onScanFailed(int errorCode) {
            super.onScanFailed(errorCode);
            ProvisionCallback cb = callback;
            // -2 is the same failure code used for advertising failures.
            if (cb != null) cb.onUpdate(-2, 0, null, null);

            Log.INSTANCE.error("Scan Failed", "Error Code: " + errorCode);
            scanning = false;
        }

        @Override
        public void onScanResult(int callbackType, ScanResult result) {
            super.onScanResult(callbackType, result);
            // Only advertisements from two fixed device addresses are handled; all others are
            // dropped.
            if (!(result.getDevice().getAddress().equals("AB:90:78:56:34:12") || result.getDevice().getAddress().equals("AC:90:78:56:34:12"))) return;
            ScanRecord scanRecord = result.getScanRecord();
            if (scanRecord != null) {
                // The device's data sits under manufacturer ID 65535, the same ID (0xFFFF) the
                // phone uses for its own packets.
                byte[] data = scanRecord.getManufacturerSpecificData(65535);
                if (data != null) {
                    // 9 bytes is a one-byte index plus an 8-byte chunk, and 23 bytes is an index
                    // plus a 22-byte chunk. Any other length is ignored.
                    if (!(data.length == 9 || data.length == 23)) return;

                    // packet size changed? Reset
                    if (chunkSize != data.length - 1) {
                        // The chunk size follows the device. 8-byte chunks give a 64-byte payload
                        // in 8 packets, and 22-byte chunks give an 88-byte payload in 4 packets.
                        // The round restarts from -1 with a cleared send buffer so data is not
                        // placed with the old size.
                        BlePayloadAdvertiser.this.setChunkSize(data.length - 1);
                        Log.INSTANCE.debug("Switching packet size: " + BlePayloadAdvertiser.this.chunkSize);

                        BlePayloadAdvertiser.this.setPayloadSize(BlePayloadAdvertiser.this.chunkSize == 22 ? 88 : 64);
                        packetIndex = -1;

                        Arrays.fill(BlePayloadAdvertiser.this.getSendBuffer(), (byte) 0);
                        advertisePacket(packetIndex);
                    }

                    // start
                    if (packetIndex < 0) {
                        // Reports a round start with the last packet index, for example 64/8-1 = 7
                        // or 88/22-1 = 3.
                        ProvisionCallback cb = callback;
                        if (cb != null)
                            cb.onUpdate(-1, (payloadSize / chunkSize) - 1, null, null);
                    }

                    ByteBuffer bb = ByteBuffer.wrap(data);
                    bb.order(ByteOrder.LITTLE_ENDIAN);

                    // The first byte is the device's packet index, read as a signed byte.
                    byte inputPacket = bb.get();

                    Log.INSTANCE.debug("received packet = " + inputPacket);
                    // Accepted indices are 0, the current index (a repeat, skipped below) and the
                    // next one. For example, at packetIndex 2, index 3 advances, 2 is skipped and
                    // 5 resets. From -1, anything other than 0 or -1 resets, and only 0 passes the
                    // next check.
                    if (inputPacket != 0 && inputPacket != packetIndex && inputPacket != packetIndex + 1) {
                        Log.INSTANCE.debug("out of sync in = " + inputPacket + ", current = " + packetIndex);

                        packetIndex = -1;
                        Arrays.fill(BlePayloadAdvertiser.this.getSendBuffer(), (byte) 0);

                        advertisePacket(packetIndex);
                        return;
                    } else if (inputPacket != packetIndex && inputPacket >= 0 && ((int) inputPacket) < payloadSize / chunkSize) {
                        ProvisionCallback cb = callback;
                        if (cb != null) cb.onUpdate(inputPacket, (payloadSize / chunkSize) - 1, null, null);

                        Log.INSTANCE.debug("received packet = " + inputPacket + ", current = " + packetIndex);
                        advertisePacket(inputPacket);

                        // Packet 0 begins a new round, so leftovers from the previous round are
                        // cleared before its chunk is stored.
                        if (inputPacket == 0)
                            Arrays.fill(BlePayloadAdvertiser.this.getReceiveBuffer(), (byte) 0);

                        for (int i = 0; i < chunkSize; i++)
                            BlePayloadAdvertiser.this.getReceiveBuffer()[BlePayloadAdvertiser.this.chunkSize * inputPacket + i] = bb.get();

                        // The MAC and SSID decoded at the end of the previous round are reported
                        // only when the device starts again at packet 0. They are then cleared so
                        // they are reported once.
                        if (inputPacket == 0 && ssid != null) {
                            cb = callback;
                            if (cb != null)
                                cb.onUpdate(0, (payloadSize / chunkSize) - 1, ssid, mac);
                            ssid = null;
                            mac = null;
                        }

                        // last packet: verify the CRC, then read the MAC (6 bytes) and the zero-terminated SSID
                        if (inputPacket >= (payloadSize / chunkSize) - 1) {
                            // The checksum covers all payload bytes except the last two, which
                            // hold it low byte first. With 64 bytes, bytes 0..61 are checked
                            // against bytes 62 and 63, and on a mismatch nothing is decoded.
                            int crc = Checksum.INSTANCE.compute(Arrays.copyOfRange(BlePayloadAdvertiser.this.getReceiveBuffer(), 0, BlePayloadAdvertiser.this.payloadSize - 2));

                            if (BlePayloadAdvertiser.this.getReceiveBuffer()[BlePayloadAdvertiser.this.payloadSize - 2] == (byte) (crc & 0xFF) && BlePayloadAdvertiser.this.getReceiveBuffer()[BlePayloadAdvertiser.this.payloadSize - 1] == (byte) (crc >> 8)) {
                                int i;
                                StringBuilder macBuilder = new StringBuilder();
                                // Bytes 0..5 become a lower-case, colon-separated hex MAC string.
                                for (i = 0; i < 6; i++) {
                                    if (macBuilder.length() > 0) macBuilder.append(':');
                                    String str = "%02x";
                                    byte b = BlePayloadAdvertiser.this.getReceiveBuffer()[i];
                                    String format = String.format(str, Arrays.copyOf(new Object[]{Byte.valueOf(b)}, 1));
                                    macBuilder.append(format);
                                }
                                StringBuilder ssidBuilder = new StringBuilder();

                                i = 6;
                                // The SSID runs from byte 6 up to a zero byte or the end bound,
                                // which is 38 for a 64-byte payload and 82 for an 88-byte one.
                                int end = BlePayloadAdvertiser.this.payloadSize == 64 ? 38 : BlePayloadAdvertiser.this.payloadSize - 6;

                                while (BlePayloadAdvertiser.this.getReceiveBuffer()[i] != 0 && i < end) {
                                    ssidBuilder.append((char) BlePayloadAdvertiser.this.getReceiveBuffer()[i]);
                                    i++;
                                }

                                // For the 88-byte payload, 42 bytes from offset 22 (88-66) are
                                // copied into dataBuffer, filling the first 42 of its 64 bytes.
                                if (BlePayloadAdvertiser.this.payloadSize > 64) {
                                    BlePayloadAdvertiser.this.setExtended(true);
                                    System.arraycopy(BlePayloadAdvertiser.this.getReceiveBuffer(), BlePayloadAdvertiser.this.payloadSize - 66, BlePayloadAdvertiser.this.getDataBuffer(), 0, 64 - (BlePayloadAdvertiser.this.payloadSize - 66));
                                }

                                // The results are stored rather than reported here; the report
                                // goes out with the device's next packet 0.
                                BlePayloadAdvertiser.this.setSsid(ssidBuilder.toString());
                                BlePayloadAdvertiser.this.setMac(macBuilder.toString());
                            }
                        }
                    }
                }
            }
        }
    };

    /**
     * A failed start is reported with the -2 code, and the flag is cleared so the next packet does
     * not try to stop it.
     */
    private final AdvertiseCallback advertiseCallback = new AdvertiseCallback() {
        @Override
        public void onStartFailure(int errorCode) {
            super.onStartFailure(errorCode);
            Log.INSTANCE.debug("StartFailure: " + errorCode);

            ProvisionCallback callback = BlePayloadAdvertiser.this.callback;
            if (callback != null)
                callback.onUpdate(-2, 0, null, null);

            advertising = false;
        }

        @Override
        public void onStartSuccess(AdvertiseSettings settingsInEffect) {
            super.onStartSuccess(settingsInEffect);
            Log.INSTANCE.debug("StartSuccess: " + settingsInEffect);
        }
    };

    /**
     * The adapter stays null if the Bluetooth service is unavailable. Each use checks for that,
     * and advertisePacket then reports -2.
     */
    public BlePayloadAdvertiser(Context context) {
        this.bluetoothManager = (BluetoothManager) context.getSystemService("bluetooth");
        BluetoothManager bluetoothManager = this.bluetoothManager;
        this.bluetoothAdapter = bluetoothManager != null ? bluetoothManager.getAdapter() : null;
    }

    // switched to 88 bytes when the device sends 22-byte chunks
    private int payloadSize = 64;
    /**
     * Updated from the device's advertisement length; with the initial 64-byte payload this gives
     * 8 packets.
     */
    private int chunkSize = 8;
    /**
     * Holds the ssid and password, each zero-terminated, as written by buildPayload; it is read
     * only when packet 0 is advertised.
     */
    private final byte[] payloadBuffer = new byte[88];
    /**
     * Holds what the phone sends: the payload, plain for 64 bytes or encrypted for 88, with a
     * checksum in its last two bytes.
     */
    private final byte[] sendBuffer = new byte[88];
    /**
     * Assembles the device's chunks by their index.
     */
    private final byte[] receiveBuffer = new byte[88];
    /**
     * Filled from receiveBuffer only for the 88-byte payload.
     */
    private final byte[] dataBuffer = new byte[64];
    private boolean extended;
    private String mac;
    private String ssid;

    /**
     * Bit value 4 in mask replaces bssid with an all-zero MAC before the payload is built.
     */
    public static void buildPayloadDefault(BlePayloadAdvertiser advertiser, String ssid, String pwd, String bssid, int mask, Object marker) {
        if ((mask & 4) != 0) bssid = "00:00:00:00:00:00";
        advertiser.buildPayload(ssid, pwd, bssid);
    }

    public final byte[] getDataBuffer() {
        return dataBuffer;
    }

    public final boolean isBluetoothEnabled() {
        BluetoothAdapter adapter = bluetoothAdapter;
        return adapter != null ? adapter.isEnabled() : false;
    }

    public final void buildPayload(String ssid, String pwd) {
        buildPayload(ssid, pwd, "00:00:00:00:00:00");
    }

    /**
     * Writes ssid, a zero byte, pwd and another zero byte from the start of a zeroed
     * payloadBuffer, cut at 88 bytes. For example, ssid "ab" and pwd "xyz" give a b 0 x y z 0
     * followed by 81 zeros.
     */
    public final void buildPayload(String ssid, String pwd, String bssid) {
        Arrays.fill(this.payloadBuffer, (byte) 0);

        byte[] ssidRaw = ssid.getBytes(StandardCharsets.UTF_8);
        byte[] ssidBytes = Arrays.copyOf(ssidRaw, ssidRaw.length + 1);
        byte[] pwdRaw = pwd.getBytes(StandardCharsets.UTF_8);
        byte[] pwdBytes = Arrays.copyOf(pwdRaw, pwdRaw.length + 1);

        byte[] data = Arrays.copyOf(ssidBytes, ssidBytes.length + pwdBytes.length);
        System.arraycopy(pwdBytes, 0, data, ssidBytes.length, pwdBytes.length);

        System.arraycopy(data, 0, this.payloadBuffer, 0, Math.min(data.length, this.payloadBuffer.length));
    }

    public static final Companion Companion = new Companion();

    public static final class Companion {
        private Companion() {
        }

        /**
         * Encrypts the first 64 bytes of payloadIn with AES in ECB mode. Because PKCS5 padding
         * adds a full block to an exact multiple, 80 bytes are written. Any failure is printed and
         * not rethrown.
         */
        public final void encrypt(byte[] payloadIn, byte[] payloadOut) {
            try {

                byte[] encryptionKey = "AES_KEY_16_BYTES".getBytes(StandardCharsets.UTF_8);
                SecretKeySpec secretKeySpec = new SecretKeySpec(encryptionKey, "AES");
                Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
                cipher.init(Cipher.ENCRYPT_MODE, secretKeySpec);

                Arrays.fill(payloadOut, (byte) 0);

                int encrypted = cipher.doFinal(payloadIn, 0, 64, payloadOut, 0);

                String encryptedString = Base64.encodeToString(payloadOut, 0, encrypted, 0);
                Log.INSTANCE.debug(" encrypted value: " + encryptedString);


            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public final byte[] getReceiveBuffer() {
        return this.receiveBuffer;
    }

    public final String getSsid() {
        return this.ssid;
    }

    public final void setSsid(String ssid) {
        this.ssid = ssid;
    }

    public final String getMac() {
        return this.mac;
    }

    public final void setMac(String mac) {
        this.mac = mac;
    }

    public final void setChunkSize(int chunkSize) {
        this.chunkSize = chunkSize;
    }

    public final int getChunkSize() {
        return this.chunkSize;
    }

    public final int getPayloadSize() {
        return this.payloadSize;
    }

    public final void setPayloadSize(int payloadSize) {
        this.payloadSize = payloadSize;
    }

    public final byte[] getSendBuffer() {
        return this.sendBuffer;
    }

    /**
     * Advertises one chunk of sendBuffer, or the restart command for an out-of-range index such as
     * -1, and records the index in packetIndex. Packet 0 rebuilds sendBuffer first, so each round
     * sends the current payloadBuffer.
     */
    public final void advertisePacket(int payload) {
        packetIndex = payload;
        if (payload == 0) {
            // The 64-byte payload goes out as plain bytes. The 88-byte one is encrypted into 80
            // bytes, which leaves bytes 80..85 zero.
            if (this.payloadSize == 64) {
                System.arraycopy(this.payloadBuffer, 0, this.sendBuffer, 0, this.payloadBuffer.length);
            } else {
                BlePayloadAdvertiser.Companion.encrypt(payloadBuffer, sendBuffer);
            }
            // The checksum goes into the last two payload bytes, low byte first, overwriting what
            // the copy put there; the receive path checks the same layout.
            int crc = Checksum.INSTANCE.compute(Arrays.copyOfRange(this.sendBuffer, 0, this.payloadSize - 2));

            this.sendBuffer[this.payloadSize - 2] = (byte) (crc & 0xFF);
            this.sendBuffer[this.payloadSize - 1] = (byte) (crc >> 8);
        }

        BluetoothAdapter adapter = bluetoothAdapter;
        BluetoothLeAdvertiser advertiser = adapter != null ? adapter.getBluetoothLeAdvertiser() : null;
        // A missing advertiser is reported as -2, but the packet is still built; only the start is
        // skipped.
        if (advertiser == null) {
            ProvisionCallback cb = callback;
            if (cb != null) cb.onUpdate(-2, 0, null, null);
        }

        // The new packet replaces the old advertisement, so the running advertisement is stopped
        // first.
        if (advertising) {
            if (advertiser != null) advertiser.stopAdvertising(advertiseCallback);
            advertising = false;
        }

        AdvertiseSettings settings = new AdvertiseSettings.Builder()
                .setConnectable(false)
                .setTxPowerLevel(AdvertiseSettings.ADVERTISE_TX_POWER_HIGH)
                .setAdvertiseMode(AdvertiseSettings.ADVERTISE_MODE_LOW_LATENCY)
                .build();

        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        try {
            Log.INSTANCE.debug("sending packet = " + payload);

            // A chunk packet is the index byte followed by chunkSize bytes. For example, packet 3
            // with 8-byte chunks sends 3 and then sendBuffer[24..31], 9 bytes in all, with
            // positions past payloadSize padded with zero.
            if (payload >= 0 && payload * this.chunkSize < this.payloadSize) {
                baos.write(payload);

                for (int i = 0; i < this.chunkSize; i++) {
                    if (payload * this.chunkSize + i < this.payloadSize)
                        baos.write(this.sendBuffer[this.chunkSize * payload + i]);
                    else
                        baos.write(0);
                }

            } else {

                // The restart command is 0xFF followed by the 8 ASCII bytes of "!Timing!", which
                // is also 9 bytes.
                Log.INSTANCE.debug("sending restart command " + payload);
                baos.write(0xFF);

                byte[] restartCmd = "!Timing!".getBytes(StandardCharsets.UTF_8);
                baos.write(restartCmd);
            }

        } catch (IOException e) {
            e.printStackTrace();
        }

        AdvertiseData data = new AdvertiseData.Builder()
                .addManufacturerData(0xFFFF, baos.toByteArray())
                .setIncludeDeviceName(false)
                .build();

        // The flag is set when the start is requested; onStartFailure clears it later if the start
        // fails.
        if (advertiser != null) {
            advertiser.startAdvertising(settings, data, advertiseCallback);
            advertising = true;
        }

    }

    /**
     * Registers the callback, starts an unfiltered scan if one is not already running, and
     * advertises the restart command so the device begins a round at packet 0. If the scan fails
     * to start, -2 is reported, but the restart command is still advertised.
     */
    public final void startScan(ProvisionCallback onPack) {
        this.callback = onPack;

        if (!scanning) {
            ScanSettings scanSettings = new ScanSettings.Builder()
                    .setScanMode(ScanSettings.SCAN_MODE_LOW_LATENCY)
                    .setCallbackType(ScanSettings.CALLBACK_TYPE_ALL_MATCHES)
                    .build();

            try {
                scanner.startScan(new ArrayList<>(), scanSettings, scanCallback, null);
                scanning = true;
            } catch (Exception e) {
                ProvisionCallback cb = callback;
                if (cb != null) {
                    cb.onUpdate(-2, 0, null, null);
                }
            }
        }

        advertisePacket(-1);
    }

    public final void setExtended(boolean extended) {
        this.extended = extended;
    }

    public final void setAdvertising(boolean advertising) {
        this.advertising = advertising;
    }

    public final void setScanning(boolean scanning) {
        this.scanning = scanning;
    }

    public final int getPacketIndex() {
        return this.packetIndex;
    }

    public final void setPacketIndex(int packetIndex) {
        this.packetIndex = packetIndex;
    }

    /**
     * The callback is cleared first so no further updates are delivered. Scanning and advertising
     * are then stopped, each only if its flag is set.
     */
    public final void stop() {
        this.callback = null;

        if (scanning) {
            scanner.stopScan(scanCallback);
            scanning = false;
        }

        if (advertising) {
            BluetoothAdapter adapter = bluetoothAdapter;
            BluetoothLeAdvertiser advertiser = adapter != null ? adapter.getBluetoothLeAdvertiser() : null;
            if (advertiser != null) {
                advertiser.stopAdvertising(advertiseCallback);
            }

            advertising = false;
        }
    }

    public final ProvisionCallback getCallback() {
        return this.callback;
    }
}
