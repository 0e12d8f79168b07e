/*
 * Parses the text content of a meet file into a MeetSessionList, made of the meet's name, licensed
 * team and dates plus one MeetSession per session header. A Scanner reads the content one line at
 * a time. It skips to the license line, then reads an optional line and a meet/date line if they
 * come next. It then loops: skip to each session header, read the following day-of-meet start
 * time, and scan up to the next header for finish times and team entry lines. Entry lines update a
 * team-name-to-code map, which is saved through the TimingController when it changed. The local
 * patterns compile lazily, and the rest come from the ParserPatterns held in patterns.
 */
package braletra.timing;

import app.res.MeetPatterns;
import app.res.MeetSession;
import app.res.MeetSessionList;

import app.race.proto.FileData;

import logging.Log;

import java.io.ByteArrayInputStream;
import java.nio.charset.Charset;
import java.time.LocalDate;
import java.time.LocalTime;
import java.time.format.DateTimeFormatter;
import java.time.format.DateTimeParseException;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Locale;
import java.util.Map;
import java.util.Scanner;
import java.util.regex.MatchResult;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.io.CloseableKt;
import kotlin.jvm.internal.Intrinsics;
import kotlin.text.Charsets;
import kotlin.text.Regex;
import kotlin.text.RegexOption;
import kotlin.text.StringsKt;

public final class ResultParser {

    public final static ResultParser INSTANCE = new ResultParser();

    /**
     * Supplies the license-line, optional-line and session-date patterns. Session, day, finish and
     * entry lines use this class's own patterns.
     */
    private static ParserPatterns patterns = MeetPatterns.INSTANCE;
    private static final Lazy licensePattern$delegate = LazyKt.lazy(() -> createLicensePattern());
    private static final Lazy sessionPattern$delegate = LazyKt.lazy(() -> createSessionPattern());
    private static final Lazy dayOfMeetPattern$delegate = LazyKt.lazy(() -> createDayOfMeetPattern());
    private static final Lazy finishTimePattern$delegate = LazyKt.lazy(() -> createFinishTimePattern());
    private static final Lazy entryPattern$delegate = LazyKt.lazy(() -> createEntryPattern());
    private static final Lazy eventPattern$delegate = LazyKt.lazy(() -> createEventPattern());
    public static final int $stable;

    static {
        $stable = 8;
    }

    private static final Pattern createLicensePattern() {
        // Flag 2 is CASE_INSENSITIVE. Group 1 is the English or Spanish prefix, and group 2 is the
        // run of words that each end in whitespace.
        return Pattern.compile("(Licensed\\s+to\\s+|Autorizado\\s+a\\s+)((\\S+\\s)+)\\s*(?:HY-TEK.*)?", 2);
    }

    private static final Pattern createSessionPattern() {
        // For "Session: 3 Morning Swim", group 1 is "3" and group 2 is "Morning Swim".
        return Pattern.compile("\\s*(?:Session|Sesión):\\s+(\\d+)\\s+(.+)", 2);
    }

    private static final Pattern createDayOfMeetPattern() {
        // For "Day of Meet: 2 Starts at 9:30 AM", group 1 is "2" and group 2 is "9:30 AM".
        return Pattern.compile("\\s*(?:Day of Meet|Día de Competencia):\\s+(\\d+)\\s+(?:Starts at|Inicia a las)\\s+([\\d:]+\\s+(AM|PM))(.*)", 2);
    }

    private static final Pattern createFinishTimePattern() {
        // Group 1 is the finish time with its AM/PM marker.
        return Pattern.compile("\\s*(?:Finish Time|Tiempo de Llegada)\\s+([\\d:]+\\s+(AM|PM))\\s*", 2);
    }

    private static final Pattern createEntryPattern() {
        // Flag 10 is CASE_INSENSITIVE|MULTILINE. For "ABC  Blue Fins Swim  12  34", group 1 is
        // "ABC", group 2 is "Blue Fins Swim " (trimmed later), and the two trailing numbers are
        // required but not read.
        return Pattern.compile("^(\\S{2,5})\\s{2,}((\\S+\\s)+)\\s+(\\d+)\\s+(\\d+)\\s*$", 10);
    }

    private static final Pattern createEventPattern() {
        return Pattern.compile("(Prelims|Finals)\\s+(\\d+)\\s+(([\\w&\\-]+\\s)+)\\s+(\\d+)\\s+(\\d+)\\s+([\\d:]+\\s+(AM|PM))", 2);
    }

