package app.res;

public abstract class ColorIds {
    public static int colorId7f060021 = 2131099681;
    public static int colorId7f06006a = 2131099754;
    public static int colorId7f060070 = 2131099760;
    public static int colorId7f060318 = 2131100440;
    public static int colorId7f06032c = 2131100460;
    public static int colorId7f06032d = 2131100461;
    public static int colorId7f06032e = 2131100462;
    public static int colorId7f06032f = 2131100463;
    public static int colorId7f060330 = 2131100464;
    public static int colorId7f060331 = 2131100465;
}
