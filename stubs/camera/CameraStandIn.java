// Stand-in for a network video camera (a device): it answers the WS-Discovery probe for a
// NetworkVideoTransmitter that app.res.DiscoveryThread sends to UDP port 3702 with a ProbeMatch
// whose device-service address is on the host:port it is given, so the app finds
// http://<host:port>/video. Runs point the probe at this machine (-Dtiming.camera=127.0.0.1).
//
//     java -cp target/classes camera.CameraStandIn 127.0.0.1:8554
package camera;

import java.io.Closeable;
import java.io.IOException;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.SocketException;
import java.nio.charset.StandardCharsets;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import standin.Wire;

public final class CameraStandIn implements Runnable, Closeable {
    private static final Pattern MESSAGE_ID = Pattern.compile("MessageID>([^<]*)<");

    private final DatagramSocket socket;
    private final String address;

    public CameraStandIn(String address) throws SocketException {
        this.address = address;
        this.socket = new DatagramSocket(3702);
    }

    public static void main(String[] args) throws Exception {
        System.out.println("camera: answering probes on UDP 3702 with http://" + args[0] + "/onvif/device_service");
        new CameraStandIn(args[0]).run();
    }

    @Override
    public void run() {
        try {
            while (true) {
                DatagramPacket packet = Wire.receive(socket, 4000);
                String probe = Wire.text(packet);
                if (!probe.contains("Probe>") || !probe.contains("NetworkVideoTransmitter")) {
                    continue;
                }
                Matcher id = MESSAGE_ID.matcher(probe);
                byte[] answer = match(id.find() ? id.group(1) : "").getBytes(StandardCharsets.UTF_8);
                socket.send(new DatagramPacket(answer, answer.length, packet.getSocketAddress()));
                System.out.println("camera: answered " + packet.getSocketAddress());
            }
        } catch (IOException e) {
            // closed
        }
    }

    /**
     * The answer carries no EndpointReference, MetadataVersion or MessageID of its own, which a
     * real device's WS-Discovery ProbeMatch includes. The probe is matched by substring only, and
     * its Scopes are never checked.
     */
    private String match(String relatesTo) {
        return "<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n"
                + "<e:Envelope xmlns:e=\"http://www.w3.org/2003/05/soap-envelope\""
                + " xmlns:w=\"http://schemas.xmlsoap.org/ws/2004/08/addressing\""
                + " xmlns:wsdd=\"http://schemas.xmlsoap.org/ws/2005/04/discovery\""
                + " xmlns:dn=\"http://www.onvif.org/ver10/network/wsdl\">\n"
                + "<e:Header><w:RelatesTo>" + relatesTo + "</w:RelatesTo>"
                + "<w:Action>http://schemas.xmlsoap.org/ws/2005/04/discovery/ProbeMatches</w:Action></e:Header>\n"
                + "<e:Body><wsdd:ProbeMatches><wsdd:ProbeMatch><wsdd:Types>dn:NetworkVideoTransmitter</wsdd:Types>"
                + "<wsdd:XAddrs>http://" + address + "/onvif/device_service</wsdd:XAddrs>"
                + "</wsdd:ProbeMatch></wsdd:ProbeMatches></e:Body></e:Envelope>\n";
    }

    @Override
    public void close() {
        socket.close();
    }
}
