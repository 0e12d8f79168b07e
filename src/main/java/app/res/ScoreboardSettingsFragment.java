/*
 * Edits the legacy settings of one scoreboard item chosen by an "item_id" argument. It gets a
 * fragment-scoped view model through the lazy provider chain and copies the item's legacy config
 * into the view model's live values. It then observes each value, so every edit is written
 * straight back into the same config object, with strings turned into numbers and the lane mode
 * index turned into a stored code. The view's binding receives the view model so the layout can
 * read and write those values.
 */
package app.res;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentViewModelLazyKt;

import app.binding.ScoreboardItemEditBinding;

import com.braletra.lanecomm.ScoreboardConfigData;

import java.util.Locale;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.LazyThreadSafetyMode;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Reflection;
import kotlin.text.StringsKt;

public final class ScoreboardSettingsFragment extends Fragment {
    /**
     * Set in onCreateView; getBinding fails if it is read before then.
     */
    private ScoreboardItemEditBinding binding;
    /**
     * Stays null when there is no argument or no item matches the id.
     */
    private ScoreboardConfigData.ScoreboardItem selectedItem;
    private final Lazy viewModel;

    public ScoreboardSettingsFragment() {
        // View model owned by this fragment, created on first access.
        FragmentProvider fragmentProvider = new FragmentProvider(this);
        // One lazy owner, resolved from this fragment on first use, is shared by the store, extras
        // and factory providers. NONE mode means resolving it is not synchronized across threads.
        final Lazy lazy = LazyKt.lazy(LazyThreadSafetyMode.NONE, new ViewModelStoreProvider(fragmentProvider));
        // A null extras producer makes the extras come from the owner's defaults.
        this.viewModel = FragmentViewModelLazyKt.createViewModelLazy(this, Reflection.getOrCreateKotlinClass(ScoreboardSettingsViewModel.class), new ViewModelStoreOwnerProvider(lazy), new CreationExtrasProvider(null, lazy), new ViewModelFactoryProvider(this, lazy));
    }

    private final ScoreboardItemEditBinding getBinding() {
        ScoreboardItemEditBinding scoreboardItemEditBinding = this.binding;
        // Throws if called before onCreateView has inflated the binding.
        Intrinsics.checkNotNull(scoreboardItemEditBinding);
        return scoreboardItemEditBinding;
    }

    private final ScoreboardSettingsViewModel getViewModel() {
        // The first call creates or retrieves the view model from this fragment's store.
        return (ScoreboardSettingsViewModel) this.viewModel.getValue();
    }

    private static final Unit applySlowSpeed(ScoreboardConfigData.LegacyConfig lc, Boolean bool) {
        Intrinsics.checkNotNullParameter(lc, "$lc");
        lc.setSlowSpeed(bool);
        return Unit.INSTANCE;
    }

    private static final Unit applyChannelMappings(ScoreboardConfigData.LegacyConfig lc, String str) {
        Intrinsics.checkNotNullParameter(lc, "$lc");
        // A null value fails here instead of clearing the mappings.
        Intrinsics.checkNotNull(str);
        // Mappings are stored uppercased with root-locale rules, so "a1b2" becomes "A1B2".
        String upperCase = str.toUpperCase(Locale.ROOT);
        Intrinsics.checkNotNullExpressionValue(upperCase, "toUpperCase(...)");
        lc.setChannelMappings(upperCase);
        return Unit.INSTANCE;
    }

    private static final Unit applyLaneDelay(ScoreboardConfigData.LegacyConfig lc, String str) {
        Intrinsics.checkNotNullParameter(lc, "$lc");
        Intrinsics.checkNotNull(str);
        Integer numberOrNull = StringsKt.toIntOrNull(str);
        // Non-numeric or empty text, such as "3x", leaves the previous delay unchanged.
        if (numberOrNull != null) {
            lc.setLaneDelay(numberOrNull.intValue());
        }
        return Unit.INSTANCE;
    }

    private static final Unit applyLaneMode(ScoreboardConfigData.LegacyConfig lc, Integer num) {
        Intrinsics.checkNotNullParameter(lc, "$lc");
        // Maps the mode index to the stored code: index 1 becomes 2, while 0, null or any other
        // index becomes 0. onCreate applies the reverse mapping when loading.
        lc.setLaneMode((num != null && num.intValue() == 1) ? 2 : 0);
        return Unit.INSTANCE;
    }

