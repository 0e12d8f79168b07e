package messages

import android.content.Context

/**
 * An alert to show: a title, a message, a positive button and, unless [negativeText] is empty, a
 * negative one. The observer of the alert queue builds the dialog and runs the chosen action.
 */
class AlertMessage(
    val title: String,
    val message: String,
    val positiveText: String = "OK",
    val negativeText: String = "",
    val onPositive: () -> Unit = {},
    val onNegative: () -> Unit = {},
) {
    // fromResources takes onNegative before onPositive, unlike the constructor, and passes them on
    // in constructor order. @JvmOverloads gives Java overloads that drop trailing parameters.
    companion object {
        /** A resource id of 0 leaves that button out. */
        @JvmStatic
        @JvmOverloads
        fun fromResources(
            context: Context,
            titleRes: Int,
            messageRes: Int,
            positiveRes: Int = android.R.string.ok,
            negativeRes: Int = android.R.string.cancel,
            onNegative: () -> Unit = {},
            onPositive: () -> Unit = {},
        ) = AlertMessage(
            context.getString(titleRes),
            context.getString(messageRes),
            if (positiveRes == 0) "" else context.getString(positiveRes),
            if (negativeRes == 0) "" else context.getString(negativeRes),
            onPositive,
            onNegative,
        )
    }
}

/** The same alert under the name the notification posters use. */
typealias NotificationData = AlertMessage
