/*
 * Turns the text of a FileData into a TeamScoresUpdates message. parse splits the content into
 * lines and looks for two kinds of heading, each with an optional "- <division>" suffix: a "<team>
 * - Team Scores" line or a "Combined Team Scores" line. Lines that match neither are skipped.
 * After each heading, parseTeamBlock reads a Place line, a line of '=' signs and then consecutive
 * score lines into one TeamScoreUpdate, which is appended in file order.
 */
package app.res;

import app.race.proto.FileData;
import app.race.proto.TeamScore;
import app.race.proto.TeamScoreUpdate;
import app.race.proto.TeamScoresUpdates;

import com.google.protobuf.GeneratedMessageLite;

import java.io.ByteArrayInputStream;
import java.util.Scanner;
import java.util.regex.MatchResult;
import java.util.regex.Pattern;

import braletra.timing.MeetProgram;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.Unit;
import kotlin.io.CloseableKt;
import kotlin.jvm.internal.Intrinsics;
import kotlin.text.Charsets;
import kotlin.text.StringsKt;

import logging.Log;

public final class ResultsParser {
    public static final ResultsParser INSTANCE;
    private static final Lazy teamScoresPattern;
    private static final Lazy combinedScoresPattern;
    private static final Lazy placePattern;
    private static final Lazy separatorPattern;
    private static final Lazy entryPattern;
    public static final int MAX_LANES = 8;

    private static final Pattern createTeamScoresPattern() {
        return Pattern.compile("\\s*(.+?)\\s+-\\s+Team Scores(\\s+-\\s+(.+)?\\s*)?\\s*");
    }

    private static final Pattern createCombinedScoresPattern() {
        return Pattern.compile("\\s+Combined\\s+Team\\s+Scores(\\s+-\\s+(.+)?\\s*)?\\s*");
    }

    private static final Pattern createSeparatorPattern() {
        return Pattern.compile("\\s+=+\\s*");
    }

    private static final Pattern createPlacePattern() {
        return Pattern.compile("\\s+Place\\s+(\\w+)\\s+Points\\s*");
    }

    private static final Pattern createEntryPattern() {
        return Pattern.compile("\\s*(\\d+)\\s+(.+?)\\s+(\\S{2,7})\\s+([\\d|\\.]+)\\s*");
    }

    public final Pattern getTeamScoresPattern() {
        return (Pattern) teamScoresPattern.getValue();
    }

    public final Pattern getCombinedScoresPattern() {
        Object value = combinedScoresPattern.getValue();
        Intrinsics.checkNotNullExpressionValue(value, "getValue(...)");
        return (Pattern) value;
    }

    public final Pattern getSeparatorPattern() {
        Object value = separatorPattern.getValue();
        Intrinsics.checkNotNullExpressionValue(value, "getValue(...)");
        return (Pattern) value;
    }

    public final Pattern getPlacePattern() {
        Object value = placePattern.getValue();
        Intrinsics.checkNotNullExpressionValue(value, "getValue(...)");
        return (Pattern) value;
    }

    public final Pattern getEntryPattern() {
        Object value = entryPattern.getValue();
        Intrinsics.checkNotNullExpressionValue(value, "getValue(...)");
        return (Pattern) value;
    }

    private final boolean advanceTo(Scanner $this$advanceTo, Pattern nextRecord) {
        // Scanner.hasNext(Pattern) tests the whole next token, so each non-matching line is
        // consumed with next() until a matching one is waiting. A false result means the input ran
        // out first.
        while (!$this$advanceTo.hasNext(nextRecord)) {
            if (!$this$advanceTo.hasNext()) {
                return false;
            }
            $this$advanceTo.next();
        }
        return true;
    }

    private final TeamScoreUpdate parseTeamBlock(Scanner $this$parseTeamBlock, String teamName, String ageGroup) {
        TeamScoreUpdate.Builder res = TeamScoreUpdate.newBuilder();
        res.setTeam(teamName);
        res.setDivision(ageGroup);
        // If the Place or separator line is missing, the update keeps its team and division but
        // has no scores, and nothing more is consumed.
        if ($this$parseTeamBlock.hasNext(getPlacePattern())) {
            $this$parseTeamBlock.next(getPlacePattern());
            if ($this$parseTeamBlock.hasNext(getSeparatorPattern())) {
                $this$parseTeamBlock.next(getSeparatorPattern());
                // The first line that is not a score row is left unread, so the caller's loop
                // still sees it; this lets a heading follow the last row directly.
                while ($this$parseTeamBlock.hasNext(getEntryPattern())) {
                    $this$parseTeamBlock.next(getEntryPattern());
                    MatchResult parts = $this$parseTeamBlock.match();
                    TeamScore.Builder score = TeamScore.newBuilder();
                    // Example: "  1  Girls  ABC  123.5" gives place 1, classification "Girls",
                    // team "ABC" and points "123.5". A place too large for an int makes parseInt
                    // throw NumberFormatException, which propagates out of parse.
                    String place = parts.group(1);
                    Intrinsics.checkNotNullExpressionValue(place, "group(...)");
                    score.setPlace(Integer.parseInt(place));
                    score.setClassification(parts.group(2));
                    score.setTeam(parts.group(3));
                    String it = parts.group(4);
                    Intrinsics.checkNotNullExpressionValue(it, "group(...)");
                    // points are stored in tenths
                    score.setScore((int) Math.round(Double.parseDouble(it) * 10));
                    res.addTeamScores(score);
                }
            }
        }
        GeneratedMessageLite built = res.build();
        Intrinsics.checkNotNullExpressionValue(built, "build(...)");
        return (TeamScoreUpdate) built;
    }

