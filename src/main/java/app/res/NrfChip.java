/*
 * Lists four chip constants; ENTRIES wraps values() in declaration order.
 */
package app.res;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

public enum NrfChip {
    NRF51802, NRF52820, NRF52833, NRF52840;

    private final static EnumEntries ENTRIES = EnumEntriesKt.enumEntries(values());
}
