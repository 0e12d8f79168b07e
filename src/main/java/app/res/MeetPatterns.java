/*
 * Singleton ParserPatterns implementation that supplies compiled regular expressions for reading
 * the lines of a text meet program, mostly java.util.regex Pattern objects plus two Kotlin Regex
 * values. Each pattern sits in a Kotlin Lazy created in the static block; it is compiled on the
 * first getter call and reused after that. Several getters return a field whose name differs from
 * the getter's, so follow the getter-to-field mapping when changing a pattern.
 */
package app.res;

import java.util.regex.Pattern;

import braletra.timing.ParserPatterns;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.jvm.internal.Intrinsics;
import kotlin.text.Regex;

public final class MeetPatterns implements ParserPatterns {
    public static final MeetPatterns INSTANCE = new MeetPatterns();
    private static final String LANGUAGE = "en";
    /**
     * LazyKt.lazy uses Kotlin's default synchronized mode, so each pattern is compiled once even
     * when several threads request it first.
     */
    private static final Lazy alternatesPattern;
    private static final Lazy dividerPattern;
    private static final Lazy divingEvent;
    private static final Lazy entryPattern;
    private static final Lazy eventHeaderPattern;
    private static final Lazy eventPattern;
    private static final Lazy headerPattern;
    private static final Lazy heatPattern;
    private static final Lazy licensePattern;
    private static final Lazy meetManagerPattern;
    private static final Lazy meetProgramPattern;
    private static final Lazy pairedEntryPattern;
    private static final Lazy relayEntryPattern;
    private static final Lazy relayEvent;
    private static final Lazy sessionPattern;
    private static final Lazy textPattern;
    private static final Lazy timePattern;
    public static final int STABILITY;

    private static final Pattern createAlternatesPattern() {
        // Flag 2 is Pattern.CASE_INSENSITIVE, so "ALTERNATES" also matches.
        return Pattern.compile("(Alternates)", 2);
    }

    private static final Pattern createDividerPattern() {
        // Needs at least one '=' followed by at least one more character: "==" matches, but a lone
        // "=" does not.
        return Pattern.compile("=+.+");
    }

    private static final Regex createDivingEvent() {
        return new Regex("DIVING");
    }

    private static final Pattern createEventPattern() {
        // Example: "Event 12A  Girls 50 Free" gives group 1 "12A" (digits plus one optional
        // non-space character) and group 2 "Girls 50 Free".
        return Pattern.compile("Event\\s+(\\d+\\S?)\\s+(.*)");
    }

    private static final Pattern createHeaderPattern() {
        // Case-sensitive; [^:]* stops the match before any colon that follows the keyword.
        return Pattern.compile("\\s*(Team|Name|School)[^:]*");
    }

    private static final Pattern createHeatPattern() {
        // Flag 10 is CASE_INSENSITIVE | MULTILINE. Example: "Heat 2 of 5 Starts at 10:30 AM" gives
        // group 2 "2", group 4 "5", group 9 "10:30" and group 10 "AM". At least one whitespace
        // character must follow the heat number.
        return Pattern.compile("((?:Serie|Heat)\\s+(\\d+)\\s+((?:de|of)\\s+(\\d+))?)\\s*((.+?)((?:Starts at )(([0-9:]+)\\s+(AM|PM)))|(.*))?\\s*$",
                10);
    }

    private static final Pattern createEntryPattern() {
        // Flag 8 is MULTILINE, and the line must start with whitespace. Group 1 is a number. Group
        // 3 is an optional 1 to 3 digit code with an optional W, G, F, M, B or X prefix. Group 5
        // is an optional 2 to 8 character run of digits, '.', ',', ':', 'N' or 'T', preceded by at
        // least two spaces.
        return Pattern.compile("^\\s+(\\d+)\\s+(.+?)? +([WGFMBX]?\\d{1,3})?\\s+(.+?)?  +([0-9\\.,\\:NT]{2,8})?.*$", 8);
    }

    private static final Pattern createLicensePattern() {
        return Pattern.compile("(Licensed\\s+to\\s+|Autorizado\\s+a\\s+)(.+?)(HY-TEK.*)?");
    }

