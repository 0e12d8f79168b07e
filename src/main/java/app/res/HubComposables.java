/*
 * Holds shared content values, each made once at class load by c_2.b from a key number, false and
 * a lambda singleton. BodyContentLambda reads errorContent and ErrorContentLambda reads
 * topBarContent through these getters.
 */
package app.res;

import U.c_2;

import l7.p_2;

public final class HubComposables {
    public static final HubComposables INSTANCE = new HubComposables();

    /**
     * These fields are public, static and not final, so assigning one changes what every later
     * getter call returns.
     */
    public static p_2 topBarContent = c_2.b(1440813169, false, TopBarContentLambda.INSTANCE);
    public static p_2 errorContent = c_2.b(-639017812, false, ErrorContentLambda.INSTANCE);
    public static p_2 bodyContent = c_2.b(-956317062, false, BodyContentLambda.INSTANCE);
    public static p_2 previewContent = c_2.b(21615575, false, PreviewContentLambda.INSTANCE);

    public final p_2 getTopBarContent() {
        return topBarContent;
    }

    public final p_2 getErrorContent() {
        return errorContent;
    }

    public final p_2 getBodyContent() {
        return bodyContent;
    }
}
