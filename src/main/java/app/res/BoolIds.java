/*
 * Holds two public static int fields set to fixed literals; they are not final.
 */
package app.res;

public abstract class BoolIds {
    public static int boolLa=2132082692;
    public static int boolLb=2132082693;
}