    private static final Unit applyAvailableLanes(ScoreboardConfigData.LegacyConfig lc, String str) {
        Intrinsics.checkNotNullParameter(lc, "$lc");
        Intrinsics.checkNotNull(str);
        Integer numberOrNull = StringsKt.toIntOrNull(str);
        // Accepts only whole numbers from 0 through 10. Anything else, including "11", "-1" or
        // empty text, stores 0.
        if (numberOrNull != null && numberOrNull.intValue() >= 0 && numberOrNull.intValue() <= 10) {
            lc.setAvailableLanes(numberOrNull);
            return Unit.INSTANCE;
        }
        lc.setAvailableLanes(0);
        return Unit.INSTANCE;
    }

    private static final Unit applyRunningClockCompatibilityMode(ScoreboardConfigData.LegacyConfig lc, Boolean bool) {
        Intrinsics.checkNotNullParameter(lc, "$lc");
        lc.setRunningClockCompatibilityMode(bool);
        return Unit.INSTANCE;
    }

    // Loads the selected item's legacy config into the view model and writes every change back to it.
    @Override // androidx.fragment.app.Fragment
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        Bundle arguments = getArguments();
        // Without an item_id argument, nothing is loaded or observed and the view model keeps its
        // defaults.
        if (arguments != null && arguments.containsKey("item_id")) {
            ScoreboardConfigData.ScoreboardItem item = ScoreboardConfigData.INSTANCE.getItem(arguments.getString("item_id"));
            this.selectedItem = item;
            if (item == null) {
                return;
            }
            // Creates an empty legacy config on first edit so the observers have an object to
            // write into.
            if (item.getLegacyConfig() == null) {
                item.setLegacyConfig(new ScoreboardConfigData.LegacyConfig());
            }
            final ScoreboardConfigData.LegacyConfig legacyConfig = item.getLegacyConfig();
            if (legacyConfig == null) {
                return;
            }
            // Values are pushed into the view model before the observers are attached. Once the
            // fragment is started, LiveData delivers each current value to its new observer, so
            // the loaded values flow back through the apply methods. For example, a lane delay of
            // 5 goes out as "5" and is written back as 5.
            getViewModel().getSlowSpeed().setValue(legacyConfig.getSlowSpeed());
            getViewModel().getRunningClockCompatibility().setValue(legacyConfig.getRunningClockCompatibilityMode());
            getViewModel().getChannelMappings().setValue(legacyConfig.getChannelMappings());
            getViewModel().getLaneDelay().setValue(String.valueOf(legacyConfig.getLaneDelay()));
            // A stored code of 2 shows as index 1, and every other code shows as index 0.
            getViewModel().getLaneMode().setValue(Integer.valueOf(legacyConfig.getLaneMode() == 2 ? 1 : 0));
            getViewModel().getAvailableLanes().setValue(String.valueOf(legacyConfig.getAvailableLanes()));
            // Each observer is tied to this fragment's lifecycle and captures the same
            // legacyConfig instance, which it changes in place.
            getViewModel().getSlowSpeed().observe(this, new FunctionObserver(new Function1() {
                @Override
                public final Object invoke(Object obj) {
                    return applySlowSpeed(legacyConfig, (Boolean) obj);
                }
            }));
            getViewModel().getChannelMappings().observe(this, new FunctionObserver(new Function1() {
                @Override
                public final Object invoke(Object obj) {
                    return applyChannelMappings(legacyConfig, (String) obj);
                }
            }));
            getViewModel().getLaneDelay().observe(this, new FunctionObserver(new Function1() {
                @Override
                public final Object invoke(Object obj) {
                    return applyLaneDelay(legacyConfig, (String) obj);
                }
            }));
            getViewModel().getLaneMode().observe(this, new FunctionObserver(new Function1() {
                @Override
                public final Object invoke(Object obj) {
                    return applyLaneMode(legacyConfig, (Integer) obj);
                }
            }));
            getViewModel().getAvailableLanes().observe(this, new FunctionObserver(new Function1() {
                @Override
                public final Object invoke(Object obj) {
                    return applyAvailableLanes(legacyConfig, (String) obj);
                }
            }));
            getViewModel().getRunningClockCompatibility().observe(this, new FunctionObserver(new Function1() {
                @Override
                public final Object invoke(Object obj) {
                    return applyRunningClockCompatibilityMode(legacyConfig, (Boolean) obj);
                }
            }));
        }
    }

    @Override // androidx.fragment.app.Fragment
    public View onCreateView(LayoutInflater inflater, ViewGroup viewGroup, Bundle bundle) {
        Intrinsics.checkNotNullParameter(inflater, "inflater");
        // attachToRoot is false because the fragment manager adds the returned root to the
        // container.
        this.binding = ScoreboardItemEditBinding.inflate(inflater, viewGroup, false);
        View root = getBinding().getRoot();
        Intrinsics.checkNotNullExpressionValue(root, "getRoot(...)");
        // Hands the view model to the layout so bound views read and write the same live values
        // the observers watch.
        getBinding().setViewModel(getViewModel());
        return root;
    }
}
