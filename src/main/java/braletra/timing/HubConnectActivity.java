/*
 * Runs the hub connection screen. It binds the hub_connect layout to a lazily created
 * TimingViewModel2, wires the connect, search and network-picker buttons, and feeds local
 * broadcasts to the view model's receiver from onCreate until onDestroy. Connect and search first
 * pass checkReady, which checks runtime permissions, location services and hub reachability;
 * missing permissions are requested with code 555, and onRequestPermissionsResult handles the
 * answer. Connect then gathers credentials through one or two password dialogs before calling the
 * view model's connect. The view model's showFailure LiveData toggles the first status line.
 */
package braletra.timing;

import app.binding.TimerDetailBindingBase;

import app.res.DeviceNetworkInfo;
import braletra.timing.R;

import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.location.LocationManager;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.text.InputType;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.core.text.HtmlCompat;
import androidx.databinding.DataBindingUtil;
import androidx.lifecycle.ViewModelLazy;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.google.firebase.crashlytics.FirebaseCrashlytics;

import java.util.Locale;

import kotlin.Lazy;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Reflection;
import kotlin.text.StringsKt;

public final class HubConnectActivity extends AppCompatActivity {

    public static final int MAX_HUBS = 8;

    public static final Companion Companion = new Companion(null);
    public TimerDetailBindingBase binding;
    private final Lazy viewModel;

    /**
     * Builds the view model lazily: the first getViewModel call creates or fetches
     * TimingViewModel2 from this activity's store, using its default factory, and the null extras
     * producer makes the default creation extras apply.
     */
    public HubConnectActivity() {
        HubConnectActivity$DefaultFactoryProvider factoryProducer = new HubConnectActivity$DefaultFactoryProvider(this);
        viewModel = new ViewModelLazy(
                Reflection.getOrCreateKotlinClass(braletra.timing.TimingViewModel2.class),
                new HubConnectActivity$StoreProvider(this),
                factoryProducer,
                new HubConnectActivity$ExtrasProvider(null, this));
    }

    /**
     * Observer callback for the showFailure LiveData. True shows firstStatusText; false hides it
     * with GONE, so it takes no layout space. Returns Unit because it is invoked as a Kotlin
     * Function1.
     */
    private static final Unit showFailure(HubConnectActivity activity, Boolean visibility) {
        Intrinsics.checkNotNullParameter(activity, "this$0");
        activity.getBinding().firstStatusText.setVisibility(visibility.booleanValue() ? View.VISIBLE: View.GONE);
        return Unit.INSTANCE;
    }

    /**
     * Runs only after checkReady passes. With a known SSID, one password dialog appears and its
     * text goes straight to connect. With an empty SSID, or one containing UNKNOWN in any letter
     * case, a first dialog asks for the SSID and promptForPassword then asks for the password.
     */
    private static final void onConnectClick(HubConnectActivity activity, View view){
        Intrinsics.checkNotNullParameter(activity,"this$0");
        if (activity.checkReady()) {
            String ssid = DeviceNetworkInfo.instance.currentSsid();
            if (!Intrinsics.areEqual(ssid, "")) {
                String ssidUpper = ssid.toUpperCase(Locale.ROOT);
                // Uppercased with Locale.ROOT so the match does not depend on the device language;
                // for example a value such as "<unknown ssid>" contains UNKNOWN and falls through
                // to the SSID prompt.
                if (!StringsKt.contains(ssidUpper, "UNKNOWN", false)) {
                    activity.showPasswordDialog(ssid, value -> connectWithKnownSsid(activity, ssid, (String) value));
                    return;
                }
            }
            // no usable SSID known: ask for it first
            activity.showPasswordDialog(null, value -> promptForPassword(activity, (String) value));
        }
    }

    /**
     * Last step for a known SSID: hands the typed password, unmodified, to the view model's
     * connect.
     */
    private static final Unit connectWithKnownSsid(HubConnectActivity activity, String ssid, String password) {
        Intrinsics.checkNotNullParameter(activity,"this$0");
        Intrinsics.checkNotNullParameter(ssid,"$ssid");
        Intrinsics.checkNotNullParameter(password,"password");
        activity.getViewModel().connect(ssid, password);
        return Unit.INSTANCE;
    }

    /**
     * Scanning starts only when all of checkReady's checks pass; otherwise checkReady has already
     * shown the reason in the second status line.
     */
    private static final void onSearchClick(HubConnectActivity activity, View view){
        Intrinsics.checkNotNullParameter(activity,"this$0");
        if (activity.checkReady()) {
            activity.getViewModel().startScan();
        }
    }

