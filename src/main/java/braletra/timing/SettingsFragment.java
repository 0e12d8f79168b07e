/*
 * Shows a preference screen inflated from an XML resource and keeps it consistent with the stored
 * values. Summaries are rebuilt from current values, and the visibility and enabled state of pad
 * and split options follow other settings. Image pickers copy chosen files into the app's external
 * files directory under SHA-1 hex names and persist those names as string sets on flag_url and
 * sponsor_images. While the fragment is resumed it listens for shared-preference changes and sets
 * the host activity's result: 128 for keys in a fixed list, otherwise 256 until a 128-level change
 * has been seen. A nested helper also builds a sign-in intent builder for email and Google
 * providers.
 */
package braletra.timing;

import res.XmlResources;

import android.content.ClipData;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextUtils;
import android.webkit.MimeTypeMap;
import android.widget.EditText;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultCallback;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.appcompat.app.AppCompatDelegate;
import androidx.preference.CheckBoxPreference;
import androidx.preference.EditTextPreference;
import androidx.preference.ListPreference;
import androidx.preference.MultiSelectListPreference;
import androidx.preference.Preference;
import androidx.preference.PreferenceFragmentCompat;
import androidx.preference.PreferenceGroup;
import androidx.preference.PreferenceScreen;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Formatter;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Set;

import com.firebase.ui.auth.AuthUI;

import kotlin.collections.CollectionsKt;
import kotlin.collections.SetsKt;

import timber.log.Timber;

public final class SettingsFragment extends PreferenceFragmentCompat implements SharedPreferences.OnSharedPreferenceChangeListener {
    /**
     * Email and Google provider configs, built once when the class loads and handed to the sign-in
     * builder through getSplitTypes.
     */
    private static final List SPLIT_TYPES = CollectionsKt.listOf(new AuthUI.IdpConfig[]{new AuthUI.IdpConfig.EmailBuilder().build(), new AuthUI.IdpConfig.GoogleBuilder().build()});
    /**
     * Set to true by every change that reports result 128 and never reset in this class, so after
     * one such change later unlisted keys no longer set the result to 256.
     */
    private boolean settingsChanged;
    /**
     * Names of the files copied for the latest sponsor pick; the set is cleared at the start of
     * each accepted pick, refilled, then persisted.
     */
    private final Set<String> sponsorImageUris = new HashSet();
    /**
     * Name of the last copied flag file; it is emptied at the start of each accepted pick, then
     * persisted as a one-element set.
     */
    private String flagUrl = "";
    /**
     * The launchers are registered in field initializers so that registration happens while the
     * fragment is constructed, before it reaches the created state, as the Activity Result API
     * requires.
     */
    private final ActivityResultLauncher<Intent> sponsorImagesPicker = registerForActivityResult(new ActivityResultContracts.StartActivityForResult(), new ActivityResultCallback<ActivityResult>() {
        @Override
        public void onActivityResult(ActivityResult result) {
            SettingsFragment.onSponsorImagesPicked(SettingsFragment.this, result);
        }
    });
    private final ActivityResultLauncher<Intent> flagImagePicker = registerForActivityResult(new ActivityResultContracts.StartActivityForResult(), new ActivityResultCallback<ActivityResult>() {
        @Override
        public void onActivityResult(ActivityResult result) {
            SettingsFragment.onFlagImagePicked(SettingsFragment.this, result);
        }
    });
    /**
     * The callback opens the sponsor picker only when read access appears in the grant map as
     * true.
     */
    private final ActivityResultLauncher<String[]> permissionLauncher = registerForActivityResult(new ActivityResultContracts.RequestMultiplePermissions(), new ActivityResultCallback<Map<String, Boolean>>() {
        @Override
        public void onActivityResult(Map<String, Boolean> permissions) {
            SettingsFragment.onStoragePermissionResult(SettingsFragment.this, permissions);
        }
    });
    public static final ImageFileHelper Companion = new ImageFileHelper();

    /**
     * Stateless helpers for copying picked images and building the sign-in request, reached
     * through the Companion instance.
     */
    public static final class ImageFileHelper {
        private ImageFileHelper() {
        }

