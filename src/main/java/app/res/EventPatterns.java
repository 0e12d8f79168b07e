/*
 * Holds a fixed set of compiled expressions for reading event titles, covering strokes, units,
 * gender and age words, plus two java.util.regex patterns for stroke-and-distance and age text.
 * The caller builds every expression and passes it to the single constructor, which rejects null
 * and stores it in a final field. Each getter returns its stored field unchanged, so the object
 * does no matching itself and its references never change after construction. Callers do the
 * matching, using the Kotlin Regex API for eighteen of the values and the Matcher API for the
 * other two.
 */
package app.res;

import java.util.regex.Pattern;

import kotlin.jvm.internal.Intrinsics;
import kotlin.text.Regex;

/**
 * Stroke, distance, gender and age patterns used to read event titles.
 */
public final class EventPatterns {
    /**
     * A Pattern rather than a Regex, so callers need Matcher and group calls here instead of the
     * Kotlin Regex helpers.
     */
    private final Pattern agePattern;
    private final Regex back;
    private final Regex boy;
    private final Regex breast;
    private final Regex fly;
    private final Regex free;
    private final Regex girl;
    private final Regex im;
    private final Regex medley;
    private final Regex men;
    private final Regex meter;
    private final Regex mixed;
    private final Regex over;
    private final Regex relay;
    /**
     * Also a Pattern, like agePattern, unlike the eighteen Regex fields.
     */
    private final Pattern strokeAndDistancePattern;
    private final Regex style;
    private final Regex under;
    private final Regex women;
    private final Regex yard;
    private final Regex yearOlds;

    /**
     * The parameter order differs from the field order: style comes first and agePattern last.
     * Eighteen arguments share the Regex type, so a swapped pair still compiles and only shows up
     * as wrong matches.
     */
    public EventPatterns(Regex style, Regex breast, Regex free, Regex back, Regex fly, Regex im, Regex medley, Regex relay, Regex yard, Regex meter, Regex girl, Regex women, Regex boy, Regex men, Regex mixed, Regex over, Regex under, Regex yearOlds, Pattern strokeAndDistancePattern, Pattern agePattern) {
        // Each check throws before any field is set, so a null argument means the constructor
        // never returns an object.
        Intrinsics.checkNotNullParameter(style, "style");
        Intrinsics.checkNotNullParameter(breast, "breast");
        Intrinsics.checkNotNullParameter(free, "free");
        Intrinsics.checkNotNullParameter(back, "back");
        Intrinsics.checkNotNullParameter(fly, "fly");
        Intrinsics.checkNotNullParameter(im, "im");
        Intrinsics.checkNotNullParameter(medley, "medley");
        Intrinsics.checkNotNullParameter(relay, "relay");
        Intrinsics.checkNotNullParameter(yard, "yard");
        Intrinsics.checkNotNullParameter(meter, "meter");
        Intrinsics.checkNotNullParameter(girl, "girl");
        Intrinsics.checkNotNullParameter(women, "women");
        Intrinsics.checkNotNullParameter(boy, "boy");
        Intrinsics.checkNotNullParameter(men, "men");
        Intrinsics.checkNotNullParameter(mixed, "mixed");
        Intrinsics.checkNotNullParameter(over, "over");
        Intrinsics.checkNotNullParameter(under, "under");
        Intrinsics.checkNotNullParameter(yearOlds, "yearOlds");
        Intrinsics.checkNotNullParameter(strokeAndDistancePattern, "strokeAndDistancePattern");
        Intrinsics.checkNotNullParameter(agePattern, "agePattern");
        this.style = style;
        this.breast = breast;
        this.free = free;
        this.back = back;
        this.fly = fly;
        this.im = im;
        this.medley = medley;
        this.relay = relay;
        this.yard = yard;
        this.meter = meter;
        this.girl = girl;
        this.women = women;
        this.boy = boy;
        this.men = men;
        this.mixed = mixed;
        this.over = over;
        this.under = under;
        this.yearOlds = yearOlds;
        this.strokeAndDistancePattern = strokeAndDistancePattern;
        this.agePattern = agePattern;
    }

    /**
     * Returns the same instance on every call; a Pattern can be shared, but each caller must
     * create its own Matcher from it.
     */
    public final Pattern getAgePattern() {
        return this.agePattern;
    }

    public final Regex getBack() {
        return this.back;
    }

    public final Regex getBoy() {
        return this.boy;
    }

    public final Regex getBreast() {
        return this.breast;
    }

    public final Regex getFly() {
        return this.fly;
    }

    public final Regex getFree() {
        return this.free;
    }

    public final Regex getGirl() {
        return this.girl;
    }

    public final Regex getIm() {
        return this.im;
    }

    public final Regex getMedley() {
        return this.medley;
    }

    public final Regex getMen() {
        return this.men;
    }

    public final Regex getMeter() {
        return this.meter;
    }

    public final Regex getMixed() {
        return this.mixed;
    }

    public final Regex getOver() {
        return this.over;
    }

    public final Regex getRelay() {
        return this.relay;
    }

    public final Pattern getStrokeAndDistancePattern() {
        return this.strokeAndDistancePattern;
    }

    public final Regex getStyle() {
        return this.style;
    }

    public final Regex getUnder() {
        return this.under;
    }

    public final Regex getWomen() {
        return this.women;
    }

    public final Regex getYard() {
        return this.yard;
    }

    public final Regex getYearOlds() {
        return this.yearOlds;
    }
}
