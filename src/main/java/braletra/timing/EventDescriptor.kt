package braletra.timing

import android.content.Context

/**
 * The words that describe a race's event on the lane displays: gender and ages, distance, stroke
 * and round. init loads the stroke and round names from the app's resources.
 */
class EventDescriptor(private val spec: EventSpec, private val type: MeetProgram.HeatType) {
    val genderText: String
        get() = spec.ageGroup.gender.longName
    val ageText: String
        get() {
            val group = spec.ageGroup
            // A maxAge of 99 or more means no upper limit, and a minAge of 0 or less no lower one.
            // 0-10 gives "10 & Under" and 13-99 gives "13 & Over".
            val open = group.maxAge >= 99
            return when {
                group.minAge <= 0 && open -> "Open"
                group.minAge <= 0 -> "${group.maxAge} & Under"
                open -> "${group.minAge} & Over"
                else -> "${group.minAge}-${group.maxAge}"
            }
        }
    val distanceText: String
        get() = "${spec.distance} ${spec.course}"
    val strokeText: String
        get() = strokeNames.getOrElse(spec.details.stroke.ordinal) { spec.details.stroke.name }
    val roundText: String
        get() = heatTypes.getOrElse(type.ordinal) { type.name }

    companion object {
        private var strokeNames = emptyArray<String>()
        private var heatTypes = emptyArray<String>()

        /**
         * Both arrays are read by enum ordinal, so their order must follow the enums. Before init,
         * or past an array's end, the enum's own name is shown.
         */
        fun init(context: Context) {
            strokeNames = context.resources.getStringArray(R.array.stroke_names)
            heatTypes = context.resources.getStringArray(R.array.heat_types)
        }
    }
}
