/*
 * Runs the meet-settings screen: onCreate copies the launching intent's extras into an
 * activity-scoped MeetViewModel that the data-bound layout edits, and returnResult copies the
 * values back into a RESULT_OK intent when the user presses back or the cancel button. Each extra
 * key is read into and written back from the same view-model accessor, so a value comes back under
 * the key it arrived with, even where key and accessor names differ. The button count travels as a
 * count in the intents but is held in the view model as an index into a list that counts down. Two
 * LiveData observers react to toggles: turning off psych-sheet-only also clears the heat-sheet
 * flag, and turning publishing off for a meet with a server id can request its deletion through
 * the deleteMeet callable function. The save button instead asks for confirmation and returns only
 * a WIPE_MEET flag.
 */
package braletra.timing;

import app.binding.EditTimingBinding;
import app.res.ColorIds2;
import app.res.LayoutIds;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.databinding.DataBindingUtil;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModelLazy;

import com.google.android.gms.tasks.Task;
import com.google.firebase.Firebase;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.FirebaseUser;
import com.google.firebase.functions.FunctionsKt;
import com.google.firebase.functions.HttpsCallableReference;
import com.google.firebase.functions.HttpsCallableResult;

import java.io.Serializable;
import java.util.List;
import java.util.Map;

import kotlin.Lazy;
import kotlin.TuplesKt;
import kotlin.Unit;
import kotlin.collections.CollectionsKt;
import kotlin.collections.MapsKt;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Reflection;
import kotlin.text.StringsKt;

import timber.log.Timber;

public final class MeetSettingsActivity extends AppCompatActivity {
    public static final Companion Companion = new Companion(null);
    public static final int MAX_BUTTONS = 8;
    private final ActivityResultLauncher resultLauncher;
    public EditTimingBinding binding;
    /**
     * Taken from the launching intent, 0 when absent, and echoed back unchanged in the returned
     * settings.
     */
    private int meetHashCode;

    /**
     * Null when the intent carries no firebaseMeetId; the unpublish prompt and the deletion
     * request both need it set.
     */
    private String firebaseMeetId;
    /**
     * False until the first publish callback, which LiveData delivers with the current value when
     * the observer becomes active; that initial delivery therefore never opens the unpublish
     * dialog.
     */
    private boolean hasPrompted = false;
    /**
     * Overwritten in onCreate from the intent; both the option list and the index-to-count
     * conversion in returnResult depend on it.
     */
    private int numButtonsAvailable = 3;

    /**
     * Resolved on the first getViewModel call; the view model lives in this activity's
     * ViewModelStore, so it outlasts configuration changes of the same activity.
     */
    private final Lazy viewModel;

