// Stand-in for a LAN scoreboard (a device). It finds the app as the hub stand-in does: it waits for
// the advertiser's "Timing:<port>" UDP packet on port 3459 (or takes -Dscoreboard.app=host:port),
// connects to that TCP port as client "ScoreboardService" (a length-delimited ClientInfo with the
// -D options below), prints every ServerMessage the app sends in readable form, answers each
// keep-alive with an RSSI acknowledgement, and fetches the http URLs it is handed (program
// images, the serial update file) to show that they answer.
//
// Options: -Dscoreboard.id (client id, default 00:11:22:33:44:55), .manufacturer, .model, .name,
// .version, .versionCode, .rssi. The legacy adapter is -Dscoreboard.manufacturer="Time Drops"
// -Dscoreboard.model=Legacy-Adapter.
// Input lines (a file or stdin):  aux <position>... | config | sleep <ms> | quit
package scoreboard;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.FileReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.HttpURLConnection;
import java.net.Socket;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

public final class ScoreboardStandIn {
    // The scoreboard messages' fields: number name, or number name:Message for a message field
    // (name:packed for a packed int list). Other length-delimited fields are text.
    private static final String[] SCHEMA = {
        "ServerMessage 1 event:EventMessage 2 heat:Heat 3 start:EventInfo 4 result:LaneResult 5 program:ProgramEntry"
            + " 6 config:DisplaySettings 9 keepAlive:KeepAliveMessage 10 serialUpdate:ServerConfig"
            + " 11 teamScores:MatchSummary 12 auxDisplays:AuxDisplay 13 allScores:TeamScores",
        "EventMessage 1 eventNumber 2 eventId 3 eventName 4 sessionName 5 heatNumber 6 numberOfHeats 7 raceType"
            + " 8 course 9 stroke 10 distance 11 gender 12 relayLegs 13 isRelay 14 minAge 15 maxAge 16 lengths"
            + " 17 records:ScoreRecord",
        "ScoreRecord 1 recordType 2 recordName 3 recordTime 4 recordHolder 5 recordDate",
        "Heat 1 eventNumber 2 heatNumber 3 heatLanes:LaneEntry 4 eventId 6 heatIds 7 displayHeatNumber",
        "LaneEntry 1 laneIndex 2 team 3 seedName 4 seedTime 5 relayNames 6 swimmer:Person 7 relayTeamName"
            + " 8 relaySwimmers:Person 9 isHomeTeam 10 isEmpty 11 laneNumber 12 heatId 13 totalLengths",
        "Person 1 name 2 age 3 gender",
        "EventInfo 1 eventNumber 2 heatNumber 3 startTime 4 eventId",
        "LaneResult 1 eventNumber 2 heatNumber 3 laneIndex 4 place 5 finalTime 6 exceptions 7 eventId 8 isFinished"
            + " 9 remainingLengths 10 exceptionAnimations 11 isEmpty 12 subtractiveSplit",
        "ProgramEntry 1 programType 2 delayMs 3 url 4 imageNumber 5 paceClockStartTime",
        "DisplaySettings 1 displayType 2 ledResolutionX 3 ledResolutionY 4 configJson 5 fontSize 6 headerRows"
            + " 7 linesPerLane 8 numLanes 9 laneColorMode:ColorSettings 10 currentTimeGMT 11 legacyConfig:LaneConfig"
            + " 12 auxPositions:packed 13 aliasingThreshold 14 subScreens:WindowLayout 15 showFinalResultsByPlace",
        "ColorSettings 1 mode 2 oddHomeColor 3 evenAwayColor",
        "LaneConfig 1 lowSpeed 2 channelMappings 3 laneDelay 4 showImprovement 5 availableLanes 6 laneMode"
            + " 7 runningClockCompatibilityMode",
        "WindowLayout 1 width 2 height 3 posX 4 posY 5 headerRows",
        "ServerConfig 1 httpServer 2 port 3 filename 4 newVersion",
        "KeepAliveMessage 1 refClockMillis",
        "MatchSummary 1 teamScore:TeamResult 2 category 3 division",
        "TeamResult 1 name 2 score 3 isHomeTeam",
        "TeamScores 1 teamScores:MatchSummary",
        "AuxDisplay 1 auxDisplay:HeatResult",
        "HeatResult 1 position 2 event:EventMessage 3 heat:Heat 4 result:LaneResult",
    };
    private static final Map<String, Map<Integer, String>> FIELDS = new HashMap<>();

    static {
        for (String line : SCHEMA) {
            String[] w = line.split(" ");
            Map<Integer, String> fields = new HashMap<>();
            for (int i = 1; i < w.length; i += 2) {
                fields.put(Integer.parseInt(w[i]), w[i + 1]);
            }
            FIELDS.put(w[0], fields);
        }
    }

