/*
 * Supplies a single shared ParserPatterns whose expressions match Spanish or English keywords in
 * fixed-width meet text. Each expression is compiled only on the first call of its getter, through
 * a Kotlin Lazy holding a static factory, and the same compiled object is returned afterwards.
 * Getter names follow the interface, not the factories, so several return expressions with
 * unrelated names. The private constructor and the static block leave INSTANCE as the only
 * instance.
 */
package app.res;

import java.util.regex.Pattern;

import braletra.timing.ParserPatterns;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.text.Regex;

public final class SwimPatterns implements ParserPatterns {
    public static final SwimPatterns INSTANCE;

    private static final Lazy separatorPattern;
    private static final Lazy recordPattern;
    private static final Lazy textLinePattern;
    private static final Lazy timeStandardPattern;
    private static final Lazy columnHeaderPattern;
    private static final Lazy entryPattern;
    private static final Lazy relayEntryPattern;
    private static final Lazy relaySwimmersPattern;
    private static final Lazy heatPattern;
    private static final Lazy alternatesPattern;
    private static final Lazy eventPattern;
    private static final Lazy meetManagerPattern;
    private static final Lazy meetNameAndDatesPattern;
    private static final Lazy meetProgramPattern;
    private static final Lazy licensePattern;
    private static final Lazy divingRegex;
    private static final Lazy relayRegex;

    /**
     * Returned unchanged by getDelimiter.
     */
    private static final String dateFormatName = "es";

    /**
     * Assigned in the static block, so it is not a compile-time constant, and reading it runs
     * class initialization. That creates INSTANCE and the Lazy holders but compiles no pattern.
     */
    public static final int LIMIT;

    static {
        INSTANCE = new SwimPatterns();

        // LazyKt.lazy uses synchronized mode by default, so concurrent first calls compile each
        // pattern only once.
        separatorPattern = LazyKt.lazy(SwimPatterns::createSeparatorPattern);
        recordPattern = LazyKt.lazy(SwimPatterns::createRecordPattern);
        textLinePattern = LazyKt.lazy(SwimPatterns::createTextLinePattern);
        timeStandardPattern = LazyKt.lazy(SwimPatterns::createTimeStandardPattern);
        columnHeaderPattern = LazyKt.lazy(SwimPatterns::createColumnHeaderPattern);
        entryPattern = LazyKt.lazy(SwimPatterns::createEntryPattern);
        relayEntryPattern = LazyKt.lazy(SwimPatterns::createRelayEntryPattern);
        relaySwimmersPattern = LazyKt.lazy(SwimPatterns::createRelaySwimmersPattern);
        heatPattern = LazyKt.lazy(SwimPatterns::createHeatPattern);
        alternatesPattern = LazyKt.lazy(SwimPatterns::createAlternatesPattern);
        eventPattern = LazyKt.lazy(SwimPatterns::createEventPattern);
        meetManagerPattern = LazyKt.lazy(SwimPatterns::createMeetManagerPattern);
        meetNameAndDatesPattern = LazyKt.lazy(SwimPatterns::createMeetNameAndDatesPattern);
        meetProgramPattern = LazyKt.lazy(SwimPatterns::createMeetProgramPattern);
        licensePattern = LazyKt.lazy(SwimPatterns::licensePattern$lambda$14);
        divingRegex = LazyKt.lazy(SwimPatterns::createDivingRegex);
        relayRegex = LazyKt.lazy(SwimPatterns::createRelayRegex);

        LIMIT = 8;
    }

    private SwimPatterns() {
    }

    private static final Pattern createSeparatorPattern() {
        // Needs at least one '=' and one more character, so a lone "=" fails a full match while
        // "==" passes.
        return Pattern.compile("=+.+");
    }

    private static final Pattern createRecordPattern() {
        // For "11-12 Pool Record: 1:02.35 Name", group 2 is 11, group 3 is 12, group 4 is "Pool
        // Record", group 5 is "1:02.35" and group 6 is "Name"; the time must be 2 to 8 characters.
        return Pattern.compile("\\s*((\\d+)\\s*[-&]\\s*(\\d+|U|O|Under|Over)\\s+)?(.+?):\\s+([0-9\\.,\\:NT]{2,8})\\s*(.+)");
    }

    private static final Pattern createTextLinePattern() {
        return Pattern.compile("\\s*(\\w.+)");
    }

    private static final Pattern createTimeStandardPattern() {
        // With the age range absent, the two \s+ runs need at least two whitespace characters, so
        // "1:05.00  AAA" matches but "1:05.00 AAA" does not.
        return Pattern.compile("\\s*([0-9\\.,\\:]{2,8})\\s+((\\d+)\\s*[-&]\\s*(\\d+|U|O))?\\s+(\\w.+)");
    }

    private static final Pattern createColumnHeaderPattern() {
        // A colon after the keyword stops a full match, so only lines that start with Equipo,
        // Nombre or School and contain no colon match.
        return Pattern.compile("\\s*(Equipo|Nombre|School)[^:]*");
    }

    private static final Pattern createEntryPattern() {
        // Flag 8 is MULTILINE, so ^ and $ work per line. Group 1 is the leading number, group 3 an
        // optional code of one of WGFMBX plus up to 3 digits, and group 5 the seed time after at
        // least two spaces.
        return Pattern.compile("^\\s+(\\d+)\\s+(.+?)? +([WGFMBX]?\\d{1,3})?\\s+(.+?)?  +([0-9\\.,\\:NT]{2,8})?.*$", 8);
    }