    /**
     * Throws UninitializedPropertyAccessException when called before onCreate has set the binding;
     * the trailing return null is never reached.
     */
    public final EditTimingBinding getBinding() {
        EditTimingBinding editTimingBinding = this.binding;
        if (editTimingBinding != null) {
            return editTimingBinding;
        }
        Intrinsics.throwUninitializedPropertyAccessException("binding");
        return null;
    }
    private final MeetViewModel getViewModel() {
        return (MeetViewModel) viewModel.getValue();
    }
    public final void setBinding(EditTimingBinding editTimingBinding) {
        this.binding = editTimingBinding;
    }
    public final void returnResult() {
        // The view model holds the index of the selected option, not a count; a null value counts
        // as index 0, the largest count.
        Integer value = (Integer) getViewModel().getNumButtonsInUse().getValue();
        // With 3 buttons available, index 0 gives 3, index 2 gives 1, and index 3 (the "Pad only"
        // entry appended after the counts) or any larger index gives 0.
        int numButtonsInUse = value != null ? value.intValue() : 0;
        // the selected entry counts down from the number of available buttons
        int numButtonsInUse1 = (numButtonsAvailable > numButtonsInUse) ? Math.max(numButtonsAvailable - numButtonsInUse, 1) : 0;
        Timber.d("buttons in use: " + numButtonsInUse1);
        Intent intent = new Intent();
        // Keys mirror those read in onCreate, and each value is taken from the same accessor that
        // key was loaded into.
        intent.putExtra("meetHashCode", meetHashCode);
        intent.putExtra("meetName", (String) getViewModel().getMeetName().getValue());
        intent.putExtra("meetPin", (String) getViewModel().getMeetPin().getValue());
        intent.putExtra("enableScoreboard", (Serializable) getViewModel().getEnableScoreboard().getValue());
        intent.putExtra("enableHeatSheet", (Serializable) getViewModel().combineDistances().getValue());
        intent.putExtra("enableUsePsychSheetOnly", (Serializable) getViewModel().getEnableUsePsychSheetOnly().getValue());
        intent.putExtra("enableResults", (Serializable) getViewModel().ageGroupOptions().getValue());
        intent.putExtra("publishToFirebase", (Serializable) getViewModel().getPublishToFirebase().getValue());
        intent.putExtra("combineRelays", (Serializable) getViewModel().combineHeats().getValue());
        intent.putExtra("combineIndividual", (Serializable) getViewModel().combineAgeGroups().getValue());
        intent.putExtra("combineAgeGroups", (Serializable) getViewModel().getCombineAgeGroups().getValue());
        intent.putExtra("combineHeats", (Serializable) getViewModel().combineIndividual().getValue());
        intent.putExtra("combineDistances", (Serializable) getViewModel().combineRelays().getValue());
        intent.putExtra("numButtonsInUse", numButtonsInUse1);
        // -1 is RESULT_OK; this only sets the result, and each caller finishes the activity
        // afterwards.
        setResult(-1, intent);
    }
    @Override
    public void onBackPressed() {
        // Runs first so the result is already in place when the default back handling finishes the
        // activity.
        returnResult();
        super.onBackPressed();
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setBinding((EditTimingBinding) DataBindingUtil.setContentView(this, LayoutIds.meetSettings));
        // Without a lifecycle owner the binding would not observe the view model's LiveData
        // fields, so views would not refresh when values change.
        getBinding().setLifecycleOwner(this);
        getBinding().setViewModel(getViewModel());
        // Absent extras fall back to defaults: the content toggles (heat sheet, scoreboard, psych
        // sheet only, results) and isNewMeet default to true, publishing and every combine flag to
        // false.
        meetHashCode = getIntent().getIntExtra("meetHashCode", 0);
        firebaseMeetId = getIntent().getStringExtra("firebaseMeetId");
        getViewModel().getMeetName().setValue(getIntent().getStringExtra("meetName"));
        getViewModel().getMeetPin().setValue(getIntent().getStringExtra("meetPin"));
        getViewModel().getIsNewMeet().setValue(getIntent().getBooleanExtra("isNewMeet", true));
        getViewModel().combineDistances().setValue(getIntent().getBooleanExtra("enableHeatSheet", true));
        getViewModel().getEnableScoreboard().setValue(getIntent().getBooleanExtra("enableScoreboard", true));
        getViewModel().getEnableUsePsychSheetOnly().setValue(getIntent().getBooleanExtra("enableUsePsychSheetOnly", true));
        getViewModel().ageGroupOptions().setValue(getIntent().getBooleanExtra("enableResults", true));
        getViewModel().getPublishToFirebase().setValue(getIntent().getBooleanExtra("publishToFirebase", false));
        getViewModel().combineHeats().setValue(getIntent().getBooleanExtra("combineRelays", false));
        getViewModel().combineAgeGroups().setValue(getIntent().getBooleanExtra("combineIndividual", false));
        getViewModel().getCombineAgeGroups().setValue(getIntent().getBooleanExtra("combineAgeGroups", false));
        getViewModel().combineIndividual().setValue(getIntent().getBooleanExtra("combineHeats", false));
        getViewModel().combineRelays().setValue(getIntent().getBooleanExtra("combineDistances", false));
        // Only an existing meet replaces the help text; a new meet keeps the default text loaded
        // by MeetViewModel.
        if (Intrinsics.areEqual(getViewModel().getIsNewMeet().getValue(), false)) {
            getViewModel().getHelpText().setValue(getString(ColorIds2.existingMeetHelp));
        }
        numButtonsAvailable = getIntent().getIntExtra("numButtonsAvailable", 3);
        String str = getString(ColorIds2.buttonsLabel);
        // padOnly must be known before the option list below is built, since it decides whether a
        // "Pad only" entry is appended.
        getViewModel().setPadOnly(getIntent().getBooleanExtra("padsAvailable", false));
        MutableLiveData ageGroupOptions = getViewModel().getAgeGroupOptions();
        // Builds one entry per button count from numButtonsAvailable down to 1, e.g. 3 available
        // gives "3 …", "2 …", "1 …", followed by "Pad only" when pads are available; a count of 0
        // or less gives no numbered entries.
        List list = CollectionsKt.createListBuilder();
        for (int i = numButtonsAvailable; i > 0; i--) {
            list.add(i + " " + str);
        }
        if (getViewModel().isPadOnly()) {
            list.add("Pad only");
        }
        ageGroupOptions.setValue(CollectionsKt.build(list));
        // Converts the incoming count into the list index: with 3 available, count 1 becomes index
        // 2, count 0 becomes index 3 ("Pad only") when pads are available but is first raised to 1
        // otherwise, and a count above 3 is floored at index 0.
        int clamped = getIntent().getIntExtra("numButtonsInUse", 3);
        if (!getViewModel().isPadOnly() && clamped < 1) {
            clamped = 1;
        }
        getViewModel().getNumButtonsInUse().setValue(Math.max(numButtonsAvailable - clamped, 0));
        // The save button leads to the wipe confirmation, while the cancel button is the one that
        // returns the edited settings and closes the screen.
        getBinding().saveButton.setOnClickListener(this::showWipeDialog);
        getBinding().cancelButton.setOnClickListener(this::onDoneClicked);
        getBinding().iconView.setOnClickListener(this::showInfoDialog);
        LiveData enableUsePsychSheetOnly = getViewModel().getEnableUsePsychSheetOnly();
        // The observer runs once with the current value when the activity starts, so a
        // psych-sheet-only flag of false from the intent clears the heat-sheet flag straight away.
        Function1 function1 = value -> onPadsChanged((Boolean) value);
        enableUsePsychSheetOnly.observe(this, new FunctionObserver(function1));
        LiveData publishToFirebase = getViewModel().getPublishToFirebase();
        function1 = value -> onPublishChanged((Boolean) value);
        // Both observers are bound to this activity's lifecycle and are removed when it is
        // destroyed.
        publishToFirebase.observe(this, new FunctionObserver(function1));
    }

