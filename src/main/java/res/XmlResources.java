package res;

import braletra.timing.R;

/**
 * XML resource ids.
 */
public abstract class XmlResources {
    /**
     * Read from R when the class loads; Java callers read the field directly.
     */
    public static int preferences = R.xml.preferences;
}