        /**
         * Each byte becomes two lowercase hex digits, and a negative byte is printed unsigned (-1
         * becomes ff), so a 20-byte SHA-1 digest always gives a 40-character string.
         */
        private final String toHex(byte[] bytes) {
            Formatter formatter = new Formatter();
            for (byte value : bytes) {
                formatter.format("%02x", Byte.valueOf(value));
            }
            String string = formatter.toString();
            return string;
        }

        private final String getFileExtension(Context context, Uri uri) {
            // A content URI takes its extension from the resolver's MIME type, for example
            // image/png gives png, and yields null when the type has no known extension. Other
            // schemes read the extension from the end of the path.
            return Objects.equals(uri.getScheme(), "content") ? MimeTypeMap.getSingleton().getExtensionFromMimeType(context.getContentResolver().getType(uri)) : MimeTypeMap.getFileExtensionFromUrl(Uri.fromFile(new File(uri.getPath())).toString());
        }

        // Copies the content behind the uri into the app's external files dir, named by its SHA-1 hash.
        public final String copyToCache(Context context, Uri uri) {
            try {
                // The whole stream is read into memory before anything is written, because the
                // output name depends on the hash of all the bytes. Identical content therefore
                // always maps to the same name and overwrites the earlier copy.
                File externalFilesDir = context.getExternalFilesDir(null);
                String fileExtension = getFileExtension(context, uri);
                // A null extension falls back to img, giving a name of the form hash.img.
                if (fileExtension == null) {
                    fileExtension = "img";
                }
                Timber.d(uri.toString());
                InputStream openInputStream = context.getContentResolver().openInputStream(uri);
                // The resolver may return no stream for the URI; that case also yields null, which
                // callers treat as nothing to store.
                if (openInputStream == null) {
                    return null;
                }
                try (InputStream inputStream = openInputStream) {
                    ByteArrayOutputStream buffer = new ByteArrayOutputStream();
                    byte[] chunk = new byte[8192];
                    int read;
                    // The stream is read in 8 KB chunks until read returns -1. Only the bytes
                    // actually read are appended, so a short final chunk adds no trailing garbage.
                    while ((read = inputStream.read(chunk)) != -1) {
                        buffer.write(chunk, 0, read);
                    }
                    byte[] bytes = buffer.toByteArray();
                    String fileName = hashSha1(bytes) + "." + fileExtension;
                    try (FileOutputStream fileOutputStream = new FileOutputStream(new File(externalFilesDir, fileName))) {
                        fileOutputStream.write(bytes);
                    }
                    // Only the bare file name is returned, not a path; it is relative to the
                    // external files directory used above.
                    return fileName;
                }
            } catch (IOException e) {
                e.printStackTrace();
                return null;
            } catch (NoSuchAlgorithmException e) {
                e.printStackTrace();
                return null;
            }
        }

        public final String hashSha1(byte[] convertme) throws NoSuchAlgorithmException {
            byte[] digest = MessageDigest.getInstance("SHA-1").digest(convertme);
            return toHex(digest);
        }

        public final List getSplitTypes() {
            return SettingsFragment.SPLIT_TYPES;
        }

        /**
         * Allows anonymous users to be upgraded on sign-in, offers the email and Google providers,
         * and passes the flag through as the Smart Lock switch; the builder is returned unbuilt.
         */
        public final AuthUI.SignInIntentBuilder createRequest(boolean enabled) {
            AuthUI.SignInIntentBuilder builder = AuthUI.getInstance().createSignInIntentBuilder();
            builder.enableAnonymousUsersAutoUpgrade();
            builder.setAvailableProviders(SettingsFragment.Companion.getSplitTypes());
            builder.setIsSmartLockEnabled(enabled);
            return builder;
        }
    }

    /**
     * Used for first_lane, so that entry can only hold a single digit from 0 to 9.
     */
    private static final void setOneDigitFilter(EditText editText) {
        // The numeric class makes the keyboard offer digits only. The length filter then caps the
        // value at a single digit.
        editText.setInputType(InputType.TYPE_CLASS_NUMBER);
        editText.setFilters(new InputFilter[]{new InputFilter.LengthFilter(1)});
    }

    /**
     * Used for the three delay fields, so each accepts 0 to 99 seconds as digits only.
     */
    private static final void setTwoDigitFilter(EditText editText) {
        editText.setInputType(InputType.TYPE_CLASS_NUMBER);
        editText.setFilters(new InputFilter[]{new InputFilter.LengthFilter(2)});
    }