    private static final Pattern createMeetManagerPattern() {
        return Pattern.compile(".*MEET MANAGER.*");
    }

    private static final Pattern createMeetProgramPattern() {
        // Group 2 is the text after "- ", and it is present only when the dash comes after at
        // least one whitespace character following "Program".
        return Pattern.compile("\\s*Meet Program\\s+(-\\s+(.+))?");
    }

    private static final Pattern createSessionPattern() {
        return Pattern.compile("^\\s+(.+?)(?:\\s+-\\s+)*(\\d+[./-]\\d+[./-]\\d+)*\\s+(?:to)*\\s+(\\d+[./-]\\d+[./-]\\d+)*\\s+$",
                8);
    }

    private static final Pattern createTextPattern() {
        return Pattern.compile("\\s*(\\w.+)");
    }

    private static final Pattern createEventHeaderPattern() {
        // Flag 2 makes Under and Over case-insensitive. Example: "10 & Under Qual: 35.20 B" gives
        // group 2 "10", group 3 "Under", group 4 "Qual", group 5 "35.20" and group 6 "B".
        return Pattern.compile("\\s*((\\d+)\\s*[-&]\\s*(\\d+|U|O|Under|Over)\\s+)?(.+?):\\s+([0-9\\.,\\:NT]{2,8})\\s*(.+)",
                2);
    }

    private static final Pattern createPairedEntryPattern() {
        // Matches two entries on one line; each is a single digit and ')' followed by non-digit
        // text and an optional code. Example: "  1) AAA W12   2) BBB M11" gives groups "1", "AAA",
        // "W12", "2", "BBB" and "M11".
        return Pattern.compile("^\\s+(\\d)\\)\\s+(\\D+?)\\s*([WMBG]?\\d+)?\\s+(\\d)\\)\\s+(\\D+?)\\s*([WMBG]?\\d+)?\\s*$",
                8);
    }

    private static final Regex createRelayEvent() {
        return new Regex("RELAY");
    }

    private static final Pattern createTimePattern() {
        // Example: "35.20 11-12 B" gives group 1 "35.20", groups 3 and 4 "11" and "12", and group
        // 5 "B". Without the age range, the time and the word must be separated by at least two
        // whitespace characters.
        return Pattern.compile("\\s*([0-9\\.,\\:]{2,8})\\s+((\\d+)\\s*[-&]\\s*(\\d+|U|O))?\\s+(\\w+)");
    }

    private static final Pattern createRelayEntryPattern() {
        // Group 5 is the text inside single quotes. The optional time in group 6 must follow a run
        // of 4 to 50 whitespace characters.
        return Pattern.compile("\\s+(\\d+)\\s+(.+?)\\s+([WGFMBX]\\d+)?\\s+('(.*)')?\\s{4,50}([0-9\\.,\\:NT]{2,8})?.*");
    }

    @Override
    public Pattern getFooterPattern() {
        Object value = alternatesPattern.getValue();
        Intrinsics.checkNotNullExpressionValue(value, "getValue(...)");
        return (Pattern) value;
    }

    @Override
    public Pattern getColumnHeaderPattern() {
        Object value = headerPattern.getValue();
        Intrinsics.checkNotNullExpressionValue(value, "getValue(...)");
        return (Pattern) value;
    }

    @Override
    public Pattern getTeamPattern() {
        // Returns the '=' divider pattern.
        Object value = dividerPattern.getValue();
        Intrinsics.checkNotNullExpressionValue(value, "getValue(...)");
        return (Pattern) value;
    }

    @Override
    public Pattern getEventHeaderPattern() {
        // Returns the "Event <number>" pattern, not eventHeaderPattern.
        Object value = eventPattern.getValue();
        Intrinsics.checkNotNullExpressionValue(value, "getValue(...)");
        return (Pattern) value;
    }

    @Override
    public Pattern getEntryLinePattern() {
        Object value = entryPattern.getValue();
        Intrinsics.checkNotNullExpressionValue(value, "getValue(...)");
        return (Pattern) value;
    }

