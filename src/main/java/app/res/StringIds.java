package app.res;

/**
 * Fixed string resource ids. The values have gaps, so they are not derived from one another.
 */
public abstract class StringIds {
    public static int stringLa=2131623936;
    public static int stringLb=2131623938;
    public static int stringLc=2131623939;
    public static int stringLd=2131623941;
    public static int stringLe=2131623942;
}
