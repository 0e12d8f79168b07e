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

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.Socket;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import standin.Wire;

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
        String id = System.getProperty("scoreboard.id", "00:11:22:33:44:55");
        try (Socket socket = Wire.connect("scoreboard.app", "scoreboard")) {
            OutputStream out = socket.getOutputStream();
            writeClientInfo(out, id, System.getProperty("scoreboard.manufacturer", "Stand-in"),
                System.getProperty("scoreboard.model", "Scoreboard"), System.getProperty("scoreboard.name", ""),
                System.getProperty("scoreboard.version", "1.0"), Integer.getInteger("scoreboard.versionCode", 1));
            int rssi = Integer.getInteger("scoreboard.rssi", -50);
            Wire.run(args, "scoreboard", () -> printMessages(socket, out, rssi), w -> {
                switch (w[0]) {
                    case "aux": {
                        ByteArrayOutputStream positions = new ByteArrayOutputStream();
                        for (int i = 1; i < w.length; i++) {
                            Wire.writeVarint(positions, Integer.parseInt(w[i]));
                        }
                        sendRequest(out, 3, Wire.field(1, positions.toByteArray()));
                        return true;
                    }
                    case "config":
                        sendRequest(out, 4, Wire.field(1, id));
                        return true;
                    default:
                        return false;
                }
            });
        }
    }

    private static void printMessages(Socket socket, OutputStream out, int rssi) {
        try {
            InputStream in = socket.getInputStream();
            byte[] message;
            while ((message = Wire.readDelimited(in)) != null) {
                String text = format("ServerMessage", message);
                System.out.println("app: " + text);
                if (text.startsWith("keepAlive")) {
                    sendRequest(out, 2, Wire.varintField(1, rssi));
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
    private static List<String> urls(byte[] message) throws IOException {
        List<String> urls = new ArrayList<>();
        Map<Integer, List<Object>> top = Wire.fields(message);
        for (Object program : top.getOrDefault(5, List.of())) {
            for (Object url : Wire.fields((byte[]) program).getOrDefault(3, List.of())) {
                urls.add(new String((byte[]) url, StandardCharsets.UTF_8));
            }
        }
        for (Object update : top.getOrDefault(10, List.of())) {
            Map<Integer, List<Object>> f = Wire.fields((byte[]) update);
            urls.add("http://" + Wire.text(f, 1) + ":" + f.getOrDefault(2, List.of(0L)).get(0) + Wire.text(f, 3));
        }
        urls.removeIf(url -> !url.startsWith("http"));
        return urls;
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

    /** A message as "name { field: value ... }", nested messages in braces, text quoted. */
    public static String format(String type, byte[] message) throws IOException {
        StringBuilder text = new StringBuilder();
        Map<Integer, String> names = FIELDS.getOrDefault(type, Map.of());
        for (Map.Entry<Integer, List<Object>> field : Wire.fields(message).entrySet()) {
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
                    List<String> values = new ArrayList<>();
                    for (long v : Wire.varints((byte[]) value)) {
                        values.add(String.valueOf((int) v));
                    }
                    text.append(": [").append(String.join(", ", values)).append(']');
                } else if (sub != null) {
                    text.append(" { ").append(format(sub, (byte[]) value)).append(" }");
                } else {
                    text.append(": \"").append(new String((byte[]) value, StandardCharsets.UTF_8)).append('"');
                }
            }
        }
        return text.toString();
    }

    /** The ClientInfo a scoreboard connects with (fields 1-6 and 8), length-delimited. */
    public static void writeClientInfo(OutputStream out, String id, String manufacturer, String model, String name,
                                       String versionName, int versionCode) throws IOException {
        Wire.writeSelector(out, "ScoreboardService", id, Wire.field(3, manufacturer), Wire.field(4, model),
            Wire.field(5, versionName), Wire.varintField(6, versionCode), Wire.field(8, name));
    }

    /** A ClientMessage holding one request: 2 keep-alive ack, 3 aux positions, 4 config request. */
    public static void sendRequest(OutputStream out, int kind, byte[] body) throws IOException {
        Wire.writeDelimited(out, Wire.field(kind, body));
    }
}
