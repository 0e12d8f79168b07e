/*
 * Declares the regular expressions and the delimiter that a meet-document parser reads from, and
 * attaches a shared DateParser singleton. DateParser turns date text into a LocalDate by trying a
 * fixed list of formatters in order. Each formatter reads two-digit years against base 2000, and
 * the first formatter that succeeds supplies the result. It also compiles two auxiliary patterns
 * lazily on first access.
 */
package braletra.timing;

import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.time.format.DateTimeFormatterBuilder;
import java.time.format.SignStyle;
import java.time.temporal.ChronoField;
import java.util.regex.Pattern;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.jvm.internal.Intrinsics;
import kotlin.text.Regex;

public interface ParserPatterns {
    /**
     * Exposes the DateParser singleton as a constant on the interface, reachable as
     * ParserPatterns.Companion.
     */
    public DateParser Companion = DateParser.INSTANCE;

    Pattern getPageHeaderPattern();

    Pattern getColumnHeaderPattern();

    Pattern getEntryLinePattern();

    Regex getNameRegex();

    Pattern getRelayPattern();

    Pattern getSessionDatePattern();

    Pattern getLicenseLinePattern();

    Pattern getOptionalLinePattern();

    Regex getTimeRegex();

    Pattern getRecordPattern();

    Pattern getTeamPattern();

    String getDelimiter();

    Pattern getSeedTimePattern();

    Pattern getFooterPattern();

    Pattern getTitlePattern();

    Pattern getEventHeaderPattern();

    Pattern getHeatPattern();

    Pattern getLanePattern();

    /**
     * Stateless singleton; all formatters and patterns are static and shared.
     */
    public final class DateParser {
        static final DateParser INSTANCE = new DateParser();
        private static final DateTimeFormatter dateTimeFormatter_HT_us;
        private static final DateTimeFormatter dateTimeFormatter_HT_iso;
        private static final DateTimeFormatter dateTimeFormatter_HT_eu;
        private static final DateTimeFormatter dateTimeFormatter_HT_es;
        /**
         * Lazy holders compile their pattern on the first getter call, not at class load.
         */
        private static final Lazy separatorPattern$delegate;
        private static final Lazy meetProgramPattern$delegate;

        private static final Pattern createMeetProgramPattern() {
            // The leading [\s\S]* also spans line breaks. The trailing .* does not, so when this
            // pattern is matched against a whole string, nothing after the phrase may contain a
            // newline.
            return Pattern.compile("[\\s\\S]*(Meet Program|Programa).*");
        }

        /**
         * Any exception, including DateTimeParseException, becomes null so that parseDate can fall
         * through to the next format.
         */
        private final LocalDate parseDateOrNull(String value, DateTimeFormatter formatter) {
            try {
                return LocalDate.parse(value, formatter);
            } catch (Exception e) {
                return null;
            }
        }

        static {
            // US month/day/year. Month and day take 1–2 digits, and the year takes 2–4 digits with
            // base 2000, so "3/7/24" and "3/7/2024" both give 2024-03-07.
            dateTimeFormatter_HT_us = new DateTimeFormatterBuilder().appendValue(ChronoField.MONTH_OF_YEAR, 1, 2, SignStyle.NOT_NEGATIVE).appendLiteral('/').appendValue(ChronoField.DAY_OF_MONTH, 1, 2, SignStyle.NOT_NEGATIVE).appendLiteral('/').appendValueReduced(ChronoField.YEAR, 2, 4, 2000).toFormatter();
            // Year-month-day with dashes, so "24-3-7" gives 2024-03-07.
            dateTimeFormatter_HT_iso = new DateTimeFormatterBuilder().appendValueReduced(ChronoField.YEAR, 2, 4, 2000).appendLiteral('-').appendValue(ChronoField.MONTH_OF_YEAR, 1, 2, SignStyle.NOT_NEGATIVE).appendLiteral('-').appendValue(ChronoField.DAY_OF_MONTH, 1, 2, SignStyle.NOT_NEGATIVE).toFormatter();
            // Day.month.year with dots, so "7.3.24" gives 2024-03-07.
            dateTimeFormatter_HT_eu = new DateTimeFormatterBuilder().appendValue(ChronoField.DAY_OF_MONTH, 1, 2, SignStyle.NOT_NEGATIVE).appendLiteral('.').appendValue(ChronoField.MONTH_OF_YEAR, 1, 2, SignStyle.NOT_NEGATIVE).appendLiteral('.').appendValueReduced(ChronoField.YEAR, 2, 4, 2000).toFormatter();
            // Same layout as the US formatter with day and month swapped, so "7/3/24" gives 7
            // March 2024.
            dateTimeFormatter_HT_es = new DateTimeFormatterBuilder().appendValue(ChronoField.DAY_OF_MONTH, 1, 2, SignStyle.NOT_NEGATIVE).appendLiteral('/').appendValue(ChronoField.MONTH_OF_YEAR, 1, 2, SignStyle.NOT_NEGATIVE).appendLiteral('/').appendValueReduced(ChronoField.YEAR, 2, 4, 2000).toFormatter();
            separatorPattern$delegate = LazyKt.lazy(() -> createSeparatorPattern());
            meetProgramPattern$delegate = LazyKt.lazy(() -> createMeetProgramPattern());
        }

