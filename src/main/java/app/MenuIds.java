package app;

import braletra.timing.R;

/**
 * Menu resource ids of the scoreboard list.
 */
public abstract class MenuIds {
    /**
     * Not final, so any code can reassign these ids at run time.
     */
    public static int contextMenu = R.menu.context_menu;
    public static int optionsMenu = R.menu.options_menu;
}
