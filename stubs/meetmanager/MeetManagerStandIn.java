// Stand-in for the meet-manager link program (MM-Link), another program on the LAN. It finds the
// app the way the hub stand-in does: it waits for the advertiser's "Timing:<port>" UDP packet on
// port 3459 (or takes -Dmm.app=host:port), then connects to that TCP port as client
// "TimingConnect". It pushes each file named on its command line (meet_program.json,
// meet_details.json, MeetProg.htm, Session.htm, Scores.htm ...) and then saves each file the app
// sends back (result files, the app's program) in the folder -Dmm.dir (default mm-files),
// printing its name; the app's other messages are printed. Frames are length-delimited
// RaceEnvelope messages, written and read by hand (standin.Wire).
package meetmanager;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.nio.file.StandardOpenOption;
import java.util.List;
import java.util.Map;
import standin.Wire;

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
        Wire.writeSelector(out, "TimingConnect", System.getProperty("mm.id", "MM-Link"));
    }

    public static void main(String[] args) throws Exception {
        try (Socket socket = Wire.connect("mm.app", "mm")) {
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

    /** Pushes a file: RaceEnvelope field 3, FileData {1 content, 2 filename}. */
    public void push(String name, String content) throws IOException {
        Wire.writeDelimited(out, Wire.field(3, Wire.message(Wire.field(1, content), Wire.field(2, name))));
    }

    /** The next frame from the app; null once the app has closed the connection. */
    public Frame next() throws IOException {
        byte[] bytes = Wire.readDelimited(in);
        if (bytes == null) {
            return null;
        }
        Map<Integer, List<Object>> envelope = Wire.fields(bytes);
        int field = envelope.isEmpty() ? 0 : envelope.keySet().iterator().next();
        Map<Integer, List<Object>> body = field == 0 ? envelope : Wire.fields((byte[]) envelope.get(field).get(0));
        switch (field) {
            case 1: // FileWriteRequest {1 filename, 2 content, 3 append, 5 log message}
                return new Frame(field, Wire.text(body, 1), Wire.text(body, 2), !body.getOrDefault(3, List.of(0L)).get(0).equals(0L));
            case 3: // FileData {1 content, 2 filename}
                return new Frame(field, Wire.text(body, 2), Wire.text(body, 1), false);
            case 13: // RaceStatus {1 event, 2 heat}
                return new Frame(field, Wire.text(body, 1), "heat " + body.getOrDefault(2, List.of(0L)).get(0), false);
            case 14: // MeetDescription {1 files, 2 system, 3 description}
                return new Frame(field, Wire.text(body, 2), Wire.text(body, 1) + " - " + Wire.text(body, 3), false);
            default: // 8 Pattern2 {1 pattern}, 10 TeamNames {1 teams}
                return new Frame(field, Wire.text(body, 1), "", false);
        }
    }
}
