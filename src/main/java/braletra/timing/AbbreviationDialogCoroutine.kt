/*
 * Suspends the caller while a dialog built from the dialog_abbreviation layout asks for a team's
 * abbreviation. The save listener and the dismiss listener share one flag and one continuation, so
 * whichever ends the dialog first decides the value the coroutine resumes with.
 */
package braletra.timing

import android.app.AlertDialog
import android.content.Context
import android.view.LayoutInflater
import android.widget.EditText
import kotlin.coroutines.suspendCoroutine
import kotlin.jvm.internal.Ref
import kotlin.jvm.internal.Ref.ObjectRef

/** Shows a dialog to enter an abbreviation for a team; returns the entered value, or result.element if dismissed. */
internal suspend fun abbreviationDialogCoroutine(
    context: Context,
    teamName: String,
    controller: TimingController,
    result: ObjectRef<String>,
): String = suspendCoroutine<String> { continuation ->
    val dismissed = Ref.BooleanRef()
    val builder = AlertDialog.Builder(context)
    val inflater = LayoutInflater.from(context)
    val dialogView = inflater.inflate(R.layout.dialog_abbreviation, null)
    builder.setView(dialogView)
    // The !! makes a layout without the abbreviation field fail here, before any listener holds
    // the field.
    val editText = dialogView.findViewById<EditText>(R.id.abbreviation)!!
    builder.setTitle("Abbreviation for Team '" + teamName + "'")
    builder.setPositiveButton(R.string.save, AbbreviationConfirmListener(editText, controller, teamName, dismissed, continuation))
    builder.setOnDismissListener(ResumeOnDismissListener(dismissed, continuation, result))
    builder.show()
}
