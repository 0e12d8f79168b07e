/*
 * Shows an alert dialog on the main thread and logs an analytics event each time it runs. The
 * message comes from a string resource, with an optional format argument. The positive button only
 * dismisses the dialog. The negative button also marks the controller not ready.
 */
package braletra.timing

import android.app.AlertDialog
import android.content.Context
import android.os.Bundle
import com.google.firebase.Firebase
import com.google.firebase.analytics.analytics
import app.res.ColorIds2
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal class DispatchDialogCoroutine(
    private val formatArg: String?,
    private val context: Context,
    private val messageId: Int,
    private val titleId: Int,
    private val controller: TimingController
) : suspend (CoroutineScope) -> AlertDialog
{
    // Runs on the main dispatcher, because Android dialogs must be built and shown on the UI
    // thread.
    override suspend operator fun invoke(scope: CoroutineScope) : AlertDialog = withContext(Dispatchers.Main) {
        // With a null formatArg, the resource is read without any formatting arguments.
        val message = formatArg?.let { context.getString(messageId, it) } ?: context.getString(
            messageId
        )
        // The event is sent with an empty bundle, so only its name is recorded.
        Firebase.analytics.logEvent(
            "MultiSessionProgram", Bundle()
        )

        return@withContext android.app.AlertDialog.Builder(context)
            .setTitle(titleId)
            .setMessage(message) // Specifying a listener allows you to take an action before dismissing the dialog.
            // The dialog is automatically dismissed when a dialog button is clicked.
            .setPositiveButton(ColorIds2.dialogPositive) { dialog, _ ->
                dialog.dismiss()
            }
            .setNegativeButton(ColorIds2.dialogNegative) { dialog, _ ->
                controller.setReady(false)
                dialog.dismiss()
            }
            .setCancelable(true)
            .show()
    }

}
