// What the stand-ins for the devices and the program on the LAN share (hub.HubStandIn,
// scoreboard.ScoreboardStandIn, meetmanager.MeetManagerStandIn, camera.CameraStandIn): finding the
// app by its "Timing:<port>" UDP advertisement, running their input lines, and the protobuf wire
// format (varints, fields, length-delimited frames) they write and read by hand.
package standin;

import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.EOFException;
import java.io.FileReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

public final class Wire {
    private Wire() {
    }

    /** One line of a stand-in's input, split in words; false when the stand-in has no such line. */
    public interface Command {
        boolean run(String[] words) throws Exception;
    }

    /** The next datagram the socket receives (at most size bytes). */
    public static DatagramPacket receive(DatagramSocket socket, int size) throws IOException {
        DatagramPacket packet = new DatagramPacket(new byte[size], size);
        socket.receive(packet);
        return packet;
    }

    public static String text(DatagramPacket packet) {
        return new String(packet.getData(), 0, packet.getLength(), StandardCharsets.UTF_8);
    }

    /** Connects to the app at -D&lt;property&gt;=host:port, else to the port its "Timing:&lt;port&gt;" advertisement on UDP 3459 names. */
    public static Socket connect(String property, String who) throws IOException {
        String target = System.getProperty(property);
        InetSocketAddress app;
        if (target != null) {
            int colon = target.lastIndexOf(':');
            app = new InetSocketAddress(target.substring(0, colon), Integer.parseInt(target.substring(colon + 1)));
        } else {
            try (DatagramSocket udp = new DatagramSocket(null)) {
                udp.setReuseAddress(true);
                udp.bind(new InetSocketAddress(3459));
                System.out.println(who + ": waiting for the app's advertisement on UDP 3459");
                DatagramPacket packet;
                do {
                    packet = receive(udp, 64);
                } while (!text(packet).startsWith("Timing:"));
                app = new InetSocketAddress(packet.getAddress(), Integer.parseInt(text(packet).substring(7)));
            }
        }
        System.out.println(who + ": connecting to " + app.getHostString() + ":" + app.getPort());
        return new Socket(app.getAddress(), app.getPort());
    }

    /**
     * Starts the listener (what the stand-in does with the app's messages), then runs the input lines of
     * the file named first on the command line, else of stdin: blank and # lines are skipped, "sleep
     * &lt;ms&gt;" waits, "quit" ends at once, the others go to the command. At the end of the input it keeps
     * listening until the app closes the connection.
     */
    public static void run(String[] args, String who, Runnable listener, Command command) throws Exception {
        Thread reader = new Thread(listener);
        reader.setDaemon(true);
        reader.start();
        try (BufferedReader in = new BufferedReader(args.length > 0 ? new FileReader(args[0]) : new InputStreamReader(System.in))) {
            String line;
            while ((line = in.readLine()) != null) {
                String[] w = line.trim().split("\\s+");
                if (w[0].isEmpty() || w[0].startsWith("#")) {
                    continue;
                }
                if (w[0].equals("quit")) {
                    return;
                } else if (w[0].equals("sleep")) {
                    Thread.sleep(Long.parseLong(w[1]));
                } else if (!command.run(w)) {
                    System.out.println(who + ": unknown line: " + line);
                }
            }
        }
        reader.join();
    }

    /** The ClientInfo a client connects with: field 1 its service name, 2 its id, then the fields given. */
    public static void writeSelector(OutputStream out, String name, String clientId, byte[]... more) throws IOException {
        writeDelimited(out, message(field(1, name), field(2, clientId), message(more)));
    }

    /** Writes the body as one length-delimited frame, in one write (a stand-in writes from two threads). */
    public static synchronized void writeDelimited(OutputStream out, byte[] body) throws IOException {
        ByteArrayOutputStream frame = new ByteArrayOutputStream();
        writeVarint(frame, body.length);
        frame.writeBytes(body);
        out.write(frame.toByteArray());
        out.flush();
    }

