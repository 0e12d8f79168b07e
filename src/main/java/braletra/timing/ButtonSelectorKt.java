/*
 * Maps a zero-based index to one of the five buttons in a button-row binding: 0 to 3 return the
 * first four buttons, 4 returns the fifth, and any other index returns null.
 */
package braletra.timing;

import app.binding.FwButtonRowBinding;

public abstract class ButtonSelectorKt {
    public static final FwButtonView selectButton(FwButtonRowBinding fwButtonRowBinding, int index) {
        if (index == 0) {
            return fwButtonRowBinding.fwButton1;
        }
        if (index == 1) {
            return fwButtonRowBinding.fwButton2;
        }
        if (index == 2) {
            return fwButtonRowBinding.fwButton3;
        }
        if (index == 3) {
            return fwButtonRowBinding.fwButton4;
        }
        if (index != 4) {
            return null;
        }
        return fwButtonRowBinding.fwButtonFive;
    }
}
