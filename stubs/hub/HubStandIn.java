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

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.net.Socket;
import standin.Wire;

public final class HubStandIn {
    static final int START_BEACON = 101;
    static final int PAD_BEACON = 3; // the near-end touch pad (4 is the far end)

    public static void main(String[] args) throws Exception {
        try (Socket socket = Wire.connect("hub.app", "hub")) {
            DataOutputStream out = new DataOutputStream(socket.getOutputStream());
            Wire.writeSelector(out, "TimingHub", System.getProperty("hub.id", "12:34:56:78:9A:BC"));
            Wire.run(args, "hub", () -> printCommands(socket), w -> {
                long now = System.currentTimeMillis();
                switch (w[0]) {
                    case "start":
                        send(out, -1, START_BEACON, now);
                        return true;
                    case "button":
                        send(out, Integer.parseInt(w[1]) - 1, Character.toUpperCase(w[2].charAt(0)) - 'A', now);
                        return true;
                    case "pad":
                        send(out, Integer.parseInt(w[1]) - 1, PAD_BEACON, now);
                        return true;
                    case "hubbutton":
                        report(out, "button", buttonReport(w));
                        return true;
                    case "firmware":
                        report(out, "firmware", "type=" + w[1] + " current=" + versionCode(w[2]) + " available=" + versionCode(w[3])
                                + " outdated=" + has(w, "outdated") + " determined=" + (1 - has(w, "undetermined")) + " download=" + has(w, "download"));
                        return true;
                    case "license":
                        report(out, "license", "expires=" + java.time.LocalDate.parse(w[1]).atStartOfDay(java.time.ZoneOffset.UTC).toInstant().toEpochMilli()
                                + words(w, 2));
                        return true;
                    default:
                        return false;
                }
            });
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
}