    @Override
    public Pattern getHeatPattern() {
        Object value = heatPattern.getValue();
        Intrinsics.checkNotNullExpressionValue(value, "getValue(...)");
        return (Pattern) value;
    }

    @Override
    public Regex getTimeRegex() {
        // Returns the Kotlin Regex that matches "RELAY".
        return (Regex) relayEvent.getValue();
    }

    @Override
    public Pattern getRelayPattern() {
        Object value = relayEntryPattern.getValue();
        Intrinsics.checkNotNullExpressionValue(value, "getValue(...)");
        return (Pattern) value;
    }

    @Override
    public Pattern getSessionDatePattern() {
        Object value = sessionPattern.getValue();
        Intrinsics.checkNotNullExpressionValue(value, "getValue(...)");
        return (Pattern) value;
    }

    @Override
    public Pattern getLicenseLinePattern() {
        Object value = licensePattern.getValue();
        Intrinsics.checkNotNullExpressionValue(value, "getValue(...)");
        return (Pattern) value;
    }

    @Override
    public Pattern getOptionalLinePattern() {
        Object value = meetManagerPattern.getValue();
        Intrinsics.checkNotNullExpressionValue(value, "getValue(...)");
        return (Pattern) value;
    }

    @Override
    public Regex getNameRegex() {
        // Returns the Kotlin Regex that matches "DIVING".
        return (Regex) divingEvent.getValue();
    }

    @Override
    public Pattern getLanePattern() {
        Object value = pairedEntryPattern.getValue();
        Intrinsics.checkNotNullExpressionValue(value, "getValue(...)");
        return (Pattern) value;
    }

    @Override
    public Pattern getPageHeaderPattern() {
        Object value = meetProgramPattern.getValue();
        Intrinsics.checkNotNullExpressionValue(value, "getValue(...)");
        return (Pattern) value;
    }

    @Override
    public String getDelimiter() {
        // Returns the LANGUAGE constant "en".
        return LANGUAGE;
    }

    @Override
    public Pattern getSeedTimePattern() {
        Object value = timePattern.getValue();
        Intrinsics.checkNotNullExpressionValue(value, "getValue(...)");
        return (Pattern) value;
    }

    @Override
    public Pattern getTitlePattern() {
        Object value = textPattern.getValue();
        Intrinsics.checkNotNullExpressionValue(value, "getValue(...)");
        return (Pattern) value;
    }

    @Override
    public Pattern getRecordPattern() {
        // Returns eventHeaderPattern, the age range, label and time pattern.
        Object value = eventHeaderPattern.getValue();
        Intrinsics.checkNotNullExpressionValue(value, "getValue(...)");
        return (Pattern) value;
    }

    private MeetPatterns() {
    }

    static {
        // INSTANCE is already assigned by its field initializer when this block runs. Each lambda
        // only names its factory, so no pattern is compiled here.
        dividerPattern = LazyKt.lazy(() -> createDividerPattern());
        eventHeaderPattern = LazyKt.lazy(() -> createEventHeaderPattern());
        textPattern = LazyKt.lazy(() -> createTextPattern());
        timePattern = LazyKt.lazy(() -> createTimePattern());
        headerPattern = LazyKt.lazy(() -> createHeaderPattern());
        entryPattern = LazyKt.lazy(() -> createEntryPattern());
        relayEntryPattern = LazyKt.lazy(() -> createRelayEntryPattern());
        pairedEntryPattern = LazyKt.lazy(() -> createPairedEntryPattern());
        heatPattern = LazyKt.lazy(() -> createHeatPattern());
        alternatesPattern = LazyKt.lazy(() -> createAlternatesPattern());
        eventPattern = LazyKt.lazy(() -> createEventPattern());
        meetManagerPattern = LazyKt.lazy(() -> createMeetManagerPattern());
        sessionPattern = LazyKt.lazy(() -> createSessionPattern());
        meetProgramPattern = LazyKt.lazy(() -> createMeetProgramPattern());
        licensePattern = LazyKt.lazy(() -> createLicensePattern());
        divingEvent = LazyKt.lazy(() -> createDivingEvent());
        relayEvent = LazyKt.lazy(() -> createRelayEvent());
        STABILITY = 8;
    }

}
