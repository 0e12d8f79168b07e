/*
 * Renders Greeting with the text "Android", or calls composer.A() when (i & 11) == 2 and
 * composer.u() returns true; TopBarContentLambda renders the same way.
 */
package app.res;

import M.l_2;

import l7.p_2;

final class PreviewContentLambda implements p_2 {
    public static final PreviewContentLambda INSTANCE = new PreviewContentLambda();

    PreviewContentLambda() {
    }

    public final void render(l_2 composer, int i) {
        if ((i & 11) == 2 && composer.u()) {
            composer.A();
        } else {
            GreetingKt.Greeting("Android", null, composer, 6, 2);
        }
    }

    @Override
    public Object invoke(Object obj, Object obj2) {
        render((l_2) obj, ((Number) obj2).intValue());
        return Y6.D_2.a;
    }
}
