/*
 * Handles the dialog's save button by storing the upper-cased text as the team's abbreviation,
 * persisting the mappings and resuming the waiting coroutine.
 */
package braletra.timing

import android.content.DialogInterface
import android.widget.EditText
import java.util.Locale
import kotlin.coroutines.Continuation
import kotlin.coroutines.resume
import kotlin.jvm.internal.Ref

/** Stores the entered abbreviation (upper-cased) for the team and resumes with it. */
internal class AbbreviationConfirmListener(
    private val editText: EditText,
    private val controller: TimingController,
    private val teamName: String,
    private val dismissed: Ref.BooleanRef,
    private val continuation: Continuation<String>,
) : DialogInterface.OnClickListener {
    override fun onClick(di: DialogInterface?, i: Int) {
        val value = editText.text.toString().uppercase(Locale.getDefault())
        controller.teamMappings[teamName] = value
        controller.saveTeamMappings()
        // This flag is set before resuming so that the dismiss listener, which fires when the
        // dialog closes afterwards, does not resume a second time.
        dismissed.element = true
        continuation.resume(value)
    }
}