    public static void main(String[] args) throws Exception {
        String target = System.getProperty("scoreboard.app");
        String host;
        int port;
        if (target != null) {
            host = target.substring(0, target.lastIndexOf(':'));
            port = Integer.parseInt(target.substring(target.lastIndexOf(':') + 1));
        } else {
            try (DatagramSocket udp = new DatagramSocket(3459)) {
                System.out.println("scoreboard: waiting for the app's advertisement on UDP 3459");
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
        System.out.println("scoreboard: connecting to " + host + ":" + port);
        String id = System.getProperty("scoreboard.id", "00:11:22:33:44:55");
        try (Socket socket = new Socket(host, port);
             BufferedReader in = new BufferedReader(args.length > 0 ? new FileReader(args[0]) : new InputStreamReader(System.in))) {
            OutputStream out = socket.getOutputStream();
            writeClientInfo(out, id, System.getProperty("scoreboard.manufacturer", "Stand-in"),
                System.getProperty("scoreboard.model", "Scoreboard"), System.getProperty("scoreboard.name", ""),
                System.getProperty("scoreboard.version", "1.0"), Integer.getInteger("scoreboard.versionCode", 1));
            int rssi = Integer.getInteger("scoreboard.rssi", -50);
            Thread reader = new Thread(() -> printMessages(socket, out, rssi));
            reader.setDaemon(true);
            reader.start();
            String line;
            while ((line = in.readLine()) != null) {
                String[] w = line.trim().split("\\s+");
                if (w[0].isEmpty() || w[0].startsWith("#")) {
                    continue;
                }
                switch (w[0]) {
                    case "aux": {
                        ByteArrayOutputStream positions = new ByteArrayOutputStream();
                        for (int i = 1; i < w.length; i++) {
                            writeVarint(positions, Integer.parseInt(w[i]));
                        }
                        sendRequest(out, 3, field(1, positions.toByteArray()));
                        break;
                    }
                    case "config":
                        sendRequest(out, 4, field(1, id.getBytes(StandardCharsets.UTF_8)));
                        break;
                    case "sleep":
                        Thread.sleep(Long.parseLong(w[1]));
                        break;
                    case "quit":
                        return;
                    default:
                        System.out.println("scoreboard: unknown line: " + line);
                }
            }
            // keep listening to the app until it closes the connection
            reader.join();
        }
    }

    private static void printMessages(Socket socket, OutputStream out, int rssi) {
        try {
            InputStream in = socket.getInputStream();
            byte[] message;
            while ((message = readMessage(in)) != null) {
                String text = format("ServerMessage", message);
                System.out.println("app: " + text);
                if (text.startsWith("keepAlive")) {
                    sendRequest(out, 2, varintField(1, rssi));
                }
                for (String url : urls(message)) {
                    fetch(url);
                }
            }
        } catch (IOException e) {
            // the app closed the connection
        }
        System.out.println("scoreboard: connection closed");
    }

    // The http URLs of a program message (field 5) and the serial update (field 10) address.
    private static List<String> urls(byte[] message) {
        List<String> urls = new ArrayList<>();
        Map<Integer, List<Object>> top = fields(message);
        for (Object program : top.getOrDefault(5, List.of())) {
            for (Object url : fields((byte[]) program).getOrDefault(3, List.of())) {
                urls.add(new String((byte[]) url, StandardCharsets.UTF_8));
            }
        }
        for (Object update : top.getOrDefault(10, List.of())) {
            Map<Integer, List<Object>> f = fields((byte[]) update);
            urls.add("http://" + text(f, 1) + ":" + f.getOrDefault(2, List.of(0L)).get(0) + text(f, 3));
        }
        urls.removeIf(url -> !url.startsWith("http"));
        return urls;
    }

    private static String text(Map<Integer, List<Object>> f, int field) {
        return new String((byte[]) f.getOrDefault(field, List.of(new byte[0])).get(0), StandardCharsets.UTF_8);
    }

    private static void fetch(String url) {
        try {
            HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
            int code = connection.getResponseCode();
            int size = code == 200 ? connection.getInputStream().readAllBytes().length : 0;
            System.out.println("scoreboard: fetched " + url + ": " + code + ", " + size + " bytes");
        } catch (IOException e) {
            System.out.println("scoreboard: fetching " + url + " failed: " + e);
        }
    }

    /** One length-delimited message, or null at the end of the stream. */
    public static byte[] readMessage(InputStream in) throws IOException {
        int first = in.read();
        if (first < 0) {
            return null;
        }
        int length = first & 0x7F;
        for (int shift = 7; (first & 0x80) != 0; shift += 7) {
            first = in.read();
            length |= (first & 0x7F) << shift;
        }
        byte[] body = new byte[length];
        new DataInputStream(in).readFully(body);
        return body;
    }

    /** A message as "name { field: value ... }", nested messages in braces, text quoted. */
    public static String format(String type, byte[] message) {
        StringBuilder text = new StringBuilder();
        Map<Integer, String> names = FIELDS.getOrDefault(type, Map.of());
        for (Map.Entry<Integer, List<Object>> field : fields(message).entrySet()) {
            String name = names.getOrDefault(field.getKey(), String.valueOf(field.getKey()));
            String sub = name.contains(":") ? name.substring(name.indexOf(':') + 1) : null;
            name = name.contains(":") ? name.substring(0, name.indexOf(':')) : name;
            for (Object value : field.getValue()) {
                if (text.length() > 0) {
                    text.append(' ');
                }
                text.append(name);
                if (!(value instanceof byte[])) {
                    text.append(": ").append(value);
                } else if ("packed".equals(sub)) {
                    text.append(": [");
                    Reader r = new Reader((byte[]) value);
                    while (r.more()) {
                        text.append((int) r.varint()).append(r.more() ? ", " : "");
                    }
                    text.append(']');
                } else if (sub != null) {
                    text.append(" { ").append(format(sub, (byte[]) value)).append(" }");
                } else {
                    text.append(": \"").append(new String((byte[]) value, StandardCharsets.UTF_8)).append('"');
                }
            }
        }
        return text.toString();
    }

    // Field number -> values (Long for varints and fixed numbers, byte[] for length-delimited).
    private static Map<Integer, List<Object>> fields(byte[] message) {
        Map<Integer, List<Object>> fields = new TreeMap<>();
        Reader r = new Reader(message);
        while (r.more()) {
            long key = r.varint();
            Object value;
            switch ((int) (key & 7)) {
                case 0: value = r.varint(); break;
                case 1: value = r.fixed(8); break;
                case 2: value = r.bytes((int) r.varint()); break;
                case 5: value = r.fixed(4); break;
                default: throw new IllegalArgumentException("wire type " + (key & 7));
            }
            fields.computeIfAbsent((int) (key >>> 3), k -> new ArrayList<>()).add(value);
        }
        return fields;
    }

    private static final class Reader {
        private final byte[] data;
        private int pos;

        Reader(byte[] data) {
            this.data = data;
        }

        boolean more() {
            return pos < data.length;
        }

        long varint() {
            long value = 0;
            for (int shift = 0; ; shift += 7) {
                byte b = data[pos++];
                value |= (long) (b & 0x7F) << shift;
                if ((b & 0x80) == 0) {
                    return value;
                }
            }
        }

        long fixed(int size) {
            long value = 0;
            for (int i = 0; i < size; i++) {
                value |= (long) (data[pos++] & 0xFF) << (8 * i);
            }
            return value;
        }

        byte[] bytes(int length) {
            byte[] b = Arrays.copyOfRange(data, pos, pos + length);
            pos += length;
            return b;
        }
    }

    /** The ClientInfo a scoreboard connects with (fields 1-6 and 8), length-delimited. */
    public static void writeClientInfo(OutputStream out, String id, String manufacturer, String model, String name,
                                       String versionName, int versionCode) throws IOException {
        ByteArrayOutputStream body = new ByteArrayOutputStream();
        body.write(field(1, "ScoreboardService".getBytes(StandardCharsets.UTF_8)));
        body.write(field(2, id.getBytes(StandardCharsets.UTF_8)));
        body.write(field(3, manufacturer.getBytes(StandardCharsets.UTF_8)));
        body.write(field(4, model.getBytes(StandardCharsets.UTF_8)));
        body.write(field(5, versionName.getBytes(StandardCharsets.UTF_8)));
        body.write(varintField(6, versionCode));
        body.write(field(8, name.getBytes(StandardCharsets.UTF_8)));
        writeDelimited(out, body.toByteArray());
    }

    /** A ClientMessage holding one request: 2 keep-alive ack, 3 aux positions, 4 config request. */
    public static void sendRequest(OutputStream out, int kind, byte[] body) throws IOException {
        writeDelimited(out, field(kind, body));
    }

    private static synchronized void writeDelimited(OutputStream out, byte[] body) throws IOException {
        ByteArrayOutputStream frame = new ByteArrayOutputStream();
        writeVarint(frame, body.length);
        frame.write(body);
        out.write(frame.toByteArray());
        out.flush();
    }

    public static byte[] field(int number, byte[] value) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        writeVarint(out, number << 3 | 2);
        writeVarint(out, value.length);
        out.write(value, 0, value.length);
        return out.toByteArray();
    }

    private static byte[] varintField(int number, long value) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        writeVarint(out, number << 3);
        writeVarint(out, value);
        return out.toByteArray();
    }

    // Negative ints take ten bytes, as protobuf writes int32.
    private static void writeVarint(ByteArrayOutputStream out, long value) {
        while ((value & ~0x7FL) != 0) {
            out.write((int) ((value & 0x7F) | 0x80));
            value >>>= 7;
        }
        out.write((int) value);
    }
}
