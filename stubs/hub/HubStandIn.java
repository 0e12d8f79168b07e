// Stand-in for the timing hub (a device). It finds the app the way the app's hub code expects:
// it waits for the advertiser's "Timing:<port>" UDP packet on port 3459 (or takes
// -Dhub.app=host:port), connects to that TCP port as client "TimingHub" (a length-delimited
// ClientInfo selector), then sends the events it reads from a file or stdin in the device
// layout that timing.TimingEvent reads (lane byte, beacon byte, time long, end time long), and
// its reports on its buttons, the firmware it offers and its licence data (a 0x7F byte, then a
// (name, value) UTF pair, the value key=value words). Everything the app writes back ((name,
// value) UTF pairs: pairedButtons, savePairing, miniStarter, reset, license ...) is printed.
//
// Input lines:  start | button <lane 1..n> <A|B|C...> | pad <lane 1..n> | sleep <ms> | quit
//   hubbutton <address> <lane 1..n or S><A..E> | - [type= version= build= battery= signal= reconnects=] [pressed] [hidden] [off]
//   firmware <device type code> <version.build installed> <version.build offered> [outdated] [undetermined] [download]
//   license <expiry yyyy-mm-dd> [key=<hub public key>] [version= build= device=]
package hub;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.FileReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.Socket;
import java.nio.charset.StandardCharsets;

public final class HubStandIn {
    static final int START_BEACON = 101;
    static final int PAD_BEACON = 3; // the near-end touch pad (4 is the far end)

    public static void main(String[] args) throws Exception {
        String target = System.getProperty("hub.app");
        String host;
        int port;
        if (target != null) {
            host = target.substring(0, target.lastIndexOf(':'));
            port = Integer.parseInt(target.substring(target.lastIndexOf(':') + 1));
        } else {
            try (DatagramSocket udp = new DatagramSocket(3459)) {
                System.out.println("hub: waiting for the app's advertisement on UDP 3459");
                while (true) {
                    DatagramPacket packet = new DatagramPacket(new byte[64], 64);
                    udp.receive(packet);
                    String text = new String(packet.getData(), 0, packet.getLength(), StandardCharsets.UTF_8);
                    if (text.startsWith("Timing:")) {
                        host = packet.getAddress().getHostAddress();
                        port = Integer.parseInt(text.substring(7));
                        break;
                    }
                }
            }
        }
        System.out.println("hub: connecting to " + host + ":" + port);
        try (Socket socket = new Socket(InetAddress.getByName(host), port);
             BufferedReader in = new BufferedReader(args.length > 0 ? new FileReader(args[0]) : new InputStreamReader(System.in))) {
            DataOutputStream out = new DataOutputStream(socket.getOutputStream());
            writeSelector(out, "TimingHub", System.getProperty("hub.id", "12:34:56:78:9A:BC"));
            Thread reader = new Thread(() -> printCommands(socket));
            reader.setDaemon(true);
            reader.start();
            String line;
            while ((line = in.readLine()) != null) {
                String[] w = line.trim().split("\\s+");
                if (w[0].isEmpty() || w[0].startsWith("#")) {
                    continue;
                }
                long now = System.currentTimeMillis();
                switch (w[0]) {
                    case "start":
                        send(out, -1, START_BEACON, now);
                        break;
                    case "button":
                        send(out, Integer.parseInt(w[1]) - 1, Character.toUpperCase(w[2].charAt(0)) - 'A', now);
                        break;
                    case "pad":
                        send(out, Integer.parseInt(w[1]) - 1, PAD_BEACON, now);
                        break;
                    case "hubbutton":
                        report(out, "button", buttonReport(w));
                        break;
                    case "firmware":
                        report(out, "firmware", "type=" + w[1] + " current=" + versionCode(w[2]) + " available=" + versionCode(w[3])
                                + " outdated=" + has(w, "outdated") + " determined=" + (1 - has(w, "undetermined")) + " download=" + has(w, "download"));
                        break;
                    case "license":
                        report(out, "license", "expires=" + java.time.LocalDate.parse(w[1]).atStartOfDay(java.time.ZoneOffset.UTC).toInstant().toEpochMilli()
                                + words(w, 2));
                        break;
                    case "sleep":
                        Thread.sleep(Long.parseLong(w[1]));
                        break;
                    case "quit":
                        return;
                    default:
                        System.out.println("hub: unknown line: " + line);
                }
            }
            // keep listening to the app until it closes the connection
            reader.join();
        }
    }

