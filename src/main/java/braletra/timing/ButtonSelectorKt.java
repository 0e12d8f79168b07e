package braletra.timing;

import app.binding.FwButtonRowBinding;

public abstract class ButtonSelectorKt {
    /**
     * Indices 0 to 4 map to the five buttons in the row. Any other index returns null.
     */
    public static final FwButtonView selectButton(FwButtonRowBinding fwButtonRowBinding, int index) {
        if (index == 0) {
            return fwButtonRowBinding.firstButton;
        }
        if (index == 1) {
            return fwButtonRowBinding.secondButton;
        }
        if (index == 2) {
            return fwButtonRowBinding.thirdButton;
        }
        if (index == 3) {
            return fwButtonRowBinding.fourthButton;
        }
        if (index != 4) {
            return null;
        }
        return fwButtonRowBinding.fifthButton;
    }
}
