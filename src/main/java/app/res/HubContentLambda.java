/*
 * Renders GridContent with its four leading arguments null, or calls composer.A() when (i & 11) ==
 * 2 and composer.u() returns true.
 */
package app.res;

import M.l_2;

import l7.p_2;

final class HubContentLambda implements p_2 {
    public static final HubContentLambda INSTANCE = new HubContentLambda();

    HubContentLambda() {
    }

    public final void render(l_2 composer, int i) {
        if ((i & 11) == 2 && composer.u()) {
            composer.A();
        } else {
            GridContentKt.GridContent(null, null, null, null, composer, 0, 15);
        }
    }

    @Override
    public Object invoke(Object obj, Object obj2) {
        // Unboxes the Number to int, renders, then returns Y6.D_2.a.
        render((l_2) obj, ((Number) obj2).intValue());
        return Y6.D_2.a;
    }
}
