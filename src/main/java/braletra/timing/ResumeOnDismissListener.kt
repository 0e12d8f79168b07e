package braletra.timing

import android.content.DialogInterface
import kotlin.coroutines.Continuation
import kotlin.coroutines.resume
import kotlin.jvm.internal.Ref
import kotlin.jvm.internal.Ref.ObjectRef

/** Resumes with the preset value when the dialog closes without a confirmed entry. */
internal class ResumeOnDismissListener(
    private val dismissed: Ref.BooleanRef,
    private val continuation: Continuation<String>,
    private val result: ObjectRef<String>,
) : DialogInterface.OnDismissListener {
    override fun onDismiss(dialog: DialogInterface?) {
        // Only resumes when no confirmed entry set the flag; resuming twice would throw.
        if (!dismissed.element)
            continuation.resume(result.element)
    }
}