    private static final void onStoragePermissionResult(SettingsFragment settingsFragment, Map<String, Boolean> permissions) {
        // Only an explicit TRUE entry for read access opens the picker; a denial or a missing
        // entry does nothing.
        if (Objects.equals(permissions.get("android.permission.READ_EXTERNAL_STORAGE"), Boolean.TRUE)) {
            settingsFragment.pickSponsorImages();
        }
    }

    /**
     * Opens a single-image document picker inside a chooser, and the result comes back through
     * flagImagePicker to onFlagImagePicked.
     */
    private final void pickFlagImage() {
        Intent intent = new Intent();
        intent.setType("image/*");
        intent.setAction("android.intent.action.OPEN_DOCUMENT");
        this.flagImagePicker.launch(Intent.createChooser(intent, "Select Picture"));
    }

    private static final void onFlagImagePicked(SettingsFragment settingsFragment, ActivityResult result) {
        // -1 is Activity.RESULT_OK. A cancelled pick changes nothing, and the previously stored
        // flag stays as it was.
        if (result.getResultCode() == -1) {
            Preference flagPreference = settingsFragment.findPreference("flag_url");
            // Clearing first means that an accepted result with no usable URI, no context or a
            // failed copy still persists the empty value, replacing the previous flag.
            settingsFragment.flagUrl = "";
            Intent intent = result.getData();
            if (intent != null) {
                ClipData clipData = intent.getClipData();
                // The first ClipData item is used when present; otherwise the intent's data URI is
                // used.
                Uri uri = (clipData != null && clipData.getItemCount() > 0) ? clipData.getItemAt(0).getUri() : intent.getData();
                if (uri != null) {
                    Context context = settingsFragment.getContext();
                    if (context != null) {
                        String copyToCache = Companion.copyToCache(context, uri);
                        if (copyToCache != null) {
                            settingsFragment.flagUrl = copyToCache;
                        }
                    }
                }
            }
            if (flagPreference != null) {
                flagPreference.persistStringSet(SetsKt.setOf(settingsFragment.flagUrl));
            }
        }
    }

    /**
     * Same picker as the flag one, but with multiple selection allowed; the result goes to
     * onSponsorImagesPicked.
     */
    private final void pickSponsorImages() {
        Intent intent = new Intent();
        intent.setType("image/*");
        intent.putExtra("android.intent.extra.ALLOW_MULTIPLE", true);
        intent.setAction("android.intent.action.OPEN_DOCUMENT");
        this.sponsorImagesPicker.launch(Intent.createChooser(intent, "Select Picture"));
    }

    private static final void onSponsorImagesPicked(SettingsFragment settingsFragment, ActivityResult result) {
        // A cancelled pick leaves the stored sponsor images untouched.
        if (result.getResultCode() == -1) {
            Preference sponsorPreference = settingsFragment.findPreference("sponsor_images");
            // Clearing before adding makes each accepted pick replace the stored images rather
            // than extend them, so an accepted result with no data persists an empty set.
            settingsFragment.sponsorImageUris.clear();
            Intent intent = result.getData();
            if (intent != null) {
                ClipData clipData = intent.getClipData();
                // Multiple selections arrive as ClipData, while a single selection may arrive only
                // as the intent's data URI.
                if (clipData != null) {
                    int itemCount = clipData.getItemCount();
                    for (int i = 0; i < itemCount; i++) {
                        Uri uri = clipData.getItemAt(i).getUri();
                        // A ClipData item without a URI throws here, which ends the callback
                        // before anything is persisted.
                        Objects.requireNonNull(uri);
                        settingsFragment.addSponsorImage(uri);
                    }
                } else {
                    Uri data = intent.getData();
                    if (data != null) {
                        settingsFragment.addSponsorImage(data);
                    }
                }
            }
            if (sponsorPreference != null) {
                // The set is persisted after all copies finish, so its stored names match the
                // files just written.
                sponsorPreference.persistStringSet(settingsFragment.sponsorImageUris);
            }
        }
    }

