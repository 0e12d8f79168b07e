/*
 * Mutable option holding a fixed long name, a replaceable short name and a checked flag.
 */
package app.res;

public final class ChoiceOption {
    private final String longName;
    /**
     * Not final, so setShortName can replace the value given to the constructor.
     */
    private String shortName;
    /**
     * Starts false; only setChecked changes it.
     */
    private boolean checked;

    public ChoiceOption(String longName, String shortName) {
        this.longName = longName;
        this.shortName = shortName;
    }

    public final String getLongName() {
        return longName;
    }

    public final String getShortName() {
        return shortName;
    }

    public final boolean isChecked() {
        return checked;
    }

    public final void setChecked(boolean checked) {
        this.checked = checked;
    }

    public final void setShortName(String shortName) {
        this.shortName = shortName;
    }
}
