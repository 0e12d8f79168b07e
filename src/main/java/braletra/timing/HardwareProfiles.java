/*
 * Maps a hardware version number to one of nine fixed LaneEntry profiles, each pairing three
 * drawable ids with an NrfChip and numeric settings. The profiles are built once in the static
 * initializer, and every getter and lookup returns those shared instances. Callers go through
 * Companion.profileFor, its default-argument form profileFor$default, or forButtonType. All three
 * end in the same version range checks, which never fail and fall back to a single profile.
 */
package braletra.timing;

import app.res.DrawableIds;
import app.res.LaneEntry;
import app.res.NrfChip;

import kotlin.jvm.internal.DefaultConstructorMarker;

public abstract class HardwareProfiles {
    public static final Companion Companion = new Companion(null);
    private static final LaneEntry nrf52833AltProfile;
    private static final LaneEntry nrf52833Profile;
    private static final LaneEntry nrf52840AltProfile;
    private static final LaneEntry nrf52840Profile;
    private static final LaneEntry nrf52820Profile;
    private static final LaneEntry nrf52820LegacyProfile;
    private static final LaneEntry nrf52820BeaconProfile;
    private static final LaneEntry nrf51Profile;
    private static final LaneEntry nrf51AltProfile;

    public static final class Companion {
        private Companion() {
        }

        public /* synthetic */ Companion(DefaultConstructorMarker marker) {
            this();
        }

        public static /* synthetic */ LaneEntry profileFor$default(Companion companion, int version, boolean alternate, int mask, Object obj) {
            // Mask bit 2 marks the alternate argument as omitted, so it becomes false and version
            // 1 then resolves to the standard nrf51 profile.
            if ((mask & 2) != 0) {
                alternate = false;
            }
            return companion.profileFor(version, alternate);
        }

        /**
         * The ranges checked below do not overlap, so their order only decides which versions
         * reach the final fallback.
         */
        public final LaneEntry profileFor(int version, boolean alternate) {
            if (version == 202) {
                return HardwareProfiles.getNRF52820_LEGACY_PROFILE();
            }
            if (version == 203) {
                return HardwareProfiles.getNRF52820_PROFILE();
            }
            // Covers 204 through 210; 211 and above fall through to the legacy profile.
            if (204 <= version && version < 211) {
                return HardwareProfiles.getNRF52820_BEACON_PROFILE();
            }
            // Version 2 shares the alternate nrf52840 profile with the range 101 through 149.
            if (version == 2 || (101 <= version && version < 150)) {
                return HardwareProfiles.getNRF52840_ALT_PROFILE();
            }
            if (version == 150) {
                return HardwareProfiles.getNRF52840_PROFILE();
            }
            if (151 <= version && version < 160) {
                return HardwareProfiles.getNRF52833_PROFILE();
            }
            if (160 <= version && version < 170) {
                return HardwareProfiles.getNRF52833_ALT_PROFILE();
            }
            // Only version 1 reads the alternate flag; every other branch ignores it.
            if (version == 1) {
                return alternate ? HardwareProfiles.getNRF51_ALT_PROFILE() : HardwareProfiles.getNRF51_PROFILE();
            }
            // Any unmatched version, such as 0, 3 to 100, 170 to 201, or 211 and up, gets the
            // legacy nrf52820 profile rather than an error.
            return HardwareProfiles.getNRF52820_LEGACY_PROFILE();
        }
    }

    /** The profile for a button type, as ButtonAssignActivity asks for it. */
    public static LaneEntry forButtonType(int buttonType, boolean alternate) {
        // Passes the button type straight through as the version number, so the same ranges and
        // fallback apply.
        return Companion.profileFor(buttonType, alternate);
    }

    static {
        // Built once when the class loads. The getters return these same objects on every call, so
        // all callers share one instance per profile.
        nrf51Profile = new LaneEntry(DrawableIds.nrf51Primary, DrawableIds.nrf51Secondary, DrawableIds.nrf51Tertiary, NrfChip.NRF51802, 196608, 0, 32, null);
        nrf51AltProfile = new LaneEntry(DrawableIds.nrf51AltPrimary, DrawableIds.nrf51AltSecondary, DrawableIds.nrf51AltTertiary, NrfChip.NRF51802, 196608, 0, 32, null);
        nrf52820Profile = new LaneEntry(DrawableIds.nrf51Primary, DrawableIds.nrf51Secondary, DrawableIds.nrf51Tertiary, NrfChip.NRF52820, 327680, 75);
        nrf52820LegacyProfile = new LaneEntry(DrawableIds.nrf52820Primary, DrawableIds.nrf52820Secondary, DrawableIds.nrf52820Tertiary, NrfChip.NRF52820, 327680, 70);
        nrf52820BeaconProfile = new LaneEntry(DrawableIds.nrf52820Primary, DrawableIds.nrf52820Secondary, DrawableIds.nrf52820Tertiary, NrfChip.NRF52820, 327680, 75);
        nrf52840Profile = new LaneEntry(DrawableIds.nrf52840Primary, DrawableIds.nrf52840Secondary, DrawableIds.nrf52840Tertiary, NrfChip.NRF52840, 524288, 90);
        nrf52833Profile = new LaneEntry(DrawableIds.nrf52840Primary, DrawableIds.nrf52840Secondary, DrawableIds.nrf52840Tertiary, NrfChip.NRF52833, 458752, 90);
        nrf52840AltProfile = new LaneEntry(DrawableIds.nrf52840AltPrimary, DrawableIds.nrf52840AltSecondary, DrawableIds.nrf52840AltTertiary, NrfChip.NRF52840, 393216, 0, 32, null);
        nrf52833AltProfile = new LaneEntry(DrawableIds.nrf52840AltPrimary, DrawableIds.nrf52840AltSecondary, DrawableIds.nrf52840AltTertiary, NrfChip.NRF52833, 458752, 90);
    }

    public static final LaneEntry getNRF52833_ALT_PROFILE() {
        return nrf52833AltProfile;
    }

    public static final LaneEntry getNRF52833_PROFILE() {
        return nrf52833Profile;
    }

    public static final LaneEntry getNRF52840_PROFILE() {
        return nrf52840Profile;
    }

    public static final LaneEntry getNRF51_PROFILE() {
        return nrf51Profile;
    }

    public static final LaneEntry getNRF51_ALT_PROFILE() {
        return nrf51AltProfile;
    }

    public static final LaneEntry getNRF52820_PROFILE() {
        return nrf52820Profile;
    }

    public static final LaneEntry getNRF52820_LEGACY_PROFILE() {
        return nrf52820LegacyProfile;
    }

    public static final LaneEntry getNRF52820_BEACON_PROFILE() {
        return nrf52820BeaconProfile;
    }

    public static final LaneEntry getNRF52840_ALT_PROFILE() {
        return nrf52840AltProfile;
    }
}