    /**
     * Sets the summary from the current value according to the preference type. A null preference
     * matches none of the checks and is ignored, which onSharedPreferenceChanged relies on for
     * keys that have no preference on this screen.
     */
    private final void refreshSummary(Preference preference) {
        CharSequence charSequence;
        if (preference instanceof ListPreference) {
            ListPreference listPreference = (ListPreference) preference;
            // A list preference shows the label of the selected entry, not its stored value.
            listPreference.setSummary(listPreference.getEntry());
        }
        if (preference instanceof EditTextPreference) {
            EditTextPreference editTextPreference = (EditTextPreference) preference;
            String key = editTextPreference.getKey();
            if ("start_delay".equals(key)) {
                // The three delay keys wrap their number in a sentence; for example, text 5 gives
                // "Buttons will be ignored for 5 seconds after start". Other text fields show
                // their raw text.
                charSequence = "Buttons will be ignored for " + editTextPreference.getText() + " seconds after start";
            } else if ("pads_start_delay".equals(key)) {
                charSequence = "Pads will be ignored for " + editTextPreference.getText() + " seconds after a start";
            } else if ("pads_split_delay".equals(key)) {
                charSequence = "Pads will be ignored for " + editTextPreference.getText() + " seconds after a turn";
            } else {
                charSequence = editTextPreference.getText();
            }
            editTextPreference.setSummary(charSequence);
        }
        if (preference instanceof MultiSelectListPreference) {
            // The summary lists the selected values, separated by commas.
            preference.setSummary(TextUtils.join(", ", ((MultiSelectListPreference) preference).getValues()));
        }
    }

    /**
     * Records the cached name of one picked image. If the fragment is detached or the copy fails,
     * the set is left unchanged and that image is dropped without notice.
     */
    private final void addSponsorImage(Uri uri) {
        String copyToCache;
        Context context = getContext();
        if (context == null || (copyToCache = Companion.copyToCache(context, uri)) == null) {
            return;
        }
        this.sponsorImageUris.add(copyToCache);
    }

    /**
     * Walks the tree depth-first. Groups get no summary of their own; only leaf preferences are
     * refreshed.
     */
    private final void updatePreferenceTree(Preference preference) {
        if (preference instanceof PreferenceGroup) {
            PreferenceGroup preferenceGroup = (PreferenceGroup) preference;
            int preferenceCount = preferenceGroup.getPreferenceCount();
            for (int i = 0; i < preferenceCount; i++) {
                Preference child = preferenceGroup.getPreference(i);
                updatePreferenceTree(child);
            }
            return;
        }
        refreshSummary(preference);
    }

    /**
     * Returning true marks the click as handled, so the preference's default click behaviour does
     * not run.
     */
    private static final boolean onSponsorClick(SettingsFragment settingsFragment, Preference preference) {
        settingsFragment.pickSponsorImages();
        return true;
    }

    private static final boolean onFlagClick(SettingsFragment settingsFragment, Preference preference) {
        settingsFragment.pickFlagImage();
        return true;
    }

