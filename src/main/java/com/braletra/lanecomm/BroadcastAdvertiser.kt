/*
 * Advertises a timing value over UDP by sending datagrams carrying "Timing" or "Timing:<value>" to
 * a broadcast address and, when a hub has been discovered and no hub connection is flagged,
 * directly to that hub. startReceiving registers a local-broadcast receiver that sets or clears
 * the hub-connected flag and then hands over to the base class. runReceive repeatedly calls
 * advertise while receiving is enabled, logging failures and pausing five seconds between
 * attempts. Each advertise call owns one socket for at most a minute of send cycles.
 */
package com.braletra.lanecomm

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.Handler
import android.os.SystemClock
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import com.google.firebase.crashlytics.FirebaseCrashlytics
import discovery.HubDiscovery
import java.io.IOException
import java.net.DatagramPacket
import java.net.DatagramSocket
import java.net.InetAddress
import java.util.concurrent.CancellationException
import kotlinx.coroutines.delay
import logging.Log

/**
 * This transmits a packet with the timing number in it
 */

class BroadcastAdvertiser(private val context: Context) : ConnectionBase() {

    private val discovery = HubDiscovery(context)
    /**
     * Written by the local-broadcast receiver and read by advertise; while true, the hub-directed
     * sends and discovery toggling are skipped.
     */
    private var hubConnected = false
    // Production broadcasts to 255.255.255.255; runs and tests set "timing.broadcast" to loopback.
    private val broadcastAddress = InetAddress.getByName(System.getProperty("timing.broadcast", "255.255.255.255"))

    /**
     * Never rebuilt by the timingValue setter, so initialBroadcastPacket always carries plain
     * "Timing" with no value.
     */
    private var initialPayload = "Timing".toByteArray()
    private var payload = "Timing".toByteArray()
    private val initialBroadcastPacket =
        DatagramPacket(initialPayload, initialPayload.size, broadcastAddress, 3579)
    private var altBroadcastPacket =
        DatagramPacket(payload, payload.size, broadcastAddress, 3459)
    private var startPacket = DatagramPacket(payload, payload.size, broadcastAddress, 3579)
    private var hubPacket =
        DatagramPacket(payload, payload.size, broadcastAddress, 3459)
    private var unicastPacket =
        DatagramPacket(payload, payload.size, broadcastAddress, 3579)

    /**
     * Each assignment rebuilds the payload and all four value-carrying packets; for example, 42
     * yields "Timing:42" sent to ports 3459 and 3579. This also resets hubPacket to the broadcast
     * address until advertise next readdresses it.
     */
    var timingValue = 0
        set(value) {
            field = value
            payload = "Timing:$value".toByteArray()
            altBroadcastPacket =
                DatagramPacket(payload, payload.size, broadcastAddress, 3459)
            startPacket = DatagramPacket(payload, payload.size, broadcastAddress, 3579)
            hubPacket = DatagramPacket(payload, payload.size, broadcastAddress, 3459)
            unicastPacket = DatagramPacket(payload, payload.size, broadcastAddress, 3579)
        }

    override suspend fun runReceive() {
        Log.logger.info("$threadTag: run: keepRunning = ${isReceiving()}")
        while (isReceiving()) {
            // IOException, cancellation and any other Exception are logged and swallowed, so the
            // loop retries after the delay; only the last kind is reported to Crashlytics.
            try {
                Log.logger.info("$threadTag: starting broadcast advertiser")
                advertise()
            } catch (e: IOException) {
                Log.logger.info("$threadTag: Cannot send broadcast message: ${e.javaClass.name} ${e.message}")
            } catch (e: CancellationException) {
                Log.logger.info("BroadcastAdvertiser cancelled")
            } catch (e: Exception) {
                Log.logger.warn("$threadTag: Exception in Broadcast Advertiser ${e.message}")
                FirebaseCrashlytics.getInstance().recordException(e)
            }
            delay(5000)
        }
        Log.logger.warn("$threadTag: exiting thread")
    }

    override fun startReceiving(context: Context, h: Handler) {
        val broadcastReceiver = object : BroadcastReceiver() {
            override fun onReceive(context: Context, intent: Intent?) {
                when (intent?.action) {
                    "com.example.timing.HUB_CONNECT" -> {
                        hubConnected = true
                    }
                    "com.example.timing.HUB_DISCONNECT" -> {
                        hubConnected = false
                    }
                }

            }
        }

        val filter = IntentFilter()
        filter.addAction("com.example.timing.HUB_CONNECT")
        filter.addAction("com.example.timing.HUB_DISCONNECT")


        LocalBroadcastManager.getInstance(context).registerReceiver(broadcastReceiver, filter)
        super.startReceiving(context, h)
    }

    private suspend fun advertise() {
        // The socket is bound to local port 3579 and is closed by use when advertise returns or
        // throws.
        DatagramSocket(3579).use { socket ->
            registerCloseable(socket)
            socket.broadcast = true
            var counter = 0

            // Discovery is toggled once per advertise call, only when no hub connection is
            // flagged.
            if (!hubConnected)
                discovery.toggleDiscovery()

            var starttime = SystemClock.elapsedRealtime()
            var counter2 = 0
            // Ends when receiving stops, consumeNetworkReset returns true, or 60 s have passed
            // since the socket opened; runReceive then reopens a socket after its 5 s pause.
            while (isReceiving() && !consumeNetworkReset() && SystemClock.elapsedRealtime() - starttime < 60000) {
                if (!hubConnected) {
                    // A hub round costs about 2 s and sends hubPacket to the hub's port and
                    // unicastPacket to the hub's address on 3579, since its port is never changed.
                    // A full cycle with a hub then takes about 5 s, or about 3 s without one.
                    discovery.hub?.let { hub ->
                        hubPacket.address = hub.address
                        hubPacket.port = hub.port
                        socket.send(hubPacket)
                        delay(1000)
                        unicastPacket.address = hub.address

                        socket.send(unicastPacket)

                        // Restart hub discovery after every 17 unicast rounds
                        if (++counter > 16) {
                            counter = 0
                            discovery.toggleDiscovery()
                        }
                        delay(1000)
                    }
                }

                // These three sends go to the broadcast address: plain "Timing" on 3579, then the
                // value on 3459 and on 3579, each after a one-second delay.
                delay(1000)
                socket.send(initialBroadcastPacket)
                delay(1000)
                socket.send(altBroadcastPacket)
                delay(1000)
                socket.send(startPacket)
                counter2++
            }
        }
    }

    /** The TCP port that the advertised value tells the hub. */
    fun port(): Int = timingValue

    companion object
}
