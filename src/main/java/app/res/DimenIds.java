/*
 * Holds fourteen public static int fields set to fixed literals in ascending order; they are not
 * final, so any code can reassign them and every later reader sees the new value.
 */
package app.res;

public abstract class DimenIds {
    public static int dimenLa=2131820544;
    public static int dimenLb=2131820545;
    public static int dimenLc=2131820546;
    public static int dimenLd=2131820548;
    public static int dimenLe=2131820549;
    public static int dimenLf=2131820550;
    public static int dimenLg=2131820553;
    public static int dimenLh=2131820555;
    public static int dimenLi=2131820556;
    public static int dimenLj=2131820560;
    public static int dimenLk=2131820562;
    public static int dimenLl=2131820563;
    public static int dimenLm=2131820564;
    public static int dimenLn=2131820565;
}