    private static final Pattern createRelayEntryPattern() {
        // Needs 4 to 50 whitespace characters before the time in group 6; group 5 is the quoted
        // text without its quotes.
        return Pattern.compile("\\s+(\\d+)\\s+(.+?)\\s+([WGFMBX]\\d+)?\\s+('(.*)')?\\s{4,50}([0-9\\.,\\:NT]{2,8})?.*");
    }

    private static final Pattern createRelaySwimmersPattern() {
        // Reads two swimmers per line; groups 1 to 3 are the first leg's single-digit number, name
        // and code, and groups 4 to 6 the second's.
        return Pattern.compile("\\s+(\\d)\\)\\s+(.+?)\\s+([WMBG]?\\d+)?\\s+(\\d)\\)\\s+(.+?)\\s+([WMBG]?\\d+)?\\s*");
    }

    private static final Pattern createHeatPattern() {
        // Flag 10 is CASE_INSENSITIVE plus MULTILINE. For "Heat 2 of 5 Finals Starts at 9:30 AM",
        // group 2 is 2, group 4 is 5, group 9 is "9:30" and group 10 is "AM"; without a start time
        // the rest goes to group 11.
        return Pattern.compile("((?:Serie|Heat)\\s+(\\d+)\\s+((?:de|of)\\s+(\\d+))?)\\s*((.+?)((?:Starts at|Inicia a las)\\s+(([0-9:]+)\\s+(AM|PM)))|(.*))?\\s*$",
                10);
    }

    private static final Pattern createAlternatesPattern() {
        // Flag 2 is CASE_INSENSITIVE, so "SUPLENTES" also matches.
        return Pattern.compile("(Alternates|Suplentes)", 2);
    }

    private static final Pattern createEventPattern() {
        // Group 1 allows one trailing non-space character, so "Evento 12A Mixed" gives group 1
        // "12A" and group 2 "Mixed".
        return Pattern.compile("Evento\\s+(\\d+\\S?)\\s+(.*)");
    }

    private static final Pattern createMeetManagerPattern() {
        return Pattern.compile(".*MEET MANAGER.*");
    }

    private static final Pattern createMeetNameAndDatesPattern() {
        // Both dates are optional groups, but the pattern must end with whitespace after the name
        // or dates.
        return Pattern.compile("\\s+(.+?)(?:\\s+-\\s+)*(\\d+/\\d+/\\d+)*\\s+(?:to)*\\s+(\\d+/\\d+/\\d+)*\\s+");
    }

    private static final Pattern createMeetProgramPattern() {
        // Group 2 holds the subtitle after " - ", when one is present.
        return Pattern.compile("\\s*(?:Programa de Competencias|Meet Program)\\s+(-\\s+(.+))?");
    }

    private static final Pattern licensePattern$lambda$14() {
        // Group 2 is the licensee text, matched lazily up to the marker text that group 3 starts
        // with.
        return Pattern.compile("(Licensed\\s+to\\s+|Autorizado\\s+a\\s+)(.+?)(HY-TEK.*)");
    }

    private static final Regex createDivingRegex() {
        return new Regex("DIVING");
    }

    private static final Regex createRelayRegex() {
        return new Regex("RELEVO");
    }

    /**
     * The getters map as follows: footer to alternates, team to separator, time to RELEVO, relay
     * to relay entry, session date to meet name and dates, optional line to meet manager, name to
     * DIVING, lane to relay swimmers, page header to meet program, seed time to time standard and
     * title to text line.
     */
    @Override
    public Pattern getFooterPattern() {
        return (Pattern) alternatesPattern.getValue();
    }

    @Override
    public Pattern getColumnHeaderPattern() {
        return (Pattern) columnHeaderPattern.getValue();
    }

    @Override
    public Pattern getTeamPattern() {
        return (Pattern) separatorPattern.getValue();
    }

    @Override
    public Pattern getEventHeaderPattern() {
        return (Pattern) eventPattern.getValue();
    }

    @Override
    public Pattern getEntryLinePattern() {
        return (Pattern) entryPattern.getValue();
    }

    @Override
    public Pattern getHeatPattern() {
        return (Pattern) heatPattern.getValue();
    }

    @Override
    public Regex getTimeRegex() {
        return (Regex) relayRegex.getValue();
    }

    @Override
    public Pattern getRelayPattern() {
        return (Pattern) relayEntryPattern.getValue();
    }

    @Override
    public Pattern getSessionDatePattern() {
        return (Pattern) meetNameAndDatesPattern.getValue();
    }

    @Override
    public Pattern getLicenseLinePattern() {
        return (Pattern) licensePattern.getValue();
    }

    @Override
    public Pattern getOptionalLinePattern() {
        return (Pattern) meetManagerPattern.getValue();
    }

    @Override
    public Regex getNameRegex() {
        return (Regex) divingRegex.getValue();
    }

    @Override
    public Pattern getLanePattern() {
        return (Pattern) relaySwimmersPattern.getValue();
    }

    @Override
    public Pattern getPageHeaderPattern() {
        return (Pattern) meetProgramPattern.getValue();
    }

    @Override
    public String getDelimiter() {
        return dateFormatName;
    }

    @Override
    public Pattern getSeedTimePattern() {
        return (Pattern) timeStandardPattern.getValue();
    }

    @Override
    public Pattern getTitlePattern() {
        return (Pattern) textLinePattern.getValue();
    }

    @Override
    public Pattern getRecordPattern() {
        return (Pattern) recordPattern.getValue();
    }
}