    public final TeamScoresUpdates parse(MeetProgram mProgram, FileData file) {
        Intrinsics.checkNotNullParameter(mProgram, "mProgram");
        Intrinsics.checkNotNullParameter(file, "file");
        String content = file.getContent();
        Intrinsics.checkNotNullExpressionValue(content, "getContent(...)");
        // The logged length counts UTF-8 bytes, not characters.
        byte[] bytes = content.getBytes(Charsets.UTF_8);
        Intrinsics.checkNotNullExpressionValue(bytes, "getBytes(...)");
        Log.INSTANCE.log("content length = " + bytes.length);
        TeamScoresUpdates.Builder teamScores = TeamScoresUpdates.newBuilder();
        ByteArrayInputStream stream = new ByteArrayInputStream(bytes);
        try {
            Scanner scanner = new Scanner(stream);
            // Tokens are whole lines, ended by CRLF or LF.
            scanner.useDelimiter("\r?\n");
            while (scanner.hasNext()) {
                // Reset for every line, so a division from an earlier heading never carries over
                // into a heading that has none.
                String division = "";
                if (scanner.hasNext(INSTANCE.getTeamScoresPattern())) {
                    // Example: "North - Team Scores - Boys" gives group 1 "North" and group 3
                    // "Boys". Group 3 is null when no suffix follows.
                    scanner.next(INSTANCE.getTeamScoresPattern());
                    MatchResult parts = scanner.match();
                    String name = parts.group(1);
                    Intrinsics.checkNotNullExpressionValue(name, "group(...)");
                    String teamName = StringsKt.trim(name).toString();
                    String ageGroup = parts.group(3);
                    if (ageGroup != null) {
                        String trimmed = StringsKt.trim(ageGroup).toString();
                        if (trimmed != null) {
                            division = trimmed;
                        }
                    }
                    teamScores.addTeamScoreUpdate(INSTANCE.parseTeamBlock(scanner, teamName, division));
                } else if (scanner.hasNext(INSTANCE.getCombinedScoresPattern())) {
                    scanner.next(INSTANCE.getCombinedScoresPattern());
                    String ageGroup = scanner.match().group(2);
                    if (ageGroup != null) {
                        String trimmed = StringsKt.trim(ageGroup).toString();
                        if (trimmed != null) {
                            division = trimmed;
                        }
                    }
                    teamScores.addTeamScoreUpdate(INSTANCE.parseTeamBlock(scanner, "Combined", division));
                } else {
                    // Any line that is neither heading is discarded here.
                    scanner.next();
                }
            }
            if (INSTANCE.advanceTo(scanner, INSTANCE.getCombinedScoresPattern())) {
                scanner.next(INSTANCE.getCombinedScoresPattern());
            }
            Unit result = Unit.INSTANCE;
        } catch (Throwable e) {
            // On failure the stream is closed, any close error is added as suppressed to the
            // original exception, and that exception is rethrown. The success path closes the
            // stream afterwards.
            try {
                throw e;
            } finally {
                CloseableKt.closeFinally(stream, e);
            }
        }
        CloseableKt.closeFinally(stream, null);
        GeneratedMessageLite built = teamScores.build();
        Intrinsics.checkNotNullExpressionValue(built, "build(...)");
        return (TeamScoresUpdates) built;
    }

    private ResultsParser() {
    }

    static {
        INSTANCE = new ResultsParser();
        teamScoresPattern = LazyKt.lazy(() -> createTeamScoresPattern());
        combinedScoresPattern = LazyKt.lazy(() -> createCombinedScoresPattern());
        placePattern = LazyKt.lazy(() -> createPlacePattern());
        separatorPattern = LazyKt.lazy(() -> createSeparatorPattern());
        entryPattern = LazyKt.lazy(() -> createEntryPattern());
    }

}