    /**
     * Recomputes visibility and enabled state from pads_setting, button_splits2,
     * pads_use_backup_if_late and mm_system. Every lookup is null-checked, so the method changes
     * nothing when the tree is not inflated.
     */
    public final void updateDependentPreferences() {
        ListPreference padsSetting = (ListPreference) findPreference("pads_setting");
        // Only the exact value "0" means pads off, so a missing pads_setting preference or a null
        // value counts as pads on.
        boolean padsOff = Objects.equals(padsSetting != null ? padsSetting.getValue() : null, "0");
        boolean padsOn = !padsOff;
        boolean splitsEnabled;
        // With pads on, splits are always enabled. With pads off they follow button_splits2, where
        // only "0" disables them; for example, "0" for both hides the two pad delays,
        // use_split_type and show_both_splits_on_scoreboard.
        if (padsOff) {
            ListPreference buttonSplits = (ListPreference) findPreference("button_splits2");
            splitsEnabled = !Objects.equals(buttonSplits != null ? buttonSplits.getValue() : null, "0");
        } else {
            splitsEnabled = true;
        }
        CheckBoxPreference checkBoxPreference = (CheckBoxPreference) findPreference("pads_use_backup_if_late");
        boolean useBackupIfLate = checkBoxPreference != null && checkBoxPreference.isChecked();
        ListPreference listPreference = (ListPreference) findPreference("mm_system");
        boolean splashMeetManager = Objects.equals(listPreference != null ? listPreference.getValue() : null, "splash_meet_manager");
        Preference startFar = findPreference("pads_start_25_far");
        if (startFar != null) {
            startFar.setVisible(padsOn);
        }
        Preference acceptNoBackup = findPreference("pads_accept_no_backup");
        if (acceptNoBackup != null) {
            acceptNoBackup.setVisible(padsOn);
        }
        Preference padsStartDelay = findPreference("pads_start_delay");
        if (padsStartDelay != null) {
            padsStartDelay.setVisible(splitsEnabled);
        }
        Preference padsSplitDelay = findPreference("pads_split_delay");
        if (padsSplitDelay != null) {
            padsSplitDelay.setVisible(splitsEnabled);
        }
        Preference useBackup = findPreference("pads_use_backup_if_late");
        if (useBackup != null) {
            useBackup.setVisible(padsOn);
        }
        CheckBoxPreference backupForResult = (CheckBoxPreference) findPreference("pads_use_backup_for_result_if_late");
        if (backupForResult != null) {
            // Visible only with pads on and mm_system at the checked value. It stays enabled only
            // when, in addition, use-backup-if-late is checked. In every other case it is
            // unchecked as well as disabled, so its stored value becomes false, and that write can
            // fire onSharedPreferenceChanged while the listener is registered.
            boolean keepEnabled = false;
            backupForResult.setVisible(padsOn && splashMeetManager);
            if (padsOn && useBackupIfLate && splashMeetManager) {
                keepEnabled = true;
            }
            if (keepEnabled) {
                backupForResult.setEnabled(true);
            } else {
                backupForResult.setChecked(false);
                backupForResult.setEnabled(false);
            }
        }
        Preference useSplitType = findPreference("use_split_type");
        if (useSplitType != null) {
            useSplitType.setVisible(splitsEnabled);
        }
        Preference showBothSplits = findPreference("show_both_splits_on_scoreboard");
        if (showBothSplits != null) {
            showBothSplits.setVisible(splitsEnabled);
        }
        Preference buttonSplitsPreference = findPreference("button_splits2");
        if (buttonSplitsPreference != null) {
            // The button-splits choice is shown only when pads are off, which is the only case in
            // which splitsEnabled reads it.
            buttonSplitsPreference.setVisible(!padsOn);
        }
        Preference firstLane = findPreference("first_lane");
        if (firstLane != null) {
            // These four preferences are forced to a fixed state whatever the other settings are:
            // first_lane is always shown and the other three are always hidden.
            firstLane.setVisible(true);
        }
        Preference fakeNames = findPreference("fake_names");
        if (fakeNames != null) {
            fakeNames.setVisible(false);
        }
        Preference calibrateController = findPreference("calibrate_controller");
        if (calibrateController != null) {
            calibrateController.setVisible(false);
        }
        Preference videoUrl = findPreference("video_url");
        if (videoUrl == null) {
            return;
        }
        videoUrl.setVisible(false);
    }

