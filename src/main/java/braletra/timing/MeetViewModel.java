/*
 * Holds one meet's editable settings as LiveData fields that the settings layout binds to and that
 * MeetSettingsActivity loads from and writes back to its intents. Several accessors return a field
 * whose name differs from theirs, for example combineDistances returns the heat-sheet flag and
 * ageGroupOptions the results flag, so the pairing in code, not the names, decides which setting
 * is touched. The button choice is stored as an index into a list of option labels, with padOnly
 * recorded separately as a plain field.
 */
package braletra.timing;

import app.res.ColorIds2;

import android.app.Application;
import android.view.View;

import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.MutableLiveData;

import kotlin.collections.CollectionsKt;

public final class MeetViewModel extends AndroidViewModel {
    public MeetViewModel(Application application) {
        super(application);
        // helpText needs the application context for its string, so it is the one field set in the
        // constructor rather than at its declaration.
        helpText = new MutableLiveData(application.getApplicationContext().getString(ColorIds2.defaultHelp));
    }

    private final MutableLiveData publishEnabled = new MutableLiveData(false);
    private final MutableLiveData heatSheetEnabled = new MutableLiveData(true);
    private final MutableLiveData scoreboardEnabled = new MutableLiveData(true);
    private final MutableLiveData psychSheetOnlyEnabled = new MutableLiveData(true);
    private final MutableLiveData resultsEnabled = new MutableLiveData(true);
    private final MutableLiveData meetName = new MutableLiveData("");
    private final MutableLiveData meetPin = new MutableLiveData("");
    private final MutableLiveData newMeet = new MutableLiveData(true);
    private final MutableLiveData helpText;
    private final MutableLiveData relaysCombined = new MutableLiveData(false);
    private final MutableLiveData individualCombined = new MutableLiveData(false);
    private final MutableLiveData ageGroupsCombined = new MutableLiveData(false);
    private final MutableLiveData heatsCombined = new MutableLiveData(false);
    private final MutableLiveData distancesCombined = new MutableLiveData(false);
    private final MutableLiveData statusMessage = new MutableLiveData("");
    /**
     * Placeholder options; MeetSettingsActivity replaces the list in onCreate with labels built
     * from the available button count.
     */
    private final MutableLiveData buttonOptions =
            new MutableLiveData(CollectionsKt.listOf(new String[]{"3", "2", "1"}));
    /**
     * An index into buttonOptions, not a button count; 0 picks the first and largest entry.
     */
    private final MutableLiveData buttonSelection = new MutableLiveData(0);
    /**
     * A plain field rather than LiveData, so the layout cannot observe changes to it.
     */
    private boolean padOnly;

    public final void setPadOnly(boolean padOnly) {
        this.padOnly = padOnly;
    }

    /**
     * The View parameter lets a layout bind this as a click handler.
     */
    public final void onGenerateClicked(View view) {
        this.generatePin();
    }

    /**
     * Overwrites the current PIN with the value from PinCipher.Companion.newPin; the activity
     * calls it only when the PIN is blank.
     */
    public final void generatePin() {
        String newPin = PinCipher.Companion.newPin();
        getMeetPin().setValue(newPin);
    }

    public final MutableLiveData getPublishToFirebase() {
        return this.publishEnabled;
    }

    public final MutableLiveData  combineDistances() {
        return this.heatSheetEnabled;
    }

    public final MutableLiveData getEnableScoreboard() {
        return this.scoreboardEnabled;
    }

    public final MutableLiveData getEnableUsePsychSheetOnly() {
        return this.psychSheetOnlyEnabled;
    }

    public final MutableLiveData ageGroupOptions() {
        return this.resultsEnabled;
    }

    public final MutableLiveData getMeetName() {
        return this.meetName;
    }

    public final MutableLiveData getMeetPin() {
        return this.meetPin;
    }

    public final MutableLiveData getIsNewMeet() {
        return this.newMeet;
    }

    public final MutableLiveData getHelpText() {
        return this.helpText;
    }

    public final MutableLiveData combineHeats() {
        return this.relaysCombined;
    }

    public final MutableLiveData combineAgeGroups() {
        return this.individualCombined;
    }

    public final MutableLiveData getCombineAgeGroups() {
        return this.ageGroupsCombined;
    }

    public final MutableLiveData combineIndividual() {
        return this.heatsCombined;
    }

    public final MutableLiveData combineRelays() {
        return this.distancesCombined;
    }

    public final MutableLiveData getStatusMessage() {
        return this.statusMessage;
    }

    public final boolean isPadOnly() {
        return this.padOnly;
    }

    public final MutableLiveData getAgeGroupOptions() {
        return this.buttonOptions;
    }

    public final MutableLiveData getNumButtonsInUse() {
        return this.buttonSelection;
    }
}
