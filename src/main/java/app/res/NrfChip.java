package app.res;

import f7.a_2;
import f7.b_2;

public enum NrfChip {
    NRF51802, NRF52820, NRF52833, NRF52840;

    /**
     * ENTRIES is built once from values(), so its order is the declaration order of the constants
     * above.
     */
    private final static a_2 ENTRIES = b_2.a(values());
}
