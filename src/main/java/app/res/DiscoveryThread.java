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

import l8.a_2;

import m7.o_2;

import v7.d_2;
import v7.i_2;

public final class DiscoveryThread extends Thread {
    DiscoveryThread(Handler handler) {
        this.handler = handler;
    }

    @Override
    public void run() {
        DatagramSocket datagramSocket = null;
        try {
            datagramSocket = new DatagramSocket();
            datagramSocket.setBroadcast(true);
            // receive waits at most 4000 ms. A timeout ends the listening loop below, so listening
            // stops 4 seconds after the last reply.
            datagramSocket.setSoTimeout(4000);
        } catch (SocketException e) {
            a_2.a.c("In discoverWsDevices datagram socket exception" + datagramSocket);
            e.printStackTrace();
        }
        // WS-Discovery probe asking for ONVIF video transmitters
        String probe = "<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n        \n<e:Envelope xmlns:e=\"http://www.w3.org/2003/05/soap-envelope\"\nxmlns:w=\"http://schemas.xmlsoap.org/ws/2004/08/addressing\"\nxmlns:d=\"http://schemas.xmlsoap.org/ws/2005/04/discovery\"\nxmlns:dn=\"http://www.onvif.org/ver10/network/wsdl\">\n<e:Header>\n<w:MessageID>uuid:84ede3de-7dec-11d0-c360-f01234567890</w:MessageID>\n<w:To e:mustUnderstand=\"true\">urn:schemas-xmlsoap-org:ws:2005:04:discovery</w:To>\n<w:Action\na:mustUnderstand=\"true\">http://schemas.xmlsoap.org/ws/2005/04/discovery/Probe</w:Action>\n</e:Header>\n<e:Body>\n<d:Probe>\n<d:Types>dn:NetworkVideoTransmitter</d:Types>\n</d:Probe>\n</e:Body>\n</e:Envelope>\n";
        Charset charset = d_2.b;
        byte[] bytes = probe.getBytes(charset);
        o_2.d(bytes, "getBytes(...)");
        byte[] bArr = bytes;
        DatagramPacket datagramPacket = null;
        try {
            // Multicast to the WS-Discovery group address and port
            datagramPacket = new DatagramPacket(bArr, bArr.length, InetAddress.getByName("239.255.255.250"), 3702);
        } catch (UnknownHostException e) {
            a_2.a.c("Unknown host in send packet");
            e.printStackTrace();
        }
        try {
            o_2.b(datagramSocket);
            datagramSocket.send(datagramPacket);
        } catch (IOException e) {
            a_2.a.c("In discoverWsDevices datagram socket IOException send " + datagramSocket);
            e.printStackTrace();
        }
        a_2.a_3 log = a_2.a;
        o_2.b(datagramPacket);
        log.c("sent port=" + datagramPacket.getAddress().getHostName());
        // Collects replies that gave no usable address. They are only logged after the loop.
        ArrayList arrayList = new ArrayList();
        while (true) {
            // A fresh buffer for each packet keeps the stored replies from being overwritten.
            // Anything longer than 4000 bytes is cut off.
            byte[] buffer = new byte[4000];
            DatagramPacket receivedPacket = new DatagramPacket(buffer, buffer.length);
            try {
                o_2.b(datagramSocket);
                datagramSocket.receive(receivedPacket);
            } catch (SocketTimeoutException e) {
                o_2.b(datagramSocket);
                datagramSocket.close();
                a_2.a.a("In discoverWsDevices datagram socket timeout exception");
                break;
            } catch (IOException e) {
                a_2.a.c("In discoverWsDevices datagram socket ioexception");
                e.printStackTrace();
                break;
            }
            byte[] data = receivedPacket.getData();
            o_2.d(data, "getData(...)");
            Charset receivedCharset = d_2.b;
            // Decodes the whole 4000-byte buffer, including unused trailing bytes. The stored copy
            // on the line further down uses only getLength bytes.
            String received = new String(data, receivedCharset);
            a_2.a.a("recieved " + received);
            String videoUrl = null;
            if (i_2.D(received, "wsdd:XAddrs>", false, 2, null)) {
                String afterAddrs = i_2.r0(received, "wsdd:XAddrs>", null, 2, null);
                if (i_2.D(afterAddrs, "/onvif/device_service", false, 2, null)) {
                    // Report the device's video address to the handler and stop listening
                    videoUrl = i_2.v0(afterAddrs, "/onvif/device_service", null, 2, null) + "/video";
                    // The receiver must match what=53242. The URL travels as the message obj, and
                    // arg1 and arg2 are always 0.
                    this.handler.obtainMessage(53242, 0, 0, videoUrl).sendToTarget();
                    break;
                }
            }
            arrayList.add(new ByteArrayInputStream(receivedPacket.getData(), 0, receivedPacket.getLength()));
        }

        // Logs the text of every reply that did not yield a video address.
        Iterator it = arrayList.iterator();
        while (it.hasNext()) {
            ByteArrayInputStream byteArrayInputStream = (ByteArrayInputStream) it.next();
            byte[] streamBytes = new byte[byteArrayInputStream.available()];
            byteArrayInputStream.read(streamBytes, 0, byteArrayInputStream.available());
            String streamText = new String(streamBytes, d_2.b);
            a_2.a.a("stream: " + streamText);
        }

    }

    final Handler handler;
}