    /** One length-delimited frame, or null at the end of the stream. */
    public static byte[] readDelimited(InputStream in) throws IOException {
        long length;
        try {
            length = readVarint(in);
        } catch (EOFException e) {
            return null;
        }
        byte[] body = in.readNBytes((int) length);
        // A stream that ends inside the body gives null here, as at a clean end. Protobuf's
        // parseDelimitedFrom gives null only when the stream ends before the length, and throws on
        // a short body.
        return body.length < length ? null : body;
    }

    public static byte[] message(byte[]... fields) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        for (byte[] field : fields) {
            out.writeBytes(field);
        }
        return out.toByteArray();
    }

    /** A length-delimited field. */
    public static byte[] field(int number, byte[] value) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        writeVarint(out, number << 3 | 2);
        writeVarint(out, value.length);
        out.writeBytes(value);
        return out.toByteArray();
    }

    public static byte[] field(int number, String value) {
        return field(number, value.getBytes(StandardCharsets.UTF_8));
    }

    public static byte[] varintField(int number, long value) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        writeVarint(out, number << 3);
        writeVarint(out, value);
        return out.toByteArray();
    }

    // Negative ints take ten bytes, as protobuf writes int32.
    public static void writeVarint(ByteArrayOutputStream out, long value) {
        while ((value & ~0x7FL) != 0) {
            out.write((int) ((value & 0x7F) | 0x80));
            value >>>= 7;
        }
        out.write((int) value);
    }

    /**
     * There is no cap on length here, and shifts past 63 wrap. Protobuf rejects a varint longer
     * than ten bytes as malformed.
     */
    private static long readVarint(InputStream in) throws IOException {
        long value = 0;
        for (int shift = 0; ; shift += 7) {
            int b = in.read();
            if (b < 0) {
                throw new EOFException();
            }
            value |= (long) (b & 0x7F) << shift;
            if ((b & 0x80) == 0) {
                return value;
            }
        }
    }

    /** The varints of a packed field. */
    public static List<Long> varints(byte[] packed) throws IOException {
        List<Long> values = new ArrayList<>();
        ByteArrayInputStream in = new ByteArrayInputStream(packed);
        while (in.available() > 0) {
            values.add(readVarint(in));
        }
        return values;
    }

    /** A message's fields by number: varints and fixed numbers as Long, length-delimited ones as byte[]. */
    public static Map<Integer, List<Object>> fields(byte[] message) throws IOException {
        Map<Integer, List<Object>> fields = new TreeMap<>();
        ByteArrayInputStream in = new ByteArrayInputStream(message);
        while (in.available() > 0) {
            long key = readVarint(in);
            Object value;
            switch ((int) (key & 7)) {
                case 0: value = readVarint(in); break;
                case 1: value = fixed(in.readNBytes(8)); break;
                // A field cut short by the end of the message comes back shorter here, where
                // protobuf throws.
                case 2: value = in.readNBytes((int) readVarint(in)); break;
                case 5: value = fixed(in.readNBytes(4)); break;
                // Group wire types 3 and 4 throw here, unlike protobuf, which parses them.
                default: throw new IOException("wire type " + (key & 7));
            }
            fields.computeIfAbsent((int) (key >>> 3), k -> new ArrayList<>()).add(value);
        }
        return fields;
    }

    private static long fixed(byte[] bytes) {
        long value = 0;
        for (int i = 0; i < bytes.length; i++) {
            value |= (long) (bytes[i] & 0xFF) << (8 * i);
        }
        return value;
    }

    /** The strings of a field, comma separated. */
    public static String text(Map<Integer, List<Object>> message, int field) {
        List<String> values = new ArrayList<>();
        for (Object value : message.getOrDefault(field, List.of())) {
            values.add(new String((byte[]) value, StandardCharsets.UTF_8));
        }
        return String.join(",", values);
    }
}
