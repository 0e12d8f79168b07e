/*
 * Sends one WS-Discovery probe over UDP on a background thread and reports the first ONVIF device
 * it hears through an Android Handler. run opens a broadcast-enabled socket, sends the probe, then
 * reads replies until one names an ONVIF device-service address, no packet arrives in time, or a
 * receive fails. A matching reply becomes a video URL posted to the handler, and earlier
 * non-matching replies are kept and logged after the loop.
 */
package app.res;

import android.os.Handler;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.SocketException;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.Iterator;

import timber.log.Timber;

import kotlin.jvm.internal.Intrinsics;

import kotlin.text.Charsets;
import kotlin.text.StringsKt;

public final class DiscoveryThread extends Thread {
    /**
     * Package-private: instances come from OnvifDiscovery.startDiscovery, which starts the thread
     * right away.
     */
    DiscoveryThread(Handler handler) {
        this.handler = handler;
    }

    @Override
    public void run() {
        DatagramSocket datagramSocket = null;
        try {
            datagramSocket = new DatagramSocket();
            datagramSocket.setBroadcast(true);
            // Each receive blocks for at most 4000 ms and every arriving packet restarts that
            // wait, so without a match or an error, listening ends 4 seconds after the last
            // packet.
            datagramSocket.setSoTimeout(4000);
        } catch (SocketException e) {
            Timber.w("In discoverWsDevices datagram socket exception" + datagramSocket);
            e.printStackTrace();
        }
        // WS-Discovery probe asking for ONVIF video transmitters
        String probe = "<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n        \n<e:Envelope xmlns:e=\"http://www.w3.org/2003/05/soap-envelope\"\nxmlns:w=\"http://schemas.xmlsoap.org/ws/2004/08/addressing\"\nxmlns:d=\"http://schemas.xmlsoap.org/ws/2005/04/discovery\"\nxmlns:dn=\"http://www.onvif.org/ver10/network/wsdl\">\n<e:Header>\n<w:MessageID>uuid:84ede3de-7dec-11d0-c360-f01234567890</w:MessageID>\n<w:To e:mustUnderstand=\"true\">urn:schemas-xmlsoap-org:ws:2005:04:discovery</w:To>\n<w:Action\ne:mustUnderstand=\"true\">http://schemas.xmlsoap.org/ws/2005/04/discovery/Probe</w:Action>\n</e:Header>\n<e:Body>\n<d:Probe>\n<d:Types>dn:NetworkVideoTransmitter</d:Types>\n</d:Probe>\n</e:Body>\n</e:Envelope>\n";
        Charset charset = Charsets.UTF_8;
        byte[] bytes = probe.getBytes(charset);
        Intrinsics.checkNotNullExpressionValue(bytes, "getBytes(...)");
        byte[] bArr = bytes;
        DatagramPacket datagramPacket = null;
        try {
            // Multicast to the WS-Discovery group address and port
            // Runs and tests set "timing.camera" to loopback, where the camera stand-in answers.
            datagramPacket = new DatagramPacket(bArr, bArr.length, InetAddress.getByName(System.getProperty("timing.camera", "239.255.255.250")), 3702);
        } catch (UnknownHostException e) {
            Timber.w("Unknown host in send packet");
            e.printStackTrace();
        }
        try {
            Intrinsics.checkNotNull(datagramSocket);
            datagramSocket.send(datagramPacket);
        } catch (IOException e) {
            Timber.w("In discoverWsDevices datagram socket IOException send " + datagramSocket);
            e.printStackTrace();
        }
        Timber.Forest log = Timber.Forest;
        Intrinsics.checkNotNull(datagramPacket);
        log.w("sent port=" + datagramPacket.getAddress().getHostName());
        ArrayList arrayList = new ArrayList();
        while (true) {
            // A fresh buffer is allocated for each packet because unmatched replies are kept as
            // streams over their packet's array; reusing one buffer would let later packets
            // overwrite replies already stored.
            byte[] buffer = new byte[4000];
            DatagramPacket receivedPacket = new DatagramPacket(buffer, buffer.length);
            try {
                Intrinsics.checkNotNull(datagramSocket);
                datagramSocket.receive(receivedPacket);
            } catch (SocketTimeoutException e) {
                Intrinsics.checkNotNull(datagramSocket);
                datagramSocket.close();
                Timber.d("In discoverWsDevices datagram socket timeout exception");
                break;
            } catch (IOException e) {
                Timber.w("In discoverWsDevices datagram socket ioexception");
                e.printStackTrace();
                break;
            }
            byte[] data = receivedPacket.getData();
            Intrinsics.checkNotNullExpressionValue(data, "getData(...)");
            Charset receivedCharset = Charsets.UTF_8;
            String received = new String(data, receivedCharset);
            Timber.d("recieved " + received);
            String videoUrl = null;
            if (StringsKt.contains(received, "wsdd:XAddrs>", false)) {
                String afterAddrs = StringsKt.substringAfter(received, "wsdd:XAddrs>", received);
                // Example: text containing wsdd:XAddrs>X/onvif/device_service</wsdd:XAddrs> yields
                // X/video; when XAddrs lists several addresses, the cut falls at the first
                // /onvif/device_service, so only the text before it is kept.
                if (StringsKt.contains(afterAddrs, "/onvif/device_service", false)) {
                    // Report the device's video address to the handler and stop listening
                    videoUrl = StringsKt.substringBefore(afterAddrs, "/onvif/device_service", afterAddrs) + "/video";
                    // The handler gets message code 53242 with both int arguments zero and the URL
                    // string as obj; sendToTarget queues it on the handler's own thread.
                    this.handler.obtainMessage(53242, 0, 0, videoUrl).sendToTarget();
                    break;
                }
            }
            // Non-matching replies are kept, limited to their received length, and logged once
            // listening stops.
            arrayList.add(new ByteArrayInputStream(receivedPacket.getData(), 0, receivedPacket.getLength()));
        }

        // available() on each stream equals its packet's received length, so every stored reply is
        // read whole and decoded as UTF-8 for the log.
        Iterator it = arrayList.iterator();
        while (it.hasNext()) {
            ByteArrayInputStream byteArrayInputStream = (ByteArrayInputStream) it.next();
            byte[] streamBytes = new byte[byteArrayInputStream.available()];
            byteArrayInputStream.read(streamBytes, 0, byteArrayInputStream.available());
            String streamText = new String(streamBytes, Charsets.UTF_8);
            Timber.d("stream: " + streamText);
        }

    }

    final Handler handler;
}
