package app;

/**
 * Tells a list which of its items, by code, can be used and which can be selected.
 */
public interface ItemStateProvider {
    boolean isItemEnabled(int code);

    /**
     * Asked apart from isItemEnabled; an enabled item may still be unselectable.
     */
    boolean isItemSelectable(int code);
}