    private final Pattern getDayOfMeetPattern() {
        Object value = dayOfMeetPattern$delegate.getValue();
        Intrinsics.checkNotNullExpressionValue(value, "getValue(...)");
        return (Pattern) value;
    }

    private final Pattern getFinishTimePattern() {
        Object value = finishTimePattern$delegate.getValue();
        Intrinsics.checkNotNullExpressionValue(value, "getValue(...)");
        return (Pattern) value;
    }

    private final Pattern getLicensePattern() {
        Object value = licensePattern$delegate.getValue();
        Intrinsics.checkNotNullExpressionValue(value, "getValue(...)");
        return (Pattern) value;
    }

    private final Pattern getSessionPattern() {
        Object value = sessionPattern$delegate.getValue();
        Intrinsics.checkNotNullExpressionValue(value, "getValue(...)");
        return (Pattern) value;
    }

    private final Pattern getEntryPattern() {
        Object value = entryPattern$delegate.getValue();
        Intrinsics.checkNotNullExpressionValue(value, "getValue(...)");
        return (Pattern) value;
    }

    public static MeetSessionList parse$default(ResultParser parser, FileData file, TimingController app, Map teamMappings, int mask, Object marker) {
        // Bridge for a defaulted third argument: when bit value 4 of mask is set, teamMappings is
        // replaced with null. Other bits and marker are not read.
        return parser.parse(file, app, (mask & 4) != 0 ? null : teamMappings);
    }

    private final boolean skipUntilMatch(Scanner scanner, Pattern pattern) {
        // hasNext(pattern) tests the whole next line. Each non-matching line is consumed and
        // logged. It returns true with the matching line still unread, or false once input is
        // exhausted.
        while (!scanner.hasNext(pattern)) {
            if (!scanner.hasNext()) {
                return false;
            }
            String s = scanner.next();
            Log.INSTANCE.log(s);
        }
        return true;
    }

    /**
     * Uses find, so the pattern may match anywhere in a line. Every line read, including the
     * matching one, is consumed; it stops before a session header, finish-time or entry line.
     */
    private final Matcher findNextMatch(Scanner scanner, Pattern pattern) {
        while (scanner.hasNext() && !scanner.hasNext(this.getSessionPattern())
                && !scanner.hasNext(this.getFinishTimePattern()) && !scanner.hasNext(this.getEntryPattern())) {
            Matcher matcher = pattern.matcher(scanner.next());
            if (matcher.find()) {
                return matcher;
            }
        }
        // Null means input ended or a stop line came first, and the lines read before that are
        // still consumed.
        return null;
    }

