package braletra.timing;

import androidx.annotation.Keep;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

@Keep
public enum Gender {

    @q6.c_2("M")
    Male("M", "Male"),
    @q6.c_2("F")
    Female("F", "Female"),
    @q6.c_2("X")
    Mixed("X", "Mixed"),
    @q6.c_2("C")
    Combined("C", "Combined"),
    /**
     * All shares "M" with Male, so fromCode can never return All.
     */
    @q6.c_2("A")
    All("M", "All"),
    @q6.c_2("")
    Undefined("U", "Undefined"),
    @q6.c_2("O")
    Other("O", "Other");
    
    private static final EnumEntries entries;
    public static final CodeLookup Companion = new CodeLookup(null);
    private final String code;
    private final String longName;

    public static final class CodeLookup {
        private CodeLookup() {
        }

        public CodeLookup(DefaultConstructorMarker defaultConstructorMarker) {
            this();
        }

        /**
         * Compares codes in declaration order; unknown, null or "U" input falls back to Male, and
         * Undefined is never returned.
         */
        public final Gender fromCode(String code) {
            return Intrinsics.areEqual(code, Male.getCode()) ? Male : Intrinsics.areEqual(code, Female.getCode()) ? Female : Intrinsics.areEqual(code, Mixed.getCode()) ? Mixed : Intrinsics.areEqual(code, Combined.getCode()) ? Combined : Intrinsics.areEqual(code, All.getCode()) ? All : Intrinsics.areEqual(code, Other.getCode()) ? Other : Male;
        }
    }

    static {
        Gender[] genderValues = values();
        entries = EnumEntriesKt.enumEntries(genderValues);
    }

    Gender(String code, String longName) {
        this.code = code;
        this.longName = longName;
    }

    public static EnumEntries getEntries() {
        return entries;
    }

    public final String getCode() {
        return this.code;
    }

    public final String getLongName() {
        return this.longName;
    }

    /**
     * Every constant except Other counts as an event gender.
     */
    public final boolean isEventGender() {
        return this != Other;
    }

    /**
     * Mixed and Combined describe events only, never a single swimmer.
     */
    public final boolean isSwimmerGender() {
        return (this == Mixed || this == Combined) ? false : true;
    }
}