    public static final class Companion {
        private Companion() {
        }

        public Companion(DefaultConstructorMarker defaultConstructorMarker) {
            this();
        }
    }

    /**
     * Builds the lazy view model from the activity's ViewModelStore, its default factory and its
     * default creation extras, in ViewModelLazy's store, factory, extras order.
     */
    public MeetSettingsActivity() {
        ActivityStoreOwner ownerProducer = new ActivityStoreOwner(this);
        this.viewModel = new ViewModelLazy(Reflection.getOrCreateKotlinClass(MeetViewModel.class), new ViewModelStoreFactory(this),
                ownerProducer,
                new CreationExtrasFactory(null, this));

        // Activity-result launchers must be registered before the activity reaches STARTED, which
        // is why this happens in the constructor.
        this.resultLauncher = registerForActivityResult(new ActivityResultContracts.StartActivityForResult(), this::consumeResult);
    }

    private final void consumeResult(ActivityResult result) {
        result.getResultCode();
    }

    /**
     * Returns Unit because it serves as the body of a Kotlin Function1 observer.
     */
    private final Unit onPublishChanged(Boolean enabled) {
        boolean checked = enabled;

        // Turning publishing on keeps an existing PIN and only generates one when the PIN is null
        // or blank.
        if (checked) {
            CharSequence olderMeetPin = (CharSequence) getViewModel().getMeetPin().getValue();
            if (olderMeetPin == null || StringsKt.isBlank(olderMeetPin)) {
                getViewModel().generatePin();
            }
            FirebaseUser currentUser = FirebaseAuth.getInstance().getCurrentUser();
            if (currentUser != null) {
                currentUser.isAnonymous();
            }
        }
        else {
            // Turning publishing off clears the status text; the dialog appears only after the
            // initial delivery and only for a meet that already has a server id.
            getViewModel().getStatusMessage().setValue("");
            if (hasPrompted && firebaseMeetId != null) {
                Timber.d("publish unchecked");
                AlertDialog.Builder builder = new AlertDialog.Builder(this);
                builder.setTitle(ColorIds2.unpublishTitle);
                builder.setMessage(ColorIds2.unpublishMessage);
                // Confirming leaves the switch off and asks the server to delete the meet.
                builder.setPositiveButton(ColorIds2.unpublishConfirm, this::requestMeetDeletion);

                // Cancelling keeps the meet published, so the switch goes back on.
                builder.setNegativeButton(ColorIds2.unpublishCancel, (dialog, id) -> keepPublished());
                // Dismissing the dialog by back or an outside touch is handled like the negative
                // button.
                builder.setOnCancelListener(dialog -> keepPublished());
                builder.create();
                builder.show();
            }
        }
        // Set after every call, so only the very first delivery skips the prompt.
        hasPrompted = true;
        return Unit.INSTANCE;
    }

