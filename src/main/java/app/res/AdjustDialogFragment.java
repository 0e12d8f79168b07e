/*
 * Builds this fragment's dialog as an AlertDialog titled "ADJUST". It has a positive button
 * labelled from a string resource, and its body is a ComposeView whose content is fetched from
 * HubContentHolder each time onCreateDialog runs.
 */
package app.res;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;

import androidx.appcompat.app.AlertDialog;
import androidx.compose.ui.platform.ComposeView;
import androidx.fragment.app.DialogFragment;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

public final class AdjustDialogFragment extends DialogFragment {
    /**
     * Shared companion instance; the companion declares no state or behavior.
     */
    public static final Companion COMPANION = new Companion(null);

    private static final void onButtonClick(DialogInterface dialog, int which) {
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Context context = requireContext();
        AlertDialog.Builder $apply = new AlertDialog.Builder(context)
                .setPositiveButton(getString(ColorIds2.dialog_button_text), (dialog, which) -> onButtonClick(dialog, which)).setTitle("ADJUST");
        Context requireContext = requireContext();
        Intrinsics.checkNotNullExpressionValue(requireContext, "requireContext(...)");
        ComposeView $apply2 = new ComposeView(requireContext, null, 0);
        // getContent() is called once per onCreateDialog call, and the ComposeView keeps whatever
        // object that call returned.
        $apply2.setContent(HubContentHolder.INSTANCE.getContent());
        // The ComposeView is put on the builder before create(), because create() builds the
        // dialog from the builder's state at that moment.
        AlertDialog create = $apply.setView($apply2).create();
        Intrinsics.checkNotNullExpressionValue(create, "create(...)");
        return create;
    }

    public static final class Companion {
        public Companion(DefaultConstructorMarker $constructor_marker) {
            this();
        }

        private Companion() {
        }
    }
}
