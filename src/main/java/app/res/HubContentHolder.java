/*
 * Holds one content value, built once by c_2.b from HubContentLambda, and returns it from
 * getContent.
 */
package app.res;

import U.c_2;

import l7.p_2;

public final class HubContentHolder {
    public static final HubContentHolder INSTANCE = new HubContentHolder();

    public static p_2 contentLambda = c_2.b(422668250, false, HubContentLambda.INSTANCE);

    public final p_2 getContent() {
        return contentLambda;
    }
}