    /** One event in the device layout; the tests send theirs with it too. */
    public static void send(DataOutputStream out, int lane, int beacon, long time) throws IOException {
        out.write(lane);
        out.write(beacon);
        out.writeLong(time);
        out.writeLong(0L);
        out.flush();
        System.out.println("hub: sent lane " + lane + " beacon " + beacon + " at " + time);
    }

    /** A report: the 0x7F byte, then name and value as UTF; the tests send theirs with it too. */
    public static void report(DataOutputStream out, String name, String value) throws IOException {
        out.write(0x7F);
        out.writeUTF(name);
        out.writeUTF(value);
        out.flush();
        System.out.println("hub: reported " + name + " " + value);
    }

    // "hubbutton <address> 2B|SA|- words... [pressed] [hidden] [off]", lanes counted from 0 (-1 the start) as the app counts them
    private static String buttonReport(String[] w) {
        String slot = w[2];
        String place = slot.equals("-") ? "" : " lane=" + (slot.charAt(0) == 'S' ? -1 : Integer.parseInt(slot.substring(0, slot.length() - 1)) - 1)
                + " button=" + (Character.toUpperCase(slot.charAt(slot.length() - 1)) - 'A');
        return "address=" + w[1] + place + words(w, 3) + " connected=" + (1 - has(w, "off")) + " pressed=" + has(w, "pressed")
                + " visible=" + (1 - has(w, "hidden"));
    }

    private static String words(String[] w, int from) {
        StringBuilder sb = new StringBuilder();
        for (int i = from; i < w.length; i++) {
            if (w[i].contains("=")) {
                sb.append(' ').append(w[i]);
            }
        }
        return sb.toString();
    }

    private static int has(String[] w, String flag) {
        return java.util.Arrays.asList(w).contains(flag) ? 1 : 0;
    }

    // "5.10": version 5 build 10, as the hub codes it (version in the high 16 bits)
    private static int versionCode(String version) {
        String[] parts = version.split("\\.");
        return Integer.parseInt(parts[0]) << 16 | Integer.parseInt(parts[1]);
    }

    private static void printCommands(Socket socket) {
        try {
            DataInputStream in = new DataInputStream(socket.getInputStream());
            while (true) {
                String name = in.readUTF();
                String value = in.readUTF();
                System.out.println("app: " + name + " " + value);
            }
        } catch (IOException e) {
            System.out.println("hub: connection closed");
        }
    }

    /** The ClientInfo selector: field 1 name, field 2 clientId, length-delimited. */
    public static void writeSelector(DataOutputStream out, String name, String clientId) throws IOException {
        ByteArrayOutputStream body = new ByteArrayOutputStream();
        writeField(body, 1, name);
        writeField(body, 2, clientId);
        writeVarint(out, body.size());
        body.writeTo(out);
        out.flush();
    }

    private static void writeField(ByteArrayOutputStream out, int field, String value) {
        byte[] bytes = value.getBytes(StandardCharsets.UTF_8);
        writeVarint(out, field << 3 | 2);
        writeVarint(out, bytes.length);
        out.write(bytes, 0, bytes.length);
    }

    private static void writeVarint(java.io.OutputStream out, int value) {
        try {
            while ((value & ~0x7F) != 0) {
                out.write((value & 0x7F) | 0x80);
                value >>>= 7;
            }
            out.write(value);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }
}
