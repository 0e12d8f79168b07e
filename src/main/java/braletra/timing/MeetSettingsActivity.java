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
import com.google.firebase.functions.HttpsCallableReference;
import com.google.firebase.functions.FunctionsKt;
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

/**
 * Settings screen for one meet: loads its fields from the launching intent into the view model and
 * sends them back as the activity result when the user leaves.
 */
public final class MeetSettingsActivity extends AppCompatActivity {
    public static final Companion Companion = new Companion(null);
    public static final int MAX_BUTTONS = 8;
    private final ActivityResultLauncher resultLauncher;
    public EditTimingBinding binding;
    private int meetHashCode;

    private String firebaseMeetId;
    private boolean hasPrompted = false;
    private int numButtonsAvailable = 3;

    private final Lazy viewModel;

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
    /**
     * Sets the result without finishing, so both the back path and the done button can reuse it.
     * Extra keys are paired with view-model getters whose names differ; the pairing must match
     * onCreate exactly or settings swap on every round trip.
     */
    public final void returnResult() {
        Integer value = (Integer) getViewModel().getNumButtonsInUse().f();
        int numButtonsInUse = value != null ? value.intValue() : 0;
        // the selected entry counts down from the number of available buttons
        int numButtonsInUse1 = (numButtonsAvailable > numButtonsInUse) ? Math.max(numButtonsAvailable - numButtonsInUse, 1) : 0;
        l8.a_2.a.a("buttons in use: " + numButtonsInUse1);
        Intent intent = new Intent();
        intent.putExtra("meetHashCode", meetHashCode);
        intent.putExtra("meetName", (String) getViewModel().getMeetName().f());
        intent.putExtra("meetPin", (String) getViewModel().getMeetPin().f());
        intent.putExtra("enableScoreboard", (Serializable) getViewModel().getEnableScoreboard().f());
        intent.putExtra("enableHeatSheet", (Serializable) getViewModel().combineDistances().f());
        intent.putExtra("enableUsePsychSheetOnly", (Serializable) getViewModel().getEnableUsePsychSheetOnly().f());
        intent.putExtra("enableResults", (Serializable) getViewModel().ageGroupOptions().f());
        intent.putExtra("publishToFirebase", (Serializable) getViewModel().getPublishToFirebase().f());
        intent.putExtra("combineRelays", (Serializable) getViewModel().combineHeats().f());
        intent.putExtra("combineIndividual", (Serializable) getViewModel().combineAgeGroups().f());
        intent.putExtra("combineAgeGroups", (Serializable) getViewModel().getCombineAgeGroups().f());
        intent.putExtra("combineHeats", (Serializable) getViewModel().combineIndividual().f());
        intent.putExtra("combineDistances", (Serializable) getViewModel().combineRelays().f());
        intent.putExtra("numButtonsInUse", numButtonsInUse1);
        // -1 is the platform's RESULT_OK.
        setResult(-1, intent);
    }
    @Override
    public void onBackPressed() {
        // The result has to be set before super finishes the activity, or the caller gets no data.
        returnResult();
        super.onBackPressed();
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setBinding((EditTimingBinding) DataBindingUtil.setContentView(this, LayoutIds.meetSettings));
        getBinding().setLifecycleOwner(this);
        getBinding().setViewModel(getViewModel());
        // 0 stands for a meet hash code that was not passed.
        meetHashCode = getIntent().getIntExtra("meetHashCode", 0);
        firebaseMeetId = getIntent().getStringExtra("firebaseMeetId");
        getViewModel().getMeetName().n(getIntent().getStringExtra("meetName"));
        getViewModel().getMeetPin().n(getIntent().getStringExtra("meetPin"));
        getViewModel().getIsNewMeet().n(getIntent().getBooleanExtra("isNewMeet", true));
        getViewModel().combineDistances().n(getIntent().getBooleanExtra("enableHeatSheet", true));
        getViewModel().getEnableScoreboard().n(getIntent().getBooleanExtra("enableScoreboard", true));
        getViewModel().getEnableUsePsychSheetOnly().n(getIntent().getBooleanExtra("enableUsePsychSheetOnly", true));
        getViewModel().ageGroupOptions().n(getIntent().getBooleanExtra("enableResults", true));
        getViewModel().getPublishToFirebase().n(getIntent().getBooleanExtra("publishToFirebase", false));
        getViewModel().combineHeats().n(getIntent().getBooleanExtra("combineRelays", false));
        getViewModel().combineAgeGroups().n(getIntent().getBooleanExtra("combineIndividual", false));
        getViewModel().getCombineAgeGroups().n(getIntent().getBooleanExtra("combineAgeGroups", false));
        getViewModel().combineIndividual().n(getIntent().getBooleanExtra("combineHeats", false));
        getViewModel().combineRelays().n(getIntent().getBooleanExtra("combineDistances", false));
        // Only an explicit false switches the help text; a missing value keeps the default.
        if (Intrinsics.areEqual(getViewModel().getIsNewMeet().f(), false)) {
            getViewModel().getHelpText().n(getString(ColorIds2.existingMeetHelp));
        }
        numButtonsAvailable = getIntent().getIntExtra("numButtonsAvailable", 3);
        String str = getString(ColorIds2.buttonsLabel);
        getViewModel().setPadOnly(getIntent().getBooleanExtra("padsAvailable", false));
        MutableLiveData ageGroupOptions = getViewModel().getAgeGroupOptions();
        List list = CollectionsKt.c();
        // Entries run from the highest count down to 1, so position 0 means all buttons. Example:
        // 3 available gives "3 …", "2 …", "1 …".
        for (int i = numButtonsAvailable; i > 0; i--) {
            list.add(i + " " + str);
        }
        // The extra entry lands at position numButtonsAvailable, which returnResult turns into 0
        // buttons.
        if (getViewModel().isPadOnly()) {
            list.add("Pad only");
        }
        ageGroupOptions.n(CollectionsKt.a(list));
        int clamped = getIntent().getIntExtra("numButtonsInUse", 3);
        // A count below 1 only survives when pad-only is allowed, so 0 buttons then selects the
        // "Pad only" entry.
        if (!getViewModel().isPadOnly() && clamped < 1) {
            clamped = 1;
        }
        // Turns a button count into a list position; a count above the available number clamps to
        // position 0. Example: 5 available and 2 in use gives position 3.
        getViewModel().getNumButtonsInUse().n(Math.max(numButtonsAvailable - clamped, 0));
        getBinding().saveButton.setOnClickListener(this::showWipeDialog);
        getBinding().cancelButton.setOnClickListener(this::onDoneClicked);
        getBinding().iconView.setOnClickListener(this::showInfoDialog);
        LiveData enableUsePsychSheetOnly = getViewModel().getEnableUsePsychSheetOnly();
        Function1 function1 = value -> onPadsChanged((Boolean) value);
        // Observers are tied to this activity's lifecycle, so they stop when it is destroyed.
        enableUsePsychSheetOnly.observe(this, new FunctionObserver(function1));
        LiveData publishToFirebase = getViewModel().getPublishToFirebase();
        function1 = value -> onPublishChanged((Boolean) value);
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
     * The view model is created lazily from this activity's own store, factory and extras, so it
     * survives configuration changes.
     */
    public MeetSettingsActivity() {
        ActivityStoreOwner ownerProducer = new ActivityStoreOwner(this);
        this.viewModel = new ViewModelLazy(Reflection.b(MeetViewModel.class), new ViewModelStoreFactory(this),
                ownerProducer,
                new CreationExtrasFactory(null, this));

        this.resultLauncher = registerForActivityResult(new g.c_2(), this::consumeResult);
    }

    private final void consumeResult(ActivityResult result) {
        result.b();
    }

    /**
     * The first call comes from the initial value when observing starts; hasPrompted keeps that
     * call from showing the unpublish dialog.
     */
    private final Unit onPublishChanged(Boolean enabled) {
        boolean checked = enabled;

        if (checked) {
            CharSequence olderMeetPin = (CharSequence) getViewModel().getMeetPin().f();
            // A blank or missing pin is replaced before publishing, so a published meet always has
            // a pin.
            if (olderMeetPin == null || StringsKt.N(olderMeetPin)) {
                getViewModel().generatePin();
            }
            FirebaseUser currentUser = FirebaseAuth.getInstance().getCurrentUser();
            if (currentUser != null) {
                currentUser.isAnonymous();
            }
        }
        else {
            getViewModel().getStatusMessage().n("");
            // The prompt only appears after a user change and only for a meet that already has a
            // server id.
            if (hasPrompted && firebaseMeetId != null) {
                l8.a_2.a.a("publish unchecked");
                AlertDialog.Builder builder = new AlertDialog.Builder(this);
                setTitle(ColorIds2.unpublishTitle);
                builder.f(ColorIds2.unpublishMessage);
                builder.m(ColorIds2.unpublishConfirm, this::requestMeetDeletion);

                builder.i(ColorIds2.unpublishCancel, this::dismissDialog);
                builder.a();
                builder.t();
            }
        }
        // Set after the branch, so even the very first notification is excluded from prompting.
        hasPrompted = true;
        return Unit.INSTANCE;
    }

    /**
     * The checkNotNull below holds because the dialog leading here is only built when
     * firebaseMeetId is non-null.
     */
    private final void requestMeetDeletion(DialogInterface dialogInterface, int i) {
        getViewModel().getStatusMessage().n("Requesting Deletion...");
        HttpsCallableReference api = FunctionsKt.getFunctions(Firebase.INSTANCE).getHttpsCallable("deleteMeet");
        String str = firebaseMeetId;
        Intrinsics.checkNotNull(str);
        Map params = MapsKt.mapOf(TuplesKt.to("meetId", str));
        Task<HttpsCallableResult> task = api.call(params);
        task.continueWith( taskResponse -> {
            String msg = "Cannot reach server";
            // a failed call has no result and keeps the fallback message
            HttpsCallableResult response = taskResponse.isSuccessful() ? taskResponse.getResult() : null;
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

            // Runs in the task continuation; n is also used from here to post the status text.
            getViewModel().getStatusMessage().n(msg);
            return Unit.INSTANCE;
        });
    }

    private final void dismissDialog(DialogInterface dialog, int id) {
        dialog.dismiss();
    }

    private final Unit onPadsChanged(Boolean  enabled) {
        boolean checked = enabled;

        // Turning this option off also clears the value sent as "enableHeatSheet".
        if (!checked) {
            getViewModel().combineDistances().n(false);
        }
        return Unit.INSTANCE;
    }

    /**
     * Confirming sends only the WIPE_MEET flag; none of the edited settings are returned on that
     * path.
     */
    private final void showWipeDialog(View v) {
        AlertDialog alertDialog = new AlertDialog.Builder(this).a();
        alertDialog.setTitle(getString(ColorIds2.wipeMeetTitle));
        alertDialog.p(getString(ColorIds2.wipeMeetMessage));
        // -2 and -1 are the platform's negative and positive dialog buttons.
        alertDialog.o(
       -2, getString(ColorIds2.cancel),(dialog,i) -> dismissDialog(dialog,i));
        alertDialog.o(-1, getString(ColorIds2.wipeMeetConfirm),(dialog,i) -> result(dialog,i));
        alertDialog.show();
    }

    private void result(DialogInterface dialog, int i) {
        setResult(-1, new Intent().putExtra("WIPE_MEET", true));
        finish();
    }

    private final void onDoneClicked(View v) {
        returnResult();
        finish();
    }

    private final void showInfoDialog(View view) {
       AlertDialog alertDialog = new AlertDialog.Builder(this).a();
       alertDialog.setTitle(getString(ColorIds2.infoTitle));
        alertDialog.p(getString(ColorIds2.infoMessage));
       alertDialog.o(-1,"OK",(dialog,i) -> dismissInfoDialog(dialog,i));
       alertDialog.show();
    }

    private void dismissInfoDialog(DialogInterface dialog, int id){
        dialog.dismiss();
    }
}