    /**
     * Returns the parsed sessions, or null if the team mappings cannot be fetched or parsing
     * throws an Exception.
     */
    public final MeetSessionList parse(FileData file, TimingController app, Map teamMappingParam) {
        Intrinsics.checkNotNullParameter(file, "file");
        String content = file.getContent();
        Intrinsics.checkNotNullExpressionValue(content, "getContent(...)");
        Charset charset = Charsets.UTF_8;
        // The logged length counts UTF-8 bytes, not characters.
        byte[] bytes = content.getBytes(charset);
        Intrinsics.checkNotNullExpressionValue(bytes, "getBytes(...)");
        Log.INSTANCE.debug("content length = " + bytes.length);
        Map teamMapping;
        try {
            // The mapping source is chosen in order: the app's map, then the parameter, then a new
            // empty map. An exception from the app aborts the whole parse with null.
            teamMapping = app != null ? app.getTeamMappings() : null;
            if (teamMapping == null) {
                teamMapping = teamMappingParam;
                if (teamMappingParam == null) {
                    teamMapping = new LinkedHashMap();
                }
            }
        } catch (Exception exception) {
            return null;
        }
        ByteArrayInputStream bais = new ByteArrayInputStream(bytes);
        try {
            Scanner scanner = new Scanner(bais);
            // Tokens are whole lines, ended by CRLF or LF.
            scanner.useDelimiter("\r?\n");
            // Today's date stays as the base date unless a start date parses.
            LocalDate baseDate = LocalDate.now();
            String licenseTeam = "";
            boolean isSpanish = false;
            if (scanner.hasNext()) {
                Pattern licensePattern = this.getLicensePattern();
                // With no license line, skipUntilMatch consumes all input, so the result has no
                // sessions and an empty license team.
                if (skipUntilMatch(scanner, licensePattern)) {
                    Pattern licensePattern2 = patterns.getLicenseLinePattern();
                    // The line is consumed with ParserPatterns' license-line pattern, and that
                    // pattern's groups supply the team and prefix. If it rejects the line, next
                    // throws and the outer catch returns null.
                    scanner.next(licensePattern2);
                    MatchResult licenseMatch = scanner.match();
                    String licenseTeamField = licenseMatch.group(2);
                    Intrinsics.checkNotNullExpressionValue(licenseTeamField, "group(...)");
                    licenseTeam = StringsKt.trim(licenseTeamField).toString();
                    String licensePrefix = licenseMatch.group(1);
                    if (licensePrefix != null) {
                        // A prefix containing "Autorizado" in any case makes date parsing try the
                        // day/month order first.
                        isSpanish = new Regex("Autorizado", RegexOption.IGNORE_CASE).containsMatchIn(licensePrefix);
                    }
                }
            }

            // Skipped only when it is the very next line.
            if (scanner.hasNext(patterns.getOptionalLinePattern())) {
                scanner.next(patterns.getOptionalLinePattern());
            }
            String meetName = "";
            String dateStartString = "";
            String dateEndString = "";
            // Read only if it is the next line. Group 1 is the meet name, group 2 the start date,
            // and group 3, when the pattern has it, the end date.
            if (scanner.hasNext(patterns.getSessionDatePattern())) {
                scanner.next(patterns.getSessionDatePattern());
                MatchResult dateMatch = scanner.match();
                meetName = dateMatch.group(1);
                try {
                    dateStartString = dateMatch.group(2);
                    // groupCount is fixed by the pattern, so group 3 can still be null when that
                    // part did not match.
                    if (dateMatch.groupCount() > 2) {
                        dateEndString = dateMatch.group(3);
                    } else {
                        dateEndString = "";
                    }
                    Intrinsics.checkNotNull(dateStartString);
                    // An unparsable start date keeps today as the base date but keeps the raw
                    // strings.
                    LocalDate parsedStartDate = ParserPatterns.Companion.parseDate(dateStartString, isSpanish);
                    if (parsedStartDate != null) {
                        baseDate = parsedStartDate;
                    }
                    if (dateStartString == null) {
                        dateEndString = "";
                    }
                    // Without an end date the start date is used for both
                    if (dateEndString == null || StringsKt.isBlank(dateEndString)) {
                        if (dateStartString != null && !StringsKt.isBlank(dateStartString)) {
                            dateEndString = dateStartString;
                        }
                    }
                } catch (Exception exception) {
                    Log.INSTANCE.log("sessiondate error");
                }
            }

            ArrayList sessionList = new ArrayList(10);
            // Locale.US fixes the AM/PM text. The formatter is case-sensitive, so a lowercase "am"
            // accepted by the case-insensitive patterns fails to parse and the default time stays.
            DateTimeFormatter timePatternFormatter = DateTimeFormatter.ofPattern("h:mm a", Locale.US);
            boolean teamMappingChanged = false;
            while (true) {
                Pattern sessionPattern = this.getSessionPattern();
                // End of input: mappings are saved only if some entry changed them and an app
                // exists, then the result is built.
                if (!skipUntilMatch(scanner, sessionPattern)) {
                    if (teamMappingChanged && app != null) {
                        app.saveTeamMappings();
                    }
                    LocalDate localDate = baseDate;
                    Intrinsics.checkNotNullExpressionValue(localDate, "element");
                    String startString = dateStartString == null ? "" : dateStartString;
                    String endString = dateEndString == null ? "" : dateEndString;
                    MeetSessionList session = new MeetSessionList(meetName, licenseTeam, localDate, startString, endString, sessionList);
                    try {
                        CloseableKt.closeFinally(bais, null);
                        return session;
                    } catch (Exception exception) {
                        return null;
                    }
                }
                Pattern sessionPattern2 = this.getSessionPattern();
                scanner.next(sessionPattern2);
                MatchResult sessionMatch = scanner.match();
                String sessionNumberText = sessionMatch.group(1);
                Intrinsics.checkNotNullExpressionValue(sessionNumberText, "group(...)");
                // A digit run too long for an int throws here, and the outer catch turns that into
                // a null result.
                int sessionNumber = Integer.parseInt(sessionNumberText);
                String sessionNameText = sessionMatch.group(2);
                Intrinsics.checkNotNullExpressionValue(sessionNameText, "group(...)");
                String sessionName = StringsKt.trim(sessionNameText).toString();
                // Defaults of 09:00–17:00 are used when no day line or finish time parses.
                LocalTime officialBeginTime = LocalTime.of(9, 0);
                LocalTime officialEndTime = LocalTime.of(17, 0);
                // Stays 0 when no day-of-meet line precedes the session's other lines.
                int dayNumber = 0;
                // This stops before a finish-time or entry line, which the loop below reads, and
                // before the next session header, which then begins a session of its own.
                Matcher dayMatch = findNextMatch(scanner, this.getDayOfMeetPattern());
                if (dayMatch != null) {
                    String dayNumberText = dayMatch.group(1);
                    if (dayNumberText != null) {
                        dayNumber = Integer.parseInt(dayNumberText);
                    }
                    String startTimeString = dayMatch.group(2);
                    if (startTimeString == null) {
                        startTimeString = "";
                    }
                    try {
                        // A time that does not parse keeps the 09:00 default.
                        officialBeginTime = LocalTime.parse(startTimeString, timePatternFormatter);
                    } catch (DateTimeParseException e) {
                    }
                }

                // Consumes the session's remaining lines until the next session header, which
                // stays unread for the outer loop, or until input ends.
                while (true) {
                    if (!scanner.hasNext()) {
                        break;
                    }
                    Pattern sessionPattern3 = this.getSessionPattern();
                    if (scanner.hasNext(sessionPattern3)) {
                        break;
                    }
                    Pattern finishTimePattern = this.getFinishTimePattern();
                    // A later finish line overwrites an earlier one, and an unparsable time keeps
                    // the previous value.
                    if (scanner.hasNext(finishTimePattern)) {
                        Pattern finishTimePattern2 = this.getFinishTimePattern();
                        scanner.next(finishTimePattern2);
                        MatchResult finishMatch = scanner.match();
                        String finishTimeString = finishMatch.group(1);
                        try {
                            officialEndTime = LocalTime.parse(finishTimeString, timePatternFormatter);
                        } catch (DateTimeParseException parseException) {
                        }
                        continue;
                    }
                    Pattern entryPattern = this.getEntryPattern();
                    if (scanner.hasNext(entryPattern)) {
                        Pattern entryPattern2 = this.getEntryPattern();
                        scanner.next(entryPattern2);
                        MatchResult entryMatch = scanner.match();
                        try {
                            String teamCode = entryMatch.group(1);
                            String teamNameField = entryMatch.group(2);
                            Intrinsics.checkNotNullExpressionValue(teamNameField, "group(...)");
                            String teamName = StringsKt.trim(teamNameField).toString();
                            boolean teamAlreadyMapped;
                            // The map is keyed by trimmed team name. For example, if it holds
                            // "Blue Fins"→"BF" and the line has code "BFS", the entry is replaced
                            // and the map is marked changed.
                            if (teamMapping.get(teamName) != null) {
                                teamAlreadyMapped = Intrinsics.areEqual(teamMapping.get(teamName), teamCode);
                            } else {
                                teamAlreadyMapped = false;
                            }
                            if (!teamAlreadyMapped) {
                                teamMappingChanged = true;
                                teamMapping.put(teamName, teamCode);
                            }
                            Log.INSTANCE.log("team " + teamCode + " " + teamName);
                        } catch (Exception exception) {
                            Log.INSTANCE.logError(exception);
                        }
                    } else {
                        // Any other line is discarded.
                        scanner.next();
                    }
                }

                Log.INSTANCE.log("session name " + sessionName);
                Intrinsics.checkNotNullExpressionValue(officialBeginTime, "element");
                // Each session is built only after all its lines are read, and sessions are
                // appended in file order.
                MeetSession sessionEntry = new MeetSession(sessionNumber, sessionName, dayNumber, officialBeginTime, officialEndTime);
                sessionList.add(sessionEntry);
            }
        } catch (Throwable throwable) {
            try {
                CloseableKt.closeFinally(bais, throwable);
                throw throwable;
            } catch (Exception exception) {
                return null;
            }
        }
    }

    private ResultParser() {
    }

}
