// Stand-in for the meet-manager link program (MM-Link), another program on the LAN. It finds the
// app the way the hub stand-in does: it waits for the advertiser's "Timing:<port>" UDP packet on
// port 3459 (or takes -Dmm.app=host:port), then connects to that TCP port as client
// "TimingConnect". It pushes each file named on its command line (meet_program.json,
// meet_details.json, MeetProg.htm, Session.htm, Scores.htm ...) and then saves each file the app
// sends back (result files, the app's program) in the folder -Dmm.dir (default mm-files),
// printing its name; the app's other messages are printed. Frames are length-delimited
// RaceEnvelope messages, written and read here by hand.
package meetmanager;

import hub.HubStandIn;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.EOFException;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.nio.file.StandardOpenOption;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public final class MeetManagerStandIn {
    /** One frame from the app: its RaceEnvelope field (1 result file, 3 program, 8 notice, 10 team
     *  names, 13 current race, 14 meet system) and what it carries. */
    public static final class Frame {
        public final int field;
        public final String name;
        public final String content;
        public final boolean append;

        Frame(int field, String name, String content, boolean append) {
            this.field = field;
            this.name = name;
            this.content = content;
            this.append = append;
        }
    }

    private final InputStream in;
    private final OutputStream out;

    public MeetManagerStandIn(Socket socket) throws IOException {
        in = socket.getInputStream();
        out = socket.getOutputStream();
        HubStandIn.writeSelector(new DataOutputStream(out), "TimingConnect", System.getProperty("mm.id", "MM-Link"));
    }

    public static void main(String[] args) throws Exception {
        InetSocketAddress app = findApp();
        System.out.println("mm: connecting to " + app);
        try (Socket socket = new Socket(app.getAddress(), app.getPort())) {
            MeetManagerStandIn link = new MeetManagerStandIn(socket);
            for (String arg : args) {
                Path file = Paths.get(arg);
                link.push(file.getFileName().toString(), new String(Files.readAllBytes(file), StandardCharsets.UTF_8));
                System.out.println("mm: pushed " + file.getFileName());
            }
            Path dir = Files.createDirectories(Paths.get(System.getProperty("mm.dir", "mm-files")));
            for (Frame frame = link.next(); frame != null; frame = link.next()) {
                if (frame.field == 1 || frame.field == 3) {
                    Path file = dir.resolve(Paths.get(frame.name).getFileName());
                    Files.write(file, frame.content.getBytes(StandardCharsets.UTF_8), StandardOpenOption.CREATE,
                        frame.append ? StandardOpenOption.APPEND : StandardOpenOption.TRUNCATE_EXISTING);
                    System.out.println("mm: saved " + file);
                } else {
                    System.out.println("app: " + frame.field + " " + frame.name + " " + frame.content);
                }
            }
            System.out.println("mm: connection closed");
        }
    }

    private static InetSocketAddress findApp() throws IOException {
        String target = System.getProperty("mm.app");
        if (target != null) {
            int colon = target.lastIndexOf(':');
            return new InetSocketAddress(target.substring(0, colon), Integer.parseInt(target.substring(colon + 1)));
        }
        try (DatagramSocket udp = new DatagramSocket(null)) {
            udp.setReuseAddress(true);
            udp.bind(new InetSocketAddress(3459));
            System.out.println("mm: waiting for the app's advertisement on UDP 3459");
            while (true) {
                DatagramPacket packet = new DatagramPacket(new byte[64], 64);
                udp.receive(packet);
                String text = new String(packet.getData(), 0, packet.getLength(), StandardCharsets.UTF_8);
                if (text.startsWith("Timing:")) {
                    return new InetSocketAddress(packet.getAddress(), Integer.parseInt(text.substring(7)));
                }
            }
        }
    }

    /** Pushes a file: RaceEnvelope field 3, FileData {1 content, 2 filename}. */
    public void push(String name, String content) throws IOException {
        ByteArrayOutputStream file = new ByteArrayOutputStream();
        field(file, 1, content.getBytes(StandardCharsets.UTF_8));
        field(file, 2, name.getBytes(StandardCharsets.UTF_8));
        ByteArrayOutputStream envelope = new ByteArrayOutputStream();
        field(envelope, 3, file.toByteArray());
        writeVarint(out, envelope.size());
        envelope.writeTo(out);
        out.flush();
    }

    /** The next frame from the app; null once the app has closed the connection. */
    public Frame next() throws IOException {
        long length;
        try {
            length = readVarint(in);
        } catch (EOFException e) {
            return null;
        }
        byte[] bytes = in.readNBytes((int) length);
        if (bytes.length < length) {
            return null;
        }
        Map<Integer, List<Object>> envelope = decode(bytes);
        int field = envelope.isEmpty() ? 0 : envelope.keySet().iterator().next();
        Map<Integer, List<Object>> body = field == 0 ? envelope : decode((byte[]) envelope.get(field).get(0));
        switch (field) {
            case 1: // FileWriteRequest {1 filename, 2 content, 3 append, 5 log message}
                return new Frame(field, text(body, 1), text(body, 2), !body.getOrDefault(3, List.of(0L)).get(0).equals(0L));
            case 3: // FileData {1 content, 2 filename}
                return new Frame(field, text(body, 2), text(body, 1), false);
            case 13: // RaceStatus {1 event, 2 heat}
                return new Frame(field, text(body, 1), "heat " + body.getOrDefault(2, List.of(0L)).get(0), false);
            case 14: // MeetDescription {1 files, 2 system, 3 description}
                return new Frame(field, text(body, 2), text(body, 1) + " - " + text(body, 3), false);
            default: // 8 Pattern2 {1 pattern}, 10 TeamNames {1 teams}
                return new Frame(field, text(body, 1), "", false);
        }
    }

    // the strings of a field, comma separated
    private static String text(Map<Integer, List<Object>> message, int field) {
        List<String> values = new ArrayList<>();
        for (Object value : message.getOrDefault(field, List.of())) {
            values.add(new String((byte[]) value, StandardCharsets.UTF_8));
        }
        return String.join(",", values);
    }

    // a message's fields: varints as Long, length-delimited ones as byte[]
    private static Map<Integer, List<Object>> decode(byte[] message) throws IOException {
        Map<Integer, List<Object>> fields = new LinkedHashMap<>();
        java.io.ByteArrayInputStream in = new java.io.ByteArrayInputStream(message);
        while (in.available() > 0) {
            long key = readVarint(in);
            Object value;
            switch ((int) (key & 7)) {
                case 0: value = readVarint(in); break;
                case 1: value = in.readNBytes(8); break;
                case 2: value = in.readNBytes((int) readVarint(in)); break;
                case 5: value = in.readNBytes(4); break;
                default: throw new IOException("wire type " + (key & 7));
            }
            fields.computeIfAbsent((int) (key >>> 3), k -> new ArrayList<>()).add(value);
        }
        return fields;
    }

    private static void field(ByteArrayOutputStream out, int field, byte[] value) throws IOException {
        writeVarint(out, field << 3 | 2);
        writeVarint(out, value.length);
        out.write(value);
    }

    private static void writeVarint(OutputStream out, long value) throws IOException {
        while ((value & ~0x7FL) != 0) {
            out.write((int) ((value & 0x7F) | 0x80));
            value >>>= 7;
        }
        out.write((int) value);
    }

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
}