    /**
     * firebaseMeetId is non-null here because the dialog that leads here is shown only when it is
     * set; checkNotNull throws otherwise.
     */
    private final void requestMeetDeletion(DialogInterface dialogInterface, int i) {
        getViewModel().getStatusMessage().setValue("Requesting Deletion...");
        HttpsCallableReference api = FunctionsKt.getFunctions(Firebase.INSTANCE).getHttpsCallable("deleteMeet");
        String str = firebaseMeetId;
        Intrinsics.checkNotNull(str);
        Map params = MapsKt.mapOf(TuplesKt.to("meetId", str));
        // The call sends a map with a single meetId entry.
        Task<HttpsCallableResult> task = api.call(params);
        // continueWith without an executor runs the continuation on the main thread, where
        // LiveData.setValue must be called.
        task.continueWith( taskResponse -> {
            String msg = "Cannot reach server";
            // a failed call has no result and keeps the fallback message
            HttpsCallableResult response = taskResponse.isSuccessful() ? taskResponse.getResult() : null;
            // The server text is used only when the response data is a Map holding a String under
            // "message"; e.g. {"message": "Deleted"} shows "Deleted", while a number there or a
            // non-map payload leaves "Cannot reach server".
            Object response1 = null;
            if (response != null) {
                response1 = response.getData();
            }
            Map response2 = null;
            if (response1 instanceof Map) {
                Map map = ((Map) response1);
                response2 = map;
            }
            if (response2 != null) {
                Object mapValue = response2.get("message");
                String message = null;
                if (mapValue instanceof String) {
                    String str1 = (String) mapValue;
                    message = str1;
                }
                if (message != null) {
                    msg = message;
                }
            }

            getViewModel().getStatusMessage().setValue(msg);
            return Unit.INSTANCE;
        });
    }

    /**
     * Setting the flag back to true re-enters onPublishChanged with true, which keeps the PIN and
     * skips the dialog.
     */
    private void keepPublished() {
        getViewModel().getPublishToFirebase().setValue(true);
    }

    private final void dismissDialog(DialogInterface dialog, int id) {
        dialog.dismiss();
    }

    /**
     * Observes the psych-sheet-only flag: unchecking it also sets the flag behind
     * combineDistances, the heat-sheet setting, to false; checking it changes nothing.
     */
    private final Unit onPadsChanged(Boolean  enabled) {
        boolean checked = enabled;

        if (!checked) {
            getViewModel().combineDistances().setValue(false);
        }
        return Unit.INSTANCE;
    }

    /**
     * -2 and -1 are AlertDialog's negative and positive button ids; the negative button only
     * dismisses, leaving the screen and its result untouched.
     */
    private final void showWipeDialog(View v) {
        AlertDialog alertDialog = new AlertDialog.Builder(this).create();
        alertDialog.setTitle(getString(ColorIds2.wipeMeetTitle));
        alertDialog.setMessage(getString(ColorIds2.wipeMeetMessage));
        alertDialog.setButton(-2, getString(ColorIds2.cancel),(dialog,i) -> dismissDialog(dialog,i));
        alertDialog.setButton(-1, getString(ColorIds2.wipeMeetConfirm),(dialog,i) -> result(dialog,i));
        alertDialog.show();
    }

    /**
     * The result carries only WIPE_MEET, none of the edited settings, and the activity closes at
     * once.
     */
    private void result(DialogInterface dialog, int i) {
        setResult(-1, new Intent().putExtra("WIPE_MEET", true));
        finish();
    }

    /**
     * Sets the edited settings as the result before closing the screen.
     */
    private final void onDoneClicked(View v) {
        returnResult();
        finish();
    }

    /**
     * Informational only: the single OK button just dismisses it.
     */
    private final void showInfoDialog(View view) {
       AlertDialog alertDialog = new AlertDialog.Builder(this).create();
       alertDialog.setTitle(getString(ColorIds2.infoTitle));
        alertDialog.setMessage(getString(ColorIds2.infoMessage));
       alertDialog.setButton(-1,"OK",(dialog,i) -> dismissInfoDialog(dialog,i));
       alertDialog.show();
    }

    private void dismissInfoDialog(DialogInterface dialog, int id){
        dialog.dismiss();
    }
}
