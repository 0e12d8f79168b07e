/*
 * Holds one timing reference's display settings, keyed by its type and name, for kotlinx
 * serialization and for Android parcels. Serialization stores every field except the two transient
 * flags, but the parcel code carries all ten, so writeToParcel and createFromParcel must keep the
 * same order.
 */
package braletra.timing

import android.os.Parcel
import android.os.Parcelable
import androidx.annotation.Keep
import kotlinx.serialization.Serializable
import kotlinx.serialization.Transient

@Keep
@Serializable
data class TimeRefCustomization (
    val name: String,
    var type: String,
    var tag: String,
    var displayName: String,
    var animation: String,
    var eligibleTeams: MutableList<String>?,
    var customAnimationName: String? = null,
    var ignore: Boolean = false,
    @Transient // transient means don't store this field persistently
    var isUsedInMeet: Boolean = false,
    @Transient // transient means don't store this field persistently
    var isDirty: Boolean = false
): Parcelable {
    /**
     * Joins type and name with a dot, so type "lap" and name "A" give "lap.A". The key changes if
     * type is reassigned.
     */
    fun getKey(): String {
        return "$type.$name"
    }

    // Parcelable implementation
    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<TimeRefCustomization> = ParcelCreator()

        private class ParcelCreator: Parcelable.Creator<TimeRefCustomization> {
            // Reads fields in the order writeToParcel writes them. Any of the first five strings
            // that comes back null throws.
            override fun createFromParcel(parcel: Parcel): TimeRefCustomization = TimeRefCustomization(
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.createStringArrayList(),
                parcel.readString(),
                parcel.readInt()!=0,
                parcel.readInt()!=0,
                parcel.readInt()!=0
            )

            override fun newArray(size: Int): Array<TimeRefCustomization?> = arrayOfNulls(size)
        }
    }
    override fun describeContents(): Int = 0
    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(name)
        dest.writeString(type)
        dest.writeString(tag)
        dest.writeString(displayName)
        dest.writeString(animation)
        dest.writeStringList(eligibleTeams)
        dest.writeString(customAnimationName)
        // Booleans travel as ints, and any nonzero value reads back as true.
        dest.writeInt(if (ignore) 1 else 0)
        dest.writeInt(if (isUsedInMeet) 1 else 0)
        dest.writeInt(if (isDirty) 1 else 0)
    }
}