    @Override
    public void onPause() {
        // Unregistering here pairs with registering in onResume, so changes made while the
        // fragment is paused are neither summarised nor reported to the activity.
        super.onPause();
        SharedPreferences sharedPreferences = getPreferenceScreen().getSharedPreferences();
        if (sharedPreferences != null) {
            sharedPreferences.unregisterOnSharedPreferenceChangeListener(this);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Registration happens only here, after onCreatePreferences, so the summary and visibility
        // setup done there never triggers the change handler.
        SharedPreferences sharedPreferences = getPreferenceScreen().getSharedPreferences();
        if (sharedPreferences != null) {
            sharedPreferences.registerOnSharedPreferenceChangeListener(this);
        }
    }

    @Override
    public void onCreatePreferences(Bundle bundle, String rootKey) {
        // Inflation comes first because every findPreference call below returns null until the
        // tree exists.
        setPreferencesFromResource(XmlResources.preferences, rootKey);
        Preference sponsorPreference = findPreference("sponsor_images");
        if (sponsorPreference != null) {
            sponsorPreference.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
                @Override
                public boolean onPreferenceClick(Preference preference) {
                    return SettingsFragment.onSponsorClick(SettingsFragment.this, preference);
                }
            });
        }
        Preference flagPreference = findPreference("flag_url");
        if (flagPreference != null) {
            flagPreference.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
                @Override
                public boolean onPreferenceClick(Preference preference) {
                    return SettingsFragment.onFlagClick(SettingsFragment.this, preference);
                }
            });
        }
        // The same two-digit filter is attached to each delay field whenever its edit dialog binds
        // the EditText.
        for (String key : (List<String>) CollectionsKt.listOf(new String[]{"pads_split_delay", "start_delay", "pads_start_delay"})) {
            EditTextPreference editTextPreference = getPreferenceManager().findPreference(key);
            if (editTextPreference != null) {
                editTextPreference.setOnBindEditTextListener(new EditTextPreference.OnBindEditTextListener() {
                    @Override
                    public void onBindEditText(EditText editText) {
                        SettingsFragment.setTwoDigitFilter(editText);
                    }
                });
            }
        }
        EditTextPreference firstLanePreference = getPreferenceManager().findPreference("first_lane");
        if (firstLanePreference != null) {
            firstLanePreference.setOnBindEditTextListener(new EditTextPreference.OnBindEditTextListener() {
                @Override
                public void onBindEditText(EditText editText) {
                    SettingsFragment.setOneDigitFilter(editText);
                }
            });
        }
        // Summaries and dependent state are computed once here from the stored values; later
        // updates come only from onSharedPreferenceChanged.
        PreferenceScreen preferenceScreen = getPreferenceScreen();
        updatePreferenceTree(preferenceScreen);
        updateDependentPreferences();
    }

    @Override
    public void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String key) {
        // The key may belong to a value with no preference on this screen; findPreference then
        // returns null, which refreshSummary ignores.
        if (key != null) {
            refreshSummary(findPreference(key));
        }
        if (key != null) {
            // Each case that returns sets settingsChanged and result 128 and skips the 256 check
            // below; the two cases that break fall through to it.
            switch (key) {
                case "dark_mode":
                    this.settingsChanged = true;
                    String string = sharedPreferences != null ? sharedPreferences.getString("dark_mode", "dark_mode_no") : null;
                    // The mode is chosen by value: "dark_mode_system" gives -1 (follow the
                    // system), "dark_mode_yes" gives 2 (night), and any other value or missing
                    // preferences give 1 (day).
                    AppCompatDelegate.setDefaultNightMode(string != null ? string.equals("dark_mode_system") ? -1 : string.equals("dark_mode_yes") ? 2 : 1 : 1);
                    requireActivity().setResult(128);
                    return;
                case "pool_number":
                    this.settingsChanged = true;
                    requireActivity().setResult(128);
                    return;
                case "use_num_buttons":
                    this.settingsChanged = true;
                    requireActivity().setResult(128);
                    return;
                case "two_button_autoaccept":
                    this.settingsChanged = true;
                    requireActivity().setResult(128);
                    return;
                case "first_lane":
                    this.settingsChanged = true;
                    requireActivity().setResult(128);
                    return;
                case "num_lanes":
                    this.settingsChanged = true;
                    requireActivity().setResult(128);
                    return;
                case "pads_setting":
                    this.settingsChanged = true;
                    requireActivity().setResult(128);
                    // pads_setting and button_splits2 both feed updateDependentPreferences, so the
                    // visible options are recomputed as soon as either one changes.
                    updateDependentPreferences();
                    return;
                case "button_splits2":
                    this.settingsChanged = true;
                    updateDependentPreferences();
                    requireActivity().setResult(128);
                    return;
                // These two keys only change which preferences are enabled, so they report 256
                // (below, unless a 128-level change came first) and leave settingsChanged untouched.
                case "pads_use_backup_if_late":
                    updateDependentPreferences();
                    break;
                case "mm_system":
                    updateDependentPreferences();
                    break;
                case "lane_order":
                    this.settingsChanged = true;
                    requireActivity().setResult(128);
                    return;
                case "fake_names":
                    this.settingsChanged = true;
                    requireActivity().setResult(128);
                    return;
            }
        }
        // An unlisted key reports 256 only while no 128-level change has happened in this
        // fragment, so a result of 128 is never downgraded.
        if (this.settingsChanged) {
            return;
        }
        requireActivity().setResult(256);
    }
}
