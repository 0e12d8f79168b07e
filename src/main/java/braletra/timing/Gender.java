/*
 * Enumerates gender categories, each with a one-letter code and a display name. Gson maps JSON
 * strings through the SerializedName values, which match the codes except that Undefined is read
 * and written as the empty string.
 */
package braletra.timing;

import androidx.annotation.Keep;

import com.google.gson.annotations.SerializedName;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

@Keep
public enum Gender {

    @SerializedName("M")
    Male("M", "Male"),
    @SerializedName("F")
    Female("F", "Female"),
    @SerializedName("X")
    Mixed("X", "Mixed"),
    @SerializedName("C")
    Combined("C", "Combined"),
    @SerializedName("A")
    All("A", "All"),
    @SerializedName("")
    Undefined("U", "Undefined"),
    @SerializedName("O")
    Other("O", "Other");
    
    /**
     * Built once in the static block from values(), giving the list returned by getEntries.
     */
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

        public final Gender fromCode(String code) {
            // Any string other than M, F, X, C, A or O, including null, yields Male.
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

    public static Gender fromCode(String code) {
        return Companion.fromCode(code);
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
     * Every constant except Mixed and Combined returns true.
     */
    public final boolean isSwimmerGender() {
        return (this == Mixed || this == Combined) ? false : true;
    }
}
