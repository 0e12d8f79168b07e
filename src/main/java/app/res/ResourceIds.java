/*
 * Two public, mutable static int identifiers, named for a row layout and a header layout.
 */
package app.res;

public abstract class ResourceIds {
    public static int ROW_LAYOUT_ID = 2130903064;
    public static int HEADER_LAYOUT_ID = 2130903065;
}