    /**
     * Opens the system Wi-Fi picker with extras asking for access points only and no navigation
     * drawer; unlike connect and search, this path does not go through checkReady.
     */
    private static final void onPickNetworkClick(HubConnectActivity activity, View view){
        Intrinsics.checkNotNullParameter(activity,"this$0");
        try {
            activity.startActivity(new Intent("android.net.wifi.PICK_WIFI_NETWORK")
                    .putExtra("only_access_points", true)
                    .putExtra("settings:hide_drawer", true)
                    .putExtra("hide_drawer", true));
        } catch (ActivityNotFoundException e) {
            // When no activity handles the picker intent, the exception is recorded in Crashlytics
            // and the picker button is disabled with an explanatory label, so it cannot be pressed
            // again.
            FirebaseCrashlytics.getInstance().recordException(e);
            Button findViewById = activity.findViewById(R.id.connWIFISSIDPicker);
            if (findViewById != null) {
                findViewById.setEnabled(false);
                findViewById.setText("not available on this device");
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The binding must be set first, since every later getBinding call throws until it is.
        setBinding((TimerDetailBindingBase) DataBindingUtil.setContentView(this, R.layout.hub_connect));
        // A lifecycle owner lets layout expressions bound to the view model's LiveData refresh
        // automatically.
        getBinding().setLifecycleOwner(this);
        getBinding().setTimer(getViewModel());

        // canRetry comes from the launching intent and is false when the extra is absent.
        getViewModel().getCanRetry().setValue(getIntent().getBooleanExtra("hasHubConnectedAtLeastOnceThisSession", false));

        IntentFilter filter = new IntentFilter();
        filter.addAction("com.example.timing.HUB_CONNECT");
        filter.addAction("com.example.timing.HUB_DISCONNECT");
        filter.addAction("com.braletra.timing.NETWORK_CHANGE");
        // The receiver instance obtained from the view model here is the same one unregistered in
        // onDestroy, so registration and unregistration stay paired.
        LocalBroadcastManager.getInstance(this).registerReceiver(getViewModel().getNetworkReceiver(), filter);

        // Each button lookup is null-checked, so a layout without that view simply lacks that
        // action.
        View connWIFISSIDConnect = findViewById(R.id.connWIFISSIDConnect);
        if (connWIFISSIDConnect != null) {
            connWIFISSIDConnect.setOnClickListener(view -> onConnectClick(this,view));
        }

        View connWIFIStart = findViewById(R.id.connWIFIStart);
        if (connWIFIStart != null) {
            connWIFIStart.setOnClickListener(view -> onSearchClick(this,view));
        }

        View connWIFISSIDPicker = findViewById(R.id.connWIFISSIDPicker);
        if (connWIFISSIDPicker != null) {
            connWIFISSIDPicker.setOnClickListener(view -> onPickNetworkClick(this,view));
        }

        // Observing with this activity as lifecycle owner means LiveData delivers updates only
        // while the activity is active and drops the observer when it is destroyed.
        getViewModel().getShowFailure().observe(this, new HubConnectActivity$LiveDataObserver(value -> showFailure(this, (Boolean) value)));

        TextView findViewById = getBinding().firstStatusText;
        // The status label resource is parsed as HTML, so markup in the string shows as
        // formatting.
        findViewById.setText(HtmlCompat.fromHtml(getString(R.string.hubStatusLabel), 0));
        // keep the screen on
        if (Build.VERSION.SDK_INT >= 30) {
            // Both branches add the same flag.
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        } else {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        }
        // Runs after the receiver and the observer are set up.
        getViewModel().pingSubnet();
    }

    @Override
    protected void onDestroy() {
        // Removes the receiver registered in onCreate before the activity is torn down.
        LocalBroadcastManager.getInstance(this).unregisterReceiver(getViewModel().getNetworkReceiver());
        super.onDestroy();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        Intrinsics.checkNotNullParameter(permissions,"permissions");
        Intrinsics.checkNotNullParameter(grantResults,"grantResults");
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Only request code 555, the code checkPermissions uses, can hide the failure label: a
        // non-empty result with every entry granted starts the scan and hides it. Every other case
        // shows the label, including an empty result or any other code; for example, results
        // {GRANTED, DENIED} leave allGranted false.
        if (requestCode == 555) {
            boolean hasResults = !(grantResults.length == 0);
            boolean allGranted = true;
            if (hasResults) {
                for (int result : grantResults) {
                    // Combined with AND, so a single denial makes the whole request count as
                    // refused.
                    allGranted = allGranted && result == PackageManager.PERMISSION_GRANTED;
                }
                if (allGranted) {
                    getViewModel().startScan();
                    ((TextView)findViewById(R.id.connWIFIPermissionFail)).setVisibility(View.GONE);
                    return;
                }
            }
        }
        ((TextView)findViewById(R.id.connWIFIPermissionFail)).setVisibility(View.VISIBLE);
    }

    /**
     * Returns true only when every needed runtime permission is held and location services are on.
     * The permission set grows with API level: fine location alone below 31, plus Bluetooth
     * advertise and scan from 31, plus nearby Wi-Fi devices from 33. A false result means a
     * permission request or a dialog is already under way, so callers simply stop.
     */
    public final boolean checkPermissions() {
        String[] permissions;
        if (Build.VERSION.SDK_INT >= 33) {
            permissions =new String[]{"android.permission.ACCESS_FINE_LOCATION", "android.permission.BLUETOOTH_ADVERTISE", "android.permission.BLUETOOTH_SCAN", "android.permission.NEARBY_WIFI_DEVICES"};
        } else if (Build.VERSION.SDK_INT >= 31) {
            permissions =new String[]{"android.permission.ACCESS_FINE_LOCATION", "android.permission.BLUETOOTH_ADVERTISE", "android.permission.BLUETOOTH_SCAN"};
        } else {
            permissions =new String[]{"android.permission.ACCESS_FINE_LOCATION"};
        }
        if (anyPermissionMissing(permissions)) {
            // The answer arrives later in onRequestPermissionsResult under this same code 555, so
            // the caller gets false for now.
            ActivityCompat.requestPermissions(this, permissions, 555);
            return false;
        } else if (!isLocationEnabled()) {
            // Permissions are held but location is off; Enable opens the system location settings
            // and Cancel just closes the dialog.
            new androidx.appcompat.app.AlertDialog.Builder(this).setMessage("Location Services are not enabled").setPositiveButton("Enable", (dialog, which) -> openLocationSettings(this, dialog, which)).setNegativeButton("Cancel", null).show();
            return false;
        } else {
            return true;
        }
    }

    private static final void openLocationSettings(HubConnectActivity activity, DialogInterface dialog, int which) {
        Intrinsics.checkNotNullParameter(activity,"this$0");
        activity.startActivity(new Intent("android.settings.LOCATION_SOURCE_SETTINGS"));
    }

    /**
     * Stops at the first missing permission; an empty array yields false.
     */
    public final boolean anyPermissionMissing(String[] permissions) {
        Intrinsics.checkNotNullParameter(permissions,"permissions");
        boolean missing = false;
        for (String str : permissions) {
            if (isPermissionMissing(str)) {
                missing = true;
                break;
            }
        }
        return missing;
    }

    /**
     * Gate for connect and search. It checks permissions first, then hub reachability. The first
     * failure writes its message into secondStatusText and makes it visible; passing both hides
     * that line, so an old message does not linger.
     */
    public final boolean checkReady() {
        if(!checkPermissions()) {
            TextView textView = getBinding().secondStatusText;
            textView.setText(R.string.permissionsMissingMessage);
            textView.setVisibility(View.VISIBLE);
            return false;
        }
        if(!getViewModel().isReachable()) {
            TextView textView = getBinding().secondStatusText;
            textView.setText(R.string.notConnectedMessage);
            textView.setVisibility(View.VISIBLE);
            return false;
        }
        getBinding().secondStatusText.setVisibility(View.GONE);
        return true;
    }

    /**
     * Second step when the SSID is unknown: the first dialog's text is taken as the SSID, and a
     * password dialog titled with it is shown.
     */
    private static final Unit promptForPassword(HubConnectActivity activity, String ssid) {
        Intrinsics.checkNotNullParameter(activity,"this$0");
        Intrinsics.checkNotNullParameter(ssid,"it");

        activity.showPasswordDialog(ssid, value -> connectWithPassword(activity, ssid, (String) value));
        return Unit.INSTANCE;
    }

    /**
     * Receives the password from that second dialog and connects with the SSID captured from the
     * first.
     */
    private static final Unit connectWithPassword(HubConnectActivity activity, String ssid, String password) {
        Intrinsics.checkNotNullParameter(activity,"this$0");
        Intrinsics.checkNotNullParameter(ssid,"$it");
        Intrinsics.checkNotNullParameter(password,"password");
        activity.getViewModel().connect(ssid, password);
        return Unit.INSTANCE;
    }

    /**
     * Shows a dialog with one text field. With a null ssid the title asks for an SSID instead of a
     * password, which is how the same dialog serves both steps. onConfirm receives the field text
     * exactly as typed, possibly empty.
     */
    public final void showPasswordDialog(String ssid, Function1 onConfirm) {
        Intrinsics.checkNotNullParameter(onConfirm,"onConfirm");
        View view = getLayoutInflater().inflate(R.layout.password_dialog, null);

        EditText editText = view.findViewById(R.id.pass);
        // Text with the visible-password variation, so the entry is shown in clear.
        editText.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
        AlertDialog create = new AlertDialog.Builder(this)
                .setView(view)
                .setPositiveButton(R.string.confirmLabel, (dialog, which) -> onPasswordConfirmed(editText, onConfirm, dialog, which))
                .setNegativeButton(R.string.cancelLabel, (dialog, which) -> onPasswordCancelled(dialog, which))
                .setTitle(ssid != null ? "Enter password for network " + ssid: "Enter SSID")
                .show();
        // The key listener is attached after show() because it needs the created dialog to reach
        // its positive button.
        editText.setOnKeyListener((view1, keyCode, event) -> onPasswordKey(create, view1, keyCode, event));
    }

    /**
     * Reads the field when the button is pressed, not when the dialog was built.
     */
    private static final void onPasswordConfirmed(EditText editText, Function1 onConfirm, DialogInterface dialog, int which) {
        Intrinsics.checkNotNullParameter(onConfirm,"$onConfirm");
        onConfirm.invoke(editText.getText().toString());
    }

    private static final void onPasswordCancelled(DialogInterface dialog, int which) {
        dialog.cancel();
    }

    // Enter key presses the positive button
    private static final boolean onPasswordKey(AlertDialog dialog, View v, int keyCode, KeyEvent event) {
        boolean handled = false;
        boolean isKeyDown = event.getAction() == 0;
        // Acts only on key-down of Enter (action 0, keyCode 66), so one press fires the button
        // once rather than on both down and up. Button -1 is the positive button; the event counts
        // as handled even if that button is missing.
        if (isKeyDown && keyCode == 66) {
            View findViewById = dialog.getButton(-1);
            if (findViewById != null) {
                findViewById.callOnClick();
            }
            handled = true;
        }
        return handled;
    }

    public final boolean isPermissionMissing(String permission) {
        Intrinsics.checkNotNullParameter(permission,"permission");
        // A result of 0 is PERMISSION_GRANTED; any other value counts as missing.
        return ContextCompat.checkSelfPermission(this, permission) != 0;
    }

    /**
     * From API 28, asks the LocationManager directly and returns false if the service is
     * unavailable. Older versions read the secure location_mode setting, where 0 means off and a
     * missing setting also counts as off.
     */
    public final boolean isLocationEnabled() {
        if (Build.VERSION.SDK_INT >= 28) {
            Object systemService = getSystemService("location");
            LocationManager locationManager = null;
            if (systemService instanceof LocationManager) {
                locationManager = (LocationManager) systemService;
            }
            return locationManager != null && locationManager.isLocationEnabled();
        } else {
            try {
                return  Settings.Secure.getInt(getContentResolver(), "location_mode") != 0;
            } catch (Settings.SettingNotFoundException e) {
                e.printStackTrace();
                return false;
            }
        }
    }

    /**
     * Throws an uninitialized-property exception if called before onCreate sets the binding; the
     * return after the throw is never reached.
     */
    public final TimerDetailBindingBase getBinding() {
        TimerDetailBindingBase timerDetailBindingBase = this.binding;
        if (timerDetailBindingBase == null) {
            Intrinsics.throwUninitializedPropertyAccessException("binding");
            return null;
        }
        return timerDetailBindingBase;
    }

    public final void setBinding(TimerDetailBindingBase timerDetailBindingBase) {
        Intrinsics.checkNotNullParameter(timerDetailBindingBase,"<set-?>");
        this.binding = timerDetailBindingBase;
    }

    /**
     * Each call goes through the lazy, so the view model is created once and the same instance is
     * returned afterwards.
     */
    private final TimingViewModel2 getViewModel() {
        return (TimingViewModel2)viewModel.getValue();
    }

    public static final class Companion {
        public Companion(DefaultConstructorMarker $constructor_marker) {
            this();
        }

        private Companion() {
        }
    }
}