        private DateParser() {
        }

        /**
         * Returns the lazily compiled pattern, checked for non-null.
         */
        public final Pattern getSeparatorPattern() {
            Object value = separatorPattern$delegate.getValue();
            Intrinsics.checkNotNullExpressionValue(value, "getValue(...)");
            return (Pattern) value;
        }

        public final Pattern getMeetProgramPattern() {
            Object value = meetProgramPattern$delegate.getValue();
            Intrinsics.checkNotNullExpressionValue(value, "getValue(...)");
            return (Pattern) value;
        }

        public final LocalDate parseDate(String d, boolean isSpanish) {
            Intrinsics.checkNotNullParameter(d, "d");
            // Spanish input tries day/month first, because otherwise "7/3/24" would resolve
            // through the US formatter as 3 July.
            if (isSpanish) {
                DateTimeFormatter dateTimeFormatter = dateTimeFormatter_HT_es;
                Intrinsics.checkNotNullExpressionValue(dateTimeFormatter, "dateTimeFormatter_HT_es");
                LocalDate localDate = parseDateOrNull(d, dateTimeFormatter);
                if (localDate != null) {
                    return localDate;
                }
            }
            // Fallback order is US, then ISO, then dotted EU, then Spanish. For example, "25/3/24"
            // fails US (month 25), ISO (no dashes) and EU (no dots), then parses as Spanish,
            // giving 2024-03-25.
            DateTimeFormatter dateTimeFormatter2 = dateTimeFormatter_HT_us;
            Intrinsics.checkNotNullExpressionValue(dateTimeFormatter2, "dateTimeFormatter_HT_us");
            LocalDate localDate2 = parseDateOrNull(d, dateTimeFormatter2);
            if (localDate2 != null) {
                return localDate2;
            }
            DateTimeFormatter dateTimeFormatter3 = dateTimeFormatter_HT_iso;
            Intrinsics.checkNotNullExpressionValue(dateTimeFormatter3, "dateTimeFormatter_HT_iso");
            LocalDate localDate3 = parseDateOrNull(d, dateTimeFormatter3);
            if (localDate3 != null) {
                return localDate3;
            }
            DateTimeFormatter dateTimeFormatter4 = dateTimeFormatter_HT_eu;
            Intrinsics.checkNotNullExpressionValue(dateTimeFormatter4, "dateTimeFormatter_HT_eu");
            LocalDate localDate4 = parseDateOrNull(d, dateTimeFormatter4);
            if (localDate4 != null) {
                return localDate4;
            }
            // This is where non-Spanish slash dates with a day above 12 end up; when isSpanish is
            // true, it repeats the first attempt.
            DateTimeFormatter dateTimeFormatter5 = dateTimeFormatter_HT_es;
            Intrinsics.checkNotNullExpressionValue(dateTimeFormatter5, "dateTimeFormatter_HT_es");
            LocalDate localDate5 = parseDateOrNull(d, dateTimeFormatter5);
            if (localDate5 != null) {
                return localDate5;
            }
            // Null when no formatter accepts the text.
            return null;
        }

        private static final Pattern createSeparatorPattern() {
            // Matches a single colon, dot or comma.
            return Pattern.compile("[:.,]");
        }
    }
}
